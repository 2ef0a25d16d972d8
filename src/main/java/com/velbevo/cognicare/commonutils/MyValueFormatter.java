/*
 * Formats chart value labels as whole numbers with grouped digits, reusing one DecimalFormat for
 * every value.
 */
package com.velbevo.cognicare.commonutils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // The pattern has no decimal places, so 1234.6 prints as "1,235" where the locale groups
        // digits with commas.
        mFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
