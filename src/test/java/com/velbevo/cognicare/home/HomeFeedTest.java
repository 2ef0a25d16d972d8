/*
 * Drives the home feed under Robolectric. Most tests sign in a caregiver with country code GB,
 * open the home screen, click cards found by their title, and check the intents, services, dialogs
 * and like counts that follow. The HomeTestCase helpers are used as given. reload sends the
 * update_homefeed local broadcast and waits for the list to get a new adapter, which is how a test
 * sees changes the server already holds. The tests cover card destinations, the local-services
 * search and its kept category, likes by a user and by a signed-out device, the feedback card, the
 * terms dialog and the coach mark.
 */
package com.velbevo.cognicare.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AlissActivity;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.CreateUserPatientActivity;
import com.velbevo.cognicare.activities.DailyTipActivity;
import com.velbevo.cognicare.activities.HomeFeedShopDetailActivity;
import com.velbevo.cognicare.activities.LiveEventDetailActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.activities.SoothPreferenceActivity;
import com.velbevo.cognicare.activities.TherapyDescActivity;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.HomeFeedAdapter;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends HomeTestCase {

    /**
     * getNextStartedActivity takes the oldest unread intent off Robolectric's queue. Each call
     * therefore checks the screen started by this click, provided earlier intents were already
     * read.
     */
    private static Intent open(BaseActivity home, String title, Class<?> screen) {
        cardTitled(feed(home), title).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachCardOpensItsScreen() throws Exception {
        // The country code is both stored on the device and sent with the account, so the feed is
        // built for that country.
        signIn("GB");
        BaseActivity home = openHome();
        Application app = RuntimeEnvironment.getApplication();

        Intent resource = open(home, "What is dementia?", ResourceDetailActivity.class);
        assertEquals("Resource", resource.getStringExtra("parent"));
        assertEquals("What is dementia?", ((ResourceListInfo.Data) resource.getSerializableExtra("object")).getTitle());
        // Opening a resource also starts the Catalogue service tagged "resource". It is read from
        // the application's started-service queue, not the activity's.
        Intent viewed = shadowOf(app).getNextStartedService();
        assertEquals(Catalogue.class.getName(), viewed.getComponent().getClassName());
        assertEquals("resource", viewed.getStringExtra("tag"));

        assertEquals("Keep a daily routine", open(home, "Keep a daily routine", DailyTipActivity.class).getStringExtra("title"));
        Intent shop = open(home, "Digital day clock, 8 inch", HomeFeedShopDetailActivity.class);
        // The shop screen gets the item's id twice, inside the serialized feed object and as the
        // "Id" extra, and the two must match.
        assertEquals(((NewHomefeedInfo) shop.getSerializableExtra("object")).getShopItem().getId(), shop.getStringExtra("Id"));
        Intent event = open(home, "Living Well with Dementia: Carers' Workshop", LiveEventDetailActivity.class);
        assertEquals("LiveEvent", event.getStringExtra("parent"));
        assertEquals("12 Marsham Street", ((LiveEventInfo) event.getSerializableExtra("object")).getVenue().getAddress());
        // Only checks that an "Id" extra is present, whatever its value.
        assertNotEquals(null, open(home, "Singing together", TherapyDescActivity.class).getStringExtra("Id"));
        assertEquals("Home", open(home, "Complete your profile", CreateUserPatientActivity.class).getStringExtra("parentActivity"));

        // Local services: a postal code typed, a category picked, then Search.
        View aliss = cardTitled(feed(home), "Find local services");
        ((EditText) aliss.findViewById(R.id.postal)).setText(" EH1 1AA ");
        // The surrounding spaces typed in the postal code are dropped before it is passed on. With
        // no category picked, the default title is used.
        aliss.findViewById(R.id.searchBtn).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(AlissActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("EH1 1AA", all.getStringExtra("postalcode"));
        assertEquals("ALISS", all.getStringExtra("title"));
        ((Spinner) aliss.findViewById(R.id.cspinner)).setSelection(1);
        // Lays the list out again after changing the selection and before Search is clicked.
        // Selection 1 yields the title "Dementia support".
        layOut(feed(home));
        aliss.findViewById(R.id.searchBtn).performClick();
        assertEquals("Dementia support", shadowOf(home).getNextStartedActivity().getStringExtra("title"));

        // Soothe: the first time, its preferences.
        StorageManager.setFirstTimeSoothLaunch(false);
        open(home, "Project Soothe", SoothPreferenceActivity.class);
    }

    @Test
    public void localServicesAreThoseOfTheCategoryPickedOnTheCard() throws Exception {
        signIn("GB");
        BaseActivity home = openHome();
        View aliss = cardTitled(feed(home), "Find local services");
        ((EditText) aliss.findViewById(R.id.postal)).setText("G2 4JR");
        ((Spinner) aliss.findViewById(R.id.cspinner)).setSelection(2);
        layOut(feed(home));
        aliss.findViewById(R.id.searchBtn).performClick();
        Intent carers = shadowOf(home).getNextStartedActivity();
        assertEquals("Carers", carers.getStringExtra("title"));

        // The screen is built from the intent the card produced, so it loads its own results. The
        // wait ends only when exactly one service is listed.
        RecyclerView services = (RecyclerView) Robolectric.buildActivity(AlissActivity.class, carers).setup().get()
                .findViewById(R.id.recyclerView);
        idleUntil(() -> services.getAdapter().getItemCount() == 1);
        assertEquals("Glasgow Carers Centre", text(services.findViewHolderForAdapterPosition(0).itemView, R.id.title));
    }

    @Test
    public void theLocalServicesCardKeepsThePickedCategoryWhenShownAgain() throws Exception {
        signIn("GB");
        BaseActivity home = openHome();
        View aliss = cardTitled(feed(home), "Find local services");
        // Records the adapter position because the card's view may be recycled by the scroll. It
        // is fetched again at the same position afterwards.
        int position = feed(home).getChildAdapterPosition(aliss);
        ((EditText) aliss.findViewById(R.id.postal)).setText("G2 4JR");
        ((Spinner) aliss.findViewById(R.id.cspinner)).setSelection(2);
        feed(home).scrollToPosition(0); // away, then back: the window lays the list out at screen size
        // Idling for a second lets the scroll and its layout pass run before the next scroll.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        feed(home).scrollToPosition(position);
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The holder at that position may now be a different view. Seeing "Carers" both in the
        // search title and in the spinner shows the category was kept with the card, not only in
        // the first view.
        View again = feed(home).findViewHolderForAdapterPosition(position).itemView;
        again.findViewById(R.id.searchBtn).performClick();
        assertEquals("Carers", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        assertEquals("Carers", text(((Spinner) again.findViewById(R.id.cspinner)).getSelectedView(), R.id.title));
    }

    /**
     * Waits for a different adapter object rather than different contents, because a reload
     * replaces the adapter. It then lays the list out so cards can be found by title.
     */
    private static void reload(BaseActivity home) throws Exception {
        RecyclerView.Adapter<?> before = feed(home).getAdapter();
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("update_homefeed").putExtra("action", true));
        idleUntil(() -> feed(home).getAdapter() != before);
        layOut(feed(home));
    }

    @Test
    public void aChangeMadeOnAnotherScreenReloadsTheFeed() throws Exception {
        // There is no sign-in here, so the feed is the one shown without an account.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity home = controller.get();
        idleUntil(() -> feed(home) != null && feed(home).getAdapter() != null);
        RecyclerView.Adapter<?> before = feed(home).getAdapter();
        controller.pause(); // another screen is on top and sends the broadcast, as NewLoginActivity does
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("update_homefeed").putExtra("action", true));
        // The broadcast is delivered while the screen is paused. The test only requires the new
        // adapter by the time the screen is resumed, whether the reload ran during the pause or on
        // resume.
        shadowOf(home.getMainLooper()).idle();
        controller.resume();
        idleUntil(() -> feed(home).getAdapter() != before);
    }

    @Test
    public void aReloadedFeedKeepsTheGapBetweenCards() throws Exception {
        signIn("GB");
        BaseActivity home = openHome();
        RecyclerView list = feed(home);
        // Measures the space between the first two cards from their bounds. Comparing it after a
        // reload fails the test if the reload adds extra spacing to the list.
        int gap = list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
        reload(home);
        assertEquals(gap, list.getChildAt(1).getTop() - list.getChildAt(0).getBottom());
    }

    /**
     * Reads the like-count text of the card with that title.
     */
    private static String likes(BaseActivity home, String title) {
        return text(cardTitled(feed(home), title), R.id.likecount);
    }

    @Test
    public void likesFromTheFeedATipAndAShopItemShowInTheFeed() throws Exception {
        String userId = signIn("GB").getId();
        BaseActivity home = openHome();
        // The count text switches between the plural "0 Likes" and the singular "1 Like".
        assertEquals("0 Likes", likes(home, "What is dementia?"));

        cardTitled(feed(home), "What is dementia?").findViewById(R.id.like).performClick();
        layOut(feed(home));
        assertEquals("1 Like", likes(home, "What is dementia?"));
        // Each tap is followed by runLike before the next screen opens, so the likes are sent one
        // at a time.
        runLike(true);
        Robolectric.buildActivity(DailyTipActivity.class, open(home, "Keep a daily routine", DailyTipActivity.class))
                .setup().get().findViewById(R.id.like).performClick();
        runLike(true);
        Robolectric.buildActivity(HomeFeedShopDetailActivity.class, open(home, "Digital day clock, 8 inch", HomeFeedShopDetailActivity.class))
                .setup().get().findViewById(R.id.like).performClick();
        runLike(true);
        // Waits for the server to hold three likes for this user before reloading, so the feed's
        // counts come from the server and not from the card's local state.
        waitForLikes(userId, 3);

        reload(home);
        assertEquals("1 Like", likes(home, "What is dementia?"));
        assertEquals("1 Like", likes(home, "Keep a daily routine"));
        assertEquals("1 Like", likes(home, "Digital day clock, 8 inch"));

        // Marked by this user, so a second tap takes the like off.
        cardTitled(feed(home), "What is dementia?").findViewById(R.id.like).performClick();
        // runLike(false) is used for the second tap, which removes the like.
        runLike(false);
        waitForLikes(userId, 2);
        reload(home);
        assertEquals("0 Likes", likes(home, "What is dementia?"));
    }

    @Test
    public void aSignedOutDevicesLikeIsKept() throws Exception {
        // With no sign-in, likes are recorded under "device:" followed by the tracker token of
        // this device's unique id.
        String device = "device:" + CommonUtils.getTrackerToken(StorageManager.getUniqueID());
        BaseActivity home = openHome();
        cardTitled(feed(home), "What is dementia?").findViewById(R.id.like).performClick();
        runLike(true);
        waitForLikes(device, 1);
        reload(home);
        assertEquals("1 Like", likes(home, "What is dementia?"));

        cardTitled(feed(home), "What is dementia?").findViewById(R.id.like).performClick(); // marked for the device
        runLike(false);
        waitForLikes(device, 0);
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog dialogWith(int id) {
        // Looks only at dialogs still showing and returns the first that contains the view, so
        // closed boxes from earlier steps are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void feedbackCardSendsStarsAndCommentThenGoes() throws Exception {
        signIn("GB");
        BaseActivity home = openHome();
        cardTitled(feed(home), "Enjoying CogniCare?").findViewById(R.id.yesBtn).performClick();
        Dialog feedback = dialogWith(R.id.simple_rating_bar);
        EditText comment = (EditText) feedback.findViewById(R.id.fbComment);

        // "Good" gives the comment message, and a longer comment without stars gives the star
        // message. The comment check therefore runs before the star check.
        comment.setText("Good");
        feedback.findViewById(R.id.summit).performClick();
        assertEquals(home.getString(R.string.msg_feedback_comment), ShadowToast.getTextOfLatestToast());
        comment.setText("Helps me plan my father's day");
        feedback.findViewById(R.id.summit).performClick();
        assertEquals(home.getString(R.string.msg_feedback_star_rating), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) feedback.findViewById(R.id.simple_rating_bar)).getChildAt(3).performClick();
        feedback.findViewById(R.id.summit).performClick();
        assertFalse(feedback.isShowing());

        // Waits for the next dialog that has a submit button, the thank-you box that opens after
        // sending.
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.summit) != null);
        RecyclerView.Adapter<?> before = feed(home).getAdapter();
        ShadowDialog.getLatestDialog().findViewById(R.id.summit).performClick(); // the thank-you box reloads the feed
        idleUntil(() -> feed(home).getAdapter() != before);
        layOut(feed(home));
        // Another card must still be present after the reload.
        cardTitled(feed(home), "Project Soothe");
        // No row of the reloaded feed may use the feedback card's view type.
        for (int i = 0; i < feed(home).getAdapter().getItemCount(); i++) {
            assertNotEquals(HomeFeedAdapter.FEEDBACK_TYPE, feed(home).getAdapter().getItemViewType(i));
        }
    }

    @Test
    public void termsAreAcceptedOnce() throws Exception {
        signIn("GB");
        openHome();
        // The terms dialog is the showing one that contains the checkbox.
        Dialog terms = dialogWith(R.id.checkBox);
        terms.findViewById(R.id.summit).performClick();
        assertTrue(terms.isShowing()); // not before the box is ticked
        terms.findViewById(R.id.checkBox).performClick();
        terms.findViewById(R.id.summit).performClick();
        assertFalse(terms.isShowing());
        // Waits until the acceptance is stored on the saved user detail before home opens a second
        // time.
        idleUntil(() -> StorageManager.getUserDetail().getCompliance() != null);

        openHome();
        // The second opening of home shows no terms dialog.
        assertNull(dialogWith(R.id.checkBox));
    }

    @Test
    public void searchCoachMarkShowsOnce() throws Exception {
        // The overlay shows on the first opening, hides when clicked, and stays hidden when home
        // opens again.
        View overlay = openHome().findViewById(R.id.bg_coachmarks);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        assertEquals(View.GONE, openHome().findViewById(R.id.bg_coachmarks).getVisibility());
    }
}
