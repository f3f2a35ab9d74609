package com.onesignal;

/** Stand-in (see OneSignal). */
public class OSNotification {
    public OSNotificationPayload payload;
}
