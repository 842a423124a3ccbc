package com.silverstarsofttech.learnopengles.android.livewallpaper;

import android.view.SurfaceHolder;

import com.daltedor.photo3dcube.GLWallpaperService;

/**
 * The photo cube live wallpaper: each engine draws the cubes with an OpenGL ES 2.0 renderer.
 */
public class LessonThreeWallpaperService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine() {
            @Override
            public void onCreate(SurfaceHolder surfaceHolder) {
                super.onCreate(surfaceHolder);
                setEGLContextClientVersion();
                setPreserveEGLContextOnPause(true);
                setRenderer(new LessonThreeRenderer(LessonThreeWallpaperService.this));
            }
        };
    }
}
