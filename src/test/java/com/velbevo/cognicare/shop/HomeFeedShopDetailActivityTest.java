/*
 * Robolectric tests of the shop item screen opened from the home feed, covering the item display,
 * likes, the cart controls, the cart panel and checkout. Each test opens the screen with
 * openFromFeed and an item code, then clicks views and checks the screen text. It also checks the
 * state held outside the screen: the server store reached through LikesApi, serverQuantity and
 * serverCart, the local shop table, and the cart id kept in shared preferences. Assertions that
 * depend on a server reply come after a wait on a condition. Likes reach the server only when the
 * test runs the started Catalogue intent itself through runCatalogue.
 */
package com.velbevo.cognicare.shop;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.HomeFeedShopDetailActivity;
import com.velbevo.cognicare.activities.PaymentPage;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.LikesApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedShopDetailActivityTest extends ShopTestCase {

    /**
     * The content root lets the text helper find views by id anywhere on the screen.
     */
    private static View root(HomeFeedShopDetailActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void showsTheItemWithOfferPriceGalleryAndStock() throws Exception {
        HomeFeedShopDetailActivity activity = openFromFeed("B07IN00001");

        assertEquals("Large digital day clock with date and day", text(root(activity), R.id.productTitle));
        assertTrue(text(root(activity), R.id.descrption).startsWith("Shows the full day, date and time\n8 inch screen"));
        TextView listPrice = (TextView) activity.findViewById(R.id.productPrice);
        assertEquals("₹ 2,499.00", listPrice.getText().toString());
        // Strike-through is tested as one bit of the paint flags, so other flags set with it do
        // not affect the check.
        assertTrue((listPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("₹ 1,899.00", text(root(activity), R.id.offerTextView));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ln_linearlayout)).getChildCount());
        assertEquals("0", text(root(activity), R.id.textView5));

        // A second, out-of-stock item shows the out-of-stock text in the price field and hides
        // both the add and plus controls, so it cannot be put in the cart.
        HomeFeedShopDetailActivity outOfStock = openFromFeed("B07IN00004");
        assertEquals("Out of Stock", text(root(outOfStock), R.id.productPrice));
        assertEquals(View.GONE, outOfStock.findViewById(R.id.addBtn).getVisibility());
        assertEquals(View.GONE, outOfStock.findViewById(R.id.plusimageview).getVisibility());
    }

    @Test
    public void likeAndUnlikeAreCountedForTheShopItem() throws Exception {
        HomeFeedShopDetailActivity activity = openFromFeed("B07IN00003");
        // The like count is checked against the item id as the feed card holds it, under the
        // "shopItem" tag.
        String id = card("B07IN00003").getShopItem().getId();
        Application app = RuntimeEnvironment.getApplication();

        // The on-screen count changes as soon as the button is clicked, but the server sees the
        // like only after the started Catalogue intent is run, so the test runs it and then waits
        // for the stored count.
        activity.findViewById(R.id.like).performClick();
        assertEquals("1 Likes", text(root(activity), R.id.likecount));
        runCatalogue(shadowOf(app).getNextStartedService());
        idleUntil(() -> LikesApi.likeCount(server.store, "shopItem", id) == 1);

        // A second click on the same button unlikes the item, and the started intent carries the
        // same "shopItem" tag so the report applies to the same kind of item.
        activity.findViewById(R.id.like).performClick();
        assertEquals("0 Likes", text(root(activity), R.id.likecount));
        Intent unlike = shadowOf(app).getNextStartedService();
        assertEquals("shopItem", unlike.getStringExtra("likeTag"));
        runCatalogue(unlike);
        idleUntil(() -> LikesApi.likeCount(server.store, "shopItem", id) == 0);
    }

    /**
     * Robolectric only records started services, so the intent is checked to target Catalogue and
     * then handled directly on a built intent service.
     */
    private static void runCatalogue(Intent intent) {
        assertEquals(Catalogue.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(Catalogue.class, intent).create().handleIntent();
    }

    @Test
    public void addIncreaseAndDecreaseKeepTheCart() throws Exception {
        HomeFeedShopDetailActivity activity = openFromFeed("B07IN00001");

        // The steps add, plus, minus and plus take the count through 1, 2, 1 and 2, and
        // clickUntilCount gets the control, the count view and the count expected after each step.
        clickUntilCount(activity, R.id.addBtn, R.id.textView5, "1");
        // The first add creates a cart, whose id is stored in shared preferences under "CartId".
        assertFalse(StorageManager.getStringSharedPref("CartId").isEmpty());
        clickUntilCount(activity, R.id.plusimageview, R.id.textView5, "2");
        clickUntilCount(activity, R.id.minusimageview, R.id.textView5, "1");
        assertEquals("Product Removed from Cart", ShadowToast.getTextOfLatestToast());
        clickUntilCount(activity, R.id.plusimageview, R.id.textView5, "2");

        // After the four steps the quantity is 2, and it must match in both the server cart and
        // the local shop table for the same item code.
        assertEquals(2, serverQuantity("B07IN00001"));
        ShopTableGateWay table = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
        assertEquals("2", table.getQuantityByAsian("B07IN00001"));
    }

    @Test
    public void cartPanelListsTheCartAndClearEmptiesIt() throws Exception {
        HomeFeedShopDetailActivity clock = openFromFeed("B07IN00001");
        clickUntilCount(clock, R.id.addBtn, R.id.textView5, "1");
        clickUntilCount(clock, R.id.plusimageview, R.id.textView5, "2");
        HomeFeedShopDetailActivity puzzle = openFromFeed("B07IN00003");
        clickUntilCount(puzzle, R.id.addBtn, R.id.textView5, "1");
        // countText counts cart lines, not units: the clock (2 units) and the puzzle (1 unit) give
        // "2".
        idleUntil(() -> "2".equals(text(root(puzzle), R.id.countText)));

        // 2 x 1,899.00 (offer) + 749.00 (sale price)
        assertEquals("₹ 4,547.00", text(root(puzzle), R.id.totalamount));
        RecyclerView list = (RecyclerView) puzzle.findViewById(R.id.sliding_recyclerview);
        // The panel lists the clock first, showing its quantity of 2.
        assertEquals("Large digital day clock with date and day", text(list.getChildAt(0), R.id.titleTextView));
        assertEquals("Quantity: 2", text(list.getChildAt(0), R.id.quantityTextView));
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.clearCart).getVisibility());

        // Clearing must reset both counts to "0", show the empty view, and clear the cart on the
        // server and in the local table.
        puzzle.findViewById(R.id.clearCart).performClick();
        idleUntil(() -> "0".equals(text(root(puzzle), R.id.countText)));
        assertEquals("0", text(root(puzzle), R.id.textView5));
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.emptyView).getVisibility());
        // After clearing, the server cart reports its items as null rather than as an empty list.
        assertEquals(null, serverCart("IN").getCartItems());
        assertEquals("0", new ShopTableGateWay(CogniDatabaseUtils.getDatabase()).getQuantityByAsian("B07IN00001"));
    }

    @Test
    public void minusRightAfterAddingToAnExistingCartRemovesTheItem() throws Exception {
        HomeFeedShopDetailActivity clock = openFromFeed("B07IN00001");
        clickUntilCount(clock, R.id.addBtn, R.id.textView5, "1");
        HomeFeedShopDetailActivity puzzle = openFromFeed("B07IN00003");
        puzzle.findViewById(R.id.addBtn).performClick();
        // One task at a time, so the cart panel's reload reply has not run when minus is tapped.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The wait has a 10-second wall-clock limit, and it sleeps 20 ms while the looper is idle
        // so that replies handled on other threads can post their tasks.
        long end = System.currentTimeMillis() + 10000;
        // The loop stops as soon as the count reads "1", while the panel's reload task may still
        // be queued.
        while (!"1".equals(text(root(puzzle), R.id.textView5))) {
            assertTrue("Timed out waiting for the app", System.currentTimeMillis() < end);
            if (looper.isIdle()) Thread.sleep(20); else looper.runOneTask();
        }
        // A minus tapped in that window must still remove the item, bringing the screen count and
        // the server quantity to 0.
        puzzle.findViewById(R.id.minusimageview).performClick();
        idleUntil(() -> "0".equals(text(root(puzzle), R.id.textView5)));
        assertEquals(0, serverQuantity("B07IN00003"));
    }

    @Test
    public void checkoutOpensThePurchasePageOfTheCart() throws Exception {
        HomeFeedShopDetailActivity activity = openFromFeed("B07IN00002");
        // With an empty cart, checkout only shows a toast. The test waits for any toast and then
        // checks its text.
        activity.findViewById(R.id.checkout).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You don’t have any product in the cart to checkout", ShadowToast.getTextOfLatestToast());

        clickUntilCount(activity, R.id.addBtn, R.id.textView5, "1");
        activity.findViewById(R.id.checkout).performClick();
        // With an item in the cart, checkout starts PaymentPage with a purchase URL whose path
        // contains the stored cart id.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentPage.class.getName(), payment.getComponent().getClassName());
        String url = payment.getStringExtra("purchesUrl");
        assertTrue(url, url.contains("shoppingcart/" + StorageManager.getStringSharedPref("CartId") + "/purchase"));

        PaymentPage page = Robolectric.buildActivity(PaymentPage.class, payment).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.paymentWebView)).getLastLoadedUrl());
        // The "\\A" delimiter makes Scanner return the whole response as one token. The page must
        // name the item in the cart and say that no payment is taken.
        String html = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("Weekly pill organiser") && html.contains("no payment"));
    }
}
