package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in for the Play Games Services API (not served here): its services keep their data in
 * memory for as long as the process runs.
 */
public final class Games
{
	public static final Api API = new Api("Games");
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();
	
	public static void signOut(GoogleApiClient client)
	{
		client.disconnect();
	}
}
