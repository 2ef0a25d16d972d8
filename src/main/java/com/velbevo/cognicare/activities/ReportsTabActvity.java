/*
 * Builds a screen of four tabs whose TabLayout and ViewPager are kept in step both ways. Swiping a
 * page selects its tab through TabLayoutOnPageChangeListener, and tapping a tab moves the pager.
 * The pager adapter is given the tab count when it is created, so every tab must be added before
 * setAdapter. The patient id is stored before the pager exists, so it is ready when the pages ask
 * for it.
 */
package com.velbevo.cognicare.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.PagerAdapter;

/**
 * One patient's reports in four tabs (vitals, daily function, schedule, behaviour) for the patient
 * given in the extras "patientID" and "name".
 */
public class ReportsTabActvity extends AppCompatActivity {

    private String mPatientID;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_tab);
        // The tab fragments read the id through getmPatientID() when the pager creates them.
        mPatientID = getIntent().getStringExtra("patientID");
        ((TextView) findViewById(R.id.reports_title)).setText(getIntent().getStringExtra("name"));
        ((ImageView) findViewById(R.id.reports_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Vitals"));
        tabLayout.addTab(tabLayout.newTab().setText("Daily Function"));
        tabLayout.addTab(tabLayout.newTab().setText("Schedule"));
        tabLayout.addTab(tabLayout.newTab().setText("Behaviour"));
        // GRAVITY_FILL stretches the four tabs to share the full width of the strip.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count is read once, here, so the four addTab calls above must come first. A tab
        // added after this point would not be counted by the adapter.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // This is the swipe-to-tab direction; the listener below handles tab-to-page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a selection moves the pager. Unselecting or reselecting a tab needs no
                // action, because the pager is already on the right page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Null when the launching intent carried no "patientID" extra.
     */
    public String getmPatientID() {
        return mPatientID;
    }
}
