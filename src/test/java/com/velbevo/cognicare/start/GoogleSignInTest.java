/*
 * Tests the login screen's Google button end to end. The click must start the sign-in intent; the
 * test then hands a made-up account result back through receiveResult and checks that the user is
 * stored and DemoScreen opens. A second test returns a cancelled result and checks that the dialog
 * is dismissed. accountResult builds the account from JSON, with an id token whose middle part
 * carries the email and given name.
 */
package com.velbevo.cognicare.start;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.DemoScreen;
import com.velbevo.cognicare.activities.NewLoginActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, Google: the account picker can't be reached, so the test hands its result in as Android would, with the
 * extras play-services-auth 16.0.1 reads in Auth.GoogleSignInApi.getSignInResultFromIntent.
 */
public class GoogleSignInTest extends AppTestCase {

    @Test
    public void theGoogleAccountSignsInAtTheServerAndOpensTheDemoVideo() throws Exception {
        // The user starts signed out, so isLoggedIn being true at the end shows that this sign-in
        // set it.
        StorageManager.setLoggedIn(false);
        // A random address on each run keeps the account new to the server, whose store the test
        // classes share.
        String email = "g" + UUID.randomUUID().toString().substring(0, 8) + "@gmail.example";
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class)).setup().get();
        screen.findViewById(R.id.google).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Only the action of the recorded picker intent is checked before the result is returned
        // for it.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.intent.getAction());

        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, accountResult(email, "Gail"));
        // Waits for both the next started activity and the screen finishing before reading either.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null && screen.isFinishing());
        Intent demo = shadowOf(screen).getNextStartedActivity();
        assertEquals(DemoScreen.class.getName(), demo.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=jbD8cdJcw3E", demo.getStringExtra("Url"));
        assertTrue(StorageManager.isLoggedIn());
        assertEquals(email, StorageManager.getUserDetail().getEmailId());
        assertEquals("Gail", StorageManager.getUserDetail().getFirstName());
    }

    @Test
    public void cancellingTheGooglePickerTakesTheSpinnerAway() throws Exception {
        StorageManager.setLoggedIn(false);
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class)).setup().get();
        screen.findViewById(R.id.google).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();

        // A cancelled result with no data intent.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        // The latest dialog is the one the Google click showed, and it must no longer be showing
        // after the cancel.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The picker's result: the signed-in account (its id token a JWT naming the account) and a success status. */
    private static Intent accountResult(String email, String givenName) throws Exception {
        JSONObject claims = new JSONObject().put("email", email).put("given_name", givenName);
        // The token has the three dot-separated JWT parts. The email and given name sit in the
        // encoded middle part, and the last part is literal text.
        String idToken = jwtPart("{\"alg\":\"RS256\"}") + "." + jwtPart(claims.toString()) + ".signature";
        // The account as play-services-auth restores a stored one (GoogleSignInAccount.zaa(String), the JSON form).
        JSONObject account = new JSONObject().put("id", "1089").put("tokenId", idToken).put("email", email)
                .put("givenName", givenName).put("displayName", givenName)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "1089").put("grantedScopes", new JSONArray().put("email").put("profile"));
        // The JSON becomes a GoogleSignInAccount whose expiration is an hour ahead, counted in
        // seconds, and it is returned with RESULT_SUCCESS as the status.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static String jwtPart(String json) {
        // URL-safe Base64 without padding or line breaks, as JWT parts use. For example, 3 bytes
        // give 4 characters, and 4 bytes give 6 instead of 8 ending in "==".
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
