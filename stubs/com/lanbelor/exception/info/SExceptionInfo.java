// Stand-in for the platform's error info: a numeric code and its text.
package com.lanbelor.exception.info;

public class SExceptionInfo
{
	public static final SExceptionInfo UnexpectedError=new SExceptionInfo(1, "unexpected error");

	private final int code;
	private final String text;

	public SExceptionInfo(int code, String text)
	{
		this.code=code;
		this.text=text;
	}

	@Override
	public String toString()
	{
		return "E"+code+" "+text;
	}
}
