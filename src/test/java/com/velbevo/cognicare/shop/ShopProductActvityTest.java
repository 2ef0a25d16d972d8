package com.velbevo.cognicare.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ShopProductActvity;
import com.velbevo.cognicare.activities.ShopProductDetailActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.ShopCateogryModel;
import com.velbevo.cognicare.models.ShopProductModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopProductActvityTest extends ShopTestCase {

    @Test
    public void browseCategoryChangeQuantityOnTheGridAndOpenAProduct() throws Exception {
        // As ShopCateogryAdapter does on a category tap.
        StorageManager.setShopObject(new Gson().fromJson(
                "{\"id\":\"5c00000000000000000005c1\",\"title\":\"Daily living aids\",\"imageUrl\":\"x\"}", ShopCateogryModel.class));
        ActivityController<ShopProductActvity> controller = Robolectric.buildActivity(ShopProductActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopProductActvity.class)).setup();
        ShopProductActvity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.shopViewPager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Clocks and calendars", pager.getAdapter().getPageTitle(0));
        RecyclerView grid = (RecyclerView) pager.findViewById(R.id.recyclerView);
        idleUntil(() -> grid.getChildCount() == 2);
        View clock = grid.getChildAt(0);
        assertEquals("Large digital day clock with date and day", text(clock, R.id.cateogry_name));

        clickUntilCount(clock, R.id.plus_imageview, "1");
        clickUntilCount(clock, R.id.plus_imageview, "2");
        clickUntilCount(clock, R.id.minus_imageview, "1");
        clickUntilCount(clock, R.id.plus_imageview, "2");
        assertEquals(2, serverQuantity("B07IN00001"));

        clock.performClick();
        Intent view = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) view = i;
        assertEquals("5c00000000000000000005a1", view.getStringExtra("itemId"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShopProductDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("B07IN00001", ((ShopProductModel) started.intent.getSerializableExtra("object")).getAsin());
        ShopProductDetailActivity detail = Robolectric.buildActivity(ShopProductDetailActivity.class, started.intent).setup().get();
        idleUntil(() -> true);
        assertEquals("2", text(detail.findViewById(android.R.id.content), R.id.textView5));
        assertEquals(View.GONE, detail.findViewById(R.id.like).getVisibility());
        clickUntilCount(detail, R.id.plusimageview, R.id.textView5, "3");
        assertEquals(3, serverQuantity("B07IN00001"));

        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idleUntil(() -> grid.getChildCount() == 2 && "3".equals(text(grid.getChildAt(0), R.id.textView5)));
    }

    private static void clickUntilCount(final View row, int buttonId, final String expected) throws Exception {
        row.findViewById(buttonId).performClick();
        idleUntil(() -> expected.equals(text(row, R.id.textView5)));
    }
}
