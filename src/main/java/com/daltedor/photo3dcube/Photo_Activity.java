/*
 * Lets the user replace any of six cube face pictures and then rebuilds the six finished faces
 * with the stored frame. It shows each saved face file, boxN.jpg in the photo directory, as a
 * tile. A tap records the face in faceNumber and opens an image picker, and the picked image then
 * goes through a square crop. When the crop returns, setPhoto writes the face into the photo
 * directory and refreshes its tile. It then starts SaveFramedFacesTask, which writes all six faces
 * into the frame directory, either overlaid with the frame chosen by "selectedFrame" or copied
 * plain, while a progress overlay is shown.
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
import java.io.OutputStream;
import java.util.ArrayList;

public class Photo_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity so that Glide and the Tools helpers get a Context, including calls made
     * from the background task.
     */
    private AppCompatActivity context;
    private ImageView img_back1, img_back2, img_back3, img_back4, img_back5,img_back6;
    /**
     * Set to 1 to 6 by onClick and read later by setPhoto once the crop returns, so it links a tap
     * to the file that gets written; while it is still 0 the switch in setPhoto matches no case.
     */
    private int faceNumber;
    private RelativeLayout progress;
    /**
     * Replaced in onCreate by Tools.set_array(); SaveFramedFacesTask looks frames up in it by
     * position.
     */
    private ArrayList<GT_Frame> frameList = new ArrayList<>();
    /**
     * dir receives each newly picked face, and dir_final receives the six rendered faces built
     * from the files in dir.
     */
    private File dir,dir_final;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        AdClass.showBanner(this, R.id.advertise);

        // The same preference file holds "selectedFrame" and "boxchange".
        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);
        // Must run before the Glide loads below, because they draw into the image views this
        // method assigns.
        IDFinder();
        dir_final = new File(FinalClass.PATH_FRAME);
        dir = new File(FinalClass.PATH_PHOTO);
        // Face N of the cube is always stored as boxN.jpg; setPhoto and SaveFramedFacesTask use
        // the same six names.
        String back1 = FinalClass.PATH_PHOTO + "box1.jpg";
        String back2 = FinalClass.PATH_PHOTO + "box2.jpg";
        String back3 = FinalClass.PATH_PHOTO + "box3.jpg";
        String back4 = FinalClass.PATH_PHOTO + "box4.jpg";
        String back5 = FinalClass.PATH_PHOTO + "box5.jpg";
        String back6 = FinalClass.PATH_PHOTO + "box6.jpg";


        Uri back_uri1 = Uri.fromFile(new File(back1));
        Uri back_uri2 = Uri.fromFile(new File(back2));
        Uri back_uri3 = Uri.fromFile(new File(back3));
        Uri back_uri4 = Uri.fromFile(new File(back4));
        Uri back_uri5 = Uri.fromFile(new File(back5));
        Uri back_uri6 = Uri.fromFile(new File(back6));


        // Both Glide caches are skipped so each load reads the file afresh: setPhoto overwrites
        // boxN.jpg at the same path, and a cached copy would keep showing the old picture.
        Glide.with(context).
                load(back_uri1)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back1);

        Glide.with(context).
                load(back_uri2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back2);

        Glide.with(context).
                load(back_uri3)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back3);

        Glide.with(context).
                load(back_uri4)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back4);

        Glide.with(context).
                load(back_uri5)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back5);

        Glide.with(context).
                load(back_uri6)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 200)
                .into(img_back6);


        // Loaded after the tiles are set up; frames are only needed once a face is replaced.
        frameList = Tools.set_array();
    }

    /**
     * Binds the six tiles to this activity's onClick and makes the back button close the screen.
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
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
    }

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
        // Starts the picker with request code Crop.REQUEST_PICK, which onActivityResult uses to
        // recognise the pick step.
        Crop.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK && result != null) {
            // The crop output goes to the file named by SAMPLE_CROPPED_IMAGE_NAME in the app's
            // private files directory, and asSquare fixes the crop ratio at 1:1.
            Crop.of(result.getData(), Uri.fromFile(new File(getFilesDir(), FinalClass.SAMPLE_CROPPED_IMAGE_NAME)))
                    .asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Bitmap custom_bg_thumbnail = Tools.getCustomBgThumbnail(context);
            // If no thumbnail comes back, nothing is saved or rebuilt, yet "boxchange" is still
            // set to "true" below.
            if (custom_bg_thumbnail != null)
                setPhoto(custom_bg_thumbnail);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("boxchange", "true");
            editor.apply();
        }
    }

    /**
     * Returns at once on a null bitmap; BitmapFactory.decodeFile gives null for a missing or
     * unreadable file, so a face that has never been chosen is simply not written. Any existing
     * file of the same name is replaced. Errors are printed and swallowed, so the caller cannot
     * tell whether the write succeeded, and the directory must already exist because
     * FileOutputStream does not create it.
     */
    private void SaveImageToSdCard(File dir, Bitmap bitmap, String name) {
        if (bitmap == null)
            return;

        File file;
        file = new File(dir, name);
        // try-with-resources closes the stream even when compress or flush throws.
        try (OutputStream fOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread after a crop. It stores the new face in dir and updates its tile, then
     * rebuilds all six faces in dir_final, not only the one that changed.
     */
    private void setPhoto(Bitmap bitmap) {
        switch (faceNumber) {
            case 1:
                SaveImageToSdCard(dir, bitmap, "box1.jpg");
                // Loads the bitmap already held in memory, so the tile updates without reading the
                // file just written.
                Glide.with(context).
                        load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back1);
                break;
            case 2:
                SaveImageToSdCard(dir, bitmap, "box2.jpg");
                Glide.with(context).
                        load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back2);
                break;
            case 3:
                SaveImageToSdCard(dir, bitmap, "box3.jpg");
                Glide.with(context).
                        load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back3);
                break;
            case 4:
                SaveImageToSdCard(dir, bitmap, "box4.jpg");
                Glide.with(context).
                        load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back4);
                break;
            case 5:
                SaveImageToSdCard(dir, bitmap, "box5.jpg");
                Glide.with(context).
                        load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back5);
                break;
            case 6:
                SaveImageToSdCard(dir, bitmap, "box6.jpg");
                Glide.with(context).
                        load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(200, 200)
                        .into(img_back6);
                break;
        }
        // Maps the stored frame number "1" to "12" onto list positions 0 to 11. When nothing is
        // stored, the default "1" selects position 0. Any other value, including the "102" that
        // NO_FRAME (101) saves, falls through to NO_FRAME, meaning no frame.
        if (mSharedPreferences.getString("selectedFrame", "1").equals("1")){
            setframe(0);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("2")){
            setframe(1);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("3")){
            setframe(2);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("4")){
            setframe(3);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("5")){
            setframe(4);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("6")){
            setframe(5);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("7")){
            setframe(6);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("8")){
            setframe(7);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("9")){
            setframe(8);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("10")){
            setframe(9);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("11")){
            setframe(10);
        }else if (mSharedPreferences.getString("selectedFrame", "1").equals("12")){
            setframe(11);
        }else{
            setframe(FinalClass.NO_FRAME);
        }
    }

    /**
     * pos is either a frameList position or FinalClass.NO_FRAME, and each call starts a new task.
     */
    void setframe(int pos) {
        new SaveFramedFacesTask().execute(pos);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and show or hide the progress overlay,
     * while doInBackground decodes and writes files off the UI thread. As an inner class it uses
     * the activity's dir, dir_final, frameList and mSharedPreferences directly.
     */
    private class SaveFramedFacesTask extends android.os.AsyncTask<Integer, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Integer... params) {
            // The editor is applied only after all six files are written, so the stored flags
            // change after the output, not before it.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
                // No frame: copy the plain box images
                if(params[0] == FinalClass.NO_FRAME){
                    // A face with no file in the photo directory decodes to null and is skipped,
                    // so any older file of that name in dir_final is left as it was.
                    SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box1.jpg"), "box1.jpg");
                    SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box2.jpg"), "box2.jpg");
                    SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box3.jpg"), "box3.jpg");
                    SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box4.jpg"), "box4.jpg");
                    SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box5.jpg"), "box5.jpg");
                    SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box6.jpg"), "box6.jpg");
                }else{
                    // Positions 0 to 11 must exist in frameList, so it needs at least 12 entries.
                    // The same frame bitmap is laid over each of the six faces.
                    int frameRes = frameList.get(params[0]).getBack_img();
                    // Example: for pos 4 the frame is frameList.get(4), all six faces are written
                    // to dir_final under the same names, and "5" is stored as selectedFrame.
                    SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box1.jpg"), Tools.getBitmap(context, frameRes)), "box1.jpg");
                    SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box2.jpg"), Tools.getBitmap(context, frameRes)), "box2.jpg");
                    SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box3.jpg"), Tools.getBitmap(context, frameRes)), "box3.jpg");
                    SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box4.jpg"), Tools.getBitmap(context, frameRes)), "box4.jpg");
                    SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box5.jpg"), Tools.getBitmap(context, frameRes)), "box5.jpg");
                    SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO + "box6.jpg"), Tools.getBitmap(context, frameRes)), "box6.jpg");
                }
            editor.putString("boxchange", "true");
            // params[0]+1 is added as a number before the string is appended, so position 0 is
            // stored as "1" and NO_FRAME (101) as "102".
            editor.putString("selectedFrame", params[0]+1 + "");
            editor.apply();
            // The result is not used; onPostExecute only hides the progress overlay.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden whether or not the writes succeeded, since SaveImageToSdCard reports no
            // failure.
            progress.setVisibility(View.GONE);
        }
    }

}
