/*
 * SQLite helper for the app database, with default name pal_oa and schema version 5. It creates
 * the settings, login, download, file cache, folder, document, file-key and group chat tables, and
 * wraps query, insert, delete and raw SQL. Callers get a handle from getDatabase or
 * getReadDatabase, which also store it in the db field, then pass that handle into the wrappers;
 * close releases only the stored handle. insert, update and execAddUpdDelSql print SQL errors and
 * delete discards them, so a failed write does not reach the caller, while getList and getString
 * let query errors propagate.
 */
package com.eltatro.oa.util.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltatro.base.util.common.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**项目数据库管理
 * 
 *
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "pal_oa";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
	 * file.
	 */
	private static final int VERSION = 5;
	/**
	 * Holds the handle from the most recent getDatabase or getReadDatabase call, and it is the
	 * only handle close releases.
	 */
	private SQLiteDatabase db;

	/**数据库管理
	 * @param factory
	 *            如果设为null，表示使用默认的游标工厂
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**数据库管理
	 * 
	 */
	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**数据库管理
	 * 
	 */
	public DBHelper(Context context, String name) {
		this(context, name, VERSION);
	}

	/**数据库管理
	 * 
	 */
	public DBHelper(Context context) {
		this(context, DBNAME, VERSION);
	}

	/**
	 * Returns a writable handle, or null when opening fails, so callers must check for null before
	 * passing it to the wrappers.
	 */
	public SQLiteDatabase getDatabase() {
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return db;
	}

	/**
	 * 获得可读数据库操作对象
	 * 
	 * @return 可读SQLiteDatabase对象
	 */
	public SQLiteDatabase getReadDatabase() {
		// Same contract as getDatabase but read-only. It overwrites the stored db handle, so a
		// later close acts on this handle.
		try {
			db = this.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses if not exists, so onUpgrade can run this method again and recreate
		// only the tables it dropped.
		db.execSQL("create table if not exists t_setting ( set_name text primary key not null, set_value text );");
		db.execSQL("create table if not exists t_login_srl (id integer primary key autoincrement, accountid text,recordDate text);");
		// -----文件下载处理信息表---
		db.execSQL("create table if not exists t_downloads (id integer primary key autoincrement, entUserId text,entId text,totalsize text,currsize text,status text,downtype text,url text,dirid text,dirname text,starttime text,endtime text,filetype text,filename text,filepath text,filekey text,extensionname text,smallimageruri text,sort text,GroupType text,SubId text,fileid text);");
		// -----文件缓存表-------
		db.execSQL("create table if not exists t_file_cache (_id integer primary key autoincrement, entUserId text,entId text,filekey text,filepath text,updatetime text,filename text,extensionname text,smallimageruri text,filetype text,superDirId text,GroupType text,SubId text,fileid text);");
		// -----文档-文件夹------
		db.execSQL("create table if not exists t_folder (_id integer primary key autoincrement, entUserId text,entId text,UpdatedTime text,SupportOp text,dirId text,version text,Name text,IsDept text,superDirId text,ispublic text);");// 文件夹
		db.execSQL("create table if not exists t_docs (_id integer primary key autoincrement, entUserId text,entId text,CreatedTime text,UpdatedTime text,SupportOp text,IsCheckOut text,CheckOutUserName text,CheckOutStatus text,CheckOutTime ,docId text,version text,FileName text,ExtensionName text,FileLength text,FileKey text,ThumbImgUrl text,FileUrl text,FileType text,superDirId text,md5 text);");// 文件
		db.execSQL("create table if not exists t_files_filekey (_id integer primary key autoincrement, GroupType text,FileKey text,MainId text,SubId text,LocalPath text);");
		// -----群聊天记录缓存（一条消息一行，msgJson 为消息的json）------
		db.execSQL("create table if not exists t_chat_msg_group (_id integer primary key autoincrement, keyEntUser text,groupId text,chatSessionId text,msgJson text);");
	}

	@Override
	public void close() {
		// With no earlier getDatabase or getReadDatabase call this does nothing.
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Returns the named column from the first matching row, or null when db is null or no row
	 * matches. Here sql is the where clause and ColsAndVals holds its bound arguments.
	 */
	public static String getString(SQLiteDatabase db, String tablename,
			String selectcolumn, String sql, String[] ColsAndVals) {
		String str = null;
		if (db != null) {
			Cursor cursor = db.query(tablename, new String[] { selectcolumn },
					sql, ColsAndVals, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				str = cursor.getString(cursor.getColumnIndex(selectcolumn));
			}
			cursor.close();
		}
		return str;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		L.d("数据库版本变化", "oldVersion》》》" + oldVersion + "》》》newVersion>>>"
				+ newVersion);

		// The upgrade steps add up. From version 2, all five download, cache, file-key, folder and
		// doc tables are dropped; from 3, only t_folder and t_docs are dropped; from 4, nothing is
		// dropped and onCreate just adds any missing table such as t_chat_msg_group. t_setting,
		// t_login_srl and t_chat_msg_group are never dropped here, so their rows survive.
		if (oldVersion < 3) {
			dropTable(db, "t_downloads");
			dropTable(db, "t_file_cache");
			dropTable(db, "t_files_filekey");
		}

		if (oldVersion < 4) {
			dropTable(db, "t_folder");
			dropTable(db, "t_docs");
		}

		onCreate(db);
		// Records newVersion in the file so the next open does not run onUpgrade again.
		db.setVersion(newVersion);
	}

	/**
	 * 删除表
	 * 
	 * @param db
	 * @param ttable
	 */
	public void dropTable(SQLiteDatabase db, String ttable) {
		String sql_drop_table = "drop table if exists " + ttable;
		db.execSQL(sql_drop_table);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Runs the statement with bind arguments when they are given, otherwise as plain SQL. Errors
	 * are printed and swallowed, so the caller cannot tell whether it ran.
	 */
	public void execAddUpdDelSql(SQLiteDatabase db, String sql,
			Object[] bindArgs) {
		try {
			if (bindArgs != null) {
				db.execSQL(sql, bindArgs);
			} else {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param db
	 * @param ttable
	 * @param ColsAndVals
	 */
	public void insert(SQLiteDatabase db, String ttable, ContentValues ColsAndVals) {
		try {
			db.insert(ttable, null, ColsAndVals);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**删除数据
	 * @param db
	 * @param ttable
	 * @param where
	 * @param whereArgs
	 */
	public void delete(SQLiteDatabase db, String ttable, String where,
			String[] whereArgs) {
		// Any SQLException is discarded without logging.
		try {
			db.delete(ttable, where, whereArgs);
		} catch (SQLException e) {
		}
	}

	/**更新数据
	 * @param db
	 * @param ttable
	 * @param ColsAndVals
	 * @param where
	 * @param whereArgs
	 */
	private void update(SQLiteDatabase db, String ttable,
			ContentValues ColsAndVals, String where, String[] whereArgs) {
		try {
			db.update(ttable, ColsAndVals, where, whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得一个数据结果集的List(结果集字段名大写)
	 * 
	 * @param db
	 * @param ttable
	 * @param colums
	 * @param where
	 * @param whereArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public List<Map<String, String>> getList(SQLiteDatabase db, String ttable,
			String[] colums, String where, String[] whereArgs, String groupBy,
			String having, String orderBy) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db.query(ttable, colums, where, whereArgs, groupBy,
				having, orderBy);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			Map<String, String> t_user_map = new HashMap<String, String>();
			// colums must not be null because each entry is iterated. Each entry becomes an
			// upper-cased map key, so requesting filekey yields the key FILEKEY, and every value
			// is read as a string.
			for (String key : colums) {
				t_user_map.put(key.toUpperCase(),
						cursor.getString(cursor.getColumnIndex(key)));
			}
			list.add(t_user_map);
			cursor.moveToNext();
		}
		cursor.close();
		L.d("list.size():", list.size() + "");
		return list;
	}

	/**
	 * 获得一个数据结果集的List
	 * 
	 * @param db
	 * @param ttable
	 * @param colums
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public List<Map<String, String>> getList(SQLiteDatabase db, String ttable,
			String[] colums, String where, String[] whereArgs) {
		// Convenience form with no grouping, having or ordering, so rows come back in whatever
		// order SQLite returns them.
		return getList(db, ttable, colums, where, whereArgs, null, null, null);
	}

}
