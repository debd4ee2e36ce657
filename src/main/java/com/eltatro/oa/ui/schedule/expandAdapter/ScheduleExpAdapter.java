/*
 * Base for expandable schedule list adapters; it holds one ScheduleTalkVoice set by the page
 * through setTalkVoice.
 */
package com.eltatro.oa.ui.schedule.expandAdapter;

import android.widget.BaseExpandableListAdapter;

import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;

/**
 * 日志分组列表适配器的基类：持有页面共用的语音播放
 */
public abstract class ScheduleExpAdapter extends BaseExpandableListAdapter {

	protected ScheduleTalkVoice talkVoice;

	public void setTalkVoice(ScheduleTalkVoice talkVoice) {
		this.talkVoice = talkVoice;
	}

}
