/*
 * Callback delivering a status code with an EndingMoodInfo result, or the Throwable on failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.EndingMoodInfo;

public interface SoothEndingMoodListener {

    void showEndingMoodResult(int code, EndingMoodInfo endingmood);

    void showError(Throwable e);
}
