/*
 * Callback pair delivering last-N-days graph data as GetLastNDaysGraphInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.GetLastNDaysGraphInfo;

public interface LastNdaysGraphInfoListener {
    void showLastNGraphDataResult(GetLastNDaysGraphInfo graphInfo);

    void showError(Throwable error);
}
