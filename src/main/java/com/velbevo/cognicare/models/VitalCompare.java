package com.velbevo.cognicare.models;

import java.util.Comparator;

/* Orders vital details by their numeric value; an empty value counts as zero */
public class VitalCompare implements Comparator<VitalReportsDetails> {
    @Override
    public int compare(VitalReportsDetails o1, VitalReportsDetails o2) {
        // Equal values compare as 0. A null value throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        return Double.compare(Double.parseDouble(o1.getValue().equals("") ? "0" : o1.getValue()), Double.parseDouble(o2.getValue().equals("") ? "0" : o2.getValue()));
    }
}
