/*
 * Holds one country's settings: a name and code, two id strings, a targeting flag, a shop domain,
 * booleans for event and shop support, a message and an array of Timezones entries. It only stores
 * these values and formats some of them in toString.
 */
package com.velbevo.cognicare.models;

public class CountryInfo {

    private String message;
    private String id;
    private String countryName;
    /**
     * isTargetted is a String, while eventSupport and shopSupport are booleans that read false
     * until set.
     */
    private String isTargetted;
    /**
     * _id and id are independent fields with separate accessors, and nothing copies one into the
     * other.
     */
    private String _id;
    private String countryCode;
    private String shopDomainName;
    private boolean eventSupport;
    private boolean shopSupport;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * The array is stored and returned by reference, and a null array is returned as null.
     */
    private Timezones[] timezones;
    public Timezones[] getTimezones() {
        return timezones;
    }

    public void setTimezones(Timezones[] timezones) {
        this.timezones = timezones;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getIsTargetted() {
        return isTargetted;
    }

    public void setIsTargetted(String isTargetted) {
        this.isTargetted = isTargetted;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String  getShopDomainName() {
        return shopDomainName;
    }

    public void setShopDomainName(String shopDomainName) {
        this.shopDomainName = shopDomainName;
    }

    public boolean isEventSupport() {
        return eventSupport;
    }

    public void setEventSupport(boolean eventSupport) {
        this.eventSupport = eventSupport;
    }

    public boolean isShopSupport() {
        return shopSupport;
    }

    public void setShopSupport(boolean shopSupport) {
        this.shopSupport = shopSupport;
    }

    /**
     * The text includes id, timezones, countryName, isTargetted, _id, countryCode and shopSupport;
     * message, shopDomainName and eventSupport do not appear in it.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", timezones = "+timezones+", countryName = "+countryName+", isTargetted = "+isTargetted+", _id = "+_id+", countryCode = "+countryCode+", shopSupport = "+shopSupport+"]";
    }
    /**
     * Timezones is a non-static inner class, so creating one in code needs an enclosing instance,
     * as in countryInfo.new Timezones().
     */
    public class Timezones
    {
        /**
         * The offset is held as text; nothing here turns it into a number of hours or minutes.
         */
        private String timezoneOffset;

        private String timezoneName;

        public String getTimezoneOffset() {
            return timezoneOffset;
        }

        public void setTimezoneOffset(String timezoneOffset) {
            this.timezoneOffset = timezoneOffset;
        }

        public String getTimezoneName() {
            return timezoneName;
        }

        public void setTimezoneName(String timezoneName) {
            this.timezoneName = timezoneName;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [timezoneOffset = "+timezoneOffset+", timezoneName = "+timezoneName+"]";
        }
    }
}
