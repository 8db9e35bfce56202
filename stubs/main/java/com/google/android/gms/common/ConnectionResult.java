package com.google.android.gms.common;

/**
 * Stand-in for the Play services API (not served here): why a connection failed.
 */
public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;
	
	private final int errorCode;
	
	public ConnectionResult(int errorCode)
	{
		this.errorCode = errorCode;
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}
}
