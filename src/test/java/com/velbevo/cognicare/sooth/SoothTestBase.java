/*
 * Shared helpers for the Soothe tests. They build the app's API client for server-side checks, run
 * the Catalogue reports that screens started, click and count RecyclerView items, and bring the
 * Water theme slideshow to its last image. Tests use these after signing in and opening screens,
 * then read results back through api().
 */
package com.velbevo.cognicare.sooth;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.SoothCommonActivity;
import com.velbevo.cognicare.fragments.SoothImageSlideshowFragment;
import com.velbevo.cognicare.network.ServiceFactory;
import com.velbevo.cognicare.network.WebAPIInterface;
import com.velbevo.cognicare.services.Catalogue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Soothe tests: sign-in as the app stores it, the app's API for checks, and the Catalogue reports. */
public abstract class SoothTestBase extends AppTestCase {

    /**
     * The Water theme's id, passed to the theme slideshow request.
     */
    static final String WATER = "5c0000000000000000005103";

    /**
     * A new client is built on each call from the same factory the app uses, so checks reach the
     * same server as the screens.
     */
    static WebAPIInterface api() {
        return ServiceFactory.createRetrofitService(WebAPIInterface.class);
    }

    /** Runs the Catalogue reports the screens started, as Android would. */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the queue of started services, running only Catalogue intents and skipping
        // others. startCommand(0, 1) passes the intent through onStartCommand with flags 0 and
        // start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (Catalogue.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(Catalogue.class, intent).create().startCommand(0, 1);
            }
        }
    }

    static void clickItem(RecyclerView recyclerView, int position) {
        // This throws if the position has no view holder yet, so callers first wait for the
        // adapter to load.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int count(RecyclerView recyclerView) {
        // A missing adapter counts as zero, which lets count-based waits run before the list is
        // loaded.
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    /** The Water theme's slideshow on its last image: the next tap opens the closing check-in. */
    static SoothCommonActivity lastWaterImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoothCommonActivity.class).putExtra("parent", "Themes");
        final SoothCommonActivity a = Robolectric.buildActivity(SoothCommonActivity.class, intent).setup().get();
        final RecyclerView themes = a.findViewById(R.id.recyclerView);
        idleUntil(() -> count(themes) == 4);
        // Position 2 of the four themes opens the theme that later shows the "Water" title and
        // fragment tag.
        clickItem(themes, 2);
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.startbtn).performClick();
        final RecyclerView moods = a.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(moods) == 6);
        // Skip bypasses the starting check-in once its moods have loaded.
        a.findViewById(R.id.skip).performClick();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("Water") instanceof SoothImageSlideshowFragment);
        shadowOf(a.getMainLooper()).idle();
        // Three right-nav clicks go from the first to the fourth image, the last of the theme's 4.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.right_nav).performClick();
        shadowOf(a.getMainLooper()).idle();
        return a;
    }
}
