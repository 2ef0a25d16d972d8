/*
 * Shows a splash screen for about three seconds while it prepares stored app state, then opens
 * either the main screen or the feature-slider screen. onCreate reads saved login, version and
 * device values from StorageManager, stores a scaled device width and the network country, and
 * makes sure an Authorization value is saved. When the installed version code is higher than the
 * saved one, onCreate logs the user out and requests device registration and the country list.
 * onResume runs after onCreate; it resets per-day patient progress and clears local tables once
 * the date changes, and starts the resource service for a logged-in user. Network results arrive
 * through listener callbacks that write into StorageManager.
 */
package com.velbevo.cognicare.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.BehaviourCurrStateGateway;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.DailyFuncCurrentStateGateway;
import com.velbevo.cognicare.database.ResourceGateway;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.DeviceInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.DeviceInfoListeners;
import com.velbevo.cognicare.services.Catalogue;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity {

    public static final String TAG = "SplashScreen";

    private TextView copyRight, domainName;
    private Context mContext;
    /**
     * Filled from the package info in onCreate. If the package lookup fails it stays empty and
     * versionCode stays 0, so the upgrade check then compares against 0.
     */
    private String versionName = "";
    private int versionCode = 0;
    private String patientId;
    /**
     * Read in onCreate and read again after an upgrade reset; onResume uses whatever value
     * onCreate left here.
     */
    private boolean islogedIn = false;
    /**
     * Chooses where the timer thread navigates: true opens BaseActivity, false opens
     * FeatureSliderActivity.
     */
    private boolean isNotFirstTimeLoggedIn = false;
    /**
     * Static handle to the preferences returned by StorageManager.init, assigned again on every
     * onCreate.
     */
    public static SharedPreferences defaultSharedPreferences;
    /**
     * countryCodeValue holds the upper-cased network ISO country. onResume may replace it with the
     * logged-in user's country.
     */
    private String uniqueId, encryp_token, countryCodeValue;
    /**
     * Version code saved on an earlier launch, compared with the installed versionCode to detect
     * an upgrade.
     */
    private int storedVersionCode;
    /**
     * Collects the countries that support the shop from the country-list response. Because it is a
     * field, each successful response appends to it before the list is stored.
     */
    private ArrayList<CountryInfo> countryCode = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // mContext is this activity; the display-metrics block below uses it to get the window
        // service.
        mContext = this;
        createNotificationChannel();

        // StorageManager has to be initialised before any of the getters below run, because they
        // all read the stored preferences.
        defaultSharedPreferences = StorageManager.init(getApplicationContext());
        islogedIn = StorageManager.isLoggedIn();

        isNotFirstTimeLoggedIn = StorageManager.isNotFreshLogedIn();
        LogUtils.v(TAG, "onCreate()isNotFirstTimeLoggedIn: " + isNotFirstTimeLoggedIn + ", islogedIn: " + islogedIn);

        uniqueId = StorageManager.getUniqueID();
        LogUtils.v(TAG, "onCreate()Jordan uniqueId: " + uniqueId);

        storedVersionCode = StorageManager.getVersionCode();

        copyRight = findViewById(R.id.tvCopyright);
        domainName = findViewById(R.id.domain);
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        copyRight.setText("Version " + versionName + "." + versionCode + " " + getResources().getString(R.string.aboveCopyright));

        //getting dimension of current devices
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics gives the full physical display size, including areas used by system
            // bars.
            display.getRealMetrics(metrics);

            int width = metrics.widthPixels;

            LogUtils.e(TAG, " width: " + width);
            // Stores a reduced working width rather than the raw width. A 1080-pixel screen
            // becomes 972 (90 percent, truncated to int by the compound assignment). A 600-pixel
            // screen becomes 400 (divided by 1.5). Any failure only prints a stack trace, and no
            // width is stored.
            if(width > 700){
                width *= 0.9;
            }else {
                width = (int) (width / 1.5);
            }

            StorageManager.setDeviceWidth(width);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Null unless the activity was opened from a URI that carries a key query parameter.
        patientId = getDataFromIntent();

        LogUtils.i(TAG, "islogedIn: " + islogedIn + ", patientId: " + patientId);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO code comes from the current mobile network and can be empty, for example when no
        // network is registered. Only a non-empty value is upper-cased and saved.
        countryCodeValue = tm.getNetworkCountryIso();

        if (countryCodeValue != null && !countryCodeValue.equalsIgnoreCase("")) {
            countryCodeValue = countryCodeValue.toUpperCase();
            StorageManager.setCountryCode(countryCodeValue);
        }

        LogUtils.e(TAG, "countryCodeValue: " + countryCodeValue + ", Lang: " + Locale.getDefault().getLanguage());

        // Token derived from the stored unique id; it may be written to the Authorization
        // preference further down.
        encryp_token = CommonUtils.getTrackerToken(uniqueId);
        LogUtils.e(TAG, "uniqueId: " + uniqueId);

        LogUtils.i(TAG, "storedVersionCode(" + storedVersionCode + ")  <  versionCode(" + versionCode + ")");

        // An upgrade, for example stored 12 and installed 13, forces a logout. User and patient
        // details are cleared, the admin flag is reset, device info is sent and the country list
        // is fetched again. An equal or higher stored code skips all of this.
        if (storedVersionCode < versionCode) {
            StorageManager.setLoggedIn(false);
            StorageManager.setUserDetail(null);
            StorageManager.setAllPatientDetails(null);
            AppDelegate.isAdmin = false;
            ayncDeviceInfoRequest("");
            // Read again so that onResume sees the logout just written.
            islogedIn = StorageManager.isLoggedIn();

            getAllCountryInfoRequest(countryCodeValue);
        }
        // Saved in every case, so the next launch compares against the version now installed.
        StorageManager.setVersionCode(versionCode);

        String tokenSaved = StorageManager.getStringSharedPref("Authorization");
        LogUtils.e(TAG, "Check token saved: " + (tokenSaved != null && !tokenSaved.isEmpty()));

        // A missing or empty Authorization value is replaced with the derived token.
        if (tokenSaved == null || tokenSaved.equalsIgnoreCase("")) {
            LogUtils.e(TAG, "Saving encryp_token");
            StorageManager.setStringSharedPref("Authorization", encryp_token);
        }

        // When not logged in, the token is overwritten even if one was already saved. Only a
        // logged-in user keeps a previously stored Authorization value.
        if (!islogedIn) {
            LogUtils.e(TAG, "islogedIn false, saving encryp_token");
            StorageManager.setStringSharedPref("Authorization", encryp_token);
        }
        LogUtils.e(TAG, "Token saved");

        LogUtils.e(TAG, "isNotFirstTimeLoggedIn: " + isNotFirstTimeLoggedIn);
        // Background thread that waits and then navigates. The navigation sits in finally, so it
        // still happens if the sleep is interrupted. finish removes the splash from the back
        // stack, so Back does not return to it.
        Thread timer = new Thread() {
            @Override
            public void run() {
                Intent intent;
                try {
                    // 3000 ms is how long the splash stays visible before navigation.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (isNotFirstTimeLoggedIn) {
                        intent = new Intent(SplashScreen.this, BaseActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (!isNotFirstTimeLoggedIn) {
                            LogUtils.v(TAG, "onCreate()isNotFirstTimeLoggedIn: " + isNotFirstTimeLoggedIn);
                            LogUtils.e(TAG, "SERIAL: " + Build.SERIAL);
                        }
                        // Users who have not finished a first login are sent to the feature
                        // slider.
                        intent = new Intent(SplashScreen.this, FeatureSliderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        timer.start();
    }

    /**
     * Returns the key query parameter of the launching URI, or null when the intent has no data or
     * the parameter is absent.
     */
    private String getDataFromIntent() {
        Uri appLinkData;
        String identifier = null;

        Intent appLinkIntent = getIntent();
        appLinkData = appLinkIntent.getData();
        if (appLinkData != null) {
            identifier = appLinkData.getQueryParameter("key");
        }
        return identifier;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentDate records the day the per-day reset last ran. An empty value is treated as a
        // first run: it only stores today's date and clears nothing.
        String currentDateS = StorageManager.getStringSharedPref("currentDate");

        if (currentDateS.isEmpty()) {
            StorageManager.setStringSharedPref("currentDate", CommonUtils.getCurrentDate());
        } else {
            String authToken1 = CommonUtils.getCurrentDate();
            // The reset runs on the first resume after the date differs from the stored one, and
            // the new date is stored first. A second resume on the same day therefore skips it.
            if (!currentDateS.equals(authToken1)) {
                StorageManager.setStringSharedPref("currentDate", authToken1);

                PatientDataList patientDataList = StorageManager.getAllPatientDetails();

                // For every patient, the schedule, behaviour and daily-function completion flags
                // are set to false, and the changed list is saved back through StorageManager.
                if (patientDataList != null && patientDataList.getPatientList().size() > 0){
                    ArrayList<LoginInfo> patientDetailList = patientDataList.getPatientList();

                    for (int i = 0; i < patientDetailList.size(); i++){
                        LoginInfo info = patientDetailList.get(i);
                        info.setScheduleCompleted(false);
                        info.setBehaviourCompleted(false);
                        info.setDailyFuncCompleted(false);
                    }

                    StorageManager.setAllPatientDetails(patientDataList);
                }


                // Each gateway is created and cached in CogniDatabaseUtils only when the local
                // database connection check passes; a cached one is cleared as well.
                DailyFuncCurrentStateGateway mDailyFuncCurrentStateGateway = CogniDatabaseUtils.getDailyFuncCurrentStateGateway();
                if (mDailyFuncCurrentStateGateway == null) {
                    if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                        mDailyFuncCurrentStateGateway = new DailyFuncCurrentStateGateway(CogniDatabaseUtils.getDatabase());
                        CogniDatabaseUtils.setDailyFuncCurrentStateGateway(mDailyFuncCurrentStateGateway);
                    }
                }
                // If the database check failed and no gateway was cached, this table is left as it
                // is; the same holds for each table below.
                if (mDailyFuncCurrentStateGateway != null) {
                    mDailyFuncCurrentStateGateway.clearDataFromDailyFuncQues();
                }

                BehaviourCurrStateGateway mBehaviourCurrStateGateway = CogniDatabaseUtils.getmBehaviourCurrStateGateway();
                if (mBehaviourCurrStateGateway == null) {
                    if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                        mBehaviourCurrStateGateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
                        CogniDatabaseUtils.setBehaviourCurrStateGateway(mBehaviourCurrStateGateway);
                    }
                }
                if (mBehaviourCurrStateGateway != null) {
                    mBehaviourCurrStateGateway.clearDataFromBehaviourCurrTable();
                }

                ScheduleTableGateway mScheduleTableGateway = CogniDatabaseUtils.getScheduleTableGateway();
                if (mScheduleTableGateway == null){
                    if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                        mScheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                        CogniDatabaseUtils.setScheduleTableGatewayGateway(mScheduleTableGateway);
                    }
                }
                if (mScheduleTableGateway != null) {
                    mScheduleTableGateway.clearDataFromScheduleTable();
                }


                //clearing resource and status tables
                StatusTableGateway mStatusTableGateway = CogniDatabaseUtils.getStatusTableGateway();
                if (mStatusTableGateway == null) {
                    if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                        mStatusTableGateway = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
                        CogniDatabaseUtils.setStatusTableGateway(mStatusTableGateway);
                    }
                }
                if (mStatusTableGateway != null) {
                    mStatusTableGateway.clearDataFromStatusTable();
                }

                ResourceGateway mResourceGateway = CogniDatabaseUtils.getResourceGateway();
                if (mResourceGateway == null) {
                    if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                        mResourceGateway = new ResourceGateway(CogniDatabaseUtils.getDatabase());
                        CogniDatabaseUtils.setResourceGateway(mResourceGateway);
                    }
                }
                if (mResourceGateway != null) {
                    mResourceGateway.clearDataFromResourceTable();
                }

            }
        }

        // Runs on every resume, not only after a date change. For a logged-in user with stored
        // details, a non-empty user country code replaces the network one. The Catalogue service
        // is then started with Title set to resource.
        if (islogedIn && StorageManager.getUserDetails() != null) {

            LogUtils.i(TAG, "For Resource islogedIn: " + islogedIn + " ,  patientId: " + patientId);
            String country = StorageManager.getUserDetail().getCountryCode();
            if (country != null && !country.equalsIgnoreCase("")) {
                countryCodeValue = country.toUpperCase();
                StorageManager.setCountryCode(countryCodeValue);
            }
            LogUtils.i(TAG, "islogedIn country: " + country);


            Intent intent = new Intent(this, Catalogue.class);
            intent.putExtra("Title", "resource");
            startService(intent);
        }
    }

    // Sends the device info to the server.
    private void ayncDeviceInfoRequest(String tokenID) {
        // The payload uses the stored unique id for both deviceTrackerId and serialNumber. Its
        // country is whatever the field holds at call time; from onCreate that is the network
        // country set above.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("osType", "Android");
        jsonObject.addProperty("deviceTrackerId", uniqueId);

        jsonObject.addProperty("serialNumber", uniqueId);
        jsonObject.addProperty("identifier", Build.ID);
        jsonObject.addProperty("model", Build.MODEL);
        jsonObject.addProperty("manufacturer", Build.MANUFACTURER);
        jsonObject.addProperty("brand", Build.BRAND);
        jsonObject.addProperty("board", Build.BOARD);
        jsonObject.addProperty("host", Build.HOST);
        jsonObject.addProperty("fingerPrint", Build.FINGERPRINT);
        jsonObject.addProperty("androidSdk", Build.VERSION.SDK);
        jsonObject.addProperty("androidVersion", Build.VERSION.RELEASE);
        jsonObject.addProperty("languageCode", Locale.getDefault().getLanguage());
        jsonObject.addProperty("countryCode", countryCodeValue);
        // The version fields come from AppDelegate statics, not from the versionName and
        // versionCode read in onCreate.
        jsonObject.addProperty("cogniCareAppVersionName", AppDelegate.versionName);
        jsonObject.addProperty("cogniCareAppVersionCode", AppDelegate.versionCode);

        LogUtils.d(TAG, "result " + jsonObject.toString());
        ReUseComponets comonbasinaprivatekey = new ReUseComponets(new DeviceInfoListeners() {

            @Override
            public void showDeviceInfoResult(int code, DeviceInfo result) {
                LogUtils.e(TAG, "Code " + code);

                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());
                }

                // Every response is only logged, except that a 403 or 404 also shows the server
                // message as a toast.
                if (code == 403 || code == 404) {
                    LogUtils.d(TAG, "result " + result.getMessage());
                    Toast.makeText(SplashScreen.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.d(TAG, "result " + result.getMessage());
                }
            }

            @Override
            public void showError(Throwable er) {
                Toast.makeText(SplashScreen.this, getResources().getString(R.string.msg_worng),
                        Toast.LENGTH_SHORT).show();
            }
        });

        comonbasinaprivatekey.asynDeviceInfo(jsonObject);

    }

    /**
     * Fetches the full country list and derives the stored shop, event and current-country values
     * from it. The parameter shadows the field, so matching uses the value passed in from
     * onCreate.
     */
    private void getAllCountryInfoRequest(String countryCodeValue) {

        ReUseComponets comonbasinaprivatekey = new ReUseComponets(new CountryCodeListener() {
            @Override
            public void showCountryResult(int code, List<CountryInfo> result) {
                LogUtils.e(TAG, "Code " + code);

                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());

                    // The listener result is cast to ArrayList, so the list it delivers has to be
                    // an ArrayList or the cast throws.
                    ArrayList<CountryInfo> countryInfos = (ArrayList<CountryInfo>) result;

                    StorageManager.setAllCountryDetail(countryInfos);
                    // Shop-supporting countries go into the countryCode field and event-supporting
                    // ones into a local list; a country can appear in both.
                    for (int i = 0; i < countryInfos.size(); i++) {
                        if (countryInfos.get(i).isShopSupport()) {
                            countryCode.add(countryInfos.get(i));
                        }
                    }

                    StorageManager.setAllShopCountryDetail(countryCode);

                    ArrayList<CountryInfo> eventCountryCode = new ArrayList<>();
                    for (int i = 0; i < countryInfos.size(); i++) {
                        if (countryInfos.get(i).isEventSupport()) {
                            eventCountryCode.add(countryInfos.get(i));
                        }
                    }

                    StorageManager.setAllEventCountryDetail(eventCountryCode);

                    // Matching compares the trimmed code case-insensitively, so " us " matches US.
                    // A null countryCodeValue matches nothing, which leaves the stored detail,
                    // shop code and event code unchanged. With duplicate codes, the last match
                    // wins.
                    for (int i = 0; i < countryInfos.size(); i++) {
                        LogUtils.e(TAG, "getAllCountryInfoRequest().Code " + countryInfos.get(i).getCountryCode() + ", Name " + countryInfos.get(i).getCountryName());

                        if (countryInfos.get(i).getCountryCode().trim().equalsIgnoreCase(countryCodeValue)) {

                            //setting country detail
                            StorageManager.setCountryDetail(countryInfos.get(i));
                        }

                        // The shop and event codes are stored only when the matching country
                        // supports that feature. The stored code is the untrimmed value from the
                        // response.
                        if (countryInfos.get(i).getCountryCode().trim().equalsIgnoreCase(countryCodeValue) && countryInfos.get(i).isShopSupport()) {

                            //setting shop Code here
                            StorageManager.setShopCountryCode(countryInfos.get(i).getCountryCode());
                        }

                        if (countryInfos.get(i).getCountryCode().trim().equalsIgnoreCase(countryCodeValue) && countryInfos.get(i).isEventSupport()) {
                            StorageManager.setEventCountryCode(countryInfos.get(i).getCountryCode());
                        }
                    }

                    // The stored lists are read back only to be logged. The casts assume
                    // StorageManager returns ArrayLists.
                    ArrayList<CountryInfo> storedShopCountryCode = (ArrayList<CountryInfo>) StorageManager.getAllShopCountryDetail();
                    for (int i = 0; i < storedShopCountryCode.size(); i++) {
                        LogUtils.e(TAG, "getAllShopCountryInfoRequest().StorageManager CountryCode " + storedShopCountryCode.get(i).getCountryCode() + ", StorageManager CountryName " + storedShopCountryCode.get(i).getCountryName());
                    }

                    ArrayList<CountryInfo> storedEventCountryCode = (ArrayList<CountryInfo>) StorageManager.getAllEventCountryDetail();
                    for (int i = 0; i < storedEventCountryCode.size(); i++) {
                        LogUtils.e(TAG, "getAllEventCountryInfoRequest().StorageManager CountryCode " + storedEventCountryCode.get(i).getCountryCode() + ", StorageManager CountryName " + storedEventCountryCode.get(i).getCountryName());
                    }

                    CountryInfo storedCountryDetail = StorageManager.getCountryDetail();
                    if(storedCountryDetail != null) {
                        LogUtils.d(TAG, "getAllCountryInfoRequest().Selected Country " + storedCountryDetail.getCountryCode());
                    }

                } else {
                    // Any code other than 200 is only logged, and previously stored country data
                    // stays as it was.
                    LogUtils.d(TAG, "result null");
                }
            }

            @Override
            public void showError(Throwable er) {
                Toast.makeText(SplashScreen.this, getResources().getString(R.string.msg_worng),
                        Toast.LENGTH_SHORT).show();
            }
        });

        comonbasinaprivatekey.asynGetCountryData();
    }


    //notification related methods
    private void createNotificationChannel() {

        // Notification channels exist only from Android O; on older versions nothing is created.
        // Registering the same channel id on later launches does not create a duplicate channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelid = "mychannel_01";
            CharSequence name = "MyNotifications";

            String description = "www.carevendor.example";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelid, name, importance);

            channel.setDescription(description);

            channel.setShowBadge(true);

            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Requests the Firebase instance id and sends device info in either case: with an empty token
     * on failure, and after saving the token to StorageManager on success.
     */
    private void createFCMInstanceIdToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            ayncDeviceInfoRequest("");
                            LogUtils.w(TAG, "getInstanceId failed: " + task.getException());
                            return;
                        }

                        // getResult is read only after the success check, because on a failed task
                        // it throws instead of returning.
                        String token = task.getResult().getToken();
                        StorageManager.setFCMNotificationToken(token);
                        ayncDeviceInfoRequest(token);

                        LogUtils.d(TAG, getString(R.string.msg_token_fmt, token));
                    }
                });
    }
}
