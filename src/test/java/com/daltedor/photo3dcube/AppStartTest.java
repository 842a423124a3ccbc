/*
 * Follows the app's start as a user would. The launcher activity comes from the manifest rather
 * than by name, and each later screen is built from the exact Intent the previous one started, so
 * a wrong target fails the test.
 */
package com.daltedor.photo3dcube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.daltedor.Utils.FinalClass;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The app's start in its host: the manifest's launcher, the storage permission granted, Start,
 * then the home screen and each screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeWhichOpensEachScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Tapping Start must open MainActivity and also finish the launcher screen, so Back from
        // home doesn't return to it.
        splash.findViewById(R.id.img_start).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Both directories must exist right after the home screen is set up, before any screen
        // that saves into them opens.
        assertTrue(new File(FinalClass.PATH_PHOTO).isDirectory());
        assertTrue(new File(FinalClass.PATH_FRAME).isDirectory());
        assertTrue(((RelativeLayout) main.findViewById(R.id.advertise)).getChildAt(0) instanceof AdView);
        assertTrue(ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(log -> log.msg.startsWith("No ad network")));

        int[] buttons = {R.id.btn_photo, R.id.btn_frame, R.id.btn_setting};
        Class<?>[] screens = {Photo_Activity.class, FrameActivity.class, SettingActivity.class};
        // getNextStartedActivity removes the Intent it returns, so each click is checked against
        // its own screen. Building that screen from the Intent proves it gets through create,
        // start and resume.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent screen = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), screen).setup();
        }
    }
}
