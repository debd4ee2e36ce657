/*
 * Lists votes, one row per VoteModel, showing the creator's avatar and name, the title, anonymity,
 * status, the current user's voting state and the range from creation to deadline.
 * notifyDataSetChanged(List) fills the list by replacing its contents, and
 * notifyDataSetChangedAppend adds a further page; both ignore null. Tapping a row opens
 * ToupiaoSaleInfoActivty for that vote's id.
 */
package com.eltatro.oa.ui.toupiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.toupiao.ToupiaoSaleInfoActivty;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.toupiao.VoteModel;

import java.util.ArrayList;
import java.util.List;

public class ToupiaoMainDadpter extends BaseAdapter {

	/**
	 * Public, and changed in place by both refresh methods; getView reads it by position.
	 */
	public List<VoteModel> list = new ArrayList<VoteModel>();
	public Context context;

	public ToupiaoMainDadpter(Context context) {
		this.context = context;
	}

	/**
	 * Clears and refills the same list object, so it replaces the rows and keeps the reference the
	 * view reads.
	 */
	public void notifyDataSetChanged(List<VoteModel> voteList) {
		if (voteList != null) {
			list.clear();
			list.addAll(voteList);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Adds to the existing rows without clearing, so a later page lands after the ones already
	 * shown.
	 */
	public void notifyDataSetChangedAppend(List<VoteModel> voteList) {
		if (voteList != null) {
			list.addAll(voteList);
			this.notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ViewHodler hodler;
		if (contentView == null) {
			contentView = layoutInflater.inflate(R.layout.toupiao_listitem_main_layout, null);
			hodler = new ViewHodler();
			hodler.toupiao_user_img = (ImageView) contentView.findViewById(R.id.toupiao_user_img);
			hodler.toupiao_user_name = (TextView) contentView.findViewById(R.id.toupiao_user_name);
			hodler.toupiao_time = (TextView) contentView.findViewById(R.id.toupiao_time);
			hodler.toupiao_contact = (TextView) contentView.findViewById(R.id.toupiao_contact);

			hodler.toupiao_zhuangtai1_text = (TextView) contentView.findViewById(R.id.toupiao_zhuangtai1_text);
			hodler.toupiao_zhuangtai2_text = (TextView) contentView.findViewById(R.id.toupiao_zhuangtai2_text);
			hodler.toupiao_dian = (TextView) contentView.findViewById(R.id.toupiao_dian);
			hodler.toupiao_my_zhuangtai_text = (TextView) contentView.findViewById(R.id.toupiao_my_zhuangtai_text);
			hodler.toupiao_main_layout = (LinearLayout) contentView.findViewById(R.id.toupiao_main_layout);

			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}

		final VoteModel voteModel = list.get(position);
		// With no avatar URL the image view is cleared, so a recycled row does not keep the
		// previous avatar.
		if (!TextUtils.isEmpty(voteModel.getCreatorAvatarUrl())) {
			ImageLoader.getInstance().displayImage(voteModel.getCreatorAvatarUrl(), hodler.toupiao_user_img);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(hodler.toupiao_user_img);
			hodler.toupiao_user_img.setImageDrawable(null);
		}

		hodler.toupiao_user_name.setText(voteModel.getCreatorName());
		hodler.toupiao_contact.setText(voteModel.getTitle());
		if (voteModel.IsAnonymous) {
			hodler.toupiao_zhuangtai1_text.setText("匿名");
		} else {
			hodler.toupiao_zhuangtai1_text.setText("实名");
		}
		// Status 1 gives the in-progress text with blue status labels and dot; status 2 gives the
		// closed text in grey. The anonymity label takes the same colour.
		if (voteModel.getStatus() == 1) {
			hodler.toupiao_zhuangtai2_text.setText("进行中");
			hodler.toupiao_zhuangtai1_text.setTextColor(Color.parseColor("#1faee6"));
			hodler.toupiao_zhuangtai2_text.setTextColor(Color.parseColor("#1faee6"));
			hodler.toupiao_dian.setTextColor(Color.parseColor("#1faee6"));
		} else if (voteModel.getStatus() == 2) {
			hodler.toupiao_zhuangtai2_text.setText("已关闭");
			hodler.toupiao_zhuangtai1_text.setTextColor(Color.parseColor("#666666"));
			hodler.toupiao_zhuangtai2_text.setTextColor(Color.parseColor("#666666"));
			hodler.toupiao_dian.setTextColor(Color.parseColor("#666666"));
		}
		// The voting badge is shown only to users who can vote. A user who has voted gets grey
		// text on white; one who has not gets white text on the gg_tips_weidu background.
		if (!voteModel.isCanVote()) {
			hodler.toupiao_my_zhuangtai_text.setVisibility(View.GONE);
		} else {
			hodler.toupiao_my_zhuangtai_text.setVisibility(View.VISIBLE);
			if (voteModel.isHasVoted()) {
				hodler.toupiao_my_zhuangtai_text.setText("您已投");
				hodler.toupiao_my_zhuangtai_text.setTextColor(Color.parseColor("#666666"));
				// Setting a plain colour also replaces a drawable background left by a recycled
				// not-yet-voted row.
				hodler.toupiao_my_zhuangtai_text.setBackgroundColor(Color.WHITE);
			} else {
				hodler.toupiao_my_zhuangtai_text.setText("您未投");
				hodler.toupiao_my_zhuangtai_text.setTextColor(Color.WHITE);
				hodler.toupiao_my_zhuangtai_text.setBackgroundResource(R.drawable.gg_tips_weidu);
			}
		}

		// Both ends are formatted by TimeUtil.formatToupiaoTime1 and joined with a dash.
		hodler.toupiao_time.setText(TimeUtil.formatToupiaoTime1(voteModel.getCreatedTime()) + "-" + TimeUtil.formatToupiaoTime1(voteModel.getDeadLine()));
		// Rebuilt on each bind so the listener captures this row's voteModel, not the one a
		// recycled view last held.
		hodler.toupiao_main_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, ToupiaoSaleInfoActivty.class);
				// The id is sent as a String extra under "voteId", made by concatenation with an
				// empty string.
				i.putExtra("voteId", "" + voteModel.getId());
				context.startActivity(i);
			}
		});
		return contentView;
	}

	private class ViewHodler {
		ImageView toupiao_user_img;
		TextView toupiao_user_name;
		TextView toupiao_time;
		TextView toupiao_contact;
		TextView toupiao_zhuangtai1_text;
		TextView toupiao_zhuangtai2_text;
		TextView toupiao_dian;
		TextView toupiao_my_zhuangtai_text;
		LinearLayout toupiao_main_layout;
	}
}
