/*
 * Fetches Soothe preference data over the network while a modal spinner is shown, then takes the
 * user from a welcome fragment to a preference image slider. The network reply arrives through a
 * listener. On success the data is kept in a public field and handed to both fragments as
 * "PreData". Leaving through either fragment's home button, or through back, sends a local
 * "tigger_home" broadcast whose "action" extra depends on whether this was the first visit, and
 * then finishes.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.SoothPreferenceImageSliderFragment;
import com.velbevo.cognicare.fragments.SoothWelcomePreFragment;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SoothPreferenceListener;

public class SoothPreferenceActivity extends AppCompatActivity implements
        SoothWelcomePreFragment.OnWelcomePreFragmentInteractionListener,
        SoothPreferenceImageSliderFragment.OnSoothPreferenceImageSliderInteractionListener {
    private static final String TAG = "SoothPreference";
    private ProgressDialog progressDialog = null;
    private SoothWelcomePreFragment welcomePreFragment;
    public SoothPreferenceInfo soothPreferenceInfo;
    private SoothPreferenceImageSliderFragment preferenceImageSliderFragment;
    /**
     * Static, so it holds the value read in the latest onCreate for as long as the process lives.
     */
    public static boolean isFirstTimeSoothLaunch = false;
    /**
     * Taken from the first preference's orientation. Only "landscape", in any case, changes the
     * screen orientation.
     */
    String parentOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate()");
        setContentView(R.layout.activity_soothpreference);
        // The stored flag is read first and then set to true, so only the first visit ever sees
        // false here. activityFinish uses this cached value.
        isFirstTimeSoothLaunch = StorageManager.isFirstTimeSoothLaunch();
        LogUtils.v(TAG, "onCreate()" + "isFirstTimeSoothLaunch: " + isFirstTimeSoothLaunch);
        if (!isFirstTimeSoothLaunch) {
            StorageManager.setFirstTimeSoothLaunch(true);
        }
        getPreferenceData();

    }

    /**
     * A dialog still showing from an earlier call is closed first, so spinners from this method do
     * not stack.
     */
    private void getPreferenceData() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(SoothPreferenceActivity.this, R.style.MyActivityTheme);
        // Not cancelable, so the user waits for a reply or an error before using the screen.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        // The listener runs once the request completes. Both paths close the spinner inside a try
        // block, so an exception thrown while dismissing does not stop the rest of the handler.
        ReUseComponets soothPreferenceComponets = new ReUseComponets(new SoothPreferenceListener() {

            @Override
            public void showSoothPreferenceResult(int status, SoothPreferenceInfo soothPreferenceInfo) {
                LogUtils.e(TAG, "Code " + status);
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                // Only status 200 moves on to the welcome screen. Any other status closes the
                // dialog and shows an error message.
                if (status == 200) {
                    LogUtils.e(TAG, "getPreferenceData() Success Response: ");
                    // Kept in the field so onWelcomePreFragmentInteraction can pass the same data
                    // on to the slider.
                    SoothPreferenceActivity.this.soothPreferenceInfo = soothPreferenceInfo;
                    LogUtils.e(TAG, "getPreferenceData() title: " + SoothPreferenceActivity.this.soothPreferenceInfo.getWelcome().getTitle());
                    Bundle args = new Bundle();
                    args.putSerializable("PreData", SoothPreferenceActivity.this.soothPreferenceInfo);
                    welcomePreFragment = new SoothWelcomePreFragment();
                    welcomePreFragment.setArguments(args);
                    loadFragment(welcomePreFragment, "WELCOME", false);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "getPreferenceData() Error Response" + error);
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });
        soothPreferenceComponets.getSoothPreferenceData();
    }


    /**
     * Replaces the container content without a back-stack entry, so back does not step between
     * these fragments. commitAllowingStateLoss lets a network reply that arrives after the state
     * was saved still swap fragments without throwing.
     */
    private void loadFragment(Fragment fragment, String name, boolean b) {
        LogUtils.e(TAG, "loadFragment: " + name);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, name);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onWelcomePreFragmentInteraction(String str) {
        LogUtils.v(TAG, "Called onWelcomePreFragmentInteraction()");
        Bundle args = new Bundle();
        args.putSerializable("PreData", soothPreferenceInfo);

        // parentOrientation changes only when the preference list has items; with none, it keeps
        // any earlier value.
        if (soothPreferenceInfo.getPreference() != null && soothPreferenceInfo.getPreference().size() > 0) {
            parentOrientation = soothPreferenceInfo.getPreference().get(0).getOrientation();
        }

        preferenceImageSliderFragment = new SoothPreferenceImageSliderFragment();
        preferenceImageSliderFragment.setArguments(args);
        // The orientation is requested before the slider fragment is committed.
        if (parentOrientation != null && parentOrientation.equalsIgnoreCase("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        loadFragment(preferenceImageSliderFragment, "IMAGESLIDER", false);
    }

    @Override
    public void onWelcomePreHomeButtonInteraction() {
        LogUtils.v(TAG, "Called onWelcomePreHomeButtonInteraction()");
        activityFinish();
    }
    // Image slide interaction
    @Override
    public void onSoothPreferenceImageSliderInteraction(String str) {
        LogUtils.v(TAG, "Called onSoothPreferenceImageSliderInteraction()");
    }

    @Override
    public void onPreferenceImageSliderHomeButtonInteraction() {
        LogUtils.v(TAG, "Called onPreferenceImageSliderHomeButtonInteraction()");
        activityFinish();
    }

    /**
     * Sends the "tigger_home" intent through the app-local broadcast manager, so only receivers
     * registered in this process get it, with b as the "action" extra, and then finishes this
     * activity.
     */
    private void tiggerHomeScreenBroadcaset(boolean b) {
        LogUtils.e(TAG, "tiggerHomeScreenBroadcaset() b: " + b);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tigger_home").putExtra("action", b));
        finish();
    }

    /**
     * For example, on the first visit onCreate cached false, so the broadcast carries action true;
     * on every later visit it carries false.
     */
    private void activityFinish() {

        LogUtils.e(TAG, "Jordan activityFinish()." + "isFirstTimeSoothLaunch: " + isFirstTimeSoothLaunch);

        // The value cached in onCreate is used here, not the stored flag.
        if (!isFirstTimeSoothLaunch) {
            tiggerHomeScreenBroadcaset(true);
        }else
            tiggerHomeScreenBroadcaset(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause()");
        // The callbacks check for null before dismissing, so a reply that arrives after this does
        // not fail on the cleared dialog.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then activityFinish sends the broadcast and calls finish
        // as well.
        super.onBackPressed();
        activityFinish();
    }
}
