/*
 * Forwards purchase requests from native code to the handler from setHandler, which must be set
 * before any request since each calls it directly. Each request is a Message whose data Bundle
 * holds an int "Mode" (4 list products, 5 buy, 6 restore) and its arguments; the product list and
 * queried flag are plain state that other code sets and reads.
 */
package elvatix.android.games.jacknjill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class PurchaseHelper
{
	private static Handler handler;
	private static ArrayList<String> products;
	private static boolean productsQueried;
	
	public static void initialize()
	{
		handler = null;
		// Resets the handler and flag but keeps any product list; cleanup clears the list but
		// leaves the flag as it was.
		productsQueried = false;
	}
	
	public static void setProducts(ArrayList<String> products)
	{
		PurchaseHelper.products = products;
	}
	
	public static ArrayList<String> getProducts()
	{
		return products;
	}
	
	public static void setWereProductsQueried(boolean flag)
	{
		productsQueried = flag;
	}
	
	public static boolean getWereProductsQueried()
	{
		return productsQueried;
	}
	
	public static void cleanup()
	{
		handler = null;
		products = null;
	}
	
	public static void setHandler(Handler handler)
	{
		PurchaseHelper.handler = handler;
	}
	
	public static void requestItems(String[] productIds)
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 4);
		b.putStringArray("RequestProductsList", productIds);
		
		handler.sendMessage(msg);
	}
	
	public static void purchaseItem(String productId)
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 5);
		b.putString("PurchaseProductId", productId);
		handler.sendMessage(msg);
	}
	
	public static void restorePurchases()
	{
		Message msg = Message.obtain();
		Bundle b = msg.getData();
		b.putInt("Mode", 6);
		handler.sendMessage(msg);
	}
}
