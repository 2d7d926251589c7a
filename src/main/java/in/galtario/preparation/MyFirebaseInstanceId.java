/*
 * Subclasses FirebaseMessagingService without overriding anything, so it keeps the base behavior.
 */
package in.galtario.preparation;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceId extends FirebaseMessagingService {

}
