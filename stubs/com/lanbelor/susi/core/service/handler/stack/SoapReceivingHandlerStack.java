// Stand-in for the service host's handler stack: runs one transaction through its handlers in
// order, marks it failed on an exception, runs the FINALIZE callbacks and rethrows the failure.
package com.lanbelor.susi.core.service.handler.stack;

import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.handler.callback.SusiHandlerExecutionCallBack;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;

import java.util.Arrays;
import java.util.List;

public class SoapReceivingHandlerStack
{
	public static final String FINALIZE="FINALIZE";

	private final List<SusiHandlerExecutionCallBack<SusiTransactionInstance>> handlers;

	@SafeVarargs
	public SoapReceivingHandlerStack(SusiHandlerExecutionCallBack<SusiTransactionInstance>... handlers)
	{
		this.handlers=Arrays.asList(handlers);
	}

	public void run(SusiTransactionInstance trans) throws SException
	{
		try {
			for(SusiHandlerExecutionCallBack<SusiTransactionInstance> h : handlers) {
				h.execute(trans);
			}
		} catch(SException | RuntimeException e) {
			trans.setFailed();
			throw e;
		} finally {
			trans.runCallBacks(FINALIZE);
		}
	}
}
