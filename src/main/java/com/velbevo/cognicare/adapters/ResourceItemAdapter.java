/*
 * Feeds a RecyclerView with resource entries, one row per element of the supplied list, showing a
 * title, an optional description and a thumbnail loaded with Glide. onCreateViewHolder builds
 * every row from one layout, and onBindViewHolder fills it. The bind step picks the thumbnail
 * source from the entry's details type and id. Each bind also attaches a click handler that passes
 * the row's entry to the OnItemClickListener given at construction. The adapter keeps a reference
 * to the caller's list rather than a copy, so the item count follows that list.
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
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.ResourceListInfo;

import java.util.ArrayList;

public class ResourceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ResourceItemAdapter";
    /**
     * Backing list, held by reference; its size is the item count and adapter positions index
     * straight into it.
     */
    private ArrayList<ResourceListInfo.Data> mList;
    private Context context;
    private final OnItemClickListener listener;

    /**
     * Callback for taps on a row; it receives the bound entry itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ResourceListInfo.Data item);
    }

    public ResourceItemAdapter(Context c, ArrayList<ResourceListInfo.Data> list, OnItemClickListener listener) {
        // size() is called for logging, so a null list fails here at construction.
        LogUtils.d(TAG, "list: " + list.size());
        mList = list;
        context = c;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem= inflater.inflate(R.layout.resource_list_item, null);
        ResourceMainViewHolder viewHolder = new ResourceMainViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, which only ever creates
        // ResourceMainViewHolder, so this cast always holds.
        ResourceMainViewHolder holder = (ResourceMainViewHolder) viewHolder;
        if(mList.get(i).getTitle() != null)
            holder.title.setText(mList.get(i).getTitle().toString());
        // The description view is set to GONE when the description is missing or empty, and is
        // shown only when there is text to put in it.
        if(mList.get(i).getDescription() != null) {
            String description = mList.get(i).getDescription().toString();
            if (description != null && !description.equalsIgnoreCase("")) {
                holder.subTitle.setText(description);
                holder.subTitle.setVisibility(View.VISIBLE);
            } else
                holder.subTitle.setVisibility(View.GONE);
        }else
            holder.subTitle.setVisibility(View.GONE);
        // YouTube entries use their own thumbnail URL when it is non-empty; otherwise they fall
        // back to the server thumbnail by id, as do all other types. For id "42" the path is
        // WebDomain.DOMAIN + "resource/42/thumbnail", passed through CommonUtils.getUrlWithHeaders
        // before Glide loads it.
        if(mList.get(i).getDetailsType() != null && mList.get(i).getDetailsType().equalsIgnoreCase("youtube")) {
            if(mList.get(i).getYoutubeThumbImg() != null && !mList.get(i).getYoutubeThumbImg().equalsIgnoreCase("")) {
                LogUtils.d(TAG, "youtubeThumbImg: " + mList.get(i).getYoutubeThumbImg());
                Glide.with(context).load(mList.get(i).getYoutubeThumbImg()).into(holder.image);
            }else if(mList.get(i).getId() != null && !mList.get(i).getId().equalsIgnoreCase("")){
                String imgPath = WebDomain.DOMAIN + "resource/" + mList.get(i).getId() + "/thumbnail";
                LogUtils.d(TAG, "imgPath: " + imgPath);
                Glide.with(context).load(CommonUtils.getUrlWithHeaders(imgPath)).into(holder.image);
            }
        }else if(mList.get(i).getId() != null && !mList.get(i).getId().equalsIgnoreCase("")){
            String imgPath = WebDomain.DOMAIN + "resource/" + mList.get(i).getId() + "/thumbnail";
            LogUtils.d(TAG, "imgPath: " + imgPath);
            Glide.with(context).load(CommonUtils.getUrlWithHeaders(imgPath)).into(holder.image);
        }
        // The video badge is shown only for YouTube entries and hidden otherwise, so a recycled
        // row does not keep the badge from an earlier entry.
        if(mList.get(i).getDetailsType() != null && mList.get(i).getDetailsType().equalsIgnoreCase("youtube"))
            holder.videoImg.setVisibility(View.VISIBLE);
        else
            holder.videoImg.setVisibility(View.GONE);
        // The click handler is set again on every bind, so a recycled holder reports the entry it
        // currently shows.
        holder.bind(mList.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Caches the row's title, description, thumbnail and video badge views so that binding does
     * not repeat the lookups.
     */
    public class ResourceMainViewHolder extends RecyclerView.ViewHolder {
        private TextView title, subTitle;
        private ImageView image, videoImg;

        public ResourceMainViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.desc);
            image = (ImageView) itemView.findViewById(R.id.image);
            videoImg = (ImageView) itemView.findViewById(R.id.videoBtn);
        }

        public void bind(final ResourceListInfo.Data item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

}
