/*
 * Edits a deal's attachment list. It starts from the files extra, lets the user add gallery
 * images, camera photos or other files through a popup, and hands the whole list back as files on
 * leaving. Picks come back through onActivityResult to onResult, which builds a FileModels entry
 * for each path and appends it to showList, the list the adapter shows. PHOTO carries the pending
 * camera path from click to the camera result. PHOTO and showList are saved so an activity
 * recreated mid-pick keeps its state.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealFilesListAdapter;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealGetFilesActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {

	private UpOrDownRefreshListView listView;
	private DealFilesListAdapter adapter;
	/**
	 * Set by the camera choice in click and set to null once that photo is added, so one photo is
	 * added at most once.
	 */
	private String PHOTO = "";
	private List<FileModels> showList = new ArrayList<FileModels>();

	private PopupWindow topPop;
	private View view_pop;
	
	/**
	 * Parent folder of the last attachment picked; it is passed to the attachment dialog on the
	 * next pick.
	 */
	private String parentPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
		// By this point init has loaded the intent's files; a saved state then replaces them with
		// the list saved before recreation.
		if (savedInstanceState == null) {
			return;
		} else {
			L.d("saveTemp", "savedInstanceState.strat:");
			if (savedInstanceState.containsKey("listfile")) {
				ArrayList<FileModels> file_list = (ArrayList<FileModels>) savedInstanceState.getSerializable("listfile");
				if (file_list != null) {
					showList.clear();
					showList.addAll(file_list);
					L.d("saveTemp", "savedInstanceState.file_list:" + file_list.size());
				}
			}

			// Recovers a photo taken while the activity was gone. If the saved path exists on
			// disk, it is added like a camera result and PHOTO is nulled, so the 10001 result
			// delivered after onCreate finds nothing to add again.
			if (savedInstanceState.containsKey("picPath")) {
				String pic = savedInstanceState.getString("picPath");
				L.d("saveTemp", "savedInstanceState.pic:" + pic);
				if (!TextUtils.isEmpty(pic)) {
					if (FileUtils.checkFilePathExists(pic)) {
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(pic);
						file.setLocalpath(pic);
						file.setThumbnailfilepath(pic);
						file.setExtensionname(".jpg");
						file.setDescription(FileUtils.getFileName(pic));
						showList.add(file);
						PHOTO = null;
						L.d("saveTemp", "savedInstanceState.check_pic:" + pic);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picPath", PHOTO);
		 // showList is created as an ArrayList, so the cast to Serializable holds.
		 outState.putSerializable("listfile", (Serializable) showList);
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("订单附件");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_add);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new DealFilesListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
	}

	@Override
	protected void init() {
		// Clearing first means the list holds only the passed files; a missing extra leaves it
		// empty.
		List<FileModels> list = (List<FileModels>) getIntent().getSerializableExtra("files");
		showList.clear();
		if (list != null) {
			showList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			showPopChoose();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			backResult();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * Returns the full list, including the files passed in, always with RESULT_OK.
	 */
	private void backResult() {
		Intent intent = new Intent();
		intent.putExtra("files", (Serializable) showList);
		setResult(RESULT_OK, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same path as the back button, so added files are returned;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backResult();
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public <T> void onClick(int type, T model, View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResult(requestCode, resultCode, data);
	}

	private void onResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10001:
			// This case ignores resultCode and checks instead that a file exists at PHOTO, so a
			// capture that produced no file adds no row.
			if (PHOTO != null) {
				if (FileUtils.checkFilePathExists(PHOTO)) {
					FileModels file = new FileModels();
					file.setFiletype("1");
					file.setFilepath(PHOTO);
					file.setThumbnailfilepath(PHOTO);
					file.setExtensionname(".jpg");
					file.setLocalpath(PHOTO);
					file.setDescription(FileUtils.getFileName(PHOTO));
					showList.add(file);
					PHOTO = null;
					adapter.notifyDataSetChanged();
				}
			}
			break;

		// A single image: the returned Uri is turned into a file path, and an empty path skips the
		// add.
		case 10002:
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
				if (TextUtils.isEmpty(picturePath)) {
					break;
				}
				// 创建fileModel
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(picturePath);
				file.setLocalpath(picturePath);
				file.setThumbnailfilepath(picturePath);
				file.setExtensionname(".jpg");
				file.setDescription(FileUtils.getFileName(picturePath));
				showList.add(file);
				adapter.notifyDataSetChanged();
			}
			break;
		case 10004:
			if (resultCode == RESULT_OK && data != null) {
				// FileUtility.getFileFromSelft builds the entry, and the file's parent folder is
				// remembered in parentPath.
				SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
				FileModels file = FileUtility.getFileFromSelft(sdfilemodel);
				parentPath = sdfilemodel.getParentfilepath();
				showList.add(file);
				adapter.notifyDataSetChanged();
			}
			break;
			
		case 10006:
			if (resultCode == RESULT_OK && data != null) {
				// Several image paths arrive at once under picList. Each becomes a .jpg image
				// entry, and the adapter is notified once after the loop.
				ArrayList<String> images = data.getStringArrayListExtra("picList");
				if (images != null) {
					for (int i = 0; i < images.size(); i++) {
						String picturePath = images.get(i);
						// 创建fileModel
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(picturePath);
						file.setLocalpath(picturePath);
						file.setThumbnailfilepath(picturePath);
						file.setExtensionname(".jpg");
						file.setDescription(FileUtils.getFileName(picturePath));
						showList.add(file);
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;	
		}
	}

	public void click(View v) {
		// The popup is dismissed before its button's action runs.
		if (topPop != null) {
			topPop.dismiss();
		}
		switch (v.getId()) {
		case R.id.popwindow_btn_1:
			DialogUtils.showChoosePic_Custom(DealGetFilesActivity.this);
			break;
		case R.id.popwindow_btn_2:
			// The returned path is stored in PHOTO and checked by onResult under request code
			// 10001.
			PHOTO = DialogUtils.showChooseTakePic(this);
			break;
		case R.id.popwindow_btn_3:
			DialogUtils.showGetAttachmentDialog(this,parentPath);
			break;
		}
	}

	// ========================== 顶部POP
	// ==================================
	private void showPopChoose() {
		// The popup view is inflated once and reused; the three buttons are made visible and
		// labelled on every show.
		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(View.VISIBLE);
		btn1.setText("相册");
		Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn2.setVisibility(View.VISIBLE);
		btn2.setText("拍照");
		Button btn3 = (Button) view_pop.findViewById(R.id.popwindow_btn_3);
		btn3.setVisibility(View.VISIBLE);
		btn3.setText("添加附件");
		// An open popup is dismissed before it is shown again below layout_right2.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250, false, null, null);
	}

}
