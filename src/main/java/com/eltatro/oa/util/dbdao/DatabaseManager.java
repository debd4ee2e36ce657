/*
 * Shares one writable SQLite database among callers and counts how many of them hold it open.
 * initializeInstance must run first to store the helper, or getInstance throws
 * IllegalStateException. Each openDatabase is then paired with one closeDatabase, and the database
 * is closed only when the last holder releases it.
 */
package com.eltatro.oa.util.dbdao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 项目数据库管理：全局一个 DBHelper，按打开次数计数，全部关闭后才真正关闭
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private static SQLiteOpenHelper mDatabaseHelper;
	private int mOpenCounter;
	private SQLiteDatabase mDatabase;

	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		// Replaced on every call, so a later call swaps the helper while the same instance is
		// kept.
		mDatabaseHelper = helper;
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		mDatabase = mDatabaseHelper.getWritableDatabase();
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		// Extra close calls stop at zero; for example, open, open, close leaves the count at 1 and
		// the database open.
		if (mOpenCounter > 0) {
			mOpenCounter--;
		}
		if (mOpenCounter == 0 && mDatabase != null) {
			mDatabase.close();
		}
	}
}
