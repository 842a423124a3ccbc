/*
 * Mutable name and image pair. FrameActivity uses back_img as a drawable resource id for
 * setImageResource and Tools.getBitmap.
 */
package com.daltedor.photo3dcube;

public class GT_Frame {
    private String back_name;
    /**
     * Boxed value, unboxed where it is passed as an int, so a null here would throw
     * NullPointerException.
     */
    private Integer back_img;


    public  GT_Frame(String back_name, Integer back_img)
    {
        this.back_name=back_name;
        this.back_img=back_img;
    }

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
    }

    public Integer getBack_img() {
        return back_img;
    }

    public void setBack_img(Integer back_img) {
        this.back_img = back_img;
    }

}
