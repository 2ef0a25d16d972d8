/*
 * Models one person record from the server, either the signed-in user or a patient, with nested
 * address, health record, carer links and family members. Almost every field has only a getter, so
 * those values can be filled only by reflection, such as Java serialization or a JSON mapper
 * writing private fields directly. The few setters cover the image path and the three completion
 * flags. Every class here implements Serializable, so a whole record with its nested objects can
 * be written out as one unit. The same class also carries the error message and the session token,
 * so a record may have only some of its fields set.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * A user profile or a patient as the server sends it (login, profile update, patient lists);
 * error bodies are read into it for their message.
 */
public class LoginInfo implements Serializable {

    private String id;
    private String firstName;
    private String emailId;
    private String phone;
    private String gender;
    private String dateOfBirth;
    private String imagePath;
    private String updatedAt;
    /**
     * Primitive, so it reads false whenever nothing assigns it, and an absent value cannot be told
     * apart from false.
     */
    private boolean primaryPatient;
    private String message;
    /**
     * Kept with the profile but left out of toString, like phone and the nested objects.
     */
    private String token;
    private String[] role;
    private String countryCode;
    private String[] languages;
    private String demoVideoUrl;
    private String professionalStatus;
    private String[] memberNeeds;
    private String[] interests;
    private String[] caregiversId;
    /**
     * Any JSON value; only its presence is checked (null means the terms are not accepted yet).
     */
    private Object compliance;
    private Address address;
    private HealthRecord healthRecord;
    private CarerDetails[] carerDetails;
    private FamilyMember[] familyMember;
    /**
     * The three completion flags are primitives that start false, and their setters let callers
     * mark each step done on this object.
     */
    private boolean scheduleCompleted;
    private boolean behaviourCompleted;
    private boolean dailyFuncCompleted;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Lets a caller change the image path in place, while the other profile text fields stay as
     * they were filled.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isPrimaryPatient() {
        return primaryPatient;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the stored array rather than a copy, so changing an element changes this profile;
     * the same holds for the other array getters.
     */
    public String[] getRole() {
        return role;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String[] getLanguages() {
        return languages;
    }

    public String getDemoVideoUrl() {
        return demoVideoUrl;
    }

    public String getProfessionalStatus() {
        return professionalStatus;
    }

    public String[] getMemberNeeds() {
        return memberNeeds;
    }

    public String[] getInterests() {
        return interests;
    }

    public String[] getCaregiversId() {
        return caregiversId;
    }

    public Object getCompliance() {
        return compliance;
    }

    public Address getAddress() {
        return address;
    }

    public HealthRecord getHealthRecord() {
        return healthRecord;
    }

    public CarerDetails[] getCarerDetails() {
        return carerDetails;
    }

    public FamilyMember[] getFamilyMember() {
        return familyMember;
    }

    public void setScheduleCompleted(boolean scheduleCompleted) {
        this.scheduleCompleted = scheduleCompleted;
    }

    public void setBehaviourCompleted(boolean behaviourCompleted) {
        this.behaviourCompleted = behaviourCompleted;
    }

    public void setDailyFuncCompleted(boolean dailyFuncCompleted) {
        this.dailyFuncCompleted = dailyFuncCompleted;
    }

    /**
     * Prints only id, name, email, country code, primary flag, update time and message, so the
     * token, phone and nested objects never show up in this text. Null values print as the word
     * null.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", firstName = " + firstName + ", emailId = " + emailId + ", countryCode = "
                + countryCode + ", primaryPatient = " + primaryPatient + ", updatedAt = " + updatedAt
                + ", message = " + message + "]";
    }

    /**
     * Postal address: city, address line, postal code and region.
     */
    public static class Address implements Serializable {

        private String city;
        private String addressLine;
        private String postal;
        private String region;

        public String getCity() {
            return city;
        }

        public String getAddressLine() {
            return addressLine;
        }

        public String getPostal() {
            return postal;
        }

        public String getRegion() {
            return region;
        }
    }

    /**
     * A patient's diagnosis type and its severity.
     */
    public static class HealthRecord implements Serializable {

        /**
         * Both are plain strings, and no fixed set of values is enforced here.
         */
        private String typeOfDiagnosis;
        private String severity;

        public String getTypeOfDiagnosis() {
            return typeOfDiagnosis;
        }

        public String getSeverity() {
            return severity;
        }
    }

    /**
     * A carer's link to a patient: relation, information consent and power of attorney.
     */
    public static class CarerDetails implements Serializable {

        /**
         * Relation is free text, and the consent and attorney flags are primitives that read false
         * when not set.
         */
        private String relation;
        private boolean infoConsent;
        private boolean powerOfAttorney;

        public String getRelation() {
            return relation;
        }

        public boolean getInfoConsent() {
            return infoConsent;
        }

        public boolean getPowerOfAttorney() {
            return powerOfAttorney;
        }
    }

    /**
     * A patient's family member: name, email, phone and relationship.
     */
    public static class FamilyMember implements Serializable {

        /**
         * All four details are optional text, and nothing checks the email or phone format.
         */
        private String memberName;
        private String memberEmail;
        private String memberPhone;
        private String relationship;

        public String getMemberName() {
            return memberName;
        }

        public String getMemberEmail() {
            return memberEmail;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        public String getRelationship() {
            return relationship;
        }
    }
}
