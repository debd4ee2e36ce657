/*
 * Handles check-in requests against the shared store, scoped to the caller's EntId. create checks
 * that the caller is a member and has a usable position, then adds a CheckIn record. The list and
 * map views are computed on each request through checkIns(), which keeps one member's records (or
 * everyone's) whose date part falls inside an inclusive day range, newest first. The map views
 * count which of a chosen set of members have check-ins, and the nearby views measure each
 * check-in's distance from the caller's point and sort the nearest first. Comments, reminders,
 * follow lists, per-user settings and approval-type bindings are kept as separate record kinds.
 */
package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): field check-in (外勤签到).
 * "CheckIn": {Id, EntId, EntUserId, EntUserName, LogoUrl, CheckInTime, Longitude, Latitude, Altitude, PlaceName,
 * Description, AttachFiles [FileModel], IsAutoUpload, DeviceId, RelatedClientIds, RelatedContactIds,
 * RelatedTaskIds, RelatedApprovalIds, RelatedCheckInIds, RelatedDocIds}; its CheckInModel carries ID {Id, Version}.
 * "CheckInComment": {Id, CheckInId, EntUserId, Content, CreateTime, AdditionalFiles}.
 * "CheckInSpecial": {EntId, EntUserId (who follows), SpecialUserId}; "CheckInSetting": {EntId, EntUserId,
 * IsAutoLocation, AutoLocationInterval, IsAutoUpload}; "CheckInRemind": {EntId, FromUserId, ToUserId, CreatedTime};
 * "CheckInBind" (approval types bound to check-in): {Id, Version, EntId, ApproveTypeId, BindTagName,
 * StartDateFieldName, EndDateFieldName}; the types are the approvals area's "ApprovalType" records (their date fields,
 * FiedType 4, are the fields offered). Maps and lists are computed from the stored check-ins.
 */
public class CheckInEndpoints implements Area {

	public void register(Table t) {
		t.post("api/CheckIn", this::create);
		t.get("api/CheckIn", this::detail, "checkInId");
		t.get("api/CheckIn", this::myDay, "getMyCheckInList");
		t.get("api/CheckIn", this::userDay, "getUserDailyCheckInDetailList");
		t.get("api/CheckIn", this::byUser, "findCheckInByEntUserId");
		t.get("api/CheckIn", this::mapAll, "findAllCanVisualCheckInMapView");
		t.get("api/CheckIn", this::detailAll, "findCanViewCheckInMapDetail");
		t.get("api/CheckIn", this::mapUser, "findCheckInByEntUserIdMapView");
		t.get("api/CheckIn", this::mapSpecial, "findSpecialAttentionCheckInMapView");
		t.get("api/CheckIn", this::detailSpecial, "findSpecialAttentionCheckInMapDetail");
		t.get("api/CheckIn", this::mapNearby, "findNearbyCheckInMapView");
		t.get("api/CheckIn", this::detailNearby, "findNearbyCheckInMapDetail");
		t.post("api/CheckInComments", this::addComment);
		t.get("api/CheckInComments", this::comments, "checkInId");
		t.post("api/CheckInRemind", this::remind);
		t.post("api/CheckInSpecialAttention", this::setSpecial);
		t.post("api/CheckInSpecialAttention", this::deleteSpecial, "deleteSpecialAttentionUser");
		t.post("api/CheckInSetting", this::saveSetting);
		t.get("api/CheckInApproveTypeBind", this::bindSettingList, "getSettingList");
		t.get("api/CheckInApproveTypeBind", this::bindedList, "getBindedSettingList");
		t.get("api/CheckInApproveTypeBind", this::bindDetail, "getBindDetail");
		t.get("api/CheckInApproveTypeBind", CheckInEndpoints::typeFields, "approveTypeId");
		t.post("api/CheckInApproveTypeBind", this::bind);
		t.post("api/CheckInApproveTypeBind", this::unbind, "unBind");
	}

	static String s(Object v) {
		return Store.str(v);
	}

	static Map<String, Object> map(Object... kv) {
		return AttendanceEndpoints.map(kv);
	}

	static String day(String d) {
		return AttendanceEndpoints.day(d);
	}

	// ================================================================== check-ins

	Object create(Req r) {
		Map<String, Object> me = r.member();
		if (me == null) {
			throw Req.fail("您还未加入组织");
		}
		double[] pt = AttendanceEndpoints.point(r.p("Latitude", ""), r.p("Longitude", ""));
		if (pt == null) {
			throw Req.fail("未获取到位置，请重新定位");
		}
		String time = r.p("CheckInTime", "");
		if (AttendanceEndpoints.parse(time, AttendanceEndpoints.TIME) == null) {
			time = Table.now();
		}
		Map<String, Object> c = r.store.add("CheckIn", "Id", "EntId", r.ent(), "EntUserId", me.get("Id"), "EntUserName",
				me.get("Name"), "LogoUrl", s(me.get("LogoUrl")), "CheckInTime", time, "Longitude", r.p("Longitude"), "Latitude",
				r.p("Latitude"), "Altitude", r.p("Altitude", ""), "PlaceName", r.p("PlaceName", ""), "Description",
				r.p("Description", ""), "AttachFiles", AttendanceEndpoints.formFiles(r, "AttachFiles"), "IsAutoUpload",
				"true".equalsIgnoreCase(r.p("IsAutoUpload")), "DeviceId", r.p("DeviceId", ""));
		Links.keep(r, c);
		return map("CheckInID", AttendanceEndpoints.id(c.get("Id"), 1), "HasClientSetLocation", false);
	}

	/** CheckInModel of a stored check-in. */
	static Map<String, Object> model(Map<String, Object> c) {
		return map("ID", AttendanceEndpoints.id(c.get("Id"), 1), "EntUserId", s(c.get("EntUserId")), "EntUserName", c.get("EntUserName"),
				"LogoUrl", c.get("LogoUrl"), "CheckInTime", c.get("CheckInTime"), "PlaceName", c.get("PlaceName"), "Longitude",
				c.get("Longitude"), "Latitude", c.get("Latitude"), "Description", c.get("Description"), "AttachFiles",
				AttendanceEndpoints.lst(c.get("AttachFiles")));
	}

	/** Check-ins of the organization, newest first, of a member (null: all) between two days ("" = open). */
	static List<Map<String, Object>> checkIns(Req r, Object userId, String from, String to) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.store.find("CheckIn", "EntId", r.ent())) {
			if (userId != null && !Store.same(c.get("EntUserId"), userId)) {
				continue;
			}
			String d = s(c.get("CheckInTime"));
			d = d.length() >= 10 ? d.substring(0, 10) : d;
			if (!from.isEmpty() && d.compareTo(day(from)) < 0) {
				continue;
			}
			if (!to.isEmpty() && d.compareTo(day(to)) > 0) {
				continue;
			}
			out.add(c);
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return s(b.get("CheckInTime")).compareTo(s(a.get("CheckInTime")));
			}
		});
		return out;
	}

	static Map<String, Object> listModel(List<Map<String, Object>> cs) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : cs) {
			out.add(model(c));
		}
		return map("CheckInModelList", out);
	}

	Object myDay(Req r) {
		String d = day(r.p("attendanceDate"));
		return listModel(checkIns(r, r.user(), d, d));
	}

	Object userDay(Req r) {
		String d = day(r.p("attendanceDate"));
		return listModel(checkIns(r, r.need("entUserId", "请选择成员"), d, d));
	}

	Object byUser(Req r) {
		return listModel(r.page(checkIns(r, r.need("entUserId", "请选择成员"), r.p("startDate", ""), r.p("endDate", ""))));
	}

	Object detail(Req r) {
		Map<String, Object> c = r.store.first("CheckIn", "EntId", r.ent(), "Id", r.p("checkInId"));
		if (c == null) {
			throw Req.fail("签到不存在");
		}
		Map<String, Object> out = model(c);
		out.put("EntUserId", s(c.get("EntUserId")));
		out.put("Altitude", s(c.get("Altitude")));
		Links.lists(r, c, out);
		String clientName = "";
		for (Object client : AttendanceEndpoints.lst(out.get("RelatedClientList"))) {
			clientName = clientName.isEmpty() ? s(AttendanceEndpoints.m(client).get("ShortName")) : clientName;
		}
		out.put("ClientName", clientName);
		return out;
	}

	// ================================================================== maps

	static Map<String, Object> setting(Req r, Object userId) {
		return r.store.first("CheckInSetting", "EntId", r.ent(), "EntUserId", userId);
	}

	static boolean auto(Req r, Object userId, String field) {
		Map<String, Object> set = setting(r, userId);
		return set != null && "true".equalsIgnoreCase(s(set.get(field)));
	}

	/** CheckInMapModel: who (users) and where (their check-ins) between two days. */
	static Map<String, Object> mapModel(Req r, List<Map<String, Object>> users, boolean canDelete, String from, String to) {
		List<Object> userList = new ArrayList<Object>();
		List<Object> points = new ArrayList<Object>();
		int has = 0;
		for (Map<String, Object> mem : users) {
			List<Map<String, Object>> cs = checkIns(r, mem.get("Id"), from, to);
			Map<String, Object> u = ShellEndpoints.userModel(mem);
			u.put("HasCheckIn", !cs.isEmpty());
			u.put("IsAutoUpload", auto(r, mem.get("Id"), "IsAutoUpload"));
			u.put("CanDelete", canDelete);
			userList.add(u);
			has += cs.isEmpty() ? 0 : 1;
			for (Map<String, Object> c : cs) {
				points.add(map("EntUserId", s(c.get("EntUserId")), "Longitude", s(c.get("Longitude")), "Latitude", s(c.get("Latitude"))));
			}
		}
		return map("StartDate", from, "EndDate", to, "UserList", userList, "CheckInSimpleModelList", points, "HasCheckInUserCount", has,
				"NotCheckInUserCount", users.size() - has);
	}

	/** Members whose check-ins I may see: everyone for organization admins, else the members of my department. */
	static List<Map<String, Object>> visible(Req r) {
		Map<String, Object> me = r.member();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> mem : AttendanceEndpoints.members(r)) {
			if (AttendanceEndpoints.isAdmin(r) || (me != null && Store.same(mem.get("DeptId"), me.get("DeptId")))) {
				out.add(mem);
			}
		}
		return out;
	}

	static List<Map<String, Object>> special(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sp : r.store.find("CheckInSpecial", "EntId", r.ent(), "EntUserId", r.user())) {
			Map<String, Object> mem = AttendanceEndpoints.member(r, sp.get("SpecialUserId"));
			if (mem != null) {
				out.add(mem);
			}
		}
		return out;
	}

	Object mapAll(Req r) {
		return mapModel(r, visible(r), false, r.p("startDate", ""), r.p("endDate", ""));
	}

	Object mapSpecial(Req r) {
		return mapModel(r, special(r), true, r.p("startDate", ""), r.p("endDate", ""));
	}

	Object mapUser(Req r) {
		Map<String, Object> mem = AttendanceEndpoints.member(r, r.need("entUserId", "请选择成员"));
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		if (mem != null) {
			users.add(mem);
		}
		return mapModel(r, users, false, r.p("startDate", ""), r.p("endDate", ""));
	}

	/** CheckInMapDetailModel: the members with and without check-ins on a day, one CheckInGroupModel each. */
	static Map<String, Object> detailModel(Req r, List<Map<String, Object>> users, String d) {
		List<Object> has = new ArrayList<Object>(), not = new ArrayList<Object>();
		for (Map<String, Object> mem : users) {
			int count = checkIns(r, mem.get("Id"), d, d).size();
			Map<String, Object> set = setting(r, mem.get("Id"));
			Map<String, Object> g = map("User", ShellEndpoints.userModel(mem), "CheckInCount", count, "CheckInDate", d, "IsAutoLocation",
					set != null && "true".equalsIgnoreCase(s(set.get("IsAutoLocation"))), "AutoLocationInterval",
					set == null ? 0 : AttendanceEndpoints.n(set.get("AutoLocationInterval")), "AbnormalDescription", "", "ApproveInfoId",
					"", "ApproveTypeName", "");
			(count > 0 ? has : not).add(g);
		}
		return map("HasCheckInGroupModelList", has, "NotCheckInGroupModelList", not);
	}

	Object detailAll(Req r) {
		return detailModel(r, visible(r), day(r.p("checkInDate")));
	}

	Object detailSpecial(Req r) {
		return detailModel(r, special(r), day(r.p("checkInDate")));
	}

	/** Today's check-ins of others within distance metres (default 1000) of the point. */
	static List<Object[]> nearby(Req r) {
		double[] me = AttendanceEndpoints.point(r.p("latitude", ""), r.p("longitude", ""));
		if (me == null) {
			throw Req.fail("未获取到您的位置");
		}
		double max = r.i("distance", 1000);
		String today = AttendanceEndpoints.today();
		List<Object[]> out = new ArrayList<Object[]>();
		for (Map<String, Object> c : checkIns(r, null, r.p("startDate", today), r.p("endDate", today))) {
			if (Store.same(c.get("EntUserId"), r.user())) {
				continue;
			}
			double[] p = AttendanceEndpoints.point(s(c.get("Latitude")), s(c.get("Longitude")));
			if (p == null) {
				continue;
			}
			double dist = AttendanceEndpoints.distance(me[0], me[1], p[0], p[1]);
			if (dist <= max) {
				out.add(new Object[] { c, dist });
			}
		}
		Collections.sort(out, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[1], (Double) b[1]);
			}
		});
		return out;
	}

	Object mapNearby(Req r) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (Object[] o : nearby(r)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> c = (Map<String, Object>) o[0];
			Map<String, Object> mem = AttendanceEndpoints.member(r, c.get("EntUserId"));
			if (mem != null && !users.contains(mem)) {
				users.add(mem);
			}
		}
		String today = AttendanceEndpoints.today();
		return mapModel(r, users, false, r.p("startDate", today), r.p("endDate", today));
	}

	Object detailNearby(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Object[] o : nearby(r)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> c = (Map<String, Object>) o[0];
			double dist = (Double) o[1];
			Map<String, Object> m = model(c);
			m.put("EntUserId", AttendanceEndpoints.n(c.get("EntUserId")));
			m.put("Altitude", s(c.get("Altitude")));
			m.put("AbnormalDescription", "");
			m.put("CommentCount", r.store.find("CheckInComment", "CheckInId", c.get("Id")).size());
			m.put("DistanceDescription", dist < 1000 ? Math.round(dist) + "米" : String.format("%.1f公里", dist / 1000));
			out.add(m);
		}
		return map("CheckInModelList", r.page(out));
	}

	// ================================================================== comments, remind, special attention, settings

	Object addComment(Req r) {
		Map<String, Object> c = r.store.first("CheckIn", "EntId", r.ent(), "Id", r.need("Id", "签到不存在"));
		if (c == null) {
			throw Req.fail("签到不存在");
		}
		List<Object> files = AttendanceEndpoints.formFiles(r, "AttachFiles");
		if (r.p("Content", "").trim().isEmpty() && files.isEmpty()) {
			throw Req.fail("请先填写评论");
		}
		r.store.add("CheckInComment", "Id", "CheckInId", c.get("Id"), "EntUserId", r.user(), "Content", r.p("Content", ""),
				"CreateTime", Table.now(), "AdditionalFiles", files);
		return "";
	}

	Object comments(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> cm : r.store.find("CheckInComment", "CheckInId", r.p("checkInId"))) {
			out.add(map("Id", AttendanceEndpoints.id(cm.get("Id"), 1), "User", AttendanceEndpoints.userModel(r, cm.get("EntUserId")),
					"CreateTime", cm.get("CreateTime"), "Content", cm.get("Content"), "AdditionalFiles",
					AttendanceEndpoints.lst(cm.get("AdditionalFiles"))));
		}
		return out;
	}

	Object remind(Req r) {
		List<String> to = r.list("RemindUserIdList");
		if (to.isEmpty()) {
			throw Req.fail("请选择提醒的人");
		}
		for (String u : to) {
			r.store.add("CheckInRemind", "Id", "EntId", r.ent(), "FromUserId", r.user(), "ToUserId", u, "CreatedTime", Table.now());
		}
		return "";
	}

	Object setSpecial(Req r) {
		r.store.remove("CheckInSpecial", "EntId", r.ent(), "EntUserId", r.user());
		for (String u : r.list("SpecialAttentionUserIdList")) {
			r.store.add("CheckInSpecial", null, "EntId", r.ent(), "EntUserId", r.user(), "SpecialUserId", u);
		}
		return "";
	}

	Object deleteSpecial(Req r) {
		r.store.remove("CheckInSpecial", "EntId", r.ent(), "EntUserId", r.user(), "SpecialUserId", r.need("entUserId", "请选择成员"));
		return "";
	}

	Object saveSetting(Req r) {
		Map<String, Object> set = setting(r, r.user());
		if (set == null) {
			set = r.store.add("CheckInSetting", null, "EntId", r.ent(), "EntUserId", r.user());
		}
		set.put("IsAutoLocation", "true".equalsIgnoreCase(r.p("IsAutoLocation")));
		set.put("AutoLocationInterval", (long) r.i("AutoLocationInterval", 30));
		set.put("IsAutoUpload", "true".equalsIgnoreCase(r.p("IsAutoUpload")));
		return "";
	}

	// ================================================================== approval types bound to check-in

	/**
	 * The organization's approval types, as the approvals area keeps them ("ApprovalType" {TypeId,
	 * TypeName, IsStop, Templ {Fields [{DisplayName, Name, FiedType}]}}); stopped types are left out.
	 */
	static List<Map<String, Object>> approveTypes(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : r.store.find("ApprovalType", "EntId", r.ent())) {
			if (!Boolean.TRUE.equals(t.get("IsStop"))) {
				out.add(t);
			}
		}
		return out;
	}

	static Map<String, Object> approveType(Req r, Object typeId) {
		for (Map<String, Object> t : approveTypes(r)) {
			if (Store.same(t.get("TypeId"), typeId)) {
				return t;
			}
		}
		return null;
	}

	static String typeName(Map<String, Object> t) {
		return t == null ? "" : s(t.get("TypeName"));
	}

	static Map<String, Object> bindOf(Req r, Object typeId) {
		return r.store.first("CheckInBind", "EntId", r.ent(), "ApproveTypeId", typeId);
	}

	Object bindSettingList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : approveTypes(r)) {
			Object typeId = t.get("TypeId");
			Map<String, Object> b = bindOf(r, typeId);
			out.add(map("ApproveTypeId", s(typeId), "ApproveTypeName", typeName(t), "BindTagName", b == null ? "" : b.get("BindTagName"),
					"BindId", b == null ? "" : s(b.get("Id"))));
		}
		return map("ApproveTypeBindModelList", out);
	}

	Object bindedList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : r.store.find("CheckInBind", "EntId", r.ent())) {
			out.add(map("ApproveTypeId", s(b.get("ApproveTypeId")), "BindID", AttendanceEndpoints.id(b.get("Id"), b.get("Version")),
					"BindTagName", b.get("BindTagName")));
		}
		return map("CheckInApproveTypeBindModelList", out);
	}

	Object bindDetail(Req r) {
		Map<String, Object> b = r.store.first("CheckInBind", "EntId", r.ent(), "Id", r.p("bindId"));
		if (b == null) {
			throw Req.fail("关联不存在");
		}
		return map("ApproveTypeId", AttendanceEndpoints.n(b.get("ApproveTypeId")), "ApproveTypeName",
				typeName(approveType(r, b.get("ApproveTypeId"))), "BindID", AttendanceEndpoints.id(b.get("Id"), b.get("Version")),
				"BindTagName", b.get("BindTagName"), "StartDateFieldName", s(b.get("StartDateFieldName")), "EndDateFieldName",
				s(b.get("EndDateFieldName")));
	}

	/** The date fields of an approval type, as {Key (field name), Value (title)} (also the calendar's binding). */
	static Object typeFields(Req r) {
		Map<String, Object> t = approveType(r, r.p("approveTypeId"));
		List<Object> out = new ArrayList<Object>();
		if (t != null) {
			for (Object o : AttendanceEndpoints.lst(AttendanceEndpoints.m(t.get("Templ")).get("Fields"))) {
				Map<String, Object> f = AttendanceEndpoints.m(o);
				if ("4".equals(s(f.get("FiedType")))) {
					out.add(map("Key", s(f.get("Name")), "Value", s(f.get("DisplayName"))));
				}
			}
		}
		return out;
	}

	Object bind(Req r) {
		String typeId = r.need("ApproveTypeId", "请选择审批类型");
		String tag = r.need("BindTagName", "请填写显示名称");
		Map<String, Object> b = r.p("BindID.Id", "").isEmpty() ? bindOf(r, typeId)
				: r.store.first("CheckInBind", "EntId", r.ent(), "Id", r.p("BindID.Id"));
		if (b == null) {
			b = r.store.add("CheckInBind", "Id", "EntId", r.ent(), "ApproveTypeId", typeId, "Version", 0L);
		}
		b.put("BindTagName", tag);
		b.put("StartDateFieldName", r.p("StartDateFieldName", ""));
		b.put("EndDateFieldName", r.p("EndDateFieldName", ""));
		b.put("Version", AttendanceEndpoints.n(b.get("Version")) + 1);
		return AttendanceEndpoints.id(b.get("Id"), b.get("Version"));
	}

	Object unbind(Req r) {
		if (r.store.remove("CheckInBind", "EntId", r.ent(), "Id", r.p("bindId")) == 0) {
			throw Req.fail("关联不存在");
		}
		return "";
	}
}
