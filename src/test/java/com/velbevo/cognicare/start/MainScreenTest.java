/*
 * Opens BaseActivity directly with a plain intent and checks that each bottom tab shows its
 * fragment by tag and sets the toolbar title, and that Soothe starts SoothPreferenceActivity
 * instead of switching fragments. It also checks how back behaves on the home feed and from
 * search. Each test builds the activity through mainScreen, which keeps the controller so the
 * @After method can pause, stop and destroy it.
 */
package com.velbevo.cognicare.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.SoothPreferenceActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the main screen's bottom navigation and back handling, opened as the tour's skip opens it. */
public class MainScreenTest extends AppTestCase {

    private ActivityController<BaseActivity> controller;

    /**
     * Every test must call this, because leave uses controller without checking it for null.
     */
    private BaseActivity mainScreen() {
        controller = Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)).setup();
        return controller.get();
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    private static void tap(BaseActivity screen, int tab) {
        screen.findViewById(tab).performClick();
        // Idling the main looper runs the fragment transactions and posted work the tap queued
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(BaseActivity screen, String tag) {
        Fragment shown = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is added but hidden, or whose view is not attached, counts as not shown.
        return shown != null && shown.isVisible();
    }

    private static String title(BaseActivity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void eachTabShowsItsScreenAndBackLeavesTheApp() {
        // The flag is set before the activity is built, so the Soothe tap below sees it.
        StorageManager.setFirstTimeSoothLaunch(false);
        BaseActivity screen = mainScreen();
        assertTrue(shows(screen, "HOME"));
        assertTrue(screen.findViewById(R.id.searchRL).isShown());

        tap(screen, R.id.navigation_activities);
        assertTrue(shows(screen, "ACTIVITIES"));
        assertEquals(screen.getString(R.string.title_activities), title(screen));
        // The search bar shows only on the home tab, as the home checks before and after confirm.
        assertFalse(screen.findViewById(R.id.searchRL).isShown());
        tap(screen, R.id.navigation_resource);
        assertTrue(shows(screen, "RESOURCE"));
        assertEquals(screen.getString(R.string.title_resource), title(screen));
        tap(screen, R.id.navigation_more);
        assertTrue(shows(screen, "MORE"));
        assertEquals(screen.getString(R.string.title_more), title(screen));
        // Soothe asks for the preferences first; the screen shown stays.
        tap(screen, R.id.navigation_soothe);
        assertEquals(SoothPreferenceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shows(screen, "MORE"));
        tap(screen, R.id.navigation_home);
        assertTrue(shows(screen, "HOME"));
        assertTrue(screen.findViewById(R.id.searchRL).isShown());

        // On the home tab, back finishes the activity; the next test shows that from search it
        // only returns home.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromSearchReturnsToTheHomeFeed() {
        BaseActivity screen = mainScreen();
        screen.findViewById(R.id.searchRL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen, "search"));

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen, "HOME"));
        assertTrue(screen.findViewById(R.id.searchRL).isShown());
        assertFalse(screen.isFinishing());
    }
}
