/*
 * Shows a horizontal strip of images with a single selected item, tracked by row_index. Each image
 * loads through Glide with a placeholder, and every item other than the selected one is covered by
 * an overlay. Tapping an image reports its position to OnHorizontalClick, makes it the selection
 * and rebinds all items so the overlays follow.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.Data;
import com.velbevo.cognicare.network.listeners.OnHorizontalClick;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    List<Data> horizontalList;
    Context context;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    int row_index = 0;
    private final OnHorizontalClick onHorizontalClick;

    public HorizontalAdapter(List<Data> horizontalList, Context context, OnHorizontalClick onHorizontalClick) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.onHorizontalClick = onHorizontalClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // The model's image id goes to Glide's load, and cancel_icon shows until the image is
        // loaded.
        Glide.with(context).load(horizontalList.get(position).getImageId()).placeholder(R.drawable.cancel_icon).into(holder.imageView);


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap changes nothing, including the selection.
                if (onHorizontalClick != null) {
                    onHorizontalClick.onhorizontlClick(position);
                    row_index = position;
                    // Rebinding every item moves the overlay onto the old selection, and the
                    // clicked holder's overlay is also hidden at once.
                    notifyDataSetChanged();
                    holder.overlay.setVisibility(View.GONE);
                }
            }
        });


        // cover the icons that are not selected
        if (row_index != position) {
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        FrameLayout ln_mainlayout, overlay;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            ln_mainlayout = (FrameLayout) view.findViewById(R.id.ln_mainlayout);
            overlay = (FrameLayout) view.findViewById(R.id.overlay);

        }


    }
}
