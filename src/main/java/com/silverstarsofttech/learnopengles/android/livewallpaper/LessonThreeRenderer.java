/*
 * Draws an OpenGL ES 2.0 live-wallpaper scene: one large cube turns behind the plane z = 0, and
 * four smaller cubes drift in that plane, bounce off the visible edges and, when collide is on,
 * bounce off each other. The constructor builds one shared set of 36 textured vertices and the
 * fixed camera. onSurfaceCreated compiles the shader and uploads the face textures, and
 * onSurfaceChanged sets the projection and visible bounds and scatters the cubes. onDrawFrame
 * reads the settings, advances every cube by real elapsed time and draws them all from the same
 * buffers and textures.
 */
package com.silverstarsofttech.learnopengles.android.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.daltedor.Utils.FinalClass;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one cube at the centre and smaller cubes that move over the screen and bounce off its
 * edges; face N of every cube shows PhotoFrame/boxN.jpg. The "PhotoFrame" preferences are read on
 * every frame, so a changed setting shows at once, and "boxchange" = "true" reloads the faces and
 * places the cubes afresh.
 */
public class LessonThreeRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n"
                    + "attribute vec4 a_Position;\n"
                    + "attribute vec2 a_TexCoordinate;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "  v_TexCoordinate = a_TexCoordinate;\n"
                    + "  gl_Position = u_MVPMatrix * a_Position;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D u_Texture;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
                    + "}\n";

    /** The four corners of each face, in face order: box1 is the front, then right, back, left, top, bottom. */
    private static final float[][] FACES = {
            {-1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1},
            {1, -1, 1, 1, -1, -1, 1, 1, -1, 1, 1, 1},
            {1, -1, -1, -1, -1, -1, -1, 1, -1, 1, 1, -1},
            {-1, -1, -1, -1, -1, 1, -1, 1, 1, -1, 1, -1},
            {-1, 1, 1, 1, 1, 1, 1, 1, -1, -1, 1, -1},
            {-1, -1, -1, 1, -1, -1, 1, -1, 1, -1, -1, 1}};
    /**
     * Corners 0 and 1 get v = 1 because texImage2D puts the bitmap's top row at v = 0. On the four
     * side faces those are the lower corners, so pictures show upright there.
     */
    private static final float[] CORNER_UV = {0, 1, 1, 1, 1, 0, 0, 0};
    /**
     * Splits each four-corner face into triangles 0-1-2 and 0-2-3, so each face takes 6 vertices
     * and a cube takes 36.
     */
    private static final int[] TRIANGLES = {0, 1, 2, 0, 2, 3};
    /** Shown on a face whose picture is missing or unreadable. */
    private static final int[] FACE_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    /** The eye looks at z = 0 from this distance; with a near plane of half-height 1 at distance 1, it is also the half-height of the plane z = 0 in which the moving cubes travel. */
    private static final float EYE_DISTANCE = 6f;
    /**
     * The big cube sits 10 units from the eye (EYE_DISTANCE 6 plus 4), behind the plane z = 0
     * where the moving cubes travel.
     */
    private static final float CENTER_Z = -4f;
    private static final float CENTER_SIZE = 2f;
    private static final float SMALL_SIZE = 0.4f;
    private static final float MEDIUM_SIZE = 0.6f;
    private static final int MOVING_CUBES = 4;
    /** Units per second in the plane z = 0. */
    private static final float SPEED = 2f;
    /** Degrees per second. */
    private static final float TURN_SPEED = 60f;
    private static final float CENTER_TURN_SPEED = 20f;

    static class Cube {
        float x, y, z, vx, vy;
        /** The axis this cube tumbles about in "free" rotation. */
        float axisX, axisY, axisZ;
        final float[] orientation = new float[16];

        Cube() {
            Matrix.setIdentityM(orientation, 0);
        }
    }

    private final SharedPreferences mSharedPreferences;
    private final Random random = new Random();
    private final FloatBuffer positions;
    private final FloatBuffer textureCoordinates;
    private final int[] textures = new int[6];
    private final float[] view = new float[16];
    private final float[] projection = new float[16];
    private final float[] viewProjection = new float[16];
    private final float[] model = new float[16];
    private final float[] temp = new float[16];
    private final float[] mvp = new float[16];
    private int mvpHandle;
    private int textureHandle;
    private float halfWidth, halfHeight;
    private long lastFrameNanos;

    final Cube center = new Cube();
    Cube[] cubes = new Cube[0];

    public LessonThreeRenderer(Context context) {
        mSharedPreferences = context.getSharedPreferences("PhotoFrame", Context.MODE_PRIVATE);
        float[] xyz = new float[FACES.length * TRIANGLES.length * 3];
        float[] uv = new float[FACES.length * TRIANGLES.length * 2];
        int p = 0, t = 0;
        for (float[] face : FACES) {
            for (int corner : TRIANGLES) {
                for (int i = 0; i < 3; i++) {
                    // Copies the corner that the triangle list names, so shared corners become
                    // separate vertices and each face keeps its own texture coordinates.
                    xyz[p++] = face[corner * 3 + i];
                }
                uv[t++] = CORNER_UV[corner * 2];
                uv[t++] = CORNER_UV[corner * 2 + 1];
            }
        }
        positions = toBuffer(xyz);
        textureCoordinates = toBuffer(uv);
        center.z = CENTER_Z;
        center.axisX = 1f;
        center.axisY = 1f;
        Matrix.setLookAtM(view, 0, 0, 0, EYE_DISTANCE, 0, 0, 0, 0, 1, 0);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // glVertexAttribPointer with client arrays needs a direct buffer in native byte order, at
        // 4 bytes per float. position(0) rewinds after the put so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        // Locations bound before linking take effect at link time. onDrawFrame feeds positions to
        // 0 and texture coordinates to 1, matching these.
        GLES20.glBindAttribLocation(program, 0, "a_Position");
        GLES20.glBindAttribLocation(program, 1, "a_TexCoordinate");
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);
        mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        GLES20.glGenTextures(textures.length, textures, 0);
        loadTextures();
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void loadTextures() {
        for (int i = 0; i < textures.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(FinalClass.PATH_FRAME + "/box" + (i + 1) + ".jpg");
            // A face with no readable picture gets a single pixel of its FACE_COLORS colour, so
            // every cube still draws six sides.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(FACE_COLORS[i]);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // OpenGL ES 2.0 only accepts non-power-of-two textures with no mipmap filtering and
            // edge clamping. These settings keep photos of any size usable.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float ratio = (float) width / height;
        // The near plane is at distance 1 with half-height 1. So the plane z = 0, 6 units away,
        // shows a half-height of 6 and a half-width of 6 × ratio. For example, a 1080 × 1920
        // screen gives ratio 0.5625, halfWidth 3.375 and halfHeight 6.
        Matrix.frustumM(projection, 0, -ratio, ratio, -1, 1, 1, 20);
        Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);
        halfWidth = ratio * EYE_DISTANCE;
        halfHeight = EYE_DISTANCE;
        placeCubes();
    }

    /**
     * Puts the moving cubes at random places with random directions, each with its own axis.
     */
    private void placeCubes() {
        cubes = new Cube[MOVING_CUBES];
        for (int i = 0; i < cubes.length; i++) {
            Cube cube = new Cube();
            // Positions cover the whole visible plane, so a cube can start closer than its size to
            // an edge. The first move puts it back inside and points it away from that edge.
            cube.x = (random.nextFloat() * 2 - 1) * halfWidth;
            cube.y = (random.nextFloat() * 2 - 1) * halfHeight;
            double direction = random.nextDouble() * 2 * Math.PI;
            cube.vx = (float) Math.cos(direction) * SPEED;
            cube.vy = (float) Math.sin(direction) * SPEED;
            cube.axisX = random.nextFloat() * 2 - 1;
            cube.axisY = random.nextFloat() * 2 - 1;
            cube.axisZ = random.nextFloat() * 2 - 1;
            cubes[i] = cube;
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Another screen stores boxchange "true" after changing faces. Reloading here refreshes
        // the textures, and writing "false" back makes this happen once per change. apply updates
        // the in-memory value at once, so the next frame already reads "false".
        if ("true".equals(mSharedPreferences.getString("boxchange", "false"))) {
            loadTextures();
            placeCubes();
            mSharedPreferences.edit().putString("boxchange", "false").apply();
        }
        long now = SystemClock.elapsedRealtimeNanos();
        // Steps use elapsed time, so motion doesn't depend on frame rate. At 60 frames per second
        // a step is about 0.0167 s, which moves a cube about 0.033 units and turns it about 1
        // degree. The first frame uses 0, so nothing jumps.
        float seconds = lastFrameNanos == 0 ? 0 : (now - lastFrameNanos) / 1e9f;
        lastFrameNanos = now;

        float size = FinalClass.size_medium.equals(mSharedPreferences.getString(FinalClass.pref_size, FinalClass.size_medium))
                ? MEDIUM_SIZE : SMALL_SIZE;
        move(seconds, size);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureHandle, 0);
        draw(center, CENTER_SIZE);
        for (Cube cube : cubes) {
            draw(cube, size);
        }
    }

    private void move(float seconds, float size) {
        if ("true".equals(mSharedPreferences.getString(FinalClass.pref_centerCubeRotate, "true"))) {
            rotate(center, CENTER_TURN_SPEED * seconds, center.axisX, center.axisY, center.axisZ);
        }
        String rotation = mSharedPreferences.getString(FinalClass.pref_cubeRotate, FinalClass.rot_free);
        boolean collide = FinalClass.collied_yes.equals(mSharedPreferences.getString(FinalClass.pref_Collied, FinalClass.collied_yes));
        for (int i = 0; i < cubes.length; i++) {
            Cube cube = cubes[i];
            // rot_spin turns about the vertical y axis and rot_none leaves the orientation as it
            // is. Any other value, including no stored value, tumbles the cube about its own axis.
            if (FinalClass.rot_spin.equals(rotation)) {
                rotate(cube, TURN_SPEED * seconds, 0, 1, 0);
            } else if (!FinalClass.rot_none.equals(rotation)) {
                rotate(cube, TURN_SPEED * seconds, cube.axisX, cube.axisY, cube.axisZ);
            }
            cube.x += cube.vx * seconds;
            cube.y += cube.vy * seconds;
            // The model spans -1 to 1, so size is the cube's half-edge, and the centre is kept at
            // least size from each edge. On reaching an edge the cube is put back on the limit and
            // its speed on that axis is pointed away, so it doesn't bounce again next frame.
            // Example: halfWidth 3.375 with size 0.6 keeps x within -2.775 to 2.775.
            if (cube.x < size - halfWidth) {
                cube.x = size - halfWidth;
                cube.vx = Math.abs(cube.vx);
            } else if (cube.x > halfWidth - size) {
                cube.x = halfWidth - size;
                cube.vx = -Math.abs(cube.vx);
            }
            if (cube.y < size - halfHeight) {
                cube.y = size - halfHeight;
                cube.vy = Math.abs(cube.vy);
            } else if (cube.y > halfHeight - size) {
                cube.y = halfHeight - size;
                cube.vy = -Math.abs(cube.vy);
            }
            // Each cube is tested only against earlier cubes, which have already moved this frame,
            // so each pair is checked once per frame.
            for (int j = 0; collide && j < i; j++) {
                bounce(cubes[j], cube, size);
            }
        }
    }

    /**
     * Two cubes that touch and still approach each other swap their speeds along the line between
     * their centres, as equal balls do.
     */
    private static void bounce(Cube a, Cube b, float size) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float distanceSquared = dx * dx + dy * dy;
        float approach = (b.vx - a.vx) * dx + (b.vy - a.vy) * dy;
        // Cubes count as touching when their centres are closer than two half-edges, as circles
        // would. A zero distance is skipped to avoid dividing by it. A non-negative approach means
        // the pair is already separating, so a pair still overlapping after a bounce doesn't
        // bounce back.
        if (distanceSquared >= 4 * size * size || distanceSquared == 0 || approach >= 0) {
            return;
        }
        // Example with size 0.6: a at (0, 0) moving (1, 0) and b at (1, 0) moving (-1, 0) give
        // distanceSquared 1 and approach -2. So exchange is -2 and the velocities become (-1, 0)
        // and (1, 0), which swaps them. Only speeds change, never positions.
        float exchange = approach / distanceSquared;
        a.vx += exchange * dx;
        a.vy += exchange * dy;
        b.vx -= exchange * dx;
        b.vy -= exchange * dy;
    }

    private void rotate(Cube cube, float degrees, float axisX, float axisY, float axisZ) {
        Matrix.setRotateM(temp, 0, degrees, axisX, axisY, axisZ);
        // The new turn multiplies on the left, so it is about a fixed world axis rather than the
        // cube's current local axis. The product goes into model first because multiplyMM must not
        // write into one of its inputs; draw resets model anyway.
        Matrix.multiplyMM(model, 0, temp, 0, cube.orientation, 0);
        System.arraycopy(model, 0, cube.orientation, 0, 16);
    }

    private void draw(Cube cube, float size) {
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, cube.x, cube.y, cube.z);
        // Builds translation × orientation × scale, so the -1 to 1 model is first scaled to the
        // half-edge, then turned, then moved into place.
        Matrix.multiplyMM(temp, 0, model, 0, cube.orientation, 0);
        Matrix.scaleM(temp, 0, size, size, size);
        Matrix.multiplyMM(mvp, 0, viewProjection, 0, temp, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
        for (int face = 0; face < textures.length; face++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[face]);
            // Face f draws vertices 6f to 6f + 5 with texture f bound, so box(f + 1).jpg lands on
            // face f of FACES.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, face * TRIANGLES.length, TRIANGLES.length);
        }
    }
}
