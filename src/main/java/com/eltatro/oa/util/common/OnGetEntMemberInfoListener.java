package com.eltatro.oa.util.common;

import com.eltatro.oa.util.doman.more.EntMemberInfoModel;

/**
 * 获取企业会员（会议费用）信息的回调
 */
public interface OnGetEntMemberInfoListener {

	/** 取得会员信息 */
	public void onGetInfoSuccess(EntMemberInfoModel memberInfoModel);

	/** 会员信息解析失败 */
	public void onGetInfoError();

	/** 余额充足 */
	public void onMoneyEnough();

	/** 余额不足 */
	public void onMoneyNotEnough();
}
