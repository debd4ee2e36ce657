/*
 * Registers this area's handlers on a Table: contacts, departments, invitations, conversations,
 * the Today list, the calendar and the push binding. Each handler reads and changes shared Store
 * records through the Req, mostly scoped to the session's organization (r.ent()) and user
 * (r.user()), and refuses by throwing Req.fail with a message. Admin-only steps check the caller's
 * member record for IsAdmin true. defaults seeds three calendar event types with an empty EntId
 * when there are no CalendarBind records; binds() treats such records as shared by every
 * organization. The session list folds sessions of grouped source types into one "X_Group" row,
 * which sums their unread counts and keeps the newest time and content.
 */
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
 * Backend stand-in (not the app's backend): the Today, Conversations and Contacts tabs, departments,
 * invitations and the push binding.
 *
 * Contacts (members are the shell's EntUser records; a member gets Dismissed=true when stopped):
 * 108 GET api/User entUsers, 216 entAllUsers, 217 entUsersNoDept -> [UserBasicModel];
 * 109 GET api/UserAdmin entUserId -> UserDetailModel; 120 api/UserAdmin entUserId + userName / mobilePh
 * / shortPh / address (edit); 128 hasInviteRight -> admin?; 129 stopUserId; 215 editUserDept.
 * 860 GET api/DimissedUser getDimissedUserListByPage -> DimissedUserModel; 861 POST
 * deleteDimissedEntUserId; 862 POST restoreDimissedEntUserId.
 *
 * Departments (Dept {Id, EntId, Name, ParentId, MainId, ViceId}): 206 GET api/Dept allEntDepts ->
 * Dept4List2Model (plus the group "0000" of members without a department); 207 hasAddRight; 208
 * deptDetail -> DeptDetailModel (deptId "0" is the whole organization: its top departments and the
 * members without a department); 209 dissDept; 210 delMember; 212 deptId+deptName; 214 editSuperDept;
 * 218 entUserIds[i]+deptId; 219 deptId+entUserId+role (1 head, 2 assistant); 413 delMainHeader; 414
 * delViceHeader; 220 POST api/Dept deptName (create).
 *
 * Invitations (InviteUser {Id, EntId, MobilePh, UserName, DeptId, CreatedTime}; the shell's EntApply):
 * 116 POST api/Ent [i]=mobile -> the numbers already in the organization; 117/123 POST api/InviteUser
 * [i].MobilePh/[i].mobilePh ...; 10000 GET api/InviteUser allInvitedAndApplyUsers ->
 * [EntApplyUserModel]; 284 myEntQrCode2 -> the text of the invitation QR code; 282 GET api/EntJoin
 * agreeApplyId; 283 rejectApplyId; 281 sourceId+sourceType (a join message read).
 *
 * Conversations (ChatSession {Id, EntId, EntUserId, Title, Content, LogoUrl, UpdatedTime, SourceType,
 * SourceId, MsgTag, UnReadCount, IsTop}, stored by the areas whose records they tell of): 313 GET
 * api/ChatSession mySession -> [ChatSessionModel]: sessions of grouped sources (tasks, approvals,
 * notices, ...) are folded into one "X_Group" session each; pending join requests to an organization
 * the user administers show as EntApply_New sessions; chatSessionGroupSourceType -> the sessions of
 * one group; 314 id+isTop; 315 delId / delGroupSourceType; 432 POST api/MsgRead sourceType+sourceId;
 * 10026 setReadedGroupSourceType; 203 GET api/MsgList noUse -> the unread messages (MessEndpoints).
 *
 * Today (Record {Id, EntId, EntUserId, Type, Content, ScheduleDate yyyy-MM-dd, Status 1 open / 2
 * done, File}; the task area's Task {TaskId, EntId, Content, AssignToId, DeadLine, Status "8" = finished,
 * plus StartTime set here}): 434 GET api/Today today -> RecordMyTodayModel: open records dated today or
 * earlier, open tasks of the user due by today; 436 POST taskId+startTime; 437 taskId+finishTask; 438
 * recordId+scheduleDate; 403 POST api/RecordOp Id+Op (1 done, 8 delete, else open again).
 *
 * Calendar (CalendarEvent {Id, Version, EntId, EntUserId, Date, Content, ApproveTypeBindId};
 * CalendarBind {Id, Version, EntId, ApproveTypeId, ApproveTypeName, BindTagName, StartDateFieldName,
 * EndDateFieldName, Color}; every organization starts with a few event types): 574 GET api/Calendar
 * entUserId2+date2 -> CalendarMonthModel; 576 entUserId+date -> CalendarEventModel (with the owner's passed approval
 * of a bound type whose start and end date fields take in the day); 575 GET
 * api/CalendarViewUser -> CalendarViewUserListModel (an admin sees every member's calendar); 577 POST
 * api/CalendarEvent (add), 578 EventID.Id (edit); 579 GET api/CalendarEvent -> the event types; 570
 * GET api/CalendarSetting -> CalendarApproveTypeBindSettingModel (the event types, then the approval types not
 * bound yet); 571 approveTypeId -> the type's date fields;
 * 572 POST (save a type); 580 getBindDetail.
 *
 * Push: 317 GET api/GroupInfo myGroupIds -> the user's chat group ids (ChatGroup {Id, EntId,
 * MemberIds[]}); 200/201 GET api/MsgBind userTag (stored in PushBind {EntUserId, UserTag}).
 */
public class TodayContactsEndpoints implements Area {

	/** Source types whose sessions are shown folded into one session per type. */
	static final String[][] GROUPS = { { "AM_ApproveInfo", "审批" }, { "Atd_CheckData", "考勤" }, { "DOC_Flow", "文档" },
			{ "Prj_Project", "项目" }, { "TM_Task", "任务" }, { "NM_Notice", "公告" }, { "Rpt_ReportInfo", "工作汇报" },
			{ "Vte_Vote", "投票" }, { "CI_CheckIn", "签到" }, { "ImWxGroupMsg", "微信会话" },
			{ "Al_AnonymousLetter", "匿名信" } };

	public void register(Table t) {
		// contacts
		t.get("api/User", this::members, "entUsers");
		t.get("api/User", this::members, "entAllUsers");
		t.get("api/User", this::membersNoDept, "entUsersNoDept");
		t.get("api/UserAdmin", this::userDetail, "entUserId");
		t.get("api/UserAdmin", this::editUser, "entUserId", "userName");
		t.get("api/UserAdmin", this::editUser, "entUserId", "mobilePh");
		t.get("api/UserAdmin", this::editUser, "entUserId", "shortPh");
		t.get("api/UserAdmin", this::editUser, "entUserId", "address");
		t.get("api/UserAdmin", this::isAdminAnswer, "hasInviteRight");
		t.get("api/UserAdmin", this::stopUser, "stopUserId");
		t.get("api/UserAdmin", this::editUserDept, "editUserDept");
		t.get("api/DimissedUser", this::dismissedList, "getDimissedUserListByPage");
		t.post("api/DimissedUser", this::dismissedDelete, "deleteDimissedEntUserId");
		t.post("api/DimissedUser", this::dismissedRestore, "restoreDimissedEntUserId");
		// departments
		t.get("api/Dept", this::deptList, "allEntDepts");
		t.get("api/Dept", this::isAdminAnswer, "hasAddRight");
		t.get("api/Dept", this::deptDetail, "deptDetail");
		t.get("api/Dept", this::deptDissolve, "dissDept");
		t.get("api/Dept", this::deptDelMember, "delMember");
		t.get("api/Dept", this::deptRename, "deptId", "deptName");
		t.get("api/Dept", this::deptEditSuper, "editSuperDept");
		t.get("api/Dept", this::deptAddMembers, "deptId", "entUserIds[0]");
		t.get("api/Dept", this::deptSetRole, "deptId", "entUserId", "role");
		t.get("api/Dept", this::deptDelHeader, "delMainHeader");
		t.get("api/Dept", this::deptDelHeader, "delViceHeader");
		t.post("api/Dept", this::deptCreate, "deptName");
		// invitations
		t.post("api/Ent", this::joinedMobiles, "[0]");
		t.post("api/InviteUser", this::invite, "[0].MobilePh");
		t.post("api/InviteUser", this::invite, "[0].mobilePh");
		t.get("api/InviteUser", this::invitedAndApplied, "allInvitedAndApplyUsers");
		t.get("api/InviteUser", this::qrCode, "myEntQrCode2");
		t.get("api/EntJoin", this::agreeApply, "agreeApplyId");
		t.get("api/EntJoin", this::rejectApply, "rejectApplyId");
		t.get("api/EntJoin", this::readSource, "sourceId", "sourceType");
		// conversations
		t.get("api/ChatSession", this::sessions, "mySession");
		t.get("api/ChatSession", this::groupSessions, "chatSessionGroupSourceType");
		t.get("api/ChatSession", this::setTop, "id", "isTop");
		t.get("api/ChatSession", this::deleteSession, "delId");
		t.get("api/ChatSession", this::deleteGroup, "delGroupSourceType");
		t.post("api/MsgRead", this::readSource, "sourceId", "sourceType");
		t.post("api/MsgRead", this::readGroup, "setReadedGroupSourceType");
		t.get("api/MsgList", this::unreadSessions, "noUse");
		// today
		t.get("api/Today", this::today, "today");
		t.post("api/Today", this::delayTask, "taskId", "startTime");
		t.post("api/Today", this::finishTask, "taskId", "finishTask");
		t.post("api/Today", this::delayRecord, "recordId", "scheduleDate");
		t.post("api/RecordOp", this::recordOp, "Id", "Op");
		// calendar
		t.get("api/Calendar", this::calendarMonth, "date2");
		t.get("api/Calendar", this::calendarDay, "date");
		t.get("api/CalendarViewUser", this::calendarViewers);
		t.post("api/CalendarEvent", this::eventAdd, "Date");
		t.post("api/CalendarEvent", this::eventEdit, "EventID.Id", "Date");
		t.get("api/CalendarEvent", this::eventTypes);
		t.get("api/CalendarSetting", this::bindSettings);
		t.get("api/CalendarSetting", CheckInEndpoints::typeFields, "approveTypeId");
		t.post("api/CalendarSetting", this::bindSave, "ApproveTypeId");
		t.get("api/CalendarSetting", this::bindDetail, "getBindDetail");
		// push
		t.get("api/GroupInfo", this::myGroupIds, "myGroupIds");
		t.get("api/MsgBind", this::bindPush, "userTag");
	}

	public void defaults(Store store) {
		if (store.all("CalendarBind").isEmpty()) {
			String[][] types = { { "请假", "#FFCC80" }, { "出差", "#A5D6A7" }, { "外出", "#90CAF9" } };
			for (String[] type : types) {
				store.add("CalendarBind", "Id", "EntId", "", "Version", "1", "ApproveTypeId", "", "ApproveTypeName", type[0],
						"BindTagName", type[0], "StartDateFieldName", "StartDate", "EndDateFieldName", "EndDate", "Color", type[1]);
			}
		}
	}

	// ================================================================== members

	static boolean isAdmin(Req r) {
		Map<String, Object> me = r.member();
		return me != null && Boolean.TRUE.equals(me.get("IsAdmin"));
	}

	static void requireAdmin(Req r) {
		if (!isAdmin(r)) {
			throw Req.fail("您没有权限进行此操作");
		}
	}

	/** The organization's members still at work. */
	static List<Map<String, Object>> activeMembers(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			if (!Boolean.TRUE.equals(m.get("Dismissed"))) {
				out.add(m);
			}
		}
		return out;
	}

	static Map<String, Object> memberOf(Req r, String entUserId) {
		Map<String, Object> m = r.store.first("EntUser", "EntId", r.ent(), "Id", entUserId);
		if (m == null) {
			throw Req.fail("该同事不存在");
		}
		return m;
	}

	static boolean hasDept(Map<String, Object> m) {
		String d = Store.str(m.get("DeptId"));
		return d.length() > 0 && !"0".equals(d);
	}

	/** A member in the form of UserBasicModel / UserDetailModel (Gson skips the fields a model lacks). */
	static Map<String, Object> user(Req r, Map<String, Object> m) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("Id", Store.str(m.get("Id")));
		u.put("Name", m.get("Name"));
		u.put("ImgUrl", m.get("LogoUrl") == null ? "" : m.get("LogoUrl"));
		u.put("LogoUrl", m.get("LogoUrl") == null ? "" : m.get("LogoUrl"));
		u.put("EntId", Store.str(m.get("EntId")));
		u.put("MobilePh", m.get("MobilePh"));
		u.put("MeettingPh", m.get("MobilePh")); // the number a phone conference calls (ChooseAttendView)
		u.put("ShortPh", m.get("ShortPh") == null ? "" : m.get("ShortPh"));
		u.put("Address", m.get("Address") == null ? "" : m.get("Address"));
		Map<String, Object> dept = hasDept(m) ? r.store.first("Dept", "EntId", m.get("EntId"), "Id", m.get("DeptId")) : null;
		if (dept != null) {
			u.put("Dept", deptBasic(r, dept));
			u.put("DeptName", dept.get("Name"));
		}
		return u;
	}

	Object members(Req r) {
		return users(r, activeMembers(r));
	}

	Object membersNoDept(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : activeMembers(r)) {
			if (!hasDept(m)) {
				out.add(m);
			}
		}
		return users(r, out);
	}

	static List<Object> users(Req r, List<Map<String, Object>> members) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : members) {
			out.add(user(r, m));
		}
		return out;
	}

	Object userDetail(Req r) {
		String entId = r.p("entId", r.ent());
		Map<String, Object> m = r.store.first("EntUser", "EntId", entId.length() == 0 ? r.ent() : entId, "Id",
				r.p("entUserId"));
		if (m == null || Boolean.TRUE.equals(m.get("Dismissed"))) {
			throw Req.fail("未获取到好友信息，该好友不存在或已离职");
		}
		Map<String, Object> u = user(r, m);
		u.put("HasEdit", isAdmin(r) || Store.same(m.get("Id"), r.user()));
		return u;
	}

	Object editUser(Req r) {
		Map<String, Object> m = memberOf(r, r.p("entUserId"));
		if (!isAdmin(r) && !Store.same(m.get("Id"), r.user())) {
			throw Req.fail("您没有权限进行此操作");
		}
		if (r.has("userName")) {
			m.put("Name", r.need("userName", "姓名不能为空"));
		}
		if (r.has("mobilePh")) {
			String mobile = r.p("mobilePh");
			if (!mobile.matches("1\\d{10}")) {
				throw Req.fail("手机号码格式不正确");
			}
			m.put("MobilePh", mobile);
		}
		if (r.has("shortPh")) {
			m.put("ShortPh", r.p("shortPh"));
		}
		if (r.has("address")) {
			m.put("Address", r.p("address"));
		}
		return "";
	}

	Object isAdminAnswer(Req r) {
		return isAdmin(r);
	}

	Object stopUser(Req r) {
		requireAdmin(r);
		Map<String, Object> m = memberOf(r, r.p("stopUserId"));
		if (Store.same(m.get("Id"), r.user())) {
			throw Req.fail("不能停用自己的账号");
		}
		m.put("Dismissed", true);
		m.put("StopTime", Table.now());
		m.put("StopByUserName", r.member().get("Name"));
		return "";
	}

	Object editUserDept(Req r) {
		requireAdmin(r);
		Map<String, Object> m = memberOf(r, r.p("entUserId"));
		m.put("DeptId", deptOf(r, r.need("deptId", "请选择部门")).get("Id"));
		return "";
	}

	Object dismissedList(Req r) {
		String text = r.p("searchText", "");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent(), "Dismissed", true)) {
			if (text.length() == 0 || Store.str(m.get("Name")).contains(text) || Store.str(m.get("MobilePh")).contains(text)) {
				Map<String, Object> u = user(r, m);
				u.put("ErpId", "");
				u.put("StopTime", m.get("StopTime"));
				u.put("StopByUserName", m.get("StopByUserName"));
				list.add(u);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("DimissedUserModelList", r.page(list));
		out.put("HasRight", isAdmin(r));
		return out;
	}

	Object dismissedDelete(Req r) {
		requireAdmin(r);
		r.store.remove("EntUser", "EntId", r.ent(), "Id", r.p("deleteDimissedEntUserId"), "Dismissed", true);
		return "";
	}

	Object dismissedRestore(Req r) {
		requireAdmin(r);
		Map<String, Object> m = memberOf(r, r.p("restoreDimissedEntUserId"));
		m.remove("Dismissed");
		return "";
	}

	// ================================================================== departments

	static Map<String, Object> deptBasic(Req r, Map<String, Object> d) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Id", Store.str(d.get("Id")));
		out.put("Name", d.get("Name"));
		out.put("Code", code(r, d));
		return out;
	}

	/** The department's code: its parent's code (a top department: "0000") and 4 digits of its id. */
	static String code(Req r, Map<String, Object> d) {
		String own = String.format(Locale.ROOT, "%04d", Long.parseLong(Store.str(d.get("Id"))));
		Map<String, Object> parent = r.store.first("Dept", "EntId", r.ent(), "Id", d.get("ParentId"));
		return (parent == null || parent == d ? "0000" : code(r, parent)) + own;
	}

	static Map<String, Object> deptOf(Req r, String deptId) {
		Map<String, Object> d = r.store.first("Dept", "EntId", r.ent(), "Id", deptId);
		if (d == null) {
			throw Req.fail("该部门不存在");
		}
		return d;
	}

	/** Members of the department and of the departments under it. */
	static int memberCount(Req r, Object deptId) {
		int n = 0;
		for (Map<String, Object> m : activeMembers(r)) {
			if (Store.same(m.get("DeptId"), deptId)) {
				n++;
			}
		}
		for (Map<String, Object> c : r.store.find("Dept", "EntId", r.ent(), "ParentId", deptId)) {
			n += memberCount(r, c.get("Id"));
		}
		return n;
	}

	static Map<String, Object> deptCount(Req r, Map<String, Object> d) {
		Map<String, Object> c = deptBasic(r, d);
		c.put("TotalCount", memberCount(r, d.get("Id")));
		return c;
	}

	/** Departments in tree order (each followed by the ones under it). */
	static void tree(Req r, Object parentId, List<Object> out) {
		for (Map<String, Object> d : r.store.find("Dept", "EntId", r.ent(), "ParentId", parentId)) {
			out.add(deptCount(r, d));
			tree(r, d.get("Id"), out);
		}
	}

	/**
	 * 206: the departments in tree order, then "0000" whose TotalCount is every member (the app
	 * shows it as the members without a department: that total less the top departments').
	 */
	Object deptList(Req r) {
		List<Object> list = new ArrayList<Object>();
		tree(r, 0, list);
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("Id", "0");
		c.put("Name", "尚未分配部门");
		c.put("Code", "0000");
		c.put("TotalCount", activeMembers(r).size());
		list.add(c);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("DeptList", list);
		return out;
	}

	Object deptDetail(Req r) {
		String deptId = r.need("deptId", "请选择部门");
		boolean admin = isAdmin(r);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
		List<Object> children = new ArrayList<Object>();
		Object parentId;
		if ("0".equals(deptId)) {
			Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
			out.put("DeptName", ent == null ? "" : ent.get("EntName"));
			parentId = 0;
			for (Map<String, Object> m : activeMembers(r)) {
				if (!hasDept(m)) {
					members.add(m);
				}
			}
		} else {
			Map<String, Object> d = deptOf(r, deptId);
			out.put("DeptName", d.get("Name"));
			parentId = d.get("Id");
			Map<String, Object> parent = r.store.first("Dept", "EntId", r.ent(), "Id", d.get("ParentId"));
			if (parent != null) {
				out.put("SuperDept", deptBasic(r, parent));
			}
			for (Map<String, Object> m : activeMembers(r)) {
				if (Store.same(m.get("DeptId"), d.get("Id"))) {
					members.add(m);
				}
			}
			out.put("MainHeaderList", header(r, d.get("MainId")));
			out.put("ViceHeaderList", header(r, d.get("ViceId")));
			boolean head = Store.same(d.get("MainId"), r.user());
			out.put("HasEdit", admin || head);
			out.put("HasSetVice", admin || head);
			out.put("HasSetMain", admin);
			out.put("HasDelDept", admin);
		}
		for (Map<String, Object> c : r.store.find("Dept", "EntId", r.ent(), "ParentId", parentId)) {
			children.add(deptCount(r, c));
		}
		out.put("ChildDepts", children);
		out.put("Members", users(r, members));
		return out;
	}

	static List<Object> header(Req r, Object entUserId) {
		List<Object> out = new ArrayList<Object>();
		Map<String, Object> m = entUserId == null ? null : r.store.first("EntUser", "EntId", r.ent(), "Id", entUserId);
		if (m != null && !Boolean.TRUE.equals(m.get("Dismissed"))) {
			out.add(user(r, m));
		}
		return out;
	}

	static void requireDeptEdit(Req r, Map<String, Object> d) {
		if (!isAdmin(r) && !Store.same(d.get("MainId"), r.user())) {
			throw Req.fail("您没有权限进行此操作");
		}
	}

	Object deptDissolve(Req r) {
		requireAdmin(r);
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent(), "DeptId", d.get("Id"))) {
			m.put("DeptId", 0);
		}
		for (Map<String, Object> c : r.store.find("Dept", "EntId", r.ent(), "ParentId", d.get("Id"))) {
			c.put("ParentId", d.get("ParentId"));
		}
		r.store.remove("Dept", "EntId", r.ent(), "Id", d.get("Id"));
		return "";
	}

	Object deptDelMember(Req r) {
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		requireDeptEdit(r, d);
		Map<String, Object> m = memberOf(r, r.p("entUserId"));
		if (Store.same(m.get("DeptId"), d.get("Id"))) {
			m.put("DeptId", 0);
		}
		return "";
	}

	Object deptRename(Req r) {
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		requireDeptEdit(r, d);
		d.put("Name", r.need("deptName", "部门名称不能为空").trim());
		return "";
	}

	Object deptEditSuper(Req r) {
		requireAdmin(r);
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		String superId = r.p("superDeptId", "");
		Object parent = 0;
		if (superId.length() > 0) {
			Map<String, Object> s = deptOf(r, superId);
			for (Map<String, Object> p = s; p != null; p = r.store.first("Dept", "EntId", r.ent(), "Id", p.get("ParentId"))) {
				if (Store.same(p.get("Id"), d.get("Id"))) {
					throw Req.fail("上级部门不能是本部门或下级部门");
				}
			}
			parent = s.get("Id");
		}
		d.put("ParentId", parent);
		return "";
	}

	Object deptAddMembers(Req r) {
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		requireDeptEdit(r, d);
		for (String id : r.list("entUserIds")) {
			memberOf(r, id).put("DeptId", d.get("Id"));
		}
		return "";
	}

	Object deptSetRole(Req r) {
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		String role = r.p("role");
		if ("1".equals(role)) {
			requireAdmin(r);
		} else {
			requireDeptEdit(r, d);
		}
		Map<String, Object> m = memberOf(r, r.p("entUserId"));
		d.put("1".equals(role) ? "MainId" : "ViceId", m.get("Id"));
		if (!hasDept(m)) {
			m.put("DeptId", d.get("Id"));
		}
		return "";
	}

	Object deptDelHeader(Req r) {
		Map<String, Object> d = deptOf(r, r.p("deptId"));
		boolean main = r.has("delMainHeader");
		if (main) {
			requireAdmin(r);
		} else {
			requireDeptEdit(r, d);
		}
		d.remove(main ? "MainId" : "ViceId");
		return "";
	}

	Object deptCreate(Req r) {
		requireAdmin(r);
		String name = r.need("deptName", "请填写部门名称").trim();
		if (r.store.first("Dept", "EntId", r.ent(), "Name", name) != null) {
			throw Req.fail("部门名称已存在");
		}
		String superId = r.p("superDeptId", "");
		Object parent = superId.length() == 0 ? 0 : deptOf(r, superId).get("Id");
		Map<String, Object> d = r.store.add("Dept", "Id", "EntId", r.ent(), "Name", name, "ParentId", parent);
		for (String key : new String[] { "mainEntUserId", "viceEntUserId" }) {
			String id = r.p(key, "");
			if (id.length() > 0) {
				Map<String, Object> m = memberOf(r, id);
				d.put(key.startsWith("main") ? "MainId" : "ViceId", m.get("Id"));
				m.put("DeptId", d.get("Id"));
			}
		}
		for (String id : r.list("entUserIds")) {
			memberOf(r, id).put("DeptId", d.get("Id"));
		}
		return d.get("Id");
	}

	// ================================================================== invitations

	Object joinedMobiles(Req r) {
		List<String> joined = new ArrayList<String>();
		for (int i = 0; r.has("[" + i + "]"); i++) {
			String mobile = r.p("[" + i + "]");
			if (r.store.first("EntUser", "EntId", r.ent(), "MobilePh", mobile) != null) {
				joined.add(mobile);
			}
		}
		return joined;
	}

	Object invite(Req r) {
		if (r.member() == null) {
			throw Req.fail("您还未加入组织");
		}
		int n = 0;
		for (int i = 0; r.has("[" + i + "].MobilePh") || r.has("[" + i + "].mobilePh"); i++) {
			String mobile = r.p("[" + i + "].MobilePh", r.p("[" + i + "].mobilePh", "")).trim();
			String name = r.p("[" + i + "].UserName", r.p("[" + i + "].userName", "")).trim();
			if (!mobile.matches("1\\d{10}")) {
				throw Req.fail("手机号码格式不正确：" + mobile);
			}
			if (r.store.first("EntUser", "EntId", r.ent(), "MobilePh", mobile) != null) {
				throw Req.fail(mobile + " 已经是组织成员");
			}
			if (r.store.first("InviteUser", "EntId", r.ent(), "MobilePh", mobile) == null) {
				r.store.add("InviteUser", "Id", "EntId", r.ent(), "MobilePh", mobile, "UserName", name, "DeptId",
						r.p("[" + i + "].DeptId", r.p("[" + i + "].deptId", "")), "CreatedTime", Table.now());
			}
			n++;
		}
		return n;
	}

	Object invitedAndApplied(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : r.store.find("EntApply", "EntId", r.ent(), "State", 0)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ApplyId", a.get("Id"));
			m.put("HasDelete", false);
			m.put("MobilePh", a.get("MobilePh"));
			m.put("UserName", a.get("Name"));
			m.put("Type", 1);
			out.add(m);
		}
		for (Map<String, Object> i : r.store.find("InviteUser", "EntId", r.ent())) {
			if (r.store.first("EntUser", "EntId", r.ent(), "MobilePh", i.get("MobilePh")) != null) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ApplyId", i.get("Id") == null ? 0 : i.get("Id"));
			m.put("HasDelete", false);
			m.put("MobilePh", i.get("MobilePh"));
			m.put("UserName", i.get("UserName"));
			m.put("Type", 2);
			out.add(m);
		}
		return out;
	}

	Object qrCode(Req r) {
		if (r.member() == null) {
			throw Req.fail("您还未加入组织");
		}
		return "http://m.oa-app.example/qr/joinent?entId=" + r.ent();
	}

	Map<String, Object> apply(Req r, String id) {
		requireAdmin(r);
		Map<String, Object> a = r.store.first("EntApply", "EntId", r.ent(), "Id", id);
		if (a == null) {
			throw Req.fail("该申请不存在");
		}
		if (!Store.same(a.get("State"), 0)) {
			throw Req.fail("该申请已处理");
		}
		return a;
	}

	Object agreeApply(Req r) {
		Map<String, Object> a = apply(r, r.p("agreeApplyId"));
		a.put("State", 1);
		Map<String, Object> acc = r.store.first("Account", "PersonId", a.get("PersonId"));
		if (acc != null && r.store.first("EntUser", "EntId", r.ent(), "PersonId", a.get("PersonId")) == null) {
			ShellEndpoints.addMember(r.store, r.ent(), acc, 0, false);
		}
		return "";
	}

	Object rejectApply(Req r) {
		apply(r, r.p("rejectApplyId")).put("State", 2);
		return "";
	}

	// ================================================================== conversations

	static String groupOf(String sourceType) {
		if (sourceType == null) {
			return null;
		}
		if (sourceType.startsWith("Crm_")) {
			return "CRM_Group";
		}
		for (String[] g : GROUPS) {
			if (g[0].equals(sourceType)) {
				return g[0] + "_Group";
			}
		}
		return null;
	}

	static String groupTitle(String group) {
		if ("CRM_Group".equals(group)) {
			return "CRM";
		}
		for (String[] g : GROUPS) {
			if ((g[0] + "_Group").equals(group)) {
				return g[1];
			}
		}
		return group;
	}

	List<Map<String, Object>> mySessions(Req r) {
		return r.store.find("ChatSession", "EntId", r.ent(), "EntUserId", r.user());
	}

	static Map<String, Object> session(Map<String, Object> s) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "Title", "Content", "LogoUrl", "UpdatedTime", "SourceType" }) {
			out.put(k, s.get(k) == null ? "" : s.get(k));
		}
		out.put("Id", Store.str(s.get("Id")));
		out.put("SourceId", Store.str(s.get("SourceId")));
		out.put("MsgTag", s.get("MsgTag") == null ? 0 : s.get("MsgTag"));
		out.put("UnReadCount", s.get("UnReadCount") == null ? "0" : Store.str(s.get("UnReadCount")));
		out.put("IsTop", Boolean.TRUE.equals(s.get("IsTop")));
		return out;
	}

	static long unread(Object count) {
		try {
			return Long.parseLong(Store.str(count));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<Map<String, Object>> sortSessions(List<Map<String, Object>> list) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				boolean ta = Boolean.TRUE.equals(a.get("IsTop")), tb = Boolean.TRUE.equals(b.get("IsTop"));
				if (ta != tb) {
					return ta ? -1 : 1;
				}
				return Store.str(b.get("UpdatedTime")).compareTo(Store.str(a.get("UpdatedTime")));
			}
		});
		return list;
	}

	Object sessions(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> s : mySessions(r)) {
			String group = groupOf(Store.str(s.get("SourceType")));
			if (group == null) {
				out.add(session(s));
				continue;
			}
			Map<String, Object> g = groups.get(group);
			Map<String, Object> row = session(s);
			if (g == null) {
				g = row;
				g.put("Id", group);
				g.put("SourceType", group);
				g.put("SourceId", "");
				g.put("Title", groupTitle(group));
				g.put("IsTop", r.store.first("SessionTop", "EntId", r.ent(), "EntUserId", r.user(), "Id", group) != null);
				groups.put(group, g);
			} else {
				g.put("UnReadCount", Store.str(unread(g.get("UnReadCount")) + unread(row.get("UnReadCount"))));
				if (Store.str(row.get("UpdatedTime")).compareTo(Store.str(g.get("UpdatedTime"))) > 0) {
					g.put("UpdatedTime", row.get("UpdatedTime"));
					g.put("Content", row.get("Content"));
				}
			}
		}
		out.addAll(groups.values());
		// join requests waiting for an organization this user administers
		if (isAdmin(r)) {
			for (Map<String, Object> a : r.store.find("EntApply", "EntId", r.ent(), "State", 0)) {
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("Id", "apply" + Store.str(a.get("Id")));
				s.put("Title", "加入申请");
				s.put("Content", a.get("Name") + "（" + a.get("MobilePh") + "）申请加入组织");
				s.put("LogoUrl", "");
				s.put("UpdatedTime", a.get("CreatedTime"));
				s.put("SourceType", "EntApply_New");
				s.put("SourceId", Store.str(a.get("Id")));
				s.put("MsgTag", 0);
				s.put("UnReadCount", "1");
				s.put("IsTop", false);
				out.add(s);
			}
		}
		return sortSessions(out);
	}

	Object groupSessions(Req r) {
		String group = r.p("chatSessionGroupSourceType");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : mySessions(r)) {
			if (group.equals(groupOf(Store.str(s.get("SourceType"))))) {
				out.add(session(s));
			}
		}
		return sortSessions(out);
	}

	Object setTop(Req r) {
		String id = r.p("id");
		boolean top = "true".equals(r.p("isTop"));
		if (id.endsWith("_Group")) {
			r.store.remove("SessionTop", "EntId", r.ent(), "EntUserId", r.user(), "Id", id);
			if (top) {
				r.store.add("SessionTop", null, "EntId", r.ent(), "EntUserId", r.user(), "Id", id);
			}
			return "";
		}
		Map<String, Object> s = r.store.first("ChatSession", "EntId", r.ent(), "EntUserId", r.user(), "Id", id);
		if (s == null) {
			throw Req.fail("会话不存在");
		}
		s.put("IsTop", top);
		return "";
	}

	Object deleteSession(Req r) {
		String id = r.p("delId");
		if (id.endsWith("_Group")) {
			return removeGroup(r, id);
		}
		if (r.store.remove("ChatSession", "EntId", r.ent(), "EntUserId", r.user(), "Id", id) == 0) {
			throw Req.fail("会话不存在");
		}
		return "";
	}

	Object deleteGroup(Req r) {
		return removeGroup(r, r.p("delGroupSourceType"));
	}

	Object removeGroup(Req r, String group) {
		for (Map<String, Object> s : new ArrayList<Map<String, Object>>(mySessions(r))) {
			if (group.equals(groupOf(Store.str(s.get("SourceType"))))) {
				r.store.remove("ChatSession", "EntId", r.ent(), "EntUserId", r.user(), "Id", s.get("Id"));
			}
		}
		return "";
	}

	Object readSource(Req r) {
		for (Map<String, Object> s : mySessions(r)) {
			if (Store.same(s.get("SourceType"), r.p("sourceType")) && Store.same(s.get("SourceId"), r.p("sourceId"))) {
				s.put("UnReadCount", "0");
			}
		}
		MessEndpoints.read(r);
		return "";
	}

	Object readGroup(Req r) {
		String group = r.p("setReadedGroupSourceType");
		for (Map<String, Object> s : mySessions(r)) {
			if (group.equals(groupOf(Store.str(s.get("SourceType"))))) {
				s.put("UnReadCount", "0");
			}
		}
		return "";
	}

	Object unreadSessions(Req r) {
		// the old message list (ui/mess) reads this answer as MsgModel; the other callers ignore it
		return MessEndpoints.unread(r);
	}

	// ================================================================== today

	static String today() {
		return day(new Date());
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
	}

	/** "yyyy-MM-dd" of a date-time text, or "" */
	static String dayOf(Object time) {
		String s = Store.str(time);
		return s.length() >= 10 ? s.substring(0, 10) : s;
	}

	Object today(Req r) {
		String today = today();
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> rec : r.store.find("Record", "EntId", r.ent(), "EntUserId", r.user())) {
			String day = dayOf(rec.get("ScheduleDate"));
			if (Store.same(rec.get("Status"), 2) || day.length() == 0 || day.compareTo(today) > 0) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Id", rec.get("Id"));
			m.put("Type", rec.get("Type") == null ? 1 : rec.get("Type"));
			m.put("Content", rec.get("Content") == null ? "" : rec.get("Content"));
			m.put("FromSourceType", "");
			m.put("FromSourceId", "");
			m.put("Status", 1);
			if (rec.get("File") != null) {
				m.put("File", rec.get("File"));
			}
			m.put("HasExpired", day.compareTo(today) < 0);
			list.add(m);
		}
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent(), "AssignToId", r.user())) {
			String start = dayOf(task.get("StartTime")), end = dayOf(task.get("DeadLine"));
			String due = start.length() > 0 ? start : end;
			String st = Store.str(task.get("Status"));
			if (!"2".equals(st) && !"4".equals(st) || due.length() == 0 || due.compareTo(today) > 0) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Id", 0);
			m.put("Content", task.get("Content"));
			m.put("FromSourceType", "TM_Task");
			m.put("FromSourceTypeName", "任务");
			m.put("FromSourceId", Store.str(task.get("TaskId")));
			m.put("Status", 1);
			m.put("HasExpired", end.length() > 0 && end.compareTo(today) < 0);
			list.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("RecordList", list);
		return out;
	}

	Map<String, Object> myTask(Req r) {
		Map<String, Object> task = TaskEndpoints.task(r, r.p("taskId"));
		if (!Store.same(task.get("AssignToId"), r.user())) {
			throw Req.fail("您不是该任务的负责人");
		}
		return task;
	}

	Object delayTask(Req r) {
		Map<String, Object> task = myTask(r);
		String start = r.p("startTime", "");
		if (start.length() > 0 && dayOf(start).compareTo(today()) < 0) {
			throw Req.fail("请选择今天或今天以后的时间");
		}
		task.put("StartTime", start);
		return "";
	}

	Object finishTask(Req r) {
		myTask(r).put("Status", String.valueOf(TaskEndpoints.ST_FINISHED));
		return "";
	}

	Map<String, Object> myRecord(Req r, String id) {
		Map<String, Object> rec = r.store.first("Record", "EntId", r.ent(), "Id", id);
		if (rec == null || !Store.same(rec.get("EntUserId"), r.user())) {
			throw Req.fail("日程不存在");
		}
		return rec;
	}

	Object delayRecord(Req r) {
		Map<String, Object> rec = myRecord(r, r.p("recordId"));
		String day = r.p("scheduleDate", "");
		if (day.length() > 0 && dayOf(day).compareTo(today()) < 0) {
			throw Req.fail("请选择今天或今天以后的时间");
		}
		rec.put("ScheduleDate", dayOf(day));
		return "";
	}

	Object recordOp(Req r) {
		Map<String, Object> rec = myRecord(r, r.p("Id"));
		if ("8".equals(r.p("Op"))) {
			r.store.remove("Record", "EntId", r.ent(), "Id", rec.get("Id"));
		} else {
			rec.put("Status", "1".equals(r.p("Op")) ? 2 : 1);
		}
		return "";
	}

	// ================================================================== calendar

	/** The member whose calendar is asked for ("" = the user); only an admin may see others. */
	Object calendarOwner(Req r, String entUserId) {
		if (entUserId == null || entUserId.length() == 0 || Store.same(entUserId, r.user())) {
			return r.user();
		}
		if (!isAdmin(r)) {
			throw Req.fail("您没有查看该同事日历的权限");
		}
		return memberOf(r, entUserId).get("Id");
	}

	List<Map<String, Object>> binds(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : r.store.all("CalendarBind")) {
			String ent = Store.str(b.get("EntId"));
			if (ent.length() == 0 || ent.equals(r.ent())) {
				out.add(b);
			}
		}
		return out;
	}

	Map<String, Object> bind(Req r, Object id) {
		for (Map<String, Object> b : binds(r)) {
			if (Store.same(b.get("Id"), id)) {
				return b;
			}
		}
		return null;
	}

	Object calendarMonth(Req r) {
		Object owner = calendarOwner(r, r.p("entUserId2"));
		String month = r.need("date2", "请选择月份");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM", Locale.ROOT).parse(month));
		} catch (java.text.ParseException e) {
			throw Req.fail("月份格式不正确");
		}
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<Object> list = new ArrayList<Object>();
		for (int i = 1; i <= days; i++) {
			c.set(Calendar.DAY_OF_MONTH, i);
			String day = day(c.getTime());
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("Date", day + " 00:00:00");
			Map<String, Object> event = r.store.first("CalendarEvent", "EntId", r.ent(), "EntUserId", owner, "Date", day);
			Map<String, Object> b = event == null ? null : bind(r, event.get("ApproveTypeBindId"));
			d.put("EventName", b == null ? (event == null ? "" : event.get("Content")) : b.get("BindTagName"));
			d.put("Color", b == null ? "" : b.get("Color"));
			int records = 0;
			for (Map<String, Object> rec : r.store.find("Record", "EntId", r.ent(), "EntUserId", owner)) {
				if (day.equals(dayOf(rec.get("ScheduleDate")))) {
					records++;
				}
			}
			d.put("RecordCount", String.valueOf(records));
			list.add(d);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("CanViewEventDetail", true);
		out.put("CanAddOrEditEvent", Store.same(owner, r.user()));
		out.put("CanEditSetting", isAdmin(r));
		out.put("CalendarDayModelList", list);
		return out;
	}

	List<Object> bindPairs(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : binds(r)) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("Key", Store.str(b.get("Id")));
			p.put("Value", b.get("BindTagName"));
			out.add(p);
		}
		return out;
	}

	Object calendarDay(Req r) {
		Object owner = calendarOwner(r, r.p("entUserId"));
		String day = dayOf(r.p("date"));
		Map<String, Object> event = r.store.first("CalendarEvent", "EntId", r.ent(), "EntUserId", owner, "Date", day);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (event != null) {
			Map<String, Object> id = new LinkedHashMap<String, Object>();
			id.put("Id", Store.str(event.get("Id")));
			id.put("Version", Store.str(event.get("Version")));
			out.put("EventID", id);
		}
		out.put("Date", day);
		out.put("Content", event == null ? "" : event.get("Content"));
		out.put("ApproveTypeBindId", event == null ? "0" : Store.str(event.get("ApproveTypeBindId")));
		out.put("ApproveTypeBindList", bindPairs(r));
		int records = 0;
		for (Map<String, Object> rec : r.store.find("Record", "EntId", r.ent(), "EntUserId", owner)) {
			if (day.equals(dayOf(rec.get("ScheduleDate")))) {
				records++;
			}
		}
		out.put("RecordCount", String.valueOf(records));
		out.put("CanEditSetting", isAdmin(r));
		Map<String, Object> a = relatedApproval(r, owner, day);
		out.put("CanViewApproveInfoDetail", a != null && (ApproveEndpoints.roleOf(a, r.user()) != 0 || isAdmin(r)));
		out.put("CanViewRecordDetail", true);
		out.put("RelatedApproveInfoId", a == null ? "" : Store.str(a.get("ApprovalId")));
		out.put("RelatedApproveInfoName", a == null ? "" : a.get("TypeName"));
		return out;
	}

	/**
	 * The owner's passed approval of a type bound to the calendar whose bound start and end date fields take in the
	 * day, or null.
	 */
	Map<String, Object> relatedApproval(Req r, Object owner, String day) {
		for (Map<String, Object> b : binds(r)) {
			if (Store.str(b.get("ApproveTypeId")).length() == 0) {
				continue;
			}
			for (Map<String, Object> a : r.store.find("Approval", "EntId", r.ent(), "ApplicantId", owner, "TypeId", b.get("ApproveTypeId"))) {
				String from = dayOf(ApproveEndpoints.fieldText(a, b.get("StartDateFieldName")));
				String to = dayOf(ApproveEndpoints.fieldText(a, b.get("EndDateFieldName")));
				if (ApproveEndpoints.status(a) == ApproveEndpoints.ST_PASSED && from.length() > 0 && from.compareTo(day) <= 0
						&& day.compareTo(to.length() > 0 ? to : from) <= 0) {
					return a;
				}
			}
		}
		return null;
	}

	Object calendarViewers(Req r) {
		List<Object> list = new ArrayList<Object>();
		if (isAdmin(r)) {
			for (Map<String, Object> m : activeMembers(r)) {
				if (!Store.same(m.get("Id"), r.user())) {
					list.add(ShellEndpoints.userModel(m));
				}
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("UserList", list);
		return out;
	}

	void checkEvent(Req r) {
		if (bind(r, r.p("ApproveTypeBindId")) == null) {
			throw Req.fail("请选择事件类型");
		}
	}

	Object eventAdd(Req r) {
		checkEvent(r);
		String day = dayOf(r.p("Date"));
		if (r.store.first("CalendarEvent", "EntId", r.ent(), "EntUserId", r.user(), "Date", day) != null) {
			throw Req.fail("这一天已有事件");
		}
		Map<String, Object> e = r.store.add("CalendarEvent", "Id", "EntId", r.ent(), "EntUserId", r.user(), "Date", day,
				"Content", r.p("Content", "").trim(), "ApproveTypeBindId", r.p("ApproveTypeBindId"), "Version", "1");
		return e.get("Id");
	}

	Object eventEdit(Req r) {
		checkEvent(r);
		Map<String, Object> e = r.store.first("CalendarEvent", "EntId", r.ent(), "EntUserId", r.user(), "Id",
				r.p("EventID.Id"));
		if (e == null) {
			throw Req.fail("事件不存在");
		}
		e.put("Date", dayOf(r.p("Date", Store.str(e.get("Date")))));
		e.put("Content", r.p("Content", "").trim());
		e.put("ApproveTypeBindId", r.p("ApproveTypeBindId"));
		e.put("Version", String.valueOf(unread(e.get("Version")) + 1));
		return "";
	}

	Object eventTypes(Req r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ApproveTypeBindList", bindPairs(r));
		return out;
	}

	/** The event types (binds), then the organization's approval types not bound yet (BindId null), to bind here. */
	Object bindSettings(Req r) {
		List<Object> list = new ArrayList<Object>();
		List<String> bound = new ArrayList<String>();
		for (Map<String, Object> b : binds(r)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("BindId", Store.str(b.get("Id")));
			m.put("ApproveTypeId", Store.str(b.get("ApproveTypeId")));
			m.put("ApproveTypeName", b.get("ApproveTypeName"));
			m.put("BindTagName", b.get("BindTagName"));
			list.add(m);
			bound.add(Store.str(b.get("ApproveTypeId")));
		}
		for (Map<String, Object> type : CheckInEndpoints.approveTypes(r)) {
			if (!bound.contains(Store.str(type.get("TypeId")))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("ApproveTypeId", Store.str(type.get("TypeId")));
				m.put("ApproveTypeName", type.get("TypeName"));
				m.put("BindTagName", "");
				list.add(m);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ApproveTypeBindModelList", list);
		return out;
	}

	Object bindSave(Req r) {
		requireAdmin(r);
		String tag = r.need("BindTagName", "请填写事件名称").trim();
		Map<String, Object> b = bind(r, r.p("BindID.Id"));
		if (b == null) {
			b = r.store.add("CalendarBind", "Id", "EntId", r.ent(), "Version", "1", "Color", "#CE93D8");
		}
		b.put("ApproveTypeId", r.p("ApproveTypeId"));
		Map<String, Object> type = CheckInEndpoints.approveType(r, r.p("ApproveTypeId"));
		b.put("ApproveTypeName", type == null ? tag : type.get("TypeName"));
		b.put("StartDateFieldName", r.p("StartDateFieldName", ""));
		b.put("EndDateFieldName", r.p("EndDateFieldName", ""));
		b.put("BindTagName", tag);
		return "";
	}

	Object bindDetail(Req r) {
		Map<String, Object> b = bind(r, r.p("bindId"));
		if (b == null) {
			throw Req.fail("设置不存在");
		}
		Map<String, Object> id = new LinkedHashMap<String, Object>();
		id.put("Id", Store.str(b.get("Id")));
		id.put("Version", Store.str(b.get("Version")));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("BindID", id);
		out.put("ApproveTypeId", Store.str(b.get("ApproveTypeId")));
		out.put("StartDateFieldName", b.get("StartDateFieldName"));
		out.put("EndDateFieldName", b.get("EndDateFieldName"));
		out.put("BindTagName", b.get("BindTagName"));
		out.put("ApproveTypeName", b.get("ApproveTypeName"));
		return out;
	}

	// ================================================================== push

	Object myGroupIds(Req r) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> g : r.store.find("ChatGroup", "EntId", r.ent())) {
			Object members = g.get("MemberIds");
			if (members instanceof List) {
				for (Object m : (List<?>) members) {
					if (Store.same(m, r.user())) {
						ids.add(Store.str(g.get("Id")));
						break;
					}
				}
			}
		}
		return ids;
	}

	Object bindPush(Req r) {
		r.store.remove("PushBind", "EntUserId", r.user());
		r.store.add("PushBind", null, "EntId", r.ent(), "EntUserId", r.user(), "UserTag", r.p("userTag"), "DeviceModel",
				r.p("deviceModel", ""), "Version", r.p("version", ""));
		return true;
	}
}
