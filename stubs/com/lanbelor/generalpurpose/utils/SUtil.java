// Stand-in for the platform's general utilities: the one that this module calls.
package com.lanbelor.generalpurpose.utils;

import java.util.Locale;

public class SUtil
{
	private static final String[] UNITS={"B","KB","MB","GB","TB"};

	/** size in bytes as text, e.g. "512 B", "1.5 KB", "2.0 MB" */
	public static String toSizeUnitString(long size)
	{
		if(size<1024) {
			return size+" "+UNITS[0];
		}
		double d=size;
		int unit=0;
		while(d>=1024 && unit<UNITS.length-1) {
			d/=1024;
			unit++;
		}
		return String.format(Locale.ROOT, "%.1f %s", d, UNITS[unit]);
	}
}
