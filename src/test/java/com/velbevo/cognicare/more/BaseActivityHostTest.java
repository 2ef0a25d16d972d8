/*
 * Checks how the main screen hosts the Soothe tab. The test first opens the Activities tab's Music
 * subcategory. With the first-launch flag false, tapping Soothe starts the preferences screen and
 * leaves Activities visible. With the flag true, the screen shows SoothFragment under its own
 * title, and the back button then does not finish the activity.
 */
package com.velbevo.cognicare.more;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.SoothPreferenceActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.SoothFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseActivityHostTest extends MainScreenTestCase {

    @Test
    public void sootheOpensItsPreferencesFirstThenHostsSootheWhoseBackKeepsTheApp() throws Exception {
        StorageManager.init(RuntimeEnvironment.getApplication());
        // The flag is stored before the screen opens, so the first Soothe tap below sees it as
        // false.
        StorageManager.setFirstTimeSoothLaunch(false);
        BaseActivity main = openMain();
        tab(main, R.id.navigation_activities);
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.recyclerView);
        idleUntil(() -> rowTitles(categories).contains("Music"));
        tapRow(categories, "Music");
        // The back button becomes visible only once the subcategory is showing.
        idleUntil(() -> main.findViewById(R.id.backBtn).getVisibility() == View.VISIBLE);

        tab(main, R.id.navigation_soothe);
        started(SoothPreferenceActivity.class);
        // With the flag false, the host switches no fragment; only the preferences screen is
        // started.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ACTIVITIES").isVisible());

        // Changing the stored flag is enough to change what the next Soothe tap does.
        StorageManager.setFirstTimeSoothLaunch(true);
        tab(main, R.id.navigation_soothe);
        Fragment soothe = main.getSupportFragmentManager().findFragmentByTag("SOOTH");
        assertTrue(soothe instanceof SoothFragment && soothe.isVisible());
        assertEquals(main.getString(R.string.title_soothe), text(main.getWindow().getDecorView(), R.id.toolbar_title));

        // Back from Soothe leaves the app running instead of finishing the main screen.
        main.findViewById(R.id.backBtn).performClick();
        assertFalse(main.isFinishing());
    }
}
