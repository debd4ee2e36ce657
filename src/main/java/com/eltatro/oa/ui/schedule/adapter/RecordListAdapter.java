/*
 * Backs a list whose rows come from one layout in three forms: one per RecordModel in mList, then
 * a xiaojie row, then a pinglun row when isSharePingLun is on. getView picks the form from the
 * position alone and toggles the layout's sections to match. initStatusData must run before rows
 * past the records are drawn, because it sets userId, xiaojie, the pinglun fields and isMySelfDay,
 * which getCount and getView read. Status toggles, deletes and add-to-task are not applied here;
 * they are posted as Messages to the Handler given through setmHandler. Navigation goes through
 * the StartSourceActivityLisnter callbacks, and long presses open one lazily built Dialog that is
 * reused on every call.
 */
package com.eltatro.oa.ui.schedule.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.schedule.myinterface.StartSourceActivityLisnter;
import com.eltatro.oa.ui.schedule.util.RecordVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ViewHolder_RecordItem;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.ui.listview.RecordCustomRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BackNotifyCallBack so that RecordVoiceUtil can ask for a redraw through onBackNotify.
 */
public class RecordListAdapter extends ScheduleAdapter implements
		RecordVoiceUtil.BackNotifyCallBack {
	/**
	 * Both constructors and notifyDataModle replace a null list with an empty one, so getView can
	 * index this list directly; position i below its size is mList.get(i).
	 */
	List<RecordModel> mList;
	private Activity mContext;
	Handler mHandler;
	StartSourceActivityLisnter ssal;

	// 是否显示评论项(同时决定是否为本人的日志)
	boolean isSharePingLun = true;
	// 是否可编辑(完成状态与小结)
	boolean isEditAble = true;
	/**
	 * Set only by initStatusData. It gates every long-press dialog, and when mList is empty it
	 * decides whether getCount shows any rows.
	 */
	boolean isMySelfDay = false;

	// 今天的日期
	String today = TimeUtil.getTime2(new Date());
	// 当前日志对应的日期
	String dataDay = TimeUtil.getTime2(new Date());
	/**
	 * Owner of the shown day, set by initStatusData. It is compared with the logged-in user for
	 * the xiaojie row and passed as entUserId to the pinglun screen.
	 */
	String userId;
	/**
	 * Created on the first voice tap, then reused for every row.
	 */
	RecordVoiceUtil voiceUtil;
	private String xiaojie = "";
	private String pinglun_new = "";
	private String pinglun_name = "";
	/**
	 * Zero shows an empty pinglun row with its arrow icon; any other value shows the count and the
	 * latest text.
	 */
	private int pinglun_count;

	// 长按操作弹框
	Dialog dialog;
	/**
	 * Only its lazily inflated content view is used. showEditDialog puts viewChatPop_top into the
	 * Dialog, and the null check on this field decides when to inflate.
	 */
	private PopupWindow popup_oper_top;
	private View viewChatPop_top;
	private Button check_by_all;
	private Button check_by_edit;
	private Button check_by_delete;
	private Button check_by_addtask;
	private Button pop_string_copy;
	private ImageView img_uncaozuo_edit;
	private ImageView img_uncaozuo_delete;
	private ImageView img_uncaozuo_addtask;

	// 日历中可滑动的列表：各条目的视图(按条目位置)，滑动时改变背景
	public Map<String, ViewHolder_RecordItem> viewsMap = new HashMap<String, ViewHolder_RecordItem>();
	/**
	 * Set only by the six-argument constructor. When true, record rows show the back layer behind
	 * them.
	 */
	private boolean isSwipe = false;
	private RecordCustomRefreshListView swipeListView;

	/**
	 * 日历中使用：条目可左右滑动(完成、推迟)
	 */
	public RecordListAdapter(Activity context, List<RecordModel> list,
			boolean issharepinglun, boolean isSwipe, StartSourceActivityLisnter ssal,
			RecordCustomRefreshListView swipeListView) {
		// Delegates the list, flag and listener setup, so only the swipe fields remain to be set
		// here.
		this(context, list, issharepinglun, ssal);
		this.isSwipe = isSwipe;
		this.swipeListView = swipeListView;
	}

	public RecordListAdapter(Activity context, List<RecordModel> list,
			boolean issharepinglun, StartSourceActivityLisnter ssal) {
		if (list == null) {
			mList = new ArrayList<RecordModel>();
		} else {
			mList = list;
		}
		this.mContext = context;
		this.isSharePingLun = issharepinglun;
		this.ssal = ssal;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// With records, the extra rows follow them: 5 records give 7 rows when isSharePingLun is
		// true and 6 otherwise. With no records, 2 rows appear only for the user's own day with
		// non-empty xiaojie; otherwise the list is empty.
		return mList.size() > 0 ? (isSharePingLun ? mList.size() + 2 : mList
				.size() + 1) : (isMySelfDay && !TextUtils.isEmpty(xiaojie) ? 2
				: 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the xiaojie and pinglun positions, which have no model.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type comes from the position alone. With 3 records, positions 0 to 2 are records, 3
		// is the xiaojie row and 4 is the pinglun row.
		int itemType = 0;
		if (position < mList.size()) {
			itemType = 0; // 日志列表
		} else if (position == mList.size()) {
			itemType = 1; // 小结项
		} else if (position == mList.size() + 1) {
			itemType = 2; // 评论项
		}
		ViewHolder_RecordItem viewHolder;
		// Every row type shares one layout, so any recycled view can serve any position; only
		// section visibility and listeners differ.
		if (convertView == null) {
			viewHolder = new ViewHolder_RecordItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_list_item_rizhi_moble, null);

			viewHolder.layout_rizhi_model = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_model);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			viewHolder.tv_from = (TextView) convertView
					.findViewById(R.id.tv_from);
			viewHolder.check_isfinish = (CheckBox) convertView
					.findViewById(R.id.check_isfinish);
			viewHolder.linear_text = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_text);
			viewHolder.linear_voice = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_voice);
			viewHolder.linear_check = (RelativeLayout) convertView
					.findViewById(R.id.linear_check);
			viewHolder.img_unfinish = (ImageView) convertView
					.findViewById(R.id.img_unfinish);

			viewHolder.check_voice = (CheckBox) convertView
					.findViewById(R.id.check_voice);

			viewHolder.layout_rizhi_xiaojie = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_xiaojie);
			viewHolder.tv_xiaojie = (TextView) convertView
					.findViewById(R.id.tv_xiaojie);
			viewHolder.img_go_xiaojie = (ImageView) convertView
					.findViewById(R.id.img_gou_xiaojie);

			viewHolder.layout_rizhi_pinglun = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_pinglun);
			viewHolder.tv_pinglun_content = (TextView) convertView
					.findViewById(R.id.tv_pinglun);
			viewHolder.tv_pinglun_count = (TextView) convertView
					.findViewById(R.id.tv_pinglun_count);
			viewHolder.img_go_pinglun = (ImageView) convertView
					.findViewById(R.id.img_gou_pinglun);

			viewHolder.back = (RelativeLayout) convertView.findViewById(R.id.back);
			viewHolder.back_btn = (LinearLayout) convertView.findViewById(R.id.back_btn);
			viewHolder.back_image = (ImageView) convertView.findViewById(R.id.back_image);
			viewHolder.back_text = (TextView) convertView.findViewById(R.id.back_text);
			viewHolder.back_left = (RelativeLayout) convertView.findViewById(R.id.back_left);
			viewHolder.back_left_btn = (LinearLayout) convertView.findViewById(R.id.back_left_btn);
			viewHolder.back_left_image = (ImageView) convertView.findViewById(R.id.back_left_image);
			viewHolder.back_left_text = (TextView) convertView.findViewById(R.id.back_left_text);

			viewHolder.tv_content.setOnLongClickListener(null);
			viewHolder.tv_xiaojie.setOnLongClickListener(null);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_RecordItem) convertView.getTag();
		}
		// Recycled views keep their earlier visibility and listeners, so each bind resets all
		// three sections here and overwrites the click handlers below.
		viewHolder.layout_rizhi_model.setVisibility(itemType == 0 ? View.VISIBLE
				: View.GONE);
		viewHolder.layout_rizhi_xiaojie
				.setVisibility(itemType == 1 ? View.VISIBLE : View.GONE);
		viewHolder.layout_rizhi_pinglun
				.setVisibility(itemType == 2 ? View.VISIBLE : View.GONE);
		// 只有日志项可滑动，滑动背景只在可滑动的列表里显示
		if (viewHolder.back != null) {
			// The back layer shows only on swipe lists and only behind record rows; back_left is
			// hidden on every bind.
			viewHolder.back.setVisibility(isSwipe && itemType == 0 ? View.VISIBLE : View.GONE);
			viewHolder.back_left.setVisibility(View.GONE);
		}
		if (itemType == 0) { // >>>日志项
			// Keyed by the position as a string. A later bind at the same position overwrites the
			// entry with the holder used last.
			viewsMap.put("" + position, viewHolder);
			// initData must run before setonLister, because setonLister reads the img_unfinish
			// visibility that initData sets.
			initData(mList.get(position), position, viewHolder);
			setonLister(mList.get(position), viewHolder);
			viewHolder.check_voice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { // 处理语音操作
					if (voiceUtil == null)
						voiceUtil = new RecordVoiceUtil(mContext, talkVoice,
								RecordListAdapter.this);
					// The position is captured at bind time, so the tap acts on the record at that
					// index.
					voiceUtil.onclickRecordVoice(mList.get(position),
							(CheckBox) v);
				}
			});
			convertView.setOnClickListener(new OnClickListener() { // 跳转到来源
						@Override
						public void onClick(View arg0) {
							// Rows without a source type name ignore taps; the row and its text
							// both open the source screen.
							if (!TextUtils.isEmpty(mList.get(position)
									.getFromSourceTypeName()))
							 StartSourceActivity(mList.get(position));
						}
					});
			viewHolder.tv_content.setOnClickListener(new OnClickListener() { // 跳转到来源
						@Override
						public void onClick(View arg0) {
							if (!TextUtils.isEmpty(mList.get(position)
									.getFromSourceTypeName()))
							 StartSourceActivity(mList.get(position));
						}
					});
			viewHolder.tv_content
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (isMySelfDay)
								showEditDialog(mList.get(position), false);
							// Consuming the long press when the edit dialog opens keeps the
							// click from also firing on release.
							return isMySelfDay;
						}
					});
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (isMySelfDay)
						showEditDialog(mList.get(position), false);
					return isMySelfDay;
				}
			});

		} else if (itemType == 1) { // <<<小结项
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (isMySelfDay) {
						showEditDialog(null, true);
					}
					return isMySelfDay;
				}
			});
			viewHolder.tv_xiaojie.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					if (isMySelfDay) {
						showEditDialog(null, true);
					}
					return isMySelfDay;
				}
			});
			// The xiaojie row stays hidden unless the shown day belongs to the logged-in user.
			if (!userId.equals(SysApp.getApp().getUserModel(mContext)
					.getEntUserId())) {
				viewHolder.layout_rizhi_xiaojie.setVisibility(View.GONE);
			} else {
				// Editable days open the xiaojie editor with the date and current text. Read-only
				// days hide the row when xiaojie is empty and clear the click handlers, so
				// listeners left on a recycled view cannot fire.
				if (isEditAble) {
					viewHolder.tv_xiaojie.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							bundle.putString("commentDate", dataDay);
							bundle.putString("content", xiaojie);
							if (ssal != null)
								ssal.startActForResultXJ(bundle);
						}
					});
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("commentDate", dataDay);
							bundle.putString("content", xiaojie);
							if (ssal != null)
								ssal.startActForResultXJ(bundle);
						}
					});
				} else {
					if (TextUtils.isEmpty(xiaojie))
						viewHolder.layout_rizhi_xiaojie.setVisibility(View.GONE);
					convertView.setOnClickListener(null);
					viewHolder.tv_xiaojie.setOnClickListener(null);
				}
				// Empty xiaojie shows img_go_xiaojie with blank text; otherwise the text shows and
				// the icon is hidden.
				if (TextUtils.isEmpty(xiaojie)) {
					viewHolder.tv_xiaojie.setText("");
					viewHolder.img_go_xiaojie.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_xiaojie.setText(xiaojie);
					viewHolder.img_go_xiaojie.setVisibility(View.GONE);
				}

			}
		} else { // ^^^^评论项
			if (pinglun_count == 0) { // 暂无评论
				viewHolder.tv_pinglun_count.setText("");
				viewHolder.tv_pinglun_content.setText("");
				viewHolder.img_go_pinglun.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_pinglun_count.setText(pinglun_count + "");
				// If either the latest text or the name is empty, the row shows a fixed
				// two-character label plus " by " and the name, greyed from index 2. With the name
				// "ab", the text has 8 characters and indices 2 to 8 are grey.
				if (TextUtils.isEmpty(pinglun_new)
						|| TextUtils.isEmpty(pinglun_name)) { // 只有附件
					String byName = " by " + pinglun_name;
					String pinglun_show = "附件" + byName;
					SpannableStringBuilder style = new SpannableStringBuilder(
							pinglun_show);
					style.setSpan(new ForegroundColorSpan(0XFF888888), 2,
							pinglun_show.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_pinglun_content.setText(style);
					viewHolder.img_go_pinglun.setVisibility(View.GONE);
				} else {
					// Only the " by " suffix is grey: text "ok" with name "ab" gives "ok by ab",
					// grey from index 2 to 8.
					String byName = " by " + pinglun_name;
					String pinglun_show = pinglun_new + byName;
					SpannableStringBuilder style = new SpannableStringBuilder(
							pinglun_show);
					style.setSpan(
							new ForegroundColorSpan(0XFF888888),
							pinglun_new.length(),
							pinglun_show.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_pinglun_content.setText(style);
					viewHolder.img_go_pinglun.setVisibility(View.GONE);
				}
			}
			// Clears any long-press listener left by a recycled record or xiaojie row, since
			// pinglun rows get no edit dialog.
			convertView.setOnLongClickListener(null);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("commentDate", dataDay);
					// The row and its text both open the pinglun screen with the day and the
					// owner's id.
					bundle.putString("entUserId", userId);
					if (ssal != null)
						ssal.startActForResultPL(bundle);
				}
			});
			viewHolder.tv_pinglun_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("commentDate", dataDay);
					bundle.putString("entUserId", userId);
					if (ssal != null)
						ssal.startActForResultPL(bundle);
				}
			});

		}

		return convertView;

	}

	void initData(RecordModel recordModel, int position,
			ViewHolder_RecordItem viewHolder) {

		// Type 1 renders text content; every other type is drawn as voice.
		if (recordModel.getType() == 1) { // 文字
			viewHolder.linear_text.setVisibility(View.VISIBLE);
			viewHolder.linear_voice.setVisibility(View.GONE);

			viewHolder.tv_number.setText((position + 1) + "");
			viewHolder.tv_content.setText(recordModel.getContent());
			// Prefers the description. Without one, it shows a prefixed postponed date from
			// TimeUtil.formatTime8, and it stays blank when both are empty.
			viewHolder.tv_remark
					.setText(TextUtils.isEmpty(recordModel.getDescription()) ? TextUtils
							.isEmpty(recordModel.getPostponedDate()) ? ""
							: "顺延自"
									+ TimeUtil.formatTime8(recordModel
											.getPostponedDate())
							: recordModel.getDescription());
			viewHolder.tv_from
					.setText(TextUtils
							.isEmpty(recordModel.getFromSourceTypeName()) ? ""
							: ("来自" + recordModel.getFromSourceTypeName() + ">"));
		} else { // 语音
			viewHolder.linear_text.setVisibility(View.GONE);
			viewHolder.linear_voice.setVisibility(View.VISIBLE);

			// The number is 1-based, so position 0 shows "1".
			viewHolder.tv_number.setText((position + 1) + "");

			// Resets the button to the off drawable on every bind. The label is the file's
			// VVLength followed by s and a quote, or 0 when there is no file.
			viewHolder.check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			// 设置语音的时间

			viewHolder.check_voice
					.setText(recordModel.getFile() == null ? "0s\""
							: recordModel.getFile().getVVLength() + "s\"");

		}

		// Only status 2 checks the box and picks the first label; any other status shows
		// unchecked.
		viewHolder.check_isfinish.setChecked(recordModel.getStatus() == 2);
		viewHolder.check_isfinish.setText(recordModel.getStatus() == 2 ? "完成"
				: "未完");
		// img_unfinish shows only for status 2 records whose isCanOps(2) is false, and setonLister
		// then treats the row as locked.
		if (recordModel.getStatus() == 2) { // 已完成且不可再操作时显示标记
			if (!recordModel.isCanOps(2)) {
				viewHolder.img_unfinish.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_unfinish.setVisibility(View.GONE);
			}
		} else {
			viewHolder.img_unfinish.setVisibility(View.GONE);
		}
	}

	private void setonLister(final RecordModel recordModel,
			ViewHolder_RecordItem viewHolder) {
		// Toggles are wired only on editable days for rows without the img_unfinish marker. A
		// click posts what=1111 with the record id and current status, and only when isCanOps
		// allows that status.
		if (isEditAble && viewHolder.img_unfinish.getVisibility() != View.VISIBLE) {
			viewHolder.linear_check.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { // 切换完成状态

					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = 1111;
						msg.arg1 = recordModel.getId();
						msg.arg2 = recordModel.getStatus();
						if (recordModel.isCanOps(msg.arg2))
							mHandler.sendMessage(msg);
					}
				}
			});
		} else {
			// setOnClickListener in the other branch makes the view clickable again, so a recycled
			// row can switch back.
			viewHolder.linear_check.setClickable(false);
		}
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show on the next redraw.
	 */
	public void notifyDataModle(List<RecordModel> list) {
		if (list == null) {
			mList = new ArrayList<RecordModel>();
		} else {
			mList = list;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 追加下一页的日志
	 */
	public void notifyDataModleAppend(List<RecordModel> list) {
		if (list != null) {
			// Appends in place through getList, so a list handed in by the caller also grows.
			getList().addAll(list);
		}
		this.notifyDataSetChanged();
	}

	public List<RecordModel> getList() {
		if (mList == null) {
			mList = new ArrayList<RecordModel>();
		}
		return mList;
	}

	public void setDate(String day_check) {
		// Null or empty dates are ignored, and the previous dataDay stays; it starts as the
		// current date.
		if (!TextUtils.isEmpty(day_check))
			this.dataDay = day_check;

	}

	public void cleanData() {
		// Clears in place, so when mList is the caller's list, that list is emptied too.
		getList().clear();
		notifyDataSetChanged();
	}

	private void StartSourceActivity(RecordModel recordModel) {
		if (ssal != null)
			ssal.startSourceAct(recordModel.getFromSourceId(),
					recordModel.getFromSourceType());
	}

	@Override
	public void onBackNotify() {
		// RecordVoiceUtil calls this to redraw the rows.
		notifyDataSetChanged();
	}

	public void initStatusData(String date, String userid, boolean isedit,
			String pinglun_new, String xiaojie, int pinglun_count,
			String pinglunName) {
		// getCount and getView read these fields, so this must run before the xiaojie and pinglun
		// rows are drawn.
		this.dataDay = date;
		this.isEditAble = isedit;
		this.userId = userid;
		this.pinglun_new = pinglun_new;
		this.pinglun_count = pinglun_count;
		this.xiaojie = xiaojie;
		this.pinglun_name = pinglunName;
		// Needs isSharePingLun and a matching user id; a false isSharePingLun turns off every
		// long-press dialog.
		isMySelfDay = isSharePingLun
				&& SysApp.getApp().getUserModel(mContext).getEntUserId()
						.equals(userid);
	}

	/**
	 * 弹出对日志项的操作Dilagog
	 * 
	 * @param model
	 */
	void showEditDialog(final RecordModel model,
			final boolean isEditZj) { // false 为记录项
		// The view, controls and Dialog are built once and reused, so only the first call inflates
		// the layout and looks up the controls.
		if (popup_oper_top == null) {
			viewChatPop_top = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_main_list_popup, null);
			popup_oper_top = new PopupWindow(viewChatPop_top,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		if (check_by_all == null)
			check_by_all = (Button) viewChatPop_top
					.findViewById(R.id.check_by_all);
		if (check_by_edit == null)
			check_by_edit = (Button) viewChatPop_top
					.findViewById(R.id.check_by_edit);
		if (check_by_delete == null)
			check_by_delete = (Button) viewChatPop_top
					.findViewById(R.id.check_by_delete);

		if (img_uncaozuo_edit == null)
			img_uncaozuo_edit = (ImageView) viewChatPop_top
					.findViewById(R.id.img_uncaozuo_edit);
		if (img_uncaozuo_delete == null)
			img_uncaozuo_delete = (ImageView) viewChatPop_top
					.findViewById(R.id.img_uncaozuo_delete);
		if (check_by_addtask == null)
			check_by_addtask = (Button) viewChatPop_top
					.findViewById(R.id.check_by_totask);
		if (img_uncaozuo_addtask == null)
			img_uncaozuo_addtask = (ImageView) viewChatPop_top
					.findViewById(R.id.img_uncaozuo_totask);
		if (pop_string_copy == null)
			pop_string_copy = (Button) viewChatPop_top
					.findViewById(R.id.pop_string_copy);

		// Hidden first so the xiaojie case never shows it; record rows set its visibility again
		// below.
		check_by_addtask.setVisibility(View.GONE);
		// One Dialog is reused, and each call sets the same content view again.
		if (dialog == null)
			dialog = new Dialog(mContext,
					R.style.MyDialogStyleTop);
		dialog.setContentView(viewChatPop_top);
		dialog.setCancelable(true);

		if (!isEditZj) {
			// For records, edit and add-to-task appear only for type 1. Add-to-task also needs an
			// empty getFromSourceType, and its marker shows when TimeUtil.isBigDay(dataDay) is
			// false.
			check_by_edit.setVisibility(model.getType() == 1 ? View.VISIBLE
					: View.GONE);
			check_by_addtask
					.setVisibility(model.getType() == 1
							&& TextUtils.isEmpty(model.getFromSourceType()) ? View.VISIBLE
							: View.GONE);
			img_uncaozuo_addtask
					.setVisibility(check_by_addtask.getVisibility() == View.VISIBLE
							&& !TimeUtil.isBigDay(dataDay) ? View.VISIBLE
							: View.GONE);
		}

		// For xiaojie, copy needs text. The delete marker shows when xiaojie is empty or isBigDay
		// is false, and the edit marker shows when isBigDay is false.
		if (isEditZj) { // >> 小结
			pop_string_copy
					.setVisibility(TextUtils.isEmpty(xiaojie) ? View.GONE
							: View.VISIBLE);
			img_uncaozuo_delete
					.setVisibility(TextUtils.isEmpty(xiaojie)
							|| !TimeUtil.isBigDay(dataDay) ? View.VISIBLE
							: View.GONE);
			img_uncaozuo_edit
					.setVisibility(TimeUtil.isBigDay(dataDay) ? View.GONE
							: View.VISIBLE);
		} else { // >>日志记录项
			pop_string_copy.setVisibility(TextUtils.isEmpty(model.getContent()) ? View.GONE
					: View.VISIBLE);
			// Bit 8 set in getSupportOps hides the delete marker, and bit 4 set hides the edit
			// marker. With 12 both are hidden; with 4 only the edit marker is.
			img_uncaozuo_delete
					.setVisibility((model.getSupportOps() & 8) == 0 ? View.VISIBLE
							: View.GONE);
			img_uncaozuo_edit.setVisibility((model.getSupportOps() & 4) != 0 ? View.GONE
					: View.VISIBLE);
		}

		// A visible marker greys its button, and a visible edit marker also changes the header
		// text below.
		check_by_edit
				.setTextColor(img_uncaozuo_edit.getVisibility() == View.VISIBLE ? mContext
						.getResources().getColor(R.color.gray) : mContext
						.getResources().getColor(R.color.white));
		check_by_addtask
				.setTextColor(img_uncaozuo_addtask.getVisibility() == View.VISIBLE ? mContext
						.getResources().getColor(R.color.gray) : mContext
						.getResources().getColor(R.color.white));
		check_by_delete
				.setTextColor(img_uncaozuo_delete.getVisibility() == View.VISIBLE ? mContext
						.getResources().getColor(R.color.gray) : mContext
						.getResources().getColor(R.color.white));
		check_by_all.setText(img_uncaozuo_edit.getVisibility() == View.VISIBLE ? "已过期不可操作"
				: "请选择您的操作");
		check_by_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Each action dismisses the dialog first and then acts only when its marker is GONE, so a
		// visible marker makes the button do nothing.
		check_by_addtask.setOnClickListener(new OnClickListener() { // 创建到任务

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						if (img_uncaozuo_addtask.getVisibility() == View.GONE) {
							Message msg = mHandler.obtainMessage();
							msg.what = 1133;
							msg.obj = model;
							mHandler.sendMessage(msg);
						}
					}
				});
		pop_string_copy.setOnClickListener(new OnClickListener() { // 复制

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// Copies the xiaojie text or the record's content, whichever row opened
						// the dialog.
						if (isEditZj)
							StringUtils.copy(xiaojie, mContext);
						else
							StringUtils.copy(model.getContent(), mContext);
					}
				});
		check_by_edit.setOnClickListener(new OnClickListener() { // 编辑

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Xiaojie edits go to startActForResultXJ with the date and text; record
						// edits go to startActForResultRZ with the model as a serializable extra.
						if (img_uncaozuo_edit.getVisibility() == View.GONE) {
							if (isEditZj) { // >>小结
								Bundle bundle = new Bundle();
								bundle.putString("commentDate", dataDay);
								bundle.putString("content", xiaojie);
								if (ssal != null)
									ssal.startActForResultXJ(bundle);
							} else { // >>记录项
								Bundle bundle = new Bundle();
								bundle.putSerializable("model", model);
								if (ssal != null)
									ssal.startActForResultRZ(bundle);
							}

						}
					}
				});
		check_by_delete.setOnClickListener(new OnClickListener() { // 删除

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Delete is gated on the delete marker.
						if (img_uncaozuo_delete.getVisibility() == View.GONE
								&& mHandler != null) {
							// Xiaojie deletes post what=1122 only when there is text. Record
							// deletes post what=1111 with arg2 fixed at 8, the same code the
							// status toggle uses with the current status.
							if (isEditZj) { // >>小结
								Message msg = mHandler.obtainMessage();
								msg.what = 1122;
								if (!TextUtils.isEmpty(xiaojie))
									mHandler.sendMessage(msg);
							} else { // >>记录项
								Message msg = mHandler.obtainMessage();
								msg.what = 1111;
								msg.arg1 = model.getId();
								msg.arg2 = 8;
								mHandler.sendMessage(msg);
							}
						}
					}
				});
		dialog.show();
	}
}
