/*
 * Parses one category's resource listing into an array of Data items. Data is also the base that
 * the home feed's resource card extends, so a field added here appears on both. Once an item is
 * built, its like count and useful mark are the only parts that can change.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * Resource listing response for one category: the array of resource items in it.
 */
public class ResourceListInfo {

    /**
     * No initializer, so data is null rather than empty when nothing set it; check it before
     * reading its length.
     */
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    /**
     * One resource item, as listed and as a home-feed card carries it: its content, type, links, counts and like
     * state.
     */
    public static class Data implements Serializable {

        private String id;
        private String title;
        private String description;
        private String detailsType;
        private String detailsUrl;
        private String detailsContent;
        private String imagePath;
        private String viewCount;
        private String likeCount;
        private String speechText;
        private boolean markUseful;
        private String richDetailsContent;
        /**
         * The full constructor takes no value for this field, so items built with it keep it null;
         * only a parser can fill it.
         */
        private String youtubeThumbImg;

        /**
         * Leaves every field at its default, with all text null and markUseful false.
         */
        public Data() {
        }

        /**
         * The first ten parameters are all String, so the compiler cannot catch arguments passed
         * in the wrong order; keep calls in exactly this order.
         */
        public Data(String id, String title, String description, String detailsType, String detailsUrl,
                    String detailsContent, String imagePath, String viewCount, String likeCount,
                    String speechText, boolean markUseful, String richDetailsContent) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.detailsType = detailsType;
            this.detailsUrl = detailsUrl;
            this.detailsContent = detailsContent;
            this.imagePath = imagePath;
            this.viewCount = viewCount;
            this.likeCount = likeCount;
            this.speechText = speechText;
            this.markUseful = markUseful;
            this.richDetailsContent = richDetailsContent;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDetailsType() {
            return detailsType;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public String getDetailsContent() {
            return detailsContent;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        /**
         * Text, so a change goes through parsing, e.g. "7" read as 7, raised to 8, written back as
         * "8".
         */
        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getSpeechText() {
            return speechText;
        }

        public boolean getMarkUseful() {
            return markUseful;
        }

        /**
         * Together with setLikeCount, this is the only mutator an item has after construction.
         */
        public void setMarkUseful(boolean markUseful) {
            this.markUseful = markUseful;
        }

        public String getRichDetailsContent() {
            return richDetailsContent;
        }

        public String getYoutubeThumbImg() {
            return youtubeThumbImg;
        }

        @Override
        public String toString() {
            // Prints six fields only, leaving out the description, links, content and speech text.
            return "ClassPojo [id = " + id + ", title = " + title + ", detailsType = " + detailsType
                    + ", viewCount = " + viewCount + ", likeCount = " + likeCount + ", markUseful = " + markUseful + "]";
        }
    }
}
