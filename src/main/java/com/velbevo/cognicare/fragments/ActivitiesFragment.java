/*
 * Shows a two-level grid of therapy categories. The first level lists top categories fetched with
 * an empty parent id, and tapping one loads its subcategories into the same RecyclerView; tapping
 * a subcategory opens TherapyDescActivity with its id. Both levels post their work to the UI
 * thread, show a shared progress dialog and call ReUseComponets.asynGetTherapyCategoryData. On a
 * non-null result they swap in a new adapter and report "First" or "Second", along with a title,
 * to the host through OnTheraphyInteractionListener. The host must implement that interface and
 * can step back by calling onBackButtonPressed. When opened from Home with an id, the fragment
 * starts directly at the second level.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.TherapyDescActivity;
import com.velbevo.cognicare.adapters.TherapyCategoryAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.TherapyCategoryInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.TherapyCategoryListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragment extends Fragment {
    private static final String TAG = "ActivitiesFragment";

    /**
     * Application context, assigned in onActivityCreated and read only inside the result callbacks
     * that build adapters and layout managers.
     */
    private Context mContext;
    // Main View
    private ViewGroup rootView;
    // Recyclerview
    private RecyclerView mRecyclerView;
    // Adapter
    private TherapyCategoryAdapter mAdapter;

    /**
     * One dialog shared by both loaders: it is reused while present and set to null after every
     * result, error or pause, so the next load builds a fresh one.
     */
    private ProgressDialog progressDialog = null;

    private OnTheraphyInteractionListener mListener;

    /**
     * Stays empty; it is the parent id sent for the top-level list, both on normal start and when
     * going back from the second level.
     */
    private String parentId = "";
    private String parentActivity;
    private String id;
    /**
     * Name of the last tapped top-level category, used as the second screen's title; it stays null
     * when the fragment opens straight at the second level.
     */
    private String therapySubCategoryName;

    // First Screen List
    private ArrayList<TherapyCategoryInfo> therapyList = new ArrayList<>(0);
    // Second Screen List
    private ArrayList<TherapyCategoryInfo> therapySecondList = new ArrayList<>(0);
    // Adapder Screen Name
    private String Screen = "First";

    public ActivitiesFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are read back in onCreate; passing "Home" in any letter case as parentActivity
     * makes the fragment open at the subcategories of activitiesId.
     */
    public static ActivitiesFragment newInstance(String parentActivity, String activitiesId) {
        ActivitiesFragment fragment = new ActivitiesFragment();
        Bundle args = new Bundle();
        args.putString("parent", parentActivity);
        args.putString("activitiesId", activitiesId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity().getApplicationContext();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Without arguments, parentActivity and id stay null and onCreateView falls back to the
        // top-level list.
        if (getArguments() != null) {
            parentActivity = getArguments().getString("parent");
            id = getArguments().getString("activitiesId");
        }

        LogUtils.i(TAG, "onCreate().parentActivity: " + parentActivity +  ", Id: " + id);
    }

    private String screenName;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView()");
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_activities, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics,"Therapy");
        screenName = "Home";



        // From Home the top-level fetch is skipped and the children of id are requested directly;
        // any other or missing parent loads the top level with the empty parentId.
        if (parentActivity != null && parentActivity.equalsIgnoreCase("Home")) {
            firstScreenData();
            secondScreen(id);

        } else {
            firstScreen(parentId);
        }

        return rootView;
    }

    private synchronized void firstScreenData() {

    }

    /**
     * Grid layout manager whose span count is the available width (height when horizontal) divided
     * by a target column width, recomputed on the next layout after that width changes.
     */
    public class AutoFitGridLayoutManager extends GridLayoutManager {

        private int columnWidth;
        private boolean columnWidthChanged = true;

        public AutoFitGridLayoutManager(Context context, int columnWidth) {
            /* Initially set spanCount to 1, will be changed automatically later. */
            super(context, 1);
            setColumnWidth(columnWidth);
        }

        public void setColumnWidth(int newColumnWidth) {
            // Zero, negative or unchanged widths are ignored, so a recompute is scheduled only for
            // a real change.
            if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
                columnWidth = newColumnWidth;
                columnWidthChanged = true;
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (columnWidthChanged && columnWidth > 0) {
                int totalSpace;
                if (getOrientation() == RecyclerView.VERTICAL) {
                    totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
                } else {
                    totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
                }
                // Example: 1080 px wide with 20 px padding on each side and columnWidth 100 gives
                // 1040 / 100 = 10 spans; space narrower than one column still gets 1.
                int spanCount = Math.max(1, totalSpace / columnWidth);
                setSpanCount(spanCount);
                // Cleared so later layout passes keep this span count until setColumnWidth changes
                // the width again.
                columnWidthChanged = false;
            }
            super.onLayoutChildren(recycler, state);
        }
    }


    /**
     * Loads the top-level categories for parent; the work is posted to the UI thread because it
     * touches the dialog, the back button and the RecyclerView.
     */
    private synchronized void firstScreen(final String parent) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The top level hides the back button and uses the fixed title
                        // "Activities".
                        BaseActivity.buttonVisibilityAction("back", false);
                        onTitleChange("Activities");
                        try {
                            // A dialog left over from an earlier load is shown again; otherwise a
                            // new non-cancelable spinner is built.
                            if (progressDialog != null) {
                                progressDialog.show();
                            } else {
                                progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                progressDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ReUseComponets av = new ReUseComponets(new TherapyCategoryListener() {
                            @Override
                            public void showTherapyCategoryResult(int result, List<TherapyCategoryInfo> obj) {

                                // The dialog is dismissed whatever the outcome, and the finally
                                // block clears the field even if dismiss throws, so the next load
                                // creates a new one.
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                } catch (Exception e) {

                                } finally {
                                    progressDialog = null;
                                }

                                // A null list leaves the previous grid and Screen value in place;
                                // an empty list still switches to an empty grid.
                                if (obj != null) {

                                    Screen = "First";
                                    if (mListener != null) {
                                        mListener.onTheraphyInteraction(Screen);
                                    }
                                    LogUtils.e(TAG, "On Success Response" + obj.toString());

                                    therapyList.clear();
                                    therapyList = new ArrayList<>(obj);
                                    for (int i = 0; i < therapyList.size(); i++) {
                                        LogUtils.e(TAG, "List Name: " + therapyList.get(i).getCategoryName());
                                    }

                                    mAdapter = new TherapyCategoryAdapter(mContext, therapyList, new TherapyCategoryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(TherapyCategoryInfo obj) {
                                            LogUtils.d(TAG, "OnItemClickListener():" + obj.getId());
                                            // Stored before loading so that secondScreen can use
                                            // it as the title.
                                            therapySubCategoryName = obj.getCategoryName();
                                            CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, obj.getCategoryName(), "Therapy_SubCategory");
                                            secondScreen(obj.getId());
                                        }
                                    });

                                    // The last setLayoutManager call wins, so the grid is laid out
                                    // with three fixed vertical columns rather than 100-wide
                                    // auto-fit columns.
                                    AutoFitGridLayoutManager lml_therapy = new AutoFitGridLayoutManager(mContext, 100);
                                    mRecyclerView.setLayoutManager(lml_therapy);
                                    mRecyclerView.setAdapter(mAdapter);

                                    GridLayoutManager glmLayoutManager1 = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
                                    mRecyclerView.setLayoutManager(glmLayoutManager1);

                                }

                            }

                            @Override
                            public void showError(final Throwable errorMsg) {
                                // On failure the dialog is closed and a generic toast is shown
                                // only while the fragment is still attached; Screen is left
                                // unchanged.
                                LogUtils.e(TAG, "Error Response" + errorMsg);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        av.asynGetTherapyCategoryData(parent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the children of parent into the same grid, showing the back button and the tapped
     * category's name as the title.
     */
    private synchronized void secondScreen(final String parent) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.buttonVisibilityAction("back", true);
                        onTitleChange(therapySubCategoryName);
                        try {
                            if (progressDialog != null) {
                                progressDialog.show();
                            } else {
                                progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                progressDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ReUseComponets av = new ReUseComponets(new TherapyCategoryListener() {
                            @Override
                            public void showTherapyCategoryResult(int result, List<TherapyCategoryInfo> obj) {

                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                } catch (Exception e) {

                                } finally {
                                    progressDialog = null;
                                }

                                if (obj != null) {

                                    // Reported to the host only after the list arrives, so a
                                    // failed load leaves the host on its previous screen.
                                    Screen = "Second";
                                    if (mListener != null) {
                                        mListener.onTheraphyInteraction(Screen);
                                    }
                                    LogUtils.e(TAG, "On Success Response" + obj.toString());

                                    therapySecondList.clear();
                                    therapySecondList = new ArrayList<>(obj);
                                    for (int i = 0; i < therapySecondList.size(); i++) {
                                        LogUtils.e(TAG, "List Name: " + therapySecondList.get(i).getCategoryName());
                                    }

                                    mAdapter = new TherapyCategoryAdapter(mContext, therapySecondList, new TherapyCategoryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(TherapyCategoryInfo obj) {
                                            LogUtils.d(TAG, "OnItemClickListener():" + obj.getId());
                                            // Leaf level: a tap opens the description screen with
                                            // the subcategory id under the "Id" extra instead of
                                            // loading a deeper list.
                                            Intent mIntent = new Intent(mContext, TherapyDescActivity.class);
                                            mIntent.putExtra("Id", obj.getId());
                                            startActivity(mIntent);
                                        }
                                    });

                                    // As on the first screen, the three-column manager set below
                                    // replaces this 500-wide auto-fit one.
                                    AutoFitGridLayoutManager lml_therapy1 = new AutoFitGridLayoutManager(mContext, 500);
                                    mRecyclerView.setLayoutManager(lml_therapy1);
                                    mRecyclerView.setAdapter(mAdapter);

                                    GridLayoutManager glmLayoutManager10 = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
                                    mRecyclerView.setLayoutManager(glmLayoutManager10);

                                }

                            }

                            @Override
                            public void showError(final Throwable errorMsg) {
                                // Same error handling as the top level: the dialog is closed, and
                                // the toast is shown only while attached.
                                LogUtils.e(TAG, "Error Response" + errorMsg);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        av.asynGetTherapyCategoryData(parent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes a screen name straight to the host without changing Screen or the list.
     */
    public void onButtonPressed(String screen) {
        if (mListener != null) {
            mListener.onTheraphyInteraction(screen);
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context fails immediately
        // with a RuntimeException.
        if (context instanceof OnTheraphyInteractionListener) {
            mListener = (OnTheraphyInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTheraphyInteractionListener");
        }
    }

    /**
     * screen must not be null. "First" is only echoed to the host, "Second" reports "First" and
     * reloads the top level with the empty parentId, and any other value does nothing. Nothing
     * happens once the fragment is detached.
     */
    public void onBackButtonPressed(String screen) {
        LogUtils.e(TAG, "onBackButtonPressed().screen " + screen);
        if (mListener != null) {
            if (screen.equalsIgnoreCase("First")) {
                mListener.onTheraphyInteraction(screen);
            } else if (screen.equalsIgnoreCase("Second")) {
                // Screen is reset before the reload completes, so it reads "First" even if that
                // reload fails.
                Screen = "First";
                if (mListener != null) {
                    mListener.onTheraphyInteraction(Screen);
                }
                firstScreen(parentId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from outliving the visible fragment; a result that
        // arrives later finds the field null and skips the dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks arriving after detach no longer reach the host, since each call
        // checks mListener first.
        mListener = null;
    }

    /**
     * Ignored while detached.
     */
    public void onTitleChange(String title) {
        if (mListener != null) {
            mListener.OnTheraphyTitleInteraction(title);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnTheraphyInteractionListener {
        /**
         * Receives "First" or "Second" after each successful load and during back handling.
         */
        void onTheraphyInteraction(String screenName);

        /**
         * Receives the title for the current level; it can be null when the fragment opened
         * straight at the second level.
         */
        void OnTheraphyTitleInteraction(String title);
    }
}
