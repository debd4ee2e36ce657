/*
 * Binds a list of DownloadModel rows to an AdapterView, reusing row views through a ViewHolder
 * kept in each view's tag. For each row, getView picks an icon: the image loader for filetype 1,
 * or a static icon by extension otherwise. It then switches between the in-progress and succeeded
 * sub-layouts on status 600 and fills the status label, speed and progress from the status value.
 * A section title appears above the first row of each run of status-600 rows. Row clicks are
 * passed, with the bound model, to whatever ItemOnClickListener was set, and
 * notifyDataSetChanged(List) replaces the whole list.
 */
package com.eltatro.oa.ui.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.downloads.DownloadModel;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	/**
	 * Held as passed, not copied; getCount, getItem, getView and checkIsToShowTittle all read it
	 * directly.
	 */
	private List<DownloadModel> showlist;
	private LayoutInflater layoutInflater;
	/**
	 * Shared loader taken from the application object, used only for filetype 1 thumbnails.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private ItemOnClickListener itemOnClickListener;

	public DownloadAdapter(Context context, List<DownloadModel> showlist) {
		layoutInflater = LayoutInflater.from(context);
		this.showlist = showlist;
	}

	@Override
	public int getCount() {
		return showlist.size();
	}

	@Override
	public DownloadModel getItem(int position) {
		return showlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are inserted or removed
		// above.
		return position;
	}

	/**
	 * Swaps in the new list reference before triggering the base refresh; the order matters
	 * because the redraw reads showlist.
	 */
	public void notifyDataSetChanged(List<DownloadModel> showlist) {
		this.showlist = showlist;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row, so one is inflated and its child views are
		// cached in a ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.download_list_item, null);

			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.downsuccess = (ImageView) convertView.findViewById(R.id.downsuccess);
			viewHolder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);
			viewHolder.pg_downprogress = (ProgressBar) convertView.findViewById(R.id.pg_downprogress);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_filename_succeed = (TextView) convertView.findViewById(R.id.tv_filename_succeed);
			viewHolder.item_content = (RelativeLayout) convertView.findViewById(R.id.item_content);
			viewHolder.item_succeed = (RelativeLayout) convertView.findViewById(R.id.item_succeed);
			viewHolder.rly_item = (RelativeLayout) convertView.findViewById(R.id.rly_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DownloadModel model = getItem(position);
		// Visibility is set in both branches because a recycled row keeps whatever the previous
		// item left.
		if (checkIsToShowTittle(position))
			viewHolder.tv_title.setVisibility(View.VISIBLE);
		else
			viewHolder.tv_title.setVisibility(View.GONE);

		// 图标设置
		switch (model.getFiletype()) {
		case 1:
			// The icon's tag remembers which fileid it last showed. A fresh view (null tag) or one
			// re-bound to the same file gets PicNormalNoLoadingPic options, and a recycled view
			// that showed another file gets PicNormal.
			String oTag = (String) viewHolder.iv_icon.getTag();
			if (oTag == null || model.getFileid().equals(oTag))
				imageLoader.displayImage(model.getSmallimageruri(), viewHolder.iv_icon, OptionsUtil.PicNormalNoLoadingPic());
			else
				imageLoader.displayImage(model.getSmallimageruri(), viewHolder.iv_icon, OptionsUtil.PicNormal());
			// Records the file now shown so the next bind of this view can compare against it.
			viewHolder.iv_icon.setTag(model.getFileid());
			break;
		default:
			viewHolder.iv_icon.setImageResource(FileTypeIcon.getIconId(model.getExtensionname()));
			break;
		}

		// Status 600 gets the succeeded layout with its own filename view and the downsuccess
		// mark; every other status uses the content layout.
		if (model.getStatus() == 600) {
			viewHolder.item_content.setVisibility(View.GONE);
			viewHolder.item_succeed.setVisibility(View.VISIBLE);

			viewHolder.tv_filename_succeed.setText(model.getFilename());
			viewHolder.downsuccess.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_content.setVisibility(View.VISIBLE);
			viewHolder.item_succeed.setVisibility(View.GONE);

			viewHolder.tv_filename.setText(model.getFilename());
			viewHolder.downsuccess.setVisibility(View.GONE);
		}

		// 状态更改
		switch (model.getStatus()) {
		// Statuses 200, 300, 600 and 400 only set a label, clear speed and hide progress. A status
		// not listed here leaves the recycled row's previous label, speed and progress untouched.
		case 200:
			viewHolder.tv_status.setText("等待下载");
			viewHolder.tv_speed.setText("");
			viewHolder.pg_downprogress.setVisibility(View.GONE);
			break;
		case 300:
			viewHolder.tv_status.setText("终止下载");
			viewHolder.tv_speed.setText("");
			viewHolder.pg_downprogress.setVisibility(View.GONE);
			break;
		case 600:
			viewHolder.tv_status.setText("下载成功");
			viewHolder.tv_speed.setText("");
			viewHolder.pg_downprogress.setVisibility(View.GONE);
			break;
		case 400:
			viewHolder.tv_status.setText("下载失败");
			viewHolder.tv_speed.setText("");
			viewHolder.pg_downprogress.setVisibility(View.GONE);
			break;
		case 100:
			// A zero or negative size shows the connecting label, and a negative value is written
			// back as 0 on the model itself.
			if (model.getCurrsize() <= 0) {
				viewHolder.tv_status.setText("建立连接");
				model.setCurrsize(0);
			} else
				viewHolder.tv_status.setText("正在下载");
			// A null or empty speed falls back to a zero-rate label.
			viewHolder.tv_speed.setText(TextUtils.isEmpty(model.getSpeed()) ? "0.0k/s" : model.getSpeed());
			viewHolder.pg_downprogress.setVisibility(View.VISIBLE);
			viewHolder.pg_downprogress.setMax(100);
			// Percent is currsize*100/totalsize, so 512 of 2048 gives 25. The totalsize>0 check
			// avoids division by zero, and currsize<=totalsize keeps the bar at or below 100;
			// otherwise it shows 0.
			if (model.getTotalsize() > 0 && model.getCurrsize() <= model.getTotalsize())
				viewHolder.pg_downprogress.setProgress((int) (model.getCurrsize() * 100 / model.getTotalsize()));
			else
				viewHolder.pg_downprogress.setProgress(0);
			break;
		}

		// A new listener per bind captures this position's model, so a recycled row reports the
		// item it now shows. The listener field is read at click time, so one set after binding
		// still receives clicks.
		viewHolder.rly_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOnClickListener != null)
					itemOnClickListener.onClick(model);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_filename;
		public TextView tv_status;
		public TextView tv_speed;
		public ProgressBar pg_downprogress;
		public TextView tv_title;
		public RelativeLayout item_succeed;
		public RelativeLayout item_content;
		public TextView tv_filename_succeed;
		public RelativeLayout rly_item;

		public ImageView downsuccess;
	}

	/**
	 * True only for a status-600 row that is first in the list or follows a non-600 row. For
	 * example, statuses [100, 600, 600, 400, 600] give titles at positions 1 and 4.
	 */
	private boolean checkIsToShowTittle(int postion) {
		DownloadModel model = getItem(postion);
		if (model.getStatus() == 600) {
			if (postion == 0)
				return true;
			else if (postion > 0) {
				DownloadModel model2 = getItem(postion - 1);
				if (model2.getStatus() == 600)
					return false;
				else
					return true;
			}
		}
		return false;
	}

	public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	/**
	 * Receives the model of the tapped row.
	 */
	public interface ItemOnClickListener {
		public void onClick(DownloadModel downloadModel);
	}
}
