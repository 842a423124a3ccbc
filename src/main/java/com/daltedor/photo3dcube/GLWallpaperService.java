/*
 * Base for live wallpapers drawn with OpenGL ES. Each GLEngine owns a GLSurfaceView whose
 * getHolder returns the engine's wallpaper surface, so GL output lands on the wallpaper.
 * Subclasses call setEGLContextClientVersion and then setRenderer, and the engine pauses and
 * resumes rendering as visibility changes once a renderer exists.
 */
package com.daltedor.photo3dcube;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {
    public class GLEngine extends Engine {
        private GLEngine.WallpaperGLSurfaceView glSurfaceView;
        /**
         * Pause and resume go through the rendering thread that GLSurfaceView.setRenderer starts,
         * so they are skipped until setRenderer has been called.
         */
        private boolean rendererHasBeenSet;

        public GLEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (rendererHasBeenSet) {
                if (visible) {
                    glSurfaceView.onResume();
                } else {
                    glSurfaceView.onPause();
                }
            }
        }

        @Override
        public void onDestroy() {
            // The view is never attached to a window, so it has to be detached by hand to stop its
            // GL thread.
            glSurfaceView.onDestroy();
            super.onDestroy();
        }

        /**
         * Sets the renderer of the wallpaper's surface view.
         *
         * @param renderer The renderer to use.
         */
        protected void setRenderer(Renderer renderer) {
            glSurfaceView.setRenderer(renderer);
            rendererHasBeenSet = true;
        }

        /**
         * Sets the EGL context client version to OpenGL ES 2.0.
         */
        protected void setEGLContextClientVersion() {
            // GLSurfaceView accepts this only before setRenderer.
            glSurfaceView.setEGLContextClientVersion(2);
        }

        /**
         * Does nothing.
         */
        protected void setPreserveEGLContextOnPause(boolean preserveEglContextOnPause) {}

        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Routes GLSurfaceView's drawing to the wallpaper engine's surface instead of a
                // surface of its own.
                return getSurfaceHolder();
            }

            private void onDestroy() {
                // Triggers the cleanup GLSurfaceView normally performs when it is removed from a
                // window.
                super.onDetachedFromWindow();
            }
        }
    }
}
