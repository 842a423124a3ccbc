/*
 * Home screen activity. On creation it goes full screen, makes sure the photo and frame
 * directories exist before another screen saves into them, and starts the ads. One click handler
 * then sends each of its three buttons to its own screen.
 */
package com.daltedor.photo3dcube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;

import java.io.File;

/**
 * Home screen: creates the folders that every save writes into and opens the photo, frame and
 * setting screens, each behind an interstitial when one has loaded.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // mkdirs also creates missing parents. Its false result for a directory that already
        // exists is ignored, so this can run on every start.
        new File(FinalClass.PATH_PHOTO).mkdirs();
        new File(FinalClass.PATH_FRAME).mkdirs();

        AdClass.showBanner(this, R.id.advertise);
        AdClass.loadInterstitialGoogle(this);

        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This runs on every tap before the next screen's Intent is started, so the ad is offered
        // ahead of the screen it leads to.
        AdClass.showInterstitial(this);
        if (v.getId() == R.id.btn_photo) {
            startActivity(new Intent(this, Photo_Activity.class));
        } else if (v.getId() == R.id.btn_frame) {
            startActivity(new Intent(this, FrameActivity.class));
        } else if (v.getId() == R.id.btn_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }
}
