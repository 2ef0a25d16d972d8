package com.velbevo.cognicare.models;

/**
 * Stored user feedback returned by the server: category, status, rating and comment.
 */
public class FeedbackInfo {

    private String id;
    private String category;
    private String status;
    /**
     * An int, so a missing rating reads as 0.
     */
    private int rating;
    private String comment;
    private String createdAt;

    /**
     * The only reader of these fields; the class has no getters.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", category = " + category + ", status = " + status + ", rating = " + rating
                + ", comment = " + comment + ", createdAt = " + createdAt + "]";
    }
}
