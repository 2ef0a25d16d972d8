/*
 * Robolectric tests of the daily function form, covering typed vitals and comments, a scale
 * button, the scale's info screen, submitting, and the range checks on vitals. Answers are read
 * back from the local database through the current-state gateway, which returns the patient's
 * whole saved form as a JSON string. The tests walk that string by section under "dailyRating" and
 * by item under each section's "titleBody". A submitted form is confirmed three ways: the status
 * table marks it done, a toast appears, and the body the test server received is checked.
 */
package com.velbevo.cognicare.forms;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.FormInfoActivity;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.DailyFuncCurrentStateGateway;
import com.velbevo.cognicare.database.StatusTableGateway;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyFunctionFormTest extends FormsTestCase {

    /**
     * The connection is checked before getDatabase is read, and a new gateway is built on each
     * call, so every read sees the rows as they stand now.
     */
    private static DailyFuncCurrentStateGateway answers() {
        CogniDatabaseUtils.checkConnectionForLocaldb();
        return new DailyFuncCurrentStateGateway(CogniDatabaseUtils.getDatabase());
    }

    /** The patient's stored daily answers: section s, item i. */
    private static JSONObject answer(String patientId, int s, int i) throws Exception {
        // Walks dailyRating[s].titleBody[i] of the saved form; for example, answer(id, 0, 0) is
        // the first item of the first section, which the tests read as the weight.
        return new JSONObject(answers().checkAndSendResponseForUser(patientId)).getJSONArray("dailyRating")
                .getJSONObject(s).getJSONArray("titleBody").getJSONObject(i);
    }

    /**
     * Reaches into the DailyFunFrag child fragment; this fails if that fragment or its view is not
     * there yet, so call it only after openForms.
     */
    private static View form(PatientFormActivity activity, int id) {
        return find(activity, "DailyFunFrag", id);
    }

    /** Types into a field, then moves on to another, as a user does. */
    private static void type(PatientFormActivity activity, int field, String text, int next) {
        // The field has focus while its text changes and then loses it, and the assertions that
        // follow read the stored answer straight after that focus change.
        EditText editText = (EditText) form(activity, field);
        editText.requestFocus();
        editText.setText(text);
        form(activity, next).requestFocus();
    }

    @Test
    public void fillsReadsTheScaleAndSubmitsTheDailyForm() throws Exception {
        // Two patients are created, and the form opens on the first, whose answers are then read
        // through ids.get(0).
        List<String> ids = signInWithPatients("Ann", "Bob");
        PatientFormActivity activity = openForms("Daily Function", "DailyFunFrag");

        type(activity, R.id.weight_value, "72", R.id.vision_comments);
        // Moving focus back to the weight field makes the comment field lose focus as well.
        type(activity, R.id.vision_comments, "New glasses", R.id.weight_value);
        // The assertion below shows that the second continence button stores the value 1 as item 0
        // of section 1.
        form(activity, R.id.bladder_second_button).performClick();
        assertEquals("72", answer(ids.get(0), 0, 0).getString("itemValue"));
        assertEquals(1, answer(ids.get(0), 1, 0).getInt("itemValue"));
        // A section's free-text comment sits on the section object itself, here section 3, and not
        // on one of its titleBody items.
        assertEquals("New glasses", new JSONObject(answers().checkAndSendResponseForUser(ids.get(0)))
                .getJSONArray("dailyRating").getJSONObject(3).getString("comment"));

        form(activity, R.id.bladder_info_button).performClick();
        // Robolectric records the started intent without launching it, so the info screen is built
        // from that intent and added to opened so it is torn down after the test.
        Intent info = shadowOf(activity).getNextStartedActivity();
        ActivityController<FormInfoActivity> infoScreen = Robolectric.buildActivity(FormInfoActivity.class, info).setup();
        opened.add(infoScreen);
        assertEquals("Continence scale", ((TextView) infoScreen.get().findViewById(R.id.title)).getText().toString());
        // The continence scale's info list has four rows.
        assertEquals(4, ((RecyclerView) infoScreen.get().findViewById(R.id.info_recyclerview)).getAdapter().getItemCount());

        form(activity, R.id.daily_fun_done_button).performClick();
        StatusTableGateway status = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
        // Waits until the status table marks Daily Function done for the first patient, which
        // happens once the upload has finished.
        idleUntil(() -> status.checkStatus(ids.get(0), "Daily Function"));
        assertEquals("Successfully uploaded", ShadowToast.getTextOfLatestToast());
        JsonObject posted = server.store.dailyRatings.get(ids.get(0)).get(0);
        // The server receives the answers under "DailyFunctionRating", not under the local key
        // "dailyRating".
        assertEquals("72", posted.getAsJsonArray("DailyFunctionRating").get(0).getAsJsonObject()
                .getAsJsonArray("titleBody").get(0).getAsJsonObject().get("itemValue").getAsString());
    }

    @Test
    public void clearingAVitalClearsTheSavedValue() throws Exception {
        List<String> ids = signInWithPatients("Dan");
        PatientFormActivity activity = openForms("Daily Function", "DailyFunFrag");

        type(activity, R.id.weight_value, "72", R.id.vision_comments);
        assertEquals("72", answer(ids.get(0), 0, 0).getString("itemValue"));
        // Clearing the field stores an empty string and does not keep the earlier 72.
        type(activity, R.id.weight_value, "", R.id.vision_comments);

        assertEquals("", answer(ids.get(0), 0, 0).getString("itemValue"));
    }

    @Test
    public void twoPatientsKeepTheirOwnAnswers() throws Exception {
        DailyFuncCurrentStateGateway gateway = answers();
        // This works on the gateway alone, without any screen; calling it for both ids gives each
        // one a saved form, and patient-b's keeps its empty weight.
        String first = gateway.checkAndSendResponseForUser("patient-a");
        gateway.checkAndSendResponseForUser("patient-b");
        // The replacement matches the saved JSON's exact layout, with a newline and three tabs
        // between "Weight" and its itemValue; if the text does not match, nothing changes and the
        // check on 70 fails.
        gateway.updateResponseObj("patient-a", first.replace("\"Weight\",\n\t\t\t\"itemValue\": \"\"", "\"Weight\", \"itemValue\": \"70\""));

        assertEquals("70", answer("patient-a", 0, 0).getString("itemValue"));
        assertEquals("", answer("patient-b", 0, 0).getString("itemValue"));
    }

    @Test
    public void vitalsOutOfRangeAreFlaggedAndNotSent() throws Exception {
        List<String> ids = signInWithPatients("Cat");
        PatientFormActivity activity = openForms("Daily Function", "DailyFunFrag");

        ((EditText) form(activity, R.id.weight_value)).setText("35");
        // 35 is below the 40 kg minimum, so the field shows an error as soon as its text is set,
        // before any submit.
        assertEquals("Error: Weight range: 40 \u2013 200 kg", ((EditText) form(activity, R.id.weight_value)).getError().toString());
        ((EditText) form(activity, R.id.weight_value)).setText("");

        ((EditText) form(activity, R.id.bp_highvalue)).setText("95");
        ((EditText) form(activity, R.id.bp_lowvalue)).setText("120");
        // A systolic of 95 below a diastolic of 120 is rejected only on submit, and the reason is
        // shown in a toast.
        form(activity, R.id.daily_fun_done_button).performClick();
        assertEquals("Systolic 95 should be  more than Diastolic 120", ShadowToast.getTextOfLatestToast());

        ((EditText) form(activity, R.id.bp_highvalue)).setText("");
        ((EditText) form(activity, R.id.bp_lowvalue)).setText("");
        ((EditText) form(activity, R.id.temp_value)).setText("120.5");
        form(activity, R.id.daily_fun_done_button).performClick();
        // 120.5 is above the 115 Fahrenheit maximum.
        assertEquals("Error: Temperature range: 82-115 Fahrenheit", ShadowToast.getTextOfLatestToast());

        // Runs anything still queued, so an upload would have had its chance before the checks
        // that nothing was saved or sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(new StatusTableGateway(CogniDatabaseUtils.getDatabase()).checkStatus(ids.get(0), "Daily Function"));
        assertTrue(!server.store.dailyRatings.containsKey(ids.get(0)));
    }
}
