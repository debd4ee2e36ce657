/*
 * Stores, checks and clears gesture patterns through SharedpreferncesUtil under "lock_pattern_"
 * plus the caller's key, so each key has its own pattern. Both savedPatternExists and checkPattern
 * treat a saved empty list as no pattern.
 */
package com.eltatro.oa.ui.setinfo.lock.view;

import android.content.Context;

import com.eltatro.oa.util.common.SharedpreferncesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的保存、校验与清除；按键（当前用户绑定的手机号）分别保存
 */
public class LockPatternUtils {

	/** 图案至少连接的点数 */
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	private final Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}

	private static String key(String key) {
		return "lock_pattern_" + key;
	}

	/** 是否已设置手势密码 */
	public boolean savedPatternExists(String key) {
		List<LockPatternView.Cell> saved = SharedpreferncesUtil.getShoushiLock(context, key(key));
		return saved != null && !saved.isEmpty();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern, String key) {
		// A fresh ArrayList is passed, so later changes to the caller's list cannot alter what is
		// handed over.
		SharedpreferncesUtil.setShoushiLock(context, new ArrayList<LockPatternView.Cell>(pattern), key(key));
	}

	/** 图案与保存的相同 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern, String key) {
		List<LockPatternView.Cell> saved = SharedpreferncesUtil.getShoushiLock(context, key(key));
		// A match needs the same cells in the same order. Nothing matches when no pattern is
		// saved.
		return saved != null && !saved.isEmpty() && saved.equals(pattern);
	}

	public void clearLock(String key) {
		SharedpreferncesUtil.setShoushiLock(context, null, key(key));
	}
}
