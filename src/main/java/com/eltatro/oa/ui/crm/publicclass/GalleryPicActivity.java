/*
 * Shows a set of images full screen in a ViewFlipper, rotated so that the tapped image comes
 * first, and closes on a tap or on the confirm button. The "type" extra decides how the "files"
 * list is read. "nomal" and "bendi" treat position as a list index, and "bendi" loads from local
 * paths. "wendang" instead looks for the entry whose own position matches. A GestureDetector
 * receives every touch through dispatchTouchEvent, and horizontal flings move to the next or
 * previous image.
 */
package com.eltatro.oa.ui.crm.publicclass;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.view.label.PicFileModel;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图浏览
 */
public class GalleryPicActivity extends Activity implements GestureDetector.OnGestureListener {
    private ViewFlipper flipper;
    private GestureDetector detector;

    private String type;//从哪点进来的
    private List<FileModel> fileModels;//传进来的list
    private List<PicFileModel> picfileModels;//传进来的list
    /**
     * Defaults to 1 when the extra is missing.
     */
    private int position;//点击的图片位置
    private RelativeLayout title_menu;
    private TextView num, queding;
    private List<FileModel> fileModelsPaixu = new ArrayList<FileModel>();//排序后的数据
    private List<PicFileModel> picfileModelsPaixu = new ArrayList<PicFileModel>();//排序后的数据

    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crm_activity_pic_gallery);
        // The activity is its own gesture listener, so onFling and onDown below receive the
        // detector's callbacks.
        detector = new GestureDetector(this);
        init();
    }

    private void init() {
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 1);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        title_menu = (RelativeLayout) findViewById(R.id.title_menu);
        num = (TextView) findViewById(R.id.num);
        num.setVisibility(View.GONE);
        queding = (TextView) findViewById(R.id.queding);
        title_menu.setVisibility(View.GONE);
        if (type.equals("nomal")) {//点进来的是普通图片
            fileModels = (List<FileModel>) getIntent().getSerializableExtra("files");

            // Rotates the list so the tapped image comes first: with 5 files and position 2, the
            // order becomes 2, 3, 4, 0, 1, and the flipper wraps from the last image back to the
            // first.
            for (int i = position; i < fileModels.size(); i++) {
                fileModelsPaixu.add(fileModels.get(i));
            }
            for (int i = 0; i < position; i++) {
                fileModelsPaixu.add(fileModels.get(i));
            }
            for (int i = 0; i < fileModelsPaixu.size(); i++) {
                flipper.addView(getImageView(fileModelsPaixu.get(i).getFilePath()));
            }
        } else if (type.equals("wendang")) {//点进来的是文档图片
        	picfileModels = (List<PicFileModel>) getIntent().getSerializableExtra("files");
            int positionWendang = 0;
            // Here position is matched against each entry's getPosition rather than used as an
            // index; the last match wins, and 0 is used when none matches.
            for (int i = 0; i < picfileModels.size(); i++) {
                if (position == picfileModels.get(i).getPosition()) {
                    positionWendang = i;
                }
            }
            for (int i = positionWendang; i < picfileModels.size(); i++) {
                picfileModelsPaixu.add(picfileModels.get(i));
            }
            for (int i = 0; i < positionWendang; i++) {
                picfileModelsPaixu.add(picfileModels.get(i));
            }
            for (int i = 0; i < picfileModelsPaixu.size(); i++) {
                flipper.addView(getImageView(picfileModelsPaixu.get(i).getFileModel().getFilePath()));
            }
        } else if (type.equals("bendi")) {//点进来的是本地图片
            fileModels = (List<FileModel>) getIntent().getSerializableExtra("files");

            for (int i = position; i < fileModels.size(); i++) {
                fileModelsPaixu.add(fileModels.get(i));
            }
            for (int i = 0; i < position; i++) {
                fileModelsPaixu.add(fileModels.get(i));
            }
            for (int i = 0; i < fileModelsPaixu.size(); i++) {
                flipper.addView(getImageView("file://" + fileModelsPaixu.get(i).getFilePath()));
            }
        }

        flipper.getCurrentView();
        // Tapping the flipper closes the viewer; onFling turns clickability off so a swipe does
        // not also count as a tap.
        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View getImageView(String url) {
        ImageView imageView = new ImageView(this);
        // The image loads asynchronously into the returned view, so a view stays empty until its
        // bitmap arrives.
        ImageLoader.getInstance().displayImage(url, imageView, AnimateFirstDisplayListener.getListener());
        return imageView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        flipper.setClickable(false);
        // Horizontal travel of more than 120 pixels counts as a swipe: moving left shows the next
        // image and moving right the previous one; shorter flings return false and change nothing.
        if (e1.getX() - e2.getX() > 120) {
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in_d500));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out_d500));
            this.flipper.showNext();
            result = true;
        } else if (e2.getX() - e1.getX() > 120) {
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in_d500));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out_d500));
            this.flipper.showPrevious();
            result = true;
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch makes the flipper clickable again, so a plain tap can close the viewer.
        flipper.setClickable(true);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before the views see it, so flings register even over
        // the image views; returning true claims every event.
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
