/*
 * Receives Firebase Cloud Messaging token refreshes and only passes them to the base class.
 */
package com.daltedor.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
