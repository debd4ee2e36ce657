/*
 * Plain mutable bean for one "+" menu entry, with a getter and setter per field and no checks or
 * derived values. The rules tied to funcId and type are not enforced here and depend entirely on
 * the code that reads an AddModel.
 */
package com.eltatro.oa.ui.morebuss.model;

/**
 * "+"菜单的一项：图标、名称、要打开的页面（包名+类名）、权限位funcId（负数不检查权限）、
 * type（2 添加同事，其他打开页面）
 */
public class AddModel {
	private String activityName;
	private String pagename;
	/**
	 * iconId and selectedIconId are stored independently; this class never picks between them.
	 */
	private int iconId;
	private int selectedIconId;
	private String name;
	private int funcId;
	private int type;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getPagename() {
		return pagename;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getSelectedIconId() {
		return selectedIconId;
	}

	public void setSelectedIconId(int selectedIconId) {
		this.selectedIconId = selectedIconId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFuncId() {
		return funcId;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
