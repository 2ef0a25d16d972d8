/*
 * Callback pair delivering the default schedule as ScheduleInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ScheduleInfo;

public interface DefaultScheduleListeners {
    void showDefualtScheduleResult(ScheduleInfo scheduleInfo);

    void showError(Throwable error);
}
