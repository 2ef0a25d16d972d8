/*
 * Runs a three-step form that creates a person's record or, when launched with a "userInfo"
 * bundle, updates one. The steps are profile, family contact and health record, and only one
 * inflated step layout sits in mContainer at a time. Each move between steps copies the outgoing
 * widgets into string fields, inflates the next layout and writes those fields back into it, so
 * the fields, not the views, hold the form. The static screenCount names the visible step and
 * limits moves to neighbouring steps. Saving posts a JSON body, waits seven seconds, reloads the
 * patient list, uploads any captured photo and finishes.
 */
package com.velbevo.cognicare.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.FamilyMembersRecyclerViewAdapter;
import com.velbevo.cognicare.adapters.ScheduleChecklistAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.fragments.AllPatientFragment;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.models.PatientFamilyModel;
import com.velbevo.cognicare.models.UserInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.AddPatientListeners;
import com.velbevo.cognicare.network.listeners.ConnectPatientListeners;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.UpdateListListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Every clickable view on the three steps, plus the header buttons, is routed to onClick by its
 * view id. The UpdateListListener callback is implemented with an empty body.
 */
public class AddPatientActivity extends AppCompatActivity implements View.OnClickListener, UpdateListListener {

    /**
     * Relationship labels shown in the family grid. The tapped label itself is stored in
     * fRelationship and sent as the member's relationship. Prefill matching against server values
     * ignores case, so "child" selects index 0.
     */
    public static String[] gridRelationshipList = {"Child", "Spouse", "Sibling", "Other"};
    /**
     * Diagnosis codes sent to the server, parallel by index to gridDisplayDiagnosisList: index 4
     * pairs the code "MCI" with the label "Mild cognitive impairment". Both arrays must keep the
     * same length and order, because getIndex and the label-to-code loops read one array at the
     * position found in the other.
     */
    public static String[] gridDiagnosisList = {"Alzheimer's", "Lewy Body", "FTD", "Vascular", "MCI", "NPH", "Parkinson's", "Mixed", "Other"};
    /**
     * Labels shown in the diagnosis grid. A grid tap at position i stores gridDiagnosisList[i],
     * while the edit prefill stores the label from this array.
     */
    public static String[] gridDisplayDiagnosisList = {"Alzheimer's disease", "Lewy body dementia", "Frontotemporal lobe dementia",
            "Vascular dementia", "Mild cognitive impairment", "Normal Pressure Hydrcephalus", "Parkinson's dementia", "Mixed dementia","Other"};
    /**
     * Severity values, used both as grid labels and as the value sent. getIndex1 finds them by
     * exact, case-sensitive match.
     */
    public static String[] gridSevirityList = {"Early", "Moderate", "Advanced"};
    private static String TAG = AddPatientActivity.class.getSimpleName();
    /**
     * Visible step: 0 is profile, 1 is family contact and 2 is health record. The field is static,
     * so it belongs to the class rather than to one activity instance. firstScreen resets it to 0
     * when onCreate builds the first step, and each step builder and navigation case sets it
     * again.
     */
    private static int screenCount = 0;
    private static int familyMemberCount = 0;
    /**
     * The only media type createImageFile turns into a file; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the write-storage request. onRequestPermissionsResult has no case for it.
     */
    public static final int REQUEST_WRITESTORAGE = 1;
    /**
     * Request code for the camera permission, the one case onRequestPermissionsResult handles.
     */
    public static final int REQUEST_CAMERA = 2;
    /**
     * Result code for the camera capture. It is distinct from IntentIntegrator.REQUEST_CODE, which
     * onActivityResult checks for QR scans.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Folder name created inside the shared Pictures directory for captured photos.
     */
    private static final String IMAGE_DIRECTORY_NAME = "CoginCare";
    /**
     * EasyPermissions request code used when uploadPatientImage lacks read access to storage.
     */
    private static final int READ_REQUEST_CODE = 300;
    /**
     * Gender sent in the request body. It defaults to "male", the button firstScreen checks when
     * nothing else is recorded, and only genderListener changes it.
     */
    private String pGender = "male";
    /**
     * Content Uri handed to the camera app. It is saved and restored across recreation, and
     * previewCapturedImage replaces it with the Uri parsed from mCurrentPhotoPath.
     */
    private Uri fileUri;
    private Button scrFirstCameraBtn;
    private ImageView scrFirstPatientImage;
    private TextView scrFirstPatientDateOfBirth;
    private RelativeLayout preEvent, closeBtn;
    private Context mContext;
    private AddPatientActivity mAddPatient;
    private Animation flip_out, flip_in;
    /**
     * Rebound by firstScreen each time the profile step is rebuilt. Between rebuilds they still
     * point at the detached previous views, which keep their text, so the data readers can still
     * read them.
     */
    private EditText scrFirstPatientName, scrFirstPatientPhn, scrFirstPatientEmailId, scrFirstPatientAge;
    private RadioGroup scrFirsRadioGroup;
    private RadioGroup.OnCheckedChangeListener genderListener;
    private LinearLayout scrSecondLayout;
    private RelativeLayout addButtonRL;
    private RelativeLayout.LayoutParams standParams;
    private RelativeLayout scrSecondAddMembers;
    /**
     * Rebound by secondScreen on each visit to the family step. Once that step is replaced they
     * keep pointing at the detached views, which dataSecondScreen reads at save time.
     */
    private EditText scrSecondFamilyMName, scrSecondFamilyMPhoneNo, scrSecondFamilyMEmailId;
    /**
     * The three grids are rebound on each rebuild. Each carries a new GridMenuAdapter that starts
     * with no cell highlighted until dataSetInScreen or a prefill selects one.
     */
    private GridView scrSecondRelationship;
    private GridView scrThirdPatientDiagnosis_GV;
    private GridView scrThirdPatientSevirity_GV;
    private TextView scrThridPatientInfo, title;
    private Button saveBtn;


    private RelativeLayout mContainer;
    /**
     * Form values that outlive the step views. pDob may hold the picker's ISO form or the
     * dd/MM/yyyy text read back from the profile step. pImagePath is the local path of a captured
     * photo and triggers the upload after saving. pImagePath_url is set only by a QR connect.
     * patientId comes from a QR scan or a successful save and is the target of the photo upload.
     */
    private String pName, pDob, pImagePath, pImagePath_url, pPhnNo, pEmailId = "", pNeedInfo, fName, fPhnNo, fEmailId,patientId;
    /**
     * Empty string means nothing chosen. The step-three restore calls equals on hDiagnosys and
     * hSeviarity directly, so they start empty rather than null.
     */
    private String fRelationship = "", hDiagnosys = "", hSeviarity = "";
    /**
     * One non-cancelable spinner shared by the create, update, list-reload and upload requests.
     * Each path that ends the flow dismisses it when it is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * The "file:"-prefixed path of the latest camera target. previewCapturedImage parses it back
     * into a file path.
     */
    private String mCurrentPhotoPath;
    private Button nextBtn;
    private Button preBtn;
    /**
     * Step indicator that also drives navigation. Checking nav_first, nav_second or nav_third runs
     * the switch listener set up in onCreate. Enabling only the neighbouring buttons keeps taps to
     * adjacent steps.
     */
    private RadioGroup radioGroup;
    private RadioButton rad1;
    private RadioButton rad2;
    private RadioButton rad3;
    LoginInfo userInfo;
    /**
     * True when the intent carries a "userInfo" bundle. It selects update over create, makes every
     * step prefill from userInfo, and relabels the title and the save button.
     */
    private boolean isEditeble = false;
    FamilyMembersRecyclerViewAdapter recyclerViewAdapter;
    RelativeLayout root,profile_image_container;
    /**
     * Created on the first successful create when the local database is reachable, then reused for
     * later creates in this activity.
     */
    private ScheduleTableGateway scheduleTableGateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate()");
        setContentView(R.layout.activity_add_patient);
        mAddPatient = this;
        mContext = this;
        title = (TextView) findViewById(R.id.ptitle);
        closeBtn = (RelativeLayout) findViewById(R.id.close);
        preEvent = (RelativeLayout) findViewById(R.id.preEvent);
        saveBtn = (Button) findViewById(R.id.save);
        mContainer = (RelativeLayout) findViewById(R.id.pcontainer);
        root = (RelativeLayout) findViewById(R.id.rootView);

        nextBtn = (Button) findViewById(R.id.next);
        preBtn = (Button) findViewById(R.id.prev);

        // Edit mode. The bundle stored under the extra "userInfo" holds a LoginInfo under the same
        // key, and every later edit-mode access to userInfo assumes this read succeeded.
        if (getIntent().hasExtra("userInfo")) {
            isEditeble = true;
            Bundle bundle = getIntent().getBundleExtra("userInfo");
            userInfo = (LoginInfo) bundle.get("userInfo");
            LogUtils.d(TAG, "onCreate().userInfo: " + userInfo.toString());
            title.setText("Update PwD Information");
        }

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        rad1 = (RadioButton) findViewById(R.id.nav_first);
        rad2 = (RadioButton) findViewById(R.id.nav_second);
        rad3 = (RadioButton) findViewById(R.id.nav_third);

        // The profile step comes first, so there is no step to go back to.
        preBtn.setVisibility(View.GONE);
        flip_out = AnimationUtils.loadAnimation(this, R.anim.add_patient_flip_out);
        flip_in = AnimationUtils.loadAnimation(this, R.anim.add_patient_flip_in);

        // The current step's button flips out and the other two flip in. Each navigation case
        // replays this pattern for its own step.
        rad1.startAnimation(flip_out);
        rad2.startAnimation(flip_in);
        rad3.startAnimation(flip_in);

        // From the profile step only the family step can be tapped.
        rad1.setEnabled(false);
        rad2.setEnabled(true);
        rad3.setEnabled(false);

        if (isEditeble) {
            saveBtn.setText("Update");
        }
        // Asks for the camera permission as soon as the form opens; the answer arrives in
        // onRequestPermissionsResult.
        cameraRequestRuntimePermission();

        // firstScreen wraps its work in runOnUiThread, which runs at once when called on the main
        // thread as here. So scrFirsRadioGroup already exists when the gender listener is attached
        // below.
        LayoutInflater inflater = mAddPatient.getLayoutInflater();
        View inflate = inflater.inflate(R.layout.inflat_create_patient_1, null);
        firstScreen(inflate);

        closeBtn.setOnClickListener(this);
        preEvent.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);

        // Kept in a field so firstScreen can attach it again to each rebuilt radio group. Any id
        // outside the three buttons, including -1 when none is checked, leaves pGender unchanged.
        scrFirsRadioGroup.setOnCheckedChangeListener(genderListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioMale:
                        pGender = "male";
                        break;
                    case R.id.radioFemale:
                        pGender = "female";
                        break;
                    case R.id.radioOther:
                        pGender = "other";
                        break;
                }
            }
        });
        // Picks up the gender already checked by the prefill of the first screen.
        genderListener.onCheckedChanged(scrFirsRadioGroup, scrFirsRadioGroup.getCheckedRadioButtonId());

        // Central step switch. Each case is guarded by screenCount so that only moves between
        // adjacent steps run. A check coming from any other step changes nothing but which button
        // is checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.v(TAG, "switch checkedId: " + checkedId);
                switch (checkedId) {
                    case R.id.nav_first:
                        // Back to the profile step, reached from the family step or on the initial
                        // check. The step is rebuilt and refilled from the fields.
                        // dataSecondScreen then reads the detached family views, so text typed
                        // there is kept.
                        if (screenCount == 0 || screenCount == 1) {
                            LogUtils.i(TAG, "Profile selected");
                            rad1.startAnimation(flip_out);
                            rad2.startAnimation(flip_in);
                            rad3.startAnimation(flip_in);

                            screenCount = 0;
                            closeBtn.setVisibility(View.VISIBLE);
                            saveBtn.setVisibility(View.GONE);

                            rad1.setChecked(true);
                            rad1.setEnabled(false);
                            rad2.setEnabled(true);
                            rad3.setEnabled(false);

                            LayoutInflater inf = mAddPatient.getLayoutInflater();
                            View infl = inf.inflate(R.layout.inflat_create_patient_1, null);
                            firstScreen(infl);

                            saveBtn.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.VISIBLE);
                            preBtn.setVisibility(View.GONE);

                            dataSetInScreen();
                            dataSecondScreen();
                        }

                        break;
                    case R.id.nav_second:
                        // Into the family step from the profile or health step. dataFirstScreen
                        // reads the profile widgets before secondScreen replaces them.
                        // dataSetInScreen, now with screenCount 1, refills the family widgets, and
                        // dataSecondScreen reads them straight back.
                        if (screenCount == 0 || screenCount == 2) {
                            scrFirstPatientName.clearFocus();
                            scrFirstPatientDateOfBirth.clearFocus();
                            scrFirstPatientAge.clearFocus();
                            LogUtils.i(TAG, "Emergency selected");
                            rad2.startAnimation(flip_out);
                            rad1.startAnimation(flip_in);
                            rad3.startAnimation(flip_in);
                            screenCount = 1;
                            closeBtn.setVisibility(View.GONE);
                            saveBtn.setVisibility(View.GONE);

                            rad2.setChecked(true);
                            rad1.setEnabled(true);
                            rad2.setEnabled(false);
                            rad3.setEnabled(true);
                            dataFirstScreen();

                            LayoutInflater inf = mAddPatient.getLayoutInflater();
                            View infl = inf.inflate(R.layout.inflat_create_patient_2, null);
                            secondScreen(infl);

                            saveBtn.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.VISIBLE);
                            preBtn.setVisibility(View.VISIBLE);

                            dataSetInScreen();
                            dataSecondScreen();

                            // screenCount was just set to 1, so this only warns when the name read
                            // by dataFirstScreen is empty. The move to the family step still
                            // happens.
                            if (screenCount == 1) {
                                if (pName == null || pName.equalsIgnoreCase("")) {
                                    Toast.makeText(mContext, "Please fill Person Name", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        break;

                    case R.id.nav_third:
                        // Only reachable from the family step. dataSecondScreen captures the
                        // family text before thirdScreen replaces the layout. dataSetInScreen with
                        // screenCount 2 then highlights any diagnosis and severity already chosen.
                        if (screenCount == 1) {
                            scrSecondFamilyMName.clearFocus();
                            scrSecondFamilyMPhoneNo.clearFocus();
                            scrSecondFamilyMEmailId.clearFocus();
                            LogUtils.i(TAG, "Health Record selected");
                            rad3.startAnimation(flip_out);
                            rad2.startAnimation(flip_in);
                            rad1.startAnimation(flip_in);
                            screenCount = 2;
                            closeBtn.setVisibility(View.GONE);

                            saveBtn.setVisibility(View.VISIBLE);

                            rad3.setChecked(true);
                            rad1.setEnabled(false);
                            rad2.setEnabled(true);
                            rad3.setEnabled(false);
                            dataSecondScreen();
                            if (screenCount == 0) {
                                dataFirstScreen();
                                if (userInfo != null && userInfo.getFamilyMember().length > 0) {
                                    LoginInfo.FamilyMember member = userInfo.getFamilyMember()[0];
                                    if (member.getRelationship() != null && !member.getRelationship().equalsIgnoreCase("")) {
                                        fRelationship = member.getRelationship();
                                    }
                                }
                            }

                            LayoutInflater inf = mAddPatient.getLayoutInflater();
                            View infl = inf.inflate(R.layout.inflat_create_patient_3, null);
                            thirdScreen(infl);
                            saveBtn.setVisibility(View.VISIBLE);
                            nextBtn.setVisibility(View.GONE);
                            preBtn.setVisibility(View.VISIBLE);
                            dataSetInScreen();
                        }
                        break;
                    default:
                        break;
                }
                LogUtils.e(TAG, "switch screenCount: " + screenCount);
            }
        });

        // Without camera hardware the activity is asked to finish. finish() does not return early,
        // so the progress dialog below is still built.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
            finish();
        }

        // Built once here. addPatientDetail and UpdatePatientDetail only build a new one if this
        // field is null.
        progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * method is used for checking valid email id format.
     *
     * @param email
     * @return boolean true for valid false for invalid
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public final static boolean isValidEmail(CharSequence target) {
        // Uses the platform's EMAIL_ADDRESS pattern instead of the regex above. Null or empty
        // input gives false before any matching.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * On API 23 and later, requests write access to shared storage when it is not granted.
     * captureImage calls this when it cannot create a target file.
     */
    public void storageRequestRuntimePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(mAddPatient,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITESTORAGE);
            }
        }

    }


    /**
     * Uses the activity's own requestPermissions, which exists only from API 23, hence the version
     * check. On older versions nothing is requested here.
     */
    public void cameraRequestRuntimePermission() {

        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        Toast.makeText(getApplicationContext(), "App needs to access the Camera.", Toast.LENGTH_SHORT).show();

                    }

                }
                return;
            }
        }
    }

    /**
     * Creates one MATCH_PARENT params object lazily and shares it with every step layout added to
     * mContainer. Each step builder empties mContainer before adding its layout.
     */
    public RelativeLayout.LayoutParams getRelativeLayoutParams() {
        if (standParams == null) {
            standParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return standParams;
    }

    /**
     * method use for call Qr Code scanner
     */
    private void createQRCodeScanner() {
        // The scan result comes back through onActivityResult under IntentIntegrator.REQUEST_CODE,
        // where its JSON is parsed. The scanner is free to rotate.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt("Scan a Patient QR Code");
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Makes the given profile layout the only child of mContainer and binds its widgets to the
     * fields. It wires the camera, QR and date-of-birth views to onClick and, in edit mode,
     * prefills from userInfo. Callers run dataSetInScreen afterwards, so values entered earlier in
     * this session replace the prefill.
     */
    private void firstScreen(final View screen) {
        try {
            if (null != mAddPatient) {
                mAddPatient.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeAllViews();
                        if (null != mContainer) {
                            mContainer.removeAllViews();
                            screenCount = 0;
                            // Only the age label is hidden; the age field stays editable and sets
                            // the date of birth when the step is left.
                            final TextView age = ((TextView) screen.findViewById(R.id.agetag));
                            age.setVisibility(View.GONE);

                            scrFirstPatientImage = (ImageView) screen.findViewById(R.id.patientImage);
                            scrFirstCameraBtn = (Button) screen.findViewById(R.id.camerabtn);
                            scrFirstPatientName = (EditText) screen.findViewById(R.id.name);

                            scrFirstPatientDateOfBirth = (TextView) screen.findViewById(R.id.dob);
                            scrFirstPatientAge = (EditText) screen.findViewById(R.id.age);
                            scrFirstPatientPhn = (EditText) screen.findViewById(R.id.phn);
                            scrFirstPatientEmailId = (EditText) screen.findViewById(R.id.email);
                            scrFirsRadioGroup = ((RadioGroup) screen.findViewById(R.id.radioGroup1));
                            final RadioButton rdfemale = ((RadioButton) screen.findViewById(R.id.radioFemale));
                            RadioButton rdmale = ((RadioButton) screen.findViewById(R.id.radioMale));
                            RadioButton rdother = ((RadioButton) screen.findViewById(R.id.radioOther));
                            scrFirstCameraBtn.setOnClickListener(AddPatientActivity.this);
                            screen.findViewById(R.id.scanQr).setOnClickListener(AddPatientActivity.this);
                            scrFirstPatientDateOfBirth.setOnClickListener(AddPatientActivity.this);
                            profile_image_container = (RelativeLayout) screen.findViewById(R.id.profile_image_container);

                            scrFirstPatientName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                    // When editor action 5 fires on the name field, focus jumps to
                                    // the female radio button. Returning false lets the default
                                    // handling run as well.
                                    if(actionId == 5){
                                        rdfemale.requestFocus();
                                    }
                                    return false;
                                }
                            });

                            // The stored date is ISO with milliseconds and a Z suffix. It is shown
                            // as dd/MM/yyyy and the age is derived from it, and an age of zero or
                            // less leaves the age field blank.
                            if (isEditeble) {
                                LogUtils.d(TAG, "DOB: " + userInfo.getDateOfBirth());
                                if (userInfo.getDateOfBirth() != null && !userInfo.getDateOfBirth().equalsIgnoreCase("")) {
                                    String code = CommonUtils.ConvertTimeFormat(userInfo.getDateOfBirth(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
                                    scrFirstPatientDateOfBirth.setText(code);
                                    try {
                                        int calculateAge = CommonUtils.calculateAge(code);
                                        if (calculateAge > 0) {
                                            scrFirstPatientAge.setText("" + calculateAge);
                                        } else {
                                            scrFirstPatientAge.setText("");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    scrFirstPatientDateOfBirth.setText("");
                                    scrFirstPatientAge.setText("");
                                }

                                scrFirstPatientName.setText(userInfo.getFirstName());
                                if (userInfo.getGender() != null && userInfo.getGender().equalsIgnoreCase("female")) {
                                    rdfemale.setChecked(true);
                                    rdmale.setChecked(false);
                                    rdother.setChecked(false);
                                } else if (userInfo.getGender() != null && userInfo.getGender().equalsIgnoreCase("male")) {
                                    rdmale.setChecked(true);
                                    rdfemale.setChecked(false);
                                    rdother.setChecked(false);
                                } else if (userInfo.getGender() != null && userInfo.getGender().equalsIgnoreCase("other")) {
                                    rdfemale.setChecked(false);
                                    rdmale.setChecked(false);
                                    rdother.setChecked(true);
                                }
                                scrFirstPatientPhn.setText(userInfo.getPhone());
                                scrFirstPatientEmailId.setText(userInfo.getEmailId());
                                LogUtils.i(TAG,"ImagePath: "+userInfo.getImagePath());
                                // The photo is fetched from the server path
                                // "patient/<id>/profilepicture" under WebDomain.DOMAIN. The URL is
                                // passed through CommonUtils.getUrlWithHeaders before Glide loads
                                // it into the profile image.
                                if(userInfo.getId() != null && !userInfo.getId().equals("")){
                                    String imgPath = WebDomain.DOMAIN + "patient/" + userInfo.getId() + "/profilepicture";
                                    LogUtils.d(TAG,"imgPath"+imgPath);
                                    Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(scrFirstPatientImage);
                                }
                            }
                            // On a rebuilt profile step the gender already chosen is shown again
                            // and later changes keep reaching pGender.
                            if (genderListener != null) {
                                if ("female".equals(pGender)) {
                                    rdfemale.setChecked(true);
                                } else if ("other".equals(pGender)) {
                                    rdother.setChecked(true);
                                } else {
                                    rdmale.setChecked(true);
                                }
                                scrFirsRadioGroup.setOnCheckedChangeListener(genderListener);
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
     * Reads the profile widgets into fields. When an entered age differs from the displayed date,
     * it also replaces the date of birth with an estimate, so a typed age wins over a picked date.
     */
    private void dataFirstScreen() {
        try {
            pName = scrFirstPatientName.getText().toString();
            int agePwd = 0;
            pPhnNo = scrFirstPatientPhn.getText().toString();
            // A non-numeric age makes parseInt throw. The outer catch then leaves pDob, pEmailId
            // and the date field as they were.
            if (scrFirstPatientAge.getText().toString() != null && !scrFirstPatientAge.getText().toString().equalsIgnoreCase("")) {
                agePwd = Integer.parseInt(scrFirstPatientAge.getText().toString());
            }

            LogUtils.i(TAG, "dataFirstScreen()scrFirstPatientAge: " + scrFirstPatientAge.getText().toString());
            // Age 30, when the shown date already gives 30, keeps that exact date. Otherwise the
            // date becomes "01/07/" plus (current year minus 30). A blank or zero age clears the
            // date.
            if (agePwd > 0) {
                Calendar c = Calendar.getInstance();
                int curYear = c.get(Calendar.YEAR);
                int fYear = curYear - agePwd;
                String dob = dobMatchesAge(agePwd) ? scrFirstPatientDateOfBirth.getText().toString() : "01/07/" + fYear;
                LogUtils.i(TAG, "dataFirstScreen()agePwd: " + agePwd + ", curYear: " + curYear + ", fYear: " + fYear + ", dob: " + dob);
                try {
                    scrFirstPatientDateOfBirth.setText(dob);
                } catch (Exception e) {
                    scrFirstPatientDateOfBirth.setText(dob);
                }
            } else {
                try {
                    scrFirstPatientDateOfBirth.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // pDob takes the shown dd/MM/yyyy text, replacing any ISO value stored by the date
            // picker.
            pDob = scrFirstPatientDateOfBirth.getText().toString();
            // An address that fails isEmailValid is stored as an empty string, so the request
            // carries either a matching address or nothing.
            if (isEmailValid(scrFirstPatientEmailId.getText().toString())) {
                pEmailId = scrFirstPatientEmailId.getText().toString();
            } else {
                pEmailId = "";
            }
            LogUtils.i(TAG, "dataFirstScreen().pName: " + pName + ", pDob: " + pDob + ", pImagePath: " + pImagePath);
            LogUtils.i(TAG, "dataFirstScreen()pPhnNo: " + pPhnNo + ", pEmailId: " + pEmailId + ", pGender: " + pGender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the displayed date of birth already gives the entered age.
     */
    private boolean dobMatchesAge(int agePwd) {
        try {
            String shown = scrFirstPatientDateOfBirth.getText().toString();
            // Any exception from CommonUtils.calculateAge, such as text it cannot parse, counts as
            // no match. The callers then fall back to the estimated 1 July date.
            return !shown.equals("") && CommonUtils.calculateAge(shown) == agePwd;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Makes the family-contact layout the only child of mContainer and binds its three text fields
     * and the relationship grid. In edit mode it prefills from the first family member of
     * userInfo. The add-member control is hidden, so a single contact is collected.
     */
    private void secondScreen(final View screen) {
        try {
            if (null != mAddPatient) {
                mAddPatient.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeAllViews();
                        if (null != mContainer) {
                            mContainer.removeAllViews();
                            screenCount = 1;

                            scrSecondLayout = (LinearLayout) screen.findViewById(R.id.familyL);
                            scrSecondAddMembers = (RelativeLayout) screen.findViewById(R.id.addmember);
                            scrSecondFamilyMName = (EditText) screen.findViewById(R.id.familyMName);

                            scrSecondRelationship = (GridView) screen.findViewById(R.id.relationship);
                            scrSecondFamilyMPhoneNo = (EditText) screen.findViewById(R.id.fphn);
                            scrSecondFamilyMEmailId = (EditText) screen.findViewById(R.id.femailid);

                            scrSecondAddMembers.setVisibility(View.GONE);

                            scrSecondRelationship.setAdapter(new GridMenuAdapter(gridRelationshipList, false));
                            // A tap stores the label at that position and highlights its cell; the
                            // stored label is what gets sent.
                            scrSecondRelationship.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int arg2, long arg3) {
                                    fRelationship = gridRelationshipList[arg2];
                                    ((GridMenuAdapter) scrSecondRelationship.getAdapter()).setSelectedPosition(arg2);
                                    ((GridMenuAdapter) scrSecondRelationship.getAdapter()).notifyDataSetChanged();
                                }
                            });

                            // Only the first family member is shown. Members beyond index 0 are
                            // neither displayed nor sent.
                            if (isEditeble && userInfo.getFamilyMember().length > 0) {
                                LoginInfo.FamilyMember member = userInfo.getFamilyMember()[0];

                                PatientFamilyModel patientFamilyModel = new PatientFamilyModel();
                                if (member.getMemberName() != null && !member.getMemberName().equalsIgnoreCase("")) {
                                    scrSecondFamilyMName.setText(member.getMemberName());
                                }

                                // A relationship already picked in this session is kept.
                                if (TextUtils.isEmpty(fRelationship) && member.getRelationship() != null && !member.getRelationship().equalsIgnoreCase("")) {
                                    // Matching ignores case, and a value not in the list falls
                                    // back to index 0. So an unknown server relationship is shown
                                    // and stored as "Child".
                                    int idx = 0;
                                    for (int i = 0; i < gridRelationshipList.length; i++) {
                                        if (gridRelationshipList[i].equalsIgnoreCase(member.getRelationship())) {
                                            idx = i;
                                        }
                                    }
                                    fRelationship = gridRelationshipList[idx];
                                    ((GridMenuAdapter) scrSecondRelationship.getAdapter()).setSelectedPosition(idx);
                                    ((GridMenuAdapter) scrSecondRelationship.getAdapter()).notifyDataSetChanged();
                                }

                                if (member.getMemberPhone() != null && !member.getMemberPhone().equalsIgnoreCase("")) {
                                    scrSecondFamilyMPhoneNo.setText(member.getMemberPhone());
                                }

                                if (member.getMemberEmail() != null && !member.getMemberEmail().equalsIgnoreCase("")) {
                                    scrSecondFamilyMEmailId.setText(member.getMemberEmail());
                                }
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
     * Copies the family widgets into fName, fPhnNo and fEmailId. Null checks cover calls made
     * before the family step was ever built; the fields then keep their earlier values. The
     * relationship is not read here, since grid taps set it directly.
     */
    private void dataSecondScreen() {
        try {
            if (scrSecondFamilyMName != null) {
                fName = scrSecondFamilyMName.getText().toString();
            }

            if (scrSecondFamilyMPhoneNo != null) {
                fPhnNo = scrSecondFamilyMPhoneNo.getText().toString();
            }

            if (scrSecondFamilyMEmailId != null) {
                fEmailId = scrSecondFamilyMEmailId.getText().toString();
            }

            // In edit mode each stored member value is assigned first, then overwritten by the
            // widget text whenever the widget exists. So a stored value survives only while the
            // family step has not yet been built.
            if (isEditeble && userInfo.getFamilyMember().length > 0) {
                LoginInfo.FamilyMember member = userInfo.getFamilyMember()[0];

                if (member.getMemberName() != null && !member.getMemberName().equalsIgnoreCase("")) {
                    fName = member.getMemberName();
                    if (scrSecondFamilyMName != null) {
                        fName = scrSecondFamilyMName.getText().toString();
                    }
                }

                if (member.getMemberPhone() != null && !member.getMemberPhone().equalsIgnoreCase("")) {
                    fPhnNo = member.getMemberPhone();
                    if (scrSecondFamilyMPhoneNo != null) {
                        fPhnNo = scrSecondFamilyMPhoneNo.getText().toString();
                    }
                }

                if (member.getMemberEmail() != null && !member.getMemberEmail().equalsIgnoreCase("")) {
                    fEmailId = member.getMemberEmail();
                    if (scrSecondFamilyMEmailId != null) {
                        fEmailId = scrSecondFamilyMEmailId.getText().toString();
                    }
                }
            }

            LogUtils.i(TAG, "dataSecondScreen() fName: " + fName + ", fRelationship: " + fRelationship);
            LogUtils.i(TAG, "dataSecondScreen() fPhnNo: " + fPhnNo + ", fEmailId: " + fEmailId);
            LogUtils.i(TAG, "dataSecondScreen() pName: " + pName + ", pDob: " + pDob + ", pImagePath: " + pImagePath);
            LogUtils.i(TAG, "dataSecondScreen() pPhnNo: " + pPhnNo + ", pEmailId: " + pEmailId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the health-record layout the only child of mContainer, with two single-choice grids. A
     * tap highlights the cell and stores either the diagnosis code or the severity label.
     */
    private void thirdScreen(final View screen) {
        try {
            if (null != mAddPatient) {
                mAddPatient.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeAllViews();
                        if (null != mContainer) {
                            mContainer.removeAllViews();
                            screenCount = 2;

                            scrThirdPatientDiagnosis_GV = (GridView) screen.findViewById(R.id.diagnosis_gv);
                            scrThirdPatientDiagnosis_GV.setAdapter(new GridMenuAdapter(gridDisplayDiagnosisList, true));
                            scrThirdPatientDiagnosis_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int arg2, long arg3) {

                                    ((GridMenuAdapter) scrThirdPatientDiagnosis_GV.getAdapter()).setSelectedPosition(arg2);
                                    ((GridMenuAdapter) scrThirdPatientDiagnosis_GV.getAdapter()).notifyDataSetChanged();
                                    // The code, not the display label, is stored on a tap, taken
                                    // from the parallel array at the tapped index.
                                    hDiagnosys = gridDiagnosisList[arg2];
                                }
                            });

                            scrThirdPatientSevirity_GV = (GridView) screen.findViewById(R.id.seviarity_gv);
                            scrThirdPatientSevirity_GV.setAdapter(new GridMenuAdapter(gridSevirityList, true));
                            scrThirdPatientSevirity_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int arg2, long arg3) {
                                    ((GridMenuAdapter) scrThirdPatientSevirity_GV.getAdapter()).setSelectedPosition(arg2);
                                    ((GridMenuAdapter) scrThirdPatientSevirity_GV.getAdapter()).notifyDataSetChanged();
                                    hSeviarity = gridSevirityList[arg2];
                                }
                            });

                            if (isEditeble) {
                                String diagsys = userInfo.getHealthRecord().getTypeOfDiagnosis();
                                LogUtils.i(TAG, "Screen 3 diagsys: " + diagsys);
                                // In edit mode the server code is turned into its display label
                                // for highlighting. A code not in the list leaves hDiagnosys
                                // unchanged.
                                // A choice already made in this session is kept.
                                for (int i = 0; i < gridDiagnosisList.length; i++) {
                                    if (TextUtils.isEmpty(hDiagnosys) && gridDiagnosisList[i].equals(diagsys)) {
                                        hDiagnosys = gridDisplayDiagnosisList[i];
                                        LogUtils.i(TAG, "Screen 3 diagsys: " + diagsys+", hDiagnosys: "+hDiagnosys);
                                        break;
                                    }
                                }
                                // A severity from the server is kept unchanged. If it is not
                                // exactly one of gridSevirityList, getIndex1 later returns -1 and
                                // no cell is highlighted.
                                if (TextUtils.isEmpty(hSeviarity)) {
                                    hSeviarity = userInfo.getHealthRecord().getSeverity();
                                }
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
     * Only logs the collected fields. The health-record choices are already in hDiagnosys and
     * hSeviarity from the grid taps, so nothing is read from the widgets.
     */
    private void dataThirdScreen() {
        try {
            LogUtils.i(TAG, "dataThirdScreen()pName: " + pName + ", pDob: " + pDob + ", pImagePath: " + pImagePath);
            LogUtils.i(TAG, "dataThirdScreen()pPhnNo: " + pPhnNo + ", pEmailId: " + pEmailId);
            LogUtils.i(TAG, "dataThirdScreen()fName: " + fName + ", fRelationship: " + fRelationship);
            LogUtils.i(TAG, "dataThirdScreen()fPhnNo: " + fPhnNo + ", fEmailId: " + fEmailId);
            LogUtils.i(TAG, "dataThirdScreen()pNeedInfo: " + pNeedInfo + ", pGender: " + pGender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the session fields back into the widgets of whichever step screenCount names. It runs
     * after a step is rebuilt and after a QR connect fills the fields. Empty fields leave the
     * current widget text or prefill in place.
     */
    private void dataSetInScreen() {
        try {
            LogUtils.i(TAG, "dataSetInScreen()screenCount: " + screenCount);
            if (screenCount == 0) {
                if (pName != null && !pName.equalsIgnoreCase("")) {
                    scrFirstPatientName.setText(pName);
                }

                if (pDob != null && !pDob.equalsIgnoreCase("")) {
                    try {
                        // pDob may be ISO, from the picker or the QR connect, or dd/MM/yyyy, from
                        // the profile readers. The conversion from ISO is tried first, and the raw
                        // text is shown if it throws.
                        String code = CommonUtils.ConvertTimeFormat(pDob, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
                        scrFirstPatientDateOfBirth.setText(code);
                    } catch (Exception e) {
                        scrFirstPatientDateOfBirth.setText(pDob);
                    }
                }

                if (scrFirstPatientDateOfBirth.getText().toString() != null && !scrFirstPatientDateOfBirth.getText().toString().equalsIgnoreCase("")) {
                    // Age is recomputed from the displayed date. The estimated 1 July date
                    // below applies only when the displayed date does not give that age, so a
                    // picked exact day is kept on redisplay.
                    int age = CommonUtils.calculateAge(scrFirstPatientDateOfBirth.getText().toString());
                    scrFirstPatientAge.setText(age + "");
                }

                // Same rule as dataFirstScreen: a positive age that the shown date does not give
                // replaces the date with 1 July of the current year minus that age. Unlike
                // dataFirstScreen, a zero age leaves the date as it is.
                int agePwd = 0;
                if (scrFirstPatientAge.getText().toString() != null && !scrFirstPatientAge.getText().toString().equalsIgnoreCase("")) {
                    agePwd = Integer.parseInt(scrFirstPatientAge.getText().toString());
                }

                LogUtils.i(TAG, "dataFirstScreen()scrFirstPatientAge: " + scrFirstPatientAge.getText().toString());
                if (agePwd > 0) {
                    Calendar c = Calendar.getInstance();
                    int curYear = c.get(Calendar.YEAR);
                    int fYear = curYear - agePwd;
                    String dob = dobMatchesAge(agePwd) ? scrFirstPatientDateOfBirth.getText().toString() : "01/07/" + fYear;
                    LogUtils.i(TAG, "dataFirstScreen()agePwd: " + agePwd + ", curYear: " + curYear + ", fYear: " + fYear + ", dob: " + dob);
                    try {
                        scrFirstPatientDateOfBirth.setText(dob);
                    } catch (Exception e) {
                        scrFirstPatientDateOfBirth.setText(dob);
                    }
                }

                // A captured photo is shown again from its local file when the file still exists.
                // A missing file leaves whatever image the view already has.
                if (pImagePath != null && !pImagePath.equalsIgnoreCase("")) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        LogUtils.v(TAG, "dataSetInScreen().pImagePath: " + pImagePath);
                        File imgFile = new File(pImagePath);
                        if (imgFile.exists()) {
                            scrFirstPatientImage.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Set only after a QR connect. The picture is then loaded by userInfo's id through
                // the same server path the edit prefill uses.
                if(pImagePath_url != null && !pImagePath_url.equalsIgnoreCase("")){
                    if(userInfo.getId() != null && !userInfo.getId().equalsIgnoreCase("")){
                        String imgPath = WebDomain.DOMAIN + "patient/" + userInfo.getId() + "/profilepicture";
                        LogUtils.d(TAG,"imgPath"+imgPath);
                        Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(scrFirstPatientImage);
                    }
                }
            } else if (screenCount == 1) {
                if (fName != null && !fName.equalsIgnoreCase("")) {
                    if (scrSecondFamilyMName != null) {
                        scrSecondFamilyMName.setText(fName);
                    }
                }

                // Same case-insensitive lookup as the edit prefill, with index 0 when nothing
                // matches. The null check covers a family grid that has not yet been built.
                if (fRelationship != null && !fRelationship.equalsIgnoreCase("")) {
                    int idx = 0;
                    for (int i = 0; i < gridRelationshipList.length; i++) {
                        if (gridRelationshipList[i].equalsIgnoreCase(fRelationship)) {
                            idx = i;
                        }
                    }
                    if (scrSecondRelationship != null) {
                        ((GridMenuAdapter) scrSecondRelationship.getAdapter()).setSelectedPosition(idx);
                        ((GridMenuAdapter) scrSecondRelationship.getAdapter()).notifyDataSetChanged();
                    }
                }

                if (fPhnNo != null && !fPhnNo.equalsIgnoreCase("")) {
                    if (scrSecondFamilyMPhoneNo != null) {
                        scrSecondFamilyMPhoneNo.setText(fPhnNo);
                    }
                }

                if (fEmailId != null && !fEmailId.equalsIgnoreCase("")) {
                    if (scrSecondFamilyMEmailId != null) {
                        scrSecondFamilyMEmailId.setText(fEmailId);
                    }
                }
            } else if (screenCount == 2) {
                // Both lookups need an exact match: getIndex compares against the display labels,
                // and getIndex1 against the severity list.
                if (!hDiagnosys.equals("")) {
                    ((GridMenuAdapter) scrThirdPatientDiagnosis_GV.getAdapter()).setSelectedPosition(getIndex(hDiagnosys));
                    ((GridMenuAdapter) scrThirdPatientDiagnosis_GV.getAdapter()).notifyDataSetChanged();
                }

                if (!hSeviarity.equals("")) {
                    ((GridMenuAdapter) scrThirdPatientSevirity_GV.getAdapter()).setSelectedPosition(getIndex1(hSeviarity));
                    ((GridMenuAdapter) scrThirdPatientSevirity_GV.getAdapter()).notifyDataSetChanged();
                }
            }

            LogUtils.i(TAG, "dataSetInScreen()pName: " + pName + ", pDob: " + pDob + ", pImagePath: " + pImagePath);
            LogUtils.i(TAG, "dataSetInScreen()pPhnNo: " + pPhnNo + ", pEmailId: " + pEmailId);
            LogUtils.i(TAG, "dataSetInScreen()fName: " + fName + ", fRelationship: " + fRelationship);
            LogUtils.i(TAG, "dataSetInScreen()fPhnNo: " + fPhnNo + ", fEmailId: " + fEmailId);
            LogUtils.i(TAG, "dataSetInScreen()pNeedInfo: " + pNeedInfo + ", pGender: " + pGender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker starting at today and capped at today, so a future birth date cannot be
     * chosen. The choice arrives in myDateListener.
     */
    private void showDateWindow() {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                myDateListener, mYear, mMonth, mDay);

        Calendar c = Calendar.getInstance();
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Pads month and day to two digits, shows dd/MM/yyyy, stores pDob in ISO form and fills the
     * age from the chosen date. Picker months count from 0, so month index 2 with day 5 is shown
     * as "05/03/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            int ac_month = month + 1;
            String sMonth = String.valueOf(ac_month);
            String sDay = String.valueOf(dayOfMonth);

            if (sMonth.length() <= 1) {
                sMonth = "0" + sMonth;
            }

            if (sDay.length() <= 1) {
                sDay = "0" + sDay;
            }

            LogUtils.i(TAG, "Date: " + dayOfMonth + "/" + ac_month + "/" + year + "" + "FormattedDate: " + sDay + "/" + sMonth + "/" + year);

            scrFirstPatientDateOfBirth.setText(sDay + "/" + sMonth + "/" + year);
            pDob = CommonUtils.ConvertTimeFormat(scrFirstPatientDateOfBirth.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            int age = CommonUtils.calculateAge(scrFirstPatientDateOfBirth.getText().toString());
            scrFirstPatientAge.setText("" + age);
        }
    };

    /**
     * checking device has camera hardware or not
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void captureImage() {
        try {

            // The target file is created first. A null Uri means the folder or file could not be
            // made, and the user is then asked for storage write access instead of the camera
            // opening.
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            if (null != fileUri) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // start the image capture Intent
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The read and write grant flags let the camera app write into the FileProvider
                // Uri passed as EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                storageRequestRuntimePermission();
                Toast.makeText(getApplicationContext(), "App needs to access the Camera.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a content Uri for a new image file
     */
    public Uri getOutputMediaFileUri(int type) {
        // An IOException during file creation is logged and gives null, the same result as a
        // folder failure. The authority must match a FileProvider declared in the manifest, or
        // getUriForFile throws.
        Uri uri = null;
        try {
            File imageFile = createImageFile(type);
            if (imageFile != null) {
                uri = FileProvider.getUriForFile(this, "com.velbevo.cognicare.provider", imageFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * creating file uri to Image stored in a file
     */
    private File createImageFile(int type) throws IOException {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        LogUtils.v(TAG, "mediaStorageDir: " + mediaStorageDir.toString());
        /**
         * Create the storage directory if it does not exist
         */
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory cannot be made. getOutputMediaFileUri then returns
            // no Uri, and captureImage treats the failure as no Uri.
            if (!mediaStorageDir.mkdirs()) {
                LogUtils.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // createTempFile inserts a unique number between the IMG_yyyyMMdd_HHmmss_ prefix and
        // ".jpg", so two captures in the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Any type other than MEDIA_TYPE_IMAGE gives null, which getOutputMediaFileUri and
        // captureImage treat as a failure.
        if (type == MEDIA_TYPE_IMAGE) {
            File mediaFile = File.createTempFile(imageFileName, ".jpg", mediaStorageDir);
            LogUtils.v(TAG, "mediaFile: " + mediaFile.toString());
            // The "file:" prefix lets previewCapturedImage parse this string as a Uri and take its
            // path.
            mCurrentPhotoPath = "file:" + mediaFile.getAbsolutePath();
            return mediaFile;
        } else {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // On RESULT_OK the camera has already written into the file created for the capture,
            // so only the preview is left to do.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
                // After a cancel, the camera permission is requested again only when the system
                // says a rationale should be shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    cameraRequestRuntimePermission();
                }
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }

        }

        // QR contents must be JSON with "app" equal, ignoring case, to "cognistrength" and with a
        // "patientId", for example {"app":"cognistrength","patientId":"p1"}. The signed-in user is
        // then connected to that patient. JSON with another "app" value does nothing, and non-JSON
        // contents are shown in a toast.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                //we have a result
                if (result.getContents() == null) {
                    Toast.makeText(this, "Invalid data", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject obj = null;
                    try {
                        if (result.getFormatName().equalsIgnoreCase("QR_CODE")) {
                            obj = new JSONObject(result.getContents());
                            LogUtils.e(TAG, "Data: " + obj.toString());
                            if (obj.has("app")) {
                                String app = obj.getString("app");
                                if (app != null && app.equalsIgnoreCase("cognistrength")) {
                                    patientId = obj.getString("patientId");
                                    asynConnectPatientInfoRequest(StorageManager.getUserDetails().getId(), patientId);
                                }
                            } else {
                                Toast.makeText(this, "Please Scan Cognistrength QR Code", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "Please Scan QR Code", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Display image from a path in a ImageView
     */
    private void previewCapturedImage() {
        try {
            // Relies on mCurrentPhotoPath from createImageFile, kept across recreation. The decoded
            // bitmap is 1/8 of the width and height, via inSampleSize 8.
            fileUri = Uri.parse(mCurrentPhotoPath);
            File file = new File(fileUri.getPath());
            LogUtils.v(TAG, "previewCapturedImage().file: " + file.getPath().toString());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Setting pImagePath here is what makes getAllPatientDetailRequest upload this photo
            // after a save.
            pImagePath = fileUri.getPath().toString();
            final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            scrFirstPatientImage.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this).setMessage("Access to External Storage is required")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }

    /**
     * Here we store the file url as it will be null after returning from camera
     * app
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putParcelable("file_uri", fileUri);
        // The photo path is saved as well, because previewCapturedImage reads mCurrentPhotoPath
        // rather than fileUri when the camera returns.
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    /*
     * Here we restore the fileUri again
     */


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs before the camera result is delivered to a recreated activity, so both capture
        // values are back in place for previewCapturedImage.
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
        mCurrentPhotoPath = savedInstanceState.getString("photo_path");
    }

    @Override
    public void onClick(View v) {
        // Header buttons are always present. The camera, QR and date ids belong to the profile
        // step, so they only arrive while that step is shown.
        switch (v.getId()) {
            case R.id.camerabtn:
                LogUtils.e(TAG, "Click On Camera");
                captureImage();
                break;
            case R.id.scanQr:
                createQRCodeScanner();
                break;
            case R.id.dob:
                LogUtils.e(TAG, "Click On Date of birth");
                showDateWindow();
                break;
            case R.id.age:
                LogUtils.e(TAG, "Click On age");
                break;

            case R.id.close:
                finish();
                break;
            case R.id.save:
                // Disabled at once to stop a second tap sending a duplicate request. The create and
                // update callbacks, and a missing name, enable it again.
                saveBtn.setEnabled(false);
                // The save button is visible only on the health step. The profile values were
                // captured when that step was left, and dataSecondScreen rereads the detached
                // family views for their final text.
                dataThirdScreen();
                dataSecondScreen();
                if (isEditeble) {
                    // The static flag is raised before the request is sent, so it is already set
                    // even if the update then fails.
                    AllPatientFragment.edited = true;
                    UpdatePatientDetail();
                } else {
                    addPatientDetail();
                }
                break;

            case R.id.next:
                LogUtils.e(TAG, "Click On Next screenCount: " + screenCount);
                // Repeats the age-to-date rule inline and moves on only when the name is not
                // empty. Checking nav_second fires the switch listener, which reads the profile
                // step again through dataFirstScreen.
                if (screenCount == 0) {
                    pName = scrFirstPatientName.getText().toString();
                    LogUtils.i(TAG, "Next Profile selected Name: " + pName);
                    int agePwd = 0;
                    if (scrFirstPatientAge.getText().toString() != null && !scrFirstPatientAge.getText().toString().equalsIgnoreCase("")) {
                        agePwd = Integer.parseInt(scrFirstPatientAge.getText().toString());
                    }

                    LogUtils.i(TAG, "dataFirstScreen()scrFirstPatientAge: " + scrFirstPatientAge.getText().toString());
                    if (agePwd > 0) {
                        Calendar c = Calendar.getInstance();
                        int curYear = c.get(Calendar.YEAR);
                        int fYear = curYear - agePwd;
                        String dob = dobMatchesAge(agePwd) ? scrFirstPatientDateOfBirth.getText().toString() : "01/07/" + fYear;
                        LogUtils.i(TAG, "dataFirstScreen()agePwd: " + agePwd + ", curYear: " + curYear + ", fYear: " + fYear + ", dob: " + dob);
                        try {
                            scrFirstPatientDateOfBirth.setText(dob);
                        } catch (Exception e) {
                            scrFirstPatientDateOfBirth.setText(dob);
                        }
                    } else {
                        try {
                            scrFirstPatientDateOfBirth.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pDob = scrFirstPatientDateOfBirth.getText().toString();
                    if (null != pName && !pName.equalsIgnoreCase("")) {
                        radioGroup.check(R.id.nav_second);
                    } else {
                        Toast.makeText(mContext, "Please fill Person Name", Toast.LENGTH_LONG).show();
                    }
                    scrFirstPatientName.clearFocus();
                    scrFirstPatientDateOfBirth.clearFocus();
                    scrFirstPatientAge.clearFocus();

                } else if (screenCount == 1) {
                    LogUtils.i(TAG, "Next Emergency selected");
                    scrSecondFamilyMName.clearFocus();
                    scrSecondFamilyMPhoneNo.clearFocus();
                    scrSecondFamilyMEmailId.clearFocus();
                    radioGroup.check(R.id.nav_third);
                }
                break;
            case R.id.prev:
                LogUtils.e(TAG, "Click On Prev screenCount: " + screenCount);
                // Prev checks the previous step's button, and the switch listener performs the
                // actual move.
                if (screenCount == 1) {
                    LogUtils.i(TAG, "Prev Emergency selected");
                    radioGroup.check(R.id.nav_first);
                } else if (screenCount == 2) {
                    LogUtils.i(TAG, "Prev Health Record selected");
                    radioGroup.check(R.id.nav_second);
                }
                break;
            default:
                break;
        }
        LogUtils.e(TAG, "post screenCount: " + screenCount);
    }

    /**
     * Method use for Add Patient Api Call
     */
    private void addPatientDetail() {
        // Builds the create body from the session fields: patient fields, one familyMember entry,
        // the signed-in user as the sole caregiver id, and a healthRecord with the diagnosis code
        // and severity label. The request goes out only when pName is not empty; otherwise the
        // dialog closes and the save button is enabled again. A NullPointerException anywhere is
        // caught and logged.
        try {
            try {
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(getApplicationContext(), R.style.MyActivityTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginInfo loginInfo = StorageManager.getUserDetail();
            JsonObject json = new JsonObject();
            json.addProperty("firstName", pName);
            if (pDob != null && !pDob.equalsIgnoreCase("")) {
                json.addProperty("dateOfBirth", pDob);
            } else {
                // An empty or null pDob sends this fixed zero timestamp instead of a date.
                json.addProperty("dateOfBirth", "0000-00-00T00:00:00.000Z");
            }

            json.addProperty("gender", pGender);
            json.addProperty("phone", pPhnNo);
            json.addProperty("emailId", pEmailId);

            JsonArray familyMember = new JsonArray();
            JsonObject json1 = new JsonObject();
            json1.addProperty("memberName", fName);
            json1.addProperty("memberPhone", fPhnNo);
            json1.addProperty("relationship", fRelationship);
            json1.addProperty("memberEmail", fEmailId);
            familyMember.add(json1);

            json.add("familyMember", familyMember);

            JsonArray caregiverId = new JsonArray();
            caregiverId.add(loginInfo.getId());
            json.add("caregiversId", caregiverId);

            JsonObject healthRecord = new JsonObject();
            healthRecord.addProperty("typeOfDiagnosis", hDiagnosys);
            healthRecord.addProperty("severity", hSeviarity);

            json.add("healthRecord", healthRecord);

            LogUtils.w(TAG, "addPatientDetail().jsonBody: " + json.toString());

            final ReUseComponets reUseComponets = new ReUseComponets(new CreateAndUpdatePatientListeners() {
                @Override
                public void showPatientDataResult(int responseCode, LoginInfo response) {
                    saveBtn.setEnabled(true);

                    LogUtils.e(TAG, "Code " + responseCode);
                    // Success needs code 200 and at least one caregiver id in the response. The
                    // new patient's id becomes patientId, which uploadPatientImage later targets.
                    if (responseCode == 200) {
                        LogUtils.e(TAG, "addPatientDetail() Success Response" + response.toString());
                        if (response.getCaregiversId() != null && response.getCaregiversId().length > 0) {
                            LogUtils.e(TAG, "asynConnectPatientInfoRequest().CaregiversId: " + response.getCaregiversId()[0].toString());
                            String caregiversId = response.getCaregiversId()[0].toString();
                            patientId = response.getId().toString();
                            LogUtils.e(TAG, "asynConnectPatientInfoRequest().patientId: " + patientId);
                            try {
                                JSONArray schedule = new JSONArray();
                                // Seeds a checklist from the first 12 entries of
                                // ScheduleChecklistAdapter.checklistItems, each with Count 0. It
                                // is stored for the new patient and the signed-in user under the
                                // "checkList" type, so checklistItems must hold at least 12
                                // entries.
                                for (int i = 0; i < 12; i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("ItemName", ScheduleChecklistAdapter.checklistItems.get(i));
                                    jsonObject.put("Count", 0);
                                    schedule.put(jsonObject);
                                }

                                if (scheduleTableGateway == null) {
                                    // The gateway is created and registered only when the local
                                    // database is reachable. Otherwise the checklist is not
                                    // stored locally.
                                    if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                                        scheduleTableGateway = new ScheduleTableGateway(CogniDatabaseUtils.getDatabase());
                                        CogniDatabaseUtils.setScheduleTableGatewayGateway(scheduleTableGateway);
                                    }
                                }

                                if (scheduleTableGateway != null) {
                                    scheduleTableGateway.insertScheduleInfo(patientId, "checkList", loginInfo.getId(), schedule.toString());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            LogUtils.d("", "Calling all patient api");
                            // A single 7000 ms timer: after seven seconds the signed-in user's
                            // patient list is reloaded with isUpdate false, and the create flow
                            // then finishes the activity.
                            new CountDownTimer(7000, 7000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    getAllPatientDetailRequest(StorageManager.getUserDetails().getId(), false);
                                }
                            }.start();
                        } else {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }

                    } else {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // For 400, 403 and 404 the server's own message is shown; any other
                            // code shows the generic string.
                            if (responseCode == 403 || responseCode == 404 || responseCode == 400) {
                                LogUtils.d(TAG, "result " + response.getMessage());
                                Toast.makeText(AddPatientActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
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
                    saveBtn.setEnabled(true);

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

            if (null != pName && !pName.equalsIgnoreCase("")) {
                reUseComponets.asynCreateAndUpdatePatient(json, "create");
            } else {
                Toast.makeText(mContext, "Please fill Person Name", Toast.LENGTH_LONG).show();
                saveBtn.setEnabled(true);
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
     * Method use for update patient detail.
     */
    private void UpdatePatientDetail() {
        // Same body as addPatientDetail plus the patient "id" from userInfo. The name is not
        // checked here, and the diagnosis is mapped from its display label to its code before
        // sending.
        try {
            try {
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.i(TAG, "UpdatePatientDetail() fName: " + fName + ", fRelationship: " + fRelationship);
            LogUtils.i(TAG, "UpdatePatientDetail() fPhnNo: " + fPhnNo + ", fEmailId: " + fEmailId);
            LogUtils.i(TAG, "UpdatePatientDetail() pName: " + pName + ", pDob: " + pDob + ", pImagePath: " + pImagePath);
            LogUtils.i(TAG, "UpdatePatientDetail() pPhnNo: " + pPhnNo + ", pEmailId: " + pEmailId);
            LoginInfo loginInfo = StorageManager.getUserDetail();
            JsonObject json = new JsonObject();
            json.addProperty("firstName", pName);

            if (pDob != null && !pDob.equalsIgnoreCase("")) {
                json.addProperty("dateOfBirth", pDob);
            } else {
                json.addProperty("dateOfBirth", "0000-00-00T00:00:00.000Z");
            }

            json.addProperty("gender", pGender);
            json.addProperty("phone", pPhnNo);
            json.addProperty("emailId", pEmailId);
            json.addProperty("id", userInfo.getId());

            JsonArray familyMember = new JsonArray();
            JsonObject json1 = new JsonObject();
            json1.addProperty("memberName", fName);
            json1.addProperty("memberPhone", fPhnNo);
            json1.addProperty("relationship", fRelationship);
            json1.addProperty("memberEmail", fEmailId);
            familyMember.add(json1);

            json.add("familyMember", familyMember);

            JsonArray caregiverId = new JsonArray();
            caregiverId.add(loginInfo.getId());
            json.add("caregiversId", caregiverId);

            JsonObject healthRecord = new JsonObject();
            LogUtils.e(TAG, "Screen 3 hDiagnosys: " + hDiagnosys);
            // The edit prefill stores the display label, so it is turned back into its code: "Lewy
            // body dementia" becomes "Lewy Body". A value that is already a code matches no label
            // and is sent unchanged; "Other" is both.
            for (int i = 0; i < gridDiagnosisList.length; i++) {
                if (gridDisplayDiagnosisList[i].equals(hDiagnosys)) {
                    hDiagnosys = gridDiagnosisList[i];
                    LogUtils.i(TAG, "Screen 3 hDiagnosys: " + hDiagnosys);
                    break;
                }
            }

            healthRecord.addProperty("typeOfDiagnosis", hDiagnosys);
            healthRecord.addProperty("severity", hSeviarity);

            json.add("healthRecord", healthRecord);

            LogUtils.w(TAG, "UpdatePatientDetail().jsonBody: " + json.toString());

            final ReUseComponets reUseComponets = new ReUseComponets(new CreateAndUpdatePatientListeners() {
                @Override
                public void showPatientDataResult(int responseCode, LoginInfo response) {
                    saveBtn.setEnabled(true);
                    LogUtils.e(TAG, "Code " + responseCode);
                    if (responseCode == 200) {
                        LogUtils.e(TAG, "UpdatePatientDetail() Success Response" + response.toString());
                        if (response.getCaregiversId() != null && response.getCaregiversId().length > 0) {
                            LogUtils.e(TAG, "UpdatePatientDetail()().CaregiversId: " + response.getCaregiversId()[0].toString());
                            String caregiversId = response.getCaregiversId()[0].toString();
                            patientId = response.getId().toString();

                            // Reloads the list for the caregiver id from the response with
                            // isUpdate true. When no photo was captured, that path leaves the
                            // activity open.
                            new CountDownTimer(7000, 7000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    getAllPatientDetailRequest(caregiversId, true);
                                }
                            }.start();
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
                            // Only 403 and 404 show the server message; other failure codes just
                            // close the dialog.
                            if (responseCode == 403 || responseCode == 404) {
                                LogUtils.d(TAG, "result " + response.getMessage());
                                Toast.makeText(AddPatientActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void showError(Throwable error) {
                    saveBtn.setEnabled(true);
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

            // The edit branch of onClick is the only caller, so "update" is the request sent from
            // there.
            if (isEditeble) {
                reUseComponets.asynCreateAndUpdatePatient(json, "update");
            } else {
                reUseComponets.asynCreateAndUpdatePatient(json, "create");
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Method use for Upload Patient Image
     */

    private void uploadPatientImage(String patientId, boolean isUpdate) {

        try {

            // Needs read access to shared storage. Without it the permission is requested and the
            // activity finishes, so the photo is not sent in this session.
            if (EasyPermissions.hasPermissions(AddPatientActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                File file = new File(pImagePath);

                // Output is at most 1024×1024, JPEG quality 80, written to the app's private cache.
                File compressedImageFile = new Compressor(this)
                        .setMaxWidth(1024)
                        .setMaxHeight(1024)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                        .compressToFile(file);

                // The JSON {"userId": patientId} travels as a text/plain part beside the "file"
                // part that holds the compressed image.
                JsonObject json = new JsonObject();
                json.addProperty("userId", patientId);

                //Create request body with file and image media type
                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile);
                //Create MultipartBody.Part using file request-body, file name and part name
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", compressedImageFile.getName(), fileReqBody);
                //Create request body with userId text media type
                RequestBody userIdReqBody = RequestBody.create(MediaType.parse("text/plain"), json.toString());

                final ReUseComponets reUseComponets = new ReUseComponets(new AddPatientListeners() {
                    @Override
                    public void showAddPatientResult(UserInfo response) {
                        if (response != null) {
                            // On success the returned image path is copied onto the stored patient
                            // whose id matches, ignoring case, and the list is stored again.
                            // patientSize is the stored list's size, or 0 when no list was stored.
                            if (response.getSuccess().equalsIgnoreCase("true")) {
                                LogUtils.e(TAG, "uploadPatientImage() Success Response" + response.toString());
                                String patientImage = "";
                                int patientSize = 0;
                                if (response.getData().length > 0) {
                                    patientImage = response.getData()[0].getImagePath();
                                    String patientId = response.getData()[0].getId();
                                    LogUtils.i(TAG, "uploadPatientImage() patient Id: " + patientId + ", Image" + patientImage);
                                    PatientDataList patientDataList = StorageManager.getAllPatientDetails();
                                    if (patientDataList != null) {
                                        ArrayList<LoginInfo> patientDetailsList = patientDataList.getPatientList();
                                        patientSize = patientDetailsList.size();
                                        for (int i = 0; i < patientDetailsList.size(); i++) {
                                            LogUtils.i(TAG, "PatientName: " + patientDetailsList.get(i).getFirstName() +
                                                    " ,  PatientId: " + patientDetailsList.get(i).getId());
                                            if (patientId != null && patientId.equalsIgnoreCase(patientDetailsList.get(i).getId())) {
                                                patientDetailsList.get(i).setImagePath(patientImage);
                                            }
                                        }
                                    }
                                    StorageManager.setAllPatientDetails(patientDataList);
                                    LogUtils.d(TAG, "Pateint info after upload is " + patientDataList);
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // For a create, the home-feed broadcast is sent only when the
                                    // stored list held at most one patient. For an update the
                                    // activity stays open.
                                    if (!isUpdate) {
                                        if (patientSize <= 1) {
                                            LogUtils.d(TAG, "Call Home feed patientSize: " + patientSize);
                                            updateHomeFeedBroadcaset(true);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            } else if (response.getSuccess().equalsIgnoreCase("false")) {
                                // A "false" result closes the activity and shows the server
                                // message.
                                String msg = response.getMessage().toString();
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void showError(Throwable error) {
                        LogUtils.e(TAG, "uploadPatientImage() Error Response" + error);
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                        Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                    }
                });
                reUseComponets.asynUploadPatientImage(patientId, part, userIdReqBody);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.msg_worng), READ_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * method use for call broadcast for update home feed data.
     *
     * @param isAddPatient
     */
    private void updateHomeFeedBroadcaset(boolean isAddPatient) {
        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        // Sent through the local broadcast manager under the action "update_homefeed", with
        // isAddPatient as the boolean extra "action".
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("update_homefeed").putExtra("action", isAddPatient));
    }

    /**
     * method use for get all patient detail.
     *
     * @param userId
     * @param isUpdate
     */
    private void getAllPatientDetailRequest(String userId, final boolean isUpdate) {
        // Reloads every patient for userId. A non-empty list returned with code 200 is stored, and
        // its size decides the home-feed broadcast. Whatever the code, a non-null pImagePath hands
        // off to uploadPatientImage for patientId, which then dismisses the dialog and finishes.
        final ReUseComponets reUseComponets = new ReUseComponets(new GetAllPatientDataListener() {
            @Override
            public void showAllPatientResult(int responseCode, PatientDataList response) {
                if (response != null) {
                    LogUtils.e(TAG, "On Success Response of all patient details " + response.toString());
                    LogUtils.e(TAG, "Code " + responseCode);
                    int patientSize = 0;
                    if (responseCode == 200) {
                        LogUtils.d(TAG, "result " + response.toString());
                        if (response.getPatientList().size() > 0) {
                            StorageManager.setAllPatientDetails(response);
                            LogUtils.d(TAG, "Pateint info after upload is " + response.getPatientList().size());
                            patientSize = response.getPatientList().size();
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
                    if (pImagePath != null) {
                        uploadPatientImage(patientId, isUpdate);
                    } else {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // patientSize stays 0 unless a non-empty list was stored. So a first
                        // patient, or a reload that failed, both trigger the broadcast before
                        // finishing.
                        if (!isUpdate) {
                            if (patientSize <= 1) {
                                LogUtils.d(TAG, "Call Home feed patientSize: " + patientSize);
                                updateHomeFeedBroadcaset(true);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "Error Response of all patient details" + error);
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(AddPatientActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });

        reUseComponets.asynGetAllPatientData(userId);
    }

    /**
     * GridMenuAdapter class used to provide view for GridView.
     */
    public class GridMenuAdapter extends BaseAdapter {
        String[] list;
        boolean isSeperation = false;
        /**
         * Position of the highlighted cell. -1 is the start value and also the result of a failed
         * getIndex or getIndex1 lookup, and it highlights no cell. Callers call
         * notifyDataSetChanged after setting it so the grid redraws.
         */
        private int selectedPositon = -1;

        public GridMenuAdapter(String[] list, boolean isSeperation) {
            this.list = list;
            this.isSeperation = isSeperation;
        }

        public void setSelectedPosition(int position) {
            selectedPositon = position;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            // The adapter exposes no item objects and no ids; selection goes by position only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            CardViewHolder holder;
            // Recycled rows keep their holder in the view tag. isSeperation chooses between the
            // two row layouts when a row is first inflated.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) viewgroup.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (isSeperation) {
                    view = inflater.inflate(R.layout.inflat_text_item1, null);
                } else {
                    view = inflater.inflate(R.layout.inflat_text_item, null);
                }

                holder = new CardViewHolder();
                holder.titleName = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (CardViewHolder) view.getTag();
            }

            // The background is set on every call because a recycled row may have been the
            // highlighted one.
            if (position == selectedPositon) {
                view.setBackgroundDrawable(viewgroup.getResources().getDrawable(R.drawable.radial_gradient));
            } else {
                view.setBackgroundDrawable(viewgroup.getResources().getDrawable(R.drawable.radial_gradient_white));
            }

            holder.titleName.setText(list[position]);
            return view;
        }

        class CardViewHolder {
            TextView titleName;

        }
    }

    /**
     * Finds value among the diagnosis display labels and returns its index, or -1. A code such as
     * "MCI" therefore gives -1, while "Other" is found at index 8.
     */
    int getIndex(String value) {
        LogUtils.e(TAG, "ALEX getIndex(): "+value);
        for (int i = 0; i < gridDiagnosisList.length; i++) {
            if (gridDisplayDiagnosisList[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Exact, case-sensitive lookup in the severity list. "early" gives -1, while "Early" gives 0.
     */
    int getIndex1(String value) {
        for (int i = 0; i < gridSevirityList.length; i++) {
            if (gridSevirityList[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Connects the signed-in user, memberId, to the scanned patient with the body {"id": memberId,
     * "patientId": patientId}. A local progress dialog is used rather than the shared field.
     */
    private void asynConnectPatientInfoRequest(String memberId, String patientId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", memberId);
        json.addProperty("patientId", patientId);

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        final ReUseComponets reUseComponets = new ReUseComponets(new ConnectPatientListeners() {
            @Override
            public void showConnectPatientResult(UserInfo response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response != null) {
                    LogUtils.e(TAG, "On Success Response of connect patient" + response.toString());
                    if (response.getSuccess().equalsIgnoreCase("true")) {
                        // Needs a first data entry that lists at least one patient id. Name, date
                        // and image URL then fill the session fields, and dataSetInScreen redraws
                        // whichever step is showing.
                        if (response.getData().length > 0 && response.getData()[0].getPatientsId() != null
                                && response.getData()[0].getPatientsId().length > 0) {
                            LogUtils.e(TAG, "asynConnectPatientInfoRequest().PatientId: " + response.getData()[0].getPatientsId()[0].toString());
                            pName = response.getData()[0].getFirstName();
                            pDob = response.getData()[0].getDateOfBirth();
                            pImagePath_url = response.getData()[0].getImagePath();
                            dataSetInScreen();
                        }
                    } else if (response.getSuccess().equalsIgnoreCase("false")) {
                        String msg = response.getMessage().toString();
                        Toast.makeText(AddPatientActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "Error Response" + error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(AddPatientActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });
        reUseComponets.asynConnectPatient(json);
    }

    /**
     * Required by UpdateListListener; the body is empty.
     */
    @Override
    public void updateList(ArrayList<PatientFamilyModel> familyModelArrayList) {

    }
}
