/*
 * Pages through sooth preference images in a ViewPager, loading each page's image with Glide from
 * its image link and labelling it with its place in the set. Each page is an inflated view that
 * serves as its own key: instantiateItem adds and returns it, isViewFromObject matches by
 * equality, and destroyItem removes it from the container.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.SoothPreferenceInfo;

import java.util.ArrayList;

public class SoothImageSliderAdapter extends PagerAdapter {

    private static final String TAG = SoothImageSliderAdapter.class.getSimpleName();

    private ArrayList<SoothPreferenceInfo.Preference> preferenceItem;
    private LayoutInflater layoutInflater;
    private Context context;


    public SoothImageSliderAdapter(ArrayList<SoothPreferenceInfo.Preference> preferenceItem, Context context) {
        this.preferenceItem = preferenceItem;
        this.context = context;
    }

    @Override
    public int getCount() {
        return preferenceItem.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.inflat_sooth_imageslider_item, container, false);
        ImageView imageView = v.findViewById(R.id.image);
        TextView tcount = v.findViewById(R.id.imageCout);



        Glide.with(context).load(preferenceItem.get(position).getImageLink()).into(imageView);

        // The int sum runs before the string join, so page 0 of 5 shows 1/5.
        tcount.setText(position+1+"/"+preferenceItem.size());

        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // keeping the current views.
        return POSITION_NONE;
    }



}
