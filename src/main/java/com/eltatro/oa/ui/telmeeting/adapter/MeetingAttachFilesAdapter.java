/*
 * Renders a meeting's attachment list, one row per file with an icon and a label. The label and
 * icon depend on the file type. Type "1" shows a thumbnail and a view hint. Types "2" and "5" show
 * a type icon and a play hint. Every other type shows a type icon and the bare name.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.telmeeting.FileModel;

import java.util.List;

/**
 * 会议附件列表Adapter
 */
public class MeetingAttachFilesAdapter extends BaseListAdapter {
	private LayoutInflater mInflater;
	private List<FileModel> dataList;

	public MeetingAttachFilesAdapter(Activity mActivity, List<FileModel> dataList) {
		mInflater = LayoutInflater.from(mActivity);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no view to reuse. The holder stored as the view's
		// tag saves repeated findViewById calls on reused rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_meeting_attach_file, null, false);
			holder = new ViewHolder();
			holder.ivFileIcon = (ImageView) convertView.findViewById(R.id.iv_meeting_file_icon);
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_meeting_file_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileModel data = dataList.get(position);
		// The file type is appended to a StringBuilder so that its text form is compared, whatever
		// type getFileType returns.
		if (new StringBuilder().append(data.getFileType()).toString().equals("1")) {
			// String.valueOf turns a null alias into the text "null" instead of throwing.
			holder.tvFileName.setText(new StringBuilder(String.valueOf(data.getAliasFileName())).append(" (点击查看)").toString());
			String thumb = data.getThumbnailFilePath();
			if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http://") && !thumb.startsWith("https://")) {
				thumb = "file://" + thumb;
			}
			// imageLoader comes from BaseListAdapter. Thumbnails are drawn with the rounded
			// meeting-image options.
			imageLoader.displayImage(thumb, holder.ivFileIcon, OptionsUtil.MeetingImageRoundedOptions());
			
		} else if (new StringBuilder().append(data.getFileType()).toString().equals("2") ||
				new StringBuilder().append(data.getFileType()).toString().equals("5")){
			FileTypeIcon.setImageResourceByFilePath(holder.ivFileIcon, data.getFilePath());
			holder.tvFileName.setText(new StringBuilder(String.valueOf(data.getAliasFileName())).append(" (点击播放)").toString());
			
		} else {
			FileTypeIcon.setImageResourceByFilePath(holder.ivFileIcon, data.getFilePath());
			
			holder.tvFileName.setText(data.getAliasFileName());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView ivFileIcon;
		TextView tvFileName;
	}
}
