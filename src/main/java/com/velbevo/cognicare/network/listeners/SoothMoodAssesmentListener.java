/*
 * Callback delivering a status code with a SoothMoodAssesmentInfo result, or the Throwable raised
 * on failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.SoothMoodAssesmentInfo;

public interface SoothMoodAssesmentListener {

    void showMoodAssesmentResult(int code, SoothMoodAssesmentInfo initialmood);

    void showError(Throwable e);

}
