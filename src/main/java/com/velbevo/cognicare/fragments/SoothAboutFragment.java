/*
 * Inflates a fixed layout and wires its close button to the host's listener. The host is bound in
 * onAttach and released in onDetach; the fragment holds no other state.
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

import com.velbevo.cognicare.R;

/**
 * About Project Soothe: a static page; Close hands back to the host, which finishes.
 */
public class SoothAboutFragment extends Fragment {

    private OnAboutSoothFragmentInteractionListener mListener;

    public SoothAboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sooth_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is wired in onViewCreated, once the inflated view exists to be searched.
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After detach mListener is null, so a late click does nothing instead of failing.
                if (mListener != null) {
                    mListener.onAboutSoothFragmentInteraction();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException, before any view is created.
        if (context instanceof OnAboutSoothFragmentInteractionListener) {
            mListener = (OnAboutSoothFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAboutSoothFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnAboutSoothFragmentInteractionListener {
        void onAboutSoothFragmentInteraction();
    }
}
