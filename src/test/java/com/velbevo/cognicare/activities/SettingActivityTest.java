package com.velbevo.cognicare.activities;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTestCase {

    /** Signs up and in through the app's network layer and stores the session as SignInFragment does. */
    static LoginInfo signIn(String email) throws Exception {
        StorageManager.init(RuntimeEnvironment.getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("emailId", email);
        body.addProperty("password", "secret12");
        body.addProperty("firstName", "Ann");
        body.addProperty("countryCode", "GB");
        call(body, true);
        LoginInfo user = call(body, false);
        StorageManager.setLoggedIn(true);
        StorageManager.setUserDetail(user);
        StorageManager.setStringSharedPref("Authorization", user.getToken());
        return user;
    }

    private static LoginInfo call(JsonObject body, boolean signUp) throws Exception {
        final AtomicReference<LoginInfo> result = new AtomicReference<>();
        final int[] code = {0};
        ReUseComponets api = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int c, LoginInfo info) {
                code[0] = c;
                result.set(info);
            }

            @Override
            public void showError(Throwable error) {
                code[0] = -1;
            }
        });
        if (signUp) {
            api.asynCallSignUpData(body, "CogniCare", "Android");
        } else {
            api.asynCallLoginData(body);
        }
        idleUntil(() -> code[0] != 0);
        return code[0] == 200 ? result.get() : null;
    }

    private static void confirm(SettingActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.clearBtn).performClick();
    }

    @Test
    public void clearUsageHistoryIsConfirmedByTheServer() throws Exception {
        signIn("settings-clear@example.com");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();

        confirm(activity, R.id.dataclearBtn);

        idleUntil(() -> "Successfully clean usage info".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteAccountWipesLocalDataAndTheAccount() throws Exception {
        signIn("settings-delete@example.com");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();

        confirm(activity, R.id.accountclearBtn);

        idleUntil(activity::isFinishing);
        assertFalse(StorageManager.isLoggedIn());
        assertNull(StorageManager.getUserDetail());
        assertNull(StorageManager.getAllPatientDetails());
        assertEquals(CommonUtils.getTrackerToken(StorageManager.getUniqueID()).trim(),
                StorageManager.getStringSharedPref("Authorization"));
        assertEquals("Successfully User Data deleted.", ShadowToast.getTextOfLatestToast());
        JsonObject body = new JsonObject();
        body.addProperty("emailId", "settings-delete@example.com");
        body.addProperty("password", "secret12");
        assertNull("the account is gone", call(body, false));
    }

    @Test
    public void refusedDeletionKeepsTheUserSignedIn() throws Exception {
        signIn("settings-refused@example.com");
        StorageManager.setStringSharedPref("Authorization", "not-a-session");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();

        confirm(activity, R.id.accountclearBtn);

        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error Code: 401", ShadowToast.getTextOfLatestToast());
        assertTrue(StorageManager.isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
