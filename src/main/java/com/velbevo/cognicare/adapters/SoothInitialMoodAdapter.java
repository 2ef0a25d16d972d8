/*
 * Shows initial moods as a grid of tiles that the user taps to pick, keeping the choice in each
 * Moods object's checked flag rather than in the adapter. Taps are handled inside the view holder:
 * it reads the current choice through getSelected, then either toggles the tapped tile or, when
 * two or more are checked, unchecks one and refreshes that row with notifyItemChanged so bind
 * redraws it from the flag. A new pick made while two or more are checked pushes out the first
 * checked mood in list order. Callers read the outcome with getSelected or getAll.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.InitialMoodInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class SoothInitialMoodAdapter extends RecyclerView.Adapter<SoothInitialMoodAdapter.MultiViewHolder> {

    private static final String TAG = SoothInitialMoodAdapter.class.getSimpleName();
    private ArrayList<InitialMoodInfo.Moods> EmojiItems;
    private Context context;

    private int checkedIPosition = -1;


    public SoothInitialMoodAdapter(Context context, ArrayList<InitialMoodInfo.Moods> moodItems) {
        this.EmojiItems = moodItems;
        this.context = context;
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflat_sooth_mood_item, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MultiViewHolder holder, final int position) {
        holder.bind(EmojiItems.get(position));
    }

    @Override
    public int getItemCount() {
        return EmojiItems.size();
    }


    // Cuts the text after the last '/' and then after the last '-'
    public static String removeSpecialChar(String message_to) {

        if (message_to.contains("/")) {
            int i = message_to.lastIndexOf("/");
            message_to = message_to.substring(0, i);
        }

        if (message_to.contains("-")) {
            int i = message_to.lastIndexOf("-");
            message_to = message_to.substring(0, i);
        }

        return message_to;
    }

    /**
     * Returns the adapter's own list, so the checked flags set by taps are visible to the caller.
     */
    public ArrayList<InitialMoodInfo.Moods> getAll() {
        return EmojiItems;
    }

    /**
     * Collects checked moods in list order; the click handler relies on that order when it takes
     * the first entry.
     */
    public ArrayList<InitialMoodInfo.Moods> getSelected() {
        ArrayList<InitialMoodInfo.Moods> selected = new ArrayList<>();
        for (int i = 0; i < EmojiItems.size(); i++) {
            if (EmojiItems.get(i).isChecked()) {
                selected.add(EmojiItems.get(i));
            }
        }
        return selected;
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private RelativeLayout layout;

        MultiViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            textView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
        }

        void bind(final InitialMoodInfo.Moods emojiIcon) {
            // Backgrounds follow the item's checked state on every bind, so a row
            // redrawn by notifyItemChanged keeps its highlight.
            layout.setBackground(context.getResources().getDrawable(emojiIcon.isChecked()
                    ? R.drawable.sooth_emoji_selected : R.drawable.sooth_emoji_unselected));
            textView.setText(emojiIcon.getTitle());

            String icon = removeSpecialChar(emojiIcon.getTitle());

            if (icon != null) {
                String iconname = "ic_sooth_mood_" + icon.toLowerCase();
                // getIdentifier returns 0 when no drawable matches, so only names that resolve set
                // the image.
                int imgResourceId = context.getResources().getIdentifier(iconname, "drawable", context.getPackageName());

                if (imgResourceId > 0)
                    imageView.setImageResource(imgResourceId);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection is rebuilt from the flags on each tap, so it reflects the
                    // changes made by earlier taps.
                    ArrayList<InitialMoodInfo.Moods> allSelected = getSelected();
                    LogUtils.e(TAG,""+allSelected.size()+" : allSelected : "+allSelected+" getAdapterPosition: "+getAdapterPosition());
                    Queue<InitialMoodInfo.Moods> tempInfo = new LinkedList<>();
                    tempInfo.addAll(allSelected);
                    boolean isSelected = false;
                    int selectedPosition = -1;
                    // A mood's value is its 1-based position in the list
                    for (int i = 0 ; i< allSelected.size() ; i++){
                        // For example, a mood with value 3 maps to adapter position 2; if that
                        // equals the tapped position, the tapped tile is already checked.
                        int itemPosition = allSelected.get(i).getValue() - 1;
                        if(itemPosition == getAdapterPosition()){
                            isSelected = true;
                            selectedPosition = itemPosition;
                        }
                    }

                    LogUtils.e(TAG, "isSelected: " + isSelected+", selectedPosition: "+selectedPosition+", Queue Size --> "+tempInfo.size());


                    
                    // With two or more checked, a tap on a checked tile unchecks it, and a tap on
                    // an unchecked tile checks it and drops the head of the queue, which is the
                    // first checked mood in list order. With moods of values 1 and 3 checked,
                    // tapping position 4 checks value 5 and unchecks value 1, leaving 3 and 5.
                    if(tempInfo.size() > 1) {
                        LogUtils.e(TAG, "Size 2 Current Position: " + getAdapterPosition());

                        if(isSelected && selectedPosition >=0){
                            //remove from list.

                            LogUtils.e(TAG, "Selecteditem: "+EmojiItems.get(selectedPosition).getValue());
                            EmojiItems.get(selectedPosition).setChecked(false);
                            // Refreshing the row makes bind redraw its background from the flag
                            // that is now false.
                            notifyItemChanged(selectedPosition);

                        }else {
                            //user selects another than the prev, so change the value

                            int value = tempInfo.peek().getValue();
                            LogUtils.d(TAG, "value  --> " + value);
                            // A head value of 0 or less has no matching row, so the tap then
                            // changes nothing.
                            if (value > 0) {
                                // The tapped tile is unchecked on this path, so the toggle checks
                                // it; its background is set here directly because only the dropped
                                // row is refreshed.
                                emojiIcon.setChecked(!emojiIcon.isChecked());
                                layout.setBackground(context.getResources().getDrawable(R.drawable.sooth_emoji_selected));
                                EmojiItems.get(value - 1).setChecked(false);
                                notifyItemChanged(value - 1);

                            }
                        }

                    }else {
                        LogUtils.d(TAG, "Size less than 2 Current Position: " + getAdapterPosition());

                        // With at most one checked, the tap simply toggles the tile, so a second
                        // pick adds to the first and a tap on the checked one clears it.
                        emojiIcon.setChecked(!emojiIcon.isChecked());

                        if(emojiIcon.isChecked()){
                            layout.setBackground(context.getResources().getDrawable(R.drawable.sooth_emoji_selected));
                        }else {
                            layout.setBackground(context.getResources().getDrawable(R.drawable.sooth_emoji_unselected));
                        }
                    }



                }

            });
        }
    }


}
