/*
 * Callback pair delivering feelings data as PatientDashBoardInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PatientDashBoardInfo;

public interface FeelingListener {
    void showError(Throwable error);

    void feelings(PatientDashBoardInfo resource);

}
