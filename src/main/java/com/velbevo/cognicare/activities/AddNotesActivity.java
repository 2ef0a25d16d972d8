/*
 * Lets a user create a patient note, or edit one passed in through the noteInfo extra, as Text,
 * Audio or Image with a severity and a category. Audio is recorded with MediaRecorder into
 * app-private storage and played back through MediaPlayer. Images come from the camera app through
 * a FileProvider Uri and are previewed from that file. Saving a new note first sends its fields
 * through ReUseComponets, then for Audio or Image uploads the file against the returned note id;
 * editing may delete the stored attachment first, then updates the fields, then uploads any new
 * local file. The buttonStatus string drives the single audio button, the two path fields hold
 * either local files or stored server paths, and isChange decides whether leaving asks to save.
 */
package com.velbevo.cognicare.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSEditTextView;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.NoteType;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.AddPatientNotesListener;
import com.velbevo.cognicare.permission.PermissionFactory;
import com.velbevo.cognicare.permission.request.RecordAudioPermission;
import com.velbevo.cognicare.permission.request.WriteExternalStoragePermission;
import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import permissions.dispatcher.NeedsPermission;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements View.OnClickListener for the close, camera and two delete buttons through onClick.
 * The audio button, the three radio groups and the dialogs use their own anonymous listeners, and
 * saving goes through ClickForSave or the save prompt.
 */
public class AddNotesActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AddNotesActivity.class.getSimpleName();
    private Context mContext;
    private TextView title, recordTime, durTime, curTime, audioMsg;
    private RelativeLayout close;
    private RadioGroup severityRadioGroup, categoryRadioGroup, typeRadioGroup;
    private RadioButton servereRadioBtn, minorRadioBtn, incedintRadioBtn, medicineRadioBtn, observationRadioBtn, careNoteRadioBtn, textRadioBtn, audioRadioBtn, imageRadioBtn;
    private LinearLayout audioLayout, imageLayout, textLayout;
    private CSEditTextView textTitle, textDesc;
    private ImageView deleteAudioBtn, deleteImageBtn, notesImage;
    private Button saveBtn, audioBtn, cameraBtn;
    private SeekBar seekBar;
    private RecordAudioPermission recordAudioPermission;
    private WriteExternalStoragePermission writeExternalStoragePermission;
    /**
     * Request code for the combined permission request. onRequestPermissionsResult matches the
     * literal 11 rather than this field, so the two must change together.
     */
    private int PERMISSION_ALL = 11;
    /**
     * Requested as one batch whenever PermissionFactory.hasPermissions reports any of the three
     * missing: at start, on an audio button tap, after a cancelled capture and when no camera file
     * can be made.
     */
    private String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
    };

    /**
     * Built anew by each MediaRecorderReady call; Reload resets it and onDestroy releases it.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * Alphabet for CreateRandomAudioFileName, with each of its 16 letters equally likely at every
     * position.
     */
    private String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    private Random random = new Random();
    Handler mHandler = new Handler();
    /**
     * State of the single audio button, compared case-insensitively in the onCreate click handler:
     * MIC records, RECORDING stops, PLAY toggles or starts playback, and LOADING, set while
     * MediaPlayer prepares, matches no branch.
     */
    private String buttonStatus = "MIC";
    /**
     * The three selections start as Minor, Incident and Audio, are overwritten by the radio
     * listeners, and are sent to the server as these exact strings.
     */
    private String selectedSevere = "Minor";
    private String selectedCategory = "Incident";
    private String selectedType = "Audio";
    /**
     * In edit mode this comes from the stored note; a patientId extra, read afterwards in
     * onCreate, replaces it.
     */
    private String patientId;
    private CountDownTimer timer;
    private ProgressDialog progressDialog;
    /**
     * True only when the intent carries a noteInfo bundle. It turns saving into an update, makes
     * the delete buttons mark the stored attachment for removal and lets startPlay stream a stored
     * clip.
     */
    private boolean isEditable = false;
    /**
     * Recomputed by AnyNotesChanges before leaving, and also set to true directly when a recording
     * stops or a photo is previewed.
     */
    private boolean isChange = false;
    private PatientNotesInfo patientNotesInfo;
    /**
     * Type of the stored note in edit mode and empty for a new note; updatePatientNotes replaces
     * it with selectedType before sending.
     */
    private String notesType = "";
    private String noteId;
    private Uri imageFileUri;
    /**
     * Holds a path prefixed with file: between createImageFile and previewCapturedImage, a plain
     * absolute path after the preview, the stored server path when editing, or an empty string
     * after removal or upload.
     */
    private String imageFilePath = null;
    /**
     * Either a local recording path under getFilesDir, the stored server path when editing an
     * audio note, or an empty string after reloadingStatus.
     */
    private String audioFilePath = null;
    /**
     * Cache copy written by Compressor for the upload in progress; both upload callbacks delete it
     * and reset this field to null.
     */
    private File compressedImageFile = null;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * createImageFile makes a file only for this type and returns null for any other value.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    // Directory name to store captured images
    private static final String IMAGE_DIRECTORY_NAME = "CogniCare";
    /**
     * Request code passed to EasyPermissions when read access is missing at upload time.
     */
    private static final int READ_REQUEST_CODE = 300;

    /**
     * Limit counted in one-second timer ticks. When cnt reaches 120, onTick calls stopRecord, so a
     * clip lasts about two minutes.
     */
    private static final int MAX_RECORDING_TIME = 120;
    private int cnt;
    private MediaPlayer mediaPlayer;
    /**
     * Only the value Homefeed, in any case, changes behavior: successful creates and uploads then
     * also send the update_homefeed broadcast.
     */
    private String parentScreen = "NoteScreen";

    /**
     * Built in onCreate only in edit mode with a stored note. Its deleted flag records that the
     * stored attachment was removed on screen, and saveActionBtn reads it to delete that
     * attachment on the server first.
     */
    private NoteType editNote = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient_notes);
        mContext = this;
        Intent intent = getIntent();
        Bundle bundle_intent = intent.getExtras();
        // Edit mode: the noteInfo bundle must hold the PatientNotesInfo under notesInfo and the
        // type string under type. noteId and patientId are taken from that note.
        if (getIntent().hasExtra("noteInfo")) {
            isEditable = true;
            Bundle bundle = getIntent().getBundleExtra("noteInfo");
            patientNotesInfo = (PatientNotesInfo) bundle.get("notesInfo");
            notesType = (String) bundle.get("type");
            noteId = patientNotesInfo.getId();
            patientId = patientNotesInfo.getPatientId();
            LogUtils.d(TAG, "onCreate().noteId: " + noteId + ", notesType: " + notesType + ", PatientNotesInfo: " + patientNotesInfo);
        }
        // Extras are read again after edit setup, so a patientId extra overrides the note's own
        // and a parent extra sets parentScreen. Without extras the defaults stay.
        Bundle bBundle = getIntent().getExtras();
        if (bBundle != null) {
            if (bBundle != null) {
                if (bundle_intent.containsKey("patientId")) {
                    patientId = bundle_intent.getString("patientId");
                }
                if (bundle_intent.containsKey("parent")) {
                    parentScreen = bundle_intent.getString("parent");
                }
            }
            LogUtils.i(TAG, "onCreate(). patientId: " + patientId + "parentScreen: " + parentScreen);
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Note Add Screen");
        }
        // The views must be bound before any listener below is attached or any stored value is
        // restored into them.
        viewInitialization();
        // Asks for all three permissions at start if any is missing. The answer only produces a
        // toast in onRequestPermissionsResult, and each later action checks again.
        if (!PermissionFactory.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        recordAudioPermission = new RecordAudioPermission(this);
        writeExternalStoragePermission = new WriteExternalStoragePermission(this);
        // One button serves both recording and playback, with its action picked by buttonStatus.
        // While any of the three permissions is missing, a tap only repeats the permission
        // request.
        audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionFactory.hasPermissions(AddNotesActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(AddNotesActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    if (buttonStatus.equalsIgnoreCase("MIC")) {
                        showRecordAudioFilePopup();
                    } else if (buttonStatus.equalsIgnoreCase("RECORDING")) {
                        stopRecord();
                    } else if (buttonStatus.equalsIgnoreCase("PLAY")) {
                        // mediaPlayer is null before the first playback and again after
                        // reloadingStatus releases it, so that case builds a new player through
                        // startPlay; otherwise the existing player is paused or resumed in place.
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                audioMsg.setText("PRESS TO PLAY");
                                audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
                            } else {
                                mediaPlayer.start();
                                audioMsg.setText("PRESS TO PAUSE");
                                audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_pause));
                            }
                        } else {
                            startPlay(isEditable);
                        }
                    }
                }
            }
        });

        // Maps each button id to the severity string sent to the server. clearCheck in edit mode
        // reports id -1, which matches no case and leaves the previous string in place.
        severityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.minorRB:
                        selectedSevere = "Minor";
                        break;
                    case R.id.severeRB:
                        selectedSevere = "Severe";
                        break;
                }
            }
        });
        // The medicine button maps to Medical, the same string matched when a stored note is
        // restored below. An unmatched id keeps the previous category.
        categoryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.incidentRB:
                        selectedCategory = "Incident";
                        break;
                    case R.id.medicineRB:
                        selectedCategory = "Medical";
                        break;
                    case R.id.observationRB:
                        selectedCategory = "Observation";
                        break;
                    case R.id.carenoteRB:
                        selectedCategory = "Care Note";
                        break;
                }
            }
        });

        // Initial panel visibility matches the default selectedType of Audio, because the type
        // listener runs only on a later change.
        textLayout.setVisibility(View.GONE);
        audioLayout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
        // Changing type also gates saving. Text enables the save button at once, while Audio and
        // Image disable it until stopRecord or previewCapturedImage enables it again. Content
        // entered under another type stays in its fields and path variables.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textRB:
                        selectedType = "Text";
                        saveBtn.setClickable(true);
                        saveBtn.setAlpha(1.0f);
                        textLayout.setVisibility(View.VISIBLE);
                        audioLayout.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.GONE);
                        break;

                    case R.id.audioRB:
                        selectedType = "Audio";
                        saveBtn.setClickable(false);
                        saveBtn.setAlpha(0.6f);
                        textLayout.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.VISIBLE);
                        imageLayout.setVisibility(View.GONE);
                        break;

                    case R.id.imageRB:
                        selectedType = "Image";
                        saveBtn.setClickable(false);
                        saveBtn.setAlpha(0.6f);
                        textLayout.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Without camera hardware the screen closes right after setup, whatever note type was
        // wanted.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
            finish();
        }

        // Restores a stored note. Checking a type button fires the type listener, which sets
        // selectedType, the panel visibility and the save button state.
        if (isEditable) {
            if (notesType.equalsIgnoreCase("Audio")) {
                audioRadioBtn.setChecked(true);
            } else if (notesType.equalsIgnoreCase("Image")) {
                imageRadioBtn.setChecked(true);
            } else if (notesType.equalsIgnoreCase("Text")) {
                textRadioBtn.setChecked(true);
            }
            if (patientNotesInfo != null) {
                // The three groups are emptied and then re-checked from the stored values; the
                // type group gets its button back in the per-type branch further down.
                categoryRadioGroup.clearCheck();
                severityRadioGroup.clearCheck();
                typeRadioGroup.clearCheck();
                // Severity and category are compared case-insensitively. An unknown value leaves
                // its group unchecked and the default string in selectedSevere or
                // selectedCategory.
                String severeText = patientNotesInfo.getSeverity().toString();
                if (severeText.equalsIgnoreCase("Severe")) {
                    servereRadioBtn.setChecked(true);
                } else if (severeText.equalsIgnoreCase("Minor")) {
                    minorRadioBtn.setChecked(true);
                }

                String categoryText = patientNotesInfo.getCategory().toString();
                if (categoryText.equalsIgnoreCase("Incident")) {
                    incedintRadioBtn.setChecked(true);
                } else if (categoryText.equalsIgnoreCase("Medical")) {
                    medicineRadioBtn.setChecked(true);
                } else if (categoryText.equalsIgnoreCase("Observation")) {
                    observationRadioBtn.setChecked(true);
                } else if (categoryText.equalsIgnoreCase("Care Note")) {
                    careNoteRadioBtn.setChecked(true);
                }

                // path ends up as the stored image or audio path, or stays text for Text notes,
                // and is kept in editNote for the delete and save logs.
                String path = "text";
                if (notesType.equalsIgnoreCase("Image")) {
                    imageRadioBtn.setChecked(true);
                    // Only the stored type's button stays enabled, so the type group offers no
                    // switch while editing.
                    textRadioBtn.setEnabled(false);
                    imageRadioBtn.setEnabled(true);
                    audioRadioBtn.setEnabled(false);
                    selectedType = "Image";
                    textLayout.setVisibility(View.GONE);
                    audioLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    imageFilePath = patientNotesInfo.getImagePath().toString();
                    path = imageFilePath;
                    if (imageFilePath != null && !imageFilePath.equalsIgnoreCase("")) {
                        // The picture is requested from the server by note id, not by the stored
                        // path. The updatedAt value goes in as parameter t, so a changed note
                        // gives a different URL, which passes through
                        // CommonUtils.getUrlWithHeaders before Glide loads it.
                        String imgPath = WebDomain.DOMAIN + "patientnotes/"+patientNotesInfo.getId()+"/image?t="+patientNotesInfo.getUpdatedAt();
                        LogUtils.d(TAG, "imgPath: "+imgPath);
                        Glide.with(mContext)
                                .load(CommonUtils.getUrlWithHeaders(imgPath))
                                .into(notesImage);
                        // The camera button stays hidden while an image is shown; changeFilePath
                        // shows it again after removal.
                        cameraBtn.setVisibility(View.GONE);
                    }
                } else if (notesType.equalsIgnoreCase("Audio")) {
                    audioRadioBtn.setChecked(true);
                    textRadioBtn.setEnabled(false);
                    imageRadioBtn.setEnabled(false);
                    audioRadioBtn.setEnabled(true);
                    selectedType = "Audio";
                    textLayout.setVisibility(View.GONE);
                    audioLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    // startPlay checks this stored path for patient-notes to decide whether to
                    // stream the clip from the server.
                    audioFilePath = patientNotesInfo.getAudioPath().toString();
                    path = audioFilePath;
                    // Puts the button in PLAY state, so the first tap calls startPlay for the
                    // stored clip instead of recording.
                    stopStatus(true);
                } else if (notesType.equalsIgnoreCase("Text")) {
                    textRadioBtn.setChecked(true);
                    textRadioBtn.setEnabled(true);
                    imageRadioBtn.setEnabled(false);
                    audioRadioBtn.setEnabled(false);
                    selectedType = "Text";
                    textLayout.setVisibility(View.VISIBLE);
                    audioLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    if (patientNotesInfo.getText() != null) {
                        textTitle.setText(patientNotesInfo.getText().toString());
                    }
                }
                // The description is restored for every type, matching the request bodies, which
                // send a description for all types.
                if (patientNotesInfo.getDescription() != null) {
                    textDesc.setText(patientNotesInfo.getDescription().toString());
                }
                // deleted starts as false; changeFilePath sets it when the stored attachment is
                // removed.
                editNote = new NoteType(notesType, path, false);
            }
            // An edited note can be saved at once, even before any change.
            audioMsg.setText("PRESS TO PLAY");
            title.setText("Edit Notes");
            saveBtn.setText("Update");
            saveBtn.setClickable(true);
            saveBtn.setAlpha(1.0f);
        } else {
            // A new note starts with saving disabled because the default type, Audio, has no
            // recording yet.
            audioMsg.setText("PRESS TO RECORD");
            title.setText("New Notes");
            saveBtn.setClickable(false);
            saveBtn.setAlpha(0.6f);
        }

        close.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        deleteImageBtn.setOnClickListener(this);
        deleteAudioBtn.setOnClickListener(this);

    }

    private void viewInitialization() {
        title = (TextView) findViewById(R.id.toolbar_title);
        close = (RelativeLayout) findViewById(R.id.close);
        severityRadioGroup = (RadioGroup) findViewById(R.id.severityRG);
        categoryRadioGroup = (RadioGroup) findViewById(R.id.categoryRG);
        typeRadioGroup = (RadioGroup) findViewById(R.id.typeRG);

        audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        textLayout = (LinearLayout) findViewById(R.id.textLayout);

        servereRadioBtn = (RadioButton) findViewById(R.id.severeRB);
        minorRadioBtn = (RadioButton) findViewById(R.id.minorRB);
        incedintRadioBtn = (RadioButton) findViewById(R.id.incidentRB);
        medicineRadioBtn = (RadioButton) findViewById(R.id.medicineRB);
        observationRadioBtn = (RadioButton) findViewById(R.id.observationRB);
        careNoteRadioBtn = (RadioButton) findViewById(R.id.carenoteRB);

        textRadioBtn = (RadioButton) findViewById(R.id.textRB);
        audioRadioBtn = (RadioButton) findViewById(R.id.audioRB);
        imageRadioBtn = (RadioButton) findViewById(R.id.imageRB);

        deleteAudioBtn = (ImageView) findViewById(R.id.deleteaudio);
        deleteImageBtn = (ImageView) findViewById(R.id.deleteimage);

        notesImage = (ImageView) findViewById(R.id.notesimage);

        cameraBtn = (Button) findViewById(R.id.camerabtn);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        recordTime = (TextView) findViewById(R.id.time);
        durTime = (TextView) findViewById(R.id.durtime);
        curTime = (TextView) findViewById(R.id.starttime);
        audioMsg = (TextView) findViewById(R.id.msg);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        audioBtn = (Button) findViewById(R.id.audioBtn);

        textTitle = (CSEditTextView) findViewById(R.id.texttitle);
        textDesc = (CSEditTextView) findViewById(R.id.textdesc);

        // Makes the description field focusable on its first touch. Returning false lets the
        // normal touch handling continue, so the cursor and keyboard still respond to that same
        // touch.
        textDesc.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Handles the views registered at the end of onCreate; the back case only logs.
        switch (v.getId()) {
            case R.id.back:
                LogUtils.e(TAG, "Click On back");
                break;
            case R.id.camerabtn:
                LogUtils.e(TAG, "Click on camera");
                captureImage();
                break;
            // Same decision as onBackPressed: refresh isChange, hide any spinner, then either
            // close at once or ask whether to save.
            case R.id.close:
                try {
                    AnyNotesChanges();
                    LogUtils.e(TAG, "onBackPressed() isChange: " + isChange);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isChange) {
                    finish();
                } else {
                    AlertMsg();
                }
                break;
            // In edit mode the dialog is shown even when no path is set, and it relies on
            // editNote; confirming clears the stored attachment through changeFilePath. For a new
            // note the dialog appears only once a recording path exists, and confirming deletes
            // the local file.
            case R.id.deleteaudio:
                LogUtils.e(TAG, "Click on delete audio btn");
                if(isEditable) {
                    LogUtils.e(TAG, "audioFilePath: "+audioFilePath);
                    LogUtils.e(TAG, "Delete image btn. Type: "+editNote.getType()+", Path: "+editNote.getPath());
                    confirmAudioAttachmentRemoval("audio", audioFilePath, true);
                }else {
                    if (audioFilePath != null && !audioFilePath.equalsIgnoreCase("")) {
                        confirmAudioAttachmentRemoval("audio", audioFilePath, false);
                    }
                }
                break;
            // Same split as for audio: edit mode marks the stored image removed, while for a new
            // note confirming deletes the captured local file.
            case R.id.deleteimage:
                LogUtils.e(TAG, "Click on delete image btn");
                if(isEditable) {
                    LogUtils.e(TAG, "imageFilePath: "+imageFilePath);
                    LogUtils.e(TAG, "Delete image btn. Type: "+editNote.getType()+", Path: "+editNote.getPath());
                    confirmAudioAttachmentRemoval("image", imageFilePath, true);
                }else {
                    if (imageFilePath != null && !imageFilePath.equalsIgnoreCase("")) {
                        confirmAudioAttachmentRemoval("image", imageFilePath, false);
                    }
                }
                break;
        }
    }

    /**
     * Public and taking a View, the signature an XML onClick attribute uses; it only delegates to
     * saveActionBtn.
     */
    public synchronized void ClickForSave(View v) {
        saveActionBtn();
    }

    /**
     * Worked case: a stored Audio note whose clip was removed and re-recorded has notesType Audio,
     * editNote deleted and a new local audioFilePath, so deleteNotes runs, then
     * updatePatientNotes, which uploads the new file. An untouched Text note goes straight to
     * updatePatientNotes. In edit mode the path checks below expect non-null paths.
     */
    private synchronized void saveActionBtn(){

        LogUtils.v(TAG, "saveActionBtn().selectedSevere: " + selectedSevere + ", selectedType: " + selectedType + ", selectedCategory: " + selectedCategory);
        if (isEditable) {
            LogUtils.v(TAG, "saveActionBtn().notesType: " + notesType);
            LogUtils.e(TAG, "saveActionBtn(). Type: "+editNote.getType()+", Path: "+editNote.getPath()+", IsDeleted: "+editNote.isDeleted());
            if (notesType != null) {
                // When an existing Audio or Image note is switched to another type, or its
                // attachment was removed and a new one made, the server attachment is deleted
                // first. deleteNotes then calls updatePatientNotes from its success callback,
                // because isDelete is true. This orders the deletion before the update.
                if (notesType.equalsIgnoreCase("Audio") && (!notesType.equalsIgnoreCase(selectedType) || editNote.isDeleted()) && !audioFilePath.equalsIgnoreCase("")) {
                    deleteNotes("Audio", true);
                } else if (notesType.equalsIgnoreCase("Image") && (!notesType.equalsIgnoreCase(selectedType) || editNote.isDeleted()) && !imageFilePath.equalsIgnoreCase("")) {
                    deleteNotes("Image", true);
                } else {
                    updatePatientNotes();
                }
            }
        } else {
            // Add Patient notes
            addPatientNotes();
        }
    }

    /***
     * Add New Notes to the server
     */
    private void addPatientNotes() {
        // The spinner is shown before any validation. Each branch that stops without finishing the
        // screen hides it again.
        try {
            try {
                // The spinner is created on first use and kept in progressDialog, so the create,
                // update and delete requests share one instance. An exception while showing it is
                // caught and the request continues.
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String title = textTitle.getText().toString();
            String desc = textDesc.getText().toString();

            // patientId, severity and category are always sent. text goes only for Text notes,
            // description for any type, and each only when non-empty. Example: an Audio note with
            // the description fell sends patientId, severity, category and description only.
            JsonObject json = new JsonObject();
            json.addProperty("patientId", patientId);
            json.addProperty("severity", selectedSevere);
            json.addProperty("category", selectedCategory);

            if (selectedType.equalsIgnoreCase("Text")) {
                if (title != null && !title.equalsIgnoreCase("")) {
                    json.addProperty("text", title);
                }
                if (desc != null && !desc.equalsIgnoreCase("")) {
                    json.addProperty("description", desc);
                }
            } else {
                if (desc != null && !desc.equalsIgnoreCase("")) {
                    json.addProperty("description", desc);
                }
            }
            LogUtils.w(TAG, "addPatientNotes().jsonBody: " + json.toString());

            // Audio and Image notes are created without their file. On 200 the returned id is
            // handed to addNotesFile, which uploads the file and finishes; Text notes finish here
            // after the broadcasts.
            ReUseComponets reUseComponets = new ReUseComponets(new AddPatientNotesListener() {
                @Override
                public void showAddPatientNotes(int code, PatientNotesInfo patientNotes) {
                    LogUtils.e(TAG, "Code " + code);
                    if (code == 200) {
                        LogUtils.e(TAG, "addPatientDetail() Success Response: " + patientNotes.toString());
                        String notesId = patientNotes.getId();
                        LogUtils.e(TAG, "addPatientDetail() noteId: " + notesId);
                        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Add Note", "NoteActions");
                        if (selectedType != null && (selectedType.equalsIgnoreCase("Audio") || selectedType.equalsIgnoreCase("Image"))) {
                            addNotesFile(notesId, isEditable);
                        } else {
                            updateNotesBroadcaset(true);
                            if (parentScreen != null && parentScreen.equalsIgnoreCase("Homefeed")) {
                                updateHomeFeedBroadcaset(true);
                            }
                            finish();
                        }
                    } else {
                        // Any code other than 200 shows a generic error toast and hides the
                        // spinner; 403 and 404 add a second toast with the message from the
                        // response.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            if (code == 403 || code == 404) {
                                LogUtils.d(TAG, "result " + patientNotes.getMessage());
                                Toast.makeText(AddNotesActivity.this, patientNotes.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void showError(Throwable e) {
                    // A network failure hides the spinner and keeps the screen open, so saving can
                    // be tried again.
                    LogUtils.e(TAG, "addPatientNotes() Error Response" + e);
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            });

            // The request goes out only if the selected type has content: a non-empty audio path,
            // image path or title. Example: type Text with an empty title and a description shows
            // Please add Text for patient Notes and sends nothing.
            if (selectedType != null) {
                if ((selectedType.equalsIgnoreCase("Audio") && audioFilePath != null && !audioFilePath.equalsIgnoreCase("")) ||
                        (selectedType.equalsIgnoreCase("Image") && imageFilePath != null && !imageFilePath.equalsIgnoreCase("")) ||
                        (selectedType.equalsIgnoreCase("Text") && title != null && !title.equalsIgnoreCase(""))) {
                    reUseComponets.asynCreatePatientNotes(json);
                } else {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String error_msg = "";
                    if (selectedType.equalsIgnoreCase("Text")) {
                        error_msg = "Please add " + selectedType + " for patient Notes";
                    } else {
                        error_msg = "Please add " + selectedType + " file for patient Notes";
                    }
                    Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above only hides the spinner; nothing is sent and
            // the screen stays open.
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private synchronized void updatePatientNotes() {
        try {
            // AnyNotesChanges runs here only to refresh isChange for the log; the update is sent
            // whether or not anything changed.
            AnyNotesChanges();
            LogUtils.w(TAG, "updatePatientNotes().Jordan: " + isChange);
            try {
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String title = textTitle.getText().toString();
            String desc = textDesc.getText().toString();
            // Unlike the create body, this one carries no patientId; the note is addressed by
            // noteId when the request is sent.
            JsonObject json = new JsonObject();
            json.addProperty("severity", selectedSevere);
            json.addProperty("category", selectedCategory);
            // From here on notesType is the new type, so the response handler and any later save
            // treat the note as that type.
            notesType = selectedType;
            if (notesType.equalsIgnoreCase("Text")) {
                if (title != null && !title.equalsIgnoreCase("")) {
                    json.addProperty("text", title);
                }
                if (desc != null && !desc.equalsIgnoreCase("")) {
                    json.addProperty("description", desc);
                }
            } else {
                if (desc != null && !desc.equalsIgnoreCase("")) {
                    json.addProperty("description", desc);
                }
            }
            LogUtils.w(TAG, "updatePatientNotes().jsonBody: " + json.toString());
            ReUseComponets reUseComponets = new ReUseComponets(new AddPatientNotesListener() {
                @Override
                public void showAddPatientNotes(int code, PatientNotesInfo patientNotes) {
                    LogUtils.e(TAG, "Code " + code);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (code == 200) {
                        LogUtils.e(TAG, "updatePatientNotes() Success Response: " + patientNotes.toString());
                        String notesId = patientNotes.getId();
                        LogUtils.e(TAG, "updatePatientNotes() noteId: " + notesId + " audioFilePath: " + audioFilePath);
                        LogUtils.e(TAG, "updatePatientNotes() imageFilePath: " + imageFilePath);
                        LogUtils.e(TAG, "updatePatientNotes() notesType: " + notesType + " selectedType: " + selectedType);
                        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Update Note", "NoteActions");
                        // A path containing patient-notes is taken as the already stored file and
                        // needs no upload; any other path is a new local file uploaded against the
                        // returned id. Example: an audio note whose clip was replaced by a new
                        // recording under getFilesDir is uploaded, while an untouched one only
                        // broadcasts.
                        if (notesType != null && (notesType.equalsIgnoreCase("Audio") || notesType.equalsIgnoreCase("Image"))) {

                            if ((notesType.equalsIgnoreCase("Audio") && !audioFilePath.contains("patient-notes")) ||
                                    (notesType.equalsIgnoreCase("Image") && !imageFilePath.contains("patient-notes"))) {
                                addNotesFile(notesId, isEditable);
                            } else {
                                updateNotesBroadcaset(true);
                            }
                        } else {
                            updateNotesBroadcaset(true);
                        }

                        // Both branches finish the screen right after the upload is started or the
                        // broadcast is sent.
                        if (isEditable) {
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            if (code == 403 || code == 404) {
                                LogUtils.d(TAG, "result " + patientNotes.getMessage());
                                Toast.makeText(AddNotesActivity.this, patientNotes.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void showError(Throwable e) {
                    LogUtils.e(TAG, "addPatientNotes() Error Response" + e);
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            });

            // Same content check as on create, applied to the new type; the error text uses
            // selectedType, which equals notesType at this point.
            if (notesType != null) {
                if ((notesType.equalsIgnoreCase("Audio") && audioFilePath != null && !audioFilePath.equalsIgnoreCase("")) ||
                        (notesType.equalsIgnoreCase("Image") && imageFilePath != null && !imageFilePath.equalsIgnoreCase("")) ||
                        (notesType.equalsIgnoreCase("Text") && title != null && !title.equalsIgnoreCase(""))) {
                    reUseComponets.asynUpdatePatientNotes(noteId, json);
                } else {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String error_msg = "";
                    if (notesType.equalsIgnoreCase("Text")) {
                        error_msg = "Please add " + selectedType + " for patient Notes";
                    } else {
                        error_msg = "Please add " + selectedType + " file for patient Notes";
                    }
                    Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends action update_notes with the boolean extra action through LocalBroadcastManager, so
     * only receivers registered with it inside this app process get it.
     */
    private void updateNotesBroadcaset(boolean flag) {
        LogUtils.e(TAG, "updateNotesBroadcaset() ");
        Intent intent = new Intent("update_notes");
        intent.putExtra("action", flag);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Same as updateNotesBroadcaset but with action update_homefeed; sent only when parentScreen
     * is Homefeed.
     */
    private void updateHomeFeedBroadcaset(boolean flag) {
        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        Intent intent = new Intent("update_homefeed");
        intent.putExtra("action", flag);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /***
     * Uploads the recorded audio or the captured image of the given note.
     */
    private void addNotesFile(String notesId, boolean isEdit) {
        LogUtils.e(TAG, "addNotesFile().noteId " + notesId);
        try {
            // The upload needs READ_EXTERNAL_STORAGE. Without it the permission is requested, the
            // spinner hidden and the screen closed, so the note record created or updated just
            // before is left without its file.
            if (EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {


                ReUseComponets reUseComponets = null;
                RequestBody jsonReq = null;
                MultipartBody.Part body = null;
                // The recording goes as-is in the multipart part named file, under the file's own
                // name. The note id is sent both as the call argument and as a JSON text/plain
                // part.
                if (selectedType != null && selectedType.equalsIgnoreCase("Audio")) {
                    final File audioFile = new File(audioFilePath);

                    JsonObject json = new JsonObject();
                    json.addProperty("noteId", notesId);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), audioFile);
                    body = MultipartBody.Part.createFormData("file", audioFile.getName(), requestFile);
                    jsonReq = RequestBody.create(MediaType.parse("text/plain"), json.toString());
                } else if (selectedType != null && selectedType.equalsIgnoreCase("Image")) {
                    // imageFilePath is a plain path here, because previewCapturedImage stripped
                    // the file: prefix before saving became possible.
                    File imgFile = new File(imageFilePath);
                    // The captured photo is re-encoded before upload. It is scaled to fit within
                    // 1024x1024 and written as JPEG at quality 80 into the app's private cache
                    // directory. The upload sends this compressed copy, not the original file.
                    File compressedImage = new Compressor(this)
                            .setMaxWidth(1024)
                            .setMaxHeight(1024)
                            .setQuality(80)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                            .compressToFile(imgFile);
                    compressedImageFile = compressedImage;
                    JsonObject json = new JsonObject();
                    json.addProperty("noteId", notesId);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImage);
                    body = MultipartBody.Part.createFormData("file", compressedImage.getName(), requestFile);
                    jsonReq = RequestBody.create(MediaType.parse("text/plain"), json.toString());


                }

                // One listener serves both uploads and reads selectedType again to decide what to
                // clean up.
                reUseComponets = new ReUseComponets(new AddPatientNotesListener() {
                    @Override
                    public void showAddPatientNotes(int code, PatientNotesInfo patientNotesInfo) {
                        LogUtils.e(TAG, "Code " + code);
                        // The compressed cache copy is removed for every response code and also on
                        // failure, so no compressed copy outlives its upload.
                        if (compressedImageFile != null) {
                            compressedImageFile.delete();
                            compressedImageFile = null;
                        }
                        if (code == 200) {
                            LogUtils.e(TAG, "addNotesFile() Success Response: " + patientNotesInfo.toString());
                            String category = patientNotesInfo.getCategory();
                            LogUtils.i(TAG, "addNotesFile.Image() patient Id: " + patientNotesInfo.getId() + ", category" + category);
                            // On success the local original is discarded. Reload deletes the
                            // recording and returns the audio panel to MIC; for images the
                            // captured file is deleted and the path cleared.
                            if (selectedType != null && selectedType.equalsIgnoreCase("Audio")) {
                                Reload(audioFilePath);
                            } else if (selectedType != null && selectedType.equalsIgnoreCase("Image")) {
                                boolean deleted = new File(imageFilePath).delete();
                                Log.e(TAG, "File Deleted ? " + deleted);
                                imageFilePath = "";
                                imageFileUri = null;
                            }
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            updateNotesBroadcaset(true);
                            if (parentScreen != null && parentScreen.equalsIgnoreCase("Homefeed")) {
                                updateHomeFeedBroadcaset(true);
                            }
                            if (isEdit) {
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                            try {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (code == 403 || code == 404) {
                                    LogUtils.d(TAG, "result " + patientNotesInfo.getMessage());
                                    Toast.makeText(AddNotesActivity.this, patientNotesInfo.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void showError(Throwable e) {
                        // A failed upload hides the spinner and closes the screen before showing
                        // the error; the note record created earlier stays.
                        LogUtils.e(TAG, "addNotesFile.Image() Error Response" + e);
                        if (compressedImageFile != null) {
                            compressedImageFile.delete();
                            compressedImageFile = null;
                        }
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        finish();
                        Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                    }
                });
                if (selectedType != null && selectedType.equalsIgnoreCase("Audio")) {
                    reUseComponets.asynUploadAudioNotes(notesId, body, jsonReq);
                } else if (selectedType != null && selectedType.equalsIgnoreCase("Image")) {
                    reUseComponets.asynUploadImageNotes(notesId, body, jsonReq);
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.msg_worng), READ_REQUEST_CODE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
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
            // The IOException comes from compressToFile; the screen then stays open with an error
            // toast.
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry from the MIC state. The recorder that MediaRecorderReady builds here uses the previous
     * audioFilePath. It is replaced by the one startRecord builds after assigning a fresh path,
     * and that second recorder is the one prepared and started.
     */
    private void showRecordAudioFilePopup() {
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_recording));
        buttonStatus = "RECORDING";
        MediaRecorderReady();
        recordTime.setText("00:00");
        audioMsg.setText("RECORDING: CLICK TO  STOP");
        startRecord();
    }

    /**
     * MediaRecorder takes its settings in this order: audio source, output format, encoder, output
     * file. Prepare and start are left to the caller, and the result is a 3GP file with AMR
     * narrowband audio.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(audioFilePath);
    }

    /**
     * The status and the one-second timer start before prepare. If prepare or start throws, the
     * exception is printed and the timer still counts toward stopRecord at 120 ticks.
     */
    private synchronized void startRecord() {
        recordingStatus();
        startTimer();
        // The path must be assigned before MediaRecorderReady on the next call, because
        // setOutputFile reads the audioFilePath field. The name is the app's private files directory plus
        // "/CogniAudio_", five random letters, and "AudioRecording.3gp".
        audioFilePath = getFilesDir().getAbsolutePath() + "/CogniAudio_" + CreateRandomAudioFileName(5) + "AudioRecording.3gp";
        Log.e(TAG, "startRecord()audioFilePath : " + audioFilePath.toString());
        MediaRecorderReady();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(AddNotesActivity.this, "Recording started", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each character is drawn independently from the 16-letter alphabet, so a length of 5 gives
     * 16^5 = 1,048,576 possible names. A length of 0 returns an empty string, and a negative
     * length throws NegativeArraySizeException.
     */
    public String CreateRandomAudioFileName(int permutationLength) {
        char[] generatedString = new char[permutationLength];

        for (int i = 0; i < generatedString.length; i++)
            generatedString[i] = RandomAudioFileName.charAt(random.nextInt(RandomAudioFileName.length()));

        return new String(generatedString);
    }

    /**
     * Reached from the button in RECORDING state or from the timer at 120 ticks. The timer is
     * cancelled before the recorder stops. A stop failure, which MediaRecorder raises when no
     * valid audio was captured, is caught. The clip then counts as a change and saving is enabled.
     */
    private synchronized void stopRecord() {
        stopStatus(true);
        Uri.fromFile(new File(audioFilePath));
        cnt = 0;
        stopTimer();
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
        buttonStatus = "PLAY";
        audioMsg.setText("RECORDING COMPLETED");
        isChange = true;
        saveBtn.setClickable(true);
        saveBtn.setAlpha(1.0f);
        Toast.makeText(AddNotesActivity.this, "Recording Completed", Toast.LENGTH_SHORT).show();
    }

    //method to play record audio...
    private void startPlay(boolean isEditable) {
        // Picks the source. While editing, a path containing patient-notes is streamed from the
        // note's audio endpoint, with the stored Authorization value from StorageManager as a
        // header; every other path is opened as a local file.
        playingStatus();
        mediaPlayer = new MediaPlayer();
        try {
            Log.e(TAG, "startRecord().isEditable: "+isEditable+", audioFilePath : " + audioFilePath.toString());
            if(isEditable) {
                if(audioFilePath != null && audioFilePath.contains("patient-notes")){
                    Uri uri = Uri.parse(WebDomain.DOMAIN + "patientnotes/"+patientNotesInfo.getId()+"/audio");
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", StorageManager.getStringSharedPref("Authorization"));
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(mContext, uri, headers);
                }else{
                    mediaPlayer.setDataSource(audioFilePath);
                }
            }else{
                mediaPlayer.setDataSource(audioFilePath);
            }
            // prepareAsync returns at once; playback starts in onPrepared below.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the source cannot be set, the player is released and the button returns to PLAY
            // with a null player, so the next tap tries startPlay again.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            stopStatus(true);
            audioMsg.setText("PRESS TO PLAY");
            Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            return;
        }
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_pause));
        // The clip is prepared off the UI thread; taps wait until it starts, as onClick handles
        // only MIC, RECORDING and PLAY.
        buttonStatus = "LOADING";
        // Preparation ends by starting playback and restoring PLAY, so later taps pause and resume
        // this same player.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                buttonStatus = "PLAY";
            }
        });
        // The player stays non-null after completion, so the next tap takes the not-playing branch
        // and start replays the clip from the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                buttonStatus = "PLAY";
                audioMsg.setText("PRESS AGAIN TO PLAY");
                audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
            }
        });
        // The message changes before preparation finishes, so it can show while the clip is still
        // loading.
        audioMsg.setText("RECORDING PLAYING");
        Toast.makeText(AddNotesActivity.this, "Recording Playing", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets PLAY and the pause icon; startPlay then changes the status to LOADING once the source
     * is set.
     */
    private void playingStatus() {
        // Playing
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_pause));
        buttonStatus = "PLAY";
    }

    /**
     * startRecord calls this first, repeating the icon and status that showRecordAudioFilePopup
     * already set.
     */
    private void recordingStatus() {
        // Start Recording
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_recording));
        buttonStatus = "RECORDING";
    }

    /**
     * Shows the play icon and sets PLAY; used after recording stops and when a stored audio note
     * opens.
     */
    private void stopStatus(boolean flag) {
        // Stop Recording
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
        buttonStatus = "PLAY";
    }

    /**
     * Returns the audio panel to MIC. It releases any player and empties audioFilePath, so
     * AnyNotesChanges and the save checks see no clip. It does not delete the file; Reload does
     * that.
     */
    private void reloadingStatus() {
        // Reload
        Log.e(TAG, "reloadingStatus");
        buttonStatus = "MIC";
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioFilePath = "";
        audioMsg.setText("PRESS TO RECORD");
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_mic));
    }


    /**
     * A CountDownTimer with Long.MAX_VALUE as its duration acts as a count-up ticker: it fires
     * every second until cancelled, and cnt counts the ticks. Example: after 65 ticks the label
     * reads 01 : 05.
     */
    private void startTimer() {
        cnt = 0;
        timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                //countup timer
                cnt++;
                recordTime.setText(getDurationString(cnt));

                // At 120 ticks the label shows 02 : 00, and stopRecord cancels this timer from
                // inside its own tick.
                if (cnt >= MAX_RECORDING_TIME) {
                    stopRecord();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Minutes are taken after removing whole hours, and seconds are the remainder, each padded to
     * two digits. Example: 125 gives 2 minutes and 5 seconds, shown as 02 : 05.
     */
    private String getDurationString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(minutes) + " : " + twoDigitString(seconds);
    }

    /**
     * Pads values 0 to 9 with a leading zero: 0 gives 00, 7 gives 07, and 42 stays 42.
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Expects startTimer to have run. stopRecord is reached only after startRecord, which creates
     * timer.
     */
    private void stopTimer() {
        timer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 11 is handled, and only with a toast. Success is judged from the audio
        // and storage permission helpers rather than from grantResults, so the camera grant does
        // not change the message.
        switch (requestCode) {
            case 11:
                if (recordAudioPermission.isAllowed() && writeExternalStoragePermission.isAllowed()) {
                    Toast.makeText(this, "Permission granted for recording audio", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission required for recording audio", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Discards a local recording. reloadingStatus clears audioFilePath first, so the file is
     * deleted through the filePath argument, which was taken before that. Timer, counter and
     * recorder are then reset for a new recording.
     */
    private void Reload(String filePath) {
        reloadingStatus();
        boolean deleted = new File(filePath).getAbsoluteFile().delete();
        Log.e(TAG, "File Deleted ? " + deleted);
        recordTime.setText("00:00");
        cnt = 0;
        if (timer != null) {
            timer.cancel();
        }

        if (mediaRecorder != null) {
            // reset returns the recorder to its idle state; MediaRecorderReady builds a fresh one
            // for the next recording anyway.
            mediaRecorder.reset();
        }

        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Edit-mode removal, with the branch chosen by notesType. The attachment path on the note
     * object is cleared and editNote is marked deleted, which makes saveActionBtn delete the
     * server file before updating.
     */
    private synchronized void changeFilePath(String type){
        LogUtils.v(TAG, "changeFilePath().type: "+type);
        if (patientNotesInfo != null) {
            if (notesType.equalsIgnoreCase("Image")) {
                LogUtils.e(TAG, "path: "+patientNotesInfo.getImagePath());
                // With the stored path now null, AnyNotesChanges treats the image as unchanged
                // while the screen path is empty, and as changed once a new photo is previewed.
                patientNotesInfo.setImagePath(null);
                editNote.setDeleted(true);
                imageFilePath = "";
                imageFileUri = null;
                cameraBtn.setVisibility(View.VISIBLE);
                notesImage.setImageResource(R.drawable.ic_cogni);
            } else if (notesType.equalsIgnoreCase("Audio")) {
                LogUtils.e(TAG, "path: "+patientNotesInfo.getAudioPath());
                patientNotesInfo.setAudioPath(null);
                editNote.setDeleted(true);
                reloadingStatus();
                recordTime.setText("00:00");
                cnt = 0;
                if (timer != null) {
                    timer.cancel();
                }

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
            LogUtils.e(TAG, "changeFilePath().patientNotesInfo: "+patientNotesInfo.toString());
            LogUtils.e(TAG, "changeFilePath(). Type: "+editNote.getType()+", Path: "+editNote.getPath()+", IsDeleted: "+editNote.isDeleted());
        }
    }

    /**
     * Asks before removal. check true handles a stored note through changeFilePath; false deletes
     * the local file named by fileName. Cancel closes the dialog with no change.
     */
    private void confirmAudioAttachmentRemoval(String type, String fileName, boolean check) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to remove your " + type + " file?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(check){
                    if (notesType.equalsIgnoreCase("audio")) {
                        reloadingStatus();
                        changeFilePath(notesType);
                    } else if (notesType.equalsIgnoreCase("image")) {
                        changeFilePath(notesType);
                    }
                }else {
                    // Reload deletes the recording and resets the panel; saving is disabled again
                    // because the note now has no clip.
                    if (type.equalsIgnoreCase("audio")) {
                        Reload(fileName);
                        saveBtn.setClickable(false);
                        saveBtn.setAlpha(0.6f);
                    } else if (type.equalsIgnoreCase("image")) {
                        // The captured file is deleted, and the preview goes back to the
                        // placeholder icon with the camera button visible.
                        boolean deleted = new File(fileName).delete();
                        LogUtils.e(TAG, "File Deleted ? " + deleted);
                        imageFilePath = "";
                        imageFileUri = null;
                        cameraBtn.setVisibility(View.VISIBLE);
                        notesImage.setImageResource(R.drawable.ic_cogni);
                        saveBtn.setClickable(false);
                        saveBtn.setAlpha(0.6f);
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Checking device has camera hardware or not
     */
    private boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA reports a camera facing away from the screen, so a device with only a
        // front camera gets false and the screen closes in onCreate.
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    @NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void captureImage() {
        // onClick calls this directly. When no output Uri can be made, permissions are requested
        // and a toast shown instead of starting the camera.
        try {
            Uri fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

            if (fileUri != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The grant flags let the camera app open and write the photo through the
                // FileProvider Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // start the image capture Intent
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                if (!PermissionFactory.hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                }
                Toast.makeText(getApplicationContext(), "App needs to access the Camera.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as no installed app handling image capture, is only printed and
            // the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Wraps the new file in a content Uri under the app's FileProvider authority, which must match
     * the provider declared for the app. An IOException from file creation gives null.
     */
    public Uri getOutputMediaFileUri(int type) {
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(this, "com.velbevo.cognicare.provider", createImageFile(type));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * returning image
     */
    private File createImageFile(int type) throws IOException {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Photos go into the IMAGE_DIRECTORY_NAME folder under the shared Pictures directory,
        // which is created on demand; if mkdirs fails, null is returned and no file is made.
        LogUtils.v(TAG, "mediaStorageDir: " + mediaStorageDir.toString());

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogUtils.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts random digits between prefix and suffix, giving names of the form
        // IMG_yyyyMMdd_HHmmss_ followed by digits and .jpg. Two captures in the same second
        // therefore still get different files.
        String imageFileName = "IMG_" + timeStamp + "_";
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = File.createTempFile(
                    imageFileName,
                    ".jpg",
                    mediaStorageDir
            );
            LogUtils.v(TAG, "mediaFile: " + mediaFile.toString());
            // The file: prefix lets previewCapturedImage parse the path as a Uri. The field is set
            // now, before the camera runs, so it must survive until onActivityResult.
            imageFilePath = "file:" + mediaFile.getAbsolutePath();
            LogUtils.v(TAG, "imageFilePath: " + imageFilePath);
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // Only the camera request code is handled. On cancel the empty file made before
            // launching is removed; for any other failure code the file and its path remain.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
                // The file: prefix test limits deletion to the fresh capture file, never a stored
                // server path or an already previewed plain path.
                if (imageFilePath != null && imageFilePath.startsWith("file:")) {
                    new File(Uri.parse(imageFilePath).getPath()).delete();
                    imageFilePath = "";
                }
                if (!PermissionFactory.hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                }
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Display image from a path to ImageView
     */
    private void previewCapturedImage() {
        // Turns the file: path into a plain absolute path, which later deletion and upload rely
        // on, and shows a preview.
        try {

            LogUtils.v(TAG, "previewCapturedImage().imageFilePath: " + imageFilePath);

            imageFileUri = Uri.parse(imageFilePath);
            LogUtils.v(TAG, "previewCapturedImage().imageUri: " + imageFileUri);

            String filePath = new File(imageFileUri.getPath()).getPath().toString();
            LogUtils.v(TAG, "previewCapturedImage().file: " + filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();

            // A sample size of 8 keeps one pixel in eight in each direction, so a 4000x3000 photo
            // decodes to 500x375 and uses 1/64 of the memory.
            options.inSampleSize = 8;

            // Uri.parse of an already plain absolute path returns the same path, so running this
            // twice leaves the path unchanged.
            imageFilePath = imageFileUri.getPath().toString();

            LogUtils.v(TAG, "previewCapturedImage().imageFilePath: " + imageFilePath);

            Bitmap bitmap = BitmapFactory.decodeFile(imageFileUri.getPath(), options);

            notesImage.setImageBitmap(bitmap);

            cameraBtn.setVisibility(View.GONE);

            // A previewed photo counts as a change and enables saving.
            isChange = true;
            saveBtn.setClickable(true);
            saveBtn.setAlpha(1.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The activity can be recreated while the camera app is in front. The path set before
        // launching it must survive for onActivityResult and previewCapturedImage.
        super.onSaveInstanceState(outState);
        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putParcelable("file_uri", imageFileUri);
        outState.putString("file_path", imageFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so these values replace whatever onCreate set, including the stored
        // image path in edit mode.
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        imageFileUri = savedInstanceState.getParcelable("file_uri");
        imageFilePath = savedInstanceState.getString("file_path");
    }

    /**
     * Asks the server to remove the attachment of the given type for the current noteId. With
     * isDelete true the success path chains into updatePatientNotes, so on any failure the field
     * update is not sent.
     */
    private synchronized void deleteNotes(final String type, final boolean isDelete) {
        LogUtils.e(TAG, "deleteNotes().type " + type + ", isDelete" + isDelete);
        try {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReUseComponets reUseComponets = new ReUseComponets(new AddPatientNotesListener() {
            @Override
            public void showAddPatientNotes(int code, PatientNotesInfo patientNotes) {
                LogUtils.e(TAG, "deleteNotes().Code " + code);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (code == 200) {
                    LogUtils.e(TAG, "deleteNotes() Success Response: " + patientNotes.toString());
                    LogUtils.e(TAG, "deleteNotes() noteId: " + patientNotes.getId());
                    // After the server deletes the attachment, the local audio or image state is
                    // cleared, unless it holds the new file replacing a removed one. The screen
                    // then matches the note, which is then updated with its new type.
                    if (type.equalsIgnoreCase("audio") && !editNote.isDeleted()) {
                        reloadingStatus();
                        recordTime.setText("00:00");
                        cnt = 0;
                        if (timer != null) {
                            timer.cancel();
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                        }
                    } else if (type.equalsIgnoreCase("image") && !editNote.isDeleted()) {
                        imageFilePath = "";
                        imageFileUri = null;
                        cameraBtn.setVisibility(View.VISIBLE);
                        notesImage.setImageResource(R.drawable.ic_cogni);
                    }
                    // Every call in this class passes true, so a successful removal always
                    // continues into the update.
                    if (isDelete) {
                        updatePatientNotes();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (code == 403 || code == 404) {
                            LogUtils.d(TAG, "result " + patientNotes.getMessage());
                            Toast.makeText(AddNotesActivity.this, patientNotes.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "deleteNotes() Error Response" + e);
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });

        reUseComponets.asynDeleteNotes(noteId, type);
    }

    /**
     * Save prompt that cannot be dismissed without a choice. The layout's cancel_button is
     * labelled Yes and saves, while delete_button is labelled No and leaves without saving. The
     * return value is always false, and callers ignore it.
     */
    private boolean AlertMsg() {
        final android.support.v7.app.AlertDialog alertDialog;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_alert_dialog, null);
        CSTextView warningMsg = (CSTextView) dialogView.findViewById(R.id.title);
        CSButton deleteBtn = (CSButton) dialogView.findViewById(R.id.delete_button);
        CSButton cancelBtn = (CSButton) dialogView.findViewById(R.id.cancel_button);

        cancelBtn.setText("Yes");
        deleteBtn.setText("No");

        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
        try {
            warningMsg.setText("Do you want to Save the Note?");
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertBuilder.setView(dialogView);
        alertBuilder.setCancelable(false);
        alertDialog = alertBuilder.create();
        alertDialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs the same path as the save button. If the content check fails, its toast
                // shows and the screen stays open while the dialog closes.
                saveActionBtn();
                alertDialog.dismiss();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Leaves directly when nothing changed; otherwise asks whether to save first.
        try {
            AnyNotesChanges();
            LogUtils.e(TAG, "onBackPressed() isChange: " + isChange);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isChange) {
            super.onBackPressed();
        } else {
            AlertMsg();
        }
    }

    /***
     * Checking user any changes done or not
     */
    private void AnyNotesChanges() {
        if (isEditable) {
            if (patientNotesInfo != null) {
                String title = patientNotesInfo.getText();
                String desc = patientNotesInfo.getDescription();
                // Severity and category must be non-null on the stored note. A
                // NullPointerException here is caught by each caller, and isChange then keeps its
                // previous value.
                String severityT = patientNotesInfo.getSeverity().toString();
                String categoryT = patientNotesInfo.getCategory().toString();
                String imagePath = patientNotesInfo.getImagePath();
                String audioPath = patientNotesInfo.getAudioPath();
                // An existing note counts as unchanged only when severity, category and every
                // stored field still match the screen. A title or description that is null on the
                // stored note is treated as matching, whatever is on screen. A null stored
                // attachment matches only when no new file is on screen.
                if (severityT.equalsIgnoreCase(selectedSevere) && categoryT.equalsIgnoreCase(selectedCategory) &&
                        (imagePath == null ? (imageFilePath == null || imageFilePath.isEmpty()) : imagePath.equalsIgnoreCase(imageFilePath)) && (audioPath == null ? (audioFilePath == null || audioFilePath.isEmpty()) : audioPath.equalsIgnoreCase(audioFilePath)) &&
                        (title == null || title.equalsIgnoreCase(textTitle.getText().toString()))
                        && (desc == null || desc.equalsIgnoreCase(textDesc.getText().toString()))
                        ) {
                    isChange = false;
                } else {
                    isChange = true;
                }
            }
        } else {
            // A new note counts as changed under the same test that gates the create request.
            // Example: type Image with no photo but a typed description counts as unchanged, so
            // leaving asks nothing.
            String title = textTitle.getText().toString();
            if (selectedType != null) {
                if ((selectedType.equalsIgnoreCase("Audio") && audioFilePath != null && !audioFilePath.equalsIgnoreCase("")) ||
                        (selectedType.equalsIgnoreCase("Image") && imageFilePath != null && !imageFilePath.equalsIgnoreCase("")) ||
                        (selectedType.equalsIgnoreCase("Text") && title != null && !title.equalsIgnoreCase(""))) {
                    isChange = true;
                } else {
                    isChange = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no later tick calls stopRecord, releases the recorder and player,
        // and dismisses the spinner so its window is not leaked.
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (timer != null) {
            timer.cancel();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
