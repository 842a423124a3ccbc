/*
 * Lets the user pick one of twelve frames, or none, for six box images, previews the choice in
 * ic_frame, and on apply writes the framed copies of box1.jpg to box6.jpg into the frame folder.
 * onCreate binds the views through IdFinder, loads frameList, then restores the last saved choice
 * from the "PhotoFrame" preferences. Thumbnail clicks change only currentframe and the preview,
 * and turn the apply button's text white. applyFrame starts SaveFramedFacesTask, which writes the
 * files off the UI thread, saves the choice and turns the text gray again. The text colour
 * therefore doubles as the unsaved-choice flag that the back button reads.
 */
package com.daltedor.photo3dcube;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.silverstarsofttech.learnopengles.android.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class FrameActivity extends AppCompatActivity {

    /**
     * Preferences file "PhotoFrame", holding the "selectedFrame" and "boxchange" string keys.
     */
    private SharedPreferences mSharedPreferences;
    private RelativeLayout progress;
    /**
     * Starts empty and is replaced in onCreate. Any frame lookup made before that point would
     * throw IndexOutOfBoundsException.
     */
    private ArrayList<GT_Frame> frameList = new ArrayList<>();
    private ImageView ic_frame;
    /**
     * The activity itself, kept so the background task can pass a Context to Tools.getBitmap.
     */
    private AppCompatActivity context;
    /**
     * Destination folder for the six output images. SaveImageToSdCard does not create it.
     */
    private File dir_final;
    /**
     * Its text colour is the pending-change flag: white means a selection has not been saved yet,
     * and uvv_gray means the last selection has been written.
     */
    private Button btn_apply;

    /**
     * Holds an index 0..11 into frameList, or NO_FRAME (101) for no frame. It is stored as index+1,
     * so NO_FRAME is saved as "102", which matches no branch in onCreate and restores as no frame.
     */
    int currentframe = FinalClass.NO_FRAME;
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frame);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        // Ads
        AdClass.showBanner(FrameActivity.this, R.id.advertise);

        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);
        dir_final = new File(FinalClass.PATH_FRAME);
        // Has to run after setContentView so that findViewById finds the views. It also has to run
        // before the restore below, which uses ic_frame.
        IdFinder();

        findViewById(R.id.img_back).setOnClickListener(view -> {
            // Gray text means nothing is waiting to be saved, so back simply leaves. Any other
            // colour, such as white after a thumbnail tap, asks first.
            if(btn_apply.getCurrentTextColor() == ContextCompat.getColor(getApplicationContext(), R.color.uvv_gray)){
                onBackPressed();
            }else {
                showDialog();
            }
        });

        // The frame listeners read frameList when clicked, so they see this list. Indices 0..11 are
        // used, so it must hold at least twelve entries.
        frameList = Tools.set_array();
        // The default "1" maps a first launch to index 0. A stored "5" selects index 4, and any
        // unmatched string falls through to no frame.
        String selectedFrame = mSharedPreferences.getString("selectedFrame", "1");
        Objects.requireNonNull(selectedFrame);
        if(selectedFrame.equals("1")){
            ic_frame.setImageResource(frameList.get(0).getBack_img());
             currentframe = 0;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("2")){
            ic_frame.setImageResource(frameList.get(1).getBack_img());
             currentframe = 1;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("3")){
            ic_frame.setImageResource(frameList.get(2).getBack_img());
             currentframe = 2;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("4")){
            ic_frame.setImageResource(frameList.get(3).getBack_img());
             currentframe = 3;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("5")){
            ic_frame.setImageResource(frameList.get(4).getBack_img());
             currentframe = 4;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("6")){
            ic_frame.setImageResource(frameList.get(5).getBack_img());
             currentframe = 5;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("7")){
            ic_frame.setImageResource(frameList.get(6).getBack_img());
             currentframe = 6;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("8")){
            ic_frame.setImageResource(frameList.get(7).getBack_img());
             currentframe = 7;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("9")){
            ic_frame.setImageResource(frameList.get(8).getBack_img());
             currentframe = 8;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("10")){
            ic_frame.setImageResource(frameList.get(9).getBack_img());
             currentframe = 9;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("11")){
            ic_frame.setImageResource(frameList.get(10).getBack_img());
             currentframe = 10;
        }else if(mSharedPreferences.getString("selectedFrame", "1").equals("12")){
            ic_frame.setImageResource(frameList.get(11).getBack_img());
             currentframe = 11;
        }else {
            ic_frame.setImageDrawable(null);
            currentframe = FinalClass.NO_FRAME;
        }
    }

    /**
     * "Yes" saves the current selection and shows its toast at once, while the save is still
     * running, and stays on this screen. "Cancel" closes the activity without saving.
     */
    private void showDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(FrameActivity.this);
        builder.setTitle("Do you want to apply this frame?");

        builder.setPositiveButton("Yes", (dialogInterface, i) -> {
               applyFrame(currentframe);
            Toast.makeText(getApplicationContext(), "Frame Applied." , Toast.LENGTH_SHORT).show();
        });

        builder.setNegativeButton("Cancel", (dialogInterface, i) -> finish());

        builder.show();
    }

    /**
     * Wires each thumbnail frameN to index N-1 and the none button to NO_FRAME. Every one of them
     * also marks the choice as unsaved by turning the apply text white.
     */
    private void IdFinder() {
        ic_frame = findViewById(R.id.ic_frame);
        btn_apply = findViewById(R.id.btn_apply);

        ImageView frame1 = findViewById(R.id.frame1);
        ImageView frame2 = findViewById(R.id.frame2);
        ImageView frame3 = findViewById(R.id.frame3);
        ImageView frame4 = findViewById(R.id.frame4);
        ImageView frame5 = findViewById(R.id.frame5);
        ImageView frame6 = findViewById(R.id.frame6);
        ImageView frame7 = findViewById(R.id.frame7);
        ImageView frame8 = findViewById(R.id.frame8);
        ImageView frame9 = findViewById(R.id.frame9);
        ImageView frame10 = findViewById(R.id.frame10);
        ImageView frame11 = findViewById(R.id.frame11);
        ImageView frame12 = findViewById(R.id.frame12);
        progress = findViewById(R.id.progress);
        Button btnNone = findViewById(R.id.btn_none);

        btn_apply.setOnClickListener(view -> {
            // Acts only while the text is white, so tapping again after a finished save does
            // nothing until a new frame is picked.
            if(btn_apply.getCurrentTextColor() == ContextCompat.getColor(getApplicationContext(), R.color.white)){
                applyFrame(currentframe);
            }
        });

        frame1.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(0).getBack_img());
             currentframe = 0;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });

        frame2.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(1).getBack_img());
             currentframe = 1;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame3.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(2).getBack_img());
             currentframe = 2;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame4.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(3).getBack_img());
             currentframe = 3;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame5.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(4).getBack_img());
             currentframe = 4;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame6.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(5).getBack_img());
             currentframe = 5;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame7.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(6).getBack_img());
             currentframe = 6;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame8.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(7).getBack_img());
             currentframe = 7;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame9.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(8).getBack_img());
             currentframe = 8;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame10.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(9).getBack_img());
             currentframe = 9;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame11.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(10).getBack_img());
             currentframe = 10;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        frame12.setOnClickListener(view -> {
            ic_frame.setImageResource(frameList.get(11).getBack_img());
             currentframe = 11;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
        // No frame uses the NO_FRAME sentinel, which makes the save copy the plain box images.
        btnNone.setOnClickListener(view -> {
            ic_frame.setImageDrawable(null);
             currentframe = FinalClass.NO_FRAME;
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        });
    }

    /**
     * The parameter shadows the field. The preview is set again from the index so that it matches
     * what gets saved, and the background task receives the same index.
     */
    private void applyFrame(int currentframe) {

        if(currentframe==FinalClass.NO_FRAME){
            ic_frame.setImageDrawable(null);
        }else{
            ic_frame.setImageResource(frameList.get(currentframe).getBack_img());
        }
        new SaveFramedFacesTask().execute(currentframe);
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * decoding and the file writes. The progress overlay is shown for the whole span.
     */
    private class SaveFramedFacesTask extends android.os.AsyncTask<Integer, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Integer... integers) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();

            // integers[0] is unboxed here, so this compares int values.
            if(integers[0] == FinalClass.NO_FRAME){
                // Without a frame, each box image is decoded and written out unchanged as a JPEG.
                // A box that fails to decode yields null and is skipped by SaveImageToSdCard.
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box1.jpg"),"box1.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box2.jpg"),"box2.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box3.jpg"),"box3.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box4.jpg"),"box4.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box5.jpg"),"box5.jpg");
                SaveImageToSdCard(dir_final, BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box6.jpg"),"box6.jpg");
            }else {
                // The resource id is looked up once, but the frame bitmap is fetched again for
                // each of the six boxes.
                int frameRes = frameList.get(integers[0]).getBack_img();

                // The source photo and the frame bitmap are passed to Tools.combineImages, and the
                // result keeps the box's file name in dir_final. Example: index 2 combines
                // box1.jpg with frameList.get(2)'s image.
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box1.jpg") , Tools.getBitmap(context, frameRes)),"box1.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box2.jpg") , Tools.getBitmap(context, frameRes)),"box2.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box3.jpg") , Tools.getBitmap(context, frameRes)),"box3.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box4.jpg") , Tools.getBitmap(context, frameRes)),"box4.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box5.jpg") , Tools.getBitmap(context, frameRes)),"box5.jpg");
                SaveImageToSdCard(dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PATH_PHOTO+"box6.jpg") , Tools.getBitmap(context, frameRes)),"box6.jpg");
            }

            // Stored as the string "true", not as a boolean preference.
            editor.putString("boxchange","true");
            // Saved one-based so that onCreate can match it. Example: index 4 is written as "5",
            // which restores to frame5's image on the next launch.
            editor.putString("selectedFrame", "" + (integers[0] + 1) );
            // apply updates the in-memory preferences immediately and writes them to disk
            // asynchronously.
            editor.apply();
            return null;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
            // Resets the flag to gray, so back now leaves without asking and the apply button
            // ignores taps.
            btn_apply.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.uvv_gray));
            Toast.makeText(getApplicationContext(), "Frame Applied Successfully." , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes photo to file/fileName as a JPEG at quality 100, replacing any existing file. A null
     * photo writes nothing. Errors such as a missing folder are printed and swallowed, so the
     * caller never learns of them.
     */
    private void SaveImageToSdCard(File file, Bitmap photo, String fileName) {
        if (photo == null) {
            return;
        }
        File mediaFile;
        mediaFile = new File(file, fileName);

        try (OutputStream out = new FileOutputStream(mediaFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
