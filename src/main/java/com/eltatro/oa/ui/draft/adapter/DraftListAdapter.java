/*
 * Binds a list of draft summaries to rows that show the title, the formatted add time and the
 * summary, and passes row taps and delete-icon taps to one PublicClickByTypeListener. Rows are
 * recycled through a ViewHolder kept in each view's tag, and every bind sets the click handlers
 * again, so a recycled row reports its current model. A single isDel flag, changed through
 * setIsDel, decides whether every row shows its delete icon.
 */
package com.eltatro.oa.ui.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.draft.DrtDraftForListModel;

import java.util.List;

public class DraftListAdapter extends BaseAdapter {
	/**
	 * Applies to all rows at once and stays false until setIsDel(true) is called.
	 */
	private boolean isDel = false;


	private LayoutInflater inflater;
	private Context context;
	private PublicClickByTypeListener publicClickByTypeListener;// 点击事件监听器
	private List<DrtDraftForListModel> list;

	public DraftListAdapter(Context context, List<DrtDraftForListModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DrtDraftForListModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 是否显示删除按钮
	 */
	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
		// Redraws the visible rows so the delete icons appear or vanish at once, not only on rows
		// bound later.
		notifyDataSetChanged();
	}

	@Override
	
	public View getView(int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// A null contentView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and kept in the tag; otherwise the holder is read back from the
		// tag.
		if (contentView == null) {

			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.draft_layout_list_item, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.layout_bottom_line = contentView.findViewById(R.id.layout_bottom_line);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			viewHolder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.img_del = (ImageView) contentView.findViewById(R.id.img_del);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		final DrtDraftForListModel model = list.get(position);

		// Visibility is set in both branches because a recycled row keeps whatever its previous
		// bind left.
		if (isDel) {
			viewHolder.img_del.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_del.setVisibility(View.GONE);

		}

		viewHolder.tv_title.setText(model.getTitle());
		viewHolder.tv_time.setText(TimeUtil.getTime(model.getAddTime(), true));
		viewHolder.tv_content.setText(model.getSummary());

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored; the model passed is the one captured for
				// this position at bind time.
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});

		viewHolder.img_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					// The delete icon reports TYPE_CLICK_ONEVIEW so the listener can tell it apart
					// from a row tap, which reports TYPE_CLICK.
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		return contentView;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
		ImageView img_del;
		View layout_item;
		View layout_bottom_line;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
