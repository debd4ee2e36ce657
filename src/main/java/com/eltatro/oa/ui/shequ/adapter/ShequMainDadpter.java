/*
 * Feeds forum posts to a ListView, one row per post with author avatar, name, time, view and
 * comment counts and a title. Callers replace or extend the rows through the two list-taking
 * notifyDataSetChanged overloads, which then trigger the standard refresh. getView reuses rows
 * through a holder kept in the view tag. It builds the title as HTML with inline img tags for the
 * IsTop, IsCream and IsHot flags, and the imageGetter field resolves those tags. Tapping a row
 * opens ShequDetailActivity with the post id as a string extra.
 */
package com.eltatro.oa.ui.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.eltatro.oa.ui.shequ.ShequDetailActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.shequ.ForumPostForListModel;

import java.util.ArrayList;
import java.util.List;

public class ShequMainDadpter extends BaseAdapter {
	public Context context;
	/**
	 * The adapter keeps its own list; the notify methods copy entries into it rather than keeping
	 * the caller's list object.
	 */
	public List<ForumPostForListModel> list = new ArrayList<ForumPostForListModel>();

	public ShequMainDadpter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces all rows with the given posts; a null argument leaves the current rows in place and
	 * skips the refresh.
	 */
	public void notifyDataSetChanged(List<ForumPostForListModel> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds the given posts after the existing rows; null is ignored.
	 */
	public void notifyDataSetChangedAppend(List<ForumPostForListModel> list) {
		if (list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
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
		// The position doubles as the id, so ids change when rows are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHodler hodler;
		// Only a new row inflates the layout and looks up its views; a recycled row gets the
		// holder back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.shequ_listitem_main_layout, null);
			hodler = new ViewHodler();
			hodler.luntan_user_img = (ImageView) convertView
					.findViewById(R.id.luntan_user_img);
			hodler.luntan_user_name = (TextView) convertView
					.findViewById(R.id.luntan_user_name);
			hodler.luntan_time = (TextView) convertView
					.findViewById(R.id.luntan_time);
			hodler.luntan_read_img = (ImageView) convertView
					.findViewById(R.id.luntan_read_img);
			hodler.luntan_title_text = (TextView) convertView
					.findViewById(R.id.luntan_title_text);
			hodler.luntan_chakan_num_img = (TextView) convertView
					.findViewById(R.id.luntan_chakan_num_img);
			hodler.luntan_pinglun_text = (TextView) convertView
					.findViewById(R.id.luntan_pinglun_text);
			hodler.layout_shequ_main = (LinearLayout) convertView
					.findViewById(R.id.layout_shequ_main);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final ForumPostForListModel voteModel = list.get(position);
		// Both branches set the image, so a recycled row is overwritten even when this post has no
		// user or logo URL.
		if (voteModel.getUser() != null
				&& !TextUtils.isEmpty(voteModel.getUser().getLogoUrl())) {
			ImageLoader.getInstance()
					.displayImage(voteModel.getUser().getLogoUrl(),
							hodler.luntan_user_img,
							OptionsUtil.TaskMemberRounded());
		} else {
			hodler.luntan_user_img
					.setImageResource(R.drawable.oa_user_icon_normal);
		}
		if (voteModel.getUser() != null
				&& !TextUtils.isEmpty(voteModel.getUser().getName())) {
			hodler.luntan_user_name.setText(voteModel.getUser().getName());
		} else {
			hodler.luntan_user_name.setText("");
		}
		hodler.luntan_time.setText(TimeUtil.formatTime5(voteModel
				.getPostTime()));

		// Concatenating with "" turns the count into text; passing the int to setText directly
		// would be read as a string resource id.
		hodler.luntan_chakan_num_img.setText("" + voteModel.getViewCount());
		hodler.luntan_pinglun_text.setText("" + voteModel.getCommentCount());
		// 显示标题
		String titleText = voteModel.getTitle();
		// htmlEncode escapes the title's own markup, so Html.fromHtml below shows it literally and
		// parses only the img tags appended after it.
		if (titleText != null) {
			titleText = TextUtils.htmlEncode(titleText);
		}
		// 显示置顶
		if (voteModel.IsTop) {
			if (voteModel.isHasRead()) {
				hodler.luntan_read_img.setVisibility(View.GONE);
			} else {
				hodler.luntan_read_img.setVisibility(View.VISIBLE);
			}
		} else {
			hodler.luntan_read_img.setVisibility(View.GONE);
		}
		// Each set flag appends one img tag whose src is a drawable resource id, in the order
		// IsTop, IsCream, IsHot; a post with IsTop and IsHot gets two icons after the title.
		if (voteModel.IsTop) {
			String zhiding = "<img src=\"2130838942\">";
			titleText = titleText + zhiding;
		}
		if (voteModel.IsCream) {
			String jinghua = "<img src=\"2130838941\">";
			titleText = titleText + jinghua;
		}
		if (voteModel.IsHot) {
			String remen = "<img src=\"2130838944\">";
			titleText = titleText + remen;
		}
		hodler.luntan_title_text.setText(Html.fromHtml(titleText, imageGetter,
				null));

		// The listener is replaced on every bind, so a click always uses the post bound at this
		// position.
		hodler.layout_shequ_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, ShequDetailActivity.class);
				// The id goes in as a String under the key postId, so the receiving screen reads
				// it as a string extra.
				i.putExtra("postId", "" + voteModel.getId());
				context.startActivity(i);
			}
		});

		return convertView;
	}

	/**
	 * Resolves each img src in the title by parsing it as an int and loading that drawable
	 * resource from the context. Bounds are set to the intrinsic size because a drawable's default
	 * bounds are empty and it would draw nothing. A non-numeric src would throw
	 * NumberFormatException; only the tags built in getView reach here.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int resid = Integer.parseInt(source);
			Drawable drawable = context.getResources().getDrawable(resid);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	private class ViewHodler {
		TextView luntan_user_name, luntan_time, luntan_chakan_num_img,
				luntan_pinglun_text, luntan_title_text;
		ImageView luntan_user_img, luntan_read_img;
		LinearLayout layout_shequ_main;
	}
}
