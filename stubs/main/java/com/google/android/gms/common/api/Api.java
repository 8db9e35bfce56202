package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services API (not served here): names an API a client connects to.
 */
public class Api
{
	private final String name;
	
	public Api(String name)
	{
		this.name = name;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
