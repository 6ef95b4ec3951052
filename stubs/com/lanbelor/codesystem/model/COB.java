// Stand-in for the platform's configuration node: a name, attributes, children and a parent. The
// service host builds the tree in code.
package com.lanbelor.codesystem.model;

import com.lanbelor.codesystem.exception.CodeSystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class COB
{
	private final String name;
	private final HashMap<String, String> attrs=new HashMap<String, String>();
	private final List<COB> childs=new ArrayList<COB>();
	private COB parent=null;

	public COB(String name)
	{
		this.name=name;
	}

	/** sets an attribute and returns this node */
	public COB attr(String key, String value)
	{
		attrs.put(key, value);
		return this;
	}

	/** adds a child and returns it */
	public <T extends COB> T add(T child)
	{
		((COB)child).parent=this;
		childs.add(child);
		return child;
	}

	public String getAttrVal(String key, String defaultVal)
	{
		String v=attrs.get(key);
		return (v==null) ? defaultVal : v;
	}

	public boolean getAttrValBool(String key, boolean defaultVal)
	{
		String v=attrs.get(key);
		return (v==null) ? defaultVal : Boolean.parseBoolean(v);
	}

	public int getAttrValInt(String key, int defaultVal)
	{
		String v=attrs.get(key);
		return (v==null) ? defaultVal : Integer.parseInt(v);
	}

	public String getAttrValNotNull(String key) throws CodeSystemException
	{
		String v=attrs.get(key);
		if(v==null) {
			throw new CodeSystemException("attribute '"+key+"' missing at "+buildCfgHierarchyInfo());
		}
		return v;
	}

	public List<COB> getChilds()
	{
		return childs;
	}

	/** the child of that name */
	public COB getCINotNull(String childName) throws CodeSystemException
	{
		for(COB c : childs) {
			if(c.name.equals(childName)) {
				return c;
			}
		}
		throw new CodeSystemException("child '"+childName+"' missing at "+buildCfgHierarchyInfo());
	}

	/** the node whose children and ancestors lookups go through */
	public COB filter()
	{
		return this;
	}

	/** for each name in order, the child of that name of this node or of its nearest ancestor */
	public COB resolveHierarchicalNN(String[] names) throws CodeSystemException
	{
		for(String n : names) {
			for(COB node=this; node!=null; node=node.parent) {
				for(COB c : node.childs) {
					if(c.name.equals(n)) {
						return c;
					}
				}
			}
		}
		throw new CodeSystemException("none of "+String.join(",", names)+" found from "+buildCfgHierarchyInfo());
	}

	/** path of names from the root to this node */
	public String buildCfgHierarchyInfo()
	{
		return (parent==null) ? name : parent.buildCfgHierarchyInfo()+"/"+name;
	}
}
