// Stand-in for the service host's file writer: appends to the file named by attribute 'file'.
package com.lanbelor.susi.core;

import com.lanbelor.codesystem.model.COB;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferFileWriter extends COB
{
	public BufferFileWriter(String name)
	{
		super(name);
	}

	/** appends meta, when not null, then data */
	public synchronized void write(byte[] meta, byte[] data) throws Exception
	{
		try (OutputStream out=new FileOutputStream(getAttrValNotNull("file"), true)) {
			if(meta!=null) {
				out.write(meta);
			}
			out.write(data);
		}
	}
}
