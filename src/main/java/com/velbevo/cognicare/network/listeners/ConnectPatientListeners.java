/*
 * Callback pair for connecting a patient: a UserInfo result, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.UserInfo;

public interface ConnectPatientListeners {
    void showConnectPatientResult(UserInfo loginInfo);

    void showError(Throwable error);
}
