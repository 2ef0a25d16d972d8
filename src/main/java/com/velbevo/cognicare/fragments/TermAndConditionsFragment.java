/*
 * Shows the Terms of Service layout and logs the screen name to analytics each time the view is
 * created. It tells the host with the tag "tc" as soon as it attaches. The host activity must
 * implement the listener, or attaching throws.
 */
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

/**
 * The Terms of Service page, opened from More. Back is handled by the host.
 */
public class TermAndConditionsFragment extends Fragment {

    private OnTermAndConditionsFragmentListener mListener;

    public TermAndConditionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so returning to the page logs the screen again.
        CommonUtils.sendGAScreenName(AppDelegate.mFirebaseAnalytics, "Terms of Service");
        return inflater.inflate(R.layout.fragment_term_and_conditions, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTermAndConditionsFragmentListener) {
            mListener = (OnTermAndConditionsFragmentListener) context;
            // Called during onAttach, before any view exists, so the host learns which page is
            // shown as soon as the fragment joins it.
            mListener.OnTermAndConditionsFragmentListener("tc");
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTermAndConditionsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnTermAndConditionsFragmentListener {
        void OnTermAndConditionsFragmentListener(String tag);
    }
}
