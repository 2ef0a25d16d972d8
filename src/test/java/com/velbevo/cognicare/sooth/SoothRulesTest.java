/*
 * Checks the rules the Soothe flows depend on: the limit on starting moods, failed or abandoned
 * requests, the influence options each ending mood brings, and slideshow paging and ordering. For
 * abandoned requests, the tap is made under goOffline and the previous ProxySelector is restored
 * afterwards. leave then backs out of any progress dialog, swaps out the container's fragment and
 * gives the late reply time to arrive. Such tests pass only if no toast and no slideshow fragment
 * follow. The remaining tests call ReUseComponets or the app's API directly to check what the
 * server receives and returns.
 */
package com.velbevo.cognicare.sooth;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.SoothCommonActivity;
import com.velbevo.cognicare.adapters.SoothInitialMoodAdapter;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.InitialMoodInfo;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SoothImageSlideshowListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the Soothe jobs rest on: starting moods, ending-mood options, slideshow paging and order. */
public class SoothRulesTest extends SoothTestBase {

    private static SoothCommonActivity personalised() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoothCommonActivity.class)
                .putExtra("parent", "Personalised slideshow");
        return Robolectric.buildActivity(SoothCommonActivity.class, intent).setup().get();
    }

    /**
     * A tap made while the phone has no connection (every connection the app opens is refused); then
     * the user presses Back and goes to another screen before the failure comes in.
     */
    private static void tapOfflineAndLeave(SoothCommonActivity a, Runnable tap) throws Exception {
        // goOffline returns the previous default ProxySelector. The finally block restores it even
        // if the tap throws, so later steps and tests are online again.
        ProxySelector online = goOffline();
        try {
            tap.run();
        } finally {
            ProxySelector.setDefault(online);
        }
        leave(a);
    }

    /** The user presses Back and goes to another screen before the reply comes in. */
    private static void leave(SoothCommonActivity a) throws Exception {
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Back cancels the progress dialog if one is showing. The container's fragment is then
        // replaced with an empty Fragment, committed immediately, so the requesting screen is
        // detached before the reply lands.
        if (spinner != null) spinner.onBackPressed();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).commitNow();
        // Half a second lets a late reply or failure arrive on its background thread before the
        // looper runs the callbacks it posted.
        Thread.sleep(500);
        shadowOf(a.getMainLooper()).idle();
    }

    private static List<Integer> selected(RecyclerView moods) {
        List<Integer> values = new ArrayList<>();
        // Mood values are collected in the order getSelected returns them, and the tests compare
        // that order.
        for (InitialMoodInfo.Moods m : ((SoothInitialMoodAdapter) moods.getAdapter()).getSelected()) values.add(m.getValue());
        return values;
    }

    @Test
    public void atMostTwoStartingMoods() throws Exception {
        signIn(null);
        SoothCommonActivity a = personalised();
        a.findViewById(R.id.startbtn).performClick();
        final RecyclerView moods = a.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(moods) == 6);
        // A third pick drops the earliest one, so positions 0, 1 and 2 leave values [2, 3], each
        // value being its position plus one. Tapping a selected mood again deselects it.
        clickItem(moods, 0);
        clickItem(moods, 1);
        clickItem(moods, 2);
        assertEquals("[2, 3]", selected(moods).toString());
        clickItem(moods, 2);
        assertEquals("[2]", selected(moods).toString());

        // The server itself rejects three starting moods with HTTP 400, regardless of the screen.
        JsonObject three = new JsonObject();
        JsonArray values = new JsonArray();
        values.add(1);
        values.add(2);
        values.add(3);
        three.add("initialMood", values);
        assertEquals(400, api().postSoothInitialMoodData(three).execute().code());
    }

    @Test
    public void doneAfterFailedMoodLoadStaysOnTheCheckIn() throws Exception {
        // A session the stand-in no longer knows: it refuses the moods (401) and then the check-in.
        StorageManager.setStringSharedPref("Authorization", "expired-session");
        SoothCommonActivity a = personalised();
        a.findViewById(R.id.startbtn).performClick();
        // Fixed sleeps are used because no success appears on screen to wait for. The looper then
        // runs whatever the failed replies posted.
        Thread.sleep(500);
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.done).performClick();
        Thread.sleep(500);
        shadowOf(a.getMainLooper()).idle();
        // Done must not open the slideshow, and the check-in layout stays visible.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("SLIDESHOW"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout2).getVisibility());
    }

    @Test
    public void startingCheckInLeftBeforeItsReplyComesInShowsNothing() throws Exception {
        signIn(null);
        final SoothCommonActivity loading = personalised();
        tapOfflineAndLeave(loading, () -> loading.findViewById(R.id.startbtn).performClick());

        // The storing step runs twice: once failing offline, and once succeeding but abandoned
        // before its reply. Neither run may add the slideshow.
        for (boolean offline : new boolean[]{true, false}) {
            final SoothCommonActivity storing = personalised();
            storing.findViewById(R.id.startbtn).performClick();
            final RecyclerView moods = storing.findViewById(R.id.recyclerView1);
            idleUntil(() -> count(moods) == 6);
            clickItem(moods, 0);
            if (offline) {
                tapOfflineAndLeave(storing, () -> storing.findViewById(R.id.done).performClick());
            } else {
                storing.findViewById(R.id.done).performClick();
                leave(storing);
                assertNull(storing.getSupportFragmentManager().findFragmentByTag("SLIDESHOW"));
            }
        }

        // A single check covers all three abandoned screens: none may show a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void closingCheckInLeftBeforeItsRequestFailsShowsNoMessage() throws Exception {
        signIn(null);
        final SoothCommonActivity loading = lastWaterImage();
        tapOfflineAndLeave(loading, () -> {
            loading.findViewById(R.id.right_nav).performClick();
            // Pending transactions are run inside the offline window so the ending check-in's mood
            // request starts while connections fail.
            loading.getSupportFragmentManager().executePendingTransactions();
        });

        // A second activity loads its moods online, then sends the check-in offline and leaves.
        final SoothCommonActivity sending = lastWaterImage();
        sending.findViewById(R.id.right_nav).performClick();
        shadowOf(sending.getMainLooper()).idle();
        final RecyclerView moods = sending.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(moods) == 6);
        clickItem(moods, 1);
        tapOfflineAndLeave(sending, () -> sending.findViewById(R.id.done).performClick());

        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void endingMoodChoosesTheInfluenceOptions() throws Exception {
        signIn(null);
        final SoothCommonActivity a = personalised();
        // Calling the interaction callback directly opens the ending check-in without paging
        // through a slideshow.
        a.onImageSlideshowFragmentInteraction("ENDMOODASSESMENT");
        shadowOf(a.getMainLooper()).idle();
        final RecyclerView moods = a.findViewById(R.id.recyclerView1);
        idleUntil(() -> count(moods) == 6);
        Spinner spinner = a.findViewById(R.id.spinner);

        // Mood positions 3 and 4 each fill the spinner with a different option set. The spinner
        // holds 5 options, and only index 4 shows the free-text field, which is hidden again when
        // another option is chosen.
        clickItem(moods, 3);
        assertEquals("The pictures were not for me", ((DefaultInfo) spinner.getAdapter().getItem(1)).getTitle());
        clickItem(moods, 4);
        assertEquals("The pictures", ((DefaultInfo) spinner.getAdapter().getItem(1)).getTitle());
        assertEquals(5, spinner.getAdapter().getCount());
        spinner.setSelection(4);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtOther).getVisibility());
        spinner.setSelection(2);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.txtOther).getVisibility());
    }

    /** The app's paging calls: skip and limit reach the stand-in in their places, the total in x-total-count. */
    @Test
    public void slideshowPagesBySkipAndLimit() throws Exception {
        signIn(null);
        final List<String> totals = new ArrayList<>();
        final List<List<SoothPreferenceInfo.Preference>> pages = new ArrayList<>();
        SoothImageSlideshowListener listener = new SoothImageSlideshowListener() {
            @Override
            public void showImageSlideShowResult(int code, String total, List<SoothPreferenceInfo.Preference> slideshow) {
                totals.add(total);
                pages.add(slideshow);
            }

            @Override
            public void showError(Throwable e) {
                totals.add("error");
            }
        };
        // ReUseComponets takes skip first and limit second. With 16 images in all, skipping 12
        // with a limit of 5 returns the last 4, and the total comes back as "16".
        new ReUseComponets(listener).getSoothImageSlideShowData(12, 5, "");
        idleUntil(() -> totals.size() == 1);
        assertEquals("16", totals.get(0));
        assertEquals(4, pages.get(0).size());

        // For the Water theme, a skip of 1 and a limit of 2 return 2 of its 4 images, starting
        // after the skipped one.
        new ReUseComponets(listener).getSoothImageSlideShowByTheme(WATER, 1, 2, "");
        idleUntil(() -> totals.size() == 2);
        assertEquals("4", totals.get(1));
        assertEquals(2, pages.get(1).size());
        assertEquals("5c0000000000000000005210", pages.get(1).get(0).getId());
    }

    /** Liked images and their theme come first in the personalised slideshow, disliked ones last. */
    @Test
    public void personalisedOrderFollowsLikesAndDislikes() throws Exception {
        signIn(null);
        // After one like and one dislike, the liked image is first and another image of its theme
        // second. The disliked image comes last, at index 15 of 16. A "landscape" filter returns 2
        // images.
        api().putSoothImageLikeAPI("preference", "5c0000000000000000005213").execute();
        api().putSoothImageDislikeAPI("5c0000000000000000005202").execute();
        List<SoothPreferenceInfo.Preference> order = api().getUserSlideShowAPI(20, 0, "").execute().body();
        assertEquals("5c0000000000000000005213", order.get(0).getId());
        assertEquals("5c0000000000000000005214", order.get(1).getId());
        assertEquals("5c0000000000000000005202", order.get(15).getId());
        assertEquals(2, api().getUserSlideShowAPI(20, 0, "landscape").execute().body().size());
    }
}
