package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games saved games (not served here): an open save, a copy of the kept one
 * until it is committed.
 */
public class Snapshot
{
	final SnapshotMetadata metadata;
	final SnapshotContents contents;
	
	Snapshot(SnapshotMetadata metadata, byte[] data)
	{
		this.metadata = metadata;
		this.contents = new SnapshotContents(data);
	}
	
	public SnapshotContents getSnapshotContents()
	{
		return contents;
	}
}
