/*
 * Receives broadcasts and writes two debug log lines, the second naming the intent's action;
 * nothing else is read, stored or sent.
 */
package com.velbevo.cognicare.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbevo.cognicare.cogniutils.LogUtils;

/*
 * This class will be used to handle receiving App Uninstalled notifications
 */
public class AppUninstallReceiver extends BroadcastReceiver {

    /**
     * Tag passed to both LogUtils.d calls.
     */
    private static final String TAG = "AppUninstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.d(TAG, "#### UNINSTALL APPP ##### onReceive()");

        LogUtils.d(TAG, "#### UNINSTALL APPP ##### Action: " + intent.getAction().toString());
    }
}
