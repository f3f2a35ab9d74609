/*
 * Handles a push notification being opened by reading a numeric "id" from its extra data and
 * storing it in the application as the feed to open; a missing id becomes 0.
 */
package upcom.eu.enikos;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class EnicosNotificationHandler implements OneSignal.NotificationOpenedHandler {


    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data!=null) {
            long id = data.optLong("id", 0);
            EnikosApp.getContext().setFeedToOpen(id);
        }
    }
}
