package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services client (not served here). connect signs a local player in and
 * tells the callbacks at once; setSignInRefused, a test's own call, makes it refuse instead.
 */
public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}
	
	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}
	
	public static class Builder
	{
		private final GoogleApiClient client = new GoogleApiClient();
		
		public Builder(Context context)
		{
		}
		
		public Builder addApi(Api api)
		{
			Log.d("GoogleApiClient", "Using " + api);
			return this;
		}
		
		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			client.callbacks = callbacks;
			return this;
		}
		
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			client.failedListener = listener;
			return this;
		}
		
		public GoogleApiClient build()
		{
			return client;
		}
	}
	
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;
	private boolean signInRefused;
	
	public void setSignInRefused(boolean refused)
	{
		signInRefused = refused;
	}
	
	public void connect()
	{
		connected = !signInRefused;
		Log.d("GoogleApiClient", connected ? "Local player signed in" : "Sign-in refused");
		// Calls back before connect returns, unlike Play services, whose connect returns at once
		// and delivers onConnected or onConnectionFailed later on the main thread.
		if(connected)
			callbacks.onConnected(null);
		else
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
	}
	
	public void disconnect()
	{
		connected = false;
	}
	
	public boolean isConnected()
	{
		return connected;
	}
}
