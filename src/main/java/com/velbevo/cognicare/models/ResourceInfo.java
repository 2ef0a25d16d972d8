package com.velbevo.cognicare.models;

/**
 * Resource dashboard response: the success flag and the array of top-level resource categories.
 */
public class ResourceInfo {

    /**
     * Text, not boolean: a JSON boolean arrives as "true" or "false", so compare it as a string.
     */
    private String success;
    private Data[] data;

    public String getSuccess() {
        return success;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One resource category: its id and title.
     */
    public static class Data {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
