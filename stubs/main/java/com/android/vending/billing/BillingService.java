package com.android.vending.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Stand-in for the store's billing service (not available here). It lists the products asked for.
 * Nothing is paid: a purchase answers unpaid and nothing is owned, unless a test's own call to
 * markPaid says the store was paid for a product.
 */
public class BillingService
{
	private final HashSet<String> paid = new HashSet<String>();
	
	public ArrayList<String> getProducts(String[] productIds)
	{
		return new ArrayList<String>(Arrays.asList(productIds));
	}
	
	/**
	 * Returns true when the store was paid, and the product is then owned.
	 */
	public boolean purchase(String productId)
	{
		return paid.contains(productId);
	}
	
	public ArrayList<String> getOwnedProducts()
	{
		return new ArrayList<String>(paid);
	}
	
	public void markPaid(String productId)
	{
		paid.add(productId);
	}
}
