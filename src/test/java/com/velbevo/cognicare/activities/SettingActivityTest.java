/*
 * Tests of the settings screen's clear-history and delete-account actions against the server. Each
 * test signs in, opens the screen, and uses confirm to press an action and then the clear button
 * of the dialog it opens. The tests check a successful clear, a full account deletion (local data
 * wiped and the account gone on the server), and a deletion the server refuses, which must keep
 * the user signed in.
 */
package com.velbevo.cognicare.activities;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTestCase {

    /**
     * The dialog used is the latest one shown, so the click on the action button must open its
     * dialog right away.
     */
    private static void confirm(SettingActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.clearBtn).performClick();
    }

    @Test
    public void clearUsageHistoryIsConfirmedByTheServer() throws Exception {
        signIn("GB");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();

        confirm(activity, R.id.dataclearBtn);

        // The toast appears only after the server replies, so the test idles until that exact text
        // shows.
        idleUntil(() -> "Successfully clean usage info".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteAccountWipesLocalDataAndTheAccount() throws Exception {
        LoginInfo user = signIn("GB");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();

        confirm(activity, R.id.accountclearBtn);

        idleUntil(activity::isFinishing);
        assertFalse(StorageManager.isLoggedIn());
        assertNull(StorageManager.getUserDetail());
        assertNull(StorageManager.getAllPatientDetails());
        // After deletion the stored Authorization goes back to the trimmed tracker token built
        // from the device's unique id, rather than a user session.
        assertEquals(CommonUtils.getTrackerToken(StorageManager.getUniqueID()).trim(),
                StorageManager.getStringSharedPref("Authorization"));
        assertEquals("Successfully User Data deleted.", ShadowToast.getTextOfLatestToast());
        JsonObject body = new JsonObject();
        body.addProperty("emailId", user.getEmailId());
        body.addProperty("password", PASSWORD);
        // Asking the server for the account with the old email and password now gets no account
        // back.
        assertNull("the account is gone", accountCall(body, false));
    }

    @Test
    public void refusedDeletionKeepsTheUserSignedIn() throws Exception {
        signIn("GB");
        // An invalid session makes the server refuse the delete; the screen then shows the status
        // code and must leave the stored login untouched.
        StorageManager.setStringSharedPref("Authorization", "not-a-session");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();

        confirm(activity, R.id.accountclearBtn);

        // Waits for any toast, since the refusal shows no progress the test could wait on.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error Code: 401", ShadowToast.getTextOfLatestToast());
        assertTrue(StorageManager.isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
