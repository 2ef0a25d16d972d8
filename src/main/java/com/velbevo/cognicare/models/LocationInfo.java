package com.velbevo.cognicare.models;

/**
 * Address looked up from a postal code: postal code, city, address line and country code.
 */
public class LocationInfo {

    /**
     * No constructor or setters, so every field stays null unless a parsed response fills it.
     */
    private String postal;
    private String city;
    private String addressLine;
    private String countryCode;

    public String getPostal() {
        return postal;
    }

    public String getCity() {
        return city;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
