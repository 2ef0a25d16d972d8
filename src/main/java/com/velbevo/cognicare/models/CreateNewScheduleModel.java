/*
 * Holds the server's reply as a message plus a list of schedule records, each record a flat set of
 * string fields with plain getter and setter pairs. Nothing is checked or converted here: dates,
 * times, day of week and status stay as the text they arrived as. Any parsing, and any choice
 * between the medicine and the event fields, is left to the caller. Every field is null until set,
 * and the list is held by reference, so a caller that edits it edits this reply.
 */
package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Reply to creating, updating or deleting a medicine or event schedule: a message and the affected records.
 */
public class CreateNewScheduleModel {

    private String message;
    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<Data> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up here
     * too.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Builds its text by string concatenation, so a null message or list prints as the word null,
     * e.g. "ClassPojo [message = null, data = null]". The records inside print in Object's default
     * form because Data does not override toString.
     */
    @Override
    public String toString() {
        return "ClassPojo [message = " + message + ", data = " + data + "]";
    }

    /**
     * One schedule record; medicine records fill the medicine fields, event records the event fields.
     */
    public static class Data {

        /**
         * Kept as text, like the patient and caregiver ids, and never parsed as a number here.
         */
        private String id;
        private String patientId;
        private String caregiverId;
        private String medicineType;
        private String medicineName;
        private String medicineDosage;
        private String medicinePrescribedBy;
        private String eventType;
        private String eventName;
        private String eventDescription;
        /**
         * Stored in whatever form the server sends, since no method here checks or normalises it.
         */
        private String dayInWeek;
        private String status;
        /**
         * Start and end dates are raw strings, so comparing them or checking that start comes
         * before end falls to the caller after parsing.
         */
        private String startDate;
        private String endDate;
        /**
         * Never read by this class, so nothing here keeps it in step with which group of fields is
         * filled.
         */
        private String type;
        private String createdAt;
        private String updatedAt;
        /**
         * Time of day stored as text, with no time zone field in this record.
         */
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getCaregiverId() {
            return caregiverId;
        }

        public void setCaregiverId(String caregiverId) {
            this.caregiverId = caregiverId;
        }

        public String getMedicineType() {
            return medicineType;
        }

        public void setMedicineType(String medicineType) {
            this.medicineType = medicineType;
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

        public String getMedicinePrescribedBy() {
            return medicinePrescribedBy;
        }

        public void setMedicinePrescribedBy(String medicinePrescribedBy) {
            this.medicinePrescribedBy = medicinePrescribedBy;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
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

        public String getDayInWeek() {
            return dayInWeek;
        }

        public void setDayInWeek(String dayInWeek) {
            this.dayInWeek = dayInWeek;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
