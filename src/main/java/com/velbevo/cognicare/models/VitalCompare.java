package com.velbevo.cognicare.models;

import java.util.Comparator;

/* Orders vital details by their numeric value; an empty value counts as zero */
public class VitalCompare implements Comparator<VitalReportsDetails> {
    @Override
    public int compare(VitalReportsDetails o1, VitalReportsDetails o2) {
        // Never returns 0, so equal values give 1 both ways, which breaks the Comparator contract
        // and can make a sort throw. A null value throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        if (Double.parseDouble(o1.getValue().equals("") ? "0" : o1.getValue()) >= Double.parseDouble(o2.getValue().equals("") ? "0" : o2.getValue()))
           return 1;
        else
            return  -1;
    }
}
