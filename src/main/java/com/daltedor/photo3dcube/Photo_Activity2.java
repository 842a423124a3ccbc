/*
 * Lets the user replace each of six cube face photos and then rebuilds the framed copies of all
 * six faces. The photo directory's box1.jpg to box6.jpg are shown as 200x200 thumbnails. A tap
 * stores the face in faceNumber and opens an image picker; the picked image is cropped square,
 * saved over that face's file and shown. setPhoto then reads the stored frame choice and runs a
 * background task that writes all six faces into the frame directory, with the frame overlaid or
 * as plain copies. The "PhotoFrame" preferences carry "selectedFrame" between runs and get
 * "boxchange" set to "true" after each change.
 */
package com.daltedor.photo3dcube;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.silverstarsofttech.learnopengles.android.util.Tools;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Photo_Activity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Always this activity; passed to Glide, AdClass and Tools.
     */
    private AppCompatActivity context;
    private ImageView img_back1, img_back2, img_back3, img_back4, img_back5, img_back6;
    /**
     * Used as a plain string prefix, as in PhotoPath + "box1.jpg", while saving uses new File(dir,
     * name); both name the same file only if PhotoPath ends with a path separator.
     */
    private String PhotoPath;
    /**
     * Written by onClick and read by setPhoto once the crop result arrives, so it carries the
     * tapped face across the picker and crop activities.
     */
    private int faceNumber;
    private ArrayList<GT_Frame> frameList = new ArrayList<>();
    private RelativeLayout progress;
    /**
     * dir holds the user's unframed face photos, dir_final the six output faces that the frame
     * task writes.
     */
    private File dir, dir_final;
    /**
     * Same "PhotoFrame" preferences file that SettingActivity reads and writes.
     */
    private SharedPreferences mSharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        PhotoPath = FinalClass.PATH_PHOTO;
        AdClass.showBanner(context, R.id.advertise);
        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);

        // Must run before the Glide calls below, which load into the img_back views it assigns.
        IDFinder();

        dir_final = new File(FinalClass.PATH_FRAME);
        dir = new File(PhotoPath);

        // Face files are numbered 1 to 6, the same numbers faceNumber takes, and setPhoto writes
        // to the same names.
        File file1 = new File(PhotoPath + "box1.jpg");
        File file2 = new File(PhotoPath + "box2.jpg");
        File file3 = new File(PhotoPath + "box3.jpg");
        File file4 = new File(PhotoPath + "box4.jpg");
        File file5 = new File(PhotoPath + "box5.jpg");
        File file6 = new File(PhotoPath + "box6.jpg");
        Uri imageUri1 = Uri.fromFile(file1);
        Uri imageUri2 = Uri.fromFile(file2);
        Uri imageUri3 = Uri.fromFile(file3);
        Uri imageUri4 = Uri.fromFile(file4);
        Uri imageUri5 = Uri.fromFile(file5);
        Uri imageUri6 = Uri.fromFile(file6);

        // Both caches are skipped because a face is overwritten under the same file path, so each
        // load decodes the current file; override(200, 200) decodes at thumbnail size.
        Glide.with(context)
                .load(imageUri1)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back1);

        Glide.with(context)
                .load(imageUri2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back2);
        Glide.with(context)
                .load(imageUri3)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back3);
        Glide.with(context)
                .load(imageUri4)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back4);
        Glide.with(context)
                .load(imageUri5)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back5);
        Glide.with(context)
                .load(imageUri6)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back6);
        // frameList is indexed by the 0-based frame number passed to setframe, so it must hold at
        // least 12 entries for indices 0 to 11.
        frameList = Tools.set_array();

    }

    /**
     * Binds the six face views to this activity's onClick; only these six use that listener.
     */
    private void IDFinder() {
        img_back1 = findViewById(R.id.img_back1);
        img_back2 = findViewById(R.id.img_back2);
        img_back3 = findViewById(R.id.img_back3);
        img_back4 = findViewById(R.id.img_back4);
        img_back5 = findViewById(R.id.img_back5);
        img_back6 = findViewById(R.id.img_back6);
        progress = findViewById(R.id.progress);

        img_back1.setOnClickListener(this);
        img_back2.setOnClickListener(this);
        img_back3.setOnClickListener(this);
        img_back4.setOnClickListener(this);
        img_back5.setOnClickListener(this);
        img_back6.setOnClickListener(this);
        // The back control closes the activity without saving anything.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    /**
     * A tap records which face is being edited, then opens the picker. faceNumber runs from 1 to
     * 6; its initial 0 matches no case in setPhoto, so nothing is saved for a face.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back1) {
            faceNumber = 1;
        } else if (v.getId() == R.id.img_back2) {
            faceNumber = 2;
        } else if (v.getId() == R.id.img_back3) {
            faceNumber = 3;
        } else if (v.getId() == R.id.img_back4) {
            faceNumber = 4;
        } else if (v.getId() == R.id.img_back5) {
            faceNumber = 5;
        } else if (v.getId() == R.id.img_back6) {
            faceNumber = 6;
        }
        // Opens the picker; its result comes back to onActivityResult as Crop.REQUEST_PICK.
        Crop.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK && result != null) {
            // The crop writes into the app's files directory under a fixed name; asSquare keeps
            // every face square.
            Crop.of(result.getData(), Uri.fromFile(new File(getFilesDir(), FinalClass.SAMPLE_CROPPED_IMAGE_NAME))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped image is read back through Tools; when this returns null, no face is
            // saved.
            Bitmap cropThumbnail = Tools.getCustomBgThumbnail(this.context);
            if (cropThumbnail != null) {
                setPhoto(cropThumbnail);
            }
            // Runs even when the thumbnail was null, so "boxchange" is set after every completed
            // crop.
            SharedPreferences.Editor preferenceEditor = this.mSharedPreferences.edit();
            preferenceEditor.putString("boxchange", "true");
            preferenceEditor.apply();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing any file of that name. A null bitmap,
     * which BitmapFactory.decodeFile returns for a missing or unreadable file, is skipped without
     * writing. Write errors are printed and not passed on, and try-with-resources closes the
     * stream either way.
     */
    private void SaveImageToSdCard(File dir, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        File destination = new File(dir, name);
        try (FileOutputStream fo = new FileOutputStream(destination)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);

            fo.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the cropped bitmap over the tapped face's file and shows it, then starts a rebuild of
     * all six framed faces with the frame stored in "selectedFrame".
     */
    private void setPhoto(Bitmap bitmap) {
        switch (faceNumber) {
            case 1:
                SaveImageToSdCard(dir, bitmap, "box1.jpg");
                Glide.with(context).load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back1);
                break;
            case 2:
                SaveImageToSdCard(dir, bitmap, "box2.jpg");
                Glide.with(context).load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back2);
                break;
            case 3:
                SaveImageToSdCard(dir, bitmap, "box3.jpg");
                Glide.with(context).load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back3);
                break;
            case 4:
                SaveImageToSdCard(dir, bitmap, "box4.jpg");
                Glide.with(context).load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back4);
                break;
            case 5:
                SaveImageToSdCard(dir, bitmap, "box5.jpg");
                Glide.with(context).load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back5);
                break;
            case 6:
                SaveImageToSdCard(dir, bitmap, "box6.jpg");
                Glide.with(context).load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back6);
                break;
        }
        // "selectedFrame" is stored 1-based as text and mapped to a 0-based index, e.g. "3"
        // becomes setframe(2) and frameList.get(2). Any other value, including "102" (stored after
        // NO_FRAME, which is 101), falls through to no frame.
        if (mSharedPreferences.getString("selectedFrame", "1").equals("1")) {
            setframe(0);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("2")) {
            setframe(1);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("3")) {
            setframe(2);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("4")) {
            setframe(3);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("5")) {
            setframe(4);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("6")) {
            setframe(5);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("7")) {
            setframe(6);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("8")) {
            setframe(7);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("9")) {
            setframe(8);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("10")) {
            setframe(9);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("11")) {
            setframe(10);
        } else if (mSharedPreferences.getString("selectedFrame", "1").equals("12")) {
            setframe(11);
        } else {
            setframe(FinalClass.NO_FRAME);
        }


    }

    /**
     * Each call starts a new task, and each task rewrites all six output files.
     */
    void setframe(int frameno) {
        new SaveFramedFacesTask().execute(frameno);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and show and hide the progress overlay;
     * doInBackground does the decoding and file writes off that thread.
     */
    private class SaveFramedFacesTask extends android.os.AsyncTask<Integer, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Integer... integers) {
            SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
            // No frame: copy the plain photos unchanged
            if (integers[0] == FinalClass.NO_FRAME) {
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(PhotoPath + "box1.jpg"), "box1.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(PhotoPath + "box2.jpg"), "box2.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(PhotoPath + "box3.jpg"), "box3.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(PhotoPath + "box4.jpg"), "box4.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(PhotoPath + "box5.jpg"), "box5.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(PhotoPath + "box6.jpg"), "box6.jpg");
            } else {
                // The frame resource is looked up once and decoded again for each face; each face
                // is decoded from dir and combined with the frame, and the result is written to
                // dir_final under the same name.
                int frameRes = frameList.get(integers[0]).getBack_img();
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(PhotoPath + "box1.jpg"), Tools.getBitmap(context, frameRes)), "box1.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(PhotoPath + "box2.jpg"), Tools.getBitmap(context, frameRes)), "box2.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(PhotoPath + "box3.jpg"), Tools.getBitmap(context, frameRes)), "box3.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(PhotoPath + "box4.jpg"), Tools.getBitmap(context, frameRes)), "box4.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(PhotoPath + "box5.jpg"), Tools.getBitmap(context, frameRes)), "box5.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(PhotoPath + "box6.jpg"), Tools.getBitmap(context, frameRes)), "box6.jpg");

            }
            // Written only after all six files are done, and "selectedFrame" is stored back so the
            // next setPhoto reapplies this same frame.
            preferenceEditor.putString("boxchange", "true");
            // Evaluated left to right as numeric addition first, then string conversion: index 4
            // becomes "5", and NO_FRAME (101) becomes "102".
            preferenceEditor.putString("selectedFrame", integers[0] + 1 + "");
            preferenceEditor.apply();
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the overlay shown in onPreExecute.
            progress.setVisibility(View.GONE);
        }
    }

}
