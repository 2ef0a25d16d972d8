/*
 * Covers the live-events list screen, its detail screen and the request layer beneath them. The
 * list screen fills country and city spinners and an event list from repeated replies, so open and
 * choose both end with settle, which idles and sleeps in a fixed loop instead of waiting on a
 * condition. A country code stored in StorageManager picks the starting country, and a country
 * chosen on one screen is expected to hold for the next one opened. The last test calls
 * ReUseComponets directly with listeners that collect results, checking the server's filtering,
 * ordering and country list.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.LiveEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LiveEventActivityTest extends AppTestCase {

    private static LiveEventActivity open() throws Exception {
        LiveEventActivity activity = Robolectric.buildActivity(LiveEventActivity.class, new Intent()).setup().get();
        // Returns only after settle, so the spinners and list already hold the replies.
        settle();
        return activity;
    }

    /** The screen repeats identical requests as its spinners fill; let every reply land. */
    private static void settle() throws Exception {
        // Forty rounds of an idle pass plus a 25 ms sleep give roughly a second of wall time for
        // replies that arrive on other threads; fewer rounds risk asserting before the last
        // spinner-driven request lands.
        for (int i = 0; i < 40; i++) {
            idleUntil(() -> true);
            Thread.sleep(25);
        }
    }

    private static RecyclerView list(LiveEventActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private static String title(LiveEventActivity activity, int position) {
        View row = list(activity).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static void choose(LiveEventActivity activity, int spinnerId, String title) throws Exception {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on the DefaultInfo title; if several items share it the last match is
            // selected, and no match leaves the selection unchanged.
            if (((DefaultInfo) spinner.getItemAtPosition(i)).getTitle().equals(title)) spinner.setSelection(i);
        }
        // Changing a selection sets off new requests, so the helper settles before returning.
        settle();
    }

    @Test
    public void browseEventsByCountryAndCityAndKeepTheChosenCountry() throws Exception {
        StorageManager.init(RuntimeEnvironment.getApplication());
        StorageManager.setCountryCode("GB");
        LiveEventActivity activity = open();

        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("Memory Café at the Library", title(activity, 0));
        assertEquals(4, ((Spinner) activity.findViewById(R.id.cityspinner)).getCount());
        View row = list(activity).findViewHolderForAdapterPosition(0).itemView;
        // The logo view's tag is checked only for being non-null, as a sign that an image load was
        // requested for the organiser.
        assertNotNull("organiser logo requested", row.findViewById(R.id.cImage).getTag());

        choose(activity, R.id.cityspinner, "Edinburgh");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Understanding Power of Attorney", title(activity, 0));

        // Switching country replaces the list with that country's events; Ireland's first event is
        // checked.
        choose(activity, R.id.countryspinner, "Ireland");
        assertEquals("Family Carers Support Evening", title(activity, 0));

        // A second screen opened afterwards starts on Ireland (subtitle IE) with its one event, so
        // the choice outlives the first activity.
        LiveEventActivity again = open();
        Spinner country = (Spinner) again.findViewById(R.id.countryspinner);
        assertEquals("IE", ((DefaultInfo) country.getSelectedItem()).getSubTitle());
        assertEquals(1, list(again).getAdapter().getItemCount());
    }

    @Test
    public void openAnEventsDetailsAndItsRegistrationLink() throws Exception {
        StorageManager.init(RuntimeEnvironment.getApplication());
        StorageManager.setEventCountryCode("GB");
        LiveEventActivity activity = open();

        // Clicking the second row starts the detail activity and also a service call tagged
        // "eventmanager".
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("eventmanager", shadowOf(activity).getNextStartedService().getStringExtra("tag"));
        // The intent the click started is fed straight into a new detail activity, so it renders
        // the extras the list sent.
        LiveEventDetailActivity screen = Robolectric.buildActivity(LiveEventDetailActivity.class, detail).setup().get();
        assertEquals("Living Well with Dementia: Carers' Workshop", text(screen, R.id.etitle));
        assertEquals("12 Marsham Street, London, SW1P 4DF", text(screen, R.id.elocation));
        // The price is shown as the currency symbol, a space and the amount, giving "£ 0" for a
        // free event.
        assertEquals("£ 0", text(screen, R.id.eprice));
        assertEquals("Carers Network London", text(screen, R.id.orgName));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.orgDetail).getVisibility());

        Uri link = Uri.parse("https://carers-network.example/register/1");
        addBrowser(link);
        screen.findViewById(R.id.regBtn).performClick();
        assertEquals(link, shadowOf(screen).getNextStartedActivity().getData());
    }

    /** Lets ACTION_VIEW of the link resolve, as with a browser installed. */
    static void addBrowser(Uri link) {
        // The package manager has no activity for the link by default, so an ACTION_VIEW for this
        // exact Uri is registered against a made-up browser package; the method is package-visible
        // for DailyTipActivityTest.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);
    }

    private static String text(LiveEventDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void serverListsOnlyFutureEventsOfTheAskedCountryAndCitySortedByStart() throws Exception {
        final List<LiveEventInfo> events = new ArrayList<>();
        final List<CountryInfo> countries = new ArrayList<>();
        LiveEventListener eventListener = new LiveEventListener() {
            @Override
            public void showLiveEventResult(int code, List<LiveEventInfo> model) {
                events.addAll(model);
            }

            @Override
            public void showError(Throwable e) {
            }
        };
        // Asks for events sorted on eventStartDate for country gb and city london, with the codes
        // passed in lower case.
        new ReUseComponets(eventListener).asynGetLiveEventData("eventStartDate", -1, "gb", "london", true);
        new ReUseComponets(new CountryCodeListener() {
            @Override
            public void showCountryResult(int code, List<CountryInfo> result) {
                countries.addAll(result);
            }

            @Override
            public void showError(Throwable e) {
            }
        }).asynGetLiveEventCountryList(true);
        // Both requests run side by side; the wait ends only once each listener has received a
        // non-empty result.
        idleUntil(() -> !events.isEmpty() && !countries.isEmpty());

        // Of the London events only two future ones come back, earliest start first.
        assertEquals(2, events.size());
        assertEquals("Living Well with Dementia: Carers' Workshop", events.get(0).getName());
        assertEquals("Memory Café at the Library", events.get(1).getName());
        List<String> codes = new ArrayList<>();
        for (CountryInfo c : countries) codes.add(c.getCountryCode());
        // Countries come back as codes in alphabetical order.
        assertEquals("[CA, GB, IE]", codes.toString());
    }
}
