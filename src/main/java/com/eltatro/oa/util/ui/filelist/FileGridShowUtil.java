/*
 * Builds attachment thumbnails for a list of FileModel items inside a caller's container,
 * inflating one item layout per attachment and arranging the items in horizontal rows. The type
 * code string ("1" to "5") picks what each item shows and what a click does. Images load through
 * ImageLoader from a local cached copy or a remote thumbnail, voice items play through TalkVoice
 * or VoiceUtil, "3" and "4" show an icon and the alias name, and "5" shows a video button.
 * showFileList uses rows of three, while showFileList_comment puts voice items at the top and uses
 * rows of two when there are exactly four items. setFileListItemClick applies the same per-type
 * setup to a view the caller already has.
 */
package com.eltatro.oa.util.ui.filelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.ImageClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;
import com.eltatro.oa.util.ui.video.VoiceUtil;

import java.io.File;
import java.util.List;

public class FileGridShowUtil {
	private Activity activity;
	private TalkVoice talkVoice;
	/**
	 * Fetched once from the application object and shared by all image items this instance builds.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	public FileGridShowUtil(Activity activity,TalkVoice talkVoice){
		this.activity=activity;
		this.talkVoice=talkVoice;
		// Built eagerly here; the voice click handlers in showFileList_comment still rebuild both
		// if either is null when clicked.
		schtalkVoice =new ScheduleTalkVoice();
		voiceUtil =new VoiceUtil(activity,schtalkVoice,null);
	}
	  /**
	   * One LayoutParams instance is reused for every item added to a row. Its width is a quarter
	   * of the value SysApp reports as screen width, so three items span three quarters of it.
	   */
	  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SysApp.getApp().getScreenWith()/4, LinearLayout.LayoutParams.WRAP_CONTENT);
	  private ScheduleTalkVoice schtalkVoice;
	  private VoiceUtil voiceUtil;
	/**
	 * 动态电子文件展示，每行3个
	 * @param viewholder
	 * @param fileMode_list
	 */
	public void showFileList(ViewGroup viewholder, List<FileModel> fileMode_list) {
		
		// A null or empty list returns at once without changing the container's visibility.
		if(null != fileMode_list && 0 != fileMode_list.size()){
			viewholder.setVisibility(View.VISIBLE);
		}else{
			return;
		}
		
		// This first row is only a placeholder, because at i == 0 the modulo check below always
		// replaces it with a fresh row.
		LinearLayout layout = initLayout();
		for (int i = 0; i < fileMode_list.size(); i++) {
			final FileModel fileModeage = fileMode_list.get(i);
			
			// Inflated without a parent, so the item gets its size from lp when it is added to a
			// row.
			View view  = activity.getLayoutInflater().inflate(R.layout.oa_task_create_file_item_showimg, null);
			RelativeLayout layout1=(RelativeLayout) view.findViewById(R.id.item_maintain_infoLI);
			ImageView item_maintain_info_image = (ImageView) view.findViewById(R.id.item_maintain_info_image);
			TextView item_voice_time = (TextView) view.findViewById(R.id.item_voice_time);
			TextView tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
			item_voice_time.setVisibility(View.GONE);
			
			String filepath = fileModeage.getFilePath(); 
			// For images, filepath becomes the thumbnail URL, which is used only when no cached
			// file exists.
			if("1".equals(fileModeage.getFileType())){
				filepath =fileModeage.getThumbnailFilePath();
				
				String path = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + fileModeage.getFileKey()
						+ "small";
				File file = new File(path);
				if (file.isFile() && file.exists()) {
					imageLoader.displayImage("file:///"
							+ path,
							item_maintain_info_image, OptionsUtil.PicNormal(), AnimateFirstDisplayListener
									.getListener());
				} else {
					imageLoader.displayImage(filepath, item_maintain_info_image, OptionsUtil.PicNormal(),AnimateFirstDisplayListener.getListener());
				}
				
				item_maintain_info_image.setPadding(2, 2, 2, 2);
				item_maintain_info_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Passes the clicked item together with the whole list to the picture
						// viewer.
						ShowPicUtils.FileModelToPicList(fileModeage, activity, fileMode_list,ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss);
					}
				});
			}
			else if("2".equals(fileModeage.getFileType())){
				item_voice_time.setVisibility(View.VISIBLE);
				// The voice length is shown followed by an apostrophe.
				item_voice_time.setText(fileModeage.getVVLength() + "'");
				item_maintain_info_image.setOnClickListener(new VoiceClickListener(activity,talkVoice,fileModeage.getFilePath(),fileModeage.getFileKey(),item_maintain_info_image,item_voice_time,fileModeage.getVVLength(),"1"));
			} else if("4".equals(fileModeage.getFileType()) || "3".equals(fileModeage.getFileType())){
			
				// Non-image files get a fixed icon chosen from the full file path, and their name
				// is shown below it.
				filepath = fileModeage.getFilePath();
				
				item_maintain_info_image.setPadding(4, 4, 4, 4);
				item_maintain_info_image.setImageResource(FileTypeIcon.getIconId(filepath));
				item_maintain_info_image.setOnClickListener(new FileClickListener(activity, filepath,fileModeage.getFileKey()).setFileMD5(fileModeage.getMd5()));
				tv_fileName.setVisibility(View.VISIBLE);
				tv_fileName.setText(fileModeage.getAliasFileName());
			} else if("5".equals(fileModeage.getFileType())){
				item_maintain_info_image.setOnClickListener(new VideoPlayListener(activity, fileModeage.getFilePath()));
				item_maintain_info_image.setImageResource(R.drawable.oa_btn_video_selecter);
			}
			
			
			
			// A row is added to the container only when it holds three items or the last item has
			// been placed. Example with five items: i=0 starts a row, i=2 adds items 0 to 2, i=3
			// starts a row, and i=4 adds items 3 and 4.
			if(i % 3 == 0){
				layout = initLayout();
			} 
			
			layout.addView(view, lp);
			
			if(i % 3 == 2 || i == fileMode_list.size()-1){
				viewholder.addView(layout);
			}
			
			
		}
	}
	
	/**
	 * 动态评论附件展示（语音附件插在最前面）
	 * @param viewholder
	 * @param fileMode_list
	 */
	public void showFileList_comment(ViewGroup viewholder, List<FileModel> fileMode_list) {
		
		if(null != fileMode_list && 0 != fileMode_list.size()){
			viewholder.setVisibility(View.VISIBLE);
		}else{
			return;
		}
		
		// A list holding only one voice attachment is shown as a single voice toggle at the top of
		// the container, and the method returns without building any grid rows.
		if(fileMode_list.size()==1&&fileMode_list.get(0).getFileType().equals("2")){
			final FileModel fileModeage = fileMode_list.get(0);
			LayoutInflater inflater = activity.getLayoutInflater();
			View view  = inflater.inflate(R.layout.oa_task_create_file_item_showimg, null);
			RelativeLayout item_maintain_infoLI=(RelativeLayout) view.findViewById(R.id.item_maintain_infoLI);
			TextView item_voice_time = (TextView) view.findViewById(R.id.item_voice_time);
			LinearLayout layout_voice = (LinearLayout) view.findViewById(R.id.layout_voice);
			CheckBox check_voice= (CheckBox) view.findViewById(R.id.check_voice);
			item_voice_time.setVisibility(View.GONE);
			layout_voice.setVisibility(View.VISIBLE);
			// The thumbnail area is hidden, so only the CheckBox, labelled with the length plus
			// s", is visible.
			item_maintain_infoLI.setVisibility(View.GONE);
			
			check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			check_voice.setText(fileModeage == null ? "0s\"" : fileModeage.getVVLength() + "s\"");
			check_voice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Rebuilds the voice helpers on demand if either is null, then hands over the
					// item and the clicked CheckBox.
					if (null == voiceUtil) {
						if(null == schtalkVoice){
							schtalkVoice = new ScheduleTalkVoice();
						}
						voiceUtil = new VoiceUtil(activity,schtalkVoice,null);
					}
					voiceUtil.onclickRecordVoice(fileModeage,(CheckBox)arg0);
					
				}
			});
			
			viewholder.addView(view, 0);
			return;
		}
		LinearLayout layout = null;
		int showSize = 3;
		// Four attachments make two rows of two; any other count uses rows of three.
		if(fileMode_list.size()==4)//4个附件时每行显示2个
			showSize=2;
		
		// Replaced as soon as the first grid item arrives. If every item is a voice item, no row
		// is ever added to the container.
		layout = initLayout();
		int gridIndex = 0;
		for (int i = 0; i < fileMode_list.size(); i++) {
			final FileModel fileModeage = fileMode_list.get(i);
			LayoutInflater inflater = activity.getLayoutInflater();
			View view  = inflater.inflate(R.layout.oa_task_create_file_item_showimg, null);
			RelativeLayout item_maintain_infoLI=(RelativeLayout) view.findViewById(R.id.item_maintain_infoLI);
			ImageView item_maintain_info_image = (ImageView) view.findViewById(R.id.item_maintain_info_image);
			TextView item_voice_time = (TextView) view.findViewById(R.id.item_voice_time);
			TextView tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
			LinearLayout layout_voice = (LinearLayout) view.findViewById(R.id.layout_voice);
			CheckBox check_voice= (CheckBox) view.findViewById(R.id.check_voice);
			item_voice_time.setVisibility(View.GONE);
			if("1".equals(fileModeage.getFileType())){
				String filepath =fileModeage.getThumbnailFilePath();
				
				
				String path = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + fileModeage.getFileKey()
						+ "small";
				File file = new File(path);
				if (file.isFile() && file.exists()) {
					imageLoader.displayImage("file:///"
							+ path,
							item_maintain_info_image, OptionsUtil.PicNormal(), AnimateFirstDisplayListener
									.getListener());
				} else {
					imageLoader.displayImage(filepath, item_maintain_info_image, OptionsUtil.PicNormal(),AnimateFirstDisplayListener.getListener());
				}
				
				item_maintain_info_image.setPadding(2, 2, 2, 2);
				item_maintain_info_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowPicUtils.FileModelToPicList(fileModeage, activity, fileMode_list,ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss);
					}
				});
			}else if("2".equals(fileModeage.getFileType())){
				
				layout_voice.setVisibility(View.VISIBLE);
				item_maintain_infoLI.setVisibility(View.GONE);
				
				check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
				check_voice.setText(fileModeage == null ? "0s\"" : fileModeage.getVVLength() + "s\"");
				check_voice.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (null == voiceUtil) {
							if(null == schtalkVoice){
								schtalkVoice = new ScheduleTalkVoice();
							}
							voiceUtil = new VoiceUtil(activity,schtalkVoice,null);
						}
						voiceUtil.onclickRecordVoice(fileModeage,(CheckBox)arg0);
						
					}
				});
				
				// Each voice item is inserted at index 0, above all rows added so far. Later voice
				// items therefore sit above earlier ones: [voice A, image, voice B] ends up as B,
				// A, then the image row.
				viewholder.addView(view, 0);
				continue;
			}else if("4".equals(fileModeage.getFileType()) || "3".equals(fileModeage.getFileType())){
			
				String filepath = fileModeage.getFilePath();
				
				item_maintain_info_image.setPadding(4, 4, 4, 4);
				item_maintain_info_image.setImageResource(FileTypeIcon.getIconId(filepath));
				item_maintain_info_image.setOnClickListener(new FileClickListener(activity, filepath,fileModeage.getFileKey()).setFileMD5(fileModeage.getMd5()));
				tv_fileName.setVisibility(View.VISIBLE);
				tv_fileName.setText(fileModeage.getAliasFileName());
			} else if("5".equals(fileModeage.getFileType())){
				item_maintain_info_image.setOnClickListener(new VideoPlayListener(activity, fileModeage.getFilePath()));
				item_maintain_info_image.setImageResource(R.drawable.oa_btn_video_selecter);
			}
			
			
			
			// In this method a row joins the container as soon as it is created, so it needs no
			// check for a last, partly filled row. The row position counts only items placed in
			// the grid, not the voice items that skipped this step with continue. For example,
			// with [voice, image, image, image] and showSize 2, rows start at the first and third image.
			if(gridIndex++ % showSize == 0){
				layout = initLayout();
				viewholder.addView(layout);
			} 
			layout.addView(view, lp);
			
			
		}
	}
	
	
	/**
	 * Creates one empty horizontal row with 10 px padding above and below. The local name lp hides
	 * the shared LayoutParams field only inside this method.
	 */
	private LinearLayout initLayout(){
		LinearLayout lp = new LinearLayout(activity);
		lp.setOrientation(LinearLayout.HORIZONTAL);
		lp.setPadding(0, 10, 0, 10);
		return lp;
	}

	
	/**
	 * 按附件类型设置图标和点击事件
	 * 
	 * @param clickOfView
	 * @param item_maintain_info_image
	 * @param item_voice_time
	 * @param fileModeage
	 */
	public void setFileListItemClick(View clickOfView,ImageView item_maintain_info_image,TextView item_voice_time,FileModel fileModeage) {
		// Unlike the list builders, this sets the listener on clickOfView rather than on the
		// image, and it never changes the image's visibility or adds views.
		String filepath = fileModeage.getFilePath();
		if ("1".equals(fileModeage.getFileType())) {
			filepath = fileModeage.getThumbnailFilePath();
			
			String path = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + fileModeage.getFileKey()
					+ "small";
			File file = new File(path);
			if (file.isFile() && file.exists()) {
				imageLoader.displayImage("file:///"
						+ path,
						item_maintain_info_image, OptionsUtil.PicNormal(), AnimateFirstDisplayListener
								.getListener());
			} else {
				imageLoader.displayImage(filepath, item_maintain_info_image, OptionsUtil.PicNormal(),AnimateFirstDisplayListener.getListener());
			}

			item_maintain_info_image.setPadding(2, 2, 2, 2);
			// An image click here opens the full file path and key through ImageClickListener, not
			// the picture list viewer.
			clickOfView.setOnClickListener(new ImageClickListener(activity,fileModeage.getFilePath(), fileModeage
					.getFileKey()));

		} else if ("2".equals(fileModeage.getFileType())) {
			item_voice_time.setVisibility(View.VISIBLE);
			item_voice_time.setText(fileModeage.getVVLength() + "'");
			// Shows the voice length with an apostrophe and plays through the TalkVoice passed to
			// the constructor.
			clickOfView.setOnClickListener(new VoiceClickListener(activity, talkVoice,fileModeage.getFilePath(),fileModeage.getFileKey(),item_maintain_info_image,item_voice_time,fileModeage.getVVLength(),"1"));
		} else if ("4".equals(fileModeage.getFileType()) || "3".equals(fileModeage.getFileType())) {

			filepath = fileModeage.getFilePath();

			item_maintain_info_image.setPadding(4, 4, 4, 4);
			item_maintain_info_image.setImageResource(FileTypeIcon
					.getIconId(filepath));
			// The MD5 is attached to the listener along with the path and key.
			clickOfView.setOnClickListener(new FileClickListener(activity, filepath,
					fileModeage.getFileKey())
					.setFileMD5(fileModeage.getMd5()));
		} else if ("5".equals(fileModeage.getFileType())) {
			// Unlike the list builders, the video listener here also receives the file key, and
			// the video icon gets the same 4 px padding as file icons.
			clickOfView.setOnClickListener(new VideoPlayListener(activity,
					fileModeage.getFilePath(), fileModeage.getFileKey()));
			item_maintain_info_image.setPadding(4, 4, 4, 4);
			item_maintain_info_image.setImageResource(R.drawable.oa_btn_video_selecter);
		}
	}
	
}
