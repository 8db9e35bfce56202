package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services API (not served here): the stand-in's calls finish at once, so
 * await hands back their result.
 */
public class PendingResult<R>
{
	private final R result;
	
	public PendingResult(R result)
	{
		this.result = result;
	}
	
	public R await()
	{
		return result;
	}
}
