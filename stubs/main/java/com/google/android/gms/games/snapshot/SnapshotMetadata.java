package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games saved games (not served here): the name and description of a save.
 */
public class SnapshotMetadata
{
	final String uniqueName;
	final String description;
	
	SnapshotMetadata(String uniqueName, String description)
	{
		this.uniqueName = uniqueName;
		this.description = description;
	}
	
	public String getUniqueName()
	{
		return uniqueName;
	}
}
