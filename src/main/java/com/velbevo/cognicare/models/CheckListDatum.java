package com.velbevo.cognicare.models;

import java.util.List;

/**
 * One checklist report day: its UTC date and the count of each checklist item.
 */
public class CheckListDatum {

    /**
     * Kept as the UTC date text; any change to local time is left to the reader.
     */
    private String date;
    private List<CheckListValue> value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<CheckListValue> getValue() {
        return value;
    }

    public void setValue(List<CheckListValue> value) {
        this.value = value;
    }
}
