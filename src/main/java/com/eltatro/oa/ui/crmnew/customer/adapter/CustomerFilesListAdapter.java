/*
 * Shows attached files (FileModels) for a customer, each row with an icon, a title and, when a
 * local copy exists, its modification time and size. getView takes the title from the alias or the
 * description. It finds the local copy under the cache paths keyed by filekey for items from HTTP,
 * or at filepath for local items, and picks the icon and click handler from the filetype string.
 * In create mode, a delete icon removes the item at once. Otherwise, a long press records the row
 * position and reports the item through publicClickByTypeListener, and notifyDataSetChangedDeal
 * removes that position later. notifyDataSetChanged is overridden to clear the recorded position.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;

import java.io.File;
import java.util.Date;
import java.util.List;

//发表客户，创建客户。文件列表
public class CustomerFilesListAdapter extends BaseAdapter {

	private BaseActivity context; // 上下文

	private List<FileModels> list;

	private LayoutInflater inflater;

	/**
	 * Shared image loader from the app, used to load thumbnails and to cancel loads on recycled
	 * rows.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	public CustomerFilesListAdapter(BaseActivity context,
			List<FileModels> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Defaults to true, so the delete icon shows unless setIsCreate(false) is called before rows
	 * are bound. Rows already bound change only when redrawn.
	 */
	private boolean isCreate = true;

	public void setIsCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled through the tag, so every visibility, padding and listener set below
		// must be set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.crmnew_layout_files_listitem, null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.img_fileicon = (ImageView) convertView
					.findViewById(R.id.img_fileicon);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FileModels fileModel = list.get(position);

		// Create mode shows the delete icon. View mode hides it and offers a long press instead.
		if(isCreate){
			holder.img_del.setVisibility(View.VISIBLE);
		}else{
			holder.img_del.setVisibility(View.GONE);
			holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The position is saved only when a listener is set. The method returns false,
					// so the long press is not marked as consumed.
					if(publicClickByTypeListener != null){
						delFileModelPosition = position;
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, fileModel, v);
					}
					return false;
				}
			});
		}
		
		// 标题优先显示文件别名，没有则显示附件描述
		String temp = "";
		/**
		 * 标题
		 */
		if (TextUtils.isEmpty(fileModel.getAliasfilename())) {
			// The alias wins; if both alias and description are empty, the title is an empty
			// string.
			if (TextUtils.isEmpty(fileModel.getDescription())) {
				temp = "";
			} else {
				temp = fileModel.getDescription();
			}
		} else {
			temp = fileModel.getAliasfilename();
		}
		holder.tv_title.setText(temp);

		/**
		 * 内容
		 */
		// 本地文件存在时显示修改时间和文件大小
		{
			File file = null;
			// Items from HTTP are looked up in a cache folder chosen by filetype, with "1" and "2"
			// each getting their own path and every other type going to the general file path,
			// always followed by filekey. Local items use filepath as is.
			if (fileModel.isFromHttp()) {
				if (fileModel.getFiletype().equals("1")) {
					String SAVE_IMAGELOAD_CACHE_PATH = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH
							+ fileModel.getFilekey();
					file = new File(SAVE_IMAGELOAD_CACHE_PATH);
				} else if ("2".equals(fileModel.getFiletype())) {
					// 音频类型
					String savemicpath = HttpConstants.SAVE_MIC_PATH_TOSD
							+ fileModel.getFilekey();
					file = new File(savemicpath);
				} else {
					String savemicpath = HttpConstants.SAVE_FIle_PATH_TOSD
							+ fileModel.getFilekey();
					file = new File(savemicpath);
				}
			} else {
				file = new File(fileModel.getFilepath());
			}
			if (file != null && file.exists()) {
				// 文件存在

				String time = "";
				// lastModified returns 0 when the time is unknown, leaving the time empty, and
				// directories get no size. The line is hidden only when both are empty. For
				// example, a file with time 0 and a length of 2048 shows only a tab and the
				// formatted size.
				if (file.lastModified() != 0) {
					time = TimeUtil.getTime(new Date(file.lastModified()));
				}
				String size = "";
				if (!file.isDirectory()) {
					size = FileUtils.formatFileSize(file.length());
				}
				
				if(TextUtils.isEmpty(time)&& TextUtils.isEmpty(size)){
					holder.tv_content.setVisibility(View.GONE);
				}else{
					holder.tv_content.setVisibility(View.VISIBLE);
					holder.tv_content.setText(time + "\t" + size);
				}
				
				
			}else{
				
				holder.tv_content.setVisibility(View.GONE);
			}
		}

		// Removes the item by object from the shared list, then redraws, which also resets
		// delFileModelPosition.
		holder.img_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.remove(fileModel);
				CustomerFilesListAdapter.this.notifyDataSetChanged();
			}
		});
		// 判断类型
		if ("1".equals(fileModel.getFiletype())) {
			// 图片，区分是否是http图片，是否需要加载，本地图片直接显示
			PicShowView.setBackGroup(context, holder.img_fileicon,
					R.drawable.oa_task_create_bg_top);
			// The padding of 2 lets the background frame show around the thumbnail. Other types
			// reset it to 0 or leave it as it is.
			holder.img_fileicon.setPadding(2, 2, 2, 2);
			if (fileModel.isFromHttp()) {
				String filepath = fileModel.getFilepath();
				// A cached small thumbnail sits at the cache path plus filekey plus "small". If it
				// is a file, it is shown from a file URI; otherwise the image is loaded from the
				// filepath URL.
				String path = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH
						+ fileModel.getFilekey() + "small";
				File f = new File(path);
				if (f.isFile() && f.exists()) {
					// 文件存在
					imageLoader.displayImage("file:///" + path,
							holder.img_fileicon, OptionsUtil.PicNormal(),
							AnimateFirstDisplayListener.getListener());
				} else {
					// 网络下载
					imageLoader.displayImage(filepath, holder.img_fileicon,
							OptionsUtil.PicNormal(),
							AnimateFirstDisplayListener.getListener());
				}
				// Both the icon and the whole row open the picture viewer with the full list, so
				// the viewer can page through the other pictures.
				holder.img_fileicon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShowPicUtils.FileModelsToPicList(fileModel, context,
								list);
					}
				});
				holder.layout_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ShowPicUtils.FileModelsToPicList(fileModel, context,
								list);
					}
				});
			} else {
				// 本地图片，实际使用显示缩略图
				String filepath = fileModel.getThumbnailfilepath();
				// Local pictures show their thumbnail path rather than the full file.
				imageLoader.displayImage("file:///" + filepath,
						holder.img_fileicon, OptionsUtil.PicNormal(),
						AnimateFirstDisplayListener.getListener());
				holder.img_fileicon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShowPicUtils.FileModelsToPicList(fileModel, context,
								list);
					}
				});
				holder.layout_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ShowPicUtils.FileModelsToPicList(fileModel, context,
								list);
					}
				});
			}
		} else if ("2".equals(fileModel.getFiletype())) {
			// Cancels any pending image load on this possibly recycled view, so an earlier picture
			// task cannot later replace the audio icon.
			imageLoader.cancelDisplayTask(holder.img_fileicon);
			holder.img_fileicon.setPadding(0, 0, 0, 0);
			holder.img_fileicon.setImageResource(FileTypeIcon
					.getIconId((fileModel.getFilepath())));
			// This overrides the time and size text set above with the voice length; for example,
			// a voice time of 12 shows as "12'".
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(fileModel.getVoiceTime() + "'");
			// 音频,需要监听
			if (fileModel.isFromHttp()) {
				// Items from HTTP also pass filekey to the listener. Each listener gets its own
				// TalkVoice instance.
				holder.img_fileicon
						.setOnClickListener(new VoiceClickListener(context,
								new TalkVoice(), fileModel.getFilepath(),
								fileModel.getFilekey(), holder.img_fileicon,
								holder.tv_content, fileModel.getVoiceTime(),
								"1"));
				holder.layout_item.setOnClickListener(new VoiceClickListener(
						context, new TalkVoice(), fileModel.getFilepath(),
						fileModel.getFilekey(), holder.img_fileicon,
						holder.tv_content, fileModel.getVoiceTime(), "1"));
				
				
			} else {
				holder.img_fileicon.setOnClickListener(new VoiceClickListener(
						context, new TalkVoice(), fileModel.getFilepath(),
						holder.img_fileicon, holder.tv_content, fileModel
								.getVoiceTime(), "1"));
				
				holder.layout_item.setOnClickListener(new VoiceClickListener(
						context, new TalkVoice(), fileModel.getFilepath(),
						holder.img_fileicon, holder.tv_content, fileModel
								.getVoiceTime(), "1"));
			}
		} else if ("4".equals(fileModel.getFiletype())||"3".equals(fileModel.getFiletype())) {
			// 文件,需要监听
			// 需要显示类型不同的图标
			holder.img_fileicon.setImageResource(FileTypeIcon
					.getIconId((fileModel.getFilepath())));
			// Listeners for HTTP items also get filekey; local ones get only the path. Both carry
			// the file's MD5.
			if (fileModel.isFromHttp()) {
				holder.img_fileicon.setOnClickListener(new FileClickListener(
						context, fileModel.getFilepath(), fileModel.getFilekey())
						.setFileMD5(fileModel.getMd5()));
				
				holder.layout_item.setOnClickListener(new FileClickListener(
						context, fileModel.getFilepath(), fileModel.getFilekey())
						.setFileMD5(fileModel.getMd5()));
			} else {
				String filepath = fileModel.getFilepath() ;
				holder.img_fileicon.setOnClickListener(new FileClickListener(
						context, filepath).setFileMD5(fileModel.getMd5()));
				
				holder.layout_item.setOnClickListener(new FileClickListener(
						context, filepath).setFileMD5(fileModel.getMd5()));
			}
		} else if ("5".equals(fileModel.getFiletype())) {
			// 视频,需要监听
			holder.img_fileicon.setOnClickListener(new VideoPlayListener(
					context, fileModel.getFilepath()));
			// Both the icon and the row start video playback from filepath.
			holder.layout_item.setOnClickListener(new VideoPlayListener(
					context, fileModel.getFilepath()));
			holder.img_fileicon.setImageResource(R.drawable.oa_btn_video_selecter);
		}

		return convertView;
	}

	// --------------------------------------------------------------
	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	// --------------------------------------------------------------
	private int delFileModelPosition = -1;

	/**
	 * Clears the recorded long-press position before every refresh, so a stale position is never
	 * reused after the list changes.
	 */
	@Override
	public void notifyDataSetChanged() {
		delFileModelPosition = -1;
		super.notifyDataSetChanged();
	}

	/**
	 * Removes the long-pressed row if its position is still within the list, then refreshes. With
	 * no long press since the last refresh, the position is -1 and nothing is removed. The range
	 * check keeps a shrunken list from throwing.
	 */
	public void notifyDataSetChangedDeal() {
		// 移除长按选中的条目后刷新
		if (delFileModelPosition < list.size() && delFileModelPosition >= 0)
			list.remove(delFileModelPosition);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		View layout_item;
		ImageView img_fileicon;
		ImageView img_del;
		TextView tv_title;
		TextView tv_content;
	}

}
