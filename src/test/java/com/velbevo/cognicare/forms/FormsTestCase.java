/*
 * Base for the form tests: it resets the app's static gateways before each test, creates a
 * caregiver and patients through the app's own network layer, and opens PatientFormActivity on a
 * named form. The patients are saved as the app's patient list in the order of the names given, so
 * ids.get(0) is the first name. openForms waits until the named child fragment inside the
 * "showForm" fragment has a view, and child and find reach views through both fragment managers.
 * Each activity a test builds goes into opened so that closeScreens destroys it.
 */
package com.velbevo.cognicare.forms;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Signs a caregiver in with patients, as the sign-in and add-patient screens do, and opens the forms. */
@Config(qualifiers = "w480dp-h3000dp")
public abstract class FormsTestCase extends AppTestCase {

    /**
     * Subclasses add the controllers they build themselves, such as info and edit screens, so that
     * every screen is destroyed after each test.
     */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startAsAFreshInstall() {
        // The app keeps its gateways in statics; an earlier test's app has gone.
        CogniDatabaseUtils.setDailyFuncQuestionGateway(null);
        CogniDatabaseUtils.setDailyFuncCurrentStateGateway(null);
        CogniDatabaseUtils.setBehaviourQueGateway(null);
        CogniDatabaseUtils.setBehaviourCurrStateGateway(null);
        CogniDatabaseUtils.setScheduleTableGatewayGateway(null);
        CogniDatabaseUtils.setStatusTableGateway(null);
    }

    @After
    public void closeScreens() {
        // ShowFormFragment is a process-wide single instance: it is free again once its activity is gone.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Signs up and in a new caregiver with these patients; returns the patients' ids. */
    protected static List<String> signInWithPatients(String... names) throws Exception {
        // Each test starts from a fresh caregiver account before any patient is created.
        signIn(null);

        ArrayList<LoginInfo> patients = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            // A one-element array lets the anonymous listener hand back its result, because a
            // captured local variable cannot be reassigned.
            final LoginInfo[] patient = new LoginInfo[1];
            JsonObject body = new JsonObject();
            body.addProperty("firstName", name);
            body.addProperty("gender", "Female");
            // Errors are ignored here, so a failed create leaves patient[0] null and the wait
            // below never succeeds.
            new ReUseComponets(new CreateAndUpdatePatientListeners() {
                public void showPatientDataResult(int status, LoginInfo loginInfo) { patient[0] = loginInfo; }
                public void showError(Throwable error) { }
            }).asynCreateAndUpdatePatient(body, "create");
            // Patients are created one at a time, so the order of ids matches the order of the
            // names.
            idleUntil(() -> patient[0] != null);
            patients.add(patient[0]);
            ids.add(patient[0].getId());
        }
        PatientDataList list = new PatientDataList();
        list.setPatientList(patients);
        StorageManager.setAllPatientDetails(list);
        return ids;
    }

    /** Opens the forms as the More tab does, and waits until the chosen form shows. */
    protected PatientFormActivity openForms(String parent, String childTag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.application, PatientFormActivity.class);
        intent.putExtra("parent", parent);
        // setup takes the activity through create, start and resume before the fragments are
        // awaited.
        ActivityController<PatientFormActivity> controller = Robolectric.buildActivity(PatientFormActivity.class, intent).setup();
        opened.add(controller);
        PatientFormActivity activity = controller.get();
        // A fragment can be found before its view is created, so the wait checks both.
        idleUntil(() -> child(activity, childTag) != null && child(activity, childTag).getView() != null);
        return activity;
    }

    protected static Fragment child(PatientFormActivity activity, String tag) {
        Fragment showForm = activity.getSupportFragmentManager().findFragmentByTag("showForm");
        // Returns null when "showForm" is not added yet or holds no child with that tag.
        return showForm == null ? null : showForm.getChildFragmentManager().findFragmentByTag(tag);
    }

    protected static View find(PatientFormActivity activity, String tag, int id) {
        // Throws if the child or its view is missing, which is why callers use it only after
        // openForms has returned.
        return child(activity, tag).getView().findViewById(id);
    }
}
