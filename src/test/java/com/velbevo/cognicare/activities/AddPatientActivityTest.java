/*
 * Drives the add-patient form, reached from the patient list under the main screen's More tab, and
 * checks the patients the app stores locally and the links the test server records. Before each
 * test, external storage is set up, FileProvider's cached roots are cleared and the camera and
 * storage permissions are granted, so the camera button can hand out a file URI. Helpers open the
 * form, feed it a scanned QR result or a camera photo, type and tap by view id, and look up stored
 * patients by id. The cases are a three-step add with a photo, edits opened from a profile, QR
 * linking and the required name.
 */
package com.velbevo.cognicare.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.AllPatientFragment;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.more.MainScreenTestCase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddPatientActivityTest extends MainScreenTestCase {

    /**
     * start sets this form, and the helpers type, click and read through it.
     */
    private AddPatientActivity activity;

    /** A device with a camera, and the permissions the user granted. */
    @Before
    public void cameraDevice() throws Exception {
        // As on a device, the public pictures folder lies inside external storage (FileProvider's external-path);
        // FileProvider keeps the roots it read, from an earlier test's app, in a static.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // If the cache were not cleared, the next URI would be built against the previous test's
        // storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package manager reports a camera, and the listed permissions count as granted
        // without a prompt.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(AddPatientActivity.class, intent).setup().get();
    }

    /** The main screen's More tab, its Patients entry: the patient list. */
    private static View patients(BaseActivity main) {
        tab(main, R.id.navigation_more);
        // Row 1 of the More list opens the patients fragment, which is then found under the tag
        // Patients.
        tapRow(main.getSupportFragmentManager().findFragmentByTag("MORE").getView(), R.id.listview, 1);
        return main.getSupportFragmentManager().findFragmentByTag("Patients").getView();
    }

    /** The patient list's add control, pressed: the add-patient form. */
    private BaseActivity openAddPatient() {
        BaseActivity main = openMain();
        patients(main).findViewById(R.id.addPatient).performClick();
        // The add control only records a started intent; start builds the form from that intent.
        start(started(AddPatientActivity.class));
        return main;
    }

    /** The scanner hands back the QR code of a patient. */
    private void scan(String patientId) {
        click(R.id.scanQr);
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        // The scanner's reply holds the QR text in SCAN_RESULT as JSON that names the app and the
        // patient id.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "{\"app\":\"cognistrength\",\"patientId\":\"" + patientId + "\"}")
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void tapGrid(int id, int position) {
        ((GridView) activity.findViewById(id)).performItemClick(null, position, position);
    }

    /** The camera app writes a photo to the file it was handed, then returns OK. */
    private void takePhoto() throws Exception {
        click(R.id.camerabtn);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture file is the first entry in the CoginCare pictures folder; the test writes a
        // 64x48 JPEG into it before returning OK.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CoginCare");
        File photo = dir.listFiles()[0];
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /**
     * This throws instead of returning null, so a failing test names the id that is missing.
     */
    private LoginInfo stored(String id) {
        for (LoginInfo p : StorageManager.getAllPatientDetails().getPatientList()) {
            if (p.getId().equals(id)) return p;
        }
        throw new AssertionError("patient " + id + " not stored");
    }

    @Test
    public void addsAPatientFromTheListInThreeStepsAndUploadsThePhoto() throws Exception {
        signIn();
        BaseActivity main = openAddPatient();

        takePhoto();
        type(R.id.name, "Rose");
        type(R.id.age, "80");
        click(R.id.radioFemale);
        type(R.id.phn, "01234 567890");
        type(R.id.email, "rose@example.org");
        // The first next leads to the family step, the second to the health step, and save sends
        // the whole form.
        click(R.id.next);
        type(R.id.familyMName, "Tom");
        tapGrid(R.id.relationship, 1);
        type(R.id.fphn, "0777");
        click(R.id.next);
        tapGrid(R.id.diagnosis_gv, 0);
        tapGrid(R.id.seviarity_gv, 1);
        click(R.id.save);
        // This waits until the form closes after the save and the photo upload.
        idleWithClockUntil(activity::isFinishing);

        PatientDataList list = StorageManager.getAllPatientDetails();
        assertEquals(1, list.getPatientList().size());
        LoginInfo rose = list.getPatientList().get(0);
        assertEquals("Rose", rose.getFirstName());
        assertEquals("female", rose.getGender());
        // Only an age was typed, so the stored birth date is 1 July, midnight UTC, of the current
        // year minus 80. For a current year Y this is (Y-80)-07-01T00:00:00.000Z.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 80) + "-07-01T00:00:00.000Z", rose.getDateOfBirth());
        assertEquals("01234 567890", rose.getPhone());
        assertEquals("rose@example.org", rose.getEmailId());
        assertEquals("Tom", rose.getFamilyMember()[0].getMemberName());
        // Relationship grid position 1 is stored as Spouse, and in the health step diagnosis 0 and
        // severity 1 give the two values below.
        assertEquals("Spouse", rose.getFamilyMember()[0].getRelationship());
        assertEquals("Alzheimer's", rose.getHealthRecord().getTypeOfDiagnosis());
        assertEquals("Moderate", rose.getHealthRecord().getSeverity());
        // The image path holds the new patient's id, which shows the photo was uploaded after the
        // patient was created.
        assertEquals("patient/" + rose.getId() + "/profilepicture", rose.getImagePath());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The grid is checked after pausing and resuming the main screen, as happens when the form
        // closes over it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Rose", text(grid.getAdapter().getView(0, null, grid), R.id.patientFName));
        // Back from the patient list returns to the More tab and hides the back button again.
        main.onBackPressed();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MORE").isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.backBtn).getVisibility());
    }

    @Test
    public void editsThePatientOpenedFromItsProfile() throws Exception {
        signIn();
        String id = addPatient(patientWithChild("Rose", "Lewy Body", "Early", "Tom")).getId();
        tapRow(patients(openMain()), R.id.grid, 0);
        PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class, started(PatientProfileActivity.class)).setup().get();
        profile.findViewById(R.id.patientProfileEdit).performClick();
        // The profile's edit control starts the form with the patient loaded, which the title and
        // pre-filled name confirm.
        start(shadowOf(profile).getNextStartedActivity());

        assertEquals("Update PwD Information", ((TextView) activity.findViewById(R.id.ptitle)).getText().toString());
        assertEquals("Rose", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        type(R.id.name, "Rosa");
        click(R.id.next);
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.familyMName)).getText().toString());
        click(R.id.next);
        // Severity position 2 stores Advanced, while the diagnosis keeps its first value.
        tapGrid(R.id.seviarity_gv, 2);
        click(R.id.save);
        idleWithClockUntil(() -> "Rosa".equals(stored(id).getFirstName()));

        assertEquals("Advanced", stored(id).getHealthRecord().getSeverity());
        assertEquals("Lewy Body", stored(id).getHealthRecord().getTypeOfDiagnosis());
        // The edit replaces the stored patient rather than adding a second one.
        assertEquals(1, StorageManager.getAllPatientDetails().getPatientList().size());
        // After an edit the static flag stays set.
        assertTrue(AllPatientFragment.edited);
    }

    @Test
    public void editingTheNameKeepsTheStoredGenderAndBirthDate() throws Exception {
        signIn();
        JsonObject rose = patientWithChild("Rose", "Lewy Body", "Early", "Tom");
        // The birth date is set explicitly so the test can see that an edit keeps it rather than
        // rebuilding it from an age.
        rose.addProperty("dateOfBirth", "1950-03-15T00:00:00.000Z");
        String id = addPatient(rose).getId();
        tapRow(patients(openMain()), R.id.grid, 0);
        PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class, started(PatientProfileActivity.class)).setup().get();
        profile.findViewById(R.id.patientProfileEdit).performClick();
        start(shadowOf(profile).getNextStartedActivity());

        type(R.id.name, "Rosa");
        click(R.id.next);
        click(R.id.next);
        click(R.id.save);
        idleWithClockUntil(() -> "Rosa".equals(stored(id).getFirstName()));

        assertEquals("female", stored(id).getGender());
        assertEquals("1950-03-15T00:00:00.000Z", stored(id).getDateOfBirth());
    }

    @Test
    public void connectsToAnotherCaregiversPatientByItsScannedCode() throws Exception {
        signIn();
        String roseId = addPatient(patient("Rose", "Vascular", "Early")).getId();
        // Clearing the local list and signing in again gives a second caregiver, memberId, with no
        // patients of its own.
        StorageManager.setAllPatientDetails(null);
        String memberId = signIn().getId();
        openAddPatient();

        scan(roseId);
        idleUntil(() -> "Rose".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));

        // The server now lists Rose, with the same id, under the second caregiver.
        assertEquals(roseId, server.store.patientsOf(memberId).get(0).get("id").getAsString());
    }

    @Test
    public void theCodeOfAnUnknownPatientConnectsNothing() throws Exception {
        signIn();
        openAddPatient();

        scan("no-such-patient");
        idleUntil(() -> "No patient no-such-patient".equals(ShadowToast.getTextOfLatestToast()));

        // An unknown id only raises the toast; no field is filled.
        assertEquals("", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aNameIsRequiredToLeaveTheFirstStep() throws Exception {
        signIn();
        // Opened directly with no extras, the form starts on its first step in add mode.
        start(new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class));

        click(R.id.next);

        assertEquals("Please fill Person Name", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.name));
        // The name field is still shown and the family field is absent, so the form stayed on its
        // first step.
        assertNull(activity.findViewById(R.id.familyMName));
        assertFalse(activity.isFinishing());
    }
}
