/*
 * Runs a three-step form inside one activity. For each step it swaps an inflated layout into
 * mContainer, and the entered values live in this activity's fields between steps. Step one
 * gathers the signed-in member's name, age, gender, work status and care needs. Step two gathers
 * language, country and address, may look up the postal code, then sends the member update and
 * opens step three. Step three gathers patient details and consent, creates or updates the
 * patient, stores a default checklist locally, refetches all patients after a delay, broadcasts a
 * home-feed refresh and leaves. An intent extra named userInfo turns on edit mode, which prefills
 * every step.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.ScheduleMedicineAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.InputEditText;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LocationInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.LocationDataListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.services.Catalogue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserPatientActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = CreateUserPatientActivity.class.getSimpleName();

    /**
     * One dialog is shared by every network call in this class. It is built on first use, shown
     * again by later calls, and dismissed in their callbacks and in onDestroy. Because it is
     * shared, a dismiss in one callback also hides it for any other request still running.
     */
    private ProgressDialog progressDialog;

    /**
     * Both point at this activity once onCreate runs. mActivity supplies the inflater and
     * runOnUiThread, and mContext is used for toasts.
     */
    private CreateUserPatientActivity mActivity;
    private Context mContext;
    private Button skipBtn, nextFirstBtn, nextThirdBtn, saveBtn;
    private RelativeLayout backBtn;
    /**
     * Host for the current step: each step builder clears it and adds a freshly inflated layout.
     */
    private RelativeLayout mContainer;
    private ScrollView scrollView;
    /**
     * Which step is showing, 1 to 3. Each step builder writes it and the back handling reads it.
     * It is static, so one value is shared by every instance of this class, and it starts at 1
     * only when the class is first loaded.
     */
    private static int screenCount = 1;
    /**
     * Cached by getRelativeLayoutParams and reused for every step layout.
     */
    private RelativeLayout.LayoutParams standParams;
    /**
     * Set in onCreate when the intent carries a userInfo extra; each step then prefills its
     * widgets from saved data.
     */
    private boolean isEditeble = false;
    /**
     * Id of the stored signed-in member, sent as the id of the member update.
     */
    private String userId;
    /**
     * Becomes true when the member update returns 200. Skipping, or going back from step three,
     * then sends the home-feed broadcast once and clears the flag.
     */
    private boolean userDataSaved = false;

    /**
     * These widget fields are rebound each time a step is inflated. They refer to the views of the
     * latest layout for that step, even after another step has replaced it in the container.
     */
    private InputEditText scrFirstUserName, scrFirstUserAge;
    private TextView scrSecondCity, scrSecondAddress, scrSecondPostalCode;
    private InputEditText scrThirdPatientName, scrThirdPatientAge;

    private RadioGroup scrFirstUserGenderGroup, scrFirstUserProGroup;
    private CheckBox userCareNeeds1, userCareNeeds2, userCareNeeds3, userCareNeeds4, userCareNeeds5;

    private RadioGroup scrThirdPatientGenderGroup;
    private CheckBox patientInterestCk1,patientInterestCk2,patientInterestCk3,
            patientInterestCk4,patientInterestCk5,patientInterestCk6,
            patientInterestCk7,patientInterestCk8,patientInterestCk9;
    private CheckBox userConductionFirst, userConductionThird;

    /**
     * Defaults used until a radio button or saved data changes them. The radio listener writes
     * Working or NotWorking, and the prefill comparisons ignore case, so the lowercase default
     * still matches the working button.
     */
    private String userGender = "male";
    private String professionalStatus = "working";
    /**
     * Display labels of the ticked care-need boxes, not server keys. createUserInfoRequest turns
     * them into keys through getBackEndData, and entries that match no frontEndCareNeedList label
     * are dropped there.
     */
    private ArrayList<String> careNeeds = new ArrayList<String>();
    /**
     * Seeded in onCreate from the stored member address and replaced by a successful postal
     * lookup. postal is the reference value that isPostalCodeChanged compares the typed code
     * against.
     */
    private String city = "", addressLine = "", postal = "";
    //country code and language code will be the languge use by the user.
    private String languageCode;
    /**
     * Country code from storage, replaced by a successful lookup in getLocationData, and used to
     * choose the initial country in step two.
     */
    private String countryCode;

    /**
     * Patient values held as display labels from the step-three lists. The spinner listeners set
     * diagnosis, stage and relation, and addPatientDetail maps them to server codes.
     */
    private String pName, pAge, pDiagnosis, pStatus, pRelation;
    private String patientGender = "male";
    /**
     * Display labels of the ticked interest boxes, mapped to serverInterestList keys in
     * addPatientDetail.
     */
    private ArrayList<String> patientInterest = new ArrayList<String>();
    /**
     * Mirror the two consent boxes of step three; either one being true unlocks the step-three
     * button.
     */
    private boolean pConsent = false, pPowerOfAttorney = false;
    /**
     * Member values gathered in steps one and two and sent by createUserInfoRequest. uAge holds a
     * birth-date string, not a number of years.
     */
    private String uName, uAge, uLanguage, uCountry, uAddress, uCity, uPostal;

    /**
     * Optional extra read only in edit mode. The value Home makes the final step just finish; any
     * other value opens UserProfileActivity first.
     */
    private String parentActivity;

    // Spinner object
    private Spinner scrSecondCountrySpinner, scrSecondLanguageSpinner;
    private Spinner diagnosisSpinner, stageSpinner, relationSpinner;

    /**
     * userInfo is the member passed in the intent, which onCreate sets only in edit mode.
     * patientData is the first stored patient when editing.
     */
    private LoginInfo userInfo, patientData;
    /**
     * Stored patient list loaded in step three when editing. Whether it holds a patient decides
     * between update and create in addPatientDetail.
     */
    private PatientDataList patientInfo;

    /**
     * Each display list and its server list are parallel: entry i of one stands for entry i of the
     * other, so both must keep the same length and order. getBackEndDiagnosisData converts between
     * them and falls back to entry 0 of the target list when nothing matches.
     */
    private static String[] relationList = new String[]{"Spouse", "Partner", "Child", "Grandchild", "Relative", "Friend", "Other",};
    private static String[] serverRelationList = new String[]{"Spouse", "Partner", "Child", "Grandchild", "Relative", "Friend", "Other"};

    /**
     * Stage labels shown in step three and the codes sent as severity, paired by index like the
     * relation lists. An unmatched value maps to Early in either direction.
     */
    private static String[] stageList = new String[]{"Early", "Moderate", "Severe"};
    private static String[] serverStageList = new String[]{"Early", "Moderate", "Severe"};

    /**
     * Diagnosis labels shown in step three. Each index pairs with the code at the same index in
     * serverDiagnosisList, which also has 24 entries. For example, index 19 pairs Vascular
     * Dementia with VD.
     */
    private static String[] diagnosisList = new String[]{ "Alcohol-related dementia", "Alzheimer's Disease",
            "Brain injury related dementia", "Brain tumor related dementia", "Corticobasal degeneration",
            "Creutzfelt Jakobs Disease", "Dementia with Lewy Bodies", "Frontotemporal Dementia",
            "HIV-related dementia", "Huntington's disease", "Mild Cognitive Impairment", "Mixed Dementia",
            "Motor neurone disease", "Multiple Sclerosis related cognitive impairment", "Normal pressure hydrocephalus",
            "Parkinson's dementia", "Posterior cortical atrophy", "Primary Progressive Aphasia ",
            "Progressive Supranuclear Palsy", "Vascular Dementia", "Wernicke-Korsakoff Syndrome",
            "No diagnosis", "Other", "Not Known" };

    /**
     * Server codes for the diagnoses, in the same order as diagnosisList. addPatientDetail sends
     * the code, and edit mode maps a stored code back to its label. The first entry, ALD, is the
     * fallback when a label matches nothing.
     */
    public static String[] serverDiagnosisList = new String[]{"ALD", "AD", "BID", "BTD", "CBD", "CJD", "DLB", "FTD", "HIV",
                        "HD", "MCI", "MD", "MND", "MS", "NPH", "PD", "PCA", "PPA",  "PSP", "VD", "WKS", "ND", "OT", "Notknown"};

    /**
     * Server keys for care needs, index-paired with frontEndCareNeedList. The five labels of that
     * list are also the case labels that dataSetInFirstScreen uses to tick userck1 to userck5, in
     * that order.
     */
    private static String[] serverCareNeedList = new String[]{"SupportForMyself", "SupportInProvidingCare",
            "UnderstadingDementia", "SupportAroundMe", "UnderstandingMyRights"};

    /**
     * Labels compared with the care-need checkbox texts. onCareNeedCheckboxClicked stores each
     * box's text, and getBackEndData matches that text against this list, ignoring case.
     */
    private static String[] frontEndCareNeedList = new String[]{"Support For Myself", "Support In Providing Care",
            "Understanding dementia", "Support around me", "Understanding my rights"};

    /**
     * Nine interest keys, index-paired with frontEndInterestList; for example, CookingAndBaking
     * pairs with Cooking & Baking.
     */
    private static String[] serverInterestList = new String[]{"ArtsAndCraft", "Outdoors", "Music", "CookingAndBaking",
            "Politics", "Reading", "PuzzlesAndGames", "Science", "Sports"};

    /**
     * Interest labels matched against the checkbox texts stored by onInterestCheckboxClicked. They
     * are also the case labels that tick patientck1 to patientck9.
     */
    private static String[] frontEndInterestList = new String[]{"Arts & Craft", "Being Outdoors", "Music", "Cooking & Baking",
            "Politics", "Reading", "Puzzles & Games", "Science", "Sports"};

    /**
     * Country spinner entries, with the name as title and the code as subtitle. Index 0 is always
     * the Select Country entry with code unknown, and choosing it clears selectedCountry.
     */
    private ArrayList<DefaultInfo> allCountryInfo = new ArrayList<>();
    /**
     * Language spinner entries built the same way but with no placeholder, so the list stays empty
     * when no languages are stored.
     */
    private ArrayList<DefaultInfo> allLanguageInfo = new ArrayList<>();
    /**
     * Codes picked in the step-two spinners; selectedCountry is null after the country placeholder
     * is picked.
     */
    private String selectedCountry, selectedLanguage;
    /**
     * Result of the last successful postal lookup.
     */
    private LocationInfo locationData = null;
    /**
     * Set while a postal lookup is pending. isPostalCodeChanged starts a new lookup only while
     * this is false. Every lookup callback and each rebuild of step two sets it back to false.
     */
    private boolean postalChanged = false;

    /**
     * Twelve default checklist items written locally after a successful patient save, each with a
     * Count of 0.
     */
    public static final List<String> checklistItems =
            Arrays.asList("Breakfast", "Lunch", "Dinner", "Hot drinks", "Bathing (bath or shower)", "Sleep", "Mobility",
                    "Bed Sore", "Urine", "Stool", "Dressing", "Continence pad change");

    /**
     * Reads the stored member and switches to edit mode when a userInfo bundle is present. It
     * loads the stored language and country lists into spinner entries, then shows step one. Only
     * the back and skip buttons get listeners here; the step buttons get theirs when each step is
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user_patient);

        mActivity = CreateUserPatientActivity.this;
        mContext = CreateUserPatientActivity.this;
        mContainer = (RelativeLayout) findViewById(R.id.pcontainer);

        skipBtn = (Button) findViewById(R.id.skipBtn);
        backBtn = (RelativeLayout) findViewById(R.id.back);
        scrollView = (ScrollView) findViewById(R.id.scrolltest);

        // The stored member supplies the user id and the starting address fields.
        LoginInfo userDetail = StorageManager.getUserDetail();
        userId = userDetail.getId();

        // In edit mode the member travels as a LoginInfo under the key userInfo, inside a bundle
        // extra of the same name. parentActivity is read only in this case.
        if (getIntent().hasExtra("userInfo")) {
            isEditeble = true;
            Bundle bundle = getIntent().getBundleExtra("userInfo");
            userInfo = (LoginInfo) bundle.get("userInfo");
            if (getIntent().getExtras().containsKey("parentActivity")){
                parentActivity = getIntent().getExtras().getString("parentActivity");
            }

            LogUtils.e(TAG,"parentActivity: "+parentActivity);
        }

        countryCode = StorageManager.getCountryCode();
        LogUtils.e(TAG, "countryCode: " + countryCode);
        languageCode = StorageManager.getLanguageCode();
        LogUtils.e(TAG, "languageCode: " + languageCode);

        // Each address part is copied only when present, so missing parts stay as empty strings
        // rather than null.
        if (userDetail.getAddress() != null) {
            if (userDetail.getAddress().getCity() != null) city = userDetail.getAddress().getCity();
            if (userDetail.getAddress().getAddressLine() != null) addressLine = userDetail.getAddress().getAddressLine();
            if (userDetail.getAddress().getPostal() != null)
                postal = userDetail.getAddress().getPostal();
        }

        // Getting the All Language and country info.
        ArrayList<LanguageInfo> tempInfo = (ArrayList<LanguageInfo>) StorageManager.getAllLanguageDetail();
        // Languages become DefaultInfo entries with the name as title and the code as subtitle.
        // The spinner shows the title and the listeners read the subtitle.
        if (tempInfo != null) {
            for (int i = 0; i < tempInfo.size(); i++) {
                allLanguageInfo.add(new DefaultInfo(tempInfo.get(i).getLanguageName(), tempInfo.get(i).getLanguageCode()));
            }
        }

        // With stored languages present, the Catalogue service is started with the title
        // callLanguageAPI and the current language code. Its result is not read in this class.
        if(tempInfo != null && tempInfo.size() > 0)
        {
            Intent intent = new Intent(this, Catalogue.class);
            intent.putExtra("Title", "callLanguageAPI");
            intent.putExtra("languageCode", languageCode);
            startService(intent);
        }

        // Countries are converted the same way as languages, name as title and code as subtitle.
        ArrayList<CountryInfo> tempCountryInfo = (ArrayList<CountryInfo>) StorageManager.getAllCountryDetail();
        if (tempCountryInfo != null) {
            for (int i = 0; i < tempCountryInfo.size(); i++) {
                allCountryInfo.add(new DefaultInfo(tempCountryInfo.get(i).getCountryName(), tempCountryInfo.get(i).getCountryCode()));
            }
        }
        // Adding the default item
        allCountryInfo.add(0, new DefaultInfo("Select Country", "unknown"));

        // Country counterpart of the language service start, sent with callCountryAPI and the
        // stored country code. The placeholder is inserted after the copy, so it sits at index 0
        // whatever the stored list holds.
        if (tempCountryInfo != null && tempCountryInfo.size() > 0) {
            Intent intent = new Intent(this, Catalogue.class);
            intent.putExtra("Title", "callCountryAPI");
            intent.putExtra("countryCode", countryCode);
            startService(intent);
        }

        // Step one is inflated without a parent and attached by firstScreen with the shared
        // match-parent params.
        View screen = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_1, null);
        firstScreen(screen);

        skipBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Copies step one into uName and uAge. An age in years becomes a birth date of 1 January of
     * the current year minus the age: for current year Y, age 30 gives 01/01/(Y-30). That date is
     * then reformatted to the ISO-style pattern. An empty, zero or negative age leaves uAge as it
     * was. Non-numeric text throws inside the try and is printed, which also leaves uAge unchanged
     * while uName is already updated.
     */
    private void dataFirstScreen(){
        try{
            uName = scrFirstUserName.getText().toString();
            String pwdAge = scrFirstUserAge.getText().toString();

            int agePwd = 0;
            if(pwdAge != null && !pwdAge.equalsIgnoreCase("")){
                agePwd = Integer.parseInt(scrFirstUserAge.getText().toString());
            }
            LogUtils.i(TAG,"dataFirstScreen()scrFirstUserAge: "+ scrFirstUserAge.getText().toString());

            if(agePwd > 0){
                Calendar currentDate=Calendar.getInstance();
                int curYear = currentDate.get(Calendar.YEAR);
                int fYear = curYear-agePwd;

                String dob = "01/01/"+fYear;
                LogUtils.i(TAG,"dataFirstScreen()agePwd: "+agePwd
                        +", curYear: "+curYear+", fYear: "+fYear +", dob: "+dob);
                if(dob != null && !dob.equalsIgnoreCase("")) {
                    uAge = CommonUtils.ConvertTimeFormat(dob, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }
            }

            LogUtils.e(TAG, "dataFirstScreen()uName: " + uName + ", uAge: " + uAge + ", userGender: " + userGender);
            LogUtils.e(TAG, "dataFirstScreen()professionalStatus: " + professionalStatus + ", uAge: " + uAge);
            LogUtils.e(TAG, "dataFirstScreen()careNeeds: " + careNeeds.toString());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pushes the gathered step-one values back into the current step-one widgets; it is called
     * after step one is rebuilt. The stored birth date is converted back to the dd/MM/yyyy pattern
     * and then to whole years by CommonUtils.calculateAge. Any failure in that conversion blanks
     * the age field.
     */
    private void dataSetInFirstScreen(){
        try{
            LogUtils.i(TAG,"dataSetInFirstScreen()screenCount: "+screenCount);
            if(uName != null && !uName.equalsIgnoreCase("")) {
                LogUtils.i(TAG,"dataSetInFirstScreen()uName: "+uName);
                scrFirstUserName.setText(uName);
            }

            if(uAge != null && !uAge.equalsIgnoreCase("")) {
                LogUtils.i(TAG,"dataSetInFirstScreen()uAge: "+uAge);
                try{
                    String pwdAge = CommonUtils.ConvertTimeFormat(uAge,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
                    int agePWD = CommonUtils.calculateAge(pwdAge);
                    scrFirstUserAge.setText(agePWD+"");
                }catch (Exception e){
                    scrFirstUserAge.setText("");
                }
            }

            // Boxes are only ticked here, never cleared, and each tick is queued with post on its
            // box. The switch compares labels exactly, so entries must match frontEndCareNeedList
            // character for character.
            if (careNeeds != null && careNeeds.size() > 0) {
                for (int i = 0; i < careNeeds.size(); i++) {
                    switch (careNeeds.get(i)) {
                        case "Support For Myself":
                            userCareNeeds1.post(new Runnable() {
                                @Override
                                public void run() {
                                    userCareNeeds1.setChecked(true);
                                }
                            });
                            break;
                        case "Support In Providing Care":
                            userCareNeeds2.post(new Runnable() {
                                @Override
                                public void run() {
                                    userCareNeeds2.setChecked(true);
                                }
                            });
                            break;
                        case "Understanding dementia":
                            userCareNeeds3.post(new Runnable() {
                                @Override
                                public void run() {
                                    userCareNeeds3.setChecked(true);
                                }
                            });
                            break;
                        case "Support around me":
                            userCareNeeds4.post(new Runnable() {
                                @Override
                                public void run() {
                                    userCareNeeds4.setChecked(true);
                                }
                            });
                            break;
                        case "Understanding my rights":
                            userCareNeeds5.post(new Runnable() {
                                @Override
                                public void run() {
                                    userCareNeeds5.setChecked(true);
                                }
                            });
                            break;
                    }
                }
            }

            LogUtils.i(TAG, "dataSetInFirstScreen()uName: " + uName + ", uAge: " + uAge + ", userGender: " + userGender);
            LogUtils.i(TAG, "dataSetInFirstScreen()professionalStatus: " + professionalStatus + ", uAge: " + uAge);
            LogUtils.i(TAG, "dataSetInFirstScreen()careNeeds: " + careNeeds.toString());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds step one inside runOnUiThread, which runs the action at once when already on the main
     * thread, so callers on that thread see the new widget fields on return. It clears the
     * container, sets screenCount to 1, binds widgets and listeners, prefills from userInfo in
     * edit mode, and finally attaches the layout.
     */
    private void firstScreen(final View screen) {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeAllViews();
                        if (mContainer != null) {
                            mContainer.removeAllViews();
                            screenCount = 1;
                            // Each step starts scrolled back to the top.
                            scrollView.scrollTo(0, scrollView.getTop());

                            scrFirstUserName = (InputEditText) screen.findViewById(R.id.txtUserName);
                            scrFirstUserAge = (InputEditText) screen.findViewById(R.id.txtUserAge);
                            scrFirstUserGenderGroup = (RadioGroup) screen.findViewById(R.id.typeUserGender);
                            scrFirstUserProGroup = (RadioGroup) screen.findViewById(R.id.typeProStatus);
                            nextFirstBtn = (Button) screen.findViewById(R.id.next1);

                            RadioButton scrFirstFemale = (RadioButton) screen.findViewById(R.id.femaleRB);
                            RadioButton scrFirstMale = (RadioButton) screen.findViewById(R.id.maleRB);
                            RadioButton scrFirstOther = (RadioButton) screen.findViewById(R.id.otherRB);

                            RadioButton scrFirstWorking = (RadioButton) screen.findViewById(R.id.workingRB);
                            RadioButton scrFirstNotWorking = (RadioButton) screen.findViewById(R.id.notWorkingRB);

                            userCareNeeds1 = (CheckBox) screen.findViewById(R.id.userck1);
                            userCareNeeds2 = (CheckBox) screen.findViewById(R.id.userck2);
                            userCareNeeds3 = (CheckBox) screen.findViewById(R.id.userck3);
                            userCareNeeds4 = (CheckBox) screen.findViewById(R.id.userck4);
                            userCareNeeds5 = (CheckBox) screen.findViewById(R.id.userck5);

                            // Maps the checked radio id to the gender string sent to the server.
                            // It fires only on a change, so until a button is picked or edit mode
                            // prefills, the default male stays.
                            scrFirstUserGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup scrFirstUserGenderGroup, int i) {
                                    switch (i) {
                                        case R.id.femaleRB:
                                            userGender = "female";
                                            break;
                                        case R.id.maleRB:
                                            userGender = "male";
                                            break;
                                        case R.id.otherRB:
                                            userGender = "other";
                                            break;
                                    }
                                }
                            });

                            // Writes Working or NotWorking with a capital first letter, unlike the
                            // lowercase field default.
                            scrFirstUserProGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup scrFirstUserProGroup, int i) {
                                    switch (i) {
                                        case R.id.notWorkingRB:
                                            professionalStatus = "NotWorking";
                                            break;
                                        case R.id.workingRB:
                                            professionalStatus = "Working";
                                            break;
                                    }
                                }
                            });

                            // Only the name is required to move on; age is optional. Values are
                            // gathered before the check, so a rejected attempt still updates the
                            // fields.
                            nextFirstBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dataFirstScreen();

                                    if (uName != null && !uName.equalsIgnoreCase("")) {
                                        View screen2 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_2, null);
                                        SecondScreen(screen2);
                                    } else {
                                        Toast.makeText(mContext, "Please fill all fields", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // In edit mode every rebuild of step one reloads name, birth date,
                            // status, gender and care needs from userInfo. This replaces values
                            // gathered earlier in the session; the widgets are then ticked and
                            // filled.
                            if (isEditeble) {

                                if (userInfo != null) {
                                    uName = userInfo.getFirstName();
                                    if(userInfo.getDateOfBirth() != null) {
                                        uAge = userInfo.getDateOfBirth();
                                    }
                                    if (userInfo.getProfessionalStatus() != null) {
                                        professionalStatus = userInfo.getProfessionalStatus();
                                    }
                                    if (professionalStatus == null) {
                                        professionalStatus = "Working";
                                    }
                                    if (userInfo.getGender() != null) {
                                        userGender = userInfo.getGender();
                                    }
                                    if (userGender == null) {
                                        userGender = "male";
                                    }
                                    // Saved care-need keys become display labels; for example,
                                    // SupportAroundMe becomes Support around me. Unknown keys are
                                    // dropped, and the result follows list order, not the saved
                                    // order.
                                    if (userInfo.getMemberNeeds() != null) {
                                        ArrayList<String> alArr = new ArrayList<>(0);
                                        String[] temArray = userInfo.getMemberNeeds();
                                        for (int i = 0; i < temArray.length; i++) {
                                            alArr.add(temArray[i]);
                                        }
                                        careNeeds = getBackEndData(frontEndCareNeedList, serverCareNeedList, alArr);
                                    }
                                }

                                // Gender text is matched ignoring case. Any other value leaves the
                                // three buttons as the layout set them.
                                if (userGender != null && userGender.equalsIgnoreCase("female")) {
                                    scrFirstFemale.setChecked(true);
                                    scrFirstMale.setChecked(false);
                                    scrFirstOther.setChecked(false);
                                } else if (userGender != null && userGender.equalsIgnoreCase("male")) {
                                    scrFirstMale.setChecked(true);
                                    scrFirstFemale.setChecked(false);
                                    scrFirstOther.setChecked(false);
                                } else if (userGender != null && userGender.equalsIgnoreCase("other")) {
                                    scrFirstFemale.setChecked(false);
                                    scrFirstMale.setChecked(false);
                                    scrFirstOther.setChecked(true);
                                }

                                if (professionalStatus != null && professionalStatus.equalsIgnoreCase("Working")) {
                                    LogUtils.e(TAG, "firstScreen()professionalStatus: " + professionalStatus);
                                    scrFirstWorking.setChecked(true);
                                    scrFirstNotWorking.setChecked(false);
                                } else if (professionalStatus != null && professionalStatus.equalsIgnoreCase("NotWorking")) {
                                    LogUtils.e(TAG, "firstScreen()professionalStatus: " + professionalStatus);
                                    scrFirstNotWorking.setChecked(true);
                                    scrFirstWorking.setChecked(false);
                                }

                                // Runs after the edit branch has reloaded the fields, so the
                                // widgets show those values.
                                dataSetInFirstScreen();
                            }

                            // The layout is attached only after all widgets are bound, so posted
                            // checkbox ticks run once it is in the container.
                            mContainer.addView(screen, getRelativeLayoutParams());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies step two into the u fields. Language and country come from the spinner selections,
     * the rest from the text fields.
     */
    private void dataSecondScreen(){
        try{
            uLanguage = selectedLanguage;
            uPostal = scrSecondPostalCode.getText().toString();
            uAddress = scrSecondAddress.getText().toString();
            uCity = scrSecondCity.getText().toString();
            uCountry = selectedCountry;

            LogUtils.e(TAG, "dataSecondScreen()uLanguage: " + uLanguage + ", uPostal: " + uPostal + ", uCountry: " + uCountry);
            LogUtils.e(TAG, "dataSecondScreen()uCity: " + uCity + ", uAddress: " + uAddress);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refills step two from the u fields. Empty strings are skipped, so a field keeps what
     * SecondScreen put there. Each spinner moves to the entry whose code matches, ignoring case,
     * and stays put when none does. setSelection can run the item listeners, which update
     * selectedLanguage or selectedCountry and re-check the postal code.
     */
    private void dataSetInSecondScreen(){
        try{

            LogUtils.i(TAG,"dataSetInSecondScreen()screenCount: "+screenCount);
            if(uPostal != null && !uPostal.equalsIgnoreCase("")) {
                scrSecondPostalCode.setText(uPostal);
            }

            if(uAddress != null && !uAddress.equalsIgnoreCase("")) {
                scrSecondAddress.setText(uAddress);
            }

            if(uCity != null && !uCity.equalsIgnoreCase("")) {
                scrSecondCity.setText(uCity);
            }

            if(uLanguage != null && !uLanguage.equalsIgnoreCase("")){
                try {
                    for(int i = 0;i < allLanguageInfo.size();i++){
                        if(scrSecondLanguageSpinner != null && allLanguageInfo.get(i).getSubTitle().equalsIgnoreCase(uLanguage)){
                            scrSecondLanguageSpinner.setSelection(i);
                            break;
                        }else {
                            LogUtils.d(TAG, "wrong uLanguage: "+uLanguage);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if(uCountry != null && !uCountry.equalsIgnoreCase("")){
                try {
                    for(int i = 0;i < allCountryInfo.size();i++){
                        if(scrSecondCountrySpinner != null && allCountryInfo.get(i).getSubTitle().equalsIgnoreCase(uCountry)){
                            scrSecondCountrySpinner.setSelection(i);
                            break;
                        }else {
                            LogUtils.d(TAG, "wrong uCountry");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds step two. It resets screenCount and the pending-lookup flag, binds the widgets, fills
     * postal code and city from the baseline values, fills and selects the language and country
     * spinners, and wires the listeners that detect a changed postal code. getLocationData calls
     * it again after a successful lookup, so the fields then show the looked-up values.
     */
    private void SecondScreen(final View screen) {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeAllViews();
                        if (mContainer != null) {
                            mContainer.removeAllViews();
                            screenCount = 2;
                            postalChanged = false;
                            scrollView.scrollTo(0, scrollView.getTop());

                            scrSecondLanguageSpinner = (Spinner) screen.findViewById(R.id.langspinner);
                            scrSecondCountrySpinner = (Spinner) screen.findViewById(R.id.countryspinner);
                            scrSecondPostalCode = (InputEditText) screen.findViewById(R.id.txtUserPostal);
                            scrSecondCity = (InputEditText) screen.findViewById(R.id.txtUserCity);
                            scrSecondAddress = (InputEditText) screen.findViewById(R.id.txtUserAddress);
                            saveBtn = (Button) screen.findViewById(R.id.save);

                            // Postal code and city come from postal and city, which hold either
                            // the stored address or the latest lookup. The address line is filled
                            // only in edit mode, through dataSetInSecondScreen.
                            scrSecondPostalCode.setText(postal);
                            scrSecondCity.setText(city);

                            // Without stored languages the spinner gets no adapter, and the
                            // selection loops below find nothing.
                            if (allLanguageInfo.size() > 0) {
                                MyArrayListAdapter myArrayListAdapter = new MyArrayListAdapter(CreateUserPatientActivity.this, allLanguageInfo);
                                scrSecondLanguageSpinner.setAdapter(myArrayListAdapter);
                            }

                            // Initial language: the code en when no code is stored, otherwise the
                            // stored code. The first matching entry wins; with no match,
                            // selectedLanguage keeps its earlier value.
                            if (languageCode == null) {
                                for (int i = 0; i < allLanguageInfo.size(); i++) {
                                    if (allLanguageInfo.get(i).getSubTitle().equalsIgnoreCase("en")) {
                                        scrSecondLanguageSpinner.setSelection(i);
                                        selectedLanguage = allLanguageInfo.get(i).getSubTitle();
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 0; i < allLanguageInfo.size(); i++) {
                                    if (languageCode != null && allLanguageInfo.get(i).getSubTitle().equalsIgnoreCase(languageCode)) {
                                        scrSecondLanguageSpinner.setSelection(i);
                                        selectedLanguage = allLanguageInfo.get(i).getSubTitle();
                                        break;
                                    }
                                }
                            }

                            if (allCountryInfo.size() > 0) {
                                MyArrayListAdapter myArrayListAdapter = new MyArrayListAdapter(CreateUserPatientActivity.this, allCountryInfo);
                                scrSecondCountrySpinner.setAdapter(myArrayListAdapter);
                            }

                            // Initial country is picked by countryCode. With no match the spinner
                            // keeps its default position 0, the placeholder, and selectedCountry
                            // keeps its earlier value.
                            for (int i = 0; i < allCountryInfo.size(); i++) {
                                if (countryCode != null && allCountryInfo.get(i).getSubTitle().equalsIgnoreCase(countryCode)) {
                                    scrSecondCountrySpinner.setSelection(i);
                                    selectedCountry = allCountryInfo.get(i).getSubTitle();
                                    break;
                                }
                            }

                            // getting the selected country
                            scrSecondCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String tempValue = allCountryInfo.get(position).getSubTitle();
                                    if (tempValue != null && !tempValue.equalsIgnoreCase("unknown")) {
                                        selectedCountry = allCountryInfo.get(position).getSubTitle();
                                    }
                                    if (tempValue != null && tempValue.equalsIgnoreCase("unknown")) {
                                        selectedCountry = null;
                                    }
                                    postalChanged = isPostalCodeChanged();
                                    LogUtils.e(TAG,"scrSecondCountrySpinner postalChanged: "+postalChanged);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            // getting the selected language
                            scrSecondLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String tempValue = allLanguageInfo.get(position).getSubTitle();
                                    if (tempValue != null && !tempValue.equalsIgnoreCase("unknown")) {
                                        selectedLanguage = allLanguageInfo.get(position).getSubTitle();
                                    }
                                    if (tempValue != null && tempValue.equalsIgnoreCase("unknown")) {
                                        selectedLanguage = null;
                                    }
                                    postalChanged = isPostalCodeChanged();
                                    LogUtils.e(TAG,"scrSecondCountrySpinner postalChanged: "+postalChanged);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // Each finger-up on the postal field re-checks the code. Returning
                            // false lets the field handle the touch normally, so focus and typing
                            // still work.
                            scrSecondPostalCode.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if(event.getAction()== MotionEvent.ACTION_UP) {
                                        postalChanged = isPostalCodeChanged();
                                        LogUtils.e(TAG,"scrSecondPostalCode postalChanged: "+postalChanged);
                                    }
                                    return false;
                                }
                            });

                            // Losing focus also re-checks the postal code.
                            scrSecondPostalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    LogUtils.e(TAG,"scrSecondPostalCode setOnFocusChangeListener.hasFocus: "+hasFocus);
                                    if(!hasFocus) {
                                        postalChanged = isPostalCodeChanged();
                                        LogUtils.e(TAG,"Robin scrSecondPostalCode postalChanged: "+postalChanged);
                                    }
                                }
                            });

                            // Save gathers step two, then checks the postal code once more. A
                            // pending lookup makes isPostalCodeChanged return false, so save goes
                            // ahead at once and clears the flag. A true result means that call has
                            // just started getLocationData, and setLocationAndSaveData starts a
                            // second lookup that saves and opens step three when it answers.
                            // Otherwise the member update is sent and step three opens without
                            // waiting for the reply.
                            saveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dataSecondScreen();

                                    LogUtils.i(TAG,"SecondScreen()saveBtn: countryCode: "+countryCode+", languageCode: "+languageCode
                                            +", uPostal: "+uPostal);

                                    LogUtils.i(TAG,"SecondScreen()saveBtn: selectedCountry: "+selectedCountry
                                            +", selectedLanguage: "+selectedLanguage);

                                    postalChanged = isPostalCodeChanged();
                                    LogUtils.e(TAG,"saveBtn postalChanged: "+postalChanged);

                                    if(postalChanged) {
                                        // Getting the location related data from post code.
                                        setLocationAndSaveData(uPostal);
                                    }else {
                                        // createUserInfoRequest is asynchronous, so step three is
                                        // shown while the update is still in flight.
                                        createUserInfoRequest(userId);

                                        View screen3 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_3, null);
                                        ThirdScreen(screen3);
                                    }
                                }
                            });

                            // In edit mode the u fields are reset from the baseline address, the
                            // stored codes and any lookup result before being shown. This replaces
                            // values typed earlier in the session.
                            if (isEditeble) {
                                uPostal = postal;
                                uCity = city;
                                uAddress = addressLine;
                                uLanguage = languageCode;
                                uCountry = countryCode;
                                dataSetInSecondScreen();
                            }

                            mContainer.addView(screen, getRelativeLayoutParams());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the patient's name and age from step three. The age becomes a birth date the same way
     * as in dataFirstScreen; an empty, zero, negative or non-numeric age leaves pAge unchanged.
     * Diagnosis, stage, relation, gender and consent are already held by the listeners.
     */
    private void dataThirdScreen(){
        try{
            pName = scrThirdPatientName.getText().toString();
            String age = scrThirdPatientAge.getText().toString();
            int agePwd = 0;
            if(age != null && !age.equalsIgnoreCase("")){
                agePwd = Integer.parseInt(scrThirdPatientAge.getText().toString());
            }
            LogUtils.i(TAG,"dataThirdScreen()scrThirdPatientAge: "+ scrThirdPatientAge.getText().toString());

            if(agePwd > 0){
                Calendar currentDate=Calendar.getInstance();
                int curYear = currentDate.get(Calendar.YEAR);
                int fYear = curYear-agePwd;

                String dob = "01/01/"+fYear;
                LogUtils.i(TAG,"dataThirdScreen()agePwd: "+agePwd
                        +", curYear: "+curYear+", fYear: "+fYear +", dob: "+dob);
                if(dob != null && !dob.equalsIgnoreCase("")) {
                    pAge = CommonUtils.ConvertTimeFormat(dob, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }
            }

            LogUtils.e(TAG, "dataThirdScreen()pName: " + pName + ", pAge: " + pAge + ", patientGender: " + patientGender);
            LogUtils.e(TAG, "dataThirdScreen()pRelation: " + pRelation + ", pStatus: " + pStatus + ", pDiagnosis: " + pDiagnosis);
            LogUtils.e(TAG, "dataThirdScreen()patientInterest: " + patientInterest.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refills step three from the p fields: text fields, spinner positions by display label,
     * consent boxes and interest boxes. The consent boxes are set both ways. When setChecked
     * changes their state, their change listeners run and update pConsent, pPowerOfAttorney and
     * the step-three button.
     */
    private void dataSetInThirdScreen(){
        try{
            LogUtils.i(TAG,"dataSetInThirdScreen()screenCount: "+screenCount);

            if(pName != null && !pName.equalsIgnoreCase("")) {
                scrThirdPatientName.setText(pName);
            }

            if(pAge != null && !pAge.equalsIgnoreCase("")) {
                try{
                    String pwdAge = CommonUtils.ConvertTimeFormat(pAge,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
                    int agePWD = CommonUtils.calculateAge(pwdAge);
                    scrThirdPatientAge.setText(agePWD+"");
                }catch (Exception e){
                    scrThirdPatientAge.setText("");
                }
            }

            // The first label equal to pDiagnosis, ignoring case, is selected. setSelection then
            // runs the spinner listener, which writes the same label back.
            if(pDiagnosis != null && !pDiagnosis.equalsIgnoreCase("")){
                try {
                    for(int i = 0;i < diagnosisList.length;i++){
                        if(diagnosisSpinner != null && diagnosisList[i].equalsIgnoreCase(pDiagnosis)){
                            diagnosisSpinner.setSelection(i);
                            break;
                        }else {
                            LogUtils.d(TAG, "wrong pDiagnosis");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if(pStatus != null && !pStatus.equalsIgnoreCase("")){
                try {
                    for(int i = 0;i < stageList.length;i++){
                        if(stageSpinner != null && stageList[i].equalsIgnoreCase(pStatus)){
                            stageSpinner.setSelection(i);
                            break;
                        }else {
                            LogUtils.d(TAG, "wrong stageSpinner");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if(pRelation != null && !pRelation.equalsIgnoreCase("")){
                try {
                    for(int i = 0;i < relationList.length;i++){
                        if(relationSpinner != null && relationList[i].equalsIgnoreCase(pRelation)){
                            relationSpinner.setSelection(i);
                            break;
                        }else {
                            LogUtils.d(TAG, "wrong relationSpinner");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // post queues the change on the box, so it runs once the box is attached by the
            // addView at the end of ThirdScreen.
            if (pConsent) {
                userConductionFirst.post(new Runnable() {
                    @Override
                    public void run() {
                        userConductionFirst.setChecked(true);
                    }
                });
            }else {
                userConductionFirst.post(new Runnable() {
                    @Override
                    public void run() {
                        userConductionFirst.setChecked(false);
                    }
                });
            }

            if (pPowerOfAttorney) {
                userConductionThird.post(new Runnable() {
                    @Override
                    public void run() {
                        userConductionThird.setChecked(true);
                    }
                });
            }else {
                userConductionThird.post(new Runnable() {
                    @Override
                    public void run() {
                        userConductionThird.setChecked(false);
                    }
                });
            }

            // Interest boxes are only ticked. The switch is case-sensitive, so labels must equal
            // frontEndInterestList entries exactly.
            if(patientInterest != null && patientInterest.size() > 0) {
                for (int i = 0; i < patientInterest.size(); i++) {
                    switch (patientInterest.get(i)) {
                        case "Arts & Craft":
                            patientInterestCk1.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk1.setChecked(true);
                                }
                            });
                            break;
                        case "Being Outdoors":
                            patientInterestCk2.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk2.setChecked(true);
                                }
                            });
                            break;
                        case "Music":
                            patientInterestCk3.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk3.setChecked(true);
                                }
                            });
                            break;
                        case "Cooking & Baking":
                            patientInterestCk4.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk4.setChecked(true);
                                }
                            });
                            break;
                        case "Politics":
                            patientInterestCk5.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk5.setChecked(true);
                                }
                            });
                            break;
                        case "Reading":
                            patientInterestCk6.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk6.setChecked(true);
                                }
                            });
                            break;
                        case "Puzzles & Games":
                            patientInterestCk7.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk7.setChecked(true);
                                }
                            });
                            break;
                        case "Science":
                            patientInterestCk8.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk8.setChecked(true);
                                }
                            });
                            break;
                        case "Sports":
                            patientInterestCk9.post(new Runnable() {
                                @Override
                                public void run() {
                                    patientInterestCk9.setChecked(true);
                                }
                            });
                            break;
                    }
                }
            }//end of if

            LogUtils.i(TAG, "dataSetInThirdScreen()pName: " + pName + ", pAge: " + pAge + ", pConsent: " + pConsent
                    +", pPowerOfAttorney: "+pPowerOfAttorney);
            LogUtils.i(TAG, "dataSetInThirdScreen()patientGender: " + patientGender + ", pRelation: " + pRelation);
            LogUtils.i(TAG, "dataSetInThirdScreen()pStatus: " + pStatus + ", pDiagnosis: " + pDiagnosis);
            LogUtils.i(TAG, "dataSetInThirdScreen()patientInterest: " + patientInterest.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds step three. It binds widgets, fills the three spinners, locks the next button until a
     * consent box is ticked, and wires the listeners. In edit mode it also loads the first stored
     * patient and maps its server codes back to labels before refilling the widgets.
     */
    private void ThirdScreen(final View screen) {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeAllViews();
                        if (mContainer != null) {
                            mContainer.removeAllViews();
                            screenCount = 3;
                            scrollView.scrollTo(0, scrollView.getTop());

                            scrThirdPatientName = (InputEditText) screen.findViewById(R.id.txtPatientName);
                            scrThirdPatientAge = (InputEditText) screen.findViewById(R.id.txtPatientAge);
                            scrThirdPatientGenderGroup = (RadioGroup) screen.findViewById(R.id.typePatientGender);


                            userConductionFirst = (CheckBox) screen.findViewById(R.id.usercond1);
                            userConductionThird = (CheckBox) screen.findViewById(R.id.usercond2);
                            nextThirdBtn = (Button) screen.findViewById(R.id.next2);

                            diagnosisSpinner = (Spinner) screen.findViewById(R.id.diagnosisspinner);
                            stageSpinner = (Spinner) screen.findViewById(R.id.stagespinner);
                            relationSpinner = (Spinner) screen.findViewById(R.id.relationspinner);

                            RadioButton scrFirstFemale = (RadioButton) screen.findViewById(R.id.pfemaleRB);
                            RadioButton scrFirstMale = (RadioButton) screen.findViewById(R.id.pmaleRB);
                            RadioButton scrFirstOther = (RadioButton) screen.findViewById(R.id.potherRB);

                            patientInterestCk1 = (CheckBox) screen.findViewById(R.id.patientck1);
                            patientInterestCk2 = (CheckBox) screen.findViewById(R.id.patientck2);
                            patientInterestCk3 = (CheckBox) screen.findViewById(R.id.patientck3);
                            patientInterestCk4 = (CheckBox) screen.findViewById(R.id.patientck4);
                            patientInterestCk5 = (CheckBox) screen.findViewById(R.id.patientck5);
                            patientInterestCk6 = (CheckBox) screen.findViewById(R.id.patientck6);
                            patientInterestCk7 = (CheckBox) screen.findViewById(R.id.patientck7);
                            patientInterestCk8 = (CheckBox) screen.findViewById(R.id.patientck8);
                            patientInterestCk9 = (CheckBox) screen.findViewById(R.id.patientck9);

                            // The button starts dimmed to alpha 0.5. Setting a click listener
                            // makes a view clickable again, so the click handler below tests this
                            // alpha instead.
                            nextThirdBtn.setClickable(false);
                            nextThirdBtn.setAlpha((float) 0.5);

                            // Each spinner shows a plain display array, and its listener reads the
                            // label at the chosen position from that same array.
                            diagnosisSpinner.setAdapter(new MyAdapter(CreateUserPatientActivity.this, diagnosisList));
                            stageSpinner.setAdapter(new MyAdapter(CreateUserPatientActivity.this, stageList));
                            relationSpinner.setAdapter(new MyAdapter(CreateUserPatientActivity.this, relationList));

                            //Consent checkbox
                            userConductionFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        LogUtils.e(TAG, "1. userConductionFirst.isChecked " + isChecked);
                                        nextThirdBtn.setClickable(true);
                                        nextThirdBtn.setAlpha((float) 1);
                                        pConsent = true;
                                    } else {
                                        LogUtils.e(TAG, "2. userConductionFirst.isChecked " + isChecked);
                                        if (!userConductionThird.isChecked()) {
                                            nextThirdBtn.setClickable(false);
                                            nextThirdBtn.setAlpha((float) 0.5);
                                        }
                                        pConsent = false;
                                    }
                                }
                            });
                            //Power of attorney checkbox
                            userConductionThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        LogUtils.e(TAG, "1. userConductionThird.isChecked " + isChecked);
                                        nextThirdBtn.setClickable(true);
                                        nextThirdBtn.setAlpha((float) 1);
                                        pPowerOfAttorney = true;
                                    } else {
                                        LogUtils.e(TAG, "2. userConductionThird.isChecked " + isChecked);
                                        if (!userConductionFirst.isChecked()) {
                                            nextThirdBtn.setClickable(false);
                                            nextThirdBtn.setAlpha((float) 0.5);
                                        }
                                        pPowerOfAttorney = false;
                                    }
                                }
                            });

                            // Stores the label, not the code; addPatientDetail maps it to the
                            // server code.
                            diagnosisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    pDiagnosis = diagnosisList[position];
                                    LogUtils.i(TAG, "diagnosisSpinner()pDiagnosis: " + pDiagnosis);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            stageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    pStatus = stageList[position];
                                    LogUtils.i(TAG, "diagnosisSpinner()pStatus: " + pStatus);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    pRelation = relationList[position];
                                    LogUtils.i(TAG, "diagnosisSpinner()pRelation: " + pRelation);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            // Same mapping as the member gender group, using the patient button
                            // ids.
                            scrThirdPatientGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup scrFirstUserGenderGroup, int i) {
                                    switch (i) {
                                        case R.id.pfemaleRB:
                                            patientGender = "female";
                                            break;
                                        case R.id.pmaleRB:
                                            patientGender = "male";
                                            break;
                                        case R.id.potherRB:
                                            patientGender = "other";
                                            break;
                                    }
                                }
                            });

                            // Alpha 1 means a consent box is ticked, so the patient is gathered
                            // and saved. Alpha 0.5 shows a toast instead.
                            nextThirdBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.i(TAG,"ThirdScreen()nextThirdBtn: "+nextThirdBtn.getAlpha());
                                    if (nextThirdBtn.getAlpha() > 0.6f) {
                                        dataThirdScreen();
                                        addPatientDetail();
                                    } else {
                                        LogUtils.i(TAG,"ThirdScreen() Not checked ");
                                        Toast.makeText(mContext, "Please check consent options.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                            // Edit mode reads the stored patient list and uses only the first
                            // patient and only its first carer entry. Stored codes go back to
                            // labels; for example, diagnosis VD becomes Vascular Dementia. An
                            // unknown code falls back to the first label of its list.
                            if (isEditeble) {
                                patientInfo = StorageManager.getAllPatientDetails();
                                if (patientInfo != null && patientInfo.getPatientList().size() > 0) {
                                    patientData = patientInfo.getPatientList().get(0);
                                    pName = patientData.getFirstName();
                                    patientGender = patientData.getGender();
                                    pAge = patientData.getDateOfBirth();
                                    String diagnType = patientData.getHealthRecord().getTypeOfDiagnosis();
                                    pDiagnosis = getBackEndDiagnosisData(diagnType, diagnosisList, serverDiagnosisList);
                                    String stageType = patientData.getHealthRecord().getSeverity();
                                    pStatus = getBackEndDiagnosisData(stageType, stageList, serverStageList);
                                    if (patientData.getCarerDetails() != null && patientData.getCarerDetails().length > 0) {
                                        String relationData = patientData.getCarerDetails()[0].getRelation();
                                        pRelation = getBackEndDiagnosisData(relationData, relationList, serverRelationList);
                                        pConsent = patientData.getCarerDetails()[0].getInfoConsent();
                                        pPowerOfAttorney = patientData.getCarerDetails()[0].getPowerOfAttorney();
                                    }

                                    // Saved interest keys become labels in list order; for
                                    // example, PuzzlesAndGames becomes Puzzles & Games.
                                    if (patientData.getInterests() != null) {
                                        ArrayList<String> alArr = new ArrayList<>(0);
                                        String[] temArray = patientData.getInterests();
                                        for (int i = 0; i < temArray.length; i++) {
                                            alArr.add(temArray[i]);
                                        }
                                        patientInterest = getBackEndData(frontEndInterestList, serverInterestList, alArr);
                                    }

                                    // Ticking a radio button also runs the group listener, which
                                    // writes the same gender back.
                                    if (patientGender != null && patientGender.equalsIgnoreCase("female")) {
                                        scrFirstFemale.setChecked(true);
                                        scrFirstMale.setChecked(false);
                                        scrFirstOther.setChecked(false);
                                    } else if (patientGender != null && patientGender.equalsIgnoreCase("male")) {
                                        scrFirstMale.setChecked(true);
                                        scrFirstFemale.setChecked(false);
                                        scrFirstOther.setChecked(false);
                                    } else if (patientGender != null && patientGender.equalsIgnoreCase("other")) {
                                        scrFirstFemale.setChecked(false);
                                        scrFirstMale.setChecked(false);
                                        scrFirstOther.setChecked(true);
                                    }
                                    dataSetInThirdScreen();
                                }

                            }//end of if

                            mContainer.addView(screen, getRelativeLayoutParams());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the typed postal code differs from postal, ignoring case, while no lookup is
     * pending, and in that case starts getLocationData for it. Callers store the result in
     * postalChanged, so a true result also serves as the pending flag until a lookup callback
     * clears it. With postal AB1 and the field holding ab1, it returns false and starts nothing.
     */
    private boolean isPostalCodeChanged(){
        String curPostalCode = scrSecondPostalCode.getText().toString();
        LogUtils.d(TAG,"isPostalCodeChanged.postal: "+postal+", curPostalCode: "
                +curPostalCode);
        if(!postalChanged && curPostalCode != null && !curPostalCode.equalsIgnoreCase(postal)){
            getLocationData(curPostalCode);
            return true;
        }
        return false;
    }

    /**
     * Looks up a postal code. On 200 it adopts the returned postal code, city, address line and
     * country code as the new baseline, and rebuilds step two while the flag is still set so the
     * fields show them. Other codes adopt the typed code as the baseline, so that code is not
     * looked up again. On error the old baseline stays, so the same code can trigger another
     * lookup.
     */
    private void getLocationData(final String postalCode) {
        try {
            // The shared dialog is built here only if no earlier call built it, and this build
            // blocks cancelling.
            if (progressDialog != null){
                progressDialog.show();
            }
            else {
                progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "getLocationData.postalCode: "+postalCode);
        ReUseComponets reUseComponets = new ReUseComponets(new LocationDataListener() {
            @Override
            public void showLocationDataResult(int code, LocationInfo result) {
                LogUtils.d(TAG, "getLocationData.result: "+result);
                if (code == 200) {
                    LogUtils.d(TAG, "200 Send it");
                    locationData = result;
                    postal = locationData.getPostal();
                    city = locationData.getCity();
                    addressLine = locationData.getAddressLine();
                    countryCode = locationData.getCountryCode();
                    LogUtils.d(TAG,"getLocationData.postal: "+postal+", city: "+city
                    +", countryCode: "+countryCode);

                    // Rebuilds step two only while the lookup is still marked pending; the rebuild
                    // itself also resets the flag.
                    if(postalChanged){
                        View screen2u = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_2, null);
                        SecondScreen(screen2u);
                    }
                    postalChanged = false;

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    postalChanged = false;
                    postal = postalCode;
                    LogUtils.d(TAG, "code: "+code+", postalChanged: + "+postalChanged);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void showError(Throwable error) {
                postalChanged = false;
                LogUtils.e(TAG, "Error Response" + error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CreateUserPatientActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynGetLocationData(postalCode);
    }

    /**
     * Lookup used by save. On 200 the u address fields take the returned postal code, city and
     * country, and the returned address line, or the typed address when the reply has none. Other
     * codes keep the values from dataSecondScreen and adopt the typed code as the baseline. After
     * any reply the member update is sent and step three opens.
     */
    private void setLocationAndSaveData(String postalCodeData){
        final String postalCode = postalCodeData;
        LogUtils.d(TAG, "setLocationAndSaveData.postalCode: "+postalCode);
        try {
            if (progressDialog != null){
                progressDialog.show();
            }
            else {
                progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReUseComponets reUseComponets = new ReUseComponets(new LocationDataListener() {
            @Override
            public void showLocationDataResult(int code, LocationInfo result) {
                LogUtils.d(TAG, "setLocationAndSaveData.result: "+result);
                if (code == 200) {
                    LogUtils.d(TAG, "200 Send it");
                    locationData = result;
                    String tempAdd = locationData.getAddressLine();
                    uLanguage = selectedLanguage;
                    uPostal = locationData.getPostal();
                    if(tempAdd != null && !tempAdd.equalsIgnoreCase("")){
                        uAddress = tempAdd;
                    }else {
                        uAddress = scrSecondAddress.getText().toString();
                    }

                    uCity = locationData.getCity();
                    uCountry = locationData.getCountryCode();
                    postalChanged = false;
                    LogUtils.d(TAG,"getLocationData.postal: "+postal +", city: "+city
                            +", countryCode: "+countryCode);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    postalChanged = false;
                    postal = postalCode;
                    LogUtils.d(TAG, "code: "+code+", postalChanged: + "+postalChanged);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Runs for every reply code, so an unsuccessful lookup still saves and moves on.
                createUserInfoRequest(userId);

                View screen3 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_3, null);
                ThirdScreen(screen3);
            }

            @Override
            public void showError(Throwable error) {
                // On error the update is still sent but step three is not opened, so the user
                // stays on step two. createUserInfoRequest reuses the shared dialog, so the
                // dismiss below also hides the dialog it has just shown.
                postalChanged = false;
                createUserInfoRequest(userId);

                LogUtils.e(TAG, "Error Response" + error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CreateUserPatientActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynGetLocationData(postalCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sends a local broadcast with action update_homefeed and a boolean extra named action.
     * LocalBroadcastManager delivers it only to receivers in this app process.
     */
    private void updateHomeFeedBroadcaset(boolean action) {
        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_homefeed").putExtra("action", action));

    }

    /**
     * One MATCH_PARENT params object, built on the first call and shared by every step layout.
     */
    public RelativeLayout.LayoutParams getRelativeLayoutParams() {
        if (standParams == null) {
            standParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return standParams;
    }

    /**
     * Handles skip and the header back button. Skip broadcasts a feed refresh when the member was
     * saved, then closes. Back moves one step by screenCount: from step two it rebuilds and
     * refills step one; from step three it broadcasts if saved, then rebuilds and refills step
     * two. Click handlers run on the main thread, so the builders run synchronously and the refill
     * reaches the new widgets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skipBtn:
                if(userDataSaved){
                    updateHomeFeedBroadcaset(true);
                    userDataSaved = false;
                }
                finish();
                break;

            case R.id.back:
                LogUtils.e(TAG, "Click screenCount: " + screenCount);
                if (screenCount == 1) {
                    finish();
                } else if (screenCount == 2) {
                    View screen1 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_1, null);
                    firstScreen(screen1);
                    dataSetInFirstScreen();
                } else if (screenCount == 3) {
                    if(userDataSaved){
                        updateHomeFeedBroadcaset(true);
                        userDataSaved = false;
                    }
                    View screen2 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_2, null);
                    SecondScreen(screen2);
                    dataSetInSecondScreen();
                }
                break;
        }
        LogUtils.e(TAG, "post screenCount: " + screenCount);
    }

    /**
     * Mirrors the header back button. Any screenCount outside 1 to 3 falls back to the default
     * back behaviour.
     */
    @Override
    public void onBackPressed() {
        LogUtils.e(TAG, "Click onBackPressed: " + screenCount);
        if (screenCount == 1) {
            finish();
        } else if (screenCount == 2) {
            View screen1 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_1, null);
            firstScreen(screen1);
            dataSetInFirstScreen();
        } else if (screenCount == 3) {
            if(userDataSaved){
                updateHomeFeedBroadcaset(true);
                userDataSaved = false;
            }
            View screen2 = mActivity.getLayoutInflater().inflate(R.layout.inflat_create_user_patient_2, null);
            SecondScreen(screen2);
            dataSetInSecondScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes a View and is public, the form Android uses for click handlers named in layouts. It
     * keeps careNeeds in step with the five boxes. A tick appends the box's text; an untick
     * removes every entry equal to it, ignoring case, through the iterator so removal during the
     * loop is allowed. A repeated label does no harm, since getBackEndData emits each key once.
     */
    public void onCareNeedCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.userck1:
                if (checked) {
                    careNeeds.add(userCareNeeds1.getText().toString());
                } else {
                    Iterator<String> itr = careNeeds.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(userCareNeeds1.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.userck2:
                if (checked) {
                    careNeeds.add(userCareNeeds2.getText().toString());
                } else {
                    Iterator<String> itr = careNeeds.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(userCareNeeds2.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.userck3:
                if (checked) {
                    careNeeds.add(userCareNeeds3.getText().toString());
                } else {
                    Iterator<String> itr = careNeeds.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(userCareNeeds3.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.userck4:
                if (checked) {
                    careNeeds.add(userCareNeeds4.getText().toString());
                } else {
                    Iterator<String> itr = careNeeds.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(userCareNeeds4.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.userck5:
                if (checked) {
                    careNeeds.add(userCareNeeds5.getText().toString());
                } else {
                    Iterator<String> itr = careNeeds.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(userCareNeeds5.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
        }
        LogUtils.i(TAG, "onCareNeedCheckboxClicked(): " + careNeeds.toString());
    }

    /**
     * Keeps patientInterest in step with the nine interest boxes, the same way as
     * onCareNeedCheckboxClicked: a tick appends the box text, and an untick removes every equal
     * entry, ignoring case.
     */
    public void onInterestCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.patientck1:
                if (checked) {
                    patientInterest.add(patientInterestCk1.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk1.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck2:
                if (checked) {
                    patientInterest.add(patientInterestCk2.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk2.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck3:
                if (checked) {
                    patientInterest.add(patientInterestCk3.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk3.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck4:
                if (checked) {
                    patientInterest.add(patientInterestCk4.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk4.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck5:
                if (checked) {
                    patientInterest.add(patientInterestCk5.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk5.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck6:
                if (checked) {
                    patientInterest.add(patientInterestCk6.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk6.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck7:
                if (checked) {
                    patientInterest.add(patientInterestCk7.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk7.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck8:
                if (checked) {
                    patientInterest.add(patientInterestCk8.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk8.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
            case R.id.patientck9:
                if (checked) {
                    patientInterest.add(patientInterestCk9.getText().toString());
                } else {
                    Iterator<String> itr = patientInterest.iterator();
                    while (itr.hasNext()) {
                        String value = itr.next();
                        if (value.equalsIgnoreCase(patientInterestCk9.getText().toString())) {
                            itr.remove();
                        }
                    }
                }
                break;
        }
        LogUtils.i(TAG, "onInterestCheckboxClicked(): " + patientInterest.toString());
    }

    /**
     * Builds the member update body and sends it. It carries the u values plus id, gender and
     * status. languages is a single code string, memberNeeds holds the server keys of the ticked
     * needs (Support around me becomes SupportAroundMe), and address nests postal code, city and
     * line. Fields still null are written as JSON null by Gson. On 200 the returned member, its
     * country code and its first language become the stored defaults, and userDataSaved is set.
     */
    private void createUserInfoRequest(String userId) {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("id", userId);
        jsonBody.addProperty("firstName", uName);
        jsonBody.addProperty("dateOfBirth", uAge);
        jsonBody.addProperty("gender", userGender);
        jsonBody.addProperty("professionalStatus", professionalStatus);
        jsonBody.addProperty("languages", uLanguage);
        jsonBody.addProperty("countryCode", uCountry);

        LogUtils.e(TAG, "createUserInfoRequest.careNeeds: " + careNeeds.toString());
        ArrayList<String> memberNeeds = getBackEndData(serverCareNeedList, frontEndCareNeedList, careNeeds);
        JsonArray jsonArray = new JsonArray();
        for (String item : memberNeeds) {
            JsonPrimitive jsonPrimitive = new JsonPrimitive(item);
            jsonArray.add(jsonPrimitive);
        }
        jsonBody.add("memberNeeds", jsonArray);

        JsonObject addressJson = new JsonObject();
        addressJson.addProperty("postal", uPostal);
        addressJson.addProperty("city", uCity);
        addressJson.addProperty("addressLine", uAddress);

        jsonBody.add("address", addressJson);

        LogUtils.e(TAG, "jsonBody: " + jsonBody.toString());

        // Built here with a different style and no setCancelable(false), but only when no earlier
        // call made the shared dialog.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
        }

        ReUseComponets reUseComponets = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo result) {
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());

                    StorageManager.setUserDetail(result);
                    StorageManager.setCountryCode(result.getCountryCode());
                    StorageManager.setLanguageCode(result.getLanguages()[0]);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    userDataSaved = true;
                }

                // For 403, 404 and 409 the dialog closes and the server message is only logged;
                // the user sees no toast.
                if (code == 403 || code == 404 || code == 409) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LogUtils.d(TAG, "result " + result.getMessage());
                }
            }

            @Override
            public void showError(Throwable error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CreateUserPatientActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();

            }
        });
        reUseComponets.asynUserDataUpdate(jsonBody);
    }

    /**
     * Builds the patient body, maps labels to server codes, and creates or updates the patient.
     * Update is used only in edit mode with a stored patient, whose id is also put in the body. On
     * 200 it stores the default checklist locally and refetches all patients after a seven-second
     * timer, and the dialog stays up through that wait. A missing name shows a toast and sends
     * nothing.
     */
    private void addPatientDetail() {
        try {

            try {
                if (progressDialog != null) progressDialog.show();
                else {
                    progressDialog = new ProgressDialog(this, R.style.MyTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObject jsonBody = new JsonObject();

            // The id is sent only with an update, so the server can tell which patient to change.
            if (isEditeble && patientInfo != null && patientInfo.getPatientList().size() > 0) {
                jsonBody.addProperty("id", patientData.getId());
            }
            jsonBody.addProperty("firstName", pName);
            // Without an age, a fixed placeholder birth-date string is sent in place of the field.
            if(pAge != null && !pAge.equalsIgnoreCase("")) {
                jsonBody.addProperty("dateOfBirth", pAge);
            }else {
                jsonBody.addProperty("dateOfBirth", "0000-00-00T00:00:00.000Z");
            }
            jsonBody.addProperty("gender", patientGender);

            JsonObject jsonObjectHealth = new JsonObject();
            // Labels become codes with the same helper, arguments swapped: Vascular Dementia
            // becomes VD. A null or unmatched label becomes the first code, ALD for diagnosis and
            // Early for stage.
            String diagnosisData = getBackEndDiagnosisData(pDiagnosis, serverDiagnosisList, diagnosisList);
            String stageData = getBackEndDiagnosisData(pStatus, serverStageList, stageList);
            jsonObjectHealth.addProperty("typeOfDiagnosis", diagnosisData);
            jsonObjectHealth.addProperty("severity", stageData);

            jsonBody.add("healthRecord", jsonObjectHealth);

            // Exactly one carer entry is sent: the member id from userInfo, both consent flags and
            // the relation code, which is Spouse when unmatched.
            String relationData = getBackEndDiagnosisData(pRelation, serverRelationList, relationList);
            JsonArray carerDetails = new JsonArray();
            JsonObject listDetails = new JsonObject();
            listDetails.addProperty("memberId", userInfo.getId());
            listDetails.addProperty("infoConsent", pConsent);
            listDetails.addProperty("powerOfAttorney", pPowerOfAttorney);
            listDetails.addProperty("relation", relationData);
            carerDetails.add(listDetails);
            jsonBody.add("carerDetails", carerDetails);

            // Interest labels become server keys in list order; for example, Being Outdoors
            // becomes Outdoors.
            ArrayList<String> interests = getBackEndData(serverInterestList, frontEndInterestList, patientInterest);
            JsonArray jsonArray = new JsonArray();
            for (String item : interests) {
                JsonPrimitive jsonPrimitive = new JsonPrimitive(item);
                jsonArray.add(jsonPrimitive);
            }
            jsonBody.add("interests", jsonArray);

            LogUtils.w(TAG, "addPatientDetail().jsonBody: " + jsonBody.toString());

            ReUseComponets reUseComponets = new ReUseComponets(new CreateAndUpdatePatientListeners() {
                @Override
                public void showPatientDataResult(int code, LoginInfo result) {
                    saveBtn.setEnabled(true);
                    LogUtils.e(TAG, "Code " + code);
                    if (code == 200) {
                        LogUtils.e(TAG, "addPatientDetail() Success Response" + result.toString());
                        String patientId = result.getId();
                        LogUtils.e(TAG, "addPatientDetail().patientId: " + patientId);

                        // Adding the default checklist schedule for the patient
                        try {
                            // One object per checklist item, such as ItemName Breakfast with Count
                            // 0. They are collected into an array that the gateway stores as text,
                            // under the type checkList, for this patient and member.
                            JSONObject checkListItemObj;
                            JSONArray checkListItemArray = new JSONArray();
                            for (int i = 0; i < checklistItems.size(); i++) {
                                checkListItemObj = new JSONObject();
                                checkListItemObj.put("ItemName", checklistItems.get(i));
                                checkListItemObj.put("Count", 0);
                                checkListItemArray.put(checkListItemObj);
                            }
                            // The schedule gateway is shared through a static field and created
                            // lazily only if the local database connection check passes. Without
                            // one, the checklist is not stored locally.
                            if (ScheduleMedicineAdapter.scheduleTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                ScheduleMedicineAdapter.scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                                CogniDatabaseUtils.setScheduleTableGatewayGateway(ScheduleMedicineAdapter.scheduleTableGateway);
                            }
                            if (ScheduleMedicineAdapter.scheduleTableGateway != null) {
                                ScheduleMedicineAdapter.scheduleTableGateway.insertScheduleInfo(patientId, "checkList", userInfo.getId(), checkListItemArray.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        LogUtils.d("addPatientDetail()", "Calling all patient api");

                        // The interval equals the total and onTick is empty, so only onFinish
                        // matters. After seven seconds it refetches the patient list for the
                        // stored member, and that request closes the dialog and leaves the
                        // activity.
                        new CountDownTimer(7000, 7000) {
                            public void onTick(long millisUntilFinished) {

                            }
                            public void onFinish() {
                                getAllPatientDetailRequest(StorageManager.getUserDetails().getId());
                            }
                        }.start();

                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // For 403, 404 and 400 the server's message is shown; other codes show
                            // the generic error string.
                            if (code == 403 || code == 404 || code == 400) {
                                LogUtils.d(TAG, "result " + result.getMessage());
                                Toast.makeText(CreateUserPatientActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void showError(Throwable error) {
                    LogUtils.e(TAG, "addPatientDetail() Error Response" + error);
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            });

            // Name is the only required patient field. The dialog was already shown above, so this
            // branch closes it again.
            if (pName != null && !pName.equalsIgnoreCase("")) {
                if (isEditeble) {
                    if (patientInfo != null && patientInfo.getPatientList().size() > 0)
                        reUseComponets.asynCreateAndUpdatePatient(jsonBody, "update");
                    else
                        reUseComponets.asynCreateAndUpdatePatient(jsonBody, "create");
                } else {
                    reUseComponets.asynCreateAndUpdatePatient(jsonBody, "create");
                }
            } else {
                Toast.makeText(mContext, "Please fill Person Name", Toast.LENGTH_LONG).show();
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds typeDiagnosis in mainData, ignoring case, and returns the entry at the same index of
     * secondData. When nothing matches, including a null input, it returns secondData[0]. For
     * example, ('AD', diagnosisList, serverDiagnosisList) finds AD at index 1 and returns
     * Alzheimer's Disease. Both arrays must be index-paired, and secondData needs at least one
     * entry.
     */
    private String getBackEndDiagnosisData(String typeDiagnosis, String[] secondData, String[] mainData) {

        // Default value
        String finalValue = secondData[0];
        for (int m = 0; m < mainData.length; m++) {
            if (mainData[m].equalsIgnoreCase(typeDiagnosis)) {
                finalValue = secondData[m];
                LogUtils.d(TAG, "finalValue " + finalValue);
                break;
            }
        }
        return finalValue;
    }

    /**
     * Translates a list of values from mainData to the index-paired firstData. It walks mainData
     * in order and adds firstData[i] once if any value equals mainData[i], ignoring case. So the
     * result follows array order, drops unknown values and collapses repeats. Example:
     * (serverInterestList, frontEndInterestList, [Music, Arts & Craft, Music]) gives
     * [ArtsAndCraft, Music]; an empty list gives an empty list.
     */
    private ArrayList<String> getBackEndData(String[] firstData, String[] mainData, ArrayList<String> secondData) {
        ArrayList<String> finalServerData = new ArrayList<>(0);
        for (int i = 0; i < mainData.length; i++) {
            for (int j = 0; j < secondData.size(); j++) {
                if (mainData[i].equalsIgnoreCase(secondData.get(j))) {
                    finalServerData.add(firstData[i]);
                    LogUtils.d(TAG, "Robin " + firstData[i]);
                    break;
                }
            }
        }

        for ( int k = 0; k < finalServerData.size(); k++){
            LogUtils.d(TAG, "final value  " + finalServerData.get(k));
        }

        return finalServerData;
    }

    /**
     * Refetches the member's patients after a save. With a non-null result, whatever the code, it
     * stores the list when the reply is 200 and not empty, closes the dialog, broadcasts a feed
     * refresh and leaves the activity. A null result does nothing. Leaving means finishing back to
     * the caller when parentActivity is Home. Otherwise it opens UserProfileActivity with
     * CLEAR_TOP, which drops activities above an existing instance of it, and then finishes.
     */
    private void getAllPatientDetailRequest(String userId) {
        ReUseComponets reUseComponets = new ReUseComponets(new GetAllPatientDataListener() {
            @Override
            public void showAllPatientResult(int code, PatientDataList result) {
                if (result != null) {
                    LogUtils.e(TAG, "On Success Response of all patient details " + result.toString());
                    LogUtils.e(TAG, "Code " + code);
                    if (code == 200) {
                        LogUtils.d(TAG, "result " + result.toString());
                        if (result.getPatientList().size() > 0) {
                            StorageManager.setAllPatientDetails(result);
                            LogUtils.d(TAG, "Pateint info after upload is " + result.getPatientList().size());
                            if (result.getPatientList().size() > 0) {
                            }
                        } else {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.e(TAG,"2: parentActivity: "+parentActivity);
                    if (parentActivity != null && parentActivity.equalsIgnoreCase("Home")){
                        updateHomeFeedBroadcaset(true);
                        finish();
                    }
                    else {
                        updateHomeFeedBroadcaset(true);
                        Intent createPatientIntent = new Intent(CreateUserPatientActivity.this, UserProfileActivity.class);
                        createPatientIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(createPatientIntent);
                        finish();
                    }
                }
            }

            @Override
            public void showError(Throwable error) {
                // On error the dialog closes and a toast shows; the activity stays on step three.
                LogUtils.e(TAG, "Error Response of all patient details" + error);
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(CreateUserPatientActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynGetAllPatientData(userId);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e(TAG, "############################ onPause() ##########################");
    }

    /**
     * Closes the dialog if it is still showing when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Spinner adapter over DefaultInfo entries that shows each title. It keeps the list passed in
     * rather than a copy, so positions line up with allLanguageInfo or allCountryInfo, which the
     * listeners index. Each row is inflated fresh, not reused from convertView. BaseAdapter serves
     * the same row view for the dropdown.
     */
    public class MyArrayListAdapter extends BaseAdapter {
        List<DefaultInfo> object;

        public MyArrayListAdapter(Context context, List<DefaultInfo> time_slots) {
            this.object = time_slots;
        }

        @Override
        public int getCount() {
            return object.size();
        }

        @Override
        public DefaultInfo getItem(int position) {
            return object.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Getting the layout id from the xml file
            View view = getLayoutInflater().inflate(R.layout.inflat_profile_spinner_item, parent, false);

            // Getting the id of TextView and Setting the text

            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(object.get(position).getTitle());
            return view;
        }
    }

    /**
     * Adapter of the same kind over a String array, used for the diagnosis, stage and relation
     * spinners. Position i shows object[i], which is the value the spinner listeners read back
     * from the matching array.
     */
    public class MyAdapter extends BaseAdapter {
        String[] object;

        public MyAdapter(Context context, String[] time_slots) {
            this.object = time_slots;
        }

        @Override
        public int getCount() {
            return object.length;
        }

        @Override
        public String getItem(int position) {
            return object[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Getting the layout id from the xml file
            View view = getLayoutInflater().inflate(R.layout.inflat_profile_spinner_item, parent, false);

            // Getting the id of TextView and Setting the text

            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(object[position]);
            return view;
        }
    }

}
