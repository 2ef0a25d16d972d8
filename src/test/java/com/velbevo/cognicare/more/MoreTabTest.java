/*
 * Exercises the More tab's grid of patient items and its list of account items. It covers being
 * signed in with none, one or several patients, and being signed out. The position constants index
 * those two adapters. openMore opens the main screen on this tab, and more re-reads the fragment
 * tagged "MORE" so each tap targets whatever view is current.
 */
package com.velbevo.cognicare.more;

import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AboutActivity;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.LiveEventActivity;
import com.velbevo.cognicare.activities.NewLoginActivity;
import com.velbevo.cognicare.activities.NotesActivity;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.activities.PatientProfileActivity;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.activities.SettingActivity;
import com.velbevo.cognicare.activities.SplashScreen;
import com.velbevo.cognicare.activities.UserProfileActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.AllPatientFragment;
import com.velbevo.cognicare.fragments.NotesFragment;
import com.velbevo.cognicare.fragments.ReportsFragment;
import com.velbevo.cognicare.fragments.TermAndConditionsFragment;
import com.velbevo.cognicare.models.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTabTest extends MainScreenTestCase {

    /**
     * Positions in the grid (R.id.grid).
     */
    private static final int SCHEDULE = 0, DAILY_FUNCTION = 1, BEHAVIOUR = 2, NOTES = 3;
    /**
     * Positions in the list (R.id.listview). Position 7 is not used by these tests.
     */
    private static final int PROFILE = 0, PATIENTS = 1, REPORTS = 2, FEEDBACK = 3, TERMS = 4, SETTINGS = 5, EVENTS = 6, ABOUT = 8;

    private static BaseActivity openMore() {
        BaseActivity main = openMain();
        tab(main, R.id.navigation_more);
        return main;
    }

    /**
     * The view is looked up on every call, so it is still correct after back navigation has shown
     * the tab again.
     */
    private static View more(BaseActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("MORE").getView();
    }

    @Test
    public void withOnePatientEachItemOpensItsScreenForThatPatient() throws Exception {
        signIn();
        // addPatient returns the saved patient, whose id is compared with the extras below.
        LoginInfo mary = addPatient(patient("Mary", "Alzheimer", "Mild"));
        BaseActivity main = openMore();
        assertEquals("More", text(main.getWindow().getDecorView(), R.id.toolbar_title));

        tapRow(more(main), R.id.grid, SCHEDULE);
        // The three form items all start PatientFormActivity; only the "parent" extra tells them
        // apart.
        assertEquals("Schedule", started(PatientFormActivity.class).getStringExtra("parent"));
        tapRow(more(main), R.id.grid, DAILY_FUNCTION);
        assertEquals("Daily Function", started(PatientFormActivity.class).getStringExtra("parent"));
        tapRow(more(main), R.id.grid, BEHAVIOUR);
        assertEquals("Behaviour", started(PatientFormActivity.class).getStringExtra("parent"));
        tapRow(more(main), R.id.grid, NOTES);
        // With exactly one patient, Notes opens directly for that patient and passes the name and
        // id. With several patients, a list fragment is shown first, as the last test checks.
        Intent notes = started(NotesActivity.class);
        assertEquals("Mary", notes.getStringExtra("name"));
        assertEquals(mary.getId(), notes.getStringExtra("patientID"));

        tapRow(more(main), R.id.listview, PROFILE);
        started(UserProfileActivity.class);
        tapRow(more(main), R.id.listview, REPORTS);
        // Reports also goes straight to the single patient.
        assertEquals(mary.getId(), started(ReportsTabActvity.class).getStringExtra("patientID"));
        tapRow(more(main), R.id.listview, SETTINGS);
        started(SettingActivity.class);
        tapRow(more(main), R.id.listview, EVENTS);
        started(LiveEventActivity.class);
        tapRow(more(main), R.id.listview, ABOUT);
        started(AboutActivity.class);

        // Terms is shown as a fragment inside the main screen, not as a new activity.
        tapRow(more(main), R.id.listview, TERMS);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tc") instanceof TermAndConditionsFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tc").isVisible());
        // Back removes the terms fragment and returns to the More tab without closing the app.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertFalse(main.isFinishing());
    }

    @Test
    public void patientsListsThemOnTheMainScreenAndOpensOneInItsProfileTabs() throws Exception {
        signIn();
        addPatient(patient("Rose", "Vascular", "Early"));
        // patientWithChild adds a family member recorded as the patient's child, and it is shown
        // on the profile below.
        JsonObject tom = patientWithChild("Tom", "Alzheimer's", "Moderate", "Ann");
        tom.addProperty("phone", "0123");
        addPatient(tom);
        BaseActivity main = openMore();
        View back = main.findViewById(R.id.backBtn);

        tapRow(more(main), R.id.listview, PATIENTS);
        AllPatientFragment patients = (AllPatientFragment) main.getSupportFragmentManager().findFragmentByTag("Patients");
        assertTrue(patients.isVisible());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("PATIENTS", text(main.getWindow().getDecorView(), R.id.toolbar_title));
        GridView grid = (GridView) patients.getView().findViewById(R.id.grid);
        // Both patients are listed, in the order they were added.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Rose", text(grid.getAdapter().getView(0, null, grid), R.id.patientFName));
        // Tapping the second patient starts the profile screen. The test then builds that screen
        // from the same intent to check what it shows.
        tapRow(patients.getView(), R.id.grid, 1);
        Intent open = started(PatientProfileActivity.class);

        PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class, open).setup().get();
        View screen = profile.getWindow().getDecorView();
        assertEquals("Tom", text(screen, R.id.patientProfileTitle));
        assertEquals("Tom", text(screen, R.id.name));
        assertEquals("0123", text(screen, R.id.phn));
        // The expected text includes the exact run of spaces the screen puts between the name and
        // the relation.
        assertEquals("Ann        ( Child )", text(screen, R.id.familyMName));
        ((ViewPager) profile.findViewById(R.id.patientProfilePager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView diagnosis = (GridView) profile.findViewById(R.id.diagnosis_gv);
        // The third page shows the stored diagnosis "Alzheimer's" under its full name.
        assertEquals("Alzheimer's disease", text(diagnosis.getAdapter().getView(0, null, diagnosis), R.id.title));

        // The toolbar back button undoes the Patients step: it shows More again, hides itself and
        // restores the title.
        back.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals("More", text(main.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void feedbackNeedsStarsAndACommentAndIsThanked() throws Exception {
        signIn();
        BaseActivity main = openMore();
        tapRow(more(main), R.id.listview, FEEDBACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fbComment)).setText("Very helpful app for carers");
        dialog.findViewById(R.id.summit).performClick();
        // A comment alone is refused, and the dialog stays open until a star is chosen.
        assertTrue(dialog.isShowing()); // no stars yet

        ((ViewGroup) dialog.findViewById(R.id.simple_rating_bar)).getChildAt(3).performClick();
        // After the fourth star (child 3) is tapped, submitting closes the dialog.
        dialog.findViewById(R.id.summit).performClick();
        assertFalse(dialog.isShowing());
        // A second dialog, different from the first and also holding a summit view, must then be
        // showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.summit) != null);
    }

    @Test
    public void logoutForgetsTheUserAndRestarts() throws Exception {
        signIn();
        BaseActivity main = openMore();
        // The last row's label reflects the signed-in state.
        assertEquals("LOGOUT", text(more(main), R.id.ltitle));
        more(main).findViewById(R.id.logoutL).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog signs out. Nothing is cleared until the positive button is
        // pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Both the login flag and the stored user are cleared, and the app returns to the splash
        // screen.
        assertFalse(StorageManager.isLoggedIn());
        assertNull(StorageManager.getUserDetail());
        started(SplashScreen.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedOutItemsAskForSignInFirst() throws Exception {
        StorageManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Both the flag and the stored user are cleared, so the screen treats the user as signed
        // out.
        StorageManager.setLoggedIn(false);
        StorageManager.setUserDetail(null);
        BaseActivity main = openMore();
        // When signed out, the same row offers login instead of logout.
        assertEquals("LOGIN", text(more(main), R.id.ltitle));

        tapRow(more(main), R.id.grid, NOTES);
        // Each item that needs an account starts the login screen, and the "parent" extra names
        // the item that asked.
        assertEquals("Notes", started(NewLoginActivity.class).getStringExtra("parent"));
        tapRow(more(main), R.id.listview, REPORTS);
        assertEquals("Reports", started(NewLoginActivity.class).getStringExtra("parent"));
        tapRow(more(main), R.id.listview, PATIENTS);
        assertEquals("Patients", started(NewLoginActivity.class).getStringExtra("parent"));
        more(main).findViewById(R.id.logoutL).performClick();
        // When signed out, the logout/login row goes straight to the login screen.
        started(NewLoginActivity.class);
    }

    @Test
    public void withoutPatientsTheFormsAreRefused() throws Exception {
        signIn();
        BaseActivity main = openMore();
        // With no patients added, a form item shows the no-patient alert instead of opening a
        // form.
        tapRow(more(main), R.id.grid, BEHAVIOUR);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(main.getString(R.string.no_patient_msg), ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Nothing is started, so the alert is the only result of the tap.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withSeveralPatientsNotesAndReportsListThemOnTheMainScreen() throws Exception {
        signIn();
        addPatient(patient("Mary", "Alzheimer", "Mild"));
        LoginInfo john = addPatient(patient("John", "Vascular", "Moderate"));
        BaseActivity main = openMore();
        View back = main.findViewById(R.id.backBtn);

        // With two patients, Notes shows a picker fragment on the main screen instead of opening a
        // patient.
        tapRow(more(main), R.id.grid, NOTES);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotesFragment notes = (NotesFragment) main.getSupportFragmentManager().findFragmentByTag("notes");
        assertTrue(notes.isVisible());
        assertEquals(View.VISIBLE, back.getVisibility());
        // The second entry is the second patient added, and its id is passed on.
        tapRow(notes.getView(), R.id.gridView, 1);
        assertEquals(john.getId(), started(NotesActivity.class).getStringExtra("patientID"));
        // The back button returns to More and hides itself again.
        back.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertEquals(View.GONE, back.getVisibility());

        tapRow(more(main), R.id.listview, REPORTS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReportsFragment reports = (ReportsFragment) main.getSupportFragmentManager().findFragmentByTag("Reports");
        // The first entry opens reports for the first patient added.
        tapRow(reports.getView(), R.id.gridView, 0);
        assertEquals("Mary", started(ReportsTabActvity.class).getStringExtra("name"));
        // The system back key closes the Reports fragment the same way the toolbar button closed
        // Notes.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertEquals("More", text(main.getWindow().getDecorView(), R.id.toolbar_title));
    }
}
