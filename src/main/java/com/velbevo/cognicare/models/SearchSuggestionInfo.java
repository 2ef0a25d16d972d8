package com.velbevo.cognicare.models;

/**
 * One search suggestion: the suggested text and the card type it comes from.
 */
public class SearchSuggestionInfo {

    /**
     * No setters: both fields are only filled when read from JSON.
     */
    private String text;
    private String cardType;

    public String getText() {
        return text;
    }

    public String getCardType() {
        return cardType;
    }
}
