/*
 * Robolectric tests that drive the sign-in activity through its views: they type into fields,
 * click buttons, wait with idleUntil for the network reply, then check the started activity,
 * dialogs, toasts, field errors and the login state in StorageManager. The registered helper
 * creates an account through ReUseComponets before a test opens the screen, so sign-in tests start
 * from a known email and password. Several tests edit the server's stored user record after
 * registering, to make it unverified, role-less or failing. Helpers like signedInOn combine
 * typing, clicking and waiting so each test reads as one user path.
 */
package com.velbevo.cognicare.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.DemoScreen;
import com.velbevo.cognicare.activities.NewLoginActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: signing in by email, registering, resetting a password, skipping, and the rules they rest on. */
public class SignInTest extends AppTestCase {

    /**
     * The sign-up reply from the listener; it stays null until the callback runs, which is what
     * registered waits on.
     */
    private LoginInfo reply;

    /** Registers an account through the app's network layer, as SignUpFragment does. */
    private String registered(String password) throws Exception {
        // Eight characters of a random UUID give each test its own address, so registering never
        // collides with an account made by another test.
        String email = "carer" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        JsonObject body = new JsonObject();
        body.addProperty("firstName", "Carer");
        body.addProperty("emailId", email);
        body.addProperty("password", password);
        // Cleared before each call so the wait below ends on this registration's reply, not an
        // earlier one.
        reply = null;
        new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo loginInfo) {
                reply = loginInfo;
            }

            @Override
            public void showError(Throwable error) {
                // A network error is rethrown as an AssertionError rather than being ignored.
                throw new AssertionError(error);
            }
        }).asynCallSignUpData(body, "CogniCare", "Android");
        // The result code is ignored, so any reply, success or not, ends the wait.
        idleUntil(() -> reply != null);
        return email;
    }

    /** The sign-in screen as More's LOGIN button opens it. */
    private static NewLoginActivity signInScreen() {
        // setup() runs create, start and resume, so the views exist before a test calls
        // findViewById.
        return Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns what setError put on the field, or null; callers call toString on it, so a field
     * with no error fails the test there.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    private static String dialogText() {
        // Assumes the newest dialog has a standard android.R.id.message view; a dialog without one
        // would throw here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Signs in on the screen with the email and password, and returns the screen it opens. */
    private static Intent signedInOn(NewLoginActivity screen, String email, String password) throws Exception {
        type(screen, R.id.txtUserName, email);
        type(screen, R.id.txtPassword, password);
        screen.findViewById(R.id.login).performClick();
        // Waits for both a started activity and the sign-in screen finishing; peeking does not
        // consume the intent, so the next line still gets it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null && screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void signInByEmailShowsTheServersMessageThenTheDemoVideoOnceThenTheMainScreen() throws Exception {
        String email = registered("secret1");
        NewLoginActivity screen = signInScreen();
        type(screen, R.id.txtUserName, email);
        type(screen, R.id.txtPassword, "wrong");
        screen.findViewById(R.id.login).performClick();
        TextView errorMsg = screen.findViewById(R.id.error_msg);
        // The wrong password gets a reply from the server; the test waits until the inline message
        // is visible before reading it.
        idleUntil(() -> errorMsg.isShown());
        assertEquals("Incorrect password", errorMsg.getText().toString());

        // The same screen is reused for the correct password, so the earlier error does not block
        // a second attempt.
        Intent demo = signedInOn(screen, email, "secret1");
        assertEquals(DemoScreen.class.getName(), demo.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=jbD8cdJcw3E", demo.getStringExtra("Url"));
        assertTrue(StorageManager.isLoggedIn());
        assertEquals(email, StorageManager.getUserDetail().getEmailId());
        // The session token is also saved under the "Authorization" shared preference.
        assertEquals(StorageManager.getUserDetail().getToken(), StorageManager.getStringSharedPref("Authorization"));
        DemoScreen video = Robolectric.buildActivity(DemoScreen.class, demo).setup().get();
        // The first child of the player container is read as a TextView naming the video id.
        TextView player = (TextView) ((ViewGroup) video.findViewById(R.id.youtube_view)).getChildAt(0);
        assertEquals("YouTube video: jbD8cdJcw3E", player.getText().toString());
        video.findViewById(R.id.skip).performClick();
        assertEquals(BaseActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());

        // Logging out lets the same account sign in again; this time the demo is not shown and the
        // main screen opens directly.
        StorageManager.setLoggedIn(false);
        assertEquals(BaseActivity.class.getName(), signedInOn(signInScreen(), email, "secret1").getComponent().getClassName());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedWithoutARequest() {
        NewLoginActivity screen = signInScreen();
        // Both fields are empty here, so each gets the mandatory-field error.
        screen.findViewById(R.id.login).performClick();
        String mandatory = screen.getString(R.string.field_error_mandatory);
        assertEquals(mandatory, error(screen, R.id.txtUserName).toString());
        assertEquals(mandatory, error(screen, R.id.txtPassword).toString());

        // Four bad forms: no dot in the domain, no @, a doubled @, and a space. The address is the
        // assertion message, so a failure names the one that passed.
        for (String malformed : new String[]{"carer@example", "carer.example.org", "carer@@example.org", "car er@example.org"}) {
            type(screen, R.id.txtUserName, malformed);
            type(screen, R.id.txtPassword, "secret1");
            screen.findViewById(R.id.login).performClick();
            assertEquals(malformed, screen.getString(R.string.field_error_format), error(screen, R.id.txtUserName).toString());
        }
        // No server message and no login state show that no sign-in reply arrived.
        assertFalse(screen.findViewById(R.id.error_msg).isShown());
        assertFalse(StorageManager.isLoggedIn());
    }

    @Test
    public void registerThroughTheLandingThenSignInIsShownWithTheMail() throws Exception {
        // A home-feed "registerUser" card opens the landing so.
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class).putExtra("action", "signup")).setup().get();
        // With the "signup" extra the landing offers the email sign-up button, which opens the
        // registration form.
        screen.findViewById(R.id.emailSignUp).performClick();
        // Running the main looper applies the fragment change before the form's fields are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        String email = "new" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        type(screen, R.id.txtName, "Nora");
        type(screen, R.id.txtEmail, email);
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.register).performClick();
        // Success is a dialog naming the new address, after which the "signin" fragment is back on
        // screen.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(email));
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("signin"));

        type(screen, R.id.txtUserName, email);
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.login).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null && screen.isFinishing());
        assertTrue(StorageManager.isLoggedIn());
        // The first name given at registration is what the stored user detail holds after sign-in.
        assertEquals("Nora", StorageManager.getUserDetail().getFirstName());
    }

    @Test
    public void forgottenPasswordSendsTheMailOrShowsTheServersMessage() throws Exception {
        String email = registered("secret1");
        NewLoginActivity screen = signInScreen();
        screen.findViewById(R.id.forgotPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An address with no account makes the server reply with a message that is shown inline.
        type(screen, R.id.txtEmail, "nobody@example.org");
        screen.findViewById(R.id.reset).performClick();
        TextView errorMsg = screen.findViewById(R.id.error_msg);
        idleUntil(errorMsg::isShown);
        assertEquals("No account found for nobody@example.org", errorMsg.getText().toString());

        type(screen, R.id.txtEmail, email);
        screen.findViewById(R.id.reset).performClick();
        // A known address gets a confirmation dialog naming it, and the screen returns to sign-in.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(email));
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("signin"));
    }

    @Test
    public void skipOpensTheMainScreenTheFirstTimeElseGoesBack() {
        NewLoginActivity screen = signInScreen();
        // On a first run, skip opens the main screen and closes sign-in.
        screen.findViewById(R.id.skipLogin).performClick();
        assertEquals(BaseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Once the not-fresh flag is set, skip only finishes the screen: no activity starts and no
        // one is logged in.
        StorageManager.setNotFreshLogedIn(true);
        NewLoginActivity again = signInScreen();
        again.findViewById(R.id.skipLogin).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
        assertFalse(StorageManager.isLoggedIn());
    }

    @Test
    public void backFromSignUpOrForgotPasswordReturnsToSignIn() {
        NewLoginActivity screen = signInScreen();
        // These are the links on the sign-in form; each swaps in another form, which removes the
        // login button.
        for (int link : new int[]{R.id.register, R.id.forgotPassword}) {
            screen.findViewById(link).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(screen.findViewById(R.id.login));
            screen.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(screen.findViewById(R.id.login));
            // Back pops the form rather than closing the activity.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void anUnverifiedAccountIsOfferedTheVerificationMailAgain() throws Exception {
        String email = registered("secret1");
        // Marking the stored user unverified makes sign-in answer with an offer to resend the
        // verification mail.
        server.store.userByEmail(email).addProperty("verified", false);
        NewLoginActivity screen = signInScreen();
        type(screen, R.id.txtUserName, email);
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.login).performClick();
        // The resend offer is a custom dialog, told apart by its okbtn view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null);
        Dialog resend = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.resend_verification_msg),
                ((TextView) resend.findViewById(R.id.subTitle)).getText().toString());
        resend.findViewById(R.id.okbtn).performClick();
        // Waits for a newer dialog than the offer, naming the address, as proof the mail was sent
        // again.
        idleUntil(() -> ShadowDialog.getLatestDialog() != resend && dialogText().contains(email));
        assertFalse(StorageManager.isLoggedIn());
    }

    @Test
    public void onlyACaregiverIsSignedIn() throws Exception {
        String email = registered("secret1");
        // An empty role list means the account has no caregiver role, so sign-in is refused with
        // the no-permission dialog.
        server.store.userByEmail(email).add("role", new JsonArray());
        NewLoginActivity screen = signInScreen();
        type(screen, R.id.txtUserName, email);
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.login).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && dialogText().equals(screen.getString(R.string.no_permission)));
        assertFalse(StorageManager.isLoggedIn());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aServerErrorOnSignInClosesTheSpinnerAndSaysSo() throws Exception {
        String email = registered("secret1");
        server.store.userByEmail(email).add("verified", new JsonObject()); // the stand-in now fails sign-in with a 500
        NewLoginActivity screen = signInScreen();
        type(screen, R.id.txtUserName, email);
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.login).performClick();
        // A failed sign-in shows the msg_worng toast, and the progress dialog must be dismissed as
        // well.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.msg_worng), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(StorageManager.isLoggedIn());
    }

    @Test
    public void aSignUpOrResetFailingAfterTheScreenWasLeftShowsNothing() throws Exception {
        NewLoginActivity screen = signInScreen();
        // goOffline returns the previous ProxySelector, which the finally block restores so later
        // tests are online again.
        ProxySelector online = goOffline();
        try {
            // Each pair is the link on sign-in and the submit button on the form it opens;
            // R.id.register serves as both for sign-up.
            for (int[] link : new int[][]{{R.id.register, R.id.register}, {R.id.forgotPassword, R.id.reset}}) {
                screen.findViewById(link[0]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Only the sign-up form has name and password fields; both forms take an email.
                if (link[0] == R.id.register) {
                    type(screen, R.id.txtName, "Nora");
                    type(screen, R.id.txtPassword, "secret1");
                }
                type(screen, R.id.txtEmail, "nora@example.org");
                screen.findViewById(link[1]).performClick();
                // The newest dialog right after submitting is the progress spinner.
                Dialog spinner = ShadowDialog.getLatestDialog();
                screen.onBackPressed(); // the user leaves before the reply
                // Applying the back navigation at once means the request fails only after the form
                // is gone.
                screen.getSupportFragmentManager().executePendingTransactions();
                idleUntil(() -> !spinner.isShowing());
                assertNotNull(screen.findViewById(R.id.login));
            }
        } finally {
            ProxySelector.setDefault(online);
        }
        // Neither failure raised a toast once its form had been left.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(StorageManager.isLoggedIn());
    }
}
