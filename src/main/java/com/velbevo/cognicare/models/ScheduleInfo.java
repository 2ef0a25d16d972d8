/*
 * Holds a patient's default schedule as an array of slots, where every slot field is text with a
 * getter and a setter. The outer object only wraps the array. Schedule has no toString of its own,
 * so the outer toString shows each slot as class name and hash code.
 */
package com.velbevo.cognicare.models;

import java.util.Arrays;

/**
 * A patient's default schedule: its time slots.
 */
public class ScheduleInfo {

    /**
     * No initializer, so schedule is null until it is parsed or set; Arrays.toString then prints
     * "null" instead of throwing.
     */
    private Schedule[] schedule;

    public Schedule[] getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule[] schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        return "ClassPojo [schedule = " + Arrays.toString(schedule) + "]";
    }

    /**
     * One default slot; start and end arrive as "HHmm" text.
     */
    public static class Schedule {

        private String scheduleId;
        private String iconType;
        /**
         * Start and end are four-digit "HHmm" text, e.g. "0930" and "1415". Because both have the
         * same fixed width, compareTo puts them in time order.
         */
        private String startTime;
        private String endTime;
        private String description;
        /**
         * isRepeated is text, not a boolean, so it is tested by comparing strings.
         */
        private String isRepeated;
        private String prescriberId;

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getIconType() {
            return iconType;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsRepeated() {
            return isRepeated;
        }

        public void setIsRepeated(String isRepeated) {
            this.isRepeated = isRepeated;
        }

        public String getPrescriberId() {
            return prescriberId;
        }

        public void setPrescriberId(String prescriberId) {
            this.prescriberId = prescriberId;
        }
    }
}
