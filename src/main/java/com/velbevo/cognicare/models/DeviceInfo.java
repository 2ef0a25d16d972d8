package com.velbevo.cognicare.models;

/**
 * Server reply to the device registration and FCM token update, or the error body of either.
 */
public class DeviceInfo {

    private String message;
    private String id;
    private String deviceTrackerId;
    private String fcmDeviceToken;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The FCM token is part of this text, so logging the object writes the token out.
        return "ClassPojo [message = " + message + ", id = " + id + ", deviceTrackerId = " + deviceTrackerId
                + ", fcmDeviceToken = " + fcmDeviceToken + "]";
    }
}
