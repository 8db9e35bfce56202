/*
 * Sends SceneHelper's requests and checks what the activity shows or starts. Requests go through
 * the handler, so each is followed by idle() before checking; ads report failure without it.
 * EmailLogger is checked for the mail it builds from logged lines.
 */
package elvatix.android.games.jacknjill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SceneRequestsTest extends GameTestCase
{
	@Test
	public void openUrlAndShareStartTheirIntents()
	{
		SceneHelper.openURL("https://example.com/levels");
		idle();
		// Opening a URL starts ACTION_VIEW with the URL as its data.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/levels", view.getDataString());
		SceneHelper.share();
		idle();
		// Sharing goes through a chooser that wraps the ACTION_SEND intent carrying SceneHelper's
		// subject and text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(SceneHelper.SHARE_SUBJECT, share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(SceneHelper.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void alertReportsItsButtonsByTheirIndex()
	{
		SceneHelper.showAlert("Quit?", "Leave the level?", new String[] { "Yes", "No", "Later" });
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(nativeCalls().contains("onAlertPresented Quit?"));
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button is the second one given, "No", so its click reports index 1.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(nativeCalls().contains("onAlertButtonClicked Quit? 1"));
		
		// With no buttons, the dialog still shows and is reported, but its positive button stays
		// hidden.
		SceneHelper.showAlert("Hint", "Jump twice", new String[] {});
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(nativeCalls().contains("onAlertPresented Hint"));
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}
	
	@Test
	public void progressDialogAndToastAreShown()
	{
		SceneHelper.showProgressDialog();
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		SceneHelper.hideProgressDialog();
		idle();
		// Hiding dismisses the same dialog that was shown.
		assertFalse(progress.isShowing());
		
		SceneHelper.showToast("Level saved");
		idle();
		assertEquals("Level saved", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void adsReportFailureAtOnce()
	{
		SceneHelper.showAd();
		SceneHelper.showInterstitialAd();
		assertTrue(nativeCalls().contains("onAdFailed"));
		assertTrue(nativeCalls().contains("onInterstitialAdFailed"));
	}
	
	@Test
	public void emailLogGoesToAnInstalledEmailAppOnly()
	{
		// The load while signed out writes lines into the email log; with no app for mailto, send
		// starts nothing.
		GooglePlayGamesHelper.loadSnapshotData("slot");
		EmailLogger.send();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		
		// Registers an app that takes ACTION_SENDTO with the mailto scheme in the default
		// category, so the next send can start it.
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addDataScheme("mailto");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
		EmailLogger.send();
		idle();
		String body = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		// The body carries the lines logged by the earlier load.
		assertTrue(body, body.contains("Loading snapshot slot") && body.contains("Not signed in"));
	}
}
