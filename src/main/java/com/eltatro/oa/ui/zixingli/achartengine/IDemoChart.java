package com.eltatro.oa.ui.zixingli.achartengine;

import android.content.Context;
import android.content.Intent;

/**
 * 图表接口
 */
public interface IDemoChart {
	/** 图名称 */
	String NAME = "name";
	/** 图描述 */
	String DESC = "desc";

	/**
	 * 返回图名称
	 * @return 图名称
	 */
	public String getName();

	/**
	 * 返回图描述
	 * @return 图描述
	 */
	public String getDesc();

	/**
	 * 执行图表展示
	 */
	public Intent execute(Context context);

}
