/*
 * Robolectric tests of the settings screen and the shared "PhotoFrame" preferences the renderer
 * reads. Stored options must check the matching radio buttons on opening, and each click must
 * store its option. The wallpaper button must first ask for storage permission, and open the live
 * wallpaper preview for LessonThreeWallpaperService only once both permissions are granted.
 */
package com.daltedor.photo3dcube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import com.daltedor.Utils.FinalClass;
import com.silverstarsofttech.learnopengles.android.livewallpaper.LessonThreeWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void restoresEachStoredOptionAndStoresEachClick() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("PhotoFrame", 0);
        // Each stored value is one the renderer treats as non-default: small, spin, centre still
        // and no collision. So the checked buttons can only come from these values.
        preferences.edit().putString(FinalClass.pref_size, FinalClass.size_small)
                .putString(FinalClass.pref_cubeRotate, FinalClass.rot_spin)
                .putString(FinalClass.pref_centerCubeRotate, "false")
                .putString(FinalClass.pref_Collied, FinalClass.collied_no).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_small, R.id.btn_spin, R.id.btn_no, R.id.btn_collied_no}) {
            assertTrue(((RadioButton) settings.findViewById(id)).isChecked());
        }
        // Opening the screen also stores boxchange "true", so the wallpaper reloads its faces and
        // places its cubes again.
        assertEquals("true", preferences.getString("boxchange", null));

        // Clicks alternate between options of one key, so each expected value replaces a different
        // one that the previous click stored.
        Object[][] clicks = {
                {R.id.btn_medium, FinalClass.pref_size, FinalClass.size_medium},
                {R.id.btn_small, FinalClass.pref_size, FinalClass.size_small},
                {R.id.btn_none, FinalClass.pref_cubeRotate, FinalClass.rot_none},
                {R.id.btn_free, FinalClass.pref_cubeRotate, FinalClass.rot_free},
                {R.id.btn_spin, FinalClass.pref_cubeRotate, FinalClass.rot_spin},
                {R.id.btn_yes, FinalClass.pref_centerCubeRotate, "true"},
                {R.id.btn_no, FinalClass.pref_centerCubeRotate, "false"},
                {R.id.btn_collied_yes, FinalClass.pref_Collied, FinalClass.collied_yes},
                {R.id.btn_collied_no, FinalClass.pref_Collied, FinalClass.collied_no}};
        for (Object[] click : clicks) {
            settings.findViewById((Integer) click[0]).performClick();
            assertEquals(click[2], preferences.getString((String) click[1], null));
        }
    }

    @Test
    public void setWallpaperAsksForPermissionThenOpensThePreview() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals(FinalClass.PERMISSION_FOR_READ_WRITE_EXTERNAL, shadowOf(settings).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, and nothing follows
        // it, so no preview was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(settings).getNextStartedActivity());

        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btn_set_wallpaper).performClick();
        // With both permissions granted, the same click opens the live wallpaper chooser aimed at
        // this app's wallpaper service.
        Intent preview = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(settings, LessonThreeWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
