/*
 * Lists the top-level sooth entries as tiles built from two parallel arrays, one of titles and one
 * of drawable resource ids, both read at the same position. The titles set the item count, so the
 * id array must be at least as long. A tap hands the tile's title string, captured at bind time,
 * to the OnItemClickListener.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;

public class SoothMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SoothMainAdapter.class.getSimpleName();
    private String [] soothItem;
    private int[] imgList;
    private final OnItemClickListener listener;
    private Context mContext;


    public SoothMainAdapter(Context context, String [] itemList, int[] imgList, OnItemClickListener listener) {
        this.soothItem = itemList;
        this.imgList = imgList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_sooth_main_item, null);
        return new SoothMainHolder(view);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoothMainHolder tHolder = (SoothMainHolder) holder;
        tHolder.tName.setText(soothItem[position]);
        // Glide loads the int here as a local drawable resource id, not as a URL.
        Glide.with(mContext).load(imgList[position]).into(tHolder.tImage);

        // Each bind sets a new click listener on the recycled item view, replacing the one from
        // its previous position.
        tHolder.bind(soothItem[position], listener);
    }

    @Override
    public int getItemCount() {
        return soothItem.length;
    }


    public interface OnItemClickListener {
        void onItemClick(String item);
    }


    public class SoothMainHolder extends RecyclerView.ViewHolder {
        public TextView tName;
        public ImageView tImage;

        public SoothMainHolder(View view) {
            super(view);
            tName = (TextView) view.findViewById(R.id.title);
            tImage = (ImageView) view.findViewById(R.id.image);
        }

        public void bind(final String item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }

}
