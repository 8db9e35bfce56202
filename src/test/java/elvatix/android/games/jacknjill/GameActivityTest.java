/*
 * Drives the running game under the xhdpi qualifier, density 2, so every pixel value is twice its
 * dp value. Native calls are read back as log lines through nativeCalls. Touches are built as
 * MotionEvents and sent to the GameView.
 */
package elvatix.android.games.jacknjill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;

import elvatix.android.games.jacknjill.host.ShadowNativeMethods;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

@Config(qualifiers = "xhdpi")
public class GameActivityTest extends GameTestCase
{
	/**
	 * Samples the update and frame counters and waits 150 ms. It then checks that both grew when
	 * the game is running, and that neither moved when it is stopped.
	 */
	private static void assertRunning(boolean running) throws InterruptedException
	{
		int updates = ShadowNativeMethods.getUpdates(), frames = ShadowNativeMethods.getFrames();
		Thread.sleep(150);
		assertEquals(running, ShadowNativeMethods.getUpdates() > updates);
		assertEquals(running, ShadowNativeMethods.getFrames() > frames);
	}
	
	/**
	 * Sends a touch event to the game view, with pointer i at px (xy[2i], xy[2i+1]) and id i.
	 */
	private void touch(int action, float... xy)
	{
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for(int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 of the content view is the GameView the activity set as its content.
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
	
	@Test
	public void startInitializesTheGameInDpAndRunsTheLoop() throws Exception
	{
		// xhdpi: the 640 x 940 px screen is 320 x 470 dp
		awaitNativeCall("init 320.0 470.0");
		awaitNativeCall("resize 640 940");
		// The texture array starts with the GL id the surface handed out, followed by two values;
		// tiles.png reads {id, 16, 16}.
		int[] tiles = TextureHelper.getTexture("tiles.png");
		assertTrue(tiles[0] > 0);
		assertArrayEquals(new int[] { tiles[0], 16, 16 }, tiles);
		assertEquals(32, TextureHelper.getTexture("game_sheet1.png")[1]);
		assertEquals(32, TextureHelper.getTexture("game_sheet2.png")[2]);
		// Multitouch support is asked for once, at start.
		assertEquals(1, Collections.frequency(nativeCalls(), "isMultitouchEnabled"));
		assertRunning(true);
	}
	
	@Test
	public void singleTouchIsInDpAndSmallMovesAreNotReported() throws Exception
	{
		touch(MotionEvent.ACTION_DOWN, 300, 200);
		// 304 px is 152 dp, only 2 from the start at 150, so no move is reported; 310 px is 155 dp
		// and is reported.
		touch(MotionEvent.ACTION_MOVE, 304, 200);
		touch(MotionEvent.ACTION_MOVE, 310, 200);
		touch(MotionEvent.ACTION_UP, 310, 200);
		assertTrue(nativeCalls().contains("touchesBegan 0 150.0 100.0"));
		assertFalse(nativeCalls().contains("touchesMoved 0 152.0 100.0"));
		assertTrue(nativeCalls().contains("touchesMoved 0 155.0 100.0"));
		assertTrue(nativeCalls().contains("touchesEnded 0 155.0 100.0"));
	}
	
	@Test
	public void multitouchTracksPointerIdsInScreenUnits() throws Exception
	{
		// Multitouch is only asked for at start, so the game is restarted with it on. The finally
		// block turns it off again for the other tests.
		quitGame();
		ShadowNativeMethods.setMultitouchEnabled(true);
		try
		{
			startGame();
		}
		finally
		{
			ShadowNativeMethods.setMultitouchEnabled(false);
		}
		awaitNativeCall("init 320.0 470.0");
		// The 640 px wide view is 320 screen units wide
		touch(MotionEvent.ACTION_DOWN, 300, 0);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 0, 100, 0);
		// Pointer 0 moves to 302 px = 151, one unit, and stays unreported; pointer 1 moves to 120
		// px = 60, ten units, and is reported.
		touch(MotionEvent.ACTION_MOVE, 302, 0, 120, 0);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 302, 0, 120, 0);
		assertTrue(nativeCalls().contains("touchesBegan 0 150.0 0.0"));
		assertTrue(nativeCalls().contains("touchesBegan 1 50.0 0.0"));
		assertFalse(nativeCalls().contains("touchesMoved 0 151.0 0.0"));
		assertTrue(nativeCalls().contains("touchesMoved 1 60.0 0.0"));
		assertTrue(nativeCalls().contains("touchesEnded 1 60.0 0.0"));
		
		// A cancelled gesture leaves no slots behind: the next touch moves from its own start
		touch(MotionEvent.ACTION_CANCEL, 302, 0);
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		touch(MotionEvent.ACTION_MOVE, 304, 0);
		assertTrue(nativeCalls().contains("touchesMoved 0 152.0 0.0"));
	}
	
	@Test
	public void pauseStopsTheGameAndResumeMakesANewSurface() throws Exception
	{
		awaitNativeCall("init 320.0 470.0");
		int firstTilesId = TextureHelper.getTexture("tiles.png")[0];
		controller.pause();
		assertTrue(nativeCalls().contains("pause"));
		assertRunning(false);
		
		controller.resume();
		awaitNativeCall("resume");
		// Resuming makes a new surface, which calls native resume instead of init and uploads the
		// textures again under a new id.
		assertEquals(1, Collections.frequency(nativeCalls(), "init 320.0 470.0"));
		assertNotEquals(firstTilesId, TextureHelper.getTexture("tiles.png")[0]);
		assertRunning(true);
	}
	
	@Test
	public void backDeclinedByTheGameFinishesTheActivity()
	{
		activity.onBackPressed();
		// The back press is declined here, so the activity finishes.
		assertTrue(nativeCalls().contains("handleBackButton declined"));
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void quitCleansUpTheGameAndTheHelpers()
	{
		controller.pause().stop().destroy();
		assertTrue(nativeCalls().contains("cleanup"));
		// Cleaned-up helpers hold no state, so calling them throws NullPointerException.
		assertThrows(NullPointerException.class, () -> Localizer.getLocalizedString("play"));
		assertThrows(NullPointerException.class, () -> EmailLogger.log("after quit"));
	}
}
