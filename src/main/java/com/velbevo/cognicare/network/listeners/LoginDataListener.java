/*
 * Callback pair for login: status with LoginInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LoginInfo;

public interface LoginDataListener {
    void showError(Throwable error);

    void showLoginResult(int status, LoginInfo loginInfo);
}
