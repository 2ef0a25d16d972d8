/*
 * Delivers fetched schedule data as a ScheduleInfoModel, or the Throwable if fetching it fails.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ScheduleInfoModel;

public interface ScheduleInfoListeners {
    void getScheduleInfo(ScheduleInfoModel scheduleInfoModel);

    void showError(Throwable e);

}
