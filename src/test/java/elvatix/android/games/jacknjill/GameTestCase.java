/*
 * Base for the activity tests. Before each test, it builds GameActivity through Robolectric's
 * setup, which runs it up to resumed. After each test, it destroys the activity unless the test
 * already did. Its helpers read native calls back from the log and wait for calls made on other
 * threads.
 */
package elvatix.android.games.jacknjill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts GameActivity as the launcher does before each test and quits it after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase
{
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	
	@Before
	public void startGame()
	{
		// Gives the bundled clip a 100 ms duration and no preparation delay, so players made for
		// it can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://elvatix.android.games.jacknjill/" + R.raw.silence), new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}
	
	@After
	public void quitGame()
	{
		// Some tests destroy the activity themselves, so it is destroyed only once.
		if(!activity.isDestroyed())
			controller.pause().stop().destroy();
	}
	
	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	protected static List<String> nativeCalls()
	{
		List<String> calls = new ArrayList<String>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeMethods"))
			calls.add(item.msg);
		return calls;
	}
	
	/**
	 * Runs the main looper until the native call is logged, for two seconds at most.
	 */
	protected static void awaitNativeCall(String call) throws InterruptedException
	{
		// Runs at most 200 rounds of 10 ms, about two seconds, running the main looper each round.
		// If the call never comes, the failure message prints the log.
		for(int i = 0; i < 200 && !nativeCalls().contains(call); i++)
		{
			idle();
			Thread.sleep(10);
		}
		assertTrue(call + " in " + nativeCalls(), nativeCalls().contains(call));
	}
}
