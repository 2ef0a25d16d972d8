/*
 * Hosts the patient form screen for daily function, behaviour and schedule forms, and caches the
 * data behind them in local database tables before showing the shared ShowFormFragment. onCreate
 * reads the "parent" extra and starts a chain of three requests through ReUseComponets. Each
 * callback stores its result, and only a successful store starts the next request. The last
 * callback (schedules) dismisses the spinner, sets the header and shows the fragment. callTaskCard
 * switches forms: online it reruns the whole chain, and offline it shows cached questions only
 * when the stored "currentDate" preference equals today and the table has rows. onResume refreshes
 * the static mPatientBol flag that callTaskCard checks first.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.NetworkUtil;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.cogniutils.UTILS;
import com.velbevo.cognicare.database.BehaviourCurrStateGateway;
import com.velbevo.cognicare.database.BehaviourQueGateway;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.DailyFuncCurrentStateGateway;
import com.velbevo.cognicare.database.DailyFuncQuestionGateway;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.fragments.ShowFormFragment;
import com.velbevo.cognicare.models.BehaviorQuestionInfo;
import com.velbevo.cognicare.models.DailyTrackingInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.models.ScheduleInfoModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.GetBehaviourInfoListener;
import com.velbevo.cognicare.network.listeners.GetDailyTrackingListener;
import com.velbevo.cognicare.network.listeners.ScheduleInfoListeners;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientFormActivity extends AppCompatActivity implements ShowFormFragment.OnChangeOfForm,
        ShowFormFragment.CurrentPatient {
    /**
     * Log tag used by every LogUtils call in this activity.
     */
    public static final String TAG = "PatientFormActivity";
    private Context mContext;
    /**
     * cCode is read in both onCreate and onResume, and storeDate and currentDate are read in
     * onCreate; here all three are only written to the log.
     */
    private String cCode, currentDate, storeDate;
    /**
     * Static, so every instance shares it; onResume sets it to true only when the stored patient
     * list has at least one entry, and callTaskCard shows the no-patient alert while it is false.
     */
    public static Boolean mPatientBol = false;
    /**
     * Static name of the form most recently passed to callShowFormFragment, set both after a full
     * download and on the offline path.
     */
    public static String fragmentToShow = "";
    /**
     * Patient id last reported by the fragment through onChangeOfPatientId; it stays empty until
     * the fragment reports one.
     */
    private String currentPatientId = "";
    private TextView mTitle;
    public static String childId;
    /**
     * Value of the "parent" extra; it stays null when the extra is absent, and onCreate then
     * passes null as the form name to the download chain.
     */
    private String selectedItem;
    private Button actionBtn;
    private RelativeLayout backBtn;
    /**
     * Refreshed from StorageManager on every onResume.
     */
    private boolean islogedIn = false;
    /**
     * Name of the last requested form; it is set when a download starts or an offline form is
     * shown, and logged in onResume.
     */
    private String screenTitle;
    private ArrayList<LoginInfo> patientList;
    /**
     * Size of the stored patient list as of the last onResume, or 0 when there is none.
     */
    private int patientCount = 0;

    /**
     * Set through setActivityListener; a later call replaces the earlier listener.
     */
    OnChangeLayoutListener onChangeLayoutListener;
    /**
     * Instance obtained from ShowFormFragment.getInstance() and reused by callShowFormFragment to
     * decide between adding it and asking it to switch forms.
     */
    private ShowFormFragment showFormFragment;

    /**
     * Wires the header and buttons and immediately starts the download for the form named by the
     * "parent" extra. The rest of onCreate runs while the non-cancelable spinner from that call is
     * showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_form);

        mContext = this;
        // get the extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras != null) {
                // Only the "parent" key is read; other extras are ignored.
                if(extras.containsKey("parent")) {
                    selectedItem = extras.getString("parent");
                }
                LogUtils.i(TAG, "onCreate(). selectedItem: " + selectedItem);
            }
        }

        mTitle = (TextView) findViewById(R.id.header);

        actionBtn = (Button) findViewById(R.id.addBtn);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        // The fetch starts before the date and country fields are read, and it does not depend on
        // them.
        getAllFormsAndSchdeules(selectedItem);

        currentDate = CommonUtils.getDate();
        cCode = StorageManager.getCountryCode();

        storeDate = StorageManager.getTodaysDate();

        LogUtils.i(TAG, "storeDate: " + storeDate + ", currentDate: " + currentDate + ", countryCode: " + cCode);

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "showForm" is the tag given in callShowFormFragment, so the add button does
                // nothing until that fragment has been added and is visible.
                Fragment visibleFragment = getSupportFragmentManager().findFragmentByTag("showForm");
                if(visibleFragment instanceof ShowFormFragment && visibleFragment.isVisible()){
                    addNewSchedule();
                    //Add for Google Analytics
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Add Schedule", "Action");
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this activity only; no state is saved here.
                finish();
            }
        });
    }

    /**
     * Starts AddNewScheduleActivity with the patient chosen in the fragment; if the fragment has
     * not reported one yet, the "patient_id" extra is an empty string.
     */
    private void addNewSchedule() {
        Intent intent = new Intent(PatientFormActivity.this, AddNewScheduleActivity.class);
        intent.putExtra("patient_id", currentPatientId);
        startActivity(intent);
    }

    @Override
    public void onChangeOfPatientId(String patientId) {
        // Called by ShowFormFragment whenever its selected patient changes, so addNewSchedule
        // always sends the latest one.
        currentPatientId = patientId;
    }

    @Override
    public void onChangeOfForm(String title, Boolean addBol) {
        if(title.equals("Daily Function")) {
            actionBtn.setVisibility(View.INVISIBLE);
        } else if(title.equals("Behaviour")) {
            actionBtn.setVisibility(View.INVISIBLE);
        } else if(title.equals("Schedule")) {
            if (addBol) {
                actionBtn.setVisibility(View.VISIBLE);
            } else {
                actionBtn.setVisibility(View.INVISIBLE);
            }
        }
        mTitle.setText(title);
    }

    /**
     * Sets the listener to be notified of layout changes.
     * @param onChangeLayoutListener: OnChangeLayoutListener object
     */
    public void setActivityListener(OnChangeLayoutListener onChangeLayoutListener) {
        // Keeps only one listener at a time.
        this.onChangeLayoutListener = onChangeLayoutListener;
    }

    /**
     * Accepts "addBehaviour" or "addDailyFunction" in any letter case and ignores any other value;
     * a null argument throws when equalsIgnoreCase is called. Without a stored patient it only
     * shows the alert. With one, it either downloads again or falls back to the cached questions.
     */
    public void callTaskCard(String selectedItem) {
        LogUtils.e(TAG, "callTaskCard():" + selectedItem);
        if(selectedItem.equalsIgnoreCase("addBehaviour")) {
            if (mPatientBol) {
                // A connection status above 0 counts as online, and the full three-step download
                // runs again with the behaviour form as its target.
                if (NetworkUtil.getConnectionStatus(getApplicationContext()) > 0) {
                    getAllFormsAndSchdeules("Behaviour");
                } else {
                    BehaviourQueGateway gateway = CogniDatabaseUtils.getBehaviourQueGateway();

                    // The gateway is created lazily and registered in CogniDatabaseUtils so later
                    // lookups reuse it; this happens only when the local database check passes.
                    if (gateway == null) {
                        if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                            gateway = new BehaviourQueGateway(CogniDatabaseUtils.getDatabase());
                            CogniDatabaseUtils.setBehaviourQueGateway(gateway);
                        }
                    }

                    // "currentDate" is written by addScheduleToDb at the end of a successful
                    // download, so a match with today means the cache was filled today.
                    String dateInPref = StorageManager.getStringSharedPref("currentDate");
                    String currentDate = CommonUtils.getCurrentDate();

                    // Example: the preference holds an earlier day's date, so the else branch
                    // stores today and shows the toast; a second offline tap the same day passes
                    // this check and shows cached rows if the table has any.
                    if(dateInPref.equals(currentDate)) {
                        if(gateway.totalRows() > 0) {
                            //offline stat
                            mTitle.setText("Behaviour");
                            screenTitle = "Behaviour";
                            fragmentToShow = "Behaviour";
                            callShowFormFragment(fragmentToShow);
                        } else {
                            Toast.makeText(PatientFormActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Storing today's date here means the next offline attempt today goes on
                        // to the row count check instead of failing again on the date.
                        StorageManager.setStringSharedPref("currentDate", currentDate);
                        Toast.makeText(PatientFormActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else {
                showAlertForAddPatinet();
            }
        } else if (selectedItem.equalsIgnoreCase("addDailyFunction")) {
            // Mirrors the behaviour branch above, using the daily function question table and the
            // "Daily Function" form name.
            if (mPatientBol) {
                if (NetworkUtil.getConnectionStatus(getApplicationContext()) > 0) {
                    getAllFormsAndSchdeules("Daily Function");
                } else {
                    //offline stat
                    DailyFuncQuestionGateway gateway = CogniDatabaseUtils.getDailyFuncQuestionGateway();

                    // Same lazy creation and registration as for the behaviour gateway.
                    if (gateway == null) {
                        if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                            gateway = new DailyFuncQuestionGateway(CogniDatabaseUtils.getDatabase());
                            CogniDatabaseUtils.setDailyFuncQuestionGateway(gateway);
                        }
                    }

                    String dateInPref = StorageManager.getStringSharedPref("currentDate");
                    String currentDate = CommonUtils.getCurrentDate();

                    // Same-day rule as above: cached daily function rows are used only when the
                    // preference matches today's date.
                    if (dateInPref.equals(currentDate)) {
                        if (gateway.totalRows() > 0) {
                            //offline stat
                            mTitle.setText("Daily Function");
                            screenTitle = "Daily Function";
                            fragmentToShow = "Daily Function";
                            callShowFormFragment(fragmentToShow);
                        } else {
                            Toast.makeText(PatientFormActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Stores today so a repeated offline tap later the same day can use any
                        // rows already in the table.
                        StorageManager.setStringSharedPref("currentDate", currentDate);
                        Toast.makeText(PatientFormActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                showAlertForAddPatinet();
            }
        }
    }

    /**
     * The first call adds the fragment; later calls ask it to switch forms. On the first add,
     * fragmentName is not passed to the fragment itself, but callers set the static fragmentToShow
     * to the same name just before calling.
     */
    private void callShowFormFragment(String fragmentName) {

        showFormFragment = ShowFormFragment.getInstance();

        if (!showFormFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out);
            // replace removes whatever was in R.id.container; the "showForm" tag is what the add
            // button's click handler looks up.
            transaction.replace(R.id.container, showFormFragment, "showForm");
            // commitAllowingStateLoss lets the transaction commit even when it runs from a network
            // callback after the activity state has been saved.
            transaction.commitAllowingStateLoss();

            //Add for Google Analytics
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Daily Function Screen");

        } else {
            PatientDataList patlist = StorageManager.getAllPatientDetails();
            // The fragment is switched only while the stored patient list is non-empty; otherwise
            // the current form stays on screen.
            if (patlist != null && patlist.getPatientList().size() > 0) {
                showFormFragment.changeFragment(fragmentName);
            }
        }
    }

    /**
     * Runs three requests in sequence: daily tracking, then behaviour questions, then schedules.
     * Each result is written to its table before the next request starts. Every failure path
     * dismisses the spinner: a showError at any stage, or a store method returning false. Errors
     * show a toast, while a false store result does not.
     */
    private Boolean getAllFormsAndSchdeules(final String formName) {
        final ProgressDialog pDialog = new ProgressDialog(PatientFormActivity.this,
                R.style.MyActivityTheme);
        Boolean resultStat = false;

        // The spinner is non-cancelable, so the user cannot interact until a callback dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.show();
        // Recorded before any response arrives, so it names the requested form even if the
        // download later fails.
        screenTitle = formName;
        // Fetch daily functions, then behaviours, then schedules, storing each before the next
        ReUseComponets reUseComponets = new ReUseComponets(new GetDailyTrackingListener() {
            @Override
            public void getDailyTrackingInfo(DailyTrackingInfo result) {
                // The behaviour request starts only after the daily function data was stored;
                // addDailyFuncToDb returns false only on a JSON error.
                if(addDailyFuncToDb(result)) {

                    ReUseComponets subReUseComponent = new ReUseComponets(new GetBehaviourInfoListener() {
                        @Override
                        public void getBehaviourInfo(BehaviorQuestionInfo behaviorInfoResult) {

                            // The schedule request starts only after the behaviour data was
                            // stored.
                            if(addBehaviourToDb(behaviorInfoResult)) {

                                ReUseComponets subReUseComponent = new ReUseComponets(new ScheduleInfoListeners() {
                                    @Override
                                    public void getScheduleInfo(ScheduleInfoModel scheduleInfoModelResult) {
                                        // The screen is shown only after the schedules are stored
                                        // as well, so an offline fallback later finds all three
                                        // tables filled from the same download.
                                        if(addScheduleToDb(scheduleInfoModelResult)) {
                                            if (pDialog != null && pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }

                                            mTitle.setText(formName);
                                            fragmentToShow = formName;
                                            callShowFormFragment(fragmentToShow);

                                            // The add button is visible after loading for any form
                                            // name other than "Daily Function" and "Behaviour",
                                            // which in practice means the schedule form.
                                            if (fragmentToShow.equals("Daily Function") || fragmentToShow.equals("Behaviour")) {
                                                actionBtn.setVisibility(View.INVISIBLE);
                                            } else {
                                                actionBtn.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (pDialog != null && pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                        }

                                        LogUtils.e(TAG, "On Success Response" + scheduleInfoModelResult.toString());
                                    }

                                    @Override
                                    public void showError(Throwable t) {
                                        LogUtils.e(TAG, "Error Response" + t);
                                        if (pDialog != null && pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                        Toast.makeText(PatientFormActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Schedules are requested for the logged-in user's id and today's
                                // date, converted into UTC format by UTILS.
                                subReUseComponent.asynCallGetScheduleInfo(StorageManager.getUserDetails().getId(), UTILS.convertDateToUTCFormat(UTILS.convertcurrentDatetoString()));
                            } else {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }

                            LogUtils.e(TAG, "On Success Response" + behaviorInfoResult.toString());
                        }

                        @Override
                        public void showError(Throwable t) {
                            LogUtils.e(TAG, "Error Response" + t);
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Toast.makeText(PatientFormActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                    subReUseComponent.asynCallGetBehaviourInfo();
                } else {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void showError(Throwable t) {
                LogUtils.e(TAG, "Error Response" + t);
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(PatientFormActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // Only this first request is started here; each later one is started from inside the
        // previous success callback.
        reUseComponets.asynCallGetDailyTracking();


        return resultStat;
    }

    /**
     * Stores the daily function questions. It rebuilds the tables only when the server's updatedAt
     * differs from the stored one, or when either value is null. Example: stored "A" and server
     * "A" means nothing is written and the method returns true. Server "B" means the stored date
     * becomes "B", both tables are emptied, and every track is inserted again. Empty or null data
     * also returns true without changes. It returns false only on a JSONException.
     */
    private Boolean addDailyFuncToDb(DailyTrackingInfo result) {
        LogUtils.d(TAG, "addDailyFuncToDb()");

        DailyFuncCurrentStateGateway currentStateGateway;

        DailyFuncQuestionGateway gateway = CogniDatabaseUtils.getDailyFuncQuestionGateway();

        if (gateway == null) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                gateway = new DailyFuncQuestionGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setDailyFuncQuestionGateway(gateway);
            }
        }

        // The current state table is looked up the same way as the question table, because both
        // are emptied together during a rebuild.
        currentStateGateway =  CogniDatabaseUtils.getDailyFuncCurrentStateGateway();

        if(currentStateGateway == null) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                currentStateGateway = new DailyFuncCurrentStateGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setDailyFuncCurrentStateGateway(currentStateGateway);
            }
        }

        String currDailyFuncUpdatedDate = null;

        if(result.getData() != null && result.getData().length > 0) {
            // Only the first data element's updatedAt is compared, and only that element's tracks
            // are stored below.
            currDailyFuncUpdatedDate = result.getData()[0].getUpdatedAt();
            LogUtils.d(TAG, "addDailyFuncToDb()." +
                    "UpdatedAt " + result.getData()[0].getUpdatedAt());
        }

        String dailyFuncDateInPref = StorageManager.getDailyFunctionUpdatedDate();

        LogUtils.d(TAG, "addDailyFuncToDb()." +
                "currDailyFuncUpdatedDate " + currDailyFuncUpdatedDate + ", dailyFuncDateInPref: " +
                dailyFuncDateInPref);

        // Only rebuild the stored questions when the server data has changed
        if(result.getData() != null && result.getData().length > 0
                && (dailyFuncDateInPref == null || currDailyFuncUpdatedDate == null || !dailyFuncDateInPref.equals(currDailyFuncUpdatedDate))) {

            // The new server date is recorded at the start of the rebuild; identical dates on
            // later calls then skip this block.
            StorageManager.setDailyFunctionUpdatedDate(currDailyFuncUpdatedDate);

            // The current state rows are cleared along with the questions, so no row from the
            // previous question set remains.
            currentStateGateway.clearDataFromDailyFuncQues();
            gateway.clearDataFromDailyFuncQues();

            DailyTrackingInfo.Track[] mainData = result.getData()[0].getTrack();
            LogUtils.d(TAG, "Tracks length is" + mainData.length);
            for (DailyTrackingInfo.Track info : mainData) {
                LogUtils.d(TAG, "inside for loop");
                // Each track becomes one row: its title plus a JSON array string with one object
                // per item. Example: a track with two items stores an array of two objects, each
                // with itemTitle, itemSubTitle, itemUnit, inputType and itemImage.
                String title = info.getTitle().toString();

                DailyTrackingInfo.TitleBody[] body = info.getTitleBody();

                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                for (DailyTrackingInfo.TitleBody eachInfo : body) {
                    JSONObject eachInfoObj = new JSONObject();
                    try {
                        eachInfoObj.put("itemTitle", eachInfo.getItemTitle());
                        eachInfoObj.put("itemSubTitle", eachInfo.getItemSubTitle());
                        eachInfoObj.put("itemUnit", eachInfo.getItemUnit());
                        eachInfoObj.put("inputType", eachInfo.getInputType());
                        eachInfoObj.put("itemImage", eachInfo.getItemImage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Returning false stops the rebuild part-way, and the caller then
                        // dismisses the spinner without starting the behaviour request.
                        return false;
                    }

                    DailyTrackingInfo.Options[] options = eachInfo.getOptions();
                    LogUtils.d(TAG, "Options length is " + options.length);
                    LogUtils.d(TAG, "Options is" + options);

                    // The "options" key is added only when the item has at least one option, so
                    // readers of the stored JSON must treat it as optional.
                    if (options.length > 0) {
                        JSONArray optionsArray = new JSONArray();
                        try {
                        DailyTrackingInfo.Options option = options[0];

                            for (DailyTrackingInfo.Options eachOption : options) {
                                JSONObject eachOptionsObj = new JSONObject();

                                eachOptionsObj.put("imageUrl", eachOption.getImageUrl());
                                eachOptionsObj.put("rating", eachOption.getRating());
                                eachOptionsObj.put("description", eachOption.getDescription());
                                // Each option keeps its imageUrl, rating and description, in the
                                // server's order.
                                optionsArray.put(eachOptionsObj);
                            }
                            eachInfoObj.put("options", optionsArray);
                        } catch (JSONException e ){
                            e.printStackTrace();
                            return false;
                        }
                    }

                    array.put(eachInfoObj);
                }
                String eachinfoString = array.toString();
                LogUtils.d(TAG, " title is " + title + "And body string is" + eachinfoString);
                // One insert per track, after all of that track's items have been serialised.
                gateway.insertToDailyFuncQueInfo(title, eachinfoString);
            }
        }
        return true;
    }

    /**
     * Replaces the whole schedule table on every call, with no updatedAt comparison. Medicines and
     * events become one row each, keyed by patient id, a kind string and the item id. Each
     * patient's checklist becomes one row keyed by the caregiver id. A JSONException is logged and
     * the method still returns true, so the download chain goes on with whatever rows were
     * written.
     */
    private Boolean addScheduleToDb(ScheduleInfoModel result) {
        Boolean resultStat = false;
        LogUtils.d(TAG, "addScheduleToDb()." + "Result is" + result.toString());
        ScheduleTableGateway mgetway = CogniDatabaseUtils.getScheduleTableGateway();

        if (mgetway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                mgetway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setScheduleTableGatewayGateway(mgetway);
            }
        }

        String currDate = StorageManager.getStringSharedPref("currentDate");
        String currentDate = CommonUtils.getCurrentDate();

        LogUtils.d(TAG, "addDailyFuncToDb()." +
                "currentDate " + currentDate + ", dateInPref: " +
                currDate);

        currDate.equals(currentDate);

        // Writes today's date into the shared "currentDate" preference that callTaskCard uses to
        // decide whether offline cached data is fresh enough.
        StorageManager.setStringSharedPref("currentDate", currentDate);
        // Cleared before inserting, so an empty data array leaves the schedule table empty.
        mgetway.clearDataFromScheduleTable();
        try {
            String caregiverId = result.getCaregiverId();
            ScheduleInfoModel.Data[] data = result.getData();

            for (ScheduleInfoModel.Data eachInfo : data ) {
                JSONObject eachpatientObj = new JSONObject();
                String PatientId = eachInfo.getPatientId();

                ScheduleInfoModel.Medicines[] medicines = eachInfo.getMedicines();

                for (ScheduleInfoModel.Medicines eachMedicine : medicines) {
                    JSONObject mdiObjs = new JSONObject();
                    mdiObjs.put("patientId", eachMedicine.getPatientId());
                    mdiObjs.put("caregiverId", eachMedicine.getCaregiverId());
                    mdiObjs.put("medicineType", eachMedicine.getMedicineType());
                    mdiObjs.put("medicineName", eachMedicine.getMedicineName());
                    mdiObjs.put("medicineDosage", eachMedicine.getMedicineDosage());
                    mdiObjs.put("medicinePrescribedBy", eachMedicine.getMedicinePrescribedBy());
                    mdiObjs.put("dayInWeek", eachMedicine.getDayInWeek());
                    mdiObjs.put("status", eachMedicine.getStatus());
                    // Start and end dates are converted into UTC format before storage, while
                    // createdAt and updatedAt are stored as received.
                    mdiObjs.put("startDate", UTILS.convertDateToUTCFormat(eachMedicine.getStartDate()));
                    mdiObjs.put("endDate", UTILS.convertDateToUTCFormat(eachMedicine.getEndDate()));
                    mdiObjs.put("type", eachMedicine.getType());
                    mdiObjs.put("createdAt", eachMedicine.getCreatedAt());
                    mdiObjs.put("updatedAt", eachMedicine.getUpdatedAt());
                    mdiObjs.put("time", eachMedicine.getTime());
                    mdiObjs.put("id", eachMedicine.getId());

                    LogUtils.d(TAG, "Individual Medicine is " + mdiObjs);

                    // Medicine rows use the kind "medicineDetail" and the medicine's own patient
                    // id rather than the enclosing patient's id.
                    mgetway.insertScheduleInfo(eachMedicine.getPatientId(),
                            "medicineDetail",
                            eachMedicine.getId(),
                            mdiObjs.toString());
                }

                ScheduleInfoModel.EventDetails[] evntsDetails = eachInfo.getEventDetails();

                for (ScheduleInfoModel.EventDetails eachEvent : evntsDetails) {

                    JSONObject eventObjs = new JSONObject();
                    eventObjs.put("caregiverId", eachEvent.getCaregiverId());
                    eventObjs.put("patientId", eachEvent.getPatientId());
                    eventObjs.put("eventType", eachEvent.getEventType());
                    eventObjs.put("eventName", eachEvent.getEventName());
                    eventObjs.put("eventDescription", eachEvent.getEventDescription());
                    eventObjs.put("dayInWeek", eachEvent.getDayInWeek());
                    eventObjs.put("status", eachEvent.getStatus());
                    eventObjs.put("startDate", UTILS.convertDateToUTCFormat(eachEvent.getStartDate()));
                    eventObjs.put("endDate", UTILS.convertDateToUTCFormat(eachEvent.getEndDate()));
                    eventObjs.put("type", eachEvent.getType());
                    eventObjs.put("createdAt", eachEvent.getCreatedAt());
                    eventObjs.put("updatedAt", eachEvent.getUpdatedAt());
                    eventObjs.put("id", eachEvent.getId());
                    eventObjs.put("time", eachEvent.getTime());
                    eventObjs.put("id", eachEvent.getId());


                    LogUtils.d(TAG, "Individual Event is " + eventObjs);

                    // Event rows use the kind "eventDetail" and are keyed by the event id.
                    mgetway.insertScheduleInfo(eachEvent.getPatientId(),
                            "eventDetail",
                            eachEvent.getId(),
                            eventObjs.toString());
                }
                ScheduleInfoModel.CheckList[] checkList = eachInfo.getCheckList();

                // Collects all of one patient's checklist entries into a single array of
                // {ItemName, Count} objects.
                JSONArray eachEventsDetailsArray = new JSONArray();

                for (ScheduleInfoModel.CheckList eachCheckList : checkList) {
                    LogUtils.d(TAG, "Schedule CheckList is " + eachCheckList.getItemName());

                    JSONObject eachCheckListObj = new JSONObject();
                    eachCheckListObj.put("ItemName", eachCheckList.getItemName());
                    eachCheckListObj.put("Count", eachCheckList.getCount());
                    eachEventsDetailsArray.put(eachCheckListObj);

                }

                // The checklist row uses the response's caregiver id in the id slot, so each
                // patient gets one checklist row.
                mgetway.insertScheduleInfo(PatientId.toString(),
                        "checkList",
                        result.getCaregiverId(),
                        eachEventsDetailsArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultStat = true;
        return resultStat;
    }

    /**
     * Same update rule as addDailyFuncToDb, applied to the behaviour question table and the
     * behaviour current state table. Each behaviour becomes one row holding its title, and its
     * subtitle array is turned into a single string by CommonUtils.convertArrayToString. It always
     * returns true, so the schedule request always follows a successful behaviour response.
     */
    private Boolean addBehaviourToDb(BehaviorQuestionInfo result) {
        LogUtils.d(TAG, "addBehaviourToDb()." + "Result is" + result.toString());

        BehaviourQueGateway gateway = CogniDatabaseUtils.getBehaviourQueGateway();

        if (gateway == null) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                gateway = new BehaviourQueGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setBehaviourQueGateway(gateway);
            }
        }

        BehaviourCurrStateGateway currentStateGateway;

        currentStateGateway =  CogniDatabaseUtils.getmBehaviourCurrStateGateway();

        if(currentStateGateway == null) {
            if(CogniDatabaseUtils.checkConnectionForLocaldb()) {
                currentStateGateway = new BehaviourCurrStateGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setBehaviourCurrStateGateway(currentStateGateway);
            }
        }

        String currBehaviourUpdatedDate = null;

        if(result.getData() != null && result.getData().length > 0) {
            // As with daily functions, only the first data element is compared and stored.
            currBehaviourUpdatedDate = result.getData()[0].getUpdatedAt();
            LogUtils.d(TAG, "addBehaviourToDb()." +
                    "UpdatedAt " + result.getData()[0].getUpdatedAt());

        }

        String behaviourDateInPref = StorageManager.getBehavioursUpdatedDate();

        LogUtils.d(TAG, "addBehaviourToDb().currBehaviourUpdatedDate " + currBehaviourUpdatedDate + ", behaviourDateInPref: " + behaviourDateInPref);

        // Only rebuild the stored behaviours when the server data has changed
        if(result.getData() != null && result.getData().length > 0
                && (behaviourDateInPref == null || currBehaviourUpdatedDate == null || !behaviourDateInPref.equals(currBehaviourUpdatedDate))) {

            // The stored date is updated before the tables are rebuilt, so the next response with
            // the same date skips the rebuild.
            StorageManager.setBehavioursUpdatedDate(currBehaviourUpdatedDate);


            // Questions and current state are cleared together so nothing from the previous
            // behaviour set remains.
            gateway.clearDataFromBehaviourQues();
            currentStateGateway.clearDataFromBehaviourCurrTable();

            BehaviorQuestionInfo.Behaviour[] behaviours = result.getData()[0].getBehaviour();

            for (BehaviorQuestionInfo.Behaviour eachInfo : behaviours) {
                LogUtils.d(TAG, "addBehaviourToDb()." + "behaviour " + eachInfo.toString());

                String title = eachInfo.getTitle();
                String body = CommonUtils.convertArrayToString(eachInfo.getSubTitle()) ;
                LogUtils.d(TAG, "addBehaviourToDb()." + "body " + body.toString());

                gateway.insertToBehaviourQue(title, body, "-1");
            }
        }

        return true;
    }


    /**
     * Non-cancelable alert whose only button closes it; nothing else happens, so the user stays on
     * this screen.
     */
    private void showAlertForAddPatinet() {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(PatientFormActivity.this);

        builder.setTitle(R.string.no_pateint_title)
                .setMessage(R.string.no_patient_msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume().screenTitle: " + screenTitle);
        super.onResume();
        islogedIn = StorageManager.isLoggedIn();
        cCode = StorageManager.getCountryCode();

        PatientDataList patlist = StorageManager.getAllPatientDetails();
        // A null list and an empty list both count as no patients.
        if (patlist != null && patlist.getPatientList().size() > 0) {
            patientList = patlist.getPatientList();
            patientCount = patientList.size();

            mPatientBol = true;
        } else {
            patientCount = 0;
            mPatientBol = false;
        }

        LogUtils.d(TAG, "onResume().patientCount: " + patientCount);
    }


    // Listener notified when the layout changes
    public interface OnChangeLayoutListener{
        /**
         * Receives a layout name from whoever calls it; implementations are registered through
         * setActivityListener.
         */
        void onChangeOfLayout(String layout);
    }
}
