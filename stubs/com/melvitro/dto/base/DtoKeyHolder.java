// Stand-in for the DTO framework's registry of each DTO's primary key fields.
package com.melvitro.dto.base;

import com.melvitro.cldto.base.shared.DTOFieldDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DtoKeyHolder
{
	private static final DtoKeyHolder instance=new DtoKeyHolder();
	private final HashMap<String, List<DTOFieldDef>> primaries=new HashMap<String, List<DTOFieldDef>>();

	public static DtoKeyHolder getInstance()
	{
		return instance;
	}

	/** adds the key field unless a field of the same index is held for the DTO already */
	public synchronized void addPrimary(String dtoName, DTOFieldDef field)
	{
		List<DTOFieldDef> keys=primaries.computeIfAbsent(dtoName, n -> new ArrayList<DTOFieldDef>());
		for(DTOFieldDef k : keys) {
			if(k.getIndex()==field.getIndex()) {
				return;
			}
		}
		keys.add(field);
	}

	/** the primary key fields of the DTO, empty when none are held */
	public synchronized List<DTOFieldDef> getPrimaries(String dtoName)
	{
		return new ArrayList<DTOFieldDef>(primaries.getOrDefault(dtoName, new ArrayList<DTOFieldDef>()));
	}
}
