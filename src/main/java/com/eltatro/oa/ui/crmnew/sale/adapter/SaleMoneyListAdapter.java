/*
 * Renders a leaderboard of NCrmSaleBoardByUserItemModel entries in list order. Each row shows a
 * place label built from its 1-based position, the user's avatar loaded through the app-wide image
 * loader, the user's name, and the money amount passed through StringHelper.getDouble. The place
 * label depends only on the position, so the caller's list order decides the ranking. Rows hold no
 * selection state.
 */
package com.eltatro.oa.ui.crmnew.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleBoardByUserItemModel;

import java.util.List;

public class SaleMoneyListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmSaleBoardByUserItemModel> list;

	public SaleMoneyListAdapter(Context context, List<NCrmSaleBoardByUserItemModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// A row is inflated and its children are looked up only when no recycled row is passed in;
		// otherwise the holder saved in the tag is reused.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_saleshowmoney_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_item_number = (TextView) contentView.findViewById(R.id.tv_item_number);
			viewHolder.img_usericon = (ImageView) contentView.findViewById(R.id.img_usericon);
			viewHolder.tv_username = (TextView) contentView.findViewById(R.id.tv_username);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final NCrmSaleBoardByUserItemModel model = list.get(position);
		// Places are 1-based: position 0 passes "1" to StringUtils.transition and position 9
		// passes "10". The result is wrapped between the fixed prefix and suffix characters.
		String title = "第" + StringUtils.transition((position + 1) + "") + "名";
		viewHolder.tv_item_number.setText(title);
		// The corner size comes from the dp20 dimension, which getDimension gives in pixels and
		// the cast truncates to an int. getUser() must not return null here or getView throws.
		SysApp.getApp().getImageLoader().displayImage(model.getUser().getLogoUrl(), viewHolder.img_usericon, OptionsUtil.TaskRound_MsgCenter((int) context.getResources().getDimension(R.dimen.dp20)));
		// Every view is reassigned on each bind, so a recycled row shows none of its previous
		// user's data.
		viewHolder.tv_username.setText(model.getUser().getName());
		// String concatenation turns the getDouble result into text before it is handed to
		// setText.
		viewHolder.tv_content.setText("" + StringHelper.getDouble(model.getMoney()));
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
			}
		});
		return contentView;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row skips the findViewById calls.
	 */
	private class ViewHolder {
		View layout_item;
		ImageView img_usericon;
		TextView tv_item_number, tv_username, tv_content;
	}

	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
