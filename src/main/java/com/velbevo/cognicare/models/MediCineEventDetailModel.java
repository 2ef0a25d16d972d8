package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Medicines and events of one report day, for the schedule report detail screen.
 */
public class MediCineEventDetailModel {

    /**
     * This stays null until set or parsed, so check it before iterating.
     */
    private List<MedicineReportDetailDatum> data;

    public List<MedicineReportDetailDatum> getData() {
        return data;
    }

    public void setData(List<MedicineReportDetailDatum> data) {
        this.data = data;
    }
}
