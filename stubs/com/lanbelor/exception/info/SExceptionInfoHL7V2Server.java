// Stand-in: the platform's error infos of the message server that this module names.
package com.lanbelor.exception.info;

public interface SExceptionInfoHL7V2Server
{
	SExceptionInfo ErrorMappingValuesFromMsgForDTO=new SExceptionInfo(2401, "error mapping values from message to DTO");
	SExceptionInfo UnableToNotifyFQ=new SExceptionInfo(2402, "unable to notify the FQ");
}
