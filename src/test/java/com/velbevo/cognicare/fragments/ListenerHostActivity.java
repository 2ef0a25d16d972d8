package com.velbevo.cognicare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only host for the fragments that demand their listener from the activity (BaseActivity implements them
 * once it is in the build): it shows one fragment and records what the fragments report.
 */
public class ListenerHostActivity extends AppCompatActivity
        implements AllPatientFragment.OnAllPatientFragmentListener, UserProfileFragment.OnUserProfileFragmentListener {

    static final int CONTAINER = 0x7f0f1234;
    final List<String> reported = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
    }

    @Override
    public void OnAllPatientFragmentListener(String uri) {
        reported.add(uri);
    }

    @Override
    public void OnUserProfileFragmentListener(String s) {
        reported.add(s);
    }
}
