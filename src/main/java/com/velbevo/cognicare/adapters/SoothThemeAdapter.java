/*
 * Lists sooth themes as tiles with a title and an image fetched from the server by theme id. The
 * image address is built from WebDomain.DOMAIN and the id, passed through
 * CommonUtils.getUrlWithHeaders and loaded with Glide. A tap passes the whole SoothThemeInfo bound
 * to that tile to the OnItemClickListener.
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
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.SoothThemeInfo;
import com.velbevo.cognicare.network.WebDomain;

import java.util.ArrayList;

public class SoothThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SoothThemeAdapter.class.getSimpleName();
    private final OnItemClickListener listener;
    private Context mContext;
    private ArrayList<SoothThemeInfo> themeItem;


    public SoothThemeAdapter(Context context, ArrayList<SoothThemeInfo> itemList, OnItemClickListener listener) {
        this.themeItem = itemList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflat_sooth_theme_item, null);
        return new SoothThemeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoothThemeHolder tHolder = (SoothThemeHolder) holder;
        tHolder.tName.setText(themeItem.get(position).getTitle());

        // Themes with a null or empty id get no image request, since no address can be built for
        // them.
        if(themeItem.get(position).getId() != null && !themeItem.get(position).getId().equalsIgnoreCase("")) {
            // For id 7 the path is DOMAIN followed by sooth/theme/7/image.
            String imgPath = WebDomain.DOMAIN + "sooth/theme/"+themeItem.get(position).getId()+"/image";
            LogUtils.d(TAG,"imgPath: "+imgPath);
            // When the adapter was built with a null context, Glide uses the application context
            // held by AppDelegate instead.
            if(mContext != null) {
                Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(tHolder.tImage);
            } else {
                Glide.with(AppDelegate.appContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(tHolder.tImage);
            }
        }

        // The listener is replaced on every bind, so a recycled view reports the theme at its new
        // position.
        tHolder.bind(themeItem.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return themeItem.size();
    }


    public interface OnItemClickListener {
        void onItemClick(SoothThemeInfo item);
    }


    public class SoothThemeHolder extends RecyclerView.ViewHolder {
        public TextView tName;
        public ImageView tImage;

        public SoothThemeHolder(View view) {
            super(view);
            tName = (TextView) view.findViewById(R.id.title);
            tImage = (ImageView) view.findViewById(R.id.image);
        }

        public void bind(final SoothThemeInfo item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }

}
