// Stand-in for MPAndroidChart (not served by the registry): a view that draws the stacked bars it is given,
// one segment per stack value in the data set's colours, and tells its listener when a value is selected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Keeps the chart settings and draws only the first data set's stacked bars and x labels, scaled
 * to the left axis. Unlike MPAndroidChart, it draws no axes, grid, legend or values, and
 * highlightValue only notifies the listener without marking a bar.
 */
public class BarChart extends View {

    private final Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    /**
     * These setters and setFitBars ignore their argument in this stub, where MPAndroidChart
     * applies them.
     */
    public void setMaxVisibleValueCount(int count) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setDrawBarShadow(boolean enabled) { }
    public void setDrawValueAboveBar(boolean enabled) { }
    public void setHighlightFullBarEnabled(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }
    public Legend getLegend() { return legend; }
    public BarData getData() { return data; }
    public void setFitBars(boolean enabled) { }
    /**
     * Redraws at once without animating, unlike MPAndroidChart, which animates both axes over the
     * given durations.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the value at the highlight's x in its data set and, if asked, tells the listener. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        // With callListener false this stub does nothing at all, whereas MPAndroidChart still
        // highlights the value.
        if (!callListener || listener == null) return;
        if (highlight == null || data == null) {
            listener.onNothingSelected();
            return;
        }
        for (BarEntry e : data.getDataSetByIndex(highlight.getDataSetIndex()).getValues()) {
            if (e.getX() == highlight.getX()) {
                listener.onValueSelected(e, highlight);
                return;
            }
        }
        listener.onNothingSelected();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) return;
        IBarDataSet set = data.getDataSetByIndex(0);
        int count = set.getValues().size();
        if (count == 0) return;
        float dataMax = 0f;
        for (BarEntry e : set.getValues()) dataMax = Math.max(dataMax, e.getY());
        float bottom = axisLeft.bottom();
        float range = axisLeft.top(dataMax) - bottom;
        if (range <= 0) return;
        float labelSpace = 30f;
        float height = getHeight() - labelSpace;
        float slot = getWidth() / (float) count;
        paint.setTextSize(22f);
        for (int i = 0; i < count; i++) {
            BarEntry e = set.getValues().get(i);
            float left = slot * i + slot * (1 - data.getBarWidth()) / 2;
            float right = left + slot * data.getBarWidth();
            float base = 0f;
            float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
            for (int k = 0; k < vals.length; k++) {
                float from = height - (Math.max(base, bottom) - bottom) / range * height;
                base += vals[k];
                float to = height - (Math.min(base, bottom + range) - bottom) / range * height;
                paint.setColor(set.getColor(k));
                if (to < from) canvas.drawRect(left, to, right, from, paint);
            }
            if (xAxis.getValueFormatter() != null) {
                paint.setColor(0xFF555555);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), left, getHeight() - 6f, paint);
            }
        }
    }
}
