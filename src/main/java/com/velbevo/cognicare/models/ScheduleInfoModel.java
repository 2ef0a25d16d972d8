package com.velbevo.cognicare.models;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * A caregiver's schedule for today: per patient, the medicines, events and checklist counts.
 */
public class ScheduleInfoModel {

    private String caregiverId;
    private Data[] data;

    public String getCaregiverId() {
        return caregiverId;
    }

    public void setCaregiverId(String caregiverId) {
        this.caregiverId = caregiverId;
    }

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [caregiverId = " + caregiverId + ", data = " + Arrays.toString(data) + "]";
    }

    /**
     * One patient's medicines, events and checklist; the arrays are empty, not null, when the payload omits them.
     */
    public static class Data {

        private String patientId;
        private Medicines[] medicines = new Medicines[0];
        private EventDetails[] eventDetails = new EventDetails[0];
        private CheckList[] checkList = new CheckList[0];

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public Medicines[] getMedicines() {
            return medicines;
        }

        public void setMedicines(Medicines[] medicines) {
            this.medicines = medicines;
        }

        public EventDetails[] getEventDetails() {
            return eventDetails;
        }

        public void setEventDetails(EventDetails[] eventDetails) {
            this.eventDetails = eventDetails;
        }

        public CheckList[] getCheckList() {
            return checkList;
        }

        public void setCheckList(CheckList[] checkList) {
            this.checkList = checkList;
        }
    }

    /**
     * One medicine schedule record.
     */
    public static class Medicines {

        private String id;
        private String patientId;
        private String caregiverId;
        private String medicineType;
        private String medicineName;
        private String medicineDosage;
        private String medicinePrescribedBy;
        private String dayInWeek;
        private String status;
        private String startDate;
        private String endDate;
        private String type;
        private String createdAt;
        private String updatedAt;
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

    /**
     * One event schedule record.
     */
    public static class EventDetails {

        private String id;
        private String patientId;
        private String caregiverId;
        private String eventType;
        private String eventName;
        private String eventDescription;
        private String dayInWeek;
        private String status;
        private String startDate;
        private String endDate;
        private String type;
        private String createdAt;
        private String updatedAt;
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

    /**
     * One checklist item with its count; the server keys are ItemName and Count, as the app writes them.
     */
    public static class CheckList {

        @SerializedName(value = "ItemName", alternate = {"itemName"})
        private String itemName;
        @SerializedName(value = "Count", alternate = {"count"})
        private int count;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
