/*
 * Shows the About screen with the version name read from the package manager and a close button,
 * and reports the screen view to Firebase Analytics.
 */
package com.velbevo.cognicare.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;

/**
 * The About page, opened from More > About: the app's name and version and what it is for.
 */
public class AboutActivity extends AppCompatActivity {

    private static final String TAG = "AboutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Uses the analytics instance that AppDelegate.onCreate sets up before any activity
        // starts.
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "About Screen");

        ((TextView) findViewById(R.id.toolbar_title)).setText("About");
        // Stays empty when the package lookup fails, and the null check below covers a package
        // with no versionName, so the label reads "Version " in both cases.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "No package info: " + e.getMessage());
        }
        ((TextView) findViewById(R.id.version)).setText("Version " + (version == null ? "" : version));

        RelativeLayout close = (RelativeLayout) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
