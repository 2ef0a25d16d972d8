/*
 * Drives the shop item screen opened from a home feed card and, after each tap, compares the count
 * it shows with the quantity the server's cart holds, using ShopTestCase's signed-in IN setup and
 * helpers. The first test covers reopening the same item and clearing the cart. The second covers
 * a stored cart id the server does not know and a wrong stored HMAC.
 */
package com.velbevo.cognicare.shop;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.HomeFeedShopDetailActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class ShopCartRulesTest extends ShopTestCase {

    @Test
    public void reopenedItemStepsOnFromTheStoredQuantityAlsoAfterClear() throws Exception {
        HomeFeedShopDetailActivity first = openFromFeed("B07IN00001");
        clickUntilCount(first, R.id.addBtn, R.id.textView5, "1");
        clickUntilCount(first, R.id.plusimageview, R.id.textView5, "2");

        // A new activity for the same ASIN must show 2, so the count it starts from comes from the
        // stored cart and not from a fresh default.
        HomeFeedShopDetailActivity again = openFromFeed("B07IN00001");
        assertEquals("2", text(again.findViewById(android.R.id.content), R.id.textView5));
        clickUntilCount(again, R.id.plusimageview, R.id.textView5, "3");
        assertEquals(3, serverQuantity("B07IN00001"));

        // After clearCart the cart badge (countText) reads 0. Reopening must then show 0, and plus
        // must step from 0 to 1, not from the old 3.
        again.findViewById(R.id.clearCart).performClick();
        idleUntil(() -> "0".equals(text(again.findViewById(android.R.id.content), R.id.countText)));
        HomeFeedShopDetailActivity afterClear = openFromFeed("B07IN00001");
        assertEquals("0", text(afterClear.findViewById(android.R.id.content), R.id.textView5));
        clickUntilCount(afterClear, R.id.plusimageview, R.id.textView5, "1");
        assertEquals(1, serverQuantity("B07IN00001"));
    }

    @Test
    public void unknownCartIsCreatedAnewAndAWrongHmacIsAnExpiredCart() throws Exception {
        // A cart id the stand-in does not know (431): the app creates a new cart with the item.
        StorageManager.setStringSharedPref("CartId", "5c00000000000000000000ff");
        // The stale HMAC goes with the unknown id, so neither stored value matches a cart the
        // server holds.
        StorageManager.setStringSharedPref("hmac", "stale");
        HomeFeedShopDetailActivity activity = openFromFeed("B07IN00003");
        clickUntilCount(activity, R.id.addBtn, R.id.textView5, "1");
        // The stored cart id is replaced by the id of the newly created cart.
        assertNotEquals("5c00000000000000000000ff", StorageManager.getStringSharedPref("CartId"));
        assertEquals(1, serverQuantity("B07IN00003"));

        // The right cart with a wrong HMAC (410): "Your cart has expired", the cart stays as it was.
        StorageManager.setStringSharedPref("hmac", "wrong");
        activity.findViewById(R.id.plusimageview).performClick();
        // The expected text is read from the app's own string resource, so a change of wording
        // there does not break the check.
        idleUntil(() -> activity.getString(R.string.shop_error_msg_410).equals(ShadowToast.getTextOfLatestToast()));
        // Neither the shown count nor the server quantity moves after the rejected tap.
        assertEquals("1", text(activity.findViewById(android.R.id.content), R.id.textView5));
        assertEquals(1, serverQuantity("B07IN00003"));
    }
}
