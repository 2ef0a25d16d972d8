package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.cognicare.R;

/**
 * Information about sharing soothing images. The back end has no upload endpoint, so this is a
 * static page; the host's home and back buttons leave it.
 */
public class SoothImageUploadFragment extends Fragment {

    private OnFragmentImageUplaodInteractionListener mListener;

    public SoothImageUploadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sooth_image_upload, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any activity hosting this page must implement the listener, or attaching throws.
        if (context instanceof OnFragmentImageUplaodInteractionListener) {
            mListener = (OnFragmentImageUplaodInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentImageUplaodInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detach.
        mListener = null;
    }

    public interface OnFragmentImageUplaodInteractionListener {
        void onFragmentImageUplaodInteraction(String str);
    }
}
