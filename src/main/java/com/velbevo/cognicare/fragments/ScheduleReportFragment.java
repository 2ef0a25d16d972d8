/*
 * Shows one patient's weekly schedule report. It has a week selector, a medicine chart, an event
 * chart and a checklist grid. onCreateView builds a request for the current week and starts three
 * asynchronous server calls. The previous and next buttons shift the week by seven days through
 * getCurrentWeekDate, which rewrites the dates in the same request object and repeats the calls.
 * All three calls share postRequestObj, each setting its own "scheduleType" first, and they share
 * one progress dialog. A generation counter lets callbacks from an older week drop their results.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.adapters.CheckListReportAdapter;
import com.velbevo.cognicare.adapters.ScheduleReportGraphAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.UTILS;
import com.velbevo.cognicare.models.CheckListDatum;
import com.velbevo.cognicare.models.CheckListResponseModel;
import com.velbevo.cognicare.models.CheckListValue;
import com.velbevo.cognicare.models.MediCineEventModel;
import com.velbevo.cognicare.models.MedicineEventDatum;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.CheckListSummryReportListner;
import com.velbevo.cognicare.network.listeners.MedicineEventSummryReportListner;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Class {@link ScheduleReportFragment}  show the
 * all the content related to schedule tab in report module
 */
public class ScheduleReportFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ScheduleReportFragment";
    private ImageView previousButtonView, nextButtonView;
    private RecyclerView recyclerViewforcheckList,medicinerecyclerView,eventrecyclerView;
    private LinearLayout ln_firstlayout,ln_scondelayout,ln_thirlayout;
    /**
     * Day offset from this week's Monday, plus two. It starts at 2 so the first computed week is
     * the current one (offset 0). Each button press moves it by 7, so 2 becomes -5 after one
     * "previous" press, which is an offset of -7 days, the previous Monday.
     */
    private int interval = 2;
    private String dateValue;
    private String patientID;
    private JsonObject postRequestObj;
    private ProgressDialog progressDialog;
    private TextView textView,emptyView,txtmedmissed,evemissed;
    private TextView checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7;
    private String[] mydate;
    /**
     * Incremented on every week change. Each server call captures the value it had when the call
     * was made, so a response that arrives after the week changed no longer matches and is
     * ignored.
     */
    private int requestGeneration;
    int[] x = {0, 1, 2, 3, 4};
    int[] y = {1, 5, 3, 2, 6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_report_fragment, container, false);
        previousButtonView = (ImageView) view.findViewById(R.id.previousButtonView);
        nextButtonView = (ImageView) view.findViewById(R.id.nextButtonView);
        medicinerecyclerView=(RecyclerView)view.findViewById(R.id.medicinerecyclerView);
        eventrecyclerView=(RecyclerView)view.findViewById(R.id.eventrecyclerView);
        txtmedmissed=(TextView)view.findViewById(R.id.txtmedmissed) ;
        evemissed=(TextView)view.findViewById(R.id.evemissed);
        textView = (TextView) view.findViewById(R.id.textView);
        emptyView = (TextView)view.findViewById(R.id.empty_view);
        ln_firstlayout = (LinearLayout) view.findViewById(R.id.ln_firstlayout);
        ln_scondelayout=(LinearLayout)view.findViewById(R.id.ln_scondelayout);
        ln_thirlayout=(LinearLayout)view.findViewById(R.id.ln_thirlayout);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        checkBox1=(TextView)view.findViewById(R.id.checkBox1);
        checkBox2=(TextView)view.findViewById(R.id.checkBox2);
        checkBox3=(TextView)view.findViewById(R.id.checkBox3);
        checkBox4=(TextView)view.findViewById(R.id.checkBox4);
        checkBox5=(TextView)view.findViewById(R.id.checkBox5);
        checkBox6=(TextView)view.findViewById(R.id.checkBox6);
        checkBox7=(TextView)view.findViewById(R.id.checkBox7);
        recyclerViewforcheckList = (RecyclerView) view.findViewById(R.id.recyclerViewforcheckList);
        previousButtonView.setOnClickListener(this);
        nextButtonView.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        // The host activity must be a ReportsTabActvity; any other host makes this cast throw
        // ClassCastException.
        patientID = ((ReportsTabActvity) getActivity()).getmPatientID();
        dateValue = CommonUtils.getDateInyyyyMMdd();
        textView.setText(CommonUtils.isDateInCurrentWeek(new Date()));
        // The first week shown is the current one, so "next" starts disabled. getCurrentWeekDate
        // enables it again once the shown week ends before now.
        nextButtonView.setClickable(false);
        patientID = ((ReportsTabActvity) getActivity()).getmPatientID();
        postRequestObj = new JsonObject();
        postRequestObj.addProperty("patientId", patientID);
        postRequestObj.addProperty("type", "Weekly");
        // Splits the header text on "to" into its start and end parts. If the text had no "to",
        // temp[1] would not exist and the next lines would throw ArrayIndexOutOfBoundsException.
        String temp[] = textView.getText().toString().split("to");
        //Converting and pushing into request object in UTC
        postRequestObj.addProperty("startDate", UTILS.convertDateToUTCFormat(temp[0]));
        postRequestObj.addProperty("endDate", UTILS.convertDateToUTCFormat(temp[1]));

        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Shown once for all three calls. Each callback of the current generation dismisses it, so
        // it closes when the first of them returns.
        progressDialog.show();
        // Each call sets "scheduleType" on the shared request object just before passing it on, so
        // each sees its own type at the moment it is sent.
        medicineReportServerCall();
        eventReportServerCall();
        CheckListServerCall();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both buttons move the week by seven days. "next" only takes clicks while a later week
        // that has started exists, as set in getCurrentWeekDate.
        if (v.getId() == R.id.previousButtonView) {
            interval -= 7;
            getCurrentWeekDate(interval);
        } else if (v.getId() == R.id.nextButtonView) {
            interval += 7;
            getCurrentWeekDate(interval);
        }
    }

    /**
     * Returns the third dash-separated part of a date string, the day of month for a value shaped
     * yyyy-MM-dd. The checklist column headers use it. A string with fewer than two dashes makes
     * mydate[2] throw.
     */
    private String getDateValue(String date){
        String mydate[]=date.split("-");
        System.out.println(""+mydate[2]);
        return mydate[2];

    }


    /**
     * Recomputes the shown week from the field interval, which onClick updates before calling
     * here. It then updates the header and the "next" button, rewrites the request dates and
     * reloads all three sections.
     */
    public void getCurrentWeekDate(int interval) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);

        // Steps back one day at a time until DAY_OF_WEEK is 2 (Monday). On a Monday it does not
        // move. The time of day is kept.
        while (calendar1.get(Calendar.DAY_OF_WEEK) != 2) {
            calendar1.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Applies the week offset. For example, interval -12 gives -14, two Mondays back.
        calendar1.add(Calendar.DAY_OF_WEEK, this.interval - 2);
        Date startDate = calendar1.getTime();

        // The end is six days after Monday, the Sunday, pushed to the last second of that day so
        // the whole Sunday is inside the range.
        calendar1.add(Calendar.DATE, 6);
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        calendar1.set(Calendar.MILLISECOND, 59);
        Date endDate = calendar1.getTime();
        LogUtils.d(TAG, "Data: " + startDate + endDate);
        String fromDate = sdf.format(startDate).toString();
        String toDate = sdf.format(endDate).toString();

        textView.setText(fromDate + "  to  " + toDate);
        dateValue = fromDate;
        // For the current week the Sunday end is still in the future, so "next" is disabled. For
        // any earlier week the end has passed and "next" is enabled.
        if (calendar1.getTime().after(new Date())) {
            nextButtonView.setClickable(false);
        } else {
            nextButtonView.setClickable(true);
        }
        //Converting and pushing into request object in UTC
        postRequestObj.addProperty("startDate", UTILS.convertDateToUTCFormat(dateValue));
        postRequestObj.addProperty("endDate", UTILS.convertDateToUTCFormat(toDate));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        // Increments before the new calls so they capture the new value and any older pending
        // callbacks become stale. Clearing the adapters removes the previous week's rows while
        // loading. Section visibility is left as it was.
        requestGeneration++;
        medicinerecyclerView.setAdapter(null);
        eventrecyclerView.setAdapter(null);
        recyclerViewforcheckList.setAdapter(null);
        medicineReportServerCall();
        eventReportServerCall();
        CheckListServerCall();

    }

    /* Medicine Report call
     */
    public void medicineReportServerCall() {
        postRequestObj.addProperty("scheduleType", "Medicine");
        // Snapshot of the counter at send time, compared again when the response arrives.
        final int generation = requestGeneration;
        new ReUseComponets(new MedicineEventSummryReportListner() {
            @Override
            public void showMdeicineEventSummryListnerResult(MediCineEventModel medicineEventModel) {
                // Stale responses return without dismissing the dialog. The calls for the current
                // week dismiss it.
                if (generation != requestGeneration) return;
                Date todayDate = UTILS.getTodayDate();
                List<MedicineEventDatum> medicineEventDatumList=new ArrayList<>();
                {
                    // Days after today are shown with zero counts
                    for (int i = 0; i < medicineEventModel.getData().size(); i++)
                    {
                        // Date.compareTo returns -1 only when today is before the entry's date. So
                        // today and earlier days keep the server's counts, and later days fall to
                        // the else branch.
                        if (todayDate.compareTo(UTILS.getUTCtimeinDateObject(medicineEventModel.getData().get(i).getDate())) != -1)
                        {
                            MedicineEventDatum medicineEventDatum = new MedicineEventDatum();
                            medicineEventDatum.setCompleted(medicineEventModel.getData().get(i).getCompleted());
                            medicineEventDatum.setDate(medicineEventModel.getData().get(i).getDate());
                            medicineEventDatum.setTotal(medicineEventModel.getData().get(i).getTotal());
                            medicineEventDatumList.add(medicineEventDatum);
                        }
                        else
                        {
                            MedicineEventDatum medicineEventDatum = new MedicineEventDatum();
                            medicineEventDatum.setCompleted(0);
                            medicineEventDatum.setDate(medicineEventModel.getData().get(i).getDate());
                            medicineEventDatum.setTotal(0);
                            medicineEventDatumList.add(medicineEventDatum);
                        }
                    }
                }
                // Missed count per day = total - completed, taken from the shown values, so days
                // later than today count as zero.
                List<Integer> mTotalMissed=new ArrayList<>();
                for (int i=0;i<medicineEventDatumList.size();i++){
                    // For example, total 3 and completed 1 give 2 missed. A future day gives 0 - 0
                    // = 0.
                    mTotalMissed.add(medicineEventDatumList.get(i).getTotal()-medicineEventDatumList.get(i).getCompleted());
                }
                // Collections.max throws NoSuchElementException on an empty list, so it is only
                // reached when the response had at least one day. An empty response hides the
                // section instead.
                if(medicineEventDatumList.size()!=0){
                ln_firstlayout.setVisibility(View.VISIBLE);
                // The largest per-day missed count. For example, missed values [2, 0, 1] give "Max
                // 2 Missed".
                int totalMissed=Collections.max(mTotalMissed);
                txtmedmissed.setText("Max " + String.valueOf(totalMissed) + " Missed");
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                medicinerecyclerView.setLayoutManager(mLayoutManager);
                medicinerecyclerView.setItemAnimator(new DefaultItemAnimator());
                ScheduleReportGraphAdapter mAdapter = new ScheduleReportGraphAdapter(getActivity(), medicineEventDatumList, patientID,"Medicine",0);
                medicinerecyclerView.setAdapter(mAdapter);
                medicinerecyclerView.setNestedScrollingEnabled(false);
                LogUtils.d(TAG, "Response: " + medicineEventModel.toString());
            } else {
                ln_firstlayout.setVisibility(View.GONE);
            }
            progressDialog.dismiss();
        }

            @Override
            public void showError(Throwable error) {
                progressDialog.dismiss();
            }
        }).asynCallMedicineEventReportSummry(postRequestObj);

    }

    /*  Event Report call
     */
    public void eventReportServerCall() {
        // Same flow as the medicine call, with scheduleType "Event" and the second section's
        // views.
        postRequestObj.addProperty("scheduleType", "Event");
        final int generation = requestGeneration;
        new ReUseComponets(new MedicineEventSummryReportListner() {
            @Override
            public void showMdeicineEventSummryListnerResult(MediCineEventModel medicineEventModel) {
                // Drops responses for a week that is no longer shown, leaving the dialog to the
                // current calls.
                if (generation != requestGeneration) return;
                Date todayDate = UTILS.getTodayDate();
                List<MedicineEventDatum> EventEventDatumList=new ArrayList<>();
                {
                    for (int i = 0; i < medicineEventModel.getData().size(); i++)
                    {
                        // Future days, where today is before the entry's date, are shown with zero
                        // counts, as in the medicine chart.
                        if (todayDate.compareTo(UTILS.getUTCtimeinDateObject(medicineEventModel.getData().get(i).getDate())) != -1)
                        {
                            MedicineEventDatum medicineEventDatum = new MedicineEventDatum();
                            medicineEventDatum.setCompleted(medicineEventModel.getData().get(i).getCompleted());
                            medicineEventDatum.setDate(medicineEventModel.getData().get(i).getDate());
                            medicineEventDatum.setTotal(medicineEventModel.getData().get(i).getTotal());
                            EventEventDatumList.add(medicineEventDatum);
                        }
                        else
                        {
                            MedicineEventDatum medicineEventDatum = new MedicineEventDatum();
                            medicineEventDatum.setCompleted(0);
                            medicineEventDatum.setDate(medicineEventModel.getData().get(i).getDate());
                            medicineEventDatum.setTotal(0);
                            EventEventDatumList.add(medicineEventDatum);
                        }
                    }
                }
                List<Integer> mTotalMissed=new ArrayList<>();
                for (int i=0;i<EventEventDatumList.size();i++){
                    mTotalMissed.add(EventEventDatumList.get(i).getTotal()-EventEventDatumList.get(i).getCompleted());
                }
                // Guards Collections.max against an empty list. An empty response hides the event
                // section.
                if(EventEventDatumList.size()!=0){
                    ln_scondelayout.setVisibility(View.VISIBLE);
                    int totalMissed=Collections.max(mTotalMissed);
                    evemissed.setText("Max " + String.valueOf(totalMissed) + " Missed");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    eventrecyclerView.setLayoutManager(mLayoutManager);
                    eventrecyclerView.setItemAnimator(new DefaultItemAnimator());
                    ScheduleReportGraphAdapter mAdapter = new ScheduleReportGraphAdapter(getActivity(), EventEventDatumList, patientID,"Event",0);
                    eventrecyclerView.setAdapter(mAdapter);
                    eventrecyclerView.setNestedScrollingEnabled(false);
                    LogUtils.d(TAG, "Response: " + medicineEventModel.toString());
                } else {
                    ln_scondelayout.setVisibility(View.GONE);
                }
                progressDialog.dismiss();

            }

            @Override
            public void showError(Throwable error) {
                progressDialog.dismiss();
            }
        }).asynCallMedicineEventReportSummry(postRequestObj);
    }
    /**
     * Requests the checklist summary for the shown week and builds a grid of item names by day.
     * The first day's items set the rows, and the data's first seven days set the headers and
     * columns.
     */
    public void CheckListServerCall() {
        postRequestObj.addProperty("scheduleType", "Checklist");
        final int generation = requestGeneration;
        new ReUseComponets(new CheckListSummryReportListner() {
            @Override
            public void showCheckListSummryListnerResult(CheckListResponseModel checkListSummryModel) {
                // Ignores a response whose week has since been replaced.
                if (generation != requestGeneration) return;
                LogUtils.d(TAG, "Data: " + checkListSummryModel.toString());
                ArrayList<String> mItemListName = new ArrayList<>();
                // Item names come only from the first day's value list. The isEmpty check stops
                // get(0) from throwing when the response has no days.
                for (int i = 0; !checkListSummryModel.getData().isEmpty() && i < checkListSummryModel.getData().get(0).getValue().size(); i++) {
                    mItemListName.add(checkListSummryModel.getData().get(0).getValue().get(i).getItemName());
                    LogUtils.d(TAG, "Jordan ItemList: " + checkListSummryModel.getData().get(0).getValue().get(i).getItemName());
                }
                ArrayList<String> mItemListDate = new ArrayList<>();
                // Item counts per item (row) and day (column); zero counts are shown as blank
                String[][] mItemListCount = new String[12][7];
                // Fixed grid of at most 12 items by 7 days; items or days beyond that are not
                // shown.
                for (int i = 0; i < 12 && i < mItemListName.size(); i++)
                {
                    // Days past the seventh, and items past the twelfth, are never read. Cells
                    // left unvisited stay null.
                    for (int j = 0; j < checkListSummryModel.getData().size() && j < 7; j++)
                    {
                        // Reads item i from each day's list by position. Every day must list items
                        // in the same order, with at least as many entries as the first day, or
                        // get(i) throws IndexOutOfBoundsException. Both branches give the same
                        // text: a count of 3 becomes "3", and a count of 0 becomes "".
                        if (checkListSummryModel.getData().get(j).getValue().get(i).getCount()>0)
                        {
                            mItemListCount[i][j] =  String.valueOf(checkListSummryModel.getData().get(j).getValue().get(i).getCount() == 0 ? "" : checkListSummryModel.getData().get(j).getValue().get(i).getCount());
                        } else {
                            mItemListCount[i][j] =  String.valueOf(checkListSummryModel.getData().get(j).getValue().get(i).getCount() == 0 ? "" : checkListSummryModel.getData().get(j).getValue().get(i).getCount());
                        }

                        // Runs once per item row, so mItemListDate holds one entry per item, each
                        // the first day's date.
                        if(j==0){
                            mItemListDate.add(checkListSummryModel.getData().get(j).getDate());
                      }
                    }
                  }
                // The headers read indexes 0 to 6, so a non-empty response must contain at least
                // seven days.
                if(checkListSummryModel.getData().size()!=0){
                ln_thirlayout.setVisibility(View.VISIBLE);
                // Each header is a fixed weekday name followed by the day-of-month part of that
                // entry's converted date.
                checkBox1.setText("Mon "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(0).getDate())));
                checkBox2.setText("Tue "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(1).getDate())));
                checkBox3.setText("Wed "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(2).getDate())));
                checkBox4.setText("Thu "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(3).getDate())));
                checkBox5.setText("Fri "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(4).getDate())));
                checkBox6.setText("Sat "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(5).getDate())));
                checkBox7.setText("Sun "+getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(checkListSummryModel.getData().get(6).getDate())));
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerViewforcheckList.setLayoutManager(mLayoutManager);
                recyclerViewforcheckList.setItemAnimator(new DefaultItemAnimator());
                // The adapter receives the row names, the count grid and the date list built
                // above.
                CheckListReportAdapter mAdapter = new CheckListReportAdapter(getActivity(), mItemListName, patientID,mItemListCount,mItemListDate);
                recyclerViewforcheckList.setAdapter(mAdapter);
                recyclerViewforcheckList.setNestedScrollingEnabled(false);
            }else {
                ln_thirlayout.setVisibility(View.GONE);
            }
            // Dismissed after a current-week response, whether the grid was shown or hidden.
            progressDialog.dismiss();
        }

            @Override
            public void showError(Throwable error) {
                // Errors only close the spinner; the sections were emptied when the week changed.
                progressDialog.dismiss();
            }
        }).asynCheckListReportSummry(postRequestObj);

    }
}
