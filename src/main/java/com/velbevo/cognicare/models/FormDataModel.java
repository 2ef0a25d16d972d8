/*
 * Describes one form section: an int type meant to match one of the seven constants VITALS through
 * SELFCARE, a header title, and the section's items as a JSONArray.
 */
package com.velbevo.cognicare.models;

import org.json.JSONArray;

public class FormDataModel {

    public static final int VITALS = 0;
    public static final int CONTINENCE = 1;
    public static final int COMMUNICATION = 2;
    public static final int VISION = 3;
    public static final int HEARING = 4;
    public static final int PHYSICAL = 5;
    public static final int SELFCARE = 6;
    /**
     * type is a public field that is never checked against the constants, and the no-arg
     * constructor leaves it at 0, which equals VITALS.
     */
    public int type;

    public FormDataModel() { }

    public FormDataModel(int type, String headerTitle, JSONArray allItemsInSection) {
        this.type = type;
        this.headerTitle = headerTitle;
        this.allItemsInSection = allItemsInSection;
    }

    private String headerTitle;
    /**
     * The JSONArray is kept by reference, so edits made to it elsewhere show here.
     */
    private JSONArray allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public JSONArray getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(JSONArray allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
