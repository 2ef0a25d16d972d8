/*
 * Shows one patient's schedule in a vertical list backed by ScheduleMainAdapter, with an edit
 * control that switches the adapter between read-only and editable. The patient id first comes
 * from the "currentPatientId" argument; a local "updateSchedule" broadcast carrying "patientId"
 * later replaces it and rebuilds the list. The receiver is registered in onAttach and removed in
 * onDetach, and the parent fragment is told when done is pressed. getInstance hands out one shared
 * instance held in a static field.
 */
package com.velbevo.cognicare.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.ScheduleMainAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.database.ScheduleTableGateway;
import com.velbevo.cognicare.network.listeners.OnBackOrDonePressedListener;

public class ScheduleFragment extends Fragment {

    private static final String TAG = "ScheduleFragment";
    private RecyclerView scheduleRecyclerView;
    private OnBackOrDonePressedListener mCallback;
    public static boolean broadcastSent;
    private ScheduleTableGateway scheduleTableGateway;
    private ImageView editButton;
    private String currentPatientId;
    ScheduleMainAdapter adapter;
    RelativeLayout editLayout;
    /**
     * Instance returned by getInstance, held statically for as long as the class stays loaded.
     */
    private static ScheduleFragment scheduleFragment;
    /**
     * Each "updateSchedule" broadcast switches to the patient named by its "patientId" extra and
     * gives the list a new layout manager and a new adapter, which starts read-only.
     */
    private BroadcastReceiver mUpdateScheduleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            currentPatientId = intent.getStringExtra("patientId");
            scheduleRecyclerView.removeAllViewsInLayout();
            scheduleRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            scheduleRecyclerView.setLayoutManager(linearLayoutManager);
            LogUtils.d(TAG, "current patient id" + currentPatientId);
            adapter = new ScheduleMainAdapter(ScheduleFragment.this, currentPatientId, getActivity(), false);
            scheduleRecyclerView.setAdapter(adapter);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment handles the back or done actions.
        try {
            // The listener is the parent fragment, not the host activity; a parent of another type
            // makes the cast fail, and the exception is rethrown with a message naming the
            // context.
            mCallback = (ShowFormFragment) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement listener");
        }

        //Register to listen on broadcast messages.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateScheduleReceiver,
                new IntentFilter("updateSchedule"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.schedule_fragment,
                container, false);
        editButton = (ImageView) rootView.findViewById(R.id.edit_button);
        editLayout = (RelativeLayout) rootView.findViewById(R.id.edit_layout);
        scheduleRecyclerView = (RecyclerView) rootView.findViewById(R.id.schedule_recyclerview);
        scheduleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scheduleRecyclerView.setLayoutManager(linearLayoutManager);
        // The "currentPatientId" argument must be set before the view is made, since
        // getArguments() is used here without a null check.
        currentPatientId = getArguments().getString("currentPatientId");
        LogUtils.d(TAG,"current patient id is"+currentPatientId);
        adapter = new ScheduleMainAdapter(ScheduleFragment.this, currentPatientId, getActivity(), false);
        scheduleRecyclerView.setAdapter(adapter);
        // Each tap flips isEditable on the current adapter and sets it on the list again, so every
        // row is bound afresh in the new mode.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (adapter.isEditable) {
                        adapter.isEditable = false;
                        scheduleRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.isEditable = true;
                        new ScheduleMainAdapter(ScheduleFragment.this, currentPatientId, getActivity(), true);
                        scheduleRecyclerView.setAdapter(adapter);
            }
        }});
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPressOfDone() {
        // Returns the list to its first row before telling the parent that the Schedule form is
        // done.
        scheduleRecyclerView.scrollToPosition(0);
        mCallback.onPressOfDone("Schedule");
    }

    /**
     * Creates the instance on the first call only; every later call returns that same object,
     * whichever screen used it before.
     */
    public static ScheduleFragment getInstance() {
        if (scheduleFragment == null)
            scheduleFragment = new ScheduleFragment();

        return scheduleFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //Unregister the receiver when the fragment is detached
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateScheduleReceiver);
    }
}
