/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message is logged piece by piece, and
 * when it has a notification part its body goes to showNotification, which passes it with a fixed
 * title to the MyNotificationManager singleton. A refreshed registration token is first saved
 * through StorageManager and then posted to the server as a one-field JSON object. The result of
 * that post is only logged, and a transport error is shown as a toast.
 */
package com.velbevo.cognicare.fcm;

import android.widget.Toast;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.DeviceInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.DeviceInfoListeners;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

/**
 * Receives FCM pushes and token refreshes; a message's notification is shown through
 * showNotification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFCMessagingService";
    public static final int NOTIFICATION_ID = 57;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtils.e(TAG, "From: " + remoteMessage.getFrom());

        // check if the notification contains data payload additionally
        if (remoteMessage.getData().size() > 0) {
            LogUtils.e(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            LogUtils.e(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
        }

        // Only the body is displayed; the remote title is logged above but replaced by the fixed
        // app title in showNotification.
        if (remoteMessage.getNotification() != null) {
            LogUtils.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.d(TAG, "Refreshed token: " + token);
        // send the registration token to the server directly
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        LogUtils.d(TAG, "sendRegistrationToServer.fcmtoken: " + token);
        // Store the token locally, then send it to the server
        StorageManager.setFCMNotificationToken(token);
        JsonObject result = new JsonObject();
        result.addProperty("fcmDeviceToken", token);

        LogUtils.d(TAG, "result " + result.toString());


        ReUseComponets av = new ReUseComponets(new DeviceInfoListeners() {
            @Override
            public void showDeviceInfoResult(int result, DeviceInfo obj) {
                LogUtils.e(TAG, "Code " + result);
                if (result == 200) {
                    LogUtils.d(TAG, "result " + obj.toString());
                } else {
                    LogUtils.d(TAG, "result " + obj.getMessage());
                }
            }

            @Override
            public void showError(final Throwable errorMsg) {
                Toast.makeText(MyFirebaseMessagingService.this, getResources().getString(R.string.msg_worng), Toast.LENGTH_SHORT).show();
            }
        });
        // The request body is a JSON object whose single field, fcmDeviceToken, holds the token.
        av.sendFCMNotificationToken(result);
    }

    /**
     * Shows a notification with a fixed app title.
     */
    public void showNotification(String message) {
        LogUtils.e(TAG, "showNotifications: " + message);

        MyNotificationManager.getInstance(this).displayNotification("CogniCare", message);
    }
}
