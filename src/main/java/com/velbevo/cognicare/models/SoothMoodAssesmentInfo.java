/*
 * Holds one mood-assessment record as a serializable bean: identifiers, timestamps, an int array
 * for the starting mood, string arrays for liked and viewed items, and a nested EndingMood bean
 * whose fields are all strings. Accessors only store and return references, and the two toString
 * methods are the only code beyond them.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

public class SoothMoodAssesmentInfo implements Serializable {
    /**
     * Fixed at 1L, so streams stay readable after compatible field changes; changing the value
     * makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String createdAt;

    private EndingMood endingMood;

    /**
     * The arrays are stored and returned by reference, so writing into a returned array changes
     * this object's state.
     */
    private int[] initialMood;

    private String id;

    private String userId;

    private String[] liked;

    private String[] viewed;

    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public EndingMood getEndingMood() {
        return endingMood;
    }

    public void setEndingMood(EndingMood endingMood) {
        this.endingMood = endingMood;
    }

    public int[] getInitialMood() {
        return initialMood;
    }

    public void setInitialMood(int[] initialMood) {
        this.initialMood = initialMood;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String[] getLiked() {
        return liked;
    }

    public void setLiked(String[] liked) {
        this.liked = liked;
    }

    public String[] getViewed() {
        return viewed;
    }

    public void setViewed(String[] viewed) {
        this.viewed = viewed;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Concatenating the int array prints its type tag and identity hash rather than its
        // elements; liked, viewed and endingMood are not included.
        return "ClassPojo [createdAt = " + createdAt + ", initialMood = " + initialMood + ", id = " + id + ", userId = " + userId + ", updatedAt = " + updatedAt + "]";
    }

    /**
     * A non-static inner class, so each EndingMood holds a reference to an enclosing
     * SoothMoodAssesmentInfo, must be created through one (outer.new EndingMood()), and
     * serializing it also serializes that enclosing object.
     */
    public class EndingMood implements Serializable {
        private static final long serialVersionUID = 1L;
        private String viewAlone;

        private String influenceValue;

        private String notInfluenceValues;

        private String message;

        private String moodValue;

        public String getViewAlone() {
            return viewAlone;
        }

        public void setViewAlone(String viewAlone) {
            this.viewAlone = viewAlone;
        }

        public String getInfluenceValue() {
            return influenceValue;
        }

        public void setInfluenceValue(String influenceValue) {
            this.influenceValue = influenceValue;
        }

        public String getNotInfluenceValues() {
            return notInfluenceValues;
        }

        public void setNotInfluenceValues(String notInfluenceValues) {
            this.notInfluenceValues = notInfluenceValues;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMoodValue() {
            return moodValue;
        }

        public void setMoodValue(String moodValue) {
            this.moodValue = moodValue;
        }

        @Override
        public String toString() {
            return "ClassPojo [viewAlone = " + viewAlone + ", influenceValue = " + influenceValue + ", notInfluenceValues = " + notInfluenceValues + ", message = " + message + ", moodValue = " + moodValue + "]";
        }
    }
}
