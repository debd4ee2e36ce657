package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): the message counts the main screen and the module
 * screens show.
 *
 * 202 GET api/ChatSession unReadCount -> the user's unread total: the sum of UnReadCount over the
 * user's ChatSession records {EntId, EntUserId, UnReadCount, ...} (the chat area stores them).
 * 326 GET api/Found getMsgUnionCount + moduleNames ("Fm_Post,Crm_ClientRepeat") -> the user's
 * [MsgUnionCountModel] for those modules, from MsgUnionCount {EntId, EntUserId, ModuleName,
 * MsgCount, RedDot, LogoUrl}; a module without a record answers zero counts.
 */
public class MsgCountEndpoints implements Area {

	public void register(Table t) {
		t.get("api/ChatSession", this::unReadCount, "unReadCount");
		t.get("api/Found", this::moduleCounts, "getMsgUnionCount");
	}

	Object unReadCount(Req r) {
		long total = 0;
		for (Map<String, Object> s : r.store.find("ChatSession", "EntId", r.ent(), "EntUserId", r.user())) {
			try {
				total += Long.parseLong(Store.str(s.get("UnReadCount")));
			} catch (NumberFormatException e) {
				// a session without a count adds nothing
			}
		}
		return total;
	}

	Object moduleCounts(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (String name : r.p("moduleNames", "").split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			Map<String, Object> rec = r.store.first("MsgUnionCount", "EntId", r.ent(), "EntUserId", r.user(),
					"ModuleName", name);
			Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
			m.put("ModuleName", name);
			m.put("LogoUrl", rec == null ? "" : Store.str(rec.get("LogoUrl")));
			m.put("MsgCount", rec == null ? 0 : rec.get("MsgCount"));
			m.put("RedDot", rec == null ? 0 : rec.get("RedDot"));
			out.add(m);
		}
		return out;
	}
}
