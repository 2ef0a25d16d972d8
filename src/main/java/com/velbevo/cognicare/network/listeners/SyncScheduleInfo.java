/*
 * Callback for a schedule sync, receiving a SyncScheduleModel on success or the Throwable on
 * failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.SyncScheduleModel;

public interface SyncScheduleInfo {


    void syncScheduleInfoResult(SyncScheduleModel syncScheduleModel);

    void showError(Throwable e);

}
