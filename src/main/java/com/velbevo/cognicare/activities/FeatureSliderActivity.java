/*
 * Shows a full-screen, swipeable tour of app features and then hands off to BaseActivity. onCreate
 * inflates the layout, init pairs the parallel arrays slideImage, title and desc into NoteType
 * slides for SliderPagerAdapter and wires the page listener, and addBottomDots redraws the row of
 * page dots. Selecting a page repaints the dots, and starting a drag while the last page is
 * showing opens BaseActivity and closes this screen.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.SliderPagerAdapter;
import com.velbevo.cognicare.models.NoteType;

import java.util.ArrayList;

public class FeatureSliderActivity extends AppCompatActivity {


    private final static String TAG = "FeatureSliderActivity";
    private ViewPager viewPager;
    private SliderPagerAdapter sliderPagerAdapter;
    private LinearLayout navDots;
    private TextView[] dots;

    /**
     * Filled once in init, where each entry joins the image, title and description found at the
     * same index.
     */
    private ArrayList<NoteType> featureSlide = new ArrayList<>();

    /**
     * Sets the slide count, because init and addBottomDots both size themselves from this array,
     * so title and desc need at least as many entries.
     */
    public static int[] slideImage = {
            R.drawable.ic_slide_feed,
            R.drawable.ic_sooth_logo,
            R.drawable.ic_slide_resource,
            R.drawable.ic_slide_schedule,
            R.drawable.ic_slide_beh,
            R.drawable.ic_slide_df,
            R.drawable.ic_slide_report,
            R.drawable.ic_slide_schedule
    };

    private static String[] title = {
            "HOME PAGE",
            "PROJECT SOOTHE",
            "RESOURCES",
            "NOTES",
            "BEHAVIOUR",
            "DAILY FUNCTIONS",
            "REPORTS",
            "SCHEDULE"
    };

    private static String[] desc = {
            "Personalised recommended resources and reminders to meet your needs",
            "Project Soothe, a research-led initiative from the University of Edinburgh, brings you a " +
                    "collection of soothing images. Spend a few minutes simply looking through images that may help to put you at ease.\n " +
                    "Research suggests these images can improve your mood and help you feel more relaxed, let us know if you agree.",
            "Use CogniCare to browse informative resources about dementia. " +
                    "Discover articles, videos and tips from trusted sources.",
            "",
            "Track changes in the behaviour of the person with dementia",
            "Track changes to the person with dementia's physical independence",
            "Use the reports to monitor progress and make informed choices about care plans",
            "Manage medication, appointments, events and daily activities like never before!",
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slider);


        // init must run first because it looks up navDots, which addBottomDots clears and refills;
        // this first call marks slide 0 as current.
        init();
        addBottomDots(0);


    }

    private void init() {

        // Reads title[i] and desc[i] by the same index, so a title or desc array shorter than
        // slideImage would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < slideImage.length; i++) {
            featureSlide.add(new NoteType(title[i], desc[i], slideImage[i]));
        }

        viewPager = (ViewPager) findViewById(R.id.vp_slider);
        navDots = (LinearLayout) findViewById(R.id.ll_dots);

        sliderPagerAdapter = new SliderPagerAdapter(FeatureSliderActivity.this, featureSlide);
        viewPager.setAdapter(sliderPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            boolean lastPageChange = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.v(TAG, "onPageScrolled().position: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.v(TAG, "onPageSelected().position: " + position);
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.v(TAG, "onPageScrollStateChanged().state: " + state);
                // Index of the last slide, so if the adapter reports 8 slides it is 7.
                int i = sliderPagerAdapter.getCount() - 1;
                // Fires on any drag that starts while the last slide is current, in either
                // direction, so swiping on the final page leaves the tour; finish ends this
                // activity so Back does not return to it.
                if (viewPager.getCurrentItem() == i && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    lastPageChange = true;
                    Intent i_slide = new Intent(FeatureSliderActivity.this, BaseActivity.class);
                    startActivity(i_slide);
                    finish();
                } else {
                    lastPageChange = false;
                }
            }
        });

    }

    /**
     * Rebuilds every dot on each call instead of recoloring the old ones: removeAllViews clears
     * the row, one black bullet is added per slide, then the dot at position turns white. For
     * position 2 of 8 slides, the third dot is white. position must be below slideImage.length.
     */
    private void addBottomDots(int position) {
        dots = new TextView[slideImage.length];
        navDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(45);
            dots[i].setTextColor(Color.parseColor("#000000"));
            navDots.addView(dots[i]);
        }
        // Guards the white highlight, since with no slides dots[position] would throw.
        if (dots.length > 0) {
            dots[position].setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

}
