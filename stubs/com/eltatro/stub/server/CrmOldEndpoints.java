/*
 * Answers the older CRM screens' requests for contacts, clients, sale activities, comments,
 * check-ins, tags, documents and batch owner changes, using the same store collections that
 * CrmEndpoints reads and changes. register binds each handler to a path together with parameter
 * names, and several handlers share one path, such as api/CrmContactOld or api/CrmBatchOld.
 * Handlers find records through CrmEndpoints helpers and rebuild them in the older shapes:
 * ShortName falls back to Name when empty, and most counts are sent as text. List answers go
 * through r.page, and changed records go through CrmEndpoints.bump, which is why claim and
 * setStatus can return the new Version. Tag edits and batch owner changes call needAdmin before
 * they change anything, and the batch handlers work only on the clients returned by
 * Crm2Endpoints.batchFilter.
 */
package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): the endpoints of the older CRM screens still in the
 * build (ui/crm: the customer and contact info screens that module links open, and the screens
 * they lead to; ACTION 600–679). They read and change the same collections as CrmEndpoints
 * (CrmClient, CrmContact, CrmTag, CrmSaleActivity, CrmComment, CrmFile), answered in the older
 * models' shapes (ShortName / FullName for a client, counts as text).
 */
public class CrmOldEndpoints implements Area {

	public void register(Table t) {
		// 联系人
		t.get("api/CrmContactOld", this::contacts, "pageIndex");
		t.get("api/CrmContactOld", this::contactSearch, "searchText", "pageIndex");
		t.get("api/CrmContactOld", r -> 1, "getListRight");
		t.get("api/CrmContactOld", this::contactSummary, "contactSummary");
		t.get("api/CrmContactOld", this::contactDetail, "contactDetail");
		t.post("api/CrmContactOldAdd", this::addContact);
		t.post("api/CrmContactOldEdit", this::editContact);
		t.post("api/CrmContactOld", this::deleteContact, "deleteContact");
		t.post("api/CrmContactOld", this::transferContact, "transferContact");
		t.get("api/CrmContactOldDynamic", r -> dynamics(r, null, r.p("contactId")), "contactId");

		// 客户
		t.get("api/CrmClientOld", this::clients, "pageIndex");
		t.get("api/CrmClientOld", this::clientSearch, "searchText", "pageIndex");
		t.get("api/CrmClientOld", r -> 1, "getListRight");
		t.get("api/CrmClientOld", this::publicSea, "noInChargeManClientList");
		t.get("api/CrmClientOld", this::clientSummary, "clientSummary");
		t.get("api/CrmClientOld", this::clientDetail, "clientDetail");
		t.post("api/CrmClientOldAdd", this::addClient);
		t.post("api/CrmClientOldEdit", this::editClient);
		t.post("api/CrmClientOld", this::deleteClient, "deleteClient");
		t.post("api/CrmClientOld", this::removeInCharge, "removeFromInChargeMan");
		t.post("api/CrmClientOld", this::claim, "claimClient");
		t.post("api/CrmClientOld", this::setStatus, "clientStatusTagId");
		t.get("api/CrmClientOldContact", this::clientContacts, "clientId");
		t.get("api/CrmClientOldDynamic", r -> dynamics(r, r.p("clientId"), null), "clientId");
		t.get("api/CrmClientOldDynamic", r -> dynamics(r, null, null));
		t.get("api/CrmClientOldTask", this::clientTasks, "clientId");

		// 销售记录
		t.get("api/CrmSaleActivityOld", r -> CrmEndpoints.tagValueList(r, CrmEndpoints.tagOfType(r, CrmEndpoints.TYPE_SALE_ACTIVITY)),
				"saleActivitytagValueList");
		t.post("api/CrmSaleActivityOldAdd", this::addSaleActivity);
		t.get("api/CrmSaleActivityOld", this::saleActivityDetail, "saleActivityId");
		t.post("api/CrmSaleActivityOldComment", r -> addComment(r, "SaleActivity"), "Id");
		t.get("api/CrmSaleActivityOldComment", r -> comments(r, "SaleActivity", r.p("saleActivityId")), "saleActivityId");
		t.post("api/CrmCheckInOldComment", r -> addComment(r, "CheckIn"), "Id");
		t.get("api/CrmCheckInOldComment", r -> comments(r, "CheckIn", r.p("checkInId")), "checkInId");
		t.get("api/CrmCheckInOld", this::checkIn, "checkInId");

		// 标签
		t.get("api/CrmTagOld", this::tagWithValueList, "typeId", "tagWithValueList");
		t.get("api/CrmTagOld", this::tagValues, "tagId", "tagValueList");
		t.post("api/CrmTagOld", this::addTag, "TypeId");
		t.post("api/CrmTagOld", this::renameTag, "TagId", "Name");
		t.post("api/CrmTagValueOld", this::addTagValue, "TagId");
		t.post("api/CrmTagValueOld", this::renameTagValue, "TagValueId");

		// 文档
		t.get("api/CrmDocOld", r -> docs(r, "Client", r.p("clientId")), "clientId");
		t.get("api/CrmDocOld", r -> docs(r, "Contact", r.p("ContactId")), "ContactId");
		t.post("api/CrmDocOld", r -> addDocs(r, "Client", r.p("ClientId")), "ClientId");
		t.post("api/CrmDocOld", r -> addDocs(r, "Contact", r.p("ContactId")), "ContactId");
		t.post("api/CrmDocOld", r -> deleteDoc(r, "Client", r.p("clientId")), "clientId", "deleteDocument");
		t.post("api/CrmDocOld", r -> deleteDoc(r, "Contact", r.p("ContactId")), "ContactId", "deleteDocument");

		// 批量
		t.get("api/CrmBatchOld", r -> allUsers(r), "selectBatchOpSearchInChargeUserList");
		t.get("api/CrmBatchOld", this::batchClients, "pageIndex");
		t.get("api/CrmBatchOld", this::batchOwners, "getClientInChargeManListForBatchOp");
		t.post("api/CrmBatchOld", r -> batchSet(r, r.p("deleteInChargeManUserId"), ""), "deleteInChargeManUserId");
		t.post("api/CrmBatchOld", r -> batchSet(r, null, first(r, "addInChargeManUserIdList")), "addInChargeManUserIdList[0]");
	}

	static String s(Object v) {
		return Store.str(v);
	}

	static Map<String, Object> map(Object... kv) {
		return CrmEndpoints.map(kv);
	}

	static String first(Req r, String listName) {
		List<String> l = r.list(listName);
		return l.isEmpty() ? "" : l.get(0);
	}

	// ================================================================== shapes

	static Map<String, Object> oldClient(Req r, Map<String, Object> c) {
		return map("ClientID", CrmEndpoints.idOf(c), "ShortName", s(c.get("ShortName")).isEmpty() ? c.get("Name") : c.get("ShortName"),
				"FullName", c.get("Name"), "ClientTagStatusName", CrmEndpoints.tagValueName(r, c, CrmEndpoints.TYPE_CLIENT_STATUS),
				"InChargeManName", CrmEndpoints.uname(r, c.get("InChargeManUserId")), "SortLetters", "");
	}

	static Map<String, Object> clientListOf(Req r, List<Map<String, Object>> list) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.page(list)) {
			out.add(oldClient(r, c));
		}
		return map("CrmClientForListModelList", out);
	}

	static Map<String, Object> oldContact(Map<String, Object> ct) {
		return map("ContactID", CrmEndpoints.idOf(ct), "Name", ct.get("Name"), "Department", ct.get("Department"), "Position",
				ct.get("Position"), "Company", ct.get("Company"), "MobilePhoneList", CrmEndpoints.list(ct.get("MobilePhoneList")),
				"TelPhoneList", CrmEndpoints.list(ct.get("TelPhoneList")), "IsAutoMsg", false, "SortLetters", "");
	}

	static Map<String, Object> contactListOf(Req r, List<Map<String, Object>> list) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> ct : r.page(list)) {
			out.add(oldContact(ct));
		}
		return map("CrmContactForListModelList", out);
	}

	static Map<String, Object> oldContactDetail(Req r, Map<String, Object> ct) {
		Map<String, Object> out = map("ContactID", CrmEndpoints.idOf(ct), "TagList", CrmEndpoints.tagViews(r, ct));
		for (String f : new String[] { "Name", "Company", "Position", "Department", "Sex", "Birthday", "Hobby", "Address", "Description" }) {
			out.put(f, ct.get(f));
		}
		for (String l : CrmEndpoints.CONTACT_LISTS) {
			out.put(l, CrmEndpoints.list(ct.get(l)));
		}
		return out;
	}

	// ================================================================== contacts

	Object contacts(Req r) {
		return contactListOf(r, CrmEndpoints.visibleContacts(r));
	}

	Object contactSearch(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String text = r.p("searchText", "");
		for (Map<String, Object> ct : CrmEndpoints.visibleContacts(r)) {
			if (CrmEndpoints.contains(ct.get("Name"), text) || CrmEndpoints.contains(ct.get("Company"), text)) {
				list.add(ct);
			}
		}
		return contactListOf(r, list);
	}

	Object contactSummary(Req r) {
		Map<String, Object> ct = CrmEndpoints.contact(r, r.p("contactId"));
		Map<String, Object> c = s(ct.get("ClientId")).isEmpty() ? null : r.store.first("CrmClient", "EntId", r.ent(), "Id", ct.get("ClientId"));
		Object owner = s(ct.get("OwnerUserId")).isEmpty() ? (c == null ? ct.get("CreatorUserId") : c.get("InChargeManUserId"))
				: ct.get("OwnerUserId");
		return map("ContactID", CrmEndpoints.idOf(ct), "Name", ct.get("Name"), "Company", ct.get("Company"), "MobilePhoneList",
				CrmEndpoints.list(ct.get("MobilePhoneList")), "TelPhoneList", CrmEndpoints.list(ct.get("TelPhoneList")), "BelongEntUser",
				CrmEndpoints.user(r, owner), "DocumentCount", CrmEndpoints.fileModels(r, "Contact", ct.get("Id")).size(), "TaskCount", 0,
				"CheckInCount", 0, "ApproveCount", 0, "SupportOps", 7);
	}

	Object contactDetail(Req r) {
		return oldContactDetail(r, CrmEndpoints.contact(r, r.p("contactId")));
	}

	Object addContact(Req r) {
		CrmEndpoints.ensureTags(r);
		String clientId = r.p("ClientId", "");
		if (!clientId.isEmpty()) {
			CrmEndpoints.client(r, clientId);
		}
		Map<String, Object> ct = CrmEndpoints.add(r, "CrmContact", "ClientId", clientId, "CreatorUserId", r.user(), "CreatedTime", Table.now(),
				"AllowViewOrder", false, "AllowAcceptOrderNotify", false);
		CrmEndpoints.fillContact(r, ct, "");
		return CrmEndpoints.idOf(ct);
	}

	Object editContact(Req r) {
		Map<String, Object> ct = CrmEndpoints.contact(r, r.p("ContactID.Id"));
		CrmEndpoints.fillContact(r, ct, "");
		CrmEndpoints.bump(ct);
		return CrmEndpoints.idOf(ct);
	}

	Object deleteContact(Req r) {
		r.store.all("CrmContact").remove(CrmEndpoints.contact(r, r.p("contactId")));
		return "";
	}

	Object transferContact(Req r) {
		Map<String, Object> ct = CrmEndpoints.contact(r, r.p("contactId"));
		if (CrmEndpoints.user(r, r.p("toEntUserId")) == null) {
			throw Req.fail("成员不存在");
		}
		ct.put("OwnerUserId", r.p("toEntUserId"));
		CrmEndpoints.bump(ct);
		return "";
	}

	/** Dynamics of a client or a contact (all mine when neither), as the older CrmDynamicModel */
	Object dynamics(Req r, Object clientId, Object contactId) {
		List<Map<String, Object>> list = CrmEndpoints.clientDynamics(r, clientId, contactId, "0");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> rec : r.page(list)) {
			Map<String, Object> m = CrmEndpoints.dynamicModel(r, rec);
			m.put("CommentCount", s(m.get("CommentCount")));
			out.add(m);
		}
		return map("CrmDynamicModelList", out);
	}

	// ================================================================== clients

	Object clients(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : CrmEndpoints.activeClients(r)) {
			if (CrmEndpoints.isMine(r, c) && CrmEndpoints.hasInCharge(c) && CrmEndpoints.matchesArea(r, c)
					&& CrmEndpoints.matchesTagSearch(r, c)) {
				list.add(c);
			}
		}
		return clientListOf(r, list);
	}

	Object clientSearch(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : CrmEndpoints.activeClients(r)) {
			if (CrmEndpoints.isMine(r, c) && CrmEndpoints.contains(c.get("Name"), r.p("searchText", ""))) {
				list.add(c);
			}
		}
		return clientListOf(r, list);
	}

	Object publicSea(Req r) {
		return clientListOf(r, CrmEndpoints.publicSeaClients(r, null));
	}

	Object clientSummary(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("clientId"));
		Map<String, Object> out = oldClient(r, c);
		out.put("ClientStatusTag", CrmEndpoints.tagView(r, c, CrmEndpoints.TYPE_CLIENT_STATUS));
		out.put("InChargeManUser", CrmEndpoints.user(r, c.get("InChargeManUserId")));
		out.put("InChargeManCount", CrmEndpoints.hasInCharge(c) ? "1" : "0");
		out.put("DocumentCount", s(CrmEndpoints.fileModels(r, "Client", c.get("Id")).size()));
		out.put("ApproveCount", "0");
		out.put("CheckInCount", "0");
		out.put("TaskCount", "0");
		out.put("ContactCount", s(r.store.find("CrmContact", "EntId", r.ent(), "ClientId", c.get("Id")).size()));
		out.put("SupportOps", CrmEndpoints.clientOps(r, c));
		for (String f : new String[] { "PlaceName", "Longitude", "Latitude", "Altitude", "SetLocationTime" }) {
			out.put(f, s(c.get(f)));
		}
		out.put("HasSetLocation", CrmEndpoints.flag(c.get("HasSetLocation")));
		out.put("SetLocationUser", CrmEndpoints.user(r, c.get("SetLocationUserId")));
		return out;
	}

	Object clientDetail(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("clientId"));
		List<Object> contacts = new ArrayList<Object>();
		for (Map<String, Object> ct : r.store.find("CrmContact", "EntId", r.ent(), "ClientId", c.get("Id"))) {
			contacts.add(oldContactDetail(r, ct));
		}
		return map("FullName", c.get("Name"), "ShortName", s(c.get("ShortName")).isEmpty() ? c.get("Name") : c.get("ShortName"), "Code",
				c.get("Code"), "Website", c.get("Website"), "Address", c.get("Address"), "Description", c.get("Description"), "ContactList",
				contacts, "TagList", CrmEndpoints.tagViews(r, c), "AreaProvinceId", c.get("AreaProvinceId"), "AreaCityId", c.get("AreaCityId"));
	}

	static void fillClient(Req r, Map<String, Object> c) {
		String full = r.p("FullName", "").trim();
		String shortName = r.p("ShortName", "").trim();
		if (full.isEmpty() && shortName.isEmpty()) {
			throw Req.fail("客户名称不能为空");
		}
		c.put("Name", full.isEmpty() ? shortName : full);
		c.put("ShortName", shortName);
		for (String f : new String[] { "Code", "Address", "Website", "Description", "AreaProvinceId", "AreaCityId" }) {
			c.put(f, r.p(f, ""));
		}
		CrmEndpoints.setTags(r, c, CrmEndpoints.formTags(r, ""));
	}

	Object addClient(Req r) {
		CrmEndpoints.ensureTags(r);
		Map<String, Object> c = CrmEndpoints.add(r, "CrmClient", "InChargeManUserId", r.user(), "CustomerServiceUserId", "",
				"AssistantUserIds", new ArrayList<Object>(), "CreatorUserId", r.user(), "CreatedTime", Table.now(), "IsStop", false,
				"IsCCSClient", false, "HasSetLocation", false, "LastActivityTime", "");
		fillClient(r, c);
		for (int i = 0; r.has("ContactList[" + i + "].Name"); i++) {
			String pre = "ContactList[" + i + "].";
			Map<String, Object> ct = r.has(pre + "ContactID.Id") ? r.store.first("CrmContact", "EntId", r.ent(), "Id", r.p(pre + "ContactID.Id"))
					: null;
			if (ct == null) {
				ct = CrmEndpoints.add(r, "CrmContact", "CreatorUserId", r.user(), "CreatedTime", Table.now());
				CrmEndpoints.fillContact(r, ct, pre);
			}
			ct.put("ClientId", s(c.get("Id")));
		}
		return CrmEndpoints.idOf(c);
	}

	Object editClient(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("ClientID.Id"));
		fillClient(r, c);
		CrmEndpoints.bump(c);
		return CrmEndpoints.idOf(c);
	}

	Object deleteClient(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("clientId"));
		if ((CrmEndpoints.clientOps(r, c) & 0x40) == 0) {
			throw Req.fail("您没有权限删除该客户");
		}
		r.store.all("CrmClient").remove(c);
		return "";
	}

	Object removeInCharge(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("clientId"));
		c.put("InChargeManUserId", "");
		CrmEndpoints.bump(c);
		return "";
	}

	/** answers the new version */
	Object claim(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("clientId"));
		if (CrmEndpoints.hasInCharge(c)) {
			throw Req.fail("该客户已有负责人");
		}
		c.put("InChargeManUserId", r.p("toEntUserId", s(r.user())));
		CrmEndpoints.bump(c);
		return c.get("Version");
	}

	/** 修改客户状态标签；answers the new version */
	Object setStatus(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("clientId"));
		List<Object> tags = new ArrayList<Object>();
		for (Map<String, Object> tv : CrmEndpoints.maps(c.get("Tags"))) {
			if (!r.p("clientStatusTagId", "").equals(s(tv.get("TagId")))) {
				tags.add(tv);
			}
		}
		tags.add(map("TagId", r.p("clientStatusTagId"), "Value", r.p("clientStatusTagValueId", "")));
		CrmEndpoints.setTags(r, c, tags);
		CrmEndpoints.bump(c);
		return c.get("Version");
	}

	Object clientContacts(Req r) {
		return contactListOf(r, r.store.find("CrmContact", "EntId", r.ent(), "ClientId", r.p("clientId")));
	}

	/** 客户的任务：此处没有与客户关联的任务时为空列表 */
	Object clientTasks(Req r) {
		CrmEndpoints.client(r, r.p("clientId"));
		List<Object> tasks = new ArrayList<Object>();
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent(), "ClientId", r.p("clientId"))) {
			tasks.add(map("TaskId", s(task.get("Id")), "TaskVersion", s(task.get("Version")), "Content", task.get("Content"), "Status",
					s(task.get("Status")), "DeadLine", task.get("DeadLine"), "UserName", task.get("UserName")));
		}
		return map("Tasks", r.page(tasks), "TotalCount", tasks.size());
	}

	// ================================================================== sale activities, comments, check-ins

	/** 写销售记录（客户 ClientId 或联系人 ContactId），答复为空 */
	Object addSaleActivity(Req r) {
		String detail = r.p("Detail", "").trim();
		if (detail.isEmpty()) {
			throw Req.fail("请填写销售记录");
		}
		List<Object> contactIds = new ArrayList<Object>(r.list("ContactIdList"));
		String clientId = r.p("ClientId", "");
		if (r.has("ContactId")) {
			Map<String, Object> ct = CrmEndpoints.contact(r, r.p("ContactId"));
			if (!contactIds.contains(s(ct.get("Id")))) {
				contactIds.add(0, s(ct.get("Id")));
			}
			clientId = s(ct.get("ClientId"));
		} else {
			CrmEndpoints.client(r, clientId);
		}
		Map<String, Object> sa = CrmEndpoints.add(r, "CrmSaleActivity", "ClientId", clientId, "ContactIds", contactIds, "UserId", r.user(),
				"CreatedTime", Table.now(), "Detail", detail, "TagName", r.p("TagName", ""), "Longitude", "", "Latitude", "", "PlaceName", "",
				"RemindTime", "", "Files", CrmEndpoints.formFiles(r, "AttachFiles"));
		Map<String, Object> c = clientId.isEmpty() ? null : r.store.first("CrmClient", "EntId", r.ent(), "Id", clientId);
		if (c != null) {
			c.put("LastActivityTime", sa.get("CreatedTime"));
			c.put("LastActivityContent", detail);
		}
		return "";
	}

	Object saleActivityDetail(Req r) {
		Map<String, Object> sa = CrmEndpoints.get(r, "CrmSaleActivity", r.p("saleActivityId"), "销售记录不存在或已被删除");
		List<Object> contacts = new ArrayList<Object>();
		for (String name : CrmEndpoints.contactNames(r, sa.get("ContactIds"))) {
			contacts.add(map("Name", name));
		}
		return map("User", CrmEndpoints.user(r, sa.get("UserId")), "CreatedTime", sa.get("CreatedTime"), "Detail", sa.get("Detail"),
				"TagName", sa.get("TagName"), "Files", CrmEndpoints.list(sa.get("Files")), "CommentCount",
				s(CrmEndpoints.commentCount(r, "SaleActivity", sa.get("Id"))), "ClientName", CrmEndpoints.clientName(r, sa.get("ClientId")),
				"ContactList", contacts);
	}

	Object addComment(Req r, String type) {
		String content = r.p("Content", "").trim();
		List<Object> files = CrmEndpoints.formFiles(r, "AttachFiles");
		if (content.isEmpty() && files.isEmpty()) {
			throw Req.fail("请先填写评论");
		}
		CrmEndpoints.add(r, "CrmComment", "SourceType", type, "SourceId", r.p("Id"), "UserId", r.user(), "CreateTime", Table.now(), "Content",
				content, "AdditionalFiles", files);
		return "";
	}

	Object comments(Req r, String type, String id) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> cm : r.store.find("CrmComment", "EntId", r.ent(), "SourceType", type, "SourceId", id)) {
			out.add(map("Id", CrmEndpoints.idOf(cm), "User", CrmEndpoints.user(r, cm.get("UserId")), "CreateTime", cm.get("CreateTime"),
					"Content", cm.get("Content"), "AdditionalFiles", CrmEndpoints.list(cm.get("AdditionalFiles"))));
		}
		return out;
	}

	/** A check-in kept by the check-in area (collection CheckIn), in CheckInModel / CheckInDetailModel shape */
	Object checkIn(Req r) {
		Map<String, Object> ci = r.store.first("CheckIn", "EntId", r.ent(), "Id", r.p("checkInId"));
		if (ci == null) {
			throw Req.fail("签到不存在或已被删除");
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>(ci);
		out.put("ID", CrmEndpoints.idOf(ci));
		return out;
	}

	// ================================================================== tags

	Object tagWithValueList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> tag : CrmEndpoints.tagsOfCatalog(r, r.p("typeId"))) {
			List<Object> values = new ArrayList<Object>();
			for (Map<String, Object> v : CrmEndpoints.values(r, tag.get("Id"))) {
				values.add(map("ID", CrmEndpoints.idOf(v), "Name", v.get("Name"), "Type", s(tag.get("Type"))));
			}
			out.add(map("ID", CrmEndpoints.idOf(tag), "Name", tag.get("Name"), "IsSystem", CrmEndpoints.flag(tag.get("IsSystem")),
					"ValueCount", s(values.size()), "ValueList", values));
		}
		return map("CrmTagWithValueModelList", out);
	}

	Object tagValues(Req r) {
		Map<String, Object> tag = CrmEndpoints.get(r, "CrmTag", r.p("tagId"), "标签不存在或已被删除");
		return CrmEndpoints.tagValueList(r, tag);
	}

	Object addTag(Req r) {
		CrmEndpoints.needAdmin(r);
		CrmEndpoints.ensureTags(r);
		String name = r.need("Name", "请输入标签名称").trim();
		Map<String, Object> tag = CrmEndpoints.add(r, "CrmTag", "TypeId", Long.parseLong(r.p("TypeId")), "Type", 0L, "Name", name,
				"FieldType", 8L, "MustInput", false, "MinValue", "", "MaxValue", "", "IsSystem", false);
		return CrmEndpoints.idOf(tag);
	}

	Object renameTag(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> tag = CrmEndpoints.get(r, "CrmTag", r.p("TagId"), "标签不存在或已被删除");
		tag.put("Name", r.need("Name", "请输入标签名称").trim());
		CrmEndpoints.bump(tag);
		return "";
	}

	Object addTagValue(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> tag = CrmEndpoints.get(r, "CrmTag", r.p("TagId"), "标签不存在或已被删除");
		String name = r.need("Name", "请输入标签值").trim();
		for (Map<String, Object> v : CrmEndpoints.values(r, tag.get("Id"))) {
			if (name.equals(s(v.get("Name")))) {
				throw Req.fail("标签值已存在");
			}
		}
		return CrmEndpoints.idOf(CrmEndpoints.add(r, "CrmTagValue", "TagId", tag.get("Id"), "Name", name, "IsSystem", false));
	}

	Object renameTagValue(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> v = CrmEndpoints.get(r, "CrmTagValue", r.p("TagValueId"), "标签值不存在或已被删除");
		v.put("Name", r.need("Name", "请输入标签值").trim());
		CrmEndpoints.bump(v);
		return "";
	}

	// ================================================================== documents

	Object docs(Req r, String type, String id) {
		return r.page(CrmEndpoints.fileModels(r, type, id));
	}

	Object addDocs(Req r, String type, String id) {
		if ("Client".equals(type)) {
			CrmEndpoints.client(r, id);
		} else {
			CrmEndpoints.contact(r, id);
		}
		List<Object> files = CrmEndpoints.formFiles(r, "AttachFiles");
		if (files.isEmpty()) {
			throw Req.fail("请选择文件");
		}
		CrmEndpoints.addFiles(r, type, id, files);
		return "";
	}

	Object deleteDoc(Req r, String type, String id) {
		for (Map<String, Object> f : r.store.find("CrmFile", "EntId", r.ent(), "SourceType", type, "SourceId", id)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> fid = (Map<String, Object>) ((Map<String, Object>) f.get("File")).get("Id");
			if (r.p("docId", "").equals(s(fid.get("Id")))) {
				r.store.all("CrmFile").remove(f);
				return "";
			}
		}
		throw Req.fail("文件不存在或已被删除");
	}

	// ================================================================== batch

	Object allUsers(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			out.add(ShellEndpoints.userModel(m));
		}
		return out;
	}

	Object batchClients(Req r) {
		List<Map<String, Object>> list = Crm2Endpoints.batchFilter(r);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.page(list)) {
			out.add(map("ClientID", CrmEndpoints.idOf(c), "ShortName", c.get("Name"), "ClientTagStatusName",
					CrmEndpoints.tagValueName(r, c, CrmEndpoints.TYPE_CLIENT_STATUS)));
		}
		return map("CrmClientForBatchOpListModelList", out, "ClientCount", list.size());
	}

	Object batchOwners(Req r) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> c : Crm2Endpoints.batchFilter(r)) {
			String id = s(c.get("InChargeManUserId"));
			if (!id.isEmpty()) {
				counts.put(id, (counts.containsKey(id) ? counts.get(id) : 0) + 1);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			out.add(map("User", CrmEndpoints.user(r, e.getKey()), "ClientCount", s(e.getValue())));
		}
		return map("CrmClientInChargeManForBatchOpListModelList", out);
	}

	Object batchSet(Req r, String onlyFrom, String value) {
		CrmEndpoints.needAdmin(r);
		int n = 0;
		for (Map<String, Object> c : Crm2Endpoints.batchFilter(r)) {
			if (onlyFrom != null && !onlyFrom.equals(s(c.get("InChargeManUserId")))) {
				continue;
			}
			c.put("InChargeManUserId", value);
			CrmEndpoints.bump(c);
			n++;
		}
		return Collections.singletonMap("Count", n);
	}
}
