/*
 * Provides the attachment picker and list for an approval screen: icons start picking a photo,
 * camera shot, voice recording, video or file, and each result becomes a FileModels entry in a
 * caller-supplied list shown as one editable row. init must run before any click or result, since
 * activity, talkVoice and fileMode_list start unset, and the host activity must forward
 * onActivityResult so request codes 10001 to 10005 reach onResult. Every addition goes through
 * setListfileModeView, which first writes typed descriptions back into the list and then rebuilds
 * all rows. Each row's delete icon carries its list index as a tag, so rows and list positions
 * must stay in step.
 */
package com.eltatro.oa.util.ui.filelist.defineview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 
 * 审批界面上的附件选择和显示
 * 
 * 
 * </pre>
 * 
 */
public class FileChooseAndShowViewApprove extends RelativeLayout implements
		OnClickListener {

	/**
	 * Rows for the attachments go into create_lly_media_content; the other layouts are the
	 * clickable areas around the picker icons.
	 */
	private LinearLayout create_lly_media_content, create_layout_pic,
			create_layout_record, create_layout_file, create_layout_video,
			create_layout_fromcamera;

	private ImageView create_iv_pic, create_iv_pic_forcamera, create_iv_record,
			create_iv_video, create_iv_file;

	/** 拍照的照片路径 */
	private String PHOTO = "";
	private String video_file = "";
	private Activity activity;
	private TalkVoice talkVoice;
	private boolean canTakepHotos = true;
	/**
	 * 用于装载录音，照片，视频，文件的对象列表
	 */
	private ArrayList<FileModels> fileMode_list = null;

	private LayoutInflater layoutInflater;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * Optional; told of the current list after each addition through setListfileModeView and after
	 * each confirmed deletion.
	 */
	private DataChangeListener dataChangeListener;

	/**
	 * Every constructor sets up the inflater before initView, because initView inflates with it.
	 */
	public FileChooseAndShowViewApprove(Context context) {
		super(context);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public FileChooseAndShowViewApprove(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public FileChooseAndShowViewApprove(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public boolean isCanTakepHotos() {
		return canTakepHotos;
	}

	public void setCanTakepHotos(boolean canTakepHotos) {
		this.canTakepHotos = canTakepHotos;
	}

	/**
	 * Each picker icon and the layout around it get this same listener, and onClick treats both
	 * ids of a pair as one action.
	 */
	private void initView() {
		View view = layoutInflater.inflate(
				R.layout.oa_file_choose_and_show_view_approve, this);

		create_lly_media_content = (LinearLayout) view
				.findViewById(R.id.create_lly_media_content);

		create_iv_pic = (ImageView) view.findViewById(R.id.create_iv_pic);
		create_iv_pic_forcamera = (ImageView) view
				.findViewById(R.id.create_iv_pic_fromcamera);
		create_iv_record = (ImageView) view.findViewById(R.id.create_iv_record);
		create_iv_video = (ImageView) view.findViewById(R.id.create_iv_video);
		create_iv_file = (ImageView) view.findViewById(R.id.create_iv_file);

		create_iv_pic.setOnClickListener(this);
		create_iv_pic_forcamera.setOnClickListener(this);
		create_iv_file.setOnClickListener(this);
		create_iv_record.setOnClickListener(this);
		create_iv_video.setOnClickListener(this);

		create_layout_pic = (LinearLayout) view
				.findViewById(R.id.create_layout_pic);
		create_layout_fromcamera = (LinearLayout) view
				.findViewById(R.id.create_layout_pic_fromcamera);
		create_layout_record = (LinearLayout) view
				.findViewById(R.id.create_layout_record);
		create_layout_video = (LinearLayout) view
				.findViewById(R.id.create_layout_video);
		create_layout_file = (LinearLayout) view
				.findViewById(R.id.create_layout_file);

		create_layout_pic.setOnClickListener(this);
		create_layout_fromcamera.setOnClickListener(this);
		create_layout_file.setOnClickListener(this);
		create_layout_record.setOnClickListener(this);
		create_layout_video.setOnClickListener(this);
	}

	/**
	 * 设置语音是否显示
	 * 
	 * @param visibility
	 */
	public void setRecordGoneOrShow(int visibility) {
		// Takes a View visibility constant such as View.GONE and applies it to the record area
		// only.
		create_layout_record.setVisibility(visibility);
	}

	/**
	 * 初始化此类
	 * 
	 * @param activity
	 * @param talkVoice
	 *            用于语音
	 * @param fileMode_list
	 *            储存文件对象的列表
	 */
	public void init(Activity activity, TalkVoice talkVoice,
			ArrayList<FileModels> fileMode_list) {
		// The list is kept by reference, not copied, so items added or removed here show up in the
		// caller's list.
		this.activity = activity;
		this.talkVoice = talkVoice;
		this.fileMode_list = fileMode_list;
	}

	/**
	 * 主动调用传递数据
	 */
	public void onSubmitData() {
		// Call before reading descriptions from the list, because typed text only reaches the
		// FileModels objects when the rows are read back.
		submitData();
	}

	/**
	 * 处理界面返回的结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity must call this from its own onActivityResult, or chosen photos, files
		// and videos are never added.
		onResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Most actions only open a chooser; the result comes back later through onActivityResult,
		// except voice, which is added straight from the record callback.
		switch (v.getId()) {
		case R.id.create_iv_pic:
		case R.id.create_layout_pic:
			DialogUtils.showChoosePic(activity);
			break;
		case R.id.create_iv_record:
		case R.id.create_layout_record:

			talkVoice.record_view(activity, new TalkVoice.RecordCallback() {

				@Override
				public void stopCallback(int flag) {
					// stopRecording returns the path of the recording, or null, in which case
					// nothing is added.
					String str = talkVoice.stopRecording(flag);
					if (str != null) {
						FileModels fileModeage = new FileModels();
						fileModeage.setFiletype("2");
						fileModeage.setFilepath(str);
						fileModeage.setExtensionname(".amr");
						fileModeage.setDescription("");
						fileModeage.setVoiceTime(talkVoice.getRecordTime()
								+ "");

						// The new voice entry goes to the end of the list, and the whole list is
						// redrawn so it gets its own row.
						fileMode_list.add(fileModeage);
						setListfileModeView(fileMode_list);
					}
				}
			});
			break;
		case R.id.create_iv_video:
		case R.id.create_layout_video:
			DialogUtils.showGetVideo(activity);
			break;
		case R.id.create_iv_file:
		case R.id.create_layout_file:
			DialogUtils.showGetAttachmentDialog(activity);

			break;
		case R.id.create_layout_pic_fromcamera:
		case R.id.create_iv_pic_fromcamera:
			// The returned path is kept so the camera result under request code 10001 can check
			// for and add that file.
			PHOTO = DialogUtils.showChooseTakePic(activity);
			break;
		}
	}

	/**
	 * <pre>
	 * 数据提交
	 * </pre>
	 */
	private void submitData() {
		initListEditString();
	}

	/**
	 * <pre>
	 * 对返回的结果进行相应的处理。
	 * </pre>
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            值
	 * @param data
	 */
	private void onResult(int requestCode, int resultCode, Intent data) {

		// Codes 10001 to 10005 match the choosers opened in onClick; any other code is ignored.
		switch (requestCode) {

		// resultCode is not checked here; whether a file exists at PHOTO decides if the shot is
		// added, so a capture that left no file adds nothing.
		case 10001:
			// 拍照
			if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(PHOTO);
				file.setThumbnailfilepath(PHOTO);
				file.setExtensionname(".jpg");
				file.setDescription(FileUtils.getFileName(PHOTO));
				fileMode_list.add(file);
				setListfileModeView(fileMode_list);
			}
			break;
		case 10002:
			// 获取到了图片
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.getPickedFilePath(activity, selectedImage);
				// A URI that can't be turned into a file path is dropped without any message.
				if (picturePath == null) {
					break;
				}

				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(picturePath);
				file.setThumbnailfilepath(picturePath);
				file.setExtensionname(".jpg");
				file.setDescription(FileUtils.getFileName(picturePath));
				fileMode_list.add(file);
				setListfileModeView(fileMode_list);
			}

			break;

		case 10003:
			// 视频
			if (resultCode == Activity.RESULT_OK) {
				FileModels file = new FileModels();
				file.setFiletype("5");
				file.setFilepath(video_file);
				file.setExtensionname(".3gp");
				file.setDescription(FileUtils.getFileName(video_file));
				fileMode_list.add(file);
				setListfileModeView(fileMode_list);
			}
			break;
		case 10004:
			// 获取到了相关的文件
			if (resultCode == Activity.RESULT_OK && data != null) {

				SdFileModel sdfilemodel = (SdFileModel) data
						.getSerializableExtra("sdfilemodel");

				FileModels file = new FileModels();
				file.setFiletype("4");
				file.setFilepath(sdfilemodel.getFilepath());
				file.setExtensionname(sdfilemodel.getExtensionname());
				file.setDescription(sdfilemodel.getFilename());
				file.setAliasfilename(sdfilemodel.getFilename());
				fileMode_list.add(file);
				setListfileModeView(fileMode_list);
			}
			break;

		case 10005:
			// 挑选视屏
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri selectFile = data.getData();
				if (selectFile != null) {
					String picturePath = FileUtils.getPickedFilePath(activity, selectFile);
					if (picturePath == null) {
						break;
					}

					// 对视频的类型进行判断//只支持3gp，mp4，flv三种类型的视频
					int typeNum = picturePath.lastIndexOf(".");
					String videoType = "";
					// A path with no dot adds nothing and shows no toast; with a dot, the suffix
					// is lowercased, so "/sd/a.MP4" gives "mp4" and is accepted, while "avi" shows
					// the toast.
					if (typeNum >= 0) {
						videoType = picturePath.substring(typeNum + 1)
								.toLowerCase();
						if ("3gp".equals(videoType) || "mp4".equals(videoType)
								|| "flv".equals(videoType)) {
						} else {
							Toast.makeText(activity, "请选择正确的视频", Toast.LENGTH_SHORT)
									.show();
							break;
						}

						File fileVideo = new File(picturePath);
						FileModels file = new FileModels();
						file.setFiletype("5");
						file.setFilepath(picturePath);
						file.setAliasfilename(fileVideo.getName());
						// The suffix after the last dot holds no dot, so the extension becomes "."
						// plus the lowercased suffix, for example ".mp4".
						file.setExtensionname("." + (videoType.replace(".", "")));
						file.setDescription(FileUtils.getFileName(picturePath));
						fileMode_list.add(file);
						setListfileModeView(fileMode_list);
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 更改数据：显示传入的列表，此后的增删也在该列表上（旧行的描述先写回旧列表）
	 * 
	 * @param modelsList
	 */
	public void changeLayoutData(List<FileModels> modelsList) {
		// The order matters: rendering runs initListEditString while the field still holds the old
		// list, so the old rows' descriptions go back to the old list by index. Swapping first
		// would write them into the new list and could run past its end.
		setListfileModeView((ArrayList<FileModels>) modelsList);
		fileMode_list = (ArrayList<FileModels>) modelsList;
	}

	/**
	 * <pre>
	 * 为create_lly_media_content添加item布局
	 * </pre>
	 * 
	 * @param fileMode_list
	 *            要显示的文件对象列表
	 */
	public void setListfileModeView(final ArrayList<FileModels> fileMode_list) {
		// The listener hears about the change before the rows are rebuilt, and gets the list
		// passed in, not the field.
		if (dataChangeListener != null) {
			dataChangeListener.onDataChange(fileMode_list);
		}
		// Saves text typed into the current rows into the field list before removeAllViews throws
		// those EditTexts away.
		initListEditString();
		create_lly_media_content.removeAllViews();

		for (int i = 0; i < fileMode_list.size(); i++) {

			final FileModels fileModeage = fileMode_list.get(i);

			View view = layoutInflater.inflate(
					R.layout.oa_task_create_file_item_2, null);
			RelativeLayout item_maintain_infoLI = (RelativeLayout) view
					.findViewById(R.id.item_maintain_infoLI);
			ImageView item_maintain_info_image = (ImageView) view
					.findViewById(R.id.item_maintain_info_image);
			EditText item_maintain_infoED = (EditText) view
					.findViewById(R.id.item_maintain_infoED);
			TextView item_voice_time = (TextView) view
					.findViewById(R.id.item_voice_time);
			ImageView madintain_info_detele = (ImageView) view
					.findViewById(R.id.madintain_info_detele);
			TextView project_task_tv_size = (TextView) view
					.findViewById(R.id.project_task_tv_size);
			TextView project_task_tv_time = (TextView) view
					.findViewById(R.id.project_task_tv_content);

			// The tag is the row's position in the list; the delete listener and
			// initListEditString both use it as an index.
			madintain_info_detele.setTag(i);
			madintain_info_detele
					.setOnClickListener(new removeClickListener(fileMode_list));

			item_voice_time.setVisibility(View.GONE);

			// Size and modified time are read from the local path; for a path with no local file,
			// java.io.File.lastModified returns 0.
			project_task_tv_size.setText(FileUtils
					.formatFileSize(FileManager.getFileByte(fileModeage
							.getFilepath())));
			project_task_tv_time.setText(TimeUtil.getTime(new Date(new File(
					fileModeage.getFilepath()).lastModified())));

			item_maintain_infoED.setText(fileModeage.getDescription());
			if ("1".equals(fileModeage.getFiletype())) {
				// 照片
				item_maintain_infoED.setHint("请输入图片描述");
				item_maintain_infoLI
						.setBackgroundResource(R.drawable.oa_task_create_bg_top);
				item_maintain_info_image.setPadding(2, 2, 2, 2);

				if (fileModeage.isFromHttp()) {
					String filepath = fileModeage.getFilepath();

					// A cached small copy under the photo folder, named by file key plus "small",
					// is shown when it exists; otherwise the image loader gets the stored filepath
					// as it is.
					String path = HttpConstants.SAVE_PHOTO_FILE_TOSD
							+ fileModeage.getFilekey() + "small";
					File file = new File(path);

					if (file.isFile() && file.exists()) {
						imageLoader.displayImage("file:///" + path,
								item_maintain_info_image,
								OptionsUtil.PicNormal());
					} else {
						imageLoader.displayImage(filepath,
								item_maintain_info_image,
								OptionsUtil.PicNormal());
					}

					item_maintain_info_image
							.setOnClickListener(new ImageClickListener(
									activity, fileModeage.getFilepath(),
									fileModeage.getFilekey()));

				} else {
					String thumbnailfilepath = fileModeage
							.getThumbnailfilepath();
					imageLoader.displayImage("file:///" + thumbnailfilepath,
							item_maintain_info_image, OptionsUtil.PicNormal());
					item_maintain_info_image
							.setOnClickListener(new ImageClickListener(
									activity, fileModeage.getFilepath()));
				}
			} else if ("2".equals(fileModeage.getFiletype())) {
				// 语音
				item_maintain_infoED.setHint("请输入语音描述");
				item_voice_time.setVisibility(View.VISIBLE);
				// The voice length gets a trailing apostrophe, so a stored length of 12 shows as
				// 12'.
				item_voice_time
						.setText(fileModeage.getVoiceTime() + "\'");
				if (fileModeage.isFromHttp()) {
					item_maintain_info_image
							.setOnClickListener(new VoiceClickListener(
									activity, talkVoice, fileModeage
											.getFilepath(), fileModeage
											.getFilekey(),
									item_maintain_info_image,
									item_voice_time, fileModeage
											.getVoiceTime(), "1"));
				} else {
					item_maintain_info_image
							.setOnClickListener(new VoiceClickListener(
									activity, talkVoice, fileModeage
											.getFilepath(),
									item_maintain_info_image,
									item_voice_time, fileModeage
											.getVoiceTime(), "1"));
				}

			} else if ("4".equals(fileModeage.getFiletype())
					|| "3".equals(fileModeage.getFiletype())) {
				// 文件
				item_maintain_infoED.setHint("请输入文件描述");
				// For file types 3 and 4, the icon comes from the file path and no thumbnail is
				// loaded.
				item_maintain_info_image.setImageResource(FileTypeIcon
						.getIconId(fileModeage.getFilepath()));
				if (fileModeage.isFromHttp()) {
					item_maintain_info_image
							.setOnClickListener(new FileClickListener(activity,
									fileModeage.getFilepath(), fileModeage
											.getFilekey()));
				} else {
					String thumbnailfilepath = fileModeage.getFilepath();
					item_maintain_info_image
							.setOnClickListener(new FileClickListener(activity,
									thumbnailfilepath));
				}
			} else if ("5".equals(fileModeage.getFiletype())) {
				// 视频
				item_maintain_infoED.setHint("请输入视频描述");
				item_maintain_info_image
						.setOnClickListener(new VideoPlayListener(activity,
								fileModeage.getFilepath()));
				item_maintain_info_image
						.setImageResource(R.drawable.oa_btn_video_selecter);

			}
			create_lly_media_content.addView(view);
		}

	}

	/**
	 * 把每个item输入的描述写回文件对象列表
	 */
	private void initListEditString() {
		// Walks the rows now shown and copies each trimmed EditText value into the list entry at
		// the index held in that row's delete-icon tag. It assumes the rows were built from the
		// current fileMode_list field, or the index may point to another entry or past the end.
		for (int i = 0; i < create_lly_media_content.getChildCount(); i++) {
			View view = create_lly_media_content.getChildAt(i);

			ImageView madintain_info_detele = (ImageView) view
					.findViewById(R.id.madintain_info_detele);
			int description = (Integer) madintain_info_detele.getTag();

			EditText item_maintain_infoED = (EditText) view
					.findViewById(R.id.item_maintain_infoED);

			fileMode_list.get(description).setDescription(
					item_maintain_infoED.getText().toString().trim());
		}
	}

	/**
	 * <pre>
	 * 每个item的删除listener
	 * </pre>
	 */
	private class removeClickListener implements OnClickListener {
		/**
		 * The list the rows were built from; deletions change this list, which is the caller's
		 * list passed to setListfileModeView.
		 */
		private ArrayList<FileModels> fileMode_list;

		public removeClickListener(ArrayList<FileModels> fileMode_list) {
			this.fileMode_list = fileMode_list;
		}

		@Override
		public void onClick(final View view) {
			ChooseRemindDialog delDlg = new ChooseRemindDialog(activity,
					R.style.oa_MyDialogStyleTop, "请确认", "确定删除该文件？", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					dismiss();

					// The tag is read only after confirmation, so it reflects any renumbering done
					// by earlier deletions.
					int i = (Integer) view.getTag();
					fileMode_list.remove(i);
					create_lly_media_content.removeViewAt(i);
					// Renumbers the remaining tags to match the shortened list: deleting index 1
					// of three rows moves the old index 2 to tag 1.
					for (int j = 0; j < create_lly_media_content
							.getChildCount(); j++) {
						View childview = create_lly_media_content.getChildAt(j);
						ImageView item_maintain_info_image = (ImageView) childview
								.findViewById(R.id.madintain_info_detele);
						item_maintain_info_image.setTag(j);
					}

					// Deletion does not rebuild the rows, so text typed in the remaining rows
					// stays in their EditTexts until the next save or rebuild.
					if (dataChangeListener != null) {
						dataChangeListener
								.onDataChange(removeClickListener.this.fileMode_list);
					}

				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			delDlg.show();
		}

	}

	public void setOnDataChangeListener(DataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	/**
	 * Lets the host react when the attachment list gains or loses an item, for example to refresh
	 * its own state.
	 */
	public interface DataChangeListener {
		void onDataChange(ArrayList<FileModels> fileMode_list);
	}
}
