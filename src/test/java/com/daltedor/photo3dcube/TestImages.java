/*
 * Writes one-colour JPEG images to disk and reads pixels back from them. Colours are compared with
 * a per-channel tolerance, because JPEG compression shifts channel values slightly.
 */
package com.daltedor.photo3dcube;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One-colour JPEG faces and pixel checks for the tests.
 */
public final class TestImages {

    /**
     * The parent folder must already exist, or the FileOutputStream throws. The 100x100 size puts
     * the centre pixel used by callers at (50, 50).
     */
    public static void writeJpeg(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Decodes the whole file on each call; if the file cannot be decoded, decodeFile returns null
     * and getPixel throws.
     */
    public static int pixel(File file, int x, int y) {
        return BitmapFactory.decodeFile(file.getPath()).getPixel(x, y);
    }

    /** JPEG keeps a colour within a few steps per channel. */
    public static void assertNear(int expected, int actual) {
        // Alpha is not compared, only red, green and blue, each allowed to differ by up to 12. For
        // example, a red channel of 255 expected passes for any actual value from 243 up.
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12);
    }
}
