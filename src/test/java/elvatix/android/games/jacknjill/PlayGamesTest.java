/*
 * Checks GooglePlayGamesHelper against the Games API the tests see: sign-in and sign-out, scores
 * and achievements, the leaderboard, achievement and snapshot screens, and cloud saves including a
 * conflict. Results reach the native side as logged calls.
 */
package elvatix.android.games.jacknjill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PlayGamesTest extends GameTestCase
{
	@Test
	public void signInRefusalAndSignOutReachTheGame()
	{
		GooglePlayGamesHelper.signIn();
		assertTrue(GooglePlayGamesHelper.isSignedIn());
		assertTrue(nativeCalls().contains("onGPGSignInSucceeded"));
		GooglePlayGamesHelper.signOut();
		assertFalse(GooglePlayGamesHelper.isSignedIn());
		assertTrue(nativeCalls().contains("onGPGSignOut"));
		
		// A refused sign-in makes the next connect fail, which reaches onConnectionFailed and the
		// native failure call.
		activity.getApiClient().setSignInRefused(true);
		GooglePlayGamesHelper.signIn();
		assertFalse(GooglePlayGamesHelper.isSignedIn());
		assertTrue(nativeCalls().contains("onGPGSignInFailed"));
	}
	
	@Test
	public void scoresAndAchievementsCountOnlyWhenSignedIn()
	{
		// While signed out, neither the score nor the achievement is recorded.
		GooglePlayGamesHelper.submitScore("high_scores", 300);
		GooglePlayGamesHelper.unlockAchievement("first_jump");
		assertNull(Games.Leaderboards.getBestScore("high_scores"));
		assertFalse(Games.Achievements.isUnlocked("first_jump"));
		
		GooglePlayGamesHelper.signIn();
		GooglePlayGamesHelper.submitScore("high_scores", 200);
		// The lower score 100 does not replace 200, so the best stays 200.
		GooglePlayGamesHelper.submitScore("high_scores", 100);
		GooglePlayGamesHelper.unlockAchievement("first_jump");
		GooglePlayGamesHelper.incrementAchievement("hundred_jumps", 2);
		// Increments add up: 2 + 3 = 5 steps.
		GooglePlayGamesHelper.incrementAchievement("hundred_jumps", 3);
		assertEquals(Long.valueOf(200), Games.Leaderboards.getBestScore("high_scores"));
		assertTrue(Games.Achievements.isUnlocked("first_jump"));
		assertEquals(5, Games.Achievements.getSteps("hundred_jumps"));
	}
	
	@Test
	public void leaderboardAndAchievementScreensStartWithTheirRequestCodes()
	{
		GooglePlayGamesHelper.signIn();
		GooglePlayGamesHelper.showLeaderboard("high_scores");
		GooglePlayGamesHelper.showAchievements();
		idle();
		// The achievements screen uses request code 1212 and the leaderboard screen 1111; the
		// leaderboard intent also carries the leaderboard id as an extra.
		assertEquals(1212, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1111, leaderboard.requestCode);
		assertEquals("high_scores", leaderboard.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}
	
	@Test
	public void savedDataLoadsBackAndAConflictIsSettledByTheGame()
	{
		GooglePlayGamesHelper.signIn();
		GooglePlayGamesHelper.saveSnapshotData("slot1", "Level 3", new byte[] { 1, 2, 3 });
		assertTrue(nativeCalls().contains("onCloudSaveSuccessful"));
		GooglePlayGamesHelper.loadSnapshotData("slot1");
		assertTrue(nativeCalls().contains("onCloudLoadSuccessful [1, 2, 3]"));
		
		// With a conflicting copy, the load asks the native side to settle it and passes both
		// versions: the saved [1, 2, 3] and the conflicting [9].
		Games.Snapshots.putConflictingSnapshot("slot1", new byte[] { 9 });
		GooglePlayGamesHelper.loadSnapshotData("slot1");
		assertTrue(nativeCalls().contains("resolveCloudDataConflict [1, 2, 3] [9]"));
		// There are two successful loads of [1, 2, 3]: the first load and the one after the
		// conflict was settled.
		assertEquals(2, nativeCalls().stream().filter(c -> c.equals("onCloudLoadSuccessful [1, 2, 3]")).count());
	}
	
	@Test
	public void cloudSaveAndLoadFailWhenSignedOutOrMissing()
	{
		// Saving while signed out fails.
		GooglePlayGamesHelper.saveSnapshotData("slot2", "Level 1", new byte[] { 1 });
		assertTrue(nativeCalls().contains("onCloudSaveFailed"));
		GooglePlayGamesHelper.signIn();
		// Loading a slot that was never saved fails.
		GooglePlayGamesHelper.loadSnapshotData("never_saved");
		assertTrue(nativeCalls().contains("onCloudLoadFailed"));
	}
	
	@Test
	public void theSaveChosenInTheSelectorIsLoaded()
	{
		GooglePlayGamesHelper.signIn();
		GooglePlayGamesHelper.saveSnapshotData("slot3", "Level 5", new byte[] { 5 });
		GooglePlayGamesHelper.showSnapshotSelector();
		idle();
		Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The result goes through GameActivity.onActivityResult, which loads the snapshot named in
		// the metadata extra, here slot3.
		shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, "slot3"));
		assertTrue(nativeCalls().contains("onCloudLoadSuccessful [5]"));
	}
}
