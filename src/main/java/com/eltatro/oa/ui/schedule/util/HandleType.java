/*
 * Public integer codes that let callers tell card actions apart. The values are only distinct
 * numbers grouped under the block comments, and no logic here reads them.
 */
package com.eltatro.oa.ui.schedule.util;

public class HandleType {
	
	/*任务/议程/日程卡片*/
	// 删除日程/任务/会议 1111
	public static final int Type_Delete_Record = 1111;
	// 编辑任务日程次数 1112
	public static final int Type_Edit_Task_OPS = 1112;
	// 编辑议程次数 1121
	public static final int Type_Edit_Record_OPS = 1121;
	// 编辑任务/日程进度 1122
	public static final int Type_Edit_Task_Time = 1122;
	// 编辑议程时间、地点 1123
	public static final int Type_Edit_Record_Time = 1123;
	// 日程转任务 1133
	public static final int Type_Record_To_Task = 1133;
	
	/*责件卡片*/
	// 删除责件 1141
	public static final int Type_Delete_ZJ = 1141;
	
}
