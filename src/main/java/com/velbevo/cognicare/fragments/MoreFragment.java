/*
 * A menu screen with a grid of four care-task tiles, a list of nine app entries and a login/logout
 * row. Each tap is routed by its label text. Some entries start an activity directly. Others go to
 * the host activity through OnMoreInteractionListener: first a title, then an item key, so the
 * host can swap in the content. Access is gated on login state from StorageManager and on patient
 * data in BaseActivity's static fields. A feedback dialog collects a star rating and a comment,
 * posts them as JSON through ReUseComponets, and shows a thank-you dialog when the server answers
 * with code 200.
 */
package com.velbevo.cognicare.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AboutActivity;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.LiveEventActivity;
import com.velbevo.cognicare.activities.NewLoginActivity;
import com.velbevo.cognicare.activities.NotesActivity;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.activities.SettingActivity;
import com.velbevo.cognicare.activities.SplashScreen;
import com.velbevo.cognicare.activities.UserProfileActivity;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.NetworkUtil;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.ShopTableGateWay;
import com.velbevo.cognicare.models.FeedbackInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.FeedbackListener;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MoreFragment extends Fragment  {
    /**
     * Tile labels, matched by index with gridMenuImage. The grid click handler dispatches by
     * comparing these exact strings case-insensitively, so a label renamed here without changing
     * those comparisons leaves the tile doing nothing.
     */
    public static String[] gridMenuList = {"Schedule", "Daily Function", "Behavior","Notes"};
    public static int[] gridMenuImage = {R.drawable.ic_menu_schedule, R.drawable.ic_menu_dailyfunction, R.drawable.ic_menu_behaviour, R.drawable.ic_menu_notes};
    /**
     * List labels, dispatched by string comparison in the list click handler just like the grid
     * labels. The adapter reads listMenuImage at the same index, so both arrays must keep the same
     * nine-entry order.
     */
    public static String[] menuList = {"Profile","Patients","Reports","Feedback","Terms of Service","Settings","Events","Shop","About"};
    public static int[] listMenuImage = {R.drawable.ic_menu_patients, R.drawable.ic_menu_patients, R.drawable.ic_menu_reports, R.drawable.ic_menu_feedback, R.drawable.ic_menu_scheduler, R.drawable.ic_menu_settings, R.drawable.ic_menu_event, R.drawable.ic_menu_shop, R.drawable.ic_menu_about,};
    /**
     * Faces shown in the feedback dialog for star ratings 1 to 5, indexed by rating minus one.
     */
    public static int[] listEmojiImage = {R.drawable.ic_emoji_1, R.drawable.ic_emoji_2, R.drawable.ic_emoji_3, R.drawable.ic_emoji_4, R.drawable.ic_emoji_5};
    private static final String TAG = "MoreFragment";
    private GridView hamburgerMenu;
    private ListView hamburgerListView;
    private RelativeLayout aboutApp, logOut, settings, ternCondutions;
    /**
     * Built lazily in onCreateView and used again at logout to clear the cart table. It stays null
     * when the local database check fails.
     */
    private ShopTableGateWay shopTableGateway;
    /**
     * screenTitle records the last title sent to the host. parentActivity and id are read back
     * from the arguments bundle filled by newInstance.
     */
    private String screenTitle, parentActivity, id;
    /**
     * Cached login flag. The grid handler refreshes it on every tap, but the list handler only
     * reads it, so list clicks see the value from onCreateView or from the last grid tap.
     */
    private boolean islogedIn = false;
    private Context mContext;
    private TextView titleLogout;
    private Dialog feedbackDialog, thankYouDialog;
    private ProgressDialog progressDialog = null;
    private OnMoreInteractionListener mListener;
    private ViewGroup rootView;
    /**
     * Latest star value from the rating bar. FeedbackAlertBox resets it to 0, and submit refuses
     * values below 1.
     */
    private int rating = 0;
    private NotesFragment notesFragment;

    public MoreFragment() {
        super();
    }

    /**
     * The values go into the arguments bundle under "parent" and "resourceId" rather than into
     * fields, so they survive when the framework recreates the fragment through the no-argument
     * constructor. onCreate reads them back.
     */
    public static MoreFragment newInstance(String parentActivity, String id) {
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parent", parentActivity);
        bundle.putString("resourceId", id);
        fragment.setArguments(bundle);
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
        // A fragment built directly with the constructor has no arguments, so parentActivity and
        // id stay null.
        if (getArguments() != null) {
            parentActivity = getArguments().getString("parent");
            id = getArguments().getString("resourceId");
        }
        LogUtils.i(TAG, "onCreate().parentActivity: " + parentActivity + ", Id: " + id);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView()");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_more, container, false);
        screenTitle = "Home";
        hamburgerMenu = (GridView) rootView.findViewById(R.id.grid);
        hamburgerListView = (ListView) rootView.findViewById(R.id.listview);
        aboutApp = (RelativeLayout) rootView.findViewById(R.id.AboutL);
        logOut = (RelativeLayout) rootView.findViewById(R.id.logoutL);
        settings = (RelativeLayout) rootView.findViewById(R.id.setting);
        ternCondutions = (RelativeLayout) rootView.findViewById(R.id.TCL);
        titleLogout = (TextView) rootView.findViewById(R.id.ltitle);
        // Checking for null first means the gateway is built at most once per fragment instance,
        // even when the view is recreated. It is also registered with
        // CogniDatabaseUtils.setShopTableGateWay.
        if (shopTableGateway == null && CogniDatabaseUtils.checkConnectionForLocaldb()) {
            shopTableGateway = new ShopTableGateWay(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setShopTableGateWay(shopTableGateway);
        }
        hamburgerMenu.setAdapter(new GridMenuAdapter(gridMenuList, gridMenuImage));
        HamburgerAdapter adapter = new HamburgerAdapter(menuList, listMenuImage);
        hamburgerListView.setAdapter(adapter);
        hamburgerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-reading the flag on each tap lets a login finished in another screen take
                // effect without rebuilding this view.
                islogedIn = StorageManager.isLoggedIn();
                // Schedule, Daily Function and Behavior share one gate. The user must be logged in
                // with stored details, a patient must exist (mPatientBol), and the network must be
                // up. Only then does PatientFormActivity open with the tile name in "parent". A
                // failed patient check shows the add-patient alert instead.
                if (gridMenuList[position].equalsIgnoreCase("Daily Function")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        if (BaseActivity.mPatientBol) {
                            // A status of zero or below counts as offline. The user gets a toast
                            // and nothing opens.
                            if (NetworkUtil.getConnectionStatus(getActivity()) <= 0) {
                                Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), PatientFormActivity.class);
                                intent.putExtra("parent", "Daily Function");
                                startActivity(intent);
                            }
                        } else {
                            showAlertForAddPatinet();
                        }
                    } else {
                        // When logged out, the login screen gets the tapped label as "parent", so
                        // it can tell which entry sent the user there.
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", gridMenuList[position]);
                        startActivity(intent);
                    }
                } else if (gridMenuList[position].equalsIgnoreCase("Behavior")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        if (BaseActivity.mPatientBol) {
                            if (NetworkUtil.getConnectionStatus(getActivity()) <= 0) {
                                Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), PatientFormActivity.class);
                                // The extra sent here is spelled "Behaviour", unlike the tile
                                // label "Behavior". PatientFormActivity receives this spelling.
                                intent.putExtra("parent", "Behaviour");
                                startActivity(intent);
                            }
                        } else {
                            showAlertForAddPatinet();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", gridMenuList[position]);
                        startActivity(intent);
                    }

                } else if (gridMenuList[position].equalsIgnoreCase("Schedule")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        if (BaseActivity.mPatientBol) {
                            if (NetworkUtil.getConnectionStatus(getActivity()) <= 0) {
                                Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), PatientFormActivity.class);
                                intent.putExtra("parent", "Schedule");
                                startActivity(intent);
                            }
                        } else {
                            showAlertForAddPatinet();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", gridMenuList[position]);
                        startActivity(intent);
                    }
                }

                // This is a separate if, not part of the chain above. The labels are distinct, so
                // at most one branch runs per tap.
                if (gridMenuList[position].equalsIgnoreCase("Notes")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        if (BaseActivity.mPatientBol) {
                            // Any count other than exactly one, zero included, forwards the key
                            // "notes" to the host and logs the analytics screen name. With exactly
                            // one patient the host is skipped.
                            if (BaseActivity.patientCount != 1) {
                                onTitleChange("Notes");
                                screenTitle = "Notes";
                                onItemClickList("notes");
                                CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Notes Screen");
                            } else {
                                if (BaseActivity.patientCount > 0) {
                                    // Here patientCount is 1, so the lookup reads patientList
                                    // index 0. That patient's first name and id become the
                                    // NotesActivity extras.
                                    LoginInfo fPatient = BaseActivity.patientList.get(BaseActivity.patientCount - 1);
                                    if (fPatient != null) {
                                        LogUtils.e(TAG, "fPatient: " + fPatient.toString());
                                        Intent intent = new Intent(getActivity(), NotesActivity.class);
                                        intent.putExtra("name", fPatient.getFirstName());
                                        intent.putExtra("patientID", fPatient.getId());
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            showAlertForAddPatinet();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", gridMenuList[position]);
                        startActivity(intent);
                    }


                }
            }
        });

        // This handler does not refresh islogedIn. It relies on the cached field.
        hamburgerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (menuList[position].equalsIgnoreCase("Profile")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", menuList[position]);
                        startActivity(intent);
                    }

                } else if (menuList[position].equalsIgnoreCase("Patients")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        // Patients needs only a login, with no patient or network check. The host
                        // receives the title "PATIENTS" and then the key "Patients".
                        onTitleChange("PATIENTS");
                        screenTitle = "PATIENTS";
                        onItemClickList("Patients");
                    } else {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", menuList[position]);
                        startActivity(intent);
                    }

                } else if (menuList[position].equalsIgnoreCase("Reports")) {
                    if (islogedIn && StorageManager.getUserDetails() != null) {
                        if (BaseActivity.mPatientBol) {
                            // Same branching as Notes. With exactly one patient, ReportsTabActvity
                            // opens for patientList index 0. Any other count forwards "Reports" to
                            // the host.
                            if (BaseActivity.patientCount != 1) {
                                onTitleChange("REPORTS");
                                screenTitle = "REPORTS";
                                onItemClickList("Reports");
                                CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Report Screen");
                            } else {
                                if (BaseActivity.patientCount > 0) {
                                    LoginInfo fPatient = BaseActivity.patientList.get(BaseActivity.patientCount - 1);
                                    if (fPatient != null) {
                                        LogUtils.e(TAG, "fPatient: " + fPatient.toString());
                                        Intent intent = new Intent(getActivity(), ReportsTabActvity.class);
                                        intent.putExtra("name", fPatient.getFirstName());
                                        intent.putExtra("patientID", fPatient.getId());
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            showAlertForAddPatinet();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("parent", menuList[position]);
                        startActivity(intent);
                    }


                } else if (menuList[position].equalsIgnoreCase("Settings")) {
                    // Settings, Events and About open their activities with no login check. Shop
                    // and Terms of Service go to the host, also without one.
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else if (menuList[position].equalsIgnoreCase("Events")) {
                    Intent intent = new Intent(getActivity(), LiveEventActivity.class);
                    startActivity(intent);
                } else if (menuList[position].equalsIgnoreCase("Shop")) {
                    onTitleChange("SHOP");
                    screenTitle = "SHOP";
                    onItemClickList("Shop");
                } else if (menuList[position].equalsIgnoreCase("About")) {
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    startActivity(intent);
                } else if (menuList[position].equalsIgnoreCase("Terms of Service")) {
                    // For this entry the title sent to the host differs from the stored
                    // screenTitle, which becomes "HOME". The host receives the key "tc".
                    onTitleChange("CogniCare");
                    screenTitle = "HOME";
                    onItemClickList("tc");
                } else if (menuList[position].equalsIgnoreCase("Feedback")) {

                    FeedbackAlertBox();
                }
            }
        });

        // The row label is fixed from the login state here. The click handler below decides its
        // action by reading this text back, so the label and the behaviour always match.
        islogedIn = StorageManager.isLoggedIn();
        if (islogedIn) {
            titleLogout.setText("LOGOUT");
        } else {
            titleLogout.setText("LOGIN");
        }
        LogUtils.d(TAG, "titleLogout: " + titleLogout.getText().toString());
        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the label says "LOGOUT", a confirmation dialog opens. Any other text opens
                // the login screen directly.
                String strLogout = titleLogout.getText().toString();
                LogUtils.d(TAG, "onClick().titleLogout: " + titleLogout.getText().toString());
                if (strLogout != null && strLogout.equalsIgnoreCase("LOGOUT")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Action");
                    builder.setMessage("Do you want to Logout?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent;
                            // Logout clears the login flag, user and patient details, the cached
                            // schedule and the admin flag, then empties the cart if possible.
                            StorageManager.setLoggedIn(false);
                            StorageManager.setUserDetail(null);
                            StorageManager.setAllPatientDetails(null);
                            AppDelegate.mScheduleData = new ArrayList<>(0);
                            AppDelegate.isAdmin = false;
                            // shopTableGateway is created in onCreateView only when the local
                            // database check passes. If that check failed, it is still null at
                            // this point and the cart cleanup is skipped.
                            if (shopTableGateway != null) {
                                shopTableGateway.deleteCartData();
                            }
                            // After clearing, a new "Authorization" value is built from the device
                            // unique id through CommonUtils.getTrackerToken, trimmed and stored.
                            // The app then restarts at SplashScreen and the host activity
                            // finishes.
                            String encryp_token = CommonUtils.getTrackerToken(StorageManager.getUniqueID());
                            LogUtils.e(TAG, "encryp_token updated");
                            StorageManager.setStringSharedPref("Authorization", encryp_token.trim());
                            titleLogout.setText("LOGIN");
                            intent = new Intent(getActivity(), SplashScreen.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // This login path sends no "parent" extra, unlike the logins started from menu
                    // entries.
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);

                }
            }
        });
        return rootView;
    }

    /**
     * The alert is not cancelable, so OK is the only way out. AlertDialog dismisses itself when a
     * button is pressed, which is why the empty handler is enough.
     */
    private void showAlertForAddPatinet() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.no_pateint_title).setMessage(R.string.no_patient_msg).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * This and the two forwarders below call the host only while it is attached. After onDetach
     * clears mListener they silently do nothing.
     */
    public void onTitleChange(String title) {
        if (mListener != null) {
            mListener.OnMoreTitleInteraction(title);
        }
    }

    public void onBackPressed(String title) {
        if (mListener != null) {
            mListener.OnMoreBackInteraction(title);
        }
    }

    public void onItemClickList(String title) {
        if (mListener != null) {
            mListener.OnMoreItemInteraction(title);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the interface, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnMoreInteractionListener) {
            mListener = (OnMoreInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Each callback receives a plain string: either a screen title such as "PATIENTS" or an item
     * key such as "notes", "Patients", "Reports", "Shop" or "tc".
     */
    public interface OnMoreInteractionListener {
        void OnMoreTitleInteraction(String uri);

        void OnMoreBackInteraction(String uri);

        void OnMoreItemInteraction(String uri);

    }

    /**
     * Uses the view-holder pattern. Recycled rows arrive as convertView with their holder stored
     * in the tag, so findViewById runs only when a row is first inflated. getItem and getItemId
     * both return the position.
     */
    public class HamburgerAdapter extends BaseAdapter {
        String[] list;
        int[] imgList;

        public HamburgerAdapter(String[] list, int[] imgList) {
            this.list = list;
            this.imgList = imgList;
        }


        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CardViewHolder holder = null;
            if (convertView == null) {
                final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the row is not attached here. The ListView adds
                // it when getView returns.
                convertView = layoutInflater.inflate(R.layout.inflat_hamburger_listitem, null);

                holder = new CardViewHolder();
                holder.titleName = (TextView) convertView.findViewById(R.id.title);
                holder.image = (ImageView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            holder.titleName.setText(list[position]);
            // Assumes imgList is at least as long as list. Otherwise this line throws for the
            // later positions.
            holder.image.setImageResource(imgList[position]);
            return convertView;
        }

        class CardViewHolder {
            public TextView titleName;
            public ImageView image;
        }
    }

    /**
     * getItem returns null and getItemId returns 0 for every tile. The grid click handler uses
     * only the position, so nothing in this class relies on them.
     */
    private class GridMenuAdapter extends BaseAdapter {
        String[] list;
        int[] imgList;

        public GridMenuAdapter(String[] list, int[] imgList) {
            this.list = list;
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder holder = null;
            if (convertView == null) {
                final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.inflat_hamburger_griditem, null);

                holder = new CardViewHolder();
                holder.titleName = (TextView) convertView.findViewById(R.id.type);
                holder.image = (RelativeLayout) convertView.findViewById(R.id.imageL);

                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }
            holder.titleName.setText(list[position]);
            // The icon is set as the background of a RelativeLayout rather than as ImageView
            // content.
            holder.image.setBackgroundResource(imgList[position]);
            return convertView;
        }

        class CardViewHolder {
            public TextView titleName;
            public RelativeLayout image;
        }
    }

    //######################## Feedback API Calling##########################

    private void FeedbackAlertBox() {
        // Resetting the rating keeps a value from an earlier dialog from passing the submit check.
        rating = 0;
        FragmentActivity fragmentActivity = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        feedbackDialog = new Dialog(fragmentActivity);
        feedbackDialog.setCancelable(true);
        View dialogView = inflater.inflate(R.layout.inflat_feedback_layout, null);
        // feedbackDialog was just assigned, so this block always runs. It wires the rating bar,
        // the submit button and the close area.
        if (feedbackDialog != null) {
            final EditText commentText = (EditText) dialogView.findViewById(R.id.fbComment);
            Button submitButton = (Button) dialogView.findViewById(R.id.summit);
            RelativeLayout pText = (RelativeLayout) dialogView.findViewById(R.id.close);
            final ImageView emojiImage = (ImageView) dialogView.findViewById(R.id.fbImage);
            SimpleRatingBar simpleRatingBar = (SimpleRatingBar) dialogView.findViewById(R.id.simple_rating_bar);
            simpleRatingBar.setRating(0);
            simpleRatingBar.setListener(new SimpleRatingBar.SimpleRatingBarListener() {
                @Override
                public void onValueChanged(int value) {
                    LogUtils.d(TAG, "onValueChanged: " + value);
                    rating = value;
                    // Converts a star value to an array index. For example, value 3 gives count 2,
                    // which loads listEmojiImage[2]. Value 0, or anything above 5, falls back to
                    // the app icon.
                    int count = value - 1;
                    LogUtils.d(TAG, "onValueChanged.count: " + count);
                    if (count >= 0 && count < 5) {
                        Glide.with(getActivity()).load(listEmojiImage[count]).into(emojiImage);
                    } else {
                        Glide.with(getActivity()).load(R.drawable.ic_cogni_icon).into(emojiImage);
                    }
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strComment = commentText.getText().toString();
                    if (feedbackDialog != null && feedbackDialog.isShowing()) {
                        // The comment must be longer than 10 characters: 10 is rejected, 11
                        // accepted. It is checked before the rating, so a short comment shows its
                        // toast even when no star is set.
                        if (strComment != null && strComment.length() > 10) {
                            if (rating >= 1) {
                                // The dialog closes right after the request is issued, without
                                // waiting for the response. The outcome is reported through the
                                // listener.
                                callFeedbackAPI(strComment, rating);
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
            pText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedbackDialog != null && feedbackDialog.isShowing()) {
                        feedbackDialog.dismiss();
                    }
                }
            });
        }
        // Shared dialog styling: content centred, the blur-behind flag cleared, and a transparent
        // window background so the inflated layout's own shape shows.
        feedbackDialog.setContentView(dialogView);
        Window dialogWindow = feedbackDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialogWindow.setAttributes(lp);
        feedbackDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        feedbackDialog.show();
    }


    //######################## callFeedbackAPI() ##########################
    private void callFeedbackAPI(String strComment, int rating) {
        try {
            // Only the first category, "Generic", is ever sent from this method.
            String[] catregories = {"Generic", "Resources", "Tips", "Events", "Homefeed", "App"};
            try {
                // One ProgressDialog is reused for every submission while the fragment lives. It
                // is created on first use.
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
                    progressDialog.setProgressStyle(0);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Request body: the category string, the integer rating (1 to 5) and the comment text.
            JsonObject object = new JsonObject();
            object.addProperty("category", catregories[0]);
            object.addProperty("rating", rating);
            object.addProperty("comment", strComment);
            new ReUseComponets(new FeedbackListener() {
                @Override
                public void showFeedbackResult(int code, FeedbackInfo feedbackInfo) {
                    try {
                        LogUtils.e(TAG, "Code " + code);
                        // The spinner is dismissed first, whatever the code, so it never stays up
                        // after a response.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only code 200 opens the thank-you dialog. Any other code just closes the
                        // spinner without telling the user.
                        if (code == 200) {
                            LogUtils.d(TAG, "result " + feedbackInfo.toString());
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
                    // Network or parsing failures close the spinner the same way before the
                    // generic error toast.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The toast is shown only while an activity is attached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                }
            }).asynCallFeedbackAPI(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //######################## Thank You Alert Box##########################

    private void thankYouAlertBox() {
        // Builds the confirmation dialog with the same centred, transparent styling as the
        // feedback dialog. Its single button dismisses it, and tapping outside also works because
        // it is cancelable.
        FragmentActivity fragmentActivity = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        thankYouDialog = new Dialog(fragmentActivity);
        thankYouDialog.setCancelable(true);
        View dialogView = inflater.inflate(R.layout.inflat_thankyou_layout, null);
        if (thankYouDialog != null) {
            Button submitButton = (Button) dialogView.findViewById(R.id.summit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thankYouDialog != null && thankYouDialog.isShowing()) {
                        thankYouDialog.dismiss();
                    }
                }
            });
        }
        thankYouDialog.setContentView(dialogView);
        Window dialogWindow = thankYouDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialogWindow.setAttributes(lp);
        thankYouDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        thankYouDialog.show();
    }
}
