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
        // Data has no toString, so each patient prints as its object identity.
        return "ClassPojo [caregiverId = " + caregiverId + ", data = " + Arrays.toString(data) + "]";
    }

    /**
     * One patient's medicines, events and checklist; the arrays are empty, not null, when the payload omits them.
     */
    public static class Data {

        private String patientId;
        /**
         * Empty by default, so callers can loop without a null check when a key is absent. An
         * explicit JSON null or the setter can still make it null.
         */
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
    public static class Medicines extends CreateNewScheduleModel.Data {
    }

    /**
     * One event schedule record.
     */
    public static class EventDetails extends CreateNewScheduleModel.Data {
    }

    /**
     * One checklist item with its count; the server keys are ItemName and Count, as the app writes them.
     */
    public static class CheckList {

        /**
         * Written as "ItemName". "itemName" is also accepted when reading, but only the value name
         * is used when writing.
         */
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
