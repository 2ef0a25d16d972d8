/*
 * Collects a name, email and password, checks them when register is clicked, and posts them as a
 * sign-up request through ReUseComponets, adding the device tracker id and any stored country
 * code. While the request runs, a spinner dialog that cannot be cancelled blocks the screen. Each
 * LoginDataListener callback dismisses that dialog first. A 200 or 409 reply goes to the host's
 * OnSiginUpInteractionListener with the email, and a 400, 403 or 404 reply shows the server's
 * message. The host is bound in onAttach and released in onDetach.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.InputEditText;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;

/**
 * Registers a new account with name, email and password. The register button calls the host's
 * onRegisterInSignUp, which hands the click to onRegisterClick.
 */
public class SignUpFragment extends Fragment {

    private static final String TAG = "SignUpFragment";
    private InputEditText txtName, txtEmail, txtPassword;
    private TextView txtErrorMsg;
    private Button register;
    private ProgressDialog progressDialog;
    /**
     * The host activity. It is null before onAttach and after onDetach, so the result callback
     * checks it before use.
     */
    private OnSiginUpInteractionListener mListener;

    public SignUpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        txtName = (InputEditText) view.findViewById(R.id.txtName);
        txtEmail = (InputEditText) view.findViewById(R.id.txtEmail);
        txtPassword = (InputEditText) view.findViewById(R.id.txtPassword);
        txtErrorMsg = (TextView) view.findViewById(R.id.error_msg);
        register = (Button) view.findViewById(R.id.register);
        // Reports the screen view through the application-wide analytics instance held in
        // AppDelegate.
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "SignUp Screen");
        // As on sign-in, the button turns green once the edited field holds two or more characters.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length of the field being typed in counts. Two characters in the name
                // turn the button green while the email is still empty, and deleting the name down
                // to one character turns it grey even if the other fields are full. Nothing here
                // disables the button, so the checks in onRegisterClick are what stop empty input.
                register.setBackground(getActivity().getResources().getDrawable(
                        s.length() > 1 ? R.drawable.radial_gradient_green : R.drawable.radial_gradient_grey));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // One watcher instance is shared by all three fields, so whichever field changed last
        // decides the colour.
        txtName.addTextChangedListener(watcher);
        txtEmail.addTextChangedListener(watcher);
        txtPassword.addTextChangedListener(watcher);
        return view;
    }

    /**
     * Checks every field (name and password not empty, the email in the sign-in format) and then
     * registers the account.
     */
    public void onRegisterClick(View view) {
        // Name and email are trimmed but the password is taken as typed, so a password made only
        // of spaces passes the empty check.
        String name = txtName.getText().toString().trim();
        String email = txtEmail.getText().toString().trim();
        String password = txtPassword.getText().toString();
        boolean isError = false;
        // Hides any server message from an earlier attempt before checking again.
        txtErrorMsg.setVisibility(View.GONE);
        // The checks do not stop at the first failure, so every faulty field shows its own error
        // after a single click.
        if (name.equalsIgnoreCase("")) {
            txtName.setError(getText(R.string.field_error_mandatory));
            isError = true;
        }
        if (email.equalsIgnoreCase("")) {
            txtEmail.setError(getText(R.string.field_error_mandatory));
            isError = true;
        } else if (!email.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
            txtEmail.setError(getText(R.string.field_error_format));
            isError = true;
        }
        if (password.equalsIgnoreCase("")) {
            txtPassword.setError(getText(R.string.field_error_mandatory));
            isError = true;
        }
        // Returns before any dialog is shown or request sent, so a rejected form has no network
        // effect.
        if (isError) {
            return;
        }
        ayncSignUpRequest(name, email, password);
    }

    /**
     * Builds the JSON body and leaves out countryCode entirely when none is stored, rather than
     * sending a null.
     */
    private void ayncSignUpRequest(String name, final String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("firstName", name);
        body.addProperty("emailId", email);
        body.addProperty("password", password);
        body.addProperty("deviceTrackerId", StorageManager.getUniqueID());
        String countryCode = StorageManager.getCountryCode();
        if (countryCode != null) {
            body.addProperty("countryCode", countryCode);
        }

        // A new dialog is created for each request. Making it non-cancellable keeps the user from
        // dismissing it and submitting twice while a reply is pending.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // Besides the body, the call sends the client name and "Android " followed by the OS
        // release, for example "Android 9".
        new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo loginInfo) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "Code " + code);
                // 409 follows the same path as 200, so the host gets the code and must tell the
                // two apart.
                if (code == 200 || code == 409) {
                    CommonUtils.sendGAEventData(AppDelegate.mFirebaseAnalytics, "Native SignUp", "Login Type");
                    if (mListener != null) {
                        mListener.OnSiginUpInteraction(code, email);
                    }
                } else if (code == 400 || code == 403 || code == 404) {
                    txtErrorMsg.setText(loginInfo.getMessage());
                    txtErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showError(Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Checks getActivity because the failure may arrive after the fragment has left
                // its activity, and a Toast needs a context.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        }).asynCallSignUpData(body, "CogniCare", "Android " + Build.VERSION.RELEASE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time rather than later,
        // when a result arrives.
        if (context instanceof OnSiginUpInteractionListener) {
            mListener = (OnSiginUpInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSiginUpInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets a late reply skip the host instead of calling a finished
        // activity.
        mListener = null;
    }

    public interface OnSiginUpInteractionListener {
        void OnSiginUpInteraction(int code, String eMail);
    }
}
