/*
 * Grid adapter for multi-selecting local images by file path. Which paths are selected is not kept
 * here. It is kept in the static PicChooseMoreActivity.chooseList, which every bind reads and
 * every tap on the choose area writes. That list also has to outlive this adapter and be visible
 * to its host. Each selection change is reported with ChooseChange, and a tap on the thumbnail
 * asks for the full-screen list at that position with ShowPicList(true, position). The displayed
 * paths are a private copy, replaced only through notifyDataSetChanged(List).
 */
package com.eltatro.oa.ui.picshow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.ui.picshow.PicChooseMoreActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;

import java.util.ArrayList;
import java.util.List;

public class PicChooseAdapter extends BaseAdapter {

	/**
	 * Owned copy of the paths; edits to the caller's list do not show until
	 * notifyDataSetChanged(List) is called.
	 */
	List<String> paths = new ArrayList<String>();

	ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	Context context;

	ChooseStateListener listener;
	RelativeLayout.LayoutParams lp;
	LayoutInflater mInflater;

	public PicChooseAdapter(Context context, List<String> path,
			ChooseStateListener listener) {
		lp = new RelativeLayout.LayoutParams(SysApp.getApp().getScreenWith() / 2,
				SysApp.getApp().getScreenWith() / 2);
		this.context = context;
		// The list is fresh at this point, so clear has no effect; addAll copies the caller's
		// paths into it.
		paths.clear();
		this.paths.addAll(path);
		this.listener = listener;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodler viewhodle = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.picchoose_grid_item, null);
			viewhodle = new ViewHodler();
			viewhodle.imge = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewhodle.layout_choose_state = (LinearLayout) convertView
					.findViewById(R.id.layout_choose_state);

			viewhodle.layout_choose = (LinearLayout) convertView
					.findViewById(R.id.layout_choose);
			viewhodle.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);

			convertView.setTag(viewhodle);

		} else {
			viewhodle = (ViewHodler) convertView.getTag();
		}

		final String path = paths.get(position);
		final ViewHodler finalViewHodler = viewhodle;
		// Recycled rows keep the previous row's check state, so both the checkbox and the overlay
		// are set from chooseList on every bind.
		if (PicChooseMoreActivity.chooseList.contains(path)) {
			viewhodle.checkbox.setChecked(true);
			viewhodle.layout_choose_state.setVisibility(View.VISIBLE);
		} else {
			viewhodle.checkbox.setChecked(false);
			viewhodle.layout_choose_state.setVisibility(View.GONE);
		}

		viewhodle.layout_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The click listener is replaced on each bind, so path always refers to the row's
				// current image even after recycling.
				if (PicChooseMoreActivity.chooseList.contains(path)) {
					PicChooseMoreActivity.chooseList.remove(path);
					finalViewHodler.checkbox.setChecked(false);
					finalViewHodler.layout_choose_state.setVisibility(View.GONE);
					if (listener != null) {
						listener.ChooseChange();
					}

				} else {
					// Uses >= so the list never exceeds MaxSize; for example, with a limit of 9
					// and 9 already chosen, a tenth tap only shows the toast and changes nothing.
					if (PicChooseMoreActivity.chooseList.size() >= PicChooseMoreActivity.MaxSize) {
						T.showShort(context, "最多只能选择"
								+ PicChooseMoreActivity.MaxSize + "张图片");
					} else {
						PicChooseMoreActivity.chooseList.add(path);
						finalViewHodler.checkbox.setChecked(true);
						finalViewHodler.layout_choose_state.setVisibility(View.VISIBLE);
						if (listener != null) {
							listener.ChooseChange();
						}
					}
				}

			}

		});

		imageLoader.displayImage("file:///" + path, viewhodle.imge,
				OptionsUtil.PicNormal(), AnimateFirstDisplayListener
						.getListener());

		// Tapping the thumbnail opens the preview and leaves the selection unchanged; only
		// layout_choose toggles selection.
		viewhodle.imge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.ShowPicList(true, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Replaces the copied paths and redraws; selection marks still come from chooseList.
	 */
	public void notifyDataSetChanged(List<String> list) {
		this.paths.clear();
		paths.addAll(list);
		notifyDataSetChanged();
	}

	private class ViewHodler {
		public ImageView imge;
		public CheckBox checkbox;
		LinearLayout layout_choose_state;
		LinearLayout layout_choose;
	}


}
