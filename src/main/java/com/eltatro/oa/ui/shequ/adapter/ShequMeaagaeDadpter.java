/*
 * Shows forum message entries in a ListView, each row carrying the sender's avatar, name, send
 * time and the message content converted by FaceUtil. The rows are replaced or extended through
 * the list-taking notifyDataSetChanged overloads, and getView binds one model per row through a
 * holder kept in the view tag. Tapping a row opens ShequDetailActivity for the post the message
 * refers to.
 */
package com.eltatro.oa.ui.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.shequ.ShequDetailActivity;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.shequ.ForumMessageForListModel;
import com.eltatro.oa.util.ui.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShequMeaagaeDadpter extends BaseAdapter {
	public Context context;
	public List<ForumMessageForListModel> list = new ArrayList<ForumMessageForListModel>();

	public ShequMeaagaeDadpter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces all rows with the given messages; null leaves the data unchanged and skips the
	 * refresh.
	 */
	public void notifyDataSetChanged(List<ForumMessageForListModel> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds the given messages after the existing rows; null is ignored.
	 */
	public void notifyDataSetChangedAppend(List<ForumMessageForListModel> list) {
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
		// The position is used as the id, so ids shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHodler hodler;
		// Views are looked up once per inflated row; recycled rows reuse the holder stored in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.shequ_listitem_message_layout, null);
			hodler = new ViewHodler();
			hodler.luntan_user_img = (CircleImageView) convertView
					.findViewById(R.id.luntan_user_img);
			hodler.luntan_user_name = (TextView) convertView
					.findViewById(R.id.luntan_user_name);
			hodler.luntan_time = (TextView) convertView
					.findViewById(R.id.luntan_time);
			hodler.luntan_title_text = (TextView) convertView
					.findViewById(R.id.luntan_title_text);
			hodler.shequ_message_layout = (LinearLayout) convertView
					.findViewById(R.id.shequ_message_layout);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final ForumMessageForListModel voteModel = list.get(position);
		// The avatar is only loaded when a logo URL exists. Otherwise the default icon is set
		// so that a recycled row does not keep the previous avatar.
		String logoUrl = voteModel.getUser() != null ? voteModel.getUser().getLogoUrl() : null;
		if (!TextUtils.isEmpty(logoUrl)) {
			ImageLoader.getInstance()
					.displayImage(logoUrl,
							hodler.luntan_user_img);
		} else {
			// Cancelling any pending load on this view stops an earlier avatar request for the
			// recycled row from replacing the default icon afterwards.
			ImageLoader.getInstance().cancelDisplayTask(hodler.luntan_user_img);
			hodler.luntan_user_img.setImageResource(R.drawable.oa_user_icon_normal);
		}
		// Without a user the name is cleared, so a recycled row does not keep the previous
		// sender's name.
		hodler.luntan_user_name.setText(voteModel.getUser() != null ? voteModel.getUser().getName() : "");
		hodler.luntan_time.setText(TimeUtil.formatTime5(voteModel
				.getSendTime()));
		hodler.luntan_title_text.setText(FaceUtil
				.convertNormalStringToSpannableString(context,
						voteModel.getContent())
				);

		hodler.shequ_message_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, ShequDetailActivity.class);
				// The target is chosen by getPostId rather than the message's own id and is sent
				// as a String extra under postId.
				i.putExtra("postId", "" + voteModel.getPostId());
				context.startActivity(i);
			}
		});
		return convertView;
	}

	private class ViewHodler {
		TextView luntan_user_name, luntan_time, luntan_title_text;
		CircleImageView luntan_user_img;
		LinearLayout shequ_message_layout;
	}
}
