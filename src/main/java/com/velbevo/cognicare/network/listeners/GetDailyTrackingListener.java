/*
 * Callback pair delivering daily tracking data as DailyTrackingInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.DailyTrackingInfo;

public interface GetDailyTrackingListener {
    void showError(Throwable error);

    void getDailyTrackingInfo(DailyTrackingInfo resource);

}
