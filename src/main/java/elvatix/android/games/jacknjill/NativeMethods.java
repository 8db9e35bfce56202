/*
 * Declares the JNI entry points into the game's native library: lifecycle, frame update and
 * render, input, and callbacks for sign-in, cloud saves, alerts, ads and purchases. Every method
 * is static synchronized, so each call locks the NativeMethods class and at most one runs at a
 * time, whichever thread makes it.
 */
package elvatix.android.games.jacknjill;

public class NativeMethods
{
	static
	{
		// Runs once, when the class is first used; if the library cannot be loaded, that use fails
		// with UnsatisfiedLinkError.
		System.loadLibrary("native_methods");
	}
	
	public static native synchronized void init(float screenWidth, float screenHeight);
	/**
	 * Read once when GameView is built, to choose its touch mode.
	 */
	public static native synchronized boolean isMultitouchEnabled();
	public static native synchronized void update(double deltaTime);
	public static native synchronized void render();
	public static native synchronized void cleanup();
	public static native synchronized void resume();
	public static native synchronized void pause();
	public static native synchronized boolean handleBackButton();
	public static native synchronized String getMalai();
	public static native synchronized void touchesBegan(int id, float x, float y);
	public static native synchronized void touchesMoved(int id, float x, float y);
	public static native synchronized void touchesEnded(int id, float x, float y);
	public static native synchronized void touchesCancelled(int id, float x, float y);
	public static native synchronized void resize(int width, int height);
	public static native synchronized void onGPGSignInSucceeded();
	public static native synchronized void onGPGSignInFailed();
	public static native synchronized void onGPGSignOut();
	/**
	 * GooglePlayGamesHelper passes the opened snapshot's bytes first and the conflicting
	 * snapshot's second; the returned bytes become the resolved save.
	 */
	public static native synchronized byte[] resolveCloudDataConflict(byte[] local, byte[] cloud);
	public static native synchronized void onCloudLoadSuccessful(byte[] data);
	public static native synchronized void onCloudLoadFailed();
	public static native synchronized void onCloudSaveSuccessful();
	public static native synchronized void onCloudSaveFailed();
	public static native synchronized void onAlertButtonClicked(String title, int buttonIndex);
	public static native synchronized void onAlertPresented(String title);
	public static native synchronized void onAdLoaded();
	public static native synchronized void onAdFailed();
	public static native synchronized void onInterstitialAdStarted();
	public static native synchronized void onInterstitialAdEnded();
	public static native synchronized void onInterstitialAdFailed();
	public static native synchronized void onPurchaseCompleted(String productId);
	public static native synchronized void onPurchaseFailed(String productId);
	public static native synchronized void onPurchaseRestored(String productId);
}
