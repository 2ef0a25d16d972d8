/*
 * Tests the Resources tab and the resource detail screen. The tests also query the server through
 * the app's own ReUseComponets calls, to check the view counts and likes the screens cause.
 * Requests made through the Catalogue service only run when runCatalogue runs the recorded Intent
 * by hand, so each tap that records one is followed by runCatalogue before its effect is checked.
 * Detail screens are built either from the Intent a tap records or from a listed resource passed
 * in through detail().
 */
package com.velbevo.cognicare.resources;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.more.MainScreenTestCase;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.NewHomefeedListener;
import com.velbevo.cognicare.network.listeners.ResourceListListener;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResourcesTabTest extends MainScreenTestCase {

    /**
     * Category ids used to list resources through the network layer.
     */
    private static final String UNDERSTANDING_DEMENTIA = "5c0000000000000000000a01", CARING_AT_HOME = "5c0000000000000000000a02";

    private static View resources(BaseActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("RESOURCE").getView();
    }

    /** One resource of a category as the stand-in lists it now, through the app's network layer. */
    private static ResourceListInfo.Data listed(String categoryId, String title) throws Exception {
        // The listener fills the reference from the reply callback. idleUntil then runs until a
        // reply has arrived.
        AtomicReference<ResourceListInfo> reply = new AtomicReference<>();
        new ReUseComponets(new ResourceListListener() {
            @Override
            public void showResourceListResult(ResourceListInfo info) {
                reply.set(info);
            }

            @Override
            public void showError(Throwable e) {
                // A failed request fails the test at once rather than leaving the wait to time
                // out.
                throw new AssertionError(e);
            }
        }).asynCallResourceListingData(categoryId);
        idleUntil(() -> reply.get() != null);
        // Returns the first resource with the exact title, and fails with that title as the
        // message if none matches.
        for (ResourceListInfo.Data d : reply.get().getData()) if (d.getTitle().equals(title)) return d;
        throw new AssertionError(title);
    }

    /** How often "What is dementia?" was viewed, as the stand-in serves it among the related items of another resource. */
    private static int viewsOfWhatIsDementia() throws Exception {
        AtomicReference<List<NewHomefeedInfo>> reply = new AtomicReference<>();
        new ReUseComponets(new NewHomefeedListener() {
            @Override
            public void showHomefeedResult(int status, List<NewHomefeedInfo> cards) {
                reply.set(cards);
            }

            @Override
            public void showError(Throwable e) {
                throw new AssertionError(e);
            }
        }).asynGetRelatedHomeFeedItems("resource", "5c0000000000000000000b03");
        idleUntil(() -> reply.get() != null);
        for (NewHomefeedInfo card : reply.get()) {
            if ("resource".equals(card.getCardType()) && card.getResource().getTitle().equals("What is dementia?")) {
                // The view count is sent as a string, so it is parsed to an int.
                return Integer.parseInt(card.getResource().getViewCount());
            }
        }
        throw new AssertionError("not related");
    }

    /**
     * Builds the detail screen with the same extras the resource list sends: the resource object,
     * its parent and its title.
     */
    private static ResourceDetailActivity detail(ResourceListInfo.Data data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class);
        intent.putExtra("object", data);
        intent.putExtra("parent", "Resource");
        intent.putExtra("title", data.getTitle());
        return Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
    }

    /**
     * Robolectric only records a started service, so this checks the target and then runs the
     * service's handleIntent in line, making its request happen.
     */
    private static void runCatalogue(Intent intent) {
        assertEquals(Catalogue.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(Catalogue.class, intent).create().handleIntent();
    }

    @Test
    public void aCategorysResourceOpensCountsItsViewAndCanBeLiked() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The count is read before anything is opened, so the later check can expect exactly one
        // more view.
        int viewsBefore = viewsOfWhatIsDementia();
        BaseActivity main = openMain();
        tab(main, R.id.navigation_resource);
        // The grid is ready once it shows four categories.
        idleUntil(() -> ((GridView) resources(main).findViewById(R.id.gridview)).getCount() == 4);
        assertEquals("Resources", text(main.getWindow().getDecorView(), R.id.toolbar_title));

        // Tapping the first category shows its resource list in the same fragment and sets the
        // toolbar to that category.
        tapRow(resources(main), R.id.gridview, 0);
        RecyclerView list = (RecyclerView) resources(main).findViewById(R.id.recyclerView);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Understanding dementia", text(main.getWindow().getDecorView(), R.id.toolbar_title));
        tapRow(list, "What is dementia?");
        // Opening the resource records a Catalogue request, which counts the view once it runs.
        runCatalogue(shadowOf(app).getNextStartedService());
        Intent opened = started(ResourceDetailActivity.class);
        // The detail title joins the category and resource titles with " - ".
        assertEquals("Understanding dementia - What is dementia?", opened.getStringExtra("title"));
        // Back from a resource list returns to the category grid and keeps the main activity open.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, resources(main).findViewById(R.id.gridview).getVisibility());
        assertFalse(main.isFinishing());
        // Waits until the server reports the view that runCatalogue sent.
        idleUntil(() -> viewsOfWhatIsDementia() == viewsBefore + 1);

        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, opened).setup().get();
        View page = detail.findViewById(android.R.id.content);
        assertTrue(text(page, R.id.textView).startsWith("Dementia is a group of symptoms"));
        assertEquals("0 Likes", text(page, R.id.vlikecount));
        // A like updates the count on screen at once, from 0 to 1. The server only records it
        // after the Catalogue request runs.
        page.findViewById(R.id.vlike).performClick();
        assertEquals("1 Likes", text(page, R.id.vlikecount));
        runCatalogue(shadowOf(app).getNextStartedService());
        idleUntil(() -> listed(UNDERSTANDING_DEMENTIA, "What is dementia?").getMarkUseful());
        // A second tap undoes the like. The count drops back to 0, and the server clears
        // markUseful once the request runs.
        page.findViewById(R.id.vlike).performClick();
        assertEquals("0 Likes", text(page, R.id.vlikecount));
        runCatalogue(shadowOf(app).getNextStartedService());
        idleUntil(() -> !listed(UNDERSTANDING_DEMENTIA, "What is dementia?").getMarkUseful());
    }

    @Test
    public void eachKindOfResourceShowsInItsViewWithRelatedItems() throws Exception {
        // A web resource loads its link in the WebView and shows the like bar.
        ResourceDetailActivity web = detail(listed(CARING_AT_HOME, "Eating and drinking"));
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertEquals("https://www.nhs.uk/conditions/dementia/living-with-dementia/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.weblikelayout).getVisibility());

        ResourceDetailActivity video = detail(listed(UNDERSTANDING_DEMENTIA, "Living well with dementia"));
        View player = video.findViewById(R.id.youtube_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's first child is a TextView whose text names the video id.
        assertEquals("YouTube video: jbD8cdJcw3E", ((android.widget.TextView) ((android.view.ViewGroup) player).getChildAt(0)).getText().toString());

        ResourceDetailActivity text = detail(listed(UNDERSTANDING_DEMENTIA, "What is dementia?"));
        RecyclerView related = (RecyclerView) text.findViewById(R.id.recyclerView);
        // Related items are shown once their layout becomes visible.
        idleUntil(() -> text.findViewById(R.id.reclayout).getVisibility() == View.VISIBLE);
        tapRow(related, "Living well with dementia");
        Intent next = started(ResourceDetailActivity.class);
        assertEquals("Living well with dementia", next.getStringExtra("title"));
        // Opening a related item starts a new detail screen and finishes the current one.
        assertTrue(text.isFinishing());
    }

    @Test
    public void aRelatedShopItemSoldAtItsListPriceShowsThatPrice() throws Exception {
        // This signs in with the region code passed as GB, which the related shop item's price is
        // expected to follow.
        signIn("GB");
        ResourceDetailActivity page = detail(listed(UNDERSTANDING_DEMENTIA, "What is dementia?"));
        RecyclerView related = (RecyclerView) page.findViewById(R.id.recyclerView);
        idleUntil(() -> page.findViewById(R.id.reclayout).getVisibility() == View.VISIBLE);
        // Finds the shop item's row by title. The assertion message lists every title if it is
        // missing.
        int row = rowTitles(related).indexOf("Weekly pill organiser with reminder alarm");
        assertTrue(rowTitles(related).toString(), row >= 0);
        // The row's description must show the list price with the pound sign.
        assertEquals("£8.99", text(related.getChildAt(row), R.id.desc));
    }
}
