/*
 * Callback pair whose result carries a status code, an AlissItemInfo and an error message string.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.AlissItemInfo;

public interface AlissItemListener {
    void showAlissListResult(int statuscode, AlissItemInfo patientNotesInfo,String errorMessage);

    void showError(Throwable error);
}
