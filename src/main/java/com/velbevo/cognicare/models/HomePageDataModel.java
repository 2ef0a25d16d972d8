package com.velbevo.cognicare.models;

/**
 * Caregiver home page report response; no member is read.
 */
public class HomePageDataModel {
}
