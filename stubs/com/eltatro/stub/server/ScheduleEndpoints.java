package com.eltatro.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): daily records (ui/schedule), the new calendar
 * (ui/schedulenew) and work reports (ui/workreport).
 *
 * Records share the today area's Record {Id, EntId, EntUserId, Type (1 text, 2 voice), Content, ScheduleDate
 * yyyy-MM-dd, Status (1 open, 2 done), File, FromSourceType, FromSourceTypeName, FromSourceId, PostponedDate};
 * RecordSummary {EntId, EntUserId, SummaryDate, Content}; RecordComment {EntId, OwnerId, ScheduleDate,
 * Id{Id,Version}, User, CreateTime, Content, AdditionalFiles}. A record's SupportOps: 1 finish, 2 reopen,
 * 4 edit, 8 delete, 16 to task (the owner's records of today or later). 390 GET api/RecordListDailyPersonal
 * entUserId+scheduleDate (pageIdx, pageSize) -> RecordDailyPersonalModel (a day's records, the owner's tasks
 * due that day, the day's calendar state); 400 RecordListWeeklyPersonal, 398 RecordListDailyDept, 399
 * RecordListWeeklyDept (deptId); 391 POST api/RecordAdd (text; voice with File.*); 392 POST
 * api/RecordAddFromSource ModelList[i]; 397 POST api/RecordEdit; 404 POST api/RecordSummaryAddOrEdit (no
 * Content = clear); 393 POST api/RecordCommentAdd / 394 GET api/RecordCommentList -> [UserCommentModel];
 * 396 GET api/Record getListRight -> 1 when the user may see colleagues' records (admin or department head);
 * 402 GET api/RecordMyJobList -> RecordMyJobListModel (the user's open tasks); 441 POST api/Today
 * recordId+Op (1 finish, 2 reopen); 439 POST api/Today taskId+unFinishTask.
 *
 * New calendar: 471 GET api/CalendarMonthNew date (yyyy-MM) + entUserId -> CalendarMonthNewModel: the month's
 * grid (Sunday first) with each day's calendar state colour (the today area's CalendarEvent and CalendarBind);
 * 472 GET api/CalendarUserAnalyse date -> CalendarUserAnalyseModel (who is in which state that day).
 *
 * Work reports — Report {ReportId, ID{Id,Version}, EntId, Type (1 daily, 2 weekly, 3 monthly), TypeId,
 * TypeName, StartDate, EndDate, Templ, FieldValues, DetailValues, SendToId, SendCopyToIds[], Files,
 * Description, CreatorId, SendTime, ReadBy[], Deleted}; ReportComment {ReportId, EntId, Id{Id,Version}, User,
 * CreateTime, Content, AdditionalFiles}. Each type has a fixed template. 494 GET api/RptReportPrepare type
 * -> RptReportPrepareModel; 488 POST api/RptReportAdd, 489 POST api/RptReportEdit ReportID.Id; 480/481/482
 * GET api/RptReportList direction2 (1 sent, 2 received, 3 copied to me) + type + searchText ->
 * RptReportForListListModel; 486 GET api/RptReport reportId -> RptReportDetailModel (SupportOps 1 edit,
 * 2 delete for the author); 493 POST api/RptReport delete; 490 POST / 495 GET api/RptReportComment; 491/492 POST
 * api/WorkReport reportId+reportVersion with sendCopyToEntUserIdList[i] / sendToEntUserId (the author changes the
 * copy-to members / the receiver).
 */
public class ScheduleEndpoints implements Area {

	public void register(Table t) {
		// ---- 日志
		t.get("api/RecordListDailyPersonal", this::dailyPersonal, "entUserId");
		t.get("api/RecordListWeeklyPersonal", this::weeklyPersonal, "entUserId");
		t.get("api/RecordListDailyDept", this::dailyDept, "deptId");
		t.get("api/RecordListWeeklyDept", this::weeklyDept, "deptId");
		t.post("api/RecordAdd", this::recordAdd, "ScheduleDate");
		t.post("api/RecordAddFromSource", this::recordAddFromSource, "ScheduleDate");
		t.post("api/RecordEdit", this::recordEdit, "Id");
		t.post("api/RecordSummaryAddOrEdit", this::summary, "SummaryDate");
		t.post("api/RecordCommentAdd", this::commentAdd, "EntUserId", "ScheduleDate");
		t.get("api/RecordCommentList", this::comments, "commentDate", "entUserId");
		t.get("api/Record", this::listRight, "getListRight");
		t.get("api/RecordMyJobList", this::myJobs);
		t.post("api/Today", this::recordFinish, "recordId", "Op");
		t.post("api/Today", this::taskUnfinish, "taskId", "unFinishTask");
		// ---- 新日历
		t.get("api/CalendarMonthNew", this::calendarMonth, "date");
		t.get("api/CalendarUserAnalyse", this::userAnalyse, "date");
		// ---- 工作汇报
		t.get("api/RptReportPrepare", this::reportPrepare, "type");
		t.post("api/RptReportAdd", this::reportAdd);
		t.post("api/RptReportEdit", this::reportEdit, "ReportID.Id");
		t.get("api/RptReportList", this::reportList, "direction2", "type");
		t.get("api/RptReport", this::reportDetail, "reportId");
		t.post("api/RptReport", this::reportDelete, "reportId", "delete");
		t.post("api/RptReportComment", this::reportCommentAdd, "Id");
		t.get("api/RptReportComment", this::reportComments, "reportId");
		// 491/492 (the member screens of a report's detail): these rows name reportVersion too, so they answer
		// before the older api/WorkReport rows of the discover-me area
		t.post("api/WorkReport", this::reportCopyTo, "reportId", "reportVersion", "sendCopyToEntUserIdList");
		t.post("api/WorkReport", this::reportCopyTo, "reportId", "reportVersion", "sendCopyToEntUserIdList[0]");
		t.post("api/WorkReport", this::reportSendTo, "reportId", "reportVersion", "sendToEntUserId");
	}

	// ================================================================== helpers

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	static String today() {
		return Table.now().substring(0, 10);
	}

	static String dayOf(Object time) {
		String s = Store.str(time);
		return s.length() >= 10 ? s.substring(0, 10).replace('/', '-') : s;
	}

	private static Calendar cal(String day) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day));
			return c;
		} catch (java.text.ParseException e) {
			throw Req.fail("日期格式不正确");
		}
	}

	private static String fmt(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
	}

	private static String addDays(String day, int n) {
		Calendar c = cal(day);
		c.add(Calendar.DAY_OF_MONTH, n);
		return fmt(c);
	}

	/** Monday of the day's week. */
	private static String weekStart(String day) {
		Calendar c = cal(day);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		c.add(Calendar.DAY_OF_MONTH, dow == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dow);
		return fmt(c);
	}

	private static Map<String, Object> member(Req r, Object entUserId) {
		Map<String, Object> m = r.store.first("EntUser", "EntId", r.ent(), "Id", entUserId);
		if (m == null) {
			throw Req.fail("成员不存在");
		}
		return m;
	}

	/** Whether the user may see colleagues' records: an admin or a department head. */
	private static boolean canSeeOthers(Req r) {
		Map<String, Object> me = r.member();
		if (me != null && (Boolean.TRUE.equals(me.get("IsAdmin")) || "true".equals(Store.str(me.get("IsAdmin"))))) {
			return true;
		}
		for (Map<String, Object> d : r.store.find("Dept", "EntId", r.ent())) {
			if (Store.same(d.get("MainId"), r.user()) || Store.same(d.get("ViceId"), r.user())) {
				return true;
			}
		}
		return false;
	}

	private static void mayRead(Req r, Object owner) {
		if (!Store.same(owner, r.user()) && !canSeeOthers(r)) {
			throw Req.fail("您没有查看该成员日志的权限");
		}
	}

	private static List<Map<String, Object>> records(Req r, Object owner, String day) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : r.store.find("Record", "EntId", r.ent(), "EntUserId", owner)) {
			if (day.equals(dayOf(rec.get("ScheduleDate")))) {
				out.add(rec);
			}
		}
		return out;
	}

	/** RecordModel of a stored record (ops only for the owner). */
	private static Map<String, Object> recordModel(Req r, Map<String, Object> rec) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		int status = Store.same(rec.get("Status"), 2) ? 2 : 1;
		String day = dayOf(rec.get("ScheduleDate"));
		boolean mine = Store.same(rec.get("EntUserId"), r.user());
		boolean expired = day.compareTo(today()) < 0;
		int ops = 0;
		if (mine) {
			ops |= status == 1 ? 1 : 2;
			if (!expired) {
				ops |= 4 | 8 | 16;
			}
		}
		m.put("Id", rec.get("Id"));
		m.put("Type", rec.get("Type") == null ? 1 : rec.get("Type"));
		m.put("Content", rec.get("Content") == null ? "" : rec.get("Content"));
		m.put("FromSourceType", rec.get("FromSourceType") == null ? "" : rec.get("FromSourceType"));
		m.put("FromSourceTypeName", rec.get("FromSourceTypeName") == null ? "" : rec.get("FromSourceTypeName"));
		m.put("FromSourceId", rec.get("FromSourceId") == null ? "" : Store.str(rec.get("FromSourceId")));
		m.put("Status", status);
		m.put("StatusName", status == 2 ? "完成" : "未完");
		m.put("Description", "");
		m.put("PostponedDate", rec.get("PostponedDate") == null ? "" : rec.get("PostponedDate"));
		if (rec.get("File") != null) {
			m.put("File", rec.get("File"));
		}
		m.put("SupportOps", ops);
		m.put("HasExpired", expired);
		return m;
	}

	/** The owner's tasks due that day, as RecordModel rows from TM_Task. */
	private static List<Object> taskRows(Req r, Object owner, String day) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent(), "AssignToId", owner)) {
			if (!day.equals(dayOf(task.get("DeadLine"))) || Store.same(task.get("Status"), "32")) {
				continue;
			}
			String st = Store.str(task.get("Status"));
			int status = "8".equals(st) || "16".equals(st) ? 2 : 1;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Id", 0);
			m.put("Type", 1);
			m.put("Content", task.get("Content"));
			m.put("FromSourceType", "TM_Task");
			m.put("FromSourceTypeName", "任务");
			m.put("FromSourceId", Store.str(task.get("TaskId")));
			m.put("Status", status);
			m.put("StatusName", status == 2 ? "完成" : "未完");
			m.put("SupportOps", Store.same(owner, r.user()) ? (status == 1 ? 1 : 2) : 0);
			m.put("HasExpired", day.compareTo(today()) < 0);
			out.add(m);
		}
		return out;
	}

	private static String summaryOf(Req r, Object owner, String day) {
		Map<String, Object> s = r.store.first("RecordSummary", "EntId", r.ent(), "EntUserId", owner, "SummaryDate", day);
		return s == null ? "" : Store.str(s.get("Content"));
	}

	private static List<Map<String, Object>> commentsOf(Req r, Object owner, String day) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(
				r.store.find("RecordComment", "EntId", r.ent(), "OwnerId", owner, "ScheduleDate", day));
		Collections.reverse(list);
		return list;
	}

	private static List<Object> daySelect(Req r, Object owner, String day) {
		List<Object> out = new ArrayList<Object>();
		String monday = weekStart(day);
		for (int i = 0; i < 7; i++) {
			String d = addDays(monday, i);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Title", WEEK[(i + 1) % 7]);
			m.put("DateShow", String.valueOf(Integer.parseInt(d.substring(8))));
			m.put("DateForQuery", d);
			m.put("HasAddedRecord", !records(r, owner, d).isEmpty());
			out.add(m);
		}
		return out;
	}

	private static List<Object> weekSelect(String day) {
		List<Object> out = new ArrayList<Object>();
		String monday = weekStart(day);
		String[] titles = { "上周", "本周", "下周" };
		for (int i = -1; i <= 1; i++) {
			String from = addDays(monday, i * 7), to = addDays(from, 6);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Title", titles[i + 1]);
			m.put("DateShow", from.substring(5).replace('-', '.') + "-" + to.substring(5).replace('-', '.'));
			m.put("DateForQuery", from);
			out.add(m);
		}
		return out;
	}

	private static List<Object> recordRows(Req r, Object owner, String day) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> rec : records(r, owner, day)) {
			rows.add(recordModel(r, rec));
		}
		return rows;
	}

	/** The calendar state of a member's day: [name, content, colour] or null. */
	private static String[] dayState(Req r, Object owner, String day) {
		for (Map<String, Object> ev : r.store.find("CalendarEvent", "EntId", r.ent(), "EntUserId", owner)) {
			if (day.equals(dayOf(ev.get("Date")))) {
				Map<String, Object> bind = r.store.first("CalendarBind", "Id", ev.get("ApproveTypeBindId"));
				return new String[] { bind == null ? "" : Store.str(bind.get("BindTagName")), Store.str(ev.get("Content")),
						bind == null ? "" : Store.str(bind.get("Color")) };
			}
		}
		return null;
	}

	// ================================================================== records

	Object dailyPersonal(Req r) {
		Object owner = r.p("entUserId", Store.str(r.user()));
		mayRead(r, owner);
		String day = r.p("scheduleDate", "").length() >= 10 ? dayOf(r.p("scheduleDate")) : today();
		Map<String, Object> member = member(r, owner);
		List<Object> rows = recordRows(r, owner, day);
		rows.addAll(taskRows(r, owner, day));
		if (r.has("pageSize")) {
			rows = r.page(rows);
		}
		List<Map<String, Object>> comments = commentsOf(r, owner, day);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("DateSelectList", daySelect(r, owner, day));
		m.put("RecordList", rows);
		m.put("SummaryContent", summaryOf(r, owner, day));
		m.put("UesrName", member.get("Name"));
		String[] state = dayState(r, owner, day);
		m.put("EventName", state == null ? "工作" : state[0]);
		m.put("Content", state == null ? "" : state[1]);
		m.put("Color", state == null ? "" : state[2]);
		m.put("CommentCount", comments.size());
		if (!comments.isEmpty()) {
			m.put("LatestCommentModel", comments.get(0));
		}
		return m;
	}

	private List<Object> weekRows(Req r, Object owner, String from) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < 7; i++) {
			String d = addDays(from, i);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("DateString", d.substring(5));
			m.put("WeekString", "星期" + WEEK[(i + 1) % 7]);
			m.put("DateForQuery", d);
			m.put("CommentCount", commentsOf(r, owner, d).size());
			m.put("RecordList", recordRows(r, owner, d));
			m.put("SummaryContent", summaryOf(r, owner, d));
			out.add(m);
		}
		return out;
	}

	Object weeklyPersonal(Req r) {
		Object owner = r.p("entUserId");
		mayRead(r, owner);
		String from = weekStart(r.p("scheduleStartDate", "").length() >= 10 ? dayOf(r.p("scheduleStartDate")) : today());
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("UesrName", member(r, owner).get("Name"));
		m.put("DateSelectList", weekSelect(from));
		m.put("PWRecordList", weekRows(r, owner, from));
		return m;
	}

	/** A department; deptId "0" (the organization's row of the department chooser) is the whole organization. */
	private static Map<String, Object> dept(Req r, String deptId) {
		if (!canSeeOthers(r)) {
			throw Req.fail("您没有查看部门日志的权限");
		}
		Map<String, Object> d = DiscoverMeEndpoints.deptOrOrg(r, deptId);
		if (d == null) {
			throw Req.fail("部门不存在");
		}
		return d;
	}

	Object dailyDept(Req r) {
		Map<String, Object> d = dept(r, r.p("deptId"));
		String day = r.p("scheduleDate", "").length() >= 10 ? dayOf(r.p("scheduleDate")) : today();
		List<Object> users = new ArrayList<Object>();
		for (Map<String, Object> mem : DiscoverMeEndpoints.deptMembers(r, d.get("Id"))) {
			Map<String, Object> u = new LinkedHashMap<String, Object>();
			u.put("UserId", mem.get("Id"));
			u.put("UserName", mem.get("Name"));
			u.put("CommentCount", commentsOf(r, mem.get("Id"), day).size());
			u.put("SummaryContent", summaryOf(r, mem.get("Id"), day));
			u.put("RecordList", recordRows(r, mem.get("Id"), day));
			users.add(u);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("DeptName", d.get("Name"));
		m.put("DateSelectList", daySelect(r, r.user(), day));
		m.put("DDRecordList", users);
		return m;
	}

	Object weeklyDept(Req r) {
		Map<String, Object> d = dept(r, r.p("deptId"));
		String from = weekStart(r.p("scheduleStartDate", "").length() >= 10 ? dayOf(r.p("scheduleStartDate")) : today());
		List<Object> users = new ArrayList<Object>();
		for (Map<String, Object> mem : DiscoverMeEndpoints.deptMembers(r, d.get("Id"))) {
			Map<String, Object> u = new LinkedHashMap<String, Object>();
			u.put("UserId", mem.get("Id"));
			u.put("UserName", mem.get("Name"));
			u.put("PWRecordList", weekRows(r, mem.get("Id"), from));
			users.add(u);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("DeptName", d.get("Name"));
		m.put("DateSelectList", weekSelect(from));
		m.put("DWRecordList", users);
		return m;
	}

	private static String recordDay(Req r, String name) {
		String day = r.p(name, "");
		return day.length() >= 10 ? dayOf(day) : today();
	}

	Object recordAdd(Req r) {
		String day = recordDay(r, "ScheduleDate");
		int type = r.i("Type", 1);
		Map<String, Object> file = DocEndpoints.withPath(r, TaskEndpoints.map(Forms.unflatten(r.params).get("File")));
		if (type == 1 && r.p("Content", "").trim().length() == 0) {
			throw Req.fail("请填写日程内容");
		}
		if (type == 2 && file.isEmpty()) {
			throw Req.fail("请先录音");
		}
		if (day.compareTo(today()) < 0) {
			throw Req.fail("不能给过去的日期添加日程");
		}
		Map<String, Object> rec = r.store.add("Record", "Id", "EntId", r.ent(), "EntUserId", r.user(), "Type", type, "Content",
				r.p("Content", "").trim(), "ScheduleDate", day, "Status", 1, "CreatedTime", Table.now());
		if (type == 2) {
			rec.put("File", file);
		}
		return rec.get("Id");
	}

	Object recordAddFromSource(Req r) {
		String day = recordDay(r, "ScheduleDate");
		int n = 0;
		for (Map<String, Object> item : TaskEndpoints.maps(Forms.unflatten(r.params).get("ModelList"))) {
			String type = Store.str(item.get("FromSourceType"));
			r.store.add("Record", "Id", "EntId", r.ent(), "EntUserId", r.user(), "Type", 1, "Content", item.get("Content"), "ScheduleDate",
					day, "Status", 1, "FromSourceType", type, "FromSourceTypeName", sourceName(type), "FromSourceId", item.get("FromSourceId"),
					"CreatedTime", Table.now());
			n++;
		}
		if (n == 0) {
			throw Req.fail("请选择要添加的工作");
		}
		return n;
	}

	private static String sourceName(String type) {
		for (String[] g : TodayContactsEndpoints.GROUPS) {
			if (g[0].equals(type)) {
				return g[1];
			}
		}
		return "";
	}

	private static Map<String, Object> myRecord(Req r, String id) {
		Map<String, Object> rec = id == null ? null : r.store.first("Record", "EntId", r.ent(), "Id", id);
		if (rec == null || !Store.same(rec.get("EntUserId"), r.user())) {
			throw Req.fail("日程不存在");
		}
		return rec;
	}

	Object recordEdit(Req r) {
		Map<String, Object> rec = myRecord(r, r.p("Id"));
		if (dayOf(rec.get("ScheduleDate")).compareTo(today()) < 0) {
			throw Req.fail("已过期的日程不能修改");
		}
		if (r.has("Content")) {
			if (Store.same(rec.get("Type"), 1) && r.p("Content").trim().length() == 0) {
				throw Req.fail("请填写日程内容");
			}
			rec.put("Content", r.p("Content").trim());
		}
		if (r.has("ScheduleDate")) {
			String day = r.p("ScheduleDate").length() >= 10 ? dayOf(r.p("ScheduleDate")) : "";
			if (day.length() > 0 && day.compareTo(today()) < 0) {
				throw Req.fail("请选择今天或今天以后的日期");
			}
			if (day.length() > 0 && !day.equals(dayOf(rec.get("ScheduleDate")))) {
				rec.put("PostponedDate", dayOf(rec.get("ScheduleDate")));
				rec.put("ScheduleDate", day);
			}
		}
		return "";
	}

	/** 404: the owner's summary of the day (no Content = clear it). */
	Object summary(Req r) {
		String day = recordDay(r, "SummaryDate");
		r.store.remove("RecordSummary", "EntId", r.ent(), "EntUserId", r.user(), "SummaryDate", day);
		if (r.p("Content", "").trim().length() > 0) {
			r.store.add("RecordSummary", null, "EntId", r.ent(), "EntUserId", r.user(), "SummaryDate", day, "Content", r.p("Content").trim());
		}
		return "";
	}

	Object commentAdd(Req r) {
		Object owner = r.p("EntUserId");
		mayRead(r, owner);
		String day = recordDay(r, "ScheduleDate");
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请先填写评论");
		}
		long id = r.store.nextId("RecordComment", "CommentId");
		r.store.add("RecordComment", null, "CommentId", id, "EntId", r.ent(), "OwnerId", Store.str(owner), "ScheduleDate", day, "Id",
				Forms.id(id, 1), "User", TaskEndpoints.user(r, r.user()), "CreateTime", Table.now(), "Content", r.p("Content", ""),
				"AdditionalFiles", files);
		return id;
	}

	Object comments(Req r) {
		Object owner = r.p("entUserId");
		mayRead(r, owner);
		return commentsOf(r, Store.str(owner), recordDay(r, "commentDate"));
	}

	Object listRight(Req r) {
		return canSeeOthers(r) ? 1 : 0;
	}

	/** 402: the user's open tasks that could be written into the day's records. */
	Object myJobs(Req r) {
		String day = recordDay(r, "scheduleDate");
		List<Object> jobs = new ArrayList<Object>();
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent(), "AssignToId", r.user())) {
			String st = Store.str(task.get("Status"));
			if (!"2".equals(st) && !"4".equals(st)) {
				continue;
			}
			boolean added = false;
			for (Map<String, Object> rec : records(r, r.user(), day)) {
				added |= "TM_Task".equals(rec.get("FromSourceType")) && Store.same(rec.get("FromSourceId"), task.get("TaskId"));
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("SourceType", "TM_Task");
			m.put("SourceId", Store.str(task.get("TaskId")));
			m.put("Title", task.get("Content"));
			m.put("TypeName", "任务");
			m.put("HasAdded", added);
			jobs.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("MyJobList", r.page(jobs));
		return m;
	}

	/** 441: Op 1 finishes an open record, 2 opens a finished one again. */
	Object recordFinish(Req r) {
		Map<String, Object> rec = myRecord(r, r.p("recordId"));
		rec.put("Status", "1".equals(r.p("Op")) ? 2 : 1);
		return "";
	}

	/** 439: the manager takes a finished task back to accepted. */
	Object taskUnfinish(Req r) {
		Map<String, Object> task = TaskEndpoints.task(r, r.p("taskId"));
		if (!Store.same(task.get("AssignToId"), r.user())) {
			throw Req.fail("您不是该任务的负责人");
		}
		if (!Store.same(task.get("Status"), "8")) {
			throw Req.fail("任务未完成");
		}
		task.put("Status", "4");
		return "";
	}

	// ================================================================== new calendar

	Object calendarMonth(Req r) {
		Object owner = r.p("entUserId", Store.str(r.user()));
		mayRead(r, owner);
		String month = r.p("date");
		if (month.length() < 7) {
			throw Req.fail("日期格式不正确");
		}
		Calendar c = cal(month.substring(0, 7) + "-01");
		int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		c.add(Calendar.DAY_OF_MONTH, -lead);
		List<Object> days = new ArrayList<Object>();
		Calendar end = cal(month.substring(0, 7) + "-01");
		end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
		while (!c.after(end) || days.size() % 7 != 0) {
			String d = fmt(c);
			String[] state = dayState(r, owner, d);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Date", d);
			m.put("Color", state == null ? "" : state[2]);
			days.add(m);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CalendarDayModelList", days);
		m.put("Right", canSeeOthers(r) ? "1" : "0");
		return m;
	}

	Object userAnalyse(Req r) {
		String day = recordDay(r, "date");
		List<Object> details = new ArrayList<Object>();
		int total = 0;
		for (Map<String, Object> bind : r.store.all("CalendarBind")) {
			if (Store.str(bind.get("EntId")).length() > 0 && !Store.same(bind.get("EntId"), r.ent())) {
				continue;
			}
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> ev : r.store.find("CalendarEvent", "EntId", r.ent(), "ApproveTypeBindId", bind.get("Id"))) {
				if (day.equals(dayOf(ev.get("Date")))) {
					Map<String, Object> u = TaskEndpoints.user(r, ev.get("EntUserId"));
					if (u != null) {
						users.add(u);
					}
				}
			}
			total += users.size();
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("BindId", bind.get("Id"));
			m.put("BindName", bind.get("BindTagName"));
			m.put("UserCount", users.size());
			m.put("UserList", users);
			details.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Date", day);
		m.put("UserCount", total);
		m.put("CalendarUserAnalyseDetailList", details);
		return m;
	}

	// ================================================================== work reports

	private static final String[] TYPE_NAMES = { "", "日报", "周报", "月报" };

	private static List<Object> field(List<Object> list, String name, String display, String type, boolean must) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("Name", name);
		f.put("DisplayName", display);
		f.put("FiedType", type);
		f.put("Items", new ArrayList<Object>());
		f.put("MustInput", must);
		list.add(f);
		return list;
	}

	/** The fixed template of a report type. */
	private static Map<String, Object> templ(int type) {
		List<Object> fields = new ArrayList<Object>();
		String period = type == 1 ? "今日" : type == 2 ? "本周" : "本月";
		String next = type == 1 ? "明日" : type == 2 ? "下周" : "下月";
		field(fields, "Summary", period + "工作总结", "1", true);
		field(fields, "Plan", next + "工作计划", "1", false);
		field(fields, "Help", "需协调的工作", "1", false);
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("TemplId", type);
		t.put("Fields", fields);
		t.put("DetailFields", new ArrayList<Object>());
		return t;
	}

	private static int reportType(Req r, String name) {
		int type = r.i(name, 0);
		if (type < 1 || type > 3) {
			throw Req.fail("汇报类型不正确");
		}
		return type;
	}

	Object reportPrepare(Req r) {
		int type = reportType(r, "type");
		Map<String, Object> last = null;
		for (Map<String, Object> rep : r.store.find("Report", "EntId", r.ent(), "CreatorId", r.user(), "Type", type)) {
			last = rep;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("TypeId", type);
		m.put("Templ", templ(type));
		if (last != null) {
			m.put("SendToUser", TaskEndpoints.user(r, last.get("SendToId")));
			m.put("SendCopyToUsers", users(r, last.get("SendCopyToIds")));
		} else {
			m.put("SendCopyToUsers", new ArrayList<Object>());
		}
		return m;
	}

	private static List<Object> users(Req r, Object ids) {
		List<Object> out = new ArrayList<Object>();
		for (Object id : Forms.list(ids)) {
			Map<String, Object> u = TaskEndpoints.user(r, id);
			if (u != null) {
				out.add(u);
			}
		}
		return out;
	}

	/** Fills a report from the form; refuses a missing recipient or a missing required field. */
	private static void fillReport(Req r, Map<String, Object> rep) {
		Map<String, Object> form = Forms.unflatten(r.params);
		int type = reportType(r, "TypeId");
		String to = r.p("SendToEntUserId", "");
		if (to.length() == 0) {
			throw Req.fail("请选择接收人");
		}
		if (Store.same(to, r.user())) {
			throw Req.fail("接收人不能是自己");
		}
		if (TaskEndpoints.user(r, to) == null) {
			throw Req.fail("接收人不存在");
		}
		if (r.p("StartDate", "").length() < 7) {
			throw Req.fail("请选择汇报时间");
		}
		Map<String, Object> templ = templ(type);
		List<Map<String, Object>> values = TaskEndpoints.maps(form.get("FieldValues"));
		for (Map<String, Object> f : TaskEndpoints.maps(templ.get("Fields"))) {
			if (!Boolean.TRUE.equals(f.get("MustInput"))) {
				continue;
			}
			boolean filled = false;
			for (Map<String, Object> v : values) {
				filled |= Store.same(v.get("FieldName"), f.get("Name")) && Store.str(v.get("FieldValue")).trim().length() > 0;
			}
			if (!filled) {
				throw Req.fail("请填写" + f.get("DisplayName"));
			}
		}
		List<Object> copy = new ArrayList<Object>();
		for (Object id : Forms.list(form.get("SendCopyToEntUserId"))) {
			if (TaskEndpoints.user(r, id) != null) {
				copy.add(Store.str(id));
			}
		}
		rep.put("Type", type);
		rep.put("TypeId", type);
		rep.put("TypeName", TYPE_NAMES[type]);
		rep.put("StartDate", r.p("StartDate"));
		rep.put("EndDate", r.p("EndDate", r.p("StartDate")));
		rep.put("Templ", templ);
		rep.put("FieldValues", values);
		rep.put("DetailValues", Forms.list(form.get("DetailValues")));
		rep.put("SendToId", to);
		rep.put("SendCopyToIds", copy);
		rep.put("Files", DocEndpoints.withPaths(r, Forms.list(form.get("Files"))));
		rep.put("Description", r.p("Description", ""));
		rep.put("SendTime", Table.now());
		List<Object> readBy = new ArrayList<Object>();
		readBy.add(Store.str(r.user()));
		rep.put("ReadBy", readBy);
	}

	Object reportAdd(Req r) {
		Map<String, Object> rep = new LinkedHashMap<String, Object>();
		long id = r.store.nextId("Report", "ReportId");
		rep.put("ReportId", id);
		rep.put("ID", Forms.id(id, 1));
		rep.put("EntId", r.ent());
		rep.put("CreatorId", r.user());
		rep.put("Deleted", false);
		fillReport(r, rep);
		r.store.add("Report", rep);
		return id;
	}

	private static Map<String, Object> report(Req r, String id) {
		Map<String, Object> rep = id == null ? null : r.store.first("Report", "EntId", r.ent(), "ReportId", id);
		if (rep == null || Boolean.TRUE.equals(rep.get("Deleted"))) {
			throw Req.fail("汇报不存在或已被删除");
		}
		return rep;
	}

	private static boolean canRead(Req r, Map<String, Object> rep) {
		return Store.same(rep.get("CreatorId"), r.user()) || Store.same(rep.get("SendToId"), r.user())
				|| Forms.list(rep.get("SendCopyToIds")).contains(Store.str(r.user()));
	}

	private static void mine(Req r, Map<String, Object> rep) {
		if (!Store.same(rep.get("CreatorId"), r.user())) {
			throw Req.fail("只有汇报人可以操作");
		}
	}

	Object reportEdit(Req r) {
		Map<String, Object> rep = report(r, r.p("ReportID.Id"));
		mine(r, rep);
		TaskEndpoints.checkVersion(rep, "ID", r.p("ReportID.Version"));
		fillReport(r, rep);
		Map<String, Object> id = TaskEndpoints.map(rep.get("ID"));
		id.put("Version", Long.parseLong(Store.str(id.get("Version"))) + 1);
		return rep.get("ReportId");
	}

	/** The list title, e.g. 日报(2026-01-05); the lists put the author's name before others' reports. */
	private static String title(Map<String, Object> rep) {
		String start = Store.str(rep.get("StartDate")), end = Store.str(rep.get("EndDate"));
		int type = Integer.parseInt(Store.str(rep.get("Type")));
		String span = type == 1 ? dayOf(start) : type == 2 ? dayOf(start) + "至" + dayOf(end) : (start.length() >= 7 ? start.substring(0, 7) : start);
		return TYPE_NAMES[type] + "(" + span + ")";
	}

	Object reportList(Req r) {
		int dir = r.i("direction2", 1);
		int type = reportType(r, "type");
		String text = r.p("searchText", "");
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.store.find("Report", "EntId", r.ent(), "Type", type));
		Collections.reverse(all);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> rep : all) {
			if (Boolean.TRUE.equals(rep.get("Deleted"))) {
				continue;
			}
			boolean in = dir == 1 ? Store.same(rep.get("CreatorId"), r.user())
					: dir == 2 ? Store.same(rep.get("SendToId"), r.user())
							: Forms.list(rep.get("SendCopyToIds")).contains(Store.str(r.user()));
			String title = title(rep);
			Map<String, Object> author = TaskEndpoints.user(r, rep.get("CreatorId"));
			if (!in || !(title.contains(text) || (author != null && Store.str(author.get("Name")).contains(text)))) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ID", rep.get("ID"));
			m.put("Title", title);
			m.put("User", author);
			m.put("SendTime", rep.get("SendTime"));
			m.put("IsRead", Forms.list(rep.get("ReadBy")).contains(Store.str(r.user())));
			out.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ReportForListModelList", r.page(out));
		return m;
	}

	@SuppressWarnings("unchecked")
	Object reportDetail(Req r) {
		Map<String, Object> rep = report(r, r.p("reportId"));
		if (!canRead(r, rep)) {
			throw Req.fail("您没有查看该汇报的权限");
		}
		List<Object> readBy = (List<Object>) rep.get("ReadBy");
		if (!readBy.contains(Store.str(r.user()))) {
			readBy.add(Store.str(r.user()));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "ID", "Type", "TypeId", "TypeName", "StartDate", "EndDate", "FieldValues", "DetailValues",
				"Files", "Description" }) {
			m.put(k, rep.get(k));
		}
		m.put("Templ", rep.get("Templ") != null ? rep.get("Templ") : templ(Integer.parseInt(Store.str(rep.get("Type")))));
		m.put("SendToUser", TaskEndpoints.user(r, rep.get("SendToId")));
		m.put("SendCopyToUserList", users(r, rep.get("SendCopyToIds")));
		m.put("Creator", TaskEndpoints.user(r, rep.get("CreatorId")));
		m.put("InUse", true);
		m.put("SupportOps", Store.same(rep.get("CreatorId"), r.user()) ? 3 : 0);
		return m;
	}

	Object reportDelete(Req r) {
		Map<String, Object> rep = report(r, r.p("reportId"));
		mine(r, rep);
		TaskEndpoints.checkVersion(rep, "ID", r.p("reportVersion"));
		rep.put("Deleted", true);
		return "";
	}

	/** 491: the report's copy-to members (sendCopyToEntUserIdList[i]; the bare key empty = none). */
	Object reportCopyTo(Req r) {
		Map<String, Object> rep = report(r, r.p("reportId"));
		mine(r, rep);
		TaskEndpoints.checkVersion(rep, "ID", r.p("reportVersion"));
		List<Object> copy = new ArrayList<Object>();
		for (String id : r.list("sendCopyToEntUserIdList")) {
			if (r.store.first("EntUser", "EntId", r.ent(), "Id", id) == null) {
				throw Req.fail("该成员不存在");
			}
			if (!copy.contains(id)) {
				copy.add(id);
			}
		}
		rep.put("SendCopyToIds", copy);
		return "";
	}

	/** 492: who the report is sent to. */
	Object reportSendTo(Req r) {
		Map<String, Object> rep = report(r, r.p("reportId"));
		mine(r, rep);
		TaskEndpoints.checkVersion(rep, "ID", r.p("reportVersion"));
		if (r.store.first("EntUser", "EntId", r.ent(), "Id", r.p("sendToEntUserId")) == null) {
			throw Req.fail("该成员不存在");
		}
		rep.put("SendToId", r.p("sendToEntUserId"));
		return "";
	}

	Object reportCommentAdd(Req r) {
		Map<String, Object> rep = report(r, r.p("Id"));
		if (!canRead(r, rep)) {
			throw Req.fail("您没有查看该汇报的权限");
		}
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请先填写评论");
		}
		long id = r.store.nextId("ReportComment", "CommentId");
		r.store.add("ReportComment", null, "CommentId", id, "ReportId", rep.get("ReportId"), "EntId", r.ent(), "Id", Forms.id(id, 1), "User",
				TaskEndpoints.user(r, r.user()), "CreateTime", Table.now(), "Content", r.p("Content", ""), "AdditionalFiles", files);
		return id;
	}

	Object reportComments(Req r) {
		Map<String, Object> rep = report(r, r.p("reportId"));
		if (!canRead(r, rep)) {
			throw Req.fail("您没有查看该汇报的权限");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(r.store.find("ReportComment", "EntId", r.ent(), "ReportId", rep.get("ReportId")));
		Collections.reverse(list);
		return list;
	}
}
