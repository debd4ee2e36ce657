package com.eltatro.oa.ui.main.homepage.util;

/**
 * Type codes 0 to 12 are distinct plain ints; nothing in this interface checks that a value falls
 * in that range.
 */
public interface TypeUtil {
	int Chat = 0;// 会话
	int msg = 1;// 消息
	int project = 2;// 项目简报
	int task = 3;// 任务提醒
	int approve = 4;// 审批提醒
	int doc = 5;// 批阅文档提醒
	int footprint = 6;// 工作日留痕提醒
	int other1 = 7;// 其他1
	int other2 = 8;// 其他2
	int notice = 9;// 通知
	int checkin = 10;// 考勤
	int meeting = 11;// 电话会议
	int schedule = 12;// 日程
}
