/*
 * Lets a form gather attachments (photos, voice recordings, videos and files) into a list of
 * FileModels supplied by the caller, and shows each one as a row with an editable description. The
 * host must call init with its Activity, TalkVoice and list before any button is clicked. It must
 * also forward its onActivityResult here, because the pickers opened through DialogUtils report
 * back to the Activity, not to this view. Each picker result or finished recording appends a
 * FileModels and rebuilds every row through setListfileModeView, which first copies typed
 * descriptions back into the list. Rows and list entries are linked by the index stored as each
 * row's delete-button tag, so both must stay in the same order.
 */
package com.eltatro.oa.util.ui.filelist.defineview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 附件选择与展示组件：图片、语音、视频、文件
 */
public class FileChooseAndShowView_2 extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Inflates both this component's own layout and one row layout per attachment.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Set only by init and null until then; it serves as the context for dialogs, pickers, toasts
	 * and the row click listeners.
	 */
	private Activity activity;

	/**
	 * Holds one row per list entry, in list order, so child i shows entry i.
	 */
	private LinearLayout create_lly_media_content;

	/**
	 * These four buttons are all dispatched by id in onClick.
	 */
	private ImageView create_iv_pic;
	private ImageView create_iv_record;
	private ImageView create_iv_video;
	private ImageView create_iv_file;

	/**
	 * Supplied by init; it runs recording and is handed to each voice row's playback listener.
	 */
	private TalkVoice talkVoice;
	/** 媒体集合 */
	private ArrayList<FileModels> fileMode_list = null;

	/**
	 * The image loader is shared from the application object and used to draw image thumbnails.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/* 拍照保存路径 */
	private String PHOTO = "";

	/**
	 * The 10003 result records this path as the video file.
	 */
	private String video_file = "";

	/**
	 * 是否可以拍照上传. false 表示 只可以选择本地照片。
	 */
	private boolean canTakepHotos = true;

	/**
	 * Every constructor inflates the layout and wires the buttons, so the view works whether it is
	 * built in code or from XML.
	 */
	public FileChooseAndShowView_2(Context context) {
		super(context);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public FileChooseAndShowView_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public FileChooseAndShowView_2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public boolean isCanTakepHotos() {
		return canTakepHotos;
	}

	/**
	 * Checked on each photo click; false means the photo button only opens the picker for existing
	 * pictures, not the dialog that can also take one.
	 */
	public void setCanTakepHotos(boolean canTakepHotos) {
		this.canTakepHotos = canTakepHotos;
	}

	/**
	 * 初始化界面参数
	 */
	private void initView() {

		// Passing this as the root attaches the layout to this view and returns it, so the lookups
		// below search the whole component.
		View view = layoutInflater.inflate(
				R.layout.oa_file_choose_and_show_view_2, this);
		create_lly_media_content = (LinearLayout) view
				.findViewById(R.id.create_lly_media_content);

		create_iv_pic = (ImageView) view.findViewById(R.id.create_iv_pic);
		create_iv_record = (ImageView) view.findViewById(R.id.create_iv_record);
		create_iv_video = (ImageView) view.findViewById(R.id.create_iv_video);
		create_iv_file = (ImageView) view.findViewById(R.id.create_iv_file);

		create_iv_pic.setOnClickListener(this);
		create_iv_file.setOnClickListener(this);
		create_iv_record.setOnClickListener(this);
		create_iv_video.setOnClickListener(this);
	}

	/**
	 * Takes a View visibility constant, for example View.GONE to hide the voice button.
	 */
	public void setRecordGoneOrShow(int visibility) {
		create_iv_record.setVisibility(visibility);
	}

	/**
	 * Stores references without copying them, so additions and removals made here show up in the
	 * caller's list; call this before any click or result.
	 */
	public void init(Activity activity, TalkVoice talkVoice,
			ArrayList<FileModels> fileMode_list) {
		this.activity = activity;
		this.talkVoice = talkVoice;
		this.fileMode_list = fileMode_list;
	}

	/**
	 * 提交前同步各项描述
	 */
	public void onSubmitData() {
		// Call this before reading the list for submission, because typed descriptions reach the
		// models only here and on each rebuild.
		submitData();
	}

	/**
	 * 处理选择图片、视频、文件等返回的结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes handled here must match those used by the DialogUtils pickers.
		onResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_iv_pic:// 点击上传照片
			if (canTakepHotos) {
				// The dialog returns the path where a camera shot will be saved; the 10001 result
				// reads the file at that path.
				PHOTO = DialogUtils.showGetPicDialog(activity);
			} else {
				DialogUtils.showChoosePic(activity);
			}
			break;
		case R.id.create_iv_record:// 点击语音按钮
			// The recording UI calls back when recording stops, and only then is an entry added.
			talkVoice.record_view(activity, new TalkVoice.RecordCallback() {
				@Override
				public void stopCallback(int voiceTime) {
					// A null path means there is no usable recording, so nothing is added.
					String path = talkVoice.stopRecording(voiceTime);
					if (path != null) {
						FileModels fileModeage = new FileModels();
						// Type "2" marks voice; such rows show a duration and play through
						// VoiceClickListener.
						fileModeage.setFiletype("2");
						fileModeage.setFilepath(path);
						fileModeage.setExtensionname(".amr");
						fileModeage.setDescription("");
						// The duration is stored as a string and is displayed with a ' suffix, for
						// example 12'.
						fileModeage.setVoiceTime(talkVoice.getRecordTime()
								+ "");

						fileMode_list.add(fileModeage);
						setListfileModeView(fileMode_list);
					}
				}
			});
			break;
		case R.id.create_iv_video:
			DialogUtils.showGetVideo(activity);
			break;
		case R.id.create_iv_file:// 点击 附件
			DialogUtils.showGetAttachmentDialog(activity);
			break;
		default:
			break;
		}
	}

	private void submitData() {
		initListEditString();
	}

	/**
	 * Each branch turns one picker's result into a FileModels, appends it and rebuilds all rows;
	 * unknown codes are ignored.
	 */
	private void onResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10001:// 调用相机拍照
			// The camera branch does not check resultCode; it adds an entry only if a file exists
			// at PHOTO, so a cancelled shot that left no file adds nothing.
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
		case 10002:// 选择图片
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				// Resolves the picked Uri to a file path; if that fails, the break skips the
				// entry.
				String picturePath = FileUtils.getPickedFilePath(activity, selectedImage);
				if (picturePath == null) {
					break;
				}
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilepath(picturePath);
				file.setThumbnailfilepath(picturePath);
				// The extension is always recorded as .jpg, whatever the picked file is.
				file.setExtensionname(".jpg");
				file.setDescription(FileUtils.getFileName(picturePath));
				fileMode_list.add(file);
				setListfileModeView(fileMode_list);
			}
			break;
		case 10003:
			if (resultCode == Activity.RESULT_OK) {
				FileModels file = new FileModels();
				// Type "5" marks video; such rows get the fixed video icon and VideoPlayListener.
				file.setFiletype("5");
				file.setFilepath(video_file);
				file.setExtensionname(".3gp");
				file.setDescription(FileUtils.getFileName(video_file));
				fileMode_list.add(file);
				setListfileModeView(fileMode_list);
			}

			break;
		case 10004:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Expects the file picker to return a SdFileModel under the "sdfilemodel" extra;
				// it becomes a type "4" file row.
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
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri selectFile = data.getData();
				if (selectFile != null) {
					String filePath = FileUtils.getPickedFilePath(activity, selectFile);
					if (filePath == null) {
						break;
					}

					// The extension is the text after the last dot, lowercased: "/a/Clip.MP4"
					// gives "mp4" and is accepted, "x.avi" shows the toast, and a path with no dot
					// adds nothing and shows nothing.
					int lastDot = filePath.lastIndexOf(".");
					if (lastDot >= 0) {
						String video = filePath.substring(lastDot + 1)
								.toLowerCase();
						if ("3gp".equals(video) || "mp4".equals(video)
								|| "flv".equals(video)) {
							File fileVideo = new File(filePath);

							FileModels file = new FileModels();
							file.setFiletype("5");
							file.setFilepath(filePath);
							file.setAliasfilename(fileVideo.getName());
							// Produces an extension with one leading dot, for example ".mp4".
							file.setExtensionname("."
									+ video.replace(".", ""));
							file.setDescription(FileUtils.getFileName(filePath));
							fileMode_list.add(file);
							setListfileModeView(fileMode_list);
						} else {
							Toast.makeText(activity, "请选择正确的视频",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置数据列表
	 * 
	 * @param fileMode_list
	 */
	public void setListfileModeView(ArrayList<FileModels> fileMode_list) {
		// The listener receives the same shared list, before the rows are rebuilt.
		if (dataChangeListener != null)
			dataChangeListener.onDataChange(fileMode_list);

		// This must run before removeAllViews: it saves the text typed into the current rows,
		// because the new rows take their text from the models.
		initListEditString();
		create_lly_media_content.removeAllViews();

		for (int i = 0; i < fileMode_list.size(); i++) {
			FileModels fileModeage = fileMode_list.get(i);
			// Each row is inflated without a parent and is added at the end of the loop.
			View view = layoutInflater.inflate(
					R.layout.oa_task_create_file_item_2, null);

			RelativeLayout item_maintain_infoLI = ((RelativeLayout) view
					.findViewById(R.id.item_maintain_infoLI));
			ImageView item_maintain_info_image = ((ImageView) view
					.findViewById(R.id.item_maintain_info_image));
			EditText item_maintain_infoED = ((EditText) view
					.findViewById(R.id.item_maintain_infoED));
			TextView item_voice_time = ((TextView) view
					.findViewById(R.id.item_voice_time));
			ImageView madintain_info_detele = ((ImageView) view
					.findViewById(R.id.madintain_info_detele));

			TextView project_task_tv_size = ((TextView) view
					.findViewById(R.id.project_task_tv_size));
			TextView project_task_tv_time = ((TextView) view
					.findViewById(R.id.project_task_tv_content));

			// The list position kept here is read by initListEditString and by the delete listener
			// to find this row's entry.
			madintain_info_detele.setTag(Integer.valueOf(i));
			madintain_info_detele
					.setOnClickListener(new removeClickListener(fileMode_list));

			item_voice_time.setVisibility(View.GONE);

			// Size and modification time come from the file at filepath.
			project_task_tv_size
					.setText(FileUtils.formatFileSize(FileManager
							.getFileByte(fileModeage.getFilepath())));
			project_task_tv_time.setText(TimeUtil.getTime(new Date(new File(
					fileModeage.getFilepath()).lastModified())));
			item_maintain_infoED.setText(fileModeage.getDescription());

			if ("1".equals(fileModeage.getFiletype())) {
				// 图片
				item_maintain_infoED.setHint("请输入图片描述");
				item_maintain_infoLI
						.setBackgroundResource(R.drawable.oa_task_create_bg_top);
				item_maintain_info_image.setPadding(2, 2, 2, 2);
				// 判断是否从网络上获取
				if (fileModeage.isFromHttp()) {
					// For a remote image, a cached small copy at SAVE_PHOTO_FILE_TOSD plus the key
					// plus "small" is preferred; otherwise filepath is given straight to the
					// ImageLoader.
					String filepath = fileModeage.getFilepath();
					String fileurl = HttpConstants.SAVE_PHOTO_FILE_TOSD
							+ fileModeage.getFilekey() + "small";
					File file = new File(fileurl);
					if (file.isFile() && file.exists()) {
						imageLoader.displayImage("file:///" + fileurl,
								item_maintain_info_image,
								OptionsUtil.PicNormal());
					} else {
						imageLoader.displayImage(filepath,
								item_maintain_info_image,
								OptionsUtil.PicNormal());

					}

					// Remote images pass their key to the click listener as well; local ones pass
					// only the path.
					item_maintain_info_image.setOnClickListener(new ImageClickListener(
							activity, fileModeage.getFilepath(), fileModeage
									.getFilekey()));
				} else {
					String thumbnailfilepath = fileModeage
							.getThumbnailfilepath();
					imageLoader.displayImage("file:///" + thumbnailfilepath,
							item_maintain_info_image, OptionsUtil.PicNormal());

					item_maintain_info_image.setOnClickListener(new ImageClickListener(
							activity, fileModeage.getFilepath()));
				}

			} else if ("2".equals(fileModeage.getFiletype())) {
				item_maintain_infoED.setHint("请输入语音描述");
				item_voice_time.setVisibility(View.VISIBLE);
				item_voice_time.setText(fileModeage.getVoiceTime() + "'");
				// Remote voice entries pass their file key to the playback listener; local ones
				// pass only the path.
				if (fileModeage.isFromHttp()) {
					item_maintain_info_image
							.setOnClickListener(new VoiceClickListener(activity,
									talkVoice, fileModeage.getFilepath(),
									fileModeage.getFilekey(),
									item_maintain_info_image, item_voice_time,
									fileModeage.getVoiceTime(), "1"));
				} else {
					item_maintain_info_image
							.setOnClickListener(new VoiceClickListener(activity,
									talkVoice, fileModeage.getFilepath(),
									item_maintain_info_image, item_voice_time,
									fileModeage.getVoiceTime(), "1"));
				}

			} else if ("4".equals(fileModeage.getFiletype())
					|| "3".equals(fileModeage.getFiletype())) {

				item_maintain_infoED.setHint("请输入文件描述");
				// Types "3" and "4" share this row style, with the icon chosen from the path by
				// FileTypeIcon.
				item_maintain_info_image.setImageResource(FileTypeIcon
						.getIconId(fileModeage.getFilepath()));
				// 设置点击事件
				if (fileModeage.isFromHttp()) {
					item_maintain_info_image.setOnClickListener(new FileClickListener(
							activity, fileModeage.getFilepath(), fileModeage
									.getFilekey()));
				} else {
					String thumbnailfilepath = fileModeage.getFilepath();
					item_maintain_info_image.setOnClickListener(new FileClickListener(
							activity, thumbnailfilepath));
				}

			} else if ("5".equals(fileModeage.getFiletype())) {
				item_maintain_infoED.setHint("请输入视频描述");
				// Video rows show a fixed icon instead of a thumbnail.
				item_maintain_info_image
						.setOnClickListener(new VideoPlayListener(activity,
								fileModeage.getFilepath()));
				item_maintain_info_image
						.setImageResource(R.drawable.oa_btn_video_selecter);
			}
			// Rows are appended in list order, which keeps child index, tag and list position
			// equal.
			create_lly_media_content.addView(view);
		}
	}

	/**
	 * For each row, writes the trimmed text of its description box into the list entry named by
	 * its delete-button tag; with no rows it does nothing.
	 */
	private void initListEditString() {
		for (int i = 0; i < create_lly_media_content.getChildCount(); i++) {
			View view = create_lly_media_content.getChildAt(i);
			ImageView madintain_info_detele = ((ImageView) view
					.findViewById(R.id.madintain_info_detele));
			int position = (Integer) madintain_info_detele.getTag();
			EditText item_maintain_infoED = ((EditText) view
					.findViewById(R.id.item_maintain_infoED));
			FileModels fileModels = fileMode_list.get(position);
			fileModels.setDescription(item_maintain_infoED.getText().toString()
					.trim());
		}
	}

	/**
	 * 点击移除按钮
	 * 
	 */
	private class removeClickListener implements View.OnClickListener {

		/**
		 * Holds the list reference passed at rebuild time, which is the list the rows were built
		 * from.
		 */
		private ArrayList<FileModels> fileMode_list;

		public removeClickListener(ArrayList<FileModels> fileMode_list) {
			this.fileMode_list = fileMode_list;
		}

		@Override
		public void onClick(final View view) {
			// 删除附件前确认
			ChooseRemindDialog delDlg = new ChooseRemindDialog(activity,
					R.style.oa_MyDialogStyleTop, "请确认", "确定删除该文件？", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					this.dismiss();
					// The index is read from the tag at click time, because earlier deletions
					// renumber the tags.
					int i = Integer.parseInt(view.getTag().toString());
					fileMode_list.remove(i);
					// Only the one row is removed rather than rebuilding all of them, so text
					// typed in the other rows is kept.
					create_lly_media_content.removeViewAt(i);

					// Renumbers the tags to match the shortened list: deleting row 1 of 3 moves
					// the old row 2 to index 1, and its tag becomes 1 so later deletes and
					// description copies hit the right entry.
					for (int j = 0; j < create_lly_media_content
							.getChildCount(); j++) {
						ImageView item_maintain_info_image = ((ImageView) create_lly_media_content
								.getChildAt(j).findViewById(
										R.id.madintain_info_detele));
						item_maintain_info_image.setTag(Integer.valueOf(j));
					}

					// Notifies the listener with the shared list after the removal.
					if (dataChangeListener != null)
						dataChangeListener.onDataChange(fileMode_list);
				}

				@Override
				public void doBtn2Click() {
					this.dismiss();
				}

			};
			delDlg.show();
		}
	}
	
	/**
	 * Optional; while it is null, no changes are reported.
	 */
	private DataChangeListener dataChangeListener;
	
	public void setOnDataChangeListener(DataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}
	
	/**
	 * Called with the shared list when an entry is added (just before the rows are rebuilt) and
	 * after each confirmed deletion.
	 */
	public interface DataChangeListener {
		public void onDataChange(ArrayList<FileModels> fileModeList);
	}
}
