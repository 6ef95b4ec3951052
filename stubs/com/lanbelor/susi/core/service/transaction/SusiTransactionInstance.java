// Stand-in for the service host's transaction: its log, the message data, whether it failed and
// the callbacks to run per phase, in the order they were added.
package com.lanbelor.susi.core.service.transaction;

import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.handler.callback.SusiHandlerExecutionCallBack;
import com.lanbelor.translog.log.STL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SusiTransactionInstance
{
	private final STL stl;
	private final Object data;
	private boolean failed=false;
	private final HashMap<String, List<SusiHandlerExecutionCallBack<SusiTransactionInstance>>> callBacks=new HashMap<String, List<SusiHandlerExecutionCallBack<SusiTransactionInstance>>>();

	public SusiTransactionInstance(STL stl, Object data)
	{
		this.stl=stl;
		this.data=data;
	}

	public STL stl()
	{
		return stl;
	}

	public Object data()
	{
		return data;
	}

	public boolean failed()
	{
		return failed;
	}

	public void setFailed()
	{
		this.failed=true;
	}

	public void addAdditionalCallBack(SusiHandlerExecutionCallBack<SusiTransactionInstance> callBack, String phase)
	{
		callBacks.computeIfAbsent(phase, p -> new ArrayList<SusiHandlerExecutionCallBack<SusiTransactionInstance>>()).add(callBack);
	}

	/** runs the phase's callbacks in order; a failing one is logged and the others still run */
	public void runCallBacks(String phase)
	{
		for(SusiHandlerExecutionCallBack<SusiTransactionInstance> cb : callBacks.getOrDefault(phase, new ArrayList<SusiHandlerExecutionCallBack<SusiTransactionInstance>>())) {
			try {
				cb.execute(this);
			} catch(SException e) {
				stl.warn(e);
			}
		}
	}
}
