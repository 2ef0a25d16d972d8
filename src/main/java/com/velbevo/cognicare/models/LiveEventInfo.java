/*
 * Holds one live event as strings plus two inner objects, Venue and OrganiserDetails. They are
 * filled through the fifteen-argument constructor, or left empty by the no-argument one. The class
 * and both inner classes implement Serializable, so an event can be written out whole. Because the
 * inner classes are non-static, each Venue or OrganiserDetails keeps a hidden reference to the
 * LiveEventInfo used to create it, and that enclosing object is serialized along with it. Only
 * getters are offered, so values fixed at construction cannot be changed through this class.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * One live event: name, description, dates, price, pictures, registration link, venue and
 * organiser.
 */
public class LiveEventInfo implements Serializable {

    /**
     * Price kept as text rather than a number, with the currency symbol stored in a separate
     * field.
     */
    private String chargeAmount;
    private String organiserCompanyName;
    private String targetAudience;
    /**
     * Start and end dates are unparsed strings, so ordering or formatting them is left to whoever
     * reads this object.
     */
    private String eventStartDate;
    private String currencySymbol;
    private String eventEndDate;
    private String eventType;
    private Venue venue;
    private String id;
    private String description;
    private String name;
    private String eventPictureUrl;
    private String registrationUrl;
    private OrganiserDetails organiserDetails;
    /**
     * A string, not a boolean, so callers must compare its text rather than test it directly.
     */
    private String isRegistrationRequired;

    /**
     * Leaves every field null, including venue and organiserDetails, so each getter on such an
     * instance returns null.
     */
    public LiveEventInfo() {
    }

    /**
     * Stores every argument as given, with no copying or null checks. Venue and organiserDetails
     * must be built from some existing LiveEventInfo because they are inner classes, and that can
     * be a different instance from the one being built.
     */
    public LiveEventInfo(String chargeAmount, String organiserCompanyName, String targetAudience,
                         String eventStartDate, String currencySymbol, String eventEndDate, String eventType,
                         Venue venue, String id, String description, String name, String eventPictureUrl,
                         String registrationUrl, OrganiserDetails organiserDetails, String isRegistrationRequired) {
        this.chargeAmount = chargeAmount;
        this.organiserCompanyName = organiserCompanyName;
        this.targetAudience = targetAudience;
        this.eventStartDate = eventStartDate;
        this.currencySymbol = currencySymbol;
        this.eventEndDate = eventEndDate;
        this.eventType = eventType;
        this.venue = venue;
        this.id = id;
        this.description = description;
        this.name = name;
        this.eventPictureUrl = eventPictureUrl;
        this.registrationUrl = registrationUrl;
        this.organiserDetails = organiserDetails;
        this.isRegistrationRequired = isRegistrationRequired;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getOrganiserCompanyName() {
        return organiserCompanyName;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public Venue getVenue() {
        return venue;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getEventPictureUrl() {
        return eventPictureUrl;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public OrganiserDetails getOrganiserDetails() {
        return organiserDetails;
    }

    /**
     * Event organiser's contact details. An inner class: callers create it with
     * {@code liveEventInfo.new OrganiserDetails(...)}.
     */
    public class OrganiserDetails implements Serializable {

        private String emailId;
        private String organiserLogoUrl;
        private String phoneNumber;
        private String website;
        private String contactPersonName;

        /**
         * Stores the five contact values as given, and any of them may be null because nothing is
         * checked.
         */
        public OrganiserDetails(String emailId, String organiserLogoUrl, String phoneNumber, String website,
                                String contactPersonName) {
            this.emailId = emailId;
            this.organiserLogoUrl = organiserLogoUrl;
            this.phoneNumber = phoneNumber;
            this.website = website;
            this.contactPersonName = contactPersonName;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getOrganiserLogoUrl() {
            return organiserLogoUrl;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getWebsite() {
            return website;
        }

        public String getContactPersonName() {
            return contactPersonName;
        }
    }

    /**
     * Where the event takes place. An inner class: callers create it with
     * {@code liveEventInfo.new Venue(...)}.
     */
    public class Venue implements Serializable {

        private String mapLocation;
        private String timezone;
        private String postalCode;
        private String address;
        /**
         * Offset in minutes held as text next to the zone name, and nothing here converts it or
         * checks the two against each other.
         */
        private String timezoneOffsetMinuts;
        private String city;
        private String country;

        /**
         * Stores all seven values as given, with no parsing of the offset or the map location.
         */
        public Venue(String mapLocation, String timezone, String postalCode, String address,
                     String timezoneOffsetMinuts, String city, String country) {
            this.mapLocation = mapLocation;
            this.timezone = timezone;
            this.postalCode = postalCode;
            this.address = address;
            this.timezoneOffsetMinuts = timezoneOffsetMinuts;
            this.city = city;
            this.country = country;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }
    }
}
