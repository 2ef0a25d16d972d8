/*
 * Renders patient notes in a RecyclerView as an audio, image or text row, chosen by which of the
 * note's audio path, image path or text is non-empty. Audio and image content comes from per-note
 * server URLs built from WebDomain.DOMAIN and the note id. Each holder owns a MediaPlayer and a
 * Handler. getInitMP prepares the player asynchronously, and play and seek act only once the
 * holder's prepared flag is set. A 100 ms Handler loop mirrors playback into the seek bar and time
 * labels. onViewRecycled stops that loop and releases the player, and the next bind creates a new
 * one.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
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

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.network.WebDomain;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PatientNotesInfo> mList;
    private Context context;
    private static final String TAG = "NoteItemAdapter";
    /**
     * Built once in the constructor from the stored "Authorization" value under the key
     * "authorization", and passed to every audio setDataSource call; a value stored after
     * construction is not picked up by this adapter instance.
     */
    private Map<String, String> headers = new HashMap<>();
    private OnItemClickListener listener;

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time, text, audioText, imageText, audioTime, audioDur;
        Button audioBtn;
        ImageView imageBtn;
        SeekBar seekBar;
        private RelativeLayout audioLayout, textLayout, imageLayout;
        LinearLayout audiobarLayout;
        /**
         * Created on the Looper of the thread that constructs the holder; every ticker Runnable
         * for this row is posted here, so removeCallbacksAndMessages(null) on it stops all pending
         * updates for the row.
         */
        Handler mHandler = new Handler();
        /**
         * Released and set to null by onViewRecycled and replaced on the next bind, so the posted
         * Runnables check it for null before touching it.
         */
        private MediaPlayer player = new MediaPlayer();
        /**
         * Set false by getInitMP before preparing and true by the prepared listener; the play
         * button, the seek release and the completion listener do nothing while it is false,
         * including after setDataSource threw.
         */
        boolean prepared;
        private TextView stype;


        public NoteViewHolder(View view) {
            super(view);
            audioLayout = (RelativeLayout) view.findViewById(R.id.audioLayout);
            textLayout = (RelativeLayout) view.findViewById(R.id.textLayout);
            imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
            audiobarLayout = (LinearLayout) view.findViewById(R.id.audiobar);
            seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            audioDur = (TextView) view.findViewById(R.id.durtime);
            audioTime = (TextView) view.findViewById(R.id.starttime);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            audioText = (TextView) view.findViewById(R.id.audiotag);
            imageText = (TextView) view.findViewById(R.id.imagetag);
            text = (TextView) view.findViewById(R.id.text);
            audioBtn = (Button) view.findViewById(R.id.audioBtn);
            imageBtn = (ImageView) view.findViewById(R.id.imageBtn);
            stype = (TextView) view.findViewById(R.id.stype);

        }

        /**
         * Attaches a whole-row click that hands this item to the listener; the listener must be
         * non-null or the click throws.
         */
        public void bind(final PatientNotesInfo item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }


    /**
     * The list must be non-null because its size is logged at once; the adapter keeps the given
     * list reference rather than a copy.
     */
    public NoteItemAdapter(Context context,List<PatientNotesInfo> list, OnItemClickListener listener) {
        LogUtils.d(TAG, "list: " + list.size());
        this.mList = list;
        this.context = context;
        this.listener = listener;
        headers.put("authorization", StorageManager.getStringSharedPref("Authorization"));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflat_note_item, null);
        return new NoteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates NoteViewHolder instances.
        final NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolder;
        // A holder whose player was released in onViewRecycled gets a new MediaPlayer here before
        // any branch below uses it.
        if (noteViewHolder.player == null) noteViewHolder.player = new MediaPlayer();
        noteViewHolder.title.setText(mList.get(position).getCategory());
        noteViewHolder.text.setText(mList.get(position).getText());

        // The category title set just above is overwritten here: "Audio" or "Image" when that path
        // is non-null, otherwise the note text. An empty but non-null path still sets that title
        // while the layout choice below moves on to the next type.
        if (mList.get(position).getAudioPath() != null) {
            noteViewHolder.title.setText("Audio");
        } else if (mList.get(position).getImagePath() != null) {
            noteViewHolder.title.setText("Image");
        } else {
            noteViewHolder.title.setText(mList.get(position).getText());
        }

        // Only "Severe" and "Minor" (any case) set the marker; any other severity clears the letter.
        if(mList.get(position).getSeverity() != null && mList.get(position).getSeverity().equalsIgnoreCase("Severe")){
            noteViewHolder.stype.setText("S");
            noteViewHolder.stype.setTextColor(context.getResources().getColor(R.color.note_severity_s));
        }else if(mList.get(position).getSeverity() != null && mList.get(position).getSeverity().equalsIgnoreCase("Minor")){
            noteViewHolder.stype.setText("M");
            noteViewHolder.stype.setTextColor(context.getResources().getColor(R.color.note_severity_m));

        }else {
            // Clearing the letter matters because a reused holder may still show the marker of
            // another note.
            noteViewHolder.stype.setText("");
        }

        // The server timestamp, with milliseconds and a literal Z, is reformatted to day, short
        // month, year and 12-hour time and prefixed with the category in parentheses; with no
        // timestamp the label is left as it was.
        if(mList.get(position).getUpdatedAt() != null && !mList.get(position).getUpdatedAt().equalsIgnoreCase("")){
            String lastupdatedTime = CommonUtils.ConvertTimeFormat(mList.get(position).getUpdatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd, MMM yyyy | hh:mm a");
            noteViewHolder.time.setText("("+mList.get(position).getCategory()+") "+ lastupdatedTime);
        }


        // The layout choice needs a non-empty audio path; otherwise the image path is checked,
        // then the text.
        if (mList.get(position).getAudioPath() != null && !mList.get(position).getAudioPath().equalsIgnoreCase("")) {

            noteViewHolder.audioLayout.setVisibility(View.VISIBLE);
            noteViewHolder.textLayout.setVisibility(View.GONE);
            noteViewHolder.imageLayout.setVisibility(View.GONE);

            noteViewHolder.audioText.setText(mList.get(position).getText());
            // Audio is streamed from the note's audio endpoint; the stored audio path only decides
            // that this is an audio row.
            String audioPath = WebDomain.DOMAIN + "patientnotes/" + mList.get(position).getId() + "/audio";
            LogUtils.d(TAG, "audiopath: " + audioPath);
            // Every audio bind starts on the play icon, since the player is re-prepared and is not
            // playing.
            noteViewHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_play));

            // Installed on each bind, replacing any listener from an earlier bind of this holder;
            // its own update task re-posts itself every 100 ms while the player is playing.
            noteViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                Runnable mUpdateTimeTask = new Runnable() {
                    @Override
                    public void run() {
                        // Posted Runnables can outlive the player after recycling, so a null
                        // player ends the loop.
                        if(noteViewHolder.player == null) return;
                        if(noteViewHolder.player.isPlaying()){
                            long totalDuration = noteViewHolder.player.getDuration();
                            long currentDuration = noteViewHolder.player.getCurrentPosition();

                            noteViewHolder.audioDur.setText(""+ CommonUtils.milliSecondsToTimer(totalDuration));
                            noteViewHolder.audioTime.setText("" + CommonUtils.milliSecondsToTimer(currentDuration));
                            int progress = CommonUtils.getProgressPercentage(currentDuration, totalDuration);

                            noteViewHolder.seekBar.setProgress(progress);

                            // Running this thread after 100 milliseconds
                            noteViewHolder.mHandler.postDelayed(this, 100);
                        }
                    }
                };

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Pending ticks are cleared first so the loop cannot move the thumb while the
                    // seek is applied.
                    noteViewHolder.mHandler.removeCallbacksAndMessages(null);
                    // Before preparation completes the seek is dropped and the ticker stays
                    // stopped until the play button starts playback.
                    if (!noteViewHolder.prepared) return;
                    int totalDuration = noteViewHolder.player.getDuration();
                    // The bar value is turned back into milliseconds of the track through
                    // CommonUtils.progressToTimer before seeking.
                    int currentPosition = CommonUtils.progressToTimer(seekBar.getProgress(), totalDuration);
                    // forward or backward to certain seconds
                    noteViewHolder.player.seekTo(currentPosition);
                    // update timer progress again
                    noteViewHolder.mHandler.postDelayed(mUpdateTimeTask, 100);
                    LogUtils.v(TAG, "onStopTrackingTouch() "
                            + "currentPosition: " + currentPosition + ", totalDuration: " + totalDuration);
                }

                // Touching the thumb stops the ticker so it does not overwrite the drag;
                // onStopTrackingTouch restarts it.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // remove message Handler from updating progress bar
                    noteViewHolder.mHandler.removeCallbacksAndMessages(null);
                }

                // Progress changes during a drag are not acted on; only the release in
                // onStopTrackingTouch seeks.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });

            noteViewHolder.seekBar.setProgress(0);
            // Gives the bar a 0 to 100 range, which the ticker fills from
            // CommonUtils.getProgressPercentage and which a release maps back through
            // progressToTimer.
            noteViewHolder.seekBar.setMax(100);

            // Prepares in the background; play and seek are accepted once the player is prepared.
            getInitMP(viewHolder, audioPath);
            // Started 100 ms after binding; if playback has not begun by then it does not
            // reschedule, and only a seek or pressing play restarts the ticker.
            noteViewHolder.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (noteViewHolder.player == null) return;
                    if (noteViewHolder.player.isPlaying()) {
                        long totalDuration = noteViewHolder.player.getDuration();
                        long currentDuration = noteViewHolder.player.getCurrentPosition();

                        LogUtils.v(TAG, "postDelayed() "
                                + "currentDuration: " + currentDuration + ", totalDuration: " + totalDuration);
                        noteViewHolder.audioDur.setText("" + CommonUtils.milliSecondsToTimer(totalDuration));
                        noteViewHolder.audioTime.setText("" + CommonUtils.milliSecondsToTimer(currentDuration));
                        int progress = CommonUtils.getProgressPercentage(currentDuration, totalDuration);

                        noteViewHolder.seekBar.setProgress(progress);

                        // Running this thread after 100 milliseconds
                        noteViewHolder.mHandler.postDelayed(this, 100);
                    }
                }
            }, 100);

            // Completion rewinds to the start and restores the play icon, so the next press plays
            // from the beginning; the ticker ends by itself because the player is no longer
            // playing.
            noteViewHolder.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion is ignored while the current source is still being prepared, for
                    // example right after a rebind reset the player.
                    if (!noteViewHolder.prepared) return;
                    noteViewHolder.player.seekTo(0);
                    noteViewHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_play));
                }
            });

        } else {
            // Non-audio rows clear any data source this holder's player kept from an earlier audio
            // bind, leaving it idle.
            noteViewHolder.player.reset();
            if (mList.get(position).getImagePath() != null && !mList.get(position).getImagePath().equalsIgnoreCase("")) {


                noteViewHolder.audioLayout.setVisibility(View.GONE);
                noteViewHolder.textLayout.setVisibility(View.GONE);
                noteViewHolder.imageLayout.setVisibility(View.VISIBLE);

                noteViewHolder.imageText.setText(mList.get(position).getText());
                String imgPath = WebDomain.DOMAIN + "patientnotes/" + mList.get(position).getId() + "/image";
                LogUtils.d(TAG, "imgPath: " + imgPath);
                // The image URL goes through CommonUtils.getUrlWithHeaders before Glide loads it
                // into the row's image view.
                Glide.with(context).load(CommonUtils.getUrlWithHeaders(imgPath)).into(noteViewHolder.imageBtn);

            } else {

                if (mList.get(position).getText() != null && !mList.get(position).getText().equalsIgnoreCase("")) {

                    noteViewHolder.audioLayout.setVisibility(View.GONE);
                    noteViewHolder.imageLayout.setVisibility(View.GONE);
                    noteViewHolder.textLayout.setVisibility(View.VISIBLE);
                    noteViewHolder.text.setText(mList.get(position).getText());

                }
            }
        }

        // Set on every bind whatever the row type. It reads the note at the position captured when
        // bound and acts only when that note has a non-empty audio path and the player is
        // prepared. It then either pauses and shows the play icon, or starts and shows the pause
        // icon.
        noteViewHolder.audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioPath = mList.get(position).getAudioPath();
                LogUtils.d(TAG, "OnClick().audiopath: " + mList.get(position).getAudioPath());
                if ( mList.get(position).getAudioPath() != null && !mList.get(position).getAudioPath().equalsIgnoreCase("") && noteViewHolder.prepared) {
                    if (noteViewHolder.player.isPlaying()) {
                        if (noteViewHolder.player != null) {
                            noteViewHolder.player.pause();
                            // Changing button image to play button
                            noteViewHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_play));
                        }
                    } else {
                        if (noteViewHolder.player != null) {
                            if (noteViewHolder.player.isPlaying()) {
                                noteViewHolder.player.pause();
                            } else {
                                noteViewHolder.player.start();
                                // Starting playback also restarts the progress loop, which the
                                // first post after binding may already have let lapse.
                                startTicker(noteViewHolder);
                            }
                            noteViewHolder.audioBtn.setBackground(context.getResources().getDrawable(R.drawable.ic_notes_pause));
                        }
                    }
                }
            }
        });

        noteViewHolder.bind(mList.get(position), listener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        // Pending ticker Runnables are dropped before the player is released so none of them runs
        // against a released player.
        noteViewHolder.mHandler.removeCallbacksAndMessages(null);
        if (noteViewHolder.player != null) {
            // Setting the field to null after release is what makes the next bind create a new
            // player and makes posted Runnables stop.
            noteViewHolder.player.release();
            noteViewHolder.player = null;
        }
    }

    /**
     * Restarts the 100 ms progress loop for one holder. Removing all pending callbacks first keeps
     * only one loop alive even if play is pressed repeatedly. The loop ends on the first tick
     * where the player is null or not playing.
     */
    private void startTicker(final NoteViewHolder holder) {
        holder.mHandler.removeCallbacksAndMessages(null);
        holder.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.player == null || !holder.player.isPlaying()) return;
                long totalDuration = holder.player.getDuration();
                long currentDuration = holder.player.getCurrentPosition();
                holder.audioDur.setText("" + CommonUtils.milliSecondsToTimer(totalDuration));
                holder.audioTime.setText("" + CommonUtils.milliSecondsToTimer(currentDuration));
                holder.seekBar.setProgress(CommonUtils.getProgressPercentage(currentDuration, totalDuration));
                holder.mHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Points the holder's player at the audio URL with the authorization headers and starts
     * preparing it with prepareAsync, which returns at once while prepared is still false.
     */
    public void getInitMP(RecyclerView.ViewHolder holder, String audioPath) {
        Uri uri = Uri.parse(audioPath);
        LogUtils.d(TAG, "getInitMP().uri: " + uri);
        final NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        // Cleared before the reset so the controls ignore the player while the new source loads.
        noteViewHolder.prepared = false;
        try {
            ((NoteViewHolder) holder).player.reset();
            ((NoteViewHolder) holder).player.setDataSource(context, uri, headers);
            ((NoteViewHolder) holder).player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Runs when preparation finishes; from then on the button and seek bar operate
                    // on this holder's player.
                    noteViewHolder.prepared = true;
                }
            });
            ((NoteViewHolder) holder).player.prepareAsync();
        } catch (IOException e) {
            // A failed setDataSource is only printed, and prepared stays false, so the row's audio
            // controls stay inert.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Implemented by the owner of the list to receive the tapped note, wired to each row in bind.
     */
    public interface OnItemClickListener {
        void onItemClick(PatientNotesInfo item);
    }
}
