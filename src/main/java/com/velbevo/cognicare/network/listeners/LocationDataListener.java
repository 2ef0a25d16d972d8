/*
 * Callback pair returning a status with LocationInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LocationInfo;

public interface LocationDataListener {
    void showError(Throwable error);

    void showLocationDataResult(int status, LocationInfo loginInfo);
}
