package com.velbevo.cognicare.models;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One page of ALISS service search results (count, next/previous page links, services), or an
 * error body whose postcode entry explains what is wrong with the postal code.
 */
public class AlissItemInfo {

    private int count;
    private String next;
    private String previous;
    /**
     * Stays null until set; nothing here defaults it to an empty list.
     */
    private List<Service> data;
    /**
     * Error text for the postal code, sent as a string or as an array of strings.
     */
    private JsonElement postcode;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Service> getData() {
        return data;
    }

    /**
     * The postal code error text when there is one (callers pass it on as error text), else a
     * summary of the page.
     */
    @Override
    public String toString() {
        // Only the first message is returned. An empty array skips this branch and, not being a
        // primitive, the next one too, so the page summary is returned.
        if (postcode != null && postcode.isJsonArray() && postcode.getAsJsonArray().size() > 0) {
            // Gson's getAsString throws if that first entry is an object or JSON null.
            return postcode.getAsJsonArray().get(0).getAsString();
        }
        // A JsonNull postcode is neither array nor primitive, so it also falls through to the
        // summary.
        if (postcode != null && postcode.isJsonPrimitive()) {
            return postcode.getAsString();
        }
        return "ClassPojo [count = " + count + ", next = " + next + ", previous = " + previous + ", data = " + data + "]";
    }

    /**
     * One service: name, description, contact details, organisation and locations.
     */
    public static class Service {

        private String id;
        private String name;
        private String description;
        private String url;
        private String phone;
        private String email;
        private Organisation organisation;
        private List<Location> locations;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public Organisation getOrganisation() {
            return organisation;
        }

        public List<Location> getLocations() {
            return locations;
        }
    }

    /**
     * The organisation that runs a service.
     */
    public static class Organisation {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * One place where a service is offered, as a formatted address.
     */
    public static class Location {

        /**
         * Under Gson's default naming the field name is the JSON key, so this keeps the snake case
         * of its key; renaming it changes what is read.
         */
        private String formatted_address;

        public String getFormattedAddress() {
            return formatted_address;
        }
    }
}
