package in.galtario.preparation;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Subscribes the device to the push topic "all". A failure (e.g. offline) ends in the returned Task
 * and is not thrown.
 */
public class NotificationActivity {

    public void notificationActivityMethod() {
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }
}
