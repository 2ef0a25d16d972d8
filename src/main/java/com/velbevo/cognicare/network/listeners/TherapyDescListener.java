/*
 * Callback delivering a status code with a TherapyDescInfo result, or the Throwable on failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.TherapyDescInfo;

public interface TherapyDescListener {

    void showTherapyDescResult(int code, TherapyDescInfo descInfo);

    void showError(Throwable e);
}
