package elvatix.android.games.jacknjill;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.Games;

/**
 * Static bridge from native calls to the Play Games API. Every method uses activity, so calls are
 * valid only between initialize and cleanup.
 */
public class GooglePlayGamesHelper
{
	private static GameActivity activity;

	public static void initialize(GameActivity activity)
	{
		GooglePlayGamesHelper.activity = activity;
	}

	public static void cleanup()
	{
		activity = null;
	}

	public static boolean isSignedIn()
	{
		return activity.isConnectedToPlayGames();
	}

	public static void signIn()
	{
		activity.beginUserInitiatedSignIn();
	}

	public static void signOut()
	{
		Log.d("GooglePlayGamesHelper", "Signing out");
		activity.signOut();
		// The native side learns of the sign-out only after the activity has signed out.
		NativeMethods.onGPGSignOut();
	}

	public static void loadSnapshotData(String snapshotName)
	{
	}

	public static void saveSnapshotData(String snapshotName, String snapshotDescription, byte[] data)
	{
	}

	public static void showSnapshotSelector()
	{
	}

	/**
	 * Submissions, unlocks and increments are skipped silently when not connected.
	 */
	public static void submitScore(String leaderboard, long score)
	{
		if(activity.isConnectedToPlayGames())
			Games.Leaderboards.submitScore(activity.getApiClient(), leaderboard, score);
	}

	public static void showLeaderboard(final String leaderboard)
	{
		if(activity.isConnectedToPlayGames())
		{			
			// Posted to the UI thread because the caller may be on another thread. The result
			// comes back tagged with request code 1111, or 1212 for achievements.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{					
					Intent intent = Games.Leaderboards.getLeaderboardIntent(activity.getApiClient(), leaderboard);
					activity.startActivityForResult(intent, 1111);
				}
			});
		}
	}

	public static void showAchievements()
	{
		if(activity.isConnectedToPlayGames())
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = Games.Achievements.getAchievementsIntent(activity.getApiClient());
					activity.startActivityForResult(intent, 1212);
				}
			});
		}
	}

	public static void unlockAchievement(String achievement)
	{
		if(activity.isConnectedToPlayGames())
			Games.Achievements.unlock(activity.getApiClient(), achievement);
	}

	public static void incrementAchievement(String achievement, int numSteps)
	{
		if(activity.isConnectedToPlayGames())
			Games.Achievements.increment(activity.getApiClient(), achievement, numSteps);
	}
}
