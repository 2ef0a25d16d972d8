/*
 * Hosts the app's main screen: a custom toolbar, a search bar and a bottom navigation bar whose
 * five tabs each swap a fragment into frame_container through loadFragment. Fragments call back
 * through the listener interfaces to set the toolbar title, open sub-screens from the More tab, or
 * record which inner page they show. Those recorded values and the fragment tags decide what the
 * toolbar back button and the system back key do. onCreate must run first, because it assigns the
 * views and the public static fields that the static buttonVisibilityAction uses, and onResume
 * refreshes login and patient state and listens for the "tigger_home" local broadcast.
 */
package com.velbevo.cognicare.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.NetworkUtil;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.fragments.ActivitiesFragment;
import com.velbevo.cognicare.fragments.AllPatientFragment;
import com.velbevo.cognicare.fragments.HomefeedFragment;
import com.velbevo.cognicare.fragments.MoreFragment;
import com.velbevo.cognicare.fragments.NotesFragment;
import com.velbevo.cognicare.fragments.ReportsFragment;
import com.velbevo.cognicare.fragments.ShopFragment;
import com.velbevo.cognicare.fragments.ResourceFragment;
import com.velbevo.cognicare.fragments.SearchFragment;
import com.velbevo.cognicare.fragments.ShowFormFragment;
import com.velbevo.cognicare.fragments.SoothFragment;
import com.velbevo.cognicare.fragments.TermAndConditionsFragment;
import com.velbevo.cognicare.fragments.UserProfileFragment;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity implements
        View.OnClickListener,
        HomefeedFragment.OnHomefeedFragmentListener,
        ResourceFragment.OnResourceInteractionListener,
        MoreFragment.OnMoreInteractionListener,
        TermAndConditionsFragment.OnTermAndConditionsFragmentListener,
        SearchFragment.OnSearchFragmentListener,
        ActivitiesFragment.OnTheraphyInteractionListener,
        SoothFragment.OnSoothInteractionListener,
        AllPatientFragment.OnAllPatientFragmentListener,
        UserProfileFragment.OnUserProfileFragmentListener {

    public static final String TAG = "BaseActivity";
    private String currentPatientId = "";
    /**
     * Re-read from StorageManager in onResume and at the start of callTaskCard, and gates the
     * addBehaviour and addDailyFunction actions.
     */
    private boolean islogedIn = false;
    private TextView mTitle;
    /**
     * Static so the static buttonVisibilityAction can reach them; they hold the views of whichever
     * BaseActivity last ran onCreate and are null before that.
     */
    private static RelativeLayout backBtn;
    private static Button actionBtn;
    private Toolbar mToolbar;
    /**
     * Kept so the Home tab and the search back path can show the same instance again instead of
     * building a new one; reselecting Home calls scrollHomeToTop on it.
     */
    private HomefeedFragment homeFragment;
    private ResourceFragment resourceFragment;
    private ActivitiesFragment activitiesFragment;
    private SoothFragment soothFragment;
    private MoreFragment moreFragment;
    private TermAndConditionsFragment termAndConditionsFragment;
    private NotesFragment notesFragment;
    private ReportsFragment reportsFragment;
    private SearchFragment searchFragment;
    private ShowFormFragment showFormFragment;
    public LoginInfo info;
    private Context mContext;
    /**
     * Holds the tag of the last fragment passed to loadFragment, or "SOOTH" after
     * onSoothInteraction, and onClick picks its back action from it by a case-insensitive match.
     */
    private String screenTitle;
    /**
     * Set only from the "fragmentName" intent extra, and only when the intent has no "TODAYS_DATE"
     * extra.
     */
    private String fragmentName = null;
    /**
     * An empty string marks the Resource tab at its top level: onBackPressed reloads Resource only
     * while this is non-empty. Every tab switch resets it to "", and onCreate sets it to null.
     */
    public static String childId;
    private String cCode;
    private Boolean status = false;
    /**
     * Assigned in onCreate from StorageManager.init; being static, it keeps the value from the
     * most recent onCreate.
     */
    public static SharedPreferences defaultSharedPreferences;
    private ShopTableGateWay shopTableGateway;
    private AppBarLayout appBar;
    private RelativeLayout searchCoachMark, searchLayout;
    /**
     * isFirstTimeSoothLaunch is read from StorageManager again each time the Soothe tab is chosen.
     * When it is false, the preferences activity opens instead of SoothFragment.
     */
    private boolean isNotFirstTimeLoggedIn, isFirstTimeSoothLaunch = false;
    private String currentDate, storeDate;
    /**
     * Recomputed in each onResume from the stored patient list: true with at least one patient,
     * else false with patientCount 0.
     */
    public static Boolean mPatientBol = false;
    public static int patientCount = 0;
    public static String fragmentToShow = "";
    private BottomNavigationView navigation;
    /**
     * Replaced only when the stored list is non-empty; on an empty or missing list, patientCount
     * drops to 0 but this keeps its earlier value.
     */
    public static ArrayList<LoginInfo> patientList;

    /**
     * Runs on a tap on a tab that is not already selected. Each case sets the title, shows its
     * screen, hides the search bar and clears childId. Returning true marks the tab as selected;
     * an unknown id returns false and leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_activities:
                    mTitle.setText(R.string.title_activities);
                    // A new fragment is built on every tab switch, so the Activities tab always
                    // opens at its first page.
                    activitiesFragment = new ActivitiesFragment();
                    loadFragment(activitiesFragment, "ACTIVITIES", false);
                    searchLayout.setVisibility(View.GONE);
                    childId = "";
                    return true;
                case R.id.navigation_resource:
                    mTitle.setText(R.string.title_resource);
                    resourceFragment = new ResourceFragment();
                    loadFragment(resourceFragment, "RESOURCE", false);
                    searchLayout.setVisibility(View.GONE);
                    childId = "";
                    return true;
                case R.id.navigation_soothe:
                    isFirstTimeSoothLaunch = StorageManager.isFirstTimeSoothLaunch();
                    LogUtils.e(TAG, "BottomNavigationView,isFirstTimeSoothLaunch: " + isFirstTimeSoothLaunch);
                    // When the stored flag is false, only the preferences screen is launched and
                    // the current fragment stays. The case still returns true, so the Soothe tab
                    // becomes highlighted.
                    if (!isFirstTimeSoothLaunch) {
                        Intent intent = new Intent(BaseActivity.this, SoothPreferenceActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "sootherPreferences");
                    } else {
                        mTitle.setText(R.string.title_soothe);
                        soothFragment = new SoothFragment();
                        loadFragment(soothFragment, "SOOTH", false);
                        searchLayout.setVisibility(View.GONE);

                        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "sootheLaunch");
                    }
                    childId = "";
                    return true;
                case R.id.navigation_more:
                    mTitle.setText(R.string.title_more);
                    moreFragment = new MoreFragment();
                    loadFragment(moreFragment, "MORE", false);
                    searchLayout.setVisibility(View.GONE);
                    childId = "";
                    CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "More Screen");
                    return true;

                case R.id.navigation_home:
                    LogUtils.e(TAG, "BottomNavigationView HOME");
                    mTitle.setText("");
                    mTitle.setVisibility(View.GONE);
                    // When homeFragment is null, nothing is loaded, but the tab is still selected
                    // and childId cleared.
                    if (homeFragment != null) {
                        loadFragment(homeFragment, "HOME", false);
                        // Must come after loadFragment, which always hides the search bar.
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                    childId = "";
                    CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Home Screen");
                    return true;
            }
            return false;
        }
    };

    /**
     * Assigns the views, wires the navigation and toolbar clicks, reads user and stored state,
     * then always starts on a fresh HomefeedFragment, whatever extras the intent carries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        mContext = this;

        defaultSharedPreferences = StorageManager.init(BaseActivity.this.getApplicationContext());

        // Set toolbar for Base activity
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is shown in the toolbar_title TextView instead, so the default action bar
        // title is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        actionBtn = (Button) findViewById(R.id.actBtn);
        searchLayout = (RelativeLayout) findViewById(R.id.searchRL);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        searchCoachMark = (RelativeLayout) findViewById(R.id.bg_coachmarks);
        mTitle.setVisibility(View.GONE);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // A tap on the tab that is already selected comes here, not to the selected listener. Only
        // Home and Soothe act; the other tabs just log.
        navigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_activities:
                        LogUtils.e(TAG, "Reselected THERAPHY");
                        break;
                    case R.id.navigation_home:
                        LogUtils.e(TAG, "Reselected HOME");

                        // "search" and "HOME" are the tags loadFragment gave these screens; a
                        // missing fragment gives null and skips its check.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("search");
                        Fragment fragmentHome = getSupportFragmentManager().findFragmentByTag("HOME");

                        if (fragment != null) {
                            if (fragment.isVisible()) {
                                LogUtils.e(TAG, "Search Fragment is Visible");
                                mTitle.setText("");
                                mTitle.setVisibility(View.GONE);
                                // Search was opened over Home, so going back to Home re-shows the
                                // saved homeFragment and then the search bar, in that order.
                                if (homeFragment != null) {
                                    loadFragment(homeFragment, "HOME", false);
                                    searchLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if (fragmentHome != null) {
                            if (fragmentHome.isVisible()) {
                                LogUtils.e(TAG, "Home Fragment is Visible");
                                // The two checks are separate, so Home is scrolled to the top only
                                // when it was the visible screen at the time of the tap.
                                homeFragment.scrollHomeToTop();
                            }
                        }

                        break;
                    case R.id.navigation_more:
                        LogUtils.e(TAG, "Reselected MORE");
                        break;
                    case R.id.navigation_resource:
                        LogUtils.e(TAG, "Reselected RESOURCE");
                        break;
                    case R.id.navigation_soothe:
                        isFirstTimeSoothLaunch = StorageManager.isFirstTimeSoothLaunch();
                        LogUtils.e(TAG, "Reselected SOOTHE,isFirstTimeSoothLaunch: " + isFirstTimeSoothLaunch);
                        if (!isFirstTimeSoothLaunch) {
                            Intent intent = new Intent(BaseActivity.this, SoothPreferenceActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "sootherPreferences");
                        } else {
                            mTitle.setText(R.string.title_soothe);
                            soothFragment = new SoothFragment();
                            loadFragment(soothFragment, "SOOTH", false);
                            searchLayout.setVisibility(View.GONE);
                            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "sootheLaunch");
                        }
                        break;
                }
            }
        });

        // Set listener for toolbar button
        backBtn.setOnClickListener(this);
        actionBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // The field is null on each new activity instance, so a gateway is built only when
        // CogniDatabaseUtils reports a local database connection, and it is then handed to
        // CogniDatabaseUtils for other code to use.
        if (shopTableGateway == null) {
            if (CogniDatabaseUtils.checkConnectionForLocaldb()) {
                shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
                CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
            }
        }

        isNotFirstTimeLoggedIn = StorageManager.isNotFreshLogedIn();
        LogUtils.v(TAG, "1. onCreate()isNotFirstTimeLoggedIn: " + isNotFirstTimeLoggedIn);
        // On the first pass after a fresh login, the flag is stored as true and read back, so
        // later onCreate calls skip this block.
        if (!isNotFirstTimeLoggedIn) {
            StorageManager.setNotFreshLogedIn(true);
            isNotFirstTimeLoggedIn = StorageManager.isNotFreshLogedIn();
            LogUtils.v(TAG, "2. onCreate()isNotFirstTimeLoggedIn: " + isNotFirstTimeLoggedIn);
        }

        // "TODAYS_DATE" takes precedence: when it is present, "fragmentName" is not read. The
        // message and alarmId (always 0 here) are only logged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            String message = "";
            int alarmId = 0;
            if (bundle != null) {
                if (bundle.containsKey("TODAYS_DATE")) {
                    message = bundle.getString("TODAYS_DATE");
                } else if (bundle.containsKey("fragmentName")) {
                    fragmentName = bundle.getString("fragmentName");
                }

                LogUtils.i(TAG, "onCreate(). fragmentName: " + fragmentName);
                LogUtils.i(TAG, "onCreate().message: " + message + ", alarmId: " + alarmId);
            }
        }

        // Any role equal to "Accountadmin", ignoring case, sets AppDelegate.isAdmin to true.
        // Nothing here sets it back to false, so an earlier true stays. Null roles and a null role
        // array are skipped.
        if (StorageManager.getUserDetail() != null) {
            try {
                info = StorageManager.getUserDetail();
                LogUtils.i(TAG, "Name: " + info.getFirstName() + " , userId: " + info.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String[] roleArray = info.getRole();

            if (roleArray != null) {
                for (int i = 0; i < roleArray.length; i++) {
                    LogUtils.i(TAG, "Role: " + roleArray[i]);
                    if (roleArray[i] != null) {
                        if (roleArray[i].equalsIgnoreCase("Accountadmin")) {
                            AppDelegate.isAdmin = true;
                        }
                    }
                }
            }

            LogUtils.i(TAG, "isAdmin: " + AppDelegate.isAdmin);
        }

        // In this method these values are only logged; cCode is read again in onResume and
        // onBackPressed.
        currentDate = CommonUtils.getDate();
        cCode = StorageManager.getCountryCode();
        storeDate = StorageManager.getTodaysDate();
        LogUtils.i(TAG, "storeDate: " + storeDate + ", currentDate: " + currentDate + ", countryCode: " + cCode);

        isFirstTimeSoothLaunch = StorageManager.isFirstTimeSoothLaunch();
        LogUtils.v(TAG, "onCreate()isFirstTimeSoothLaunch: " + isFirstTimeSoothLaunch);


        // The screen starts with both toolbar buttons hidden, and childId is null rather than ""
        // until a tab is chosen.
        backBtn.setVisibility(View.GONE);
        actionBtn.setVisibility(View.GONE);
        childId = null;

        // The instance is saved in homeFragment so the Home tab can show it again later.
        homeFragment = new HomefeedFragment();
        loadFragment(homeFragment, "HOME", false);
        mTitle.setVisibility(View.GONE);

        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Home Screen");
    }

    /**
     * Shows one screen in frame_container and tags it with entryPoint, so it can be found later
     * with findFragmentByTag. onBackPressed and the reselect handler look up the tags "HOME",
     * "search", "RESOURCE", "tc", "notes", "Reports", "Patients", "Shop" and "ACTIVITIES" exactly.
     * Each call also hides the search bar and shows the title, so callers that want the opposite
     * must change them after this call.
     */
    private void loadFragment(Fragment fragment, String entryPoint, boolean addToBackStack) {
        LogUtils.e(TAG, "loadFragment: " + entryPoint);
        screenTitle = entryPoint;
        searchLayout.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);


        final FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frame_container, fragment, entryPoint);
        // Only the tc, notes, Reports, Patients, Shop and search screens pass true. The bottom tabs
        // pass false, so switching tabs never builds up a back stack.
        if (addToBackStack) {
            transaction.addToBackStack(screenTitle);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows or hides one toolbar button: puddle names it, "back" or "action", ignoring case, and
     * action picks visible or gone. For example, ("Back", false) hides backBtn. Any other name
     * does nothing, and a null name throws.
     */
    public static void buttonVisibilityAction(String puddle, boolean action) {
        if (puddle.equalsIgnoreCase("back") && action) {
            backBtn.setVisibility(View.VISIBLE);
        } else if (puddle.equalsIgnoreCase("back") && !action) {
            backBtn.setVisibility(View.GONE);
        } else if (puddle.equalsIgnoreCase("action") && action) {
            actionBtn.setVisibility(View.VISIBLE);
        } else if (puddle.equalsIgnoreCase("action") && !action) {
            actionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches action strings from the home feed, ignoring case. Login and signup open
     * NewLoginActivity with "signin" or "signup", and updateProfile opens the profile form. The
     * two form actions open PatientFormActivity only when the user is logged in, has stored
     * details and has at least one patient, and the device is online. An unknown action does
     * nothing.
     */
    public void callTaskCard(String action) {
        LogUtils.e(TAG, "callTaskCard():" + action);
        // Refreshed before the checks below, so a login completed since the last onResume is seen.
        islogedIn = StorageManager.isLoggedIn();
        if (action.equalsIgnoreCase("loginUser")) {
            Intent intent = new Intent(BaseActivity.this, NewLoginActivity.class);
            intent.putExtra("action", "signin");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("registerUser")) {
            Intent intent = new Intent(BaseActivity.this, NewLoginActivity.class);
            intent.putExtra("action", "signup");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("updateProfile")) {
            Intent intent = new Intent(BaseActivity.this, CreateUserPatientActivity.class);
            try {
                info = StorageManager.getUserDetail();
                LogUtils.i(TAG, "Name: " + info.getFirstName() + " , userId: " + info.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            // The user info goes into a Bundle, which is itself stored under "userInfo", so the
            // receiving screen has to read that extra as a Bundle.
            bundle.putSerializable("userInfo", info);
            intent.putExtra("userInfo", bundle);
            intent.putExtra("parentActivity", "Home");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("addBehaviour")) {
            // Logged out or without stored details, the tap is silently ignored. Logged in with no
            // patients, the no-patient dialog is shown. With patients but a connection status of 0
            // or less, a toast asks the user to connect.
            if (islogedIn) {
                if (StorageManager.getUserDetails() != null) {
                    if (mPatientBol) {
                        if (NetworkUtil.getConnectionStatus(BaseActivity.this) > 0) {
                            Intent intent = new Intent(BaseActivity.this, PatientFormActivity.class);
                            intent.putExtra("parent", "Behaviour");
                            startActivity(intent);
                        } else {
                            Toast.makeText(BaseActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlertForAddPatinet();
                    }
                }
            }
        } else if (action.equalsIgnoreCase("addDailyFunction")) {
            if (islogedIn) {
                if (StorageManager.getUserDetails() != null) {
                    if (mPatientBol) {
                        if (NetworkUtil.getConnectionStatus(BaseActivity.this) > 0) {
                            Intent intent = new Intent(BaseActivity.this, PatientFormActivity.class);
                            intent.putExtra("parent", "Daily Function");
                            startActivity(intent);
                        } else {
                            Toast.makeText(BaseActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlertForAddPatinet();
                    }
                }
            }
        } else if (action.equalsIgnoreCase("sooth")) {
            // Selecting the tab in code runs the same handling as a tap, including the sooth
            // preferences check.
            navigation.setSelectedItemId(R.id.navigation_soothe);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside touch; its OK listener is
     * empty, so OK only closes it.
     */
    private void showAlertForAddPatinet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(R.string.no_pateint_title)
                .setMessage(R.string.no_patient_msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        LogUtils.e(TAG, "Devon - onResume().screenTitle: " + screenTitle);

        super.onResume();

        // The receiver is registered on every resume, once only, replacing any earlier
        // registration; onDestroy unregisters it, so a finished main screen no longer switches tabs.
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(tiggerHomeReceiver);
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(tiggerHomeReceiver,
                new IntentFilter("tigger_home"));

        islogedIn = StorageManager.isLoggedIn();
        cCode = StorageManager.getCountryCode();


        // For example, with three stored patients: patientList takes them, patientCount becomes 3
        // and mPatientBol true. With a null object or an empty list, the count becomes 0 and
        // mPatientBol false.
        PatientDataList obj = StorageManager.getAllPatientDetails();
        if (obj != null && (obj.getPatientList().size() > 0)) {
            patientList = obj.getPatientList();
            patientCount = patientList.size();
            mPatientBol = true;
        } else {
            patientCount = 0;
            mPatientBol = false;
        }

        LogUtils.e(TAG, "onResume().patientCount: " + patientCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(tiggerHomeReceiver);
    }

    /**
     * Only re-shows the search bar; the current fragment and title are left as they are.
     */
    @Override
    public void showSearchHomeScreen(String tag) {
        LogUtils.e(TAG, "showSearchHomeScreen():" + tag);
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnHomefeedFragmentInteraction(String tag) {
        LogUtils.e(TAG, "OnHomefeedFragmentInteraction():" + tag);
        callTaskCard(tag);
    }

    /**
     * Only "search" is acted on, ignoring case. The search screen goes on the back stack so back
     * can pop it.
     */
    @Override
    public void OnSearchResultInteraction(String menuTitle) {
        LogUtils.e(TAG, "OnSearchResultInteraction():" + menuTitle);
        if (menuTitle.equalsIgnoreCase("search")) {
            searchFragment = new SearchFragment();
            loadFragment(searchFragment, "search", true);
            // loadFragment has just made the title visible, so hiding it must come after that
            // call.
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * "Home" builds a new HomefeedFragment and stores it in homeFragment, so the Home tab shows
     * this new instance from then on.
     */
    @Override
    public void onSearchBackButtonPressed(String tag) {
        LogUtils.e(TAG, "onSearchBackButtonPressed():" + tag);
        if (tag.equalsIgnoreCase("Home")) {
            homeFragment = new HomefeedFragment();
            loadFragment(homeFragment, "HOME", false);
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the inner page SearchFragment last reported. onBackPressed pops search on "First" and
     * asks the fragment to step back on "Second"; any other value makes back do nothing while
     * search is visible.
     */
    private String searchDisplayedScreen = "First";

    @Override
    public void onSearchFragmentInteraction(String tag) {
        LogUtils.e(TAG, "onSearchFragmentInteraction():" + tag);
        searchDisplayedScreen = tag;
    }

    @Override
    public void OnResourceTitleInteraction(String title) {
        LogUtils.e(TAG, "OnResourceTitleInteraction():" + title);
        mTitle.setText(title);
    }

    @Override
    public void OnResourceBackInteraction(String tag) {
        LogUtils.e(TAG, "OnResourceBackInteraction():" + tag);
    }

    @Override
    public void onSoothInteraction(String tag) {
        LogUtils.e(TAG, "OnSootheBackInteraction():" + tag);
        // Changing screenTitle makes the toolbar back button only log while Soothe is shown,
        // whatever fragment was loaded last.
        screenTitle = "SOOTH";
    }

    @Override
    public void OnSoothTitleInteraction(String title) {
        LogUtils.e(TAG, "OnSootheTitleInteraction():" + title);
        mTitle.setText(title);
    }

    /**
     * Starts as lower-case "first"; the comparisons in onBackPressed ignore case, so it acts as
     * "First", where back finishes the activity. "Second" is passed to the fragment, and any other
     * value makes back do nothing.
     */
    private String activitiesDisplayedScreen = "first";

    @Override
    public void onTheraphyInteraction(String tag) {
        LogUtils.e(TAG, "onTheraphyInteraction():" + tag);
        activitiesDisplayedScreen = tag;
    }

    @Override
    public void OnTheraphyTitleInteraction(String title) {
        LogUtils.e(TAG, "OnTheraphyTitleInteraction().title:" + title);
        mTitle.setText(title);
    }

    @Override
    public void OnMoreTitleInteraction(String title) {
        LogUtils.e(TAG, "OnMoreTitleInteraction():" + title);
        mTitle.setText(title);
    }

    @Override
    public void OnMoreBackInteraction(String tag) {
        LogUtils.e(TAG, "OnMoreBackInteraction():" + tag);
    }

    @Override
    public void OnTermAndConditionsFragmentListener(String tag) {
        LogUtils.e(TAG, "OnTermAndConditionsFragmentListener() uri: " + tag);
        boolean shown = false;
        Fragment ff = getSupportFragmentManager().findFragmentByTag("tc");
        if (ff instanceof TermAndConditionsFragment) {
            shown = ff.isVisible();
        }
    }

    @Override
    public void OnAllPatientFragmentListener(String uri) {
        LogUtils.e(TAG, "OnAllPatientFragmentListener(): " + uri);
    }

    @Override
    public void OnUserProfileFragmentListener(String s) {
        LogUtils.e(TAG, "OnUserProfileFragmentListener(): " + s);
    }

    /**
     * Opens a More sub-screen under a fixed tag, matched here ignoring case, with addToBackStack
     * true so back can pop it to the screen below. Every sub-screen except "tc" also shows the
     * toolbar back button. An unknown tag does nothing.
     */
    @Override
    public void OnMoreItemInteraction(String tag) {
        LogUtils.e(TAG, "OnMoreItemInteraction():" + tag);
        if (tag.equalsIgnoreCase("tc")) {
            termAndConditionsFragment = new TermAndConditionsFragment();
            loadFragment(termAndConditionsFragment, "tc", true);

            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Term And Condition Screen");
        } else if (tag.equalsIgnoreCase("notes")) {
            notesFragment = new NotesFragment();
            loadFragment(notesFragment, "notes", true);
            buttonVisibilityAction("back", true);

            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Notes Screen");
        } else if (tag.equalsIgnoreCase("Reports")) {
            reportsFragment = new ReportsFragment();
            loadFragment(reportsFragment, "Reports", true);
            buttonVisibilityAction("back", true);

            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Report Screen");
        } else if (tag.equalsIgnoreCase("Patients")) {
            // Patients and Shop are not kept in fields; onBackPressed finds them by their tags
            // instead.
            loadFragment(new AllPatientFragment(), "Patients", true);
            buttonVisibilityAction("back", true);

            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Patients Screen");
        } else if (tag.equalsIgnoreCase("Shop")) {
            loadFragment(new ShopFragment(), "Shop", true);
            buttonVisibilityAction("back", true);

            CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Shop Screen");
        }
    }

    /**
     * The back case branches on screenTitle, ignoring case. For example, after Notes opens,
     * screenTitle is "notes" and matches "NOTES": the title becomes "More", the back stack is
     * popped and the back button hidden. Tab screens reload their top page, "HOME" only restores
     * the search bar, "SOOTH" does nothing, and any other title, such as "tc" or "search",
     * finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                LogUtils.e(TAG, "Click On backBtn");
                if (screenTitle.equalsIgnoreCase("HOME")) {
                    searchLayout.setVisibility(View.VISIBLE);
                    mTitle.setVisibility(View.GONE);
                } else if (screenTitle.equalsIgnoreCase("RESOURCE")) {
                    LogUtils.e(TAG, "onClick().Back:ResourceFragment");
                    resourceFragment = new ResourceFragment();
                    loadFragment(resourceFragment, "RESOURCE", false);
                    childId = "";
                } else if (screenTitle.equalsIgnoreCase("ACTIVITIES")) {
                    LogUtils.e(TAG, "onClick().Back:ActivitiesFragment");
                    activitiesFragment = new ActivitiesFragment();
                    loadFragment(activitiesFragment, "ACTIVITIES", false);
                    childId = "";
                } else if (screenTitle.equalsIgnoreCase("SOOTH")) {
                    LogUtils.e(TAG, "onClick().Back:SootheFragment");
                } else if (screenTitle.equalsIgnoreCase("MORE")) {
                    LogUtils.e(TAG, "onClick().Back:MoreFragment");
                    moreFragment = new MoreFragment();
                    loadFragment(moreFragment, "MORE", false);
                } else if (screenTitle.equalsIgnoreCase("NOTES")) {
                    LogUtils.e(TAG, "onClick().Back:NOTES");
                    mTitle.setText("More");
                    removePreviousFragment();
                    buttonVisibilityAction("back", false);
                } else if (screenTitle.equalsIgnoreCase("Reports")) {
                    LogUtils.e(TAG, "onClick().Back:Reports");
                    mTitle.setText("More");
                    removePreviousFragment();
                    buttonVisibilityAction("back", false);
                } else if (screenTitle.equalsIgnoreCase("Patients")) {
                    LogUtils.e(TAG, "onClick().Back:Patients");
                    mTitle.setText("More");
                    removePreviousFragment();
                    buttonVisibilityAction("back", false);
                } else if (screenTitle.equalsIgnoreCase("Shop")) {
                    LogUtils.e(TAG, "onClick().Back:Shop");
                    mTitle.setText("More");
                    removePreviousFragment();
                    buttonVisibilityAction("back", false);
                } else {
                    LogUtils.e(TAG, "#####onBackPressed()");
                    finish();
                }
                break;
            case R.id.searchRL:
                LogUtils.e(TAG, "Click On Search layout");
                // A tap on the search bar opens the search screen through the same path as the
                // fragment callback.
                OnSearchResultInteraction("search");
                break;
            case R.id.actBtn:
                LogUtils.e(TAG, "Click On ActionBtn");
                // The action button has no behaviour beyond logging.
                break;
        }
    }

    /**
     * A true "action" extra switches to the Home tab; false or a missing extra switches to Soothe.
     * Both run the same handling as a tab tap, and any exception there is caught and only printed.
     */
    BroadcastReceiver tiggerHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(TAG, "tiggerHomeReceiver()");
            boolean action = intent.getBooleanExtra("action", false);
            LogUtils.e(TAG, "tiggerHomeReceiver().actionStatus: " + action);
            if (action) {
                try {
                    navigation.setSelectedItemId(R.id.navigation_home);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    navigation.setSelectedItemId(R.id.navigation_soothe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar carries no options menu
        // entries.
        return true;
    }

    /**
     * Checks the screens in a fixed order, and the first visible match decides. Resource steps up
     * only while childId is non-empty. More sub-screens set the title to "More" and pop. Search
     * and Activities follow their recorded inner page. Anything else finishes the activity.
     */
    @Override
    public void onBackPressed() {
        cCode = StorageManager.getCountryCode();
        LogUtils.e(TAG, "onBackPressed() CountryCode: " + cCode);

        // The count is only logged here; removePreviousFragment reads it again itself.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        Fragment resFragment = getSupportFragmentManager().findFragmentByTag("RESOURCE");
        Fragment tcFragment = getSupportFragmentManager().findFragmentByTag("tc");
        Fragment notesFragment = getSupportFragmentManager().findFragmentByTag("notes");
        Fragment reportsFragment = getSupportFragmentManager().findFragmentByTag("Reports");
        Fragment patientsFragment = getSupportFragmentManager().findFragmentByTag("Patients");
        Fragment shopFragment = getSupportFragmentManager().findFragmentByTag("Shop");
        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag("search");
        Fragment tapyFragment = getSupportFragmentManager().findFragmentByTag("ACTIVITIES");

        LogUtils.e(TAG, "onBackPressed() count: " + count + ", childId: " + childId);
        // A non-empty childId means a Resource child page is shown, so a fresh ResourceFragment
        // returns to its top level instead of leaving the app.
        if (resFragment instanceof ResourceFragment && resFragment.isVisible() && !childId.equalsIgnoreCase("")) {
            LogUtils.e(TAG, "onBackPressed().OnResourceBackInteraction():");
            resourceFragment = new ResourceFragment();
            loadFragment(resourceFragment, "RESOURCE", false);
            childId = "";
        } else if (tcFragment instanceof TermAndConditionsFragment && tcFragment.isVisible()) {
            mTitle.setText("More");
            removePreviousFragment();
        } else if (notesFragment instanceof NotesFragment && notesFragment.isVisible()) {
            mTitle.setText("More");
            removePreviousFragment();
            buttonVisibilityAction("back", false);
        } else if (reportsFragment instanceof ReportsFragment && reportsFragment.isVisible()) {
            mTitle.setText("More");
            removePreviousFragment();
            buttonVisibilityAction("back", false);
        } else if (patientsFragment instanceof AllPatientFragment && patientsFragment.isVisible()) {
            mTitle.setText("More");
            removePreviousFragment();
            buttonVisibilityAction("back", false);
        } else if (shopFragment instanceof ShopFragment && shopFragment.isVisible()) {
            mTitle.setText("More");
            removePreviousFragment();
            buttonVisibilityAction("back", false);
        } else if (searchFragment instanceof SearchFragment && searchFragment.isVisible()) { // searchDisplayedScreen
            LogUtils.e(TAG, "onBackPressed().SearchFragment().searchDisplayedScreen:" + searchDisplayedScreen);
            if (searchDisplayedScreen.equalsIgnoreCase("First")) {
                mTitle.setText("");
                removePreviousFragment();
                buttonVisibilityAction("back", false);
            } else if (searchDisplayedScreen.equalsIgnoreCase("Second")) {
                ((SearchFragment) searchFragment).onBackButtonPressed("Second");
            }
        } else if (tapyFragment instanceof ActivitiesFragment && tapyFragment.isVisible()) { // activitiesDisplayedScreen
            LogUtils.e(TAG, "onBackPressed().ActivitiesFragment().activitiesDisplayedScreen:" + activitiesDisplayedScreen);
            if (activitiesDisplayedScreen.equalsIgnoreCase("First")) {
                finish();
            } else if (activitiesDisplayedScreen.equalsIgnoreCase("Second")) {
                ((ActivitiesFragment) tapyFragment).onBackButtonPressed("Second");
            }
        } else {
            LogUtils.e(TAG, "#####onBackPressed()");
            finish();
        }
    }

    /**
     * Pops the top back stack entry, if any, and sets the title from the entry below it.
     * executePendingTransactions makes the pop happen now instead of being queued. For example,
     * with two entries ("search", then "notes"), count is 2, the pop leaves "search" at index 0
     * (count - 2), and the title becomes "SEARCH". With one entry, the title the caller set stays.
     */
    private void removePreviousFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            fragmentManager.beginTransaction().setCustomAnimations(
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_out_right, android.R.anim.slide_in_left);
            fragmentManager.popBackStack();
            fragmentManager.executePendingTransactions();

            if (count > 1) {
                // Entry names are the tags given to loadFragment, because it sets screenTitle to
                // the tag before calling addToBackStack.
                String name = fragmentManager.getBackStackEntryAt(count - 2).getName();
                LogUtils.e(TAG, "removePreviousFragment().name: " + name);
                if (name != null && !name.equalsIgnoreCase("")) {
                    mTitle.setText(name.toUpperCase());
                } else {
                    mTitle.setText("");
                }

                Fragment ff2 = fragmentManager.findFragmentByTag(name);

            }
        }
    }
}
