package com.velbevo.cognicare.models;

/**
 * Response of the caregiver feeling post; no member is read.
 */
public class PatientDashBoardInfo {
}
