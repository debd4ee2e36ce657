/*
 * Keeps a static registry of open activities: a map from name to Activity, plus nameList, which
 * holds the names in the order they were added. addActivity records entries only while isOpenAdd
 * is set. goBack trims from the end of nameList and close trims from a given position; both finish
 * the activities they drop. Both also clear isOpenAdd once nameList is empty, so setOpenAdd(true)
 * is needed again before new additions count.
 */
package com.eltatro.oa.phonegap;

import android.app.Activity;
import android.text.TextUtils;

import com.eltatro.base.util.common.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataManager {

	private static Map<String, Activity> activityList = new HashMap<String, Activity>();
	/**
	 * A name added twice appears twice here, while the map keeps only the later Activity.
	 */
	private static ArrayList<String> nameList = new ArrayList<String>();
	private static boolean isOpenAdd = false;


/**
 * 
 * 是否可添加到数据集合
 * @param isOpen
 *
 */
	public static void setOpenAdd(boolean isOpen) {
		isOpenAdd = isOpen;
	}

	/**
	 * 
	 * 关闭集合中所有Activity
	 *
	 */
	public static void closeAllActivity() {
		Iterator<Map.Entry<String, Activity>> iter = activityList.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Activity> entry = iter
					.next();
			if (entry.getValue() != null) {
				entry.getValue().finish();
			}
			iter.remove();
		}
	}

	/**
	 * 
	 * 添加Activity到集合内
	 * @param packageName
	 * @param cla
	 *
	 */
	public static void addActivity(String packageName, Activity cla) {
		if (isOpenAdd) {
			activityList.put(packageName, cla);
			nameList.add(packageName);
			L.d("DataMagaer", "activityList大小》》》" + nameList.size());
			L.d("DataMagaer", "activityList大小》》》" + nameList.toString());
		}
	}

	/**
	 * ArrayList.remove(Object) drops only the first occurrence of the name.
	 */
	public static void removeActivity(String packageName) {
		activityList.remove(packageName);
		nameList.remove(packageName);
		L.d("DataMagaer", "activityList大小》》》" + nameList.size());
		L.d("DataMagaer", "activityList大小》》》" + nameList.toString());
	}

	/**
	 * Removes at the same position repeatedly while later names slide into it, up to size+1 times;
	 * e.g. closeActivity(2, 1) with five names drops those at positions 2 and 3. It stops early
	 * once the list has no entry at index.
	 */
	private static void closeActivity(int index, int size) {
		int max = size;
		while (max >= 0) {
			if (nameList.size() > index) {
				String key = nameList.get(index);
				nameList.remove(index);
				Activity ac = activityList.get(key);
				if (ac != null) {
					ac.finish();
				}
				activityList.remove(key);
				max--;
			} else {
				break;
			}
		}
		setCloseOpen();
	}

	public static boolean isContainActivity(String pageName) {
		return activityList.containsKey(pageName);
	}

	/**
	 * 
	 * 返回指定上一页
	 * 
	 * @param index
	 *
	 */
	public static void goBack(int index) {
		// The sign is ignored, so goBack(-2) pops the last two names; a name whose Activity is
		// already gone still counts.
		int pos = Math.abs(index);
		while (pos > 0) {
			if (nameList.size() > 0) {
				String key = nameList.get(nameList.size()-1);
				nameList.remove(nameList.size()-1);
				Activity ac = activityList.get(key);
				if (ac != null) {
					ac.finish();
				}
				activityList.remove(key);
				pos--;
			} else {
				break;
			}
		}
		setCloseOpen();
	}

	private static void setCloseOpen() {
		if (nameList.size() == 0) {
			isOpenAdd = false;
		}
		L.d("DataMagaer", "activityList大小》》》" + nameList.size());
		L.d("DataMagaer", "activityList大小》》》" + nameList.toString());
	}

	public static void close(int detal, String name) {
		if (TextUtils.isEmpty(name)) {
			closeActivity(detal, 0);
		} else {
			// A non-numeric name makes Integer.valueOf throw NumberFormatException; a numeric name
			// n closes up to n+1 entries, an empty name one.
			int index=Integer.valueOf(name);
			closeActivity(detal, index);
		}
	}

	public static ArrayList<String> getHistory() {
		L.d("DataMagaer", "activityList大小》》》" + nameList.size());
		L.d("DataMagaer", "activityList大小》》》" + nameList.toString());

		// The live list is returned, not a copy.
		return nameList;

	}

}
