package com.velbevo.cognicare.models;

/**
 * Result of pairing with a patient; no member is read.
 */
public class PairPatientModel {
}
