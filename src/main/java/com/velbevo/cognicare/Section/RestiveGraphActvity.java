/*
 * Requests one week of detail for one behaviour type of one patient and draws one graph row per
 * returned behaviour through DailyFunctionReportAdapter. The listener turns each BehaviourDatum
 * into a VitalReportData row of date/value points. It also stores that same points list in a map
 * keyed by the behaviour name, so the adapter receives each list both in the row list and in the
 * map. The empty view shows only when the server sends back no behaviours, and a failed request is
 * only logged.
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
import com.velbevo.cognicare.adapters.DailyFunctionReportAdapter;
import com.velbevo.cognicare.models.BehaviorDetail;
import com.velbevo.cognicare.models.BehaviourDatum;
import com.velbevo.cognicare.models.BehaviourDetailModel;
import com.velbevo.cognicare.models.VitalReportData;
import com.velbevo.cognicare.models.VitalReportsDetails;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.PostBeahviorDetailListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The weekly detail of one behaviour type (extra "titleValue") of a patient (extra "patientId") for
 * the week holding the date in extra "value": one line graph per question of that behaviour.
 */
public class RestiveGraphActvity extends AppCompatActivity {

    private static final String TAG = "RestiveGraphActvity";
    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restive_graph);
        // The same extra is used as the screen heading and, below, as the request's behaviourType,
        // so the two always match.
        String title = getIntent().getStringExtra("titleValue");
        ((TextView) findViewById(R.id.graph_title)).setText(title);
        findViewById(R.id.graph_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The summary sends "Weekly"; the "reportBy" extra carries the same mode in lower case.
        JsonObject postObj = new JsonObject();
        postObj.addProperty("patientId", getIntent().getStringExtra("patientId"));
        postObj.addProperty("type", "Weekly");
        postObj.addProperty("value", getIntent().getStringExtra("value"));
        postObj.addProperty("behaviourType", title);
        new ReUseComponets(new PostBeahviorDetailListner() {
            @Override
            public void postBehaviourDetailListner(BehaviorDetail resource) {
                // A null response or null data returns early, so no adapter is set and the empty
                // view stays as the layout left it.
                if (resource == null || resource.getData() == null) return;
                List<VitalReportData> list = new ArrayList<>();
                HashMap<String, List<VitalReportsDetails>> hm = new HashMap<>();
                for (BehaviourDatum datum : resource.getData()) {
                    // A datum with null details still produces a row, with an empty points list.
                    List<VitalReportsDetails> details = new ArrayList<>();
                    if (datum.getDetails() != null) {
                        for (BehaviourDetailModel d : datum.getDetails()) {
                            VitalReportsDetails point = new VitalReportsDetails();
                            point.setDate(d.getDate());
                            point.setValue(d.getValue());
                            details.add(point);
                        }
                    }
                    VitalReportData row = new VitalReportData();
                    row.setFunction(datum.getBehaviour());
                    row.setDetails(details);
                    list.add(row);
                    // If two data share a behaviour name, both stay in the list but the map keeps
                    // only the later one's points. For example, two data named X give two rows and
                    // one map entry.
                    hm.put(datum.getBehaviour(), details);
                }
                // The empty view is shown only when resource.getData() held no entries at all, not
                // when every row merely has no points.
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(new DailyFunctionReportAdapter(RestiveGraphActvity.this, list, hm));
            }

            @Override
            public void showError(Throwable error) {
                // The error is only logged, so the screen keeps its empty list and its layout's
                // empty view.
                Log.e(TAG, "Behaviour detail: " + error);
            }
        }).asynCallPostBehaviourDetail(postObj);
    }
}
