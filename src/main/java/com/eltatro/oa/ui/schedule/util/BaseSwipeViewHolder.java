/*
 * Plain holder whose public view fields are assigned and read directly by callers. The fields form
 * two matching sets, back_* and back_left_*, each with a relative container, a linear button
 * layout, an image and a text.
 */
package com.eltatro.oa.ui.schedule.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseSwipeViewHolder {
    public RelativeLayout back;
    public LinearLayout back_btn;
    public LinearLayout back_left_btn;
    public ImageView back_image;
    public ImageView back_left_image;
    public TextView back_text;
    public TextView back_left_text;
    public  RelativeLayout back_left;
}
