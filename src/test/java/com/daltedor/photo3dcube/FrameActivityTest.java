/*
 * Robolectric tests of the frame screen reached from home. Six solid-colour face photos are
 * written first, then a frame or "none" is applied. The saved copies in the frame directory are
 * checked pixel by pixel, along with the stored choice and what reopening and Back do.
 */
package com.daltedor.photo3dcube;

import static com.daltedor.photo3dcube.TestImages.assertNear;
import static com.daltedor.photo3dcube.TestImages.pixel;
import static com.daltedor.photo3dcube.TestImages.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.daltedor.Utils.FinalClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {
    private static final int[] FACES = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
    private MainActivity main;
    private SharedPreferences preferences;

    @Before
    public void sixFaces() throws IOException {
        // AsyncTask work runs inline, so the saving that Apply starts has finished by the time the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        preferences = main.getSharedPreferences("PhotoFrame", 0);
        for (int i = 0; i < FACES.length; i++) {
            writeJpeg(new File(FinalClass.PATH_PHOTO, "box" + (i + 1) + ".jpg"), FACES[i]);
        }
    }

    private FrameActivity openFrames() {
        main.findViewById(R.id.btn_frame).performClick();
        return Robolectric.buildActivity(FrameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void apply(FrameActivity frames, int choice) {
        frames.findViewById(choice).performClick();
        frames.findViewById(R.id.btn_apply).performClick();
        // Runs whatever the clicks posted to the main looper, so the framed copies are written
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each PhotoFrame face shows the given border colour (or its own, for null) around its photo. */
    private void assertFramed(Integer border) {
        for (int i = 0; i < FACES.length; i++) {
            File framed = new File(FinalClass.PATH_FRAME, "box" + (i + 1) + ".jpg");
            // Pixel (3, 50) lies on the left border, where a frame is drawn. Pixel (50, 50) lies
            // inside, where the photo must still show.
            assertNear(border == null ? FACES[i] : border, pixel(framed, 3, 50));
            assertNear(FACES[i], pixel(framed, 50, 50));
        }
    }

    @Test
    public void appliedFrameFramesTheSixFacesAndIsRestored() {
        apply(openFrames(), R.id.frame5);
        assertFramed(0xFF00ACC1);
        // The stored choice is one more than the index that reopening restores: "5" gives
        // currentframe 4 here, and "102" gives 101 below.
        assertEquals("5", preferences.getString("selectedFrame", null));
        // boxchange "true" is what makes the wallpaper renderer reload its face textures on its
        // next frame.
        assertEquals("true", preferences.getString("boxchange", null));

        FrameActivity reopened = openFrames();
        assertEquals(4, reopened.currentframe);
        assertNotNull(((ImageView) reopened.findViewById(R.id.ic_frame)).getDrawable());
    }

    @Test
    public void noneCopiesPlainFacesAndBackAsksOnlyWhenAChoiceIsPending() {
        FrameActivity frames = openFrames();
        apply(frames, R.id.btn_none);
        assertFramed(null);
        assertEquals("102", preferences.getString("selectedFrame", null));

        // Picking a frame without applying it leaves a choice pending, so Back must show a dialog
        // and keep the screen open. After a fresh open with nothing pending, Back closes the
        // screen directly.
        frames.findViewById(R.id.frame2).performClick();
        frames.findViewById(R.id.img_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(frames.isFinishing());

        FrameActivity reopened = openFrames();
        assertEquals(101, reopened.currentframe);
        reopened.findViewById(R.id.img_back).performClick();
        assertTrue(reopened.isFinishing());
    }
}
