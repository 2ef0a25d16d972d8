/*
 * Shows a horizontally paged list of patient cards above a bottom sheet that hosts one of three
 * child form screens (Behaviour, Schedule, Daily Function) for the patient currently centred in
 * the pager. onCreateView loads the stored patients, wires the pager and sheet, then opens the
 * form named by PatientFormActivity.fragmentToShow. Paging, card option taps and Done presses all
 * go back through changeFragment, which swaps the sheet's child and tags it. The host activity
 * must implement OnChangeOfForm and CurrentPatient, which are told the active form and the
 * selected patient id. The static currentFragment holds the open form's name and is read by the
 * sheet callbacks and by page changes.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.PatientFormActivity;
import com.velbevo.cognicare.adapters.PatientShowFormViewPagerAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.network.listeners.OnBackOrDonePressedListener;
import com.velbevo.cognicare.network.listeners.OnOptionClickListener;

import java.util.ArrayList;

public class ShowFormFragment extends Fragment implements OnBackOrDonePressedListener, OnOptionClickListener {
    private static final String TAG = "ShowFormFragment";
    /**
     * Lazily created by getInstance; it is a separate object from any fragment made by newInstance
     * or by the framework.
     */
    private static ShowFormFragment showFormFragment;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance and the sheet callbacks share one value; it holds "Behaviour",
     * "Schedule", "Daily Function" or the empty string before any form opens.
     */
    public static String currentFragment = "";
    private Context myContext;
    private ArrayList<LoginInfo> mPatientData;
    private BottomSheetBehavior mBottomSheetBehavior2;
    private FrameLayout bottomSheetFragmentLayout;
    private Button mButton2;
    private String fragmentToShow = "";
    private Drawable gradient;
    FragmentManager fragmentManager;
    ViewPager vpPager;
    private PatientShowFormViewPagerAdapter patientShowFormViewPagerAdapter;
    private OnChangeOfForm onChangeOfForm;
    private CurrentPatient currentPatient;
    /**
     * Id of the patient at the pager's current position, stored as a string; it is passed to each
     * new child form.
     */
    public String currentPatientId = "";
    /**
     * Cover view inside the Daily Function child, looked up in onSlide; it stays null until the
     * sheet is first dragged while that form is open.
     */
    private View coverLayout;

    public ShowFormFragment() {
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 in the arguments bundle.
     */
    public static ShowFormFragment newInstance(String param1, String param2) {
        ShowFormFragment fragment = new ShowFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the static instance, creating it on first call.
     */
    public static ShowFormFragment getInstance() {
        if (showFormFragment == null) {
            showFormFragment = new ShowFormFragment();
        }
        return showFormFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.d(TAG, "onCreate()");
        // onAttach has already run by this point, so this replaces the activity it stored with the
        // application context.
        myContext = getActivity().getApplicationContext();
    }
    @Override
    public void onAttach(Context context) {

        // Throws if the host activity does not implement both callback interfaces; the caught cast
        // failure is rethrown with the context's text in the message.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
        try {
            onChangeOfForm = (OnChangeOfForm) context;
            currentPatient = (CurrentPatient) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement listener");
        }
    }

    /**
     * Told which form the sheet shows; called is false when there are no patients to open a form
     * for.
     */
    public interface OnChangeOfForm {
        void onChangeOfForm(String formName, Boolean called);

    }

    /**
     * Told the id of the patient now selected in the pager.
     */
    public interface CurrentPatient {
        void onChangeOfPatientId(String PatientId);

    }


    /**
     * If no patients are stored, it hides the sheet, reports Schedule with false and shows the
     * empty message, and it leaves the sheet behaviour and page listener unset. Otherwise the
     * first patient becomes current before the starting form opens.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_forms_layout, container, false);
        gradient = ResourcesCompat.getDrawable(getResources(), R.drawable.hamburger_gradiant, null);
        TextView noPatientsMessage = rootView.findViewById(R.id.no_patient_message);

        // The sheet starts collapsed with a fully transparent gradient; the collapsed and hidden
        // callbacks put this same drawable back.
        gradient.setAlpha(0);
        fragmentToShow = PatientFormActivity.fragmentToShow;

        vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
        // With clipToPadding off and 80 px side padding, neighbouring cards show at both edges; 40
        // px separates pages.
        vpPager.setClipToPadding(false);
        vpPager.setPadding(80,0,80,0);
        vpPager.setPageMargin(40);

        bottomSheetFragmentLayout = rootView.findViewById(R.id.bottom_sheet_container);
        bottomSheetFragmentLayout.setVisibility(View.VISIBLE);
        fragmentManager = getFragmentManager();
        Bundle bundle=new Bundle();
        bundle.putString("message","Stackoverflow is cool!");
        // Fills mPatientData; it must run before the size check below.
        fetchPatientData();

        if (mPatientData.size() <= 0) {
            bottomSheetFragmentLayout.setVisibility(View.GONE);
            onChangeOfForm.onChangeOfForm("Schedule",false);
            noPatientsMessage.setVisibility(View.VISIBLE);
        } else {
            patientShowFormViewPagerAdapter = new PatientShowFormViewPagerAdapter(getActivity(),mPatientData);
            patientShowFormViewPagerAdapter.setOnOptionClickListener(this);
            vpPager.setAdapter(patientShowFormViewPagerAdapter);
            // The adapter shows position 0 first, so its patient id is made current before any
            // form is built.
            currentPatientId = mPatientData.get(0).getId().toString();
            currentPatient.onChangeOfPatientId(currentPatientId);

            bottomSheetFragmentLayout.bringToFront();
            bottomSheetFragmentLayout.invalidate();
            bottomSheetFragmentLayout.setBackground(gradient);
            // mBottomSheetBehavior2 is only set on this branch, and changeFragment,
            // onBackPressedInFragment and onPressOfDone all call it.
            mBottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheetFragmentLayout);
            mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Opens the form the activity asked for; an unknown name leaves the sheet empty and
            // currentFragment unchanged.
            changeFragment(fragmentToShow);
            mBottomSheetBehavior2.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        Drawable _gradient = ResourcesCompat.getDrawable(getResources(), R.drawable.hamburger_gradiant, null);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                        // When fully open, the sheet gets a freshly loaded gradient at its
                        // resource alpha, and the Daily Function cover is hidden so its content
                        // can be used.
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
                        // coverLayout is only non-null once onSlide has found it, so the first
                        // expand before any drag changes nothing here.
                        if(coverLayout != null && currentFragment.equals("Daily Function")) {
                            coverLayout.setVisibility(View.GONE);
                        }
                    } else if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // Collapsed and hidden both go back to the transparent gradient and show
                        // the Daily Function cover again.
                        bottomSheetFragmentLayout.setBackground(gradient);
                        if(coverLayout != null && currentFragment.equals("Daily Function")) {
                            coverLayout.setVisibility(View.VISIBLE);
                        }
                    }else if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetFragmentLayout.setBackground(gradient);
                        if(coverLayout != null && currentFragment.equals("Daily Function")) {
                            coverLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    if(currentFragment.equals("Daily Function")) {
                        // Looks the child up by the tag given in changeFragment; a null result
                        // leaves coverLayout as it was.
                        DailyFunctionFragment fragment = (DailyFunctionFragment) getChildFragmentManager().findFragmentByTag("DailyFunFrag");
                        if(fragment != null) {
                            coverLayout = fragment.getView().findViewById(R.id.cover_layout);
                        }
                    }
                    // Fade the sheet background in step by step as it is dragged open
                    float persentageOffset = slideOffset * 100;
                    LogUtils.d(TAG, "percentage offset is " + persentageOffset);
                    // slideOffset runs 0 to 1 between collapsed and expanded, so temp is a rounded
                    // percentage. For example 0.33 gives 33, which falls in 30 to 35 and sets
                    // alpha 90 on a newly loaded gradient.
                    int temp = Math.round(persentageOffset);
                    Drawable _gradient = ResourcesCompat.getDrawable(getResources(), R.drawable.hamburger_gradiant, null);
                    // Ranges are exclusive at both ends, so 0, 1, exact multiples of 5 such as 50,
                    // and 99 match no branch and the background from the previous callback stays.
                    if (temp > 1 && temp < 5) {
                        _gradient.setAlpha(0);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 5 && temp < 10) {
                        _gradient.setAlpha(10);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 10 && temp < 15) {
                        _gradient.setAlpha(20);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 15 && temp < 20) {
                        _gradient.setAlpha(40);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 20 && temp < 25) {
                        _gradient.setAlpha(50);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 25 && temp < 30) {
                        _gradient.setAlpha(70);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 30 && temp < 35) {
                        _gradient.setAlpha(90);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 35 && temp < 40) {
                        _gradient.setAlpha(110);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 40 && temp < 45) {
                        _gradient.setAlpha(130);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 45 && temp < 50) {
                        _gradient.setAlpha(170);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 50 && temp < 55) {
                        _gradient.setAlpha(180);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 55 && temp < 60) {
                        _gradient.setAlpha(190);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 60 && temp < 65) {
                        _gradient.setAlpha(190);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 65 && temp < 70) {
                        _gradient.setAlpha(200);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 70 && temp < 75) {
                        _gradient.setAlpha(210);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 75 && temp < 80) {
                        _gradient.setAlpha(220);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 80 && temp < 85) {
                        _gradient.setAlpha(230);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 85 && temp < 90) {
                        _gradient.setAlpha(240);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 90 && temp < 95) {
                        _gradient.setAlpha(255);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }else if (temp > 95 && temp < 99) {
                        _gradient.setAlpha(255);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }
                    else if (temp == 100) {
                        _gradient.setAlpha(255);
                        bottomSheetFragmentLayout.setBackground(_gradient);
                    }
                }
            });
            // Each swipe makes the new centred patient current and rebuilds the open form for
            // them.
            vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {


                }

                @Override
                public void onPageSelected(int i) {
                    // The page index is used directly as the index into mPatientData, so the
                    // adapter's pages must follow the same order.
                    currentPatientId = mPatientData.get(i).getId().toString();
                    currentPatient.onChangeOfPatientId(currentPatientId);
                    // Reopens the same form name; changeFragment only replaces the child when that
                    // form class's getInstance() reports it is not added.
                    changeFragment(currentFragment);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }
        return rootView;
    }

    /**
     * If the sheet is still expanded on return, the background is reset to a freshly loaded
     * gradient.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mBottomSheetBehavior2 != null && mBottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Drawable _gradient = ResourcesCompat.getDrawable(getResources(), R.drawable.hamburger_gradiant, null);
            bottomSheetFragmentLayout.setBackground(_gradient);
        }
    }

    /**
     * Builds a new list every call and copies each stored patient into it in order, logging each
     * one; a null result from storage leaves the list empty.
     */
    private void fetchPatientData() {
        PatientDataList patientDataLisst = StorageManager.getAllPatientDetails();
        mPatientData = new ArrayList<LoginInfo>(0);
        if (patientDataLisst != null) {
            ArrayList<LoginInfo> newPatientData = patientDataLisst.getPatientList();
            for (int index = 0; index < newPatientData.size(); index++) {
                LogUtils.i(TAG,"PatientName: "+ newPatientData.get(index).getFirstName()+" ,  PatientId: "+ newPatientData.get(index).getId());
                LogUtils.i(TAG,"PrimaryPatient: "+ newPatientData.get(index).isPrimaryPatient()+" ,  PatientEmailId: "+ newPatientData.get(index).getEmailId());


                mPatientData.add(newPatientData.get(index));
            }
        }
    }

    public void chooseFragment(String fragmentName) {
        changeFragment(fragmentName);
    }


    /**
     * For each known name, a new child form gets currentPatientId in its arguments, the sheet is
     * collapsed, and the child replaces the sheet content under its tag. Any other name does
     * nothing. It needs mBottomSheetBehavior2, which exists only when at least one patient was
     * loaded.
     */
    public void changeFragment(String fragmentName) {

        LogUtils.e(TAG, "XXXchangeFragment: " + fragmentName);
        Bundle bundle = new Bundle();

            switch (fragmentName) {
                case ("Behaviour"):

                    // The check uses the form class's static instance, not the child created here,
                    // so whether a replace happens depends on what getInstance returns for that
                    // class.
                    if (!BehaviourFragment.getInstance().isAdded()) {
                        bundle.putString("currentPatientId", currentPatientId);
                        BehaviourFragment behaviourFragment = new BehaviourFragment();
                        behaviourFragment.setArguments(bundle);
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        FragmentTransaction behaviourFragmentTrans = getChildFragmentManager().beginTransaction();
                        behaviourFragmentTrans.replace(R.id.bottom_sheet_container, behaviourFragment, "BehaviourFrag");
                        // currentFragment is set before the commit, so page changes and sheet
                        // callbacks see the new name even while the transaction is pending.
                        currentFragment = "Behaviour";
                        // commitAllowingStateLoss lets the swap run after the activity has saved
                        // its state instead of throwing; the change may then not be restored.
                        behaviourFragmentTrans.commitAllowingStateLoss();
                    }
                    break;
                case ("Schedule"):
                    if (!ScheduleFragment.getInstance().isAdded()) {
                        bundle.putString("currentPatientId", currentPatientId);
                        ScheduleFragment scheduleFragment = new ScheduleFragment();
                        scheduleFragment.setArguments(bundle);
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        FragmentTransaction scheduleFragmentTransaction = getChildFragmentManager().beginTransaction();
                        scheduleFragmentTransaction.replace(R.id.bottom_sheet_container, scheduleFragment, "ScheduleFrag");
                        currentFragment = "Schedule";
                        scheduleFragmentTransaction.commitAllowingStateLoss();
                    }
                    break;
                case ("Daily Function"):
                    if (!DailyFunctionFragment.getInstance().isAdded()) {
                        bundle.putString("currentPatientId", currentPatientId);
                        DailyFunctionFragment dailyFunctionFragment = new DailyFunctionFragment();
                        dailyFunctionFragment.setArguments(bundle);
                        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        FragmentTransaction dailyFunFragmentTransaction = getChildFragmentManager().beginTransaction();
                        dailyFunFragmentTransaction.replace(R.id.bottom_sheet_container, dailyFunctionFragment, "DailyFunFrag");
                        currentFragment = "Daily Function";
                        dailyFunFragmentTransaction.commitAllowingStateLoss();
                    }
                    break;
            }
    }


    /**
     * clickedPatientId is the card's position, used both to move the pager and to index
     * mPatientData. Command "s" opens Schedule, "b" Behaviour and "d" Daily Function; any other
     * command only moves the pager.
     */
    @Override
    public void onOptionClick(int clickedPatientId , String command) {
        // A tap on a neighbour card first brings that patient to the centre (onPageSelected).
        vpPager.setCurrentItem(clickedPatientId);
        switch (command) {
            case ("s"):
                changeFragment("Schedule");
                // Reports false to the host when the list is empty, true otherwise; the other two
                // commands always report true.
                if(mPatientData.isEmpty()) {
                    onChangeOfForm.onChangeOfForm("Schedule",false);
                } else {
                    onChangeOfForm.onChangeOfForm("Schedule",true);
                }
                break;
            case ("b"):
                // Reads the patient at the clicked position only for this log line.
                LogUtils.d(TAG,"Show the behaviour fragment for patient "+mPatientData.get(clickedPatientId).getId() );

                changeFragment("Behaviour");
                onChangeOfForm.onChangeOfForm("Behaviour",true);
                break;
            case ("d"):
                LogUtils.d(TAG,"Show the daily function fragment for patient "+mPatientData.get(clickedPatientId).getId() );
                changeFragment("Daily Function");
                onChangeOfForm.onChangeOfForm("Daily Function",true);
                break;
        }

    }

    /**
     * Back from a child form just collapses the sheet and keeps the current form in place.
     */
    @Override
    public void onBackPressedInFragment() {
        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Collapses the sheet and, for any of the three form names, asks the pager adapter to redraw
     * so the cards can show the saved form; other names only collapse.
     */
    @Override
    public void onPressOfDone(String formName) {
        mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
        switch (formName) {
            case "Schedule":
                ((PatientShowFormViewPagerAdapter)vpPager.getAdapter()).notifyDataSetChanged();
                break;
            case ("Behaviour"):
                ((PatientShowFormViewPagerAdapter)vpPager.getAdapter()).notifyDataSetChanged();
                break;
            case ("Daily Function"):
                ((PatientShowFormViewPagerAdapter)vpPager.getAdapter()).notifyDataSetChanged();
                break;
        }
    }
}
