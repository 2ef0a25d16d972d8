/*
 * Base class for the patient and profile tests, which talks to the server through ReUseComponets
 * and stores replies as the app's screens do. Every request goes through await, which clears the
 * shared reply field, runs the call, and idles until a listener fills that field. Calls therefore
 * run one at a time, and the listeners turn a server error into an AssertionError. addPatient
 * reads the stored user's id, so signIn must come first. The patient builders only create JSON,
 * and idleWithClockUntil also moves the main looper's clock forward.
 */
package com.velbevo.cognicare.activities;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.adapters.ScheduleMedicineAdapter;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.LanguageCodeListener;

import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Sign-in, catalogue and patient set-up for the patients-and-profile tests, through the app's network layer. */
public abstract class PatientAreaTestCase extends AppTestCase {

    /**
     * Written by whichever listener answers the current await; it is reset before each call so an
     * older reply cannot end a later wait.
     */
    private Object reply;

    @Before
    public void forgetOldScheduleGateway() {
        // The gateway statics hold the database of an earlier test's app.
        CogniDatabaseUtils.setScheduleTableGatewayGateway(null);
        // Both statics are cleared before each test so schedule code opens a gateway on the
        // current test's database.
        ScheduleMedicineAdapter.scheduleTableGateway = null;
    }

    private Object await(Runnable call) throws Exception {
        reply = null;
        call.run();
        idleUntil(() -> reply != null);
        return reply;
    }

    /** Signs up a new caregiver in GB and stores the session as the sign-in screen does, with its language. */
    protected LoginInfo signIn() throws Exception {
        LoginInfo user = signIn("GB");
        // Uses the first language of the signed-in user; a user with no languages would fail here
        // with an index error.
        StorageManager.setLanguageCode(user.getLanguages()[0]);
        return user;
    }

    /** Caches the country and language lists as the profile screen does. */
    @SuppressWarnings("unchecked")
    protected void loadCatalogue() throws Exception {
        List<CountryInfo> countries = (List<CountryInfo>) await(() -> new ReUseComponets(new CountryCodeListener() {
            @Override
            public void showCountryResult(int code, List<CountryInfo> list) {
                reply = list;
            }

            @Override
            public void showError(Throwable e) {
                // Throwing here turns a failed fetch into a test failure, rather than leaving
                // reply unset and waiting with nothing to show.
                throw new AssertionError(e);
            }
        }).asynGetCountryData());
        // The country list is stored before languages are fetched, because each await reuses the
        // same reply field.
        StorageManager.setAllCountryDetail(countries);
        List<LanguageInfo> languages = (List<LanguageInfo>) await(() -> new ReUseComponets(new LanguageCodeListener() {
            @Override
            public void showLanguageResult(int code, List<LanguageInfo> list) {
                reply = list;
            }

            @Override
            public void showError(Throwable e) {
                throw new AssertionError(e);
            }
        }).asynGetLanguageData());
        StorageManager.setAllLanguageDetail(languages);
    }

    /** Creates a patient for the signed-in caregiver and stores the refreshed list, as the app does after a save. */
    protected LoginInfo addPatient(JsonObject patient) throws Exception {
        LoginInfo created = (LoginInfo) await(() -> new ReUseComponets(new CreateAndUpdatePatientListeners() {
            @Override
            public void showPatientDataResult(int code, LoginInfo info) {
                reply = info;
            }

            @Override
            public void showError(Throwable error) {
                throw new AssertionError(error);
            }
        }).asynCreateAndUpdatePatient(patient, "create"));
        // The patient list is fetched again after the create, so the stored details include the
        // new patient, just as they do after a save in the app.
        PatientDataList list = (PatientDataList) await(() -> new ReUseComponets(new GetAllPatientDataListener() {
            @Override
            public void showAllPatientResult(int code, PatientDataList data) {
                reply = data;
            }

            @Override
            public void showError(Throwable error) {
                throw new AssertionError(error);
            }
        }).asynGetAllPatientData(StorageManager.getUserDetail().getId()));
        // Replaces the stored patient list with the server's full list, not just the newly created
        // patient.
        StorageManager.setAllPatientDetails(list);
        return created;
    }

    protected static JsonObject patient(String name, String diagnosis, String severity) {
        JsonObject p = new JsonObject();
        p.addProperty("firstName", name);
        p.addProperty("gender", "female");
        // The fixed birth date lets tests compute the expected age from 1950-07-01 on any run
        // date.
        p.addProperty("dateOfBirth", "1950-07-01T00:00:00.000Z");
        JsonObject health = new JsonObject();
        health.addProperty("typeOfDiagnosis", diagnosis);
        health.addProperty("severity", severity);
        p.add("healthRecord", health);
        return p;
    }

    /** A patient (as patient() makes one) with one family member, a child of the given name. */
    protected static JsonObject patientWithChild(String name, String diagnosis, String severity, String child) {
        JsonObject p = patient(name, diagnosis, severity);
        JsonObject member = new JsonObject();
        member.addProperty("memberName", child);
        // The single family member has relationship "Child" and the given name as memberName.
        member.addProperty("relationship", "Child");
        JsonArray family = new JsonArray();
        family.add(member);
        p.add("familyMember", family);
        return p;
    }

    /** Runs the main looper, moving its clock on by a second each round, until the condition holds. */
    protected static void idleWithClockUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        idleUntil(() -> {
            // Each round first moves the clock on by one second and runs what is then due, so
            // delayed posts fire before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.call();
        });
    }

    protected static List<String> names(PatientDataList list) {
        List<String> names = new ArrayList<>();
        // Keeps the server's order of patients, so tests can assert on order as well as content.
        for (LoginInfo p : list.getPatientList()) names.add(p.getFirstName());
        return names;
    }
}
