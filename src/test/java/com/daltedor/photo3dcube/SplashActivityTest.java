/*
 * Checks under Robolectric that the splash screen asks for storage read and write permissions as
 * soon as it starts. It also checks that tapping the start image without those permissions opens a
 * "Permission" dialog instead of starting another activity. The dialog's positive button leads to
 * a new permission request. The negative button closes the dialog and leaves the activity running.
 */
package com.daltedor.photo3dcube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daltedor.Utils.FinalClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void asksAtStartAndStartWithoutPermissionShowsTheDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest atStart = shadowOf(splash).getLastRequestedPermission();
        assertEquals(FinalClass.PERMISSION_FOR_READ_WRITE_EXTERNAL, atStart.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                atStart.requestedPermissions);

        // Clears the record of started activities so the null check below sees only what the tap
        // itself started.
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(R.id.img_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the button click before the request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object than the one made at start means the positive button asked
        // for the permissions again.
        assertNotSame(atStart, shadowOf(splash).getLastRequestedPermission());

        // Nothing in the test grants the permissions, so a second tap is expected to show the
        // dialog again.
        splash.findViewById(R.id.img_start).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Declining only dismisses the dialog; the splash activity is not finished.
        assertFalse(splash.isFinishing());
    }
}
