package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

/**
 * Stand-in for the Play Games saved games (not served here): keeps the committed saves in memory by
 * name. A save conflicts only where a test's own call put a cloud copy of it; the selector screen
 * is an Intent, and its result names the chosen save under EXTRA_SNAPSHOT_METADATA.
 */
public class Snapshots
{
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final int DISPLAY_LIMIT_NONE = -1;
	
	public static class OpenSnapshotResult
	{
		private final Status status;
		private final Snapshot snapshot, conflictingSnapshot;
		
		OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot)
		{
			this.status = new Status(statusCode);
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
		}
		
		public Status getStatus()
		{
			return status;
		}
		
		public Snapshot getSnapshot()
		{
			return snapshot;
		}
		
		public Snapshot getConflictingSnapshot()
		{
			return conflictingSnapshot;
		}
		
		public String getConflictId()
		{
			// Gives the save's own name as the conflict id, where Play Games gives a separate
			// conflict identifier; resolveConflict here looks saves up by that name.
			return conflictingSnapshot == null ? null : snapshot.metadata.uniqueName;
		}
	}
	
	public static class CommitSnapshotResult
	{
		private final Status status = new Status(GamesStatusCodes.STATUS_OK);
		
		public Status getStatus()
		{
			return status;
		}
	}
	
	private final HashMap<String, Snapshot> saved = new HashMap<String, Snapshot>();
	private final HashMap<String, Snapshot> cloudCopies = new HashMap<String, Snapshot>();
	
	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound)
	{
		Snapshot kept = saved.get(fileName);
		if(kept == null && !createIfNotFound)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null));
		
		Snapshot snapshot = (kept == null) ? new Snapshot(new SnapshotMetadata(fileName, null), new byte[0]) : new Snapshot(kept.metadata, kept.contents.data);
		Snapshot cloud = cloudCopies.get(fileName);
		int statusCode = (cloud == null) ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT;
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(statusCode, snapshot, cloud));
	}
	
	public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange)
	{
		String name = snapshot.metadata.uniqueName;
		saved.put(name, new Snapshot(new SnapshotMetadata(name, metadataChange.description), snapshot.contents.data));
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult());
	}
	
	/**
	 * Keeps the given snapshot, with what was written to it, and drops the cloud copy.
	 */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
	{
		cloudCopies.remove(conflictId);
		saved.put(conflictId, new Snapshot(snapshot.metadata, snapshot.contents.data));
		return open(client, conflictId, false);
	}
	
	public synchronized void putConflictingSnapshot(String fileName, byte[] data)
	{
		cloudCopies.put(fileName, new Snapshot(new SnapshotMetadata(fileName, "cloud copy"), data));
	}
	
	public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots)
	{
		// The add, delete and limit arguments are ignored here, while the Play Games selector
		// screen honours them.
		return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("com.google.android.gms.games.TITLE", title);
	}
	
	public SnapshotMetadata getSnapshotFromBundle(Bundle extras)
	{
		// Reads the chosen save's name as a plain string, while Play Games puts a parcelled
		// SnapshotMetadata under this key.
		return new SnapshotMetadata(extras.getString(EXTRA_SNAPSHOT_METADATA), null);
	}
}
