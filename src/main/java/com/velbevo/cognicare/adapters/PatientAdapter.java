/*
 * Binds a list of LoginInfo patients to card views in an adapter-backed list, showing each
 * patient's first name and a profile picture. Cards are reused through a CardViewHolder kept in
 * the view's tag. Glide loads the picture from the patient's server endpoint, or a bundled default
 * image when the patient has no image path.
 */
package com.velbevo.cognicare.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.WebDomain;

import java.util.ArrayList;

public class PatientAdapter extends ArrayAdapter<LoginInfo> {

    /**
     * Holds the same list reference passed to the superclass, so getCount and getItem here agree
     * with ArrayAdapter's own view of the items.
     */
    ArrayList<LoginInfo> list = new ArrayList<LoginInfo>();
    int layoutResourceId;
    Context context;
    private static String TAG = "PatientAdapter";

    public PatientAdapter(Context context, int layoutResourceId, ArrayList<LoginInfo> items) {
        super(context, layoutResourceId, items);

        this.layoutResourceId = layoutResourceId;
        this.list = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LoginInfo getItem(int position) {

        return list.get(position);
    }

    @Override
    public int getPosition(@Nullable LoginInfo item) {
        return super.getPosition(item);
    }

    /**
     * Caches the card's child views so findViewById runs only when a card is first inflated.
     */
    static class CardViewHolder {
        RelativeLayout layout;
        TextView fname, lname, gender;
        ImageView image;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across changes to the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cardview = convertView;
        CardViewHolder holder = null;
        if (cardview == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context or this throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            cardview = inflater.inflate(layoutResourceId, parent, false);
            holder = new CardViewHolder();
            holder.layout = (RelativeLayout) cardview.findViewById(R.id.prolayout);
            holder.fname = (TextView) cardview.findViewById(R.id.patientFName);
            holder.lname = (TextView) cardview.findViewById(R.id.patientLName);
            holder.gender = (TextView) cardview.findViewById(R.id.patientAge);
            holder.image = (ImageView) cardview.findViewById(R.id.prolayout1);
            cardview.setTag(holder);
        } else {
            holder = (CardViewHolder) cardview.getTag();
        }
        holder.fname.setText(list.get(position).getFirstName());

        // The last-name view is hidden on every bind, so only the first name appears.
        holder.lname.setVisibility(View.GONE);

        if (list.get(position).getImagePath() != null && !list.get(position).getImagePath().equalsIgnoreCase("")) {
            // The update time is appended as the t query value, so the URL changes whenever the
            // patient's updatedAt changes.
            String imgPath = WebDomain.DOMAIN + "patient/" + list.get(position).getId() + "/profilepicture?t=" + list.get(position).getUpdatedAt();
            LogUtils.d(TAG, position + " : imgPath: " + imgPath);
            Glide.with(context).load(CommonUtils.getUrlWithHeaders(imgPath)).into(holder.image);
        } else {
            // Loading the default image also replaces any picture that a reused card still shows
            // from another patient.
            Glide.with(context).load(R.drawable.defaultuserimg).into(holder.image);
        }

        return cardview;
    }
}
