/*
 * Shows a two-level browser of resources: a grid of top-level entries and, for a chosen entry, a
 * vertical list of its items fetched from the network. Both levels share one layout, and
 * firstScreen and secondScreen swap which view is visible. The static screenName records the
 * current level, and onClick and onBackPressed read it to decide whether to return to the grid or
 * leave. Grid entries are cached in resourceList so returning to the grid reuses them, while the
 * items in resDetailList are fetched again on each choice. Tapping an item logs an analytics
 * event, starts the Catalogue service and opens ResourceDetailActivity.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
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

public class ResourceActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ResourceActivity";
    private GridView gridView;
    private RelativeLayout back, close;
    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to "Home"
     * before any loader runs. It holds "Home" while the grid is shown and "Detail" once a list
     * response with items is on screen. secondScreen only starts a request while it is "Home".
     */
    private static String screenName = "";
    /**
     * Grid position last tapped. secondScreen uses it to pick the toolbar title when the screen
     * was not opened from Home; being static, it outlives a single instance.
     */
    private static int selectedResourceIndex;
    private RecyclerView recyclerView;
    private TextView title;
    /**
     * Grid entries, filled by firstScreenData or firstScreen. Once it is non-empty, firstScreen
     * builds the adapter from it instead of fetching again.
     */
    private ArrayList<ResourceInfo.Data> resourceList = new ArrayList<ResourceInfo.Data>();
    /**
     * Items of the chosen resource. It is cleared before each list request, refilled from the
     * response and handed to ResourceItemAdapter.
     */
    private ArrayList<ResourceListInfo.Data> resDetailList = new ArrayList<ResourceListInfo.Data>();
    /**
     * Set to this in onCreate; firstScreen and secondScreen post no work while it is null.
     */
    private ResourceActivity mResourceActivity;
    /**
     * One spinner shared by all requests. It is created the first time a request starts and shown
     * again for later ones, and every network callback dismisses it on both success and error.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled from the launching intent. A parent of "Home" means the caller already chose a
     * resource, so the screen opens straight on its list using resourceId, with resourceTitle as
     * the toolbar title.
     */
    private String parentActivity;
    private String resourceId;
    private String resourceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        LogUtils.d(TAG, "onCreate()");
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Resource Screen");
        mResourceActivity = this;

        // Each extra is optional; a missing key leaves its field null, and a null parent sends
        // control to the grid path below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle != null) {
                if (bundle.containsKey("parent")) {
                    parentActivity = bundle.getString("parent");
                }
                if (bundle.containsKey("title")) {
                    resourceTitle = bundle.getString("title");
                }
                if (bundle.containsKey("resourceId")) {
                    resourceId = bundle.getString("resourceId");
                }

                LogUtils.i(TAG, "onCreate().parentActivity: " + parentActivity
                        + ", resourceId: " + resourceId
                        + ", resourceTitle: " + resourceTitle);
            }
        }

        back = (RelativeLayout) findViewById(R.id.back);
        close = (RelativeLayout) findViewById(R.id.close);
        title = (TextView) findViewById(R.id.toolbar_title);
        gridView = (GridView) findViewById(R.id.gridview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Starting state before any data arrives: the grid level with the generic title, which
        // secondScreen needs in order to run.
        title.setText("Resources");
        screenName = "Home";
        // Opened from Home: the grid entries load in the background so back navigation finds them
        // cached, and the chosen resource's list is requested at once. For example, parent "Home"
        // with title "Sleep" ends on that resource's list titled "Sleep".
        if (parentActivity != null && parentActivity.equalsIgnoreCase("Home")) {
            firstScreenData();
            secondScreen(resourceId);
        } else {
            firstScreen();
        }

        back.setOnClickListener(this);
        close.setOnClickListener(this);
        // The tap stores the position and title before calling secondScreen, because the list
        // callback and the item click listener read resourceTitle and selectedResourceIndex later.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedResourceIndex = position;
                LogUtils.d(TAG, "Resource is " + resourceList.get(position).getTitle());
                LogUtils.d(TAG, "Resource Id: " + resourceList.get(position).getId());
                resourceTitle = resourceList.get(position).getTitle();
                secondScreen(resourceList.get(position).getId());
            }
        });
    }

    /**
     * Fetches the grid entries without touching the grid views or showing the spinner; it runs
     * only when the screen opens straight on a list. Entries are appended only when the response's
     * success field reads "true". The grid adapter is set later by firstScreen, which then finds
     * the list non-empty. Both callbacks dismiss the spinner.
     */
    private synchronized void firstScreenData() {
        ReUseComponets reUseComponets = new ReUseComponets(new DefaultResourceListener() {
            @Override
            public void showDefaultResourceResult(ResourceInfo response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response != null && response.getSuccess().equalsIgnoreCase("true")) {
                    LogUtils.e(TAG, "On Success Response" + response.toString());
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().length; i++) {
                            resourceList.add(response.getData()[i]);
                        }
                    }
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "Error Response" + e);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(ResourceActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });

        reUseComponets.asynCallDefaultResourceData();
    }

    /**
     * Switches to the grid level and fills it. The view work is posted with runOnUiThread, so the
     * outer catch only covers posting the Runnable, not the work inside it.
     */
    private synchronized void firstScreen() {
        try {
            if (mResourceActivity != null) {
                mResourceActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtils.d(TAG, "Screen Name: " + screenName);
                        // Every assignment to screenName, including its declaration, gives a
                        // non-null value, so this branch always runs.
                        if (screenName != null) {
                            gridView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                            close.setVisibility(View.VISIBLE);
                            screenName = "Home";
                            title.setText("Resources");

                            // The dialog is made non-cancelable so the user cannot close it while
                            // a request runs. It is built only once; later calls just show the
                            // existing one.
                            try {
                                if (progressDialog != null) {
                                    progressDialog.show();
                                } else {
                                    progressDialog = new ProgressDialog(ResourceActivity.this, R.style.MyActivityTheme);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                    progressDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Empty cache: fetch the entries, append them, then set the adapter
                            // inside the callback. Unlike firstScreenData, this callback ignores
                            // the success field and uses any non-null data array.
                            if (resourceList.size() <= 0) {
                                ReUseComponets reUseComponets = new ReUseComponets(new DefaultResourceListener() {
                                    @Override
                                    public void showDefaultResourceResult(ResourceInfo response) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        if (response != null && response.getData() != null) {
                                            LogUtils.e(TAG, "On Success Response" + response.toString());
                                            for (int i = 0; i < response.getData().length; i++) {
                                                resourceList.add(response.getData()[i]);
                                            }

                                            ResourceMainAdapter resourceMainAdapter = new ResourceMainAdapter(ResourceActivity.this, resourceList);
                                            gridView.setAdapter(resourceMainAdapter);
                                        }
                                    }

                                    @Override
                                    public void showError(Throwable e) {
                                        LogUtils.e(TAG, "Error Response" + e);
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        Toast.makeText(ResourceActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                reUseComponets.asynCallDefaultResourceData();
                            } else {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                ResourceMainAdapter resourceMainAdapter = new ResourceMainAdapter(ResourceActivity.this, resourceList);
                                gridView.setAdapter(resourceMainAdapter);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the items for the given resource id and, if there are any, switches to the list
     * level. It acts only while screenName is "Home", so a call made while the list is already
     * showing does nothing.
     */
    private synchronized void secondScreen(final String data) {
        try {
            if (mResourceActivity != null) {
                mResourceActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (screenName != null && screenName.equalsIgnoreCase("Home")) {
                            try {
                                if (progressDialog != null)
                                    progressDialog.show();
                                else {
                                    progressDialog = new ProgressDialog(ResourceActivity.this, R.style.MyActivityTheme);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                    progressDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Cleared before the request so the new items replace the previous
                            // resource's items instead of being added after them.
                            resDetailList.clear();
                            ReUseComponets reUseComponets = new ReUseComponets(new ResourceListListener() {
                                @Override
                                public void showResourceListResult(ResourceListInfo response) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (response != null) {
                                        LogUtils.e(TAG, "On Success Response" + response.toString());
                                        // A response with no items leaves the grid visible and
                                        // screenName at "Home"; the spinner is dismissed and no
                                        // message appears. Only a null response shows the error
                                        // toast.
                                        if (response.getData() != null && response.getData().length > 0) {
                                            gridView.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            back.setVisibility(View.VISIBLE);
                                            close.setVisibility(View.GONE);

                                            screenName = "Detail";
                                            LogUtils.e(TAG, "Response parentActivity: " + parentActivity);
                                            // When opened from Home, resourceTitle is used,
                                            // whether passed in or set by a later grid tap;
                                            // otherwise the grid entry at selectedResourceIndex
                                            // supplies the title. Example: tapping grid position 2
                                            // sets the index to 2, and the toolbar shows
                                            // resourceList.get(2).getTitle().
                                            if (parentActivity != null && parentActivity.equalsIgnoreCase("Home") && resourceTitle != null) {
                                                title.setText(resourceTitle);
                                            } else if (resourceList.size() > 0) {
                                                title.setText(resourceList.get(selectedResourceIndex).getTitle());
                                            }
                                            LogUtils.e(TAG, "Response parentActivity: " + parentActivity);

                                            for (int i = 0; i < response.getData().length; i++) {
                                                resDetailList.add(response.getData()[i]);
                                            }
                                            // A new adapter and layout manager are installed on
                                            // every successful response, so only resDetailList
                                            // carries over between resources.
                                            ResourceItemAdapter mAdapter = new ResourceItemAdapter(ResourceActivity.this, resDetailList, new ResourceItemAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(ResourceListInfo.Data item) {
                                                    // The analytics label joins the resource title and
                                                    // the item title; for example, "Sleep" and "Tips"
                                                    // give "Sleep - Tips".
                                                    String gTitle = resourceTitle + " - " + item.getTitle();
                                                    LogUtils.e(TAG, "Resource gTitle: " + gTitle);
                                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, gTitle, "ResourceCategory");

                                                    //Hit Catalogue service
                                                    Intent intent = new Intent(ResourceActivity.this, Catalogue.class);
                                                    // The Catalogue service gets the tag "resource" and
                                                    // the item id. The detail screen then receives the
                                                    // item itself, "Resource" as its parent and the
                                                    // current toolbar text as its title.
                                                    intent.putExtra("tag", "resource");
                                                    intent.putExtra("itemId", item.getId());
                                                    startService(intent);

                                                    Intent intent3 = new Intent(ResourceActivity.this, ResourceDetailActivity.class);
                                                    intent3.putExtra("object", item);
                                                    intent3.putExtra("parent", "Resource");
                                                    intent3.putExtra("title", title.getText().toString());
                                                    startActivity(intent3);
                                                }
                                            });
                                            recyclerView.setAdapter(mAdapter);
                                            recyclerView.setHasFixedSize(true);
                                            recyclerView.setNestedScrollingEnabled(false);
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                            recyclerView.setLayoutManager(mLayoutManager);
                                        }
                                    } else {
                                        Toast.makeText(ResourceActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void showError(Throwable e) {
                                    LogUtils.e(TAG, "Error Response" + e);
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(ResourceActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The id is either the resourceId extra or the id of the tapped grid
                            // entry.
                            reUseComponets.asynCallResourceListingData(data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back returns to the grid and reuses the cached entries, while close finishes the
        // activity at either level.
        switch (v.getId()) {
            case R.id.back:
                LogUtils.e(TAG, "Click On back");
                firstScreen();
                break;
            case R.id.close:
                finish();
                break;
        }

        LogUtils.e(TAG, "post screenName: " + screenName);
    }

    @Override
    public void onBackPressed() {
        // At list level, the system back key returns to the grid instead of leaving; at grid level
        // it finishes as usual.
        if (screenName.equalsIgnoreCase("Detail")) {
            firstScreen();
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");

        // A request may still be pending when the activity goes away. Dismissing here keeps the
        // dialog's window from staying attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
