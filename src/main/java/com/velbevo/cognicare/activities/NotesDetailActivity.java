/*
 * Shows one patient note passed in through the launching Intent: it highlights the note's
 * severity, category and media-type chips, and reveals the text, image or audio panel that the
 * requested type asks for. One click handler routes taps on the header, delete and play controls.
 * Edit hands the note to AddNotesActivity. Delete asks for confirmation in a custom dialog, then
 * has ReUseComponets remove the note on the server and broadcasts "update_notes" locally. Audio is
 * streamed with the stored Authorization value as a header. The MediaPlayer is created on the
 * first play tap and prepared asynchronously, and a handler task repeating every 100 ms keeps the
 * seek bar and time labels in step until it is removed in close or onDestroy.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CSButton;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.AddPatientNotesListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, playback-completion and seek bar listener. onClick therefore
 * switches on view ids, and the seek bar callbacks share the player field with the playback code.
 */
public class NotesDetailActivity extends AppCompatActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "NotesDetailActivity";
    private Context mContext;
    //Header
    private RelativeLayout back;
    private RelativeLayout close;
    private RelativeLayout edit;
    private TextView title;
    //My Notes
    private TextView severe;
    private TextView minor;
    private TextView incident;
    private TextView medicine;
    private TextView observation;
    private TextView careNote;
    private TextView textType;
    private TextView audioType;
    private TextView imageType;
    private LinearLayout imageLayout;
    private TextView textView;
    private ImageView deleteBtn;
    private LinearLayout textLayout;
    private ImageView imageView;
    //Audio Layout
    private LinearLayout audioLayout;
    private TextView durTime;
    private TextView curTime;
    private TextView audioMsg;
    private SeekBar seekBar;
    private Button audioBtn;
    /**
     * Null until the first play tap. playAudioFile creates it, and audioFailed sets it back to
     * null, so the next tap after a failure reloads the audio instead of toggling play and pause.
     */
    private MediaPlayer player;
    /**
     * Shared by the audio loading path and deleteNotes. Each completion path dismisses it if it is
     * still showing.
     */
    private ProgressDialog progressDialog;

    private PatientNotesInfo patientData;
    /**
     * Copied from patientData in onCreate and sent as the note id in the delete request.
     */
    private String noteId = null;
    /**
     * detailType is compared case-insensitively: "Audio" shows the audio panel, "Image" the image
     * panel, and any other value or null hides both. It is also forwarded unchanged to the edit
     * screen.
     */
    private String detailType,patientName;
    //Handlers Used For Seek Bar
    Handler mHandler = new Handler();  //Handler used for seekbar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_detail);
        mContext = this;

        //Header Id Initialization
        back = (RelativeLayout) findViewById(R.id.back);
        close = (RelativeLayout) findViewById(R.id.close);
        edit = (RelativeLayout) findViewById(R.id.edit);
        title = (TextView) findViewById(R.id.toolbar_title);

        //My Notes Id Initialization
        severe = (TextView) findViewById(R.id.severe);
        minor = (TextView) findViewById(R.id.minor);
        incident = (TextView) findViewById(R.id.incident);
        medicine = (TextView) findViewById(R.id.medicine);
        observation = (TextView) findViewById(R.id.observation);
        careNote = (TextView) findViewById(R.id.carenote);
        textType = (TextView) findViewById(R.id.texttype);
        audioType = (TextView) findViewById(R.id.audiotype);
        imageType = (TextView) findViewById(R.id.imagetype);

        //Layout id Initialization
        audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        textLayout = (LinearLayout) findViewById(R.id.textLayout);

        // Delete Button Id Initialization
        deleteBtn = (ImageView) findViewById(R.id.delete);

        //Audio Layout Id's Initialization
        durTime = (TextView) findViewById(R.id.durtime);
        curTime = (TextView) findViewById(R.id.starttime);
        audioMsg = (TextView) findViewById(R.id.msg);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        audioBtn = (Button) findViewById(R.id.audioBtn);

        //Image View Id Initialization
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);

        //Getting info from Bundle
        Bundle extras = getIntent().getExtras();

        // Each extra is read only when its key is present, so absent keys leave the matching field
        // null.
        if (extras != null) {
            if (extras != null) {
                if (extras.containsKey("patientData")) {
                    patientData = (PatientNotesInfo) extras.getSerializable("patientData");
                }
                if (extras.containsKey("type")) {
                    detailType = extras.getString("type");
                }
                if (extras.containsKey("name")){
                    patientName = extras.getString("name");
                }

                LogUtils.i(TAG, "onCreate().patientName: " + patientName + ", patientID: " + patientData.getId());
            }
        }
        // The toolbar shows the patient's name, not a note title.
        title.setText(patientName);

        if (patientData != null) {
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Note Detail Screen");
            noteId = patientData.getId();
            String severityVal = patientData.getSeverity();
            // Any severity other than "severe", including null, highlights the minor chip, so
            // exactly one severity chip is highlighted whenever a note was passed in.
            if (severityVal != null && severityVal.equalsIgnoreCase("severe")) {
                severe.setTextColor(getResources().getColor(R.color.milk_white));
                severe.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            } else {
                minor.setTextColor(getResources().getColor(R.color.milk_white));
                minor.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            }

            String categoryVal = patientData.getCategory();
            // Category chips match case-insensitively against four fixed labels. A null or
            // unrecognised category leaves all four unhighlighted.
            if (categoryVal != null && categoryVal.equalsIgnoreCase("incident")) {
                incident.setTextColor(getResources().getColor(R.color.milk_white));
                incident.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            } else if (categoryVal != null && categoryVal.equalsIgnoreCase("medical")) {
                medicine.setTextColor(getResources().getColor(R.color.milk_white));
                medicine.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            } else if (categoryVal != null && categoryVal.equalsIgnoreCase("observation")) {
                observation.setTextColor(getResources().getColor(R.color.milk_white));
                observation.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            } else if (categoryVal != null && categoryVal.equalsIgnoreCase("care note")) {
                careNote.setTextColor(getResources().getColor(R.color.milk_white));
                careNote.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            }

            String audioPath = patientData.getAudioPath();
            String imagePath = patientData.getImagePath();
            // Audio takes precedence over image when both paths are set. The text chip is
            // highlighted only when both paths are null. An empty-string path with the other null
            // therefore highlights no type chip.
            if (audioPath != null && !audioPath.equalsIgnoreCase("")) {
                audioType.setTextColor(getResources().getColor(R.color.milk_white));
                audioType.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            } else if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
                imageType.setTextColor(getResources().getColor(R.color.milk_white));
                imageType.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            } else if (audioPath == null && imagePath == null) {
                textType.setTextColor(getResources().getColor(R.color.milk_white));
                textType.setBackground(getResources().getDrawable(R.drawable.purpleblue_bg));
            }
        }
        LogUtils.i(TAG, "onCreate().detailType: " + detailType);
        // The panel shown follows the requested type, not the stored paths. An "Image" request
        // with an empty image path shows the image panel with nothing loaded.
        if (detailType != null && detailType.equalsIgnoreCase("Audio")) {
            audioLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            // The play button gets its listener only in audio mode, so in other modes tapping it
            // does nothing.
            audioBtn.setOnClickListener(this);

        } else if (detailType != null && detailType.equalsIgnoreCase("Image")) {
            LogUtils.i(TAG, "onCreate().Image: " + patientData.getImagePath());

            audioLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            if (patientData.getImagePath() != null&&!patientData.getImagePath().equalsIgnoreCase("")) {
                // The query parameter carries the note's update time, so the URL for the same note
                // id changes whenever updatedAt changes. The image is requested through
                // getUrlWithHeaders rather than as a bare string.
                String imageUrl = WebDomain.DOMAIN + "patientnotes/"+patientData.getId()+"/image?t="+patientData.getUpdatedAt();
                Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imageUrl)).into(imageView);
            }
        } else {
            audioLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }

        // Text and description are joined with a blank line between them, text first. For example,
        // text "Fell" and description "Bruised knee" show as "Fell\n\nBruised knee". If only one
        // is non-empty, that one is shown; if both are null or empty, the text panel is hidden.
        if (patientData.getDescription() != null && !patientData.getDescription().equalsIgnoreCase("")) {
            if (patientData.getText() != null && !patientData.getText().equalsIgnoreCase("")) {
                String mydescription = patientData.getText() + "\n\n" + patientData.getDescription();
                textView.setText(mydescription);
            } else {
                String description = patientData.getDescription();
                textView.setText(description);
            }
            textLayout.setVisibility(View.VISIBLE);
        } else if (patientData.getText() != null && !patientData.getText().equalsIgnoreCase("")) {
            String noteText = patientData.getText();
            textView.setText(noteText);
            textLayout.setVisibility(View.VISIBLE);
        } else {
            textLayout.setVisibility(View.GONE);
        }

        // Header and delete listeners are set for every note type, unlike the play button.
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        edit.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                LogUtils.e(TAG, "Click On back");
                break;
            case R.id.close:
                // Remove the updateTimer hendler callbacks
                mHandler.removeCallbacks(mUpdateTimeTask);
                // The timer callbacks are removed before the release so that a pending tick does
                // not query a player that has just been released.
                if (player != null) {
                    player.release();
                }
                finish();
                break;

            case R.id.edit:
                LogUtils.e(TAG, "Click On edit");
                // The note and type travel in a nested Bundle under "noteInfo", with the note
                // itself under "notesInfo". This screen then finishes, so it is not left behind
                // the editor.
                Intent editInent = new Intent(NotesDetailActivity.this, AddNotesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("notesInfo", patientData);
                bundle.putString("type", detailType);
                editInent.putExtra("noteInfo", bundle);
                startActivity(editInent);
                finish();
                break;

            case R.id.delete:
                LogUtils.e(TAG, "Click On delete");
                deleteAlertMsg();
                break;


            case R.id.audioBtn:
                // The first tap creates and prepares the player behind a non-cancelable spinner.
                // Later taps only pause or resume and swap the button icon to match.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
                    } else {
                        player.start();
                        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_pause));
                    }
                } else {
                    progressDialog = new ProgressDialog(NotesDetailActivity.this, R.style.MyActivityTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                    playAudioFile();
                }
                break;
        }
    }

    /**
     * Any spinner already showing is dismissed first so that only one dialog is tracked, then the
     * async delete for noteId is issued. The type argument is only logged.
     */
    private void deleteNotes(String type) {
        LogUtils.e(TAG, "deleteNotes().type " + type);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(NotesDetailActivity.this, R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        new ReUseComponets(new AddPatientNotesListener() {
            @Override
            public void showAddPatientNotes(int statusCode, PatientNotesInfo mResult) {
                LogUtils.e(TAG, "deleteNotes().Code " + statusCode);
                // On 200 the local broadcast goes out before finish, so registered receivers are
                // told while this screen is still closing.
                if (statusCode == 200) {
                    // Success Response
                    LogUtils.e(TAG, "deleteNotes() Success Response: " + mResult.toString());
                    String mId = mResult.getId();
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Delete Note", "NoteActions");
                    LogUtils.e(TAG, "deleteNotes() noteId: " + mId);
                    updateNotesBroadcaset(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();

                } else {
                    // Failure Response
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // For 403 and 404 the server's message is shown after the generic toast.
                        // The try block keeps an exception from a null result or message inside
                        // the callback, and the catch still dismisses the spinner.
                        if (statusCode == 403 || statusCode == 404) {
                            String result = mResult.getMessage();
                            LogUtils.d(TAG,"result "+result);
                            Toast.makeText(NotesDetailActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void showError(Throwable error) {
                //Error Response
                LogUtils.e(TAG, "deleteNotes() Error Response" + error);
                // Errors thrown by the request arrive here. The spinner is dismissed and only the
                // generic message is shown.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        }).asynDeleteNotes(noteId, "note");
    }

    /**
     * Builds a confirmation dialog from custom_alert_dialog that neither back nor outside taps can
     * cancel. Yes runs deleteNotes and No just dismisses. The returned value is always false and
     * onClick ignores it.
     */
    private boolean deleteAlertMsg() {
        String title = "";
        LayoutInflater customAlertDialog = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View Viewlayout = customAlertDialog.inflate(R.layout.custom_alert_dialog, null);
        final CSTextView tv_alert_dialog_title = (CSTextView) Viewlayout.findViewById(R.id.title);
        final CSButton delete_btn = (CSButton) Viewlayout.findViewById(R.id.delete_button);
        final CSButton cancel_btn = (CSButton) Viewlayout.findViewById(R.id.cancel_button);

        delete_btn.setText("Yes");
        cancel_btn.setText("No");

        try {
            title = "Are you sure to DELETE the Note?";
            tv_alert_dialog_title.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Set the builder view as our custom view
        builder.setView(Viewlayout);
        // disallow cancel of AlertDialog on click of back button and outside touch
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteNotes shows its own spinner before the confirmation closes, so the screen
                // stays blocked until the request answers.
                deleteNotes(detailType);
                alertDialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        return false;
    }

    /**
     * Receivers registered for "update_notes" on LocalBroadcastManager get the boolean under
     * "action". This screen only ever sends true.
     */
    private void updateNotesBroadcaset(boolean action) {
        LogUtils.e(TAG, "updateNotesBroadcaset() ");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("update_notes")
                .putExtra("action", action));
    }

    /***
     * Function To play audio
     */
    public synchronized void playAudioFile() {
        // The audio is streamed, not downloaded. The URL is built from the note id, and the stored
        // Authorization value goes as a request header through setDataSource.
        try {
            player = new MediaPlayer();
            String url = WebDomain.DOMAIN + "patientnotes/"+patientData.getId()+"/audio";
            String authToken = StorageManager.getStringSharedPref("Authorization");
            Uri ur = Uri.parse(url);
            Map<String, String> header = new HashMap<>();
            header.put("authorization", authToken);

            player.reset();
            player.setDataSource(mContext, ur, header);
            // The seek bar listener is attached only once a data source is set, and audioFailed
            // detaches it again, so dragging before playback has no effect.
            seekBar.setOnSeekBarChangeListener(this);

            player.setOnCompletionListener(this);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    audioFailed();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call onCompletion after a failure.
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    // Changing Button Image to pause image from play
                    audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_pause));

                    // set Progress bar values
                    seekBar.setProgress(0);
                    // A maximum of 100 puts progress on a percentage scale, the same scale the
                    // timer task writes with getProgressPercentage.
                    seekBar.setMax(100);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Updating progress bar
                    updateProgressBar();
                }
            });
            // prepareAsync() returns at once, and start() is only reached in onPrepared once the
            // source is ready. The progress dialog shown in onClick covers this wait.
            player.prepareAsync();

        } catch (IllegalArgumentException e) {
            // Each setup failure goes through audioFailed, which nulls the player so the next tap
            // starts over.
            e.printStackTrace();
            audioFailed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioFailed();
        } catch (IOException e) {
            e.printStackTrace();
            audioFailed();
        }
    }

    /**
     * Returns the audio controls to their state before play: spinner closed, player released and
     * nulled, seek bar inert and the play icon shown.
     */
    private void audioFailed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        seekBar.setOnSeekBarChangeListener(null);
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
    }


    /**
     * 1. Update timer on seekbar
     */
    public void updateProgressBar() {
        // Schedules the first tick 100 ms out. Each tick then re-posts itself, so calling this
        // twice without removeCallbacks would run two loops.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * 2. Updates the time labels and seek bar while the player exists
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            // The loop ends on its own only when player is null. Otherwise it keeps running until
            // removeCallbacks is called.
            if (player != null) {
                long totalDuration = player.getDuration();
                long currentDuration = player.getCurrentPosition();

                durTime.setText("" + CommonUtils.milliSecondsToTimer(totalDuration));
                curTime.setText("" + CommonUtils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = CommonUtils.getProgressPercentage(currentDuration, totalDuration);
                // On the 0 to 100 scale set in onPrepared, a position of 15000 ms in a 60000 ms
                // clip corresponds to 25.
                seekBar.setProgress(progress);

                // Running this task again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinding to the start means the next play tap, which finds a player that is not
        // playing, restarts from the beginning. The icon flips back to play.
        mp.seekTo(0);
        audioBtn.setBackground(getResources().getDrawable(R.drawable.ic_notes_play));
    }

    /**
     * Timer updates stop while the user drags, so the thumb is not pulled back to the playback
     * position mid-drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The dropped thumb position is converted back to milliseconds; for example, progress 50
        // of a 60000 ms clip maps to 30000. The player seeks there and the timer loop restarts.
        // Removing callbacks first keeps a second loop from starting.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = player.getDuration();
        int currentPosition = CommonUtils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        player.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer before the release keeps a late tick from reading a player that has
        // been released.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Seeking is handled only when the thumb is released, in onStopTrackingTouch, so intermediate
     * progress changes are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
