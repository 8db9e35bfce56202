/*
 * Wraps Google Play Games calls for the native game: sign-in state, cloud saves, leaderboards and
 * achievements, all through the activity stored by initialize, which must run before any other
 * method. Load and save block on each API result, catch every exception, and report the outcome
 * only through NativeMethods callbacks. The show methods build their Intent on the UI thread and
 * launch it for a result. Score and achievement updates are sent without waiting, and they and the
 * show methods do nothing when not connected.
 */
package elvatix.android.games.jacknjill;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;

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
		NativeMethods.onGPGSignOut();
	}

	/**
	 * A conflict is settled with the data that NativeMethods.resolveCloudDataConflict returns.
	 * Every step and failure goes to EmailLogger.
	 */
	public static void loadSnapshotData(String snapshotName)
	{
		EmailLogger.log("Loading snapshot " + snapshotName);
		try
		{
			if(!activity.isConnectedToPlayGames())
				throw new IllegalStateException("Not signed in");
			// await blocks the calling thread until the open finishes; false means a missing
			// snapshot is not created, which ends in a non-OK status and the load-failed callback.
			Snapshots.OpenSnapshotResult result = Games.Snapshots.open(activity.getApiClient(), snapshotName, false).await();
			if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
			{
				EmailLogger.log("Conflict " + result.getConflictId());
				Snapshot snapshot = result.getSnapshot();
				// The opened snapshot's bytes go in as local and the conflicting one's as cloud;
				// the merged bytes replace the opened snapshot's contents before it is sent to
				// resolve.
				snapshot.getSnapshotContents().writeBytes(NativeMethods.resolveCloudDataConflict(snapshot.getSnapshotContents().readFully(), result.getConflictingSnapshot().getSnapshotContents().readFully()));
				// Only one resolve round is made: if the result is still a conflict or any other
				// non-OK status, checkStatus throws and the load fails.
				result = Games.Snapshots.resolveConflict(activity.getApiClient(), result.getConflictId(), snapshot).await();
			}
			checkStatus("Open", result.getStatus());
			byte[] data = result.getSnapshot().getSnapshotContents().readFully();
			EmailLogger.log("Loaded " + data.length + " bytes");
			NativeMethods.onCloudLoadSuccessful(data);
		}
		catch(Exception e)
		{
			// Any exception, including the not-signed-in check, becomes onCloudLoadFailed instead
			// of propagating.
			EmailLogger.log(e);
			NativeMethods.onCloudLoadFailed();
		}
	}

	/**
	 * Opens the named snapshot, made if missing, writes data and commits it with the description.
	 */
	public static void saveSnapshotData(String snapshotName, String snapshotDescription, byte[] data)
	{
		EmailLogger.log("Saving snapshot " + snapshotName);
		try
		{
			if(!activity.isConnectedToPlayGames())
				throw new IllegalStateException("Not signed in");
			// Unlike loading, a conflict on open is not resolved here; its non-OK status makes
			// checkStatus throw and the save fail.
			Snapshots.OpenSnapshotResult result = Games.Snapshots.open(activity.getApiClient(), snapshotName, true).await();
			checkStatus("Open", result.getStatus());
			Snapshot snapshot = result.getSnapshot();
			snapshot.getSnapshotContents().writeBytes(data);
			SnapshotMetadataChange change = new SnapshotMetadataChange.Builder().setDescription(snapshotDescription).build();
			checkStatus("Commit", Games.Snapshots.commitAndClose(activity.getApiClient(), snapshot, change).await().getStatus());
			NativeMethods.onCloudSaveSuccessful();
		}
		catch(Exception e)
		{
			EmailLogger.log(e);
			NativeMethods.onCloudSaveFailed();
		}
	}

	/**
	 * Logs the code for every step, then throws IOException for anything but STATUS_OK, which the
	 * caller's catch turns into a native failure callback.
	 */
	private static void checkStatus(String step, Status status) throws IOException
	{
		EmailLogger.log(step + " status: " + status.getStatusCode());
		if(status.getStatusCode() != GamesStatusCodes.STATUS_OK)
			throw new IOException(step + " failed");
	}

	/**
	 * The chosen save comes back to GameActivity.onActivityResult with request code 1313.
	 */
	public static void showSnapshotSelector()
	{
		if(activity.isConnectedToPlayGames())
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Built inside runOnUiThread so the caller may be on any thread; the two false
					// flags turn off adding and deleting saves in the selector.
					Intent intent = Games.Snapshots.getSelectSnapshotIntent(activity.getApiClient(), "Saved Games", false, false, Snapshots.DISPLAY_LIMIT_NONE);
					activity.startActivityForResult(intent, 1313);
				}
			});
		}
	}

	public static void submitScore(String leaderboard, long score)
	{
		if(activity.isConnectedToPlayGames())
			Games.Leaderboards.submitScore(activity.getApiClient(), leaderboard, score);
	}

	public static void showLeaderboard(final String leaderboard)
	{
		if(activity.isConnectedToPlayGames())
		{			
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{					
					Intent intent = Games.Leaderboards.getLeaderboardIntent(activity.getApiClient(), leaderboard);
					// Request codes 1111 and 1212 keep leaderboard and achievement results apart
					// from the save selector's 1313.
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
