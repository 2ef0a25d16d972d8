/*
 * Shows a patient's diagnosis and severity, each as a single cell in its own grid. onCreateView
 * inflates the layout and reads a serialized LoginInfo under "userInfo" from the arguments.
 * onActivityCreated calls initializations, which finds both grids and then calls setData. setData
 * maps the stored diagnosis code to its display text through two parallel arrays and builds a
 * GridMenuAdapter for each grid.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AddPatientActivity;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LoginInfo;

public class ProfileHealthFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ProfileHealthFragment";
    private View rootView;
    /**
     * Parallel to displayDiagnosisList: the same index holds the stored code and its display text,
     * so both arrays must keep the same length and order.
     */
    public static String diagnosisList[] = {"Alzheimer's","Lewy Body","FTD","Vascular","MCI","NPH","Parkinson's","Mixed","Other"};
    public static String displayDiagnosisList[] = {"Alzheimer's disease","Lewy body dementia","Frontotemporal lobe dementia","Vascular dementia","Mild cognitive impairment","Normal Pressure Hydrcephalus","Parkinson's dementia","Mixed dementia","Other"};
    private GridView scrThirdPatientDiagnosis_GV,scrThirdPatientSevirity_GV;
    private OnFragmentInteractionListener mListener;
    private LoginInfo userInfoPatients;
    public ProfileHealthFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileHealthFragment.
     */
    public static ProfileHealthFragment newInstance(String param1, String param2) {
        ProfileHealthFragment fragment = new ProfileHealthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         rootView =  inflater.inflate(R.layout.fragment_profile_health, container, false);
        // setData uses this object and its health record without null checks, so the arguments
        // must carry a LoginInfo that has a health record.
        userInfoPatients = (LoginInfo) getArguments().getSerializable("userInfo");

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        initializations();
        super.onActivityCreated(savedInstanceState);
    }

    private void initializations() {
     scrThirdPatientDiagnosis_GV = (GridView) rootView.findViewById( R.id.diagnosis_gv);
     scrThirdPatientSevirity_GV = (GridView) rootView.findViewById( R.id.seviarity_gv);

         setData(userInfoPatients);
    }

    private void setData(LoginInfo patient) {
            // Each array has one element because each grid shows a single cell.
            String[] scrThirdPatientDiagnosis=new String[1];
            String[] scrThirdPatientSevirity=new String[1];
                String diagnosis =patient.getHealthRecord().getTypeOfDiagnosis();
                // Map the stored diagnosis code to its display name
                for(int j=0;j<diagnosisList.length;j++){
                    if(diagnosisList[j].equals(diagnosis)){
                        scrThirdPatientDiagnosis[0]=displayDiagnosisList[j];
                        break;
                    }
                }
                // Severity is displayed exactly as stored, with no mapping.
                scrThirdPatientSevirity[0]=patient.getHealthRecord().getSeverity();

                // GridMenuAdapter is an inner class of AddPatientActivity, so a new outer instance
                // is built just to construct each adapter.
                scrThirdPatientDiagnosis_GV.setAdapter(new AddPatientActivity().new GridMenuAdapter(scrThirdPatientDiagnosis, true));
                scrThirdPatientSevirity_GV.setAdapter(new AddPatientActivity().new GridMenuAdapter(scrThirdPatientSevirity, true));
        }


    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
