/*
 * Callback delivering a status code with an InitialMoodInfo result, or the Throwable raised on
 * failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.InitialMoodInfo;

public interface SoothInitialMoodListener {

    void showInitialMoodResult(int code, InitialMoodInfo initialmood);

    void showError(Throwable e);
}
