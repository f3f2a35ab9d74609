package com.onesignal;

import org.json.JSONObject;

/** Stand-in (see OneSignal). */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
