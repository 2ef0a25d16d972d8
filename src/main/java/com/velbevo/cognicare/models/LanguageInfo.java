package com.velbevo.cognicare.models;

/**
 * One language offered by the server: its display name and its code.
 */
public class LanguageInfo {

    /**
     * Has no setter or constructor; both fields are read-only here.
     */
    private String languageName;
    private String languageCode;

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
