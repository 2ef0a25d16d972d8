package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PatientDashBoardInfo;

/**
 * Callback pair delivering patient home data as PatientDashBoardInfo, or a Throwable on error.
 */
public interface PateintHomeDataListener {
    void showError(Throwable error);
    void showPatientHomeDataResult(PatientDashBoardInfo resource);

}
