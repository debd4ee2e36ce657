/*
 * Callback carrying a click or long-click type code with an item of any type.
 */
package com.eltatro.oa.util.app;

public interface ClickByTypeListener {
	public static final int TYPE_CLICK = 1;
	public static final int TYPE_LONG_CLICK=2;
	public <T> void onClick(int type,T t);
}
