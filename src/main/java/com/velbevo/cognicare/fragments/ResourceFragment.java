/*
 * Shows resource categories in a grid and, once one is picked, that category's resources in a
 * vertical list, loading each through ReUseComponets with a progress dialog shown while waiting.
 * The fragment's arguments choose the starting view: with parent "Home" it fetches the categories
 * in the background and goes straight to the list for the given id; otherwise it shows the grid
 * first. Picking a resource starts the Catalogue service and opens ResourceDetailActivity. Title
 * changes go to the host activity, which must implement OnResourceInteractionListener, and
 * screenName records which view is current and gates the request in secondScreen.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.adapters.ResourceItemAdapter;
import com.velbevo.cognicare.adapters.ResourceMainAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.ResourceInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.DefaultResourceListener;
import com.velbevo.cognicare.network.listeners.ResourceListListener;
import com.velbevo.cognicare.services.Catalogue;

import java.util.ArrayList;

public class ResourceFragment extends Fragment{
    private static final String TAG = "ResourceFragment";

    /**
     * Both are read from the arguments in onCreate; a parentActivity equal to "Home" in any case
     * makes onCreateView skip the grid and open the list for resourceId.
     */
    private String parentActivity, resourceId;
    /**
     * The application context, not the activity, set in onActivityCreated and passed to each
     * ResourceMainAdapter.
     */
    private Context mContext;

    private ViewGroup rootView;
    /**
     * Created on first need by firstScreen or secondScreen as a non-cancelable spinner, then
     * reused and shown again by later loads; each result or error callback dismisses it if it is
     * showing.
     */
    private ProgressDialog progressDialog;
    private GridView gridView;
    private ResourceMainAdapter mAdapter;
    private RecyclerView recyclerView;

    /**
     * Categories backing the grid, filled by firstScreenData or firstScreen and never cleared
     * here, which is why firstScreen only requests data while the list is empty.
     */
    private ArrayList<ResourceInfo.Data> resourceList = new ArrayList<>();
    /**
     * Entries of the category on screen, cleared before each listing request in secondScreen so a
     * new result replaces the old one.
     */
    private ArrayList<ResourceListInfo.Data> resDetailList = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance of this fragment; it holds the grid
     * position of the last tapped category and is read for the list title.
     */
    private static int selectedResourceIndex;
    /**
     * resourceTitle is set only by a grid tap; screenName is set to "Home" in onCreateView and to
     * "Detail" once a listing arrives with entries.
     */
    private String resourceTitle, screenName;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnResourceInteractionListener mListener;

    public ResourceFragment() {
        // Required empty public constructor
    }

    /**
     * The two values go into the arguments bundle under "parent" and "resourceId", which onCreate
     * reads back; arguments, unlike plain fields, are kept when the system recreates the fragment.
     */
    public static ResourceFragment newInstance(String param1, String param2) {
        ResourceFragment fragment = new ResourceFragment();
        Bundle args = new Bundle();
        args.putString("parent", param1);
        args.putString("resourceId", param2);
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
        // Arguments are absent when the fragment is made through the empty constructor; both
        // fields then stay null and onCreateView shows the grid.
        if (getArguments() != null) {
            parentActivity = getArguments().getString("parent");
            resourceId = getArguments().getString("resourceId");
        }
        LogUtils.i(TAG,"onCreate().parentActivity: "+parentActivity + ", resourceId: "+resourceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView()");
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_resource, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Resource Screen");

        // Must be set before either branch below, since firstScreen needs it non-null and
        // secondScreen needs it equal to "Home" to issue its request.
        screenName = "Home";
        // On the Home path the categories are fetched only to fill resourceList, with no grid
        // adapter set, while the listing for resourceId is fetched and shown at once.
        if(parentActivity!=null && parentActivity.equalsIgnoreCase("Home")) {
            firstScreenData();
            secondScreen(resourceId);
        }else {
            firstScreen();
        }

        // A tap on a category records its position, title and id, then loads that category's
        // resources; for example, tapping position 2 sets selectedResourceIndex to 2 and requests
        // the listing for resourceList.get(2).getId().
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedResourceIndex = i;
                LogUtils.d(TAG, "Resource is "+resourceList.get(i).getTitle());
                LogUtils.d(TAG, "Resource Id: "+resourceList.get(i).getId());

                resourceTitle = resourceList.get(i).getTitle();
                secondScreen(resourceList.get(i).getId());

                // The chosen id is also stored in the static BaseActivity.childId, where code
                // outside this fragment can read it.
                BaseActivity.childId = resourceList.get(i).getId();
            }
        });

        return rootView;
    }

    /**
     * Fetches the categories without showing any view or adapter, filling resourceList for a later
     * grid; it does not show the dialog itself.
     */
    private synchronized void firstScreenData() {
        // Load Resource Data
        new ReUseComponets(new DefaultResourceListener() {
            @Override
            public void showDefaultResourceResult(ResourceInfo result) {
                // On the Home path secondScreen has shown the dialog, so whichever of the two
                // responses arrives first dismisses it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null result, a success value other than "true" ignoring case, or null data
                // leaves resourceList unchanged with no message, unlike showError, which shows a
                // toast.
                if (result != null) {
                    if (result.getSuccess().equalsIgnoreCase("true")) {
                        LogUtils.e(TAG, "On Success Response" + result.toString());
                        if (result.getData() != null) {
                            // Appends the entries in order, so three entries in data extend
                            // resourceList by three.
                            for (int i = 0; i < result.getData().length; i++) {
                                resourceList.add(result.getData()[i]);
                            }
                        }
                    }
                }
            }

            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // As in firstScreen, the toast is shown only while an activity is attached.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        }).asynCallDefaultResourceData();
    }

    /**
     * Shows the grid, hides the list and the back button, sets the title to "Resources", then
     * fills the grid, fetching categories only if none are held yet. Nothing happens without an
     * attached activity, and exceptions raised while scheduling are printed and otherwise ignored.
     */
    private synchronized void firstScreen() {
        try {
            if(getActivity() != null) {
                // runOnUiThread runs the code at once when already on the UI thread, as when
                // called from onCreateView, and posts it otherwise.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The back button stays hidden on the grid; secondScreen shows it for the
                        // list.
                        BaseActivity.buttonVisibilityAction("back", false);

                        LogUtils.d(TAG, "Screen Name: "+screenName);
                        if (screenName != null) {
                            gridView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            onTitleChange("Resources");

                            try {
                                // Reuses the dialog from an earlier load when one exists; a
                                // failure while showing it is printed and the load still goes
                                // ahead.
                                if(progressDialog != null) {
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

                            // An empty list means no earlier response has filled it; a non-empty
                            // one, for example from firstScreenData or a previous visit, is shown
                            // as is with no new request.
                            if (resourceList.size() <= 0) {
                                // Load Resource Data, if not already loaded.
                                new ReUseComponets(new DefaultResourceListener() {
                                    @Override
                                    public void showDefaultResourceResult(ResourceInfo result) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        if (result != null && result.getData() != null) {
                                            LogUtils.e(TAG, "On Success Response" + result.toString());

                                            for (int i = 0; i < result.getData().length; i++) {
                                                resourceList.add(result.getData()[i]);
                                            }

                                            // The adapter wraps resourceList itself, so grid
                                            // positions match the indexes the tap handler reads.
                                            mAdapter = new ResourceMainAdapter(mContext, resourceList);
                                            gridView.setAdapter(mAdapter);
                                        }
                                    }

                                    public void showError(Throwable e) {
                                        LogUtils.e(TAG, "Error Response" + e);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        if (getActivity() != null)
                                            Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                    }
                                }).asynCallDefaultResourceData();
                            } else {
                                // No request is made on this branch, so the dialog just shown is
                                // dismissed here.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                mAdapter = new ResourceMainAdapter(mContext, resourceList);
                                gridView.setAdapter(mAdapter);
                            }
                        }
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the resources of the category with the given id into the list and shows it in place of
     * the grid, showing the back button first. A request is made only while an activity is
     * attached and screenName is "Home"; exceptions raised while scheduling are printed and
     * ignored.
     */
    private synchronized void secondScreen(String id) {
        try {
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.buttonVisibilityAction("back", true);

                        if(screenName != null && screenName.equalsIgnoreCase("Home")) {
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

                            // Cleared before the request, so the list holds only the latest
                            // category's entries.
                            resDetailList.clear();
                            new ReUseComponets(new ResourceListListener() {
                                public void showResourceListResult(ResourceListInfo result) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (result != null) {
                                        LogUtils.e(TAG, "On Success Response" + result.toString());

                                        // An empty or missing data array leaves the grid visible
                                        // and screenName unchanged, so a later call can still
                                        // request a listing; a null result shows the toast in the
                                        // else branch.
                                        if (result.getData() != null && result.getData().length > 0) {
                                            gridView.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            // Marks the list as current; from here on secondScreen
                                            // makes no request until onCreateView sets the value
                                            // back to "Home".
                                            screenName = "Detail";

                                            LogUtils.e(TAG, "Response parentActivity: " + parentActivity);
                                            // From Home the title comes from resourceTitle, which
                                            // only a grid tap sets; otherwise the grid entry at
                                            // selectedResourceIndex is used, only once a grid tap
                                            // in this fragment has set resourceTitle.
                                            if (parentActivity != null && parentActivity.equalsIgnoreCase("Home") && resourceTitle != null) {
                                                onTitleChange(resourceTitle);
                                            } else {
                                                if (resourceTitle != null)
                                                    onTitleChange(resourceList.get(selectedResourceIndex).getTitle());
                                            }

                                            LogUtils.e(TAG, "Response parentActivity: " + parentActivity);
                                            // Appended after the clear above, so five entries in
                                            // data give a five-row list.
                                            for (int i = 0; i < result.getData().length; i++) {
                                                resDetailList.add(result.getData()[i]);
                                            }

                                            // A new adapter is set on each successful load,
                                            // wrapping resDetailList and handling taps on its
                                            // rows.
                                            recyclerView.setAdapter(new ResourceItemAdapter(getActivity(), resDetailList, new ResourceItemAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(ResourceListInfo.Data item) {
                                                    // resourceTitle is null when the detail list was
                                                    // opened from Home without a grid tap, so the
                                                    // item title is used alone.
                                                    final String gTitle = resourceTitle != null ? resourceTitle + " - " + item.getTitle() : item.getTitle();
                                                    LogUtils.e(TAG, "Resource gTitle: " + gTitle);
                                                    // The event label joins category and item titles, so
                                                    // "Sleep" and "Tips" give "Sleep - Tips"; the same
                                                    // text becomes the detail screen's title.
                                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, gTitle, "ResourceCategory");

                                                    // The Catalogue service gets tag "resource" and the
                                                    // item id before the detail screen opens with the
                                                    // whole item, "Resource" as parent and the combined
                                                    // title.
                                                    Intent service = new Intent(getActivity(), Catalogue.class);
                                                    service.putExtra("tag", "resource");
                                                    service.putExtra("itemId", item.getId());
                                                    getActivity().startService(service);

                                                    Intent registerIntent = new Intent(getActivity(), ResourceDetailActivity.class);
                                                    registerIntent.putExtra("object", item);
                                                    registerIntent.putExtra("parent", "Resource");
                                                    registerIntent.putExtra("title", gTitle);
                                                    startActivity(registerIntent);
                                                }
                                            }));

                                            // Layout settings are applied after the adapter, and
                                            // each load sets a fresh LinearLayoutManager, which
                                            // lays rows out vertically by default.
                                            recyclerView.setHasFixedSize(true);
                                            recyclerView.setNestedScrollingEnabled(false);
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                            recyclerView.setLayoutManager(linearLayoutManager);
                                        }
                                    } else if (getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                public void showError(Throwable e) {
                                    LogUtils.e(TAG, "Error Response" + e);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                }
                            }).asynCallResourceListingData(id);
                        }
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a title to the host activity; does nothing while detached, since mListener is then
     * null.
     */
    public void onTitleChange(String msg) {
        if (mListener != null) {
            mListener.OnResourceTitleInteraction(msg);
        }
    }

    /**
     * Forwards a back message to the host and is likewise a no-op while detached; nothing in this
     * fragment calls it.
     */
    public void onBackPressed(String msg) {
        if (mListener != null) {
            mListener.OnResourceBackInteraction(msg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnResourceInteractionListener fails at attach time with a
        // RuntimeException, so while attached every title or back event has a receiver.
        if (context instanceof OnResourceInteractionListener) {
            mListener = (OnResourceInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps callbacks that arrive after detaching from reaching the old
        // host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnResourceInteractionListener {
        void OnResourceTitleInteraction(String msg);
        void OnResourceBackInteraction(String msg);
    }
}
