/*
 * Persists app settings, group chat message caches, download records, folder and document
 * listings, downloaded-file cache entries and file-key-to-local-path mappings in SQLite tables,
 * all through static methods. Every method gets the database from
 * DatabaseManager.getInstance().openDatabase() and ends by calling close(null), which hands it
 * back through closeDatabase(), so each call is one open/close pair. Settings reads check the
 * static in-memory map first and touch t_setting only on a miss, while writes update the map and
 * the table together. Batch writes compile one SQLiteStatement and rebind it for each row inside a
 * transaction. Row readers walk a Cursor and rebuild model objects column by column, parsing
 * numeric text back with Integer.parseInt. Some methods build on others: saveToFirstWait reads
 * sort values and the status-200 list before it updates one row.
 */
package com.eltatro.oa.util.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.DocClassModel;
import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.define.CacheDocModel;
import com.eltatro.base.util.doman.doc.define.FilekeyFileModel;
import com.eltatro.base.util.doman.doc.other.ID;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.ImMsgLogListModelForDB;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.downloads.DownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app数据库操作类
 * 
 */
public class AppStore {
	/**
	 * 全局变量内存快速缓存。
	 */
	private static Map<String, String> cache = new HashMap<String, String>();

	/**
	 * 获取设置数据
	 * 
	 * @param context
	 * @param key
	 *            数据的key值
	 * @param default_value
	 *            设置的默认值
	 * @return
	 */
	public static String getSettingValue(Context context, String key,
			String default_value) {
		// A cached hit returns at once without opening the database. This method caches only
		// non-empty values, so a key with no row or an empty stored value misses and rereads the
		// table on every call. putSettingValue caches whatever it is given, so a key put as "" is
		// afterwards returned as "" from memory rather than as default_value.
		String value = cache.get(key);

		if (value == null) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			// The lookup is parameterized on set_name, and its result is checked below for both
			// null and empty text.
			value = DBHelper.getString(db, "t_setting", "set_value",
					"set_name = ?", new String[] { key });
			L.d("===DB===", "getSettingValue('" + key + "') ===> " + value);
			// Example: with no stored row and default_value "1", the method returns "1" and leaves
			// the map unchanged, so the key is first cached by a later putSettingValue or by a
			// non-empty read.
			if (value == null || "".equals(value)) {
				value = default_value;
			} else {
				cache.put(key, value);
			}
			// The close sits inside the if, so it pairs only with the openDatabase made on a cache
			// miss; a cached hit neither opens nor closes.
			close(null);
		}

		return value;
	}

	/**
	 * 获取设置数据
	 * 
	 * @param key
	 *            数据的key值
	 * @param default_value
	 *            设置的默认值
	 * @return
	 */
	public static String getSettingValue(String key, String default_value) {
		// Same read path as the overload that takes a Context; the two bodies are identical, so a
		// change to one belongs in both.
		String value = cache.get(key);

		if (value == null) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			value = DBHelper.getString(db, "t_setting", "set_value",
					"set_name = ?", new String[] { key });
			L.d("===DB===", "getSettingValue('" + key + "') ===> " + value);
			if (value == null || "".equals(value)) {
				value = default_value;
			} else {
				cache.put(key, value);
			}
			close(null);
		}

		return value;
	}

	/**
	 * 存储数据
	 * 
	 * @param context
	 * @param key
	 *            数据的键值
	 * @param value
	 *            数据的值
	 */
	public static void putSettingValue(Context context, String key, String value) {
		// The map is updated before the database check, so even when openDatabase yields null the
		// new value is served from memory by getSettingValue for the rest of the process.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		cache.put(key, value);

		if (db != null) {
			ContentValues cv = new ContentValues();

			cv.put("set_value", value);

			// Upsert by hand: update first, and only when no row matched, add set_name and insert.
			// This keeps one row per set_name for writes made here. Example: putting ("lang","en")
			// and then ("lang","fr") inserts on the first call and updates that same row on the
			// second.
			if (db.update("t_setting", cv, "set_name = ?",
					new String[] { key }) == 0) {
				cv.put("set_name", key);
				db.insert("t_setting", null, cv);
			}
		}

		// Called even when db was null, so this method's single open is always matched by a single
		// close.
		close(null);
	}

	/**
	 * 存储数据
	 * 
	 * @param key
	 *            数据的键值
	 * @param value
	 *            数据的值
	 */
	public static void putSettingValue(String key, String value) {
		// Same cache-then-upsert sequence as the overload that takes a Context.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		cache.put(key, value);

		if (db != null) {
			ContentValues cv = new ContentValues();

			cv.put("set_value", value);

			if (db.update("t_setting", cv, "set_name = ?",
					new String[] { key }) == 0) {
				cv.put("set_name", key);
				db.insert("t_setting", null, cv);
			}
		}

		close(null);
	}

	/**
	 * Releases the database through DatabaseManager.closeDatabase(). Each method here calls it
	 * once after its own openDatabase. Nested callers such as saveCacheDoc hold their own open
	 * while deleteCacheDoc opens and closes again inside them.
	 */
	public static void close(DBHelper dbHelper) {
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 群聊天记录缓存：keyEntUser 为 SysApp.getKeyEntUser()；没有缓存时返回 null
	 */
	public static ImMsgLogListModelForDB getChatMsgListGroup(String keyEntUser, String groupId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Ordering by _id returns the group's messages in the order of that column, which is the
		// order the chat rebuilds them in.
		Cursor c = db.rawQuery("SELECT chatSessionId,msgJson from t_chat_msg_group where keyEntUser=? and groupId=? order by _id",
				new String[] { keyEntUser, groupId });
		ImMsgLogListModelForDB model = null;
		// The model is created on the first row only, which is how an empty result becomes null
		// rather than an empty model. chatSessionId is overwritten on every row, so the value from
		// the last row by _id wins. Each msgJson is parsed back with the same GsonUtil Gson used
		// when saving.
		while (c.moveToNext()) {
			if (model == null) {
				model = new ImMsgLogListModelForDB();
				model.setGroupId(groupId);
			}
			model.setChatSessionId(c.getString(0));
			model.getImMsgLogModelList().add(GsonUtil.getGson().fromJson(c.getString(1), ImMsgLogModel.class));
		}
		// The cursor is closed before the database is handed back.
		c.close();
		close(null);
		return model;
	}

	/** 群聊天记录加到缓存末尾 */
	public static void saveChatMsgListGroup(List<ImMsgLogModel> list, String keyEntUser, String groupId, String chatSessionId) {
		// Append mode: clear=false keeps the rows already stored for this keyEntUser and groupId.
		saveChatMsgListGroup(list, keyEntUser, groupId, chatSessionId, false);
	}

	/** 群聊天记录缓存换成这些消息 */
	public static void saveChatMsgListGroupAndClearData(List<ImMsgLogModel> list, String keyEntUser, String groupId,
			String chatSessionId) {
		// Replace mode: clear=true deletes this keyEntUser and groupId's rows before inserting,
		// within the same transaction.
		saveChatMsgListGroup(list, keyEntUser, groupId, chatSessionId, true);
	}

	/**
	 * Writes each message as one t_chat_msg_group row holding its Gson JSON, tagged with
	 * keyEntUser, groupId and chatSessionId. The optional delete and all inserts share one
	 * transaction. On an exception, endTransaction in finally runs without
	 * setTransactionSuccessful and none of them is kept: clearing and then failing on the third of
	 * five messages leaves the old rows in place. An empty list with clear=true just empties the
	 * group's cache.
	 */
	private static void saveChatMsgListGroup(List<ImMsgLogModel> list, String keyEntUser, String groupId, String chatSessionId,
			boolean clear) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();
		try {
			if (clear) {
				db.delete("t_chat_msg_group", "keyEntUser=? and groupId=?", new String[] { keyEntUser, groupId });
			}
			for (ImMsgLogModel item : list) {
				// A fresh ContentValues for each item means no column carries over from the
				// previous message.
				ContentValues cv = new ContentValues();
				cv.put("keyEntUser", keyEntUser);
				cv.put("groupId", groupId);
				cv.put("chatSessionId", chatSessionId);
				cv.put("msgJson", GsonUtil.getGson().toJson(item));
				db.insert("t_chat_msg_group", null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		close(null);
	}

	// 保存已下载数据库缓存
	public static void saveDownloads(String entUserId, String entId,
			List<DownloadModel> downList) {
		// Inserts every item as a new row; nothing is matched or deleted first, so saving the same
		// filekey twice yields two rows.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int num = 0;// 已保存的记录
		// Base for the sort column. Example: if this reads 1000, the first item gets sort 1001 and
		// the second 1002, so list order becomes ascending sort order, which the getAllDownloads
		// methods read back with order by status,sort.
		long currentTimeMillis = System.currentTimeMillis();
		String sql = "insert into t_downloads(entUserId,entId,totalsize,currsize,status,downtype,url,dirid,dirname,starttime,endtime,filetype,filename,filepath,filekey,extensionname,smallimageruri,sort,GroupType,SubId,fileid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The statement is compiled once and rebound for each row. All 21 slots are bound every
		// time, so no value leaks from one item into the next.
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try { // 出错时也结束事务，免得这条线程一直占着数据库连接
		for (int i = 0; i < downList.size(); i++) {
			DownloadModel item = downList.get(i);

			stat.bindString(1, entUserId);
			stat.bindString(2, entId);
			// Values joined with "" are stored as text; numbers come back through Integer.parseInt
			// in the readers, and a null object here becomes the text "null".
			stat.bindString(3, "" + item.getTotalsize());
			stat.bindString(4, "" + item.getCurrsize());
			stat.bindString(5, item.getStatus() + "");
			stat.bindString(6, "" + item.getDowntype());
			// Getters bound without + "" go in as they are and must return non-null, because
			// SQLiteStatement.bindString throws IllegalArgumentException on null.
			stat.bindString(7, item.getUrl());
			stat.bindString(8, item.getDirid() + "");
			stat.bindString(9, item.getDirname() + "");
			stat.bindString(10, item.getStarttime());
			stat.bindString(11, item.getEndtime());
			stat.bindString(12, item.getFiletype() + "");
			stat.bindString(13, item.getFilename());
			stat.bindString(14, item.getFilepath());
			stat.bindString(15, item.getFilekey());
			stat.bindString(16, item.getExtensionname());
			stat.bindString(17, item.getSmallimageruri());
			// 每条记录的排序值依次递增
			currentTimeMillis = currentTimeMillis + 1;
			stat.bindString(18, currentTimeMillis + "");
			stat.bindString(19, item.getGroup());
			stat.bindString(20, item.getSubId());
			stat.bindString(21, item.getFileid());
			stat.executeInsert();
			// num counts the executed inserts and is used only in the log message.
			num++;
		}
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
		L.d("共保存：", num + "条群组成员记录");
		close(null);
	}

	// 保存已下载数据库缓存
	public static void saveDownloadModel(String entUserId, String entId,
			DownloadModel downmodel) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int num = 0;// 已保存的记录
		// Unlike saveDownloads, the single row takes the current time itself as sort, without
		// adding 1, so two items saved in the same millisecond get equal sort values.
		long currentTimeMillis = System.currentTimeMillis();
		String sql = "insert into t_downloads(entUserId,entId,totalsize,currsize,status,downtype,url,dirid,dirname,starttime,endtime,filetype,filename,filepath,filekey,extensionname,smallimageruri,sort,GroupType,SubId,fileid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try { // 出错时也结束事务，免得这条线程一直占着数据库连接
		DownloadModel item = downmodel;

		stat.bindString(1, entUserId);
		stat.bindString(2, entId);
		stat.bindString(3, "" + item.getTotalsize());
		stat.bindString(4, "" + item.getCurrsize());
		stat.bindString(5, item.getStatus() + "");
		stat.bindString(6, "" + item.getDowntype());
		stat.bindString(7, item.getUrl());
		stat.bindString(8, item.getDirid() + "");
		stat.bindString(9, item.getDirname() + "");
		stat.bindString(10, item.getStarttime());
		stat.bindString(11, item.getEndtime());
		stat.bindString(12, item.getFiletype() + "");
		stat.bindString(13, item.getFilename());
		stat.bindString(14, item.getFilepath());
		stat.bindString(15, item.getFilekey());
		stat.bindString(16, item.getExtensionname());
		stat.bindString(17, item.getSmallimageruri());
		stat.bindString(18, currentTimeMillis + "");
		stat.bindString(19, item.getGroup());
		stat.bindString(20, item.getSubId());
		stat.bindString(21, item.getFileid());

		stat.executeInsert();
		num++;

		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
		L.d("共保存：", num + "条群组成员记录");

		// Here the statement is closed after the transaction ends and before the database is
		// released.
		stat.close();
		close(null);
	}

	// 更新下载数据库缓存
	public static boolean upDataDownloadModel(String entUserId, String entId,
			String filekey, String[] keys, String[] value) {
		// keys and value are parallel arrays of column names and values, with keys[i] set to
		// value[i]. value needs at least keys.length entries or the loop throws
		// ArrayIndexOutOfBoundsException. An empty keys array makes SQLiteDatabase.update throw
		// IllegalArgumentException.
		boolean result = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < keys.length; i++) {
			cv.put(keys[i], value[i]);
		}
		// Matches on enterprise, user and filekey and changes every matching row. The result is
		// true when at least one row changed. Example: keys {"status"} and value {"600"} for a
		// filekey with two rows returns true and sets both.
		long cnt = db.update("t_downloads", cv,
				"entId =? and entUserId=? and filekey = ?", new String[] {
						entId, entUserId, filekey });
		close(null);

		result = cnt == 0 ? false : true;
		return result;
	}

	/**
	 * 获取特定status的下载数据
	 * 
	 * @return
	 */
	public static List<DownloadModel> getAllDownloadsByStatus(
			String entUserId, String entId, int status) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<DownloadModel> modelList = new ArrayList<DownloadModel>();
		// Within the requested status, rows come back ordered by sort, smallest first;
		// saveToFirstWait relies on get(0) holding that smallest sort.
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? and status = ? order by status,sort",
						new String[] { entId, entUserId, status + "" });
		// The status column is not read here: every model gets the status argument, which equals
		// the column's value because of the where clause.
		while (c.moveToNext()) {
			// Integer.parseInt throws NumberFormatException when a column is null or not integer
			// text, so one such row aborts the whole read.
			int totalsize = Integer.parseInt(c.getString(c
					.getColumnIndex("totalsize")));
			int currsize = Integer.parseInt(c.getString(c
					.getColumnIndex("currsize")));
			int downtype = Integer.parseInt(c.getString(c
					.getColumnIndex("downtype")));
			String url = c.getString(c.getColumnIndex("url"));
			String dirid = c.getString(c.getColumnIndex("dirid"));
			String dirname = c.getString(c.getColumnIndex("dirname"));
			String starttime = c.getString(c.getColumnIndex("starttime"));
			String endtime = c.getString(c.getColumnIndex("endtime"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String filepath = c.getString(c.getColumnIndex("filepath"));
			String filekey = c.getString(c.getColumnIndex("filekey"));
			String extensionname = c.getString(c
					.getColumnIndex("extensionname"));
			String smallimageruri = c.getString(c
					.getColumnIndex("smallimageruri"));
			int filetype = Integer.parseInt(c.getString(c
					.getColumnIndex("filetype")));
			String GroupType=c.getString(c.getColumnIndex("GroupType"));
			String SubId=c.getString(c.getColumnIndex("SubId"));
			String fileid = c.getString(c.getColumnIndex("fileid"));
			// The constructor's argument order differs from the insert's column order: filekey
			// comes before filepath and smallimageruri before extensionname. Any reordering must
			// follow the DownloadModel constructor, not the SQL.
			DownloadModel downloadModel = new DownloadModel(totalsize, currsize,
					status, downtype, url, dirid, dirname,
					starttime, endtime, filetype, filename, filekey, filepath,
					smallimageruri, extensionname,GroupType,SubId,fileid);

			modelList.add(downloadModel);

		}
		c.close();
		close(null);
		return modelList;
	}

	/**
	 * 获取未下载成功的下载数据
	 * 
	 * @return
	 */
	public static List<DownloadModel> getAllDownloadsNoSuccess(
			String entUserId, String entId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<DownloadModel> modelList = new ArrayList<DownloadModel>();
		// Returns every row for the user and enterprise whose status text differs from "600"; here
		// status is parsed from the column.
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? and status != ? order by status,sort",
						new String[] { entId, entUserId, "600" });
		while (c.moveToNext()) {
			int totalsize = Integer.parseInt(c.getString(c
					.getColumnIndex("totalsize")));
			int currsize = Integer.parseInt(c.getString(c
					.getColumnIndex("currsize")));
			int status = Integer.parseInt(c.getString(c
					.getColumnIndex("status")));
			int downtype = Integer.parseInt(c.getString(c
					.getColumnIndex("downtype")));
			String url = c.getString(c.getColumnIndex("url"));
			String dirid = c.getString(c.getColumnIndex("dirid"));
			String dirname = c.getString(c.getColumnIndex("dirname"));
			String starttime = c.getString(c.getColumnIndex("starttime"));
			String endtime = c.getString(c.getColumnIndex("endtime"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String filepath = c.getString(c.getColumnIndex("filepath"));
			String filekey = c.getString(c.getColumnIndex("filekey"));
			String extensionname = c.getString(c
					.getColumnIndex("extensionname"));
			String smallimageruri = c.getString(c
					.getColumnIndex("smallimageruri"));
			int filetype = Integer.parseInt(c.getString(c
					.getColumnIndex("filetype")));
			String GroupType=c.getString(c.getColumnIndex("GroupType"));
			String SubId=c.getString(c.getColumnIndex("SubId"));
			String fileid = c.getString(c.getColumnIndex("fileid"));
			DownloadModel downloadModel = new DownloadModel(totalsize, currsize,
					status, downtype, url, dirid, dirname,
					starttime, endtime, filetype, filename, filekey, filepath,
					smallimageruri, extensionname,GroupType,SubId,fileid);

			modelList.add(downloadModel);

		}
		c.close();
		close(null);
		return modelList;
	}

	/**
	 * 获取下载数据
	 * 
	 * @return
	 */
	public static List<DownloadModel> getAllDownloads(String entUserId,
			String entId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<DownloadModel> modelList = new ArrayList<DownloadModel>();
		// All rows for the user and enterprise, with no status filter, grouped by status and then
		// by sort.
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? order by status,sort",
						new String[] { entId, entUserId });
		while (c.moveToNext()) {
			int totalsize = Integer.parseInt(c.getString(c
					.getColumnIndex("totalsize")));
			int currsize = Integer.parseInt(c.getString(c
					.getColumnIndex("currsize")));
			int status = Integer.parseInt(c.getString(c
					.getColumnIndex("status")));
			int downtype = Integer.parseInt(c.getString(c
					.getColumnIndex("downtype")));
			String url = c.getString(c.getColumnIndex("url"));
			String dirid = c.getString(c.getColumnIndex("dirid"));
			String dirname = c.getString(c.getColumnIndex("dirname"));
			String starttime = c.getString(c.getColumnIndex("starttime"));
			String endtime = c.getString(c.getColumnIndex("endtime"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String filepath = c.getString(c.getColumnIndex("filepath"));
			String filekey = c.getString(c.getColumnIndex("filekey"));
			String extensionname = c.getString(c
					.getColumnIndex("extensionname"));
			String smallimageruri = c.getString(c
					.getColumnIndex("smallimageruri"));
			int filetype = Integer.parseInt(c.getString(c
					.getColumnIndex("filetype")));
			String GroupType=c.getString(c.getColumnIndex("GroupType"));
			String SubId=c.getString(c.getColumnIndex("SubId"));
			String fileid = c.getString(c.getColumnIndex("fileid"));
			DownloadModel downloadModel = new DownloadModel(totalsize, currsize,
					status, downtype, url, dirid, dirname,
					starttime, endtime, filetype, filename, filekey, filepath,
					smallimageruri, extensionname,GroupType,SubId,fileid);

			modelList.add(downloadModel);

		}
		c.close();
		close(null);
		return modelList;
	}

	/**
	 * 获取下载数据，根据filekey来
	 * 
	 * @return
	 */
	public static DownloadModel getDownloadModel(String entUserId,
			String entId, String filekey) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		DownloadModel downloadModel = null;
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? and filekey = ? order by status,sort",
						new String[] { entId, entUserId, filekey });
		// When several rows share the filekey, the loop keeps the one read last, which is the row
		// that sorts last by status and then sort. No row gives null.
		while (c.moveToNext()) {
			int totalsize = Integer.parseInt(c.getString(c
					.getColumnIndex("totalsize")));
			int currsize = Integer.parseInt(c.getString(c
					.getColumnIndex("currsize")));
			int status = Integer.parseInt(c.getString(c
					.getColumnIndex("status")));
			int downtype = Integer.parseInt(c.getString(c
					.getColumnIndex("downtype")));
			String url = c.getString(c.getColumnIndex("url"));
			String dirid = c.getString(c.getColumnIndex("dirid"));
			String dirname = c.getString(c.getColumnIndex("dirname"));
			String starttime = c.getString(c.getColumnIndex("starttime"));
			String endtime = c.getString(c.getColumnIndex("endtime"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String filepath = c.getString(c.getColumnIndex("filepath"));
			String extensionname = c.getString(c
					.getColumnIndex("extensionname"));
			String smallimageruri = c.getString(c
					.getColumnIndex("smallimageruri"));
			int filetype = Integer.parseInt(c.getString(c
					.getColumnIndex("filetype")));
			String GroupType=c.getString(c.getColumnIndex("GroupType"));
			String SubId=c.getString(c.getColumnIndex("SubId"));
			String fileid = c.getString(c.getColumnIndex("fileid"));
			// filekey is passed from the argument rather than read from the cursor; it equals the
			// column value because of the where clause.
			downloadModel = new DownloadModel(totalsize, currsize, status,
					downtype, url, dirid, dirname, starttime, endtime,
					filetype, filename, filekey, filepath, smallimageruri,
					extensionname,GroupType,SubId,fileid);
		}
		c.close();
		close(null);
		return downloadModel;
	}
	/**
	 * 获取下载数据，根据filekey和SubId来
	 * 
	 * @return
	 */
	public static DownloadModel getDownloadModel(String entUserId,
			String entId, String filekey,String subid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		DownloadModel downloadModel = null;
		// Same as the three-argument lookup with SubId added to the match, so rows that differ
		// only in SubId are told apart here.
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? and filekey = ? and SubId = ?order by status,sort",
						new String[] { entId, entUserId, filekey,subid });
		while (c.moveToNext()) {
			int totalsize = Integer.parseInt(c.getString(c
					.getColumnIndex("totalsize")));
			int currsize = Integer.parseInt(c.getString(c
					.getColumnIndex("currsize")));
			int status = Integer.parseInt(c.getString(c
					.getColumnIndex("status")));
			int downtype = Integer.parseInt(c.getString(c
					.getColumnIndex("downtype")));
			String url = c.getString(c.getColumnIndex("url"));
			String dirid = c.getString(c.getColumnIndex("dirid"));
			String dirname = c.getString(c.getColumnIndex("dirname"));
			String starttime = c.getString(c.getColumnIndex("starttime"));
			String endtime = c.getString(c.getColumnIndex("endtime"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String filepath = c.getString(c.getColumnIndex("filepath"));
			String extensionname = c.getString(c
					.getColumnIndex("extensionname"));
			String smallimageruri = c.getString(c
					.getColumnIndex("smallimageruri"));
			int filetype = Integer.parseInt(c.getString(c
					.getColumnIndex("filetype")));
			String GroupType=c.getString(c.getColumnIndex("GroupType"));
			String SubId=c.getString(c.getColumnIndex("SubId"));
			String fileid = c.getString(c.getColumnIndex("fileid"));
			downloadModel = new DownloadModel(totalsize, currsize, status,
					downtype, url, dirid, dirname, starttime, endtime,
					filetype, filename, filekey, filepath, smallimageruri,
					extensionname,GroupType,SubId,fileid);
		}
		c.close();
		close(null);
		return downloadModel;
	}
	/**
	 * 获取下载数据中指定字段的值，根据filekey来
	 * 
	 * @return
	 */
	public static String getDownloadModelSort(String entUserId, String entId,
			String filekey, String key) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String value = null;
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? and filekey = ? ",
						new String[] { entId, entUserId, filekey });
		// key is a column name resolved with getColumnIndex and must name a t_downloads column,
		// because getString with index -1 throws. Without an order by, which of several matching
		// rows supplies the value is up to SQLite. null means no matching row.
		while (c.moveToNext()) {
			value = c.getString(c.getColumnIndex(key));
		}
		c.close();
		close(null);
		return value;
	}

	/**
	 * 是否存在这个文件缓存，根据filekey来
	 * 
	 * @return
	 */
	public static boolean isExist(String entUserId, String entId, String filekey) {
		boolean result = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		 
		Cursor c = db
				.rawQuery(
						"SELECT * from t_downloads where entId =? and entUserId=? and filekey = ? ",
						new String[] { entId, entUserId, filekey });
		// One moveToNext is enough: the answer is only whether the query yields any row at all.
		if (!c.moveToNext()) {
			result = false;
		}
		c.close();
		close(null);
		return result;
	}

	// 更新下载数据库缓存
	public static boolean upDataDownloadModel(String entUserId, String entId,
			String[] keys, String[] value) {
		// Without a filekey, this overload writes the given columns into every row of the user and
		// enterprise. It has the same parallel-array rules as the filekey overload and returns
		// true when any row changed.
		boolean result = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < keys.length; i++) {
			cv.put(keys[i], value[i]);
		}
		long cnt = db.update("t_downloads", cv,
				"entId =? and entUserId=?", new String[] { entId, entUserId });
		close(null);

		result = cnt == 0 ? false : true;
		return result;
	}

	// 更新下载数据库缓存
	public static boolean upDataDownloadAllToStatus(String entUserId,
			String entId, int status) {
		boolean result = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues cv = new ContentValues();
		// Every row whose status is not "600" gets the new status in the DownloadModel.STATUS
		// column, and rows already at "600" are left alone. The result is false when nothing
		// matched, for example when every row is at "600" or the user has no rows.
		cv.put(DownloadModel.STATUS, status + "");
		long cnt = db.update("t_downloads", cv,
				"entId =? and entUserId=? and status!=?", new String[] {
						entId, entUserId, "600" });
		close(null);

		result = cnt == 0 ? false : true;
		return result;
	}

	// 删除下载数据库缓存
	public static boolean deleteDownloadModel(String entUserId, String entId,
			String filekey) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Removes all rows for this filekey whatever their SubId, and reports whether any existed.
		int delete = db.delete("t_downloads",
				"entId =? and entUserId=? and filekey = ?", new String[] {
						entId, entUserId, filekey });
		close(null);

		return delete == 0 ? false : true;

	}

	// 删除所有下载数据库缓存
	public static boolean deleteAllDownloadModel(String entUserId,
			String entId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Clears the user's whole download list regardless of status.
		int delete = db.delete("t_downloads",
				"entId =? and entUserId=?", new String[] { entId,
						entUserId });
		close(null);

		return delete == 0 ? false : true;

	}
	
	/**
	 * 清空下载数据库缓存中已下载完成的记录
	 * @param entUserId
	 * @param entId
	 * @return
	 */
	public static boolean deleteAllDownloadModelSuccess(String entUserId,
			String entId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Only rows whose status text is exactly "600" are removed.
		int delete = db.delete("t_downloads",
				"entId =? and entUserId=? and status= ?", new String[] { entId,
						entUserId,"600" });
		close(null);

		return delete == 0 ? false : true;

	}
	
/**
 * 根据状态删除下载记录
 * @param entUserId
 * @param entId
 * @param status
 * @return
 */
	public static boolean deleteAllDownloadModelByStatus(String entUserId,
			String entId,int status) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// status is compared as its decimal text, the same form in which the save methods store
		// it.
		int delete = db.delete("t_downloads",
				"entId =? and entUserId=? and status= ?", new String[] { entId,
						entUserId,status+"" });
		close(null);

		return delete == 0 ? false : true;

	}

	// 将下载项排到等待队列的最前面
	public static boolean saveToFirstWait(String entUserId, String entId,
			String filekey) {
		// Moves one download ahead of every status-200 row by giving it a sort one below theirs.
		// Example: if the first status-200 row has sort 1700, this filekey's row gets 1699 and is
		// then listed first by getAllDownloadsByStatus for 200. A null sort means the filekey has
		// no row, and the result is false. An empty status-200 list returns true and changes
		// nothing.
		boolean result = false;
		String sort = AppStore.getDownloadModelSort(entUserId, entId,
				filekey, DownloadModel.SORT);
		if (sort != null) {
			List<DownloadModel> waitList = AppStore
					.getAllDownloadsByStatus(entUserId, entId,
							200);
			if (waitList.size() > 0) {
				DownloadModel downloadModel = waitList.get(0);
				// temp is read again from the table by the first row's filekey. Long.valueOf
				// throws NumberFormatException if it is null or not numeric. If the given filekey
				// is already that first row, its own sort simply drops by one.
				String temp = AppStore.getDownloadModelSort(
						entUserId, entId, downloadModel.getFilekey(),
						DownloadModel.SORT);
				// 最小值减去1
				AppStore.upDataDownloadModel(entUserId, entId,
						filekey, new String[] { DownloadModel.SORT },
						new String[] { (Long.valueOf(temp) - 1) + "" });
			}
			result = true;
		}

		return result;
	}

	// 获取目录数据库缓存
	public static List<DocClassModel> getDirList(String entUserId,
			String entId, String superDirId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Returns the cached subfolders stored under superDirId for this user and enterprise, in
		// no set order.
		Cursor c = db
				.rawQuery(
						"SELECT * from t_folder where entId =? and entUserId=? and superDirId = ?",
						new String[] { entId, entUserId, superDirId });
		List<DocClassModel> dirList = new ArrayList<DocClassModel>();
		// Boolean.valueOf yields true only for the text "true" in any case, which matches the
		// String.valueOf(boolean) that saveDirList stores. SupportOp must be integer text or
		// parseInt throws.
		while (c.moveToNext()) {
			DocClassModel model = new DocClassModel();
			model.setUpdatedTime(c.getString(c.getColumnIndex("UpdatedTime")));
			model.setSupportOp(Integer.parseInt(c.getString(c
					.getColumnIndex("SupportOp"))));
			model.setName(c.getString(c.getColumnIndex("Name")));
			model.setIsDept(Boolean.valueOf(c.getString(c
					.getColumnIndex("IsDept"))));
			// dirId and version together rebuild the ID object that saveDirList split into two
			// columns.
			ID id = new ID();
			id.setId((c.getString(c.getColumnIndex("dirId"))));
			id.setVersion(c.getString(c.getColumnIndex("version")));
			model.setId(id);
			model.setIsPublic(Boolean.valueOf(c.getString(c
					.getColumnIndex("ispublic"))));
			dirList.add(model);
		}
		c.close();
		close(null);

		return dirList;

	}

	// 保存目录数据库缓存
	public static void saveDirList(String entUserId, String entId,
			String superDirId, List<DocClassModel> DirList) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int num = 0;// 已保存的记录
		// Replaces the cached children of superDirId: old rows for this user, enterprise and
		// parent are deleted, then every item in the list is inserted.
		db.delete("t_folder",
				"entId =? and entUserId=? and superDirId = ?", new String[] {
						entId, entUserId, superDirId });
		String sql = "insert into t_folder(entUserId,entId,UpdatedTime,SupportOp,dirId,Name,IsDept,superDirId,version,ispublic) values(?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try { // 出错时也结束事务，免得这条线程一直占着数据库连接
		for (int i = 0; i < DirList.size(); i++) {
			DocClassModel item = DirList.get(i);

			stat.bindString(1, entUserId);
			stat.bindString(2, entId);
			// Nullable text is stored as "" so that bindString, which rejects null, never sees
			// null. getId() and its version are bound without a check and must be non-null.
			stat.bindString(3,
					item.getUpdatedTime() == null ? "" : item.getUpdatedTime());
			stat.bindString(4, String.valueOf(item.getSupportOp()));
			stat.bindString(5, String.valueOf(item.getId().getId()));
			stat.bindString(6,
					item.getName() == null ? "" : item.getName());
			stat.bindString(7, String.valueOf(item.isIsDept()));
			stat.bindString(8, superDirId);
			stat.bindString(9, item.getId().getVersion());
			stat.bindString(10, String.valueOf(item.isIsPublic()));

			stat.executeInsert();
			num++;
		}
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
		L.d("共保存：", num + "条记录");
		close(null);
	}

	// 删除目录数据库缓存
	public static boolean deleteDirList(String entUserId, String entId,
			String dirId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// dirId is matched against superDirId, so this deletes the cached children of that folder,
		// not the folder's own row.
		int delete = db.delete("t_folder",
				"entId =? and entUserId=? and superDirId = ?", new String[] {
						entId, entUserId, dirId });
		close(null);

		return delete == 0 ? false : true;
	}

	// 删除文件数据库缓存
	public static boolean deleteFileList(String entUserId, String entId,
			String dirId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// As with deleteDirList, dirId is compared with superDirId, so this removes the documents
		// listed under that folder.
		int delete = db.delete("t_docs",
				"entId =? and entUserId=? and superDirId = ?", new String[] {
						entId, entUserId, dirId });
		close(null);

		return delete == 0 ? false : true;
	}

	// 保存文件数据库缓存
	public static void saveDocList(String entUserId, String entId,
			String superDirId, List<DocCmnModel> DocList) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int num = 0;// 已保存的记录
		// Same replace-by-parent pattern as saveDirList, applied to documents in t_docs.
		db.delete("t_docs",
				"entId =? and entUserId=? and superDirId = ?", new String[] {
						entId, entUserId, superDirId });
		String sql = "insert into t_docs(entUserId,entId,CreatedTime,UpdatedTime,SupportOp,IsCheckOut,CheckOutUserName,CheckOutStatus,CheckOutTime,docId,FileName,ExtensionName,FileLength,FileKey,ThumbImgUrl,FileUrl,FileType,superDirId,version,md5) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try { // 出错时也结束事务，免得这条线程一直占着数据库连接
		for (int i = 0; i < DocList.size(); i++) {
			DocCmnModel item = DocList.get(i);

			stat.bindString(1, entUserId);
			stat.bindString(2, entId);
			stat.bindString(3,
					item.getCreatedTime() == null ? "" : item.getCreatedTime());
			stat.bindString(4,
					item.getUpdatedTime() == null ? "" : item.getUpdatedTime());
			stat.bindString(5, String.valueOf(item.getSupportOp()));
			stat.bindString(6, String.valueOf(item.isIsCheckOut()));
			// Each nullable getter is swapped for "". getFileKey, getFileUrl and
			// getId().getVersion() are bound directly and must be non-null.
			stat.bindString(7,
					item.getCheckOutUserName() == null ? "" : item.getCheckOutUserName());
			stat.bindString(8,
					item.getCheckOutStatus() == null ? "" : item.getCheckOutStatus());
			stat.bindString(9,
					item.getCheckOutTime() == null ? "" : item.getCheckOutTime());
			stat.bindString(10, String.valueOf(item.getId().getId()));
			stat.bindString(11,
					item.getFileName() == null  ? "" : item.getFileName() );
			stat.bindString(12,
					item.getExtensionName() == null ? "" : item.getExtensionName());
			// Numbers and booleans are written as text with String.valueOf and read back with
			// Integer.valueOf and Boolean.valueOf in getDocList.
			stat.bindString(13, String.valueOf(item.getFileLength()));
			stat.bindString(14, item.getFileKey());
			stat.bindString(15,
					item.getThumbImgUrl() == null ? "" : item.getThumbImgUrl());
			stat.bindString(16, item.getFileUrl());
			stat.bindString(17, String.valueOf(item.getFileType()));
			stat.bindString(18, superDirId);
			stat.bindString(19, item.getId().getVersion());
			stat.bindString(20,
					item.getMd5() == null ? "" : item.getMd5());

			stat.executeInsert();
			num++;
		}
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
		L.d("共保存：", num + "条记录");
		close(null);

	}

	// 获取文件数据库缓存
	public static List<DocCmnModel> getDocList(String entUserId, String entId,
			String superDirId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT * from t_docs where entId =? and entUserId=? and superDirId = ?",
						new String[] { entId, entUserId, superDirId });
		List<DocCmnModel> dirList = new ArrayList<DocCmnModel>();
		// SupportOp, FileLength and FileType must hold integer text or Integer.valueOf throws
		// NumberFormatException. Fields that saveDocList wrote as "" in place of null come back as
		// "", not null.
		while (c.moveToNext()) {
			DocCmnModel model = new DocCmnModel();
			model.setCreatedTime(c.getString(c.getColumnIndex("CreatedTime")));
			model.setUpdatedTime(c.getString(c.getColumnIndex("UpdatedTime")));
			model.setSupportOp(Integer.valueOf((c.getString(c.getColumnIndex("SupportOp")))));
			model.setIsCheckOut(Boolean.valueOf(c.getString(c.getColumnIndex("IsCheckOut"))));
			model.setCheckOutUserName(c.getString(c.getColumnIndex("CheckOutUserName")));
			model.setCheckOutStatus(c.getString(c.getColumnIndex("CheckOutStatus")));
			model.setCheckOutTime(c.getString(c.getColumnIndex("CheckOutTime")));
			ID id = new ID();
			id.setId((c.getString(c.getColumnIndex("docId"))));
			id.setVersion(c.getString(c.getColumnIndex("version")));
			model.setId(id);
			model.setFileName(c.getString(c.getColumnIndex("FileName")));
			model.setExtensionName(c.getString(c.getColumnIndex("ExtensionName")));
			model.setFileLength(Integer.valueOf(c.getString(c.getColumnIndex("FileLength"))));
			model.setFileKey(c.getString(c.getColumnIndex("FileKey")));
			model.setThumbImgUrl(c.getString(c.getColumnIndex("ThumbImgUrl")));
			model.setFileUrl(c.getString(c.getColumnIndex("FileUrl")));
			model.setFileType(Integer.valueOf(c.getString(c.getColumnIndex("FileType"))));
			model.setMd5(c.getString(c.getColumnIndex("md5")));

			dirList.add(model);
		}
		c.close();
		close(null);

		return dirList;

	}
	
	/**
	 * 保存下载文件的信息
	 * @param entId
	 * @param entUserId
	 * @param model
	 * @return
	 */
	public static boolean saveCacheDoc(String entId, String entUserId,
			CacheDocModel model) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Replace step: deleteCacheDoc removes any earlier row with the same filekey, GroupType,
		// fileid and SubId before the insert, which keeps one row per such combination. It opens
		// and closes the database itself while this method's own open is still held.
		boolean deleteCacheDoc = deleteCacheDoc(entId, entUserId, model.getFilekey(),model.getGroup(),model.getFileid(),model.getSubId());
		String sql = "insert into t_file_cache(entUserId,entId,filekey,filepath,updatetime,filename,extensionname,smallimageruri,filetype,superDirId,GroupType,SubId,fileid) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		try { // 出错时也结束事务，免得这条线程一直占着数据库连接
		CacheDocModel item = model;
 
		stat.bindString(1, entUserId);
		stat.bindString(2, entId);
		stat.bindString(3, item.getFilekey());
		stat.bindString(4, item.getFilepath());
		stat.bindString(5,
				item.getUpdatetime() == null ? "" : item.getUpdatetime());
		stat.bindString(6,
				item.getFilename() == null ? "" : item.getFilename());
		stat.bindString(7,
				item.getExtensionname() == null ? "" : item.getExtensionname());
		stat.bindString(8,
				item.getSmallimageruri() == null ? "" : item.getSmallimageruri());
		// getFilekey, getFilepath, getFiletype, getGroup, getSubId and getFileid are bound without
		// a null check; getSuperDirId()+"" turns null into the text "null".
		stat.bindString(9, item.getFiletype());
		stat.bindString(10, item.getSuperDirId()+"");
		
		stat.bindString(11, item.getGroup());
		stat.bindString(12, item.getSubId());
		stat.bindString(13, item.getFileid());
		stat.executeInsert();
 
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
		L.d("共保存：", "1条记录");
		close(null);

		// Returns true when no earlier row was deleted, which is a first save. Example: the first
		// call for a file gives true, an identical second call gives false, and the table still
		// holds one row for it.
		return deleteCacheDoc ? false : true;

	}
	
	/**
	 * 删除本地文件数据缓存
	 * @param entId
	 * @param entUserId
	 * @param filekey
	 * @return
	 */
	public static boolean deleteCacheDoc(String entId, String entUserId,
			String filekey,String GroupType,String fileid,String subid) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// A row is removed only when all six columns match; the same filekey with a different
		// SubId or fileid stays.
		int delete = db.delete("t_file_cache",
				"entId =? and entUserId=? and filekey = ? and GroupType = ? and fileid = ? and subid=?", new String[] { entId,
						entUserId, filekey ,GroupType,fileid,subid});
		close(null);

		return delete == 0 ? false : true;

	}
	
	/***
	 * 删除所有缓存数据
	 * @param entId
	 * @param entUserId
	 * @return
	 */
	public static boolean deleteAllCacheDoc(String entId, String entUserId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Clears every cached file entry for the user and enterprise.
		int delete = db.delete("t_file_cache", "entId =? and entUserId=?",
				new String[] { entId, entUserId });
		close(null);

		return delete == 0 ? false : true;

	}

	// 获取已下载数据库缓存
	public static List<CacheDocModel> getCacheDocList(String entId, String entUserId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Entries are ordered by the updatetime text, so times that saveCacheDoc stored as "" come
		// before non-empty ones.
		Cursor c = db.rawQuery("SELECT * from t_file_cache where entId =? and entUserId=? order by updatetime", new String[] { entId, entUserId });
		List<CacheDocModel> tempList = new ArrayList<CacheDocModel>();
		while (c.moveToNext()) {
			CacheDocModel model = new CacheDocModel();
			model.setFilekey(c.getString(c.getColumnIndex("filekey")));
			model.setFilepath(c.getString(c.getColumnIndex("filepath")));
			model.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
			model.setFilename(c.getString(c.getColumnIndex("filename")));
			model.setExtensionname(c.getString(c.getColumnIndex("extensionname")));
			model.setSmallimageruri(c.getString(c.getColumnIndex("smallimageruri")));
			model.setFiletype((c.getString(c.getColumnIndex("filetype"))));
			model.setSuperDirId((c.getString(c.getColumnIndex("superDirId"))));

			// The GroupType column feeds the model's group property, the reverse of saveCacheDoc
			// binding getGroup() to that column.
			model.setGroup((c.getString(c.getColumnIndex("GroupType"))));
			model.setSubId((c.getString(c.getColumnIndex("SubId"))));
			model.setFileid((c.getString(c.getColumnIndex("fileid"))));
			tempList.add(model);
		}
		c.close();
		close(null);
		return tempList;
	}
	

		// 获取已下载数据库缓存
		public static List<CacheDocModel> getCacheDocList(String entId, String entUserId,String dirid) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Filters on superDirId and has no order by, so the rows come in whatever order SQLite
			// returns them.
			Cursor c = db.rawQuery("SELECT * from t_file_cache where entId =? and entUserId=? and superDirId=?", new String[] { entId, entUserId,dirid });
			List<CacheDocModel> tempList = new ArrayList<CacheDocModel>();
			while (c.moveToNext()) {
				CacheDocModel model = new CacheDocModel();
				model.setFilekey(c.getString(c.getColumnIndex("filekey")));
				model.setFilepath(c.getString(c.getColumnIndex("filepath")));
				model.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
				model.setFilename(c.getString(c.getColumnIndex("filename")));
				model.setExtensionname(c.getString(c.getColumnIndex("extensionname")));
				model.setSmallimageruri(c.getString(c.getColumnIndex("smallimageruri")));
				model.setFiletype((c.getString(c.getColumnIndex("filetype"))));
				model.setSuperDirId((c.getString(c.getColumnIndex("superDirId"))));

				model.setGroup((c.getString(c.getColumnIndex("GroupType"))));
				model.setSubId((c.getString(c.getColumnIndex("SubId"))));
				model.setFileid((c.getString(c.getColumnIndex("fileid"))));
				tempList.add(model);
			}
			c.close();
			close(null);
			return tempList;
		}
 
		
		/**
		 * Reads every row of t_files_filekey with no filter, mapping each to a FilekeyFileModel
		 * whose group comes from the GroupType column.
		 */
		public static List<FilekeyFileModel> getFilekeyFileModelList() {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor c = db.rawQuery("SELECT * from t_files_filekey", null);
			List<FilekeyFileModel> tempList = new ArrayList<FilekeyFileModel>();
			while (c.moveToNext()) {
				FilekeyFileModel model = new FilekeyFileModel();
				model.setFileKey(c.getString(c.getColumnIndex("FileKey")));
				model.setGroup(c.getString(c.getColumnIndex("GroupType")));
				model.setLocalPath(c.getString(c.getColumnIndex("LocalPath")));
				model.setMainId(c.getString(c.getColumnIndex("MainId")));
				model.setSubId(c.getString(c.getColumnIndex("SubId")));
				tempList.add(model);
			}
			c.close();
			close(null);
			return tempList;
		}
	
		/**
		 * Upserts one mapping: deletes any row with the same GroupType, FileKey, MainId and SubId,
		 * then inserts the model with its LocalPath. The result is true when nothing was deleted,
		 * so true means a new mapping and false means an existing one was replaced. All five
		 * getters are bound directly and must be non-null.
		 */
		public static boolean saveFilekeyFile(FilekeyFileModel model){
			boolean result=true;
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			 int delete = db.delete("t_files_filekey", "GroupType =? and FileKey=? and MainId = ? and SubId = ?", new String[] { model.getGroup(),model.getFileKey(),model.getMainId(),model.getSubId()});
			String sql = "insert into t_files_filekey(GroupType,FileKey ,MainId,SubId,LocalPath) values(?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(sql);
			db.beginTransaction();
			try { // 出错时也结束事务，免得这条线程一直占着数据库连接
			FilekeyFileModel item = model;
		 
			stat.bindString(1, item.getGroup());
			stat.bindString(2, item.getFileKey());
			stat.bindString(3, item.getMainId());
			stat.bindString(4, item.getSubId());
			stat.bindString(5, item.getLocalPath());
			stat.executeInsert();
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			}
			L.d("共保存：", "1条记录");
			close(null);
			result = delete != 0 ? false:true ;
			return result;
		}
	
		/**
		 * Upserts a batch inside one transaction: for each model, the matching row is deleted and
		 * the model inserted again. A key repeated in the list ends as one row holding the last
		 * model's LocalPath, because its delete removes the row inserted for the earlier
		 * duplicate. If any insert throws, the transaction is rolled back and none of the batch is
		 * kept.
		 */
		public static void  saveFilekeyFileList(List<FilekeyFileModel> list){
			 
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			   
			String sql = "insert into t_files_filekey(GroupType,FileKey ,MainId,SubId,LocalPath) values(?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(sql);
			db.beginTransaction();
			try { // 出错时也结束事务，免得这条线程一直占着数据库连接
			for(FilekeyFileModel model :list ){
				 db.delete("t_files_filekey", "GroupType =? and FileKey=? and MainId = ? and SubId = ?", new String[] { model.getGroup(),model.getFileKey(),model.getMainId(),model.getSubId()});
					
				FilekeyFileModel item = model;
			 
			stat.bindString(1, item.getGroup());
			stat.bindString(2, item.getFileKey());
			stat.bindString(3, item.getMainId());
			stat.bindString(4, item.getSubId());
			stat.bindString(5, item.getLocalPath());
			stat.executeInsert();
			}
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			}
			L.d("共保存：", "1条记录");
			close(null);
			 
		}
		
		 
		
		/**
		 * Deletes the mapping that matches all four key columns and reports whether one existed.
		 */
		public static boolean deleteFileKeyFile(String GroupType,String filekey,String mainId,String subid) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			int delete = db.delete("t_files_filekey", "GroupType =? and FileKey=? and MainId = ? and SubId = ?", new String[] { GroupType,filekey,mainId,subid});
			close(null);

			return delete == 0 ? false : true;

		}
		
		/**
		 * Looks up a mapping by the four key columns. With several matches the last row read wins,
		 * and no match gives null.
		 */
		public static FilekeyFileModel getFileKeyFile(String GroupType,String filekey,String mainId,String subid){
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor c = db.rawQuery("SELECT * from t_files_filekey where GroupType =? and FileKey=? and MainId = ? and SubId = ?", new String[] { GroupType,filekey,mainId,subid });
			FilekeyFileModel model = null;
			while (c.moveToNext()) {
				 model = new FilekeyFileModel();
				
				model.setFileKey(c.getString(c.getColumnIndex("FileKey")));
				model.setGroup(c.getString(c.getColumnIndex("GroupType")));
				model.setLocalPath(c.getString(c.getColumnIndex("LocalPath")));
				model.setMainId(c.getString(c.getColumnIndex("MainId")));
				model.setSubId(c.getString(c.getColumnIndex("SubId")));
				
			
			}
			c.close();
			close(null);
			return model;
		}
		
}
