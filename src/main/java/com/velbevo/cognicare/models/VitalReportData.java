/*
 * Groups a list of vital report details with a function name, plus fixed int codes for six
 * function categories.
 */
package com.velbevo.cognicare.models;

import java.util.List;

public class VitalReportData {
    private List<VitalReportsDetails> details;
    private String function;

    public List<VitalReportsDetails> getDetails() {
        return details;
    }

    public void setDetails(List<VitalReportsDetails> details) {
        this.details = details;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
    /**
     * The codes run consecutively from 0 to 5; nothing in this class links them to the function
     * field.
     */
    public static final int CONTINENCE =0;
    public static final int COMMUNICATION =1;
    public static final int VISION =2;
    public static final int HEARING =3;
    public static final int PHYSICAL =4;
    public static final int SELFCARE =5;
}
