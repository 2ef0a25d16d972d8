/*
 * Callback pair for adding a patient: a UserInfo result, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.UserInfo;

public interface AddPatientListeners {
    void showAddPatientResult(UserInfo loginInfo);

    void showError(Throwable error);
}
