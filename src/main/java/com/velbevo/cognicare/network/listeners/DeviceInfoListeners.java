/*
 * Callback pair returning a status code with DeviceInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.DeviceInfo;

public interface DeviceInfoListeners {
    void showDeviceInfoResult(int Statuscode, DeviceInfo deviceInfo);

    void showError(Throwable error);
}
