package com.velbevo.cognicare.models;

/**
 * Reply to a schedule sync; success is "true" when the server stored the record.
 */
public class SyncScheduleModel {

    /**
     * Compare with "true". A JSON boolean arrives as that text, and a missing key leaves null.
     */
    private String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ClassPojo [success = " + success + "]";
    }
}
