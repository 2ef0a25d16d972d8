package com.velbevo.cognicare.models;

/**
 * One report day: its UTC date with the total and completed counts.
 */
public class MedicineEventDatum {

    private String date;
    /**
     * The counts are boxed Integer, so they can be null. Unboxing one without a check throws
     * NullPointerException.
     */
    private Integer total;
    private Integer completed;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }
}
