/*
 * Loads the weekly vitals report of the patient whose id the host ReportsTabActvity holds, and
 * shows one chart row per vital through VitalGraphAdapter. onCreateView sends the first request
 * for the current week. The arrows change interval, and getCurrentWeekDate turns it into a
 * Monday-to-Sunday range, rewrites the value in the shared request object and calls serverCall
 * again. serverCall splits the BPLow rows out for the adapter, orders the rest by ORDER, and shows
 * the empty view when there is no data or an error.
 */
package com.velbevo.cognicare.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.adapters.VitalGraphAdapter;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.models.VitalReportData;
import com.velbevo.cognicare.models.VitalReportDetail;
import com.velbevo.cognicare.models.VitalReportsDetails;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.PostVitalReportListner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Weekly vitals report of one patient: one chart per vital (BP as systolic and diastolic lines),
 * with arrows to move between Monday-to-Sunday weeks.
 */
public class ViatlFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ViatlFragment";
    /** VitalGraphAdapter draws row 1 as BP, so the rows follow this order. */
    private static final List<String> ORDER = Arrays.asList("Weight", "BPHigh", "Temperature", "SpO2",
            "FluidInput", "FluidOutput");
    private ImageView previousButtonView, nextButtonView;
    private RecyclerView recyclerView;
    private TextView textView, emptyView;
    /** 2 is the current week; each arrow click moves it by 7 days. */
    private int interval = 2;
    /**
     * One request body is reused for every week; after the first request only value changes.
     */
    private JsonObject postVitalObj;
    /**
     * Created once in onCreateView. The first request does not show it; later week changes do.
     */
    private ProgressDialog progressDialog;
    private String patientID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vital_report_fragment, container, false);
        previousButtonView = (ImageView) rootView.findViewById(R.id.previousButtonView);
        nextButtonView = (ImageView) rootView.findViewById(R.id.nextButtonView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        textView = (TextView) rootView.findViewById(R.id.textView);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        previousButtonView.setOnClickListener(this);
        // setOnClickListener makes the arrow clickable again, so the setClickable(false) further
        // down must stay after this call.
        nextButtonView.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyActivityTheme);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // The cast requires the host to be ReportsTabActvity; any other activity fails here with a
        // ClassCastException.
        patientID = ((ReportsTabActvity) getActivity()).getmPatientID();
        textView.setText(CommonUtils.isDateInCurrentWeek(new Date()));
        postVitalObj = new JsonObject();
        postVitalObj.addProperty("patientId", patientID);
        postVitalObj.addProperty("type", "Weekly");
        postVitalObj.addProperty("value", CommonUtils.getDateInyyyyMMdd());
        postVitalObj.addProperty("functionType", "Vitals");
        serverCall();
        // The current week is the latest one.
        nextButtonView.setClickable(false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.previousButtonView) {
            // Example: one previous click takes interval from 2 to -5, which getCurrentWeekDate
            // turns into an offset of -7 days, the week before this one.
            interval -= 7;
            getCurrentWeekDate();
        } else if (view.getId() == R.id.nextButtonView) {
            interval += 7;
            getCurrentWeekDate();
        }
    }

    /** Shows the week interval - 2 days from this week's Monday and asks for its vitals. */
    private void getCurrentWeekDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Walks back one day at a time to this week's Monday. On a Monday it does not move; from a
        // Thursday it steps back three days.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            calendar.add(Calendar.DATE, -1);
        calendar.add(Calendar.DATE, interval - 2);
        String from = dateFormat.format(calendar.getTime());
        // Sunday of the same week. The time is set to 23:59:59 only for the comparison below,
        // since the text keeps just the date.
        calendar.add(Calendar.DATE, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String to = dateFormat.format(calendar.getTime());
        textView.setText(from + "  to  " + to);
        // Next stays disabled while the shown week's Sunday night is still ahead, which holds for
        // the current week.
        nextButtonView.setClickable(!calendar.getTime().after(new Date()));
        // The week is requested by its Monday date.
        postVitalObj.addProperty("value", from);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        serverCall();
    }

    private void serverCall() {
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail vitalReportDetail) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // The dialog is dismissed before the attach check, and a reply arriving after
                // detach touches no views.
                if (getActivity() == null) return;
                if (vitalReportDetail == null) {
                    recyclerView.setAdapter(null);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // Details keyed by function name, BPLow included, although BPLow gets no chart row
                // of its own. A repeated function keeps its last entry.
                HashMap<String, List<VitalReportsDetails>> hm = new HashMap<>();
                List<VitalReportData> feedItemList = new ArrayList<>();
                List<VitalReportData> bplowItem = new ArrayList<>();
                for (VitalReportData d : vitalReportDetail.getData()) {
                    hm.put(d.getFunction(), d.getDetails());
                    if ("BPLow".equals(d.getFunction())) bplowItem.add(d);
                    else feedItemList.add(d);
                }
                Collections.sort(feedItemList, new Comparator<VitalReportData>() {
                    @Override
                    public int compare(VitalReportData a, VitalReportData b) {
                        // Functions not in ORDER rank after all of them, and the sort is stable,
                        // so they keep server order. For example, Weight ranks 0, SpO2 ranks 3 and
                        // an unknown function ranks 6.
                        return rank(a.getFunction()) - rank(b.getFunction());
                    }
                });
                // Data made only of BPLow rows also counts as empty here.
                emptyView.setVisibility(feedItemList.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(new VitalGraphAdapter(getActivity(), feedItemList, bplowItem, hm));
            }

            @Override
            public void showError(Throwable t) {
                Log.e(TAG, "Vitals report: " + t);
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (getActivity() == null) return;
                recyclerView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }
        }).asynCallPostVitalReportDetail(postVitalObj);
    }

    private static int rank(String function) {
        int i = ORDER.indexOf(function);
        // Unknown functions get ORDER.size(), 6, so they sort last.
        return i < 0 ? ORDER.size() : i;
    }
}
