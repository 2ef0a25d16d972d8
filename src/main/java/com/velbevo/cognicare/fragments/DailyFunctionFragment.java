/*
 * Shows the daily function questionnaire as a vertical list inside a parent fragment. onCreateView
 * reads the patient id from the arguments and loads every stored question through a gateway cached
 * in CogniDatabaseUtils. It turns the first 11 questions into FormDataModel items and hands them
 * to DailyFormAdapter. The back button and onPressOfDone both scroll the list to the top and then
 * report to the parent through mCallback. onAttach takes mCallback from the parent fragment, so
 * this fragment must be nested in a ShowFormFragment.
 */
package com.velbevo.cognicare.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.DailyFormAdapter;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.DailyFuncQuestionGateway;
import com.velbevo.cognicare.models.FormDataModel;
import com.velbevo.cognicare.network.listeners.OnBackOrDonePressedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFunctionFragment extends Fragment {
    private static final String TAG = "DailyFunctionFragment";
    /**
     * Shared instance returned by getInstance.
     */
    private static DailyFunctionFragment bottomSheetFragment;
    public RelativeLayout bottomSheetLayout;
    public ImageView backButton;
    RecyclerView my_recycler_view;
    List<FormDataModel> allSampleData;
    private View coverLayout;
    private ArrayList<String> titles;
    private ArrayList<String> body;
    private String currentPatientId = "";

    /**
     * Parent fragment that receives back and done events; set in onAttach.
     */
    private OnBackOrDonePressedListener mCallback;

    /**
     * Creates the fragment once and returns that same object afterwards, so all callers share its
     * state.
     */
    public static DailyFunctionFragment getInstance() {
        if (bottomSheetFragment == null) {
            bottomSheetFragment = new DailyFunctionFragment();
        }
        return bottomSheetFragment;
    }



    // The parent fragment must implement the back/done listener
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {
            // A null parent passes the cast and leaves mCallback null; a parent that is not a
            // ShowFormFragment is reported with the context in the message.
            mCallback = (ShowFormFragment) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        LogUtils.d(TAG, "onCreateView()");
        bottomSheetLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_sheet_relative_layout);
        // Keeps the keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        bottomSheetLayout.setBackgroundColor(Color.parseColor("#00000000"));
        coverLayout = rootView.findViewById(R.id.cover_layout);
        allSampleData = new ArrayList<FormDataModel>();
        LogUtils.d(TAG, "sample data is " + allSampleData);
        // The arguments must hold a currentPatientId string; it is passed on to the adapter.
        currentPatientId = getArguments().getString("currentPatientId");

        // Get titles and body
        titles = new ArrayList<>();
        body = new ArrayList<>();
        DailyFuncQuestionGateway dailyFuncQuestionGateway = CogniDatabaseUtils.getDailyFuncQuestionGateway();
        // Reuses the gateway cached in CogniDatabaseUtils; a new one is built and cached for later
        // callers only when none is cached and the local database check passes.
        if(null == dailyFuncQuestionGateway && CogniDatabaseUtils.checkConnectionForLocaldb()){
            dailyFuncQuestionGateway = new DailyFuncQuestionGateway(CogniDatabaseUtils.getDatabase());
            CogniDatabaseUtils.setDailyFuncQuestionGateway(dailyFuncQuestionGateway);
        }
        JSONArray dailyFunctionArr = dailyFuncQuestionGateway.getAllDailyFuncQuestions();
        for (int i = 0; i < dailyFunctionArr.length(); i++) {
            try {
                JSONObject question = dailyFunctionArr.getJSONObject(i);
                LogUtils.d(TAG, "question json is" + question);
                titles.add(question.getString("title"));
                body.add(question.getString("body"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Build a form model for each of the first 11 questions
        ArrayList<FormDataModel> list = new ArrayList<>();
        // At least 11 titles and bodies must have loaded, since titles.get throws
        // IndexOutOfBoundsException, which is not caught here.
        for (int i = 0; i < 11; i++) {
            try {
                LogUtils.d(TAG, "title is" + titles.get(i) + " and body is " + body.get(i));
                // Each body string must parse as a JSON array; one that does not is skipped, so
                // list may hold fewer than 11 items while each keeps its index i as the first
                // argument.
                list.add(new FormDataModel(i, titles.get(i), new JSONArray(body.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        my_recycler_view = (RecyclerView) rootView.findViewById(R.id.form_recyclerview);
        my_recycler_view.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        my_recycler_view.setLayoutManager(manager);
       // The adapter gets this fragment as well as the list and the patient id.
       DailyFormAdapter adapter = new DailyFormAdapter(DailyFunctionFragment.this, list, getActivity(), currentPatientId);
        my_recycler_view.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the list to the first question before handing control back.
                my_recycler_view.scrollToPosition(0);
                View view = getActivity().getCurrentFocus();
                // The keyboard is hidden only if some view has focus, since its window token is
                // needed.
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                mCallback.onBackPressedInFragment();
            }
        });
        return rootView;
    }

    /**
     * Scrolls back to the first question and tells the parent the form is done, with the Daily
     * Function label identifying the form.
     */
    public void onPressOfDone(){
        my_recycler_view.scrollToPosition(0);
        mCallback.onPressOfDone("Daily Function");
    }

}
