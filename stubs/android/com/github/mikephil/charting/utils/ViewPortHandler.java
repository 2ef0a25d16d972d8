// Stand-in for MPAndroidChart (not served by the registry): the chart's drawing area.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
