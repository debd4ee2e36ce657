/*
 * Base class for attendance fragments. It provides shared fields for request parameters, timeline
 * node views and a duty period under construction. It also provides helpers that forward a
 * loading-dialog hide and a short message to the host, but only when the host is a BaseActivity.
 * chengeMinutes formats a minute count as a clock time.
 */
package com.eltatro.oa.ui.kaoqin;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.ui.kaoqin.zidingyi.DutyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤页面中各个Fragment的基类
 */
public abstract class BaseKaoqinFragment extends Fragment {
	protected Context mContext;
	/** 请求参数 */
	protected Map<String, String> params = new HashMap<String, String>();
	/** 时间轴上的各节点视图 */
	protected List<View> mItemList = new ArrayList<View>();
	/** 正在生成的上班时段 */
	protected DutyContent dutyContent;

	/** 隐藏所在页面的加载框 */
	public void hideLoadingDlg() {
		// When the fragment is detached getActivity is null, and instanceof is then false, so the
		// call silently does nothing.
		if (getActivity() instanceof BaseActivity)
			((BaseActivity) getActivity()).hideLoadingDlg();
	}

	public void showShortMessage(String message) {
		if (getActivity() instanceof BaseActivity)
			((BaseActivity) getActivity()).showShortMessage(message);
	}

	/**
	 * 从0点起的分钟数转为HH:mm，超过24点的减去一天
	 */
	public String chengeMinutes(int minute) {
		// Example: 1530 gives hour 25 and minutes 30; 25 becomes 1, so the result is "01:30". 545
		// gives "09:05".
		int hour = minute / 60;
		int minutes = minute % 60;
		if (hour > 23)
			hour = hour - 24;
		return (hour < 10 ? "0" : "") + hour + ":" + (minutes < 10 ? "0" : "") + minutes;
	}

}
