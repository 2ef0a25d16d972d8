/*
 * Shows a list of sooth preference images in a ViewPager, one image per page, and lets the user
 * like or dislike each one. onCreate reads a serialized SoothPreferenceInfo from the "PreData"
 * argument, and onViewCreated wires up the pager, the arrows and the checkboxes. The checkbox
 * listeners only record pending like and dislike choices for the page at lastPosition.
 * callLikeUnlikeAPI compares those choices with the state the page was shown with, starts the
 * Catalogue service with the changes, and writes them back into the model. Moving past the last
 * page, by the right arrow or by dragging beyond it, saves that page and opens a completion dialog
 * that leads back to the host activity.
 */
package com.velbevo.cognicare.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.SoothPreferenceActivity;
import com.velbevo.cognicare.adapters.SoothImageSliderAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.SoothPreferenceInfo;
import com.velbevo.cognicare.services.Catalogue;

import java.util.ArrayList;

/**
 * The host activity must implement OnSoothPreferenceImageSliderInteractionListener, or onAttach
 * throws. The fragment must be created with arguments that hold a "PreData" entry.
 */
public class SoothPreferenceImageSliderFragment extends Fragment {

    private static final String TAG = "PreferenceImageSliderF";
    /**
     * The empty default is replaced in onCreate by the list inside the argument. It becomes null
     * if that object returns no list. The model objects are changed in place as pages are viewed
     * and saved.
     */
    public ArrayList<SoothPreferenceInfo.Preference> preferenceData = new ArrayList<>();
    public SoothPreferenceInfo soothPreferenceInfo;
    private CheckBox likeBtn, dislikeBtn;
    private RelativeLayout toolbar, homeBtn, backBtn;
    private TextView noImage;
    private ImageView leftNav, rightNav;
    private ViewPager ImageViewPager;
    private Context mContext;
    /**
     * Set to the item on the current page; in this class it is only read for logging.
     */
    private SoothPreferenceInfo.Preference selectedPreferenceData;
    /**
     * Pending checkbox states for the page at lastPosition. The checked-change listeners keep
     * these equal to the checkboxes' checked states.
     */
    private boolean changedLikeStatus = false, changedDislikeStatus = false;
    /**
     * Like and dislike state of the page at lastPosition when it was shown. It is the baseline
     * that callLikeUnlikeAPI compares against to decide whether to send anything.
     */
    private boolean curLikeStatus = false, curDislikeStatus = false;
    private OnSoothPreferenceImageSliderInteractionListener mListener;
    /**
     * Index of the page whose pending choices have not been saved yet. callLikeUnlikeAPI reads it,
     * and onPageSelected moves it forward only after saving.
     */
    private int lastPosition = 0;
    private Dialog preferenceDoneDialog;
    private SoothImageSliderAdapter soothImageSliderAdapter;
    //    Default value is null. It gets set in onCreate when preference data is available.
    private String parentOrientation = null;

    public SoothPreferenceImageSliderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // The application context is used to start the first view service and to load arrow images
        // in the click listeners.
        mContext = getActivity().getApplicationContext();
//        Get parent orientation for hiding tool bar
        soothPreferenceInfo = (SoothPreferenceInfo) getArguments().getSerializable("PreData");
        if(soothPreferenceInfo != null) {
            LogUtils.e(TAG, "soothPreferenceInfo: " + (soothPreferenceInfo.getPreference() == null ? 0 : soothPreferenceInfo.getPreference().size()));
            preferenceData = (ArrayList<SoothPreferenceInfo.Preference>) soothPreferenceInfo.getPreference();
            if (preferenceData != null && preferenceData.size() > 0) {
                // Only the first item's orientation is read, and it decides toolbar visibility for
                // the whole pager.
                parentOrientation = preferenceData.get(0).getOrientation();
            }
        }
        LogUtils.v(TAG, "parentOrientation: " + parentOrientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sooth_preference_image_slider, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leftNav = (ImageView) view.findViewById(R.id.left_nav);
        rightNav = (ImageView) view.findViewById(R.id.right_nav);
        noImage = (TextView) view.findViewById(R.id.noImage);
        likeBtn = (CheckBox) view.findViewById(R.id.likebtn);
        dislikeBtn = (CheckBox) view.findViewById(R.id.dislikebtn);
        homeBtn = (RelativeLayout) view.findViewById(R.id.homeBtn);
        backBtn = (RelativeLayout) view.findViewById(R.id.backBtn);
        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);

        // These click listeners keep like and dislike mutually exclusive. A CheckBox toggles
        // itself, firing onCheckedChanged, before its click listener runs, so the clicked box's
        // pending state is already recorded when mCheckListener clears the other box.
        likeBtn.setOnClickListener(mCheckListener);
        dislikeBtn.setOnClickListener(mCheckListener);

        /* Hide the toolbar when the images are in landscape orientation. */
        if ((parentOrientation != null) && parentOrientation.equalsIgnoreCase("landscape")) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        // The ViewPager does not call onPageSelected for the initial page 0. So this block sets up
        // that page's baseline, checkboxes, view tracking and analytics event itself.
        if (preferenceData != null && preferenceData.size() > 0) {
            selectedPreferenceData = preferenceData.get(0);
            curLikeStatus = preferenceData.get(0).getLike();
            curDislikeStatus = preferenceData.get(0).getDislike();
            // Set by hand because the checked-change listeners are attached only further down, so
            // the setChecked calls just below do not update these fields.
            changedLikeStatus = curLikeStatus;
            changedDislikeStatus = curDislikeStatus;
            likeBtn.setChecked(curLikeStatus);
            dislikeBtn.setChecked(curDislikeStatus);
            if (!preferenceData.get(0).isViewed()) {
                /* Mark as viewed and send it to server */
                Intent intent = new Intent(mContext, Catalogue.class);
                intent.putExtra("soothtag", "view");
                intent.putExtra("slideShowId", "preference");
                intent.putExtra("imageId", preferenceData.get(0).getId());
                mContext.startService(intent);

                preferenceData.get(0).setViewed(true);

                // getId() returns a String, so the char and int are appended as text. For example,
                // an id "abc" gives the label "abc/1".
                String label = preferenceData.get(0).getId() + '/' + 1;
                CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, label,
                        "sootheImage");
            }

            // The highlighted right arrow shows that a next step exists. With no images, noImage
            // is shown and the plain arrow is loaded.
            noImage.setVisibility(View.GONE);
            Glide.with(getActivity())
                    .load(R.drawable.ic_sooth_selected_rightarrow)
                    .into(rightNav);
            LogUtils.e(TAG, " selectedPreferenceData: " + selectedPreferenceData.getId());
        } else {
            noImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(R.drawable.ic_sooth_rightarrow)
                    .into(rightNav);
        }

        soothImageSliderAdapter = new SoothImageSliderAdapter(preferenceData, getActivity());
        ImageViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ImageViewPager.setAdapter(soothImageSliderAdapter);
        // setPadding takes raw pixels, so these 40-pixel insets are not scaled by screen density.
        ImageViewPager.setPadding(40, 0, 40, 0);

        // Attached after the initial setChecked calls. From here on, every change to the checked
        // state, whether a tap, mCheckListener or a posted update in onPageSelected, is mirrored
        // into changedLikeStatus.
        likeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    changedLikeStatus = true;
                } else {
                    changedLikeStatus = false;
                }
                LogUtils.e(TAG, "likeBtn.isChecked " + isChecked + ", lastPosition: " + lastPosition);
            }
        });

        dislikeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    changedDislikeStatus = true;
                } else {
                    changedDislikeStatus = false;
                }
                LogUtils.e(TAG,
                        "dislikeBtn.changedDislikeStatus " + changedDislikeStatus);
            }
        });

        // Moving back one page selects that page, which triggers onPageSelected and saves the page
        // being left. At page 0 nothing is selected and only the arrow images are reset. For
        // example, from item 1 the pager goes to item 0, and the left arrow switches back to its
        // unselected image.
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentTab = ImageViewPager.getCurrentItem();
                if (currentTab > 0) {
                    currentTab--;
                    ImageViewPager.setCurrentItem(currentTab);

                    Glide.with(mContext)
                            .load(R.drawable.ic_sooth_selected_leftarrow)
                            .into(leftNav);

                    Glide.with(mContext)
                            .load(R.drawable.ic_sooth_selected_rightarrow)
                            .into(rightNav);

                    if (currentTab == 0) {
                        Glide.with(mContext)
                                .load(R.drawable.ic_sooth_leftarrow)
                                .into(leftNav);

                        Glide.with(mContext)
                                .load(R.drawable.ic_sooth_selected_rightarrow)
                                .into(rightNav);
                    }
                } else if (currentTab == 0) {
                    ImageViewPager.setCurrentItem(currentTab);
                    Glide.with(mContext)
                            .load(R.drawable.ic_sooth_leftarrow)
                            .into(leftNav);
                    Glide.with(mContext)
                            .load(R.drawable.ic_sooth_selected_rightarrow)
                            .into(rightNav);
                }
            }
        });

        // The index is always incremented. At the last page, setCurrentItem gets an index equal to
        // the page count, and the ViewPager keeps the index in range, so no page change happens.
        // The branch below then saves the last page directly.
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentTab = ImageViewPager.getCurrentItem();
                currentTab++;
                ImageViewPager.setCurrentItem(currentTab);
                /* Past the last image: submit like/unlike changes and finish */
                if (currentTab >= preferenceData.size()) {
                    callLikeUnlikeAPI(currentTab);
                    doneAlertBox();
                    LogUtils.e(TAG, "1 rightNav tab: " + currentTab);
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.ic_sooth_selected_rightarrow)
                            .into(rightNav);
                    Glide.with(mContext)
                            .load(R.drawable.ic_sooth_selected_leftarrow)
                            .into(leftNav);
                    LogUtils.e(TAG, "2 rightNav tab: " + currentTab);
                }
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHomePressed();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHomePressed();
            }
        });
        /*
        * Detects a swipe past the last page to show the completion dialog.
        * */
        ImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            boolean lastPageChange = false;
            boolean firstTimeCall = false;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Uses the adapter count, which is what the pager pages over.
                int last = soothImageSliderAdapter.getCount() - 1;
                LogUtils.d(TAG, "pos:" + i);
                // Fires when a scroll callback reports the last page as the leftmost visible page
                // while a drag that began on it is armed. Passing last + 1 makes callLikeUnlikeAPI
                // see a position different from lastPosition, so the last page is saved.
                if ((lastPageChange == true) && (i == last)) {
                    LogUtils.d(TAG, "#### Morgan onPageScrolled");
                    if (firstTimeCall == false) {
                        LogUtils.d(TAG, "#### Morgan firstTimeCall onPageScrolled");
                        firstTimeCall = true;
                        callLikeUnlikeAPI(i + 1);
                        doneAlertBox();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Must run before curLikeStatus and curDislikeStatus are overwritten below,
                // because callLikeUnlikeAPI compares them with the pending state of the page being
                // left. Example: page 0 was shown unliked, the user checks like and swipes to page
                // 1. A "like" for page 0's id is sent, and page 0 is stored as liked.
                callLikeUnlikeAPI(position);

                curLikeStatus = preferenceData.get(position).getLike();
                if (curLikeStatus) {
                    // The setChecked calls are posted, so they run after this callback. Their
                    // onCheckedChanged then sets the pending states to the new page's stored
                    // values. If a box already has that value, no callback fires, but the pending
                    // state already matches the box.
                    likeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            likeBtn.setChecked(true);
                        }
                    });

                } else {
                    likeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            likeBtn.setChecked(false);
                        }
                    });

                }

                curDislikeStatus = preferenceData.get(position).getDislike();
                if (curDislikeStatus) {
                    dislikeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            dislikeBtn.setChecked(true);
                        }
                    });
                } else {
                    dislikeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            dislikeBtn.setChecked(false);
                        }
                    });
                }


                // The event is sent every time a page at index 1 or above is selected, even if it
                // was viewed before. For position 2 with id "abc", the label is "abc/1".
                if (position >= 1) {
                    String label = preferenceData.get(position).getId() + '/' + (position - 1);
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, label,
                            "sootheImage");
                }
                LogUtils.e(TAG, "onPageSelected Current Position : " + position);
                selectedPreferenceData = preferenceData.get(position);
                // Each item triggers the view service at most once, because the viewed flag is set
                // on the shared model right after.
                if (!preferenceData.get(position).isViewed()) {
                    /* Mark as viewed and send it to server */
                    Intent intent = new Intent(getActivity(), Catalogue.class);
                    intent.putExtra("soothtag", "view");
                    intent.putExtra("slideShowId", "preference");
                    intent.putExtra("imageId", preferenceData.get(position).getId());
                    getActivity().startService(intent);
                    preferenceData.get(position).setViewed(true);
                }

                // Updated last, so the next save targets this page.
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int last = soothImageSliderAdapter.getCount() - 1;
                int curItem = ImageViewPager.getCurrentItem();
                LogUtils.v(TAG, " Morgan onPageScrollStateChanged().state: "
                        + state + ", lastIdx: " + last + ", curItem: " + curItem);

                if ((curItem == last) && (state == 1)) {
                    lastPageChange = true;
                    firstTimeCall = false;
                    LogUtils.v(TAG, " Morgan onPageScrollStateChanged().Last Page: " + state);
                } else {
                    lastPageChange = false;
                }
            }
        });
    }

    /**
     * position is only compared with lastPosition. Nothing happens when they are equal or when
     * lastPosition is outside the list. Otherwise, like and dislike are checked separately. A
     * service request goes out only for a flag whose pending value differs from its baseline, and
     * both pending values are then written into the model even when unchanged.
     */
    private void callLikeUnlikeAPI (int position) {
        LogUtils.w(TAG , "pos : " + position + ", lastPosition: " + lastPosition);
        if (lastPosition != position && lastPosition < preferenceData.size()) {
            String imgId = preferenceData.get(lastPosition).getId();

            LogUtils.w(TAG, "callLikeUnlikeAPI LikeStatus : " + curLikeStatus + " != " + changedLikeStatus);
            if (curLikeStatus != changedLikeStatus) {
                if (changedLikeStatus) {
                    /* Send the like to server */
                    Intent intent = new Intent(getActivity(), Catalogue.class);
                    intent.putExtra("soothtag", "like");
                    intent.putExtra("slideShowId", "preference");
                    intent.putExtra("imageId", imgId);
                    getActivity().startService(intent);

                } else {
                    /* Send the unlike to server */
                    Intent intent = new Intent(getActivity(), Catalogue.class);
                    intent.putExtra("soothtag", "unlike");
                    intent.putExtra("slideShowId", "preference");
                    intent.putExtra("imageId", imgId);
                    getActivity().startService(intent);

                }
            }
            preferenceData.get(lastPosition).setLike(changedLikeStatus);

            LogUtils.w(TAG, "callLikeUnlikeAPI DisLikeStatus : " + curDislikeStatus + " != " + changedDislikeStatus);
            if (curDislikeStatus != changedDislikeStatus) {
                if (changedDislikeStatus) {
                    /* Send the dislike to server */
                    Intent intent = new Intent(getActivity(), Catalogue.class);
                    intent.putExtra("soothtag", "dislike");
                    intent.putExtra("slideShowId", "");
                    intent.putExtra("imageId", imgId);
                    getActivity().startService(intent);

                } else {
                    /* Send the undislike to server */
                    Intent intent = new Intent(getActivity(), Catalogue.class);
                    intent.putExtra("soothtag", "undislike");
                    intent.putExtra("slideShowId", "");
                    intent.putExtra("imageId", imgId);
                    getActivity().startService(intent);
                }
            }
            preferenceData.get(lastPosition).setDislike(changedDislikeStatus);
        }
    }
    private void doneAlertBox() {
        // Refreshes the activity's static first-launch flag from storage before the dialog opens.
        SoothPreferenceActivity.isFirstTimeSoothLaunch = StorageManager.isFirstTimeSoothLaunch();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A new dialog is built on every call. Its submit button is the only path in this class
        // from the dialog to onHomePressed.
        preferenceDoneDialog = new Dialog(getActivity());
        preferenceDoneDialog.setCancelable(true);
        // Inflated with no parent, so the dialog's content view alone sizes and lays it out.
        View view = inflater.inflate(R.layout.inflat_sooth_preference_completion_layout, null);

        if (preferenceDoneDialog != null) {
            final Button submitBtn = (Button) view.findViewById(R.id.summit);
            final TextView text = (TextView) view.findViewById(R.id.title);
            final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_layout);
            text.setText(R.string.sooth_pre_thanks_share_msg);
            // Posted so the scroll to the bottom runs after the content has been laid out inside
            // the dialog.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed and home is requested only while it is still
                    // showing, so a tap on a dialog that is already closed does nothing.
                    if (preferenceDoneDialog != null && preferenceDoneDialog.isShowing()) {
                        preferenceDoneDialog.dismiss();
                        onHomePressed();
                    }
                }
            });
        }

        preferenceDoneDialog.setContentView(view);

        Window window = preferenceDoneDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the window behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        preferenceDoneDialog.getWindow()
                .setBackgroundDrawableResource(R.color.nav_add_unselected);

        preferenceDoneDialog.show();
    }

    /**
     * Shared by both checkboxes. It clears the opposite box and its pending state, so a page is
     * never saved as both liked and disliked. Unchecking a box also clears the other one, which is
     * then usually already unchecked.
     */
    private View.OnClickListener mCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int chkbtnId = v.getId();
            switch (chkbtnId) {
                case R.id.likebtn: {
                    dislikeBtn.setChecked(false);
                    changedDislikeStatus = false;
                    break;
                }
                case R.id.dislikebtn: {
                    likeBtn.setChecked(false);
                    changedLikeStatus = false;
                    break;
                }
            }
        }
    };

    /**
     * Forwards an action string to the host when attached; nothing in this class calls it.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onSoothPreferenceImageSliderInteraction(uri);
        }
    }

    /**
     * The home button, the back button and the dialog's submit button all end here. Nothing
     * happens after onDetach has cleared the listener.
     */
    public void onHomePressed() {
        if (mListener != null) {
            mListener.onPreferenceImageSliderHomeButtonInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only listener source, and a host without the interface fails
        // fast with a RuntimeException.
        if (context instanceof OnSoothPreferenceImageSliderInteractionListener) {
            mListener = (OnSoothPreferenceImageSliderInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d(TAG, "onDetach()");
        // Cleared so that later clicks or dialog actions become no-ops instead of calling into a
        // detached activity.
        mListener = null;
    }

    /**
     * Callbacks the host activity implements: one receives an action string, the other leaves the
     * slider for home.
     */
    public interface
    OnSoothPreferenceImageSliderInteractionListener {
        void onSoothPreferenceImageSliderInteraction(String action);
        void onPreferenceImageSliderHomeButtonInteraction();
    }
}
