package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;

/**
 * The sign-up landing: sign up by email, with Google, go to sign-in, or skip. Its buttons call the
 * host activity's handlers through android:onClick.
 */
public class LoginFirstFragment extends Fragment {

    private static final String TAG = "LoginFirstFragment";
    private static String parentActivityName;
    private OnLoginFirstInteractionListener mListener;

    public LoginFirstFragment() {
    }

    /**
     * Like SignInFragment.newInstance, the name is kept in a static field, as the host calls this
     * on an instance and drops the result.
     */
    public static LoginFirstFragment newInstance(String parentActivity) {
        LoginFirstFragment fragment = new LoginFirstFragment();
        // All instances share this static field, so the last name set is what every instance sees.
        // The field is not kept when the process is restarted.
        parentActivityName = parentActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView().parentActivityName: " + parentActivityName);
        // The screen name is reported every time the view is created, and so again on each return
        // to this screen.
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "SignUp Landing Screen");
        return inflater.inflate(R.layout.fragment_login_first, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Any other host fails as soon as it attaches.
        if (context instanceof OnLoginFirstInteractionListener) {
            mListener = (OnLoginFirstInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginFirstInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        mListener = null;
    }

    public interface OnLoginFirstInteractionListener {
        void OnLoginFirstInteraction(int code, String eMail);
    }
}
