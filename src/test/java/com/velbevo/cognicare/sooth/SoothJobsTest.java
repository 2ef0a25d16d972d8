/*
 * End-to-end Robolectric tests of the Soothe flows: the preference tour, the Soothe tab's menu,
 * the personalised slideshow with its mood check-ins, a theme slideshow, and the About and upload
 * pages. Screens are started the way their callers start them, chiefly with the "parent" extra
 * that SoothCommonActivity reads to pick its page. Tests click through views and drain the main
 * looper after each step. Where a step waits for a network reply, they wait on a condition
 * instead. Reports handed to the Catalogue service are run with runStartedServices, and the test
 * then reads the app's API to confirm that likes, views and check-ins were stored.
 */
package com.velbevo.cognicare.sooth;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.SoothCommonActivity;
import com.velbevo.cognicare.activities.SoothPreferenceActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.EndingMoodAssesmentFragment;
import com.velbevo.cognicare.fragments.SoothImageSlideshowFragment;
import com.velbevo.cognicare.fragments.SoothThemeFragment;
import com.velbevo.cognicare.models.SoothMoodAssesmentInfo;
import com.velbevo.cognicare.models.SoothPreferenceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per Soothe job, each against the stand-in, started as its caller starts it. */
public class SoothJobsTest extends SoothTestBase {

    /**
     * The "parent" extra chooses which page SoothCommonActivity shows first.
     */
    private static SoothCommonActivity openSoothe(String parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoothCommonActivity.class).putExtra("parent", parent);
        return Robolectric.buildActivity(SoothCommonActivity.class, intent).setup().get();
    }

    /**
     * This throws if the id is absent or the view is not a TextView, so a missing view fails the
     * test at once.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 1: welcome page, like the first preference image, page to the end, thanks dialog, back to the tab. */
    @Test
    public void preferenceTourRecordsLikesAndViewsThenReturnsToSootheTab() throws Exception {
        signIn(null);
        // The first-launch flag is cleared before the activity opens. The check after the welcome
        // page finds it set again, which shows the activity set it.
        StorageManager.setFirstTimeSoothLaunch(false);
        // A one-element array lets the anonymous receiver hand its result back to the test method.
        final boolean[] sootheTab = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An "action" extra of false on the "tigger_home" broadcast means returning to the
                // Soothe tab. A missing extra defaults to true and is recorded as not returning.
                sootheTab[0] = !intent.getBooleanExtra("action", true);
            }
        }, new IntentFilter("tigger_home"));
        final SoothPreferenceActivity a = Robolectric.buildActivity(SoothPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SoothPreferenceActivity.class)).setup().get();
        idleUntil(() -> a.findViewById(R.id.welcomeTitle) != null);
        assertEquals("Welcome to Project Soothe", text(a, R.id.welcomeTitle));
        assertTrue(StorageManager.isFirstTimeSoothLaunch());

        a.findViewById(R.id.nextBtn).performClick();
        idleUntil(() -> a.findViewById(R.id.likebtn) != null);
        a.findViewById(R.id.likebtn).performClick();
        ViewPager pager = a.findViewById(R.id.viewPager);
        int images = pager.getAdapter().getCount();
        // One right-nav click per image pages past the last one. For example, with N images, N−1
        // clicks reach the last image and the Nth opens the thanks dialog. The looper is drained
        // after each click so each page change settles.
        for (int i = 0; i < images; i++) {
            a.findViewById(R.id.right_nav).performClick();
            shadowOf(a.getMainLooper()).idle();
        }
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.sooth_pre_thanks_share_msg),
                ((TextView) thanks.findViewById(R.id.title)).getText().toString());
        // Submitting the dialog finishes the activity. Once the looper runs, the receiver has seen
        // the return to the Soothe tab.
        thanks.findViewById(R.id.summit).performClick();
        assertTrue(a.isFinishing());
        shadowOf(a.getMainLooper()).idle();
        assertTrue(sootheTab[0]);

        runStartedServices();
        // The stored preferences are polled until the first image is liked, the last is viewed and
        // the second is not liked, which shows the like went only to the image it was given.
        idleUntil(() -> {
            List<SoothPreferenceInfo.Preference> p = api().getSoothPreferenceAPI().execute().body().getPreference();
            return p.get(0).getLike() && p.get(images - 1).isViewed() && !p.get(1).getLike();
        });
    }

    /** Job 2: the Soothe tab's menu opens SoothCommonActivity with each option's "parent". */
    @Test
    public void sootheMenuOpensEachOption() {
        SoothTabHostActivity host = Robolectric.buildActivity(SoothTabHostActivity.class).setup().get();
        assertEquals("Soothe", host.title);
        assertEquals("SOOTH", host.tag);
        RecyclerView menu = host.findViewById(R.id.recyclerView);
        // The parent strings must match exactly, including "ImageUplaod", because
        // SoothCommonActivity selects its page by that value.
        String[] parents = {"Personalised slideshow", "Themes", "ImageUplaod", "About"};
        assertEquals(parents.length, count(menu));
        for (int i = 0; i < parents.length; i++) {
            // Each click starts one activity, read with getNextStartedActivity so the intents are
            // checked in menu order.
            clickItem(menu, i);
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(SoothCommonActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(parents[i], started.getStringExtra("parent"));
        }
    }

    /** Job 3: two starting moods, the personalised slideshow (paged), a like, the ending check-in. */
    @Test
    public void personalisedSlideshowWithMoodCheckIns() throws Exception {
        signIn(null);
        final SoothCommonActivity a = openSoothe("Personalised slideshow");
        a.findViewById(R.id.startbtn).performClick();
        final RecyclerView moods = a.findViewById(R.id.recyclerView1);
        // Start opens the starting check-in, and its six moods arrive from the server before any
        // can be clicked.
        idleUntil(() -> count(moods) == 6);
        // Two moods are picked, then Done replaces the check-in with the slideshow fragment tagged
        // "SLIDESHOW".
        clickItem(moods, 0);
        clickItem(moods, 1);
        a.findViewById(R.id.done).performClick();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("SLIDESHOW") instanceof SoothImageSlideshowFragment);
        shadowOf(a.getMainLooper()).idle();
        assertEquals("Personalised slideshow", text(a, R.id.mtitle));
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        final ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(10, pager.getAdapter().getCount());

        // The id of the second image on the first page is read before paging, because one
        // right-nav step brings that image up for the like.
        final String liked = api().getUserSlideShowAPI(10, 0, "").execute().body().get(1).getId();
        a.findViewById(R.id.right_nav).performClick();
        a.findViewById(R.id.likebtn).performClick();
        // Paging is capped at 20 clicks and stops once the right arrow is gone. From index 8 on,
        // the test waits for the adapter to grow from 10 to 16 images before going further.
        for (int i = 0; i < 20 && a.findViewById(R.id.right_nav) != null; i++) {
            a.findViewById(R.id.right_nav).performClick();
            shadowOf(a.getMainLooper()).idle();
            if (pager.getCurrentItem() >= 8) idleUntil(() -> pager.getAdapter().getCount() == 16);
        }
        // Past the last image, the ending check-in fragment takes over the screen.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("ENDMOODASSESMENT") instanceof EndingMoodAssesmentFragment);

        final RecyclerView endMoods = a.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(endMoods) == 6);
        // The ending check-in gets mood position 5, influence option 4 with its free text, and the
        // alone choice. The wait is for a showing dialog with a submit button.
        clickItem(endMoods, 5);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(4);
        shadowOf(a.getMainLooper()).idle();
        ((TextView) a.findViewById(R.id.txtOther)).setText("Quiet time");
        a.findViewById(R.id.aloneRB).performClick();
        a.findViewById(R.id.done).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.summit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.summit).performClick();
        assertTrue(a.isFinishing());

        runStartedServices();
        // After the reports run, the liked image must come first in the personalised order and be
        // marked both liked and viewed.
        idleUntil(() -> {
            SoothPreferenceInfo.Preference first = api().getUserSlideShowAPI(10, 0, "").execute().body().get(0);
            return first.getLike() && first.isViewed() && first.getId().equals(liked);
        });
    }

    /** Job 4: the themes, a theme's images, the check-ins, the theme's closing message, back to the list. */
    @Test
    public void themeSlideshowReturnsToThemes() throws Exception {
        signIn(null);
        // lastWaterImage leaves the Water slideshow on the last of its 4 images, so one more click
        // opens the ending check-in under the fragment tag "Water".
        final SoothCommonActivity a = lastWaterImage();
        assertEquals("Water", text(a, R.id.mtitle));
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        a.findViewById(R.id.right_nav).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("Water") instanceof EndingMoodAssesmentFragment);

        final RecyclerView endMoods = a.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(endMoods) == 6);
        clickItem(endMoods, 1);
        a.findViewById(R.id.done).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.summit) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // The closing dialog shows the theme's own message, not the general thanks.
        assertTrue(((TextView) done.findViewById(R.id.title)).getText().toString().startsWith("Much like living near the beach"));
        done.findViewById(R.id.summit).performClick();
        shadowOf(a.getMainLooper()).idle();
        // Unlike the personalised slideshow, submitting here keeps the activity open and returns
        // to the themes list.
        assertFalse(a.isFinishing());
        assertEquals("Explore themes", text(a, R.id.mtitle));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("Themes") instanceof SoothThemeFragment);
    }

    /** Job 4's closing check-in: tapping the chosen mood again keeps the option picked and the text typed. */
    @Test
    public void closingCheckInKeepsItsAnswerWhenTheChosenMoodIsTappedAgain() throws Exception {
        signIn(null);
        final SoothCommonActivity a = lastWaterImage();
        a.findViewById(R.id.right_nav).performClick();
        shadowOf(a.getMainLooper()).idle();

        final RecyclerView endMoods = a.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(endMoods) == 6);
        // Mood 4 is chosen, influence 4 and the text are set, and then mood 4 is tapped again.
        // That second tap on the same mood must not reset the option or the text.
        clickItem(endMoods, 4);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(4);
        shadowOf(a.getMainLooper()).idle();
        ((TextView) a.findViewById(R.id.txtOther)).setText("Quiet time");
        clickItem(endMoods, 4);
        a.findViewById(R.id.done).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.summit) != null);

        // The check-in's id comes from the fragment's "id" argument, and the stored check-in is
        // read back through the image-view call.
        String checkIn = a.getSupportFragmentManager().findFragmentByTag("Water").getArguments().getString("id");
        SoothMoodAssesmentInfo.EndingMood stored = api().putSoothImageViewAPI(checkIn, "5c0000000000000000005209")
                .execute().body().getEndingMood();
        // The mood at position 4 is stored with value "5", since mood values are one more than
        // their list position. The influence keeps the spinner index, "4".
        assertEquals("5", stored.getMoodValue());
        assertEquals("4", stored.getInfluenceValue());
        assertEquals("Quiet time", stored.getMessage());
    }

    /** Job 5: the About page (Close finishes) and the upload information page (Home finishes). */
    @Test
    public void aboutAndUploadPages() {
        // Neither page requires sign-in, and each is left with a single button that finishes the
        // activity.
        SoothCommonActivity about = openSoothe("About");
        assertEquals("About Project Soothe", text(about, R.id.mtitle));
        assertTrue(text(about, R.id.aboutText).startsWith("Project Soothe is a collection of calming pictures"));
        about.findViewById(R.id.closeBtn).performClick();
        assertTrue(about.isFinishing());

        SoothCommonActivity upload = openSoothe("ImageUplaod");
        assertEquals("Upload images", text(upload, R.id.mtitle));
        assertNotNull(upload.findViewById(R.id.uploadText));
        upload.findViewById(R.id.homeBtn).performClick();
        assertTrue(upload.isFinishing());
    }
}
