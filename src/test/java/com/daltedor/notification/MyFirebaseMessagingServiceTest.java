/*
 * Robolectric test of the manifest: exactly one service in this package must answer the Firebase
 * MESSAGING_EVENT action, it must be MyFirebaseMessagingService, and that service must accept a
 * new token.
 */
package com.daltedor.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messagingEventsReachTheServiceThatStarts() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // No assertion follows; onNewToken only has to return without throwing.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new-token");
    }
}
