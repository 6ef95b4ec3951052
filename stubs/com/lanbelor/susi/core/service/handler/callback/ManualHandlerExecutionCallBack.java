// Stand-in for the service host's handler that code creates, not the configuration.
package com.lanbelor.susi.core.service.handler.callback;

import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;

public abstract class ManualHandlerExecutionCallBack<A extends SusiTransactionInstance> extends SusiHandlerExecutionCallBack<A>
{
}
