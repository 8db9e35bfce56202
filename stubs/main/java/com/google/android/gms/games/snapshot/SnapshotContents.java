package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for the Play Games saved games (not served here): the bytes of an open save.
 */
public class SnapshotContents
{
	byte[] data;
	
	SnapshotContents(byte[] data)
	{
		this.data = data.clone();
	}
	
	public byte[] readFully() throws IOException
	{
		return data.clone();
	}
	
	public boolean writeBytes(byte[] content)
	{
		data = content.clone();
		return true;
	}
}
