/*
 * Serializable summary of a user's attendance screen: whether checking is allowed, the dynamic
 * rules, whether the overtime button shows, the server time and the shift list. getShowTv builds a
 * font-tagged markup string from the rule list. It reads the list through getWorkDynamicList, so a
 * missing list yields an empty string.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的考勤数据
 */

public class UtdMyWorkModel implements Serializable {

	private boolean CanAttendance;
	//是否可以打卡
	private List<UtdWorkDynamicModel> WorkDynamicList;
	//动态规则列表
	private boolean IsShowWorkOvertimeButton;
	//是否显示加班按钮
	private String ServerTime;
	//服务器时间
	private List<UtdWorkShiftModel> WorkShiftList;
	//班次列表
	public boolean isCanAttendance() {
		return CanAttendance;
	}

	public void setCanAttendance(boolean canAttendance) {
		CanAttendance = canAttendance;
	}

	public List<UtdWorkDynamicModel> getWorkDynamicList() {
		// Replaces a null list with an empty one kept in the field, so later reads and appends all
		// share it.
		if (WorkDynamicList==null){
			WorkDynamicList = new ArrayList<UtdWorkDynamicModel>();
		}
		return WorkDynamicList;
	}

	public void setWorkDynamicList(List<UtdWorkDynamicModel> workDynamicList) {
		WorkDynamicList = workDynamicList;
	}
	public String getShowTv() {
		StringBuffer stringBuffer = new StringBuffer("");
		for (UtdWorkDynamicModel workDynamicModel:getWorkDynamicList()) {
			// Each rule becomes a font tag holding its colour and its name followed by a space,
			// with both inserted unescaped. For example, colour #f00 and name Late give <font
			// color="#f00">Late </font>.
			stringBuffer.append("<font color=\""+workDynamicModel.getColor()+"\">"
					+ workDynamicModel.getName() +" "
					+ "</font>");
		}
		return stringBuffer.toString();
	}
	public boolean isShowWorkOvertimeButton() {
		return IsShowWorkOvertimeButton;
	}

	public void setIsShowWorkOvertimeButton(boolean isShowWorkOvertimeButton) {
		this.IsShowWorkOvertimeButton = isShowWorkOvertimeButton;
	}

	public String getServerTime() {
		return ServerTime;
	}

	public void setServerTime(String serverTime) {
		this.ServerTime = serverTime;
	}

	public List<UtdWorkShiftModel> getWorkShiftList() {
		return WorkShiftList;
	}

	public void setWorkShiftList(List<UtdWorkShiftModel> workShifts) {
		this.WorkShiftList = workShifts;
	}


}
