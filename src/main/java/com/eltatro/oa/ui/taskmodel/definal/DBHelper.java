/*
 * Opens one shared SQLite database file, paloa.db, in the app's private files directory and hands
 * it out through getDBInstance. The first call builds the single helper, which creates the
 * supervise table only when the file did not exist yet. Later calls reopen the same file if it has
 * been closed.
 */
package com.eltatro.oa.ui.taskmodel.definal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/***
 * 数据模型
 *
 */
public class DBHelper {
	/** 数据库名 */
    public static final String DATABASE_NAME = "paloa.db";
    /**数据库版本号*/
    public static final int DATABASE_VERSION = 1;
	/**数据表*/
	public static final String TABLE_LIGHT = "supervise";
	/**
	 * Appended after "create table if not exists " in createTable to form the whole statement.
	 */
	public static final String TABLE_LIGHT_CREATE = TABLE_LIGHT +
			"(taskid varchar(50),taskversion varchar(50),remindtime varcher(50))";
    private static DBHelper dbHelper;

	/**sqlite数据库类*/
	private static SQLiteDatabase sqliteDatabase;
	
	
	private DBHelper(Context context){
		File dbFile = new File(context.getFilesDir().getAbsolutePath() + "/" + DATABASE_NAME);
		// An existing file is opened as is, without running createTable.
		if(!dbFile.exists()){
			sqliteDatabase =  SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() + "/" + DATABASE_NAME, null);
			
			createTable();
		}else{
			sqliteDatabase = SQLiteDatabase.openDatabase(context.getFilesDir().getAbsolutePath() + "/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}
	}

	/**获得数据库实例*/
	public static SQLiteDatabase getDBInstance(Context context){
		if(dbHelper == null){
			dbHelper = new DBHelper(context);
		}
		// close() shuts the shared database but keeps the helper, so this branch reopens the file
		// read-write without creating the table again.
		if(!sqliteDatabase.isOpen()){
			//关闭后重新打开
			sqliteDatabase = SQLiteDatabase.openDatabase(context.getFilesDir().getAbsolutePath() + "/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return sqliteDatabase;
	}
	
	/**关闭*/
	public void close(){
		sqliteDatabase.close();
	}
	
	/**创建表*/
	private  void createTable(){
		sqliteDatabase.execSQL("create table if not exists " + DBHelper.TABLE_LIGHT_CREATE);
	}
}
