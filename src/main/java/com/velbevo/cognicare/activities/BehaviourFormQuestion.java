/*
 * Loads one behaviour's questions from the local database as a JSON array of strings. It builds
 * one type-0 model per question plus a trailing type-1 model and hands them to
 * BehaviourQuestionsAdapter, which gathers the answers in its response string. Leaving by Done,
 * close or back calls saveAnswers. That reads the response's "subTitle" object, takes the highest
 * numeric answer, and writes the response and that score to the behaviour state table for this
 * patient and title.
 */
package com.velbevo.cognicare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.BehaviourQuestionsAdapter;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.database.BehaviourCurrStateGateway;
import com.velbevo.cognicare.database.BehaviourQueGateway;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.models.BehaviourQuestionModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One behaviour's questions for one patient (extras "currentPatientId" and "title", sent by
 * BehaviourFragment). The answers live in the adapter's response and are written back to the behaviour
 * state table, with the highest score as the badge, when the user leaves by Done, close or back; the
 * behaviour form's Done then posts them.
 */
public class BehaviourFormQuestion extends AppCompatActivity {
    private static final String TAG = "BehaviourFormQuestion";
    private BehaviourQuestionsAdapter adapter;
    private String currentPatientId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behaviour_form_question);
        currentPatientId = getIntent().getStringExtra("currentPatientId");
        String storedTitle = getIntent().getStringExtra("title");
        // The state rows are keyed by the title with line breaks as spaces, as the adapter reads them.
        title = storedTitle.replaceAll("\n", " ");

        BehaviourQueGateway queGateway = CogniDatabaseUtils.getBehaviourQueGateway();
        // A gateway is built and cached only when none is cached and the local database reports a
        // connection; otherwise the cached value, possibly null, is used.
        if (queGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            queGateway = new BehaviourQueGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setBehaviourQueGateway(queGateway);
        }
        ArrayList<BehaviourQuestionModel> models = new ArrayList<>();
        try {
            // If the stored value is not a JSON array, the exception is logged and no question
            // rows are added.
            JSONArray questions = new JSONArray(queGateway.getQuestionForTitle(storedTitle));
            for (int i = 0; i < questions.length(); i++) {
                // Type 0 marks a question row whose text is the array entry.
                models.add(new BehaviourQuestionModel(0, questions.getString(i)));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "No questions for " + storedTitle + ": " + e);
        }
        // One type-1 row is always appended after the questions, even when none loaded.
        models.add(new BehaviourQuestionModel(1, ""));

        ((TextView) findViewById(R.id.behaviour_title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.behaviour_question_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BehaviourQuestionsAdapter(models, this, currentPatientId, title);
        recyclerView.setAdapter(adapter);

        View.OnClickListener saveAndClose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are written before finish so the behaviour form sees them when it
                // resumes.
                saveAnswers();
                finish();
            }
        };
        ((CSButton) findViewById(R.id.behaviour_question_done)).setOnClickListener(saveAndClose);
        ((RelativeLayout) findViewById(R.id.close)).setOnClickListener(saveAndClose);
    }

    @Override
    public void onBackPressed() {
        // Back saves too, so every way out of the screen stores the answers.
        saveAnswers();
        super.onBackPressed();
    }

    /** Writes the answers and the badge: the highest score given (1 to 3), "0" when none is. */
    private void saveAnswers() {
        // Starting at 0 means no answers give a badge of "0", and optInt's -1 for a non-numeric
        // answer can never raise it.
        int highest = 0;
        try {
            JSONObject answers = new JSONObject(adapter.response).getJSONObject("subTitle");
            for (Iterator<String> keys = answers.keys(); keys.hasNext(); ) {
                // For answers {q1: 2, q2: 3, q3: "x"} the loop takes max(0, 2, 3, -1) = 3.
                highest = Math.max(highest, answers.optInt(keys.next(), -1));
            }
        } catch (JSONException e) {
            // If the response cannot be parsed or has no "subTitle", highest stays at what was
            // reached (0 if parsing failed at once), and the response is still written below.
            LogUtils.e(TAG, "Unreadable answers: " + e);
        }
        BehaviourCurrStateGateway gateway = CogniDatabaseUtils.getmBehaviourCurrStateGateway();
        if (gateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            gateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setBehaviourCurrStateGateway(gateway);
        }
        gateway.updateBody(currentPatientId, title, adapter.response, String.valueOf(highest));
    }
}
