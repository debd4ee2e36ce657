/*
 * Binds a list of friendly-enterprise contact models to rows that show each entry's name, reusing
 * inflated rows through a holder stored in the row's tag. A click on a row goes to the listener
 * set with setClickByTypeListener, together with that row's model and the clicked view; with no
 * listener set, clicks do nothing. notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.eltatro.oa.ui.choose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForContactModel;

import java.util.List;

/**
 * 友好企业列表
 */
public class ChooseFriendlyEntAdapter extends BaseAdapter {
	private Context context;// 上下文
	private LayoutInflater inflater;// 视图容器
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<FdeFriendlyEntForContactModel> list;
	/**
	 * Read when a click happens, not when the row is bound, so a listener set after rows are drawn
	 * still receives clicks.
	 */
	PublicClickByTypeListener listener;

	public ChooseFriendlyEntAdapter(Context context, List<FdeFriendlyEntForContactModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// A recycled row already carries its holder in the tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chooseuser_layout_choose_friendlyentlist_item, null);
			viewHodler = new ViewHodler();
			viewHodler.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			viewHodler.depart_iv_icon = (ImageView) convertView.findViewById(R.id.depart_iv_icon);
			viewHodler.depart_tv_name = (TextView) convertView.findViewById(R.id.depart_tv_name);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// Held as final so the click handler sends this binding's model; rebinding a recycled row
		// replaces the handler with one for the new model.
		final FdeFriendlyEntForContactModel model = list.get(position);
		viewHodler.depart_tv_name.setText(model.getEntName());


		viewHodler.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK,model,v);
				}
			}
		});



		return convertView;
	}

	/**
	 * Keeps the passed reference instead of copying it; a null list shows no rows.
	 */
	public void notifyDataSetChanged(List<FdeFriendlyEntForContactModel> listdata) {
		this.list = listdata;
		notifyDataSetChanged();
	}

	class ViewHodler {
		ImageView depart_iv_icon;
		TextView depart_tv_name;
		LinearLayout layout_item;
	}

	public void setClickByTypeListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}
}
