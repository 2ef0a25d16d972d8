/*
 * Draws one weekly line graph per reported function in a RecyclerView. Each row takes its function
 * name from feedItemList, looks up that name's detail list in the shared map, and sorts the
 * details by weekday. It then turns them into points where days with no detail get zero, and
 * graphs the first eight. getWeekDay turns each detail's formatted day name into its x position,
 * both for the sort and for the point list. The graph shows x from 1 to 7 under fixed Mon..Sun
 * labels and y from 0 to 4, and the row title is the function name.
 */
package com.velbevo.cognicare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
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

public class DailyFunctionReportAdapter extends RecyclerView.Adapter<DailyFunctionReportAdapter.CustomViewHolder> {
  private List<VitalReportData> feedItemList;
  private Context mContext;
  private String[] dayData = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
  /**
   * Keyed by function name. Every function in feedItemList must have a list here, because
   * onBindViewHolder sorts the looked-up list without a null check, and that sort reorders the
   * map's own list in place.
   */
  HashMap<String, List<VitalReportsDetails>> hm;
  public DailyFunctionReportAdapter(Context context, List<VitalReportData> feedItemList, HashMap<String, List<VitalReportsDetails>> hm) {
    this.feedItemList = feedItemList;
    this.mContext = context;
    this.hm = hm;
  }

  @Override
  public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.behaviour_reports_recyclerview_item, null);
    CustomViewHolder viewHolder = new CustomViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

    String key = feedItemList.get(i).getFunction();
    List<VitalReportsDetails> vitalDetailsList = hm.get(key);
    ArrayList<DataPoint> dataPoints = new ArrayList<>();
    // The fixed (0,0) point fills index 0, so that index k of dataPoints holds the point for
    // weekday k, with Monday as 1.
    dataPoints.add(0, new DataPoint(0, 0));
    Collections.sort(vitalDetailsList, new Comparator<VitalReportsDetails>() {
      @Override
      public int compare(VitalReportsDetails lhs, VitalReportsDetails rhs) {
        // The "EEEE" pattern gives a day name in the device locale, which getWeekDay also matches.
        String lhsDay = (String) DateFormat.format("EEEE", lhs.getDate());
        String rhsDay = (String) DateFormat.format("EEEE", rhs.getDate());
        return getWeekDay(lhsDay) - getWeekDay(rhsDay);
      }
    });
    for (int k=0; k<vitalDetailsList.size(); k++){
      String day = (String) DateFormat.format("EEEE", vitalDetailsList.get(k).getDate());
      // An empty value counts as 0. Any other text must parse as an int, or parseInt throws
      // NumberFormatException.
      String v = ("".equals(vitalDetailsList.get(k).getValue()))? "0" : vitalDetailsList.get(k).getValue();
      int value = Integer.parseInt(v);
      // fill the days without a value with zero points
      for (int l=dataPoints.size(); l<getWeekDay(day); l++){
        dataPoints.add(new DataPoint(l, 0));
      }
      dataPoints.add(new DataPoint(getWeekDay(day), value));
    }
    // Pads the list to eight points, so the example above gains (6,0) and (7,0). A list that
    // already holds eight or more points is left as it is.
    if (dataPoints.size() < 8) {
      for (int k=dataPoints.size(); k<8; k++){
        dataPoints.add(new DataPoint(k,0));
      }
    }
    // Only the first eight points go into the series, so extra points from duplicate days are
    // dropped.
    DataPoint[] dataPoint = new DataPoint[]{
        dataPoints.get(0),
        dataPoints.get(1),
        dataPoints.get(2),
        dataPoints.get(3),
        dataPoints.get(4),
        dataPoints.get(5),
        dataPoints.get(6),
        dataPoints.get(7)
    };
    LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataPoint);

    StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(customViewHolder.graphView);
    staticLabelsFormatter.setHorizontalLabels(dayData);
    customViewHolder.graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

    // set manual X bounds
    customViewHolder.graphView.getViewport().setXAxisBoundsManual(true);
    // The padding point at x 0 lies outside this 1..7 window, so the seven labels line up with
    // Monday through Sunday.
    customViewHolder.graphView.getViewport().setMinX(1);
    customViewHolder.graphView.getViewport().setMaxX(7);

    // set manual Y bounds
    customViewHolder.graphView.getViewport().setYAxisBoundsManual(true);
    customViewHolder.graphView.getViewport().setMinY(0);
    customViewHolder.graphView.getViewport().setMaxY(4);

    series.setDrawDataPoints(true);
    series.setDataPointsRadius(10);
    // The graph is recycled with its holder, so earlier series are removed first.
    customViewHolder.graphView.removeAllSeries();
    customViewHolder.graphView.addSeries(series);
    customViewHolder.graphView.getViewport().setScrollable(true);
    customViewHolder.textView.setText(feedItemList.get(i).getFunction());

  }

  @Override
  public int getItemCount() {
    LogUtils.d("COUNT", String.valueOf(feedItemList.size()));
    return feedItemList.size();
  }

  class CustomViewHolder extends RecyclerView.ViewHolder {
    protected TextView textView;
    protected GraphView graphView;
    public CustomViewHolder(View view) {
      super(view);
      this.textView = (TextView) view.findViewById(R.id.question_text_view);
      this.graphView = (GraphView) view.findViewById(R.id.graph1);
    }
  }

  /**
   * Maps an English or device-locale day name to 1..7. An unknown name also returns 1, so it looks
   * the same as Monday.
   */
  private int getWeekDay (String day) {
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
      default:
        String[] names = new DateFormatSymbols().getWeekdays();
        for (int c = Calendar.SUNDAY; c <= Calendar.SATURDAY; c++) {
          if (day.equals(names[c])) {
            // Calendar numbers Sunday as 1 and Saturday as 7. So (c + 5) % 7 + 1 gives Sunday 6 %
            // 7 + 1 = 7, Monday 7 % 7 + 1 = 1 and Saturday 12 % 7 + 1 = 6.
            return (c + 5) % 7 + 1;
          }
        }
        return 1;
    }
  }

}
