package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for the Play Games achievements (not served here): keeps the unlocked achievements and
 * the steps of incremental ones; its screen is an Intent.
 */
public class Achievements
{
	private final HashSet<String> unlocked = new HashSet<String>();
	private final HashMap<String, Integer> steps = new HashMap<String, Integer>();
	
	public synchronized void unlock(GoogleApiClient client, String id)
	{
		unlocked.add(id);
	}
	
	public synchronized void increment(GoogleApiClient client, String id, int numSteps)
	{
		steps.merge(id, numSteps, Integer::sum);
	}
	
	public synchronized boolean isUnlocked(String id)
	{
		return unlocked.contains(id);
	}
	
	public synchronized int getSteps(String id)
	{
		return steps.getOrDefault(id, 0);
	}
	
	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
