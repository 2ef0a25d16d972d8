/*
 * Shows one patient's profile read-only: name, age, gender, phone, email and a profile picture
 * loaded from the server. onAttach keeps the context for Glide, and onCreateView inflates the
 * layout and reads a serialized LoginInfo under "userInfo" from the arguments. onActivityCreated
 * then finds and locks the views before calling setData, which fills them in. onCreateView reads
 * getArguments() without a null check, so the fragment must be created with an arguments bundle.
 * newInstance only adds param1 and param2, so the caller must also put "userInfo" into it.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.WebDomain;

public class ProfileDetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String TAG = "ProfileDetailFragment";
    /**
     * Set in onAttach and used as the Glide context in setData, so setData must run only after the
     * fragment is attached.
     */
    private Context mContext;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    View rootView;
    private ImageView scrFirstPatientImage;
    Button scrFirstCameraBtn;
    private EditText scrFirstPatientName;
    TextView scrFirstPatientDateOfBirth;
    TextView scrFirstPatientAge;
    EditText scrFirstPatientPhn;
    EditText scrFirstPatientEmailId;

    RadioButton rdfemale,rdmale,rdother;
    RadioGroup scrFirsRadioGroup;
    LoginInfo userInfoPatients;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileDetailFragment.
     */

    public static ProfileDetailFragment newInstance(String param1, String param2) {
        // The two params are read back into mParam1 and mParam2 in onCreate; nothing else in this
        // class reads them.
        ProfileDetailFragment fragment = new ProfileDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileDetailFragment() {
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_profile_detail, container, false);
        // Yields null when the key is missing, in which case setData leaves every view empty.
        userInfoPatients = (LoginInfo) getArguments().getSerializable("userInfo");

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
         // initializations must come first because setData writes into the views it looks up.
         initializations();
        setData(userInfoPatients);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up the views and switches the layout to display mode. The age label is shown, the
     * date-of-birth field (which setData uses for the age) is visible, the separate age field is
     * hidden and the inputs are disabled.
     */
    private void initializations() {
        scrFirstPatientImage = (ImageView) rootView.findViewById(R.id.patientImage);
        scrFirstCameraBtn = (Button) rootView.findViewById(R.id.camerabtn);
        scrFirstPatientName = (EditText) rootView.findViewById(R.id.name);
        scrFirstPatientDateOfBirth = (TextView) rootView.findViewById(R.id.dob);
        scrFirstPatientAge = (TextView) rootView.findViewById(R.id.age);
        scrFirstPatientPhn = (EditText) rootView.findViewById(R.id.phn);
        scrFirstPatientEmailId = (EditText) rootView.findViewById(R.id.email);

        scrFirsRadioGroup  = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
        rdfemale =(RadioButton)rootView.findViewById(R.id.radioFemale);
        rdmale  =(RadioButton)rootView.findViewById(R.id.radioMale);
        rdother =(RadioButton)rootView.findViewById(R.id.radioOther);

        TextView tv = (TextView)rootView.findViewById(R.id.agetag);
        tv.setVisibility(View.VISIBLE);

        // Only the female radio button stays visible; setData uses it as a plain gender label by
        // overwriting its text, rather than checking a button.
        rdmale.setVisibility(View.GONE);
        rdother.setVisibility(View.GONE);

        scrFirstPatientDateOfBirth.setVisibility(View.VISIBLE);

        scrFirstPatientAge.setVisibility(View.GONE);
        scrFirstPatientName.setEnabled(false);
        scrFirstPatientPhn.setEnabled(false);
        scrFirstPatientEmailId.setEnabled(false);
        scrFirsRadioGroup.setEnabled(false);
        rdfemale.setEnabled(false);
        rdother.setEnabled(false);

    }


    public void setData(LoginInfo patient) {
        if (patient != null) {
            LogUtils.e(TAG, "Data: " + patient.toString());

            // Null or empty birth dates blank the field. Otherwise the date is reformatted, for
            // example "1950-03-15T00:00:00.000Z" becomes "15/03/1950", and then turned into an
            // age.
            if(patient.getDateOfBirth()!=null && !patient.getDateOfBirth().equalsIgnoreCase("")) {
                String ConvertTimeFormat1 = CommonUtils.ConvertTimeFormat(patient.getDateOfBirth(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy");
                // Only the age calculation is guarded; an exception there leaves the field's
                // earlier text unchanged, while an exception from the format conversion above is
                // not caught here.
                try {
                    // The date of birth field shows the age in years
                    int age = CommonUtils.calculateAge(ConvertTimeFormat1);
                    // Ages of zero or below show as blank instead of a number.
                    if (age > 0)
                        scrFirstPatientDateOfBirth.setText(age + "");
                    else
                        scrFirstPatientDateOfBirth.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else
            {
                scrFirstPatientDateOfBirth.setText("");

                }

            if (patient != null) {
                scrFirstPatientName.setText(patient.getFirstName());

                String gender = patient.getGender();
                if(gender!=null&&!gender.equalsIgnoreCase("")){
                    // Capitalises only the first letter and adds a leading space, so "female"
                    // becomes " Female"; a null or empty gender is set unchanged.
                    String sexPatient = gender.substring(0, 1).toUpperCase() + gender.substring(1);
                    String genderDetial = " "+sexPatient;
                    rdfemale.setText(genderDetial);
                }else {
                    rdfemale.setText(gender);
                }
                rdfemale.setGravity(Gravity.LEFT);
                rdfemale.setTextColor(getResources().getColor(android.R.color.black));
                scrFirstPatientPhn.setText(patient.getPhone());
                scrFirstPatientEmailId.setText(patient.getEmailId());

                // getId() is dereferenced directly, so the patient must carry a non-null id; an
                // empty id skips loading the picture.
                if (!patient.getId().equals("")) {
                    // For id 42 this gives WebDomain.DOMAIN + "patient/42/profilepicture", which
                    // goes through CommonUtils.getUrlWithHeaders before Glide loads it into the
                    // image view.
                    String imgPath = WebDomain.DOMAIN + "patient/" + patient.getId() + "/profilepicture";
                    LogUtils.d(TAG, "imgPath: " + imgPath);
                    Glide.with(mContext).load(CommonUtils.getUrlWithHeaders(imgPath)).into(scrFirstPatientImage);
                }

            }
        }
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
        mContext = context;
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
