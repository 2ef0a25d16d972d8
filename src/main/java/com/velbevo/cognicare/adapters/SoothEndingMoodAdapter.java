/*
 * Shows a list of ending moods as tiles, each with a title and an icon, and reports taps back to
 * the caller. The icon is found at bind time by trimming the title with removeSpecialChar,
 * lowercasing it and looking up a drawable named ic_sooth_mood_ plus that text. Every tile is
 * drawn with the unselected background. The adapter keeps no selection state and leaves that to
 * the OnItemClickListener, which receives only the tapped position.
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
import com.velbevo.cognicare.models.EndingMoodInfo;

import java.util.ArrayList;

public class SoothEndingMoodAdapter extends RecyclerView.Adapter<SoothEndingMoodAdapter.SingleViewHolder> {

    private static final String TAG = SoothEndingMoodAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<EndingMoodInfo.Moods> EmojiItems;


    private OnItemClickListener listener;

    public SoothEndingMoodAdapter(Context context, ArrayList<EndingMoodInfo.Moods> EmojiItems, OnItemClickListener listener) {
        this.context = context;
        this.EmojiItems = EmojiItems;
        this.listener = listener;
    }



    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflat_sooth_mood_item, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleViewHolder holder, final int position) {
        // Reset on every bind, so a recycled tile never keeps a background it had for another
        // position.
        holder.layout.setBackground(context.getResources().getDrawable(R.drawable.sooth_emoji_unselected));
        holder.textView.setText(EmojiItems.get(position).getTitle());

        String icon =  removeSpecialChar(EmojiItems.get(position).getTitle());

        if (icon != null) {
            String iconname = "ic_sooth_mood_" + icon.toLowerCase();
            // getIdentifier returns 0 when no drawable has that name, so the check below sets the
            // image only for names that resolve; for a title of Calm-Relaxed/Quiet the first cut
            // gives Calm-Relaxed, the second gives Calm, and the name looked up is
            // ic_sooth_mood_calm.
            int imgResourceId = context.getResources().getIdentifier(iconname, "drawable", context.getPackageName());

            if (imgResourceId > 0)
                holder.imageView.setImageResource(imgResourceId);
        }

        holder.bind(listener);
    }

    @Override
    public int getItemCount() {
        return EmojiItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // Cuts the text after the last '/' and then after the last '-'
    public static String removeSpecialChar(String message_to){

        // Each cut keeps the text before the mark and drops the mark itself; a title with neither
        // character comes back unchanged.
        if(message_to.contains("/")){
            int i = message_to.lastIndexOf("/");
            message_to = message_to.substring(0,i);
        }

        if(message_to.contains("-")){
            int i = message_to.lastIndexOf("-");
            message_to = message_to.substring(0,i);
        }

        return message_to;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private RelativeLayout layout;

        SingleViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            textView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
        }

        public void bind(final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the listener gets the current
                    // position even after items move; it can be RecyclerView.NO_POSITION (-1)
                    // while a change is pending.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }


}
