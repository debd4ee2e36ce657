/*
 * Gives TableAdapter implementations observer handling through one DataSetObservable.
 * TableFixHeaders registers and unregisters its observer through these methods, and subclasses
 * call notifyDataSetChanged or notifyDataSetInvalidated after changing data, either of which makes
 * the table rebuild all its cells.
 */
package com.eltatro.oa.ui.kaoqin.TableFixHeaders.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * TableAdapter的基础实现：管理数据变化的观察者
 */
public abstract class BaseTableAdapter implements TableAdapter {
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * 数据变化，通知表格重新布局
	 */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}
}
