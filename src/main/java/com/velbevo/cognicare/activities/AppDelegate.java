/*
 * Runs once before any screen or service of the process. It keeps the application context,
 * initialises StorageManager, creates the unique id if none is stored, records the version name
 * and code, and gets the Firebase Analytics instance. The public static fields are shared, mutable
 * state that the screens read and write directly.
 */
package com.velbevo.cognicare.activities;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.Schedule;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The application: sets up storage and the device's unique id before any screen or request runs,
 * and holds the state the screens and services share.
 */
public class AppDelegate extends Application {

    private static final String TAG = "AppDelegate";

    public static Context appContext;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static ArrayList<Schedule> mScheduleData = new ArrayList<>();
    public static boolean isAdmin;
    public static int currentIndex;
    public static String currentPatient;
    public static String versionName;
    public static int versionCode;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // StorageManager has to be initialised before the unique id is read on the next line.
        StorageManager.init(this);
        // A new random UUID is stored only when getUniqueID returns null, so an id already stored
        // is kept.
        if (StorageManager.getUniqueID() == null) {
            StorageManager.setUniqueID(UUID.randomUUID().toString());
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionName stays null and versionCode stays 0.
            LogUtils.e(TAG, "No package info: " + e.getMessage());
        }
        // AboutActivity and the other screens pass this instance to CommonUtils.sendGAScreenName.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
