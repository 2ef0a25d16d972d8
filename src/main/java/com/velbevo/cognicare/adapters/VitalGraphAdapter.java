/*
 * Draws one weekly line chart per vital-sign report in a RecyclerView, with a text summary of high
 * and low readings. The report list gives each row its function key and title, the map gives the
 * readings for each key, and a separate diastolic report list feeds the blood pressure row.
 * onBindViewHolder sorts a row's readings in place by weekday, which reorders the lists held in
 * the map, and turns them into eight points at x 0 to 7, filling days without readings with zeros.
 * Row 1 is drawn as a blood pressure chart with a systolic and a diastolic series, and every other
 * row gets one series with a Y range and label chosen by its key. getWeekDay turns weekday names
 * into 1 to 7, both for sorting and for x positions.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.models.VitalCompare;
import com.velbevo.cognicare.models.VitalReportData;
import com.velbevo.cognicare.models.VitalReportsDetails;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VitalGraphAdapter extends RecyclerView.Adapter<VitalGraphAdapter.CustomViewHolder> {
    private List<VitalReportData> feedItemList;
    /**
     * Only index 0 is read; its details are the diastolic readings drawn and summarised on row 1.
     */
    private List<VitalReportData> bplowItem;
    private Context mContext;
    /**
     * Keyed by a report's function; the binder also reads the fixed keys "BPHigh", "Weight",
     * "Temperature" and "SpO2" directly for the summary labels.
     */
    HashMap<String,List<VitalReportsDetails>> hm ;
    /**
     * Seven labels set on a StaticLabelsFormatter, which spreads them evenly across the viewport's
     * x range of 1 to 7, so Mon sits at x 1 and Sun at x 7.
     */
    private String[] dayData = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    public VitalGraphAdapter(Context context, List<VitalReportData> feedItemList, List<VitalReportData> bplowItem, HashMap<String,List<VitalReportsDetails>> humap) {
        this.feedItemList = feedItemList;
        this.bplowItem = bplowItem;
        this.mContext = context;
        this.hm = humap;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viatal_reports_recyclerview_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // All three views are made visible at the start of every bind because a holder last used
        // for a fluid row was hidden.
        customViewHolder.graphView.setVisibility(View.VISIBLE);
        customViewHolder.textView.setVisibility(View.VISIBLE);
        customViewHolder.highlabel_text.setVisibility(View.VISIBLE);
        // Row 1 shows the combined BP chart (systolic and diastolic series).
        if(i==1) {
            String keyword = feedItemList.get(i).getFunction();

            List<VitalReportsDetails> a = hm.get(keyword);
            ArrayList<DataPoint> values = new ArrayList<DataPoint>();
            // The point at x 0 is a placeholder, so a point's list index matches its weekday
            // number whenever each day has at most one reading: Monday at index 1 through Sunday
            // at index 7.
            values.add(new DataPoint(0, 0));


            // Orders the readings Monday first, as GraphView needs ascending x values.
            Collections.sort(a, new Comparator<VitalReportsDetails>() {
                public int compare(VitalReportsDetails o1, VitalReportsDetails o2) {
                    String as1 = (String) DateFormat.format("EEEE", o1.getDate());
                    String as2 = (String) DateFormat.format("EEEE", o2.getDate());
                    return getWeekDay(as1) - getWeekDay(as2);
                }
            });

            // For each sorted reading, zeros fill the days between the last point and the
            // reading's day, and then the reading is added. For readings on Tuesday and Thursday,
            // the list [0] gets (1,0),(2,v1), then (3,0),(4,v2), size 5. Two readings on the same
            // day are both added, which moves later days to higher indexes.
            for (int l = 0; l < a.size(); l++) {
                String as = (String) DateFormat.format("EEEE", a.get(l).getDate());

                // An empty value counts as 0; any other value goes straight to Integer.parseInt,
                // so here it must be a whole number such as "120".
                int aNum = Integer.parseInt("".equals(a.get(l).getValue()) ? "0" : a.get(l).getValue());

                for (int r = values.size(); r < getWeekDay(as); r++) {
                    values.add(new DataPoint(r, 0));
                }

                values.add(new DataPoint(getWeekDay(as), aNum));

            }


            // The diastolic series comes from the first diastolic report, not from the map, and is
            // sorted and filled the same way as the systolic one.
            List<VitalReportsDetails> bplowx = bplowItem.get(0).getDetails();

            ArrayList<DataPoint> values2 = new ArrayList<DataPoint>();
            values2.add(new DataPoint(0, 0));


            Collections.sort(bplowx, new Comparator<VitalReportsDetails>() {
                public int compare(VitalReportsDetails o1, VitalReportsDetails o2) {
                    String as1 = (String) DateFormat.format("EEEE", o1.getDate());
                    String as2 = (String) DateFormat.format("EEEE", o2.getDate());
                    return getWeekDay(as1) - getWeekDay(as2);
                }
            });

            for (int l = 0; l < bplowx.size(); l++) {
                String as = (String) DateFormat.format("EEEE", bplowx.get(l).getDate());

                int aNum = Integer.parseInt("".equals(bplowx.get(l).getValue()) ? "0" : bplowx.get(l).getValue());

                for (int r = values2.size(); r < getWeekDay(as); r++) {
                    values2.add(new DataPoint(r, 0));
                }

                values2.add(new DataPoint(getWeekDay(as), aNum));

            }


            // Both lists are padded with zero points up to x 7 so the eight-element arrays below
            // can be filled; entries past index 7 are dropped.
            if (values2.size() < 8) {
                for (int k = values2.size(); k < 8; k++) {
                    values2.add(new DataPoint(k, 0));
                }
            }
            if (values.size() < 8) {
                for (int k = values.size(); k < 8; k++) {
                    values.add(new DataPoint(k, 0));
                }
            }

            DataPoint[] dp = new DataPoint[]{
                    values.get(0),
                    values.get(1),
                    values.get(2),
                    values.get(3),
                    values.get(4),
                    values.get(5),
                    values.get(6),
                    values.get(7),
            };

            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dp);

            DataPoint[] dp1 = new DataPoint[]{
                    values2.get(0),
                    values2.get(1),
                    values2.get(2),
                    values2.get(3),
                    values2.get(4),
                    values2.get(5),
                    values2.get(6),
                    values2.get(7),
            };

            LineGraphSeries<DataPoint> seriesLow = new LineGraphSeries<DataPoint>(dp1);

            // Zero and empty readings are left out of the summary so that days without a reading
            // do not become the minimum.
            ArrayList<VitalReportsDetails> filtersBpLow = new ArrayList<VitalReportsDetails>();

            for (VitalReportsDetails x : bplowItem.get(0).getDetails()) {
                if (!x.getValue().equals("0") && !x.getValue().equals("")) {
                    filtersBpLow.add(x);
                }
            }

            String p;
            String q;
            if (filtersBpLow.size() == 0) {
                p = "N/A";
                q = "N/A";
            } else {
                // VitalCompare picks the max and min entries. With 90 and 70 this gives "\n
                // Diastolic max 90" and " - min70"; with no readings both parts are "N/A".
                p = "\n Diastolic max " + Collections.max(filtersBpLow, new VitalCompare()).getValue();
                q = Collections.min(filtersBpLow, new VitalCompare()).getValue().equals("") ? p : " - min" + Collections.min(filtersBpLow, new VitalCompare()).getValue();
            }


            ArrayList<VitalReportsDetails> filtersBpHigh = new ArrayList<VitalReportsDetails>();

            // The systolic summary always reads the "BPHigh" entry of the map, whatever the row's
            // own key is.
            for (VitalReportsDetails x : hm.get("BPHigh")) {
                if (!x.getValue().equals("0") && !x.getValue().equals("")) {
                    filtersBpHigh.add(x);
                }
            }
            String prop;
            String qrop;
            if (filtersBpHigh.isEmpty()) {
                prop = "N/A";
                qrop = "N/A";
            } else {
                prop = "Systolic max" + Collections.max(filtersBpHigh, new VitalCompare()).getValue();
                qrop = Collections.min(filtersBpHigh, new VitalCompare()).getValue().equals("") ? prop : " - min" + Collections.min(filtersBpHigh, new VitalCompare()).getValue();
            }



            // Joins the systolic part and then the diastolic part, for example "Systolic max140 -
            // min110\n Diastolic max 90 - min70".
            customViewHolder.highlabel_text.setText(prop + qrop + p + q);


            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(customViewHolder.graphView);
            staticLabelsFormatter.setHorizontalLabels(dayData);

            customViewHolder.graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

            // The X range is fixed at 1 to 7 so the placeholder at x 0 stays off screen; the Y
            // range is fixed at 0 to 250 for blood pressure values.
            customViewHolder.graphView.getViewport().setXAxisBoundsManual(true);
            customViewHolder.graphView.getViewport().setMinX(1);
            customViewHolder.graphView.getViewport().setMaxX(7);
            customViewHolder.graphView.getViewport().setYAxisBoundsManual(true);
            customViewHolder.graphView.getViewport().setMinY(0);
            customViewHolder.graphView.getViewport().setMaxY(250);

            series.setDrawDataPoints(true);
            series.setDataPointsRadius(10);
            customViewHolder.graphView.removeAllSeries();
            customViewHolder.graphView.addSeries(series);


            seriesLow.setDrawDataPoints(true);
            seriesLow.setDataPointsRadius(10);
            // Only the systolic series is set to red, so the two lines can be told apart.
            series.setColor(Color.RED);
            customViewHolder.graphView.addSeries(seriesLow);

            // Series are added at every bind, after the lines of an earlier row are removed.
            customViewHolder.graphView.getViewport().setScrollable(true); // enables horizontal scrolling
            customViewHolder.textView.setText("BP");
        }
        else
        {
            String keyword = feedItemList.get(i).getFunction();

            // Each row other than 1 draws a single series from the map entry for its own function
            // key.
            List<VitalReportsDetails> a=hm.get(keyword);
            ArrayList<DataPoint> values = new ArrayList<DataPoint>();
            values.add(new DataPoint(0,0));


            Collections.sort(a, new Comparator<VitalReportsDetails>() {
                public int compare(VitalReportsDetails o1, VitalReportsDetails o2) {
                    String as1 = (String) DateFormat.format("EEEE",o1.getDate());
                    String as2 = (String) DateFormat.format("EEEE",o2.getDate());
                    return getWeekDay(as1) - getWeekDay(as2);
                }
            });

            for(int l=0; l<a.size(); l++) {
                String as = (String) DateFormat.format("EEEE",a.get(l).getDate());

                // Values are parsed as decimals and cut down to whole numbers, so "98.6" is
                // plotted at 98; an empty value counts as 0.
                int aNum = Double.valueOf(Double.parseDouble("".equals(a.get(l).getValue()) ? "0" : a.get(l).getValue())).intValue();

                for (int r = values.size(); r < getWeekDay(as); r++)
                {
                    values.add(new DataPoint(r, 0));
                }

                values.add(new DataPoint(getWeekDay(as),aNum));

            }

            // Pads to eight points, x 0 to 7, for the fixed array below; points after index 7 are
            // dropped.
            if(values.size()<8)
            {
                for(int k=values.size();k<8;k++)
                {
                    values.add(new DataPoint(k,0));
                }
            }

            DataPoint[] dp = new DataPoint[]{
                    values.get(0),
                    values.get(1),
                    values.get(2),
                    values.get(3),
                    values.get(4),
                    values.get(5),
                    values.get(6),
                    values.get(7),
            };

            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dp);

            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(customViewHolder.graphView);
            staticLabelsFormatter.setHorizontalLabels(dayData);

            customViewHolder.graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

            customViewHolder.graphView.getViewport().setXAxisBoundsManual(true);
            customViewHolder.graphView.getViewport().setMinX(1);
            customViewHolder.graphView.getViewport().setMaxX(7);

            // The key, matched without regard to case, sets the Y ceiling: 200 for Weight, 120 for
            // Temperature, 100 for sPO2 and 250 for BPHigh; the first three also build a high and
            // low label.
            if(keyword.equalsIgnoreCase("Weight"))
            {
                customViewHolder.graphView.getViewport().setYAxisBoundsManual(true);
                customViewHolder.graphView.getViewport().setMinY(0);
                customViewHolder.graphView.getViewport().setMaxY(200);
                ArrayList<VitalReportsDetails> filters = new ArrayList<VitalReportsDetails>();

                for (VitalReportsDetails x : hm.get("Weight")) {
                    if (!x.getValue().equals("0") && !x.getValue().equals("")) {
                        filters.add(x);
                    }
                }
                String p;
                String q;

                if (filters.isEmpty()) {
                    p = "N/A";
                    q = "N/A";
                } else {
                    // For readings 72 and 65 the label reads "72Kg High | 65Kg Low"; with no
                    // non-zero readings it reads "N/AN/A".
                    p = Collections.max(filters, new VitalCompare()).getValue() + "Kg High | ";
                    q = Collections.min(filters, new VitalCompare()).getValue().equals("") ? p : Collections.min(filters, new VitalCompare()).getValue() + "Kg Low";
                }

                customViewHolder.highlabel_text.setText(p + q);

            }
            else if(keyword.equalsIgnoreCase("Temperature"))
            {
                customViewHolder.graphView.getViewport().setYAxisBoundsManual(true);
                customViewHolder.graphView.getViewport().setMinY(0);
                customViewHolder.graphView.getViewport().setMaxY(120);
                ArrayList<VitalReportsDetails> filters = new ArrayList<VitalReportsDetails>();
                for (VitalReportsDetails x : hm.get("Temperature")) {
                    if (!x.getValue().equals("0") && !x.getValue().equals("")) {
                        filters.add(x);
                    }
                }
                String p;
                String q;

                if (filters.isEmpty()) {
                    p = "N/A";
                    q = "N/A";
                } else {
                    // For readings 99 and 97 the label reads "99° F High | 97° F Low".
                    p = Collections.max(filters, new VitalCompare()).getValue() + "° F High | ";
                    q = Collections.min(filters, new VitalCompare()).getValue().equals("") ? p : Collections.min(filters, new VitalCompare()).getValue() + "° F Low";
                }


                customViewHolder.highlabel_text.setText(p + q);
            }
            else if(keyword.equalsIgnoreCase("sPO2"))
            {
                customViewHolder.graphView.getViewport().setYAxisBoundsManual(true);
                customViewHolder.graphView.getViewport().setMinY(0);
                customViewHolder.graphView.getViewport().setMaxY(100);
                ArrayList<VitalReportsDetails> filters = new ArrayList<VitalReportsDetails>();
                for (VitalReportsDetails x : hm.get("SpO2")) {
                    if (!x.getValue().equals("0") && !x.getValue().equals("")) {
                        filters.add(x);
                    }
                }
                String p;
                String q;

                if (filters.isEmpty()) {
                    p = "N/A";
                    q = "N/A";
                } else {
                    // For readings 98 and 94 the label reads "98% High | 94% Low".
                    p = Collections.max(filters, new VitalCompare()).getValue() + "% High | ";
                    q = Collections.min(filters, new VitalCompare()).getValue().equals("") ? p : Collections.min(filters, new VitalCompare()).getValue() + "% Low";
                }


                customViewHolder.highlabel_text.setText(p+q);

            }
            else if(keyword.equalsIgnoreCase("BPHigh"))
            {
                // A BPHigh row outside position 1 gets only its Y range here; its label text is
                // not set in this branch.
                customViewHolder.graphView.getViewport().setYAxisBoundsManual(true);
                customViewHolder.graphView.getViewport().setMinY(0);
                customViewHolder.graphView.getViewport().setMaxY(250);

            }




            series.setDrawDataPoints(true);
            series.setDataPointsRadius(10);

            customViewHolder.graphView.removeAllSeries();
            customViewHolder.graphView.addSeries(series);

            customViewHolder.graphView.getViewport().setScrollable(true); // enables horizontal scrolling

            // Fluid rows are still built and bound but hidden; other rows are made visible again
            // when the holder is reused.
            if(feedItemList.get(i).getFunction().equals("FluidInput")){
                customViewHolder.graphView.setVisibility(View.GONE);
                customViewHolder.textView.setVisibility(View.GONE);
                customViewHolder.highlabel_text.setVisibility(View.GONE);
            }
            if(feedItemList.get(i).getFunction().equals("FluidOutput")) {
                customViewHolder.graphView.setVisibility(View.GONE);
                customViewHolder.textView.setVisibility(View.GONE);
                customViewHolder.highlabel_text.setVisibility(View.GONE);
            }

            customViewHolder.graphView.addSeries(series);
            // The row title is the report's function key as it stands.
            customViewHolder.textView.setText(feedItemList.get(i).getFunction());


        }



    }

    @Override
    public int getItemCount() {
        // Logs the row count each time RecyclerView asks for it.
        LogUtils.d("COUNT",String.valueOf(feedItemList.size()));
        return feedItemList.size();
    }

    /**
     * Holds the title, chart and summary views of a row, looked up once when the holder is
     * created.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView textView;
        protected GraphView graphView;
        protected TextView highlabel_text;
        public CustomViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.question_text_view);
            this.graphView = (GraphView) view.findViewById(R.id.graph1);
            this.highlabel_text = (TextView) view.findViewById(R.id.highlabel_text);
        }
    }


    /**
     * Turns a full weekday name in the default locale or in English into 1 to 7; any other text
     * maps to 1 (Monday).
     */
    private int getWeekDay(String day) {
        // getWeekdays is indexed by Calendar constants from SUNDAY (1) to SATURDAY (7). The return
        // shifts these so Monday is 1 and Sunday is 7: TUESDAY (3) gives 2 and SUNDAY (1) gives 7.
        String[] names = new DateFormatSymbols().getWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            if (day.equals(names[d])) {
                return d == Calendar.SUNDAY ? 7 : d - 1;
            }
        }
        // Checks English names when the default-locale names did not match.
        switch (day) {
            case "Monday":
                return 1;
            case "Tuesday":
                return 2;
            case "Wednesday":
                return 3;
            case "Thursday":
                return 4;
            case "Friday":
                return 5;
            case "Saturday":
                return 6;
            case "Sunday":
                return 7;
        }
        return 1;
    }
}
