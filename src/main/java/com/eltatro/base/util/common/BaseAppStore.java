/*
 * Static helpers that keep app state in the local SQLite tables that BaseDBHelper.onCreate
 * creates: key/value settings in t_setting, recent login account ids in t_login_srl, and
 * per-person enterprise rows in t_ents. Every method gets its connection from
 * BaseDatabaseManager.getInstance().openDatabase() and ends with close(null), which calls
 * closeDatabase, so each call opens and closes its own connection. Settings reads go through a
 * static in-memory cache that putSettingValue keeps current. Other helpers build on settings: user
 * and customer-service models are stored there as JSON, and the current personId is read from the
 * personId setting. Unread counts flow from t_ents into the companyRemindCnt setting through
 * setEntRemindCnt and getEntRemindCnt.
 */
package com.eltatro.base.util.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.eltatro.base.util.doman.EntSideModel;
import com.eltatro.base.util.doman.FriendModel;
import com.eltatro.base.util.doman.UserModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 数据保存公共类
 *
 */
public class BaseAppStore {
	/**
	 * Process-wide cache keyed by set_name. It only holds non-empty values read from the table
	 * plus every value written through putSettingValue.
	 */
	private static Map<String, String> cache = new HashMap<String, String>();
	/**
	 * Shared formatter for recordDate in saveLoginSrl. This pattern sorts as text in time order,
	 * which the ORDER BY recordDate in getLoginSrlList depends on.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	
	/**
	 * 获取配置key的值
	 */
	public static String getSettingValue(Context context, String key, String default_value) {
		// On a cache hit the method returns without opening the database.
		String value = cache.get(key);

		if (value == null) {
			SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
			value = BaseDBHelper.getString(db, "t_setting", "set_value", "set_name = ?", new String[] { key });
			// A missing row (getString returns null) and an empty stored value both give
			// default_value and are not cached, so the next call queries again. For example, an
			// absent personId with default "" returns "" every time.
			if (value == null || "".equals(value)) {
				value = default_value;
			} else {
				cache.put(key, value);
			}
			// Closes the connection opened above; this is only reached on a cache miss, which is
			// when that open happened.
			close(null);
		}
		return value;
	}

	/**
	 * 获取客服FriendModel
	 * @param context
	 * @return FriendModel
	 */
	public static FriendModel getKeFuModel(Context context) {
		String kfModelStr = BaseAppStore.getSettingValue(context, "CustomServicer", "");
		// When CustomServicer is unset, the empty default reaches Gson, which returns null for
		// empty input, so callers can receive null.
		return new Gson().fromJson(kfModelStr, FriendModel.class);
	}

	/**
	 * 更新配置key的值
	 * 
	 */
	public static void putSettingValue(Context context, String key, String value) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		// The cache is updated before the write, so later getSettingValue calls see the new value
		// even when db is null and nothing is stored.
		cache.put(key, value);
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("set_value", value);
			// Upsert: update the row with this set_name, and when no row matched, insert one with
			// both columns. Since set_name is the primary key, there is at most one row per key.
			if (db.update("t_setting", cv, "set_name = ?", new String[] { key }) == 0L) {
				cv.put("set_name", key);
				db.insert("t_setting", null, cv);
			}
			close(null);
		}
	}

	/**
	 * 记录最近登录
	 */
	public static void saveLoginSrl(Context context, String accountid, String pwd, UserModel userInfo) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		// Deleting the account's earlier entry first keeps one row per account, with recordDate
		// set to the latest login.
		db.execSQL("delete from t_login_srl where accountid = ?", new String[] { accountid });
		String sql = "insert into t_login_srl (accountid,recordDate ) values(?,?)";
		db.execSQL(sql, new Object[] { accountid, sdf.format(new Date()) });
		close(null);
	}

	/**
	 * 返回最近登录
	 */
	public static String[] getLoginSrlList(Context context, int limit) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		int num = 0;
		// The array is sized to limit, so if fewer accounts are stored the trailing slots stay
		// null and callers must skip them.
		String[] logSrlArr = new String[limit];
		// Newest logins come first; limit is concatenated straight into the SQL text.
		Cursor c = db.rawQuery("SELECT distinct accountid from t_login_srl ORDER BY recordDate DESC LIMIT " + limit,null);
		while (c.moveToNext()) {
			logSrlArr[num] = c.getString(c.getColumnIndex("accountid"));
			num++;
		}
		c.close();
		close(null);
		return logSrlArr;
	}

	public static void delUserEnts(Context context, String personId, String entId) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		db.execSQL("delete from t_ents where _entId = ? and personId = ?", new Object[] { entId, personId });
		close(null);
	}

	/**
	 * 保存企业列表
	 */
	public static void saveUserEnts(Context context, String personId, List<EntSideModel> EntSideModels) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Old counts are read inside the same transaction and on the same connection, before the
		// delete below. getEntModelByEntIdUserId does not close the db, which is what makes this
		// work.
		db.beginTransaction();
		/**
		 * 如果原来没有该企业的时候，保存MsgCount=0
		 * 如果原来有该企业的时候，保存MsgCount=原来的数量
		 */
		for (int i = 0; i < EntSideModels.size(); i++) {
			EntSideModel entModel = EntSideModels.get(i);
			EntSideModel oldModel = getEntModelByEntIdUserId(db, personId, entModel.getEntId() + "", entModel.getEntUserId() + "");
			// The incoming model's count is overwritten with the stored one, and the caller's list
			// is changed in place. For an enterprise not yet stored, no row matches and the count
			// of a fresh EntSideModel is used. Example: stored ent 7 with _msgCount 3 comes back
			// in the list and is saved with 3, whatever count it arrived with.
			EntSideModels.get(i).setMsgCount(oldModel.getMsgCount());
		}

		// 先删除后添加
		db.execSQL("delete from t_ents where personId = ?", new String[] { personId });
		String sql = "insert into t_ents  (personId,_entId,_entName,_msgCount,_money,recordDate,EntUserId,ImgKey,ImgUrl) values(?,?,?,?,?,?,?,?,?)";
		// 保存所有企业
		for (int i = 0; i < EntSideModels.size(); i++) {
			EntSideModel model = EntSideModels.get(i);
			db.execSQL(sql, new Object[] { personId, model.getEntId(), model.getEntName(), model.getMsgCount(), model.getMoney(), sdf.format(new Date()), model.getEntUserId(), model.getImgKey(), model.getImgUrl() });
		}

		// Marking success before endTransaction commits the delete and all inserts together.
		db.setTransactionSuccessful();
		db.endTransaction();

		//保存未读个数
		setEntRemindCnt(context, personId, EntSideModels);
		// setEntRemindCnt runs after the commit so it reads the new rows; it opens and closes its
		// own connections.
		close(null);
		L.d("保存企业列表数量：" + EntSideModels.size());
	}

	/**
	 * 更新T_ENTS表某字段
	 */
	public static void updateEntInfo(Context context, String personId, String entId, String key, String value) {
		try {
			SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			// key is used directly as a column name, so it must name a t_ents column; value is
			// stored as text.
			values.put(key + "", value + "");
			int num = db.update("t_ents", values, "personId=? and _entId=?", new String[] { personId, entId });
			L.d("更新T_ENTS表" + key + "字段>" + value + ">更新结果：" + num);
			close(null);
		} catch (Exception e) {
			// Errors are printed and swallowed, so the caller gets no sign of failure.
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 通过imgKey判断现有用户公司图片是不是最新的
	 * 1、最新>true
	 * 2、不是最新>false
	 */
	public static boolean checkLogoImgIsNewByImgKey(Context context, String entId, String entUserId, String imgKey) {
		boolean isSame = false;
		// The person comes from the stored personId setting, not from a parameter.
		String personId = BaseAppStore.getSettingValue(context, "personId", "");
		EntSideModel localModel = getEntModelByEntId(context, personId, entId);
		// Gives false when no row exists or the stored ImgKey is null, and true only when the
		// stored key equals imgKey.
		if (localModel != null && localModel.getImgKey() != null) {
			if (localModel.getImgKey().equals(imgKey)) {
				// 本地有IMGKEY、本地IMGKEY=服务器IMGKEY
				isSame = true;
			} else {
				isSame = false;
			}
		}
		return isSame;
	}

	/**
	 * 更新企业名称
	 * @param context
	 * @param entId
	 * @param entName
	 */
	public static void updateEntName(Context context, String entId, String entName) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		String sql = "update t_ents set _entName=? where _entId=?";
		// Renames the enterprise for every person holding this _entId, not just the current one.
		db.execSQL(sql, new String[] { entName, entId });
		close(null);
	}
	
	/**
	 * 未读消息数据最新信息
	 * @param context
	 * @param personId
	 * @param EntSideModels
	 */
	public static void setEntRemindCnt(Context context, String personId, List<EntSideModel> EntSideModels) {
		int companyRemindCnt = 0;
		for (int i = 0; i < EntSideModels.size(); i++) {
			EntSideModel model = EntSideModels.get(i);
			// Each count is re-read from t_ents instead of taken from the list, so the result
			// reflects stored counts; a missing row yields a fresh model.
			EntSideModel entModel = getEntModelByEntId(context, personId, model.getEntId() + "");
			if (entModel.getMsgCount() > 0) {
				companyRemindCnt++;
			}
		}
		// The stored value is how many enterprises have unread messages, not the total number of
		// messages. For example, counts 3, 0, 1 store "2".
		BaseAppStore.putSettingValue(context, "companyRemindCnt", companyRemindCnt + "");
		L.d("未读消息企业个数：" + companyRemindCnt);
	}
	
	/**
	 * 获得未读消息数据
	 * @param context
	 * @param personId
	 */
	public static void getEntRemindCnt(Context context, String personId) {
		// Same count as setEntRemindCnt, but over all stored enterprises of the person; the result
		// is written to the setting, not returned.
		List<EntSideModel> EntSideModels = getUserEntsList(context, personId);
		int companyRemindCnt = 0;
		for (int i = 0; i < EntSideModels.size(); i++) {
			EntSideModel model = EntSideModels.get(i);
			if (model.getMsgCount() > 0) {
				companyRemindCnt++;
			}
		}
		BaseAppStore.putSettingValue(context, "companyRemindCnt", companyRemindCnt + "");
	}

	public static UserModel getUserModel(Context context) {
		String userModelStr = BaseAppStore.getSettingValue(context, "userInfo", "");
		// Gson returns null for the empty default, so an unset userInfo yields an empty UserModel;
		// this method never returns null.
		UserModel model = new Gson().fromJson(userModelStr, UserModel.class);
		if (model == null) {
			model = new UserModel();
		}
		return model;
	}

	/**
	 * 更新企业消息数量
	 * @param context
	 * @param entId
	 * @param msgCount
	 * @param personId
	 */
	public static void updateEntMsgCount(Context context, String entId, String msgCount, String personId) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		// SQLite column names are case-insensitive, so _EntId matches the _entId column.
		db.execSQL("update t_ents set _msgCount = ? where _EntId = ? and personId = ?", new String[] { msgCount, entId, personId });
		close(null);
	}

	/**
	 * 获取企业列表
	 * 
	 * @return 没有数据的时候为list(size=0)
	 */
	public static List<EntSideModel> getUserEntsList(Context context, String personId) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		List<EntSideModel> EntSideModelList = new ArrayList<EntSideModel>();
		// Rows are mapped without ImgKey and ImgUrl, so those fields keep their defaults; when
		// there are no rows the result is an empty list.
		Cursor c = db.rawQuery("SELECT distinct * from t_ents  where personId = ? ", new String[] { String.valueOf(personId) });
		while (c.moveToNext()) {
			EntSideModel model = new EntSideModel();
			model.setEntId(c.getInt(c.getColumnIndex("_entId")));
			model.setEntName(c.getString(c.getColumnIndex("_entName")));
			model.setMoney(c.getInt(c.getColumnIndex("_money")));
			model.setMsgCount(c.getInt(c.getColumnIndex("_msgCount")));
			model.setEntUserId(c.getString(c.getColumnIndex("EntUserId")));
			EntSideModelList.add(model);
		}
		c.close();
		close(null);
		return EntSideModelList;
	}

	/**
	 * 获取t_ents表EntModel
	 * 
	 * @param entId
	 * @return entModel
	 */
	public static EntSideModel getEntModelByEntIdUserId(SQLiteDatabase db, String personId, String entId, String entUserId) {
		EntSideModel model = new EntSideModel();
		// Runs on the caller's connection and leaves it open. When no row matches it returns a
		// fresh model, and when several rows match the last one wins.
		Cursor c = db.rawQuery("SELECT * from t_ents where _entId = ? and personId=? " + "and entUserId = ?",
				new String[] { String.valueOf(entId), String.valueOf(personId), String.valueOf(entUserId) });
		while (c.moveToNext()) {
			model.setEntId(c.getInt(c.getColumnIndex("_entId")));
			model.setEntName(c.getString(c.getColumnIndex("_entName")));
			model.setMoney(c.getInt(c.getColumnIndex("_money")));
			model.setMsgCount(c.getInt(c.getColumnIndex("_msgCount")));
			model.setEntUserId(c.getString(c.getColumnIndex("EntUserId")));
			model.setImgKey(c.getString(c.getColumnIndex("ImgKey")));
			model.setImgUrl(c.getString(c.getColumnIndex("ImgUrl")));
		}

		c.close();
		return model;
	}

	/**
	 * 获取t_ents表EntModel
	 * 
	 * @param entId
	 * @return entModel
	 */
	public static EntSideModel getEntModelByEntId(Context context, String personId, String entId) {
		SQLiteDatabase db = BaseDatabaseManager.getInstance().openDatabase();
		// Never returns null: when no row matches, the caller gets this empty model.
		EntSideModel model = new EntSideModel();
		Cursor c = db.rawQuery("SELECT * from t_ents where _entId = ? and personId=? ",
				new String[] { String.valueOf(entId), String.valueOf(personId) });
		while (c.moveToNext()) {
			model.setEntId(c.getInt(c.getColumnIndex("_entId")));
			model.setEntName(c.getString(c.getColumnIndex("_entName")));
			model.setMoney(c.getInt(c.getColumnIndex("_money")));
			model.setMsgCount(c.getInt(c.getColumnIndex("_msgCount")));
			model.setEntUserId(c.getString(c.getColumnIndex("EntUserId")));
			model.setImgKey(c.getString(c.getColumnIndex("ImgKey")));
			model.setImgUrl(c.getString(c.getColumnIndex("ImgUrl")));
		}

		c.close();
		close(null);
		return model;
	}
	
	/**
	 * The dbHelper argument is ignored; every call closes through BaseDatabaseManager, pairing
	 * with the caller's openDatabase.
	 */
	public static void close(BaseDBHelper dbHelper){
		BaseDatabaseManager.getInstance().closeDatabase();
	}

}
