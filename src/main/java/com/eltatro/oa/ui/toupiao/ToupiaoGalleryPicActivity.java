package com.eltatro.oa.ui.toupiao;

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
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.view.label.PicFileModel;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情图片滑动
 *
 */
public class ToupiaoGalleryPicActivity extends Activity implements  GestureDetector.OnGestureListener{
	private GestureDetector detector;
	private ViewFlipper flipper;
	private RelativeLayout title_menu;
	private TextView num;
	private TextView queding;
	
	private String type;
	private List<FileModels> fileModels;
	private List<FileModels> fileModelsPaixu=new ArrayList<FileModels>();
	
	private List<PicFileModel> picfileModels;
	private List<PicFileModel> picfileModelsPaixu = new ArrayList<PicFileModel>();
	
	private int position;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.crm_activity_pic_gallery);
        //实例化手势识别器 
        detector = new GestureDetector(this); 
        init();
	}

	 private void init() {
		 type = getIntent().getStringExtra("type");
		 // In "nomal" and "bendi" modes this is a list index; in "wendang" mode it is compared
		 // with each model's own getPosition value. It defaults to 1 when the extra is absent.
		 position  = getIntent().getIntExtra("position", 1);
		 flipper = (ViewFlipper) findViewById(R.id.flipper);
		 
		 title_menu=(RelativeLayout)findViewById(R.id.title_menu);
		 num=(TextView)findViewById(R.id.num);
		 num.setVisibility(View.GONE);
		 queding=(TextView)findViewById(R.id.queding);
		 title_menu.setVisibility(View.GONE);
		
		if (type.equals("nomal")) {
			fileModels = (List<FileModels>) getIntent().getSerializableExtra("files");
			// The list is rotated so the tapped image comes first: with five files and position 2
			// the order becomes 2, 3, 4, 0, 1, and the flipper shows its first child.
			for (int i = position; i < fileModels.size(); i++) {
				fileModelsPaixu.add(fileModels.get(i));
			}
			for (int i = 0; i < position; i++) {
				fileModelsPaixu.add(fileModels.get(i));
			}
			
			for (int i = 0; i < fileModelsPaixu.size(); i++) {
				flipper.addView(getImageView(fileModelsPaixu.get(i).getFilepath()));
			}
		}else if (type.equals("wendang")) { //文档
			picfileModels = (List<PicFileModel>) getIntent().getSerializableExtra("files");
			
			int nowPosition = 0;
			// The last entry whose getPosition equals position wins; if none match, nowPosition
			// stays 0 and the original order is kept.
			for (int i = 0; i < picfileModels.size(); i++) {
				if (position == picfileModels.get(i).getPosition()) {
					nowPosition = i;
				}
			}
			for (int i = nowPosition; i < picfileModels.size(); i++) {
				picfileModelsPaixu.add(picfileModels.get(i));
			}
			for (int i = 0; i < nowPosition; i++) {
				picfileModelsPaixu.add(picfileModels.get(i));
			}
			
			for (int i = 0; i < picfileModelsPaixu.size(); i++) {
				flipper.addView(getImageView(picfileModelsPaixu.get(i).getFileModel().getFilePath()));
			}
			
		}else  if (type.equals("bendi")) { //本地
			fileModels = (List<FileModels>) getIntent().getSerializableExtra("files");
			for (int i = position; i < fileModels.size(); i++) {
				fileModelsPaixu.add(fileModels.get(i));
			}
			
			for (int i = 0; i < position; i++) {
				fileModelsPaixu.add(fileModels.get(i));
			}
			
			for (int i = 0; i < fileModelsPaixu.size(); i++) {
				flipper.addView(getImageView("file://"+fileModelsPaixu.get(i).getFilepath()));
			}
		}

		flipper.getCurrentView();
		// A tap on the image closes the viewer; onFling clears clickable first, so a swipe does
		// not also count as a tap.
		flipper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	/**
	 * 创建显示指定图片的ImageView
	 */
	 private View getImageView(String path) {
		 // displayImage loads asynchronously, so the view is returned empty at once and filled in
		 // when loading finishes.
		 ImageView image = new ImageView(this);
		 ImageLoader.getInstance().displayImage(path, image, AnimateFirstDisplayListener.getListener());
		 return image;
	 }

	 /**
	  * 触屏事件的处理
	  */
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 // The parent result is discarded; whether the gesture detector consumed the event is
		 // returned instead.
		 super.onTouchEvent(event);
		 return detector.onTouchEvent(event);
	 }

	 /**
	  * 触摸事件
	  */
	 @Override
	 public boolean onDown(MotionEvent e) {
		 // Each new touch makes the flipper clickable again, undoing the block set by a previous
		 // fling.
		 flipper.setClickable(true);
		 return false;
	 }

	 /**
	  * 甩动的监听
	  * e1--初始的点的位置 
	  * e2--后来move之后的点位置 
	  * velocityX -- 水平的速度
	  */
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	 float velocityY) {
		 // Clickable is cleared on every fling, even a short one, so that release never closes the
		 // screen.
		 flipper.setClickable(false);
		 boolean flag = false;
		 // 如果达到需求则切换
		 if (e1.getX() - e2.getX() > 120) {
			 // 动画效果切换
			 flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			 flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out_d500));
			 flipper.showNext();
			 flag = true;
		 } else if ((e2.getX() - e1.getX() > 120)) {
			 flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in_d500));
			 flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out_d500));
			 flipper.showPrevious();
			 flag = true;
		 }
		 // True only when the image was switched.
		 return flag;
	 }

	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 // 让手势识别器来处理
		 detector.onTouchEvent(ev);
		 // The detector sees each event first, so a fling found on ACTION_UP makes the flipper
		 // unclickable before the flipper handles that same ACTION_UP, and the swipe does not also
		 // call finish(). Returning true claims every event for this activity.
		 super.dispatchTouchEvent(ev);
		 return true;
	 }

	 /**
	  * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
	  */
	 @Override
	 public void onShowPress(MotionEvent e) {
	 }

	 /**
	  * 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
	  */
	 @Override
	 public boolean onSingleTapUp(MotionEvent e) {
		 return false;
	 }

	 /**
	  * 用户按下触摸屏并拖动
	  */
	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	 float distanceY) {
		 return false;
	 }

	 /**
	  * 用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发
	  */
	 @Override
	 public void onLongPress(MotionEvent e) {

	 }

	 private boolean isClick =false;

}
