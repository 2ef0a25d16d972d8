/*
 * Shows a list of therapy service resources as RecyclerView rows, each with a title, an optional
 * description, a thumbnail loaded from the web domain and a video marker. The constructor keeps
 * the caller's list and context. onCreateViewHolder inflates one row layout, and onBindViewHolder
 * fills it from the entry at the same position. Each row's holder passes taps, with the entry
 * found from its current position, to a listener that setOnItemClickListener can set at any time;
 * taps made while no listener is set are ignored.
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

public class TherapyServiceDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * The empty default is replaced by the caller's list in the constructor; that same list is
     * read for the count, every bind and every click.
     */
    List<TherapyDescInfo.ServiceResources> serviceList = Collections.emptyList();
    private static final String TAG = "TherapyServiceDetailItemAdapter";
    private int deviceWidth;
    public TherapyServiceDetailItemAdapter(Context context, List<TherapyDescInfo.ServiceResources> serviceList) {
        LogUtils.d(TAG, "TherapyServiceDetailItemAdapter()");
        this.mContext = context;
        this.serviceList = serviceList;
        //get deviceWidth
        deviceWidth = StorageManager.getDeviceWidth();
    }

    /**
     * Generic callback that gets the tapped row view and its entry; the adapter stores it raw, so
     * the entry passed is a TherapyDescInfo.ServiceResources.
     */
    public interface OnItemClickListener<E> {
        void onItemClick(View view, E item);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflat_relatedservice_item, parent, false);
            RelatedItemViewHolder relatedItemViewHolder = new RelatedItemViewHolder(itemView);
            return relatedItemViewHolder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TherapyDescInfo.ServiceResources resourceData = serviceList.get(position);
        // Only entries with a non-null, non-empty id are bound; for any other entry the holder's
        // views are not touched and keep what they showed last.
        if((resourceData != null)&&(resourceData.getId()!= null)&&
                (!resourceData.getId().equalsIgnoreCase(""))){
            RelatedItemViewHolder mHolder = (RelatedItemViewHolder) holder;
            mHolder.title.setText(resourceData.getTitle());
            // The video marker is shown only for YouTube resources.
            String type = resourceData.getDetailsType();
            // A null or empty description hides the subtitle with GONE, so the row collapses
            // instead of keeping a blank line; VISIBLE is set again because holders are reused.
            if((resourceData.getDescription() != null)&& (!resourceData.getDescription().equalsIgnoreCase(""))){
                mHolder.subTitle.setVisibility(View.VISIBLE);
                mHolder.subTitle.setText(resourceData.getDescription());
            } else{
                mHolder.subTitle.setVisibility(View.GONE);
            }
                // The thumbnail address is built from the id alone, for example id 42 gives
                // WebDomain.DOMAIN + "resource/42/thumbnail"; CommonUtils.getUrlWithHeaders wraps
                // it before Glide loads it into the image view.
                String url = WebDomain.DOMAIN + "resource/" + resourceData.getId() +"/thumbnail";
                LogUtils.d(TAG, "resourceData.imgPath: " + url);
                 Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(url)).into(mHolder.image);
            // The type match ignores case, so "YouTube" and "youtube" both show the marker; a null
            // type hides it.
            if((type !=null)&&(type.equalsIgnoreCase("youtube"))) {
                mHolder.videoImg.setVisibility(View.VISIBLE);
            } else{
                mHolder.videoImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }


    public class RelatedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, subTitle;
        private ImageView image;
        private ImageView videoImg;

        /**
         * The whole row is the click target and the holder is its listener; the four child views
         * are looked up once here and reused at every bind.
         */
        public RelatedItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.title);
            subTitle = (TextView) view.findViewById(R.id.desc);
            image = (ImageView) view.findViewById(R.id.image);
            videoImg = (ImageView) view.findViewById(R.id.videoBtn);
        }

        @Override
        public void onClick(View v) {
            // A tap is passed on only when a listener is set and the holder's position differs
            // from the list size; the entry is read at click time, so it follows the holder's
            // current position.
            if((mItemClickListener !=null) && (getPosition() != serviceList.size()))
                mItemClickListener.onItemClick(v, serviceList.get(getPosition()));
        }
    }

}
