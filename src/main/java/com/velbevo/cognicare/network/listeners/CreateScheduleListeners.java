/*
 * Callback pair for creating a schedule: a ScheduleInfo result, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ScheduleInfo;

public interface CreateScheduleListeners {
    void showCreateScheduleResult(ScheduleInfo loginInfo);

    void showError(Throwable error);
}
