/*
 * Carries one ratings submission: a rating date, a user id, a caregiver id and an array of
 * DailyFunctionRating entries. Each entry holds a title, an array of body strings and a comment.
 * Every value is a plain String or String array, set and read through accessors with no validation
 * or conversion.
 */
package com.velbevo.cognicare.models;

public class PostDailyFun {

    private String ratingDate;
    private String userId;
    /**
     * The field has the same name as the nested type; Java keeps field and type names apart, so
     * the declared type still resolves to the inner class.
     */
    private DailyFunctionRating[] DailyFunctionRating;
    private String caregiverId;

    public String getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(String ratingDate) {
        this.ratingDate = ratingDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DailyFunctionRating[] getDailyFunctionRating() {
        return DailyFunctionRating;
    }

    public void setDailyFunctionRating(DailyFunctionRating[] DailyFunctionRating) {
        this.DailyFunctionRating = DailyFunctionRating;
    }

    public String getCaregiverId() {
        return caregiverId;
    }

    public void setCaregiverId(String caregiverId) {
        this.caregiverId = caregiverId;
    }

    @Override
    public String toString() {
        return "ClassPojo [ratingDate = " + ratingDate + ", userId = " + userId + ", DailyFunctionRating = " + DailyFunctionRating + ", caregiverId = " + caregiverId + "]";
    }

    /**
     * A non-static inner class, so code outside needs an enclosing PostDailyFun instance to create
     * one, as in outer.new DailyFunctionRating().
     */
    public class DailyFunctionRating {

        private String title;
        private String[] titleBody;
        private String comment;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String[] getTitleBody() {
            return titleBody;
        }

        public void setTitleBody(String[] titleBody) {
            this.titleBody = titleBody;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        @Override
        public String toString() {
            return "ClassPojo [title = " + title + ", titleBody = " + titleBody + ", comment = " + comment + "]";
        }
    }
}
