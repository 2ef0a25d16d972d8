/*
 * Tests of the Behaviour form: answering one behaviour, submitting, a rejected submit, and the
 * daily reset of saved answers. The first test opens the form grid, taps the first behaviour to
 * open its question screen, answers there, and returns to see the badge before submitting. It then
 * checks the local status row and the rating the server stored. The last test needs no screen:
 * building the questions adapter on a new day is enough to clear earlier answers.
 */
package com.velbevo.cognicare.forms;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BehaviourFormQuestion;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.adapters.BehaviourQuestionsAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.BehaviourCurrStateGateway;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.models.BehaviourQuestionModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BehaviourFormTest extends FormsTestCase {

    /**
     * Looks up the grid inside the BehaviourFrag fragment of the forms activity.
     */
    private static GridView grid(PatientFormActivity activity) {
        return (GridView) find(activity, "BehaviourFrag", R.id.behaviour_gridview);
    }

    @Test
    public void answersOneBehaviourAndSubmitsTheForm() throws Exception {
        List<String> ids = signInWithPatients("Ann");
        PatientFormActivity activity = openForms("Behaviour", "BehaviourFrag");
        GridView grid = grid(activity);
        // The grid lists eight behaviours, and the first one opens with the title "Resistive".
        assertEquals(8, grid.getAdapter().getCount());

        View cell = grid.getChildAt(0);
        grid.performItemClick(cell, 0, 0);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals("Resistive", start.getStringExtra("title"));
        ActivityController<BehaviourFormQuestion> questions = Robolectric.buildActivity(BehaviourFormQuestion.class, start).setup();
        RecyclerView list = (RecyclerView) questions.get().findViewById(R.id.behaviour_question_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        // The buttons chosen here are stored as ratings 2 and 3, and the comment is typed into the
        // fourth row.
        list.getChildAt(0).findViewById(R.id.second_button).performClick();
        list.getChildAt(1).findViewById(R.id.third_button).performClick();
        ((EditText) list.getChildAt(3).findViewById(R.id.behaviour_comments)).setText("After lunch");
        questions.get().findViewById(R.id.behaviour_question_done).performClick();
        assertTrue(questions.get().isFinishing());
        // The question screen is taken through to destroy before the forms screen resumes, as when
        // a user leaves it.
        questions.pause().stop().destroy();

        // Pausing and resuming the first controller in opened, then idling, lets the grid redraw
        // with the saved answers.
        opened.get(0).pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView badge = (TextView) grid(activity).getChildAt(0).findViewById(R.id.badge);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        find(activity, "BehaviourFrag", R.id.behaviour_done_button).performClick();
        StatusTableGateway status = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
        // The form counts as submitted only when the status table marks Behaviour done for this
        // patient.
        idleUntil(() -> status.checkStatus(ids.get(0), "Behaviour"));
        assertEquals("Successfully uploaded", ShadowToast.getTextOfLatestToast());
        JsonObject rating = server.store.behaviourRatings.get(ids.get(0)).get(0)
                .getAsJsonArray("behaviourRating").get(0).getAsJsonObject();
        assertEquals("After lunch", rating.get("comment").getAsString());
        // The first question's answer from the second button is stored as 2, and the second
        // question's answer from the third button as 3.
        assertEquals(2, rating.getAsJsonObject("subTitle").get("Refuses care").getAsInt());
        assertEquals(3, rating.getAsJsonObject("subTitle").get("Pushes carers away").getAsInt());
    }

    @Test
    public void aRejectedPostDoesNotMarkTheFormDone() throws Exception {
        List<String> ids = signInWithPatients("Bea");
        PatientFormActivity activity = openForms("Behaviour", "BehaviourFrag");
        // The token is spoiled only after the forms screen has opened, so the screen loads
        // normally and only the submit is rejected.
        StorageManager.setStringSharedPref("Authorization", "expired-token");

        find(activity, "BehaviourFrag", R.id.behaviour_done_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the request; the status row must still be
        // unset.
        idleUntil(() -> !progress.isShowing());
        assertFalse(new StatusTableGateway(CogniDatabaseUtils.getDatabase()).checkStatus(ids.get(0), "Behaviour"));
    }

    @Test
    public void aNewDayClearsYesterdaysBehaviourAnswers() {
        CogniDatabaseUtils.checkConnectionForLocaldb();
        BehaviourCurrStateGateway gateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
        gateway.insertToBehaviourCurrState("patient-y", "Wandering", "{\"title\":\"Wandering\"}", "2");
        // The stored date is set to long ago, so the next check sees a new day.
        StorageManager.setStringSharedPref("currentDate", "01-01-2000");

        ArrayList<BehaviourQuestionModel> models = new ArrayList<>();
        models.add(new BehaviourQuestionModel(0, "Gets lost indoors"));
        models.add(new BehaviourQuestionModel(1, ""));
        // Only the adapter is built, and for another patient; the assertions show that this alone
        // empties patient-y's saved body and stores today's date.
        new BehaviourQuestionsAdapter(models, RuntimeEnvironment.application, "patient-z", "Wandering");

        assertEquals("", gateway.getBody("patient-y", "Wandering"));
        assertEquals(CommonUtils.getCurrentDate(), StorageManager.getStringSharedPref("currentDate"));
    }
}
