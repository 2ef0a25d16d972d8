/*
 * Drives the home screen's search the way a user would. The user taps the search bar, types to get
 * suggestions, picks one, opens a result, likes and unlikes it, and drills into one kind of result
 * and backs out again. openSearch finds the fragment tagged "search". results and resultTitled
 * read that fragment's recyclerView, so they work only after openSearch has returned it.
 */
package com.velbevo.cognicare.home;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.HomeFeedAdapter;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends HomeTestCase {

    /** The main screen's search, opened by tapping its search bar. */
    private static Fragment openSearch(BaseActivity home) throws Exception {
        home.findViewById(R.id.searchRL).performClick();
        // The fragment is added by a transaction, so it can be found only after the looper has
        // run. The second lookup returns the same fragment.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("search") != null);
        return home.getSupportFragmentManager().findFragmentByTag("search");
    }

    private static RecyclerView results(Fragment search) {
        return (RecyclerView) search.getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the results list holds the card titled so. */
    private static View resultTitled(Fragment search, String title) throws Exception {
        // Results come back after a delay and the adapter is set only then, so cardTitled would
        // otherwise search an empty list.
        idleUntil(() -> results(search).getAdapter() != null);
        return cardTitled(results(search), title);
    }

    @Test
    public void suggestionsWhileTypingThenResultsAndOneOpened() throws Exception {
        signIn("GB");
        BaseActivity home = openHome();
        Fragment search = openSearch(home);
        SearchView box = (SearchView) search.getView().findViewById(R.id.searchView);

        // Passing false keeps the query unsubmitted, so only suggestions are fetched and not
        // results.
        box.setQuery("dement", false);
        // The suggestions adapter does not exist until the first suggestions arrive.
        idleUntil(() -> box.getSuggestionsAdapter() != null);
        // Each suggestion is one cursor row, and its text is in the "CONTENT" column.
        Cursor suggestions = box.getSuggestionsAdapter().getCursor();
        List<String> texts = new ArrayList<>();
        while (suggestions.moveToNext()) texts.add(suggestions.getString(suggestions.getColumnIndex("CONTENT")));
        // "dement" matches "What is dementia?" in the middle of the title and "Dementia…" with a
        // capital letter, so matching is not limited to the start of the title and ignores case.
        assertTrue(texts.toString(), texts.contains("What is dementia?"));
        assertTrue(texts.toString(), texts.contains("Dementia Friends Information Session"));

        // Tapping a suggestion searches for it.
        AutoCompleteTextView field = (AutoCompleteTextView) box.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // The listener is called directly with null parent and view, and the row index serves as
        // both position and id.
        int row = texts.indexOf("What is dementia?");
        field.getOnItemClickListener().onItemClick(null, null, row, row);
        // Picking a suggestion replaces the typed fragment with the full suggestion text.
        assertEquals("What is dementia?", box.getQuery().toString());

        // Opening a result does two things: it starts the detail screen with the result's Data
        // object under "object", and it starts the Catalogue service with the tag "resource".
        resultTitled(search, "What is dementia?").performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ResourceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("What is dementia?", ((ResourceListInfo.Data) opened.getSerializableExtra("object")).getTitle());
        Intent viewed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Catalogue.class.getName(), viewed.getComponent().getClassName());
        assertEquals("resource", viewed.getStringExtra("tag"));
    }

    @Test
    public void aResultIsLikedAndUnlikedAsOnTheFeed() throws Exception {
        // The signed-in user's id is kept so the server's like records can be checked for that
        // user.
        String userId = signIn("GB").getId();
        Fragment search = openSearch(openHome());
        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("dementia", true);
        // The result's like button behaves like the one on a feed card.
        resultTitled(search, "What is dementia?").findViewById(R.id.like).performClick();
        // The count is asserted before runLike and waitForLikes, so the card updates without
        // waiting for the server.
        assertEquals("1 Like", text(cardTitled(results(search), "What is dementia?"), R.id.likecount));
        runLike(true);
        waitForLikes(userId, 1);

        // The card is found again by title instead of reusing the earlier view, because the list
        // may have rebound its rows after the like.
        cardTitled(results(search), "What is dementia?").findViewById(R.id.like).performClick();
        assertEquals("0 Likes", text(cardTitled(results(search), "What is dementia?"), R.id.likecount));
        runLike(false);
        waitForLikes(userId, 0);
    }

    @Test
    public void allOfOneKindIsASecondLevelThatBackLeaves() throws Exception {
        // Nobody signs in for this test. init must come before setCountryCode, and the country
        // alone is enough for the search to return results.
        StorageManager.init(RuntimeEnvironment.getApplication());
        StorageManager.setCountryCode("GB");
        Fragment search = openSearch(openHome());
        BaseActivity home = (BaseActivity) search.getActivity();
        SearchView box = (SearchView) search.getView().findViewById(R.id.searchView);
        box.setQuery("dementia", true);
        resultTitled(search, "What is dementia?");
        // The first level mixes resources with other kinds, and this count is the baseline that
        // both levels are compared against.
        int firstLevel = results(search).getAdapter().getItemCount();
        ViewGroup kinds = (ViewGroup) search.getView().findViewById(R.id.categories);
        // The first category in the row is the catch-all for resources.
        assertEquals("All Resources", ((TextView) kinds.getChildAt(0)).getText().toString());

        // The current adapter is kept so the wait can tell when the second level has replaced it.
        RecyclerView.Adapter<?> first = results(search).getAdapter();
        kinds.getChildAt(0).performClick();
        idleUntil(() -> results(search).getAdapter() != first);
        // The category row is hidden while the second level is shown.
        assertEquals(View.GONE, kinds.getVisibility());
        RecyclerView.Adapter<?> all = results(search).getAdapter();
        assertTrue(all.getItemCount() < firstLevel); // the events found are left out
        for (int i = 0; i < all.getItemCount(); i++) assertEquals(HomeFeedAdapter.RESOURCE_TYPE, all.getItemViewType(i));

        home.onBackPressed(); // back to the first level
        // Going back restores the full first-level list, not a filtered one.
        assertEquals(firstLevel, results(search).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, kinds.getVisibility());
        home.onBackPressed(); // back to the home feed
        // The fragment is removed by a transaction, so the test waits for it to disappear before
        // checking the home screen's search bar.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("search") == null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchRL).getVisibility());
    }
}
