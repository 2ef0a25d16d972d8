/*
 * Lists the locally stored patients in a grid and opens NotesActivity for the patient the user
 * taps. onCreateView inflates the layout and shows a non-cancelable progress dialog. It then reads
 * the patient details from StorageManager in the same call and passes control to
 * displayPatientList. That method fills mPatientData, dismisses the dialog and binds a
 * PatientAdapter over that same list. The click listener indexes mPatientData by grid position, so
 * it relies on the adapter having been given this exact list.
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
import com.velbevo.cognicare.activities.NotesActivity;
import com.velbevo.cognicare.adapters.PatientAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import java.util.ArrayList;

public class NotesFragment extends Fragment {

    private static final String TAG = "NotesFragment";
    private PatientDataList patientInfo;
    /**
     * Starts empty so the size logging, the adapter and the click handler still work when storage
     * returns null; otherwise it is replaced by the stored list.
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

        progressDialog = new ProgressDialog(getActivity(),R.style.MyActivityTheme);
        progressDialog.setCancelable(false);

        patientGridView = (GridView) _rootview.findViewById(R.id.gridView);
        // The dialog is dismissed by displayPatientList before onCreateView returns, so it is only
        // up while storage is read on this thread.
        progressDialog.show();
        patientInfo = StorageManager.getAllPatientDetails();
        displayPatientList();
        LogUtils.d(TAG, "Id: " + mPatientData.size());

        patientGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position matches an index into mPatientData because the adapter was built from
            // that list, so the tapped cell's patient is the one sent.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The patient's first name and id are passed under the keys "name" and
                // "patientID".
                Intent notesIntent = new Intent(getActivity(),NotesActivity.class);
                notesIntent.putExtra("name",mPatientData.get(position).getFirstName());
                notesIntent.putExtra("patientID",mPatientData.get(position).getId());
                startActivity(notesIntent);
            }
        });

        return _rootview;
    }

    /**
     * Takes the stored patient list when one was loaded and logs each entry. It then closes the
     * progress dialog and binds the grid to whatever mPatientData holds, which may be the empty
     * initial list.
     */
    private void displayPatientList(){
        if(patientInfo!=null) {
            mPatientData = patientInfo.getPatientList();
            for(int i=0;i<mPatientData.size();i++) {
                LogUtils.i(TAG, "PatientName: " + mPatientData.get(i).getFirstName() + " ,  PatientId: " + mPatientData.get(i).getId());
                LogUtils.i(TAG, "PatientImagePath: " + mPatientData.get(i).getImagePath());
            }
        }
        // dismiss is only called when the dialog is actually showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        patientGridView.invalidate();
        // A new adapter is built on every call, so the grid always reflects the current
        // mPatientData reference.
        patientGridView.setAdapter(new PatientAdapter(getActivity(), R.layout.inflat_patient_item,mPatientData));
        LogUtils.d(TAG, "displayPatientList().mPatientData size: " + mPatientData.size());
    }

}
