/*
 * Holds one row of a report day's detail list as plain text fields, each read and written through
 * its own getter and setter. A row can carry medicine fields, event fields or both, and nothing
 * here checks which set is filled, so a reader tests the fields it needs for null.
 */
package com.velbevo.cognicare.models;

/**
 * One medicine or event of a report day, with its time and done status.
 */
public class MedicineReportDetailDatum {

    /**
     * time is text, so sorting rows by it gives clock order only when every value has the same
     * fixed width.
     */
    private String time;
    private String medicineName;
    private String medicineDosage;
    private String medicineType;
    private String eventName;
    private String eventDescription;
    private String eventType;
    /**
     * status is free text, and nothing here limits it to a fixed set of values, so compare it with
     * equals rather than ==.
     */
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public String getMedicineType() {
        return medicineType;
    }

    public void setMedicineType(String medicineType) {
        this.medicineType = medicineType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
