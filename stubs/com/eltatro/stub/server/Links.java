package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
		List<Object> tasks = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get("RelatedTaskIds"))) {
			Map<String, Object> task = r.store.first("Task", "EntId", r.ent(), "TaskId", id);
			if (task != null) {
				tasks.add(TaskEndpoints.listItem(r, task));
			}
		}
		out.put("RelatedTaskList", tasks);
		List<Object> approvals = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get("RelatedApprovalIds"))) {
			Map<String, Object> a = r.store.first("Approval", "EntId", r.ent(), "ApprovalId", id);
			if (a != null) {
				approvals.add(ApproveEndpoints.listItem(r, a, 0));
			}
		}
		out.put("RelatedApprovalList", approvals);
		List<Object> linked = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get("RelatedCheckInIds"))) {
			Map<String, Object> other = r.store.first("CheckIn", "EntId", r.ent(), "Id", id);
			if (other != null) {
				linked.add(CheckInEndpoints.model(other));
			}
		}
		out.put("RelatedCheckInList", linked);
		List<Object> docs = new ArrayList<Object>();
		for (Object id : AttendanceEndpoints.lst(rec.get("RelatedDocIds"))) {
			Map<String, Object> d = r.store.first("Doc", "EntId", r.ent(), "Id", id);
			if (d != null) {
				docs.add(DocEndpoints.baseDoc(d));
			}
		}
		out.put("RelatedDocList", docs);
	}
}
