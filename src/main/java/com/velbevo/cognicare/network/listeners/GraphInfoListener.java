/*
 * Callback pair delivering graph data as GraphInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.GraphInfo;

public interface GraphInfoListener {
    void showGraphInfoResult(GraphInfo graphInfo);

    void showError(Throwable error);
}
