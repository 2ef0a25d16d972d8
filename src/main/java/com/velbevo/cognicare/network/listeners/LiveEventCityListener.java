/*
 * Callback pair returning a status code and a plain list of strings, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import java.util.List;

public interface LiveEventCityListener {
    void showCityResult(int Statuscodint, List<String> liveEventInfo);

    void showError(Throwable error);
}
