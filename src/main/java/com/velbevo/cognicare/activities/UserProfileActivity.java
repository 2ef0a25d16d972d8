/*
 * Shows the signed-in carer's profile and their first patient's details, read from StorageManager,
 * and then refreshes the country and language reference lists from the network. onCreate fills the
 * views, picks the country and language codes, and starts the country request. That request's
 * result callback starts the language request whatever the response code, so the two calls run one
 * after the other. The spinner shown in onCreate is dismissed by the language callback, by either
 * error callback, or in onDestroy. Server codes become display labels through pairs of
 * index-aligned arrays: getBackEndDiagnosisData maps single values and getBackEndData maps lists.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.DefaultInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CountryCodeListener;
import com.velbevo.cognicare.network.listeners.LanguageCodeListener;

import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends AppCompatActivity {

    private static final String TAG = "UserProfileActivity";

    private TextView mUserEmail;
    private TextView mUserName;
    private TextView mUserAge;
    private TextView mUserGender;
    private TextView mUserRelationship;
    private TextView mUserCareNeeds;
    private TextView mUserLanguage;
    private TextView mUserCity;
    private TextView mUserCountry;
    private TextView mUserCode;
    private TextView mUserAddress;

    private TextView mPatientName;
    private TextView mPatientAge;
    private TextView mPatientGender;
    private TextView mPatientDiagnosis;
    private TextView mPatientStage;
    private TextView mPatientInterests;
    private Button editBtn;
    private RelativeLayout back;
    private ProgressDialog progressDialog;
    /**
     * Server code of the country to label, chosen in onCreate. It is the stored code if there is
     * one, otherwise the profile's own code.
     */
    private String selectedCountry;
    /**
     * Server code of the language to label. It is the stored code, otherwise the profile's first
     * language, otherwise it stays null and no language label is set.
     */
    private String selectedLanguage;
    private TextView mPatientDetails;
    private LinearLayout patientLinearLayout;
    private Context mContext;

    /**
     * Patient list loaded from storage. Only its first patient is ever shown.
     */
    private PatientDataList patientInfo;

    /**
     * Server codes for carer needs. Each entry lines up by index with the label at the same
     * position in frontEndCareNeedList, so both arrays must keep the same length and order.
     */
    private final String[] serverCareNeedList = {"SupportForMyself", "SupportInProvidingCare", "UnderstadingDementia", "SupportAroundMe", "UnderstandingMyRights"};
    private final String[] frontEndCareNeedList = {"Support For Myself", "Support In Providing Care", "Understanding dementia", "Support around me", "Understanding my rights"};

    /**
     * Server codes for patient interests, index-aligned with frontEndInterestList. For example,
     * index 3 maps "CookingAndBaking" to "Cooking & Baking".
     */
    private final String[] serverInterestList = {"ArtsAndCraft", "Outdoors", "Music", "CookingAndBaking", "Politics", "Reading", "PuzzlesAndGames", "Science", "Sports"};
    private final String[] frontEndInterestList = {"Arts & Craft", "Being Outdoors", "Music", "Cooking & Baking", "Politics", "Reading", "Puzzles & Games", "Science", "Sports"};

    /**
     * Address parts start empty and are only overwritten with non-null values, so the setText
     * calls in onCreate show a blank rather than the word "null".
     */
    private String city = "";
    private String address = "";
    private String postal = "";

    private ArrayList<LoginInfo> mPatientData = new ArrayList<LoginInfo>(0);

    /**
     * Display labels for diagnoses. There are 24 entries, each matching serverDiagnosisList at the
     * same index; for example, index 10 pairs "Mild Cognitive Impairment" with "MCI".
     */
    private static String[] diagnosisList = {"Alcohol-related dementia", "Alzheimer's Disease", "Brain injury related dementia",
            "Brain tumor related dementia", "Corticobasal degeneration", "Creutzfelt Jakobs Disease", "Dementia with Lewy Bodies",
            "Frontotemporal Dementia", "HIV-related dementia", "Huntington's disease", "Mild Cognitive Impairment", "Mixed Dementia",
            "Motor neurone disease", "Multiple Sclerosis related cognitive impairment", "Normal pressure hydrocephalus",
            "Parkinson's dementia", "Posterior cortical atrophy", "Primary Progressive Aphasia ", "Progressive Supranuclear Palsy",
            "Vascular Dementia", "Wernicke-Korsakoff Syndrome", "No diagnosis", "Other", "Not Known"};
    public static String[] serverDiagnosisList = {"ALD", "AD", "BID", "BTD", "CBD", "CJD", "DLB", "FTD",
            "HIV", "HD", "MCI", "MD", "MND", "MS", "NPH", "PD", "PCA", "PPA", "PSP", "VD", "WKS", "ND", "OT","Notknown"};

    /**
     * Relation labels and server codes are identical today, but they still go through the lookup
     * so the two arrays can differ later without changing code.
     */
    private static String[] relationList = {"Spouse", "Partner", "Child", "Grandchild", "Relative", "Friend", "Other"};
    private static String[] serverRelationList = {"Spouse", "Partner", "Child", "Grandchild", "Relative", "Friend", "Other"};

    private static String[] stageList = {"Early", "Moderate", "Severe"};
    private static String[] serverStageList = {"Early", "Moderate", "Severe"};

    /**
     * Country entries for display, with a "Select Country" placeholder inserted at index 0 once
     * the country response arrives.
     */
    private ArrayList<DefaultInfo> allCountryInfo = new ArrayList<DefaultInfo>();
    /**
     * Countries that support the shop, collected from the country response and saved through
     * StorageManager.
     */
    private ArrayList<CountryInfo> countryCode = new ArrayList<CountryInfo>();
    /**
     * Language entries for display, with a "Select Language" placeholder inserted at index 0 once
     * the language response arrives.
     */
    private ArrayList<DefaultInfo> allLanguageInfo = new ArrayList<DefaultInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_user_profile);

        LogUtils.d(TAG, "onCreate()");

        mContext = this;

        mUserEmail = (TextView) findViewById(R.id.userEmail);
        mUserName = (TextView) findViewById(R.id.userName);
        mUserAge = (TextView) findViewById(R.id.userAge);
        mUserGender = (TextView) findViewById(R.id.userGender);
        mUserRelationship = (TextView) findViewById(R.id.userRelationship);
        mUserCareNeeds = (TextView) findViewById(R.id.userCareNeeds);
        mUserLanguage = (TextView) findViewById(R.id.userLanguage);
        mUserCity = (TextView) findViewById(R.id.userCity);
        mUserCountry = (TextView) findViewById(R.id.userCountry);
        mUserCode = (TextView) findViewById(R.id.userCode);
        mUserAddress = (TextView) findViewById(R.id.userAddress);

        mPatientName = (TextView) findViewById(R.id.patientName);
        mPatientAge = (TextView) findViewById(R.id.patientAge);
        mPatientGender = (TextView) findViewById(R.id.patientGender);
        mPatientDiagnosis = (TextView) findViewById(R.id.patientDiagnosis);
        mPatientStage = (TextView) findViewById(R.id.patientStage);
        mPatientInterests = (TextView) findViewById(R.id.patientInterests);

        editBtn = (Button) findViewById(R.id.editBtn);
        mPatientDetails = (TextView) findViewById(R.id.patientDetail);
        patientLinearLayout = (LinearLayout) findViewById(R.id.patientdetails);

        back = (RelativeLayout) findViewById(R.id.back);

        // The spinner is not cancelable, so it stays up until one of the network callbacks or
        // onDestroy dismisses it. Any exception while creating or showing it is only printed, and
        // the screen still loads.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                progressDialog = new ProgressDialog(mContext, R.style.MyActivityTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored user detail must be non-null, because its getters are called here with no
        // guard. It is final so the edit-button listener can capture it.
        final LoginInfo info = StorageManager.getUserDetail();
        LogUtils.i(TAG, "Name: " + info.getFirstName() + ", imgPath: " + info.getImagePath());
        LogUtils.i(TAG, "Id: " + info.getId() + " ,  countryCode: " + info.getCountryCode());


        // This local countryCode string shadows the countryCode list field inside onCreate.
        String countryCode = StorageManager.getCountryCode();
        LogUtils.e(TAG, "selectedCountry: " + selectedCountry);
        String languageCode = StorageManager.getLanguageCode();
        LogUtils.e(TAG, "languageCode: " + languageCode);


        // Patients are bound before the carer fields because displayPatientList also sets
        // mUserRelationship, taken from the patient's carer details.
        patientInfo = StorageManager.getAllPatientDetails();
        displayPatientList();


        if (info.getFirstName() != null && !info.getFirstName().equalsIgnoreCase("")) {
            mUserName.setText(CommonUtils.capitalizer(info.getFirstName()));
        }

        if (info.getEmailId() != null && !info.getEmailId().equalsIgnoreCase("")) {
            mUserEmail.setText(info.getEmailId());
        }

        if (info.getGender() != null && !info.getGender().equalsIgnoreCase("")) {
            mUserGender.setText(CommonUtils.capitalizer(info.getGender()));
        }

        // The needs array is copied into an ArrayList because getBackEndData takes one. The list's
        // toString gives "[a, b]", and the substring then strips the brackets; when no code
        // matches, "[]" becomes an empty string.
        if (info.getMemberNeeds() != null && info.getMemberNeeds().length > 0) {
            ArrayList<String> needList = new ArrayList<String>(0);
            String[] memberNeeds = info.getMemberNeeds();
            for (int i = 0; i < memberNeeds.length; i++) {
                needList.add(memberNeeds[i]);
            }
            String careNeeds = getBackEndData(frontEndCareNeedList, serverCareNeedList, needList).toString();
            mUserCareNeeds.setText(careNeeds.substring(1, careNeeds.length() - 1));
        }

        // The stored ISO timestamp is converted to dd/MM/yyyy, which is the format calculateAge
        // takes here. An age of zero or less clears the field. If the calculation throws, the
        // exception is only printed and the field keeps its layout text.
        if (info.getDateOfBirth() != null && !info.getDateOfBirth().equalsIgnoreCase("")) {
            String formattedDob = CommonUtils.ConvertTimeFormat(info.getDateOfBirth(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
            try {
                int calculateAge = CommonUtils.calculateAge(formattedDob);
                if (calculateAge > 0) {
                    mUserAge.setText(calculateAge + " Years");
                } else {
                    mUserAge.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (info.getAddress() != null) {
            if (info.getAddress().getCity() != null) {
                city = info.getAddress().getCity();
            }
            if (info.getAddress().getAddressLine() != null) {
                address = info.getAddress().getAddressLine();
            }
            if (info.getAddress().getPostal() != null) {
                postal = info.getAddress().getPostal();
            }
        }

        if (city == null) {
            city = "";
        }
        if (address == null) {
            address = "";
        }
        if (postal == null) {
            postal = "";
        }

        // A stored country code takes priority over the code saved on the user's profile.
        if (countryCode != null) {
            selectedCountry = countryCode;
        } else {
            selectedCountry = info.getCountryCode();
        }

        if (languageCode != null) {
            selectedLanguage = languageCode;
        } else {
            String[] languages = info.getLanguages();
            if (languages != null && languages.length > 0) {
                selectedLanguage = languages[0];
            }
        }
        // Starts the chained country-then-language requests. The country and language labels are
        // filled only when those responses arrive.
        getAllCountryInfoRequest(selectedCountry);

        mUserAddress.setText(address);
        mUserCode.setText(postal);
        mUserCity.setText(city);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfileActivity.this, CreateUserPatientActivity.class);
                Bundle args = new Bundle();
                // The user is wrapped in a Bundle under "userInfo", and that Bundle is put in the
                // intent under the same key. The receiving activity must read the Bundle first and
                // then the serializable inside it. "parentActivity" tells it that it was opened
                // from the profile.
                args.putSerializable("userInfo", info);
                intent.putExtra("userInfo", args);
                intent.putExtra("parentActivity", "Profile");
                startActivity(intent);
            }
        });
    }

    /**
     * Only logs the new intent. The views keep the data bound in onCreate and are not reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onNewIntent");
    }

    /**
     * Binds the first patient in the stored list and shows the patient section only when at least
     * one patient exists. The first patient must have a health record, because getHealthRecord()
     * is dereferenced without a check. It also sets the carer's relationship from that patient's
     * first carer-details entry.
     */
    private void displayPatientList() {
        if (patientInfo != null) {
            mPatientData = new ArrayList<LoginInfo>(0);

            mPatientData = patientInfo.getPatientList();

            for (int i = 0; i < mPatientData.size(); i++) {
                LogUtils.i(TAG, "PatientName: " + mPatientData.get(i).getFirstName() + " ,  PatientAge: " + mPatientData.get(i).getDateOfBirth());
            }

            if (mPatientData.size() > 0) {
                mPatientName.setText(CommonUtils.capitalizer(mPatientData.get(0).getFirstName()));
                mPatientGender.setText(CommonUtils.capitalizer(mPatientData.get(0).getGender()));
                // Diagnosis and severity use the single-value lookup, so a code that is missing or
                // unknown shows the first label of its list.
                String backEndDiagnosisData = getBackEndDiagnosisData(mPatientData.get(0).getHealthRecord().getTypeOfDiagnosis(), diagnosisList, serverDiagnosisList);
                mPatientDiagnosis.setText(backEndDiagnosisData);

                String backEndDiagnosisData1 = getBackEndDiagnosisData(mPatientData.get(0).getHealthRecord().getSeverity(), stageList, serverStageList);
                mPatientStage.setText(backEndDiagnosisData1);

                if (mPatientData.get(0).getCarerDetails() != null && mPatientData.get(0).getCarerDetails().length > 0) {
                    String backEndDiagnosisData2 = getBackEndDiagnosisData(mPatientData.get(0).getCarerDetails()[0].getRelation(), relationList, serverRelationList);
                    mUserRelationship.setText(backEndDiagnosisData2);
                }

                // Interests are mapped in serverInterestList order, not stored order. For example,
                // stored ["Music", "ArtsAndCraft"] becomes "Arts & Craft, Music" after the
                // brackets are stripped.
                if (mPatientData.get(0).getInterests() != null && mPatientData.get(0).getInterests().length > 0) {
                    ArrayList<String> interestList = new ArrayList<String>(0);
                    String[] interests = mPatientData.get(0).getInterests();
                    for (int i = 0; i < interests.length; i++) {
                        interestList.add(interests[i]);
                    }
                    String interestsText = getBackEndData(frontEndInterestList, serverInterestList, interestList).toString();
                    mPatientInterests.setText(interestsText.substring(1, interestsText.length() - 1));
                }

                if (mPatientData.get(0).getDateOfBirth() != null && !mPatientData.get(0).getDateOfBirth().equalsIgnoreCase("")) {
                    String formattedDob = CommonUtils.ConvertTimeFormat(mPatientData.get(0).getDateOfBirth(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
                    try {
                        int calculateAge = CommonUtils.calculateAge(formattedDob);
                        if (calculateAge > 0) {
                            mPatientAge.setText(calculateAge + " Years");
                        } else {
                            mPatientAge.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The patient header and block are toggled on the list size, so a carer with no patients
        // sees no empty patient section.
        if (mPatientData.size() > 0) {
            mPatientDetails.setVisibility(View.VISIBLE);
            patientLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mPatientDetails.setVisibility(View.GONE);
            patientLinearLayout.setVisibility(View.GONE);
        }

        LogUtils.d(TAG, "displayPatientList().mPatientData size: " + mPatientData.size());
    }

    /**
     * Returns the label whose server code matches value, ignoring case, and stops at the first
     * match. If nothing matches, including a null value, it returns frontEndList[0]. For example,
     * "pd" maps to index 15, "Parkinson's dementia".
     */
    private String getBackEndDiagnosisData(String value, String[] frontEndList, String[] serverList) {
        String finalValue = frontEndList[0];
        for (int i = 0; i < serverList.length; i++) {
            if (serverList[i].equalsIgnoreCase(value)) {
                finalValue = frontEndList[i];
                LogUtils.d(TAG, "finalValue " + finalValue);
                break;
            }
        }
        return finalValue;
    }

    /**
     * Maps each server code in values to its label. It walks serverList in the outer loop, so the
     * result follows serverList order; a code repeated in values yields one label, and unknown
     * codes are dropped. Both arrays must be index-aligned.
     */
    private ArrayList<String> getBackEndData(String[] frontEndList, String[] serverList, ArrayList<String> values) {
        ArrayList<String> finalValue = new ArrayList<String>(0);
        for (int i = 0; i < serverList.length; i++) {
            for (int j = 0; j < values.size(); j++) {
                if (serverList[i].equalsIgnoreCase(values.get(j))) {
                    finalValue.add(frontEndList[i]);
                    LogUtils.d(TAG, "Value " + frontEndList[i]);
                    break;
                }
            }
        }
        return finalValue;
    }

    /**
     * Fetches all countries asynchronously, then stores the full list, the shop-enabled and
     * event-enabled subsets, and the record matching countryCodeValue, and labels mUserCountry.
     * Its result callback always goes on to the language request, but its error callback does not.
     */
    private void getAllCountryInfoRequest(final String countryCodeValue) {
        ReUseComponets reUseComponets = new ReUseComponets(new CountryCodeListener() {
            @Override
            public void showCountryResult(int code, List<CountryInfo> countryInfos) {
                LogUtils.e(TAG, "Code " + code);

                // The language request starts before the response code is checked, so language
                // data is fetched even when the country call returns a non-200 code.
                getAllLanguageInfoRequest(selectedLanguage);

                if (code == 200) {
                    LogUtils.d(TAG, "result " + countryInfos.toString());
                    // The cast requires the listener to deliver an ArrayList. Any other List
                    // implementation would throw ClassCastException here.
                    ArrayList<CountryInfo> result = (ArrayList<CountryInfo>) countryInfos;
                    StorageManager.setAllCountryDetail(result);
                    allCountryInfo.clear();
                    for (int i = 0; i < result.size(); i++) {
                        allCountryInfo.add(new DefaultInfo(result.get(i).getCountryName(), result.get(i).getCountryCode()));
                    }
                    // The placeholder has subtitle "unknown", so a selected country code of
                    // "unknown" resolves to the "Select Country" label. If nothing matches,
                    // mUserCountry keeps its existing text.
                    allCountryInfo.add(0, new DefaultInfo("Select Country", "unknown"));
                    for (int i = 0; i < allCountryInfo.size(); i++) {
                        if (selectedCountry != null && allCountryInfo.get(i).getSubTitle().equalsIgnoreCase(selectedCountry)) {
                            mUserCountry.setText(allCountryInfo.get(i).getTitle());
                            break;
                        }else{
                            LogUtils.d(TAG, "Display: TEXT BLANK");
                        }
                    }

                    for(int i=0;i<result.size();i++){
                        if(result.get(i).isShopSupport()){
                            countryCode.add(result.get(i));
                        }
                    }
                    StorageManager.setAllShopCountryDetail(countryCode);

                    ArrayList<CountryInfo> eventCountry = new ArrayList<>();
                    for(int i=0;i<result.size();i++){
                        if(result.get(i).isEventSupport()){
                            eventCountry.add(result.get(i));
                        }
                    }
                    StorageManager.setAllEventCountryDetail(eventCountry);

                    // Codes are trimmed before comparing, ignoring case. If several entries match
                    // countryCodeValue, each one overwrites the stored detail and the last one
                    // wins. The shop and event codes are saved only when the matching country
                    // supports that feature.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getCountryCode().trim().equalsIgnoreCase(countryCodeValue)) {
                            StorageManager.setCountryDetail(result.get(i));
                        }
                        if (result.get(i).getCountryCode().trim().equalsIgnoreCase(countryCodeValue) && result.get(i).isShopSupport()) {
                            StorageManager.setShopCountryCode(result.get(i).getCountryCode());
                        }
                        if (result.get(i).getCountryCode().trim().equalsIgnoreCase(countryCodeValue) && result.get(i).isEventSupport()) {
                            StorageManager.setEventCountryCode(result.get(i).getCountryCode());
                        }
                    }
                } else {
                    LogUtils.d(TAG, "result null");
                }
            }

            @Override
            public void showError(Throwable e) {
                // A country failure dismisses the spinner and shows a toast. The language request
                // is then never started, so the language label stays unset.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynGetCountryData();
    }

    /**
     * Fetches all languages, stores the list and the record matching languageCodeValue, and labels
     * mUserLanguage. It is the last step of the chain, so it dismisses the spinner for both the
     * success and error outcomes.
     */
    private void getAllLanguageInfoRequest(final String languageCodeValue) {
        ReUseComponets reUseComponets = new ReUseComponets(new LanguageCodeListener() {
            @Override
            public void showLanguageResult(int code, List<LanguageInfo> languageInfos) {
                LogUtils.e(TAG, "Code " + code);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (code == 200) {
                    LogUtils.d(TAG, "result " + languageInfos.toString());
                    ArrayList<LanguageInfo> result = (ArrayList<LanguageInfo>) languageInfos;
                    StorageManager.setAllLanguageDetail(result);
                    allLanguageInfo.clear();
                    for (int i = 0; i < result.size(); i++) {
                        allLanguageInfo.add(new DefaultInfo(result.get(i).getLanguageName(), result.get(i).getLanguageCode()));
                    }
                    // As with countries, the "unknown" placeholder sits at index 0. The lookup is
                    // skipped entirely when selectedLanguage is null.
                    allLanguageInfo.add(0, new DefaultInfo("Select Language", "unknown"));
                    for (int i = 0; i < allLanguageInfo.size(); i++) {
                        if (selectedLanguage != null && allLanguageInfo.get(i).getSubTitle().equalsIgnoreCase(selectedLanguage)) {
                            mUserLanguage.setText(allLanguageInfo.get(i).getTitle());
                            break;
                        }else{
                            LogUtils.d(TAG, "Display: TEXT BLANK");
                        }
                    }

                    // The record for languageCodeValue is stored and then read back, so the log
                    // shows what StorageManager now holds. If several codes match, the last one
                    // wins.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getLanguageCode().trim().equalsIgnoreCase(languageCodeValue)) {
                            StorageManager.setLanguageDetail(result.get(i));
                        }
                    }
                    LanguageInfo languageInfo = StorageManager.getLanguageDetail();
                    if(languageInfo != null){
                        LogUtils.d(TAG, "getAllLanguageInfoRequest().Selected Language " + languageInfo.getLanguageCode());
                    }
                } else {
                    LogUtils.d(TAG, "result null");
                }
            }

            @Override
            public void showError(Throwable e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "getAllLanguageInfoRequest Error");
            }
        });
        reUseComponets.asynGetLanguageData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e(TAG, "############################onPause()##########################");
    }

    /**
     * Dismissing a spinner that is still showing stops the dialog's window from outliving the
     * activity, for example when the user leaves before a response arrives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


}
