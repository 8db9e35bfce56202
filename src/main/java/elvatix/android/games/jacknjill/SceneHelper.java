/*
 * Passes UI requests from native code to the handler from setHandler as Messages whose data Bundle
 * holds an int "Mode" and its arguments: 1 open URL, 2 share, 3 alert, 7 and 8 show and hide
 * progress, 10 toast. The ad methods do no ad work: areAdsDisabled is always true and both show
 * calls report failure to native code at once. getLocalizedStringBytes hands a Localizer string
 * back as UTF-8 bytes.
 */
package elvatix.android.games.jacknjill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

public class SceneHelper
{
	public static final String SHARE_SUBJECT = "Jack N' Jill";
	/**
	 * Built from SHARE_SUBJECT, so the subject appears in both the share subject and the text.
	 */
	public static final String SHARE_TEXT = "Check out this cool Android game - " + SHARE_SUBJECT + ":\n" + "http://play.google.com/store/apps/details?id=example.games.jacknjill";

	private static GameActivity activity;
	private static Handler handler;

	public static void initialize(GameActivity activity)
	{
		SceneHelper.activity = activity;
	}

	public static void update(double dt)
	{
	}

	public static void cleanup()
	{
		activity = null;
		handler = null;
	}

	public static void setHandler(Handler handler)
	{
		SceneHelper.handler = handler;
	}

	public static void openURL(String url)
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 1);
		b.putString("Url", url);
		handler.sendMessage(msg);
	}

	public static void share()
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 2);
		b.putString("ShareSubject", SHARE_SUBJECT);
		b.putString("ShareText", SHARE_TEXT);
		handler.sendMessage(msg);
	}

	public static boolean areAdsDisabled()
	{
		return true;
	}

	public static void showAd()
	{
		NativeMethods.onAdFailed();
	}

	public static void hideAd()
	{
	}

	public static void disableAds()
	{
	}

	public static void showToast(String text)
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 10);
		b.putString("ToastMessage", text);

		handler.sendMessage(msg);
	}

	public static void showAlert(String title, String message, String[] buttons)
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 3);
		b.putString("AlertTitle", title);
		b.putString("AlertMessage", message);
		// Buttons are stored under 1-based keys with their count: two buttons become
		// "AlertButton1", "AlertButton2" and AlertTotalButtons 2; a null array throws here before
		// any message is sent.
		int totalButtons = buttons.length;
		b.putInt("AlertTotalButtons", totalButtons);
		for(int i = 0; i < totalButtons; i++)
			b.putString("AlertButton" + (i+1), buttons[i]);

		handler.sendMessage(msg);
	}

	public static void showProgressDialog()
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 7);
		handler.sendMessage(msg);
	}

	public static void hideProgressDialog()
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 8);
		handler.sendMessage(msg);
	}

	public static void showInterstitialAd()
	{
		NativeMethods.onInterstitialAdFailed();
	}

	public static byte[] getLocalizedStringBytes(String key)
	{
		// A key with no translation comes back unchanged and is encoded as is.
		String s = Localizer.getLocalizedString(key);

		try
		{
			return s.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
