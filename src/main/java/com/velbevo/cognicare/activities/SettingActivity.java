/*
 * Settings screen that lets the user clear their usage history or delete their account, each only
 * after confirming in a custom dialog. onCreate reads an optional "parent" extra and wires the
 * close button and the two action buttons. It dims and disables the delete button when
 * StorageManager reports no login, and prepares a cart table gateway if the local database check
 * passes. Confirming in the dialog routes by title to clearUsageData or deleteUserData. Each of
 * these shows a shared progress dialog, starts an asynchronous call through ReUseComponets, and on
 * an HTTP 200 reply sends a local "update_homefeed" broadcast; account deletion also resets stored
 * login state, static app data and cart rows, then closes the screen.
 */
package com.velbevo.cognicare.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity {
    private static final String TAG = "SettingActivity";
    private Context mContext;

    private RelativeLayout close;
    private TextView title;
    private Button dataClearBtn,accountClearBtn;

    /**
     * Filled from the "parent" extra when present; in this class it is only logged.
     */
    private String parentActivity;
    /**
     * Read once in onCreate, so a login change while this screen is open does not update the
     * delete button.
     */
    private boolean islogedIn;

    private SettingActivity mSettingActivity;
    /**
     * Created the first time either action runs and reused afterwards, so both actions share one
     * spinner.
     */
    private ProgressDialog progressDialog;
    private ShopTableGateWay shopTableGateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        LogUtils.d(TAG,"onCreate()");

        mContext = SettingActivity.this;
        mSettingActivity = SettingActivity.this;
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle != null) {

                // The key is optional; without it parentActivity stays null and the log line
                // prints null.
                if (bundle.containsKey("parent")) {
                    this.parentActivity = bundle.getString("parent");
                }
                LogUtils.i(TAG, "onCreate().parentActivity: " + this.parentActivity);
            }
        }
        islogedIn =  StorageManager.isLoggedIn();
        close =  (RelativeLayout) findViewById(R.id.close);
        title =  (TextView) findViewById(R.id.toolbar_title);
        dataClearBtn =  (Button) findViewById(R.id.dataclearBtn);
        accountClearBtn =  (Button) findViewById(R.id.accountclearBtn);

        title.setText("Settings");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        dataClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              alertBox("Clear Usage History", "This will remove history of your usage of CogniCare.","Clear");
            }
        });
        accountClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              alertBox("Delete Account", "Deleting account will remove your access as well as all of the information provided by you, including the information of person with dementia.", "Delete");
            }
        });

        // This runs after the listeners are attached because setOnClickListener makes a view
        // clickable again, so disabling first would be undone. When logged out, the 0.3 alpha only
        // dims the button; setClickable(false) is what blocks taps.
        if (islogedIn) {
            accountClearBtn.setClickable(true);
            accountClearBtn.setAlpha((float) 1.0);
        } else {
            accountClearBtn.setClickable(false);
            accountClearBtn.setAlpha((float) 0.3);
        }

        // The cart table gateway is created only when the local database connection check passes.
        // If the check fails, the field stays null and deleteUserData skips the cart cleanup.
        if (shopTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
            }
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog, so it closes only through its two buttons. The
     * title string also selects the action on confirm, compared case-insensitively. For example,
     * "Delete Account" leads to deleteUserData, and a title matching neither string just dismisses
     * the dialog.
     */
    private  void alertBox(String title, String msg, String btnText ){

        LayoutInflater liTermOfService = getLayoutInflater();
        final Dialog termOfServiceDialog = new Dialog(mSettingActivity);
        termOfServiceDialog.setCancelable(false);
        View vTermOfServiceDialog = liTermOfService.inflate(R.layout.inflat_alert_msg, null);

        final TextView mTitle = (TextView) vTermOfServiceDialog.findViewById(R.id.title);
        final TextView mMeg = (TextView) vTermOfServiceDialog.findViewById(R.id.msg);
        final Button clearBtn = (Button) vTermOfServiceDialog.findViewById(R.id.clearBtn);
        final Button cancelBtn = (Button) vTermOfServiceDialog.findViewById(R.id.cancelBtn);

        mTitle.setText(title);
        mMeg.setText(msg);
        clearBtn.setText(btnText);


        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action runs only while the dialog is still showing, so a tap that lands
                // after dismissal triggers nothing.
                if (termOfServiceDialog != null && termOfServiceDialog.isShowing()) {

                    if (title.equalsIgnoreCase("Clear Usage History")) {
                       clearUsageData();
                    } else if (title.equalsIgnoreCase("Delete Account")) {
                       deleteUserData();
                    }

                    termOfServiceDialog.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termOfServiceDialog.dismiss();
            }
        });

        termOfServiceDialog.setContentView(vTermOfServiceDialog);
        Window window = termOfServiceDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The transparent window background lets the inflated layout supply its own look, and the
        // next line stretches the dialog to full width with height wrapping its content.
        termOfServiceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        termOfServiceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        termOfServiceDialog.show();

    }

    /**
     * Sends a local broadcast with the action "update_homefeed" and a boolean "action" extra; both
     * callers here pass true.
     */
    private void updateHomeFeedBroadcaset(boolean isDeleteOrNot) {

        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        LocalBroadcastManager mgr =
                LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent("update_homefeed")
                .putExtra("action", isDeleteOrNot);

        mgr.sendBroadcast(intent);
    }

    private void clearUsageData() {

        try {
            // Any exception from creating or showing the spinner is caught and printed, so the
            // network request below is still sent.
            if (progressDialog != null) {
                progressDialog.show();
            }
            else {
                progressDialog = new ProgressDialog(mContext, R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReUseComponets mReUseComponets = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo result) {

                LogUtils.e(TAG, "Code " + code);

                // Only HTTP 200 counts as success; any other code dismisses the spinner and shows
                // no message.
                if (code == HttpURLConnection.HTTP_OK) {

                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();

                   updateHomeFeedBroadcaset(true);

                    if (mContext == null) {
                        LogUtils.d(TAG, "Activity context is null");
                    } else {
                        // Uses the application context for the toast rather than the activity
                        // itself.
                        Toast.makeText(mContext.getApplicationContext(), "Successfully clean usage info", Toast.LENGTH_SHORT).show();
                    }

                    LogUtils.d(TAG, "result " + result.toString());

                } else {
                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable e) {

                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Toast.makeText(mContext, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        // Returns at once; the listener above runs later, when the request completes.
        mReUseComponets.asynCallClearUserUsageInfo();

    }

    private void deleteUserData() {

        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            else {
                progressDialog = new ProgressDialog(mContext, R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReUseComponets mReUseComponets = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo result) {

                LogUtils.e(TAG, "Code " + code);
                // Unlike clearUsageData, the spinner is dismissed before the code is checked, so
                // it closes on any reply.
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (code == HttpURLConnection.HTTP_OK) {

                    // Local session data is reset only after the server confirms deletion: the
                    // login flag, user detail, patient details, the static schedule list and the
                    // admin flag.
                    StorageManager.setLoggedIn(false);

                    StorageManager.setUserDetail(null);

                    StorageManager.setAllPatientDetails(null);

                    AppDelegate.mScheduleData = new ArrayList<>(0);

                    AppDelegate.isAdmin = false;

                    // The gateway is created in onCreate. It is null if the local database check
                    // failed there, and then cart cleanup is skipped.
                    if (shopTableGateway != null) {
                        shopTableGateway.deleteCartData();
                    }

                    // Replaces the stored "Authorization" preference with a token that
                    // CommonUtils.getTrackerToken derives from the stored unique ID. Only the
                    // token's trimmed length is logged.
                    String currentTrackerID = StorageManager.getUniqueID();
                    String encryp_token = CommonUtils.getTrackerToken(currentTrackerID);
                    LogUtils.e(TAG, "encryp_token updated, length: " + encryp_token.trim().length());
                    StorageManager.setStringSharedPref("Authorization", encryp_token.trim());

                    updateHomeFeedBroadcaset(true);

                    // The activity finishes before the toast below is shown; that toast uses the
                    // application context, so it still appears after the screen closes.
                    finish();


                    if (mContext == null) {
                        LogUtils.d(TAG, "Activity context is null");
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), "Successfully User Data deleted.", Toast.LENGTH_SHORT).show();
                    }

                    LogUtils.d(TAG, "result " + result.toString());

                } else {
                    // Any non-200 reply keeps all local data and shows the numeric code, for
                    // example "Error Code: 404".
                    LogUtils.d(TAG, "errormsg: " + code);
                    Toast.makeText(mContext.getApplicationContext(), "Error Code: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showError(Throwable e) {

                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Toast.makeText(mContext, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        // Asynchronous like the clear request; all state changes happen in the listener callbacks.
        mReUseComponets.asynDeleteUserDataInfo();

    }
}
