/*
 * Holds shared constants: a permission request code, share text, SharedPreferences key names,
 * rotation, collision and size option strings, a cropped image file name, a frame marker, push
 * notification keys and picture storage paths.
 */
package com.daltedor.Utils;

import android.os.Environment;

public class FinalClass {

    // PermissionCode for Read Write External Storage
    public static final int PERMISSION_FOR_READ_WRITE_EXTERNAL = 30;

    public static final String MESSAGE = "Hi friends,\n I am uses this Photo Frame Live wallpaper app" +
            " \n You can download this app on : ";
    // SharedPreference keys  for Selection
    public static final String pref_cubeRotate = "pref_cubeRotate";
    /**
     * The stored key text differs in case from the constant name, so use the constant rather than
     * retyping the string.
     */
    public static final String pref_size = "pref_Size";
    public static final String pref_centerCubeRotate = "centerCubeRotate";
    public static final String pref_Collied = "pref_Collied";

    public static final String rot_none = "none";
    public static final String rot_free = "free";
    public static final String rot_spin = "spin";

    public static final String collied_yes = "collied_yes";
    public static final String collied_no = "collied_no";

    public static final String size_small = "small";
    public static final String size_medium = "medium";

    //cropped IMG avatar
    public static final String SAMPLE_CROPPED_IMAGE_NAME = "koipond_custom_bg.jpg";

    //frame
    public static final int NO_FRAME = 101;


    // Push notification keys
    public static final String PUSH_NOTIFICATION = "pushnoti";
    public static final String TOPIC_GLOBAL = "photocubewallpaper";



    /**
     * Joining with an empty string turns the public Pictures directory File into its path text.
     * The lookup runs once, when the class is first loaded. PATH_PHOTO ends with a separator but
     * PATH_FRAME does not.
     */
    public static final String MAIN_PATH = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    public static final String PATH_PHOTO = MAIN_PATH + "/PhotoCube/Photo/";
    public static final String PATH_FRAME = MAIN_PATH + "/PhotoCube/PhotoFrame";


}
