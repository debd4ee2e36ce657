/*
 * SQLiteOpenHelper that defines the app's local database schema, plus static query helpers used by
 * BaseAppStore. The one-argument constructor opens the database named by DBNAME at VERSION.
 * onCreate creates the settings, login-history and enterprise tables, and any version increase
 * drops and recreates all three, discarding stored data. The static helpers take an already open
 * SQLiteDatabase and leave closing it to the caller.
 */
package com.eltatro.base.util.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDBHelper extends SQLiteOpenHelper {

	private static String DBNAME = "pal_base";
	/**
	 * Raising this makes onUpgrade run on existing databases, which wipes every table.
	 */
	private static final int VERSION = 4;

	public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public BaseDBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public BaseDBHelper(Context context, String name) {
		this(context, name, VERSION);
	}

	public BaseDBHelper(Context context) {
		this(context, DBNAME, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// set_name as primary key is what lets putSettingValue count on one row per key.
		db.execSQL("create table if not exists t_setting ( set_name text primary key not null, set_value text );");
		db.execSQL("create table if not exists t_login_srl (id integer primary key autoincrement, accountid text,recordDate text);");
		// Column names here must match the literal names that BaseAppStore uses in its SQL and
		// cursor lookups.
		db.execSQL("create table if not exists t_ents( id integer primary key autoincrement, personId text,_entId integer, _entName text,_msgCount integer, _money integer,recordDate date, EntUserId text,hasNotifi text, ImgKey text,ImgUrl text );");
	}

	/**
	 * Returns the first matching row's value for key. It returns null when db is null, when no row
	 * matches, or when the stored value is null.
	 */
	public static String getString(SQLiteDatabase db, String table, String key, String where, String[] params) {
		String s = null;
		if (db != null) {
			 Cursor cursor = db.query(table, new String[] { key }, where, params, null, null, null);
			cursor.moveToFirst();
			// Right after moveToFirst, isAfterLast is true only for an empty result.
			if (!cursor.isAfterLast()) {
				s = cursor.getString(cursor.getColumnIndex(key));
			}
			cursor.close();
		}
		return s;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.setVersion(newVersion);
		// Every upgrade recreates the schema from scratch instead of migrating rows.
		if (oldVersion < newVersion) {
			db.execSQL("drop table if exists t_ents");
			db.execSQL("drop table if exists t_setting");
			db.execSQL("drop table if exists t_login_srl");
			this.onCreate(db);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * With null params the statement runs without bindings; any exception is printed and
	 * swallowed.
	 */
	public static void execAddUpdDelSql(SQLiteDatabase db, String sql, Object[] params) {
		try {
			if (params != null) {
				db.execSQL(sql, params);
			} else {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void insert(SQLiteDatabase db, String table, ContentValues values) {
		try {
			db.insert(table, null, values);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A SQLException is ignored without any output.
	 */
	public static void delete(SQLiteDatabase db, String table, String whereClause, String whereArgs[]) {
		try {
			db.delete(table, whereClause, whereArgs);
		} catch (SQLException e) {
		}
	}

	private static void update(SQLiteDatabase db, String table, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			db.update(table, values, whereClause, whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static List<Map<String, String>> getList(SQLiteDatabase db, String table, String[] keys, String where, String[] params) {
		return getList(db, table, keys, where, params, null, null, null);
	}

	/**
	 * Each row becomes a map keyed by upper-cased column names; for example, keys {set_name} gives
	 * the map key SET_NAME. keys must be non-null and must name columns in the result.
	 */
	public static List<Map<String, String>> getList(SQLiteDatabase db, String table, String[] keys, String where, String[] params, String groupBy, String having, String orderBy) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db.query(table, keys, where, params, groupBy, having, orderBy);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Map<String, String> m = new HashMap<String, String>();
			for (String key : keys) {
				m.put(key.toUpperCase(), cursor.getString(cursor.getColumnIndex(key)));
			}
			list.add(m);
			cursor.moveToNext();
		}
		cursor.close();
		// Logs the number of rows returned.
		L.d("list.size():", list.size() + "");
		return list;
	}
}
