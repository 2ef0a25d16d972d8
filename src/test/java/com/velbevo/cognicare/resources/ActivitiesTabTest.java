/*
 * Tests the Activities tab of the main screen. In it, a category list becomes a therapy list
 * inside the same fragment, and back returns to the categories. Picking a therapy starts the
 * therapy screen. Its Intent is then used to build that screen, whose pager tabs list a therapy's
 * resources and services. Opening a resource starts the Catalogue service with the item's tag and
 * id as well as the detail screen. A further test recreates the therapy screen and checks it loads
 * its title again.
 */
package com.velbevo.cognicare.resources;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.activities.TherapyDescActivity;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.more.MainScreenTestCase;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivitiesTabTest extends MainScreenTestCase {

    /**
     * Looks up the fragment tagged ACTIVITIES and its list on each call instead of keeping a
     * reference, so each check reads the view showing at that moment.
     */
    private static RecyclerView grid(BaseActivity main) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("ACTIVITIES").getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void categoriesLeadToATherapyWhoseTabsOpenItsResources() throws Exception {
        BaseActivity main = openMain();
        tab(main, R.id.navigation_activities);
        // The tab first shows the categories, with no back button.
        idleUntil(() -> rowTitles(grid(main)).equals(Arrays.asList("Music", "Relaxation")));
        View back = main.findViewById(R.id.backBtn);
        assertEquals(View.GONE, back.getVisibility());

        // Tapping a category swaps the list to that category's therapies in the same list, sets
        // the toolbar title and shows the back button.
        tapRow(grid(main), "Music");
        idleUntil(() -> rowTitles(grid(main)).equals(Arrays.asList("Singing together", "Moving to music")));
        assertEquals("Music", text(main.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(View.VISIBLE, back.getVisibility());
        tapRow(grid(main), "Singing together");
        Intent therapy = started(TherapyDescActivity.class);

        // Back on the main screen moves from therapies back to categories without leaving the
        // activity.
        main.onBackPressed();
        idleUntil(() -> rowTitles(grid(main)).equals(Arrays.asList("Music", "Relaxation")));
        assertEquals(View.GONE, back.getVisibility());

        // The recorded Intent is used to build the therapy screen, as the system would start it.
        TherapyDescActivity desc = Robolectric.buildActivity(TherapyDescActivity.class, therapy).setup().get();
        idleUntil(() -> "Singing together".equals(text(desc.findViewById(android.R.id.content), R.id.title)));
        TabLayout tabs = (TabLayout) desc.findViewById(R.id.tabLayout);
        assertEquals("Services", tabs.getTabAt(2).getText());
        ViewPager pager = (ViewPager) desc.findViewById(R.id.viewPager);
        // The pager's first child is the About page, whose list holds the therapy's resources.
        RecyclerView about = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView);
        tapRow(about, "Living well with dementia");
        // Opening a resource starts the Catalogue service tagged resource with that resource's id,
        // before the detail screen opens.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Catalogue.class.getName(), view.getComponent().getClassName());
        assertEquals("resource", view.getStringExtra("tag"));
        Intent detail = started(ResourceDetailActivity.class);
        ResourceListInfo.Data data = (ResourceListInfo.Data) detail.getSerializableExtra("object");
        // The service's item id must match the id of the object handed to the detail screen.
        assertEquals(view.getStringExtra("itemId"), data.getId());
        assertEquals("youtube", data.getDetailsType());

        // Selecting the third tab lets the pager create the services page. Idling the looper runs
        // that work before the fragments are searched.
        tabs.getTabAt(2).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TherapyDescActivity.ServiceFragment services = null;
        for (Fragment f : desc.getSupportFragmentManager().getFragments()) {
            if (f instanceof TherapyDescActivity.ServiceFragment) services = (TherapyDescActivity.ServiceFragment) f;
        }
        // The last matching ServiceFragment found is the one whose list is checked.
        assertEquals(Arrays.asList("Alzheimer Scotland"), rowTitles((RecyclerView) services.getView().findViewById(R.id.recyclerView)));
    }

    @Test
    public void aTherapyScreenSurvivesRotation() throws Exception {
        BaseActivity main = openMain();
        tab(main, R.id.navigation_activities);
        idleUntil(() -> rowTitles(grid(main)).contains("Music"));
        tapRow(grid(main), "Music");
        idleUntil(() -> rowTitles(grid(main)).contains("Singing together"));
        tapRow(grid(main), "Singing together");
        Intent therapy = started(TherapyDescActivity.class);

        // The controller is kept so the same screen can be recreated later.
        ActivityController<TherapyDescActivity> screen = Robolectric.buildActivity(TherapyDescActivity.class, therapy).setup();
        idleUntil(() -> "Singing together".equals(text(screen.get().findViewById(android.R.id.content), R.id.title)));
        // recreate() destroys the activity and builds a new one with its saved state, so the title
        // must load again in the new instance.
        screen.recreate(); // as a rotation does
        idleUntil(() -> "Singing together".equals(text(screen.get().findViewById(android.R.id.content), R.id.title)));
    }
}
