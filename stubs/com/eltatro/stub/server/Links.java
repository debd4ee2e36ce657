package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Backend stand-in (not the app's backend): the links of a check-in or a task to other records, as the app's
 * ModuleLinkAddView sends them (RelatedClientIds[i], RelatedContactIds[i], RelatedTaskIds[i], RelatedApprovalIds[i],
 * RelatedCheckInIds[i], RelatedDocIds[i]) and as its BaseModuleLinkModel reads them back: RelatedClientList
 * [CrmClientForListModel], RelatedContactList [CrmContactForListModel], RelatedTaskList [TaskForList],
 * RelatedApprovalList [ApprovalForListModel], RelatedCheckInList [CheckInModel], RelatedDocList [DocCmnModel].
 */
public class Links {

	static String s(Object v) {
		return Store.str(v);
	}

	static Map<String, Object> map(Object... kv) {
		return AttendanceEndpoints.map(kv);
	}

	/** Keeps on the record the ids the request sends (a kind it sends none of: none). */
	static void keep(Req r, Map<String, Object> rec) {
		for (String rel : new String[] { "RelatedClientIds", "RelatedContactIds", "RelatedTaskIds", "RelatedApprovalIds",
				"RelatedCheckInIds", "RelatedDocIds" }) {
			rec.put(rel, new ArrayList<Object>(r.list(rel)));
		}
	}

	/** Puts the Related*List of the record's links into the answer, from the records stored now. */
	static void lists(Req r, Map<String, Object> rec, Map<String, Object> out) {
		List<Object> clients = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get("RelatedClientIds"))) {
			Map<String, Object> client = r.store.first("CrmClient", "Id", id);
			String name = client == null ? "" : s(client.get("ShortName")).isEmpty() ? s(client.get("Name")) : s(client.get("ShortName"));
			clients.add(map("ClientID", AttendanceEndpoints.id(id, 1), "ShortName", name, "FullName", name));
		}
		out.put("RelatedClientList", clients);
		List<Object> contacts = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get("RelatedContactIds"))) {
			Map<String, Object> contact = r.store.first("CrmContact", "Id", id);
			contacts.add(map("ContactID", AttendanceEndpoints.id(id, 1), "Name", contact == null ? "" : s(contact.get("Name")),
					"MobilePhoneList", contact == null ? new ArrayList<Object>() : AttendanceEndpoints.lst(contact.get("MobilePhoneList"))));
		}
		out.put("RelatedContactList", contacts);
		out.put("RelatedTaskList", stored(r, rec, "RelatedTaskIds", "Task", "TaskId", t -> TaskEndpoints.listItem(r, t)));
		out.put("RelatedApprovalList", stored(r, rec, "RelatedApprovalIds", "Approval", "ApprovalId", a -> ApproveEndpoints.listItem(r, a, 0)));
		out.put("RelatedCheckInList", stored(r, rec, "RelatedCheckInIds", "CheckIn", "Id", CheckInEndpoints::model));
		out.put("RelatedDocList", stored(r, rec, "RelatedDocIds", "Doc", "Id", DocEndpoints::baseDoc));
	}

	/**
	 * The organization's records of one kind that the record links to, as the app reads them; a link to a record no
	 * longer stored is left out.
	 */
	private static List<Object> stored(Req r, Map<String, Object> rec, String ids, String table, String key,
			Function<Map<String, Object>, Object> as) {
		List<Object> out = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get(ids))) {
			Map<String, Object> m = r.store.first(table, "EntId", r.ent(), key, id);
			if (m != null) {
				out.add(as.apply(m));
			}
		}
		return out;
	}
}
