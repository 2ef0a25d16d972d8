/*
 * Hosts the Soothe screens in one container and moves between them as each fragment reports back
 * through its listener callback. The launching intent's "parent" extra picks the first fragment.
 * After that, a theme pick leads to the initial mood assessment, then to a slideshow, then to the
 * ending mood assessment, and from there either back to the themes list or out of the activity.
 * Three loader methods replace the container fragment and pack its arguments. The chosen theme and
 * the slide id returned by the assessment are kept in fields, so later steps of the same run can
 * reuse them.
 */
package com.velbevo.cognicare.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.fragments.EndingMoodAssesmentFragment;
import com.velbevo.cognicare.fragments.InitialMoodAssesmentFragment;
import com.velbevo.cognicare.fragments.SoothAboutFragment;
import com.velbevo.cognicare.fragments.SoothImageSlideshowFragment;
import com.velbevo.cognicare.fragments.SoothImageUploadFragment;
import com.velbevo.cognicare.fragments.SoothThemeFragment;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.models.SoothThemeInfo;

import java.util.ArrayList;

public class SoothCommonActivity extends AppCompatActivity implements
        SoothAboutFragment.OnAboutSoothFragmentInteractionListener,
        SoothThemeFragment.OnSoothThemeFragmentInteractionListener,
        InitialMoodAssesmentFragment.OnInitialMoodAssesmentFragmentInteractionListener,
        EndingMoodAssesmentFragment.OnEndingMoodAssesmentFragmentInteractionListener,
        SoothImageSlideshowFragment.OnImageSlideshowFragmentInteractionListener,
        SoothImageUploadFragment.OnFragmentImageUplaodInteractionListener

{
    private static final String TAG = "SoothCommonActivity";
    private RelativeLayout homeBtn, backBtn;
    private TextView title;
    private SoothAboutFragment soothAboutFragment;
    private SoothThemeFragment soothThemeFragment;
    private InitialMoodAssesmentFragment initialMoodAssesmentFragment;
    private SoothImageUploadFragment soothImageUploadFragment;
    private EndingMoodAssesmentFragment endingMoodAssesmentFragment;
    private SoothImageSlideshowFragment soothImageSlideshowFragment;
    /**
     * parentName stays null when the intent carries no "parent" extra. screenTitle holds the name
     * of the last loaded fragment and would name the back-stack entry if one were added.
     */
    private String parentName = null, screenTitle;
    private Toolbar toolBarLayout;
    /**
     * Set from the soothId passed when the initial mood assessment finishes. While it is non-null,
     * every loader adds it to the fragment arguments under "id", including a themes list loaded
     * later in the same run.
     */
    private String slideId = null;
    /**
     * The theme chosen on the themes screen, saved by loadFragmentForTheme. The theme slideshow
     * and the theme ending assessment read it back without a null check, so a theme must have been
     * picked earlier in this activity.
     */
    private SoothThemeInfo soothThemeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sooth_common);
        homeBtn = (RelativeLayout) findViewById(R.id.homeBtn);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        title = (TextView) findViewById(R.id.mtitle);
        toolBarLayout = (Toolbar) findViewById(R.id.toolbar);
        // When the intent has no extras, parentName stays null and none of the branches below
        // loads a fragment.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras != null) {
                if (extras.containsKey("parent")) {
                    parentName = extras.getString("parent");
                }
            }
        }

        // Names match ignoring case, so "themes" also picks the themes list. A missing or
        // unmatched name leaves the container without a fragment.
        if (parentName != null && parentName.equalsIgnoreCase("About")) {
            soothAboutFragment = new SoothAboutFragment();
            loadFragment(soothAboutFragment, "About", false);
            title.setText("About Project Soothe");
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "sootheAbout");
        } else if (parentName != null && parentName.equalsIgnoreCase("Themes")) {
            soothThemeFragment = new SoothThemeFragment();
            loadFragment(soothThemeFragment, "Themes", false);
            title.setText("Explore themes");
        } else if (parentName != null && parentName.equalsIgnoreCase("Personalised slideshow")) {
            initialMoodAssesmentFragment = new InitialMoodAssesmentFragment();
            loadFragment(initialMoodAssesmentFragment, "Personalised slideshow", false);
            title.setText("Getting started");
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "soothePersonalised");
        } else if (parentName != null && parentName.equalsIgnoreCase("ImageUplaod")) {
            soothImageUploadFragment = new SoothImageUploadFragment();
            loadFragment(soothImageUploadFragment, "ImageUplaod", false);
            title.setText("Upload images");
            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "sootheUpload");
        }


        // Both toolbar buttons close the activity instead of popping fragments. Every loader call
        // in this class passes false for b, so there is no back stack to pop.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Replaces the container fragment, tags it with name and passes name as the "Parent" argument.
     * With b true the transaction would also be pushed on the back stack under that name. Every
     * call here passes false, so the previous fragment is dropped. This loader uses commit, which
     * throws if the activity state has already been saved; the other two loaders do not.
     */
    private void loadFragment(Fragment fragment, String name, boolean b) {
        LogUtils.e(TAG, "loadFragment: " + name);
        this.screenTitle = name;
        Bundle args = new Bundle();
        args.putString("Parent", name);
        if (slideId != null) args.putString("id", slideId);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, name);

        if (b) fragmentTransaction.addToBackStack(screenTitle);
        fragmentTransaction.commit();


    }


    /**
     * Works like loadFragment but also passes the preference list as "ImageData" and the size
     * value as "totalSize". commitAllowingStateLoss lets the swap go through even after the state
     * was saved, but the change can be lost on restore.
     */
    private void loadFragmentForSlideshow(Fragment fragment, String name, ArrayList<SoothPreferenceInfo.Preference> preferences, int size, boolean b) {
        LogUtils.e(TAG, "loadFragment: " + name);
        this.screenTitle = name;
        Bundle args = new Bundle();
        args.putString("Parent", name);
        args.putInt("totalSize", size);
        args.putSerializable("ImageData", preferences);
        if (slideId != null) args.putString("id", slideId);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, name);
        if (b) fragmentTransaction.addToBackStack(screenTitle);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Loads one step of a theme run. "Parent" is fixed to "Theme" and the theme itself goes in as
     * "themeItem", while the tag and screenTitle come from the theme title. info must not be null,
     * because its title is read at once.
     */
    private void loadFragmentForTheme(Fragment fragment, SoothThemeInfo info, ArrayList<SoothPreferenceInfo.Preference> preferences, int size, boolean b) {
        LogUtils.e(TAG, "loadFragment: " + info.getTitle());
        // Saving the theme here lets later callbacks, which receive no theme, build the theme
        // slideshow and the theme ending screens.
        this.soothThemeInfo = info;
        this.screenTitle = info.getTitle();
        Bundle args = new Bundle();
        args.putString("Parent", "Theme");
        args.putInt("totalSize", size);
        args.putSerializable("ImageData", preferences);
        args.putSerializable("themeItem", info);
        if (slideId != null) args.putString("id", slideId);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, info.getTitle());
        if (b) fragmentTransaction.addToBackStack(screenTitle);
        fragmentTransaction.commitAllowingStateLoss();
    }

    // Finish about project sooth
    @Override
    public void onAboutSoothFragmentInteraction() {
        LogUtils.v(TAG, "Called onAboutSoothFragmentInteraction()");
        finish();
    }

    @Override
    public void onInitialMoodAssesmentFragmentTitleInteraction(String title) {
        LogUtils.v(TAG, "Called onInitialMoodAssesmentFragmentTitleInteraction()");
        // this. is needed because the parameter shadows the title field.
        this.title.setText(title);
    }

    @Override
    public void onSoothThemeFragmentInteraction(SoothThemeInfo info) {
        LogUtils.v(TAG, "Called onSoothThemeFragmentInteraction()");
        // A null theme is ignored, so the themes list stays on screen.
        if (info != null) {
            initialMoodAssesmentFragment = new InitialMoodAssesmentFragment();
            // The assessment gets no images yet: preferences is null and totalSize is 0.
            loadFragmentForTheme(initialMoodAssesmentFragment, info, null, 0, false);
            title.setText("Getting started");

            CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, info.getTitle(), "sootheTheme");


        }
    }

    // Initial mood assessment done, start the slideshow
    @Override
    public void onInitialMoodAssesmentFragmentInteraction(String type, ArrayList<SoothPreferenceInfo.Preference> preferences, int size, String soothId) {
        LogUtils.v(TAG, "Called onInitialMoodAssesmentFragmentInteraction()");
        // The toolbar stays hidden until the slideshow reports back through
        // onImageSlideshowFragmentInteraction.
        toolBarLayout.setVisibility(View.GONE);


        String orientation = null;
        // Stored even when null, which clears an id from an earlier run so the later loaders leave
        // "id" out.
        this.slideId = soothId;
        // Orientation comes from the first preference only. For example, a list whose first item
        // says "Landscape" forces landscape for the whole slideshow, while an empty or null list
        // keeps the current orientation.
        if (preferences != null && preferences.size() > 0) {
            orientation = preferences.get(0).getOrientation();
        }

        if (orientation != null && orientation.equalsIgnoreCase("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        // Any type other than these two leaves the assessment fragment in place, with the toolbar
        // already hidden.
        if (type != null && type.equalsIgnoreCase("SLIDESHOW")) {
            soothImageSlideshowFragment = new SoothImageSlideshowFragment();
            loadFragmentForSlideshow(soothImageSlideshowFragment, "SLIDESHOW", preferences, size, false);
            title.setText("Personalised slideshow");
        } else if (type != null && type.equalsIgnoreCase("THEME_SLIDESHOW")) {
            soothImageSlideshowFragment = new SoothImageSlideshowFragment();
            // Depends on soothThemeInfo from the earlier theme pick; the theme title becomes the
            // screen title.
            loadFragmentForTheme(soothImageSlideshowFragment, soothThemeInfo, preferences, size, false);
            title.setText(soothThemeInfo.getTitle());
        }

    }

    // Finished last mood assessment screen
    @Override
    public void onEndingMoodAssesmentFragmentInteraction(String nextScreen) {
        LogUtils.v(TAG, "Called onEndingMoodAssesmentFragmentInteraction()");
        // Portrait is forced before either branch runs, undoing any landscape that was set for the
        // slideshow.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only "Theme", in any case, returns to the themes list. Any other value, including null,
        // closes the activity.
        if (nextScreen != null && nextScreen.equalsIgnoreCase("Theme")) {
            soothThemeFragment = new SoothThemeFragment();
            // slideId is still set from this run, so the new themes fragment also receives it
            // under "id".
            loadFragment(soothThemeFragment, "Themes", false);
            title.setText("Explore themes");
        } else {
            finish();
        }

    }

    // Finished slideshow screen
    @Override
    public void onImageSlideshowFragmentInteraction(String nextScreen) {
        LogUtils.v(TAG, "Called onImageSlideshowFragmentInteraction()");
        toolBarLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A null or unmatched nextScreen restores the toolbar and portrait orientation but leaves
        // the slideshow fragment on screen.
        if (nextScreen != null && nextScreen.equalsIgnoreCase("ENDMOODASSESMENT")) {
            endingMoodAssesmentFragment = new EndingMoodAssesmentFragment();
            loadFragment(endingMoodAssesmentFragment, "ENDMOODASSESMENT", false);
            title.setText("Mood status");
        } else if (nextScreen != null && nextScreen.equalsIgnoreCase("THEME_ENDMOODASSESMENT")) {
            endingMoodAssesmentFragment = new EndingMoodAssesmentFragment();
            // The theme ending assessment reuses the saved theme and, like the initial assessment,
            // gets no images.
            loadFragmentForTheme(endingMoodAssesmentFragment, soothThemeInfo, null, 0, false);
            title.setText("Mood status");
        }


    }

    @Override
    public void onImageSlideshowHomeButtonInteraction() {
        LogUtils.v(TAG, "Called onImageSlideshowHomeButtonInteraction()");
        finish();
    }

    @Override
    public void onFragmentImageUplaodInteraction(String str) {
        // Only logs; the upload result does not change the screen.
        LogUtils.v(TAG, "Called onFragmentImageUplaodInteraction()");
    }
}
