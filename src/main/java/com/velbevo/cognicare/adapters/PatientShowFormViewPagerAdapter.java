/*
 * Builds one ViewPager page per LoginInfo patient, showing name, gender, profile picture and tiles
 * for schedule, behaviour and daily function. Tapping a tile reports the page position and a
 * one-letter code to the registered OnOptionClickListener. Tile icons reflect a per-patient status
 * JSON read from the local database through a StatusTableGateway created lazily on the first page
 * build. Because getItemPosition returns POSITION_NONE, calling notifyDataSetChanged after
 * updateList rebuilds every page, which re-reads the statuses and refreshes the captured
 * positions.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.network.listeners.OnOptionClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientShowFormViewPagerAdapter extends android.support.v4.view.PagerAdapter {
    ArrayList<LoginInfo> data;
    LayoutInflater inflater;
    Context context;
    /**
     * Optional; tile taps are ignored while it is null.
     */
    OnOptionClickListener onOptionClickListener;

    /**
     * Created in the first instantiateItem call only when
     * CogniDatabaseUtils.checkConnectionForLocaldb() succeeds, and then also registered with
     * CogniDatabaseUtils.
     */
    private StatusTableGateway statusTableGateway;
    private static final String TAG = "PatientShowFormVPAdapter";

    public PatientShowFormViewPagerAdapter(Context context, ArrayList<LoginInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view, so the layout root must be a RelativeLayout for
        // this cast and the one in destroyItem.
        return view == ((RelativeLayout) object);
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    /**
     * Only swaps the reference; the pages change once the caller calls notifyDataSetChanged, which
     * rebuilds them all because of POSITION_NONE.
     */
    public void updateList(ArrayList<LoginInfo> list) {
        this.data = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.patient_form_viewpager_item, container, false);

        TextView name, gender_age;
        ImageView scheduleImageView, dailyFunImageView, behaviourImageView;
        ImageView profileImageView;
        LinearLayout scheduleLl, behaviourLl, dailyFunLl;
        name = (TextView) view.findViewById(R.id.name);
        gender_age = (TextView) view.findViewById(R.id.gender_age);
        scheduleImageView = (ImageView) view.findViewById(R.id.schedule_image_view);
        dailyFunImageView = (ImageView) view.findViewById(R.id.daily_fun_image_view);
        behaviourImageView = (ImageView) view.findViewById(R.id.behaviour_image_view);
        profileImageView = (ImageView) view.findViewById(R.id.profile_image);

        scheduleLl = (LinearLayout) view.findViewById(R.id.schedule_ll);
        behaviourLl = (LinearLayout) view.findViewById(R.id.behaviour_ll);
        dailyFunLl = (LinearLayout) view.findViewById(R.id.daily_fun_ll);

        // The codes are "s" for schedule, "b" for behaviour and "d" for daily function, each sent
        // with this page's position as it was when the page was built.
        scheduleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionClickListener != null)
                    onOptionClickListener.onOptionClick(position, "s");
            }
        });

        behaviourLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionClickListener != null)
                    onOptionClickListener.onOptionClick(position, "b");
            }
        });

        dailyFunLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionClickListener != null)
                    onOptionClickListener.onOptionClick(position, "d");
            }
        });

        // Once created, the gateway is reused for every page this adapter builds later.
        if (statusTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                statusTableGateway = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setStatusTableGateway(statusTableGateway);
            }
        }

        try {
            // Status keys are "Daily Function", "Behaviour" and "Schedule". A tile shows
            // done_color only when its value equals the string "done" exactly, case included. It
            // shows its regular icon when the key is missing or holds anything else. A null status
            // object leaves the icons as the layout defines them.
            JSONObject jsonObject = statusTableGateway.getStatus(data.get(position).getId().toString());
            if (jsonObject != null) {
                if (jsonObject.has("Daily Function")) {
                    if (jsonObject.get("Daily Function").equals("done")) {
                        dailyFunImageView.setImageResource(R.drawable.done_color);
                    } else {
                        dailyFunImageView.setImageResource(R.drawable.daily_fun);

                    }
                } else {
                    dailyFunImageView.setImageResource(R.drawable.daily_fun);
                }

                if (jsonObject.has("Behaviour")) {
                    if (jsonObject.get("Behaviour").equals("done")) {
                        behaviourImageView.setImageResource(R.drawable.done_color);
                    } else {
                        behaviourImageView.setImageResource(R.drawable.behaviour);

                    }
                } else {
                    behaviourImageView.setImageResource(R.drawable.behaviour);
                }

                if (jsonObject.has("Schedule")) {
                    if (jsonObject.get("Schedule").equals("done")) {
                        scheduleImageView.setImageResource(R.drawable.done_color);
                    } else {
                        scheduleImageView.setImageResource(R.drawable.ic_menu_schedule);

                    }
                } else {
                    scheduleImageView.setImageResource(R.drawable.ic_menu_schedule);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed; the name, gender and picture below are still set.
            e.printStackTrace();
        }
        name.setText(data.get(position).getFirstName());
        // The gender_age view is given only the gender.
        gender_age.setText(data.get(position).getGender());

        if (data.get(position).getImagePath() != null && !data.get(position).getImagePath().equalsIgnoreCase("")) {
            // Unlike the URL in PatientAdapter, this one carries no update-time query value.
            String imgPath = WebDomain.DOMAIN + "patient/" + data.get(position).getId() + "/profilepicture";
            LogUtils.d(TAG, "imgPath: " + imgPath);
            Glide.with(context).load(CommonUtils.getUrlWithHeaders(imgPath)).into(profileImageView);
        } else {
            Glide.with(context).load(R.drawable.defaultuserimg).into(profileImageView);
        }

        ((ViewPager) container).addView(view);
        // The same view object is returned as the page key, which is what isViewFromObject and
        // destroyItem compare against later.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone on
        // notifyDataSetChanged, destroying and re-instantiating them instead of keeping existing
        // views.
        return POSITION_NONE;
    }
}
