package com.velbevo.cognicare.models;

/**
 * One shop sub-category under a parent category: its id, title and description.
 */
public class ShopSubCateogryModel {

    /**
     * No setters. Each field is null when its key is absent from the payload.
     */
    private String id;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
