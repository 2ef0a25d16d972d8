/*
 * Displays therapy categories as tiles, each with a name and an icon fetched from the server. A
 * tap passes that tile's category to the listener given at construction. The adapter holds the
 * caller's list object, and updateList replaces that list's contents in place and refreshes the
 * view.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.TherapyCategoryInfo;

import java.util.ArrayList;

public class TherapyCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in, so the clear and addAll in updateList
     * also change the caller's list.
     */
    private ArrayList<TherapyCategoryInfo> TherapyCategoryList;
    private static final String TAG = "TherapyCategoryAdapter";
    /**
     * Must be non-null, because the click handler in bind calls it without a check.
     */
    private final TherapyCategoryAdapter.OnItemClickListener listener;
    private Context mContext;

    public TherapyCategoryAdapter(Context context, ArrayList<TherapyCategoryInfo> TherapyCategoryList,
                                  TherapyCategoryAdapter.OnItemClickListener listener) {
        this.TherapyCategoryList = TherapyCategoryList;
        this.mContext = context;
        this.listener = listener;
    }

    //overriden Methods
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes are not applied, so
        // the layout manager supplies default params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.therapy_category_item, null);

        TherapyCategoryAdapter.TherapyViewHolder holder = new TherapyCategoryAdapter.TherapyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TherapyCategoryAdapter.TherapyViewHolder mHolder = (TherapyCategoryAdapter.TherapyViewHolder) holder;

        // The name is set only when it is non-null; otherwise a recycled tile keeps its previous
        // name.
        if(TherapyCategoryList.get(position).getCategoryName() != null){
            mHolder.tName.setText(TherapyCategoryList.get(position).getCategoryName());
        }

        if(TherapyCategoryList.get(position).getId() != null && !TherapyCategoryList.get(position).getId().equalsIgnoreCase("")){
            // For example, an id of "7" gives DOMAIN + "therapy/7/image?type=icon".
            String imgPath = WebDomain.DOMAIN + "therapy/" + TherapyCategoryList.get(position).getId() + "/image?type=icon";

            LogUtils.d(TAG,"imgPath: " + imgPath);

            // Falls back to the app-wide context when the adapter was built without one.
            if(mContext != null){
                Glide.with(mContext)
                        .load(CommonUtils.getUrlWithHeaders(imgPath))
                        .into(mHolder.tImage);
            } else {
                Glide.with(AppDelegate.appContext)
                        .load(CommonUtils.getUrlWithHeaders(imgPath))
                        .into(mHolder.tImage);
            }
        }

        // The click listener is reattached on each bind so that it captures the category now shown
        // in this holder.
        mHolder.bind(TherapyCategoryList.get(position), listener);
    }

    public class TherapyViewHolder extends RecyclerView.ViewHolder{
        public CSTextView tName;
        public ImageView tImage;

        public TherapyViewHolder(View view){
            super(view);
            tName = (CSTextView) itemView.findViewById(R.id.title);
            tImage = (ImageView) itemView.findViewById(R.id.image);
        }

        public void bind(final TherapyCategoryInfo item, final TherapyCategoryAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount(){
        return TherapyCategoryList.size();
    }

    /**
     * Clearing comes before adding, so if the argument is the very list this adapter holds, clear
     * empties it and nothing is added back.
     */
    public void updateList(ArrayList<TherapyCategoryInfo> TherapyCategoryList) {
        this.TherapyCategoryList.clear();
        this.TherapyCategoryList.addAll(TherapyCategoryList);
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(TherapyCategoryInfo item);
    }
}
