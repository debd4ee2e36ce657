package com.eltatro.oa.util.app;

import android.view.View;

/**
 * 该接口要采用如下语句来调用，否则获取的类型T的类名为Java.Object<br>
 * mListener.<String>onClick(PublicClickByTypeListener.TYPE_CLICK,"", view);
 * @类名称 PublicClickByTypeListener.java
 * @类描述 统一的点击事件定义
 */
public interface PublicClickByTypeListener {
	/**点击事件，第一参数常量*/
	public static int TYPE_CLICK = 1;
	/**长按事件，第一参数常量*/
	public static int TYPE_LONG_CLICK = 2;
	/**点击事件，第一参数常量，不需要改变值时用这个*/
	public static int TYPE_CLICK_ONEVIEW = 3;
	/**长按事件，第一参数常量，不需要改变值时用这个*/
	public static int TYPE_LONG_CLICK_ONEVIEW = 4;


	/**
	 * @方法名称 onClick
	 * @功能描述 统一回调监听
	 * @param type 事件类型
	 * @param obj 自定义参数值
	 * @param view 控件值
	 * @返回值 void
	 */
	public <T> void onClick(int type, T obj, View view);


}
