package com.velbevo.cognicare.models;

import java.util.Date;

/**
 * One dated reading of a function; the value is number text or empty.
 */
public class VitalReportsDetails {

    /**
     * A java.util.Date, so the reader must parse the server's date text into it.
     */
    private Date date;
    /**
     * Empty text means no reading. Parse it before using it as a number.
     */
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
