/*
 * Exercises the three-screen profile wizard as opened from the profile screen: screen one takes
 * the carer's name and details, screen two the address with a postal-code lookup and Save, and
 * screen three the patient record. Each test signs in and loads the catalogue through
 * PatientAreaTestCase, then openWizard sets the shared activity field that type and click act on.
 * saveProfile walks screens one and two and returns once the stored carer has the new name and
 * screen three's patient field exists. Assertions read StorageManager to check derived birth
 * dates, the looked-up address, create versus update of the patient, and the toasts that block
 * progress.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateUserPatientActivityTest extends PatientAreaTestCase {

    /**
     * Set by openWizard; the type and click helpers read it, so they work only after openWizard
     * has run.
     */
    private CreateUserPatientActivity activity;

    /** Opens the wizard as the profile screen's edit button does. */
    private void openWizard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateUserPatientActivity.class);
        Bundle args = new Bundle();
        // The stored carer goes in as a Serializable inside a Bundle, and that Bundle is itself
        // the "userInfo" extra, so the wizard starts from the signed-in carer.
        args.putSerializable("userInfo", StorageManager.getUserDetail());
        intent.putExtra("userInfo", args);
        intent.putExtra("parentActivity", "Profile");
        activity = Robolectric.buildActivity(CreateUserPatientActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Screen 1 with a name; on screen 2 a postal code typed and left (the lookup runs), then Save. */
    private void saveProfile(String name, String postal) throws Exception {
        type(R.id.txtUserName, name);
        click(R.id.next1);
        // A condition that is already true just lets queued work run once, so screen two is in
        // place before its fields are typed into.
        idleUntil(() -> true);
        type(R.id.txtUserCity, "Typed town");
        if (!postal.isEmpty()) {
            // Focusing the postal field, typing, then moving focus to the address field sets off
            // the lookup; the wait ends when the latest dialog, its progress spinner, stops
            // showing. A blank postal skips all this, so no lookup runs.
            activity.findViewById(R.id.txtUserPostal).requestFocus();
            type(R.id.txtUserPostal, postal);
            activity.findViewById(R.id.txtUserAddress).requestFocus();
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        click(R.id.save);
        // Save counts as done only when the stored carer has the new first name and screen three's
        // patient name field has been inflated.
        idleUntil(() -> name.equals(StorageManager.getUserDetail().getFirstName())
                && activity.findViewById(R.id.txtPatientName) != null);
    }

    /**
     * Birth dates are stored as the first of January of the current year minus the age; an age of
     * 40 typed in year Y is expected as (Y-40)-01-01T00:00:00.000Z, which this helper rebuilds.
     */
    private static int yearsAgo(int years) {
        return Calendar.getInstance().get(Calendar.YEAR) - years;
    }

    @Test
    public void editingTheProfileSavesItWithTheLookedUpAddress() throws Exception {
        signIn();
        loadCatalogue();
        openWizard();

        type(R.id.txtUserAge, "40");
        click(R.id.femaleRB);
        click(R.id.notWorkingRB);
        click(R.id.userck1);
        click(R.id.userck4);
        saveProfile("Alex", "EH1 1YZ");

        LoginInfo saved = StorageManager.getUserDetail();
        assertEquals("female", saved.getGender());
        assertEquals("NotWorking", saved.getProfessionalStatus());
        assertEquals(yearsAgo(40) + "-01-01T00:00:00.000Z", saved.getDateOfBirth());
        // Ticking userck1 and userck4 yields these two needs, in this order.
        assertArrayEquals(new String[]{"SupportForMyself", "SupportAroundMe"}, saved.getMemberNeeds());
        assertEquals("Edinburgh", saved.getAddress().getCity());
        assertEquals("EH1 1YZ", saved.getAddress().getPostal());
        // A lookup that resolves also stores country GB and language en along with the address.
        assertEquals("GB", StorageManager.getCountryCode());
        assertEquals("en", StorageManager.getLanguageCode());
    }

    @Test
    public void anUnknownPostalCodeKeepsWhatWasTyped() throws Exception {
        signIn();
        loadCatalogue();
        openWizard();

        saveProfile("Sam", "ZZ9 9ZZ");

        // An unmatched code leaves both the typed postal and the typed town in the saved address.
        assertEquals("ZZ9 9ZZ", StorageManager.getUserDetail().getAddress().getPostal());
        assertEquals("Typed town", StorageManager.getUserDetail().getAddress().getCity());
    }

    @Test
    public void screenThreeCreatesThePatientAndStoresTheRefreshedList() throws Exception {
        LoginInfo carer = signIn();
        loadCatalogue();
        openWizard();
        saveProfile("Alex", "");

        type(R.id.txtPatientName, "Rose");
        type(R.id.txtPatientAge, "80");
        click(R.id.pfemaleRB);
        ((Spinner) activity.findViewById(R.id.diagnosisspinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.stagespinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.relationspinner)).setSelection(2);
        // With the spinner selections above, index 1 of diagnosis and stage and index 2 of
        // relation come out as AD, Moderate and Child below, and patientck3 becomes the single
        // interest Music.
        click(R.id.patientck3);
        // usercond1 is the consent box next2 requires; the last test shows the toast when it is
        // left unticked.
        click(R.id.usercond1);
        idleUntil(() -> true);
        click(R.id.next2);
        // The wizard finishes only after the patient request answers; the test then checks the
        // list it stored and that UserProfileActivity was started next.
        idleWithClockUntil(activity::isFinishing);

        PatientDataList stored = StorageManager.getAllPatientDetails();
        assertEquals(1, stored.getPatientList().size());
        LoginInfo rose = stored.getPatientList().get(0);
        assertEquals("Rose", rose.getFirstName());
        assertEquals("female", rose.getGender());
        assertEquals(yearsAgo(80) + "-01-01T00:00:00.000Z", rose.getDateOfBirth());
        assertEquals("AD", rose.getHealthRecord().getTypeOfDiagnosis());
        assertEquals("Moderate", rose.getHealthRecord().getSeverity());
        assertEquals("Child", rose.getCarerDetails()[0].getRelation());
        assertTrue(rose.getCarerDetails()[0].getInfoConsent());
        assertArrayEquals(new String[]{"Music"}, rose.getInterests());
        // The new patient is linked back to the signed-in carer through its first caregiver id.
        assertEquals(carer.getId(), rose.getCaregiversId()[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void screenThreeUpdatesTheStoredPatientInsteadOfAddingOne() throws Exception {
        signIn();
        loadCatalogue();
        // A patient already stored before the wizard opens turns screen three into an edit: its
        // name is pre-filled, and the saved list keeps one entry with the same id.
        String id = addPatient(patient("Rose", "AD", "Early")).getId();
        openWizard();
        saveProfile("Alex", "");

        assertEquals("Rose", ((TextView) activity.findViewById(R.id.txtPatientName)).getText().toString());
        type(R.id.txtPatientName, "Rose Marie");
        click(R.id.usercond1);
        idleUntil(() -> true);
        click(R.id.next2);
        idleWithClockUntil(activity::isFinishing);

        PatientDataList stored = StorageManager.getAllPatientDetails();
        assertEquals(1, stored.getPatientList().size());
        assertEquals(id, stored.getPatientList().get(0).getId());
        assertEquals("Rose Marie", stored.getPatientList().get(0).getFirstName());
        // Severity, left untouched on screen three, keeps the stored "Early" value.
        assertEquals("Early", stored.getPatientList().get(0).getHealthRecord().getSeverity());
    }

    @Test
    public void aNameAndAConsentAreRequiredToGoOn() throws Exception {
        signIn();
        loadCatalogue();
        openWizard();

        // The name field is cleared first so next1 meets an empty required field.
        type(R.id.txtUserName, "");
        click(R.id.next1);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        // The wizard stays on screen one: its name field is still present and screen two's postal
        // field has not been inflated.
        assertNotNull(activity.findViewById(R.id.txtUserName));
        assertNull(activity.findViewById(R.id.txtUserPostal));

        saveProfile("Alex", "");
        type(R.id.txtPatientName, "Rose");
        click(R.id.next2);
        assertEquals("Please check consent options.", ShadowToast.getTextOfLatestToast());
        // Without consent nothing reaches storage, so the patient list is null, not merely empty.
        assertNull(StorageManager.getAllPatientDetails());
    }
}
