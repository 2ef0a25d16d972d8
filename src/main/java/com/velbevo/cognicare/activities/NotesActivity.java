/*
 * Shows one patient's notes as a list, plays audio notes in the list itself and opens a detail
 * screen when a row is tapped. onCreate reads the patient ID and name from the intent extras,
 * shows a spinner and calls getNotesData. getNotesData's listener builds a new AudioItemAdapter
 * when the response code is 200 and the list is not empty. A local "update_notes" broadcast whose
 * "action" extra is true reloads the list the same way. Inside the adapter, a single MediaPlayer,
 * playingPosition and playingHolder track the one row that is playing. While that row plays, a
 * Handler moves its seek bar every 100 ms, and onPause releases the player.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.GetNotesListListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the toolbar buttons and the add button, and onClick
 * tells them apart by view ID.
 */
public class NotesActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NotesActivity";
    private RelativeLayout back, close;
    private TextView title, onItem;
    private RecyclerView recyclerView;
    /**
     * One spinner is shared by onCreate, both fetch callbacks and the update receiver. Whichever
     * of them runs last decides whether it is showing.
     */
    private ProgressDialog progressDialog;
    private AudioItemAdapter audioItemAdapter;
    private Context mContext;
    /**
     * Both stay null when the matching extra is missing. A null patientID is then passed to
     * getNotesData and to AddNotesActivity as it is.
     */
    private String patientName,patientID;
    private Button addBtn;
    private ArrayList<PatientNotesInfo> resDetailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate()");
        setContentView(R.layout.activity_note);
        mContext = this;

        // The extras are read before any view is bound or any fetch starts, because getNotesData
        // and the add button both use patientID.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b != null) {
                if (b.containsKey("patientID")) {
                    patientID = b.getString("patientID");
                }
                if (b.containsKey("name")){
                    patientName = b.getString("name");
                }
                LogUtils.i(TAG, "onCreate().patientName: " + patientName + ", patientID: " + patientID);
            }
        }

        back = findViewById(R.id.back);
        close = findViewById(R.id.close);
        addBtn = findViewById(R.id.addBtn);
        title = findViewById(R.id.toolbar_title);
        onItem = findViewById(R.id.noitem);
        recyclerView = findViewById(R.id.recyclerView);
        title.setText("Notes");

        back.setOnClickListener(this);
        close.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        // On a first onCreate the field is still null, so the else branch builds the dialog. The
        // catch keeps a failure to show it from stopping the screen from loading.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                progressDialog = new ProgressDialog(NotesActivity.this, R.style.MyActivityTheme);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getNotesData(patientID);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateNotesReceiver, new IntentFilter("update_notes"));
    }

    /**
     * Sends the fetch for the given ID and handles the result in callbacks. Each successful
     * non-empty result replaces the whole adapter instead of updating the old one. Code 200 fills
     * the list, while 403 and 404 only hide the spinner. A thrown exception is caught and also
     * hides the spinner, and showError hides it and shows a toast.
     */
    private synchronized void getNotesData(String patientId) {
        new ReUseComponets(new GetNotesListListener() {
            @Override
            public void showPatientNotesListListener(int code, List<PatientNotesInfo> result) {
                try {
                    LogUtils.e(TAG, "Code "+code);
                    if (code == 200) {
                        // If result is null, toString throws. The catch below then dismisses the
                        // spinner and the list is left as it was.
                        LogUtils.d(TAG, "result "+result.toString());
                        // The cast needs the listener to pass an ArrayList. Any other List type
                        // throws ClassCastException, which the same catch handles.
                        ArrayList<PatientNotesInfo> patientList = (ArrayList<PatientNotesInfo>) result;
                        if(patientList != null && patientList.size()>0) {
                            audioItemAdapter = new AudioItemAdapter(mContext, patientList, new OnItemClickListener() {
                                @Override
                                public void onItemClick(PatientNotesInfo item) {

                                    String gTitle = patientName+" - "+item.getSeverity();
                                    LogUtils.e(TAG, "Notes gTitle: " + gTitle);
                                    Intent notesItem = new Intent(NotesActivity.this, NotesDetailActivity.class);
                                    notesItem.putExtra("name",patientName);
                                    // The type extra is chosen by null checks alone, and audio
                                    // wins over image, which wins over text. The adapter's row
                                    // layout also skips empty strings, so the two can differ for
                                    // an empty path.
                                    if(item.getAudioPath() != null){
                                        notesItem.putExtra("type","Audio");
                                    }else if(item.getImagePath() != null){
                                        notesItem.putExtra("type","Image");
                                    }else{
                                        notesItem.putExtra("type","Text");
                                    }
                                    // The whole note object travels in the intent. This needs the
                                    // model to match one of Intent's Parcelable or Serializable
                                    // putExtra overloads.
                                    notesItem.putExtra("patientData",item);
                                    startActivity(notesItem);
                                }
                            });

                            // The layout manager is created on each reload, together with the new
                            // adapter.
                            recyclerView.setAdapter(audioItemAdapter);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setNestedScrollingEnabled(false);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            // The analytics screen name is sent only after a load that produced
                            // rows.
                            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Notes Screen");

                            recyclerView.setVisibility(View.VISIBLE);
                            onItem.setVisibility(View.GONE);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            onItem.setVisibility(View.VISIBLE);
                        }

                        if (progressDialog != null) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    } else if (code == 403) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    } else if (code == 404) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void showError(Throwable error) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                Toast.makeText(NotesActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        }).asynGetPatientNotes(patientId);
    }

    /**
     * The adapter also acts as the Handler callback for seek-bar ticks. One MediaPlayer is shared
     * by all rows. playingPosition marks the adapter index that owns it, and playingHolder marks
     * the view holder currently showing that index, which may be null after recycling.
     */
    private class AudioItemAdapter extends RecyclerView.Adapter<AudioItemAdapter.AudioItemsViewHolder>
            implements Handler.Callback {

        /**
         * This is the only message "what" that handleMessage accepts. Every other message is
         * passed back to the Handler.
         */
        private final static int MSG_UPDATE_SEEK_BAR = 1845;

        private  List<PatientNotesInfo> mList;
        private ProgressDialog pDialog;
        private int playingPosition;
        private AudioItemsViewHolder playingHolder;
        private Context context;
        private Handler uiUpdateHandler;
        private OnItemClickListener listener;
        /**
         * The authorization value is read from shared preferences once, when the adapter is built.
         * Audio requests then use that value until the list is reloaded and a new adapter is
         * created.
         */
        private Map<String, String> headers = new HashMap<>();
        private MediaPlayer mediaPlayer;

        public AudioItemAdapter(Context context, List<PatientNotesInfo> list, OnItemClickListener listener1) {
            LogUtils.d(TAG,"list: "+list.size());
            mList = list;
            this.context = context;
            listener = listener1;
            // -1 is the same value as RecyclerView.NO_POSITION, which releaseMediaPlayer also
            // stores. It means no row owns the player.
            playingPosition = -1;
            // Handler(Callback) binds to the looper of the thread that runs this constructor. Tick
            // messages come back to handleMessage on that thread.
            uiUpdateHandler = new Handler(this);
            headers.put("authorization", StorageManager.getStringSharedPref("Authorization"));
        }

        @NonNull
        @Override
        public AudioItemsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflat_note_item, viewGroup, false);
            return new AudioItemsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final AudioItemsViewHolder noteViewHolder, final int position) {
            LogUtils.v(TAG, "onBindViewHolder");

            // playingHolder is pointed at this row only when it shows the playing position; the
            // audio branch below does the same.
            if (position == playingPosition) {
                playingHolder = noteViewHolder;
            }
            // The category text set first is always replaced by the type label or the note text
            // just below. The category still appears in the time line.
            noteViewHolder.title.setText(mList.get(position).getCategory());
            noteViewHolder.text.setText(mList.get(position).getText());
            if(mList.get(position).getAudioPath() != null){
                noteViewHolder.title.setText("Audio");
            }else if(mList.get(position).getImagePath() != null){
                noteViewHolder.title.setText("Image");
            }else {
                noteViewHolder.title.setText(mList.get(position).getText());
            }
            // Severity is matched case-insensitively; any value other than Severe or Minor clears
            // the letter.
            if(mList.get(position).getSeverity() != null && mList.get(position).getSeverity().equalsIgnoreCase("Severe")){
                noteViewHolder.stype.setText("S");
                noteViewHolder.stype.setTextColor(context.getResources().getColor(R.color.note_severity_s));
            }else if (mList.get(position).getSeverity() != null && mList.get(position).getSeverity().equalsIgnoreCase("Minor")){
                noteViewHolder.stype.setText("M");
                noteViewHolder.stype.setTextColor(context.getResources().getColor(R.color.note_severity_m));
            }else {
                noteViewHolder.stype.setText("");
            }
            if(mList.get(position).getUpdatedAt() != null && !mList.get(position).getUpdatedAt().equalsIgnoreCase("")) {
                // The server time is formatted with the given pattern, and the category is put in
                // front in brackets, giving "(category) day, month year | hour:minute AM/PM".
                String localDate = CommonUtils.getUTCTime(mList.get(position).getUpdatedAt(),"dd, MMM yyyy | hh:mm a");
                noteViewHolder.time.setText("("+mList.get(position).getCategory()+") "+localDate);
            }
            // Only one of the three sections is visible per row. Audio is checked first, then
            // image, then text, and each needs a non-null, non-empty value.
            if(mList.get(position).getAudioPath() != null && !mList.get(position).getAudioPath().equalsIgnoreCase("")) {
                noteViewHolder.audioLayout.setVisibility(View.VISIBLE);
                noteViewHolder.textLayout.setVisibility(View.GONE);
                noteViewHolder.imageLayout.setVisibility(View.GONE);
                if(mList.get(position).getDescription() != null && !mList.get(position).getDescription().equalsIgnoreCase("")){
                    noteViewHolder.audioText.setText(mList.get(position).getDescription());
                }else {
                    noteViewHolder.audioText.setText(mList.get(position).getText());
                }
                // The play icon is set before the playing check. A reused holder therefore starts
                // in the idle state unless this position owns the player.
                noteViewHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_play));
                if(position == playingPosition){
                    playingHolder = noteViewHolder;
                    updatePlayingView();
                }  else {
                    updateNonPlayingView(noteViewHolder);
                }
            }else if(mList.get(position).getImagePath() != null && !mList.get(position).getImagePath().equalsIgnoreCase("")) {
                noteViewHolder.audioLayout.setVisibility(View.GONE);
                noteViewHolder.textLayout.setVisibility(View.GONE);
                noteViewHolder.imageLayout.setVisibility(View.VISIBLE);
                if(mList.get(position).getDescription() != null && !mList.get(position).getDescription().equalsIgnoreCase("")){
                    noteViewHolder.imageText.setText(mList.get(position).getDescription());
                }else {
                    noteViewHolder.imageText.setText(mList.get(position).getText());
                }

                // The note's update time is added as the "t" query value. This way the image URL
                // changes whenever the note is edited.
                String imgPath = WebDomain.DOMAIN + "patientnotes/" + mList.get(position).getId() + "/image?t=" + mList.get(position).getUpdatedAt();
                LogUtils.d(TAG,"imgPath: "+imgPath);
                Glide.with(context)
                        .load(CommonUtils.getUrlWithHeaders(imgPath))
                        .into(noteViewHolder.imageBtn);

            }else if(mList.get(position).getText() != null && !mList.get(position).getText().equalsIgnoreCase("")) {
                noteViewHolder.audioLayout.setVisibility(View.GONE);
                noteViewHolder.imageLayout.setVisibility(View.GONE);
                noteViewHolder.textLayout.setVisibility(View.VISIBLE);
                if(mList.get(position).getDescription() != null && !mList.get(position).getDescription().equalsIgnoreCase("")){
                    noteViewHolder.text.setText(mList.get(position).getDescription());
                }else {
                    noteViewHolder.text.setText(mList.get(position).getText());
                }
            }

                // The listener captures the position as it was at bind time. Tapping the row that
                // owns the player toggles pause and start, and updatePlayingView then refreshes
                // the icon and the tick loop. Tapping any other row moves ownership to it and
                // starts a new player.
                noteViewHolder.audioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "audioBtn: " + position);
                    // releaseMediaPlayer resets playingPosition to NO_POSITION. A match here
                    // therefore means the player built for this row has not been released, so
                    // mediaPlayer is set.
                    if(position == playingPosition) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                    } else {
                        // The old holder is reset before the old player is released. That reset
                        // removes pending tick messages, which would otherwise call
                        // getCurrentPosition on a released player.
                        playingPosition = position;
                        if (mediaPlayer != null) {
                            if(playingHolder != null) {
                                updateNonPlayingView(playingHolder);
                            }
                            mediaPlayer.release();
                        }
                        String aud_path = WebDomain.DOMAIN + "patientnotes/" + mList.get(playingPosition).getId()+ "/audio";
                        LogUtils.d(TAG, "audio: " + aud_path);
                        playingHolder = noteViewHolder;
                        // Preparation runs in the background; the duration and the playing view
                        // are filled in once the clip is prepared.
                        startMediaPlayer(aud_path);
                        // Returning skips updatePlayingView, because the new player is not
                        // prepared yet and getDuration would not yet hold the clip's length.
                        return;
                    }
                    updatePlayingView();
                }
            });

            // This completion handler does the same job as the one startMediaPlayer installs. It
            // is set again on each bind only while a player exists.
            if(mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        releaseMediaPlayer();
                    }
                });
            }

            // The row tap opens the detail screen through the listener. The audio button has its
            // own listener, so tapping it does not also open the row.
            noteViewHolder.bind(mList.get(position), listener);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onViewRecycled(@NonNull AudioItemsViewHolder holder) {
            super.onViewRecycled(holder);
            // When the playing row scrolls away, its holder is reset and dropped while playback
            // keeps going. The reset runs while playingHolder still matches, so it also stops the
            // ticks that would write to a reused view. Binding the position again points
            // playingHolder back at the new holder.
            if (playingPosition == holder.getAdapterPosition()) {
                updateNonPlayingView(playingHolder);
                playingHolder = null;
            }
        }

        private synchronized void updateNonPlayingView(AudioItemsViewHolder viewHolder) {
            LogUtils.v(TAG, "updateNonPlayingView");
            // Only resetting the current playing holder cancels the tick loop. Resetting any other
            // row leaves the loop running.
            if (viewHolder == playingHolder) {
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }

            //reset the seekbar
            viewHolder.seekBar.setEnabled(false);
            viewHolder.seekBar.setProgress(0);
            viewHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_play));
        }


        /**
         * Copies the player's state into the playing row. For example, a 65000 ms clip at 13000 ms
         * puts the bar at one fifth. While the clip plays, it queues a tick 100 ms later and shows
         * the pause icon. When paused, it removes pending ticks and shows the play icon.
         */
        private synchronized void updatePlayingView() {
            LogUtils.v(TAG, "updatePlayingView");

            // Assumes playingHolder and mediaPlayer are both set; callers reach this only once the
            // player is prepared or when the bound row is the playing position.
            playingHolder.seekBar.setMax(mediaPlayer.getDuration());
            playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            playingHolder.seekBar.setEnabled(true);
            if (mediaPlayer.isPlaying()) {
                LogUtils.v(TAG, "updatePlayingView.isPlaying()");
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                playingHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_pause));
            } else {
                LogUtils.v(TAG, "updatePlayingView.notPlaying()");
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
                playingHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_play));
            }

            // This is where the loading spinner from startMediaPlayer goes away on success.
            // releaseMediaPlayer dismisses it on failure or stop.
            if ((pDialog != null) && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        /**
         * Called from the activity's onPause. The null check is needed because releaseMediaPlayer
         * calls release on the field without checking it.
         */
        void stopPlayer() {
            if (mediaPlayer != null) {
                releaseMediaPlayer();
            }
        }

        @Override
        public boolean handleMessage(Message message) {
            // Returning false lets the Handler fall back to its own handleMessage for messages
            // that are not ticks.
            if (message.what != MSG_UPDATE_SEEK_BAR) {
                return false;
            }

            // Each tick reads the current playback time and queues the next tick. The loop runs
            // until updatePlayingView or updateNonPlayingView removes the pending message. For
            // example, 1.5 s into the clip the bar is at 1500 on a scale of the clip's duration.
            playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            return true;
        }


        private synchronized void startMediaPlayer(String url) {
            // A new spinner that cannot be cancelled is shown for each clip. It blocks taps until
            // the clip is prepared or the player is released.
            pDialog = new ProgressDialog(context, R.style.MyActivityTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pDialog.show();

            Uri uri = Uri.parse(url);
            LogUtils.d(TAG, "startPlaying().uri: " + uri);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            try {
                LogUtils.d(TAG, "startPlaying().1");
                // The headers map adds the stored authorization value to the stream request for
                // the note's audio.
                mediaPlayer.setDataSource(context, uri, headers);
                LogUtils.d(TAG, "startPlaying().2");
                // prepareAsync returns at once. Playback and the playing view are started later,
                // in onPrepared.
                mediaPlayer.prepareAsync();
                LogUtils.d(TAG, "startPlaying().3");
            } catch (IOException e) {
                LogUtils.d(TAG, "startPlaying().4");
                e.printStackTrace();
                releaseMediaPlayer();
                return;
            }

            // When playback finishes on its own, the player is released and the row goes back to
            // its idle state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    releaseMediaPlayer();
                }
            });

            // Runs once the clip is prepared, so getDuration holds the loaded clip's length, e.g.
            // 65000 ms shows as the text milliSecondsToTimer builds for it.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    if(playingHolder.audioDur != null) {
                        LogUtils.d(TAG, "audioDur: "+player.getDuration());
                        playingHolder.audioDur.setText(CommonUtils.milliSecondsToTimer(player.getDuration()));
                    }
                    updatePlayingView();
                }
            });
        }

        /**
         * The steps run in order. First the row is reset while playingHolder still matches, which
         * removes pending ticks. Then the player is freed and the field is nulled, so later null
         * checks see that no player exists. Last, ownership is cleared so that no row matches
         * playingPosition. The caller must make sure mediaPlayer is not null.
         */
        private void releaseMediaPlayer() {
            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = RecyclerView.NO_POSITION;
            if ((pDialog != null) && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        /**
         * Holds the views of one note row. A row has an audio, an image and a text section, and
         * onBindViewHolder shows one of them. The holder also listens to its own seek bar so that
         * the user can scrub.
         */
        public class AudioItemsViewHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
            private TextView audioTime, audioDur,title,time,stype,audioText,imageText,text;
            private SeekBar seekBar;
            private Button audioBtn;
            private ImageView imageBtn;
            private RelativeLayout audioLayout, textLayout,imageLayout;
            private LinearLayout audiobarLayout;

            public AudioItemsViewHolder(View view) {
                super(view);
                LogUtils.v(TAG, "AudioItemsViewHolder");
                audioLayout = view.findViewById(R.id.audioLayout);
                textLayout = view.findViewById(R.id.textLayout);
                imageLayout = view.findViewById(R.id.imageLayout);
                audiobarLayout = view.findViewById(R.id.audiobar);
                seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
                seekBar.setOnSeekBarChangeListener(this);
                audioDur = view.findViewById(R.id.durtime);
                audioTime = view.findViewById(R.id.starttime);
                title = view.findViewById(R.id.title);
                time = view.findViewById(R.id.time);
                audioText = view.findViewById(R.id.audiotag);
                imageText = view.findViewById(R.id.imagetag);
                text = view.findViewById(R.id.text);

                audioBtn = view.findViewById(R.id.audioBtn);
                imageBtn = view.findViewById(R.id.imageBtn);
                stype = view.findViewById(R.id.stype);
            }

            /**
             * Each bind replaces the row's click listener, so a reused view opens the note it
             * currently shows.
             */
            public void bind (final PatientNotesInfo item, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code, such as tick updates, arrives with fromUser false and so
                // causes no seek back into the player. The seek bar is enabled only on the playing
                // row, so a drag seeks that row's clip.
                if (fromUser) {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }
    }

    /**
     * The row-tap callback. getNotesData implements it to start NotesDetailActivity with the
     * tapped note.
     */
    public interface OnItemClickListener {
        void onItemClick(PatientNotesInfo item);
    }

    @Override
    public void onClick(View view) {
        // The back button only logs, while close finishes the activity. The add button passes the
        // ID under the key "patientId", which is spelled differently from the "patientID" key this
        // activity reads.
        switch (view.getId()) {
            case R.id.back:
                LogUtils.e(TAG,"Click On back");
                break;

            case R.id.close:
                finish();
                break;

            case R.id.addBtn:
                LogUtils.e(TAG,"Click On Add");
                Intent notesItem = new Intent(NotesActivity.this, AddNotesActivity.class);
                notesItem.putExtra("patientId",patientID);
                startActivity(notesItem);
                break;
        }
    }

    /**
     * Reloads the list when a local "update_notes" broadcast carries action=true. A false or
     * missing extra is ignored. Any spinner still showing is dismissed and replaced before the
     * fetch, so only one is visible. The receiver stays registered from onCreate to onDestroy, so
     * it also reloads while the screen is in the background.
     */
    BroadcastReceiver updateNotesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(TAG, "updateNotesReceiver().patientID: " + patientID);
            boolean actionStatus = intent.getBooleanExtra("action", false);
            LogUtils.e(TAG, "updateNotesReceiver().actionStatus: " + actionStatus);
            if (actionStatus) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progressDialog = new ProgressDialog(NotesActivity.this, R.style.MyActivityTheme);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                    getNotesData(patientID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG,"onResume()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in onCreate, so it cannot fire after the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateNotesReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and frees any playing clip. The adapter is null until a first
        // non-empty list has loaded.
        if(audioItemAdapter != null) {
            audioItemAdapter.stopPlayer();
        }
    }
}
