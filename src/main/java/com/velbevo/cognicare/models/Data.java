package com.velbevo.cognicare.models;

/**
 * One entry of the product image gallery: the image URL and a label for it.
 */
public class Data {

    /**
     * No setter exists, so both values are fixed at construction.
     */
    private String imageId;
    private String text;

    public Data(String imageId, String text) {
        this.imageId = imageId;
        this.text = text;
    }

    public String getImageId() {
        return imageId;
    }
}
