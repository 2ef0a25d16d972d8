/*
 * Shows a list of about-resources as rows holding a title, an optional description, a server
 * thumbnail and a play badge for YouTube entries. Row taps go to an optional listener together
 * with the tapped item. Binding skips items that are null or lack an id, so a recycled row keeps
 * whatever it showed before.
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
import com.velbevo.cognicare.models.TherapyDescInfo;

import java.util.Collections;
import java.util.List;

public class TherapyAboutDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "TherapyAboutDetailItemAdapter";
    /**
     * Starts as an empty list and is replaced by the constructor's argument.
     */
    private List<TherapyDescInfo.AboutResources> aboutList = Collections.emptyList();
    private Context mContext;
    private OnItemClickListener mItemClickListener;


    /**
     * setOnItemClickListener takes the raw type, so E is unchecked. The items actually passed are
     * AboutResources taken from aboutList.
     */
    public interface OnItemClickListener<E> {
        void onItemClick (View view, E item);
    }

    public void setOnItemClickListener (OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public TherapyAboutDetailItemAdapter(Context context, List<TherapyDescInfo.AboutResources> aboutList){
        LogUtils.d(TAG, "TherapyAboutDetailItemAdapter()");
        this.mContext = context;
        this.aboutList = aboutList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // If inflation fails, the stack trace is printed and null is returned instead of a holder.
        try{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflat_related_item, parent, false);

            TherapyAboutDetailItemAdapter.RelatedItemViewHolder holder = new TherapyAboutDetailItemAdapter.RelatedItemViewHolder(view);
            return holder;

        }catch (Exception e){
            e.printStackTrace();
        } return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TherapyDescInfo.AboutResources resourceData = aboutList.get(position);

        // A missing or empty id means no thumbnail URL can be built, so the row is left unbound.
        if(resourceData != null && resourceData.getId() != null && !resourceData.getId().equalsIgnoreCase("")){

            TherapyAboutDetailItemAdapter.RelatedItemViewHolder mHolder = (TherapyAboutDetailItemAdapter.RelatedItemViewHolder) holder;
            mHolder.title.setText(resourceData.getTitle());
            String videoType = resourceData.getDetailsType();

            if(resourceData.getDescription() != null && !resourceData.getDescription().equalsIgnoreCase("")){
                mHolder.subTitle.setText(resourceData.getDescription());
                mHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                // The subtitle is hidden here and made visible again when a later row has a description.
                mHolder.subTitle.setVisibility(View.GONE);
            }

            // The URL is the domain followed by "resource/<id>/thumbnail", wrapped by
            // getUrlWithHeaders before Glide loads it into the image view.
            String imgPath = WebDomain.DOMAIN + "resource/" + resourceData.getId() + "/thumbnail";
            LogUtils.d(TAG,"resourceData.imgPath: " + imgPath);
            Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(mHolder.image);

            // A type of "youtube", in any case, shows the badge. Any other or null type hides it,
            // which also clears the badge from recycled rows.
            if(videoType != null && videoType.equalsIgnoreCase("youtube")) {
                mHolder.videoImg.setVisibility(View.VISIBLE);
            }else{
                mHolder.videoImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount(){
        return aboutList.size();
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
                // aboutList.
                if (getPosition() != aboutList.size()){
                    mItemClickListener.onItemClick(view, aboutList.get(getPosition()));
                }
            }
        }
    }
}
