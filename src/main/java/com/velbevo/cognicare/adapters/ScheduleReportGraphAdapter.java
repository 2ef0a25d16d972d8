/*
 * Draws one stacked bar chart of a week of medicine or event outcomes inside a one-item
 * RecyclerView, and opens a detail screen when a bar segment is tapped. The constructor stores the
 * week's data list, patient id and schedule type. onBindViewHolder turns the first seven list
 * entries into day labels and into two-part bars of missed and completed counts, using getColors
 * for the segment colours and getDateValue to cut the day number out of each converted date. The
 * tap listener maps the touched bar back to its list entry and passes that entry's date, the
 * patient id and the schedule type to ScheduleReportDetail.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.Section.ScheduleReportDetail;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.UTILS;
import com.velbevo.cognicare.commonutils.MyValueFormatter;
import com.velbevo.cognicare.models.MedicineEventDatum;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ScheduleReportGraphAdapter extends RecyclerView.Adapter<ScheduleReportGraphAdapter.CustomViewHolder> {
    /**
     * Two segment colours in stack order: index 0 colours the missed part of each bar and index 1
     * the completed part, matching the order of the values built in onBindViewHolder.
     */
    private static final int[] MATERIAL_COLORS1 = new int[]{
            rgb("#FF0000"), rgb("#FF2AC600")
    };

    /**
     * Week data indexed by day, Monday at 0 through Sunday at 6; binding reads indices 0 to 6, so
     * the list must hold at least seven entries.
     */
    private List<MedicineEventDatum> medicineEventDatumList;
    private Context mContext;
    /**
     * Only the length of this array, seven, is used: it bounds the bar-building loop to one bar
     * per day.
     */
    private String[] dayData = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private String patientID = "", scheduleType = "";
    private int maxValueforYaxis;

    public ScheduleReportGraphAdapter(Context context, List<MedicineEventDatum> medicineEventDatumList, String paitentID, String scheduleType, int yAxisMaxVal) {
        this.mContext = context;
        this.medicineEventDatumList = medicineEventDatumList;
        this.patientID = paitentID;
        this.scheduleType = scheduleType;
        this.maxValueforYaxis = yAxisMaxVal;

    }

    /**
     * Parses a hex colour string after removing every '#', keeps only the low 24 bits and returns
     * an opaque colour. For "#FF0000" this gives r=0xFF, g=0, b=0; for the eight-digit "#FF2AC600"
     * the leading FF falls outside the three extracted bytes, leaving r=0x2A, g=0xC6, b=0x00. A
     * string that is not valid hex throws NumberFormatException.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item layout's own layout_ attributes are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_reports_recyclerview_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ArrayList<String> labels = new ArrayList<>();
        // Each label is the weekday name plus the day part of that entry's converted date; because
        // every label starts with a different day name, all seven labels are distinct, which the
        // tap listener relies on when it looks a label up with indexOf.
        labels.add("Mon " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(0).getDate())));
        labels.add("Tue " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(1).getDate())));
        labels.add("Wed " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(2).getDate())));
        labels.add("Thu " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(3).getDate())));
        labels.add("Fri " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(4).getDate())));
        labels.add("Sat " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(5).getDate())));
        labels.add("Sun " + getDateValue(UTILS.ConvertUTCtoCurrentDateFormat(medicineEventDatumList.get(6).getDate())));

        customViewHolder.mChart.getDescription().setEnabled(false);
        customViewHolder.mChart.setMaxVisibleValueCount(40);
        customViewHolder.mChart.setPinchZoom(false);
        customViewHolder.mChart.setDrawGridBackground(false);
        customViewHolder.mChart.setDrawBarShadow(false);
        customViewHolder.mChart.setDrawValueAboveBar(false);
        customViewHolder.mChart.setHighlightFullBarEnabled(false);
        customViewHolder.mChart.setDoubleTapToZoomEnabled(false);

        YAxis leftAxis = customViewHolder.mChart.getAxisLeft();
        // The left axis is fixed to the range 0 to 10 whatever the day totals are, and the right
        // axis is hidden.
        leftAxis.setAxisMaximum(10f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = customViewHolder.mChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = customViewHolder.mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);

        // IndexAxisValueFormatter maps bar x value n to labels.get(n), so bar 0 shows the Monday
        // label and bar 6 the Sunday label.
        xLabels.setValueFormatter(new IndexAxisValueFormatter(labels));

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int y = 0; y < dayData.length; y++) {

            int completed = medicineEventDatumList.get(y).getCompleted().intValue();
            // Each bar stacks missed below completed, where missed is total minus completed; for
            // example total 5 and completed 3 give the stack {2, 3}. Any fractional part of either
            // count is dropped by intValue.
            int missed = medicineEventDatumList.get(y).getTotal().intValue() - medicineEventDatumList.get(y).getCompleted().intValue();
            values.add(new BarEntry(y, new float[]{(Math.round(missed)), (Math.round(completed))}));

        }

        // When the holder's chart already has a data set, its values are replaced in place and the
        // chart is told to recompute; otherwise a new data set is built. Stack labels, which feed
        // the legend, are set only on the new-data path.
        if (customViewHolder.mChart.getData() != null &&
                customViewHolder.mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) customViewHolder.mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColors(getColors());
            set1.setValueTextSize(8f);
            set1.setValueFormatter(new MyValueFormatter());
            customViewHolder.mChart.getData().notifyDataChanged();
            customViewHolder.mChart.notifyDataSetChanged();
            customViewHolder.mChart.setPinchZoom(false);
            customViewHolder.mChart.setDoubleTapToZoomEnabled(false);
        } else {
            BarDataSet set1;


            set1 = new BarDataSet(values, "");
            set1.setColors(getColors());

            // The schedule type picks the legend wording: "Event" in any letter case names the
            // second segment Completed, and every other type names it Taken.
            if (scheduleType.equalsIgnoreCase("Event"))
                set1.setStackLabels(new String[]{"Missed", "Completed"});
            else
                set1.setStackLabels(new String[]{"Missed", "Taken"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            set1.setValueTextSize(8f);
            set1.setValueFormatter(new MyValueFormatter());
            // Bars take 0.4 of each one-unit x slot, leaving gaps between days; setFitBars below
            // pads the x range so the first and last bars are shown in full.
            data.setBarWidth(0.4f);
            customViewHolder.mChart.setData(data);
            customViewHolder.mChart.setPinchZoom(false);
            customViewHolder.mChart.setDoubleTapToZoomEnabled(false);
        }

        customViewHolder.mChart.setFitBars(true);
        customViewHolder.mChart.invalidate();
        customViewHolder.mChart.setPinchZoom(false);
        customViewHolder.mChart.setDoubleTapToZoomEnabled(false);
        Legend l = customViewHolder.mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(4f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        customViewHolder.mChart.animateXY(3000, 3000);

        customViewHolder.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                BarEntry entry = (BarEntry) e;
                // Only a tap on a non-zero stacked segment opens the detail screen;
                // h.getStackIndex() is 0 for the missed part and 1 for the completed part. A tap
                // on a zero segment, or on an entry without stacked values, is only logged.
                if (entry.getYVals() != null && (entry.getYVals()[h.getStackIndex()]) != 0) {
                    LogUtils.i("VAL SELECTED", "Value: " + entry.getYVals()[h.getStackIndex()]);

                    Intent mIntent = new Intent(mContext, ScheduleReportDetail.class);
                    // The tapped x value is turned back into its label through the axis formatter
                    // and then into a list position with indexOf, so position equals the bar's day
                    // index; a tap on the Wednesday bar gives 2.
                    String valX = customViewHolder.mChart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), customViewHolder.mChart.getXAxis());
                    int position = labels.indexOf(valX);

                    mIntent.putExtra("patientID", patientID);
                    // The detail screen receives the raw, unconverted date of that day's entry,
                    // while DayDate carries the schedule type followed by the displayed label.
                    mIntent.putExtra("DateSlected", medicineEventDatumList.get(position).getDate());
                    mIntent.putExtra("DayDate", scheduleType + " " + labels.get(position));
                    mIntent.putExtra("scheduleType", scheduleType);
                    mContext.startActivity(mIntent);


                } else {
                    LogUtils.i("VAL SELECTED", "Value: " + entry.getY());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }


    /**
     * Copies the two stack colours into a new array, one colour per stack value in each entry, so
     * the data set never holds the static array itself.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[2];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = MATERIAL_COLORS1[i];
        }

        return colors;
    }


    /**
     * Always one item, because the whole week is drawn by a single chart.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected BarChart mChart;

        public CustomViewHolder(View view) {
            super(view);

            this.mChart = (BarChart) view.findViewById(R.id.chart1);

        }
    }

    /**
     * Splits on '-' and returns the third piece, so "a-b-c" yields "c"; input that splits into
     * fewer than three pieces throws ArrayIndexOutOfBoundsException. The piece is also printed to
     * standard output.
     */
    private String getDateValue(String dateValue) {

        String[] arrList = dateValue.split("-");
        System.out.println("" + arrList[2]);
        return arrList[2];
    }


}
