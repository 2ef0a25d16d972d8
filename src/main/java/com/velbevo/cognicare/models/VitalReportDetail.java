package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Weekly daily-function or vitals report: one entry per function with its dated values.
 */
public class VitalReportDetail {

    /**
     * Null when the key is absent. The setter stores the caller's list itself, not a copy.
     */
    private List<VitalReportData> data;

    public List<VitalReportData> getData() {
        return data;
    }

    public void setData(List<VitalReportData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [data = " + data + "]";
    }
}
