// Stand-in: the platform's error infos of the forward queue that this module names.
package com.lanbelor.exception.info;

public interface SExceptionInfoQueue
{
	SExceptionInfo FetchNextOrdersFailed=new SExceptionInfo(2301, "fetching the next orders failed");
	SExceptionInfo SelectGroupsFailed=new SExceptionInfo(2302, "selecting the queue groups failed");
}
