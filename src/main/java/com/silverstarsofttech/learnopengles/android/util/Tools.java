package com.silverstarsofttech.learnopengles.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daltedor.Utils.FinalClass;
import com.daltedor.photo3dcube.GT_Frame;
import com.daltedor.photo3dcube.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Permission checks, the frame list and the bitmap work that the screens share.
 */
public class Tools {

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestFullPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, FinalClass.PERMISSION_FOR_READ_WRITE_EXTERNAL);
    }

    /**
     * True only when both storage permissions are granted.
     */
    public static boolean Check_permission(Context context) {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The twelve frames in order; the screens index them 0 to 11.
     */
    public static ArrayList<GT_Frame> set_array() {
        int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
                R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
                R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12};
        ArrayList<GT_Frame> list = new ArrayList<>();
        for (int i = 0; i < frames.length; i++) {
            list.add(new GT_Frame("frame" + (i + 1), frames[i]));
        }
        return list;
    }

    public static Bitmap getBitmap(Context context, int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /**
     * The photo with the frame drawn over it, stretched to the photo's bounds. A null photo (a face
     * that could not be read) gives null, so nothing is saved for it.
     */
    public static Bitmap combineImages(Bitmap photo, Bitmap frame) {
        if (photo == null) {
            return null;
        }
        Bitmap combined = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(photo, 0, 0, null);
        canvas.drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), null);
        return combined;
    }

    /**
     * The picture that the cropper wrote into the files dir, or null when there is none.
     */
    public static Bitmap getCustomBgThumbnail(Context context) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), FinalClass.SAMPLE_CROPPED_IMAGE_NAME).getPath());
    }
}
