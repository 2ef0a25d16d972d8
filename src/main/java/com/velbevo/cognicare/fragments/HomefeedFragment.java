/*
 * Shows the home feed as a list of server cards and routes each tap either to a detail screen, to
 * a Catalogue service call or to the host activity. onCreateView shows a spinner and calls
 * getNewHomefeedPageData. Its callback filters the result down to supported card and task types,
 * installs a fresh HomeFeedAdapter and wires that adapter's click callbacks. The host must
 * implement OnHomefeedFragmentListener, which onAttach enforces, and it receives string commands
 * for actions the fragment does not handle itself. A local "update_homefeed" broadcast, sent after
 * feedback calls, reloads the feed through the same path. Info, terms, rating and thank-you
 * dialogs are built on demand and kept in fields so their own buttons can dismiss them.
 */
package com.velbevo.cognicare.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AddNotesActivity;
import com.velbevo.cognicare.activities.AlissActivity;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.DailyTipActivity;
import com.velbevo.cognicare.activities.HomeFeedShopDetailActivity;
import com.velbevo.cognicare.activities.LiveEventDetailActivity;
import com.velbevo.cognicare.activities.ResourceDetailActivity;
import com.velbevo.cognicare.activities.TherapyDescActivity;
import com.velbevo.cognicare.cogniutils.CoachMarks;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.FeedbackInfo;
import com.velbevo.cognicare.models.LiveEventInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.NewHomefeedInfo;
import com.velbevo.cognicare.models.ResourceListInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.FeedbackListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.network.listeners.NewHomefeedListener;
import com.velbevo.cognicare.services.Catalogue;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomefeedFragment extends Fragment {

    private static final String TAG = "HomefeedFragment";
    /**
     * Set in onAttach from the host context and cleared in onDetach. Calls through it therefore
     * only reach the host while the fragment is attached.
     */
    private OnHomefeedFragmentListener mListener;
    /**
     * Cached login flag, re-read from StorageManager in onCreateView, after each successful feed
     * load and in onResume. In this class it is only written to the log and never chooses a
     * branch.
     */
    private boolean islogedIn = false;
    /**
     * User profile loaded from StorageManager. In onCreateView, a null compliance value on it is
     * what opens the terms dialog.
     */
    public LoginInfo info;
    private ViewGroup rootView;
    private Context mContext;
    /**
     * Static, so one info dialog reference is shared by every instance of this fragment. Each
     * InfoAlertBox call replaces it, and the close area dismisses whichever dialog is current.
     */
    private static Dialog dialog;
    /**
     * Spinner shown while a feed load or feedback submission runs. The feed callbacks, the error
     * paths, mHomeReceiver and onDestroy each dismiss it if it is showing.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * The card most recently tapped or liked. The item-click and like handlers assign it from the
     * adapter's object before reading its nested data.
     */
    private NewHomefeedInfo newHomefeedInfo;
    private Dialog thankYouDialog, feedbackDialog, termOfServiceDialog;
    /**
     * Filtered list the adapter displays. Each successful load replaces it with a new list, and
     * scrollHomeToTop checks its size to know whether any card is on screen.
     */
    private ArrayList<NewHomefeedInfo> newHomeFeedList = new ArrayList<>();
    private RelativeLayout coachMark;
    private boolean isFirstTimeSoothLaunch = false;
    /**
     * Star count from the feedback dialog. FeedbackAlertBox resets it to 0 each time it opens, and
     * submit only reaches callFeedbackAPI when it is at least 1.
     */
    private int rating = 0;
    /**
     * Emoji for ratings 1 to 5, indexed by rating minus one, so the order must follow the star
     * count; a rating of 3 picks the third entry.
     */
    public static int[] listEmojiImage = {R.drawable.ic_emoji_1, R.drawable.ic_emoji_2, R.drawable.ic_emoji_3,
            R.drawable.ic_emoji_4, R.drawable.ic_emoji_5};
    /**
     * Country code sent with every feed request. It is read once in onCreateView, so reloads use
     * the value from that point.
     */
    private String cCode;
    private HomeFeedAdapter adapter;
    /**
     * The RecyclerView that already carries a MyItemDecoration. Comparing it with recyclerView
     * lets repeated loads skip adding a second spacing decoration, while a newly inflated list
     * still gets one.
     */
    private RecyclerView decoratedView;

    /**
     * Receiver for the "UpdateResource" action on the activity. On any delivery it closes the
     * spinner.
     */
    public final BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (bundle != null) {
                if (bundle != null) {
                    bundle.containsKey("Params");
                }
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        // Keeps the application context rather than the activity. Toasts, the layout manager, the
        // item decoration and the TherapyDescActivity intent all use it, so those paths need this
        // step to have run first.
        mContext = getActivity().getApplicationContext();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Declares that this fragment adds items to the options menu.
        setHasOptionsMenu(true);
    }


    /**
     * Empty public constructor, which the framework needs to recreate the fragment from saved
     * state.
     */
    public HomefeedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView()");

        // Inflated without attaching to container; the framework adds the returned root itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_homefeed, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Both values are read from StorageManager before the request, and cCode is passed to the
        // feed API inside getNewHomefeedPageData.
        islogedIn = StorageManager.isLoggedIn();
        cCode = StorageManager.getCountryCode();
        LogUtils.e(TAG, "onCreateView().cCode: " + cCode);
        // Registered on the activity rather than through LocalBroadcastManager, so it receives
        // global "UpdateResource" broadcasts. onDestroy unregisters it from the same activity.
        IntentFilter resourceFilter = new IntentFilter("UpdateResource");
        getActivity().registerReceiver(mHomeReceiver, resourceFilter);

        // The spinner is non-cancelable and is shown before the request starts. The user cannot
        // act on the screen until showHomefeedResult or showError dismisses it.
        progressDialog = new ProgressDialog(getActivity(),R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        // Starts the asynchronous load. The profile checks below run while the request is in
        // flight, so the terms dialog can appear over the spinner.
        getNewHomefeedPageData();
        // A user whose stored profile has no compliance record yet sees the terms dialog, which
        // can only be closed by accepting. Any exception while reading the profile is printed, and
        // the view is still returned.
        if (StorageManager.getUserDetail() != null) {
            try {
                info = StorageManager.getUserDetail();
                if (info.getCompliance() == null) {
                    TOCAlertBox("Alert");
                }
                LogUtils.i(TAG, "Name: " + info.getFirstName() + " , userId: " + info.getId());

                // Languages are only logged; a null or empty array skips the loop.
                String[] lngs = info.getLanguages();
                if (lngs != null && lngs.length>0 ) {

                    for (int i = 0; i < lngs.length; i++) {
                        LogUtils.i(TAG, i + ". Language : " + lngs[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Coach marks appear only on the first run, because the flag is set right after showing
        // them. The view is looked up in the activity layout, not rootView. If it is missing or
        // not a RelativeLayout, the flag stays unset and the next view creation tries again.
        if(!StorageManager.getFirstTimePreferenceKey()) {
            View v = getActivity().findViewById(R.id.bg_coachmarks);
            if (v instanceof RelativeLayout) {
                coachMark = (RelativeLayout) v;
                coachMark.setVisibility(View.VISIBLE);
                CoachMarks.searchCoachMark(coachMark, getActivity());
                StorageManager.setFirstTimePreferenceKey(true);
            }
        }
        return rootView;
    }

    /**
     * Forwards a selected search item to the host, and does nothing while detached.
     */
    public void onItemClickList(String item) {
        if (mListener != null) {
            mListener.OnSearchResultInteraction(item);
        }
    }

    /**
     * Asks the host to show its home search bar, then requests feed data with the country code,
     * language "en", the "start" argument and 20. The result arrives in NewHomefeedListener. A 200
     * status filters the list and rebuilds the adapter, any other status shows a server-error
     * toast, and a thrown error shows a network-error toast. Both callbacks dismiss the spinner
     * first.
     */
    private void getNewHomefeedPageData() {

        if (mListener != null) {
            // Runs before every load, including reloads from updateHomeFeedReceiver, so the host's
            // header is reset to "Home" each time.
            mListener.showSearchHomeScreen("Home");
        }

        new ReUseComponets(new NewHomefeedListener() {

            @Override
            public void showHomefeedResult(int status, final List<NewHomefeedInfo> result) {

                // Dismissed before the status check, so the spinner closes on success and on a
                // non-200 status alike.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "Code " + status);
                if (status == 200) {

                    LogUtils.d(TAG, "result " + result.toString());
                    // Copied into a new list, so removing filtered cards does not change the list
                    // handed to the callback.
                    newHomeFeedList = new ArrayList<>(result);
                    LogUtils.e(TAG, "1. NewHomefeed Size: " + newHomeFeedList.size());
                    // Drop card types and task actions the feed cannot display
                    Iterator<NewHomefeedInfo> i = newHomeFeedList.iterator();
                    // An explicit Iterator is used because removing items inside a for-each loop
                    // over the list throws ConcurrentModificationException. Types are compared
                    // ignoring case, so "Tips" and "tips" are both kept, while a type outside the
                    // nine listed, such as "video", is removed.
                    while (i.hasNext()) {
                        NewHomefeedInfo o = i.next();

                        String cardType = o.getCardType();
                        LogUtils.d(TAG, "HomeFeed cardType: " + cardType);
                        if (cardType.equalsIgnoreCase("shopItem") || cardType.equalsIgnoreCase("resource") ||
                                cardType.equalsIgnoreCase("tips") || cardType.equalsIgnoreCase("event") ||
                                cardType.equalsIgnoreCase("task") || cardType.equalsIgnoreCase("utility") ||
                                cardType.equalsIgnoreCase("appFeedback")  ||
                                cardType.equalsIgnoreCase("activity") || cardType.equalsIgnoreCase("sooth")) {

                            // Task cards get a second check on their action. Given tasks with
                            // actions "addNote", "loginUser" and "shareApp", the first two stay
                            // and the third is removed. These six actions are the same ones the
                            // click and info-button handlers dispatch on.
                            if (cardType.equalsIgnoreCase("task")) {
                                String taskAction = o.getTask().getAction();
                                LogUtils.d(TAG, "HomeFeed Task Action: " + taskAction);
                                if (taskAction.equalsIgnoreCase("addNote") ||
                                        taskAction.equalsIgnoreCase("addBehaviour") ||
                                        taskAction.equalsIgnoreCase("addDailyFunction") ||
                                        taskAction.equalsIgnoreCase("loginUser") ||
                                        taskAction.equalsIgnoreCase("registerUser") ||
                                        taskAction.equalsIgnoreCase("updateProfile")) {
                                    // supported task action, keep it
                                } else {
                                    LogUtils.d(TAG, "#####TASKRemove##### HomeFeed cardType: " + cardType + ", Action: " + taskAction);
                                    i.remove();
                                }
                            }

                        } else {
                            LogUtils.d(TAG, "#####Remove##### HomeFeed cardType: " + cardType);
                            i.remove();
                        }

                    }
                    // Logged after filtering, so comparing it with the first size shows how many
                    // cards were dropped.
                    LogUtils.e(TAG, "2. NewHomefeed Size: " + newHomeFeedList.size());

                    // Logging only: for each remaining card it prints the nested title or body for
                    // its type and changes nothing in the list.
                    for (int n = 0; n < newHomeFeedList.size(); n++) {
                        LogUtils.d(TAG, "HomeFeed cardType: " + newHomeFeedList.get(n).getCardType());
                        if (newHomeFeedList.get(n).getCardType().equalsIgnoreCase("shopItem")) {

                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getShopItem().getId() + ", Title: " + newHomeFeedList.get(n).getShopItem().getProductDetails().getTitle());
                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getShopItem().getId() + ", ShopItem body: " + newHomeFeedList.get(n).getShopItem().toString());

                        }
                        if (newHomeFeedList.get(n).getCardType().equalsIgnoreCase("sooth")) {
                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getSooth().getTitle());
                        }
                        if (newHomeFeedList.get(n).getCardType().equalsIgnoreCase("resource")) {

                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getResource().getId() + ", Title: " + newHomeFeedList.get(n).getResource().getTitle());
                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getResource().getId() + ", Resource body: " + newHomeFeedList.get(n).getResource().toString());

                        }
                        if (newHomeFeedList.get(n).getCardType().equalsIgnoreCase("tips")) {
                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getTips().getId() + ", Title: " + newHomeFeedList.get(n).getTips().getTitle());
                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getTips().getId() + ", Tips body: " + newHomeFeedList.get(n).getTips().toString());

                        }
                        if (newHomeFeedList.get(n).getCardType().equalsIgnoreCase("utility")) {
                            LogUtils.d(TAG, "HomeFeed action: " + newHomeFeedList.get(n).getUtility().getActionText() + ", About: " + newHomeFeedList.get(n).getUtility().getAbout());

                        }
                        if (newHomeFeedList.get(n).getCardType().equalsIgnoreCase("appFeedback")) {
                            LogUtils.d(TAG, "HomeFeed title: " + newHomeFeedList.get(n).getAppFeedback().getTitle() + ", Desc: " + newHomeFeedList.get(n).getAppFeedback().getCardDescription());

                        }
                    }

                    LogUtils.d(TAG, "HomeFeed islogedIn: " + islogedIn);
                    // Refreshes the cached login flag once the response arrives, then calls
                    // getAllPatientDetails, whose result is not used here.
                    islogedIn = StorageManager.isLoggedIn();
                    StorageManager.getAllPatientDetails();

                    LogUtils.e(TAG, "HomeFeed().islogedIn: " + islogedIn);

                    for (int n = 0; n < newHomeFeedList.size(); n++) {
                        LogUtils.d(TAG, "Jordan HomeFeed cardType: " + newHomeFeedList.get(n).getCardType());
                    }
                    // Runs on every successful load. The decoration is added once per RecyclerView.
                    if (decoratedView != recyclerView) {
                        // Decoration is built with the application context; it only needs
                        // resources to read the gap size.
                        recyclerView.addItemDecoration(new MyItemDecoration(mContext));
                        decoratedView = recyclerView;
                    }
                    // A new layout manager, animator and adapter are installed on each successful
                    // load, so a reload replaces the whole list instead of updating rows in place.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The adapter gets this fragment, the activity and the filtered list. The
                    // click listener must be set right after, because every load creates a new
                    // adapter with no listener.
                    adapter = new HomeFeedAdapter(HomefeedFragment.this, getActivity(), newHomeFeedList);
                    recyclerView.setAdapter(adapter);
                    //Handle item click on HomeFeed
                    adapter.setOnItemClickListener(new HomeFeedAdapter.OnItemClickListener() {
                        // Opens whatever a tapped card leads to, choosing by card type. Resource,
                        // shopItem, tips and event cards start the Catalogue service with a tag
                        // and the item id before opening their screen. Task cards mostly forward
                        // the action to the host, activity cards open TherapyDescActivity, and
                        // sooth cards notify the host. Utility and appFeedback cards only log
                        // here, because their buttons act through onButtonOnClick.
                        @Override
                        public void onItemClick(View view, Object obj) {
                            newHomefeedInfo = (NewHomefeedInfo) obj;
                            LogUtils.d(TAG, "HomeFeed newHomefeedInfo: " + newHomefeedInfo.getCardType());
                            if (newHomefeedInfo != null) {
                                if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("resource")) {
                                    try {
                                        // For a resource, Catalogue is started with tag "resource"
                                        // and the item id. An analytics event follows with the
                                        // resource title under "Home_ResourceCategory", and then
                                        // the detail screen opens.
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("tag", "resource");
                                        intent.putExtra("itemId", newHomefeedInfo.getResource().getId());
                                        getActivity().startService(intent);

                                        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, newHomefeedInfo.getResource().getTitle(), "Home_ResourceCategory");
                                        Intent resourceDetailIntent = new Intent(getActivity(), ResourceDetailActivity.class);
                                        // Copies the feed's resource field by field into a
                                        // ResourceListInfo.Data. The argument order must match
                                        // that constructor. ResourceDetailActivity receives the
                                        // copy under "object", with the parent label and the title
                                        // as separate extras.
                                        ResourceListInfo.Data data = new ResourceListInfo.Data(newHomefeedInfo.getResource().getId(),
                                                newHomefeedInfo.getResource().getTitle(), newHomefeedInfo.getResource().getDescription(),
                                                newHomefeedInfo.getResource().getDetailsType(), newHomefeedInfo.getResource().getDetailsUrl(),
                                                newHomefeedInfo.getResource().getDetailsContent(),
                                                newHomefeedInfo.getResource().getImagePath(), newHomefeedInfo.getResource().getViewCount(),
                                                newHomefeedInfo.getResource().getLikeCount(),
                                                newHomefeedInfo.getResource().getSpeechText(),
                                                newHomefeedInfo.getResource().getMarkUseful(), newHomefeedInfo.getResource().getRichDetailsContent());
                                        resourceDetailIntent.putExtra("object", data);
                                        resourceDetailIntent.putExtra("parent", "Resource");
                                        resourceDetailIntent.putExtra("title", newHomefeedInfo.getResource().getTitle().toString());
                                        startActivity(resourceDetailIntent);
                                    } catch (Exception e) {
                                        LogUtils.d(TAG, "On ERROR " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("shopItem")) {
                                    // For shop items, Catalogue receives tag "shopitem" and the id
                                    // as a string.
                                    Intent intent = new Intent(getActivity(), Catalogue.class);
                                    intent.putExtra("tag", "shopitem");
                                    intent.putExtra("itemId", newHomefeedInfo.getShopItem().getId().toString());
                                    getActivity().startService(intent);
                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, newHomefeedInfo.getShopItem().getProductDetails().getTitle(), "Home_ShopCategory");
                                    Intent shopDetailIntent = new Intent(getActivity(), HomeFeedShopDetailActivity.class);
                                    // Unlike the other branches, the whole NewHomefeedInfo card is
                                    // passed rather than a copied model. The screen is started for
                                    // a result with request code 1, and the description extra is
                                    // an empty string.
                                    shopDetailIntent.putExtra("object", newHomefeedInfo);
                                    shopDetailIntent.putExtra("Id", newHomefeedInfo.getShopItem().getId().toString());
                                    shopDetailIntent.putExtra("title", newHomefeedInfo.getShopItem().getProductDetails().getTitle().toString());
                                    shopDetailIntent.putExtra("description", "");
                                    startActivityForResult(shopDetailIntent, 1);
                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("tips")) {
                                    // Tips get Catalogue tag "tips", and an analytics event with
                                    // the tip title under "Home_TipsCategory".
                                    Intent intent = new Intent(getActivity(), Catalogue.class);
                                    intent.putExtra("tag", "tips");
                                    intent.putExtra("itemId", newHomefeedInfo.getTips().getId().toString());
                                    getActivity().startService(intent);
                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, newHomefeedInfo.getTips().getTitle(), "Home_TipsCategory");
                                    Intent intentDailyTips = new Intent(getActivity(), DailyTipActivity.class);

                                    // Each tip field, including like count and like state, is sent
                                    // as its own named extra rather than as one parcelled object.
                                    intentDailyTips.putExtra("id", newHomefeedInfo.getTips().getId().toString());
                                    intentDailyTips.putExtra("title", newHomefeedInfo.getTips().getTitle());
                                    intentDailyTips.putExtra("short", newHomefeedInfo.getTips().getShortDescription());
                                    intentDailyTips.putExtra("long", newHomefeedInfo.getTips().getDetailDescription());
                                    intentDailyTips.putExtra("viewCount", newHomefeedInfo.getTips().getViewCount());
                                    intentDailyTips.putExtra("likeCount", newHomefeedInfo.getTips().getLikeCount());
                                    intentDailyTips.putExtra("markUseful", newHomefeedInfo.getTips().getMarkUseful());
                                    intentDailyTips.putExtra("imagePath", newHomefeedInfo.getTips().getImagePath());
                                    intentDailyTips.putExtra("detailsType", newHomefeedInfo.getTips().getDetailsType());
                                    intentDailyTips.putExtra("attributionUrl", newHomefeedInfo.getTips().getAttributionUrl());
                                    intentDailyTips.putExtra("attributionText", newHomefeedInfo.getTips().getAttributionText());
                                    intentDailyTips.putExtra("detailsUrl", newHomefeedInfo.getTips().getDetailsUrl());
                                    intentDailyTips.putExtra("youtubeUrl", newHomefeedInfo.getTips().getYoutubeUrl());
                                    intentDailyTips.putExtra("richDetailsContent", newHomefeedInfo.getTips().getRichDetailsContent());

                                    startActivity(intentDailyTips);
                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("task")) {
                                    // Only addNote opens a screen here, passing the task's patient
                                    // id and "Homefeed" as parent. The other five supported
                                    // actions go to the host as the same action string, and an
                                    // action outside these six does nothing.
                                    LogUtils.e(TAG, "HomeFeedAdapter.onClick()islogedInServerData: "+newHomefeedInfo.getTask().getIsUserLoggedIn());
                                    if (newHomefeedInfo.getTask().getAction() != null && newHomefeedInfo.getTask().getAction().equalsIgnoreCase("addNote")) {
                                        Intent intentAddNose = new Intent(getActivity(), AddNotesActivity.class);
                                        intentAddNose.putExtra("patientId", newHomefeedInfo.getTask().getPatientId());
                                        intentAddNose.putExtra("parent", "Homefeed");
                                        startActivity(intentAddNose);
                                    } else if (newHomefeedInfo.getTask().getAction() != null && newHomefeedInfo.getTask().getAction().equalsIgnoreCase("addBehaviour")) {
                                        //Mark Behavior
                                        mListener.OnHomefeedFragmentInteraction("addBehaviour");

                                    } else if (newHomefeedInfo.getTask().getAction() != null && newHomefeedInfo.getTask().getAction().equalsIgnoreCase("addDailyFunction")) {
                                        mListener.OnHomefeedFragmentInteraction("addDailyFunction");
                                    } else if (newHomefeedInfo.getTask().getAction() != null && newHomefeedInfo.getTask().getAction().equalsIgnoreCase("loginUser")) {
                                        mListener.OnHomefeedFragmentInteraction("loginUser");
                                    } else if (newHomefeedInfo.getTask().getAction() != null && newHomefeedInfo.getTask().getAction().equalsIgnoreCase("registerUser")) {
                                        mListener.OnHomefeedFragmentInteraction("registerUser");
                                    } else if (newHomefeedInfo.getTask().getAction() != null && newHomefeedInfo.getTask().getAction().equalsIgnoreCase("updateProfile")) {
                                        mListener.OnHomefeedFragmentInteraction("updateProfile");
                                    }


                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("event")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.onClick()event: ");
                                    // Events use Catalogue tag "eventmanager" with the event id,
                                    // which differs from the card type string "event".
                                    Intent intent = new Intent(getActivity(), Catalogue.class);
                                    intent.putExtra("tag", "eventmanager");
                                    intent.putExtra("itemId", newHomefeedInfo.getEvent().getId());
                                    getActivity().startService(intent);
                                    LiveEventInfo liveEventInfo = new LiveEventInfo();
                                    // The inner OrganiserDetails and Venue classes need an
                                    // enclosing LiveEventInfo instance; either stays null when the
                                    // event has none.
                                    LiveEventInfo.OrganiserDetails organiserDetails = newHomefeedInfo.getEvent().getOrganiserDetails() == null ? null :
                                            liveEventInfo.new OrganiserDetails(newHomefeedInfo.getEvent().getOrganiserDetails().getEmailId(),
                                                    newHomefeedInfo.getEvent().getOrganiserDetails().getOrganiserLogoUrl(),
                                                    newHomefeedInfo.getEvent().getOrganiserDetails().getPhoneNumber(),
                                                    newHomefeedInfo.getEvent().getOrganiserDetails().getWebsite(),
                                                    newHomefeedInfo.getEvent().getOrganiserDetails().getContactPersonName());

                                    LiveEventInfo.Venue venue = newHomefeedInfo.getEvent().getVenue() == null ? null :
                                            liveEventInfo.new Venue(newHomefeedInfo.getEvent().getVenue().getMapLocation(), newHomefeedInfo.getEvent().getVenue().getTimezone(),
                                                    newHomefeedInfo.getEvent().getVenue().getPostalCode(), newHomefeedInfo.getEvent().getVenue().getAddress(),
                                                    newHomefeedInfo.getEvent().getVenue().getTimezoneOffsetMinuts(), newHomefeedInfo.getEvent().getVenue().getCity(),
                                                    newHomefeedInfo.getEvent().getVenue().getCountry());

                                    // The full LiveEventInfo is assembled from the event's plain
                                    // fields plus the venue and organiser built above, either of
                                    // which may be null. Arguments must follow the constructor's
                                    // parameter order.
                                    LiveEventInfo liveEventInfo1 = new LiveEventInfo(newHomefeedInfo.getEvent().getChargeAmount(), newHomefeedInfo.getEvent().getOrganiserCompanyName(),
                                            newHomefeedInfo.getEvent().getTargetAudience(), newHomefeedInfo.getEvent().getEventStartDate(), newHomefeedInfo.getEvent().getCurrencySymbol(),
                                            newHomefeedInfo.getEvent().getEventEndDate(), newHomefeedInfo.getEvent().getEventType(), venue, newHomefeedInfo.getEvent().getId(), newHomefeedInfo.getEvent().getDescription(),
                                            newHomefeedInfo.getEvent().getName(), newHomefeedInfo.getEvent().getEventPictureUrl(), newHomefeedInfo.getEvent().getRegistrationUrl(), organiserDetails, newHomefeedInfo.getEvent().getIsRegistrationRequired());
                                    // Analytics are sent with the event name under
                                    // "Home_EventCategory" before LiveEventDetailActivity opens
                                    // with parent "LiveEvent".
                                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, newHomefeedInfo.getEvent().getName(), "Home_EventCategory");
                                    Intent eventDetailIntent = new Intent(getActivity(), LiveEventDetailActivity.class);
                                    eventDetailIntent.putExtra("object", liveEventInfo1);
                                    eventDetailIntent.putExtra("parent", "LiveEvent");
                                    eventDetailIntent.putExtra("title", newHomefeedInfo.getEvent().getName().toString());
                                    startActivity(eventDetailIntent);
                                }

                                // These are separate if statements rather than part of the else-if
                                // chain above. The type strings all differ, so at most one branch
                                // runs per tap.
                                if (newHomefeedInfo.getCardType() != null &&
                                        newHomefeedInfo.getCardType().equalsIgnoreCase("utility")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.onClick()utility: ");


                                }
                                if (newHomefeedInfo.getCardType() != null &&
                                        newHomefeedInfo.getCardType().equalsIgnoreCase("appFeedback")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.onClick()appFeedback: ");


                                }


                                if (newHomefeedInfo.getCardType() != null &&
                                        newHomefeedInfo.getCardType().equalsIgnoreCase("activity")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.onClick()activity: ");
                                    LogUtils.d(TAG, "OnItemClickListener():" + newHomefeedInfo.getActivity().getId());
                                    // The intent is built with the application context but started
                                    // through the fragment's startActivity, passing only the
                                    // activity id.
                                    Intent intent = new Intent(mContext, TherapyDescActivity.class);
                                    intent.putExtra("Id", newHomefeedInfo.getActivity().getId());
                                    startActivity(intent);
                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("sooth")) {
                                    // Refreshes and logs the first-launch flag; what opens for
                                    // "sooth" is decided by the host.
                                    isFirstTimeSoothLaunch = StorageManager.isFirstTimeSoothLaunch();
                                    LogUtils.e(TAG, "Jordan HomeFeedAdapter.onClick()sooth:isFirstTimeSoothLaunch " + isFirstTimeSoothLaunch);
                                    mListener.OnHomefeedFragmentInteraction("sooth");
                                }

                            }
                        }

                        @Override
                        public void onButtonOnClick(View view, Object obj) {
                            LogUtils.e(TAG, "Click on Info Button");

                            NewHomefeedInfo homeInfo = (NewHomefeedInfo) obj;
                            LogUtils.d(TAG, "HomeFeed CardType: " + homeInfo.getCardType());
                            if (homeInfo != null) {
                                if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("task")) {

                                    if (homeInfo.getTask().getAction() != null && (
                                            homeInfo.getTask().getAction().equalsIgnoreCase("addNote") ||
                                                    homeInfo.getTask().getAction().equalsIgnoreCase("addBehaviour") ||
                                                    homeInfo.getTask().getAction().equalsIgnoreCase("addDailyFunction") ||
                                                    homeInfo.getTask().getAction().equalsIgnoreCase("loginUser") ||
                                                    homeInfo.getTask().getAction().equalsIgnoreCase("registerUser") ||
                                                    homeInfo.getTask().getAction().equalsIgnoreCase("updateProfile")
                                    )) {
                                        // A null or empty about text shows no dialog. Otherwise
                                        // the task action, title and about text go to InfoAlertBox
                                        // with an empty logo, so no image is loaded.
                                        LogUtils.e(TAG, "Info : " + homeInfo.getTask().getAbout());
                                        String str = homeInfo.getTask().getAbout();
                                        if(str != null && !str.equalsIgnoreCase("")) {
                                            InfoAlertBox(homeInfo.getTask().getAction(),homeInfo.getTask().getTaskTitle(), homeInfo.getTask().getAbout(),"");
                                        }

                                    }
                                }else if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("utility")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.Button onClick()utility: ");
                                    LogUtils.e(TAG, "HomeFeedAdapter.Button onClick()utility PostalCode: "+homeInfo.getUtility().getSelectedPostalCode() +
                                    ", Category: "+homeInfo.getUtility().getSelectedCategory());
                                    // Resolves the screen title from the selected category. Given
                                    // categories [{name "Food", value "food"}] and selection
                                    // "FOOD", the title becomes "Food". With no match or an empty
                                    // array, the default title string stays. A null selected
                                    // category never matches, since equalsIgnoreCase returns false
                                    // for null.
                                    String postalCode = homeInfo.getUtility().getSelectedPostalCode();
                                    String category = homeInfo.getUtility().getSelectedCategory();
                                    String titleAliss = "ALISS";
                                    NewHomefeedInfo.Utility.Categories[] cagsArray = homeInfo.getUtility().getCategories();
                                    if(homeInfo.getUtility().getCategories().length>0){
                                        for (int index = 0; index < cagsArray.length; index++) {
                                            if(cagsArray[index].getValue() != null && cagsArray[index].getValue().equalsIgnoreCase(category)){
                                                titleAliss = cagsArray[index].getName();
                                                break;
                                            }
                                        }
                                    }
                                    // Without a postal code the screen does not open, and the user
                                    // is asked for one in a toast. Otherwise the trimmed code, the
                                    // raw category, the resolved title and "Aliss" as parent are
                                    // passed.
                                    if(postalCode != null && !postalCode.equalsIgnoreCase("")) {
                                        Intent aliss = new Intent(getActivity(), AlissActivity.class);

                                        aliss.putExtra("postalcode", postalCode.trim());
                                        aliss.putExtra("category", category);
                                        aliss.putExtra("title", titleAliss);
                                        aliss.putExtra("parent", "Aliss");
                                        startActivity(aliss);
                                    }else{
                                        Toast.makeText(mContext,"Please enter your postal code.",Toast.LENGTH_SHORT).show();
                                    }


                                }else if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("appFeedback")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.Yes Button onClick()appFeedback: ");
                                    // The feedback card's yes button opens the rating dialog;
                                    // submission happens only from that dialog's submit button.
                                    FeedbackAlertBox();


                                }else if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("sooth")) {
                                    LogUtils.e(TAG, "HomeFeedAdapter.Yes Button onClick()sooth: ");




                                }
                            }

                        }

                        @Override
                        public void onNoButtonOnClick(View view, Object obj) {
                            LogUtils.e(TAG, "Click on NO Button");

                            NewHomefeedInfo homeInfo = (NewHomefeedInfo) obj;
                            LogUtils.d(TAG, "HomeFeed CardType: " + homeInfo.getCardType());
                            if (homeInfo != null) {
                                if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("appFeedback")) {
                                    negativeFeedbackAPI("NotInterested");
                                }
                            }

                        }
                        @Override
                        public void onLaterButtonOnClick(View view, Object obj) {
                            LogUtils.e(TAG, "Click on Later Button");

                            NewHomefeedInfo homeInfo = (NewHomefeedInfo) obj;
                            LogUtils.d(TAG, "HomeFeed CardType: " + homeInfo.getCardType());
                            if (homeInfo != null) {
                                if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("appFeedback")) {
                                    negativeFeedbackAPI("RemindMeLater");
                                }
                            }

                        }


                        @Override
                        public void onAlissInfoOnClick(View view, Object obj) {
                            LogUtils.e(TAG, "Click on Info Button");

                            NewHomefeedInfo homeInfo = (NewHomefeedInfo) obj;
                            LogUtils.d(TAG, "HomeFeed CardType: " + homeInfo.getCardType());
                            if (homeInfo != null) {
                                if (homeInfo.getCardType() != null &&
                                        homeInfo.getCardType().equalsIgnoreCase("utility")) {

                                    if (homeInfo.getUtility().getAbout() != null && !homeInfo.getUtility().getAbout().equalsIgnoreCase("")) {
                                        LogUtils.e(TAG, "onAlissInfoOnClick Info : " + homeInfo.getUtility().getAbout());
                                        String str = homeInfo.getUtility().getAbout();
                                        if(str != null && !str.equalsIgnoreCase("")) {
                                            InfoAlertBox("utility",homeInfo.getUtility().getTitle(), homeInfo.getUtility().getAbout(),homeInfo.getUtility().getIconUrl());
                                        }

                                    }
                                }
                            }

                        }

                        @Override
                        public void onLikeButtonClick(View view, Object obj, int position) {

                            LogUtils.e(TAG, "Click on Like Button");
                            newHomefeedInfo = (NewHomefeedInfo) obj;
                            LogUtils.d(TAG, "HomeFeed CardType: " + newHomefeedInfo.getCardType());
                            if (newHomefeedInfo != null) {
                                if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("tips")) {

                                    boolean isMarked = newHomefeedInfo.getTips().getMarkUseful();
                                    String currentCount = newHomefeedInfo.getTips().getLikeCount();
                                    int count = (currentCount != null && !currentCount.equalsIgnoreCase("")) ? Integer.parseInt(currentCount) : 0;
                                    LogUtils.d(TAG, "Tips: currentCount: " + currentCount + ", count: " + count + ", isMarked: " + isMarked);
                                    if (!isMarked) {
                                        count++;

                                        LogUtils.d(TAG, "Tips: count: " + count + ", isMarked: " + isMarked);
                                        // The visible row's icon and label are set directly for
                                        // immediate feedback. The model is then updated, and
                                        // notifyItemChanged rebinds the row from it. The server is
                                        // told through Catalogue with likeTag, isLike and the item
                                        // id.
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ImageView like = (ImageView) holder.itemView.findViewById(R.id.like);
                                        Glide.with(getActivity()).load(R.drawable.ic_like_icon).into(like);
                                        TextView resourceLikeCount = (TextView) holder.itemView.findViewById(R.id.likecount);
                                        resourceLikeCount.setText(count + " Likes");
                                        newHomefeedInfo.getTips().setLikeCount("" + count);
                                        newHomefeedInfo.getTips().setMarkUseful(true);
                                        adapter.notifyItemChanged(position);
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("likeTag", "tips");
                                        intent.putExtra("isLike", true);
                                        intent.putExtra("itemId", newHomefeedInfo.getTips().getId());
                                        getActivity().startService(intent);

                                    } else if (count > 0) {

                                        // Unlike path: it mirrors the like path with the outline
                                        // icon, markUseful false and isLike false.
                                        count--;

                                        LogUtils.d(TAG, "Tips: count: " + count + ", isMarked: " + isMarked);
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ImageView like = (ImageView) holder.itemView.findViewById(R.id.like);
                                        Glide.with(getActivity()).load(R.drawable.ic_unlike_icon).into(like);
                                        TextView resourceLikeCount = (TextView) holder.itemView.findViewById(R.id.likecount);
                                        resourceLikeCount.setText(count + " Likes");
                                        newHomefeedInfo.getTips().setLikeCount("" + count);
                                        newHomefeedInfo.getTips().setMarkUseful(false);
                                        adapter.notifyItemChanged(position);
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("likeTag", "tips");
                                        intent.putExtra("isLike", false);
                                        intent.putExtra("itemId", newHomefeedInfo.getTips().getId());
                                        getActivity().startService(intent);
                                    }
                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("resource")) {

                                    // Same toggle as for tips, applied to the resource model and
                                    // sent with likeTag "resource".
                                    boolean isMarked = newHomefeedInfo.getResource().getMarkUseful();
                                    String currentCount = newHomefeedInfo.getResource().getLikeCount();
                                    int count = (currentCount != null && !currentCount.equalsIgnoreCase("")) ? Integer.parseInt(currentCount) : 0;
                                    LogUtils.d(TAG, "Resource: currentCount: " + currentCount + ", count: " + count + ", isMarked: " + isMarked);
                                    if (!isMarked) {
                                        count++;

                                        LogUtils.d(TAG, "Resource: count: " + count + ", isMarked: " + isMarked);
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ImageView like = (ImageView) holder.itemView.findViewById(R.id.like);
                                        Glide.with(getActivity()).load(R.drawable.ic_like_icon).into(like);
                                        TextView resourceLikeCount = (TextView) holder.itemView.findViewById(R.id.likecount);
                                        resourceLikeCount.setText(count + " Likes");
                                        newHomefeedInfo.getResource().setLikeCount("" + count);
                                        newHomefeedInfo.getResource().setMarkUseful(true);
                                        adapter.notifyItemChanged(position);
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("likeTag", "resource");
                                        intent.putExtra("isLike", true);
                                        intent.putExtra("itemId", newHomefeedInfo.getResource().getId());
                                        getActivity().startService(intent);

                                    } else if (count > 0) {

                                        count--;

                                        LogUtils.d(TAG, "Resource: count: " + count + ", isMarked: " + isMarked);
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ImageView like = (ImageView) holder.itemView.findViewById(R.id.like);
                                        Glide.with(getActivity()).load(R.drawable.ic_unlike_icon).into(like);
                                        TextView resourceLikeCount = (TextView) holder.itemView.findViewById(R.id.likecount);
                                        resourceLikeCount.setText(count + " Likes");
                                        newHomefeedInfo.getResource().setLikeCount("" + count);
                                        newHomefeedInfo.getResource().setMarkUseful(false);
                                        adapter.notifyItemChanged(position);
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("likeTag", "resource");
                                        intent.putExtra("isLike", false);
                                        intent.putExtra("itemId", newHomefeedInfo.getResource().getId());
                                        getActivity().startService(intent);
                                    }

                                } else if (newHomefeedInfo.getCardType() != null && newHomefeedInfo.getCardType().equalsIgnoreCase("shopItem")) {

                                    // Same toggle again for shop items, sent with likeTag
                                    // "shopItem".
                                    boolean isMarked = newHomefeedInfo.getShopItem().getMarkUseful();
                                    String currentCount = newHomefeedInfo.getShopItem().getLikeCount();
                                    int count = (currentCount != null && !currentCount.equalsIgnoreCase("")) ? Integer.parseInt(currentCount) : 0;
                                    LogUtils.d(TAG, "ShopItem: currentCount: " + currentCount + ", count: " + count + ", isMarked: " + isMarked);
                                    if (!isMarked) {
                                        count++;

                                        LogUtils.d(TAG, "ShopItem: count: " + count + ", isMarked: " + isMarked);
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ImageView like = (ImageView) holder.itemView.findViewById(R.id.like);
                                        Glide.with(getActivity()).load(R.drawable.ic_like_icon).into(like);
                                        TextView resourceLikeCount = (TextView) holder.itemView.findViewById(R.id.likecount);
                                        resourceLikeCount.setText(count + " Likes");
                                        newHomefeedInfo.getShopItem().setLikeCount("" + count);
                                        newHomefeedInfo.getShopItem().setMarkUseful(true);
                                        adapter.notifyItemChanged(position);
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("likeTag", "shopItem");
                                        intent.putExtra("isLike", true);
                                        intent.putExtra("itemId", newHomefeedInfo.getShopItem().getId());
                                        getActivity().startService(intent);

                                    } else if (count > 0) {

                                        count--;

                                        LogUtils.d(TAG, "ShopItem: count: " + count + ", isMarked: " + isMarked);
                                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                        ImageView like = (ImageView) holder.itemView.findViewById(R.id.like);
                                        Glide.with(getActivity()).load(R.drawable.ic_unlike_icon).into(like);
                                        TextView resourceLikeCount = (TextView) holder.itemView.findViewById(R.id.likecount);
                                        resourceLikeCount.setText(count + " Likes");
                                        newHomefeedInfo.getShopItem().setLikeCount("" + count);
                                        newHomefeedInfo.getShopItem().setMarkUseful(false);
                                        adapter.notifyItemChanged(position);
                                        Intent intent = new Intent(getActivity(), Catalogue.class);
                                        intent.putExtra("likeTag", "shopItem");
                                        intent.putExtra("isLike", false);
                                        intent.putExtra("itemId", newHomefeedInfo.getShopItem().getId());
                                        getActivity().startService(intent);
                                    }

                                }
                            }
                        }

                    });
                } else {
                    // For a non-200 status the previous list and adapter stay as they were, and
                    // only a toast is shown.
                    Toast.makeText(mContext, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void showError(Throwable error) {
                LogUtils.e(TAG, "Error Response" + error);
                Toast.makeText(mContext, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).asynGetNewHomefeedData(cCode, "en", "start", 20);
    }

    @Override
    public void onResume() {
        // Refreshes the cached login flag each time the fragment returns to the foreground.
        super.onResume();
        LogUtils.d(TAG, "1. onResume()islogedIn: " + islogedIn);
        islogedIn = StorageManager.isLoggedIn();
        // Registered with the local broadcast manager once, however often the fragment resumes;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateHomeFeedReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateHomeFeedReceiver, new IntentFilter("update_homefeed"));
        LogUtils.e(TAG, "2. onResume()islogedIn: " + islogedIn);

    }
    /**
     * Sends the local "update_homefeed" broadcast with a boolean "action" extra, and only true
     * makes updateHomeFeedReceiver reload. It is used after a 200 reply to the No or Later
     * feedback calls and when the thank-you button is pressed.
     */
    private void updateHomeFeedBroadcaset(boolean action) {
        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        Intent updateHomeFeedIntent = new Intent("update_homefeed").putExtra("action",action);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(updateHomeFeedIntent);

    }
    /**
     * Reloads the feed when an "update_homefeed" broadcast carries action true. A false or missing
     * extra is ignored, since getBooleanExtra falls back to false here.
     */
    BroadcastReceiver updateHomeFeedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(TAG, "updateHomeFeedReceiver().islogedIn: " + islogedIn);
            boolean action = intent.getBooleanExtra("action",false);
            LogUtils.e(TAG, "updateHomeFeedReceiver().actionStatus: " + action);
            if (action) {
                try {
                    // Any spinner still showing is dismissed and replaced, so only one is on
                    // screen when the reload starts. Unlike the first load's spinner, this one is
                    // not made non-cancelable.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();

                    getNewHomefeedPageData();

                    // Re-reads the cached profile. Unlike onCreateView, this path does not check
                    // compliance or show the terms dialog.
                    if (StorageManager.getUserDetail() != null) {
                        try {
                            info = StorageManager.getUserDetail();
                            LogUtils.i(TAG, "Name: " + info.getFirstName() + " , userId: " + info.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the spinner or starting the reload is printed,
                    // and the current feed stays.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Undoes both receiver registrations and closes the spinner. getActivity is still
        // available here because onDestroy runs before onDetach.
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateHomeFeedReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mHomeReceiver != null)
            getActivity().unregisterReceiver(mHomeReceiver);
    }

    /**
     * Forwards an interaction id to the host, and is ignored while detached.
     */
    public void onButtonPressed(String id) {
        if (mListener != null) {
            mListener.OnHomefeedFragmentInteraction(id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach()");
        if (context instanceof OnHomefeedFragmentListener) {
            mListener = (OnHomefeedFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "onDetach()");
        super.onDetach();
        mListener = null;
    }

    /**
     * Host callbacks, all taking strings. showSearchHomeScreen receives "Home" before every feed
     * load. OnHomefeedFragmentInteraction receives task actions, "sooth" or ids from
     * onButtonPressed. OnSearchResultInteraction receives a selected search item.
     */
    public interface OnHomefeedFragmentListener {

        void showSearchHomeScreen(String message);

        void OnHomefeedFragmentInteraction(String message);

        void OnSearchResultInteraction(String message);
    }


    /**
     * Builds a new info dialog on each call from the inflat_toast_alertbox layout and fills its
     * header and body. The logo is shown, and loaded by Glide from the given string, only when
     * action is "utility"; for other actions the image is hidden and nothing is loaded. Tapping
     * outside or on the close area dismisses it.
     */
    private void InfoAlertBox(String action, String title, String msg, String logo) {
        // get activity
        FragmentActivity activity = getActivity();
        // get layout inflater
        LayoutInflater li = getActivity().getLayoutInflater();
        dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.setCanceledOnTouchOutside(true);
        View view = li.inflate(R.layout.inflat_toast_alertbox, null);
        if (dialog != null) {
            TextView messageTextTitle = (TextView) view.findViewById(R.id.header);
            TextView messageTextBody = (TextView) view.findViewById(R.id.title);
            ImageView imageView = (ImageView) view.findViewById(R.id.logo);
            RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
            messageTextBody.setText(msg);
            messageTextTitle.setText(title);
            if (action != null && action.equalsIgnoreCase("utility")) {
                Glide.with(getActivity()).load(logo).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.GONE);
            }

            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });

            }

        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows a non-cancelable terms dialog whose submit button starts dimmed. The checkbox sets
     * isAccepted and switches the button between full and reduced opacity. Submit calls the
     * compliance API and closes the dialog only while isAccepted is true, so the dialog cannot be
     * left without accepting. The two text links open the policy and terms pages with an
     * ACTION_VIEW intent.
     */
    private void TOCAlertBox(String title) {
        // get activity
        FragmentActivity activity = getActivity();
        // get layout inflater
        LayoutInflater li = getActivity().getLayoutInflater();
        termOfServiceDialog = new Dialog(activity);
        termOfServiceDialog.setCancelable(false);
        View view = li.inflate(R.layout.inflat_term_of_service, null);
        if (termOfServiceDialog != null) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            TextView privacypolicyBtn = (TextView) view.findViewById(R.id.privacypolicy);
            TextView termOfServiceBtn = (TextView) view.findViewById(R.id.signupTOS);
            final Button summit = (Button) view.findViewById(R.id.summit);
            summit.setClickable(false);
            summit.setAlpha(0.6f);
            privacypolicyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent _Intent = new Intent(android.content.Intent.ACTION_VIEW);
                    _Intent.setData(Uri.parse("https://health-app.example/privacy-policy/"));
                    startActivity(_Intent);

                }
            });
            termOfServiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent _Intent = new Intent(android.content.Intent.ACTION_VIEW);
                    _Intent.setData(Uri.parse("https://health-app.example/tos"));
                    startActivity(_Intent);

                }
            });

            // The isAccepted check is what ignores submit while the box is unticked; the click
            // still arrives because setting a click listener makes a view clickable.
            summit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (termOfServiceDialog != null && termOfServiceDialog.isShowing()) {
                        if(isAccepted) {
                            callComplianceAPI();
                            termOfServiceDialog.dismiss();
                        }

                    }
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        LogUtils.e(TAG, "1. isChecked " + isChecked );
                        // The clickable flag and opacity follow the checkbox, so unticking after
                        // ticking dims the button again and clears isAccepted.
                        isAccepted = isChecked;
                        summit.setClickable(true);
                        summit.setAlpha(1.0f);
                    }else{
                        LogUtils.e(TAG, "2. isChecked " + isChecked );
                        isAccepted = isChecked;
                        summit.setClickable(false);
                        summit.setAlpha(0.6f);
                    }
                }
            });

        }
        termOfServiceDialog.setContentView(view);
        Window window = termOfServiceDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window is centred with the blur flag cleared, and then sized to the full width with
        // a height that wraps its content.
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        termOfServiceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        termOfServiceDialog.show();
    }

    /**
     * Written only by the terms checkbox and read by the terms submit button.
     */
    private boolean isAccepted = false;
    /**
     * Posts the app name and "Android" plus the OS release string as the compliance record. On a
     * 200 reply, the returned LoginInfo replaces the stored user detail, so later profile reads
     * see the server's version. Other statuses are ignored without a message, and a thrown error
     * shows a toast only while attached.
     */
    private void callComplianceAPI() {

        JsonObject json = new JsonObject();
        json.addProperty("appName", "CogniCare");
        json.addProperty("userAgent", "Android " + Build.VERSION.RELEASE);
        new ReUseComponets(new LoginDataListener() {

            @Override
            public void showLoginResult(int status, final LoginInfo result) {

                LogUtils.e(TAG, "Code " + status);
                if (status == 200) {
                    LogUtils.d(TAG, "result " + result.toString());

                    StorageManager.setUserDetail(result);
                }
            }

            @Override
            public void showError(Throwable error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        }).asynCallComplianceAPI(json);
    }


    /**
     * Spacing decoration attached at most once per RecyclerView, with the gap size read in pixels
     * from twelve_margin once, when it is constructed.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {

        private final int decorationHeight;
        private Context ctx;

        public MyItemDecoration(Context context) {
            ctx = context;
            decorationHeight = context.getResources().getDimensionPixelSize(R.dimen.twelve_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // With 5 items, positions 0 to 3 get the gap and position 4 does not. A view being
            // removed can report NO_POSITION (-1), which the lower bound excludes.
            if (parent != null && view != null) {
                // every item except the last one gets a bottom gap
                if (parent.getChildAdapterPosition(view) >= 0 &&
                        parent.getChildAdapterPosition(view) < (parent.getAdapter().getItemCount()) - 1) {
                    outRect.bottom = decorationHeight;
                }
            }
        }
    }

    /**
     * Jumps without animation to the first card, at offset 0. It does nothing before the view
     * exists or while the filtered list is empty.
     */
    public void scrollHomeToTop() {
        LogUtils.e(TAG, "scrollHomeToTop from HOME");
        if (recyclerView != null && newHomeFeedList.size() > 0) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Opens the rating dialog with zero stars and resets rating, so stars from an earlier dialog
     * do not carry over. Submit requires a comment longer than 10 characters and at least one
     * star, checked in that order. A 10-character comment is rejected even with 5 stars, and an
     * 11-character one with 0 stars gets the star-rating message.
     */
    private void FeedbackAlertBox() {
        rating = 0;
        // get activity
        FragmentActivity activity = getActivity();
        // get layout inflater
        LayoutInflater li = getActivity().getLayoutInflater();
        feedbackDialog = new Dialog(activity);
        feedbackDialog.setCancelable(true);
        View view = li.inflate(R.layout.inflat_feedback_layout, null);
        if (feedbackDialog != null) {
            final EditText feedbackComment = (EditText) view.findViewById(R.id.fbComment);
            Button summit = (Button) view.findViewById(R.id.summit);
            RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
            final ImageView fbImage = (ImageView) view.findViewById(R.id.fbImage);
            final SimpleRatingBar ratingBar = (SimpleRatingBar) view.findViewById(R.id.simple_rating_bar);
            ratingBar.setRating(0);
            ratingBar.setListener(new SimpleRatingBar.SimpleRatingBarListener() {
                @Override
                public void onValueChanged(int count) {
                    LogUtils.d(TAG, "onValueChanged: " + count);
                    rating = count;
                    count = count - 1;
                    LogUtils.d(TAG, "onValueChanged.count: " + count);
                    if (count >= 0 && count < 5) {
                        Glide.with(getActivity()).load(listEmojiImage[count]).into(fbImage);
                    } else {
                        Glide.with(getActivity()).load(R.drawable.ic_cogni_icon).into(fbImage);
                    }

                }
            });

            summit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String comment = feedbackComment.getText().toString();
                    if (feedbackDialog != null && feedbackDialog.isShowing()) {
                        // Length counts raw characters, so spaces count toward the 10-character
                        // minimum.
                        if (comment != null && comment.length() > 10) {
                            if (rating >= 1) {
                                // The API is called before dismissing, so the spinner from
                                // callFeedbackAPI appears as the dialog closes.
                                callFeedbackAPI(comment, rating);
                                feedbackDialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), R.string.msg_feedback_star_rating, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.msg_feedback_comment, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedbackDialog != null && feedbackDialog.isShowing()) {
                        feedbackDialog.dismiss();
                    }

                }
            });

        }
        feedbackDialog.setContentView(view);
        Window window = feedbackDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Transparent background, so only the inflated layout's own shape shows.
        feedbackDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        feedbackDialog.show();
    }

    /**
     * Reports a declined feedback prompt with category "App" and the given status. A 200 reply
     * broadcasts update_homefeed with true, which reloads the feed. No spinner is shown for this
     * call, and exceptions are printed and swallowed.
     */
    private void negativeFeedbackAPI(String status) {
        try {
            JsonObject json = new JsonObject();
            json.addProperty("category", "App");
            json.addProperty("status", status);
            new ReUseComponets(new FeedbackListener() {

                @Override
                public void showFeedbackResult(int status, final FeedbackInfo result) {

                    try {
                        LogUtils.e(TAG, "Code " + status);
                        if (status == 200) {
                            LogUtils.d(TAG, "result " + result.toString());
                            // A reload follows only on a 200 reply; any other status leaves the
                            // feedback card on screen.
                            updateHomeFeedBroadcaset(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void showError(Throwable error) {
                    // The toast is shown only while an activity is attached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                }
            }).asynCallFeedbackAPI(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the rating and comment with category "App", the first entry of categories, and
     * status "Submitted". A 200 reply shows the thank-you dialog, whose button then reloads the
     * feed. Errors close the spinner and show a toast while attached.
     */
    private void callFeedbackAPI(String comments, int ratings) {
        try {
            String[] categories = new String[6];
            categories[0] = "App";
            categories[1] = "Generic";
            categories[2] = "Resources";
            categories[3] = "Tips";
            categories[4] = "Events";
            categories[5] = "Homefeed";
            try {
                // Reuses the existing spinner or, if there is none, builds one with the same style
                // as the reload spinner.
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObject json = new JsonObject();
            json.addProperty("category", categories[0]);
            json.addProperty("status", "Submitted");
            json.addProperty("rating", ratings);
            json.addProperty("comment", comments);
            new ReUseComponets(new FeedbackListener() {

                @Override
                public void showFeedbackResult(int status, final FeedbackInfo result) {

                    try {
                        LogUtils.e(TAG, "Code " + status);
                        // The spinner closes before the status check, so a non-200 reply ends with
                        // no dialog and no message.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (status == 200) {
                            LogUtils.d(TAG, "result " + result.toString());
                            thankYouAlertBox();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void showError(Throwable error) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                }
            }).asynCallFeedbackAPI(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable thank-you dialog. Its button broadcasts update_homefeed before
     * dismissing, so the feed reloads. Dismissing the dialog any other way skips that reload.
     */
    private void thankYouAlertBox() {
        // get activity
        FragmentActivity activity = getActivity();
        // get layout inflater
        LayoutInflater li = getActivity().getLayoutInflater();
        thankYouDialog = new Dialog(activity);
        thankYouDialog.setCancelable(true);
        View view = li.inflate(R.layout.inflat_thankyou_layout, null);
        if (thankYouDialog != null) {
            Button summit = (Button) view.findViewById(R.id.summit);


            summit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Broadcast first, then dismiss; the reload in updateHomeFeedReceiver shows a
                    // new spinner as this dialog closes.
                    updateHomeFeedBroadcaset(true);
                    if (thankYouDialog != null && thankYouDialog.isShowing()) {
                        thankYouDialog.dismiss();
                    }

                }
            });

        }
        thankYouDialog.setContentView(view);
        Window window = thankYouDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The window background is made transparent to match the feedback dialog.
        thankYouDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        thankYouDialog.show();
    }
}
