/*
 * Shows the details of one therapy: onCreate reads the therapy id from the launching intent,
 * builds three tabs and asks ReUseComponets for the therapy data while a progress dialog is shown.
 * On a 200 response the listener installs MyAdapter on the view pager, loads the header image with
 * Glide and sets the title to the category name. Other codes and errors dismiss the dialog and
 * show a toast. MyAdapter gives each tab position a fragment that lists one resource array from
 * TherapyDescInfo, and tapping a resource opens ResourceDetailActivity. The activityDestroyed
 * flag, set in onDestroy, makes a late result do nothing.
 */
package com.velbevo.cognicare.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.network.WebDomain;
import com.velbevo.cognicare.adapters.TherapyAboutDetailItemAdapter;
import com.velbevo.cognicare.adapters.TherapyMoreDetailItemAdapter;
import com.velbevo.cognicare.adapters.TherapyServiceDetailItemAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.models.TherapyDescInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.TherapyDescListener;
import com.velbevo.cognicare.services.Catalogue;

import java.util.Arrays;

/**
 * Holds the views and dialog that the listener in getTherapyData updates; the nested fragments are
 * static and use only TAG from it, while MyAdapter is an inner class tied to this activity
 * instance.
 */
public class TherapyDescActivity extends AppCompatActivity {

    // Used in logs
    private static final String TAG = "TherapyDescActivity";
    /**
     * Set to this activity in onCreate and later used as the Glide context when the header image
     * loads.
     */
    public Context mContext;
    /**
     * Header image, filled by Glide from the therapy image URL once a 200 response arrives.
     */
    private ImageView imageViewCollapsing;
    /**
     * Shows the therapy's category name after a successful load and stays empty until then.
     */
    private TextView title;
    private RelativeLayout close;
    /**
     * Holds the three tabs; its tab count becomes MyAdapter's page count, so tabs and pages stay
     * one to one.
     */
    private TabLayout tabLayout;
    // Therapy id passed in the launching intent
    private String therapyId;
    // Shows the therapy data through its adapter
    private ViewPager viewPager;

    // used for showing the ProgressDialog
    private ProgressDialog progressDialog;
    private int screenCount = 1;
    // Set once the activity is destroyed, so a late response leaves it untouched
    private boolean activityDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_therapy_desc);
        LogUtils.d(TAG, "onCreate()");

        mContext = this;

        // if data is passed then it assigns the value to therapyId
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle != null) {
                // Without an "Id" extra therapyId stays null, and that null is still passed on to
                // getTherapyData below.
                if (bundle.containsKey("Id"))
                    therapyId = bundle.getString("Id");

            }
            LogUtils.i(TAG, "onCreate().therapyId: " + therapyId);
        }

        imageViewCollapsing = (ImageView) findViewById(R.id.imageViewCollapsing);
        // closes the activity
        close = (RelativeLayout) findViewById(R.id.close);
        title = (TextView) findViewById(R.id.title);

        // Tapping the close area ends the activity; onDestroy then dismisses any dialog still
        // showing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request starts before tabLayout and viewPager are looked up below, and the response
        // listener uses both, so they must be assigned before that listener runs.
        getTherapyData(therapyId);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // adds the three tabs
        tabLayout.addTab(tabLayout.newTab().setText("About"));
        tabLayout.addTab(tabLayout.newTab().setText("More"));
        tabLayout.addTab(tabLayout.newTab().setText("Services"));

        // GRAVITY_FILL makes the three tabs share the full width of the tab bar.
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);

        // Two listeners keep the pager and tabs in step: a swipe selects the matching tab, and a
        // tab tap moves the pager to the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Nothing happens on unselect or reselect, so tapping the current tab leaves the page
            // as it is.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Raised first, so a result arriving after this point returns before touching views, the
        // dialog or the fragment manager.
        activityDestroyed = true;
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    // Loads the therapy details from the API
    private void getTherapyData(String id) {
        LogUtils.e(TAG, "getTherapyData().id " + id);

        // if still showing then dismiss the progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            // A dialog left from an earlier call is closed and dropped, so the field refers only
            // to the dialog created next.
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Display the progress dialog while the data is loaded from the server
        progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
        // Not cancelable, so the back key does not close it; only the listener callbacks or
        // onDestroy dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

        progressDialog.show();
        // The listener handles two outcomes: showTherapyDescResult with a status code and the
        // parsed info, or showError with the thrown failure.
        ReUseComponets reUseComponets = new ReUseComponets(new TherapyDescListener() {
            @Override
            public void showTherapyDescResult(int  code,TherapyDescInfo result) {
                LogUtils.e(TAG, "getTherapyData().Code "+ code);
                // After onDestroy the views belong to a finished activity, so the result is
                // dropped here; the dialog was already dismissed in onDestroy.
                if (activityDestroyed) {
                    return;
                }
                // Only code 200 counts as success; any other code, such as 404 or 500, takes the
                // toast branch and result is not read.
                if (code == 200) {
                    LogUtils.e(TAG, "getTherapyData() Success Response: " + result.toString());

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The page count comes from the tab count, 3 here, which matches getItem's
                    // cases 0 to 2; the adapter keeps result and splits it per tab as pages are
                    // created.
                    MyAdapter adapter = new MyAdapter(TherapyDescActivity.this, getSupportFragmentManager(), tabLayout.getTabCount(), result);

                    viewPager.setAdapter(adapter);
                    // For an id of 42 the path is WebDomain.DOMAIN followed by
                    // therapy/42/image?type=image.
                    String imgPath = WebDomain.DOMAIN + "therapy/" + result.getId() + "/image?type=image";

                    LogUtils.d(TAG, "resourceData.imgPath: " + imgPath);

                        // The URL is passed through CommonUtils.getUrlWithHeaders before Glide
                        // loads it into the collapsing header image.
                        Glide.with(mContext)
                                .load(CommonUtils.getUrlWithHeaders(imgPath))
                                .into(imageViewCollapsing);

                    // Shows the category name as the title
                    title.setText(result.getCategoryName());

                    // Passes the category name and the Therapy_DetailPage label to
                    // CommonUtils.sendGAEventData with the app's Firebase Analytics instance.
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,result.getCategoryName(),"Therapy_DetailPage");


                } else {
                    // The toast is shown first; the try block keeps an exception from escaping the
                    // callback, and its catch tries the dismissal once more.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                    try {
                        // Dismiss the progress dialog
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        LogUtils.d(TAG, "result.Error code " + code);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Dismiss the progress dialog
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }
            }
            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "getTherapyData() Error Response" + e);

                // Dismiss the progress dialog
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });
        // Starts the request for the given id; the outcome comes back through the listener above.
        reUseComponets.asynGetTherapyDetailData(id);
    }

    // Lists the service resources of the therapy
    @SuppressLint("ValidFragment")
    public static class ServiceFragment extends Fragment {
        /**
         * Empty-state label, visible only when the array is non-null and has no items.
         */
        private TextView onItem;
        /**
         * Service resources handed over by MyAdapter; null when the fragment is made through the
         * empty constructor, as the framework does when it re-creates a fragment.
         */
        TherapyDescInfo.ServiceResources[] serviceResources;
        private ViewGroup rootView;
        private RecyclerView recyclerView;
        private TherapyServiceDetailItemAdapter adapter;

        /**
         * Lets the framework re-create the fragment; it leaves serviceResources null.
         */
        public ServiceFragment() {
        }

        public ServiceFragment(TherapyDescInfo.ServiceResources[] serviceResources) {

            this.serviceResources = serviceResources;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LogUtils.d(TAG, "ServiceFragment.onCreateView()");

            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list_array, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            onItem = (TextView) rootView.findViewById(R.id.onItem);

            // A null array also hides the label, and the adapter below then gets an empty list.
            if (serviceResources != null && serviceResources.length <= 0) {
                onItem.setVisibility(View.VISIBLE);
            } else {
                onItem.setVisibility(View.GONE);
            }
            // Arrays.asList gives a fixed-size list backed by the array; null is swapped for an
            // empty array so the adapter always receives a list.
            adapter = new TherapyServiceDetailItemAdapter(getActivity().getApplicationContext(), Arrays.asList(serviceResources != null ? serviceResources : new TherapyDescInfo.ServiceResources[0]));
            recyclerView.setAdapter(adapter);

            // Fixed size tells the list its own size does not depend on the adapter's contents;
            // nested scrolling is off, so the list does not pass its scrolling to an enclosing
            // scrolling parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            adapter.setOnItemClickListener(new TherapyServiceDetailItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object obj) {
                    // The adapter passes the tapped item as an Object, cast back to its resource
                    // type here.
                    TherapyDescInfo.ServiceResources serviceResource = (TherapyDescInfo.ServiceResources) obj;

                    LogUtils.d(TAG, "TherapyDescInfo.ServiceResources: " + serviceResource.getDetailsType());

                    if (serviceResource != null) {
                        // The steps run in order: start the Catalogue service, send the analytics
                        // event, then open the detail screen; an exception at any step is logged
                        // and skips the steps after it.
                        try {


                            // Catalogue is started with tag "resource" and the item id as extras.
                            Intent intent1 = new Intent(getActivity(), Catalogue.class);
                            intent1.putExtra("tag", "resource");
                            intent1.putExtra("itemId",serviceResource.getId());
                            getActivity().startService(intent1);
                            CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,serviceResource.getTitle(),"Therapy_ResourceCategory");

                            // Copies the resource's fields into a ResourceListInfo.Data for the
                            // detail screen, with an empty string as the tenth argument.
                            ResourceListInfo.Data resourceData = new ResourceListInfo.Data(serviceResource.getId(), serviceResource.getTitle(), serviceResource.getDescription(), serviceResource.getDetailsType(), serviceResource.getDetailsUrl(), serviceResource.getDetailsContent(), serviceResource.getImagePath(), serviceResource.getViewCount(), serviceResource.getLikeCount(), "", serviceResource.getMarkUseful(), serviceResource.getRichDetailsContent());

                            // The detail screen receives the copied data as "object", "Resource"
                            // as "parent" and the title as "title".
                            Intent intent = new Intent(getActivity(), ResourceDetailActivity.class);
                            intent.putExtra("object", resourceData);
                            intent.putExtra("parent", "Resource");
                            intent.putExtra("title", serviceResource.getTitle().toString());

                            // Launched from the fragment with request code 1, so any result is
                            // routed back to this fragment.
                            startActivityForResult(intent, 1);

                        } catch (Exception e) {
                            LogUtils.d(TAG, "On ERROR " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            });

            return rootView;
        }
    }

    // Lists the further resources of the therapy
    @SuppressLint("ValidFragment")
    public static class MoreFragment extends Fragment {
        private TextView onItem;
        /**
         * Same flow as ServiceFragment, over the MoreResources array of the therapy.
         */
        TherapyDescInfo.MoreResources[] moreResources;
        private ViewGroup rootView;
        private RecyclerView recyclerView;
        private TherapyMoreDetailItemAdapter adapter;

        /**
         * Used by the framework when re-creating the fragment, leaving moreResources null.
         */
        public MoreFragment() {
        }

        public MoreFragment(TherapyDescInfo.MoreResources[] moreResources) {

            this.moreResources = moreResources;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LogUtils.d(TAG, "MoreFragment.onCreateView()");

            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list_array, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            onItem = (TextView) rootView.findViewById(R.id.onItem);

            // The label shows only for a non-null, empty array; null hides it and yields an empty
            // list below.
            if (moreResources != null && moreResources.length <= 0) {
                onItem.setVisibility(View.VISIBLE);
            } else {
                onItem.setVisibility(View.GONE);
            }
            // A null array is replaced by an empty one so Arrays.asList always has an array to
            // wrap.
            adapter = new TherapyMoreDetailItemAdapter(getActivity().getApplicationContext(), Arrays.asList(moreResources != null ? moreResources : new TherapyDescInfo.MoreResources[0]));
            recyclerView.setAdapter(adapter);

            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);

            adapter.setOnItemClickListener(new TherapyMoreDetailItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object obj) {
                    TherapyDescInfo.MoreResources moreResource = (TherapyDescInfo.MoreResources) obj;

                    LogUtils.d(TAG, "TherapyDescInfo.AboutResources: " + moreResource.getDetailsType());

                    if (moreResource != null) {
                        try {


                            // Same order as the Services tab: service start, analytics event, then
                            // the detail screen, all inside one try.
                            Intent intent1 = new Intent(getActivity(), Catalogue.class);
                            intent1.putExtra("tag", "resource");
                            intent1.putExtra("itemId",moreResource.getId());
                            getActivity().startService(intent1);
                            CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,moreResource.getTitle(),"Therapy_ResourceCategory");

                            // Builds the same ResourceListInfo.Data shape as the other tabs, so
                            // ResourceDetailActivity reads every tab's items alike.
                            ResourceListInfo.Data resourceData = new ResourceListInfo.Data(moreResource.getId(), moreResource.getTitle(), moreResource.getDescription(), moreResource.getDetailsType(), moreResource.getDetailsUrl(), moreResource.getDetailsContent(), moreResource.getImagePath(), moreResource.getViewCount(), moreResource.getLikeCount(), "", moreResource.getMarkUseful(), moreResource.getRichDetailsContent());

                            Intent intent = new Intent(getActivity(), ResourceDetailActivity.class);
                            intent.putExtra("object", resourceData);
                            intent.putExtra("parent", "Resource");
                            intent.putExtra("title", moreResource.getTitle().toString());

                            // Request code 1 again; each tab uses the same code.
                            startActivityForResult(intent, 1);

                        } catch (Exception e) {
                            LogUtils.d(TAG, "On ERROR " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            });

            return rootView;


        }
    }

    // Lists the about resources of the therapy
    @SuppressLint("ValidFragment")
    public static class AboutFragment extends Fragment {

        /**
         * About resources handed over by MyAdapter; null after the framework re-creates the
         * fragment through the empty constructor.
         */
        TherapyDescInfo.AboutResources[] aboutResources;

        private TextView onItem;

        private ViewGroup rootView;

        private RecyclerView recyclerView;
        private TherapyAboutDetailItemAdapter adapter;

        public AboutFragment() {

        }

        public AboutFragment(TherapyDescInfo.AboutResources[] aboutResources) {

            this.aboutResources = aboutResources;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LogUtils.d(TAG, "AboutFragment.onCreateView())");

            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list_array, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            onItem = (TextView) rootView.findViewById(R.id.onItem);

            // Shows the empty label only for a non-null array of length 0.
            if (aboutResources != null && aboutResources.length <= 0) {
                onItem.setVisibility(View.VISIBLE);
            } else {
                onItem.setVisibility(View.GONE);
            }
            // An empty array stands in for null so the adapter always gets a list.
            adapter = new TherapyAboutDetailItemAdapter(getActivity().getApplicationContext(), Arrays.asList(aboutResources != null ? aboutResources : new TherapyDescInfo.AboutResources[0]));
            recyclerView.setAdapter(adapter);

            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);


            adapter.setOnItemClickListener(new TherapyAboutDetailItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object obj) {
                    TherapyDescInfo.AboutResources aboutResource = (TherapyDescInfo.AboutResources) obj;

                    LogUtils.d(TAG, "TherapyDescInfo.AboutResources: " + aboutResource.getDetailsType());

                    if (aboutResource != null) {
                        try {


                            // Notifies the Catalogue service first, then sends the analytics
                            // event, then opens the detail screen; a failure at any step skips the
                            // rest.
                            Intent intent1 = new Intent(getActivity(), Catalogue.class);
                            intent1.putExtra("tag", "resource");
                            intent1.putExtra("itemId",aboutResource.getId());
                            getActivity().startService(intent1);

                            CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,aboutResource.getTitle(),"Therapy_ResourceCategory");

                            ResourceListInfo.Data resourceData = new ResourceListInfo.Data(aboutResource.getId(), aboutResource.getTitle(), aboutResource.getDescription(), aboutResource.getDetailsType(), aboutResource.getDetailsUrl(), aboutResource.getDetailsContent(), aboutResource.getImagePath(), aboutResource.getViewCount(), aboutResource.getLikeCount(), "", aboutResource.getMarkUseful(), aboutResource.getRichDetailsContent());

                            Intent intent = new Intent(getActivity(), ResourceDetailActivity.class);
                            intent.putExtra("object", resourceData);
                            intent.putExtra("parent", "Resource");
                            intent.putExtra("title", aboutResource.getTitle().toString());

                            // Request code 1, routed back to this fragment.
                            startActivityForResult(intent, 1);

                        } catch (Exception e) {
                            LogUtils.d(TAG, "On ERROR " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            });
            return rootView;
        }
    }

    // Supplies the About, More and Services fragments to the view pager
    public class MyAdapter extends FragmentPagerAdapter {
        private Context myContext;
        /**
         * Number of pages, taken from the tab count when the adapter is built.
         */
        int totalTabs;
        private TherapyDescInfo data;

        public MyAdapter(Context context, FragmentManager fm, int totalTabs, TherapyDescInfo therapese) {
            // FragmentPagerAdapter keeps each created fragment in the fragment manager and calls
            // getItem only for a position that has no fragment yet.
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
            this.data = therapese;

        }

        // This method returns the fragment for every position in the View Pager
        @Override
        public Fragment getItem(int position) {
            // Position 0 is About, 1 More and 2 Services, matching the tab order set in onCreate;
            // any other position returns null.
            switch (position) {
                case 0:
                    AboutFragment aboutFragment = new AboutFragment(data.getAboutResources());
                    return aboutFragment;
                case 1:
                    MoreFragment moreFragment = new MoreFragment(data.getMoreResources());
                    return moreFragment;
                case 2:
                    ServiceFragment serviceFragment = new ServiceFragment(data.getServiceResources());
                    return serviceFragment;
                default:
                    return null;

            }
        }

        // this counts total number of tabs
        @Override
        public int getCount() {
            // Returns the tab count given at construction, 3 for the tabs added in onCreate.
            return totalTabs;
        }

    }
}
