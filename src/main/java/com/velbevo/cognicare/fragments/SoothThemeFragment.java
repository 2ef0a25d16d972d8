/*
 * Fetches the Soothe themes once the view exists and shows them in a two-column grid, handing a
 * tapped theme to the host activity. getThemeData shows a non-cancellable spinner, and both
 * callback paths dismiss it before showing the grid or an error toast. onPause dismisses the
 * dialog and drops it, which is why the callbacks check it for null. The host must implement the
 * listener, and it is cleared on detach so later taps are ignored.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.SoothThemeAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.SoothThemeInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.SoothThemeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The Soothe themes (GET /sooth/theme) as a grid; a tap hands the theme to the host, which starts
 * that theme's mood check-in and slideshow.
 */
public class SoothThemeFragment extends Fragment {

    private static final String TAG = "SoothThemeFragment";
    private OnSoothThemeFragmentInteractionListener mListener;
    /**
     * Non-null only from getThemeData until onPause drops it.
     */
    private ProgressDialog progressDialog = null;
    private RecyclerView mRecyclerView;

    public SoothThemeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sooth_theme, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Runs on every view creation, so coming back to the fragment fetches the themes again.
        getThemeData();
    }

    private void getThemeData() {
        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        // Not cancellable, so it stays until a result or error arrives or onPause removes it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        ReUseComponets objReuse = new ReUseComponets(new SoothThemeListener() {
            @Override
            public void showSoothThemeResult(int code, List<SoothThemeInfo> sootThemeList) {
                LogUtils.e(TAG, "Code " + code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (code == 200 && sootThemeList != null) {
                    // The adapter gets its own copy of the list, and each tap is forwarded only
                    // while a host is attached.
                    mRecyclerView.setAdapter(new SoothThemeAdapter(getActivity(), new ArrayList<>(sootThemeList),
                            new SoothThemeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(SoothThemeInfo item) {
                                    if (mListener != null) {
                                        mListener.onSoothThemeFragmentInteraction(item);
                                    }
                                }
                            }));
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showError(Throwable e) {
                LogUtils.e(TAG, "getThemeData() Error Response" + e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.msg_worng, Toast.LENGTH_SHORT).show();
                }
            }
        });
        objReuse.getSoothThemeData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSoothThemeFragmentInteractionListener) {
            mListener = (OnSoothThemeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSoothThemeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so no dialog outlives the visible screen; nulling it makes a later
        // callback skip its own dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public interface OnSoothThemeFragmentInteractionListener {
        void onSoothThemeFragmentInteraction(SoothThemeInfo info);
    }
}
