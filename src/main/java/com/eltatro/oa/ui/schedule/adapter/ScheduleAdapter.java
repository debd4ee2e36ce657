/*
 * Base for schedule list adapters; it holds one ScheduleTalkVoice that the page hands in through
 * setTalkVoice.
 */
package com.eltatro.oa.ui.schedule.adapter;

import android.widget.BaseAdapter;

import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;

/**
 * 日志列表适配器的基类：持有页面共用的语音播放
 */
public abstract class ScheduleAdapter extends BaseAdapter {

	protected ScheduleTalkVoice talkVoice;

	public void setTalkVoice(ScheduleTalkVoice talkVoice) {
		this.talkVoice = talkVoice;
	}

}
