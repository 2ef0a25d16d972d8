/*
 * Callback delivering a status code and a SoothPreferenceInfo result, or the Throwable when the
 * request fails.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.SoothPreferenceInfo;

public interface SoothPreferenceListener {
    void showSoothPreferenceResult(int code, SoothPreferenceInfo soothPreferenceInfo);

    void showError(Throwable e);
}
