// Stand-in for MPAndroidChart (not served by the registry): a y axis with its range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    float maximum = Float.NaN;
    float minimum = 0f;
    boolean enabled = true;

    public void setAxisMaximum(float max) {
        maximum = max;
    }

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The top of the range: the set maximum, else the given data maximum. */
    public float top(float dataMax) {
        return Float.isNaN(maximum) ? dataMax : maximum;
    }

    public float bottom() {
        return minimum;
    }
}
