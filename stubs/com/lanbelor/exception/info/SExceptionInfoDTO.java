// Stand-in: the platform's error infos of the DTO layer that this module names.
package com.lanbelor.exception.info;

public interface SExceptionInfoDTO
{
	SExceptionInfo ErrorInsertingForwardDto=new SExceptionInfo(2101, "error inserting ForwardDto");
	SExceptionInfo ErrorCreatingBaseFwDto=new SExceptionInfo(2102, "error creating base ForwardDto");
}
