package elvatix.android.games.jacknjill.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import elvatix.android.games.jacknjill.GameActivity;
import elvatix.android.games.jacknjill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device that launches the game: starts GameActivity under Robolectric, lets the
 * game run about two seconds, presses back and, once the activity finishes, pauses and destroys
 * it. The log is printed as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher
{
	@Test
	public void launch() throws Exception
	{
		ShadowLog.stream = System.out;
		// The device's media player knows the bundled clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://elvatix.android.games.jacknjill/" + R.raw.silence), new ShadowMediaPlayer.MediaInfo(100, 0));
		
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		for(long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(16))
			shadowOf(Looper.getMainLooper()).idle();
		
		controller.get().onBackPressed();
		if(controller.get().isFinishing())
			controller.pause().stop().destroy();
		System.out.println("Frames rendered: " + ShadowNativeMethods.getFrames() + ", game loop updates: " + ShadowNativeMethods.getUpdates());
	}
}
