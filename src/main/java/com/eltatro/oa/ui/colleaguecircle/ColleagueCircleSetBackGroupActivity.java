/*
 * Lets the user choose a new album background from the gallery, the camera or a web picture
 * screen. Gallery and camera results return through onActivityResult and are passed as a file path
 * to HeadImgConfigActivity with type 2 and request code 3. picPath holds the camera output path
 * across process restarts via onSaveInstanceState, and onCreate relaunches that step if the file
 * still exists. A local broadcast receiver, registered in init and unregistered in onDestroy,
 * closes this screen when the "setbackgroup.finish" action arrives.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.setinfo.HeadImgConfigActivity;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：相册背景图
 */
public class ColleagueCircleSetBackGroupActivity extends BaseCCActivity{
	/**
	 * 描述：背景图设置完成广播
	 */
	RefreshListReceiver refreshListReceiver;
	/**
	 * 描述：从相册选择
	 */
	LinearLayout layout_setbackgroup_fromphoto;
	/**
	 * 描述：拍照
	 */
	LinearLayout layout_setbackgroup_fromcamera;
	/**
	 * 描述：从网络图片选择
	 */
	LinearLayout layout_setbackgroup_fromweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_setbackgroup);
		findViewById();
		setListener();
		init();

		
		// After recreation, a saved camera path that exists on disk means a photo was taken before
		// the restart, so it goes straight to the config step.
		if(savedInstanceState!=null){
			String pic = savedInstanceState.getString("pic");
			if(!TextUtils.isEmpty(pic)){
				if(FileUtils.checkFilePathExists(pic)){
					Intent intent = new Intent(ColleagueCircleSetBackGroupActivity.this, HeadImgConfigActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("path", pic);
					startActivityForResult(intent, 3);
				}
			}
		}
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("更改相册背景");
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		// The right action-bar button is hidden, which fits the empty handling in clickBar.
		initRightLayout_2(View.GONE,"",R.drawable.btn_bg_bar_true);
		layout_setbackgroup_fromphoto = (LinearLayout) findViewById(R.id.layout_setbackgroup_fromphoto);
		layout_setbackgroup_fromcamera = (LinearLayout) findViewById(R.id.layout_setbackgroup_fromcamera);
		layout_setbackgroup_fromweb = (LinearLayout) findViewById(R.id.layout_setbackgroup_fromweb);
	}
	
	@Override
	protected void setListener() {
		layout_setbackgroup_fromphoto.setOnClickListener(this);
		layout_setbackgroup_fromcamera.setOnClickListener(this);
		layout_setbackgroup_fromweb.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		
		initBroadCast();
	}
	
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.colleague.setbackgroup.finish");// 定义广播
		// The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
		// this app close the screen.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is ignored so that destroying the screen always
			// completes.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
		} catch (Exception e) {
			
		} 
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.layout_setbackgroup_fromphoto:
			DialogUtils.showChoosePic(this);
			break;
		case R.id.layout_setbackgroup_fromcamera:
			// The camera helper returns the path it will write to; the image arrives later under
			// request code 10001.
			picPath = DialogUtils.showChooseTakePic(this);
			break;
		case R.id.layout_setbackgroup_fromweb:
			// Picking a web picture is handled by its own screen; this screen closes when the
			// finish broadcast arrives.
			Intent intent = new Intent(ColleagueCircleSetBackGroupActivity.this,ColleagueCircleShowBackGroupPicFromWebActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ColleagueCircleSetBackGroupActivity.this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			break;

		default:
			break;
		}
	}
	
	
	private void http_getdata() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends empty parameters under request code 493, which httpHandler recognises.
		AsyncHttpTask.execute(httpHandler, params, 493);
	}
	
	/**
	 * On error it hides both loading dialogs; code 493 triggers nothing else in either branch.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {// 如果没有错误信息

					switch (msg.arg1) {
					case 493:

						break;

					default:
						break;
					}

				}

				else {// 如果出错信息不为空
					hideNoBgLoadingDlg();
					hideLoadingDlg();
					switch (msg.arg1) {
					case 493:

						break;

					default:
						break;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};
	
	/**
	 * Path of the pending camera image; an empty or null value means no photo is pending.
	 */
	String picPath="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result paths share this intent, with type 2 telling the config screen it is
		// handling a background.
		Intent intent = new Intent(
				ColleagueCircleSetBackGroupActivity.this,HeadImgConfigActivity.class);
		intent.putExtra("type", 2);
		switch (requestCode) {
		// 点击了拍照返回时
		case 10001:
			if (picPath != null) {
				if (FileUtils.checkFilePathExists(picPath)) {
					intent.putExtra("path", picPath);
					startActivityForResult(intent, 3);
					// Clearing the path means a later save stores null, so a recreation does not
					// launch the config step again.
					picPath = null;
				} else {

				}
			}
			break;
		case 10002:
			// 点击了相册选择照片时点击返回
			if (resultCode == RESULT_OK) {
				if (data != null) {
					try {
						Uri selectedImage = data.getData();

						// The gallery URI is resolved to a file path through the MediaStore DATA
						// column. No cursor, no row or no path ends the flow silently.
						String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
						if (picturePath == null) {
							break;
						}
						intent.putExtra("path", picturePath);
						
						startActivityForResult(intent, 3);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：广播接收器，接收背景图设置完成广播后关闭本页
	 */
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("broadcastReceiver",ColleagueCircleSetBackGroupActivity.this.toString());
			// Skipping a screen that is already finishing avoids a second finish call.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.ui.colleague.setbackgroup.finish")) {
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the camera path so that onCreate can resume if the process is killed while the
		// camera is open.
		outState.putString("pic", picPath);
	}

					
					
				
}
