// Stand-in for the service host's value resolver: a configuration node whose attribute 'key'
// names the DTO field it fills and whose value comes from the message field named by 'source'
// or else from the attribute 'value'.
package com.lanbelor.susi.core.resolver;

import com.lanbelor.codesystem.model.COB;
import com.lanbelor.translog.log.STL;

import java.util.Map;

public class ValueResolverBase extends COB
{
	public ValueResolverBase(String name)
	{
		super(name);
	}

	public String getKey()
	{
		return getAttrVal("key", null);
	}

	/** context is not used by this stand-in */
	public String resolveValue(Object data, Object context, STL stl)
	{
		String source=getAttrVal("source", null);
		if(source!=null && data instanceof Map && ((Map<?, ?>)data).containsKey(source)) {
			Object v=((Map<?, ?>)data).get(source);
			return (v==null) ? null : v.toString();
		}
		return getAttrVal("value", null);
	}
}
