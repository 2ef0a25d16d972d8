/*
 * Gives the shop tests a signed-in user with shop country IN, plus helpers that reach the shop
 * screens and read the server cart. card builds a home feed card from the server store's
 * catalogue, and openFromFeed sends that card to HomeFeedShopDetailActivity with the extras a feed
 * tap uses. serverQuantity reads the cart back through the app's own ReUseComponets call, so a
 * test can compare what a screen shows with what the server holds.
 */
package com.velbevo.cognicare.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.activities.HomeFeedShopDetailActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ProductListInCartModel;
import com.velbevo.cognicare.more.MainScreenTestCase;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.ShowProductInCartListner;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ShopApi;
import stubserver.Store;

/** A signed-in user with shop country IN, and the ways the shop's screens are reached. */
public abstract class ShopTestCase extends MainScreenTestCase {

    @Before
    public void signInWithShopCountry() throws Exception {
        signIn(null);
        StorageManager.setShopCountryCode("IN");
    }

    /** The home feed's card for a catalogue shop item. */
    static NewHomefeedInfo card(String asin) {
        // Scans the whole catalogue. If the ASIN appears more than once the last match wins; if it
        // is absent, item stays null and is passed on as null.
        JsonObject item = null;
        for (com.google.gson.JsonElement e : Store.catalogue("shopItems")) {
            if (asin.equals(e.getAsJsonObject().get("asin").getAsString())) item = e.getAsJsonObject();
        }
        JsonObject shopItem = ShopApi.withImageUrls(item, WebDomain.DOMAIN);
        // The card's per-user fields are set to no likes and not marked useful, so the item screen
        // starts in that state.
        shopItem.addProperty("likeCount", "0");
        shopItem.addProperty("markUseful", false);
        JsonObject card = new JsonObject();
        card.addProperty("cardType", "shopItem");
        card.add("shopItem", shopItem);
        // Gson maps the assembled JSON onto NewHomefeedInfo, so the property names used here must
        // match that model's fields.
        return new Gson().fromJson(card, NewHomefeedInfo.class);
    }

    /** HomeFeedShopDetailActivity with the extras HomefeedFragment puts on a shop card's tap. */
    static HomeFeedShopDetailActivity openFromFeed(String asin) throws Exception {
        NewHomefeedInfo card = card(asin);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFeedShopDetailActivity.class);
        intent.putExtra("object", card);
        intent.putExtra("Id", card.getShopItem().getId());
        intent.putExtra("title", card.getShopItem().getProductDetails().getTitle());
        // The description extra is passed as an empty string.
        intent.putExtra("description", "");
        HomeFeedShopDetailActivity activity = Robolectric.buildActivity(HomeFeedShopDetailActivity.class, intent).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /** Clicks and waits until the shown count reads the expected value. */
    static void clickUntilCount(Activity activity, int buttonId, int countViewId, final String expected) throws Exception {
        activity.findViewById(buttonId).performClick();
        final TextView count = (TextView) activity.findViewById(countViewId);
        // The count view is looked up once, after the click, and the condition reads its text
        // afresh each time it is checked.
        idleUntil(() -> expected.equals(count.getText().toString()));
    }

    /** The cart the stand-in holds for the signed-in user, read through the app's network layer. */
    static ProductListInCartModel.ShoppingCartDetailsBean serverCart(String country) throws Exception {
        // The anonymous listener can only capture effectively final locals, so it writes its
        // results into the AtomicReference and a one-element array, which the method reads after
        // idleUntil.
        final AtomicReference<ProductListInCartModel> cart = new AtomicReference<>();
        final boolean[] done = {false};
        new ReUseComponets(new ShowProductInCartListner() {
            @Override
            public void showproductInCartListner(int code, ProductListInCartModel r) {
                cart.set(r);
                done[0] = true;
            }

            @Override
            public void showError(Throwable e) {
                // On error only done is set. cart then stays null, and getShoppingCartDetails
                // below throws a NullPointerException rather than the helper waiting on.
                done[0] = true;
            }
        }).asynProductListInExistingCart(country);
        idleUntil(() -> done[0]);
        return cart.get().getShoppingCartDetails();
    }

    /** Quantity of the ASIN in the stand-in's cart (0 when it has no such line). */
    static int serverQuantity(String asin) throws Exception {
        ProductListInCartModel.ShoppingCartDetailsBean cart = serverCart("IN");
        // A cart with no item lines gives 0 rather than failing.
        if (cart.getCartItems() == null) return 0;
        for (ProductListInCartModel.ShoppingCartDetailsBean.CartItemsBean.CartItemBean item : cart.getCartItems().getCartItem()) {
            // The quantity arrives as text and is parsed, and the first line with a matching ASIN
            // decides the result.
            if (asin.equals(item.getASIN())) return Integer.parseInt(item.getQuantity());
        }
        return 0;
    }
}
