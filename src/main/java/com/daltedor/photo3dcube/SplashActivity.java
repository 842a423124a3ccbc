/*
 * Shows a start screen, asks for permission on launch, and opens MainActivity from the start image
 * only after Tools reports the permission as granted; otherwise a dialog offers to ask again.
 */
package com.daltedor.photo3dcube;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.silverstarsofttech.learnopengles.android.util.Tools;

public class SplashActivity extends AppCompatActivity {
    private AppCompatActivity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView img_start = findViewById(R.id.img_start);
        context = this;
        // The permission is requested as soon as the screen opens, before the user taps anything.
        Tools.requestFullPermission(this);
        img_start.setOnClickListener(v -> {
            if (Tools.Check_permission(context)) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing keeps the splash screen off the back stack, so back from MainActivity
                // does not return here.
                finish();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle("Permission")
                        .setMessage("Required Permission to move ahead.")
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Checked again because the permission may have been granted after
                                // the dialog appeared.
                                if (!Tools.Check_permission(context)) { // Just to check again
                                    Tools.requestFullPermission(SplashActivity.this);
                                }
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            // Deny only closes the dialog; the user stays on this screen and can
                            // tap the start image again.
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();
            }

        });

    }

}
