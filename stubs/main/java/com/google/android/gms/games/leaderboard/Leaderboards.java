package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

/**
 * Stand-in for the Play Games leaderboards (not served here): keeps the best score per
 * leaderboard; its screen is an Intent naming the leaderboard.
 */
public class Leaderboards
{
	private final HashMap<String, Long> bestScores = new HashMap<String, Long>();
	
	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		bestScores.merge(leaderboardId, score, Math::max);
	}
	
	public synchronized Long getBestScore(String leaderboardId)
	{
		return bestScores.get(leaderboardId);
	}
	
	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
	{
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
