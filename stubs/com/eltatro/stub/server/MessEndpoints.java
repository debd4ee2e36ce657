package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend), part chat-social: the old message list (ui/mess), as MsgModel
 * {SourceType, SourceId, Tag, Msg, SourceAuthor {Id, Name, LogoUrl}, UpdatedTime}, newest first.
 *
 * Its messages: join requests (the shell's EntApply {Id, EntId, PersonId, Name, MobilePh, State 0 pending /
 * 1 agreed / 2 rejected, CreatedTime}, plus ApplicantRead set here): a pending request to the organization
 * an administrator is in is an unread EntApply_New, a handled one a read one; the applicant's agreed /
 * rejected request is EntApply_Agree (Msg is JSON {EntId, Msg}) / EntApply_Reject, unread until 281 marks
 * it; and the user's ChatSession rows of the work sources (approvals, notices, tasks, ...; unread while
 * UnReadCount > 0). 203 GET api/MsgList noUse (TodayContactsEndpoints' row answers with unread(r)) -> the
 * unread ones; 204 pageIdx+pageSize -> the read ones, paged; 281 GET api/EntJoin sourceId+sourceType
 * (TodayContactsEndpoints' row calls read(r)).
 */
public class MessEndpoints implements Area {

	static final String[] WORK = { "AM_ApproveInfo", "NM_Notice", "TM_Task", "Prj_Project", "Rcd_Record", "DOC_Flow",
			"MT_Meeting" };

	public void register(Table t) {
		t.get("api/MsgList", r -> r.page(messages(r, false)), "pageIdx", "pageSize");
	}

	/** 203: the unread messages. */
	static Object unread(Req r) {
		return messages(r, true);
	}

	/** 281: an agreed / rejected join request read by its applicant. */
	static void read(Req r) {
		Map<String, Object> a = r.store.first("EntApply", "Id", r.p("sourceId"), "PersonId", r.person());
		if (a != null && ("EntApply_Agree".equals(r.p("sourceType")) || "EntApply_Reject".equals(r.p("sourceType")))) {
			a.put("ApplicantRead", true);
		}
	}

	static List<Map<String, Object>> messages(Req r, boolean unread) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (TodayContactsEndpoints.isAdmin(r)) {
			for (Map<String, Object> a : r.store.find("EntApply", "EntId", r.ent())) {
				if (Store.same(a.get("State"), 0) == unread) {
					out.add(msg("EntApply_New", a.get("Id"), a.get("Name") + "（" + a.get("MobilePh") + "）申请加入组织",
							author(a.get("PersonId"), a.get("Name")), a.get("CreatedTime")));
				}
			}
		}
		for (Map<String, Object> a : r.store.find("EntApply", "PersonId", r.person())) {
			if (Store.same(a.get("State"), 0) || Boolean.TRUE.equals(a.get("ApplicantRead")) == unread) {
				continue;
			}
			Map<String, Object> ent = r.store.first("Ent", "EntId", a.get("EntId"));
			String entName = ent == null ? "" : Store.str(ent.get("EntName"));
			if (Store.same(a.get("State"), 1)) {
				Map<String, Object> more = new LinkedHashMap<String, Object>();
				more.put("EntId", Store.str(a.get("EntId")));
				more.put("Msg", entName + "同意了您的加入申请");
				out.add(msg("EntApply_Agree", a.get("Id"), StubServer.GSON.toJson(more), author(0, entName), a.get("CreatedTime")));
			} else {
				out.add(msg("EntApply_Reject", a.get("Id"), entName + "拒绝了您的加入申请", author(0, entName),
						a.get("CreatedTime")));
			}
		}
		for (Map<String, Object> s : r.store.find("ChatSession", "EntId", r.ent(), "EntUserId", r.user())) {
			String type = Store.str(s.get("SourceType"));
			if (!Store.str(s.get("SourceId")).matches("\\d+") || (TodayContactsEndpoints.unread(s.get("UnReadCount")) > 0) != unread) {
				continue;
			}
			for (String w : WORK) {
				if (w.equals(type)) {
					Map<String, Object> m = msg(type, s.get("SourceId"), s.get("Content"), author(0, s.get("Title")),
							s.get("UpdatedTime"));
					m.put("Tag", s.get("MsgTag") == null ? 0 : s.get("MsgTag"));
					out.add(m);
				}
			}
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Store.str(b.get("UpdatedTime")).compareTo(Store.str(a.get("UpdatedTime")));
			}
		});
		return out;
	}

	static Map<String, Object> msg(String type, Object id, Object text, Map<String, Object> author, Object time) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("SourceType", type);
		m.put("SourceId", Long.parseLong(Store.str(id)));
		m.put("Tag", 0);
		m.put("Msg", Store.str(text));
		m.put("SourceAuthor", author);
		m.put("UpdatedTime", Store.str(time));
		return m;
	}

	static Map<String, Object> author(Object id, Object name) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("Id", Long.parseLong(Store.str(id).matches("\\d+") ? Store.str(id) : "0"));
		a.put("Name", Store.str(name));
		a.put("LogoUrl", "");
		return a;
	}
}
