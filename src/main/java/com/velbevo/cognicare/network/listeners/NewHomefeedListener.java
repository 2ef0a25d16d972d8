/*
 * Callback pair for the home feed: status with a list of NewHomefeedInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.NewHomefeedInfo;

import java.util.List;

public interface NewHomefeedListener {
    void showError(Throwable error);

    void showHomefeedResult(int status, List<NewHomefeedInfo> homefeedInfo);
}
