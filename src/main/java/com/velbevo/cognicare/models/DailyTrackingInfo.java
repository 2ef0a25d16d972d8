package com.velbevo.cognicare.models;

/**
 * Daily-function question set from the server: tracks of titled items with their rating options.
 */
public class DailyTrackingInfo {

    /**
     * Unlike options in TitleBody, this array has no empty default and stays null until set.
     */
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    /**
     * One version of the question set, stamped with its update time.
     */
    public static class Data {

        private String updatedAt;
        /**
         * No empty default; null until set.
         */
        private Track[] track;

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Track[] getTrack() {
            return track;
        }

        public void setTrack(Track[] track) {
            this.track = track;
        }
    }

    /**
     * One form section: its title and the items it holds.
     */
    public static class Track {

        private String title;
        /**
         * No empty default; null until set.
         */
        private TitleBody[] titleBody;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TitleBody[] getTitleBody() {
            return titleBody;
        }

        public void setTitleBody(TitleBody[] titleBody) {
            this.titleBody = titleBody;
        }
    }

    /**
     * One item of a section with its texts, unit, input type, image and rating options.
     */
    public static class TitleBody {

        /**
         * Item fields other than options have no default and stay null until set.
         */
        private String itemTitle;
        private String itemSubTitle;
        private String itemUnit;
        /**
         * Kept as text; the values it may take are not defined in this class.
         */
        private String inputType;
        private String itemImage;
        /**
         * Empty rather than null when the payload has no options key, as callers read its length.
         */
        private Options[] options = new Options[0];

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemSubTitle() {
            return itemSubTitle;
        }

        public void setItemSubTitle(String itemSubTitle) {
            this.itemSubTitle = itemSubTitle;
        }

        public String getItemUnit() {
            return itemUnit;
        }

        public void setItemUnit(String itemUnit) {
            this.itemUnit = itemUnit;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getItemImage() {
            return itemImage;
        }

        public void setItemImage(String itemImage) {
            this.itemImage = itemImage;
        }

        public Options[] getOptions() {
            return options;
        }

        /**
         * Accepts null, which would undo the empty default that readers of the length rely on.
         */
        public void setOptions(Options[] options) {
            this.options = options;
        }
    }

    /**
     * One rating choice: its image, rating label and description.
     */
    public static class Options {

        /**
         * May be null; no default is set for any option field.
         */
        private String imageUrl;
        /**
         * The rating label is text, not a number; nothing here orders options by it.
         */
        private String rating;
        private String description;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
