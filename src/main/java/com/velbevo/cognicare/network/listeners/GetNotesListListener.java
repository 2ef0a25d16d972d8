/*
 * Callback pair for patient notes: status code with a list of PatientNotesInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PatientNotesInfo;

import java.util.List;

public interface GetNotesListListener {
    void showError(Throwable error);

    void showPatientNotesListListener(int statuscode, List<PatientNotesInfo> patientNotesInfo);
}
