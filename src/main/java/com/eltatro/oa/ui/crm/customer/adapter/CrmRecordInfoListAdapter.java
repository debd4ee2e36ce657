/*
 * A list adapter for plain strings, each shown as the name text of its row. Rows come from the two
 * notifyDataSetChanged overloads. A row tap passes its string to the CrmCustomerInfoListBack given
 * to setBack. The first tap on any voice icon builds a single CrmVoiceUtil, which gets the
 * talkVoice held at that moment and this adapter as its callback.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 - 日志版、语音列表
 */
public class CrmRecordInfoListAdapter extends BaseAdapter implements CrmVoiceUtil.BackNotifyCallBack  {
	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	CrmCustomerInfoListBack back;
	/**
	 * Must be set with setTalkVoice before the first voice tap; a later call does not reach a
	 * CrmVoiceUtil that already exists.
	 */
	public ScheduleTalkVoice talkVoice;
	/**
	 * Created once, on the first voice tap, and shared by all rows.
	 */
	CrmVoiceUtil voiceUtil;

	public CrmRecordInfoListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setTalkVoice(ScheduleTalkVoice talkVoice){
		this.talkVoice = talkVoice;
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
		// Every item reports ID 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodler hodler;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.crm_layout_customer_record_info_listitem, null);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			hodler.layout_rizhi_voice = (LinearLayout) convertView.findViewById(R.id.layout_rizhi_voice);
			hodler.layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			hodler.img_voice = (ImageView) convertView.findViewById(R.id.img_voice);
			hodler.tv_voice = (TextView) convertView.findViewById(R.id.tv_voice);
			

			
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// Text and listeners are bound on every call, so a recycled row shows and reports its
		// current string.
		initData(hodler, list.get(position));
		// 添加点击事件
		setListener(hodler, list.get(position));
		return convertView;
	}

	private class ViewHodler {
		TextView tv_name;
		TextView tv_content;
		LinearLayout layout_item;
		LinearLayout layout_rizhi_voice;
		ImageView img_voice;
		TextView tv_voice;
	}

	private void initData(ViewHodler hodler, String content) {
		hodler.tv_name.setText(content);
	}

	/**
	 * 给View设置监听事件
	 * 
	 * @param hodler
	 * @param content
	 */
	private void setListener(final ViewHodler hodler, final String content) {
		hodler.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (back != null) {
					back.clickBack(content);
				}
			}
		});

		hodler.img_voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first tap creates the utility; later taps find it non-null and do
				// nothing more here.
				if (voiceUtil == null) {
					voiceUtil = new CrmVoiceUtil(context, talkVoice,CrmRecordInfoListAdapter.this);
				}
			}
		});
	}
	

	public interface CrmCustomerInfoListBack {
		/**
		 * 点击列表
		 * 
		 * @param content
		 *            标签
		 */
		public void clickBack(String content);
	}

	/**
	 * 注册返回事件接口
	 * 
	 * @param back
	 */
	public void setBack(CrmCustomerInfoListBack back) {
		this.back = back;
	}

	/**
	 * 请求接口用
	 * 
	 * @param mLists
	 */
	public void notifyDataSetChanged(List<String> mLists) {
		// A null list is ignored and keeps the current rows; otherwise the contents are replaced
		// and the view is refreshed.
		if (mLists == null)
			return;
		this.list.clear();
		this.list.addAll(mLists);
		this.notifyDataSetChanged();
	}

	public void notifyDataSetChangedAppend(List<String> mLists) {
		if (mLists == null)
			return;
		// Adds the new strings after the existing rows.
		this.list.addAll(mLists);
		this.notifyDataSetChanged();
	}

	@Override
	public void onBackNotify() {
		
	}
}
