package com.velbevo.cognicare.models;

/**
 * One therapy category: its id and name.
 */
public class TherapyCategoryInfo {

    private String id;
    /**
     * No setters. Null when the key is absent from the payload.
     */
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
