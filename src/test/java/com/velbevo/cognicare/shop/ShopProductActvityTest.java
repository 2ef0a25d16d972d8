/*
 * Walks the shop the way a user does: the More tab, the Shop row, the category list, a product
 * grid, then the product detail screen, checking the server cart after each change. Activities
 * started by intent are only recorded, not launched, so each step takes the recorded intent from
 * the shadow and builds the next activity from it. The detail screen's result is handed back with
 * receiveResult so the grid can refresh. The second test sets country FR and checks the empty text
 * and back navigation.
 */
package com.velbevo.cognicare.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.ShopProductActvity;
import com.velbevo.cognicare.activities.ShopProductDetailActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.ShopFragment;
import com.velbevo.cognicare.models.ShopProductModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopProductActvityTest extends ShopTestCase {

    /**
     * Index of the Shop row in the More list, which tapRow taps by position, so it must follow
     * that list's order.
     */
    private static final int SHOP = 7;

    /** The shop's screen in the main screen, reached as a user reaches it: More, then Shop. */
    private static ShopFragment openShop(BaseActivity main) {
        tab(main, R.id.navigation_more);
        tapRow(main.getSupportFragmentManager().findFragmentByTag("MORE").getView(), R.id.listview, SHOP);
        return (ShopFragment) main.getSupportFragmentManager().findFragmentByTag("Shop");
    }

    @Test
    public void browseCategoryChangeQuantityOnTheGridAndOpenAProduct() throws Exception {
        BaseActivity main = openMain();
        ShopFragment shop = openShop(main);
        assertEquals("SHOP", text(main.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView categories = (RecyclerView) shop.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> categories.getAdapter() != null);
        // The list is measured and laid out by hand at 1080x4000 so that its rows exist as child
        // views before they are counted and read.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 4000);
        assertEquals(2, categories.getChildCount());
        assertEquals("Daily living aids", text(categories.getChildAt(0), R.id.cateogry_name));
        categories.getChildAt(0).performClick();
        // The activity the category click started is built from the intent recorded for it,
        // because Robolectric does not launch it.
        ShopProductActvity activity = Robolectric.buildActivity(ShopProductActvity.class, started(ShopProductActvity.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.shopViewPager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Clocks and calendars", pager.getAdapter().getPageTitle(0));
        RecyclerView grid = (RecyclerView) pager.findViewById(R.id.recyclerView);
        idleUntil(() -> grid.getChildCount() == 2);
        View clock = grid.getChildAt(0);
        assertEquals("Large digital day clock with date and day", text(clock, R.id.cateogry_name));

        // Plus, plus, minus, plus gives 1, 2, 1, 2, each step waiting for the row's count, so the
        // server holds 2 at the end.
        clickUntilCount(clock, R.id.plus_imageview, "1");
        clickUntilCount(clock, R.id.plus_imageview, "2");
        clickUntilCount(clock, R.id.minus_imageview, "1");
        clickUntilCount(clock, R.id.plus_imageview, "2");
        assertEquals(2, serverQuantity("B07IN00001"));

        clock.performClick();
        Intent view = null;
        // Drains every started service and keeps the last one, which must carry the tapped item's
        // id.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) view = i;
        assertEquals("5c00000000000000000005a1", view.getStringExtra("itemId"));
        // The detail screen is started for a result, and that result later drives the grid's
        // refresh.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShopProductDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("B07IN00001", ((ShopProductModel) started.intent.getSerializableExtra("object")).getAsin());
        ShopProductDetailActivity detail = Robolectric.buildActivity(ShopProductDetailActivity.class, started.intent).setup().get();
        idleUntil(() -> true);
        assertEquals("2", text(detail.findViewById(android.R.id.content), R.id.textView5));
        // The like control is hidden on this detail screen.
        assertEquals(View.GONE, detail.findViewById(R.id.like).getVisibility());
        clickUntilCount(detail, R.id.plusimageview, R.id.textView5, "3");
        assertEquals(3, serverQuantity("B07IN00001"));

        // finish leaves RESULT_OK, and the result intent is handed back by hand to the grid
        // activity. The grid's first row must then show 3, the quantity set on the detail screen.
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idleUntil(() -> grid.getChildCount() == 2 && "3".equals(text(grid.getChildAt(0), R.id.textView5)));

        // The main screen's back button leaves Shop for More and is then hidden.
        main.findViewById(R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.backBtn).getVisibility());
    }

    @Test
    public void aCountryWithoutAShopShowsTheEmptyText() throws Exception {
        // This is set before the main screen opens, so the shop loads for FR. For FR the category
        // list gets no adapter and only the empty text shows.
        StorageManager.setShopCountryCode("FR");
        BaseActivity main = openMain();
        View shop = openShop(main).getView();
        idleUntil(() -> shop.findViewById(R.id.emptytextView).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) shop.findViewById(R.id.recyclerView)).getAdapter());
        // System back from the empty shop returns to More without finishing the main activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertFalse(main.isFinishing());
    }

    /**
     * Row-scoped form of clickUntilCount. The count view is looked up inside the given grid row
     * rather than in the whole activity, because every row uses the textView5 id.
     */
    private static void clickUntilCount(final View row, int buttonId, final String expected) throws Exception {
        row.findViewById(buttonId).performClick();
        idleUntil(() -> expected.equals(text(row, R.id.textView5)));
    }
}
