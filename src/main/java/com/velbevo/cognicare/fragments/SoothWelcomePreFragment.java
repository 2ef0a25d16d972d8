/*
 * Fills the welcome title and description from the preference data passed in the arguments and
 * reports the next, home and back buttons to the host activity. Arguments are read in onCreate and
 * applied in onViewCreated. The host must implement the listener, which is cleared on detach.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.SoothPreferenceInfo;

/**
 * The welcome page of the Soothe preference tour ("PreData" = SoothPreferenceInfo). Next hands on
 * to the preference image slider; home and back leave the tour.
 */
public class SoothWelcomePreFragment extends Fragment {

    private OnWelcomePreFragmentInteractionListener mListener;
    private SoothPreferenceInfo soothPreferenceInfo;

    public SoothWelcomePreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when there are no arguments or the entry is missing.
            soothPreferenceInfo = (SoothPreferenceInfo) getArguments().getSerializable("PreData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sooth_welcome_pre, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.welcomeTitle);
        TextView text = view.findViewById(R.id.welcomeText);
        // Both texts are set only when the welcome part exists; otherwise the layout's own text
        // stays.
        if (soothPreferenceInfo != null && soothPreferenceInfo.getWelcome() != null) {
            title.setText(soothPreferenceInfo.getWelcome().getTitle());
            text.setText(soothPreferenceInfo.getWelcome().getDescription());
        }
        view.findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // "IMAGESLIDER" names the next screen for the host.
                    mListener.onWelcomePreFragmentInteraction("IMAGESLIDER");
                }
            }
        });
        // Home and back share one listener, so both leave the tour the same way.
        View.OnClickListener home = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onWelcomePreHomeButtonInteraction();
                }
            }
        };
        view.findViewById(R.id.homeBtn).setOnClickListener(home);
        view.findViewById(R.id.backBtn).setOnClickListener(home);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws a RuntimeException.
        if (context instanceof OnWelcomePreFragmentInteractionListener) {
            mListener = (OnWelcomePreFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWelcomePreFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; each click checks it for null first.
        mListener = null;
    }

    public interface OnWelcomePreFragmentInteractionListener {
        void onWelcomePreFragmentInteraction(String str);

        void onWelcomePreHomeButtonInteraction();
    }
}
