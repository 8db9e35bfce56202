/*
 * Sends purchase requests through PurchaseHelper. Each request is served on the activity's
 * handler, with its billing service, once idle() runs the main looper.
 */
package elvatix.android.games.jacknjill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class PurchasesTest extends GameTestCase
{
	@Test
	public void requestedProductsAreListed()
	{
		PurchaseHelper.requestItems(new String[] { "coins", "no_ads" });
		idle();
		assertEquals(Arrays.asList("coins", "no_ads"), PurchaseHelper.getProducts());
		assertTrue(PurchaseHelper.getWereProductsQueried());
	}
	
	@Test
	public void aPurchaseFailsUnpaidAndCompletesOncePaid()
	{
		PurchaseHelper.purchaseItem("no_ads");
		idle();
		assertTrue(nativeCalls().contains("onPurchaseFailed no_ads"));
		
		// Marking the product paid on the billing service lets the second attempt complete.
		activity.billingService.markPaid("no_ads");
		PurchaseHelper.purchaseItem("no_ads");
		idle();
		assertTrue(nativeCalls().contains("onPurchaseCompleted no_ads"));
	}
	
	@Test
	public void restoreReportsOnlyOwnedProducts()
	{
		PurchaseHelper.restorePurchases();
		idle();
		// The whole list is searched as text, since each restored call carries a product id.
		assertFalse(nativeCalls().toString().contains("onPurchaseRestored"));
		
		activity.billingService.markPaid("coins");
		PurchaseHelper.restorePurchases();
		idle();
		assertTrue(nativeCalls().contains("onPurchaseRestored coins"));
	}
}
