/*
 * Feeds a message list to a ListView and turns each MsgModel into one of two row layouts chosen by
 * its type field. A message row shows avatar, name, content and time. A status row shows one of
 * five panels: history, divider line, loading, load failure or no messages. getView picks or
 * rebuilds a view and its holder, then hands the holder to setMsgHolder or setStatusHolder to fill
 * it. Taps on a message row and on three of the status panels go to the one registered
 * OnClickByTypelistener, along with the row's type and model.
 */
package com.eltatro.oa.ui.mess.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.msg.MsgModel;
import com.eltatro.oa.util.doman.msg.MsgMoreInfo;

import java.util.List;

public class MessAdapter extends BaseAdapter {
	/**
	 * Values of MsgModel.type: TYPE_MSG rows use the message layout, and the other five share the
	 * status layout and differ only in which panel is visible.
	 */
	public static final int TYPE_MSG = 0;		//信息
	public static final int TYPE_HISTORY = 1;	//历史消息
	public static final int TYPE_LINE = 2;		//线
	public static final int TYPE_LOAD = 3;		//加载
	public static final int TYPE_FAIL_LOAD = 4;	//加载失败
	public static final int TYPE_No_Msg = 5;	//无消息

	private LayoutInflater layoutInflater;
	private List<MsgModel> mList;
	private Context context;
	/**
	 * Stays null until setOnClickByTypelistener is called; each click handler checks it when
	 * fired, so taps before then are dropped.
	 */
	private OnClickByTypelistener listener = null;
	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private int curPosition;
	
	public interface OnClickByTypelistener {
		/**
		 * Receives the row's type with its model, so one callback can tell a message tap from a
		 * history, loading or retry tap.
		 */
		public void onClick(int type,MsgModel msg);
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show after a notify
	 * call.
	 */
	public MessAdapter(Context context, List<MsgModel> mList) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MsgModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so an item's id shifts when entries before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		curPosition = position;
		// A null entry yields a bare TextView with no tag; if that view is later recycled, the
		// null tag makes the reuse check below build a fresh layout.
		MsgModel msg = getItem(position);
		if(msg == null){
			convertView = new TextView(context);
			return convertView;
		}
		
		MsgViewHolder MsgHolder = null;
		StatusViewHolder statusHolder = null;
		// Type -1 means no row; getView then returns an empty TextView instead of a row view.
		if (msg.type != -1) {
			if(convertView == null){
				switch (msg.type) {
				case TYPE_MSG:
					MsgHolder = new MsgViewHolder();
					convertView = initMsgHolder(MsgHolder, msg.type);
					convertView.setTag(MsgHolder);
					break;
				case TYPE_HISTORY:
				case TYPE_LINE:
				case TYPE_LOAD:
				case TYPE_FAIL_LOAD:
				case TYPE_No_Msg:
					statusHolder = new StatusViewHolder();
					convertView = initStatusHolder(statusHolder, msg.type);
					convertView.setTag(statusHolder);
					break;
				}
			}else{
				// A recycled view may come from either layout or be the bare TextView fallback.
				// Its holder is reused only when the holder's Type equals this row's type;
				// otherwise a fresh layout and holder replace it.
				BaseMsgViewHolder b = (BaseMsgViewHolder) convertView.getTag();
				switch (msg.type) {
				case TYPE_MSG:
					if(b != null && b.Type== msg.type){
						MsgHolder = (MsgViewHolder) b;
					}else{
						MsgHolder = new MsgViewHolder();
						convertView = initMsgHolder(MsgHolder, msg.type);
						convertView.setTag(MsgHolder);
					}
					break;
				case TYPE_HISTORY:
				case TYPE_LINE:
				case TYPE_LOAD:
				case TYPE_FAIL_LOAD:
				case TYPE_No_Msg:
					if(b != null && b.Type== msg.type){
						statusHolder = (StatusViewHolder) b;
					}else{
						statusHolder = new StatusViewHolder();
						convertView = initStatusHolder(statusHolder, msg.type);
						convertView.setTag(statusHolder);
					}
					break;
				}
			}
			// For the six known types exactly one holder is non-null here. Any other type leaves
			// both null, skips binding, and returns the incoming view unchanged, or a new TextView
			// if there was none.
			switch (msg.type) {
			case TYPE_MSG:
				setMsgHolder(MsgHolder,msg);
				break;
			case TYPE_HISTORY:
			case TYPE_LINE:
			case TYPE_LOAD:
			case TYPE_FAIL_LOAD:
			case TYPE_No_Msg:
				setStatusHolder(statusHolder, msg);
				break;
			}
		} else {
			convertView = null;
		}
		if(convertView == null){
			convertView = new TextView(context);
		}

		return convertView;
	}

	private void setStatusHolder(StatusViewHolder statusHolder, final MsgModel msg) {
		// All five panels are hidden first because a reused status view may still show the
		// previous row's panel; then only the panel for this type is made visible.
		statusHolder.history_lly.setVisibility(View.GONE);
		statusHolder.line_lly.setVisibility(View.GONE);
		statusHolder.loadfail_lly.setVisibility(View.GONE);
		statusHolder.loading_lly.setVisibility(View.GONE);
		statusHolder.nomsg_lly.setVisibility(View.GONE);
		switch (msg.type) {
		// Only the history, loading and load-failure panels get a click handler; the line and
		// no-message panels get none here.
		case TYPE_HISTORY:
			statusHolder.history_lly.setVisibility(View.VISIBLE);
			setOnClick(statusHolder,msg);
			break;
		case TYPE_LOAD:
			statusHolder.loading_lly.setVisibility(View.VISIBLE);
			setOnClick(statusHolder,msg);
			break;
		case TYPE_FAIL_LOAD:
			statusHolder.loadfail_lly.setVisibility(View.VISIBLE);
			setOnClick(statusHolder,msg);
			break;
		case TYPE_LINE:
			statusHolder.line_lly.setVisibility(View.VISIBLE);
			break;
		case TYPE_No_Msg:
			statusHolder.nomsg_lly.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setOnClick(StatusViewHolder statusHolder,final MsgModel msg) {
		// The handler captures this row's model, and setting it again on each bind makes a reused
		// view report the row it now shows.
		statusHolder.item_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(msg.type,msg);
				}
			}
		});
	}

	private void setMsgHolder(MsgViewHolder msgHolder, final MsgModel msg) {
		// Already-clicked messages are drawn struck through. The flag is added or removed on each
		// bind, keeping the other paint flags.
		if(msg.isHasClick){
			msgHolder.msg_tv_name.setPaintFlags(msgHolder.msg_tv_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			msgHolder.msg_tv_content.setPaintFlags(msgHolder.msg_tv_content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			msgHolder.msg_tv_time.setPaintFlags(msgHolder.msg_tv_time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			msgHolder.msg_tv_name.setPaintFlags(msgHolder.msg_tv_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			msgHolder.msg_tv_content.setPaintFlags(msgHolder.msg_tv_content.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			msgHolder.msg_tv_time.setPaintFlags(msgHolder.msg_tv_time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// Label is the author name, a hyphen, then the category from getTypeName; an unknown
		// source type gives an empty category, so the label ends in a bare hyphen.
		msgHolder.msg_tv_name.setText(msg.getSourceAuthor().getName() + "-" + getTypeName(msg.getSourceType()));
		// Appends a fixed 80x80 thumbnail query to the author's logo URL before loading it into
		// the rounded icon view.
		imageLoader.displayImage(msg.getSourceAuthor().getLogoUrl() + "?imageMogr/thumbnail/80x80", msgHolder.msg_iv_icon,OptionsUtil.TaskMemberRounded());
		
		// For this source type the message text is JSON whose inner msg field is shown. Any parse
		// failure, including a null result that makes getMsg throw, falls back to the raw text.
		if("EntApply_Agree".equals(msg.getSourceType())){
			try{
				MsgMoreInfo more = GsonUtil.getGson().fromJson(msg.getMsg(), MsgMoreInfo.class);
				msgHolder.msg_tv_content.setText(more.getMsg());
			}catch (Exception e) {
				msgHolder.msg_tv_content.setText(msg.getMsg());
			}
		}else{
			msgHolder.msg_tv_content.setText(msg.getMsg());
		}
		msgHolder.msg_tv_time.setText(TimeUtil.getTime(msg.getUpdatedTime()));
		// Only the member-info area reacts to taps, forwarding TYPE_MSG and the model to the
		// listener.
		msgHolder.msg_rly_member_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(msg.type,msg);
				}
			}
		});
	}

	/**
	 * Maps a source type code to its category label by exact, case-sensitive match. The three
	 * enterprise-application codes share one label, and null or any unknown code returns an empty
	 * string.
	 */
	public String getTypeName(String sourceType) {
		if("AM_ApproveInfo".equals(sourceType)){
			return "审批";
		}else if("NM_Notice".equals(sourceType)){
			return "公告";
		}else if("TM_Task".equals(sourceType)){
			return "任务";
		}else if("Prj_Project".equals(sourceType)){
			return "项目";
		}else if ("EntApply_Agree".equals(sourceType)|| "EntApply_Reject".equals(sourceType)||"EntApply_New".equals(sourceType)){
			return "企业";
		}else if("DOC_Flow".equals(sourceType)){
			return "文档";
		}else if("MT_Meeting".equals(sourceType)){
			return "会议";
		}else if("Rcd_Record".equals(sourceType)){
			return "日程";
		}
		return "";
	}

	
	/**
	 * Inflates the status layout with no parent and caches all six containers in the holder, so
	 * later binds need no view lookups.
	 */
	private View initStatusHolder(StatusViewHolder statusHolder, int type) {
		View convertView = layoutInflater.inflate(R.layout.oa_msg_status_adapter_item, null);
		statusHolder.line_lly = (LinearLayout) convertView.findViewById(R.id.line_lly);
		statusHolder.history_lly = (LinearLayout) convertView.findViewById(R.id.history_lly);
		statusHolder.loadfail_lly = (LinearLayout) convertView.findViewById(R.id.loadfail_lly);
		statusHolder.loading_lly = (LinearLayout) convertView.findViewById(R.id.loading_lly);
		statusHolder.item_click = (LinearLayout) convertView.findViewById(R.id.item_click);
		statusHolder.nomsg_lly = (LinearLayout) convertView.findViewById(R.id.nomsg_lly);
		return convertView;
	}

	/**
	 * Same pattern for the message row: inflate once, then keep the icon, the three text views and
	 * the tappable member-info area in the holder.
	 */
	private View initMsgHolder(MsgViewHolder msgHolder, int type) {
		View convertView = layoutInflater.inflate(R.layout.oa_msg_adapter_item, null);
		
		msgHolder.msg_iv_icon = (ImageView) convertView.findViewById(R.id.msg_iv_icon);
		msgHolder.msg_tv_content = (TextView) convertView.findViewById(R.id.msg_tv_content);
		msgHolder.msg_tv_name = (TextView) convertView.findViewById(R.id.msg_tv_name);
		msgHolder.msg_tv_time = (TextView) convertView.findViewById(R.id.msg_tv_time);
		msgHolder.msg_rly_member_info = (RelativeLayout) convertView.findViewById(R.id.msg_rly_member_info);
		return convertView;
	}

	/**
	 * Replaces any earlier listener; passing null turns every row tap into a no-op.
	 */
	public void setOnClickByTypelistener(OnClickByTypelistener listener) {
		this.listener = listener;
	}
	
	/**
	 * Swaps in the new list by reference and then refreshes; the list must not be null, since
	 * getCount reads its size.
	 */
	public void notifyDataSetChanged(List<MsgModel> list) {
		mList = list;
		notifyDataSetChanged();
	}
}
