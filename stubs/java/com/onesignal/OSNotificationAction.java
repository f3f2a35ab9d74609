package com.onesignal;

/** Stand-in (see OneSignal). */
public class OSNotificationAction {
    public enum ActionType {
        Opened
    }

    public ActionType type;
}
