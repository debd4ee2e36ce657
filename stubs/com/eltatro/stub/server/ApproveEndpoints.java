/*
 * Maps the approval, approval-type, catalogue, statistics and notice routes onto handlers, where
 * routes sharing a path are told apart by a named parameter, and each handler reads a Req and
 * works on the current org's maps in r.store. An approval's approvers act in list order: only the
 * first is marked waiting, an agreement hands the turn to the next approver with an empty message
 * or, if none is left, marks the approval passed, and a refusal ends it. Changes to an approval or
 * notice check the sent version against the stored ID and then raise it by one. Most approval
 * changes also add a progress record.
 */
package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): approvals (ui/approveinfo) with their types,
 * catalogues and statistics, and notices (ui/noticeinfo).
 *
 * Collections:
 * ApprovalType {TypeId, TypeID{Id,Version}, EntId, TypeName, Templ{TemplId, AbstractFieldDisplayName,
 * Fields, DetailFields}, CatalogId, IsStop};
 * ApprovalTypeCatalog {CatalogId, CatalogID{Id,Version}, EntId, Name};
 * Approval — the app's ApprovalViewModel as stored {ApprovalId, ApprovalID{Id,Version}, EntId, TypeId,
 * TypeName, Templ, Status 1 审批中 / 2 已通过 / 4 已拒绝 / 8 已作废, Applicant, ApplicantId, ApplyTime, Abstract,
 * FieldValues, DetailValues, AdditionalFiles, InformPeople, ApproverList [UserModel + ApproverID, Message
 * "等待审批"/"已通过"/"已拒绝", OperateTime, Suggestion]}; CanApproval and SupportOps are worked out per reader
 * (SupportOps bits: 1 edit, 2 withdraw, 8 invalidate, 16 delete, 32 edit and submit again);
 * ApprovalComment {ApprovalId, Id, User, CreateTime, Content, AdditionalFiles};
 * ApprovalPrss {ApprovalId, UserName, Message, OperateTime};
 * Notice {NoticeId, ID{Id,Version}, EntId, Title, Content, Author, AuthorId, CreateTime, DeptId, DeptName,
 * AttachFiles, ReadBy[EntUserIds]}; NoticeComment {NoticeId, Author, Content, CreateTime}.
 */
public class ApproveEndpoints implements Area {

	static final int ST_ING = 1, ST_PASSED = 2, ST_REJECTED = 4, ST_INVALID = 8;
	static final String WAIT = "等待审批", PASSED = "已通过", REJECTED = "已拒绝";

	public void register(Table t) {
		// ---- 审批列表、搜索、导出
		t.get("api/ApprovalList", this::list, "role");
		t.get("api/ApprovalList", this::search, "role", "isSearch=True");
		t.get("api/ApprovalList", this::search, "currentUserId");
		t.get("api/ApprovalList", this::byId, "getMyListForPagedForSearchByApprovalId");
		t.get("api/ApprovalList", this::statList, "getApprovalInfoListPagedForStat");
		t.get("api/ApprovalList", this::export);
		t.get("api/ApprovalType", this::isManager, "useUse");

		// ---- 类型、分类
		t.get("api/ApprovalType", this::typeList, "noUseForGetAll");
		t.get("api/ApprovalType", this::typeStop, "typeIdForStop");
		t.get("api/ApprovalType", this::typeStop, "typeIdForStop.Id");
		t.get("api/ApprovalType", this::typeDetail, "typeId");
		t.post("api/ApprovalType", this::typeSave);
		t.get("api/ApprovalTypeCatalog", this::catalogList, "getAllApprovalTypeCatalogs");
		t.post("api/ApprovalTypeCatalog", this::catalogAdd, "addApprovalTypeCatalog");
		t.post("api/ApprovalTypeCatalog", this::catalogEdit, "editApprovalTypeCatalog");
		t.post("api/ApprovalTypeCatalog", this::catalogDelete, "deleteArropvalTypeCatalog");
		t.get("api/DeptLevel", this::deptLevels, "getDeptLevelSelectList");

		// ---- 申请、审批
		t.get("api/Approval", this::prepare, "typeId");
		t.post("api/Approval", this::submit);
		t.get("api/Approval", this::view, "approvalId");
		t.post("api/ApprovalEdit", this::resubmitEdit, "ID.Id");
		t.post("api/ApprovalEdit", this::afterApprovedFields, "ApprovalID.Id");
		t.get("api/ApprovalEdit", this::delete, "approvalId");
		t.post("api/ApprovalOP2", this::approve, "ApprovalId.Id");
		t.get("api/ApprovalOP2", this::invalid, "invalid");
		t.get("api/ApprovalOP2", this::addApprover, "approverUserId");
		t.get("api/ApprovalOP2", this::transfer, "toApproverUserId");
		t.post("api/ApprovalOP", this::updateFields, "ID.Id");
		t.get("api/ApprovalComment", this::comments, "approvalId");
		t.post("api/ApprovalComment", this::addComment, "ApprovalId");
		t.get("api/ApprovalGetPrss", this::progress, "approvalId");
		t.post("api/ApprovalInformPeople", this::setInformPeople, "ApprovalID.Id");
		t.get("api/ApprovalInformPeople", this::informPeople, "approvalId");

		// ---- 统计
		t.get("api/ApprovalStat", this::stat);
		t.get("api/ApprovalStat", this::statType, "typeId");
		t.get("api/ApprovalStat", this::statTypeDetail, "fromType");

		// ---- 公告
		t.get("api/OrgForNoticeSelectDept", TaskEndpoints::depts);
		t.get("api/NoticeList", this::noticeList);
		t.get("api/Org", this::isNoticeManager, "withVice=true");
		t.post("api/NoticeAdd", this::noticeAdd);
		t.post("api/NoticeUpdate", this::noticeUpdate);
		t.get("api/NoticeView", this::noticeView, "noticeId");
		t.get("api/NoticeView", this::noticeComments, "noticeIdForComments");
		t.get("api/NoticeView", this::noticeReaders, "noticeIdForUsers");
		t.post("api/NoticeSimpleOp", this::noticeComment, "NoticeID.Id");
		t.get("api/NoticeSimpleOp", this::noticeDelete, "noticeIdForDel");
	}

	// ================================================================== approval lists

	/** role 1 my applications, 2 where I approve, 4 where I am informed; status, typeId, from/to filter. */
	Object list(Req r) {
		int role = r.i("role", 1);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : approvals(r)) {
			if ((roleOf(a, r.user()) & role) == 0) {
				continue;
			}
			if (r.p("status", "").length() > 0 && r.i("status", 0) != 0 && (r.i("status", 0) & status(a)) == 0) {
				continue;
			}
			if (!matches(r, a)) {
				continue;
			}
			out.add(a);
		}
		return page(r, out, role);
	}

	/** Role bits of a member: 1 applicant, 2 approver, 4 informed. */
	static int roleOf(Map<String, Object> a, Object entUserId) {
		int role = 0;
		if (Store.same(a.get("ApplicantId"), entUserId)) {
			role |= 1;
		}
		for (Map<String, Object> ap : TaskEndpoints.maps(a.get("ApproverList"))) {
			if (Store.same(ap.get("Id"), entUserId)) {
				role |= 2;
			}
		}
		for (Map<String, Object> u : TaskEndpoints.maps(a.get("InformPeople"))) {
			if (Store.same(u.get("Id"), entUserId)) {
				role |= 4;
			}
		}
		return role;
	}

	private static boolean matches(Req r, Map<String, Object> a) {
		if (r.p("typeId", "").length() > 0 && !"null".equals(r.p("typeId")) && !"-1".equals(r.p("typeId"))
				&& !Store.same(a.get("TypeId"), r.p("typeId"))) {
			return false;
		}
		String day = day(a.get("ApplyTime"));
		if (r.p("from", "").length() > 0 && day.compareTo(day(r.p("from"))) < 0) {
			return false;
		}
		if (r.p("to", "").length() > 0 && day.compareTo(day(r.p("to"))) > 0) {
			return false;
		}
		String text = r.p("searchText", r.p("keyWords", ""));
		if (text.length() > 0 && !(Store.str(a.get("Abstract")) + Store.str(a.get("TypeName"))).contains(text)) {
			return false;
		}
		if (r.p("creatorUserId", "").length() > 0 && !Store.same(a.get("ApplicantId"), r.p("creatorUserId"))) {
			return false;
		}
		if (r.p("applierUserId", "").length() > 0 && !Store.same(a.get("ApplicantId"), r.p("applierUserId"))) {
			return false;
		}
		return true;
	}

	static String day(Object time) {
		String s = Store.str(time);
		return s.length() >= 10 ? s.substring(0, 10) : s;
	}

	/** ApprovalPageModel {TotalCount, approvals[ApprovalForListModel]}, newest first. */
	private Map<String, Object> page(Req r, List<Map<String, Object>> list, int role) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(Long.parseLong(Store.str(b.get("ApprovalId"))), Long.parseLong(Store.str(a.get("ApprovalId"))));
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> a : r.page(list)) {
			items.add(listItem(r, a, role));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("TotalCount", list.size());
		out.put("approvals", items);
		return out;
	}

	static Map<String, Object> listItem(Req r, Map<String, Object> a, int role) {
		Map<String, Object> applicant = TaskEndpoints.map(a.get("Applicant"));
		Map<String, Object> cur = current(a);
		Map<String, Object> it = new LinkedHashMap<String, Object>();
		it.put("Role", role == 0 ? roleOf(a, r.user()) : role);
		it.put("Status", status(a));
		it.put("ApprovalId", a.get("ApprovalId"));
		it.put("CooUserName", applicant.get("Name"));
		it.put("CooUserLogoUrl", applicant.get("LogoUrl"));
		it.put("ApprovalTime", a.get("ApplyTime"));
		it.put("TypeName", a.get("TypeName"));
		it.put("CurApprovalEntId", r.ent());
		it.put("CurApprovalEntUserId", cur == null ? "" : Store.str(cur.get("Id")));
		it.put("CurApprovalUserName", cur == null ? "" : cur.get("Name"));
		it.put("Abstract", a.get("Abstract"));
		it.put("HasWrong", false);
		return it;
	}

	Object search(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : approvals(r)) {
			if (roleOf(a, r.user()) != 0 && matches(r, a)) {
				out.add(a);
			}
		}
		return page(r, out, 0);
	}

	Object byId(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Map<String, Object> a = r.store.first("Approval", "EntId", r.ent(), "ApprovalId", r.p("approvalId"));
		if (a != null && roleOf(a, r.user()) != 0) {
			out.add(a);
		}
		return page(r, out, 0);
	}

	/** The approvals of one applicant and type in a period (statistics). */
	Object statList(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : statApprovals(r, r.p("applyEntUserId", ""), r.p("from", ""), r.p("to", ""))) {
			if (r.p("typeId", "").length() == 0 || Store.same(a.get("TypeId"), r.p("typeId"))) {
				out.add(a);
			}
		}
		return page(r, out, 0);
	}

	/** Approvals of the org matching typeId/from/to as a table file; answers its address. */
	Object export(Req r) {
		StringBuilder sb = new StringBuilder("编号\t类型\t摘要\t申请人\t状态\t申请时间\n");
		for (Map<String, Object> a : approvals(r)) {
			if (!matches(r, a)) {
				continue;
			}
			sb.append(a.get("ApprovalId")).append('\t').append(Store.str(a.get("TypeName"))).append('\t')
					.append(Store.str(a.get("Abstract")).replace('\t', ' ').replace('\n', ' ')).append('\t')
					.append(Store.str(TaskEndpoints.map(a.get("Applicant")).get("Name"))).append('\t')
					.append(statusName(status(a))).append('\t').append(Store.str(a.get("ApplyTime"))).append('\n');
		}
		String key = "approval-export-" + r.store.nextId("ApprovalExport", "Id") + ".xls";
		try {
			r.store.putFile(key, sb.toString().getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return FileEndpoints.FILE_HOST + key;
	}

	static String statusName(int status) {
		switch (status) {
		case ST_ING:
			return "审批中";
		case ST_PASSED:
			return "已通过";
		case ST_REJECTED:
			return "已拒绝";
		case ST_INVALID:
			return "已作废";
		default:
			return "";
		}
	}

	/** Whether the member may manage approval types (admins). */
	Object isManager(Req r) {
		return TaskEndpoints.isAdmin(r);
	}

	// ================================================================== types and catalogues

	/** [ApprovalTypeLstModel] of the types in use, by catalogue. */
	Object typeList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> type : r.store.find("ApprovalType", "EntId", r.ent())) {
			if (Boolean.TRUE.equals(type.get("IsStop"))) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("TypeId", type.get("TypeId"));
			m.put("TypeID", type.get("TypeID"));
			m.put("TypeName", type.get("TypeName"));
			Map<String, Object> c = r.store.first("ApprovalTypeCatalog", "EntId", r.ent(), "CatalogId", type.get("CatalogId"));
			m.put("CatalogId", c == null ? 0 : c.get("CatalogId"));
			m.put("CatalogName", c == null ? "未分类" : c.get("Name"));
			out.add(m);
		}
		return out;
	}

	/** typeIdForStop (or typeIdForStop.Id/.Version): the type is no longer offered. */
	Object typeStop(Req r) {
		TaskEndpoints.requireManager(r);
		Map<String, Object> type = type(r, r.p("typeIdForStop", r.p("typeIdForStop.Id")));
		TaskEndpoints.checkVersion(type, "TypeID", r.p("typeIdForStop.Version"));
		type.put("IsStop", true);
		return "";
	}

	/** ArropvalTypeModel {TypeID, TypeName, Templ} of a type. */
	Object typeDetail(Req r) {
		return type(r, r.p("typeId"));
	}

	private static Map<String, Object> type(Req r, String typeId) {
		Map<String, Object> type = r.store.first("ApprovalType", "EntId", r.ent(), "TypeId", typeId);
		if (type == null) {
			throw Req.fail("审批类型不存在或已被删除");
		}
		return type;
	}

	/**
	 * Creates or (with TypeID.Id/Version) changes a type: TypeName, CatalogId, Templ.TemplId,
	 * Templ.AbstractFieldDisplayName, Templ.Fields[i] / Templ.DetailFields[i] {DisplayName, Name,
	 * FiedType, MustInput, Items[j]}. Answers the type's id.
	 */
	Object typeSave(Req r) {
		TaskEndpoints.requireManager(r);
		String name = r.need("TypeName", "请输入审批类型名称");
		Map<String, Object> type;
		if (r.p("TypeID.Id", "").length() > 0) {
			type = type(r, r.p("TypeID.Id"));
			TaskEndpoints.checkVersion(type, "TypeID", r.p("TypeID.Version"));
		} else {
			long id = r.store.nextId("ApprovalType", "TypeId");
			type = new LinkedHashMap<String, Object>();
			type.put("TypeId", id);
			type.put("TypeID", Forms.id(id, 0));
			type.put("EntId", r.ent());
			type.put("IsStop", false);
			r.store.add("ApprovalType", type);
		}
		for (Map<String, Object> other : r.store.find("ApprovalType", "EntId", r.ent(), "TypeName", name)) {
			if (other != type && !Boolean.TRUE.equals(other.get("IsStop"))) {
				throw Req.fail("已有同名的审批类型");
			}
		}
		type.put("TypeName", name);
		if (r.p("CatalogId", "").length() > 0) {
			type.put("CatalogId", r.p("CatalogId"));
		}
		Map<String, Object> templ = TaskEndpoints.map(Forms.unflatten(r.params).get("Templ"));
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		String templId = r.p("Templ.TemplId", "");
		t.put("TemplId", templId.length() > 0 && !"null".equals(templId) ? templId : Store.str(r.store.nextId("ApprovalTempl", "TemplId")));
		t.put("AbstractFieldDisplayName", r.p("Templ.AbstractFieldDisplayName", "申请事由"));
		t.put("Fields", fields(templ.get("Fields")));
		t.put("DetailFields", fields(templ.get("DetailFields")));
		type.put("Templ", t);
		Map<String, Object> tid = TaskEndpoints.map(type.get("TypeID"));
		tid.put("Version", Long.parseLong(Store.str(tid.get("Version"))) + 1);
		return type.get("TypeId");
	}

	private static List<Object> fields(Object sent) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : TaskEndpoints.maps(sent)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(f);
			m.put("MustInput", Boolean.parseBoolean(Store.str(f.get("MustInput"))));
			if (!m.containsKey("Items")) {
				m.put("Items", new ArrayList<Object>());
			}
			out.add(m);
		}
		return out;
	}

	Object catalogList(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : r.store.find("ApprovalTypeCatalog", "EntId", r.ent())) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("CatalogID", c.get("CatalogID"));
			m.put("Name", c.get("Name"));
			list.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ApprovalTypeCatalogForListModelList", list);
		return out;
	}

	Object catalogAdd(Req r) {
		TaskEndpoints.requireManager(r);
		String name = r.need("name", "请输入分类名称");
		if (r.store.first("ApprovalTypeCatalog", "EntId", r.ent(), "Name", name) != null) {
			throw Req.fail("已有同名的分类");
		}
		long id = r.store.nextId("ApprovalTypeCatalog", "CatalogId");
		r.store.add("ApprovalTypeCatalog", null, "CatalogId", id, "CatalogID", Forms.id(id, 1), "EntId", r.ent(), "Name", name);
		return id;
	}

	Object catalogEdit(Req r) {
		TaskEndpoints.requireManager(r);
		Map<String, Object> c = TaskEndpoints.catalog(r, "ApprovalTypeCatalog");
		c.put("Name", r.need("name", "请输入分类名称"));
		Map<String, Object> id = TaskEndpoints.map(c.get("CatalogID"));
		id.put("Version", Long.parseLong(Store.str(id.get("Version"))) + 1);
		return "";
	}

	Object catalogDelete(Req r) {
		TaskEndpoints.requireManager(r);
		Map<String, Object> c = TaskEndpoints.catalog(r, "ApprovalTypeCatalog");
		for (Map<String, Object> type : r.store.find("ApprovalType", "EntId", r.ent(), "CatalogId", c.get("CatalogId"))) {
			type.remove("CatalogId");
		}
		r.store.all("ApprovalTypeCatalog").remove(c);
		return "";
	}

	/** [StringStringPairModel]: the department levels an approver can be chosen by. */
	Object deptLevels(Req r) {
		String[] names = { "直属上级", "第二级上级", "第三级上级", "第四级上级", "第五级上级" };
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Key", String.valueOf(i + 1));
			m.put("Value", names[i]);
			out.add(m);
		}
		return out;
	}

	// ================================================================== apply and approve

	/** ApprovalPrepareModel {Templ, Approver, ApproverList, InformPeople} for a new approval of a type. */
	Object prepare(Req r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if ("0".equals(r.p("typeId")) || r.p("typeId", "").length() == 0) {
			Map<String, Object> t = new LinkedHashMap<String, Object>();
			t.put("TemplId", "0");
			t.put("AbstractFieldDisplayName", "申请事由");
			t.put("Fields", new ArrayList<Object>());
			t.put("DetailFields", new ArrayList<Object>());
			out.put("Templ", t);
		} else {
			out.put("Templ", type(r, r.p("typeId")).get("Templ"));
		}
		out.put("ApproverList", new ArrayList<Object>());
		out.put("InformPeople", new ArrayList<Object>());
		return out;
	}

	/**
	 * TypeId, TemplId, ApproverUserId and/or ApproverUserIdList[i] (in order), Abstract,
	 * InformPeople[i].Id, FieldValues, DetailValues, AdditionalFiles. Answers the new approval's id.
	 */
	Object submit(Req r) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		long id = r.store.nextId("Approval", "ApprovalId");
		a.put("ApprovalId", id);
		a.put("ApprovalID", Forms.id(id, 1));
		a.put("EntId", r.ent());
		a.put("Applicant", TaskEndpoints.user(r, r.user()));
		a.put("ApplicantId", r.user());
		a.put("ApplyTime", Table.now());
		a.put("InUse", true);
		a.put("MemberType", TaskEndpoints.memberType(r));
		fill(r, a);
		r.store.add("Approval", a);
		addPrss(r, a, "提交了申请");
		return id;
	}

	/** The fields a submit or an edit sends. */
	private void fill(Req r, Map<String, Object> a) {
		Map<String, Object> form = Forms.unflatten(r.params);
		String typeId = r.p("TypeId", Store.str(a.get("TypeId")));
		Map<String, Object> type = "0".equals(typeId) || typeId.length() == 0 ? null
				: r.store.first("ApprovalType", "EntId", r.ent(), "TypeId", typeId);
		if (typeId.length() > 0 && !"0".equals(typeId) && type == null) {
			throw Req.fail("审批类型不存在或已被删除");
		}
		a.put("TypeId", typeId.length() == 0 ? "0" : typeId);
		a.put("TypeName", type == null ? "普通审批" : type.get("TypeName"));
		a.put("Templ", type == null ? prepareTempl() : type.get("Templ"));
		a.put("Abstract", r.p("Abstract", ""));
		a.put("FieldValues", Forms.list(form.get("FieldValues")));
		a.put("DetailValues", Forms.list(form.get("DetailValues")));
		a.put("AdditionalFiles", DocEndpoints.withPaths(r, Forms.list(form.get("AdditionalFiles"))));
		List<Object> inform = new ArrayList<Object>();
		for (Map<String, Object> p : TaskEndpoints.maps(form.get("InformPeople"))) {
			Map<String, Object> u = TaskEndpoints.user(r, p.get("Id"));
			if (u != null) {
				inform.add(u);
			}
		}
		a.put("InformPeople", inform);
		List<String> approverIds = new ArrayList<String>();
		if (r.p("ApproverUserId", "").length() > 0) {
			approverIds.add(r.p("ApproverUserId"));
		}
		for (String s : r.list("ApproverUserIdList")) {
			if (!approverIds.contains(s)) {
				approverIds.add(s);
			}
		}
		if (approverIds.isEmpty()) {
			throw Req.fail("请选择审批人");
		}
		if (Store.str(a.get("Abstract")).trim().length() == 0 && TaskEndpoints.maps(a.get("FieldValues")).isEmpty()) {
			throw Req.fail("请填写申请内容");
		}
		List<Object> approvers = new ArrayList<Object>();
		for (String uid : approverIds) {
			approvers.add(approver(r, uid, approvers.isEmpty() ? WAIT : ""));
		}
		a.put("ApproverList", approvers);
		a.put("Status", ST_ING);
	}

	private static Map<String, Object> prepareTempl() {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("TemplId", "0");
		t.put("AbstractFieldDisplayName", "申请事由");
		t.put("Fields", new ArrayList<Object>());
		t.put("DetailFields", new ArrayList<Object>());
		return t;
	}

	/** An ArropvalInfoApproverModel entry for a member. */
	private static Map<String, Object> approver(Req r, Object entUserId, String message) {
		Map<String, Object> u = TaskEndpoints.user(r, entUserId);
		if (u == null) {
			throw Req.fail("审批人不存在");
		}
		Map<String, Object> ap = new LinkedHashMap<String, Object>(u);
		ap.put("ApproverID", Forms.id(r.store.nextId("Approver", "Id"), 1));
		ap.put("Message", message);
		ap.put("OperateTime", "");
		ap.put("Suggestion", "");
		return ap;
	}

	/** The approver whose turn it is, or null. */
	static Map<String, Object> current(Map<String, Object> a) {
		if (status(a) != ST_ING) {
			return null;
		}
		for (Map<String, Object> ap : TaskEndpoints.maps(a.get("ApproverList"))) {
			if (WAIT.equals(ap.get("Message"))) {
				return ap;
			}
		}
		return null;
	}

	static int status(Map<String, Object> a) {
		return Integer.parseInt(Store.str(a.get("Status")));
	}

	/** ApprovalViewModel with what the reader may do. */
	Object view(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		if (roleOf(a, r.user()) == 0 && !TaskEndpoints.isAdmin(r)) {
			throw Req.fail("您没有查看该审批的权限");
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>(a);
		Map<String, Object> cur = current(a);
		out.put("CanApproval", cur != null && Store.same(cur.get("Id"), r.user()));
		out.put("NextApprover", cur);
		List<Object> approvers = new ArrayList<Object>();
		for (Map<String, Object> ap : TaskEndpoints.maps(a.get("ApproverList"))) {
			approvers.add(ap);
		}
		out.put("Approvers", approvers);
		out.put("CommentQty", r.store.find("ApprovalComment", "ApprovalId", a.get("ApprovalId")).size());
		out.put("SupportOps", ops(a, r.user()));
		out.put("IsEditable", (ops(a, r.user()) & 1) != 0);
		out.put("CanInvalid", (ops(a, r.user()) & 8) != 0);
		return out;
	}

	/**
	 * The applicant: edits or withdraws an approval nobody has acted on yet; submits a rejected one
	 * again (edit and submit) or deletes it; invalidates a passed one; deletes an invalidated one.
	 */
	static int ops(Map<String, Object> a, Object entUserId) {
		if (!Store.same(a.get("ApplicantId"), entUserId)) {
			return 0;
		}
		switch (status(a)) {
		case ST_ING:
			boolean untouched = true;
			for (Map<String, Object> ap : TaskEndpoints.maps(a.get("ApproverList"))) {
				untouched &= Store.str(ap.get("OperateTime")).length() == 0;
			}
			return untouched ? 1 | 2 : 0;
		case ST_REJECTED:
			return 32 | 16;
		case ST_PASSED:
			return 8;
		case ST_INVALID:
			return 16;
		default:
			return 0;
		}
	}

	/** ApprovalId.Id/Version, SayYes, Suggestion: the current approver agrees or refuses. Answers the new version. */
	Object approve(Req r) {
		Map<String, Object> a = approval(r, r.p("ApprovalId.Id"));
		checkVersion(a, r.p("ApprovalId.Version"));
		Map<String, Object> cur = current(a);
		if (cur == null || !Store.same(cur.get("Id"), r.user())) {
			throw Req.fail("当前不是由您审批");
		}
		boolean yes = "true".equalsIgnoreCase(r.p("SayYes", ""));
		cur.put("Message", yes ? PASSED : REJECTED);
		cur.put("OperateTime", Table.now());
		cur.put("Suggestion", r.p("Suggestion", ""));
		if (!yes) {
			a.put("Status", ST_REJECTED);
			addPrss(r, a, "拒绝了申请");
		} else {
			Map<String, Object> next = null;
			for (Map<String, Object> ap : TaskEndpoints.maps(a.get("ApproverList"))) {
				if (next == null && Store.str(ap.get("Message")).length() == 0) {
					next = ap;
				}
			}
			if (next != null) {
				next.put("Message", WAIT);
			} else {
				a.put("Status", ST_PASSED);
			}
			addPrss(r, a, "同意了申请");
		}
		return bump(a);
	}

	/** approvalId, approvalVersion, invalid: the applicant voids a passed approval. */
	Object invalid(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		checkVersion(a, r.p("approvalVersion"));
		if ((ops(a, r.user()) & 8) == 0) {
			throw Req.fail("该审批不能作废");
		}
		a.put("Status", ST_INVALID);
		addPrss(r, a, "作废了申请");
		return bump(a);
	}

	/** approvalId: the applicant withdraws (or deletes) the approval. */
	Object delete(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		if ((ops(a, r.user()) & (2 | 16)) == 0) {
			throw Req.fail("该审批不能删除");
		}
		r.store.all("Approval").remove(a);
		return "";
	}

	/** approvalId, approvalVersion, approverUserId: the current approver adds one after himself. */
	Object addApprover(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		checkVersion(a, r.p("approvalVersion"));
		Map<String, Object> cur = requireCurrent(r, a);
		@SuppressWarnings("unchecked")
		List<Object> list = (List<Object>) a.get("ApproverList");
		list.add(list.indexOf(cur) + 1, approver(r, r.p("approverUserId"), ""));
		addPrss(r, a, "增加了审批人");
		return bump(a);
	}

	/** approvalId, approvalVersion, toApproverUserId: the current approver passes his turn on. */
	Object transfer(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		checkVersion(a, r.p("approvalVersion"));
		Map<String, Object> cur = requireCurrent(r, a);
		@SuppressWarnings("unchecked")
		List<Object> list = (List<Object>) a.get("ApproverList");
		Map<String, Object> to = approver(r, r.p("toApproverUserId"), WAIT);
		list.set(list.indexOf(cur), to);
		addPrss(r, a, "把审批转交给了" + to.get("Name"));
		return bump(a);
	}

	private static Map<String, Object> requireCurrent(Req r, Map<String, Object> a) {
		Map<String, Object> cur = current(a);
		if (cur == null || !Store.same(cur.get("Id"), r.user())) {
			throw Req.fail("当前不是由您审批");
		}
		return cur;
	}

	/** ID.Id/Version + the submit fields: the applicant changes an approval nobody acted on. */
	Object resubmitEdit(Req r) {
		Map<String, Object> a = approval(r, r.p("ID.Id"));
		checkVersion(a, r.p("ID.Version"));
		if ((ops(a, r.user()) & 1) == 0) {
			throw Req.fail("该审批已在处理中，不能修改");
		}
		fill(r, a);
		addPrss(r, a, "修改了申请");
		return bump(a);
	}

	/** ID.Id/Version, ApproverUserId + basic fields: the current approver changes the fields. */
	Object updateFields(Req r) {
		Map<String, Object> a = approval(r, r.p("ID.Id"));
		checkVersion(a, r.p("ID.Version"));
		requireCurrent(r, a);
		Map<String, Object> form = Forms.unflatten(r.params);
		if (form.containsKey("FieldValues")) {
			a.put("FieldValues", Forms.list(form.get("FieldValues")));
		}
		if (form.containsKey("DetailValues")) {
			a.put("DetailValues", Forms.list(form.get("DetailValues")));
		}
		addPrss(r, a, "修改了申请内容");
		return bump(a);
	}

	/** ApprovalID.Id/Version, AfterApprovedFieldValues[i]: values filled in after approval. */
	Object afterApprovedFields(Req r) {
		Map<String, Object> a = approval(r, r.p("ApprovalID.Id"));
		checkVersion(a, r.p("ApprovalID.Version"));
		a.put("AfterApprovedFieldValues", Forms.list(Forms.unflatten(r.params).get("AfterApprovedFieldValues")));
		return bump(a);
	}

	Object comments(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		return r.page(r.store.find("ApprovalComment", "ApprovalId", a.get("ApprovalId")));
	}

	/** ApprovalId, Content, AttachFiles. */
	Object addComment(Req r) {
		Map<String, Object> a = approval(r, r.p("ApprovalId"));
		Map<String, Object> form = Forms.unflatten(r.params);
		List<Object> files = DocEndpoints.withPaths(r, Forms.list(form.get("AttachFiles")));
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("请输入评论内容");
		}
		r.store.add("ApprovalComment", null, "ApprovalId", a.get("ApprovalId"), "Id",
				Forms.id(r.store.nextId("ApprovalComment", "CommentId"), 1), "User", TaskEndpoints.user(r, r.user()),
				"CreateTime", Table.now(), "Content", r.p("Content", ""), "AdditionalFiles", files);
		return "";
	}

	Object progress(Req r) {
		Map<String, Object> a = approval(r, r.p("approvalId"));
		return r.page(r.store.find("ApprovalPrss", "ApprovalId", a.get("ApprovalId")));
	}

	/** ApprovalID.Id/Version, people[i]: the informed people become this list. Answers the new version. */
	Object setInformPeople(Req r) {
		Map<String, Object> a = approval(r, r.p("ApprovalID.Id"));
		checkVersion(a, r.p("ApprovalID.Version"));
		if (roleOf(a, r.user()) == 0) {
			throw Req.fail("您没有修改知会人的权限");
		}
		List<Object> inform = new ArrayList<Object>();
		for (String id : r.list("people")) {
			Map<String, Object> u = TaskEndpoints.user(r, id);
			if (u != null) {
				inform.add(u);
			}
		}
		a.put("InformPeople", inform);
		addPrss(r, a, "修改了知会人");
		return bump(a);
	}

	Object informPeople(Req r) {
		return approval(r, r.p("approvalId")).get("InformPeople");
	}

	// ================================================================== statistics

	private static List<Map<String, Object>> statApprovals(Req r, String userId, String from, String to) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : r.store.find("Approval", "EntId", r.ent())) {
			String day = day(a.get("ApplyTime"));
			if ((userId.length() == 0 || Store.same(a.get("ApplicantId"), userId))
					&& (from.length() == 0 || day.compareTo(day(from)) >= 0) && (to.length() == 0 || day.compareTo(day(to)) <= 0)) {
				out.add(a);
			}
		}
		return out;
	}

	/** ApprovalStatModel: count of approvals per type. */
	Object stat(Req r) {
		Map<String, Map<String, Object>> byType = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> a : statApprovals(r, r.p("entUserId", ""), r.p("startDate", ""), r.p("endDate", ""))) {
			Map<String, Object> item = byType.get(Store.str(a.get("TypeId")));
			if (item == null) {
				item = new LinkedHashMap<String, Object>();
				item.put("TypeId", a.get("TypeId"));
				item.put("TypeName", a.get("TypeName"));
				item.put("Count", 0);
				byType.put(Store.str(a.get("TypeId")), item);
			}
			item.put("Count", (Integer) item.get("Count") + 1);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("StartDate", r.p("startDate", ""));
		out.put("EndDate", r.p("endDate", ""));
		out.put("StatItemList", new ArrayList<Object>(byType.values()));
		return out;
	}

	/** ApprovalStatTypeModel: one type's count and the sums of its number fields. */
	Object statType(Req r) {
		Map<String, Object> type = r.store.first("ApprovalType", "EntId", r.ent(), "TypeId", r.p("typeId"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : statApprovals(r, r.p("entUserId", ""), r.p("startDate", ""), r.p("endDate", ""))) {
			if (Store.same(a.get("TypeId"), r.p("typeId"))) {
				list.add(a);
			}
		}
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> f : numberFields(type)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("DisplayName", f.get("DisplayName"));
			m.put("FromType", 1);
			m.put("Name", f.get("Name"));
			double sum = 0;
			for (Map<String, Object> a : list) {
				sum += fieldValue(a, Store.str(f.get("Name")));
			}
			m.put("Sum", (int) sum);
			items.add(m);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("TypeId", r.p("typeId"));
		out.put("TypeName", type == null ? "" : type.get("TypeName"));
		out.put("Count", list.size());
		out.put("StatTypeItemList", items);
		return out;
	}

	/** ApprovalStatTypeDetailModel: a number field's sum per applicant. */
	Object statTypeDetail(Req r) {
		Map<String, Map<String, Object>> byUser = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> a : statApprovals(r, r.p("entUserId", ""), r.p("startDate", ""), r.p("endDate", ""))) {
			if (!Store.same(a.get("TypeId"), r.p("typeId"))) {
				continue;
			}
			String name = Store.str(TaskEndpoints.map(a.get("Applicant")).get("Name"));
			Map<String, Object> item = byUser.get(name);
			if (item == null) {
				item = new LinkedHashMap<String, Object>();
				item.put("Name", name);
				item.put("Sum", 0);
				byUser.put(name, item);
			}
			item.put("Sum", (Integer) item.get("Sum") + (int) fieldValue(a, r.p("name", "")));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("StatTypeDetailItemList", new ArrayList<Object>(byUser.values()));
		return out;
	}

	private static List<Map<String, Object>> numberFields(Map<String, Object> type) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : TaskEndpoints.maps(TaskEndpoints.map(TaskEndpoints.map(type).get("Templ")).get("Fields"))) {
			if ("2".equals(Store.str(f.get("FiedType"))) || "3".equals(Store.str(f.get("FiedType")))) {
				out.add(f);
			}
		}
		return out;
	}

	private static double fieldValue(Map<String, Object> a, String name) {
		try {
			return Double.parseDouble(fieldText(a, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The value an approval holds for a field of its type ("" when it holds none). */
	static String fieldText(Map<String, Object> a, Object fieldName) {
		for (Map<String, Object> v : TaskEndpoints.maps(a.get("FieldValues"))) {
			if (Store.same(v.get("FieldName"), fieldName)) {
				return Store.str(v.get("FieldValue"));
			}
		}
		return "";
	}

	// ================================================================== notices

	/** [NoticeForListModel] of the notices the member may see, newest first. */
	Object noticeList(Req r) {
		List<Map<String, Object>> visible = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : r.store.find("Notice", "EntId", r.ent())) {
			if (canSee(r, n)) {
				visible.add(n);
			}
		}
		Collections.sort(visible, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(Long.parseLong(Store.str(b.get("NoticeId"))), Long.parseLong(Store.str(a.get("NoticeId"))));
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> n : r.page(visible)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("NoticeId", Store.str(n.get("NoticeId")));
			m.put("Title", n.get("Title"));
			m.put("Content", n.get("Content"));
			m.put("CreateDate", n.get("CreateTime"));
			m.put("DeptName", n.get("DeptName"));
			m.put("UnRead", !Forms.list(n.get("ReadBy")).contains(Store.str(r.user())));
			out.add(m);
		}
		return out;
	}

	/** A notice is for the members of its department and the departments under it; the author sees it too. */
	private static boolean canSee(Req r, Map<String, Object> n) {
		if (Store.same(n.get("AuthorId"), r.user())) {
			return true;
		}
		Map<String, Object> me = r.member();
		if (me == null) {
			return false;
		}
		Object dept = me.get("DeptId");
		for (int guard = 0; guard < 50 && dept != null; guard++) {
			if (Store.same(dept, n.get("DeptId"))) {
				return true;
			}
			Map<String, Object> d = r.store.first("Dept", "EntId", r.ent(), "Id", dept);
			if (d == null || Store.same(d.get("ParentId"), 0)) {
				break;
			}
			dept = d.get("ParentId");
		}
		return false;
	}

	/** Admins publish notices. */
	Object isNoticeManager(Req r) {
		return TaskEndpoints.isAdmin(r);
	}

	/** DeptId, Title, Content, AttachFiles[i]: answers the new notice's id. */
	Object noticeAdd(Req r) {
		if (!TaskEndpoints.isAdmin(r)) {
			throw Req.fail("只有管理员可以发布公告");
		}
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		long id = r.store.nextId("Notice", "NoticeId");
		n.put("NoticeId", id);
		n.put("ID", Forms.id(id, 1));
		n.put("EntId", r.ent());
		n.put("Author", TaskEndpoints.user(r, r.user()));
		n.put("AuthorId", r.user());
		n.put("CreateTime", Table.now());
		List<Object> readBy = new ArrayList<Object>();
		readBy.add(Store.str(r.user()));
		n.put("ReadBy", readBy);
		fillNotice(r, n);
		r.store.add("Notice", n);
		return id;
	}

	private static void fillNotice(Req r, Map<String, Object> n) {
		String title = r.need("Title", "请填写公告标题");
		String content = r.need("Content", "请填写公告内容");
		Map<String, Object> d = r.store.first("Dept", "EntId", r.ent(), "Id", r.need("DeptId", "请选择部门"));
		if (d == null) {
			throw Req.fail("部门不存在");
		}
		n.put("Title", title);
		n.put("Content", content);
		n.put("DeptId", Store.str(d.get("Id")));
		n.put("DeptName", d.get("Name"));
		n.put("AttachFiles", DocEndpoints.withPaths(r, Forms.list(Forms.unflatten(r.params).get("AttachFiles"))));
	}

	/** NoticeID.Id/Version + the notice fields: the author changes the notice. */
	Object noticeUpdate(Req r) {
		Map<String, Object> n = notice(r, r.p("NoticeID.Id"));
		TaskEndpoints.checkVersion(n, "ID", r.p("NoticeID.Version"));
		requireNoticeEditor(r, n);
		fillNotice(r, n);
		return bumpNotice(n);
	}

	private static void requireNoticeEditor(Req r, Map<String, Object> n) {
		if (!Store.same(n.get("AuthorId"), r.user()) && !TaskEndpoints.isAdmin(r)) {
			throw Req.fail("只有发布人可以修改公告");
		}
	}

	/** SingleNoticeModel; the reader counts as having read it. */
	Object noticeView(Req r) {
		Map<String, Object> n = notice(r, r.p("noticeId"));
		@SuppressWarnings("unchecked")
		List<Object> readBy = (List<Object>) n.get("ReadBy");
		if (!readBy.contains(Store.str(r.user()))) {
			readBy.add(Store.str(r.user()));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>(n);
		out.put("CanEdit", Store.same(n.get("AuthorId"), r.user()) || TaskEndpoints.isAdmin(r));
		return out;
	}

	Object noticeComments(Req r) {
		Map<String, Object> n = notice(r, r.p("noticeIdForComments"));
		return r.page(r.store.find("NoticeComment", "NoticeId", n.get("NoticeId")));
	}

	/** [UserViewModel]: every member the notice is for, with whether they have read it. */
	Object noticeReaders(Req r) {
		Map<String, Object> n = notice(r, r.p("noticeIdForUsers"));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			if (!inDept(r, m.get("DeptId"), n.get("DeptId"))) {
				continue;
			}
			Map<String, Object> u = ShellEndpoints.userModel(m);
			u.put("HasView", Forms.list(n.get("ReadBy")).contains(Store.str(m.get("Id"))));
			out.add(u);
		}
		return out;
	}

	private static boolean inDept(Req r, Object dept, Object root) {
		for (int guard = 0; guard < 50 && dept != null; guard++) {
			if (Store.same(dept, root)) {
				return true;
			}
			Map<String, Object> d = r.store.first("Dept", "EntId", r.ent(), "Id", dept);
			if (d == null || Store.same(d.get("ParentId"), 0)) {
				return false;
			}
			dept = d.get("ParentId");
		}
		return false;
	}

	/** NoticeID.Id/Version, Content: a comment; answers the notice's new version. */
	Object noticeComment(Req r) {
		Map<String, Object> n = notice(r, r.p("NoticeID.Id"));
		String content = r.need("Content", "请输入评论内容");
		r.store.add("NoticeComment", null, "NoticeId", n.get("NoticeId"), "Author", TaskEndpoints.user(r, r.user()),
				"Content", content, "CreateTime", Table.now());
		return bumpNotice(n);
	}

	Object noticeDelete(Req r) {
		Map<String, Object> n = notice(r, r.p("noticeIdForDel"));
		requireNoticeEditor(r, n);
		r.store.all("Notice").remove(n);
		r.store.remove("NoticeComment", "NoticeId", n.get("NoticeId"));
		return "";
	}

	private static Map<String, Object> notice(Req r, String id) {
		Map<String, Object> n = id == null ? null : r.store.first("Notice", "EntId", r.ent(), "NoticeId", id);
		if (n == null || !canSee(r, n)) {
			throw Req.fail("公告不存在或已被删除");
		}
		return n;
	}

	private static Object bumpNotice(Map<String, Object> n) {
		Map<String, Object> id = TaskEndpoints.map(n.get("ID"));
		long v = Long.parseLong(Store.str(id.get("Version"))) + 1;
		id.put("Version", v);
		return v;
	}

	// ================================================================== helpers

	private static List<Map<String, Object>> approvals(Req r) {
		return r.store.find("Approval", "EntId", r.ent());
	}

	static Map<String, Object> approval(Req r, String id) {
		Map<String, Object> a = id == null ? null : r.store.first("Approval", "EntId", r.ent(), "ApprovalId", id);
		if (a == null) {
			throw Req.fail("审批不存在或已被删除");
		}
		return a;
	}

	private static void checkVersion(Map<String, Object> a, String version) {
		TaskEndpoints.checkVersion(a, "ApprovalID", version);
	}

	private static Object bump(Map<String, Object> a) {
		Map<String, Object> id = TaskEndpoints.map(a.get("ApprovalID"));
		long v = Long.parseLong(Store.str(id.get("Version"))) + 1;
		id.put("Version", v);
		return v;
	}

	private static void addPrss(Req r, Map<String, Object> a, String message) {
		Map<String, Object> me = r.member();
		r.store.add("ApprovalPrss", null, "ApprovalId", a.get("ApprovalId"), "UserName", me == null ? "" : me.get("Name"),
				"Message", message, "OperateTime", Table.now());
	}
}
