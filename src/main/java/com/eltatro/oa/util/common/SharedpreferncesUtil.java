/*
 * Stores small values in private SharedPreferences: a boolean flag in a file named by the caller,
 * and whole objects kept as strings in the file named by PREFERNCE_FILE_NAME. Each object is
 * written with Java serialization and then Base64-encoded before it is stored. The typed getters
 * cast whatever readObj returns, so each key must be written and read with the same type.
 */
package com.eltatro.oa.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eltatro.oa.ui.setinfo.lock.view.LockPatternView;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * @类名称 SharedpreferncesUtil
 * @类描述 share控制工具类。
 */
public class SharedpreferncesUtil {
	/** 整个共享控制文件名 */
	public final static String PREFERNCE_FILE_NAME = "obj";

	/* =========================================================负责系统参数设置========================================================== */
	/**地址数据文件，包含省市信息*/
	public final static String PROVICE_CITY = "Province_And_City";

	/**
	 * 设置企业二维码是否已经识别
	 */
	public static void setCheckEnt(Context context, boolean isLock, String localKey) {
		// Here localKey names a whole preferences file holding a single isLock entry, unlike
		// saveObj, where localKey is a key inside the shared file.
		SharedPreferences prefe = context.getSharedPreferences(localKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefe.edit();
		editor.putBoolean("isLock", isLock);
		editor.commit();
	}

	public static boolean getCheckEnt(Context context, String localKey) {
		SharedPreferences sp = context.getSharedPreferences(localKey, Context.MODE_PRIVATE);
		// Reads false when the flag was never written.
		return sp.getBoolean("isLock", false);
	}

	/**设置省市地址数据缓存*/
	public static void setProvice(Context context, List<AreaProvinceWithCityModel> list) {
		// A null list is stored as an empty list, so getProvice returns an empty list rather than
		// null after this call.
		if (list == null) {
			list = new ArrayList<AreaProvinceWithCityModel>();
		}
		saveObj(context, list, PROVICE_CITY);
	}

	public static List<AreaProvinceWithCityModel> getProvice(Context context) {
		// Returns null when nothing is stored under this key or the stored data cannot be read
		// back.
		return (List<AreaProvinceWithCityModel>) readObj(context, PROVICE_CITY);
	}

	/* =========================================================负责手势锁的保存========================================================== */

	/** 设定手势锁 */
	public static void setShoushiLock(Context context, List<LockPatternView.Cell> cellList, String localKey) {
		// If the list or its cells cannot be serialized, saveObj prints the exception and nothing
		// is written.
		saveObj(context, cellList, localKey);
	}

	/**
	 * 获取手势密码的值
	 */
	public static List<LockPatternView.Cell> getShoushiLock(Context context, String localKey) {
		return (List<LockPatternView.Cell>) readObj(context, localKey);
	}


	/**
	 * 读取存在缓存中的对象
	 * @方法名称 readObj
	 * @param context
	 * @param localKey 存取key
	 * @返回值 Object
	 */
	public static Object readObj(Context context, String localKey) {
		SharedPreferences prefe = context.getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE);
		String replysBase64 = prefe.getString(localKey, "");// 返回字符串
		Object obj= null;
		// A missing key reads as an empty string, so nothing is decoded and null is returned;
		// stream or class lookup failures also leave obj null.
		if (!TextUtils.isEmpty(replysBase64)) {
			byte[] base64 = Base64.decodeBase64(replysBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(bais);
				try {
					obj = ois.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return obj;
	}

	/**
	 * 保存对象如实体类到缓存中
	 * @方法名称 saveObj
	 * @param context
	 * @param list 需保存的对象类（需实现序列化）
	 * @param localKey 存取key
	 * @返回值 void
	 */
	public static <T> void saveObj(Context context, T list, String localKey) {
		SharedPreferences prefe = context.getSharedPreferences(PREFERNCE_FILE_NAME, Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			// Base64 turns the binary serialized bytes into text that putString can hold.
			String list_base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			SharedPreferences.Editor editor = prefe.edit();
			editor.putString(localKey, list_base64);
			// commit writes the change synchronously on the calling thread.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
