/*
 * Tests of the profile screen with a signed-in caregiver, with and without a patient. The first
 * test builds a patient with a carer relation and interests, sets the language code, and checks
 * the caregiver fields, the first patient's fields with catalogue display names, and the intent
 * the edit button starts. The second checks that the patient block is hidden when there are no
 * patients. Both wait for the language field to fill, since the screen sets it only after loading.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileActivityTest extends PatientAreaTestCase {

    /**
     * Set by each test before text() is used, since text() reads views from it.
     */
    private UserProfileActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCaregiverAndTheFirstPatientWithCatalogueNames() throws Exception {
        signIn();
        JsonObject rose = patient("Rose", "DLB", "Moderate");
        JsonObject carer = new JsonObject();
        carer.addProperty("relation", "Spouse");
        JsonArray carers = new JsonArray();
        carers.add(carer);
        rose.add("carerDetails", carers);
        JsonArray interests = new JsonArray();
        interests.add("Reading");
        interests.add("ArtsAndCraft");
        rose.add("interests", interests);
        addPatient(rose);
        // Set after signIn so it overrides the language signIn stored; the screen then shows this
        // code's display name.
        StorageManager.setLanguageCode("cy");

        activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The language label is filled in later than the other fields, so a non-empty label means
        // the screen has finished loading.
        idleUntil(() -> !text(R.id.userLanguage).isEmpty());

        assertEquals("Carer", text(R.id.userName));
        assertEquals("United Kingdom", text(R.id.userCountry));
        assertEquals("Welsh", text(R.id.userLanguage));
        assertEquals("GB", StorageManager.getCountryDetail().getCountryCode());
        assertEquals("Rose", text(R.id.patientName));
        // Worked from the 1950-07-01 birth date that patient() sets, so the expected age holds
        // whatever the current date.
        assertEquals(Period.between(LocalDate.of(1950, 7, 1), LocalDate.now()).getYears() + " Years", text(R.id.patientAge));
        // The diagnosis is sent as the short code "DLB" and shown by its full name.
        assertEquals("Dementia with Lewy Bodies", text(R.id.patientDiagnosis));
        assertEquals("Moderate", text(R.id.patientStage));
        assertEquals("Spouse", text(R.id.userRelationship));
        // Sent as "Reading" then "ArtsAndCraft", the interests come back as display names with
        // Arts & Craft listed first.
        assertEquals("Arts & Craft, Reading", text(R.id.patientInterests));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.patientdetails).getVisibility());

        activity.findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateUserPatientActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Profile", edit.getStringExtra("parentActivity"));
        // The edit intent carries the caregiver under "userInfo" inside a bundle extra of the same
        // name, and marks "Profile" as the parent.
        assertEquals("Carer", ((LoginInfo) edit.getBundleExtra("userInfo").get("userInfo")).getFirstName());
    }

    @Test
    public void thePatientBlockIsHiddenWithoutPatients() throws Exception {
        signIn();

        activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        idleUntil(() -> !text(R.id.userLanguage).isEmpty());

        // With no code set after signIn, the language label shows English.
        assertEquals("English", text(R.id.userLanguage));
        assertEquals(View.GONE, activity.findViewById(R.id.patientdetails).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.patientDetail).getVisibility());
    }
}
