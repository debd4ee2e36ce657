/*
 * Answers task, work-order, comment and task-template requests: register binds each path,
 * optionally narrowed by a parameter name, to a handler, and every handler reads or changes
 * records that r.store finds under the request's org. A task's Status is one bit (2 waiting, 4
 * accepted, 8 finished, 16 closed, 32 cancelled), and roleOf turns a member's tie to a task into
 * role bits. The lists AND the status with a mask, where 62 is all five bits, and ops derives the
 * allowed operations from role and status. Task writes check a sent version against Id.Version,
 * change fields and append a TaskPrss record. They then call bump, which raises the version,
 * stamps LastUpdateDatetime and returns the new version. Template and catalogue changes check
 * versions the same way and need an admin member.
 */
package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): tasks and work orders (ui/taskinfo) and task templates
 * with their catalogues (ui/taskmodel).
 *
 * Collections:
 * Task — the task as the app's TaskDetailModel reads it {Id{Id,Version}, Content, Status "2"/"4"/"8"/"16"/"32",
 * Author, AssignTo, CheckUser (UserModel), Participants[ParticipantForDisplayModel], FileModels, Additions,
 * DeadLine, NeedDays, PlanPoint, PrjId, CreateTime, TaskType (0 task, 1 work order), TplTypeId, TplTypeName,
 * TplTempleId, TplTempl, TplFieldValues, TplDetailValues, RemindTime} plus EntId, TaskId, AuthorId, AssignToId,
 * CheckUserId, LastUpdateDatetime, the Related*Ids of its links (Links); SupportOps, IsSupportRemindOp and the
 * Related*List of the links are worked out per reader.
 * TaskComment {TaskId, Id{Id,Version}, User, CreateTime, Content, AdditionalFiles, ReadBy[EntUserIds]};
 * TaskPrss {TaskId, UserName, Message, OperateTime}; TaskSms {TaskId, ToUserId, Content, CreateTime};
 * TaskTplType {TypeId, TypeID{Id,Version}, EntId, TypeName, DeptList[DeptModel], Templ{TemplId, Fields,
 * DetailFields}, CatalogId, IsStop}; TaskTplTypeCatalog {CatalogId, CatalogID{Id,Version}, EntId, Name}.
 * TrialApply {EntId, EntUserId, CreatedTime}: the org's trial claim (api/EntMemberOrder applyTrial), which moves
 * its Ent.MemberType 0 (普通会员_未试用) to 1 (普通会员) and leaves any other level.
 */
public class TaskEndpoints implements Area {

	static final int ST_ACCEPTING = 2, ST_ACCEPTED = 4, ST_FINISHED = 8, ST_CHECKED = 16, ST_CANCEL = 32;

	public void register(Table t) {
		// ---- 列表
		t.get("api/TaskList", this::taskList);
		t.get("api/TaskList", this::taskListForSearch, "getTaskListForSearchWithAttend");
		t.get("api/TaskList", this::taskListById, "getTaskListForSearchById");
		t.get("api/TaskList", this::recentList, "getMyRecentAttendedTaskList");
		t.get("api/TaskList", this::exportSearch, "outputExcelWithAttend");
		t.get("api/TaskList", this::listRight, "getListRight");
		t.get("api/TaskList", this::listRight, "getListRight2");
		t.get("api/TaskExport", this::exportByType);
		t.get("api/Org", this::isTaskManager, "withVice=false");

		// ---- 新建、修改、详情
		t.post("api/TaskAdd", this::add);
		t.post("api/TaskEdit", this::edit);
		t.get("api/TaskGet", this::get);
		t.get("api/TaskGetPrss", this::progress);
		t.post("api/TaskCommentsAdd", this::addComment);
		t.get("api/TaskCommentsList", this::comments);
		t.get("api/TaskCommentsList", this::unreadComments, "noUse");
		t.post("api/TaskReAssignUser", this::reassign);
		t.post("api/TaskResetParticipants", this::resetParticipants);
		t.get("api/TaskResetParticipants", this::deleteParticipant, "taskIdForDelPart");
		t.post("api/TaskOp", this::op);
		t.get("api/TaskOp", this::setNeedDays, "taskIdForNeedDays");
		t.get("api/TaskOp", this::setDeadLine, "taskIdForDeadLine");
		t.post("api/TaskAddAddtions", this::addAdditions);
		t.get("api/TaskSmsSetting", this::smsContent, "taskIdForSmsContent");
		t.post("api/TaskSmsSetting", this::smsSetting);
		t.get("api/TaskRemind", this::remindNow, "taskIdForSendRemind");
		t.get("api/TaskRemind", this::remindLater, "taskIdForSetRemind");

		// ---- 模板与分类(模板功能先领取试用)
		t.get("api/EntMemberOrder", this::applyTrial, "applyTrial");
		t.get("api/TaskTplType", this::typeListForChoose);
		t.get("api/TaskTplType", this::typeDetail, "typeIdForDetail");
		t.get("api/TaskTplType", this::typeStop, "typeIdForStop");
		t.post("api/TaskTplType", this::typeSave);
		t.get("api/TaskTplType", this::typeCatalogList, "getAllTypes");
		t.get("api/TaskTplType", this::typeCatalogList, "getAllTypesForEdit");
		t.get("api/TaskTplTypeCatalog", this::catalogList, "getAllTaskTplTypeCatalogs");
		t.post("api/TaskTplTypeCatalog", this::catalogDelete, "deleteArropvalTypeCatalog");
		t.post("api/TaskTplTypeCatalog", this::catalogAdd, "addTaskTplTypeCatalog");
		t.post("api/TaskTplTypeCatalog", this::catalogEdit, "editTaskTplTypeCatalog");
	}

	// ================================================================== lists

	/** TaskForListModel: Tasks (TaskForList and TaskForNewListModel keys), counts by status. */
	Object taskList(Req r) {
		if (r.params.isEmpty()) {
			return todo(r);
		}
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		int role = r.i("role", 0);
		int status = r.i("status", 62);
		String key = r.p("someThing", "");
		for (Map<String, Object> task : related(r, role)) {
			if (r.has("taskType") && !Store.same(task.get("TaskType"), r.p("taskType"))) {
				continue;
			}
			if (key.length() > 0 && !Store.str(task.get("Content")).contains(key)) {
				continue;
			}
			tasks.add(task);
		}
		return listAnswer(r, tasks, status);
	}

	/**
	 * [MsgForTaskList] (a request without parameters): new tasks waiting for the member to accept
	 * them, and finished tasks the member created (waiting for review).
	 */
	private List<Object> todo(Req r) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> task : tasks(r)) {
			int role = roleOf(task, r.user());
			String st = Store.str(task.get("Status"));
			if (((role & 2) != 0 && "2".equals(st)) || ((role & 1) != 0 && "8".equals(st))) {
				mine.add(task);
			}
		}
		newestFirst(mine);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> task : mine) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("TaskId", Store.str(task.get("TaskId")));
			String st = Store.str(task.get("Status"));
			m.put("UserName", map(task.get("2".equals(st) ? "Author" : "AssignTo")).get("Name"));
			m.put("Status", st);
			m.put("CreatedTime", task.get("LastUpdateDatetime"));
			out.add(m);
		}
		return out;
	}

	/**
	 * The tasks of the org where the viewed user (currentUserId, the members of deptId, or the signed-in user) has the
	 * role; deptId "0" (the organization's row of the department chooser) is every member.
	 */
	private List<Map<String, Object>> related(Req r, int role) {
		List<String> users = new ArrayList<String>();
		if (r.p("deptId", "").length() > 0) {
			for (Map<String, Object> m : DiscoverMeEndpoints.deptMembers(r, r.p("deptId"))) {
				users.add(Store.str(m.get("Id")));
			}
		} else {
			users.add(r.p("currentUserId", Store.str(r.user())));
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> task : tasks(r)) {
			for (String u : users) {
				if ((roleOf(task, u) & (role == 0 ? 0xFF : role)) != 0) {
					out.add(task);
					break;
				}
			}
		}
		return out;
	}

	/** Role bits of a member in a task: 1 creator, 2 in charge, 4 (and 16) taking part, 8 reviewer. */
	static int roleOf(Map<String, Object> task, Object entUserId) {
		int role = 0;
		if (Store.same(task.get("AuthorId"), entUserId)) {
			role |= 1;
		}
		if (Store.same(task.get("AssignToId"), entUserId)) {
			role |= 2;
		}
		for (Map<String, Object> p : maps(task.get("Participants"))) {
			if (Store.same(p.get("Id"), entUserId)) {
				role |= 4 | 16;
			}
		}
		if (Store.same(task.get("CheckUserId"), entUserId)) {
			role |= 8;
		}
		return role;
	}

	private Map<String, Object> listAnswer(Req r, List<Map<String, Object>> related, int status) {
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		int unfinished = 0, finished = 0, checked = 0;
		for (Map<String, Object> task : related) {
			int st = Integer.parseInt(Store.str(task.get("Status")));
			if (st == ST_ACCEPTING || st == ST_ACCEPTED) {
				unfinished++;
			} else if (st == ST_FINISHED) {
				finished++;
			} else if (st == ST_CHECKED) {
				checked++;
			}
			if ((st & status) != 0) {
				shown.add(task);
			}
		}
		newestFirst(shown);
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> task : r.page(shown)) {
			items.add(listItem(r, task));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Tasks", items);
		out.put("OldTasks", items);
		out.put("TotalCount", related.size());
		out.put("UnFinishedCount", unfinished);
		out.put("FinishedCount", finished);
		out.put("CheckedCount", checked);
		return out;
	}

	private static void newestFirst(List<Map<String, Object>> list) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(Long.parseLong(Store.str(b.get("TaskId"))), Long.parseLong(Store.str(a.get("TaskId"))));
			}
		});
	}

	/** A row of the task lists: the keys of TaskForList (TemplName: 普通任务 without a template) and of TaskForNewListModel. */
	static Map<String, Object> listItem(Req r, Map<String, Object> task) {
		Map<String, Object> assign = map(task.get("AssignTo"));
		Map<String, Object> author = map(task.get("Author"));
		Map<String, Object> check = map(task.get("CheckUser"));
		Map<String, Object> it = new LinkedHashMap<String, Object>();
		it.put("TaskId", task.get("TaskId"));
		it.put("TaskVersion", map(task.get("Id")).get("Version"));
		it.put("Content", task.get("Content"));
		it.put("Status", Integer.parseInt(Store.str(task.get("Status"))));
		it.put("StatusName", statusName(Store.str(task.get("Status"))));
		it.put("UserName", assign.get("Name"));
		it.put("UserLogoUrl", assign.get("LogoUrl"));
		it.put("AcceptUserName", assign.get("Name"));
		it.put("AcceptUserLogoUrl", assign.get("LogoUrl"));
		it.put("CreatorUserName", author.get("Name"));
		it.put("CloseUserName", check.get("Name"));
		it.put("Role", String.valueOf(roleOf(task, r.user())));
		it.put("PrjId", task.get("PrjId"));
		it.put("ProjectId", task.get("PrjId"));
		it.put("NeedDays", task.get("NeedDays"));
		it.put("PlanPoint", task.get("PlanPoint"));
		it.put("DeadLine", task.get("DeadLine"));
		it.put("HasWrong", false);
		it.put("CreatedTime", task.get("CreateTime"));
		it.put("LastUpdateDatetime", task.get("LastUpdateDatetime"));
		it.put("LastRecentAttendedTime", task.get("LastUpdateDatetime"));
		it.put("TaskType", task.get("TaskType"));
		it.put("TplTypeName", task.get("TplTypeName"));
		it.put("TemplName", Store.str(task.get("TplTypeName")).isEmpty() ? "普通任务" : task.get("TplTypeName"));
		it.put("InUse", true);
		return it;
	}

	static String statusName(String status) {
		if ("2".equals(status)) {
			return "待受理";
		} else if ("4".equals(status)) {
			return "已受理";
		} else if ("8".equals(status)) {
			return "已完成";
		} else if ("16".equals(status)) {
			return "已关闭";
		} else if ("32".equals(status)) {
			return "已撤销";
		}
		return "";
	}

	/** The search screens' filters: text, people by name, status, template, dates (of creation). */
	Object taskListForSearch(Req r) {
		return listAnswer(r, searched(r), 62);
	}

	private List<Map<String, Object>> searched(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> task : tasks(r)) {
			if (roleOf(task, r.user()) == 0 && !isAdmin(r)) {
				continue;
			}
			if (r.p("taskType", "").length() > 0 && !Store.same(task.get("TaskType"), r.p("taskType"))) {
				continue;
			}
			if (!Store.str(task.get("Content")).contains(r.p("searchText", ""))
					|| !nameMatches(task.get("Author"), r.p("creatorUserName", ""))
					|| !nameMatches(task.get("AssignTo"), r.p("acceptUserName", ""))
					|| !nameMatches(task.get("CheckUser"), r.p("closeUserName", ""))) {
				continue;
			}
			String attend = r.p("attendUserName", "");
			if (attend.length() > 0) {
				boolean found = false;
				for (Map<String, Object> p : maps(task.get("Participants"))) {
					found |= attend.equals(p.get("Name"));
				}
				if (!found) {
					continue;
				}
			}
			if (r.i("taskStatus", 0) != 0 && (Integer.parseInt(Store.str(task.get("Status"))) & r.i("taskStatus", 62)) == 0) {
				continue;
			}
			if (r.p("taskTplTypeId", "").length() > 0 && !Store.same(task.get("TplTypeId"), r.p("taskTplTypeId"))) {
				continue;
			}
			String day = Store.str(task.get("CreateTime"));
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			if (r.p("startDate", "").length() > 0 && day.compareTo(r.p("startDate").substring(0, Math.min(10, r.p("startDate").length()))) < 0) {
				continue;
			}
			if (r.p("endDate", "").length() > 0 && day.compareTo(r.p("endDate").substring(0, Math.min(10, r.p("endDate").length()))) > 0) {
				continue;
			}
			out.add(task);
		}
		return out;
	}

	private static boolean nameMatches(Object user, String name) {
		return name.length() == 0 || name.equals(map(user).get("Name"));
	}

	Object taskListById(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Map<String, Object> task = r.store.first("Task", "EntId", r.ent(), "TaskId", r.p("taskId"));
		if (task != null) {
			out.add(task);
		}
		return listAnswer(r, out, 62);
	}

	/** 最近参与: every task of the member, last changed first (no paging). */
	Object recentList(Req r) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> task : tasks(r)) {
			if (roleOf(task, r.user()) != 0 && (!r.has("taskType") || Store.same(task.get("TaskType"), r.p("taskType")))) {
				mine.add(task);
			}
		}
		Collections.sort(mine, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Store.str(b.get("LastUpdateDatetime")).compareTo(Store.str(a.get("LastUpdateDatetime")));
			}
		});
		return listAnswer(r, mine, 62);
	}

	/** 1: self/department/member views; 3 (admins): also by template. */
	Object listRight(Req r) {
		return isAdmin(r) ? 3 : 1;
	}

	Object isTaskManager(Req r) {
		return isAdmin(r);
	}

	static boolean isAdmin(Req r) {
		Map<String, Object> me = r.member();
		return me != null && Boolean.TRUE.equals(me.get("IsAdmin"));
	}

	/** Work orders of a template and date range as a table file; answers its download address. */
	Object exportByType(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> task : tasks(r)) {
			if (!"-1".equals(r.p("TplTypeId", "-1")) && !Store.same(task.get("TplTypeId"), r.p("TplTypeId"))) {
				continue;
			}
			String day = Store.str(task.get("CreateTime"));
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			if (day.compareTo(r.p("StartDate", "")) < 0 || (r.p("EndDate", "").length() > 0 && day.compareTo(r.p("EndDate")) > 0)) {
				continue;
			}
			rows.add(task);
		}
		return exportFile(r, rows);
	}

	Object exportSearch(Req r) {
		return exportFile(r, searched(r));
	}

	/** Writes the rows as a tab-separated table that spreadsheets open; answers its address. */
	static String exportFile(Req r, List<Map<String, Object>> tasks) {
		StringBuilder sb = new StringBuilder("编号\t内容\t状态\t创建人\t负责人\t截止日期\t创建时间\n");
		for (Map<String, Object> task : tasks) {
			sb.append(task.get("TaskId")).append('\t').append(Store.str(task.get("Content")).replace('\t', ' ').replace('\n', ' '))
					.append('\t').append(statusName(Store.str(task.get("Status")))).append('\t')
					.append(Store.str(map(task.get("Author")).get("Name"))).append('\t')
					.append(Store.str(map(task.get("AssignTo")).get("Name"))).append('\t').append(Store.str(task.get("DeadLine")))
					.append('\t').append(Store.str(task.get("CreateTime"))).append('\n');
		}
		String key = "task-export-" + r.store.nextId("TaskExport", "Id") + ".xls";
		try {
			r.store.putFile(key, sb.toString().getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return FileEndpoints.FILE_HOST + key;
	}

	// ================================================================== create / edit / detail

	Object add(Req r) {
		Map<String, Object> form = Forms.unflatten(r.params);
		Map<String, Object> task = new LinkedHashMap<String, Object>();
		long id = r.store.nextId("Task", "TaskId");
		task.put("TaskId", id);
		task.put("Id", Forms.id(id, 1));
		task.put("EntId", r.ent());
		task.put("TaskType", r.i("TaskType", 0));
		task.put("Author", user(r, r.user()));
		task.put("AuthorId", r.user());
		task.put("Status", String.valueOf(ST_ACCEPTING));
		task.put("CreateTime", Table.now());
		task.put("InUse", true);
		task.put("MemberType", memberType(r));
		task.put("CommentsCount", "0");
		task.put("Additions", new ArrayList<Object>());
		fill(r, task, form);
		if (Store.str(task.get("Content")).trim().length() == 0 && !task.containsKey("TplTypeId")) {
			throw Req.fail("请填写任务内容");
		}
		r.store.add("Task", task);
		addPrss(r, task, "创建了任务");
		return id;
	}

	/** The fields a create or an edit sends: content, people, dates, files, template values, links. */
	private void fill(Req r, Map<String, Object> task, Map<String, Object> form) {
		for (String k : new String[] { "Content", "NeedDays", "DeadLine", "PlanPoint", "AllowCustomerView" }) {
			if (form.containsKey(k)) {
				task.put(k, form.get(k));
			}
		}
		String prj = r.p("ProjectId", r.p("projectId", ""));
		if (prj.length() > 0 || !task.containsKey("PrjId")) {
			task.put("PrjId", prj);
		}
		String assign = r.p("AssignToUserId", "");
		if (assign.length() == 0 && !task.containsKey("AssignToId")) {
			assign = Store.str(r.user());
		}
		if (assign.length() > 0) {
			Map<String, Object> u = user(r, assign);
			if (u == null) {
				throw Req.fail("负责人不存在");
			}
			task.put("AssignTo", u);
			task.put("AssignToId", u.get("Id"));
		}
		if (r.p("CheckEntUserId", "").length() > 0) {
			task.put("CheckUser", user(r, r.p("CheckEntUserId")));
			task.put("CheckUserId", r.p("CheckEntUserId"));
		}
		if (form.containsKey("Participants") || !task.containsKey("Participants")) {
			List<Object> ids = new ArrayList<Object>();
			for (Map<String, Object> p : maps(form.get("Participants"))) {
				ids.add(p.get("UserId"));
			}
			setParticipants(r, task, ids);
		}
		if (form.containsKey("AttachFiles") || !task.containsKey("FileModels")) {
			task.put("FileModels", DocEndpoints.withPaths(r, Forms.list(form.get("AttachFiles"))));
		}
		if (r.p("TplTypeId", "").length() > 0 && !"0".equals(r.p("TplTypeId"))) {
			Map<String, Object> type = r.store.first("TaskTplType", "EntId", r.ent(), "TypeId", r.p("TplTypeId"));
			task.put("TplTypeId", r.p("TplTypeId"));
			task.put("TplTypeName", type == null ? "" : type.get("TypeName"));
			task.put("TplTempleId", r.p("TplTempleId", ""));
			task.put("TplTempl", type == null ? null : type.get("Templ"));
			Map<String, Object> values = map(form.get("TaskTplValues"));
			task.put("TplFieldValues", Forms.list(values.get("FieldValues")));
			task.put("TplDetailValues", Forms.list(values.get("DetailValues")));
			if (!form.containsKey("Content")) {
				task.put("Content", tplText(task));
			}
		}
		Links.keep(r, task);
		task.put("LastUpdateDatetime", Table.now());
	}

	/**
	 * A work order's text from its template values (the app sends them instead of Content), which the lists, the
	 * search and the export read: "故障描述:三楼空调不制冷，数量:2".
	 */
	private static String tplText(Map<String, Object> task) {
		List<Map<String, Object>> fields = maps(map(task.get("TplTempl")).get("Fields"));
		fields.addAll(maps(map(task.get("TplTempl")).get("DetailFields")));
		List<Map<String, Object>> values = maps(task.get("TplFieldValues"));
		for (Map<String, Object> row : maps(task.get("TplDetailValues"))) {
			values.addAll(maps(row.get("FieldsValues")));
		}
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> v : values) {
			String value = Store.str(v.get("FieldValue")).trim();
			if (value.length() == 0) {
				continue;
			}
			String name = Store.str(v.get("FieldName"));
			for (Map<String, Object> f : fields) {
				if (Store.same(f.get("Name"), v.get("FieldName"))) {
					name = Store.str(f.get("DisplayName"));
				}
			}
			sb.append(sb.length() > 0 ? "，" : "").append(name).append(':').append(value);
		}
		return sb.toString();
	}

	/** Participants as ParticipantForDisplayModel; those already taking part keep their record. */
	private static void setParticipants(Req r, Map<String, Object> task, List<Object> userIds) {
		List<Map<String, Object>> old = maps(task.get("Participants"));
		List<Object> out = new ArrayList<Object>();
		for (Object uid : userIds) {
			Map<String, Object> keep = null;
			for (Map<String, Object> p : old) {
				if (Store.same(p.get("Id"), uid)) {
					keep = p;
				}
			}
			if (keep == null) {
				Map<String, Object> u = user(r, uid);
				if (u == null) {
					continue;
				}
				keep = new LinkedHashMap<String, Object>(u);
				keep.put("AutoSMS", "false");
				keep.put("Role", 0);
				keep.put("ID", Forms.id(r.store.nextId("TaskParticipant", "Id"), 1));
				keep.put("HasRead", false);
			}
			if (!out.contains(keep)) {
				out.add(keep);
			}
		}
		task.put("Participants", out);
	}

	/** Saves an edited work order (TaskID.Id/Version): answers the new version. */
	Object edit(Req r) {
		Map<String, Object> task = task(r, r.p("TaskID.Id"));
		checkVersion(task, r.p("TaskID.Version"));
		if (roleOf(task, r.user()) == 0) {
			throw Req.fail("您没有修改该任务的权限");
		}
		fill(r, task, Forms.unflatten(r.params));
		addPrss(r, task, "修改了任务");
		return bump(task);
	}

	/** TaskDetailModel with the operations open to the reader. */
	Object get(Req r) {
		Map<String, Object> task = task(r, r.p("id"));
		Map<String, Object> out = new LinkedHashMap<String, Object>(task);
		out.put("SupportOps", ops(task, r.user()));
		out.put("IsSupportRemindOp", (roleOf(task, r.user()) & 1) != 0);
		Links.lists(r, task, out);
		for (Map<String, Object> p : maps(task.get("Participants"))) {
			if (Store.same(p.get("Id"), r.user())) {
				p.put("HasRead", true);
			}
		}
		return out;
	}

	/**
	 * Operations open to a member: the one in charge accepts (waiting) and finishes (accepted); the
	 * creator edits, passes on and cancels an open task, closes (reviews) a finished one and reopens
	 * a finished, closed or cancelled one; a reviewer of a work order may close and reopen as well.
	 */
	static List<String> ops(Map<String, Object> task, Object entUserId) {
		int role = roleOf(task, entUserId);
		int st = Integer.parseInt(Store.str(task.get("Status")));
		boolean creator = (role & 1) != 0, charge = (role & 2) != 0, checker = creator || (role & 8) != 0;
		List<String> ops = new ArrayList<String>();
		if (charge && st == ST_ACCEPTING) {
			ops.add("1");
		}
		if (charge && st == ST_ACCEPTED) {
			ops.add("2");
		}
		if (checker && st == ST_FINISHED) {
			ops.add("3");
		}
		if (creator && (st == ST_ACCEPTING || st == ST_ACCEPTED)) {
			ops.add("4");
			ops.add("5");
			ops.add("6");
		}
		if (checker && (st == ST_FINISHED || st == ST_CHECKED || st == ST_CANCEL)) {
			ops.add("7");
		}
		return ops;
	}

	/** id.Id, id.Version, op: RetModel {NewVersion, SupportOps}. A stale version or a closed op is refused. */
	Object op(Req r) {
		Map<String, Object> task = task(r, r.p("id.Id"));
		checkVersion(task, r.p("id.Version"));
		String op = r.need("op", "缺少操作");
		if (!ops(task, r.user()).contains(op)) {
			throw Req.fail("您没有该操作的权限或任务状态已改变");
		}
		String[][] next = { { "1", "4", "受理了任务" }, { "2", "8", "完成了任务" }, { "3", "16", "审核关闭了任务" },
				{ "4", "32", "撤销了任务" }, { "7", "4", "重新开启了任务" } };
		for (String[] n : next) {
			if (n[0].equals(op)) {
				task.put("Status", n[1]);
				addPrss(r, task, n[2]);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("NewVersion", bump(task));
		out.put("SupportOps", ops(task, r.user()));
		return out;
	}

	Object progress(Req r) {
		List<Map<String, Object>> list = r.store.find("TaskPrss", "EntId", r.ent(), "TaskId", task(r, r.p("taskId")).get("TaskId"));
		return r.page(list);
	}

	/** Id.Id, Id.Version, Content, AttachFiles: answers the task's new version. */
	Object addComment(Req r) {
		Map<String, Object> task = task(r, r.p("Id.Id"));
		Map<String, Object> form = Forms.unflatten(r.params);
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(form.get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请输入评论内容");
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("TaskId", task.get("TaskId"));
		c.put("Id", Forms.id(r.store.nextId("TaskComment", "CommentId"), 1));
		c.put("CommentId", map(c.get("Id")).get("Id"));
		c.put("User", user(r, r.user()));
		c.put("CreateTime", Table.now());
		c.put("Content", r.p("Content", ""));
		c.put("AdditionalFiles", files);
		List<Object> readBy = new ArrayList<Object>();
		readBy.add(Store.str(r.user()));
		c.put("ReadBy", readBy);
		r.store.add("TaskComment", c);
		task.put("CommentsCount", String.valueOf(r.store.find("TaskComment", "TaskId", task.get("TaskId")).size()));
		return bump(task);
	}

	Object comments(Req r) {
		Map<String, Object> task = task(r, r.p("taskId"));
		List<Map<String, Object>> list = r.store.find("TaskComment", "TaskId", task.get("TaskId"));
		for (Map<String, Object> c : list) {
			markRead(r, c);
		}
		return r.page(list);
	}

	/** Comments the reader has not seen yet; they count as read afterwards. */
	Object unreadComments(Req r) {
		Map<String, Object> task = task(r, r.p("taskId"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.store.find("TaskComment", "TaskId", task.get("TaskId"))) {
			if (!Forms.list(c.get("ReadBy")).contains(Store.str(r.user()))) {
				out.add(c);
				markRead(r, c);
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static void markRead(Req r, Map<String, Object> c) {
		List<Object> readBy = (List<Object>) c.get("ReadBy");
		if (readBy == null) {
			readBy = new ArrayList<Object>();
			c.put("ReadBy", readBy);
		}
		if (!readBy.contains(Store.str(r.user()))) {
			readBy.add(Store.str(r.user()));
		}
	}

	/** Id.Id, Id.Version, NewAssignTo: answers the new version. */
	Object reassign(Req r) {
		Map<String, Object> task = task(r, r.p("Id.Id"));
		checkVersion(task, r.p("Id.Version"));
		if (!ops(task, r.user()).contains("5")) {
			throw Req.fail("您没有改派该任务的权限");
		}
		Map<String, Object> u = user(r, r.need("NewAssignTo", "请选择新的负责人"));
		if (u == null) {
			throw Req.fail("负责人不存在");
		}
		task.put("AssignTo", u);
		task.put("AssignToId", u.get("Id"));
		task.put("Status", String.valueOf(ST_ACCEPTING));
		addPrss(r, task, "把任务改派给了" + u.get("Name"));
		return bump(task);
	}

	/** taskId, Participants[i] (or ParticipantsUsers[i].UserId): the new participants, answered as a list. */
	Object resetParticipants(Req r) {
		Map<String, Object> task = task(r, r.p("taskId"));
		requireEditor(r, task);
		List<Object> ids = new ArrayList<Object>(r.list("Participants"));
		for (Map<String, Object> p : maps(Forms.unflatten(r.params).get("ParticipantsUsers"))) {
			ids.add(p.get("UserId"));
		}
		setParticipants(r, task, ids);
		addPrss(r, task, "修改了参与人");
		bump(task);
		return task.get("Participants");
	}

	/** taskIdForDelPart, participantId (the participant record's ID.Id): the rest, as a list. */
	Object deleteParticipant(Req r) {
		Map<String, Object> task = task(r, r.p("taskIdForDelPart"));
		requireEditor(r, task);
		List<Object> rest = new ArrayList<Object>();
		boolean found = false;
		for (Map<String, Object> p : maps(task.get("Participants"))) {
			if (Store.same(map(p.get("ID")).get("Id"), r.p("participantId"))) {
				found = true;
			} else {
				rest.add(p);
			}
		}
		if (!found) {
			throw Req.fail("该参与人已被移除");
		}
		task.put("Participants", rest);
		addPrss(r, task, "移除了参与人");
		bump(task);
		return rest;
	}

	private static void requireEditor(Req r, Map<String, Object> task) {
		if ((roleOf(task, r.user()) & 3) == 0) {
			throw Req.fail("只有创建人和负责人可以修改参与人");
		}
	}

	Object setNeedDays(Req r) {
		Map<String, Object> task = task(r, r.p("taskIdForNeedDays"));
		checkVersion(task, r.p("taskVersion"));
		task.put("NeedDays", r.p("needDays", ""));
		addPrss(r, task, "修改了预估工期");
		return bump(task);
	}

	Object setDeadLine(Req r) {
		Map<String, Object> task = task(r, r.p("taskIdForDeadLine"));
		checkVersion(task, r.p("taskVersion"));
		task.put("DeadLine", r.p("deadLine", ""));
		addPrss(r, task, "修改了截止日期");
		return bump(task);
	}

	/** Cotent, TaskId.Id/Version, AttachFiles: a TaskAdditionsModel appended to the task. */
	Object addAdditions(Req r) {
		Map<String, Object> task = task(r, r.p("TaskId.Id"));
		Map<String, Object> form = Forms.unflatten(r.params);
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("CreateTime", Table.now());
		a.put("Id", Forms.id(r.store.nextId("TaskAddition", "Id"), 1));
		a.put("Author", user(r, r.user()));
		a.put("Cotent", r.p("Cotent", ""));
		a.put("RepairFileList", DocEndpoints.withPaths(r, Forms.list(form.get("AttachFiles"))));
		@SuppressWarnings("unchecked")
		List<Object> adds = (List<Object>) task.get("Additions");
		if (adds == null) {
			adds = new ArrayList<Object>();
			task.put("Additions", adds);
		}
		adds.add(a);
		addPrss(r, task, "补充了任务内容");
		return bump(task);
	}

	/** The text an SMS to the participants would carry (a JSON string). */
	Object smsContent(Req r) {
		return smsText(task(r, r.p("taskIdForSmsContent")));
	}

	private static String smsText(Map<String, Object> task) {
		return "【任务】" + map(task.get("Author")).get("Name") + ":" + task.get("Content");
	}

	/**
	 * TaskId with participantIds[i]: records the SMS (nothing is sent) and answers a text; with
	 * Participants[i].ID.Id/.AutoSms: sets who gets automatic SMS and answers the participants.
	 */
	Object smsSetting(Req r) {
		Map<String, Object> task = task(r, r.p("TaskId"));
		List<String> to = r.list("participantIds");
		if (!to.isEmpty()) {
			String content = smsText(task);
			for (String id : to) {
				r.store.add("TaskSms", "Id", "TaskId", task.get("TaskId"), "ToUserId", id, "Content", content, "CreateTime", Table.now());
			}
			return "短信已发送给" + to.size() + "人";
		}
		requireEditor(r, task);
		for (Map<String, Object> p : maps(Forms.unflatten(r.params).get("Participants"))) {
			for (Map<String, Object> q : maps(task.get("Participants"))) {
				if (Store.same(map(q.get("ID")).get("Id"), map(p.get("ID")).get("Id"))) {
					q.put("AutoSMS", String.valueOf(Boolean.parseBoolean(Store.str(p.get("AutoSms")))));
				}
			}
		}
		bump(task);
		return task.get("Participants");
	}

	/** 督办: a reminder now (recorded as progress) or at a time (kept on the task). */
	Object remindNow(Req r) {
		Map<String, Object> task = task(r, r.p("taskIdForSendRemind"));
		addPrss(r, task, "发起了督办提醒");
		return "";
	}

	Object remindLater(Req r) {
		Map<String, Object> task = task(r, r.p("taskIdForSetRemind"));
		task.put("RemindTime", r.need("remindTime", "请选择提醒时间"));
		return "";
	}

	// ================================================================== departments

	/**
	 * [DeptModel] of the org, parents before children, without the organization's row (the notices' chooser: a notice
	 * is for a department; the other choosers are DiscoverMeEndpoints').
	 */
	static List<Object> depts(Req r) {
		List<Object> out = new ArrayList<Object>();
		addDepts(r, 0L, 0, out);
		return out;
	}

	private static void addDepts(Req r, Object parent, int level, List<Object> out) {
		for (Map<String, Object> d : r.store.find("Dept", "EntId", r.ent(), "ParentId", parent)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("DeptId", Store.str(d.get("Id")));
			m.put("DeptName", d.get("Name"));
			m.put("DeptCode", deptCode(r, d.get("Id")));
			m.put("Style", level + ",");
			m.put("Choose", false);
			m.put("End", r.store.find("Dept", "EntId", r.ent(), "ParentId", d.get("Id")).isEmpty());
			out.add(m);
			addDepts(r, d.get("Id"), level + 1, out);
		}
	}

	// ================================================================== templates

	/** Claims the free trial for the org (recorded once; nothing is paid): 未试用 (0) becomes 普通会员 (1), no other level. */
	Object applyTrial(Req r) {
		if (r.store.first("TrialApply", "EntId", r.ent()) == null) {
			r.store.add("TrialApply", null, "EntId", r.ent(), "EntUserId", r.user(), "CreatedTime", Table.now());
		}
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		if (ent != null && ((Number) memberType(r)).intValue() == 0) {
			ent.put("MemberType", 1);
		}
		return true;
	}

	/** TaskTplTypeForListListModel: entry 0 is the plain task, then the templates in use. */
	Object typeListForChoose(Req r) {
		Map<String, Object> me = r.member();
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("UserDeptId", me == null ? 0 : me.get("DeptId"));
		out.put("UserDeptCode", deptCode(r, me == null ? null : me.get("DeptId")));
		out.put("MemberType", memberType(r));
		List<Object> list = new ArrayList<Object>();
		Map<String, Object> plain = new LinkedHashMap<String, Object>();
		plain.put("TypeId", 0);
		plain.put("TypeName", "普通任务");
		plain.put("DeptList", new ArrayList<Object>());
		list.add(plain);
		for (Map<String, Object> type : r.store.find("TaskTplType", "EntId", r.ent())) {
			if (Boolean.TRUE.equals(type.get("IsStop"))) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("TypeId", type.get("TypeId"));
			m.put("TypeName", type.get("TypeName"));
			List<Object> depts = new ArrayList<Object>();
			for (Map<String, Object> d : maps(type.get("DeptList"))) {
				Map<String, Object> dm = new LinkedHashMap<String, Object>(d);
				dm.put("DeptCode", deptCode(r, d.get("DeptId")));
				depts.add(dm);
			}
			m.put("DeptList", depts);
			list.add(m);
		}
		out.put("ModelList", list);
		return out;
	}

	/** A department's code: 4 digits per level from the root down, e.g. "00010003". */
	static String deptCode(Req r, Object deptId) {
		StringBuilder code = new StringBuilder();
		Object id = deptId;
		for (int guard = 0; guard < 50 && id != null && !"".equals(Store.str(id)); guard++) {
			String part = Store.str(id);
			code.insert(0, part.matches("\\d{1,4}") ? String.format("%04d", Integer.parseInt(part)) : part);
			Map<String, Object> d = r.store.first("Dept", "EntId", r.ent(), "Id", id);
			if (d == null || Store.same(d.get("ParentId"), 0)) {
				break;
			}
			id = d.get("ParentId");
		}
		return code.toString();
	}

	/** TaskTplTypeAddModel1 of a template. */
	Object typeDetail(Req r) {
		Map<String, Object> type = r.store.first("TaskTplType", "EntId", r.ent(), "TypeId", r.p("typeIdForDetail"));
		if (type == null) {
			throw Req.fail("模板不存在或已被删除");
		}
		return type;
	}

	/** typeIdForStop: takes the template out of use (it stays for the tasks made from it). */
	Object typeStop(Req r) {
		Map<String, Object> type = r.store.first("TaskTplType", "EntId", r.ent(), "TypeId", r.p("typeIdForStop"));
		if (type == null) {
			throw Req.fail("模板不存在或已被删除");
		}
		requireManager(r);
		type.put("IsStop", true);
		return "";
	}

	/**
	 * Creates or (with TypeID.Id/Version) changes a template: TypeName, DeptList[i], Templ.TemplId,
	 * Templ.Fields[i] and Templ.DetailFields[i] {DisplayName, Name, FiedType, MustInput, Items[j]},
	 * CatalogId. Answers the template's id.
	 */
	Object typeSave(Req r) {
		requireManager(r);
		String name = r.need("TypeName", "请输入模板名称");
		Map<String, Object> form = Forms.unflatten(r.params);
		Map<String, Object> type;
		if (r.p("TypeID.Id", "").length() > 0) {
			type = r.store.first("TaskTplType", "EntId", r.ent(), "TypeId", r.p("TypeID.Id"));
			if (type == null) {
				throw Req.fail("模板不存在或已被删除");
			}
			checkVersion(type, "TypeID", r.p("TypeID.Version"));
		} else {
			long id = r.store.nextId("TaskTplType", "TypeId");
			type = new LinkedHashMap<String, Object>();
			type.put("TypeId", id);
			type.put("TypeID", Forms.id(id, 0));
			type.put("EntId", r.ent());
			type.put("IsStop", false);
			r.store.add("TaskTplType", type);
		}
		for (Map<String, Object> other : r.store.find("TaskTplType", "EntId", r.ent(), "TypeName", name)) {
			if (other != type && !Boolean.TRUE.equals(other.get("IsStop"))) {
				throw Req.fail("已有同名的模板");
			}
		}
		type.put("TypeName", name);
		List<Object> depts = new ArrayList<Object>();
		for (String deptId : r.list("DeptList")) {
			Map<String, Object> d = r.store.first("Dept", "EntId", r.ent(), "Id", deptId);
			Map<String, Object> dm = new LinkedHashMap<String, Object>();
			dm.put("DeptId", deptId);
			dm.put("DeptName", d == null ? ("0".equals(deptId) ? "公司共享" : "") : d.get("Name"));
			depts.add(dm);
		}
		type.put("DeptList", depts);
		if (r.p("CatalogId", "").length() > 0) {
			type.put("CatalogId", r.p("CatalogId"));
		}
		Map<String, Object> templ = map(form.get("Templ"));
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("TemplId", r.p("Templ.TemplId", "").length() > 0 && !"null".equals(r.p("Templ.TemplId"))
				? r.p("Templ.TemplId") : Store.str(r.store.nextId("TaskTpl", "TemplId")));
		t.put("Fields", fields(templ.get("Fields")));
		t.put("DetailFields", fields(templ.get("DetailFields")));
		type.put("Templ", t);
		Map<String, Object> tid = map(type.get("TypeID"));
		tid.put("Version", Long.parseLong(Store.str(tid.get("Version"))) + 1);
		return type.get("TypeId");
	}

	private static List<Object> fields(Object sent) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : maps(sent)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(f);
			m.put("MustInput", Boolean.parseBoolean(Store.str(f.get("MustInput"))));
			if (!m.containsKey("Items")) {
				m.put("Items", new ArrayList<Object>());
			}
			out.add(m);
		}
		return out;
	}

	/** TaskTplTypeCatalogListModel: the catalogues with their templates (one "未分类" for the rest). */
	Object typeCatalogList(Req r) {
		List<Object> cats = new ArrayList<Object>();
		List<Map<String, Object>> catalogs = new ArrayList<Map<String, Object>>(r.store.find("TaskTplTypeCatalog", "EntId", r.ent()));
		Map<String, Object> none = new LinkedHashMap<String, Object>();
		none.put("CatalogId", "0");
		none.put("CatalogID", Forms.id(0, 0));
		none.put("Name", "未分类");
		catalogs.add(none);
		boolean forEdit = r.has("getAllTypesForEdit");
		for (Map<String, Object> c : catalogs) {
			List<Object> types = new ArrayList<Object>();
			for (Map<String, Object> type : r.store.find("TaskTplType", "EntId", r.ent())) {
				String cat = Store.str(type.get("CatalogId"));
				if (!(cat.length() == 0 ? "0" : cat).equals(Store.str(c.get("CatalogId")))) {
					continue;
				}
				if (!forEdit && Boolean.TRUE.equals(type.get("IsStop"))) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("TypeId", type.get("TypeId"));
				m.put("TypeID", type.get("TypeID"));
				m.put("TypeName", type.get("TypeName"));
				m.put("IsStop", Boolean.TRUE.equals(type.get("IsStop")));
				types.add(m);
			}
			if (types.isEmpty() && c == none) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("CatalogID", c.get("CatalogID"));
			m.put("Name", c.get("Name"));
			m.put("TaskTplTypeModelList", types);
			cats.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("HasManageRightUsers", managers(r));
		out.put("TaskTplTypeCatalogModelList", cats);
		return out;
	}

	static List<Object> managers(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			if (Boolean.TRUE.equals(m.get("IsAdmin"))) {
				out.add(ShellEndpoints.userModel(m));
			}
		}
		return out;
	}

	Object catalogList(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : r.store.find("TaskTplTypeCatalog", "EntId", r.ent())) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("CatalogID", c.get("CatalogID"));
			m.put("Name", c.get("Name"));
			m.put("TypeCount", r.store.find("TaskTplType", "EntId", r.ent(), "CatalogId", c.get("CatalogId")).size());
			list.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("TaskTplTypeCatalogForListModelList", list);
		return out;
	}

	/** name: a new catalogue; answers its id. */
	Object catalogAdd(Req r) {
		requireManager(r);
		String name = r.need("name", "请输入分类名称");
		if (r.store.first("TaskTplTypeCatalog", "EntId", r.ent(), "Name", name) != null) {
			throw Req.fail("已有同名的分类");
		}
		long id = r.store.nextId("TaskTplTypeCatalog", "CatalogId");
		r.store.add("TaskTplTypeCatalog", null, "CatalogId", id, "CatalogID", Forms.id(id, 1), "EntId", r.ent(), "Name", name);
		return id;
	}

	/** catalogId, catalogVersion, name. */
	Object catalogEdit(Req r) {
		requireManager(r);
		Map<String, Object> c = catalog(r, "TaskTplTypeCatalog");
		c.put("Name", r.need("name", "请输入分类名称"));
		Map<String, Object> id = map(c.get("CatalogID"));
		id.put("Version", Long.parseLong(Store.str(id.get("Version"))) + 1);
		return "";
	}

	/** catalogId, catalogVersion: its templates become uncatalogued. */
	Object catalogDelete(Req r) {
		requireManager(r);
		Map<String, Object> c = catalog(r, "TaskTplTypeCatalog");
		for (Map<String, Object> type : r.store.find("TaskTplType", "EntId", r.ent(), "CatalogId", c.get("CatalogId"))) {
			type.remove("CatalogId");
		}
		r.store.all("TaskTplTypeCatalog").remove(c);
		return "";
	}

	static Map<String, Object> catalog(Req r, String coll) {
		Map<String, Object> c = r.store.first(coll, "EntId", r.ent(), "CatalogId", r.p("catalogId"));
		if (c == null) {
			throw Req.fail("分类不存在或已被删除");
		}
		if (r.p("catalogVersion", "").length() > 0 && !Store.same(map(c.get("CatalogID")).get("Version"), r.p("catalogVersion"))) {
			throw Req.fail("分类已被修改，请刷新后重试");
		}
		return c;
	}

	static void requireManager(Req r) {
		if (!isAdmin(r)) {
			throw Req.fail("只有管理员可以设置模板");
		}
	}

	// ================================================================== helpers

	/** The member type (membership level) the organization has. */
	static Object memberType(Req r) {
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		return ent == null || ent.get("MemberType") == null ? 0 : ent.get("MemberType");
	}

	private static List<Map<String, Object>> tasks(Req r) {
		return r.store.find("Task", "EntId", r.ent());
	}

	/** The org's task with the given TaskId; refused when there is none. */
	static Map<String, Object> task(Req r, String taskId) {
		Map<String, Object> task = taskId == null ? null : r.store.first("Task", "EntId", r.ent(), "TaskId", taskId);
		if (task == null) {
			throw Req.fail("任务不存在或已被删除");
		}
		return task;
	}

	private static void checkVersion(Map<String, Object> task, String version) {
		checkVersion(task, "Id", version);
	}

	static void checkVersion(Map<String, Object> rec, String idField, String version) {
		if (version != null && version.length() > 0 && !Store.same(map(rec.get(idField)).get("Version"), version)) {
			throw Req.fail("数据已被他人修改，请刷新后重试");
		}
	}

	/** Next version of a task (answered bare, e.g. 3). */
	private static Object bump(Map<String, Object> task) {
		Map<String, Object> id = map(task.get("Id"));
		long v = Long.parseLong(Store.str(id.get("Version"))) + 1;
		id.put("Version", v);
		task.put("LastUpdateDatetime", Table.now());
		return v;
	}

	private static void addPrss(Req r, Map<String, Object> task, String message) {
		Map<String, Object> me = r.member();
		r.store.add("TaskPrss", null, "EntId", r.ent(), "TaskId", task.get("TaskId"), "UserName", me == null ? "" : me.get("Name"),
				"Message", message, "OperateTime", Table.now());
	}

	/** UserModel of a member of the request's org, or null. */
	static Map<String, Object> user(Req r, Object entUserId) {
		Map<String, Object> m = r.store.first("EntUser", "EntId", r.ent(), "Id", entUserId);
		return m == null ? null : ShellEndpoints.userModel(m);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> maps(Object o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (o instanceof List) {
			for (Object e : (List<Object>) o) {
				if (e instanceof Map) {
					out.add((Map<String, Object>) e);
				}
			}
		}
		return out;
	}
}
