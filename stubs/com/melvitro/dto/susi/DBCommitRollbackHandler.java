// Stand-in for the DTO framework's transaction end in the service host: in the FINALIZE phase it
// commits and closes the connection, or rolls back and closes it when the transaction failed.
package com.melvitro.dto.susi;

import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.core.service.handler.callback.ManualHandlerExecutionCallBack;
import com.lanbelor.susi.core.service.handler.stack.SoapReceivingHandlerStack;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;
import com.melvitro.dto.db.DtoConnect;

public class DBCommitRollbackHandler extends ManualHandlerExecutionCallBack<SusiTransactionInstance>
{
	private final DtoConnect connect;

	public DBCommitRollbackHandler(DtoConnect connect)
	{
		this.connect=connect;
	}

	public void addCommitRollbackCallBack(SusiTransactionInstance trans)
	{
		trans.addAdditionalCallBack(this, SoapReceivingHandlerStack.FINALIZE);
	}

	@Override
	public HandlerTerminationCondition execute(SusiTransactionInstance trans) throws SException
	{
		if(trans.failed()) {
			trans.stl().info("transaction failed - rollback");
			connect.close();
		} else {
			connect.closeAndCommit();
		}
		return HandlerTerminationCondition.CONTINUE;
	}
}
