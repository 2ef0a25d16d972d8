/*
 * Checks the forms screen as a whole: its header, the number of seeded daily questions, and that
 * the first patient is selected by default. Swiping the patient pager moves the daily form to the
 * second patient. Clicking the schedule entry on the first patient's page then switches the screen
 * to the Schedule form for that patient, with its add button shown.
 */
package com.velbevo.cognicare.forms;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.DailyFuncQuestionGateway;
import com.velbevo.cognicare.fragments.ShowFormFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PatientFormsTest extends FormsTestCase {

    @Test
    public void opensTheFormsPicksAPatientBySwipingAndSwitchesForm() throws Exception {
        List<String> ids = signInWithPatients("Ann", "Bob");
        PatientFormActivity activity = openForms("Daily Function", "DailyFunFrag");

        assertEquals("Daily Function", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        CogniDatabaseUtils.checkConnectionForLocaldb();
        // The local database is seeded with 11 daily function questions.
        assertEquals(11, new DailyFuncQuestionGateway(CogniDatabaseUtils.getDatabase()).getAllDailyFuncQuestions().length());
        ShowFormFragment showForm = (ShowFormFragment) activity.getSupportFragmentManager().findFragmentByTag("showForm");
        // With no other choice made, the form opens on the first patient created.
        assertEquals(ids.get(0), showForm.currentPatientId);

        ViewPager pager = (ViewPager) showForm.getView().findViewById(R.id.vpPager);
        pager.setCurrentItem(1);
        // Page 1 of the pager is the second patient; the wait ends once the daily form's arguments
        // carry that patient's id.
        idleUntil(() -> ids.get(1).equals(child(activity, "DailyFunFrag").getArguments().getString("currentPatientId")));
        // Child 0 of the pager is the page kept beside the current one, and the next line checks
        // that it is Ann's.
        View neighbour = pager.getChildAt(0);
        assertEquals("Ann", ((TextView) neighbour.findViewById(R.id.name)).getText().toString());

        // Clicking Schedule on Ann's page switches both the form and the patient, so the schedule
        // opens for ids.get(0) and not for Bob.
        neighbour.findViewById(R.id.schedule_ll).performClick();
        idleUntil(() -> child(activity, "ScheduleFrag") != null);
        assertEquals("Schedule", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        assertEquals(View.VISIBLE, ((Button) activity.findViewById(R.id.addBtn)).getVisibility());
        assertNotNull(child(activity, "ScheduleFrag").getArguments());
        assertEquals(ids.get(0), child(activity, "ScheduleFrag").getArguments().getString("currentPatientId"));
    }
}
