/*
 * Shows the wallpaper settings as radio buttons, restores each one from the "PhotoFrame"
 * preferences, and writes each choice back as soon as it is tapped. onCreate restores a choice by
 * calling performClick, which runs onClick, so the default values are also saved on the first
 * visit. A button opens the system live wallpaper screen for LessonThreeWallpaperService once
 * Tools reports the permission as granted.
 */
package com.daltedor.photo3dcube;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.silverstarsofttech.learnopengles.android.livewallpaper.LessonThreeWallpaperService;
import com.silverstarsofttech.learnopengles.android.util.Tools;

import java.util.Objects;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatActivity context;
    private SharedPreferences mSharedPreferences;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; the result is ignored.
     */
    ActivityResultLauncher<Intent> setWallpaperActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        AdClass.showBanner(this, R.id.advertise);
        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);
        RadioButton btnsmall = findViewById(R.id.btn_small);
        RadioButton btnmedium = findViewById(R.id.btn_medium);
        RadioButton btnnone = findViewById(R.id.btn_none);
        RadioButton btnspin = findViewById(R.id.btn_spin);
        RadioButton btnfree = findViewById(R.id.btn_free);
        RadioButton btn_yes = findViewById(R.id.btn_yes);
        RadioButton btn_no = findViewById(R.id.btn_no);
        RadioButton btncollidyes = findViewById(R.id.btn_collied_yes);
        RadioButton btncollidno = findViewById(R.id.btn_collied_no);

        btnsmall.setOnClickListener(this);
        btnmedium.setOnClickListener(this);
        btnnone.setOnClickListener(this);
        btnspin.setOnClickListener(this);
        btnfree.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btncollidyes.setOnClickListener(this);
        btncollidno.setOnClickListener(this);

        // performClick checks the radio button and also runs onClick, which saves the value again;
        // a missing value counts as "true".
        String centerCube_Move = mSharedPreferences.getString(FinalClass.pref_centerCubeRotate, "true");
        if (Objects.equals(centerCube_Move, "true")) {
            btn_yes.performClick();
        } else {
            btn_no.performClick();
        }

        // Any stored value other than rot_none or rot_spin, including the default, selects free
        // rotation.
        String selected = mSharedPreferences.getString(FinalClass.pref_cubeRotate, FinalClass.rot_free);
        if (Objects.equals(selected, FinalClass.rot_none)) {
            btnnone.performClick();
        } else if (Objects.equals(selected, FinalClass.rot_spin)) {
            btnspin.performClick();
        } else {
            btnfree.performClick();
        }

        // Any value other than size_medium selects small.
        String size = mSharedPreferences.getString(FinalClass.pref_size, FinalClass.size_medium);
        if (Objects.equals(size, FinalClass.size_medium)) {
            btnmedium.performClick();
        } else {
            btnsmall.performClick();
        }

        // Any value other than collied_yes selects "no", and the click also sets "boxchange" to
        // "true".
        String collied = mSharedPreferences.getString(FinalClass.pref_Collied, FinalClass.collied_yes);
        if (Objects.equals(collied, FinalClass.collied_yes)) {
            btncollidyes.performClick();
        } else {
            btncollidno.performClick();
        }

        Button btn_set_wallpaper = findViewById(R.id.btn_set_wallpaper);
        btn_set_wallpaper.setOnClickListener(view -> {
            // Without the permission the button only asks for it, and the user must tap again
            // after granting it.
            if (Tools.Check_permission(context)) {
                SetWallpaper(context);
            } else {
                Tools.requestFullPermission(this);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Tries three intents in turn, moving on only on ActivityNotFoundException: a preview of this
     * app's wallpaper service, then the generic live wallpaper chooser, then an intent with the
     * service's name as its action. If all three fail, nothing happens.
     */
    private void SetWallpaper(AppCompatActivity context) {
        try {
            ComponentName comp_name = new ComponentName(context, LessonThreeWallpaperService.class);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, comp_name);
            setWallpaperActivityResultLauncher.launch(intent);
        } catch (ActivityNotFoundException e1) {
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                setWallpaperActivityResultLauncher.launch(intent);
            } catch (ActivityNotFoundException e2) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.silverstarsofttech.learnopengles.android.livewallpaper.LessonThreeWallpaperService");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e3) {

                }
            }
        }
    }

    /**
     * Each tap saves the one key for its button; the collision buttons also set "boxchange" to
     * "true".
     */
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor mPreferenceEditor = mSharedPreferences.edit();
        if (v.getId() == R.id.btn_small) {
            mPreferenceEditor.putString(FinalClass.pref_size, FinalClass.size_small);
        } else if (v.getId() == R.id.btn_medium) {
            mPreferenceEditor.putString(FinalClass.pref_size, FinalClass.size_medium);
        } else if (v.getId() == R.id.btn_none) {
            mPreferenceEditor.putString(FinalClass.pref_cubeRotate, FinalClass.rot_none);
        } else if (v.getId() == R.id.btn_spin) {
            mPreferenceEditor.putString(FinalClass.pref_cubeRotate, FinalClass.rot_spin);
        } else if (v.getId() == R.id.btn_free) {
            mPreferenceEditor.putString(FinalClass.pref_cubeRotate, FinalClass.rot_free);
        } else if (v.getId() == R.id.btn_yes) {
            mPreferenceEditor.putString(FinalClass.pref_centerCubeRotate, "true");
        } else if (v.getId() == R.id.btn_no) {
            mPreferenceEditor.putString(FinalClass.pref_centerCubeRotate, "false");
        } else if (v.getId() == R.id.btn_collied_yes) {
            mPreferenceEditor.putString(FinalClass.pref_Collied, FinalClass.collied_yes);
            mPreferenceEditor.putString("boxchange", "true");
        } else if (v.getId() == R.id.btn_collied_no) {
            mPreferenceEditor.putString(FinalClass.pref_Collied, FinalClass.collied_no);
            mPreferenceEditor.putString("boxchange", "true");
        }
        mPreferenceEditor.apply();
        // apply queues the write in the background, while commit writes the same edits
        // synchronously on the UI thread.
        mPreferenceEditor.commit();
    }
}
