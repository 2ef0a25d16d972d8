/*
 * Callback delivering a status code with a list of SoothThemeInfo entries, or the Throwable when
 * the request fails.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.SoothThemeInfo;

import java.util.List;

public interface SoothThemeListener {
    void showSoothThemeResult(int code, List<SoothThemeInfo> sootThemeList);

    void showError(Throwable e);
}
