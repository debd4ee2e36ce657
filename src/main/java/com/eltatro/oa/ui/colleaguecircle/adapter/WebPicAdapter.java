/*
 * Lists background picture collections for the colleague circle, one row per collection with its
 * name and a grid of thumbnails. Tapping a thumbnail hands that picture and the full collection
 * list to ShowPicUtils for full-size viewing.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.doman.colleaguecircle.CircleBgPicShowForListModel;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事圈背景图库：每行一个图集（名称 + 缩略图网格），点图片进入大图浏览，在那里设为背景
 */
public class WebPicAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater inflater;
	private List<CircleBgPicShowForListModel> list;

	public WebPicAdapter(Activity activity, List<CircleBgPicShowForListModel> list) {
		this.mActivity = activity;
		this.inflater = LayoutInflater.from(activity);
		// A null list becomes an empty one, so getCount never has to check for null.
		this.list = list == null ? new ArrayList<CircleBgPicShowForListModel>() : list;
	}

	/**
	 * Replaces the list reference rather than copying into it; a null list again becomes an empty
	 * one.
	 */
	public void notifyDataSetChanged(List<CircleBgPicShowForListModel> newList) {
		list = newList == null ? new ArrayList<CircleBgPicShowForListModel>() : newList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CircleBgPicShowForListModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so views are looked up on every bind, and reused rows keep their
		// grid view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.colleaguecircle_webpic_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_collection_name);
		HarmoniousGridView gv_pics = (HarmoniousGridView) convertView.findViewById(R.id.gv_pics);
		CircleBgPicShowForListModel model = getItem(position);
		tv_name.setText(model.getCollectionName());
		List<FileModel> pics = model.getBgPicList() == null ? new ArrayList<FileModel>() : model.getBgPicList();
		// A new grid adapter is built on every bind, so a recycled row always shows the current
		// collection's pictures.
		GridViewImageWebPicsAdapter picAdapter = new GridViewImageWebPicsAdapter(mActivity, pics);
		picAdapter.setBack(new GridViewImageWebPicsAdapter.OnItemBack() {
			@Override
			public void onBack(int index, FileModel item) {
				// Passes the whole collection list, not just this row's pictures, along with the
				// tapped item.
				ShowPicUtils.FileModelToPicList_Web(item, mActivity, list, BaseActivity.Type_clickshow_hidetitle_bottomdiss);
			}
		});
		gv_pics.setAdapter(picAdapter);
		return convertView;
	}
}
