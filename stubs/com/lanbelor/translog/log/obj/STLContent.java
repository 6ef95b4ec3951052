// Stand-in for the platform's transaction-log content: data traced with its type.
package com.lanbelor.translog.log.obj;

public abstract class STLContent<T>
{
	public abstract T getContent();

	public abstract String getType();
}
