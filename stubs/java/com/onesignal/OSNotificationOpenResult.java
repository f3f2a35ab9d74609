package com.onesignal;

/** Stand-in (see OneSignal). */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
