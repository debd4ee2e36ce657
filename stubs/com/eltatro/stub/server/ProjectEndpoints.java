package com.eltatro.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): projects (ui/project), votes (ui/toupiao), phone
 * conferences (ui/telmeeting) and execution reports (ui/zixingli).
 *
 * Projects — Prj {PrjId, PrjID{Id,Version}, EntId, Title, Content, From, To, Status (1 running, 2 shelved,
 * 4 finished), CreatorId, AccepterId, ParticipantIds[], CreatedTime}; the project's tasks are the task
 * area's Task records with PrjId (their order in the project is PrjSort); PrjDoc {DocId, PrjId, EntId, Id{Id,
 * Version}, FileType, FileKey, FilePath, AliasFileName, ThumbnailFilePath, ExtensionName, FileLength,
 * UpdatedTime}; PrjComment {PrjId, EntId, Id{Id,Version}, User, CreateTime, Content, AdditionalFiles,
 * ReadBy[]}. Operations a reader may do (SupportOps): the creator and the manager 4 finish / 2 shelve /
 * 3 reopen (by status), 6 edit (tasks, documents, details), 7 hand over; participants 6.
 * 223 GET api/PrjList (my projects; someThing = title search), 225 userId, 224 deptId -> [PrjModel];
 * 231 POST api/PrjAdd -> PrjId; 229 GET api/PrjDetail comDetailPrjId -> PrjDetailIndexModel, 232 taskPrjId
 * -> Task4PrjListModel, 253 detailPrjId -> PrjDetailModel2; 230/243/244/245/246/250 GET api/PrjOp (op,
 * newTitle, newFromTime, newToTime, newAccepterUserId, newDetail) -> new version; 248 POST api/PrjOp
 * ParticipantsUserIds[i] -> [PrjParticipantModel]; 227 POST / 228 GET / 251 GET api/PrjComments; 233 GET
 * api/PrjTask curMoveTaskId+overTaskId (order) -> [ID]; 234 taskId (move out), 235 excludePrjId -> [PrjModel],
 * 236 newPrjId / 237 prjId (move a task in); 238 GET / 239 GET fileId (delete) / 240 POST api/PrjDoc;
 * 252 GET api/TaskOp taskId+prjId (finish a project task).
 *
 * Votes — Vote {Id, EntId, CreatorId, Title, VoteType (1 single, 2 multiple), IsAnonymous, DeadLine, CreatedTime,
 * Closed, Deleted, ParticipantIds[], Options[{Id, OptionName, FileList[]}], Ballots[{UserId, OptionIds[]}]};
 * VoteComment {VoteId, EntId, Id{Id,Version}, User, CreateTime, Content, AdditionalFiles}. A vote is running
 * (Status 1) until closed or past its deadline (Status 2). SupportOps: 1 delete, 2 close (the creator), 4 who
 * voted (not anonymous). 900 GET api/VoteList -> VoteListModel (the creator's and the participants' votes);
 * 901 GET api/Vote voteId -> VoteDetailModel; 902 GET api/VoteDept -> [VoteDeptModel]; 904 POST api/VoteAdd
 * -> Id; 905 POST api/VoteOp voteId+OptionIdList[i] (vote); 906 Op 1 delete / 2 close; 907 GET
 * api/VoteOptionDetail -> VoteOptionDetailListModel; 908 GET / 909 POST api/VoteComments.
 *
 * Execution reports — Execution {ExeId, ExeID{Id,Version}, EntId, CreatorId, Name, ViewMethod (1 total, 2 by
 * day, 3 by week, 4 by month, 5 by quarter), ViewType (1 members, 2 departments), ViewTypeValueList[],
 * ConditionIdList[]}. The conditions are counts of the task area's Task records of a member in a time span:
 * 1 新建任务 (created by), 2 完成任务 (finished), 3 逾期任务 (open past the deadline) and one per task template
 * (1000 + TypeId, tasks of that template). 2000 POST api/Execution (save, ExeID.Id when editing), 2001
 * deleteExecution; GET 2002 getAllExecutionList -> ExeExecutionForListListModel, 2003 getExecutionDetail ->
 * ExeExecutionDetailModel, 2006 getExecutionConditionList, 2004 getExecutionReport (startDate, endDate; empty
 * = this month / the last 10 weeks / this year) -> ExeExecutionReportModel: ViewMethod 1 has one column per
 * chosen condition, the others one column per day/week/month/quarter counting the first chosen condition;
 * one row per member (or department).
 *
 * Phone conferences (calls are not placed; attendees join at once) — Meeting {MeetingId, EntId, SponsorId,
 * Title, Status (1 appointed, 2 in progress, 3 finished), AppointmentTime, StartTime, EndTime, Attends[{Id,
 * EntId, Name, LogoUrl, Phone, Type, IsMute, CallStatus}], AttachFiles[]}; MeetingComment {MeetingId, Id{Id,
 * Version}, User, CreateTime, Content, AdditionalFiles, ReadBy[]}; MeetingSetting {EntId, IsEnableIp, Ip}.
 * Dates are answered as yyyy-MM-dd'T'HH:mm:ss. 363 GET api/Meeting pageIdx -> [MeetingModel]; 361 POST
 * api/Meeting Status (1 appointment, 2 now) -> MeetingId; 365/364/366 GET api/Meeting
 * processing-/appointment-/finishedMeetingDetail; 362 startAppointmentMeeting, 369 reStartMeeting, 373
 * cancelAppointedMeeting, 368 endMeeting; 359 GET api/MeetingAttend getAttendStatus ->
 * MeetingAttendStatusModel; 358 POST api/MeetingAttend (add) -> [MeetingAttendForAddModel]; 374 POST
 * api/MeetingAttendOp Op 1 mute / 2 unmute / 4 hang up / 8 call again -> the attendee's next CanOps; 353 POST
 * api/MeetingEdit ParamList[i].Key/Value (Title, AppointmentTime); 356 POST (its files join the meeting's
 * AttachFiles) / 357 GET unRead api/MeetingCommentsList; 354 POST / 355 GET fileId (delete) api/MeetingDocument; 350 POST / 351 GET
 * api/MeetingSetting (saving is refused below MemberType 2, 高级会员); (381 applyTrial is TaskEndpoints'); 367 GET api/Meeting getMeetingStatus -> the status (a
 * cancelled meeting is refused). Creating or starting a meeting puts an MT_Meeting conversation (the today
 * area's ChatSession) for every colleague taking part.
 */
public class ProjectEndpoints implements Area {

	static final int PRJ_RUNNING = 1, PRJ_SHELVED = 2, PRJ_FINISHED = 4;

	public void register(Table t) {
		// ---- 项目
		t.get("api/PrjList", this::prjList);
		t.get("api/PrjList", this::prjList, "userId");
		t.get("api/PrjList", this::prjList, "deptId");
		t.post("api/PrjAdd", this::prjAdd);
		t.get("api/PrjDetail", this::prjIndex, "comDetailPrjId");
		t.get("api/PrjDetail", this::prjTasks, "taskPrjId");
		t.get("api/PrjDetail", this::prjDetail, "detailPrjId");
		t.get("api/PrjDetail", this::taskSearch, "getTaskListForSearch");
		t.get("api/PrjDetail", this::taskSearch, "getTaskListForSearchById");
		t.get("api/PrjOp", this::prjOp, "prjId", "op");
		t.get("api/PrjOp", this::prjEdit, "prjId", "newTitle");
		t.get("api/PrjOp", this::prjEdit, "prjId", "newDetail");
		t.get("api/PrjOp", this::prjEdit, "prjIdForNewFromTime");
		t.get("api/PrjOp", this::prjEdit, "prjIdForNewToTime");
		t.get("api/PrjOp", this::prjEdit, "prjId", "newAccepterUserId");
		t.post("api/PrjOp", this::prjParticipants, "PrjId");
		t.post("api/PrjComments", this::prjCommentAdd, "Id");
		t.get("api/PrjComments", this::prjComments, "prjId", "pageIdx");
		t.get("api/PrjComments", this::prjUnreadComments, "prjId");
		t.get("api/PrjTask", this::prjTaskMove, "curMoveTaskId");
		t.get("api/PrjTask", this::prjTaskMoveOut, "taskId", "taskVersion");
		t.get("api/PrjTask", this::prjListForMove, "excludePrjId");
		t.get("api/PrjTask", this::prjTaskMoveIn, "taskId", "taskVersion", "newPrjId");
		t.get("api/PrjTask", this::prjTaskMoveIn, "taskId", "taskVersion", "prjId");
		t.get("api/PrjDoc", this::prjDocs, "prjId", "pageIdx");
		t.get("api/PrjDoc", this::prjDocDelete, "prjId", "fileId");
		t.post("api/PrjDoc", this::prjDocAdd, "prjId");
		t.get("api/TaskOp", this::prjTaskFinish, "taskId", "prjId");

		// ---- 投票
		t.get("api/VoteList", this::voteList);
		t.get("api/Vote", this::voteDetail, "voteId");
		t.get("api/VoteDept", this::voteDepts);
		t.post("api/VoteAdd", this::voteAdd);
		t.post("api/VoteOp", this::voteCast, "voteId", "OptionIdList[0]");
		t.post("api/VoteOp", this::voteOp, "voteId", "Op");
		t.get("api/VoteOptionDetail", this::voteRecords, "voteId");
		t.get("api/VoteComments", this::voteComments, "voteId");
		t.post("api/VoteComments", this::voteCommentAdd, "VoteId");

		// ---- 执行力
		t.post("api/Execution", this::exeSave, "Name");
		t.post("api/Execution", this::exeDelete, "deleteExecution");
		t.get("api/Execution", this::exeList, "getAllExecutionList");
		t.get("api/Execution", this::exeDetail, "getExecutionDetail");
		t.get("api/Execution", this::exeConditions, "getExecutionConditionList");
		t.get("api/Execution", this::exeReport, "getExecutionReport");

		// ---- 电话会议
		t.get("api/Meeting", this::meetingList, "pageIdx");
		t.post("api/Meeting", this::meetingAdd, "Status");
		t.get("api/Meeting", this::meetingProcessing, "processingMeetingDetail");
		t.get("api/Meeting", this::meetingAppointment, "appointmentMeetingDetail");
		t.get("api/Meeting", this::meetingFinished, "finishedMeetingDetail");
		t.get("api/Meeting", this::meetingStart, "startAppointmentMeeting");
		t.get("api/Meeting", this::meetingStart, "reStartMeeting");
		t.get("api/Meeting", this::meetingCancel, "cancelAppointedMeeting");
		t.get("api/Meeting", this::meetingEnd, "endMeeting");
		t.get("api/Meeting", this::meetingStatusOnly, "getMeetingStatus");
		t.get("api/MeetingAttend", this::meetingStatus, "getAttendStatus");
		t.post("api/MeetingAttend", this::meetingAttendAdd, "MeetingId");
		t.post("api/MeetingAttendOp", this::meetingAttendOp, "MeetingId", "Phone", "Op");
		t.post("api/MeetingEdit", this::meetingEdit, "Id");
		t.post("api/MeetingCommentsList", this::meetingCommentAdd, "MeetingId");
		t.get("api/MeetingCommentsList", this::meetingUnreadComments, "unRead");
		t.post("api/MeetingDocument", this::meetingDocAdd, "MeetingId");
		t.get("api/MeetingDocument", this::meetingDocDelete, "meetingId", "fileId");
		t.post("api/MeetingSetting", this::meetingSettingSave);
		t.get("api/MeetingSetting", this::meetingSetting);
	}

	// ================================================================== projects

	private static Map<String, Object> prj(Req r, String prjId) {
		Map<String, Object> prj = prjId == null ? null : r.store.first("Prj", "EntId", r.ent(), "PrjId", prjId);
		if (prj == null) {
			throw Req.fail("项目不存在或已被删除");
		}
		return prj;
	}

	/** 1 creator or manager, 2 participant, 0 none. */
	private static int roleOf(Map<String, Object> prj, Object user) {
		if (Store.same(prj.get("CreatorId"), user) || Store.same(prj.get("AccepterId"), user)) {
			return 1;
		}
		for (Object id : Forms.list(prj.get("ParticipantIds"))) {
			if (Store.same(id, user)) {
				return 2;
			}
		}
		return 0;
	}

	private static List<Integer> ops(Map<String, Object> prj, Object user) {
		List<Integer> ops = new ArrayList<Integer>();
		int role = roleOf(prj, user);
		int status = Integer.parseInt(Store.str(prj.get("Status")));
		if (role == 1) {
			if (status == PRJ_RUNNING) {
				ops.add(4);
				ops.add(2);
			} else if (status == PRJ_SHELVED) {
				ops.add(3);
				ops.add(4);
			} else {
				ops.add(3);
			}
			ops.add(7);
		}
		if (role > 0 && status != PRJ_FINISHED) {
			ops.add(6);
		}
		return ops;
	}

	private static void need(Map<String, Object> prj, Object user, int op) {
		if (!ops(prj, user).contains(op)) {
			throw Req.fail("您没有该操作的权限");
		}
	}

	/** PrjModel of the project lists. */
	private static Map<String, Object> prjModel(Req r, Map<String, Object> prj) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Map<String, Object> acc = TaskEndpoints.user(r, prj.get("AccepterId"));
		m.put("PrjId", prj.get("PrjId"));
		m.put("Title", prj.get("Title"));
		m.put("Content", prj.get("Content"));
		m.put("AccepterEntId", r.ent());
		m.put("AccepterEntUserId", Store.str(prj.get("AccepterId")));
		m.put("AccepterUserName", acc == null ? "" : acc.get("Name"));
		m.put("AccepterLogoUrl", acc == null ? "" : acc.get("LogoUrl"));
		m.put("To", prj.get("To"));
		m.put("Status", prj.get("Status"));
		m.put("HasWrong", false);
		return m;
	}

	/**
	 * 223 (mine), 225 (a member's), 224 (a department's members'; "0", the organization's row of the department
	 * chooser, is every member): newest first; someThing searches titles.
	 */
	Object prjList(Req r) {
		List<Object> users = new ArrayList<Object>();
		if (r.p("deptId", "").length() > 0) {
			for (Map<String, Object> m : DiscoverMeEndpoints.deptMembers(r, r.p("deptId"))) {
				users.add(m.get("Id"));
			}
		} else {
			users.add(r.p("userId", Store.str(r.user())));
		}
		String text = r.p("someThing", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.store.find("Prj", "EntId", r.ent()));
		Collections.reverse(all);
		for (Map<String, Object> prj : all) {
			boolean in = false;
			for (Object u : users) {
				in |= roleOf(prj, u) > 0;
			}
			if (in && Store.str(prj.get("Title")).contains(text)) {
				out.add(prjModel(r, prj));
			}
		}
		return r.page(out);
	}

	Object prjAdd(Req r) {
		String title = r.need("Title", "请填写项目名称").trim();
		Map<String, Object> acc = TaskEndpoints.user(r, r.need("AccepterUserId", "请选择负责人"));
		if (acc == null) {
			throw Req.fail("负责人不存在");
		}
		String from = r.need("From", "请选择开始日期"), to = r.need("To", "请选择结束日期");
		if (from.compareTo(to) > 0) {
			throw Req.fail("结束日期不能早于开始日期");
		}
		long id = r.store.nextId("Prj", "PrjId");
		Map<String, Object> prj = new LinkedHashMap<String, Object>();
		prj.put("PrjId", id);
		prj.put("PrjID", Forms.id(id, 1));
		prj.put("EntId", r.ent());
		prj.put("Title", title);
		prj.put("Content", r.p("Content", ""));
		prj.put("From", from);
		prj.put("To", to);
		prj.put("Status", PRJ_RUNNING);
		prj.put("CreatorId", r.user());
		prj.put("AccepterId", acc.get("Id"));
		prj.put("ParticipantIds", participantIds(r));
		prj.put("CreatedTime", Table.now());
		r.store.add("Prj", prj);
		return id;
	}

	/** The ParticipantsUserIds[i] of the request that are members of the org. */
	private static List<Object> participantIds(Req r) {
		List<Object> ids = new ArrayList<Object>();
		for (Object id : Forms.list(Forms.unflatten(r.params).get("ParticipantsUserIds"))) {
			if (TaskEndpoints.user(r, id) != null && !ids.contains(Store.str(id))) {
				ids.add(Store.str(id));
			}
		}
		return ids;
	}

	private static List<Map<String, Object>> prjTaskList(Req r, Object prjId) {
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>(r.store.find("Task", "EntId", r.ent(), "PrjId", prjId));
		Collections.sort(tasks, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(sort(a), sort(b));
			}
		});
		return tasks;
	}

	private static long sort(Map<String, Object> task) {
		Object s = task.get("PrjSort");
		return s == null ? Long.parseLong(Store.str(task.get("TaskId"))) * 1000 : Long.parseLong(Store.str(s));
	}

	/** Task4PrjModel: TaskOp 2 (finish) for the manager of an open task, 3 (close) for its author once finished. */
	private static Map<String, Object> task4Prj(Req r, Map<String, Object> task) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		Map<String, Object> id = TaskEndpoints.map(task.get("Id"));
		String status = Store.str(task.get("Status"));
		t.put("TaskId", Store.str(task.get("TaskId")));
		t.put("TaskVersion", Store.str(id.get("Version")));
		t.put("UserName", TaskEndpoints.map(task.get("AssignTo")).get("Name"));
		t.put("Content", task.get("Content"));
		t.put("DeadLine", task.get("DeadLine"));
		t.put("Status", status);
		String op = "";
		if (("2".equals(status) || "4".equals(status)) && Store.same(task.get("AssignToId"), r.user())) {
			op = "2";
		} else if ("8".equals(status) && Store.same(task.get("AuthorId"), r.user())) {
			op = "3";
		}
		t.put("TaskOp", op);
		return t;
	}

	private static Map<String, Object> task4PrjList(Req r, Map<String, Object> prj) {
		List<Object> tasks = new ArrayList<Object>();
		for (Map<String, Object> task : prjTaskList(r, prj.get("PrjId"))) {
			tasks.add(task4Prj(r, task));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Tasks", tasks);
		m.put("IsDrag", ops(prj, r.user()).contains(6));
		return m;
	}

	Object prjIndex(Req r) {
		Map<String, Object> prj = prj(r, r.p("comDetailPrjId"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("PrjId", prj.get("PrjID"));
		m.put("DocumentQty", r.store.find("PrjDoc", "EntId", r.ent(), "PrjId", prj.get("PrjId")).size());
		m.put("TaskQty", prjTaskList(r, prj.get("PrjId")).size());
		m.put("CommentQty", r.store.find("PrjComment", "EntId", r.ent(), "PrjId", prj.get("PrjId")).size());
		m.put("TaskListModel", task4PrjList(r, prj));
		m.put("SupportOps", ops(prj, r.user()));
		return m;
	}

	Object prjTasks(Req r) {
		return task4PrjList(r, prj(r, r.p("taskPrjId")));
	}

	/** Tasks of the org by the search fields the caller gives (prjId, taskId, taskStatus), as Task4PrjListModel. */
	Object taskSearch(Req r) {
		List<Object> tasks = new ArrayList<Object>();
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent())) {
			if ((r.p("prjId", "").length() == 0 || Store.same(task.get("PrjId"), r.p("prjId")))
					&& (r.p("taskId", "").length() == 0 || Store.same(task.get("TaskId"), r.p("taskId")))
					&& (r.p("taskStatus", "").length() == 0 || Store.same(task.get("Status"), r.p("taskStatus")))) {
				tasks.add(task4Prj(r, task));
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Tasks", r.page(tasks));
		m.put("IsDrag", false);
		return m;
	}

	Object prjDetail(Req r) {
		Map<String, Object> prj = prj(r, r.p("detailPrjId"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("PrjID", prj.get("PrjID"));
		m.put("Creator", TaskEndpoints.user(r, prj.get("CreatorId")));
		m.put("Acceptor", TaskEndpoints.user(r, prj.get("AccepterId")));
		m.put("Title", prj.get("Title"));
		m.put("Content", prj.get("Content"));
		m.put("From", prj.get("From"));
		m.put("To", prj.get("To"));
		m.put("Participants", participants(r, prj));
		m.put("SupportOps", ops(prj, r.user()));
		m.put("Status", prj.get("Status"));
		return m;
	}

	private static List<Object> participants(Req r, Map<String, Object> prj) {
		List<Object> out = new ArrayList<Object>();
		for (Object id : Forms.list(prj.get("ParticipantIds"))) {
			Map<String, Object> u = TaskEndpoints.user(r, id);
			if (u != null) {
				out.add(u);
			}
		}
		return out;
	}

	/** Answers the project's new version. */
	private static Object bump(Map<String, Object> prj) {
		Map<String, Object> id = TaskEndpoints.map(prj.get("PrjID"));
		long v = Long.parseLong(Store.str(id.get("Version"))) + 1;
		id.put("Version", v);
		return v;
	}

	/** 230: op 4 finish, 2 shelve, 3 reopen. */
	Object prjOp(Req r) {
		Map<String, Object> prj = prj(r, r.p("prjId"));
		TaskEndpoints.checkVersion(prj, "PrjID", r.p("prjVersion"));
		int op = r.i("op", 0);
		need(prj, r.user(), op);
		prj.put("Status", op == 4 ? PRJ_FINISHED : op == 2 ? PRJ_SHELVED : PRJ_RUNNING);
		return bump(prj);
	}

	/** 243 newTitle, 250 newDetail, 244 newFromTime, 245 newToTime (6); 246 newAccepterUserId (7). */
	Object prjEdit(Req r) {
		String prjId = r.p("prjId", r.p("prjIdForNewFromTime", r.p("prjIdForNewToTime")));
		Map<String, Object> prj = prj(r, prjId);
		TaskEndpoints.checkVersion(prj, "PrjID", r.p("prjVersion"));
		if (r.has("newAccepterUserId")) {
			need(prj, r.user(), 7);
			if (TaskEndpoints.user(r, r.p("newAccepterUserId")) == null) {
				throw Req.fail("负责人不存在");
			}
			prj.put("AccepterId", r.p("newAccepterUserId"));
			return bump(prj);
		}
		need(prj, r.user(), 6);
		if (r.has("newTitle")) {
			if (r.p("newTitle").trim().length() == 0) {
				throw Req.fail("项目名称不能为空");
			}
			prj.put("Title", r.p("newTitle").trim());
		} else if (r.has("newDetail")) {
			prj.put("Content", r.p("newDetail"));
		} else {
			String from = r.has("newFromTime") ? day(r.p("newFromTime")) : Store.str(prj.get("From"));
			String to = r.has("newToTime") ? day(r.p("newToTime")) : Store.str(prj.get("To"));
			if (from.compareTo(to) > 0) {
				throw Req.fail("结束日期不能早于开始日期");
			}
			prj.put("From", from);
			prj.put("To", to);
		}
		return bump(prj);
	}

	/** "2015/3/1" -> "2015-03-01". */
	static String day(String s) {
		String[] p = s.trim().split("[-/ ]");
		if (p.length < 3) {
			return s;
		}
		return String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	/** 248: the participants become the given ones; answers them as [PrjParticipantModel]. */
	Object prjParticipants(Req r) {
		Map<String, Object> prj = prj(r, r.p("PrjId"));
		need(prj, r.user(), 6);
		prj.put("ParticipantIds", participantIds(r));
		bump(prj);
		return participants(r, prj);
	}

	// ---- comments

	Object prjCommentAdd(Req r) {
		Map<String, Object> prj = prj(r, r.p("Id"));
		if (roleOf(prj, r.user()) == 0) {
			throw Req.fail("您不是项目成员");
		}
		Map<String, Object> form = Forms.unflatten(r.params);
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(form.get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请先填写评论");
		}
		long id = r.store.nextId("PrjComment", "CommentId");
		List<Object> readBy = new ArrayList<Object>();
		readBy.add(Store.str(r.user()));
		r.store.add("PrjComment", null, "CommentId", id, "PrjId", prj.get("PrjId"), "EntId", r.ent(), "Id", Forms.id(id, 1), "User",
				TaskEndpoints.user(r, r.user()), "CreateTime", Table.now(), "Content", r.p("Content", ""), "AdditionalFiles", files,
				"ReadBy", readBy);
		return id;
	}

	private static List<Map<String, Object>> comments(Req r, Object prjId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(r.store.find("PrjComment", "EntId", r.ent(), "PrjId", prjId));
		Collections.reverse(list);
		return list;
	}

	@SuppressWarnings("unchecked")
	private static void markRead(Req r, Map<String, Object> c) {
		List<Object> readBy = (List<Object>) c.get("ReadBy");
		if (!readBy.contains(Store.str(r.user()))) {
			readBy.add(Store.str(r.user()));
		}
	}

	/** 228: newest first, paged -> UserCommentWithCountListModel. */
	Object prjComments(Req r) {
		Map<String, Object> prj = prj(r, r.p("prjId"));
		List<Map<String, Object>> all = comments(r, prj.get("PrjId"));
		List<Map<String, Object>> page = r.page(all);
		for (Map<String, Object> c : page) {
			markRead(r, c);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CommentQty", all.size());
		m.put("CommentList", page);
		return m;
	}

	/** 251: the comments this reader has not read yet. */
	Object prjUnreadComments(Req r) {
		Map<String, Object> prj = prj(r, r.p("prjId"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : comments(r, prj.get("PrjId"))) {
			if (!Forms.list(c.get("ReadBy")).contains(Store.str(r.user()))) {
				markRead(r, c);
				out.add(c);
			}
		}
		return out;
	}

	// ---- tasks of a project

	private static Map<String, Object> prjOfTask(Req r, Map<String, Object> task) {
		Object prjId = task.get("PrjId");
		return prjId == null || Store.str(prjId).length() == 0 ? null : r.store.first("Prj", "EntId", r.ent(), "PrjId", prjId);
	}

	/** 233: puts the moved task before overTaskId (at the end when empty); answers the tasks' ids in order. */
	Object prjTaskMove(Req r) {
		Map<String, Object> moved = TaskEndpoints.task(r, r.p("curMoveTaskId"));
		Map<String, Object> prj = prjOfTask(r, moved);
		if (prj == null) {
			throw Req.fail("任务不在项目中");
		}
		need(prj, r.user(), 6);
		List<Map<String, Object>> tasks = prjTaskList(r, prj.get("PrjId"));
		tasks.remove(moved);
		int at = tasks.size();
		for (int i = 0; i < tasks.size(); i++) {
			if (Store.same(tasks.get(i).get("TaskId"), r.p("overTaskId"))) {
				at = i;
			}
		}
		tasks.add(at, moved);
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < tasks.size(); i++) {
			tasks.get(i).put("PrjSort", i);
			Map<String, Object> id = TaskEndpoints.map(tasks.get(i).get("Id"));
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("Id", Store.str(tasks.get(i).get("TaskId")));
			out.put("Version", Store.str(id.get("Version")));
			ids.add(out);
		}
		return ids;
	}

	/** 234: the task leaves its project. */
	Object prjTaskMoveOut(Req r) {
		Map<String, Object> task = TaskEndpoints.task(r, r.p("taskId"));
		TaskEndpoints.checkVersion(task, "Id", r.p("taskVersion"));
		Map<String, Object> prj = prjOfTask(r, task);
		if (prj != null) {
			need(prj, r.user(), 6);
		}
		task.put("PrjId", "");
		task.remove("PrjSort");
		return "";
	}

	/** 235: my running projects other than excludePrjId. */
	Object prjListForMove(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> prj : r.store.find("Prj", "EntId", r.ent())) {
			if (roleOf(prj, r.user()) > 0 && !Store.same(prj.get("PrjId"), r.p("excludePrjId"))
					&& Store.same(prj.get("Status"), PRJ_RUNNING)) {
				out.add(prjModel(r, prj));
			}
		}
		return out;
	}

	/** 236 newPrjId / 237 prjId: the task moves into the project (the mover must take part in it). */
	Object prjTaskMoveIn(Req r) {
		Map<String, Object> task = TaskEndpoints.task(r, r.p("taskId"));
		TaskEndpoints.checkVersion(task, "Id", r.p("taskVersion"));
		Map<String, Object> prj = prj(r, r.p("newPrjId", r.p("prjId")));
		need(prj, r.user(), 6);
		task.put("PrjId", Store.str(prj.get("PrjId")));
		task.put("PrjSort", prjTaskList(r, prj.get("PrjId")).size() + 1000000L);
		return "";
	}

	/** 252: the manager of a project task marks it finished. */
	Object prjTaskFinish(Req r) {
		Map<String, Object> task = TaskEndpoints.task(r, r.p("taskId"));
		if (!Store.same(task.get("AssignToId"), r.user())) {
			throw Req.fail("您不是任务负责人");
		}
		task.put("Status", "8");
		return "";
	}

	// ---- documents

	Object prjDocs(Req r) {
		Map<String, Object> prj = prj(r, r.p("prjId"));
		List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>(r.store.find("PrjDoc", "EntId", r.ent(), "PrjId", prj.get("PrjId")));
		if (!"True".equalsIgnoreCase(r.p("sortByAsc", "False"))) {
			Collections.reverse(docs);
		}
		return r.page(docs);
	}

	Object prjDocAdd(Req r) {
		Map<String, Object> prj = prj(r, r.p("prjId"));
		need(prj, r.user(), 6);
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles")));
		if (files.isEmpty()) {
			throw Req.fail("请先选择文档");
		}
		for (Object o : files) {
			Map<String, Object> doc = new LinkedHashMap<String, Object>(TaskEndpoints.map(o));
			long id = r.store.nextId("PrjDoc", "DocId");
			doc.put("DocId", id);
			doc.put("Id", Forms.id(id, 1));
			doc.put("PrjId", prj.get("PrjId"));
			doc.put("EntId", r.ent());
			doc.put("UpdatedTime", Table.now());
			r.store.add("PrjDoc", doc);
		}
		return files.size();
	}

	Object prjDocDelete(Req r) {
		Map<String, Object> prj = prj(r, r.p("prjId"));
		need(prj, r.user(), 6);
		if (r.store.remove("PrjDoc", "EntId", r.ent(), "PrjId", prj.get("PrjId"), "DocId", r.p("fileId")) == 0) {
			throw Req.fail("文档不存在或已被删除");
		}
		return "";
	}

	// ================================================================== votes

	private static Map<String, Object> vote(Req r, String voteId) {
		Map<String, Object> vote = voteId == null ? null : r.store.first("Vote", "EntId", r.ent(), "Id", voteId);
		if (vote == null || Boolean.TRUE.equals(vote.get("Deleted"))) {
			throw Req.fail("投票不存在或已被删除");
		}
		return vote;
	}

	private static boolean inVote(Map<String, Object> vote, Object user) {
		return Store.same(vote.get("CreatorId"), user) || Forms.list(vote.get("ParticipantIds")).contains(Store.str(user));
	}

	private static int voteStatus(Map<String, Object> vote) {
		boolean passed = Store.str(vote.get("DeadLine")).compareTo(Table.now().substring(0, 16)) < 0;
		return Boolean.TRUE.equals(vote.get("Closed")) || passed ? 2 : 1;
	}

	private static List<Object> ballotOf(Map<String, Object> vote, Object user) {
		for (Map<String, Object> b : TaskEndpoints.maps(vote.get("Ballots"))) {
			if (Store.same(b.get("UserId"), user)) {
				return Forms.list(b.get("OptionIds"));
			}
		}
		return null;
	}

	private static int optionCount(Map<String, Object> vote, Object optionId) {
		int n = 0;
		for (Map<String, Object> b : TaskEndpoints.maps(vote.get("Ballots"))) {
			if (Forms.list(b.get("OptionIds")).contains(Store.str(optionId))) {
				n++;
			}
		}
		return n;
	}

	/** The fields VoteModel and VoteDetailModel share. */
	private static Map<String, Object> voteModel(Req r, Map<String, Object> vote) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Map<String, Object> creator = TaskEndpoints.user(r, vote.get("CreatorId"));
		int status = voteStatus(vote);
		boolean voted = ballotOf(vote, r.user()) != null;
		m.put("Id", vote.get("Id"));
		m.put("CreatorEntUserId", vote.get("CreatorId"));
		m.put("CreatorName", creator == null ? "" : creator.get("Name"));
		m.put("CreatorAvatarUrl", creator == null ? "" : creator.get("LogoUrl"));
		m.put("CreatedTime", vote.get("CreatedTime"));
		m.put("DeadLine", vote.get("DeadLine"));
		m.put("Title", vote.get("Title"));
		m.put("IsAnonymous", vote.get("IsAnonymous"));
		m.put("Status", status);
		m.put("StatusName", status == 1 ? "进行中" : "已结束");
		m.put("HasVoted", voted);
		m.put("CanVote", status == 1 && !voted && Forms.list(vote.get("ParticipantIds")).contains(Store.str(r.user())));
		return m;
	}

	Object voteList(Req r) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.store.find("Vote", "EntId", r.ent()));
		Collections.reverse(all);
		for (Map<String, Object> vote : all) {
			if (!Boolean.TRUE.equals(vote.get("Deleted")) && inVote(vote, r.user())) {
				out.add(voteModel(r, vote));
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("VoteList", r.page(out));
		return m;
	}

	Object voteDetail(Req r) {
		Map<String, Object> vote = vote(r, r.p("voteId"));
		if (!inVote(vote, r.user())) {
			throw Req.fail("您不是该投票的参与人");
		}
		Map<String, Object> m = voteModel(r, vote);
		List<Object> options = new ArrayList<Object>();
		int total = 0;
		for (Map<String, Object> o : TaskEndpoints.maps(vote.get("Options"))) {
			Map<String, Object> om = new LinkedHashMap<String, Object>(o);
			int n = optionCount(vote, o.get("Id"));
			om.put("VoteCount", n);
			total += n;
			options.add(om);
		}
		List<Object> mine = ballotOf(vote, r.user());
		List<Object> attend = new ArrayList<Object>();
		for (Object id : Forms.list(vote.get("ParticipantIds"))) {
			Map<String, Object> u = TaskEndpoints.user(r, id);
			if (u != null) {
				attend.add(u);
			}
		}
		int ops = 0;
		if (Store.same(vote.get("CreatorId"), r.user())) {
			ops |= 1;
			if (voteStatus(vote) == 1) {
				ops |= 2;
			}
		}
		if (!Boolean.TRUE.equals(vote.get("IsAnonymous"))) {
			ops |= 4;
		}
		m.put("VoteType", vote.get("VoteType"));
		m.put("VotedVoteCount", total);
		m.put("ParticipantCount", attend.size());
		m.put("VotedParticipantCount", TaskEndpoints.maps(vote.get("Ballots")).size());
		List<Object> mineIds = new ArrayList<Object>();
		for (Object id : mine == null ? new ArrayList<Object>() : mine) {
			mineIds.add(Long.parseLong(Store.str(id)));
		}
		m.put("VotedOptionIdList", mineIds);
		m.put("OptionList", options);
		m.put("SupportOps", ops);
		m.put("AttendUserList", attend);
		return m;
	}

	/** 902: every department with its members (members of no department under "未分配部门"). */
	Object voteDepts(Req r) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>(r.store.find("Dept", "EntId", r.ent()));
		Map<String, Object> none = new LinkedHashMap<String, Object>();
		none.put("Id", 0);
		none.put("Name", "未分配部门");
		depts.add(none);
		for (Map<String, Object> d : depts) {
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
				Object deptId = m.get("DeptId");
				boolean noDept = deptId == null || Store.str(deptId).length() == 0 || "0".equals(Store.str(deptId));
				if (Store.same(d.get("Id"), 0) ? noDept : Store.same(deptId, d.get("Id"))) {
					users.add(ShellEndpoints.userModel(m));
				}
			}
			if (users.isEmpty()) {
				continue;
			}
			Map<String, Object> dm = new LinkedHashMap<String, Object>();
			dm.put("Id", d.get("Id"));
			dm.put("Code", Store.str(d.get("Id")));
			dm.put("Name", d.get("Name"));
			dm.put("UserCount", users.size());
			dm.put("UserList", users);
			out.add(dm);
		}
		return out;
	}

	Object voteAdd(Req r) {
		Map<String, Object> form = Forms.unflatten(r.params);
		String title = r.need("Title", "请填写投票标题").trim();
		List<Object> options = new ArrayList<Object>();
		for (Map<String, Object> o : TaskEndpoints.maps(form.get("OptionModelList"))) {
			String name = Store.str(o.get("OptionName")).trim();
			if (name.length() == 0) {
				throw Req.fail("投票选项不能为空");
			}
			Map<String, Object> om = new LinkedHashMap<String, Object>();
			om.put("Id", r.store.nextId("VoteOption", "Id"));
			r.store.add("VoteOption", null, "Id", om.get("Id"));
			om.put("OptionName", name);
			om.put("FileList", Forms.list(o.get("FileModelList")));
			options.add(om);
		}
		if (options.size() < 2) {
			throw Req.fail("投票选项至少两项");
		}
		List<Object> people = new ArrayList<Object>();
		for (Object id : Forms.list(form.get("ParticipantList"))) {
			if (TaskEndpoints.user(r, id) != null && !people.contains(Store.str(id))) {
				people.add(Store.str(id));
			}
		}
		if (people.isEmpty()) {
			throw Req.fail("请选择参与人");
		}
		String deadLine = r.need("DeadLine", "请选择截止时间");
		if (deadLine.compareTo(Table.now().substring(0, 16)) <= 0) {
			throw Req.fail("截止时间必须晚于当前时间");
		}
		long id = r.store.nextId("Vote", "Id");
		r.store.add("Vote", null, "Id", id, "EntId", r.ent(), "CreatorId", r.user(), "Title", title, "VoteType", r.i("VoteType", 1),
				"IsAnonymous", "true".equalsIgnoreCase(r.p("IsAnonymous")), "DeadLine", deadLine, "CreatedTime", Table.now(),
				"Closed", false, "Deleted", false, "ParticipantIds", people, "Options", options,
				"Ballots", new ArrayList<Object>());
		return id;
	}

	@SuppressWarnings("unchecked")
	Object voteCast(Req r) {
		Map<String, Object> vote = vote(r, r.p("voteId"));
		if (!Forms.list(vote.get("ParticipantIds")).contains(Store.str(r.user()))) {
			throw Req.fail("您不是该投票的参与人");
		}
		if (voteStatus(vote) != 1) {
			throw Req.fail("投票已结束");
		}
		if (ballotOf(vote, r.user()) != null) {
			throw Req.fail("您已经投过票了");
		}
		List<Object> chosen = new ArrayList<Object>();
		for (String id : r.list("OptionIdList")) {
			boolean known = false;
			for (Map<String, Object> o : TaskEndpoints.maps(vote.get("Options"))) {
				known |= Store.same(o.get("Id"), id);
			}
			if (!known) {
				throw Req.fail("投票选项不存在");
			}
			chosen.add(id);
		}
		if (chosen.isEmpty()) {
			throw Req.fail("请选择投票选项");
		}
		if (Store.same(vote.get("VoteType"), 1) && chosen.size() > 1) {
			throw Req.fail("单选投票只能选择一项");
		}
		Map<String, Object> ballot = new LinkedHashMap<String, Object>();
		ballot.put("UserId", Store.str(r.user()));
		ballot.put("OptionIds", chosen);
		((List<Object>) vote.get("Ballots")).add(ballot);
		return "";
	}

	/** 906: Op 1 delete, 2 close (the creator only). */
	Object voteOp(Req r) {
		Map<String, Object> vote = vote(r, r.p("voteId"));
		if (!Store.same(vote.get("CreatorId"), r.user())) {
			throw Req.fail("只有创建人可以操作");
		}
		if (r.i("Op", 0) == 1) {
			vote.put("Deleted", true);
		} else if (r.i("Op", 0) == 2) {
			vote.put("Closed", true);
		} else {
			throw Req.fail("不支持的操作");
		}
		return "";
	}

	/** 907: who chose each option (nobody is named in an anonymous vote). */
	Object voteRecords(Req r) {
		Map<String, Object> vote = vote(r, r.p("voteId"));
		if (!inVote(vote, r.user())) {
			throw Req.fail("您不是该投票的参与人");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> o : TaskEndpoints.maps(vote.get("Options"))) {
			Map<String, Object> om = new LinkedHashMap<String, Object>(o);
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> b : TaskEndpoints.maps(vote.get("Ballots"))) {
				if (Forms.list(b.get("OptionIds")).contains(Store.str(o.get("Id"))) && !Boolean.TRUE.equals(vote.get("IsAnonymous"))) {
					users.add(TaskEndpoints.user(r, b.get("UserId")));
				}
			}
			om.put("VoteCount", optionCount(vote, o.get("Id")));
			om.put("UserList", users);
			out.add(om);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("VoteOptionDetailList", out);
		return m;
	}

	Object voteComments(Req r) {
		Map<String, Object> vote = vote(r, r.p("voteId"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(r.store.find("VoteComment", "EntId", r.ent(), "VoteId", vote.get("Id")));
		Collections.reverse(list);
		return list;
	}

	Object voteCommentAdd(Req r) {
		Map<String, Object> vote = vote(r, r.p("VoteId"));
		if (!inVote(vote, r.user())) {
			throw Req.fail("您不是该投票的参与人");
		}
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请先填写评论");
		}
		long id = r.store.nextId("VoteComment", "CommentId");
		r.store.add("VoteComment", null, "CommentId", id, "VoteId", vote.get("Id"), "EntId", r.ent(), "Id", Forms.id(id, 1), "User",
				TaskEndpoints.user(r, r.user()), "CreateTime", Table.now(), "Content", r.p("Content", ""), "AdditionalFiles", files);
		return id;
	}

	// ================================================================== execution reports

	private static final String[] COLORS = { "#00A6E4", "#1CBE83", "#FF9C00", "#F0524F", "#8E6CD8", "#4F7CF0" };

	private static List<Map<String, Object>> exeConditionList(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String[] names = { "新建任务", "完成任务", "逾期任务" };
		for (int i = 0; i < names.length; i++) {
			out.add(condition(String.valueOf(i + 1), names[i], COLORS[i]));
		}
		int i = 3;
		for (Map<String, Object> type : r.store.find("TaskTplType", "EntId", r.ent())) {
			out.add(condition(String.valueOf(1000 + Long.parseLong(Store.str(type.get("TypeId")))), Store.str(type.get("TypeName")),
					COLORS[i++ % COLORS.length]));
		}
		return out;
	}

	private static Map<String, Object> condition(String id, String name, String color) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("Id", id);
		c.put("Name", name);
		c.put("Color", color);
		return c;
	}

	private static Map<String, Object> exe(Req r, String exeId) {
		Map<String, Object> exe = exeId == null ? null : r.store.first("Execution", "EntId", r.ent(), "ExeId", exeId);
		if (exe == null) {
			throw Req.fail("报表不存在或已被删除");
		}
		return exe;
	}

	Object exeSave(Req r) {
		Map<String, Object> form = Forms.unflatten(r.params);
		String name = r.need("Name", "请输入报表名称").trim();
		String method = r.need("ViewMethod", "请选择查询报表方式");
		String viewType = r.need("ViewType", "请选择要查询的人员");
		List<Object> values = Forms.list(form.get("ViewTypeValueList"));
		if (values.isEmpty()) {
			throw Req.fail("1".equals(viewType) ? "请选择要查询的人员" : "请选择要查询的部门");
		}
		List<Object> conds = Forms.list(form.get("ConditionIdList"));
		if (conds.isEmpty()) {
			throw Req.fail("请至少选择一个查询条件");
		}
		Map<String, Object> exe;
		if (r.p("ExeID.Id", "").length() > 0) {
			exe = exe(r, r.p("ExeID.Id"));
			TaskEndpoints.checkVersion(exe, "ExeID", r.p("ExeID.Version"));
			Map<String, Object> id = TaskEndpoints.map(exe.get("ExeID"));
			id.put("Version", Long.parseLong(Store.str(id.get("Version"))) + 1);
		} else {
			long id = r.store.nextId("Execution", "ExeId");
			exe = r.store.add("Execution", null, "ExeId", id, "ExeID", Forms.id(id, 1), "EntId", r.ent(), "CreatorId", r.user());
		}
		exe.put("Name", name);
		exe.put("ViewMethod", method);
		exe.put("ViewType", viewType);
		exe.put("ViewTypeValueList", values);
		exe.put("ConditionIdList", conds);
		return exe.get("ExeId");
	}

	Object exeDelete(Req r) {
		Map<String, Object> exe = exe(r, r.p("exeId"));
		TaskEndpoints.checkVersion(exe, "ExeID", r.p("exeVersion"));
		r.store.remove("Execution", "EntId", r.ent(), "ExeId", exe.get("ExeId"));
		return "";
	}

	Object exeList(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> exe : r.store.find("Execution", "EntId", r.ent(), "CreatorId", r.user())) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ExeID", exe.get("ExeID"));
			m.put("Name", exe.get("Name"));
			list.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ExeExecutionForListModelList", list);
		return out;
	}

	Object exeConditions(Req r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ExeExecutionConditionModelList", exeConditionList(r));
		return out;
	}

	Object exeDetail(Req r) {
		Map<String, Object> exe = exe(r, r.p("exeId"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ExeID", exe.get("ExeID"));
		m.put("Name", exe.get("Name"));
		m.put("ViewMethod", exe.get("ViewMethod"));
		m.put("ViewType", exe.get("ViewType"));
		List<Object> users = new ArrayList<Object>(), depts = new ArrayList<Object>();
		for (Object v : Forms.list(exe.get("ViewTypeValueList"))) {
			if ("1".equals(Store.str(exe.get("ViewType")))) {
				Map<String, Object> u = TaskEndpoints.user(r, v);
				if (u != null) {
					users.add(u);
				}
			} else {
				Map<String, Object> d = DiscoverMeEndpoints.deptOrOrg(r, v);
				if (d != null) {
					Map<String, Object> dm = new LinkedHashMap<String, Object>();
					dm.put("DeptId", Store.str(d.get("Id")));
					dm.put("DeptName", d.get("Name"));
					depts.add(dm);
				}
			}
		}
		m.put("ViewTypeUserList", users);
		m.put("ViewTypeDeptList", depts);
		List<Object> selected = new ArrayList<Object>(), other = new ArrayList<Object>();
		List<Map<String, Object>> all = exeConditionList(r);
		for (Object id : Forms.list(exe.get("ConditionIdList"))) {
			for (Map<String, Object> c : all) {
				if (Store.same(c.get("Id"), id)) {
					selected.add(c);
				}
			}
		}
		for (Map<String, Object> c : all) {
			if (!selected.contains(c)) {
				other.add(c);
			}
		}
		m.put("SelectedConditionList", selected);
		m.put("NotSelectedConditionList", other);
		return m;
	}

	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);

	private static Date parseDay(String s) {
		try {
			synchronized (DAY) {
				return DAY.parse(s.substring(0, 10));
			}
		} catch (Exception e) {
			throw Req.fail("日期格式不正确");
		}
	}

	private static String fmt(Date d) {
		synchronized (DAY) {
			return DAY.format(d);
		}
	}

	/** The columns of a report: [label, from (incl.), to (incl.)] per day/week/month/quarter of the span. */
	private static List<String[]> periods(String method, Calendar from, Calendar to) {
		List<String[]> out = new ArrayList<String[]>();
		Calendar c = (Calendar) from.clone();
		while (!c.after(to) && out.size() < 400) {
			Calendar end = (Calendar) c.clone();
			String label;
			if ("2".equals(method)) {
				label = new SimpleDateFormat("MM-dd", Locale.ROOT).format(c.getTime());
			} else if ("3".equals(method)) {
				end.add(Calendar.DAY_OF_MONTH, 6);
				label = new SimpleDateFormat("MM-dd", Locale.ROOT).format(c.getTime()) + "周";
			} else if ("4".equals(method)) {
				end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
				label = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(c.getTime());
			} else {
				int q = c.get(Calendar.MONTH) / 3;
				end.set(Calendar.MONTH, q * 3 + 2);
				end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
				label = c.get(Calendar.YEAR) + "年第" + (q + 1) + "季度";
			}
			if (end.after(to)) {
				end = (Calendar) to.clone();
			}
			out.add(new String[] { label, fmt(c.getTime()), fmt(end.getTime()) });
			c = (Calendar) end.clone();
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out;
	}

	/** How many of the members' tasks meet the condition within [from, to]. */
	private static int count(Req r, List<Object> users, String cond, String from, String to) {
		int n = 0;
		String today = Table.now().substring(0, 10);
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent())) {
			String created = Store.str(task.get("CreateTime"));
			created = created.length() >= 10 ? created.substring(0, 10) : created;
			if (created.compareTo(from) < 0 || created.compareTo(to) > 0) {
				continue;
			}
			String status = Store.str(task.get("Status"));
			boolean mine;
			if ("1".equals(cond)) {
				mine = contains(users, task.get("AuthorId"));
			} else {
				mine = contains(users, task.get("AssignToId"));
			}
			if (!mine) {
				continue;
			}
			if ("1".equals(cond)) {
				n++;
			} else if ("2".equals(cond)) {
				n += "8".equals(status) || "16".equals(status) ? 1 : 0;
			} else if ("3".equals(cond)) {
				String dead = Store.str(task.get("DeadLine"));
				n += ("2".equals(status) || "4".equals(status)) && dead.length() >= 10 && dead.substring(0, 10).compareTo(today) < 0 ? 1 : 0;
			} else {
				n += Store.same(task.get("TplTypeId"), Long.parseLong(cond) - 1000) ? 1 : 0;
			}
		}
		return n;
	}

	private static boolean contains(List<Object> users, Object id) {
		for (Object u : users) {
			if (Store.same(u, id)) {
				return true;
			}
		}
		return false;
	}

	Object exeReport(Req r) {
		Map<String, Object> exe = exe(r, r.p("exeId"));
		String method = Store.str(exe.get("ViewMethod"));
		Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
		if (r.p("startDate", "").length() >= 10) {
			from.setTime(parseDay(r.p("startDate")));
		} else if ("3".equals(method)) {
			from.add(Calendar.WEEK_OF_YEAR, -9);
			from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		} else if ("4".equals(method) || "5".equals(method)) {
			from.set(Calendar.DAY_OF_YEAR, 1);
		} else {
			from.set(Calendar.DAY_OF_MONTH, 1);
		}
		if (r.p("endDate", "").length() >= 10) {
			to.setTime(parseDay(r.p("endDate")));
		}
		if (from.after(to)) {
			throw Req.fail("开始日期不能晚于结束日期");
		}
		List<Map<String, Object>> all = exeConditionList(r);
		List<Map<String, Object>> conds = new ArrayList<Map<String, Object>>();
		for (Object id : Forms.list(exe.get("ConditionIdList"))) {
			for (Map<String, Object> c : all) {
				if (Store.same(c.get("Id"), id)) {
					conds.add(c);
				}
			}
		}
		// 行：人员（或部门及其成员）
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object v : Forms.list(exe.get("ViewTypeValueList"))) {
			List<Object> users = new ArrayList<Object>();
			String name;
			if ("1".equals(Store.str(exe.get("ViewType")))) {
				Map<String, Object> u = TaskEndpoints.user(r, v);
				if (u == null) {
					continue;
				}
				users.add(u.get("Id"));
				name = Store.str(u.get("Name"));
			} else {
				Map<String, Object> d = DiscoverMeEndpoints.deptOrOrg(r, v);
				if (d == null) {
					continue;
				}
				for (Map<String, Object> m : DiscoverMeEndpoints.deptMembers(r, v)) {
					users.add(m.get("Id"));
				}
				name = Store.str(d.get("Name"));
			}
			rows.add(new Object[] { name, users });
		}
		List<String> headers = new ArrayList<String>();
		List<Object> columns = new ArrayList<Object>();
		String fromDay = fmt(from.getTime()), toDay = fmt(to.getTime());
		List<String[]> periods = periods(method, from, to);
		if ("1".equals(method)) {
			for (Map<String, Object> c : conds) {
				headers.add(Store.str(c.get("Name")));
			}
		} else {
			for (String[] p : periods) {
				headers.add(p[0]);
			}
		}
		for (Object[] row : rows) {
			@SuppressWarnings("unchecked")
			List<Object> users = (List<Object>) row[1];
			List<Object> cells = new ArrayList<Object>();
			if ("1".equals(method)) {
				for (Map<String, Object> c : conds) {
					cells.add(count(r, users, Store.str(c.get("Id")), fromDay, toDay));
				}
			} else {
				String cond = conds.isEmpty() ? "1" : Store.str(conds.get(0).get("Id"));
				for (String[] p : periods) {
					cells.add(count(r, users, cond, p[1], p[2]));
				}
			}
			Map<String, Object> col = new LinkedHashMap<String, Object>();
			col.put("Name", row[0]);
			col.put("CellValueList", cells);
			columns.add(col);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ExeId", Store.str(exe.get("ExeId")));
		m.put("Name", exe.get("Name"));
		m.put("ServerTime", Table.now());
		m.put("StartDate", fromDay);
		m.put("EndDate", toDay);
		m.put("ViewMethod", method);
		m.put("ViewType", Store.str(exe.get("ViewType")));
		m.put("currentConditionIdString", conds.isEmpty() ? "" : Store.str(conds.get(0).get("Id")));
		m.put("ConditionList", conds);
		m.put("HeaderNameList", headers);
		m.put("ExeColumnList", columns);
		return m;
	}

	// ================================================================== phone conferences

	/** The meeting models' date form. */
	private static String tdate(String time) {
		return time == null || time.length() < 19 ? null : time.substring(0, 10) + "T" + time.substring(11, 19);
	}

	private static Map<String, Object> meeting(Req r, String meetingId) {
		Map<String, Object> m = meetingId == null ? null : r.store.first("Meeting", "EntId", r.ent(), "MeetingId", meetingId);
		if (m == null) {
			throw Req.fail("会议不存在");
		}
		return m;
	}

	private static boolean inMeeting(Req r, Map<String, Object> m) {
		if (Store.same(m.get("SponsorId"), r.user())) {
			return true;
		}
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			if (Store.same(a.get("Id"), r.user())) {
				return true;
			}
		}
		return false;
	}

	private static void sponsorOnly(Req r, Map<String, Object> m) {
		if (!Store.same(m.get("SponsorId"), r.user())) {
			throw Req.fail("只有会议发起人可以操作");
		}
	}

	/** Attendees from MeetingAttendList[i] (colleagues by Id, phone contacts and typed numbers by Phone). */
	private static List<Map<String, Object>> attendsOf(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : TaskEndpoints.maps(Forms.unflatten(r.params).get("MeetingAttendList"))) {
			Map<String, Object> at = new LinkedHashMap<String, Object>();
			String phone = Store.str(a.get("Phone")).trim();
			Map<String, Object> member = null;
			if (a.get("Id") != null && !"0".equals(Store.str(a.get("Id"))) && Store.str(a.get("Id")).length() > 0) {
				member = r.store.first("EntUser", "EntId", r.ent(), "Id", a.get("Id"));
			}
			if (member != null && phone.length() == 0) {
				phone = Store.str(member.get("MobilePh"));
			}
			if (phone.length() == 0) {
				throw Req.fail("请填写参会人的电话号码");
			}
			at.put("Id", member == null ? 0 : member.get("Id"));
			at.put("EntId", member == null ? 0 : member.get("EntId"));
			at.put("Name", member != null ? member.get("Name") : Store.str(a.get("Name")).length() > 0 ? a.get("Name") : phone);
			at.put("LogoUrl", member == null ? a.get("LogoUrl") : member.get("LogoUrl"));
			at.put("Phone", phone);
			at.put("Type", a.get("Type"));
			at.put("IsMute", false);
			at.put("CallStatus", 1);
			out.add(at);
		}
		return out;
	}

	private static void join(Map<String, Object> m) {
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			a.put("CallStatus", 4);
			a.put("IsMute", false);
		}
	}

	Object meetingList(Req r) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.store.find("Meeting", "EntId", r.ent()));
		Collections.reverse(all);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : all) {
			if (!inMeeting(r, m) || Store.same(m.get("Status"), 0)) {
				continue;
			}
			Map<String, Object> sponsor = TaskEndpoints.user(r, m.get("SponsorId"));
			Map<String, Object> mm = new LinkedHashMap<String, Object>();
			mm.put("MeetingId", m.get("MeetingId"));
			mm.put("Title", m.get("Title"));
			mm.put("StartTime", tdate(Store.same(m.get("Status"), 1) ? Store.str(m.get("AppointmentTime")) : Store.str(m.get("StartTime"))));
			mm.put("SponsorEntUserName", sponsor == null ? "" : sponsor.get("Name"));
			mm.put("SponsorAvatarUrl", sponsor == null ? "" : sponsor.get("LogoUrl"));
			mm.put("AttendCount", TaskEndpoints.maps(m.get("Attends")).size());
			mm.put("Status", m.get("Status"));
			out.add(mm);
		}
		return r.page(out);
	}

	Object meetingAdd(Req r) {
		int status = r.i("Status", 2);
		List<Map<String, Object>> attends = attendsOf(r);
		if (attends.isEmpty()) {
			throw Req.fail("参会人员不能少于2人");
		}
		String appointment = r.p("AppointmentTime", "");
		if (status == 1 && appointment.compareTo(Table.now()) <= 0) {
			throw Req.fail("预约时间必须大于当前时间");
		}
		Map<String, Object> me = r.member();
		long id = r.store.nextId("Meeting", "MeetingId");
		Map<String, Object> m = r.store.add("Meeting", null, "MeetingId", id, "EntId", r.ent(), "SponsorId", r.user(), "Title",
				(me == null ? "" : me.get("Name")) + "发起的会议", "Status", status, "AppointmentTime", appointment, "StartTime",
				status == 2 ? Table.now() : "", "EndTime", "", "Attends", attends, "AttachFiles", new ArrayList<Object>());
		if (status == 2) {
			join(m);
		}
		notice(r, m, status == 1 ? "预约了电话会议" : "邀请你参加电话会议");
		return id;
	}

	/** An MT_Meeting conversation for the sponsor and every colleague taking part. */
	private static void notice(Req r, Map<String, Object> m, String content) {
		List<Object> users = new ArrayList<Object>();
		users.add(Store.str(m.get("SponsorId")));
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			if (!"0".equals(Store.str(a.get("Id"))) && !users.contains(Store.str(a.get("Id")))) {
				users.add(Store.str(a.get("Id")));
			}
		}
		for (Object u : users) {
			Map<String, Object> s = r.store.first("ChatSession", "EntId", r.ent(), "EntUserId", u, "SourceType", "MT_Meeting", "SourceId",
					Store.str(m.get("MeetingId")));
			if (s == null) {
				s = r.store.add("ChatSession", "Id", "EntId", r.ent(), "EntUserId", u, "SourceType", "MT_Meeting", "SourceId",
						Store.str(m.get("MeetingId")), "LogoUrl", "", "MsgTag", 0, "IsTop", false);
			}
			s.put("Title", m.get("Title"));
			s.put("Content", content);
			s.put("UpdatedTime", Table.now());
			s.put("UnReadCount", Store.same(u, r.user()) ? "0" : "1");
		}
	}

	/** 367: the meeting's status for a conversation that names it. */
	Object meetingStatusOnly(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		if (Store.same(m.get("Status"), 0)) {
			throw Req.fail("会议已取消");
		}
		return m.get("Status");
	}

	private static int canOps(Map<String, Object> a) {
		int call = Integer.parseInt(Store.str(a.get("CallStatus")));
		if (call == 4) {
			return (Boolean.TRUE.equals(a.get("IsMute")) ? 2 : 1) | 4;
		}
		return 8;
	}

	private static List<Object> processingAttends(Req r, Map<String, Object> m) {
		List<Object> out = new ArrayList<Object>();
		String[] names = { "", "", "呼叫中", "呼叫失败", "通话中", "已挂断" };
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			Map<String, Object> am = new LinkedHashMap<String, Object>(a);
			int call = Integer.parseInt(Store.str(a.get("CallStatus")));
			am.put("CallStatusName", call >= 0 && call < names.length ? names[call] : "");
			am.put("CanOps", Store.same(m.get("SponsorId"), r.user()) ? canOps(a) : 0);
			out.add(am);
		}
		return out;
	}

	private static List<Object> comments(Req r, Map<String, Object> m, boolean unreadOnly) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.store.find("MeetingComment", "EntId", r.ent(), "MeetingId", m.get("MeetingId")));
		Collections.reverse(all);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : all) {
			@SuppressWarnings("unchecked")
			List<Object> readBy = (List<Object>) c.get("ReadBy");
			if (unreadOnly && readBy.contains(Store.str(r.user()))) {
				continue;
			}
			if (!readBy.contains(Store.str(r.user()))) {
				readBy.add(Store.str(r.user()));
			}
			Map<String, Object> cm = new LinkedHashMap<String, Object>(c);
			cm.remove("ReadBy");
			out.add(cm);
		}
		return out;
	}

	Object meetingProcessing(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		if (!inMeeting(r, m)) {
			throw Req.fail("您不是该会议的参会人");
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("MeetingId", m.get("MeetingId"));
		out.put("SponsorEntUserId", m.get("SponsorId"));
		out.put("Status", m.get("Status"));
		out.put("MeetingAttendList", processingAttends(r, m));
		out.put("UserCommentList", comments(r, m, false));
		return out;
	}

	private static List<Object> simpleAttends(Map<String, Object> m) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			Map<String, Object> am = new LinkedHashMap<String, Object>();
			am.put("Id", a.get("Id"));
			am.put("EntId", a.get("EntId"));
			am.put("Name", a.get("Name"));
			am.put("LogoUrl", a.get("LogoUrl"));
			out.add(am);
		}
		return out;
	}

	private Map<String, Object> detailBase(Req r, Map<String, Object> m) {
		if (!inMeeting(r, m)) {
			throw Req.fail("您不是该会议的参会人");
		}
		Map<String, Object> sponsor = TaskEndpoints.user(r, m.get("SponsorId"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("MeetingId", m.get("MeetingId"));
		out.put("SponsorEntUserId", m.get("SponsorId"));
		out.put("SponsorEntUserName", sponsor == null ? "" : sponsor.get("Name"));
		out.put("Title", m.get("Title"));
		out.put("Status", m.get("Status"));
		out.put("MeetingAttendList", simpleAttends(m));
		out.put("AttachFiles", m.get("AttachFiles"));
		return out;
	}

	Object meetingAppointment(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		Map<String, Object> out = detailBase(r, m);
		out.put("AppointmentTime", tdate(Store.str(m.get("AppointmentTime"))));
		return out;
	}

	Object meetingFinished(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		Map<String, Object> out = detailBase(r, m);
		out.put("MeetingStartTime", tdate(Store.str(m.get("StartTime"))));
		String start = Store.str(m.get("StartTime")), end = Store.str(m.get("EndTime"));
		long minutes = 0;
		if (start.length() >= 19 && end.length() >= 19) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
				minutes = (f.parse(end).getTime() - f.parse(start).getTime()) / 60000;
			} catch (java.text.ParseException e) {
				minutes = 0;
			}
		}
		out.put("Duration", minutes + "分钟");
		out.put("VoiceRecordPath", "");
		out.put("VoiceRecordFiles", new ArrayList<Object>());
		return out;
	}

	/** 362 start an appointed meeting / 369 hold a finished one again: everybody joins. */
	Object meetingStart(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		sponsorOnly(r, m);
		if (Store.same(m.get("Status"), 2)) {
			throw Req.fail("会议正在进行中");
		}
		m.put("Status", 2);
		m.put("StartTime", Table.now());
		m.put("EndTime", "");
		join(m);
		notice(r, m, "邀请你参加电话会议");
		return m.get("MeetingId");
	}

	Object meetingCancel(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		sponsorOnly(r, m);
		if (!Store.same(m.get("Status"), 1)) {
			throw Req.fail("只能取消预约的会议");
		}
		m.put("Status", 0);
		return "";
	}

	Object meetingEnd(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		sponsorOnly(r, m);
		m.put("Status", 3);
		m.put("EndTime", Table.now());
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			a.put("CallStatus", 5);
		}
		return "";
	}

	Object meetingStatus(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("MeetingStatus", m.get("Status"));
		out.put("AttendModelList", processingAttends(r, m));
		return out;
	}

	@SuppressWarnings("unchecked")
	Object meetingAttendAdd(Req r) {
		Map<String, Object> m = meeting(r, r.p("MeetingId"));
		sponsorOnly(r, m);
		List<Object> added = new ArrayList<Object>();
		List<Object> attends = (List<Object>) m.get("Attends");
		for (Map<String, Object> a : attendsOf(r)) {
			boolean known = false;
			for (Map<String, Object> old : TaskEndpoints.maps(attends)) {
				known |= Store.same(old.get("Phone"), a.get("Phone"));
			}
			if (known) {
				continue;
			}
			if (Store.same(m.get("Status"), 2)) {
				a.put("CallStatus", 4);
			}
			attends.add(a);
			Map<String, Object> am = new LinkedHashMap<String, Object>(a);
			am.remove("IsMute");
			am.remove("CallStatus");
			added.add(am);
		}
		return added;
	}

	Object meetingAttendOp(Req r) {
		Map<String, Object> m = meeting(r, r.p("MeetingId"));
		sponsorOnly(r, m);
		if (!Store.same(m.get("Status"), 2)) {
			throw Req.fail("会议不在进行中");
		}
		for (Map<String, Object> a : TaskEndpoints.maps(m.get("Attends"))) {
			if (!Store.same(a.get("Phone"), r.p("Phone"))) {
				continue;
			}
			int op = r.i("Op", 0);
			if ((canOps(a) & op) == 0) {
				throw Req.fail("不支持的操作");
			}
			if (op == 1 || op == 2) {
				a.put("IsMute", op == 1);
			} else if (op == 4) {
				a.put("CallStatus", 5);
			} else {
				a.put("CallStatus", 4);
				a.put("IsMute", false);
			}
			return canOps(a);
		}
		throw Req.fail("参会人不存在");
	}

	/** 353: ParamList[i].Key Title / AppointmentTime. */
	Object meetingEdit(Req r) {
		Map<String, Object> m = meeting(r, r.p("Id"));
		sponsorOnly(r, m);
		for (Map<String, Object> p : TaskEndpoints.maps(Forms.unflatten(r.params).get("ParamList"))) {
			String key = Store.str(p.get("Key")), value = Store.str(p.get("Value"));
			if ("Title".equals(key)) {
				if (value.trim().length() == 0) {
					throw Req.fail("会议主题不能为空");
				}
				m.put("Title", value.trim());
			} else if ("AppointmentTime".equals(key)) {
				if (value.compareTo(Table.now()) <= 0) {
					throw Req.fail("预约时间必须大于当前时间");
				}
				m.put("AppointmentTime", value);
			}
		}
		return "";
	}

	Object meetingCommentAdd(Req r) {
		Map<String, Object> m = meeting(r, r.p("MeetingId"));
		if (!inMeeting(r, m)) {
			throw Req.fail("您不是该会议的参会人");
		}
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请先填写内容");
		}
		long id = r.store.nextId("MeetingComment", "CommentId");
		List<Object> readBy = new ArrayList<Object>();
		readBy.add(Store.str(r.user()));
		Map<String, Object> idm = new LinkedHashMap<String, Object>();
		idm.put("Id", id);
		idm.put("Version", "1");
		r.store.add("MeetingComment", null, "CommentId", id, "MeetingId", m.get("MeetingId"), "EntId", r.ent(), "Id", idm, "User",
				TaskEndpoints.user(r, r.user()), "CreateTime", tdate(Table.now()), "Content", r.p("Content", ""), "AdditionalFiles", files,
				"ReadBy", readBy);
		// files shared in the room (or sent from the detail) are the meeting's files the detail lists
		addFiles(r, m, files);
		return id;
	}

	@SuppressWarnings("unchecked")
	private static void addFiles(Req r, Map<String, Object> m, List<Object> files) {
		for (Object f : files) {
			Map<String, Object> fm = new LinkedHashMap<String, Object>(TaskEndpoints.map(f));
			long fileId = r.store.nextId("MeetingFile", "Id");
			r.store.add("MeetingFile", null, "Id", fileId);
			Map<String, Object> idm = new LinkedHashMap<String, Object>();
			idm.put("Id", fileId);
			idm.put("Version", "1");
			fm.put("Id", idm);
			((List<Object>) m.get("AttachFiles")).add(fm);
		}
	}

	Object meetingUnreadComments(Req r) {
		return comments(r, meeting(r, r.p("meetingId")), true);
	}

	Object meetingDocAdd(Req r) {
		Map<String, Object> m = meeting(r, r.p("MeetingId"));
		if (!inMeeting(r, m)) {
			throw Req.fail("您不是该会议的参会人");
		}
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles")));
		if (files.isEmpty()) {
			throw Req.fail("请选择文件");
		}
		addFiles(r, m, files);
		return files.size();
	}

	@SuppressWarnings("unchecked")
	Object meetingDocDelete(Req r) {
		Map<String, Object> m = meeting(r, r.p("meetingId"));
		sponsorOnly(r, m);
		List<Object> files = (List<Object>) m.get("AttachFiles");
		for (Map<String, Object> f : TaskEndpoints.maps(files)) {
			if (Store.same(TaskEndpoints.map(f.get("Id")).get("Id"), r.p("fileId"))) {
				files.remove(f);
				return "";
			}
		}
		throw Req.fail("文件不存在");
	}

	private static Map<String, Object> setting(Req r) {
		Map<String, Object> s = r.store.first("MeetingSetting", "EntId", r.ent());
		if (s == null) {
			s = r.store.add("MeetingSetting", null, "EntId", r.ent(), "IsEnableIp", false, "Ip", "");
		}
		return s;
	}

	/** The IP setting is a paid one: below 高级会员 (MemberType 2) it is refused and nothing is stored. */
	Object meetingSettingSave(Req r) {
		if (((Number) TaskEndpoints.memberType(r)).intValue() < 2) {
			throw Req.fail("此功能需要高级会员才可以使用");
		}
		Map<String, Object> s = setting(r);
		for (Map<String, Object> p : TaskEndpoints.maps(Forms.unflatten(r.params).get("ParamList"))) {
			String key = Store.str(p.get("Key"));
			if ("IsEnableIp".equals(key)) {
				s.put("IsEnableIp", "true".equalsIgnoreCase(Store.str(p.get("Value"))));
			} else if ("Ip".equals(key)) {
				s.put("Ip", Store.str(p.get("Value")));
			}
		}
		return "";
	}

	/** Reading stores nothing: an organization that saved no setting reads the switch off and no IP. */
	Object meetingSetting(Req r) {
		Map<String, Object> s = r.store.first("MeetingSetting", "EntId", r.ent());
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("IsEnableIp", s == null ? false : s.get("IsEnableIp"));
		out.put("Ip", s == null ? "" : s.get("Ip"));
		out.put("MemberType", ent == null ? 0 : ent.get("MemberType"));
		return out;
	}

}
