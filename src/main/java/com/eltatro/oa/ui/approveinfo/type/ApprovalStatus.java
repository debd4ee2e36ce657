/*
 * Integer approval status codes (1, 2, 4, 8) with two lookups: one gives the status text and one
 * gives the drawable for the status badge.
 */
package com.eltatro.oa.ui.approveinfo.type;

import com.eltatro.oa.R;

/**
 * 描述： 审批状态信息
 */
public class ApprovalStatus {
	/** 审批中 **/
	public final static int Accepting = 1;
	/** 已通过 **/
	public final static int Accepted = 2;
	/** 已拒绝 **/
	public final static int Rejected = 4;
	/** 已作废 **/
	public final static int Invalid = 8;

	/** 状态值字符串 **/
	public static final String str_Accepting = "审批中";
	public static final String str_Accepted = "已通过";
	public static final String str_Rejected = "已拒绝";
	public static final String str_Invalid = "已作废";

	/**
	 * 方法描述：根据不同的状态值获取状态文字
	 */
	public static String getStatus(int status) {
		switch (status) {
		case Accepting:
			return str_Accepting;
		case Accepted:
			return str_Accepted;
		case Rejected:
			return str_Rejected;
		case Invalid:
			return str_Invalid;
		default:
			return "";
		}
	}

	/**
	 * 状态图标：审批中且当前审批人是自己时为“待我审批”
	 */
	public static int getStatusImgId(int status, boolean isMine) {
		// Unlike getStatus, which returns "" for an unknown code, this method has no empty case.
		// Invalid and any unrecognised value both get the invalid icon. An approval in progress
		// shows the "mine" icon only when isMine is true.
		switch (status) {
		case Accepting:
			return isMine ? R.drawable.state_approve_mine : R.drawable.state_approve_ing;
		case Accepted:
			return R.drawable.state_approve_pass;
		case Rejected:
			return R.drawable.state_approve_reject;
		default:
			return R.drawable.state_approve_invalid;
		}
	}
}
