package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Weekly checklist report summary: one entry per day, Monday first.
 */
public class CheckListResponseModel {

    /**
     * Nothing here sorts the days, so Monday-first holds only if the list arrives that way.
     */
    private List<CheckListDatum> data;

    public List<CheckListDatum> getData() {
        return data;
    }

    public void setData(List<CheckListDatum> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [data = " + data + "]";
    }
}
