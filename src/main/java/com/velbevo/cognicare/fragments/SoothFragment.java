/*
 * Shows the Soothe options as a two-column grid built from three parallel static arrays: labels,
 * images and "parent" values, all in the same order. A click hands the adapter's label back to
 * openOption, which finds that label's index and starts SoothCommonActivity with the matching
 * "parent". Each time the view is created, the host gets the Soothe title and the "SOOTH" tag.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.SoothCommonActivity;
import com.velbevo.cognicare.adapters.SoothMainAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;

/**
 * The Soothe tab of the main screen: a grid of the Soothe options. Each option opens
 * SoothCommonActivity with the "parent" extra that picks its first screen.
 */
public class SoothFragment extends Fragment {

    private static final String TAG = "SoothFragment";
    /** The labels shown, and at the same index the "parent" value SoothCommonActivity expects. */
    public static String[] soothMenuList = {"Personalised slideshow", "Explore themes", "Upload images", "About Project Soothe"};
    public static String[] soothMenuParent = {"Personalised slideshow", "Themes", "ImageUplaod", "About"};
    /**
     * The icons follow the labels' order, so all three arrays must stay the same length and in
     * step when an option is added or moved.
     */
    public static int[] soothMenuImage = {R.drawable.ic_sooth_menu_slideshow, R.drawable.ic_sooth_menu_themes,
            R.drawable.ic_sooth_menu_upload, R.drawable.ic_sooth_menu_about};
    private OnSoothInteractionListener mListener;

    public SoothFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sooth, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter gets the labels and icons only; a click reports the label, and openOption
        // maps it back to its parent value.
        recyclerView.setAdapter(new SoothMainAdapter(getActivity(), soothMenuList, soothMenuImage,
                new SoothMainAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        openOption(item);
                    }
                }));
        if (mListener != null) {
            // The title and "SOOTH" tag are sent on every view creation, so the host updates its
            // header whenever this tab is rebuilt.
            mListener.OnSoothTitleInteraction(getString(R.string.title_soothe));
            mListener.onSoothInteraction("SOOTH");
        }
    }

    private void openOption(String item) {
        // The label is matched ignoring case, and its index picks the parent value. For example,
        // "Explore themes" is index 1, which gives "Themes".
        for (int i = 0; i < soothMenuList.length; i++) {
            if (soothMenuList[i].equalsIgnoreCase(item)) {
                LogUtils.v(TAG, "openOption(): " + soothMenuParent[i]);
                Intent intent = new Intent(getActivity(), SoothCommonActivity.class);
                intent.putExtra("parent", soothMenuParent[i]);
                startActivity(intent);
                // The slide animation must be set right after startActivity so that it applies to
                // that transition.
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // The first match opens its screen; a label not in the list opens nothing.
                return;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException.
        if (context instanceof OnSoothInteractionListener) {
            mListener = (OnSoothInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSoothInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onViewCreated checks for null before calling the host.
        mListener = null;
    }

    public interface OnSoothInteractionListener {
        void onSoothInteraction(String tag);

        void OnSoothTitleInteraction(String title);
    }
}
