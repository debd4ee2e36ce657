/*
 * Flattens a two-level data set of sections and rows into the single index space a ListView
 * expects, with one header slot in front of each section's rows. Every final override turns a flat
 * position into a section and an in-section row by walking the sections from the start. It then
 * hands off to the abstract per-section methods a subclass supplies. No counts are cached, so each
 * lookup asks the subclass for section sizes again and sees data changes at once.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltatro.oa.util.ui.taskmodel.PinnedHeaderListView;

/**
 * 分组列表的基类:每组先是一行组头,再是本组的各行。
 * 子类给出组数、每组行数、组头与行的视图;位置与(组,行)的换算在这里完成。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	/**
	 * Each section contributes its rows plus one header slot, so sections of 2 and 3 rows give 3 +
	 * 4 = 7 positions.
	 */
	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		// A header has no backing item, so a header position yields null here and an id of 0
		// below.
		return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? 0 : getItemId(section, getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	/**
	 * Two view types keep the ListView from handing a recycled header view to getItemView, or a
	 * row view to getSectionHeaderView.
	 */
	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/** 位置所在的组 */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				return i;
			}
			start = end;
		}
		// Positions past the last section fall through and report section 0.
		return 0;
	}

	/** 位置在组内的行号(组头为 -1) */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				// With sections of 2 and 3 rows, position 4 lies in [3, 7), so the row is 4 - 3 -
				// 1 = 0, and position 3 gives -1. Out-of-range positions return 0.
				return position - start - 1;
			}
			start = end;
		}
		return 0;
	}

	/**
	 * True only when the position equals a section's start offset. Once the position is below the
	 * current start, it lies inside the previous section. Positions beyond the last section start
	 * return false.
	 */
	public final boolean isSectionHeader(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == start) {
				return true;
			} else if (position < start) {
				return false;
			}
			start += getCountForSection(i) + 1;
		}
		return false;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
