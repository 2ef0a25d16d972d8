/*
 * Supplies the rows of a ListView or GridView with resource categories, each showing a title and a
 * server thumbnail loaded with Glide. getView reuses a recycled view when one is passed in,
 * keeping the row's child views in a ViewHolder stored as the view's tag. Items are addressed by
 * position, and the position also serves as the item id.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CSTextView;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.ResourceInfo;

import java.util.ArrayList;

public class ResourceMainAdapter extends BaseAdapter {

    private static final String TAG = "ResourceMainAdapter";
    ArrayList<ResourceInfo.Data> mList;
    private LayoutInflater inflater;
    private Context context;

    public ResourceMainAdapter(Context c, ArrayList<ResourceInfo.Data> list) {
        LogUtils.d(TAG, "list: " + list.size());
        mList = list;
        context = c;
        // The inflater comes from the application context, not the constructor's context, so
        // inflation does not depend on c.
        inflater = (LayoutInflater) LayoutInflater.from(AppDelegate.appContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ResourceInfo.Data getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means there is nothing to recycle: inflate the row and cache its child
        // lookups in the tag. Otherwise reuse the cached holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.resource_home_item, null);
            holder.title = (CSTextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(mList.get(position).getTitle());
        // The thumbnail is requested only for a non-empty id. Glide uses the adapter's context
        // when there is one and the application context otherwise.
        if(mList.get(position).getId() != null && !mList.get(position).getId().equalsIgnoreCase("")){
            String imgPath = WebDomain.DOMAIN + "resource/" + mList.get(position).getId() + "/thumbnail";
            LogUtils.d(TAG, "imgPath: " + imgPath);
            if(context != null)
                Glide.with(context).load(CommonUtils.getUrlWithHeaders(imgPath)).into(holder.image);
            else
                Glide.with(AppDelegate.appContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(holder.image);
        }
        return view;
    }

    static class ViewHolder {
        CSTextView title;
        ImageView image;
    }

}
