/*
 * Carries one note as text fields. Only audioPath and imagePath have setters, so after the note is
 * built they are the only fields the app can change.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * One patient note: category, severity, text, description, attached image/audio paths and update
 * time; message carries the server's error text.
 */
public class PatientNotesInfo implements Serializable {

    private String id;
    private String patientId;
    private String severity;
    private String category;
    private String text;
    private String description;
    private String audioPath;
    private String imagePath;
    /**
     * updatedAt is text, so any date comparison has to parse it first.
     */
    private String updatedAt;
    /**
     * A single type serves both a note and an error reply, so a caller looks at message to tell
     * which one arrived.
     */
    private String message;

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getSeverity() {
        return severity;
    }

    public String getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Prints every field, and unset ones appear as "null", e.g. "audioPath = null" for a note with
     * no recording.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", patientId = " + patientId + ", severity = " + severity + ", category = "
                + category + ", text = " + text + ", description = " + description + ", audioPath = " + audioPath
                + ", imagePath = " + imagePath + ", updatedAt = " + updatedAt + ", message = " + message + "]";
    }
}
