/*
 * Base class for attendance settings screens that need the gap in minutes between two time
 * strings, computed with KaoqinTimeUtil.
 */
package com.eltatro.oa.ui.kaoqin;

import com.eltatro.oa.BaseActivity;

/**
 * 考勤设置类页面的基类
 */
public abstract class BaseKaoqinInActivity extends BaseActivity {

	/**
	 * 两个HH:mm:ss时间相差的分钟数（end - start）
	 */
	public int getTimeDistanceForMinute(String start, String end) {
		// Seconds are ignored: "09:00:00" to "18:30:00" gives 1110 - 540 = 570. The result is
		// negative when end is earlier.
		return KaoqinTimeUtil.minutesOfDay(end) - KaoqinTimeUtil.minutesOfDay(start);
	}
}
