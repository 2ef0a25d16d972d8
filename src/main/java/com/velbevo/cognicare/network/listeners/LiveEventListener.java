/*
 * Callback pair for live events: status code with a list of LiveEventInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LiveEventInfo;

import java.util.List;

public interface LiveEventListener {
    void showError(Throwable error);

    void showLiveEventResult(int Statuscode, List<LiveEventInfo> liveEventInfo);
}
