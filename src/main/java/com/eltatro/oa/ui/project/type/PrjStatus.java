/*
 * Turns a project status code into coloured HTML text. Running projects show the remaining or
 * overdue day count from TimeUtil.getDay, and shelved or finished projects show a fixed label.
 */
package com.eltatro.oa.ui.project.type;

import com.eltatro.oa.util.common.TimeUtil;

/**
 * 项目状态
 * 1：进行中，2：已搁置，4：已完成
 * （对应项目操作 PrjOp：4完成、2搁置、3重开）
 */
public class PrjStatus {

	public static final int status_Running = 1; // 进行中
	public static final int status_Shelved = 2; // 已搁置
	public static final int status_Finished = 4; // 已完成

	/**
	 * 返回状态文本(html)：进行中的项目显示剩余/逾期天数
	 * 
	 * @param status
	 * @param time
	 *            项目结束时间
	 * @return
	 */
	public static String getStatus(int status, String time) {
		String ret = "";
		switch (status) {
		case status_Running:
			ret = getStatusTime(time);
			break;
		case status_Shelved:
			ret = "<" + "font color='#2479B8'" + ">已搁置</font>";
			break;
		case status_Finished:
			ret = "<" + "font color='#2479B8'" + ">已完成</font>";
			break;
		}
		// A status other than 1, 2 or 4 returns an empty string.
		return ret;
	}

	/**
	 * 返回剩余/逾期天数文本(html)
	 * 
	 * @param time
	 * @return
	 */
	public static String getStatusTime(String time) {
		if (time == null || time.length() == 0) {
			return "";
		}
		long days = TimeUtil.getDay(time);
		// Zero counts as remaining. For example, days = 3 gives "剩余 3 天", days = 0 gives "剩余 0 天",
		// and days = -2 falls through to "逾期 2 天".
		if (days >= 0) {
			return "<" + "font color='#2479B8'" + ">剩余 </font><" + "font color='#FFA44C'" + ">" + Math.abs(days) + "</font><" + "font color='#2479B8'" + "> 天</font> ";
		}
		return "<" + "font color='#2479B8'" + ">逾期 </font><" + "font color='#F91F1F'" + ">" + Math.abs(days) + "</font><" + "font color='#2479B8'" + "> 天</font> ";
	}

}
