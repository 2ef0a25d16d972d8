/*
 * Callback pair for adding a patient note: status code with PatientNotesInfo, or Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PatientNotesInfo;

public interface AddPatientNotesListener {
    void showAddPatientNotes(int statuscode, PatientNotesInfo getAddNotes);

    void showError(Throwable error);
}
