/*
 * Callback pair delivering a user's details as LoginInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LoginInfo;

public interface FindUserByIdListener {
    void showError(Throwable error);

    void getUserDetails(LoginInfo loginfo);
}
