/*
 * Callback pair for de-associating a patient: status code, an ArrayList of LoginInfo and a
 * message, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LoginInfo;

import java.util.ArrayList;

public interface DeAssociatePatientListener {
    void showDeAssociatePatientResult(int statusCode, ArrayList<LoginInfo> loginInfo, String message);

    void showError(Throwable error);
}
