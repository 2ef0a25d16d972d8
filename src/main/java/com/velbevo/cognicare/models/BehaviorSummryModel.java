package com.velbevo.cognicare.models;

/**
 * Weekly behaviour summary for a patient: one value per behaviour type.
 */
public class BehaviorSummryModel {

    /**
     * Null until set, not an empty array.
     */
    private Datum[] data;

    public Datum[] getData() {
        return data;
    }

    public void setData(Datum[] data) {
        this.data = data;
    }

    /**
     * One behaviour type with its summary value as integer text.
     */
    public static class Datum {

        private String behaviourType;
        /**
         * Stored as given; a reader that parses it must handle text that is not a whole number.
         */
        private String value;

        public String getBehaviourType() {
            return behaviourType;
        }

        public void setBehaviourType(String behaviourType) {
            this.behaviourType = behaviourType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
