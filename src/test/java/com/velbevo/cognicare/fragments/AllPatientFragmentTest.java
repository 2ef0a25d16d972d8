package com.velbevo.cognicare.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.PatientAreaTestCase;
import com.velbevo.cognicare.activities.PatientProfileActivity;
import com.velbevo.cognicare.models.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllPatientFragmentTest extends PatientAreaTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static GridView showPatients() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AllPatientFragment()).commitNow();
        return (GridView) host.findViewById(R.id.grid);
    }

    @Test
    public void browsesTheStoredPatientsAndOpensOneInItsProfile() throws Exception {
        signIn();
        addPatient(patient("Rose", "Vascular", "Early"));
        JsonObject tom = patient("Tom", "Alzheimer's", "Moderate");
        tom.addProperty("phone", "0123");
        JsonObject member = new JsonObject();
        member.addProperty("memberName", "Ann");
        member.addProperty("relationship", "Child");
        JsonArray family = new JsonArray();
        family.add(member);
        tom.add("familyMember", family);
        addPatient(tom);

        GridView grid = showPatients();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Rose", text(grid.getAdapter().getView(0, null, grid), R.id.patientFName));
        assertEquals("Tom", text(grid.getAdapter().getView(1, null, grid), R.id.patientFName));

        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(PatientProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Tom", ((LoginInfo) open.getBundleExtra("patient").getSerializable("patientData")).getFirstName());

        PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class, open).setup().get();
        idleUntil(() -> true);
        assertEquals("Tom", text(profile.getWindow().getDecorView(), R.id.patientProfileTitle));
        assertEquals("Tom", text(profile.getWindow().getDecorView(), R.id.name));
        assertEquals("0123", text(profile.getWindow().getDecorView(), R.id.phn));
        assertEquals("Ann        ( Child )", text(profile.getWindow().getDecorView(), R.id.familyMName));
        ((ViewPager) profile.findViewById(R.id.patientProfilePager)).setCurrentItem(2);
        idleUntil(() -> true);
        GridView diagnosis = (GridView) profile.findViewById(R.id.diagnosis_gv);
        assertEquals("Alzheimer's disease", text(diagnosis.getAdapter().getView(0, null, diagnosis), R.id.title));
    }

    @Test
    public void withoutPatientsItShowsTheEmptyState() throws Exception {
        signIn();

        GridView grid = showPatients();

        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(R.id.noPatientL).getVisibility());
    }
}
