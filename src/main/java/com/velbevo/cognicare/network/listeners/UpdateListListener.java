/*
 * Receives an ArrayList of PatientFamilyModel entries through its single updateList method.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PatientFamilyModel;

import java.util.ArrayList;

public interface UpdateListListener {
    void updateList(ArrayList<PatientFamilyModel> patientFamilyList);
}
