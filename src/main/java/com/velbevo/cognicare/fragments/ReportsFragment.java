/*
 * Lists the locally stored patients in a grid and opens ReportsTabActvity for the patient the user
 * taps. onCreateView shows a non-cancelable progress dialog and reads the patient details from
 * StorageManager in the same call. displayPatientList then fills mPatientData, dismisses the
 * dialog and binds a PatientAdapter over that list. The click listener looks up the tapped patient
 * in mPatientData by grid position, so that field and the adapter must hold the same list.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.adapters.PatientAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import java.util.ArrayList;

public class ReportsFragment extends Fragment {

    private static final String TAG = "ReportsFragment";
    private PatientDataList patientInfo;
    /**
     * Starts empty so the adapter and the click handler work when storage returns null; it is
     * replaced when stored data exists.
     */
    private ArrayList<LoginInfo> mPatientData = new ArrayList<>(0);
    private ProgressDialog progressDialog;
    private GridView patientGridView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View _rootview;

        _rootview = inflater.inflate(R.layout.reports_fragment_layout, container,
                false);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        progressDialog.setCancelable(false);
        patientGridView = (GridView) _rootview.findViewById(R.id.gridView);
        // The dialog only covers the storage read, because displayPatientList dismisses it before
        // onCreateView returns.
        progressDialog.show();
        patientInfo = StorageManager.getAllPatientDetails();
        displayPatientList();
        // Logs the size of the list set by displayPatientList, which is empty when nothing is stored.
        LogUtils.d(TAG, "Id: " + mPatientData.size());

        patientGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position is valid for mPatientData because that list backs the adapter; the
            // patient's first name and id are sent under "name" and "patientID".
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent reportsIntent = new Intent(getActivity(),ReportsTabActvity.class);
                reportsIntent.putExtra("name",mPatientData.get(position).getFirstName());
                reportsIntent.putExtra("patientID",mPatientData.get(position).getId());
                startActivity(reportsIntent);
            }
        });

        return _rootview;
    }



    /**
     * Copies in the stored list when one was loaded and logs each entry. It then closes the dialog
     * if it is showing and binds a fresh adapter to the current mPatientData, which may be the
     * empty initial list.
     */
    private void displayPatientList() {

        if (patientInfo != null) {
            mPatientData = patientInfo.getPatientList();
            for (int i = 0; i < mPatientData.size(); i++) {
                LogUtils.i(TAG, "PatientName: " + mPatientData.get(i).getFirstName() + " ,  PatientId: " + mPatientData.get(i).getId());
                LogUtils.i(TAG, "PatientImagePath: " + mPatientData.get(i).getImagePath());
            }
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        patientGridView.invalidate();
        // A new adapter is built on each call, so the grid always shows the list currently held in
        // mPatientData.
        patientGridView.setAdapter(new PatientAdapter(getActivity(), R.layout.inflat_patient_item,mPatientData));
        LogUtils.d(TAG, "displayPatientList().mPatientData size: " + mPatientData.size());

    }


}
