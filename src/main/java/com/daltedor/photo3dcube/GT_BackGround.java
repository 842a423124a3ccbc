/*
 * Immutable record of a background: a name, an image Uri and a path string, all set once by the
 * package-private constructor and read through getters.
 */
package com.daltedor.photo3dcube;

import android.net.Uri;

public class GT_BackGround {

    private final String back_name;
    private final Uri back_img;
    private final String back_path;


    GT_BackGround(String back_name, Uri back_img, String back_path)
    {
        this.back_name=back_name;
        this.back_img=back_img;
        this.back_path=back_path;

    }
    public String getBack_name() {
        return back_name;
    }

    public Uri getBack_img() {
        return back_img;
    }

    public String getBack_path(){return back_path;}

}
