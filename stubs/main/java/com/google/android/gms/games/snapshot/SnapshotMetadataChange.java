package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games saved games (not served here): what a commit changes in a save's
 * metadata.
 */
public class SnapshotMetadataChange
{
	public static class Builder
	{
		private String description;
		
		public Builder setDescription(String description)
		{
			this.description = description;
			return this;
		}
		
		public SnapshotMetadataChange build()
		{
			return new SnapshotMetadataChange(description);
		}
	}
	
	final String description;
	
	private SnapshotMetadataChange(String description)
	{
		this.description = description;
	}
}
