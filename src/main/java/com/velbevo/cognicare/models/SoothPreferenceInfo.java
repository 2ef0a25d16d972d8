package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.List;

/**
 * Soothe preference response: the welcome screen text and the list of preference images.
 */
public class SoothPreferenceInfo implements Serializable {

    private Welcome welcome;
    /**
     * Null, not empty, when the key is absent.
     */
    private List<Preference> preference;

    public Welcome getWelcome() {
        return welcome;
    }

    public List<Preference> getPreference() {
        return preference;
    }

    /**
     * Welcome screen text shown before the preference images.
     */
    public static class Welcome implements Serializable {

        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * One slideshow image: its id, link, orientation and the like, dislike and viewed flags.
     */
    public static class Preference implements Serializable {

        private String id;
        private String imageLink;
        private String orientation;
        /**
         * like and dislike are separate flags. Their setters do not clear each other, so both can
         * be true unless the caller clears one.
         */
        private boolean like;
        private boolean dislike;
        /**
         * False when the payload omits it.
         */
        private boolean viewed;

        public String getId() {
            return id;
        }

        public String getImageLink() {
            return imageLink;
        }

        public String getOrientation() {
            return orientation;
        }

        public boolean getLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public boolean getDislike() {
            return dislike;
        }

        public void setDislike(boolean dislike) {
            this.dislike = dislike;
        }

        /**
         * Named isViewed, unlike getLike and getDislike. Gson reads the fields directly, so getter
         * names do not change the JSON keys.
         */
        public boolean isViewed() {
            return viewed;
        }

        public void setViewed(boolean viewed) {
            this.viewed = viewed;
        }
    }
}
