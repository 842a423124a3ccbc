/*
 * Robolectric tests of choosing a face picture. A tap on a face starts a gallery pick, and its
 * result starts a square crop into a file in the app's files directory. The crop result must save
 * that picture as the face photo and as a framed copy, or change nothing when no picture was
 * written.
 */
package com.daltedor.photo3dcube;

import static com.daltedor.photo3dcube.TestImages.assertNear;
import static com.daltedor.photo3dcube.TestImages.pixel;
import static com.daltedor.photo3dcube.TestImages.writeJpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.daltedor.Utils.FinalClass;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
    private Activity photos;

    @Before
    public void openFromHome() {
        // Inline AsyncTask execution, plus the looper idle at the end of pickAndCrop, lets the
        // saving finish inside the helper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_photo).performClick();
        photos = Robolectric.buildActivity(Photo_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps a face, answers the gallery pick, and answers the square crop after it wrote the given colour, or nothing. */
    private void pickAndCrop(int face, Integer croppedColor) throws IOException {
        ShadowActivity shadow = shadowOf(photos);
        photos.findViewById(face).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        // The pick result carries only a content URI; what is checked next is the crop request it
        // leads to.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        File output = new File(photos.getFilesDir(), FinalClass.SAMPLE_CROPPED_IMAGE_NAME);
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop must ask for a 1:1 aspect and name the files-directory file as its output, the
        // same file Tools.getCustomBgThumbnail reads back.
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        assertEquals(Uri.fromFile(output), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        if (croppedColor != null) {
            writeJpeg(output, croppedColor);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void croppedPictureBecomesTheFaceAndItsFramedCopy() throws IOException {
        // Frame 3 is stored beforehand, so the framed copy must carry that frame's border colour
        // at its left edge.
        photos.getSharedPreferences("PhotoFrame", 0).edit().putString("selectedFrame", "3").commit();
        pickAndCrop(R.id.img_back2, Color.BLUE);

        assertNear(Color.BLUE, pixel(new File(FinalClass.PATH_PHOTO, "box2.jpg"), 50, 50));
        File framed = new File(FinalClass.PATH_FRAME, "box2.jpg");
        assertNear(0xFFFDD835, pixel(framed, 3, 50));
        assertNear(Color.BLUE, pixel(framed, 50, 50));
        // boxchange "true" tells the wallpaper renderer to reload the faces on its next frame.
        assertEquals("true", photos.getSharedPreferences("PhotoFrame", 0).getString("boxchange", null));
    }

    @Test
    public void cropWithoutPictureAndMissingFacesChangeNothing() throws IOException {
        pickAndCrop(R.id.img_back1, null);
        // (length, not exists: under Robolectric decodeFile leaves an empty file where none was)
        assertEquals(0, new File(FinalClass.PATH_PHOTO, "box1.jpg").length());

        // Face 3's framed copy is written before a second crop of face 1, and its photo was never
        // written. The crop must create face 1's framed copy yet leave face 3's bytes exactly as
        // they were.
        File oldCopy = new File(FinalClass.PATH_FRAME, "box3.jpg");
        writeJpeg(oldCopy, Color.GREEN);
        byte[] before = Files.readAllBytes(oldCopy.toPath());
        pickAndCrop(R.id.img_back1, Color.RED);
        assertTrue(new File(FinalClass.PATH_FRAME, "box1.jpg").exists());
        assertArrayEquals(before, Files.readAllBytes(oldCopy.toPath()));
    }

    @Test
    public void editScreenTapPicksAndCropsThatFace() throws IOException {
        // The edit screen is built on its own, without going through home, and must pick and crop
        // face 4 the same way.
        photos = Robolectric.buildActivity(Photo_Activity2.class).setup().get();
        pickAndCrop(R.id.img_back4, Color.GREEN);
        assertNear(Color.GREEN, pixel(new File(FinalClass.PATH_PHOTO, "box4.jpg"), 50, 50));
    }
}
