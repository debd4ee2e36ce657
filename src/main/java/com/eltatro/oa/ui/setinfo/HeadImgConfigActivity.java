/*
 * Loads a picture from a path, shrinks it to the screen size and shows it in a crop view where the
 * user can rotate it. On save it crops the picture to a local file, uploads that file to the cloud
 * store and sends the returned file key to the server. The path comes first from the "path" extra
 * and later from the gallery or camera chosen with the top-right button. Each new path goes
 * through setPicToEdit, which builds a fresh CropImage. A failed upload or a failed server reply
 * reloads the picture from the current path, and a successful server reply closes the screen.
 */
package com.eltatro.oa.ui.setinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.common.Constants;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.base.util.doman.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.imgcut.CropImage;
import com.eltatro.oa.util.imgcut.CropImageView;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;

import java.io.File;
import java.util.HashMap;

/**
 * 编辑头像页面
 */
public class HeadImgConfigActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Replaced in init by the "path" extra, and later by a gallery or camera result; a null or
	 * empty value means no picture is shown.
	 */
	private String mPath = "HeadImgConfigActivity";
	
	private String TAG = "";
	
	/**
	 * Message codes handled by mHandler, which shows or hides the centred progress bar; mHandler
	 * is handed to every CropImage built here.
	 */
	public static final int SHOW_PROGRESS = 2000;

	public static final int REMOVE_PROGRESS = 2001;

	private CropImageView mImageView;

	private Button mSave;

	private Button mCancel;

	private Button rotateLeft;

	private Button rotateRight;

	private Bitmap mBitmap;

	/**
	 * Built anew in resetImageView for each loaded picture and null until one loads, which is why
	 * the rotate buttons check it first.
	 */
	private CropImage mCrop;
	private ProgressBar mProgressBar;
	
	private TextView titleName;			// 标题名称
	private ImageView btnBack;		// 返回按钮
	private Button btnSetting;			// 配置按钮
	private LoadingDialog lDlg;
	private PictureCompressHelper picHelp;
	private File photoFile;
	private Uri photoURI;
	
	/**
	 * Both are filled from the upload result just before the key is sent to the server.
	 */
	protected String fileKey;
	protected String fileUrl;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_modify_avatar);
        findViewById();
		setListener();
		init();
    }
	
	@Override
	protected void findViewById() {
		mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
		mSave = (Button) findViewById(R.id.gl_modify_avatar_save);
		mCancel = (Button) findViewById(R.id.gl_modify_avatar_cancel);
		rotateLeft = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
		rotateRight = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
		
		titleName = (TextView) findViewById(R.id.title_name);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnSetting = (Button) findViewById(R.id.btn_right);
		btnSetting.setText("重选"); // 右上角的按钮
		titleName.setText("头像设置");
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
	}

	@Override
	protected void init() {
		mPath = this.getIntent().getStringExtra("path");
		Log.i(TAG, "得到的图片的路径是 = "+mPath);
		
		// setPicToEdit builds its own screen-sized compressor through getWindowWH, so picHelp does
		// not need to exist yet.
		setPicToEdit();
		addProgressbar();
		picHelp = new PictureCompressHelper();
	}
	
	/**
	 * 当图片选择完成后，设置到图片编辑界面中来
	 */
	public void setPicToEdit() {
		// Must run first: it creates picHelp sized to the screen, and compressPic below is called
		// on that instance.
		getWindowWH();
		try {
			// A null or empty path, such as a missing "path" extra, hides the crop view instead of
			// raising an error.
			if(mPath != null && !"".equals(mPath)) {
				mBitmap = picHelp.compressPic(mPath);
				if (mBitmap == null) {
					mImageView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "没有找到图片", Toast.LENGTH_SHORT).show();
				} else {	// 找到了图片
					resetImageView(mBitmap);
				}
			} else {
				mImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Unlike a null bitmap, which only hides the view, any exception while loading also
			// closes the screen.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "没有找到图片", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_modify_avatar_rotate_left:
			if (mCrop != null) {
				// Passes 270 where the right button passes 90, so both buttons turn the picture a
				// quarter turn, but in opposite directions.
				mCrop.startRotate(270.0f);
			}
			break;
		case R.id.gl_modify_avatar_cancel:
			finish();
			break;
		case R.id.gl_modify_avatar_save:
			// Cropping needs a loaded picture; with none, nothing is saved or uploaded.
			if (mBitmap != null) {
				String path = doSaveOperator();
				UploadHeadImgToYunReturnFileKey(path);
			}
			break;
		case R.id.gl_modify_avatar_rotate_right:
			if (mCrop != null) {
				mCrop.startRotate(90.0f);
			}
			break;
		case R.id.btn_back:		// 返回按钮
			finish();
			break;
		case R.id.btn_right:
			choosePic();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Crops the current selection and writes it under a name built from the login's enterprise and
	 * user ids, then returns that path for the upload. For ids 12 and 34 the target is
	 * Constants.sdCard + "/oa/headimg/12_34", so every save by the same user goes to the same
	 * file.
	 */
	public String doSaveOperator() {
		LoginComModel logMd = this.getUserModel();
		String path = Constants.sdCard + "/oa/headimg/"+logMd.getEntId()+"_"+logMd.getEntUserId();
		mCrop.saveToLocal(mCrop.cropAndSave(), path);
		return path;
	}
	
	// 上传头像到云返回一个储存KEY
	public void UploadHeadImgToYunReturnFileKey(final String filePath) {
		showLoadingDlg("正在连接...");	// 显示加载框
		YunFileHelper yunFileHelper = new YunFileHelper(getApplicationContext(), "1035", SysApp.getApp().getUpdModel());
		yunFileHelper.upload("false", "1035", filePath,
				new YunFileCallBack() {
					public void onFail(String msg) {
						hideLoadingDlg();
						showShortMessage(msg);
						// Reloads the picture from mPath so the crop view is rebuilt after the
						// failure.
						setPicToEdit();
					}

					public void onSuccess(FileModel model) {
						super.onSuccess(model);
						fileKey = model.getFileKey();
						fileUrl = model.getFileUrl();
						setLoadingText("正在保存配置");	// 更新加载提示
						// 上传文件KEY
						uploadMyHeadImgKeyToServer(model.getFileKey());
						// The dialog is hidden as soon as the key request is dispatched, not when
						// its reply arrives; that reply is handled in httpHandler.
						hideLoadingDlg();
					};

					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// The percentage is worked out in float and widened to double, so the text
						// keeps a decimal. For example, current 512 of count 2048 gives 25.0 and
						// "上传中25.0%". A count of 0 gives Infinity or NaN rather than an exception.
						double size = (float) current / (float) count * 100;
						setLoadingText("上传中" + size + "%");
					};
				});
	}
	
	// 上传头像KEY到服务器
	public void uploadMyHeadImgKeyToServer(String imgKey) {
		// params is the shared request map and is replaced on every call; httpHandler matches 114
		// in msg.arg1 to recognise the reply.
		params = new HashMap<String, Object>();
		params.put("imgKey", imgKey);
		AsyncHttpTask.execute(httpHandler, params, 114);
	}
	
	/**
	 * Refreshed by getWindowWH each time a picture is loaded.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	private void getWindowWH() {
		// 获取屏幕分辨率:
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// picHelp is replaced on every load, so compression always targets the current screen
		// size.
		picHelp = new PictureCompressHelper(screenWidth, screenHeight);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String errCode = getError(msg);
			// A null result or any non-empty error code reloads the picture from mPath and keeps
			// the screen open, so the user can save again.
			if(result == null || !"".equals(errCode)){
				setPicToEdit();
				return;
			}
			int tag = msg.arg1;
			switch(tag){
			case 114:
				showShortMessage("头像更新成功！");
				finish();
				break;	
			}
		};
	};
	
	/**
	 * 重新设置一次CropImage
	 * @param bitmap		目标图片
	 */
	private void resetImageView(Bitmap bitmap){
		
		mImageView.setVisibility(View.VISIBLE);
		mImageView.clear();
		mImageView.setImageBitmap(bitmap);
		mImageView.setImageBitmapResetBase(bitmap, true);
		
		// Each bitmap gets its own CropImage, wired to mHandler for progress messages.
		mCrop = new CropImage(this, mImageView, mHandler);
		mCrop.crop(bitmap);
	}
	
	protected void addProgressbar() {
		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				// Drops any SHOW_PROGRESS still queued, so a delayed show cannot bring the bar
				// back after it has been hidden.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 选择头像（拍照或者图库选择）
	 */
	public void choosePic() {
		// Button 1 opens the gallery and button 2 the camera; each dismisses the dialog first.
		ChooseDialog choDlg = new ChooseDialog(HeadImgConfigActivity.this, R.style.MyDialogStyleTop, "请选择图片资源", "通过相册选择", "通过相机拍照") {
			@Override
			public void doBtn1Click() {
				dismiss();
				openPhotoChoose();
			}
			@Override
			public void doBtn2Click() {
				dismiss();
				openCamera();
			}
		};
		choDlg.show();
	}
	
	public void openCamera() {
		// 打开相机拍照:
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 拍照动作
		
		/* 为拍摄图片储存准备一个临时文件 */
		String storage = Environment.getExternalStorageDirectory() + "/zht/image";
		File dir = new File(storage);			//保存文件的目录:参见根目录下的＂zht/image＂
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A timestamp down to the second gives each capture its own file. photoFile is kept in a
		// field because the camera writes to this file and onActivityResult reads it back.
		photoFile = new File(dir, "camera" + DateHelper.getToday("yyMMddHHmmss") + ".jpg");	// 最终保存图片的地址
		photoURI = Uri.fromFile(photoFile);		// 得到图片的URL
		
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);	// 指定拍照输出文件
		startActivityForResult(cameraIntent, GET_PHOTO_INTERACT);
	}
	
	public void openPhotoChoose() {
		// 打开图库选择
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);  
		// This action replaces ACTION_GET_CONTENT from the constructor, so the intent becomes a
		// pick limited to images of any type.
		getImage.setAction(Intent.ACTION_PICK);
		getImage.setType("image/*");
		startActivityForResult(getImage, GET_PHOTO_CHOOSE); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.d("照片选择完毕》》》》", "照片选择完毕》》requestCode》"+requestCode+">data>"+data);
		try {
			new PictureCompressHelper(1024, 768);
			// The camera path is used only when the capture was taken; a cancelled capture keeps
			// the picture shown.
			if(requestCode == GET_PHOTO_INTERACT && resultCode == Activity.RESULT_OK) {	// 相机抓拍回来的
				mPath = photoFile.getAbsolutePath();
				setPicToEdit();
				
			} else if(requestCode == GET_PHOTO_CHOOSE) {	// 图库选择回来的
				// A pick that returns no data leaves the current picture as it is.
				if(data != null) {
					Uri uri = data.getData();		// 得到的URI
					// A URI with an authority is a content URI, resolved through the media DATA
					// column to a file path. A URI without one, such as a file URI, uses its own
					// path directly.
					if (!TextUtils.isEmpty(uri.getAuthority())) {  
			            //查询选择图片  
			            Cursor cursor = getContentResolver().query(  
			                    uri,   
			                    new String[] { MediaStore.Images.Media.DATA },   
			                    null,   
			                    null,   
			                    null);   
			            //返回 没找到选择图片  
			            if (null == cursor || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {  
			                // A null cursor, no rows or no DATA column all mean there is no path;
			                // the cursor is closed whenever it exists.
			                if (null != cursor) {
			                	cursor.close();
			                }
			                Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
			            } else {
			            	//光标移动至开头 获取图片路径  
			            	cursor.moveToFirst();  
			            	String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
		                	cursor.close();
		                	Log.i("图片路径》》》", "path="+path);
		                	mPath = path;
		                	setPicToEdit();
			            }
			        } else {  
			        	Log.i("图片路径》》》", "path="+uri.getPath());
			        	mPath = uri.getPath();
			        	setPicToEdit();
			        }  
				}
			} else if(requestCode == FLAG_MODIFY_FINISH) {
				if(resultCode == Activity.RESULT_OK) {
					if(data != null) {
						String path = data.getStringExtra("path");
						Log.i("", "截取到的图片路径是 = "+path);
						BitmapFactory.decodeFile(path);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while handling a result is only logged, and the current picture stays on
			// screen.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBitmap != null) {
			// Drops this screen's reference to the loaded bitmap when the screen is destroyed.
			mBitmap = null;
		}
	}
	
}
