// Stand-in for the platform's checked exception: an error info (code and text), a message and the
// location where it happened.
package com.lanbelor.exception;

import com.lanbelor.exception.info.SExceptionInfo;

public class SException extends Exception
{
	private static final long serialVersionUID = 1L;
	private final SExceptionInfo info;

	public SException(SExceptionInfo info, String message, String location, Throwable cause)
	{
		super(info+(message!=null ? " - "+message : "")+" ["+location+"]", cause);
		this.info=info;
	}

	public SException(SExceptionInfo info, String location)
	{
		this(info, null, location, null);
	}

	public SExceptionInfo getInfo()
	{
		return info;
	}
}
