// Stand-in for the platform's transaction-log content of text.
package com.lanbelor.translog.log.obj;

public class STLContentString extends STLContent<String>
{
	private final String content;
	private final String type;

	public STLContentString(String content, String type)
	{
		this.content=content;
		this.type=type;
	}

	@Override
	public String getContent()
	{
		return content;
	}

	@Override
	public String getType()
	{
		return type;
	}
}
