/*
 * The counters and the multitouch flag are static, so they are shared by every test in the same
 * process, and nothing here resets them. The counters are atomic because update comes from the
 * game loop thread and render comes from the GL surface thread, while GameLauncher reads both
 * totals on the test thread.
 */
package elvatix.android.games.jacknjill.host;

import android.util.Log;

import elvatix.android.games.jacknjill.NativeMethods;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native game library native_methods, which this repository does not hold. Each
 * call is logged with its arguments under the tag NativeMethods, but update and render, which are
 * counted. Multitouch is off unless a test's own call turns it on; the back button is declined;
 * getMalai gives null; a cloud conflict keeps the local data. There is no other game logic.
 */
@Implements(NativeMethods.class)
public class ShadowNativeMethods
{
	private static volatile boolean multitouchEnabled;
	private static final AtomicInteger updates = new AtomicInteger();
	private static final AtomicInteger frames = new AtomicInteger();
	
	public static void setMultitouchEnabled(boolean enabled)
	{
		multitouchEnabled = enabled;
	}
	
	public static int getUpdates()
	{
		return updates.get();
	}
	
	public static int getFrames()
	{
		return frames.get();
	}
	
	private static void log(Object... call)
	{
		StringBuilder line = new StringBuilder();
		for(Object part : call)
			line.append(line.length() == 0 ? "" : " ").append(part);
		Log.d("NativeMethods", line.toString());
	}
	
	@Implementation
	protected static void init(float screenWidth, float screenHeight)
	{
		log("init", screenWidth, screenHeight);
	}
	
	@Implementation
	protected static boolean isMultitouchEnabled()
	{
		log("isMultitouchEnabled");
		return multitouchEnabled;
	}
	
	@Implementation
	protected static void update(double deltaTime)
	{
		updates.incrementAndGet();
	}
	
	@Implementation
	protected static void render()
	{
		frames.incrementAndGet();
	}
	
	@Implementation
	protected static void cleanup()
	{
		log("cleanup");
	}
	
	@Implementation
	protected static void resume()
	{
		log("resume");
	}
	
	@Implementation
	protected static void pause()
	{
		log("pause");
	}
	
	@Implementation
	protected static boolean handleBackButton()
	{
		log("handleBackButton declined");
		return false;
	}
	
	@Implementation
	protected static String getMalai()
	{
		log("getMalai");
		return null;
	}
	
	@Implementation
	protected static void touchesBegan(int id, float x, float y)
	{
		log("touchesBegan", id, x, y);
	}
	
	@Implementation
	protected static void touchesMoved(int id, float x, float y)
	{
		log("touchesMoved", id, x, y);
	}
	
	@Implementation
	protected static void touchesEnded(int id, float x, float y)
	{
		log("touchesEnded", id, x, y);
	}
	
	@Implementation
	protected static void touchesCancelled(int id, float x, float y)
	{
		log("touchesCancelled", id, x, y);
	}
	
	@Implementation
	protected static void resize(int width, int height)
	{
		log("resize", width, height);
	}
	
	@Implementation
	protected static void onGPGSignInSucceeded()
	{
		log("onGPGSignInSucceeded");
	}
	
	@Implementation
	protected static void onGPGSignInFailed()
	{
		log("onGPGSignInFailed");
	}
	
	@Implementation
	protected static void onGPGSignOut()
	{
		log("onGPGSignOut");
	}
	
	@Implementation
	protected static byte[] resolveCloudDataConflict(byte[] local, byte[] cloud)
	{
		log("resolveCloudDataConflict", Arrays.toString(local), Arrays.toString(cloud));
		return local;
	}
	
	@Implementation
	protected static void onCloudLoadSuccessful(byte[] data)
	{
		log("onCloudLoadSuccessful", Arrays.toString(data));
	}
	
	@Implementation
	protected static void onCloudLoadFailed()
	{
		log("onCloudLoadFailed");
	}
	
	@Implementation
	protected static void onCloudSaveSuccessful()
	{
		log("onCloudSaveSuccessful");
	}
	
	@Implementation
	protected static void onCloudSaveFailed()
	{
		log("onCloudSaveFailed");
	}
	
	@Implementation
	protected static void onAlertButtonClicked(String title, int buttonIndex)
	{
		log("onAlertButtonClicked", title, buttonIndex);
	}
	
	@Implementation
	protected static void onAlertPresented(String title)
	{
		log("onAlertPresented", title);
	}
	
	@Implementation
	protected static void onAdLoaded()
	{
		log("onAdLoaded");
	}
	
	@Implementation
	protected static void onAdFailed()
	{
		log("onAdFailed");
	}
	
	@Implementation
	protected static void onInterstitialAdStarted()
	{
		log("onInterstitialAdStarted");
	}
	
	@Implementation
	protected static void onInterstitialAdEnded()
	{
		log("onInterstitialAdEnded");
	}
	
	@Implementation
	protected static void onInterstitialAdFailed()
	{
		log("onInterstitialAdFailed");
	}
	
	@Implementation
	protected static void onPurchaseCompleted(String productId)
	{
		log("onPurchaseCompleted", productId);
	}
	
	@Implementation
	protected static void onPurchaseFailed(String productId)
	{
		log("onPurchaseFailed", productId);
	}
	
	@Implementation
	protected static void onPurchaseRestored(String productId)
	{
		log("onPurchaseRestored", productId);
	}
}
