/*
 * Drives the live-wallpaper service and its renderer under Robolectric with native graphics. The
 * tests call the renderer's GL callbacks directly and advance the shadow system clock between
 * frames, so time-based motion is deterministic. A GLUtils shadow records every bitmap handed over
 * as a texture, which shows which images became faces. Setup reaches the engine's GLSurfaceView
 * and its renderer by reflection. Tests then change SharedPreferences values between runs of
 * frames and check cube positions, velocities and orientation matrices. The static upload list is
 * shared by all tests and emptied before each one.
 */
package com.silverstarsofttech.learnopengles.android.livewallpaper;

import static com.daltedor.photo3dcube.TestImages.assertNear;
import static com.daltedor.photo3dcube.TestImages.writeJpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.service.wallpaper.WallpaperService;

import com.daltedor.Utils.FinalClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LessonThreeWallpaperServiceTest.RecordingGLUtils.class)
public class LessonThreeWallpaperServiceTest {

    /** Keeps a copy of each bitmap that the renderer hands to GL as a texture. */
    @Implements(GLUtils.class)
    public static class RecordingGLUtils {
        /**
         * Static, so it keeps uploads across tests unless startWallpaper clears it first.
         */
        static final List<Bitmap> uploads = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Keeps a copy so the recorded pixels stay readable even if the bitmap passed in is
            // recycled or reused after the upload.
            uploads.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    private LessonThreeWallpaperService service;
    private SharedPreferences preferences;
    private LessonThreeRenderer renderer;

    /** Starts the wallpaper as its host does: the service, its engine, and the engine's create. */
    @Before
    public void startWallpaper() {
        // Must run before the engine is created, so that only this test's uploads are counted.
        RecordingGLUtils.uploads.clear();
        service = Robolectric.setupService(LessonThreeWallpaperService.class);
        // Mode 0 is MODE_PRIVATE; the tests write their settings into this preferences file
        // between frames.
        preferences = service.getSharedPreferences("PhotoFrame", 0);
        // Reads glSurfaceView from the engine and then GLSurfaceView's private mRenderer field, so
        // the tests can call the renderer directly.
        GLSurfaceView view = ReflectionHelpers.getField(startEngine(), "glSurfaceView");
        renderer = ReflectionHelpers.getField(view, "mRenderer");
    }

    private WallpaperService.Engine startEngine() {
        WallpaperService.Engine engine = service.onCreateEngine();
        // Calls onCreate the way the wallpaper host would after creating the engine.
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** A square surface (the plane of the moving cubes spans -6..6 both ways) and a first frame. */
    private void showSurface() {
        // Passes null for the GL and config arguments, so these callbacks must run without using
        // them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1000, 1000);
        renderer.onDrawFrame(null);
    }

    private void frames(int count, long millis) {
        for (int i = 0; i < count; i++) {
            // Moves the clock forward before each frame, so every frame sees exactly millis
            // elapsed; frames(2, 50) covers 100 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
            renderer.onDrawFrame(null);
        }
    }

    /**
     * Sets only the x position, x velocity and axisX; every other field keeps the value the Cube
     * constructor gives it.
     */
    private static LessonThreeRenderer.Cube cube(float x, float vx) {
        LessonThreeRenderer.Cube cube = new LessonThreeRenderer.Cube();
        cube.x = x;
        cube.vx = vx;
        cube.axisX = 1;
        return cube;
    }

    private void set(String key, String value) {
        // Uses commit rather than apply, so the value is written before the next frame reads it.
        preferences.edit().putString(key, value).commit();
    }

    @Test
    public void drawsTheBoxFacesAndReloadsThemWhenBoxesChange() throws IOException {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        new File(FinalClass.PATH_FRAME).mkdirs();
        for (int i = 0; i < colors.length; i++) {
            // Writes box1.jpg to box5.jpg only, so there is no image for a sixth box.
            writeJpeg(new File(FinalClass.PATH_FRAME, "box" + (i + 1) + ".jpg"), colors[i]);
        }
        set("boxchange", "true");
        showSurface();

        // The renderer is expected to reset the flag to "false" once it has reloaded the faces.
        assertEquals("false", preferences.getString("boxchange", null));
        // Twelve uploads are expected: the five written faces at positions 6 to 10, and position
        // 11 for the missing sixth box.
        assertEquals(12, RecordingGLUtils.uploads.size());
        for (int i = 0; i < colors.length; i++) {
            assertNear(colors[i], RecordingGLUtils.uploads.get(6 + i).getPixel(50, 50));
        }
        Bitmap missingBox6 = RecordingGLUtils.uploads.get(11);
        // In place of the missing sixth image the renderer uploads an opaque bitmap whose opposite
        // corners have the same colour.
        assertEquals(0xFF, Color.alpha(missingBox6.getPixel(0, 0)));
        assertEquals(missingBox6.getPixel(0, 0), missingBox6.getPixel(missingBox6.getWidth() - 1, missingBox6.getHeight() - 1));

        float x = renderer.cubes[0].x;
        frames(2, 50);
        // After two 50 ms frames the first cube has moved, so motion follows the shadow clock.
        assertNotEquals(x, renderer.cubes[0].x);
    }

    @Test
    public void rotationModesAndCentreOptionTurnOrHoldTheCubes() {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        showSurface();
        set(FinalClass.pref_cubeRotate, FinalClass.rot_none);
        set(FinalClass.pref_centerCubeRotate, "false");
        // With rotation set to none and the centre option off, 250 ms of frames are expected to
        // leave every matrix at identity.
        frames(5, 50);
        assertArrayEquals(identity, renderer.center.orientation, 0);
        for (LessonThreeRenderer.Cube cube : renderer.cubes) {
            assertArrayEquals(identity, cube.orientation, 0);
        }

        set(FinalClass.pref_cubeRotate, FinalClass.rot_spin);
        set(FinalClass.pref_centerCubeRotate, "true");
        // A single cube that does not move, so only its rotation can change.
        renderer.cubes = new LessonThreeRenderer.Cube[]{cube(0, 0)};
        frames(5, 50);
        assertFalse(Arrays.equals(identity, renderer.center.orientation));
        // In Android's column-major 4x4 matrices, element 5 stays 1 under rotation about Y while
        // element 0 changes, so spin mode turns the cube about Y.
        assertEquals(1f, renderer.cubes[0].orientation[5], 1e-5);
        assertNotEquals(1f, renderer.cubes[0].orientation[0], 1e-5);

        set(FinalClass.pref_cubeRotate, FinalClass.rot_free);
        renderer.cubes = new LessonThreeRenderer.Cube[]{cube(0, 0)};
        frames(5, 50);
        // In free mode element 0 stays 1 while element 5 changes, so the cube turns about X, the
        // axis given by axisX = 1.
        assertEquals(1f, renderer.cubes[0].orientation[0], 1e-5);
        assertNotEquals(1f, renderer.cubes[0].orientation[5], 1e-5);
    }

    @Test
    public void cubesMoveByTimeTurnAtEdgesAndCollideOnlyWhenSet() {
        showSurface();
        set(FinalClass.pref_size, FinalClass.size_small);
        LessonThreeRenderer.Cube free = cube(0, 2);
        LessonThreeRenderer.Cube atEdge = cube(5.5f, 2);
        renderer.cubes = new LessonThreeRenderer.Cube[]{free, atEdge};
        // One 500 ms frame: free moves 2 × 0.5 = 1 unit to x = 1, while atEdge would reach 6.5. At
        // the small size it is expected to stop at 5.6, 0.4 short of the +6 edge, with its
        // velocity reversed.
        frames(1, 500);
        assertEquals(1f, free.x, 1e-4);
        assertEquals(6f - 0.4f, atEdge.x, 1e-4);
        assertTrue(atEdge.vx < 0);

        set(FinalClass.pref_Collied, FinalClass.collied_yes);
        LessonThreeRenderer.Cube left = cube(-1, 2);
        LessonThreeRenderer.Cube right = cube(1, -2);
        renderer.cubes = new LessonThreeRenderer.Cube[]{left, right};
        // The two cubes start 2 apart and close at 4 units per second, so they meet within these
        // 750 ms. With collisions on, they are expected to bounce apart and keep their order.
        frames(15, 50);
        assertTrue(left.vx < 0 && right.vx > 0 && left.x < right.x);

        set(FinalClass.pref_Collied, FinalClass.collied_no);
        left = cube(-1, 2);
        right = cube(1, -2);
        renderer.cubes = new LessonThreeRenderer.Cube[]{left, right};
        frames(15, 50);
        // Without collisions they pass through each other: left ends at -1 + 2 × 0.75 = 0.5 and
        // right at 1 - 1.5 = -0.5.
        assertTrue(left.x > right.x);
    }

    @Test
    public void eachEngineStopsOnlyItsOwnGLThread() {
        // Two engines, as when a preview and the live wallpaper run together. Each one's GL thread
        // is read from GLSurfaceView's private mGLThread field.
        WallpaperService.Engine preview = startEngine();
        Thread previewThread = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "glSurfaceView"), "mGLThread");
        WallpaperService.Engine live = startEngine();
        Thread liveThread = ReflectionHelpers.getField(ReflectionHelpers.getField(live, "glSurfaceView"), "mGLThread");
        // Destroying the preview must end its own GL thread and leave the live engine's thread
        // running.
        preview.onDestroy();
        assertFalse(previewThread.isAlive());
        assertTrue(liveThread.isAlive());
    }
}
