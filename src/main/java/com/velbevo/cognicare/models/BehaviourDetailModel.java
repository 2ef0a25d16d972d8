package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.Date;

/**
 * One dated value of a behaviour in the behaviour detail report.
 */
public class BehaviourDetailModel implements Serializable {

    /**
     * The same Date instance is stored and returned, so changing it through the getter changes
     * this record.
     */
    private Date date;
    private String value;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
