// Stand-in for the platform's configuration error.
package com.lanbelor.codesystem.exception;

public class CodeSystemException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CodeSystemException(String message)
	{
		super(message);
	}
}
