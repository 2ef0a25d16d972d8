/*
 * Runs the email-and-password sign-in screen: onCreateView wires the input fields, onSignIn checks
 * them, and ayncLoginRequest posts the credentials through ReUseComponets. The login callback
 * branches on the response code. A Caregiver role saves the session to StorageManager, starts the
 * Catalogue language load and calls asynGetPatientDetailRequest, whose callback stores the
 * patients, starts the resource load, broadcasts a home-feed refresh and moves on to DemoScreen or
 * BaseActivity. A 409 opens a dialog that can resend the verification email. The progressDialog
 * and demoUrl fields carry state from the login request into the later callbacks, so the patient
 * request must follow a successful login.
 */
package com.velbevo.cognicare.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.DemoScreen;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.InputEditText;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.services.Catalogue;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Must be attached to a host that implements OnSiginInteractionListener; onSignIn and onSkip take
 * a View argument, the shape of a click handler.
 */
public class SignInFragment extends Fragment {
    private static final String TAG = "SignInFragment" ;
    private InputEditText txtUserName, txtPassword;
    private ProgressDialog progressDialog;
    private ArrayList<LoginInfo> patientList;
    private  Dialog dialog;
    private String[] userRole;
    /**
     * Static, so one value is shared by every instance; newInstance overwrites it and onCreateView
     * only logs it.
     */
    private static  String parentActivityName;
    private OnSiginInteractionListener mListener;
    private ImageView hidePass;
    /**
     * Set by the text watchers when the matching field holds at least two characters.
     */
    private boolean isEmail;
    private boolean isPassword;
    private String errorMsg;
    private Button login;
    private TextView txtErrorMsg;
    /**
     * Demo video URL from the last Caregiver login; null means the patient callback goes straight
     * to BaseActivity.
     */
    private String demoUrl = null;

    public SignInFragment() {
    }

    /**
     * Keeps the parent activity name in the static field rather than in the fragment's arguments
     * bundle.
     */
    public static SignInFragment newInstance(String parentActivity) {
        SignInFragment fragment = new SignInFragment();
        parentActivityName = parentActivity;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_signin, container, false);
        LogUtils.d(TAG, "onCreateView().parentActivityName: " + parentActivityName);
        txtUserName = (InputEditText) view.findViewById(R.id.txtUserName);
        txtPassword = (InputEditText) view.findViewById(R.id.txtPassword);
        txtErrorMsg = (TextView) view.findViewById(R.id.error_msg);
         login=(Button)view.findViewById(R.id.login);
        hidePass = view.findViewById(R.id.show_pass_btn);
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics,"Login Screen");
        txtUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Two or more characters turn the button green: "a" leaves it grey and "ab" turns
                // it green. Each watcher looks only at its own field, so the field edited last
                // decides the colour.
                if(s.length() >1) {
                    isEmail = true;
                    login.setBackground(getActivity().getResources().getDrawable(R.drawable.radial_gradient_green));
                } else{
                    isEmail = false;
                    login.setBackground(getActivity().getResources().getDrawable(R.drawable.radial_gradient_grey));
                }
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same two-character rule as the user name field, applied to the password.
                if(s.length() >1) {
                    isPassword = true;
                    login.setBackground(getActivity().getResources().getDrawable(R.drawable.radial_gradient_green));
                } else{
                    isPassword = false;
                    login.setBackground(getActivity().getResources().getDrawable(R.drawable.radial_gradient_grey));
                }
            }
        });
        hidePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The masking singleton marks a hidden password; swapping to
                // HideReturnsTransformationMethod shows the text, and any other current method
                // switches back to masking.
                if (txtPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        return view;
    }

    public void onSkip(View view){
    }

    /**
     * Validates both fields before any network call, so both can show an error at once; the
     * earlier inline server message is hidden first.
     */
    public void onSignIn(View view) {
       login.setFocusable(true);
        String userNameStr = txtUserName.getText().toString();
        String passwordStr = txtPassword.getText().toString();
        boolean isError = false;
        txtErrorMsg.setVisibility(View.GONE);
        if (userNameStr.equalsIgnoreCase("")) {
            txtUserName.setError(getText(R.string.field_error_mandatory));
            isError = true;
        }else if(userNameStr.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
            isError = false;
        } else {
            txtUserName.setError(getText(R.string.field_error_format));
            isError = true;
        }

        // The password is only checked for emptiness; isError stays true from a failed user name
        // check.
        if (passwordStr.equalsIgnoreCase("")) {
            txtPassword.setError(getText(R.string.field_error_mandatory));
            isError = true;
        }
        if (isError) {
            return;
        }
        ayncLoginRequest(userNameStr, passwordStr);
    }

    /**
     * Builds the request body with emailId, password and deviceTrackerId, adding countryCode only
     * when StorageManager has one, and blocks the screen with a non-cancelable spinner until a
     * callback dismisses it.
     */
    private void ayncLoginRequest(final String email, String password) {
        LogUtils.d(TAG,"authToken present: "+(StorageManager.getStringSharedPref("Authorization") != null));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("emailId", email);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("deviceTrackerId", StorageManager.getUniqueID());
        String countryCode = StorageManager.getCountryCode();
        LogUtils.e(TAG, "countryCode: " + countryCode);
        if (countryCode != null) {
            jsonObject.addProperty("countryCode", countryCode);
        }
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo loginInfo) {
                LogUtils.e(TAG, "Code " + code);
                // Every branch dismisses the spinner before showing its own result.
                if (code == 200) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LogUtils.d(TAG, "result " + loginInfo.toString());
                    userRole = loginInfo.getRole();
                    // Roles are matched case-insensitively. Accountadmin only sets the global
                    // admin flag, and only a Caregiver role saves the session and moves on. A null
                    // or empty role list shows the no-permission alert instead.
                    if (userRole != null && userRole.length > 0) {
                        for (int i = 0; i < userRole.length; i++) {
                            if (userRole[i].equalsIgnoreCase("Accountadmin")) {
                                AppDelegate.isAdmin = true;
                                LogUtils.i(TAG,"isAdmin: "+AppDelegate.isAdmin);
                            }
                            if (userRole[i].equalsIgnoreCase("Caregiver")) {
                                LogUtils.i(TAG, "Screen name: Login Screen");
                                CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,"Native SignIn","Login Type");
                                StorageManager.setLoggedIn(true);
                                txtErrorMsg.setVisibility(View.GONE);
                                StorageManager.setUserDetail(loginInfo);
                                // The token and role are written before they are read back below,
                                // and setUserDetail must come before the getUserDetail call that
                                // supplies the country.
                                StorageManager.setStringSharedPref("Authorization", loginInfo.getToken());
                                StorageManager.setStringSharedPref("Role", "Caregiver");
                                final String token = StorageManager.getStringSharedPref("Authorization");
                                final String role1 = StorageManager.getStringSharedPref("Role");
                                String country = StorageManager.getUserDetail().getCountryCode();
                                // A non-empty country is stored upper-cased, so "gb" becomes "GB";
                                // a null or empty country keeps the stored code.
                                if (country != null && !country.equalsIgnoreCase("")) {
                                    country = country.toUpperCase();
                                    StorageManager.setCountryCode(country);
                                }
                                LogUtils.i(TAG, "ayncLoginRequest() country: " + country);
                                String[] languageList = loginInfo.getLanguages();
                                // Only the first language is saved; with no languages, the
                                // previously stored code is what gets sent to Catalogue.
                                if (languageList != null && languageList.length > 0) {
                                    StorageManager.setLanguageCode(languageList[0]);
                                }
                                String language = StorageManager.getLanguageCode();
                                LogUtils.i(TAG, ". Language : " + language);
                                Intent resourceIntent = new Intent(getActivity(), Catalogue.class);
                                resourceIntent.putExtra("Title", "callLanguageAPI");
                                resourceIntent.putExtra("languageCode", language);
                                getActivity().startService(resourceIntent);
                                // Saved in the field so the patient callback can choose between
                                // DemoScreen and BaseActivity.
                                demoUrl = loginInfo.getDemoVideoUrl();
                                LogUtils.e(TAG, "role: " + role1 + ", demoUrl: " + demoUrl);
                                LogUtils.e(TAG, "token present: " + (token != null));
                                // The login id serves as the patient id for the patient list
                                // request, whose callback dismisses the spinner again if it is
                                // still shown.
                                final String patientId = loginInfo.getId().toString();
                                asynGetPatientDetailRequest(patientId);
                            }
                        }
                    }else{
                        String msg = getString(R.string.no_permission);
                        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,"Login Error","Login Type");
                        CommonUtils.AlertBox(getActivity(), "Alert!", msg);
                    }
                }else if (code == 404 || code == 403) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A 404 or 403 shows the server's message inline under the form instead of in
                    // a dialog.
                    errorMsg = loginInfo.getMessage();
                    txtErrorMsg.setText(errorMsg);
                    txtErrorMsg.setVisibility(View.VISIBLE);
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,"Login Error","Login Type");
                    LogUtils.d(TAG, "result " + loginInfo.getMessage());
                }else if (code == 409){
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    errorMsg = loginInfo.getMessage();
                     // A 409 offers to resend the verification email to the address typed in;
                     // errorMsg is kept but not shown here.
                     resendEmailAlertBox(getActivity(), "Resend Verification Mail", getString(R.string.resend_verification_msg), email);
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics,"Login Error","Login Type");
                    LogUtils.d(TAG, code +" result " + loginInfo.getMessage());
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any other code gets a generic toast and leaves the user on the form.
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void showError(Throwable t) {
                // Transport failures dismiss the spinner and show the same generic toast.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        }).asynCallLoginData(jsonObject);
    }

    /**
     * Builds and shows a confirmation dialog on the UI thread, hiding the title or subtitle view
     * when its text is null or empty. The result is whatever the dialog field holds when this
     * method returns. runOnUiThread runs the body at once only when already on the UI thread;
     * otherwise the body is posted, and the field may still hold an earlier dialog or null.
     */
    public Dialog resendEmailAlertBox(Activity activity, final String title, final String subTitle, final String email) {
        LogUtils.d(TAG, "AlertBox() ");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    dialog = new Dialog(activity, R.style.ThemeDialogCustom);
                    View conformationView = inflater.inflate(R.layout.conformation_dialog, null);
                    if (dialog != null) {
                        TextView titlView = (TextView) conformationView.findViewById(R.id.title);
                        TextView subtitleTxt = (TextView) conformationView.findViewById(R.id.subTitle);
                        if (title != null && !title.equalsIgnoreCase("")) {
                            titlView.setText(title);
                        } else {
                            titlView.setVisibility(View.GONE);
                        }
                        if (subTitle != null && !subTitle.equalsIgnoreCase("")) {
                            subtitleTxt.setText(subTitle);
                        } else {
                            subtitleTxt.setVisibility(View.GONE);
                        }
                        Button okBtn = (Button) conformationView.findViewById(R.id.okbtn);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The resend request goes out only while the dialog is still
                                // showing, and then the dialog closes.
                                if (dialog != null && dialog.isShowing()) {
                                    callResendEmailId(email);
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.setContentView(conformationView);
                        dialog.show();
                    }
                }
            });
        }
        return dialog;
    }
    /**
     * Asks the server to resend the verification email. A 200 shows an alert naming the address,
     * other codes are only logged, and failures show the generic toast.
     */
    private void callResendEmailId(final String email) {
        new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo jsonObject) {
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + jsonObject.toString());
                    String msg = "An email has been sent to "+email + ".  \n Please follow the instructions to activate your account. Please check your spam folder in case you don't find the email in your inbox.";
                    CommonUtils.AlertBox(getActivity(),"Email resent successfully",msg);
                } else {
                    LogUtils.d(TAG,"errormsg: "+code);
                }
            }
            @Override
            public void showError(Throwable t) {
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        }).asynResendEmailAPI(email);
    }
    // To update the patientList data
    private void asynGetPatientDetailRequest(final String patientId) {
        // Reset before the request, so a non-200 response leaves an empty list rather than an
        // earlier one.
        patientList = new ArrayList<>();
        new ReUseComponets(new GetAllPatientDataListener() {
            @Override
            public void showAllPatientResult(int code, PatientDataList patientDataList) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + patientDataList.toString());
                    patientList = patientDataList.getPatientList();
                }
                // The resource load, home-feed broadcast and move to the main screen run for every
                // response code, not just 200. The patient list is stored only from a 200.
                Intent resourceIntent = new Intent(getActivity(), Catalogue.class);
                resourceIntent.putExtra("Title", "resource");
                getActivity().startService(resourceIntent);
                updateHomeFeedBroadcaset(true);
                if (code == 200) {
                    StorageManager.setAllPatientDetails(patientDataList);
                }
                // A sign-in that returned a demo video shows it first, and DemoScreen opens the main screen.
                Intent prifileSet = demoUrl != null ? new Intent(getActivity(), DemoScreen.class).putExtra("Url", demoUrl)
                        : new Intent(getActivity(), BaseActivity.class);
                // finish() closes the sign-in host, so back navigation from the next screen does
                // not return here.
                startActivity(prifileSet);
                getActivity().finish();

            }

            @Override
            public void showError(Throwable t) {
                // On failure nothing is stored and the screen does not change; the user stays on
                // the form after the toast.
                LogUtils.e(TAG, "Error Response" + t);
                Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        }).asynGetAllPatientData(patientId);
    }

    /**
     * Sends the update_homefeed intent with the boolean under "action" through
     * LocalBroadcastManager, so only receivers registered with it inside this app see it.
     */
    private void updateHomeFeedBroadcaset(boolean isFlag) {
        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("update_homefeed").putExtra("action", isFlag));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnSiginInteractionListener throws at
        // once.
        if (!(context instanceof OnSiginInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnSiginInteractionListener");
        }
        mListener = (OnSiginInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference on detach so the fragment does not keep holding the activity.
        mListener = null;
    }
    /**
     * Callback contract the host must implement; it receives a fragment id.
     */
    public interface OnSiginInteractionListener {
        void OnSiginInteraction(int fragmentId);
    }
}
