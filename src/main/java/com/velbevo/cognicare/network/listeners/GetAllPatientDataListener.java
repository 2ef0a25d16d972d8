/*
 * Callback pair for the patient list: status code with a PatientDataList, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PatientDataList;

public interface GetAllPatientDataListener {
    void showError(Throwable error);

    void showAllPatientResult(int status, PatientDataList patientDataList);
}
