/*
 * Shows the first family member recorded for a patient in read-only fields. onCreateView inflates
 * the layout and reads a serialized LoginInfo under "userInfo" from the arguments, which must be
 * present because getArguments() is used without a null check. onActivityCreated calls
 * initializations, which finds and locks the views and then calls setData to fill them. When the
 * patient has no family members a short toast is shown instead.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.LoginInfo;

public class ProfileFamilyFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG ="ProfileFamilyFragment";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    View _rootview;
    private LinearLayout scrSecondLayout;
    private EditText scrSecondFamilyMName;
    private GridView scrSecondRelationship;
    private EditText scrSecondFamilyMPhoneNo, scrSecondFamilyMEmailId;
    private LoginInfo userInfoPatients;
    private Context mContext;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFamilyFragment.
     */
    public static ProfileFamilyFragment newInstance(String param1, String param2) {
        // param1 and param2 are stored in the arguments and read back in onCreate; "userInfo" has
        // to be added to the same bundle by the caller.
        ProfileFamilyFragment fragment = new ProfileFamilyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFamilyFragment() {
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
        // Inflate the layout for this fragment
        _rootview = inflater.inflate(
                R.layout.fragment_profile_family, container, false);
        // Left null when the key is absent; setData then does nothing and shows no toast.
        userInfoPatients = (LoginInfo) getArguments().getSerializable("userInfo");
        return _rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        initializations();
        super.onActivityCreated(savedInstanceState);
    }

    private void initializations() {
        scrSecondLayout = (LinearLayout) _rootview.findViewById( R.id.familyL);
        scrSecondFamilyMName = (EditText) _rootview.findViewById( R.id.familyMName);
        scrSecondRelationship = (GridView) _rootview.findViewById( R.id.relationship);
        scrSecondFamilyMPhoneNo = (EditText) _rootview.findViewById( R.id.fphn);
        scrSecondFamilyMEmailId = (EditText) _rootview.findViewById( R.id.femailid);

        // Making the fields non-focusable blocks editing while keeping the normal text look. The
        // relationship grid is hidden because the relationship is shown inside the name field
        // instead.
        scrSecondFamilyMName.setFocusable(false);
        scrSecondRelationship.setVisibility(View.GONE);
        scrSecondFamilyMEmailId.setFocusable(false);
        scrSecondFamilyMPhoneNo.setFocusable(false);
        // setData runs here, after the lookups, because it writes into the fields found above.
        setData(userInfoPatients);
    }

    public void setData(LoginInfo userDetailed) {
        if (userDetailed != null) {
            LogUtils.e(TAG, "Data: " + userDetailed.toString());
            // Both a null array and an empty array lead to the toast. Only element 0 is shown, and
            // any further members are ignored.
            if (userDetailed.getFamilyMember() != null&&userDetailed.getFamilyMember().length>0) {
                LoginInfo.FamilyMember[] familyMember = userDetailed.getFamilyMember();

                LogUtils.e(TAG, "Patient Relationship: " + familyMember[0].getRelationship());
                // Name and relationship are combined into one string; name Alex with relationship
                // Son gives "Alex        ( Son )".
                scrSecondFamilyMName.setText(familyMember[0].getMemberName()+"        ( "+familyMember[0].getRelationship()+" )");
                scrSecondFamilyMPhoneNo.setText(familyMember[0].getMemberPhone());
                scrSecondFamilyMEmailId.setText(familyMember[0].getMemberEmail());
            }
            else {
                Toast.makeText(getActivity(),"No family Members",Toast.LENGTH_SHORT).show();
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
        super.onAttach(context);
        this.mContext = context;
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
