// Stand-in: the platform's error infos of DTO transactions that this module names.
package com.lanbelor.exception.info;

public interface SExceptionInfoDtoTrs
{
	SExceptionInfo DTO_IS_NULL=new SExceptionInfo(2201, "DTO is null");
	SExceptionInfo PrimaryKeyIsNull=new SExceptionInfo(2202, "primary key is null");
}
