/*
 * Callback pair for creating or updating a patient: status plus LoginInfo, or Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LoginInfo;

public interface CreateAndUpdatePatientListeners {
    void showPatientDataResult(int status, LoginInfo loginInfo);

    void showError(Throwable error);
}
