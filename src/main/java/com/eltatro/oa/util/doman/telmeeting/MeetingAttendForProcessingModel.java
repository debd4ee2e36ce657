/*
 * Serializable state of one attendee in a running meeting: identity, phone, mute flag, call status
 * and a bit mask of the operations allowed on them. getCallStatusStr turns the numeric CallStatus
 * into a display label. The separately stored CallStatusName is not touched by any code here, so
 * the two are not kept in step. isShowLoading is a view flag with no link to the other fields.
 */
package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

public class MeetingAttendForProcessingModel implements Serializable{
	
	//会议当中的参会人员状态
	public static final int CALL_STATUS_NONE 		= 1;	// 无状态，未呼叫
	public static final int CALL_STATUS_DIAL_ING 	= 2;	// 呼叫中
	public static final int CALL_STATUS_FAIL_CALL	= 3;	// 呼叫失败
	public static final int CALL_STATUS_IN_CALL 	= 4;	// 通话中
	public static final int CALL_STATUS_KICKED  	= 5;	// 已挂断
	
	
	  /// 禁言/解除禁言 
	public static final int CAN_OPS_MUTE 		= 0x01; 
	/**
	 * Each CAN_OPS value is a separate bit, so CanOps can hold several at once. For example,
	 * CAN_OPS_MUTE | CAN_OPS_HANGUP = 0x01 | 0x04 = 5 allows mute and hang-up, and (CanOps &
	 * CAN_OPS_HANGUP) != 0 tests a single one.
	 */
	public static final int CAN_OPS_UNMUTE 		= 0x02; 
	  /// 挂断
	public static final int CAN_OPS_HANGUP 		= 0x04; 
	  /// 重呼
	public static final int CAN_OPS_RECALL 		= 0x08;
	  
	private int EntId;
	private int Id;
	private String Name;
	private String LogoUrl;
	private String Phone;
	private boolean IsMute;
	//用户的通话状态
	private int CallStatus;
	/**
	 * Stored as given; getCallStatusStr does not read or update this field.
	 */
	private String CallStatusName;
	/**
	 * Picks the label with a switch on CallStatus. CALL_STATUS_NONE, and any value outside 1–5,
	 * give an empty string. A new instance with CallStatus 0 therefore returns "", and status 4
	 * returns "通话中".
	 */
	public String getCallStatusStr(){
		String result = "";
		switch (CallStatus) {
		case CALL_STATUS_NONE:
			result = "";
			break;
		case CALL_STATUS_DIAL_ING:
			result = "呼叫中";
			break;
		case CALL_STATUS_FAIL_CALL:
			result = "呼叫失败";
			break;
		case CALL_STATUS_IN_CALL:
			result = "通话中";
			break;
		case CALL_STATUS_KICKED:
			result = "已挂断";
			break;

		default:
			break;
		}
		return result;
	}
	//用户可以执行的操作,判断是否能执行哪些操作
	private int CanOps;
	
	//是否显示开启动画
	private boolean isShowLoading;
	
	public int getEntId() {
		return EntId;
	}
	public void setEntId(int entId) {
		EntId = entId;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public boolean isIsMute() {
		return IsMute;
	}
	public void setIsMute(boolean isMute) {
		IsMute = isMute;
	}
	public int getCallStatus() {
		return CallStatus;
	}
	public void setCallStatus(int callStatus) {
		CallStatus = callStatus;
	}
	public String getCallStatusName() {
		return CallStatusName;
	}
	public void setCallStatusName(String callStatusName) {
		CallStatusName = callStatusName;
	}
	public int getCanOps() {
		return CanOps;
	}
	public void setCanOps(int canOps) {
		CanOps = canOps;
	}
	public boolean isShowLoading() {
		return isShowLoading;
	}
	public void setShowLoading(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
	}
	
	
}
