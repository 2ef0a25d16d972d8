/*
 * Shows one patient, passed as a serializable LoginInfo inside the "patient" bundle, with a title
 * and a three-tab pager whose adapter receives the patient. Edit sends the patient to
 * AddPatientActivity. On return, onResume checks the static AllPatientFragment.edited flag and
 * finds the same id in the stored patient list. It then swaps that record in, clears the flag and
 * rebuilds the pager.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.ProfilePagerAdapter;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.AllPatientFragment;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

/**
 * One patient's profile, opened from AllPatientFragment with the patient under "patient" /
 * "patientData": details, family and health record in three tabs. Edit opens AddPatientActivity
 * in edit mode; after an edit the patient is reloaded from the stored list.
 */
public class PatientProfileActivity extends AppCompatActivity {

    /**
     * The adapter's page count is this array's length, so tabs and pages always number the same.
     */
    private static final String[] TAB_TITLES = {"Profile", "Emergency", "Health Record"};

    private LoginInfo patient;
    private TextView title;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_profile);

        // Needs the "patient" bundle extra holding "patientData"; both come from the caller.
        patient = (LoginInfo) getIntent().getBundleExtra("patient").getSerializable("patientData");

        title = (TextView) findViewById(R.id.patientProfileTitle);
        viewPager = (ViewPager) findViewById(R.id.patientProfilePager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.patientProfileTabs);
        for (String tabTitle : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        // Listeners in both directions keep swiping and tab taps in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        ((RelativeLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((Button) findViewById(R.id.patientProfileEdit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientProfileActivity.this, AddPatientActivity.class);
                Bundle bundle = new Bundle();
                // The patient travels as "userInfo" inside a bundle that is itself the "userInfo"
                // extra.
                bundle.putSerializable("userInfo", patient);
                intent.putExtra("userInfo", bundle);
                startActivity(intent);
            }
        });

        showPatient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddPatientActivity sets the flag when it sends an update; the refreshed list holds the new data.
        if (AllPatientFragment.edited) {
            // The stored list is read only when the edit flag is set.
            PatientDataList stored = StorageManager.getAllPatientDetails();
            if (stored != null) {
                for (LoginInfo info : stored.getPatientList()) {
                    if (info.getId() != null && info.getId().equals(patient.getId())) {
                        patient = info;
                        // The flag is cleared only when the same id is found, so a missing patient
                        // leaves it set and the lookup repeats on every resume.
                        AllPatientFragment.edited = false;
                        showPatient();
                        break;
                    }
                }
            }
        }
    }

    private void showPatient() {
        // Only the first name is shown as the title.
        title.setText(patient.getFirstName());
        // A new adapter each time rebuilds all three tabs with the current patient.
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), TAB_TITLES.length, patient));
    }
}
