/*
 * Collects one family member's entries as four mutable text fields, each null until its setter is
 * called, with no format check on the number or email.
 */
package com.velbevo.cognicare.models;

/**
 * One family member row of the add-patient form: name, phone number, email and relationship.
 */
public class PatientFamilyModel {

    private String name;
    private String number;
    private String email;
    /**
     * relationship is free text with no fixed set of values.
     */
    private String relationship;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
