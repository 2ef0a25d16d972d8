/*
 * Shows a patient's weekly report of daily functions in six categories, each in its own
 * RecyclerView inside a NestedScrollView. onCreateView builds one JSON request body holding the
 * patient id, type "Weekly" and a date value. It then fires six asynchronous report posts that
 * differ only in the functionType property each sets on that shared body. The previous and next
 * arrows shift the shown Monday-to-Sunday week by seven days, clear all lists and repeat the six
 * posts for the new start date. A generation counter lets callbacks from an earlier week's posts
 * drop their results, and all callbacks write into one shared map of function details.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.adapters.DailyFunctionReportAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.VitalReportData;
import com.velbevo.cognicare.models.VitalReportDetail;
import com.velbevo.cognicare.models.VitalReportsDetails;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.PostVitalReportListner;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The hosting activity must be a ReportsTabActvity, because onCreateView casts getActivity() to it
 * to read the patient id.
 */
public class DailyFunctionReportFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DFReportFragment";
    private ImageView previousButtonView, nextButtonView;
    private RecyclerView recyclerView, communication_recyclerView, vision_recyclerView,
            hearing_recyclerView, physical_dependency_recyclerView, selef_care_recyclerView;
    /**
     * Day offset used by getCurrentWeekDate. It starts at 2 to cancel Calendar.MONDAY (which is
     * also 2) there, so the first click lands exactly one week before or after the current week's
     * Monday.
     */
    private int interval = 2;
    /**
     * Request body reused by all six posts. patientId and type are set once, value follows the
     * shown week's start date, and functionType is overwritten by each post method before it
     * sends.
     */
    private JsonObject postBehaviourObj;
    /**
     * Kept in step with the value property of the request body: today's date string at first, then
     * the formatted Monday of the chosen week.
     */
    private String dateValue;
    private ProgressDialog progressDialog;
    private String patientID;
    private TextView textView;
    /**
     * Shared by all six categories. It maps each function name to its details list, and the whole
     * map is handed to every adapter.
     */
    private HashMap<String, List<VitalReportsDetails>> hm = new HashMap<>();
    private NestedScrollView nestedScroll;
    /**
     * Incremented on each week change. Each post captures the value at send time, and its success
     * callback only touches the UI if the two still match.
     */
    private int requestGeneration;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_function_report_fragment_layout, container, false);
        previousButtonView = (ImageView)rootView.findViewById(R.id.previousButtonView);
        nextButtonView = (ImageView)rootView.findViewById(R.id.nextButtonView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        communication_recyclerView = (RecyclerView) rootView.findViewById(R.id.communication_recyclerView);
        nestedScroll = (NestedScrollView)rootView.findViewById(R.id.nestedScroll);
        vision_recyclerView = (RecyclerView) rootView.findViewById(R.id.vision_recyclerView);
        hearing_recyclerView = (RecyclerView) rootView.findViewById(R.id.hearing_recyclerView);
        physical_dependency_recyclerView = (RecyclerView) rootView.findViewById(R.id.physical_dependency_recyclerView);
        selef_care_recyclerView = (RecyclerView) rootView.findViewById(R.id.selef_care_recyclerView);
        textView = (TextView)rootView.findViewById(R.id.textView);
        previousButtonView.setOnClickListener(this);
        nextButtonView.setOnClickListener(this);
        // One dialog instance is reused for every week change. It is shown in getCurrentWeekDate,
        // not for the first load here.
        progressDialog = new ProgressDialog(getActivity(),R.style.MyActivityTheme);
        patientID = ((ReportsTabActvity)getActivity()).getmPatientID();
        dateValue = CommonUtils.getDateInyyyyMMdd();
        // The initial label comes from CommonUtils for today's date; any week change replaces it
        // with a from-to range.
        textView.setText(CommonUtils.isDateInCurrentWeek(new Date()));
        postBehaviourObj = new JsonObject();
        postBehaviourObj.addProperty("patientId",patientID);
        postBehaviourObj.addProperty("type","Weekly");
        // The first request sends today's date string from CommonUtils; week changes later send
        // the computed Monday instead.
        postBehaviourObj.addProperty("value",dateValue);
        // All six posts fire with requestGeneration still 0, so their callbacks stay valid until
        // the first arrow click.
        serverCall();
        communicationserverCall();
        hearingserverCall();
        visionserverCall();
        phsycialserverCall();
        selfCareserverCall();
        // The current week is the latest one reachable, so moving forward is blocked until the
        // user has gone back at least one week.
        nextButtonView.setClickable(false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each arrow moves interval by a whole week and reloads. For example, from the start value
        // 2, one previous click gives -5, and a next click afterwards gives 2 again.
        if (view.getId() == R.id.previousButtonView) {
            interval -= 7;
            getCurrentWeekDate(interval);
        } else if (view.getId() == R.id.nextButtonView) {
            interval += 7;
            getCurrentWeekDate(interval);
        }

    }
    /**
     * Computes the Monday-to-Sunday range that lies interval days from the current week, updates
     * the label and the next-button state, then clears the six lists and reloads them. The range
     * is computed from the field interval, which onClick has already updated.
     */
    public void getCurrentWeekDate(int diff)
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        //get the first day of week
        Calendar calendar=Calendar.getInstance();
        // Marks Monday as the week start. The loop below finds the Monday itself, so the range
        // does not depend on the locale's first day of the week.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // Steps back one day at a time to this week's Monday: zero steps if today is Monday, six
        // if it is Sunday. The time of day is kept from now.
        while(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY)
            calendar.add(Calendar.DATE,-1);

        // Shifts by interval minus 2, since Calendar.MONDAY is 2. With interval -5 after one
        // previous click, this moves back 7 days to last week's Monday.
        calendar.add(Calendar.DAY_OF_WEEK,interval-Calendar.MONDAY);
        Date date1 = calendar.getTime();

        // Moves to the Sunday of the same week and pushes it to 23:59:59, so the end of the range
        // covers the whole last day.
        calendar.add(Calendar.DATE,6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 59);
        Date date =  calendar.getTime();
        LogUtils.d(TAG,"Data: "+date1+date);
        // Both ends are formatted as yyyy-MM-dd, but only the Monday string goes into the request.
        String fromBST = dateFormat.format(date1).toString();
        String toBST = dateFormat.format(date).toString();
        textView.setText(fromBST+"  to  "+toBST);
        dateValue = fromBST;
        Date cdate = new Date();
        // For the current week the Sunday end time is still ahead of now, so next stays disabled.
        // Any past week ends before now, which enables it.
        if(calendar.getTime().after(cdate)){
            nextButtonView.setClickable(false);
        }else {
            nextButtonView.setClickable(true);
        }
        // Replaces the earlier week's value and leaves patientId and type unchanged.
        postBehaviourObj.addProperty("value",fromBST);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // The dialog cannot be cancelled, so it stays up until a post for this week succeeds or
        // any post reports an error.
        progressDialog.show();
        // Bumping the generation before the new posts makes callbacks from the previous week's
        // still-running posts ignore their results.
        requestGeneration++;
        // Empties all six lists so the previous week's rows are not shown while the new posts are
        // pending. Each success callback then sets a fresh adapter.
        recyclerView.setAdapter(null);
        communication_recyclerView.setAdapter(null);
        vision_recyclerView.setAdapter(null);
        hearing_recyclerView.setAdapter(null);
        physical_dependency_recyclerView.setAdapter(null);
        selef_care_recyclerView.setAdapter(null);
        // Each call sets functionType on the shared body just before posting it. The order here
        // only decides which category's request goes out first.
        serverCall();
        communicationserverCall();
        hearingserverCall();
        visionserverCall();
        phsycialserverCall();
        selfCareserverCall();
    }


    /**
     * Posts the Continence report for the current body and fills recyclerView with the response.
     * The other five post methods follow the same pattern for their own category and list.
     */
    public void serverCall() {
        postBehaviourObj.addProperty("functionType","Continence");
        // Captured at send time so the callback can tell whether a newer week was requested in the
        // meantime.
        final int generation = requestGeneration;
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                // Null responses and stale ones, whose generation has changed, leave both the list
                // and the dialog untouched.
                if(vitalReportDetail!=null && generation == requestGeneration) {
                    LogUtils.d("DailyFuncReportFra", "Resulset: " + vitalReportDetail.toString());
                    List<VitalReportData> list = vitalReportDetail.getData();
                    // Records every function in the response into the shared map. A function name
                    // that is already present gets its details list replaced.
                    for(int i=0;i<list.size();i++)
                    {
                        hm.put(vitalReportDetail.getData().get(i).getFunction(),vitalReportDetail.getData().get(i).getDetails());
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The adapter gets this category's rows plus the map holding details from
                    // every category received so far.
                    DailyFunctionReportAdapter dailyFunctionReportAdapter = new DailyFunctionReportAdapter(getActivity(), list,hm);
                    // Scrolling is left to the enclosing NestedScrollView, so the six lists scroll
                    // together as one page.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(dailyFunctionReportAdapter);
                    // The first current response among the six closes the dialog; later ones call
                    // dismiss again on the closed dialog.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable t) {
                Log.e("", "On Success Response" + t.toString());
                progressDialog.dismiss();
            }
        }).asynCallPostVitalReportDetail(postBehaviourObj);
    }

    /**
     * Same flow as serverCall for the Communication category, filling communication_recyclerView.
     */
    public void communicationserverCall() {
        postBehaviourObj.addProperty("functionType","Communication");
        final int generation = requestGeneration;
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                // Uses the same null and generation check as serverCall, so a stale Communication
                // response is dropped.
                if(vitalReportDetail!=null && generation == requestGeneration) {
                    LogUtils.d("DailyFuncReportFra", "Resulset: " + vitalReportDetail.toString());
                    List<VitalReportData> list = vitalReportDetail.getData();
                    for(int i=0;i<list.size();i++)
                    {
                        hm.put(vitalReportDetail.getData().get(i).getFunction(),vitalReportDetail.getData().get(i).getDetails());
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    communication_recyclerView.setLayoutManager(layoutManager);
                    communication_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    DailyFunctionReportAdapter dailyFunctionReportAdapter = new DailyFunctionReportAdapter(getActivity(), list,hm);
                    communication_recyclerView.setAdapter(dailyFunctionReportAdapter);
                    communication_recyclerView.setNestedScrollingEnabled(false);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable t) {
                Log.e("", "On Success Response" + t.toString());
                progressDialog.dismiss();
            }
        }).asynCallPostVitalReportDetail(postBehaviourObj);
    }

    /**
     * Same flow as serverCall for the Vision category, filling vision_recyclerView.
     */
    public void visionserverCall() {
        postBehaviourObj.addProperty("functionType","Vision");
        final int generation = requestGeneration;
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                if(vitalReportDetail!=null && generation == requestGeneration) {
                    LogUtils.d("DailyFuncReportFra", "Resulset: " + vitalReportDetail.toString());
                    List<VitalReportData> list = vitalReportDetail.getData();
                    for(int i=0;i<list.size();i++)
                    {
                        hm.put(vitalReportDetail.getData().get(i).getFunction(),vitalReportDetail.getData().get(i).getDetails());
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    vision_recyclerView.setLayoutManager(layoutManager);
                    vision_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    DailyFunctionReportAdapter dailyFunctionReportAdapter = new DailyFunctionReportAdapter(getActivity(), list,hm);
                    vision_recyclerView.setAdapter(dailyFunctionReportAdapter);
                    LogUtils.d(TAG, "Resulset: " + vitalReportDetail.toString());
                    vision_recyclerView.setNestedScrollingEnabled(false);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable t) {
                Log.e("", "On Success Response" + t.toString());
                progressDialog.dismiss();
            }
        }).asynCallPostVitalReportDetail(postBehaviourObj);
    }
    /**
     * Same flow as serverCall for the Hearing category, filling hearing_recyclerView.
     */
    public void hearingserverCall() {
        postBehaviourObj.addProperty("functionType","Hearing");
        final int generation = requestGeneration;
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                if(vitalReportDetail!=null && generation == requestGeneration) {
                    LogUtils.d("DailyFuncReportFra", "Resulset: " + vitalReportDetail.toString());
                    List<VitalReportData> list = vitalReportDetail.getData();
                    for(int i=0;i<list.size();i++)
                    {
                        hm.put(vitalReportDetail.getData().get(i).getFunction(),vitalReportDetail.getData().get(i).getDetails());
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    hearing_recyclerView.setLayoutManager(layoutManager);
                    hearing_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    DailyFunctionReportAdapter dailyFunctionReportAdapter = new DailyFunctionReportAdapter(getActivity(), list,hm);
                    hearing_recyclerView.setAdapter(dailyFunctionReportAdapter);
                    LogUtils.d(TAG, "Resulset: " + vitalReportDetail.toString());
                    hearing_recyclerView.setNestedScrollingEnabled(false);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable t) {
                Log.e("", "On Success Response" + t.toString());
                progressDialog.dismiss();
            }
        }).asynCallPostVitalReportDetail(postBehaviourObj);
    }
    /**
     * Same flow as serverCall for the "Physical Dependency" category, filling
     * physical_dependency_recyclerView.
     */
    public void phsycialserverCall() {
        postBehaviourObj.addProperty("functionType","Physical Dependency");
        final int generation = requestGeneration;
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                if(vitalReportDetail!=null && generation == requestGeneration) {
                    LogUtils.d("DailyFuncReportFra", "Resulset: " + vitalReportDetail.toString());
                    List<VitalReportData> list = vitalReportDetail.getData();
                    for(int i=0;i<list.size();i++)
                    {
                        hm.put(vitalReportDetail.getData().get(i).getFunction(),vitalReportDetail.getData().get(i).getDetails());
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    physical_dependency_recyclerView.setLayoutManager(layoutManager);
                    physical_dependency_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    DailyFunctionReportAdapter dailyFunctionReportAdapter = new DailyFunctionReportAdapter(getActivity(), list,hm);
                    physical_dependency_recyclerView.setAdapter(dailyFunctionReportAdapter);
                    LogUtils.d("Resulset", vitalReportDetail.toString());
                    physical_dependency_recyclerView.setNestedScrollingEnabled(false);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable t) {
                Log.e("", "On Success Response" + t.toString());
                progressDialog.dismiss();
            }
        }).asynCallPostVitalReportDetail(postBehaviourObj);
    }
    /**
     * Same flow as serverCall for the "Self-Care Dependency" category, filling
     * selef_care_recyclerView. It is the last of the six calls, so its functionType is the one
     * left on the shared body afterwards.
     */
    public void selfCareserverCall() {
        postBehaviourObj.addProperty("functionType","Self-Care Dependency");
        final int generation = requestGeneration;
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                if(vitalReportDetail!=null && generation == requestGeneration) {
                    LogUtils.d("DailyFuncReportFra", "Resulset: " + vitalReportDetail.toString());
                    List<VitalReportData> list = vitalReportDetail.getData();
                    for(int i=0;i<list.size();i++)
                    {
                        hm.put(vitalReportDetail.getData().get(i).getFunction(),vitalReportDetail.getData().get(i).getDetails());
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    selef_care_recyclerView.setLayoutManager(layoutManager);
                    selef_care_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    DailyFunctionReportAdapter dailyFunctionReportAdapter = new DailyFunctionReportAdapter(getActivity(), list,hm);
                    selef_care_recyclerView.setAdapter(dailyFunctionReportAdapter);
                    selef_care_recyclerView.setNestedScrollingEnabled(false);
                    LogUtils.d(TAG, "Resulset: " + vitalReportDetail.toString());
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showError(Throwable t) {
                Log.e("", "On Success Response" + t.toString());
                progressDialog.dismiss();
            }
        }).asynCallPostVitalReportDetail(postBehaviourObj);
    }
}
