/*
 * Hosts the game. onCreate initializes the static helpers with this activity and points the
 * handlers of SceneHelper, PurchaseHelper and DataHelper at handleRequest. It then builds the Play
 * Games client and the billing service, and starts a GameView sized in dp. Helper requests arrive
 * as Bundles keyed by "Mode" and are served on the main thread, where dialogs and activity starts
 * run. Back presses go to the native side first, and onDestroy cleans up the native side, the view
 * and every helper in turn.
 */
package elvatix.android.games.jacknjill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Hosts the native game: initializes the helpers, shows the GameView, and serves the requests that
 * SceneHelper and PurchaseHelper send to its handler.
 */
public class GameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private GameView gameView;
	private GoogleApiClient apiClient;
	private ProgressDialog progressDialog;
	/**
	 * Package-visible; the purchase tests reach it to mark products paid.
	 */
	BillingService billingService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		DataHelper.initialize(this);
		AudioHelper.initialize(this);
		Localizer.initialize(this);
		// TextureHelper has to be ready before the view gets a surface, since the renderer uploads
		// textures through it in onSurfaceCreated.
		TextureHelper.initialize(this);
		SceneHelper.initialize(this);
		PurchaseHelper.initialize();
		GooglePlayGamesHelper.initialize(this);
		EmailLogger.initialize(this);
		
		// Bound to the main looper, so a message sent from any thread is handled on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				handleRequest(msg.getData());
			}
		};
		// The three helpers share one handler, so requests sent without delay are served in the
		// order they were posted.
		SceneHelper.setHandler(handler);
		PurchaseHelper.setHandler(handler);
		DataHelper.setHandler(handler);
		
		billingService = new BillingService();
		apiClient = new GoogleApiClient.Builder(this)
						.addApi(Games.API)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.build();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		gameView = new GameView(this);
		// The game gets its size in dp: at density 2.0, a 640 x 940 px screen becomes 320 x 470.
		gameView.setScreenSize(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density);
		gameView.setScreenDensity(metrics.density);
		gameView.begin();
		setContentView(gameView);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		gameView.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		gameView.onResume();
		AudioHelper.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		// The native side returns true when it used the back press; otherwise the activity
		// finishes.
		if(!NativeMethods.handleBackButton())
		{
			finish();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Native state goes first, then the view, then the helpers, with super.onDestroy last.
		// Afterwards, helper calls such as Localizer.getLocalizedString throw
		// NullPointerException, as the tests expect.
		NativeMethods.cleanup();
		gameView.cleanup();
		
		DataHelper.cleanup();
		AudioHelper.cleanup();
		Localizer.cleanup();
		TextureHelper.cleanup();
		SceneHelper.cleanup();
		PurchaseHelper.cleanup();
		GooglePlayGamesHelper.cleanup();
		EmailLogger.cleanup();
		
		super.onDestroy();
	}
	
	/**
	 * The chosen save of the snapshot selector is loaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Matches request code 1313 and returned data that carries snapshot metadata; the snapshot
		// is then loaded by its unique name.
		if(requestCode == 1313 && data != null && data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA))
		{
			GooglePlayGamesHelper.loadSnapshotData(Games.Snapshots.getSnapshotFromBundle(data.getExtras()).getUniqueName());
		}
	}
	
	public boolean isConnectedToPlayGames()
	{
		return apiClient.isConnected();
	}
	
	public void beginUserInitiatedSignIn()
	{
		// The outcome comes back through onConnected or onConnectionFailed, which tell the native
		// side whether sign-in worked.
		apiClient.connect();
	}
	
	public void signOut()
	{
		if(apiClient.isConnected())
		{
			Games.signOut(apiClient);
			apiClient.disconnect();
		}
	}
	
	public GoogleApiClient getApiClient()
	{
		return apiClient;
	}
	
	@Override
	public void onConnected(Bundle connectionHint)
	{
		NativeMethods.onGPGSignInSucceeded();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.d("GameActivity", "Play Games sign-in failed: " + result.getErrorCode());
		NativeMethods.onGPGSignInFailed();
	}
	
	/**
	 * Serves a request by its "Mode": 1 open URL, 2 share, 3 alert, 4 to 6 purchases, 7 and 8
	 * progress dialog, 10 toast.
	 */
	private void handleRequest(Bundle b)
	{
		// A missing "Mode" reads as 0 and, like any mode not listed, is ignored.
		switch(b.getInt("Mode"))
		{
			case 1:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.getString("Url"))));
				break;
			case 2:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, b.getString("ShareSubject"));
				share.putExtra(Intent.EXTRA_TEXT, b.getString("ShareText"));
				startActivity(Intent.createChooser(share, null));
				break;
			case 3:
				showAlert(b);
				break;
			case 4:
				PurchaseHelper.setProducts(billingService.getProducts(b.getStringArray("RequestProductsList")));
				PurchaseHelper.setWereProductsQueried(true);
				break;
			case 5:
				String productId = b.getString("PurchaseProductId");
				// The result is reported to the native side at once, as completed or failed for
				// that product id.
				if(billingService.purchase(productId))
					NativeMethods.onPurchaseCompleted(productId);
				else
					NativeMethods.onPurchaseFailed(productId);
				break;
			case 6:
				// One restore call per owned product; with none owned, nothing is reported.
				for(String ownedId : billingService.getOwnedProducts())
					NativeMethods.onPurchaseRestored(ownedId);
				break;
			case 7:
				progressDialog = ProgressDialog.show(this, null, null, true);
				break;
			case 8:
				// With no dialog shown, hiding does nothing, and clearing the field makes a
				// repeated hide harmless.
				if(progressDialog != null)
					progressDialog.dismiss();
				progressDialog = null;
				break;
			case 10:
				Toast.makeText(this, b.getString("ToastMessage"), Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
	/**
	 * An AlertDialog holds at most three buttons: the first given is the positive one, the second
	 * the negative, the third the neutral. A click reports the button's index in the order given.
	 */
	private void showAlert(Bundle b)
	{
		final String title = b.getString("AlertTitle");
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(b.getString("AlertMessage")).create();
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface d, int which)
			{
				// The button constants are POSITIVE -1, NEGATIVE -2 and NEUTRAL -3, so subtracting
				// which from POSITIVE gives the index: a click on the negative button reports -1 -
				// (-2) = 1.
				NativeMethods.onAlertButtonClicked(title, DialogInterface.BUTTON_POSITIVE - which);
			}
		};
		// For i = 0, 1 and 2, the slots are -1, -2 and -3, filled from "AlertButton1" to
		// "AlertButton3". Buttons past three are dropped, and a count of zero leaves the dialog
		// with none.
		for(int i = 0; i < Math.min(b.getInt("AlertTotalButtons"), 3); i++)
			dialog.setButton(DialogInterface.BUTTON_POSITIVE - i, b.getString("AlertButton" + (i+1)), listener);
		
		dialog.show();
		NativeMethods.onAlertPresented(title);
	}
}
