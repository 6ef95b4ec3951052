// Stand-in for the platform's typed iteration over configuration children.
package com.lanbelor.codesystem.model;

import java.util.ArrayList;
import java.util.List;

public class IteratorCOBImpl<T>
{
	private final List<T> list=new ArrayList<T>();
	private int pos=0;

	public IteratorCOBImpl(Class<T> cls, List<COB> childs)
	{
		for(COB c : childs) {
			if(cls.isInstance(c)) {
				list.add(cls.cast(c));
			}
		}
	}

	/** the children of the type, in order */
	public List<T> getList()
	{
		return list;
	}

	/** the next child of the type, or null */
	public T next()
	{
		return (pos<list.size()) ? list.get(pos++) : null;
	}
}
