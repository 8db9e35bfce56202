package com.google.android.gms.games;

/**
 * Stand-in for the Play Games Services API (not served here): the status codes that the snapshot
 * calls give.
 */
public final class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
}
