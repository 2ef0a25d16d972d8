package com.velbevo.cognicare.models;

import java.util.ArrayList;

/**
 * The caregiver's patients (wrapping the server's bare array), or an error body with its message.
 */
public class PatientDataList {

    /**
     * Starts empty, so a parsed error body still answers size() with 0.
     */
    private ArrayList<LoginInfo> patientList = new ArrayList<>();
    /**
     * This is set only when an error body is parsed, and its presence switches toString to return
     * the message.
     */
    private String message;

    public PatientDataList() {
    }

    public ArrayList<LoginInfo> getPatientList() {
        return patientList;
    }

    /**
     * Passing null here replaces the empty default, so getPatientList() can then return null.
     */
    public void setPatientList(ArrayList<LoginInfo> patientList) {
        this.patientList = patientList;
    }

    /**
     * The error message when there is one (callers pass it on as error text), else the list.
     */
    @Override
    public String toString() {
        if (message != null) {
            return message;
        }
        return "ClassPojo [patientList = " + patientList + "]";
    }
}
