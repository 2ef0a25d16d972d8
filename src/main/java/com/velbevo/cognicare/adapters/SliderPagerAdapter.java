/*
 * Supplies the pages of a slide ViewPager from a list of NoteType items, each page showing a
 * title, description and image. The page title picks the layout: a NOTES page shows the notes
 * block, a PROJECT SOOTHE page shows the soothe block with the title hidden, and every other page
 * shows the image. Every page's skip button leaves the slides by starting BaseActivity and
 * finishing the host activity. Each page's View serves as its own key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.velbevo.cognicare.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.models.NoteType;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<NoteType> slideArrayList;
    private LayoutInflater layoutInflater;

    public SliderPagerAdapter(Activity activity, ArrayList<NoteType> slideArrayList) {
        this.activity = activity;
        this.slideArrayList = slideArrayList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched from the activity on every call and used with attachToRoot
        // false, because the view is added to the container explicitly below.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_slider, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.im_slider);
        TextView skip = (TextView) view.findViewById(R.id.skip);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        RelativeLayout soothLayout = (RelativeLayout)  view.findViewById(R.id.soothLayout);
        RelativeLayout notesLayout = (RelativeLayout)  view.findViewById(R.id.notesLayout);

        title.setText(slideArrayList.get(position).getTitle());
        desc.setText(slideArrayList.get(position).getDesc());

        // getImageId is passed to Glide as the load source, and it is loaded even on pages where
        // the image view is then hidden.
        Glide.with(activity.getApplicationContext()).load(slideArrayList.get(position).getImageId()).into(imageView);

        // Titles are matched ignoring case, so "Notes" also selects the notes layout.
        if (slideArrayList.get(position).getTitle().equalsIgnoreCase("NOTES")) {
            notesLayout.setVisibility(View.VISIBLE);
            soothLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else if (slideArrayList.get(position).getTitle().equalsIgnoreCase("PROJECT SOOTHE")) {
            notesLayout.setVisibility(View.GONE);
            soothLayout.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            notesLayout.setVisibility(View.GONE);
            soothLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        // PagerAdapter requires instantiateItem to add the page to the container itself; the
        // returned view is the key that destroyItem and isViewFromObject later receive.
        container.addView(view);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BaseActivity.class);
                activity.startActivity(intent);
                // Finishing the activity removes the slides from the back stack, so Back from
                // BaseActivity does not return to them.
                activity.finish();
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return slideArrayList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
