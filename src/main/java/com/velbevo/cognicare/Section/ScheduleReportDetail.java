/*
 * Posts the patient id, the schedule type and a date, then lists that day's returned items through
 * ScheduleReportDetailAdapter. The heading comes from the "DayDate" extra, while the request date
 * comes from the separate "DateSlected" extra. When the request fails, the empty view's text is
 * replaced with a load-failure message.
 */
package com.velbevo.cognicare.Section;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.adapters.ScheduleReportDetailAdapter;
import com.velbevo.cognicare.models.MediCineEventDetailModel;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.EventMdeicineDteailReportListner;

/**
 * One day's medicines or events (extra "scheduleType") of a patient (extra "patientID"), for the
 * day in extra "DateSlected", each with its time and whether it was done.
 */
public class ScheduleReportDetail extends AppCompatActivity {

    private static final String TAG = "ScheduleReportDetail";
    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_report_detail);
        ((TextView) findViewById(R.id.detail_title)).setText(getIntent().getStringExtra("DayDate"));
        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        JsonObject postObj = new JsonObject();
        postObj.addProperty("patientId", getIntent().getStringExtra("patientID"));
        postObj.addProperty("scheduleType", getIntent().getStringExtra("scheduleType"));
        postObj.addProperty("date", getIntent().getStringExtra("DateSlected"));
        new ReUseComponets(new EventMdeicineDteailReportListner() {
            @Override
            public void showEventMdecienReportDetailListnerResult(MediCineEventDetailModel model) {
                // A null model or null data returns without setting an adapter or changing the
                // empty view, so nothing tells the user the day is empty.
                if (model == null || model.getData() == null) return;
                // An empty list shows the empty view, but the adapter is still set, with zero
                // rows.
                emptyView.setVisibility(model.getData().isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(new ScheduleReportDetailAdapter(ScheduleReportDetail.this, model.getData()));
            }

            @Override
            public void showError(Throwable error) {
                Log.e(TAG, "Schedule detail: " + error);
                // Only the empty view changes on failure, and the recycler is left without an
                // adapter.
                emptyView.setText("The day's detail could not be loaded");
                emptyView.setVisibility(View.VISIBLE);
            }
        }).asynPostEventMediineDetailReportSummry(postObj);
    }
}
