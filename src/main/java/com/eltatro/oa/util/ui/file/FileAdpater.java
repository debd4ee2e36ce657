package com.eltatro.oa.util.ui.file;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.util.doman.file.SdFileModel;

import java.util.List;

/**
 * SD 卡文件列表：每行一个文件名，文件夹名后加“/”。
 */
public class FileAdpater extends BaseAdapter {

	private Context context;
	private List<SdFileModel> list;

	public FileAdpater(Context context, List<SdFileModel> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<SdFileModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SdFileModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16);
		}
		SdFileModel model = getItem(position);
		tv.setText(model.getFilename() + (model.getIsFileDirectory() ? "/" : ""));
		return tv;
	}
}
