// Stand-in for the service host's answer of a handler: how the handler stack goes on.
package com.lanbelor.susi.core.service.handler;

public enum HandlerTerminationCondition
{
	CONTINUE
}
