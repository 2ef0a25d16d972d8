/*
 * Shows a weekly count for each of eight behaviour categories in a grid, and lets the user step
 * back and forward one week at a time. onCreateView builds the fixed category list and a request
 * object for the patient with type Weekly, then sends the first request. Each arrow tap moves the
 * interval offset by seven days, and getCurrentWeekDate recomputes the Monday-to-Sunday range and
 * requests again. serverCall sends the shared postBehaviourObj; its callback merges the returned
 * values over zero defaults and rebuilds the grid adapter. A spinner dialog is shown before each
 * request and dismissed on success or error.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.adapters.BehaviourReportGridAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.BehaviorSummryModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.PostBeahviorSummryListner;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class BehaviourReportFragment extends Fragment implements View.OnClickListener {
    public static String repordtBy = "weekly";
    private static final String TAG = "BehaviourReportFragment";
    /**
     * Single shared instance handed out by getInstance; being static, it outlives any one
     * fragment.
     */
    private static BehaviourFragment behaviourFragment;
    ArrayList<String> behaviourtitlesList;
    JsonObject postBehaviourObj;
    private GridView gridView;
    private TextView textView;
    private Context myContext;
    /**
     * The day offset added to this week's Monday is interval - 2, so the starting value 2 means
     * the current week; each arrow tap moves it by 7.
     */
    int interval = 2;
    /**
     * Start date of the week shown, passed to the grid adapter when a response arrives.
     */
    private String dateValue;
    private ImageView previousButtonView;
    private ImageView nextButtonView;
    ProgressDialog progressDialog;
    /**
     * Only its key set matters: it lists the categories accepted from the server and the ones that
     * get a 0 default, so its keys must match behaviourtitlesList exactly.
     */
    private HashMap<String, String> dataList = new HashMap<>();
    /**
     * Rebuilt on every response; maps each category to its value in the latest result.
     */
    HashMap<String, String> map;
    String patientID;

    public BehaviourReportFragment() {

    }

    /**
     * Lazily creates a BehaviourFragment once and returns that same object on later calls; the
     * check is not synchronized.
     */
    public static BehaviourFragment getInstance() {
        if (behaviourFragment == null) {
            behaviourFragment = new BehaviourFragment();
        }
        return behaviourFragment;
    }


    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host is a FragmentActivity.
        myContext = (FragmentActivity) context;

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.behaviour_report_fragment, container, false);
        LogUtils.d(TAG, "onCreateView()");

        gridView = (GridView) rootView.findViewById(R.id.behaviour_gridview);
        previousButtonView = (ImageView) rootView.findViewById(R.id.previousButtonView);
        nextButtonView = (ImageView) rootView.findViewById(R.id.nextButtonView);
        textView = (TextView) rootView.findViewById(R.id.textView);
        previousButtonView.setOnClickListener(this);
        nextButtonView.setOnClickListener(this);

        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        textView.setText(CommonUtils.isDateInCurrentWeek(new Date()));
        postBehaviourObj = new JsonObject();
        behaviourtitlesList = new ArrayList<>();
        behaviourtitlesList.add("Resistive");
        behaviourtitlesList.add("Wandering");
        behaviourtitlesList.add("Physical Aggression");
        behaviourtitlesList.add("Verbal Aggression");
        behaviourtitlesList.add("Self-harming behaviour");
        behaviourtitlesList.add("Unsafe");
        behaviourtitlesList.add("Inappropriate");
        behaviourtitlesList.add("Other");

        // Same eight names as the title list; the server response is filtered against these keys.
        dataList.put("Resistive", "0");
        dataList.put("Wandering", "0");
        dataList.put("Physical Aggression", "0");
        dataList.put("Verbal Aggression", "0");
        dataList.put("Self-harming behaviour", "0");
        dataList.put("Unsafe", "0");
        dataList.put("Inappropriate", "0");
        dataList.put("Other", "0");
        dateValue = CommonUtils.getDateInyyyyMMdd();

        // The host activity must be ReportsTabActvity or this cast throws; the patient id goes
        // into every request and to the adapter.
        patientID = ((ReportsTabActvity) getActivity()).getmPatientID();
        postBehaviourObj.addProperty("patientId", patientID);
        postBehaviourObj.addProperty("type", "Weekly");
        // Gson's addProperty replaces an existing member, so later requests reuse this object and
        // only overwrite value.
        postBehaviourObj.addProperty("value", dateValue);

        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        serverCall();

        // Must come after setOnClickListener, which makes the view clickable again; the first view
        // is the current week, so there is no later week to move to.
        nextButtonView.setClickable(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.previousButtonView) {
            // For example, from the start value 2 one tap gives -5, an offset of -7 days, which is
            // the previous Monday; a tap on next brings it back to 2.
            interval = interval - 7;
            getCurrentWeekDate(interval);
        } else if (v.getId() == R.id.nextButtonView) {
            interval = interval + 7;
            getCurrentWeekDate(interval);
        }

    }

    /**
     * The offset comes from the interval field, which onClick updates before calling.
     */
    public void getCurrentWeekDate(int i) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // Steps back one day at a time until Monday, so any weekday maps to the Monday of its own
        // week, and a Monday stays where it is.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
        }

        calendar.add(Calendar.DAY_OF_WEEK, interval - 2);

        Date result1 = calendar.getTime();

        // The range ends on the Sunday six days later at 23:59:59, so the whole last day counts in
        // the after-now check below.
        calendar.add(Calendar.DATE, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 59);


        Date result2 = calendar.getTime();

        LogUtils.d(TAG, "" + result1 + result2);

        String date1 = formatter.format(result1).toString();

        String date2 = formatter.format(result2).toString();

        textView.setText(date1 + "  to  " + date2);

        dateValue = date1;
        // Next stays enabled only when the whole shown week lies in the past; for the current week
        // the Sunday end is after now, so next is disabled.
        if (calendar.getTime().after(new Date())) {
            nextButtonView.setClickable(false);
        } else {
            nextButtonView.setClickable(true);
        }

        // The request carries only the Monday date, together with the same patient id and type.
        postBehaviourObj.addProperty("value", date1);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        serverCall();
    }

    public void serverCall() {

        PostBeahviorSummryListner postListner = new PostBeahviorSummryListner() {

            @Override
            public void postBehaviourSummryListner(BehaviorSummryModel docResponse) {
                // A new map per response, so values from an earlier week never carry into this
                // one.
                map = new HashMap<>();

                if (docResponse != null && docResponse.getData().length > 0) {
                    for (int i = 0; i < docResponse.getData().length; i++) {
                        // Types not in dataList are dropped; if a type repeats, the later entry
                        // wins.
                        if (dataList.containsKey(docResponse.getData()[i].getBehaviourType())) {
                            map.put(docResponse.getData()[i].getBehaviourType(), docResponse.getData()[i].getValue());
                        }
                    }
                }
                // Fills every category the server left out with 0, so each grid cell has a value.
                for(String key : dataList.keySet()){
                    if(map.get(key)!=null){
                        map.put(key, map.get(key));
                    }
                    else{
                        map.put(key,"0");
                    }
                    LogUtils.d(TAG,"Key::"+key+"   value :"+map.get(key));
                }

                ArrayList<String> bodyList = new ArrayList<>();
                // Values are added in title order, so index i of bodyList belongs to title i.
                for(int i=0; i<behaviourtitlesList.size(); i++){
                    bodyList.add(map.get(behaviourtitlesList.get(i)));
                }
                // dateValue is read when the response arrives, so the adapter gets the week start
                // shown at that moment.
                gridView.setAdapter(new BehaviourReportGridAdapter(getActivity(), behaviourtitlesList, bodyList, patientID, dateValue));
                if (progressDialog!=null&& progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void showError(Throwable error) {
                Log.e("", "On Success Response" + error.toString());
                // On failure the grid keeps its last contents; only the spinner is closed.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        };
        // The request runs asynchronously; results come back through postListner.
        ReUseComponets loadData = new ReUseComponets(postListner);
        loadData.asynCallPostBehaviourSummry(postBehaviourObj);
    }
}
