/*
 * Holds one draggable condition of the execution settings: id, display name, color, order and a
 * selected flag, all set once in the constructor. Only id, name and color can be read back.
 */
package com.eltatro.oa.ui.zixingli.model;

import java.io.Serializable;

/**
 * 可拖动排序的一项（执行力设置）
 */
public class ChannelItem implements Serializable {

	private Integer id;	// 条件ID
	private String name;	// 名称
	private String color;	// 颜色
	private int orderId;	// 顺序
	private int selected;	// 是否选中：1 已选

	public ChannelItem(Integer id, String name, String color, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.color = color;
		this.orderId = orderId;
		this.selected = selected;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}
}
