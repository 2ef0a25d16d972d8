/*
 * Lets the user request a password reset by email. As the user types, the button background
 * switches between green and grey. onResetPassword checks the entered address and, if it passes,
 * hands it to ayncResetPasswordRequest. That method shows a spinner and sends the address through
 * ReUseComponets. The listener result comes back to the host activity, which must implement
 * OnForgotPassInteractionListener: a 200 forwards the returned email to the host, and a 400, 403
 * or 404 shows the server's message inline.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.InputEditText;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;
import com.google.gson.JsonObject;

public class ForgotPasswordFragment extends Fragment {

    private static final String TAG = "ForgotPasswordFragment";
    private InputEditText txtEmail;
    private TextView txtErrorMsg;
    private Button login;
    private String errorMsg;
    /**
     * Set in onAttach from the host and cleared in onDetach, so a response that arrives after
     * detach finds it null and skips the callback.
     */
    private OnForgotPassInteractionListener mListener;
    /**
     * Replaced on each request and dismissed in both response callbacks.
     */
    private ProgressDialog progressDialog;

    public ForgotPasswordFragment() {
    }

    /**
     * Both parameters are ignored and no arguments Bundle is set, so this gives the same fragment
     * as the constructor.
     */
    public static ForgotPasswordFragment newInstance(String param1, String param2) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        LogUtils.d(TAG, "onCreateView()");
        txtEmail = (InputEditText) rootView.findViewById(R.id.txtEmail);
        txtErrorMsg = (TextView) rootView.findViewById(R.id.error_msg);
        login = (Button) rootView.findViewById(R.id.reset);
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics,"Forgot Screen");
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the look of the button changes here: "a" leaves it grey and "ab" turns it
                // green, because length must exceed 1.
                if (s.length()>1) {
                    login.setBackground(getActivity().getResources().getDrawable(R.drawable.radial_gradient_green));
                } else {
                    login.setBackground(getActivity().getResources().getDrawable(R.drawable.radial_gradient_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    public void onResetPassword(View v) {
        // Reset errors.
        String email = txtEmail.getText().toString();
        boolean validate = false;
        // Hides any server message from an earlier attempt before the new check.
        txtErrorMsg.setVisibility(View.GONE);
        if (email.equalsIgnoreCase("")) {
            txtEmail.setError(getText(R.string.field_error_mandatory));
            validate = true;
        }
        else if (!email.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
            txtEmail.setError(getText(R.string.field_error_format));
            validate = true;
        }
        if (validate) return;

        ayncResetPasswordRequest(email);

    }

    /**
     * Sends {"emailId": email}. The spinner is not cancelable, so it blocks the screen until one
     * of the two listener methods dismisses it.
     */
    private void ayncResetPasswordRequest(String email) {

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("emailId", email);

        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        ReUseComponets objReuse = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int code, LoginInfo logininfo) {
                // Dismissed before any branching, so every status code clears the spinner.
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.e(TAG, "Code " + code);

                // The host receives the email from the response object, not the text that was
                // typed.
                if (code == 200) {
                    LogUtils.d(TAG, "result " + logininfo.toString());
                    String emailId = logininfo.getEmailId();
                    txtErrorMsg.setVisibility(View.GONE);
                    LogUtils.e(TAG, "message: " + logininfo.getMessage());
                    if (mListener != null) {
                        mListener.OnForgotPassInteraction(code, emailId);
                    }

                }
                // These three codes show the server's message. Any other non-200 code is only
                // logged, which leaves the error view hidden and no feedback on screen.
                if (code == 403 || code == 404 || code == 400) {
                    errorMsg = logininfo.getMessage();
                    txtErrorMsg.setText(errorMsg);
                    txtErrorMsg.setVisibility(View.VISIBLE);
                    LogUtils.d(TAG, "result " + logininfo.getMessage());
                }

            }

            @Override
            public void showError(Throwable error) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The toast is skipped when the fragment has already left its activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        objReuse.asynCallForgotPasswordData(jsonBody);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws at once, so callbacks
        // can assume a host of that type.
        if (context instanceof OnForgotPassInteractionListener) {
            mListener = (OnForgotPassInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnForgotPassInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnForgotPassInteractionListener {
        void OnForgotPassInteraction(final int code, final String emailId);
    }
}
