package com.velbevo.cognicare.models;

/**
 * This class holds one scheduled entry with its times, icon, description and alarm id. Every time
 * value is kept as a String, and nothing here parses or validates it.
 */
public class Schedule {

    private int id;
    private String scheduleId;
    private String iconType;
    private String startTime;
    private String endTime;
    private String description;
    /**
     * isRepeated is stored as a String rather than a boolean, so callers compare its text and a
     * null value means it was never set.
     */
    private String isRepeated;
    private String prescriberId;
    private int alarmId;

    public Schedule() {
        super();
    }

    public Schedule(int id, String scheduleId, String iconType, String startTime, String endTime, String description, String isRepeated,
                    String prescriberId, int alarmId) {
        super();
        this.id = id;
        this.scheduleId = scheduleId;
        this.iconType = iconType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.isRepeated = isRepeated;
        this.prescriberId = prescriberId;
        this.alarmId = alarmId;
    }

    /**
     * This constructor leaves id, scheduleId and prescriberId unset, so id is 0 and the two
     * strings are null until their setters are called.
     */
    public Schedule(int alarmId, String startTime, String endTime, String description, String iconType, String isRepeated) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.iconType = iconType;
        this.isRepeated = isRepeated;
        this.alarmId = alarmId;
    }

    /**
     * Only alarmId, startTime and iconType are set here. endTime, description, isRepeated,
     * scheduleId and prescriberId stay null, and id stays 0.
     */
    public Schedule(int alarmId, String startTime, String iconType) {
        super();
        this.alarmId = alarmId;
        this.startTime = startTime;
        this.iconType = iconType;
    }


    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * @return the scheduleId
     */
    public String getScheduleId() {
        return this.scheduleId;
    }

    /**
     * @param scheduleId the scheduleId to set
     */
    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * @return the alarmId
     */
    public int getAlarmId() {
        return this.alarmId;
    }

    /**
     * @param alarmId the alarmId to set
     */
    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return this.startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the isRepeated
     */
    public String getIsRepeated() {
        return this.isRepeated;
    }

    /**
     * @param isRepeated the isRepeated to set
     */
    public void setIsRepeated(String isRepeated) {
        this.isRepeated = isRepeated;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return this.endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the iconType
     */
    public String getIconType() {
        return this.iconType;
    }

    /**
     * @param iconType the iconType to set
     */
    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * @return the prescriberId
     */
    public String getPrescriberId() {
        return this.prescriberId;
    }

    /**
     * @param prescriberId the prescriberId to set
     */
    public void setPrescriberId(String prescriberId) {
        this.prescriberId = prescriberId;
    }

    @Override
    public String toString() {
        // Only iconType and alarmId are printed, so two schedules with different times or
        // descriptions can produce the same string.
        return "ClassPojo [iconType = " + iconType + ", alarmId = " + alarmId + "]";
    }


}
