/*
 * Sends an HTTP request to a forward-queue notify URL built from a fixed prefix plus the
 * URL-encoded forward group, throttled per group. A static map shared by all instances, read and
 * written only in the synchronized checkSetNotify, holds each group's last notify time, and
 * execute connects only when more than notifyDelay ms have passed. Connection failures and non-200
 * statuses are logged as warnings and execute returns CONTINUE.
 */
package com.melvitro.handler;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.exception.info.SExceptionInfoHL7V2Server;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.core.service.handler.callback.ManualHandlerExecutionCallBack;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/** calls fqnotify servlet in FQ
 */
public class NotifyFQHandler extends ManualHandlerExecutionCallBack<SusiTransactionInstance>
{
	private String url = null;
	private String group = null;
	/**
	 * Shared by all instances and threads; entries are added or updated but never removed in this
	 * code.
	 */
	private static HashMap<String, Long> groups = new HashMap<String, Long>();
	private  int notifyDelay = 0;

	/** url is fixed prefix before encoded group, e.g. .../fqnotify?fwGroupFilterRegEx= */
	public NotifyFQHandler(String url, String group, int notifyDelay) throws SException
	{  	try
		{	this.url = url+URLEncoder.encode(group,"UTF-8");
		} 
		catch (UnsupportedEncodingException e) { throw new SException(SExceptionInfo.UnexpectedError,e.getMessage(),"NotifyFQHandler",e);}
		this.group = group;
		this.notifyDelay = notifyDelay;
	}
	
	public HandlerTerminationCondition execute(SusiTransactionInstance trans) throws SException
	{  	long ago = checkSetNotify(notifyDelay, group);
		if (ago>-1)
		{	trans.stl().startPart(this.getClass(), "notifyFQ");
			try
			{ 
			  if (trans.stl().shouldLog().debug()) trans.stl().debug("notifyDelay hit - trigger notification last notify :"+(ago)+".ms ago , notifyDelay :"+notifyDelay+" - notifyFQUrl :"+url);
			  HttpURLConnection c = null;
			  try 
			  {  c = (HttpURLConnection)(new URL(url)).openConnection();
			     c.connect();
			     // Any status other than 200 is raised here and reported as a warning by the catch
			     // below.
			     if (c.getResponseCode()!=200) throw new Exception("HTTP status :"+c.getResponseCode()+" / "+c.getResponseMessage()); 
			  }
			  catch (Exception e)
			  {	  trans.stl().warn(new SException(SExceptionInfoHL7V2Server.UnableToNotifyFQ,e.getMessage(),this.handler().buildCfgHierarchyInfo(),e)); }
			  finally
			  {	  if (c!=null) c.disconnect(); }
			}
			finally 
			{	trans.stl().stopActPart();
			}
		}
		return HandlerTerminationCondition.CONTINUE;
	}
	
	/** return time passed since last notify or -1 if no notify should be executed */
	public static synchronized long checkSetNotify(int notifyDelay, String group)
	{	Long groupLastNotify = groups.get(group);
	    long now = System.currentTimeMillis();
		if (groupLastNotify == null) { groupLastNotify= Long.valueOf(0); }
        long ago = now - groupLastNotify.longValue();
		// Example with notifyDelay 1000 and a last notify at 5000: now 5800 gives ago 800 and
		// returns -1 without updating; now 6200 gives ago 1200, records 6200 and returns 1200. An
		// unseen group counts from 0, so ago is the current epoch millis.
		if (ago>notifyDelay)
		{	groups.put(group,now);
			return ago;
		}
		return -1;
	}
}
