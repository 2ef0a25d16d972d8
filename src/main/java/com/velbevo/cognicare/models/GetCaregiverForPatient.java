/*
 * Declares an empty model class with no fields or methods.
 */
package com.velbevo.cognicare.models;

public class GetCaregiverForPatient {
}
