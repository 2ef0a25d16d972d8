/*
 * Runs the search screen on two levels. Typing calls suggest, which fills the SearchView's
 * suggestion list. Submitting text, or clicking a suggestion, calls search, which stores the
 * trimmed text in query and calls load with no kind. On success, load either keeps the results in
 * firstResults and builds one button per kind, or, for a button's kind, hides the buttons; show
 * then fills the list in both cases. The host hears of level changes through
 * onSearchFragmentInteraction, and onBackButtonPressed rebuilds the first level from firstResults
 * without sending a new request.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.DailyTipActivity;
import com.velbevo.cognicare.activities.HomeFeedShopDetailActivity;
import com.velbevo.cognicare.activities.LiveEventDetailActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.activities.TherapyDescActivity;
import com.velbevo.cognicare.adapters.SearchInfoCursorAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.models.SearchSuggestionInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.NewHomefeedListener;
import com.velbevo.cognicare.network.listeners.SearchSuggestionListener;
import com.velbevo.cognicare.services.Catalogue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search from the home screen. "First": suggestions while typing, the results of a submitted text
 * (a few per kind) and one button per kind found; "Second": all results of one kind. A result
 * opens as the home feed opens its card.
 */
public class SearchFragment extends Fragment {

    private static final String TAG = "SearchFragment";
    /** The card kinds a result can have, with the name its "all results" button shows. */
    private static final Map<String, String> KINDS = new LinkedHashMap<>();

    static {
        // Entries are kept in insertion order, so the buttons appear in this order. The keys are
        // matched against card types ignoring case, here and in like and open.
        KINDS.put("resource", "Resources");
        KINDS.put("tips", "Tips");
        KINDS.put("shopItem", "Shop");
        KINDS.put("event", "Events");
        KINDS.put("activity", "Activities");
    }

    private OnSearchFragmentListener mListener;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private LinearLayout categories;
    private TextView noItem;
    /**
     * Every load call sends this value, including the "All" buttons' calls, so those buttons
     * always search the last submitted text.
     */
    private String query = "";
    /**
     * Set only by a successful first-level load; onBackButtonPressed does nothing while this is
     * still null.
     */
    private List<NewHomefeedInfo> firstResults;

    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        categories = (LinearLayout) rootView.findViewById(R.id.categories);
        noItem = (TextView) rootView.findViewById(R.id.noitem);
        // Results are shown in a single vertical list; the first-level list and the single-kind
        // list use the same RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The close button sends the host the "Home" tag and does nothing once the
                    // fragment is detached.
                    mListener.onSearchBackButtonPressed("Home");
                }
            }
        });
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Search Screen");

        // Expanding the search box at once puts the screen straight into text entry.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text);
                // Returning false leaves SearchView's own submit handling in place after the
                // search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Texts of fewer than two characters after trimming send no request, e.g. "a" or "
                // a " asks for nothing, while "ab" does. Every later change sends a new request.
                if (text.trim().length() > 1) {
                    suggest(text.trim());
                }
                return false;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The cast holds because suggest always installs its adapter over a MatrixCursor.
                MatrixCursor cursor = (MatrixCursor) searchView.getSuggestionsAdapter().getCursor();
                cursor.moveToPosition(position);
                // Submitting the suggestion runs the search for it.
                searchView.setQuery(cursor.getString(cursor.getColumnIndexOrThrow("CONTENT")), true);
                // Returning true marks the click as handled, so SearchView does not also apply its
                // own handling.
                return true;
            }
        });
        if (mListener != null) {
            // mListener is set in onAttach, which runs before onCreateView, so the host normally
            // hears "First" each time the view is created.
            mListener.onSearchFragmentInteraction("First");
        }
        return rootView;
    }

    /** Asks for suggestions for the text typed so far and lists them under the search box. */
    private void suggest(String text) {
        new ReUseComponets(new SearchSuggestionListener() {
            @Override
            public void showSearchSuggestionResult(int code, List<SearchSuggestionInfo> list) {
                // Non-200 replies, a null list, or a reply arriving after the fragment has left
                // its activity are dropped, and the previous suggestions stay.
                if (code != 200 || list == null || getActivity() == null) {
                    return;
                }
                // CursorAdapter needs a column named "_id", so the row's position serves as its
                // id. The "CONTENT" column is the one onSuggestionClick reads back.
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "CONTENT"});
                ArrayList<String> texts = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    cursor.addRow(new Object[]{i, list.get(i).getText()});
                    texts.add(list.get(i).getText());
                }
                // Each reply replaces the whole adapter, so only the suggestions from the latest
                // reply that arrives are shown.
                searchView.setSuggestionsAdapter(new SearchInfoCursorAdapter(getActivity(), cursor, searchView, texts));
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "suggestions: " + e);
            }
        }).asynSearchSuggestionDataInfo(text, StorageManager.getCountryCode(), StorageManager.getLanguageCode());
    }

    /** The first level: a few results of every kind for the text, and a button per kind found. */
    private void search(final String text) {
        // The trimmed text is stored because load reads the field, not a parameter.
        query = text.trim();
        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, query, "Search");
        // An empty kind with showAll false asks for the first level: results of every kind.
        load("", false);
    }

    /** Requests the results for the query, of one kind (showAll) or of every kind (""), and shows them. */
    private void load(final String kind, final boolean showAll) {
        new ReUseComponets(new NewHomefeedListener() {
            @Override
            public void showHomefeedResult(int status, List<NewHomefeedInfo> result) {
                // A reply after detach has no views to fill, so it is ignored.
                if (getActivity() == null) {
                    return;
                }
                // On failure a toast appears and the current list and buttons stay as they were.
                if (status != 200 || result == null) {
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // On the single-kind level the category buttons are hidden and the host is told
                // "Second"; the first-level results are left untouched so back can restore them.
                if (showAll) {
                    categories.setVisibility(View.GONE);
                    report("Second");
                } else {
                    // Only first-level results are cached, so one round trip into "All …" and back
                    // shows the same list without a new request.
                    firstResults = result;
                    showKinds(result);
                }
                show(result);
            }

            @Override
            public void showError(Throwable error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }).asynGetSearchResultData(query, kind, StorageManager.getCountryCode(), StorageManager.getLanguageCode(), showAll);
    }

    private void showKinds(List<NewHomefeedInfo> result) {
        // Buttons from an earlier search are removed first, so kinds that are no longer found lose
        // their button.
        categories.removeAllViews();
        for (final Map.Entry<String, String> kind : KINDS.entrySet()) {
            boolean found = false;
            for (NewHomefeedInfo info : result) {
                // A kind gets a button if any result's card type matches its key, ignoring case.
                // For example, results typed "Tips" and "event" give "All Tips" then "All Events",
                // in KINDS order.
                found |= kind.getKey().equalsIgnoreCase(info.getCardType());
            }
            if (!found) {
                continue;
            }
            TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.inflat_search_category, categories, false);
            button.setText("All " + kind.getValue());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is final and captured by the listener, so each button reloads its
                    // own kind with the current query.
                    load(kind.getKey(), true);
                }
            });
            categories.addView(button);
        }
        // The button row is hidden when no known kind appears in the results, including when the
        // results are empty.
        categories.setVisibility(categories.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void show(List<NewHomefeedInfo> result) {
        // The empty-results text is shown only for an empty list; the adapter is still replaced,
        // so old rows are cleared.
        noItem.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built for each result list, so like changes made on one level are kept
        // in the shared model objects, not in the adapter.
        final HomeFeedAdapter adapter = new HomeFeedAdapter(null, getActivity(), result);
        adapter.setOnItemClickListener(new HomeFeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o) {
                open((NewHomefeedInfo) o);
            }

            @Override
            public void onButtonOnClick(View v, Object o) {
            }

            @Override
            public void onAlissInfoOnClick(View v, Object o) {
            }

            @Override
            public void onLikeButtonClick(View v, Object o, int pos) {
                // like changes the model in place, so redrawing just the tapped row shows the new
                // count and mark.
                like((NewHomefeedInfo) o);
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onLaterButtonOnClick(View v, Object o) {
            }

            @Override
            public void onNoButtonOnClick(View v, Object o) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Likes a result, or takes the like off when the user has marked it, as the home feed does with its card: the
     * count and mark change at once, and the Catalogue service sends the like (tag: the card type).
     */
    private void like(NewHomefeedInfo info) {
        // type and id are read per kind; the resource, tips and shopItem branches follow the same
        // steps on different nested objects.
        String type = info.getCardType(), id;
        boolean marked;
        if ("resource".equalsIgnoreCase(type)) {
            NewHomefeedInfo.Resource r = info.getResource();
            id = r.getId();
            marked = r.getMarkUseful();
            // The count flips with the mark. For example, count "4" and not marked becomes "5" and
            // marked; count "4" and marked becomes "3" and unmarked.
            r.setLikeCount(String.valueOf(likes(r.getLikeCount()) + (marked ? -1 : 1)));
            r.setMarkUseful(!marked);
        } else if ("tips".equalsIgnoreCase(type)) {
            NewHomefeedInfo.Tips t = info.getTips();
            id = t.getId();
            marked = t.getMarkUseful();
            t.setLikeCount(String.valueOf(likes(t.getLikeCount()) + (marked ? -1 : 1)));
            t.setMarkUseful(!marked);
        } else if ("shopItem".equalsIgnoreCase(type)) {
            NewHomefeedInfo.ShopItem s = info.getShopItem();
            id = s.getId();
            marked = s.getMarkUseful();
            s.setLikeCount(String.valueOf(likes(s.getLikeCount()) + (marked ? -1 : 1)));
            s.setMarkUseful(!marked);
        } else {
            // Events, activities and unknown types have no like, so nothing changes and no service
            // starts.
            return;
        }
        // The service gets the new state: isLike is true when the item has just been marked.
        // likeTag carries the card type exactly as the server spelled it.
        getActivity().startService(new Intent(getActivity(), Catalogue.class)
                .putExtra("likeTag", type).putExtra("isLike", !marked).putExtra("itemId", id));
    }

    private static int likes(String count) {
        // A null or empty count counts as zero, so the first like shows "1".
        return count == null || count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    private void report(String screen) {
        if (mListener != null) {
            // Level changes reach the host only while it is attached.
            mListener.onSearchFragmentInteraction(screen);
        }
    }

    /** Opens a result as the home feed opens its card: the view is counted, then its screen starts. */
    private void open(NewHomefeedInfo info) {
        String type = info.getCardType();
        // Each kind puts its own tag on this view-count intent; note "shopitem" in lower case and
        // "eventmanager" for events.
        Intent count = new Intent(getActivity(), Catalogue.class);
        Intent intent;
        if ("resource".equalsIgnoreCase(type)) {
            NewHomefeedInfo.Resource r = info.getResource();
            count.putExtra("tag", "resource").putExtra("itemId", r.getId());
            intent = new Intent(getActivity(), ResourceDetailActivity.class);
            // The detail screen takes a ResourceListInfo.Data, so one is rebuilt from the
            // home-feed resource's fields.
            intent.putExtra("object", new ResourceListInfo.Data(r.getId(), r.getTitle(), r.getDescription(), r.getDetailsType(),
                    r.getDetailsUrl(), r.getDetailsContent(), r.getImagePath(), r.getViewCount(), r.getLikeCount(),
                    r.getSpeechText(), r.getMarkUseful(), r.getRichDetailsContent()));
            intent.putExtra("parent", "Resource");
            intent.putExtra("title", r.getTitle());
        } else if ("tips".equalsIgnoreCase(type)) {
            NewHomefeedInfo.Tips t = info.getTips();
            count.putExtra("tag", "tips").putExtra("itemId", t.getId());
            intent = new Intent(getActivity(), DailyTipActivity.class);
            // The tip screen reads each field as a separate extra, not as one object.
            intent.putExtra("id", t.getId());
            intent.putExtra("title", t.getTitle());
            intent.putExtra("short", t.getShortDescription());
            intent.putExtra("long", t.getDetailDescription());
            intent.putExtra("viewCount", t.getViewCount());
            intent.putExtra("likeCount", t.getLikeCount());
            intent.putExtra("markUseful", t.getMarkUseful());
            intent.putExtra("imagePath", t.getImagePath());
            intent.putExtra("detailsType", t.getDetailsType());
            intent.putExtra("attributionUrl", t.getAttributionUrl());
            intent.putExtra("attributionText", t.getAttributionText());
            intent.putExtra("detailsUrl", t.getDetailsUrl());
            intent.putExtra("youtubeUrl", t.getYoutubeUrl());
            intent.putExtra("richDetailsContent", t.getRichDetailsContent());
        } else if ("shopItem".equalsIgnoreCase(type)) {
            count.putExtra("tag", "shopitem").putExtra("itemId", info.getShopItem().getId());
            intent = new Intent(getActivity(), HomeFeedShopDetailActivity.class);
            // The shop detail screen gets the whole result, and the description is passed as an
            // empty string.
            intent.putExtra("object", info);
            intent.putExtra("Id", info.getShopItem().getId());
            intent.putExtra("title", info.getShopItem().getProductDetails().getTitle());
            intent.putExtra("description", "");
        } else if ("event".equalsIgnoreCase(type)) {
            NewHomefeedInfo.Event e = info.getEvent();
            count.putExtra("tag", "eventmanager").putExtra("itemId", e.getId());
            // OrganiserDetails and Venue are inner classes of LiveEventInfo, so an outer instance
            // is needed to create them. A missing organiser or venue stays null.
            LiveEventInfo outer = new LiveEventInfo();
            LiveEventInfo.OrganiserDetails organiser = e.getOrganiserDetails() == null ? null
                    : outer.new OrganiserDetails(e.getOrganiserDetails().getEmailId(), e.getOrganiserDetails().getOrganiserLogoUrl(),
                    e.getOrganiserDetails().getPhoneNumber(), e.getOrganiserDetails().getWebsite(),
                    e.getOrganiserDetails().getContactPersonName());
            LiveEventInfo.Venue venue = e.getVenue() == null ? null
                    : outer.new Venue(e.getVenue().getMapLocation(), e.getVenue().getTimezone(), e.getVenue().getPostalCode(),
                    e.getVenue().getAddress(), e.getVenue().getTimezoneOffsetMinuts(), e.getVenue().getCity(), e.getVenue().getCountry());
            intent = new Intent(getActivity(), LiveEventDetailActivity.class);
            intent.putExtra("object", new LiveEventInfo(e.getChargeAmount(), e.getOrganiserCompanyName(), e.getTargetAudience(),
                    e.getEventStartDate(), e.getCurrencySymbol(), e.getEventEndDate(), e.getEventType(), venue, e.getId(),
                    e.getDescription(), e.getName(), e.getEventPictureUrl(), e.getRegistrationUrl(), organiser,
                    e.getIsRegistrationRequired()));
            intent.putExtra("parent", "LiveEvent");
            intent.putExtra("title", e.getName());
        } else if ("activity".equalsIgnoreCase(type)) {
            // Activities send no view count; only the therapy screen is opened.
            count = null;
            intent = new Intent(getActivity(), TherapyDescActivity.class);
            intent.putExtra("Id", info.getActivity().getId());
        } else {
            // An unknown card type opens nothing and counts nothing.
            return;
        }
        if (count != null) {
            // The view is counted before the screen starts, and only for kinds that set a count
            // intent.
            getActivity().startService(count);
        }
        startActivity(intent);
    }

    /** Back on the second level returns to the first level's results. */
    public void onBackButtonPressed(String screen) {
        // Only the second level has somewhere to go back to. The cached first-level buttons and
        // list are rebuilt, and the host is told "First"; any other screen, or no cached results,
        // does nothing.
        if (screen.equalsIgnoreCase("Second") && firstResults != null) {
            showKinds(firstResults);
            show(firstResults);
            report("First");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnSearchFragmentListener) {
            mListener = (OnSearchFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSearchFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks or replies after detach, which all check for null, no longer
        // reach the old host.
        mListener = null;
    }

    /**
     * The host is sent "Home" from the close button, and "First" or "Second" as the level changes.
     */
    public interface OnSearchFragmentListener {
        void onSearchBackButtonPressed(String tag);

        void onSearchFragmentInteraction(String screen);
    }
}
