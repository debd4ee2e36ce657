/*
 * Runs insert, update, lookup and delete statements on the supervise table against a database the
 * caller passes in, such as the one from DBHelper.getDBInstance; the class holds no state.
 */
package com.eltatro.oa.ui.taskmodel.definal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 操作闹铃界面的数据库操作类
 * 
 *
 */
public class DBLawOperator { 

	/**
	 * 插入一条督办记录
	 * @param taskid
	 * @param taskversion
	 * @param remindtime
	 */
	public void  insertSupervise(SQLiteDatabase db,String taskid,String taskversion,String remindtime){
		db.execSQL("insert into " + DBHelper.TABLE_LIGHT + "(taskid, taskversion,remindtime) values(?,?,?)", new String[]{taskid,taskversion,remindtime});
	}
	

	/**
	 * 根据任务id，修改数据某行数据的值
	 * @param db
	 * @param remindtime
	 * @param taskid
	 */
	public void updateSupervise(SQLiteDatabase db,String remindtime,String taskid){
		// LIKE with a bound taskid acts as equality when the id holds no % or _, and it changes
		// every row that matches.
		db.execSQL("update " + DBHelper.TABLE_LIGHT  + " set remindtime=? " + "where taskid like ?", new String[]{remindtime,taskid});
	}
	

	
	/**
	 * 根据任务ID得到提醒时间
	 * @param db
	 * @param taskid
	 */
	public String selectDatatime(SQLiteDatabase db,String taskid){
		Cursor cursor = db.rawQuery("select * from " + DBHelper.TABLE_LIGHT + " where taskid like ?", new String[]{taskid});
		String selectDatatime = null;
		while(cursor.moveToNext()){
			// Column 2 is remindtime under the select * column order. When several rows match, the
			// last one read wins, and no match returns null.
			selectDatatime = cursor.getString(2);
		}
		cursor.close();
		return selectDatatime;
	}

	
	/**
	 * 清空督办表
	 * @param db
	 */
	public  void deleteALLSupervise(SQLiteDatabase db){
		db.beginTransaction();
		db.execSQL("delete from " + DBHelper.TABLE_LIGHT);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	


}
