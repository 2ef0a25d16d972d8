/*
 * Shows the stored patients in a grid, or a placeholder layout when there are none. It also lets
 * the user add a patient, open a patient's profile, or highlight one patient by long-pressing. The
 * list is read from StorageManager in onCreateView and again in onResume. On resume,
 * displayPatientList rebuilds the adapter only when the patient count differs from the static
 * patientCount it last recorded. A tap passes the tapped LoginInfo to PatientProfileActivity,
 * while a long-press only recolours item layouts and moves the focused and current positions. The
 * host activity must implement OnAllPatientFragmentListener, and onButtonPressed forwards to it
 * between attach and detach.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AddPatientActivity;
import com.velbevo.cognicare.activities.PatientProfileActivity;
import com.velbevo.cognicare.adapters.PatientAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import java.util.ArrayList;

/**
 * Use the {@link AllPatientFragment#newInstance} factory method to create an instance of this
 * fragment.
 */

public class AllPatientFragment extends Fragment {
    private final static String TAG = "AllPatientFragment";

    public static boolean edited = false;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnAllPatientFragmentListener mListener;


    private GridView patientGridView;

    private RelativeLayout noPatientsLayout;

    private PatientDataList patientInfo;

    /**
     * Static, so the count is shared by every instance of this fragment and outlives the view.
     * onResume compares the freshly loaded list size against it to decide whether to rebuild the
     * grid.
     */
    private static int patientCount;
    /**
     * Set from the application context in onCreate; being static, it keeps the value of whichever
     * instance was created last.
     */
    private static Context mContext;
    /**
     * Backs both the adapter and the tap handler, so a grid position indexes straight into this
     * list. It starts empty so that the emptiness check in displayPatientList works even when
     * storage returns nothing.
     */
    private ArrayList<LoginInfo> mPatientData = new ArrayList<>(0);
    /**
     * Keeps its initial -1 in the code here, so the long-press comparison against it treats every
     * tapped position as a new selection.
     */
    private int selectedPatientIndex = -1;
    private int focusedPatientIndex = -1;
    private View selectedPatientView = null;
    /**
     * Index of the last patient flagged as primary in displayPatientList, later overwritten by the
     * position of each long-press.
     */
    private int currentPosition = -1;
    /**
     * The item layout currently painted with the highlight colour; the next long-press reads it to
     * restore the previous item's background.
     */
    public RelativeLayout currentPatientLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllPatientFragment.
     */
    public static AllPatientFragment newInstance(String param1, String param2) {
        AllPatientFragment fragment = new AllPatientFragment();
        Bundle args = new Bundle();
        // Both values travel in the arguments bundle so that onCreate can restore them into
        // mParam1 and mParam2 when the system recreates the fragment.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AllPatientFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Needs an attached activity, which is guaranteed here because onAttach has already run.
        mContext = getActivity().getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_all_patient, container, false);

        patientGridView = (GridView) rootView.findViewById(R.id.grid);
        noPatientsLayout = (RelativeLayout) rootView.findViewById(R.id.noPatientL);

        // May be null when nothing is stored. displayPatientList then leaves mPatientData as it
        // was, so the placeholder layout shows.
        patientInfo = StorageManager.getAllPatientDetails();

        displayPatientList();

        rootView.findViewById(R.id.addPatient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddPatientActivity.class));
            }
        });

        patientGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from this same list, so position maps directly to the
                // patient shown in that cell.
                LoginInfo data = mPatientData.get(position);
                if (data != null) {
                    LogUtils.e(TAG, "Data: " + data.toString());
                    Intent i = new Intent(getActivity(), PatientProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // The receiver has to unpack the "patient" bundle extra first and then read
                    // "patientData" from inside it, because the LoginInfo is nested one level
                    // down.
                    bundle.putSerializable("patientData", data);
                    i.putExtra("patient", bundle);
                    startActivity(i);
                }
            }
        });

        patientGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d(TAG, "OnItemClickListener().");
                // Long-pressing a new position first restores the previously highlighted item to
                // GhostWhite and then paints the pressed item red. On the very first long-press
                // focusedPatientIndex is still -1 and no view is stored, so nothing is reset.
                if (selectedPatientIndex != position) {
                    if (selectedPatientView != null) {
                        if (selectedPatientIndex != focusedPatientIndex) {
                            LogUtils.w(TAG, "OnItemClickListener().position is ::" + position);
                            currentPatientLayout.setBackgroundColor(getResources().getColor(R.color.GhostWhite));
                        }
                    }
                    selectedPatientView = view;
                    currentPatientLayout = (RelativeLayout) view.findViewById(R.id.prolayout);
                    currentPatientLayout.setBackgroundColor(getResources().getColor(R.color.cogni_settings_level_red));
                } else {
                    if (selectedPatientView != null) {
                        LogUtils.d(TAG, "OnItemClickListener().position is ::" + position);
                        currentPatientLayout.setBackgroundColor(getResources().getColor(R.color.GhostWhite));
                        selectedPatientView = view;
                        currentPatientLayout = (RelativeLayout) view.findViewById(R.id.prolayout);
                    }
                }
                // Recorded after the branch so the next long-press can tell whether a previous
                // item is still highlighted.
                focusedPatientIndex = position;
                currentPosition = position;
                // Returning true consumes the long-press, so the plain item-click handler does not
                // also open the profile.
                return true;
            }
        });
        return rootView;

    }

    /**
     * Silently does nothing after onDetach has cleared mListener.
     */
    public void onButtonPressed(String item) {
        if (mListener != null) {
            mListener.OnAllPatientFragmentListener(item);
        }
    }

    private void displayPatientList() {
        if (patientInfo != null) {
            // The list read from storage then replaces this one, and the storage list itself
            // becomes the adapter's data.
            mPatientData = new ArrayList<>(0);

            patientCount = patientInfo.getPatientList().size();

            mPatientData = patientInfo.getPatientList();
            for (int i = 0; i < mPatientData.size(); i++) {
                LogUtils.i(TAG, "PatientName: " + mPatientData.get(i).getFirstName() + " ,  PatientId: " + mPatientData.get(i).getId());
                LogUtils.i(TAG, "PrimaryPatient: " + mPatientData.get(i).isPrimaryPatient() + " ,  PatientEmailId: " + mPatientData.get(i).getEmailId());
                LogUtils.i(TAG, "PatientImagePath: " + mPatientData.get(i).getImagePath());
                // If several patients are flagged primary, the loop leaves currentPosition on the
                // last of them.
                if(mPatientData.get(i).isPrimaryPatient()) {
                    currentPosition = i;
                }
            }
        }

        if (mPatientData.size() > 0) {
            noPatientsLayout.setVisibility(View.GONE);
            patientGridView.setVisibility(View.VISIBLE);
        }else {
            noPatientsLayout.setVisibility(View.VISIBLE);
            patientGridView.setVisibility(View.GONE);
        }

        patientGridView.invalidate();
        // A new adapter is created on every call, which resets the scroll position and drops the
        // long-press highlight state held by the views.
        patientGridView.setAdapter(new PatientAdapter(getActivity(), R.layout.inflat_patient_item, mPatientData));

        LogUtils.d(TAG, "displayPatientList().mPatientData size: " + mPatientData.size());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach()");
        // Fails fast with a RuntimeException when the host activity cannot receive callbacks,
        // rather than leaving mListener null.
        if (context instanceof OnAllPatientFragmentListener) {
            mListener = (OnAllPatientFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAllPatientFragmentListener");
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, " onResume().patientCount: " + patientCount);
        super.onResume();
        patientInfo = StorageManager.getAllPatientDetails();
        if (patientInfo != null) {
            // Rebuild the grid only when the number of patients has changed
            if (patientInfo.getPatientList().size() != patientCount) {
                displayPatientList();
            }
        } else {
            // Resetting the count to 0 means the next non-empty list read in onResume will always
            // differ from it and trigger a rebuild.
            patientCount = 0;
            noPatientsLayout.setVisibility(View.VISIBLE);
            patientGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "onDetach()");
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnAllPatientFragmentListener {
        public void OnAllPatientFragmentListener(String uri);
    }

}
