package com.velbevo.cognicare.models;

/**
 * One top-level shop category: its id, title and image URL.
 */
public class ShopCateogryModel {

    /**
     * No setters. Each field is null when its key is absent from the payload.
     */
    private String id;
    private String title;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
