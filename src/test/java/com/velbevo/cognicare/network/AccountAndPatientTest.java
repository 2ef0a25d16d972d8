/*
 * Calls the account and patient requests of ReUseComponets directly, with no screens. The three
 * listeners write the reply code and body into the shared fields status, result and patients. Each
 * helper clears its field, starts one request and runs the main looper until the field is set, so
 * requests go one at a time and status holds the latest reply. Any transport error fails the test
 * through the AssertionError thrown from showError. The tests also check the Catalogue service's
 * patient-list handling.
 */
package com.velbevo.cognicare.network;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The account and patient calls through the app's network layer, against the stand-in.
 */
public class AccountAndPatientTest extends AppTestCase {

    /**
     * Written by all three listeners, so it holds the code of whichever request answered last.
     */
    private int status;
    private LoginInfo result;
    private PatientDataList patients;

    private final LoginDataListener loginListener = new LoginDataListener() {
        @Override
        public void showError(Throwable error) {
            throw new AssertionError(error);
        }

        @Override
        public void showLoginResult(int code, LoginInfo loginInfo) {
            status = code;
            result = loginInfo;
        }
    };

    private final CreateAndUpdatePatientListeners patientListener = new CreateAndUpdatePatientListeners() {
        @Override
        public void showPatientDataResult(int code, LoginInfo loginInfo) {
            status = code;
            result = loginInfo;
        }

        @Override
        public void showError(Throwable error) {
            throw new AssertionError(error);
        }
    };

    private final GetAllPatientDataListener listListener = new GetAllPatientDataListener() {
        @Override
        public void showError(Throwable error) {
            throw new AssertionError(error);
        }

        @Override
        public void showAllPatientResult(int code, PatientDataList list) {
            status = code;
            patients = list;
        }
    };

    /**
     * Includes the device tracker id, as the sign-up screen also sends it.
     */
    private static JsonObject credentials(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("emailId", email);
        body.addProperty("password", password);
        body.addProperty("deviceTrackerId", StorageManager.getUniqueID());
        return body;
    }

    private void logIn(String email, String password) throws Exception {
        // Cleared first so the wait sees this request's reply and not the previous call's.
        result = null;
        new ReUseComponets(loginListener).asynCallLoginData(credentials(email, password));
        idleUntil(() -> result != null);
    }

    /** Signs up and in as a new caregiver, storing the token as the sign-in screen does. */
    private LoginInfo newCaregiver() throws Exception {
        // A random email gives every test a fresh account, so sign-up never meets an address
        // already taken.
        String email = UUID.randomUUID() + "@example.org";
        JsonObject body = credentials(email, "secret1");
        body.addProperty("firstName", "Carer");
        result = null;
        new ReUseComponets(loginListener).asynCallSignUpData(body, "CogniCare", "Android");
        idleUntil(() -> result != null);
        logIn(email, "secret1");
        StorageManager.setStringSharedPref("Authorization", result.getToken());
        return result;
    }

    private LoginInfo sendPatient(JsonObject patient, String type) throws Exception {
        result = null;
        new ReUseComponets(patientListener).asynCreateAndUpdatePatient(patient, type);
        idleUntil(() -> result != null);
        return result;
    }

    private PatientDataList patientsOf(String memberId) throws Exception {
        patients = null;
        new ReUseComponets(listListener).asynGetAllPatientData(memberId);
        idleUntil(() -> patients != null);
        return patients;
    }

    @Test
    public void signUpThenSignInGivesTheCaregiverAToken() throws Exception {
        LoginInfo user = newCaregiver();

        assertEquals(200, status);
        assertEquals("Carer", user.getFirstName());
        assertNotNull(user.getToken());
    }

    @Test
    public void aWrongPasswordOrEmailGivesTheServersMessage() throws Exception {
        String email = newCaregiver().getEmailId();

        logIn(email, "wrong");
        // Either 403 or 404 is accepted for a wrong password with a known email.
        assertTrue(status == 403 || status == 404);
        assertNotNull(result.getMessage());

        // Prefixing the address gives an email that was never registered, which must give 404.
        logIn("nobody-" + email, "secret1");
        assertEquals(404, status);
        assertNotNull(result.getMessage());
    }

    @Test
    public void aPatientIsListedForItsCaregiverOnlyAndAnUpdateMerges() throws Exception {
        LoginInfo carer = newCaregiver();
        JsonObject patient = new JsonObject();
        patient.addProperty("firstName", "Pat");
        patient.addProperty("gender", "female");
        // The create reply carries the new patient's id, which the update and listing then use.
        String patientId = sendPatient(patient, "create").getId();

        JsonObject update = new JsonObject();
        update.addProperty("id", patientId);
        update.addProperty("phone", "0123");
        // The update sends only the id and phone. Getting the gender back from the create call
        // shows the server merges updates.
        LoginInfo updated = sendPatient(update, "update");
        assertEquals("female", updated.getGender());
        assertEquals("0123", updated.getPhone());

        assertEquals(patientId, patientsOf(carer.getId()).getPatientList().get(0).getId());
        LoginInfo other = newCaregiver();
        // A second caregiver's list is empty, so patients are listed per caregiver.
        assertEquals(0, patientsOf(other.getId()).getPatientList().size());
    }

    @Test
    public void theCataloguesPatientListMakesTheLastPatientTheCurrentOne() throws Exception {
        LoginInfo carer = newCaregiver();
        JsonObject patient = new JsonObject();
        patient.addProperty("firstName", "Pat");
        sendPatient(patient, "create");
        patient.addProperty("firstName", "Sam");
        // The same JsonObject is sent again with a new name, creating a second patient whose id is
        // the one expected as current.
        String lastId = sendPatient(patient, "create").getId();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Catalogue.class)
                .putExtra("Title", "getPatients").putExtra("caregiverId", carer.getId());
        // handleIntent runs the service's work on this thread. The reply still arrives through the
        // looper, so the wait checks AppDelegate.currentPatient until it equals the last id.
        Robolectric.buildIntentService(Catalogue.class, intent).create().handleIntent();
        idleUntil(() -> lastId.equals(AppDelegate.currentPatient));
    }
}
