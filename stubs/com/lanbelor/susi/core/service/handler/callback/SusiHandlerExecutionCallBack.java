// Stand-in for the service host's handler: the host hands in its configuration node with
// object(), calls classLoaded() once, then execute() for each transaction.
package com.lanbelor.susi.core.service.handler.callback;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.COB;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;

public abstract class SusiHandlerExecutionCallBack<A extends SusiTransactionInstance>
{
	private COB handler=null;

	public void object(COB handler)
	{
		this.handler=handler;
	}

	public COB handler()
	{
		return handler;
	}

	/** called once the configuration is handed in */
	public void classLoaded() throws CodeSystemException
	{
		if(handler==null) {
			throw new CodeSystemException(getClass().getName()+" has no configuration");
		}
	}

	public abstract HandlerTerminationCondition execute(A trans) throws SException;
}
