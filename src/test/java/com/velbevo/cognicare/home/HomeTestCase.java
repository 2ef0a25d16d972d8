package com.velbevo.cognicare.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.services.Catalogue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in as the app stores it, the main screen with its home feed, the feed's cards and their likes. */
public abstract class HomeTestCase extends AppTestCase {

    /** The main screen as the app opens it, once its home feed has arrived. */
    static BaseActivity openHome() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The feed arrives after setup, so wait until the list exists and has its adapter.
        idleUntil(() -> feed(activity) != null && feed(activity).getAdapter() != null);
        layOut(feed(activity));
        return activity;
    }

    static RecyclerView feed(BaseActivity activity) {
        // The view is null until the HOME fragment has created it, and then null is returned.
        // openHome's wait relies on this.
        View home = activity.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        return home == null ? null : (RecyclerView) home.findViewById(R.id.recyclerView);
    }

    /** Lays the list out tall enough that every card is bound. */
    static void layOut(RecyclerView list) {
        // At 1080 by 40000 px, the whole feed fits, so every card is a bound child and can be
        // found by title.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(40000, EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    /** The shown card whose title reads so (the list laid out anew: the window lays it out at screen size). */
    static View cardTitled(RecyclerView list, String title) {
        // Laid out again because the window may have laid the list out at screen size, leaving
        // later cards unbound.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        // On a miss, the message lists every shown title, with "-" for cards without one.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            shown.append(t == null ? "-" : t.getText()).append(" | ");
        }
        throw new AssertionError("No card titled " + title + " in " + shown);
    }

    /** Runs the Catalogue service for the next like the app started, as Android would. */
    static void runLike(boolean isLike) {
        Intent intent;
        // Skips services started without a likeTag, such as the resource-view Catalogue start. If
        // no like was started, the intent runs out to null and the test fails.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.hasExtra("likeTag"));
        // The default is the opposite value, so a missing isLike extra fails the check.
        assertEquals(isLike, intent.getBooleanExtra("isLike", !isLike));
        Robolectric.buildIntentService(Catalogue.class, intent).create().handleIntent();
    }

    /** Until the stand-in holds the user's likes (the Catalogue's requests run in the background). */
    static void waitForLikes(String userId, int count) throws Exception {
        // Passes only when the user's entry holds exactly count likes. Fewer or more keeps the
        // wait going.
        idleUntil(() -> server.store.userActivity.containsKey(userId) && server.store.userActivity.get(userId).size() == count);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
