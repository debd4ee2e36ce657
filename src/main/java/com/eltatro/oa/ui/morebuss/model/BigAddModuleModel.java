/*
 * Serializable description of one shortcut module. It holds the numeric id, the names, whether the
 * module is available to the current user, and a message and code for when it is not. getIconItem
 * picks a drawable resource from the id. Each public field is read and written both directly and
 * through its getter/setter pair.
 */
package com.eltatro.oa.ui.morebuss.model;

import com.eltatro.oa.R;

import java.io.Serializable;

public class BigAddModuleModel implements Serializable {

	public int Id; // 模块ID
	public String Name; // 模块名称
	public String DisplayName; // 显示名称
	public boolean IsAvailableForMe; // 可用权限
	public String NotAvailableMsg;
	public String NotAvailableCode;
	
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

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public boolean isAvailableForMe() {
		return IsAvailableForMe;
	}

	public void setIsAvailableForMe(boolean isAvailableForMe) {
		IsAvailableForMe = isAvailableForMe;
	}

	public String getNotAvailableMsg() {
		return NotAvailableMsg;
	}

	public void setNotAvailableMsg(String notAvailableMsg) {
		NotAvailableMsg = notAvailableMsg;
	}

	public String getNotAvailableCode() {
		return NotAvailableCode;
	}

	public void setNotAvailableCode(String notAvailableCode) {
		NotAvailableCode = notAvailableCode;
	}

	/**
	 * 获取当先Id对应的图片
	 */
	public int getIconItem() {
		// Ids 1, 2, 4, 8, 32, 64, 128 and 256 each map to their own drawable. Any other id,
		// including 16, leaves this at 0, so the caller receives resource id 0.
		int rDrawable = 0;
		switch (getId()) {
			case 2:
				rDrawable = R.drawable.oa_selecter_appr_create;
				break;
			case 128:
				rDrawable = R.drawable.djh_xj_gdrw;
				break;
			case 64:
				rDrawable = R.drawable.jiahao_task_bt;
				break;
			case 8:
				rDrawable = R.drawable.oa_selecter_main_add_invit;
				break;
			case 256:
				rDrawable = R.drawable.oa_selecter_checkin_create;
				break;
			case 4:
				rDrawable = R.drawable.oa_selecter_notice_create;
				break;
			case 32:
				rDrawable = R.drawable.oa_selecter_main_add_model;
				break;
			case 1:
				rDrawable = R.drawable.oa_selecter_task_create;
				break;
		}
		return rDrawable;
	}
}
