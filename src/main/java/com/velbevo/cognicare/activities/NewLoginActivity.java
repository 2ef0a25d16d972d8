/*
 * Runs the login screen, which shows one of four fragments in a single container: first-login,
 * sign-in, sign-up or forgot-password. It also runs a Google sign-in chain. The intent extras
 * "parent" and "action" pick the first fragment, and "parent" is handed to the sign-in and
 * first-login fragments. Layout click handlers either swap fragments or pass the click on to the
 * fragment held in a field, so that field must already be set by an earlier swap. The Google chain
 * goes picker result, then onActivityResult, then id-token post, then caregiver session storage,
 * then patient-data fetch, then demo or home screen, with a progress dialog field spanning it.
 */
package com.velbevo.cognicare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.NetworkUtil;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.ForgotPasswordFragment;
import com.velbevo.cognicare.fragments.LoginFirstFragment;
import com.velbevo.cognicare.fragments.SignInFragment;
import com.velbevo.cognicare.fragments.SignUpFragment;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.GetAllPatientDataListener;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.velbevo.cognicare.services.Catalogue;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;

/**
 * Acts as the listener for all four fragments' callbacks and for Google API connection failures.
 * Each fragment swap rebuilds the fragment and overwrites the matching field, so the fields point
 * at the instance most recently committed.
 */
public class NewLoginActivity extends AppCompatActivity implements SignInFragment.OnSiginInteractionListener, SignUpFragment.OnSiginUpInteractionListener, ForgotPasswordFragment.OnForgotPassInteractionListener, LoginFirstFragment.OnLoginFirstInteractionListener, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "NewLoginActivity";
    private SignInFragment signInFragment;
    private SignUpFragment signUpFragment;
    private ForgotPasswordFragment forgotPasswordFragment;
    private LoginFirstFragment loginFirstFragment;
    /**
     * The demo URL is set from the Google login reply and read later in the patient-data callback
     * to choose the next screen. The other two values come from the launch extras and stay null
     * when those extras are absent.
     */
    private String demoUrl = null, parentActivityName = null, action = null;
    private ProgressDialog progressDialog;
    /**
     * Roles from the last Google login reply, scanned one by one to decide admin status and
     * caregiver login.
     */
    private String[] userRole;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Request code that lets onActivityResult tell the Google picker's result apart from any other
     * result.
     */
    private static final int GOOGLE_SIGN_IN = 9001;
    /**
     * Passed to requestIdToken so the chosen account carries an id token, which
     * ayncGoogleLoginRequest posts to the server.
     */
    private final static String WEBCLIENTID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        mContext = this;

        // Extras are null when the activity is started without any, and then both fields keep
        // their null defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle != null) {
                if (bundle.containsKey("parent")) {
                    parentActivityName = bundle.getString("parent");
                }
                if (bundle.containsKey("action")) {
                    action = bundle.getString("action");
                    LogUtils.i(TAG, "onCreate(). action: " + action);
                }
                LogUtils.i(TAG, "onCreate(). parentActivityName: " + parentActivityName);
            }
        }

        // Matches case-insensitively, so "SignUp" also opens the first-login fragment. A null
        // action or any other value opens sign-in.
        if (action != null && action.equalsIgnoreCase("signup")) {
            loginFirstFragment = new LoginFirstFragment();
            if (loginFirstFragment != null) {
                callFirstLoginFragment();
            }
        } else {
            signInFragment = new SignInFragment();
            if (signInFragment != null) {
                callSignInFragment();
            }
        }
        //Configure Google SignIn
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(WEBCLIENTID)
                .build();
        // With enableAutoManage the client connects and disconnects with this activity's lifecycle
        // and reports failures to onConnectionFailed. googleLogin needs this client, so it must be
        // built before any Google button click.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /**
     * This method helps to load first login fragment
     */
    private void callFirstLoginFragment() {
        LogUtils.v(TAG, "Called callFirstLoginFragment()");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        loginFirstFragment = new LoginFirstFragment();
        if (parentActivityName != null) {
            loginFirstFragment.newInstance(parentActivityName);
        }
        // Replaces whatever is in the container and tags the fragment "firstlogin". Every call
        // builds a fresh instance rather than reusing the one made in onCreate.
        fragmentTransaction.replace(R.id.container, loginFirstFragment, "firstlogin");
        fragmentTransaction.commit();
    }

    /**
     * This method helps us to load signIn fragment
     */
    private void callSignInFragment() {
        LogUtils.v(TAG, "Called callSignInFragment()");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        signInFragment = new SignInFragment();
        if (parentActivityName != null) {
            signInFragment.newInstance(parentActivityName);
        }
        // After this commit, signInFragment refers to the visible instance, which is the one
        // onSingIn forwards clicks to.
        fragmentTransaction.replace(R.id.container, signInFragment, "signin");
        fragmentTransaction.commit();
    }

    /**
     * This method helps to load SignUp fragment
     */
    private void callSignUpFragment() {
        LogUtils.v(TAG, "Called callSignUpFragment()");
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        signUpFragment = new SignUpFragment();
        // onBackPressed finds this fragment by the tag "signup", and onRegisterInSignUp forwards
        // clicks to the signUpFragment field.
        fragmentTransaction.replace(R.id.container, signUpFragment, "signup");
        fragmentTransaction.commit();
    }

    /**
     * Layout click handlers that only swap the fragment in the container.
     */
    public void onShowSignIn(View view) {
        callSignInFragment();
    }

    public void onShowFirstSignUp(View view) {
        callFirstLoginFragment();
    }

    public void onShowSignUp(View view) {
        callSignUpFragment();
    }

    /**
     * If the stored flag says the user has logged in before, the activity simply closes back to
     * the screen beneath. Otherwise BaseActivity is opened first, so closing this activity does
     * not leave the task empty.
     */
    public void onSkip(View view) {
        boolean isNotFirstTimeLoggedIn = StorageManager.isNotFreshLogedIn();
        LogUtils.v(TAG, "onSkip()isNotFirstTimeLoggedIn: " + isNotFirstTimeLoggedIn);
        if (isNotFirstTimeLoggedIn) {
            finish();
        } else {
            Intent intent = new Intent(this, BaseActivity.class);
            startActivity(intent);
            finish();
        }
    }


    public void onForgotPassword(View view) {
        LogUtils.v(TAG, "Called onForgotPassword()");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        forgotPasswordFragment = new ForgotPasswordFragment();
        // onBackPressed finds this fragment by the tag "forgotpassword", and onResetPassword uses
        // the field.
        fragmentTransaction.replace(R.id.container, forgotPasswordFragment, "forgotpassword");
        fragmentTransaction.commit();
    }

    /**
     * Sign-in results need no action here.
     */
    @Override
    public void OnSiginInteraction(int code) {
    }

    @Override
    public void OnSiginUpInteraction(int code, String eMail) {
        // Returns to sign-in before the alert is shown. Code 409 gives the not-activated text and
        // 200 the registration text. Any other code shows the alert with an empty title and
        // message.
        callSignInFragment();
        String title = "", msg = "";
        if (code == 409) {
            title = "Alert!";
            msg = getString(R.string.account_not_activate);
        }

        if (code == 200) {
            title = "You have successfully Registered";
            msg = "An email has been sent to " + eMail + ".  \n Please follow the instructions to activate your account. Please check your spam folder in case you don't find the email in your inbox.";
        }
        CommonUtils.AlertBox(this, title, msg);


    }

    @Override
    public void OnForgotPassInteraction(int code, String eMail) {
        // Only code 200 fills in the alert text. Other codes still go back to sign-in and show an
        // empty alert.
        callSignInFragment();
        String title = "", msg = "";
        if (code == 200) {
            title = "Email sent successfully";
            msg = "Email has been sent to you " + eMail + ". \n Click on the link in the email to reset password.";
        }
        CommonUtils.AlertBox(this, title, msg);
    }

    @Override
    public void OnLoginFirstInteraction(int code, String eMail) {
    }

    @Override
    public void onBackPressed() {
        // findFragmentByTag returns null when the tag was never committed, and instanceof on null
        // is false, so isVisible is only called on a found fragment. Back from forgot-password or
        // sign-up returns to sign-in instead of leaving the activity.
        ForgotPasswordFragment homeFragment = (ForgotPasswordFragment) getSupportFragmentManager().findFragmentByTag("forgotpassword");
        SignUpFragment fragment = (SignUpFragment) getSupportFragmentManager().findFragmentByTag("signup");
        if ((homeFragment instanceof ForgotPasswordFragment && homeFragment.isVisible()) || (fragment instanceof SignUpFragment && fragment.isVisible())) {
            callSignInFragment();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Hides the keyboard and passes the sign in click to the sign in fragment.
     */
    public void onSingIn(View view) {
        NetworkUtil.hideSoftKeyboard(this);
        // signInFragment is assigned only by onCreate's sign-in branch and by callSignInFragment,
        // so this handler expects the sign-in screen to have been shown.
        signInFragment.onSignIn(view);


    }

    /**
     * Shows the sign up fragment.
     */
    public void onRegister(View view) {
        callSignUpFragment();


    }

    public void onRegisterInSignUp(View view) {
        NetworkUtil.hideSoftKeyboard(this);
        // The field is set only by callSignUpFragment, so the sign-up screen must have been shown
        // before this click.
        signUpFragment.onRegisterClick(view);


    }

    public void onResetPassword(View view) {
        NetworkUtil.hideSoftKeyboard(this);
        // Forwards to the fragment made in onForgotPassword, which must have run first.
        forgotPasswordFragment.onResetPassword(view);
    }

    /**
     * Send a Google SignIn request when a user click on Google login button.
     */
    public void onGoogleSingIn(View view) {
        // A status of 0 is treated as offline. Any other value starts the Google picker.
        if (NetworkUtil.getConnectionStatus(getApplicationContext()) != 0) {
            googleLogin();
        } else {
            Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Helps to Send Google SignIn request.
     */
    private void googleLogin() {
        Intent googleLoginIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The picker's result comes back to onActivityResult tagged with GOOGLE_SIGN_IN.
        startActivityForResult(googleLoginIntent, GOOGLE_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A connection failure is only logged; the Google button still starts the picker
        // afterwards.
        LogUtils.e("onConnectionFailed", "" + connectionResult.getErrorMessage());
    }


    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        if (req == GOOGLE_SIGN_IN) {
            // Built for every result with this request code, including a cancelled picker. Because
            // it is not cancelable, it stays up until a later step dismisses it.
            progressDialog = new ProgressDialog(this, R.style.MyActivityTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
            // A null result ends the flow right here and dismisses the dialog.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                LogUtils.e(TAG, "statusCode: " + result.getStatus().getStatusCode());
                handleSignInResult(result);
            } else {
                LogUtils.e(TAG, "result: " + null);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Handles the Google sign in result and sends the id token to the server.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // Only a successful result goes on. A failed or cancelled sign-in dismisses the dialog and
        // stays on the current fragment.
        if (result != null && result.isSuccess()) {
            LogUtils.d(TAG, "handleSignInResult:" + result.isSuccess());
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                LogUtils.i(TAG, "fname: " + acct.getGivenName() + ", email: " + acct.getEmail());
                String accessToken = acct.getIdToken();
                LogUtils.e(TAG, "IdToken present: " + (accessToken != null));
                // A null or empty id token stops the chain and dismisses the dialog without
                // contacting the server.
                if (accessToken != null && !accessToken.equalsIgnoreCase("")) {
                    // Call Google SignIn Api
                    ayncGoogleLoginRequest(accessToken);

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                Toast.makeText(this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        } else {
            LogUtils.e("Login Success Data : ", "failed");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends the Google id token to the server and stores the login details of a caregiver.
     */
    private void ayncGoogleLoginRequest(String idTokenFromGoogle) {
        // The stored token is only checked for presence in the log. The request body below does
        // not include it.
        String authToken = StorageManager.getStringSharedPref("Authorization");
        LogUtils.d(TAG, "authToken present: " + (authToken != null));

        // The body carries id_token, user_agent "Android" and the device id. countryCode is added
        // only when one is stored, so it is missing on a device with no saved code.
        JsonObject googleLoginValue = new JsonObject();
        googleLoginValue.addProperty("id_token", idTokenFromGoogle);
        googleLoginValue.addProperty("user_agent", "Android");
        googleLoginValue.addProperty("deviceTrackerId", StorageManager.getUniqueID());
        String deviceCountryCode = StorageManager.getCountryCode();
        LogUtils.e(TAG, "countryCode: " + deviceCountryCode);
        if (deviceCountryCode != null) {
            googleLoginValue.addProperty("countryCode", deviceCountryCode);
        }
        ReUseComponets reUseComponets = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo result) {
                // The dialog closes on every server reply before the code is examined. The later
                // patient request therefore runs with no dialog shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "Code " + code);
                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());
                    userRole = result.getRole();
                    // Every role is checked. For example, ["Accountadmin","Caregiver"] sets the
                    // admin flag and also logs in. ["Accountadmin"] alone sets the flag but stores
                    // no session and leaves the user on this screen. A null or empty role list
                    // goes to the else branch.
                    if ((userRole != null) && (userRole.length > 0)) {
                        for (int i = 0; i < userRole.length; i++) {
                            if (userRole[i].equalsIgnoreCase("Accountadmin")) {
                                AppDelegate.isAdmin = true;
                                LogUtils.i(TAG, "isAdmin: " + AppDelegate.isAdmin);
                            }
                            if (userRole[i].equalsIgnoreCase("Caregiver")) {
                                CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Google SignIn", "Action");
                                StorageManager.setLoggedIn(true);
                                StorageManager.setUserDetail(result);
                                // The session token and role are written, then read straight back
                                // at the next lines for logging.
                                StorageManager.setStringSharedPref("Authorization", result.getToken());
                                StorageManager.setStringSharedPref("Role", "Caregiver");
                                String token = StorageManager.getStringSharedPref("Authorization");
                                String role = StorageManager.getStringSharedPref("Role");
                                //country code
                                String country = StorageManager.getUserDetail().getCountryCode();
                                if (country != null && !country.equalsIgnoreCase("")) {
                                    country = country.toUpperCase();
                                    StorageManager.setCountryCode(country);
                                }
                                LogUtils.i(TAG, "ayncGoogleLoginRequest() country: " + country);

                                //language
                                String[] languages = result.getLanguages();
                                // The first listed language becomes the stored code. The language
                                // service is started with whatever code is stored, so an empty
                                // list reuses the earlier one.
                                if (languages != null && languages.length > 0) {
                                    StorageManager.setLanguageCode(languages[0]);
                                }
                                String languageCode = StorageManager.getLanguageCode();
                                LogUtils.i(TAG, ". Language : " + languageCode);
                                Intent languageIntent = new Intent(NewLoginActivity.this, Catalogue.class);
                                languageIntent.putExtra("Title", "callLanguageAPI");
                                languageIntent.putExtra("languageCode", languageCode);
                                // Starts the Catalogue service with Title "callLanguageAPI" to
                                // load data for that language code.
                                startService(languageIntent);

                                // Kept in the field because the patient-data callback, not this
                                // one, chooses between the demo screen and home.
                                demoUrl = result.getDemoVideoUrl();
                                LogUtils.e(TAG, "role: " + role + ", demoUrl: " + demoUrl);
                                LogUtils.e(TAG, "token present: " + (token != null));
                                //Call GetAllPatient Data API.
                                String personId = result.getId().toString();
                                asynGetPatientDetailRequest(personId);
                            }
                        }
                    } else {
                        // A 200 reply with no roles returns to sign-in and shows the no-permission
                        // alert. No session is stored in this case.
                        callSignInFragment();
                        CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Google SignUp", "Login Type");
                        String msg = getString(R.string.no_permission);
                        CommonUtils.AlertBox(NewLoginActivity.this, null, msg);

                    }

                }

                // For 403 and 404 the server's message is shown as a toast. Other non-200 codes
                // only close the dialog and log the code.
                if (code == 403 || code == 404) {
                    LogUtils.d(TAG, "result " + result.getMessage());
                    Toast.makeText(NewLoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void showError(Throwable error) {
                // On a transport failure a generic toast is shown and the user stays on the
                // current fragment.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NewLoginActivity.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        // Sends the body; the reply arrives through the listener above.
        reUseComponets.asynCallGoogleSignInData(googleLoginValue);
    }

    /**
     * Helps to save all Patient details.
     *
     * @param patientId id of the logged in user
     */
    private void asynGetPatientDetailRequest(String patientId) {
        ReUseComponets reUseComponets = new ReUseComponets(new GetAllPatientDataListener() {
            @Override
            public void showAllPatientResult(int code, PatientDataList result) {
                // The dialog was already dismissed by the login callback, so this check normally
                // finds it not showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "Code " + code);
                // Whatever code arrives, the resource service starts, the home feed is told to
                // update and the home page opens; the result is stored only from a 200.
                if (code == 200) {
                    LogUtils.d(TAG, "result " + result.toString());
                }
                //Call resource API.
                Intent resourceIntent = new Intent(NewLoginActivity.this, Catalogue.class);
                resourceIntent.putExtra("Title", "resource");
                startService(resourceIntent);

                //Update Home feed.
                updateHomeFeedBroadcaset(true);

                //store patient details
                if (code == 200) {
                    // A non-200 reply leaves any previously stored patient details untouched.
                    StorageManager.setAllPatientDetails(result);
                }

                //Switch to Home page, or first to the demo video the sign-in returned
                Intent baseActIntent = demoUrl != null ? new Intent(NewLoginActivity.this, DemoScreen.class).putExtra("Url", demoUrl)
                        : new Intent(NewLoginActivity.this, BaseActivity.class);
                // Only a null demoUrl leads to BaseActivity. An empty string still opens
                // DemoScreen.
                startActivity(baseActIntent);
                // Finishing removes the login screen, so Back from the next screen does not return
                // here.
                finish();
            }

            @Override
            public void showError(Throwable error) {
                // On failure only a toast is shown. No service is started and the screen does not
                // change, even though the session was already stored.
                LogUtils.e(TAG, "Error Response" + error);
                Toast.makeText(NewLoginActivity.this, R.string.msg_worng, Toast.LENGTH_SHORT).show();
            }
        });

        // The id passed in is the logged-in caregiver's id from the login reply.
        reUseComponets.asynGetAllPatientData(patientId);
    }

    /**
     * Sends a local broadcast asking the home feed to update.
     *
     * @param action {@link Boolean} true or false
     */
    private void updateHomeFeedBroadcaset(boolean action) {
        LogUtils.e(TAG, "updateHomeFeedBroadcaset() ");
        // Sends the "update_homefeed" action with a boolean extra, also named "action".
        // LocalBroadcastManager delivers it only within this app's process, to receivers
        // registered for that action.
        Intent intent = new Intent("update_homefeed").putExtra("action", action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
