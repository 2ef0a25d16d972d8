/*
 * Callback pair for creating a schedule: a CreateNewScheduleModel result, or a Throwable on error.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.CreateNewScheduleModel;

public interface  CreateNewScheduleListeners {
    void showCreateScheduleResult(CreateNewScheduleModel loginInfo);

    void showError(Throwable error);
}
