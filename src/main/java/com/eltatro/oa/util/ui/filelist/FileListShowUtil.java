/*
 * Builds read-only attachment rows from server FileModel data. showFileList inflates one row per
 * model into a container. The row's icon and click listener are chosen by file type: "1" image,
 * "2" voice, "3" or "4" attachment, "5" video. setFileListItemClick applies the same per-type
 * handling to an existing row, attaching the listener to a separate view. Both methods share the
 * app's ImageLoader and the TalkVoice passed to the constructor, which every voice listener
 * receives.
 */
package com.eltatro.oa.util.ui.filelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;

import java.io.File;
import java.util.List;

/**
 * 子程序 - 多媒体附件列表处理工具
 * */
public class FileListShowUtil {

	private Activity activity;
	/**
	 * Taken from the application when this object is created and reused for every image row.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private TalkVoice talkVoice;
	
	/**
	 * Activity 传递的 this
	 * */
	public FileListShowUtil(Activity activity, TalkVoice talkVoice){
		this.activity = activity;
		this.talkVoice = talkVoice;
	}
	
	/**
	 * 展示文件列表
	 * @param viewholder 需要填充进去的父容器 
	 * @param fileMode_list 来自服务器传递过来的文件模块数据
	 * */
	public void showFileList(final ViewGroup viewholder,List<FileModel> fileMode_list){
		// A null or empty list adds nothing and leaves the container's visibility unchanged.
		if(fileMode_list != null && fileMode_list.size() != 0){
			viewholder.setVisibility(View.VISIBLE);
			for (int i = 0; i < fileMode_list.size(); i++) {
				final FileModel fileModeage = fileMode_list.get(i);
				
				View view = activity.getLayoutInflater().inflate(R.layout.oa_task_create_file_item,null);
				RelativeLayout item_maintain_infoLI = (RelativeLayout) view.findViewById(R.id.item_maintain_infoLI);
				/** photo,video and attach,voice manage */						
				final ImageView item_maintain_info_image = (ImageView)view.findViewById(R.id.item_maintain_info_image);
				final EditText item_maintain_infoED = (EditText) view.findViewById(R.id.item_maintain_infoED);
				final TextView item_voice_time = (TextView) view.findViewById(R.id.item_voice_time);
				ImageView madintain_info_detele = (ImageView) view.findViewById(R.id.madintain_info_detele);
				TextView task_create_file_single = (TextView) view.findViewById(R.id.task_create_file_single);
				
				// Rows here are display only, so the delete button is always hidden.
				madintain_info_detele.setVisibility(View.GONE);
				// The separator is hidden on the last row only, so a list of three shows
				// separators under the first two.
				if(i == fileMode_list.size()-1){
					task_create_file_single.setVisibility(View.GONE);
				}
				item_voice_time.setVisibility(View.GONE);
				item_maintain_infoED.setText(fileModeage.getDescription());
				// The description is shown but cannot be edited; the hint set below labels the row
				// when the description is empty.
				item_maintain_infoED.setEnabled(false);
				
				if ("1".equals(fileModeage.getFileType())) {
					item_maintain_infoED.setHint("图片");
					String filepath = fileModeage.getThumbnailFilePath();
					item_maintain_infoLI.setBackgroundResource(R.drawable.oa_task_create_bg_top);
					// Local thumbnail cache path: the save directory, then the file key, then
					// "small".
					String path = new StringBuilder().append(HttpConstants.SAVE_PHOTO_FILE_TOSD
							).append(fileModeage.getFileKey()).append("small").toString();
					File file = new File(path);
					// Prefers the cached thumbnail as a file URI; otherwise loads the thumbnail
					// path from the model.
					if (file.isFile() && file.exists()) {
						imageLoader.displayImage("file:///" + path, item_maintain_info_image, OptionsUtil.PicNormal());
					} else {
						imageLoader.displayImage(filepath, item_maintain_info_image, OptionsUtil.PicNormal());
					}
					item_maintain_info_image.setPadding(2, 2, 2, 2);
					item_maintain_info_image.setOnClickListener(new ImageClickListener(activity,
							fileModeage.getFilePath(),fileModeage.getFileKey())); 
				} else if ("2".equals(fileModeage.getFileType())) {//VOICE
					// Voice rows show their length; the other types keep item_voice_time hidden
					// from above.
					item_maintain_infoED.setHint("语音");
					item_voice_time.setVisibility(View.VISIBLE);
					// Length followed by an apostrophe, for example 12 becomes "12'".
					item_voice_time.setText(new StringBuilder().append(fileModeage.getVVLength()).append("\'").toString());
					item_maintain_info_image.setOnClickListener(new VoiceClickListener(activity, talkVoice,
							fileModeage.getFilePath(), fileModeage.getFileKey(),item_maintain_info_image,
							item_voice_time, fileModeage.getVVLength(), "1"));
				} else if("4".equals(fileModeage.getFileType())||"3".equals(fileModeage.getFileType())){//ATTACHMENT
					// The icon comes from FileTypeIcon, chosen from the file path.
					item_maintain_infoED.setHint("附件");
					String filepath = fileModeage.getFilePath();
					item_maintain_info_image.setPadding(4, 4, 4, 4);
					item_maintain_infoLI.setBackgroundResource(R.drawable.oa_task_create_bg_top);
					item_maintain_info_image.setImageResource(FileTypeIcon.getIconId(filepath));
					item_maintain_info_image.setOnClickListener(new FileClickListener(activity,filepath,fileModeage.getFileKey()));
				} else if("5".equals(fileModeage.getFileType())){//VIDEO
					// The video listener here receives only the file path; setFileListItemClick
					// also passes the key.
					item_maintain_infoED.setHint("视频");
					item_maintain_info_image.setOnClickListener(new VideoPlayListener(activity,
							fileModeage.getFilePath()
							));
					item_maintain_info_image.setImageResource(R.drawable.oa_btn_video_selecter);
				}

				// A type code matching no branch still adds a row showing only the description.
				viewholder.addView(view);
			}
		}
	}
	
	/**
	 * 设置图片、视频、语音、文件 点击事件
	 * @param item_maintain_info_image 当前控件
	 * @param clickOfView 设置点击事件的对象
	 * @param fileModeage 点击事件的数据
	 * */
	public void setFileListItemClick(View clickOfView,final ImageView item_maintain_info_image,
			final TextView item_voice_time,final FileModel fileModeage){
		// Unlike showFileList, this sets no hint or background, and it puts the listener on
		// clickOfView instead of the icon.
		if ("1".equals(fileModeage.getFileType())) {
			
			String filepath = fileModeage.getThumbnailFilePath();
			String path = new StringBuilder().append(
					HttpConstants.SAVE_PHOTO_FILE_TOSD).append(
					fileModeage.getFileKey()).append("small").toString();
			File file = new File(path);
			if (file.isFile() && file.exists()) {
				imageLoader.displayImage("file:///" + path, item_maintain_info_image, OptionsUtil.PicNormal());
			} else {
				imageLoader.displayImage(filepath, item_maintain_info_image, OptionsUtil.PicNormal());
			}
			item_maintain_info_image.setPadding(2, 2, 2, 2);
			clickOfView.setOnClickListener(new ImageClickListener(activity,
					fileModeage.getFilePath(), fileModeage.getFileKey())); 
			
		} else if ("2".equals(fileModeage.getFileType())) {// VOICE
			
			// Only the voice branch changes item_voice_time; other types leave its visibility as
			// it is.
			item_voice_time.setVisibility(View.VISIBLE);
			item_voice_time.setText(new StringBuilder().append(
					fileModeage.getVVLength()).append("\'").toString());
			clickOfView.setOnClickListener(new VoiceClickListener(activity,
					talkVoice, fileModeage.getFilePath(), fileModeage
					.getFileKey(), item_maintain_info_image, 
					item_voice_time, fileModeage.getVVLength(), "1"));
			
		} else if ("4".equals(fileModeage.getFileType())||"3".equals(fileModeage.getFileType())) {// ATTACHMENT
			
			String filepath = fileModeage.getFilePath();
			item_maintain_info_image.setPadding(4, 4, 4, 4);
			item_maintain_info_image.setImageResource(FileTypeIcon.getIconId(filepath));
			clickOfView.setOnClickListener(new FileClickListener(activity, filepath, fileModeage.getFileKey()));
			
		} else if ("5".equals(fileModeage.getFileType())) {// VIDEO
			
			// The video listener here also receives the file key.
			clickOfView.setOnClickListener(new VideoPlayListener(activity,
					fileModeage.getFilePath(),
					fileModeage.getFileKey()
					));
			item_maintain_info_image.setPadding(4, 4, 4, 4);
			item_maintain_info_image.setImageResource(R.drawable.oa_btn_video_selecter);
			
		}
	}
	
	
}
