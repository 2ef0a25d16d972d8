/*
 * Tests UserProfileFragment placed in BaseActivity's frame container. Its spinners are filled with
 * DefaultInfo items once the country and language lists arrive, so showProfile waits for them and
 * choose selects items by title. Saving stores the chosen codes and address in the user detail and
 * in StorageManager's own country, language and shop fields. A second test covers clearing usage
 * information after confirming, and a third checks that a save answered after the fragment is
 * replaced still reaches storage.
 */
package com.velbevo.cognicare.fragments;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.PatientAreaTestCase;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileFragmentTest extends PatientAreaTestCase {

    /**
     * Set by showProfile, which each test calls after signIn and before using any helper.
     */
    private BaseActivity host;

    /** Hosts the fragment and waits for the country and language lists. */
    private void showProfile() throws Exception {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found straight after this
        // call.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new UserProfileFragment()).commitNow();
        // An adapter on the language spinner is the sign that the lists have arrived.
        idleUntil(() -> spinner(R.id.langspinner).getAdapter() != null);
    }

    private Spinner spinner(int id) {
        return (Spinner) host.findViewById(id);
    }

    private void choose(int spinnerId, String title) {
        SpinnerAdapter adapter = spinner(spinnerId).getAdapter();
        // Selects by matching title; if no title matches, the selection stays as it was, and if
        // several match, the last one is kept.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((DefaultInfo) adapter.getItem(i)).getTitle().equals(title)) spinner(spinnerId).setSelection(i);
        }
    }

    @Test
    public void savesTheChosenCountryLanguageAndAddress() throws Exception {
        signIn();
        showProfile();
        // "Carer" is the name of the caregiver that signIn creates.
        assertEquals("Carer", ((TextView) host.findViewById(R.id.editProfileUserName)).getText().toString());

        choose(R.id.spinner, "Ireland");
        choose(R.id.langspinner, "Welsh");
        ((TextView) host.findViewById(R.id.city)).setText("Dublin");
        // Gives queued selection and text callbacks a turn before save is pressed.
        idleUntil(() -> true);
        host.findViewById(R.id.saveBtn).performClick();
        // A successful save finishes the host activity.
        idleUntil(host::isFinishing);

        LoginInfo saved = StorageManager.getUserDetail();
        // Ireland is saved as "IE" and Welsh as "cy", both in the user detail and in
        // StorageManager's separate fields, including the shop country.
        assertEquals("IE", saved.getCountryCode());
        assertEquals("cy", saved.getLanguages()[0]);
        assertEquals("Dublin", saved.getAddress().getCity());
        assertEquals("IE", StorageManager.getCountryCode());
        assertEquals("cy", StorageManager.getLanguageCode());
        assertEquals("IE", StorageManager.getShopCountryCode());
        assertEquals("Ireland", StorageManager.getCountryDetail().getCountryName());
    }

    @Test
    public void clearsTheUsageInformationAfterConfirming() throws Exception {
        signIn();
        showProfile();

        host.findViewById(R.id.clearBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_button).performClick();
        // The toast is the only result checked after the user confirms in the dialog.
        idleUntil(() -> "Successfully clean usage info".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSaveAnsweredAfterLeavingTheProfileIsStoredWithoutACrash() throws Exception {
        signIn();
        showProfile();
        choose(R.id.spinner, "Ireland");
        idleUntil(() -> true);
        // The reply to this save arrives only after the fragment has been replaced below.
        host.findViewById(R.id.saveBtn).performClick();
        // the user leaves before the reply: the fragment is detached
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new Fragment()).commitNow();
        // The stored country code changing to "IE" shows that the late reply was still handled.
        idleUntil(() -> "IE".equals(StorageManager.getCountryCode()));
        // Runs any remaining callbacks, so an exception thrown by the detached fragment would
        // surface before the last check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("IE", StorageManager.getUserDetail().getCountryCode());
    }
}
