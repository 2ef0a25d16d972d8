/*
 * Builds one time-picker row for each entry of the integer list, though only the list's size is
 * used and its values are never read. Each row shows hour, minute and AM/PM text, driven by two
 * seek bars and two AM/PM text views. Every change rebuilds that row's time string and stores it
 * in timeHashMap under the row's adapter position. When a listener is set, the whole map is handed
 * to it. A preset map given through updateHashMap is written into each row as it binds, and the
 * seek bars are moved to match, so updateHashMap and setOnupdateListListener must be called before
 * binding to take effect.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.network.listeners.UpdateSelectedTimeListListener;

import java.util.HashMap;
import java.util.List;

/**
 * Recycler View adapter for scheduling time screen.
 */

public class SpecificTimeRecyclerViewAdapter extends RecyclerView.Adapter<SpecificTimeRecyclerViewAdapter.ViewHolder> implements View.OnClickListener{

    private static final String TAG = "SpecificTimeRecyclerVA";
    /**
     * Supplies only the row count through getItemCount, so it must not be null.
     */
    private List<Integer> specipicTimeArray;
    /**
     * Maps an adapter position to the text of that row's hour, minute and format views, for
     * example "07:30 PM". A later put for the same position overwrites the earlier value.
     */
    private HashMap<Integer, String> timeHashMap = new HashMap<>();
    private Context context;
    private UpdateSelectedTimeListListener onupdateListListener;
    /**
     * Preset read with the keys "format", "hour" and "minute". When it is non-null it is applied
     * to every row on every bind.
     */
    private HashMap<String, String> stringHashMap;
    private boolean profileMode;

    public SpecificTimeRecyclerViewAdapter(List<Integer> specipicTimeArray, Context context) {
        this.specipicTimeArray = specipicTimeArray;
        this.context = context;
    }

    // Update after adding data in the list
    public void updateList(List<Integer> specipicTimeList) {
        // Only swaps the reference and does not notify the RecyclerView, so the caller has to
        // notify it for the new size to show.
        this.specipicTimeArray = specipicTimeList;
    }

    public void updateHashMap(HashMap<String, String> setHashMap){
        this.stringHashMap = setHashMap;
    }

    public void setOnupdateListListener(UpdateSelectedTimeListListener onupdateListListener) {
        this.onupdateListListener = onupdateListListener;
    }

    public void setProfileMode(boolean profileMode) {
        this.profileMode = profileMode;
    }

    @Override
    public SpecificTimeRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item's layout params
        // while letting RecyclerView attach the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_schedule_time_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SpecificTimeRecyclerViewAdapter.ViewHolder holder, final int position) {

        // Initially set the track value on the seekbar on selecting scheduling time
        if (stringHashMap != null){
            // All three keys must be present. A null "format" or "minute" throws in
            // equalsIgnoreCase below, and "hour" must parse as an integer.
            holder.timeFormat.setText(stringHashMap.get("format"));
            holder.timeHour.setText(stringHashMap.get("hour") + ":");
            holder.timeMin.setText(stringHashMap.get("minute"));
            // performClick runs whatever click listener the view holds at this moment. This bind
            // attaches its own listeners further down, so on a fresh holder nothing runs, while on
            // a recycled holder the listener from its previous bind runs.
            if (stringHashMap.get("format").equalsIgnoreCase("AM"))
                holder.am_tv.performClick();
            else
                holder.pm_tv.performClick();
            // For example, an hour of "07" parses to 7 and moves seekbar1 to 7. As with the clicks
            // above, only a listener already on the bar reacts to this change.
            holder.seekbar1.setProgress(Integer.parseInt(stringHashMap.get("hour")));
            // This is the inverse of seekbar2's switch below: "00" gives step 0, "15" step 1, "30"
            // step 2 and "45" step 3. Any other minute text leaves seekbar2 where it is.
            if (stringHashMap.get("minute").equalsIgnoreCase("00"))
                holder.seekbar2.setProgress(0);
            if (stringHashMap.get("minute").equalsIgnoreCase("15"))
                holder.seekbar2.setProgress(1);
            if (stringHashMap.get("minute").equalsIgnoreCase("30"))
                holder.seekbar2.setProgress(2);
            if (stringHashMap.get("minute").equalsIgnoreCase("45"))
                holder.seekbar2.setProgress(3);

            LogUtils.d(TAG," set Data Edit "+holder.timeHour.getText()+holder.timeMin.getText()+" "+holder.timeFormat.getText()+" /UpdateListalistenter/ "+onupdateListListener);
            // Updating the selected time in HashMap
            timeHashMap.put(position, (holder.timeHour.getText() + "" + holder.timeMin.getText() + " " + holder.timeFormat.getText()));
            LogUtils.d(TAG,"Time HashMap " + timeHashMap.size() +" // "+ onupdateListListener);
            // Passing the updated timeHashMap to the listener
            if(onupdateListListener != null){
                onupdateListListener.updateList(timeHashMap);
                LogUtils.d(TAG,"interface updateList Time HashMap " + timeHashMap.toString());
            }
        }

        // On click of AM TextView
        holder.am_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.timeFormat.setText("AM");
                holder.am_tv.setBackground(context.getResources().getDrawable(R.drawable.selected_textviewback1));
                holder.am_tv.setTextColor(context.getResources().getColor(R.color.milk_white));
                holder.pm_tv.setBackground(context.getResources().getDrawable(R.drawable.unselected_textviewback2));
                holder.pm_tv.setTextColor(context.getResources().getColor(R.color.black));
                // The click handlers update the map only when a listener exists, whereas the seek
                // bar handlers below always update it.
                if(onupdateListListener != null){
                    // Updating the timeHashMap and passing it to the listener
                    timeHashMap.put(position, (holder.timeHour.getText() + "" + holder.timeMin.getText() + " " + holder.timeFormat.getText()));
                    onupdateListListener.updateList(timeHashMap);
                }
            }
        });

        // On click of PM TextView
        holder.pm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.timeFormat.setText("PM");
                holder.pm_tv.setBackground(context.getResources().getDrawable(R.drawable.selected_textviewback2));
                holder.pm_tv.setTextColor(context.getResources().getColor(R.color.milk_white));
                holder.am_tv.setBackground(context.getResources().getDrawable(R.drawable.unselected_textviewback1));
                holder.am_tv.setTextColor(context.getResources().getColor(R.color.black));
                if(onupdateListListener != null){
                    // Updating the timeHashMap and passing it to the listener
                    timeHashMap.put(position, (holder.timeHour.getText() + "" + holder.timeMin.getText() + " " + holder.timeFormat.getText()));
                    onupdateListListener.updateList(timeHashMap);
                }

            }
        });

        // On selection of time onthe seekbar1
        holder.seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 0 shows "12:". Single digits are zero-padded, so 5 becomes "05:", and
                // larger values are shown as they are, so 11 becomes "11:".
                if (progress == 0)
                    holder.timeHour.setText("12:");
                else if (("" + progress).length() == 1)
                    holder.timeHour.setText("0" + progress + ":");
                else
                    holder.timeHour.setText(progress + ":");

                // Updating the timeHashMap and passing it to the listener
                timeHashMap.put(position, (holder.timeHour.getText() + "" + holder.timeMin.getText() + " " + holder.timeFormat.getText()));
                if (onupdateListListener != null)
                    onupdateListListener.updateList(timeHashMap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // On selection of time on the seekbar2
        holder.seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Minutes move in 15-minute steps. Progress outside 0 to 3 leaves the minute text
                // unchanged, but the map is still rewritten.
                switch (progress){
                    case 0 : {
                        holder.timeMin.setText("00");
                        break;
                    }
                    case 1 : {
                        holder.timeMin.setText("15");
                        break;
                    }
                    case 2 : {
                        holder.timeMin.setText("30");
                        break;
                    }
                    case 3 : {
                        holder.timeMin.setText("45");
                        break;
                    }
                }
                // Updating the timeHashMap and passing it to the listener
                timeHashMap.put(position, (holder.timeHour.getText() + "" + holder.timeMin.getText() + " " + holder.timeFormat.getText()));
                if (onupdateListListener != null)
                    onupdateListListener.updateList(timeHashMap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Records the row's current text whether or not a preset exists, so every bound row gets
        // an entry and the listener hears about it at bind time.
        timeHashMap.put(position, (holder.timeHour.getText() + "" + holder.timeMin.getText() + " " + holder.timeFormat.getText()));

        if (onupdateListListener != null){
            onupdateListListener.updateList(timeHashMap);
        }

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public int getItemCount() {
        return specipicTimeArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView timeHour, timeMin, timeFormat;
        private SeekBar seekbar1, seekbar2;
        private TextView am_tv, pm_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            am_tv = (TextView) itemView.findViewById(R.id.am_tv);
            pm_tv = (TextView) itemView.findViewById(R.id.pm_tv);
            timeHour = (TextView) itemView.findViewById(R.id.timeHour);
            timeMin = (TextView) itemView.findViewById(R.id.timemin);
            timeFormat = (TextView) itemView.findViewById(R.id.timeformat);
            seekbar1 = (SeekBar) itemView.findViewById(R.id.seekBar1);
            // These defaults are set before any listener is attached, so they do not change the
            // text views. The hour text stays as the layout defines it until the bar moves.
            seekbar1.setProgress(8);
            seekbar2 = (SeekBar) itemView.findViewById(R.id.seekBar2);
            seekbar2.setProgress(0);
        }
    }
}
