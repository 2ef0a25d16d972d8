/*
 * Builds and posts the app's status-bar notification. displayNotification creates a pending intent
 * that opens BaseActivity, builds a notification on channel "mychannel_01" and posts it under the
 * fixed id 57, so a new message replaces the previous one instead of stacking. One instance is
 * created lazily and kept in a static field, holding the context from the first getInstance call.
 */
package com.velbevo.cognicare.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.cogniutils.LogUtils;

public class MyNotificationManager {

    private static final String TAG = "MyNotificationManager";
    public static final int NOTIFICATION_ID = 57;
    private Context mCtx;

    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so concurrent first calls still create one instance; the context passed to
     * later calls is ignored.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }
    public void displayNotification(String title, String body) {
        LogUtils.e(TAG, "displayNotification.title: " + title);

        Intent i = new Intent(mCtx, BaseActivity.class);
        PendingIntent intent = PendingIntent.getActivity(mCtx, 0 , i, PendingIntent.FLAG_UPDATE_CURRENT);

        // The displayed title is the fixed string set here, and the title argument only reaches
        // the log. Auto-cancel is off, so tapping leaves the notification in place.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, "mychannel_01")
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle("CogniCare")
                .setContentText(body)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setAutoCancel(false);
        Notification notification;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setContentIntent(intent);
        if (notificationManager != null) {
            notification = builder.getNotification();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

    }

}
