package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Weekly medicine or event report summary: one entry per day, Monday first.
 */
public class MediCineEventModel {

    /**
     * Days run Monday first, so index 0 is Monday. The list stays null until set or parsed.
     */
    private List<MedicineEventDatum> data;

    public List<MedicineEventDatum> getData() {
        return data;
    }

    public void setData(List<MedicineEventDatum> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [data = " + data + "]";
    }
}
