/*
 * Binds the comments on a sales-record detail: each row shows the author's avatar and name, the
 * time, and the content with face codes rendered. The host supplies the list through
 * notifyDataSetChanged(List) and registers a CrmCustomerInfoListBack. Tapping a row passes a reply
 * prefix to that callback so the host can put it into its input box.
 */
package com.eltatro.oa.ui.crm.contact.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmUserCommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售记录（签到）详情的评论列表：头像、姓名、时间、内容；点击一条评论回复该评论人
 */
public class CrmSaleInfoListAdapter extends BaseAdapter {

	/** 点击评论时回调（内容为“回复 姓名：”） */
	public interface CrmCustomerInfoListBack {
		/**
		 * Receives the reply prefix built from the comment author's name, for example "回复 A：" for
		 * an author named A.
		 */
		void clickBack(String text);
	}

	private Activity context;
	private List<CrmUserCommentModel> showList = new ArrayList<CrmUserCommentModel>();
	private ScheduleTalkVoice talkVoice;
	private CrmCustomerInfoListBack back;

	public CrmSaleInfoListAdapter(Activity context) {
		this.context = context;
	}

	public void setTalkVoice(ScheduleTalkVoice talkVoice) {
		this.talkVoice = talkVoice;
	}

	public void setBack(CrmCustomerInfoListBack back) {
		this.back = back;
	}

	/**
	 * A null list becomes an empty one, so getCount never meets null; a non-null list is kept by
	 * reference.
	 */
	public void notifyDataSetChanged(List<CrmUserCommentModel> list) {
		showList = list == null ? new ArrayList<CrmUserCommentModel>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public CrmUserCommentModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Each row is inflated once and recycled through the ViewHolder tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.oa_task_comment_adapter_item, null);
			holder = new ViewHolder();
			holder.task_rly_item = convertView.findViewById(R.id.task_rly_member_info);
			holder.task_iv_icon = (ImageView) convertView.findViewById(R.id.task_iv_icon);
			holder.task_tv_name = (TextView) convertView.findViewById(R.id.task_tv_name);
			holder.task_tv_content = (TextView) convertView.findViewById(R.id.task_tv_content);
			holder.task_tv_time = (TextView) convertView.findViewById(R.id.task_tv_time);
			holder.create_lly_media_content = (LinearLayout) convertView.findViewById(R.id.create_lly_media_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CrmUserCommentModel model = getItem(position);
		UserModel user = model.getUser();
		// Avatar and name are set only when the comment has a user.
		if (user != null) {
			SysApp.getApp().getImageLoader().displayImage(user.getLogoUrl(), holder.task_iv_icon, OptionsUtil.TaskMemberRounded());
			holder.task_tv_name.setText(user.getName());
		}
		// The creation time is formatted by TimeUtil.getTime with true as its second argument.
		holder.task_tv_time.setText(TimeUtil.getTime(model.getCreateTime(), true));
		// Face codes in the content are turned into a SpannableString through FaceUtil before
		// display.
		holder.task_tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, model.getContent()));
		// The media area of the shared row layout is always hidden in this list.
		holder.create_lly_media_content.setVisibility(View.GONE);
		// The listener is bound anew for each position, so a recycled row replies to the comment
		// it shows now.
		holder.task_rly_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens without a registered callback or when the comment has no user to
				// reply to.
				if (back != null && model.getUser() != null) {
					back.clickBack("回复 " + model.getUser().getName() + "：");
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		View task_rly_item;
		ImageView task_iv_icon;
		TextView task_tv_name, task_tv_content, task_tv_time;
		LinearLayout create_lly_media_content;
	}
}
