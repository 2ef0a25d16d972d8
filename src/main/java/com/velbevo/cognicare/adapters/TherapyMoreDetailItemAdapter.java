/*
 * Shows "more" resources in the same row layout used for about-resources, with a title, an
 * optional description, a thumbnail and a play badge for YouTube entries. For YouTube entries it
 * prefers the item's own thumbnail URL and falls back to the server thumbnail built from the id.
 * Other entries always use the server thumbnail. Row taps go to an optional listener together with
 * the tapped item, and items that are null or lack an id are not bound.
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
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.TherapyDescInfo;

import java.util.Collections;
import java.util.List;

public class TherapyMoreDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "TherapyMoreDetailItemAdapter";
    /**
     * Starts as an empty list and is replaced by the constructor's argument, which must not be
     * null because getItemCount reads its size.
     */
    private List<TherapyDescInfo.MoreResources> moreList = Collections.emptyList();
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private int deviceWidth;


    /**
     * setOnItemClickListener takes the raw type, so E is unchecked. The items passed are
     * MoreResources taken from moreList.
     */
    public interface OnItemClickListener<E> {
        void onItemClick (View view, E item);
    }

    public void setOnItemClickListener (OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public TherapyMoreDetailItemAdapter(Context context, List<TherapyDescInfo.MoreResources> moreList){
        LogUtils.d(TAG, "TherapyAboutDetailItemAdapter()");
        this.mContext = context;
        this.moreList = moreList;
        deviceWidth = StorageManager.getDeviceWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // If inflation fails, the stack trace is printed and null is returned instead of a holder.
        try{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflat_related_item, parent, false);

            TherapyMoreDetailItemAdapter.RelatedItemViewHolder holder = new TherapyMoreDetailItemAdapter.RelatedItemViewHolder(view);
            return holder;

        }catch (Exception e){
            e.printStackTrace();
        } return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TherapyDescInfo.MoreResources resourceData = moreList.get(position);

        // Rows whose item is null or has no id are left as they were, including any content from a
        // recycled item.
        if(resourceData != null && resourceData.getId() != null && !resourceData.getId().equalsIgnoreCase("")){

            TherapyMoreDetailItemAdapter.RelatedItemViewHolder mHolder = (TherapyMoreDetailItemAdapter.RelatedItemViewHolder) holder;
            mHolder.title.setText(resourceData.getTitle());
            String videoType = resourceData.getDetailsType();

            // Hiding an empty description stops a recycled row from showing a previous item's
            // text.
            if(resourceData.getDescription() != null && !resourceData.getDescription().equalsIgnoreCase("")){
                mHolder.subTitle.setText(resourceData.getDescription());
                mHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                mHolder.subTitle.setVisibility(View.GONE);
            }

            // There are three outcomes. A YouTube entry with a non-empty thumbnail URL loads that
            // URL directly. A YouTube entry without one loads "resource/<id>/thumbnail" from the
            // domain. Any other type loads the same server path.
            if(videoType != null && videoType.equalsIgnoreCase("youtube")){
                if(resourceData.getYoutubeThumbImg() != null && !resourceData.getYoutubeThumbImg().equalsIgnoreCase("")) {
                    LogUtils.d(TAG,"resourceData.youtubeThumbImg: " + resourceData.getYoutubeThumbImg());
                    // This URL is handed to Glide as it is, without passing through
                    // getUrlWithHeaders like the server paths do.
                    Glide.with(mContext).load(resourceData.getYoutubeThumbImg()).into(mHolder.image);
                }else if(resourceData.getId() != null && !resourceData.getId().equalsIgnoreCase("")){
                    String imgPath = WebDomain.DOMAIN + "resource/" + resourceData.getId() + "/thumbnail";
                    LogUtils.d(TAG,"resourceData.imgPath: " + imgPath);
                    Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(mHolder.image);
                }
            } else if(resourceData.getId() != null && !resourceData.getId().equalsIgnoreCase("")){
                String imgPath = WebDomain.DOMAIN + "resource/" + resourceData.getId() + "/thumbnail";
                LogUtils.d(TAG,"resourceData.imgPath: " + imgPath);
                Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(mHolder.image);
            }

            // The same case-insensitive "youtube" test controls the play badge, and hiding it
            // resets recycled rows.
            if(videoType != null && videoType.equalsIgnoreCase("youtube")){
                mHolder.videoImg.setVisibility(View.VISIBLE);
            } else {
                mHolder.videoImg.setVisibility(View.GONE);
            }

        }

    }

    public class RelatedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView title, subTitle;
        private ImageView image, videoImg;

        public RelatedItemViewHolder(View view){
            super(view);
            // The whole row is clickable and routes to onClick below.
            view.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.desc);
            image = (ImageView) itemView.findViewById(R.id.image);
            videoImg = (ImageView) itemView.findViewById(R.id.videoBtn);
        }

        @Override
        public void onClick(View view){
            if (mItemClickListener != null) {
                // A position equal to the list size is skipped; any other value indexes into
                // moreList.
                if (getPosition() != moreList.size()){
                    mItemClickListener.onItemClick(view, moreList.get(getPosition()));
                }
            }
        }
    }

    @Override
    public int getItemCount(){
        return moreList.size();
    }
}
