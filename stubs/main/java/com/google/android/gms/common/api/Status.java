package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services API (not served here): the status code of a call.
 */
public class Status
{
	private final int statusCode;
	
	public Status(int statusCode)
	{
		this.statusCode = statusCode;
	}
	
	public int getStatusCode()
	{
		return statusCode;
	}
}
