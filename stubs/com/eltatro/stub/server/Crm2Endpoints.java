package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (not the app's backend): the CRM endpoints of payments received, products and
 * their categories, targets and the sales leaderboard, teams, batch changes, tag and staff
 * settings, the WeChat official account settings, the WeChat groups and followers (ACTION 1400–1604,
 * 2318–2335, 10016 sent from ui/crmnew, ui/cloud, ui/chatforwx and the member chooser). Collections:
 * CrmCashCollection (Status 1 waiting, 2 confirmed, 4 rejected), CrmProduct, CrmProductCat (Code,
 * ParentCode), CrmTarget {EntUserId, Year, Month, Money}, CrmGroup {Name, UserIds, HeaderUserIds},
 * CrmRole {EntUserId, Role}, CrmSetting (one per organization), WxUser, WxGroup, WxUserDynamic,
 * WxReceiver {EntUserId, Kind: deal / msg}. Helpers shared with CrmEndpoints are used from there.
 */
public class Crm2Endpoints implements Area {

	public void register(Table t) {
		// 标签设置
		t.get("api/CrmTag", this::catalogs, "tagCatalogList");
		t.get("api/CrmTag", this::tagList, "typeId", "tagList");
		t.get("api/CrmTag", this::tagValues, "tagId", "tagValueList");
		t.get("api/CrmTag", r -> CrmEndpoints.tagValueList(r, CrmEndpoints.tagOfType(r, CrmEndpoints.TYPE_CASH_COLLECTION)),
				"getCashCollectionTypeTagValueList");
		t.post("api/CrmTagAdd", this::addTag);
		t.post("api/CrmTagEdit", this::editTag);
		t.post("api/CrmTagDelete", this::deleteTag, "tagId");

		// CRM人员（主管、财务、业务、客服）
		t.get("api/CrmAdmin", this::adminUnion, "getCrmAdminUnionList");
		t.get("api/CrmAdmin", this::financialAdmin, "getFinancialAdmin");
		t.post("api/CrmAdmin", this::setFinancialAdmin, "FinancialAdminUserId");
		t.post("api/CrmAdmin", r -> addRoles(r, "admin"), "staff[0]");
		t.post("api/CrmAdmin", r -> addRoles(r, "sale"), "staff[0]", "userType=1");
		t.post("api/CrmAdmin", r -> addRoles(r, "service"), "staff[0]", "userType=2");
		t.post("api/CrmAdminDelete", r -> removeRole(r, "admin", r.p("userId")), "userId");
		t.post("api/CrmAdminDelete", r -> removeRole(r, "sale", r.p("entUserId")), "entUserId");
		t.post("api/CrmAdminDelete", r -> removeRole(r, "service", r.p("entUserId")), "entUserId", "userType=2");
		t.post("api/CrmSetting", this::setStaffView, "newValue");
		t.get("api/CrmSetting", this::taskSetting, "getTaskSetting");
		t.post("api/CrmSetting", this::setTaskSetting, "AllowCustomerView");

		// 产品与分类
		t.post("api/CrmProductAdd", this::addProduct);
		t.post("api/CrmProductEdit", this::editProduct);
		t.post("api/CrmProduct", this::deleteProduct, "deleteProduct");
		t.get("api/CrmProduct", this::productDetail, "productId");
		t.get("api/CrmProductList", this::products);
		t.get("api/CrmProduct", this::productsForSelect, "getBoardViewProducts");
		t.get("api/CrmProductCat", this::productCats);
		t.post("api/CrmProductCatAdd", this::addCat);
		t.post("api/CrmProductCatEdit", this::editCat);
		t.post("api/CrmProductCatDelete", this::deleteCat);

		// 回款
		t.post("api/CrmCashCollectionAdd", this::addCash);
		t.post("api/CrmCashCollectionEdit", this::editCash);
		t.get("api/CrmCashCollection", this::cashDetail, "getCashCollection");
		t.post("api/CrmCashCollectionOp", this::deleteCash, "deleteCashCollection");
		t.post("api/CrmCashCollectionOp", r -> approveCash(r, true), "approveCashCollection");
		t.post("api/CrmCashCollectionOp", r -> approveCash(r, false), "rejectCashCollection");
		t.get("api/CrmCashCollectionList", this::cashForSearch, "getCashCollectionListForSearch");
		t.get("api/CrmCashCollectionList", this::cashByIds, "getCashCollectionListForSearchById");
		t.get("api/CrmCashCollectionList", this::cashOfUser, "entUserId");

		// 目标与销售榜
		t.post("api/CrmTarget", this::setYearTarget, "EntUserId", "Year");
		t.get("api/CrmTarget", this::yearTarget, "targetEntUserId", "year");
		t.get("api/CrmTarget", this::myUsersTargets, "getAllMyUserTarget");
		t.get("api/CrmBoard", this::teamBoards, "getMyTeamBoards");
		t.get("api/CrmSaleBoard", this::boardByUser, "getSaleBoardByUser");
		t.get("api/CrmSaleBoard", this::boardByProduct, "getSaleBoardByProduct");

		// 团队
		t.post("api/CrmGroupAdd", this::addGroup);
		t.post("api/CrmGroupEdit", this::editGroup);
		t.get("api/CrmGroup", this::groups, "getGroupList");
		t.get("api/CrmGroup", this::groupDetail, "getGroupDetail");
		t.post("api/CrmGroup", this::deleteGroup, "deleteGroup");

		// 批量操作（筛选条件：inChargeManUserIds[i]、filterTagList[i]、省市）
		t.get("api/CrmBatchOp", this::batchClients, "pageSize");
		t.get("api/CrmBatchOp", r -> batchUsers(r, "InChargeManUserId", "CrmClientInChargeManForBatchOpListModelList"),
				"getClientInChargeManListForBatchOp");
		t.get("api/CrmBatchOp", r -> batchUsers(r, "CustomerServiceUserId", "CrmClientCustomerServiceForBatchOpListModelList"),
				"getClientCustomerServiceListForBatchOp");
		t.get("api/CrmBatchOp", r -> staff(r, "sale"), "getAllSaleManList");
		t.get("api/CrmBatchOp", r -> staff(r, "service"), "getAllCustomerServiceList");
		t.post("api/CrmBatchOp", r -> batchSet(r, "InChargeManUserId", r.p("deleteInChargeManUserId"), ""), "deleteInChargeManUserId");
		t.post("api/CrmBatchOp", r -> batchSet(r, "InChargeManUserId", null, first(r, "addInChargeManUserIdList")),
				"addInChargeManUserIdList[0]");
		t.post("api/CrmBatchOp", r -> batchSet(r, "CustomerServiceUserId", r.p("deleteCustomerServiceUserId"), ""),
				"deleteCustomerServiceUserId");
		t.post("api/CrmBatchOp", r -> batchSet(r, "CustomerServiceUserId", null, first(r, "addCustomerServiceUserIdList")),
				"addCustomerServiceToClients");
		t.post("api/CrmBatchOp", this::batchCCS, "setClientsToCCSClients");

		// 公众号设置：接单人、消息接收人
		t.get("api/WxSetting", r -> receivers(r, "deal"), "getDealReceiveUserList");
		t.get("api/WxSetting", r -> receivers(r, "msg"), "getMsgReceiveUserList");
		t.post("api/WxSetting", r -> addReceivers(r, "deal", "DealReceiveUserIdLlist"), "DealReceiveUserIdLlist[0]");
		t.post("api/WxSetting", r -> addReceivers(r, "msg", "MsgReceiveUserIdLlist"), "MsgReceiveUserIdLlist[0]");
		t.post("api/WxSetting", r -> removeReceiver(r, "deal"), "deleteDealReceiveUser");
		t.post("api/WxSetting", r -> removeReceiver(r, "msg"), "deleteMsgReceiveUser");

		// 微信群与粉丝
		t.get("api/WxGroup", this::myWxGroups, "myWxGroups");
		t.get("api/WxGroup", this::wxGroupSimple, "detailSimpleGroupId");
		t.get("api/WxGroup", this::wxGroupDetail, "detailGroupId");
		t.post("api/WxGroup", this::wxGroupSilence, "isSilence");
		t.post("api/WxGroup", this::wxGroupQuit, "quitGroup");
		t.post("api/WxGroup", this::wxGroupReceivers, "updateGroupWxMsgReceiverUserList");
		t.post("api/WxGroup", this::wxGroupClientMen, "updateGroupClientManUserList");
		t.post("api/WxGroup", this::wxGroupBindPhone, "requestBindMobilePh");
		t.post("api/WxGroupMsg", this::recall, "recallMsg");
		t.get("api/WxUser", this::wxUserGroupId, "getWxUserGroupId");
		t.get("api/WxUser", this::bindList, "getUserBindList2");
		t.get("api/WxUser", this::bindDetailList, "getUserBindDetailListForSearch");
		t.get("api/WxUser", this::bindDetail, "getUserBindDetail");
		t.get("api/WxUserDynamic", this::wxDynamics);
	}

	static String s(Object v) {
		return Store.str(v);
	}

	static Map<String, Object> map(Object... kv) {
		return CrmEndpoints.map(kv);
	}

	static double num(Object v) {
		return CrmEndpoints.num(v);
	}

	static String first(Req r, String listName) {
		List<String> l = r.list(listName);
		return l.isEmpty() ? "" : l.get(0);
	}

	// ================================================================== tags

	Object catalogs(Req r) {
		CrmEndpoints.ensureTags(r);
		List<Object> out = new ArrayList<Object>();
		boolean admin = CrmEndpoints.isCrmAdmin(r);
		for (Object[] c : CrmEndpoints.CATALOGS) {
			out.add(map("TypeId", c[0], "Name", c[1], "ChildCount", CrmEndpoints.tagsOfCatalog(r, c[0]).size(), "SupportOps",
					admin && (Boolean) c[2] ? 1 : 0));
		}
		return map("CrmTagCatalogModelList", out);
	}

	Object tagList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> tag : CrmEndpoints.tagsOfCatalog(r, r.p("typeId"))) {
			out.add(CrmEndpoints.tagModel(r, tag));
		}
		return map("CrmTagModelList", out);
	}

	static Map<String, Object> tag(Req r, String id) {
		CrmEndpoints.ensureTags(r);
		return CrmEndpoints.get(r, "CrmTag", id, "标签不存在或已被删除");
	}

	Object tagValues(Req r) {
		return CrmEndpoints.tagValueList(r, tag(r, r.p("tagId")));
	}

	/** 字段类型：1 文本 2 数字 4 时间 8 单选 16 多选；选项至少两个且不重复 */
	static void fillTag(Req r, Map<String, Object> tag) {
		String name = r.need("Name", "请先编辑字段名称").trim();
		String type = r.p("FieldType", "1");
		if (!"1 2 4 8 16".contains(type)) {
			throw Req.fail("字段类型不正确");
		}
		tag.put("Name", name);
		tag.put("FieldType", Long.parseLong(type));
		tag.put("MustInput", CrmEndpoints.flag(r.p("MustInput")));
		tag.put("MinValue", r.p("MinValue", ""));
		tag.put("MaxValue", r.p("MaxValue", ""));
	}

	static List<String[]> items(Req r) {
		List<String[]> out = new ArrayList<String[]>();
		Set<String> names = new LinkedHashSet<String>();
		for (int i = 0; r.has("ItemList[" + i + "].Value"); i++) {
			String v = r.p("ItemList[" + i + "].Value", "").trim();
			if (v.isEmpty()) {
				continue;
			}
			if (!names.add(v)) {
				throw Req.fail("选项内容不允许重复");
			}
			out.add(new String[] { r.p("ItemList[" + i + "].Key", ""), v });
		}
		long type = (long) num(r.p("FieldType", "1"));
		if ((type == 8 || type == 16) && out.size() < 2) {
			throw Req.fail("选项必须填写至少两个选项内容");
		}
		return out;
	}

	Object addTag(Req r) {
		CrmEndpoints.needAdmin(r);
		CrmEndpoints.ensureTags(r);
		String typeId = r.need("TypeId", "请选择标签目录");
		Map<String, Object> tag = CrmEndpoints.add(r, "CrmTag", "TypeId", Long.parseLong(typeId), "Type", 0L, "IsSystem", false);
		fillTag(r, tag);
		for (String[] item : items(r)) {
			CrmEndpoints.add(r, "CrmTagValue", "TagId", tag.get("Id"), "Name", item[1], "IsSystem", false);
		}
		return CrmEndpoints.idOf(tag);
	}

	Object editTag(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> tag = tag(r, r.p("TagId"));
		Object oldType = tag.get("FieldType");
		fillTag(r, tag);
		if (CrmEndpoints.flag(tag.get("IsSystem"))) {
			tag.put("FieldType", oldType);
		}
		List<String[]> items = items(r);
		long type = (long) num(tag.get("FieldType"));
		if (type == 8 || type == 16) {
			Set<String> kept = new LinkedHashSet<String>();
			for (String[] item : items) {
				Map<String, Object> v = item[0].isEmpty() ? null : r.store.first("CrmTagValue", "EntId", r.ent(), "Id", item[0]);
				if (v == null) {
					v = CrmEndpoints.add(r, "CrmTagValue", "TagId", tag.get("Id"), "Name", item[1], "IsSystem", false);
				} else {
					v.put("Name", item[1]);
					CrmEndpoints.bump(v);
				}
				kept.add(s(v.get("Id")));
			}
			for (Map<String, Object> v : CrmEndpoints.values(r, tag.get("Id"))) {
				if (!kept.contains(s(v.get("Id")))) {
					r.store.all("CrmTagValue").remove(v);
				}
			}
		}
		CrmEndpoints.bump(tag);
		return CrmEndpoints.idOf(tag);
	}

	Object deleteTag(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> tag = tag(r, r.p("tagId"));
		if (CrmEndpoints.flag(tag.get("IsSystem"))) {
			throw Req.fail("系统标签不能删除");
		}
		r.store.remove("CrmTagValue", "EntId", r.ent(), "TagId", tag.get("Id"));
		r.store.all("CrmTag").remove(tag);
		return "";
	}

	// ================================================================== staff

	static List<Object> roleUsers(Req r, String role) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("CrmRole", "EntId", r.ent(), "Role", role)) {
			ids.add(m.get("EntUserId"));
		}
		return CrmEndpoints.users(r, ids);
	}

	/** 主管（组织管理员与设为主管的成员）、财务、业务 */
	Object adminUnion(Req r) {
		List<Object> admins = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			if (CrmEndpoints.flag(m.get("IsAdmin")) || CrmEndpoints.hasRole(r, m.get("Id"), "admin")) {
				admins.add(ShellEndpoints.userModel(m));
			}
		}
		List<Object> finance = roleUsers(r, "finance");
		return map("CRMAdminList", admins, "FinancialAdmin", finance.isEmpty() ? null : finance.get(0), "MaxUserQty",
				r.store.find("EntUser", "EntId", r.ent()).size(), "SupportOps", CrmEndpoints.isCrmAdmin(r) ? 7 : 0, "UserList",
				roleUsers(r, "sale"), "ServiceUserList", roleUsers(r, "service"));
	}

	Object financialAdmin(Req r) {
		List<Object> finance = roleUsers(r, "finance");
		if (finance.isEmpty()) {
			throw Req.fail("请先让CRM管理员设置财务人员");
		}
		return finance.get(0);
	}

	Object setFinancialAdmin(Req r) {
		CrmEndpoints.needAdmin(r);
		if (CrmEndpoints.user(r, r.p("FinancialAdminUserId")) == null) {
			throw Req.fail("成员不存在");
		}
		r.store.remove("CrmRole", "EntId", r.ent(), "Role", "finance");
		r.store.add("CrmRole", null, "EntId", r.ent(), "EntUserId", r.p("FinancialAdminUserId"), "Role", "finance");
		return financialAdmin(r);
	}

	Object addRoles(Req r, String role) {
		CrmEndpoints.needAdmin(r);
		for (String id : r.list("staff")) {
			if (CrmEndpoints.user(r, id) != null && !CrmEndpoints.hasRole(r, id, role)) {
				r.store.add("CrmRole", null, "EntId", r.ent(), "EntUserId", id, "Role", role);
			}
		}
		return roleUsers(r, role);
	}

	Object removeRole(Req r, String role, String id) {
		CrmEndpoints.needAdmin(r);
		r.store.remove("CrmRole", "EntId", r.ent(), "EntUserId", id, "Role", role);
		return "";
	}

	static Map<String, Object> setting(Req r) {
		Map<String, Object> st = r.store.first("CrmSetting", "EntId", r.ent());
		if (st == null) {
			st = r.store.add("CrmSetting", null, "EntId", r.ent(), "AllowCustomerView", false, "StaffOnlyViewTransactedClients", false);
		}
		return st;
	}

	Object setStaffView(Req r) {
		CrmEndpoints.needAdmin(r);
		setting(r).put("StaffOnlyViewTransactedClients", CrmEndpoints.flag(r.p("newValue")));
		return "";
	}

	Object taskSetting(Req r) {
		return map("AllowCustomerView", CrmEndpoints.flag(setting(r).get("AllowCustomerView")), "CanEditAllowCustomerView",
				CrmEndpoints.isCrmAdmin(r));
	}

	Object setTaskSetting(Req r) {
		CrmEndpoints.needAdmin(r);
		setting(r).put("AllowCustomerView", CrmEndpoints.flag(r.p("AllowCustomerView")));
		return taskSetting(r);
	}

	// ================================================================== products

	static Map<String, Object> product(Req r, String id) {
		return CrmEndpoints.get(r, "CrmProduct", id, "产品不存在或已被删除");
	}

	static String catName(Req r, Object code) {
		Map<String, Object> c = s(code).isEmpty() ? null : r.store.first("CrmProductCat", "EntId", r.ent(), "Code", code);
		return c == null ? "" : s(c.get("Name"));
	}

	static Map<String, Object> productModel(Req r, Map<String, Object> p) {
		return map("ID", CrmEndpoints.idOf(p), "Name", p.get("Name"), "Code", p.get("Code"), "DefaultPrice", num(p.get("DefaultPrice")),
				"Description", p.get("Description"), "CatCode", p.get("CatCode"), "CatName", catName(r, p.get("CatCode")), "SupportOps",
				CrmEndpoints.isCrmAdmin(r) ? 3 : 0);
	}

	static void fillProduct(Req r, Map<String, Object> p) {
		p.put("Name", r.need("Name", "请输入产品名称").trim());
		String price = r.need("DefaultPrice", "请输入产品价格");
		try {
			p.put("DefaultPrice", Double.parseDouble(price));
		} catch (NumberFormatException e) {
			throw Req.fail("请输入正确的价格");
		}
		p.put("Code", r.p("Code", ""));
		p.put("Description", r.p("Description", ""));
		p.put("CatCode", r.p("CatCode", ""));
	}

	Object addProduct(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		fillProduct(r, p);
		Map<String, Object> rec = CrmEndpoints.add(r, "CrmProduct", "CreatedTime", Table.now());
		rec.putAll(p);
		return CrmEndpoints.idOf(rec);
	}

	/** answers the new version */
	Object editProduct(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> p = product(r, r.p("ID.Id"));
		fillProduct(r, p);
		CrmEndpoints.bump(p);
		return p.get("Version");
	}

	Object deleteProduct(Req r) {
		CrmEndpoints.needAdmin(r);
		r.store.all("CrmProduct").remove(product(r, r.p("productId")));
		return "";
	}

	Object productDetail(Req r) {
		return productModel(r, product(r, r.p("productId")));
	}

	/** catCode of a main category also takes the products of its sub categories */
	static List<Map<String, Object>> filterProducts(Req r) {
		String text = r.p("searchText", "");
		String cat = r.p("catCode", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : CrmEndpoints.newestFirst(CrmEndpoints.all(r, "CrmProduct"), "CreatedTime")) {
			if (!CrmEndpoints.contains(p.get("Name"), text) && !CrmEndpoints.contains(p.get("Code"), text)) {
				continue;
			}
			if (!cat.isEmpty()) {
				Map<String, Object> c = r.store.first("CrmProductCat", "EntId", r.ent(), "Code", p.get("CatCode"));
				if (!cat.equals(s(p.get("CatCode"))) && (c == null || !cat.equals(s(c.get("ParentCode"))))) {
					continue;
				}
			}
			out.add(p);
		}
		return out;
	}

	Object products(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : r.page(filterProducts(r))) {
			out.add(productModel(r, p));
		}
		return map("CrmProductForListModelList", out, "CanAddProduct", CrmEndpoints.isCrmAdmin(r));
	}

	Object productsForSelect(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : r.page(filterProducts(r))) {
			out.add(productModel(r, p));
		}
		return map("CrmProductForSelectModelList", out);
	}

	Object productCats(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : CrmEndpoints.all(r, "CrmProductCat")) {
			if (!s(c.get("ParentCode")).isEmpty()) {
				continue;
			}
			List<Object> subs = new ArrayList<Object>();
			for (Map<String, Object> sub : r.store.find("CrmProductCat", "EntId", r.ent(), "ParentCode", c.get("Code"))) {
				subs.add(catModel(r, sub, new ArrayList<Object>()));
			}
			out.add(catModel(r, c, subs));
		}
		return out;
	}

	static Map<String, Object> catModel(Req r, Map<String, Object> c, List<Object> subs) {
		int qty = r.store.find("CrmProduct", "EntId", r.ent(), "CatCode", c.get("Code")).size();
		return map("Id", CrmEndpoints.idOf(c), "Code", c.get("Code"), "Name", c.get("Name"), "ProductQty", qty, "SubCats", subs);
	}

	Object addCat(Req r) {
		CrmEndpoints.needAdmin(r);
		String name = r.need("Name", "请输入分类名称").trim();
		String parent = r.p("ParentCode", "");
		if (!parent.isEmpty() && r.store.first("CrmProductCat", "EntId", r.ent(), "Code", parent) == null) {
			throw Req.fail("上级分类不存在");
		}
		for (Map<String, Object> c : r.store.find("CrmProductCat", "EntId", r.ent(), "ParentCode", parent)) {
			if (name.equals(s(c.get("Name")))) {
				throw Req.fail("分类名称已存在");
			}
		}
		Map<String, Object> c = CrmEndpoints.add(r, "CrmProductCat", "Name", name, "ParentCode", parent);
		c.put("Code", (parent.isEmpty() ? "" : parent + "-") + c.get("Id"));
		return CrmEndpoints.idOf(c);
	}

	Object editCat(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> c = CrmEndpoints.get(r, "CrmProductCat", r.p("catId"), "分类不存在或已被删除");
		c.put("Name", r.need("Name", "请输入分类名称").trim());
		CrmEndpoints.bump(c);
		return "";
	}

	Object deleteCat(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> c = CrmEndpoints.get(r, "CrmProductCat", r.p("catId"), "分类不存在或已被删除");
		if (!r.store.find("CrmProductCat", "EntId", r.ent(), "ParentCode", c.get("Code")).isEmpty()
				|| !r.store.find("CrmProduct", "EntId", r.ent(), "CatCode", c.get("Code")).isEmpty()) {
			throw Req.fail("该分类下还有产品或子分类，不能删除");
		}
		r.store.all("CrmProductCat").remove(c);
		return "";
	}

	// ================================================================== payments received

	static Map<String, Object> cash(Req r, String id) {
		return CrmEndpoints.get(r, "CrmCashCollection", id, "回款不存在或已被删除");
	}

	static void fillCash(Req r, Map<String, Object> cc) {
		String money = r.need("Money", "请先输入回款金额");
		if (num(money) <= 0) {
			throw Req.fail("请输入正确的回款金额");
		}
		cc.put("CollectionMoney", num(money));
		cc.put("CollectionDate", r.need("CollectionDate", "请先选择回款日期"));
		cc.put("BelongToUserId", r.need("BelongToUserId", "请先选择业务员"));
		cc.put("CollectionTypeId", r.p("CollectionTypeId", ""));
		cc.put("Description", r.p("Description", ""));
		List<Object> finance = roleUsers(r, "finance");
		// 修改时没有另选复核人就保留原来的复核人
		String kept = s(cc.get("ApproverUserId"));
		String approver = r.p("FinancialAdminUserId", !kept.isEmpty() ? kept : finance.isEmpty() ? "" : s(((Map<?, ?>) finance.get(0)).get("Id")));
		cc.put("ApproverUserId", approver);
		cc.put("ApproveResult", 0);
		cc.put("ApproveTime", "");
		cc.put("Suggestion", "");
		// 没有财务复核人时直接算已回款
		cc.put("Status", approver.isEmpty() ? 2 : 1);
	}

	Object addCash(Req r) {
		Map<String, Object> c = CrmEndpoints.client(r, r.p("ClientId"));
		Map<String, Object> d = CrmEndpoints.deal(r, r.need("DealId", "请先选择订单"));
		if (!Store.same(d.get("ClientId"), c.get("Id"))) {
			throw Req.fail("订单不属于该客户");
		}
		Map<String, Object> cc = new LinkedHashMap<String, Object>();
		fillCash(r, cc);
		Map<String, Object> rec = CrmEndpoints.add(r, "CrmCashCollection", "ClientId", s(c.get("Id")), "DealId", s(d.get("Id")),
				"CreatorUserId", r.user(), "CreatedTime", Table.now());
		rec.putAll(cc);
		return CrmEndpoints.idOf(rec);
	}

	Object editCash(Req r) {
		Map<String, Object> cc = cash(r, r.p("CashCollectionID.Id"));
		if ((cashOps(r, cc) & 1) == 0) {
			throw Req.fail("该回款不能修改");
		}
		fillCash(r, cc);
		CrmEndpoints.bump(cc);
		return CrmEndpoints.idOf(cc);
	}

	/** 1 编辑 2 删除（未确认时，本人或管理员） 4 复核（复核人，待确认时） */
	static int cashOps(Req r, Map<String, Object> cc) {
		int ops = 0;
		boolean mine = Store.same(cc.get("CreatorUserId"), r.user()) || Store.same(cc.get("BelongToUserId"), r.user())
				|| CrmEndpoints.isCrmAdmin(r);
		if (mine && num(cc.get("Status")) != 2) {
			ops |= 1 | 2;
		}
		if (num(cc.get("Status")) == 1 && Store.same(cc.get("ApproverUserId"), r.user())) {
			ops |= 4;
		}
		return ops;
	}

	Object cashDetail(Req r) {
		Map<String, Object> cc = cash(r, r.p("cashCollectionId"));
		Map<String, Object> d = r.store.first("CrmDeal", "EntId", r.ent(), "Id", cc.get("DealId"));
		Map<String, Object> type = r.store.first("CrmTagValue", "EntId", r.ent(), "Id", cc.get("CollectionTypeId"));
		Map<String, Object> approver = null;
		Map<String, Object> u = CrmEndpoints.user(r, cc.get("ApproverUserId"));
		if (u != null) {
			approver = map("EntId", num(r.ent()), "Id", num(u.get("Id")), "Name", u.get("Name"), "LogoUrl", u.get("LogoUrl"), "MeettingPh",
					"", "ApproverID", map("Id", s(u.get("Id")), "Version", "1"), "OperateTime", cc.get("ApproveTime"), "Suggestion",
					cc.get("Suggestion"), "Result", cc.get("ApproveResult"));
		}
		return map("ID", CrmEndpoints.idOf(cc), "ClientId", num(cc.get("ClientId")), "ClientName", CrmEndpoints.clientName(r, cc.get("ClientId")),
				"DealMoney", d == null ? 0 : num(d.get("DealMoney")), "CollectionDate", cc.get("CollectionDate"), "CollectionMoney",
				num(cc.get("CollectionMoney")), "CollectionTypeId", num(cc.get("CollectionTypeId")), "CollectionTypeName",
				type == null ? "" : type.get("Name"), "Description", cc.get("Description"), "BelongToUser",
				CrmEndpoints.user(r, cc.get("BelongToUserId")), "ApproverUser", approver, "CommentCount", 0, "SupportOps", cashOps(r, cc),
				"Status", cc.get("Status"));
	}

	Object deleteCash(Req r) {
		Map<String, Object> cc = cash(r, r.p("cashCollectionId"));
		if ((cashOps(r, cc) & 2) == 0) {
			throw Req.fail("该回款不能删除");
		}
		r.store.all("CrmCashCollection").remove(cc);
		return "";
	}

	Object approveCash(Req r, boolean ok) {
		Map<String, Object> cc = cash(r, r.p("cashCollectionId"));
		if ((cashOps(r, cc) & 4) == 0) {
			throw Req.fail("您不是该回款的复核人");
		}
		cc.put("ApproveResult", ok ? 1 : 2);
		cc.put("ApproveTime", Table.now());
		cc.put("Suggestion", r.p("suggestion", ""));
		cc.put("Status", ok ? 2 : 4);
		CrmEndpoints.bump(cc);
		return "";
	}

	static String cashStatusName(Object status) {
		int st = (int) num(status);
		return st == 1 ? "待确认" : st == 2 ? "已回款" : st == 4 ? "未回款" : st == 8 ? "已作废" : "";
	}

	static Map<String, Object> cashForDetailList(Req r, Map<String, Object> cc) {
		return map("BelongToDealId", num(cc.get("DealId")), "BelongToUserName", CrmEndpoints.uname(r, cc.get("BelongToUserId")),
				"CashCollectionId", num(cc.get("Id")), "CashCollectionVersion", num(cc.get("Version")), "ClientName",
				CrmEndpoints.clientName(r, cc.get("ClientId")), "CollectionDate", cc.get("CollectionDate"), "CollectionMoney",
				num(cc.get("CollectionMoney")), "Status", cc.get("Status"), "StatusName", cashStatusName(cc.get("Status")));
	}

	static List<Map<String, Object>> visibleCash(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		boolean finance = CrmEndpoints.hasRole(r, r.user(), "finance") || CrmEndpoints.isCrmAdmin(r);
		for (Map<String, Object> cc : CrmEndpoints.newestFirst(CrmEndpoints.all(r, "CrmCashCollection"), "CollectionDate")) {
			Map<String, Object> c = r.store.first("CrmClient", "EntId", r.ent(), "Id", cc.get("ClientId"));
			if (finance || Store.same(cc.get("BelongToUserId"), r.user()) || Store.same(cc.get("ApproverUserId"), r.user())
					|| (c != null && CrmEndpoints.isMine(r, c))) {
				out.add(cc);
			}
		}
		return out;
	}

	static Map<String, Object> cashListOf(Req r, List<Map<String, Object>> list) {
		double sum = 0;
		for (Map<String, Object> cc : list) {
			sum += num(cc.get("CollectionMoney"));
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> cc : r.page(list)) {
			out.add(cashForDetailList(r, cc));
		}
		return map("CrmCashCollectionForDetailListModelList", out, "CollectionMoneySum", sum, "TotalCount", list.size());
	}

	/** 回款列表的筛选：日期范围、客户、业务员、状态；orderBy 1 金额 其他 日期 */
	Object cashForSearch(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String start = r.p("startDate", "");
		String end = r.p("endDate", "");
		String status = r.p("status", "");
		for (Map<String, Object> cc : visibleCash(r)) {
			String date = s(cc.get("CollectionDate"));
			if ((!start.isEmpty() && date.compareTo(start) < 0) || (!end.isEmpty() && date.substring(0, Math.min(10, date.length())).compareTo(end) > 0)) {
				continue;
			}
			if (!CrmEndpoints.contains(CrmEndpoints.clientName(r, cc.get("ClientId")), r.p("clientName"))
					|| !CrmEndpoints.contains(CrmEndpoints.uname(r, cc.get("BelongToUserId")), r.p("belongToUserName"))) {
				continue;
			}
			if (!status.isEmpty() && !"0".equals(status) && ((int) num(cc.get("Status")) & (int) num(status)) == 0) {
				continue;
			}
			list.add(cc);
		}
		if ("1".equals(r.p("orderBy", ""))) {
			Collections.sort(list, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(num(b.get("CollectionMoney")), num(a.get("CollectionMoney")));
				}
			});
		}
		return cashListOf(r, list);
	}

	Object cashByIds(Req r) {
		return cashListOf(r, CrmEndpoints.byIds(r, "CrmCashCollection", "cashCollectionId"));
	}

	/** 某人某月的回款（目标详情） */
	Object cashOfUser(Req r) {
		String month = CrmEndpoints.month(r.p("date"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> cc : CrmEndpoints.newestFirst(CrmEndpoints.all(r, "CrmCashCollection"), "CollectionDate")) {
			if (Store.same(cc.get("BelongToUserId"), CrmEndpoints.who(r)) && CrmEndpoints.inMonth(cc.get("CollectionDate"), month)) {
				list.add(cc);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> cc : r.page(list)) {
			out.add(map("ID", CrmEndpoints.idOf(cc), "CollectionDate", cc.get("CollectionDate"), "CollectionMoney",
					num(cc.get("CollectionMoney")), "Status", cc.get("Status"), "ClientName", CrmEndpoints.clientName(r, cc.get("ClientId"))));
		}
		return map("CrmCashCollectionForListModelList", out);
	}

	// ================================================================== targets and leaderboard

	/** 我可以分配目标的成员：管理员为全部成员，团队主管为团队成员，其他人为自己 */
	static List<String> myUsers(Req r) {
		List<String> out = new ArrayList<String>();
		if (CrmEndpoints.isCrmAdmin(r)) {
			for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
				out.add(s(m.get("Id")));
			}
			return out;
		}
		return teamOf(r, s(r.user()));
	}

	/** The member and everyone in the teams the member heads */
	static List<String> teamOf(Req r, String who) {
		Set<String> out = new LinkedHashSet<String>();
		out.add(who);
		for (Map<String, Object> g : CrmEndpoints.all(r, "CrmGroup")) {
			if (CrmEndpoints.list(g.get("HeaderUserIds")).contains(who)) {
				for (Object id : CrmEndpoints.list(g.get("UserIds"))) {
					out.add(s(id));
				}
			}
		}
		return new ArrayList<String>(out);
	}

	static double monthTarget(Req r, String who, String month) {
		Map<String, Object> t = r.store.first("CrmTarget", "EntId", r.ent(), "EntUserId", who, "Year", month.substring(0, 4), "Month",
				Integer.parseInt(month.substring(5, 7)));
		return t == null ? 0 : num(t.get("Money"));
	}

	Object setYearTarget(Req r) {
		String who = r.p("EntUserId");
		if (!myUsers(r).contains(who)) {
			throw Req.fail("您不能设置该成员的目标");
		}
		String year = r.p("Year");
		r.store.remove("CrmTarget", "EntId", r.ent(), "EntUserId", who, "Year", year);
		for (int i = 0; r.has("TargetList[" + i + "].Month"); i++) {
			int month = (int) num(r.p("TargetList[" + i + "].Month"));
			double money = num(r.p("TargetList[" + i + "].Money"));
			if (month < 1 || month > 12 || money < 0) {
				throw Req.fail("目标金额不正确");
			}
			r.store.add("CrmTarget", null, "EntId", r.ent(), "EntUserId", who, "Year", year, "Month", month, "Money", money);
		}
		return "";
	}

	Object yearTarget(Req r) {
		String who = r.p("targetEntUserId");
		String year = r.p("year");
		List<Object> out = new ArrayList<Object>();
		for (int m = 1; m <= 12; m++) {
			Map<String, Object> t = r.store.first("CrmTarget", "EntId", r.ent(), "EntUserId", who, "Year", year, "Month", m);
			if (t != null) {
				out.add(map("TargetDate", year + "-" + (m < 10 ? "0" + m : "" + m) + "-01", "TargetMoney", num(t.get("Money"))));
			}
		}
		return map("FinishedMoneyCount", CrmEndpoints.collected(r, Collections.singletonList(who), year, 2), "CrmTargetForListModelList", out);
	}

	Object myUsersTargets(Req r) {
		String year = r.p("year", Table.now().substring(0, 4));
		List<Object> out = new ArrayList<Object>();
		for (String id : myUsers(r)) {
			double target = 0;
			for (Map<String, Object> t : r.store.find("CrmTarget", "EntId", r.ent(), "EntUserId", id, "Year", year)) {
				target += num(t.get("Money"));
			}
			out.add(map("User", CrmEndpoints.user(r, id), "YearlyTargetMoney", target, "YearlyCollectionMoney",
					CrmEndpoints.collected(r, Collections.singletonList(id), year, 2)));
		}
		return map("CrmTargetByUserForListModelList", out);
	}

	Object teamBoards(Req r) {
		String month = CrmEndpoints.month(r.p("date"));
		List<Object> out = new ArrayList<Object>();
		for (String id : teamOf(r, s(r.user()))) {
			Map<String, Object> m = CrmEndpoints.monthlyTarget(r, Collections.singletonList(id), month);
			m.put("User", CrmEndpoints.user(r, id));
			out.add(m);
		}
		return map("CrmBoardMonthlyTargetForListModelList", out);
	}

	/** 销售榜：当月已确认订单金额，按人、按产品，多的在前 */
	Object boardByUser(Req r) {
		String month = CrmEndpoints.month(r.p("date"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			double money = CrmEndpoints.dealSums(r, m.get("Id"), month)[0];
			if (money > 0) {
				out.add(map("User", ShellEndpoints.userModel(m), "Money", money));
			}
		}
		sortByMoney(out);
		return map("CrmSaleBoardByUserItemModelList", out);
	}

	Object boardByProduct(Req r) {
		String month = CrmEndpoints.month(r.p("date"));
		Map<String, Double> sums = new LinkedHashMap<String, Double>();
		for (Map<String, Object> d : CrmEndpoints.all(r, "CrmDeal")) {
			if (num(d.get("Status")) != 2 || !CrmEndpoints.inMonth(d.get("DealDate"), month)) {
				continue;
			}
			for (Map<String, Object> p : CrmEndpoints.maps(d.get("DealProductList"))) {
				String name = s(p.get("Name"));
				sums.put(name, (sums.containsKey(name) ? sums.get(name) : 0) + num(p.get("Money")));
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Double> e : sums.entrySet()) {
			out.add(map("ProductName", e.getKey(), "Money", e.getValue()));
		}
		sortByMoney(out);
		return map("CrmSaleBoardByProductItemModelList", out);
	}

	static void sortByMoney(List<Map<String, Object>> list) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(num(b.get("Money")), num(a.get("Money")));
			}
		});
	}

	// ================================================================== teams

	static Map<String, Object> group(Req r, String id) {
		return CrmEndpoints.get(r, "CrmGroup", id, "团队不存在或已被删除");
	}

	static void fillGroup(Req r, Map<String, Object> g) {
		g.put("Name", r.need("Name", "请输入团队名称").trim());
		List<String> headers = r.list("HeaderUserIdList");
		if (headers.isEmpty()) {
			throw Req.fail("请选择团队主管");
		}
		Set<String> users = new LinkedHashSet<String>(r.list("UserIdList"));
		users.addAll(headers);
		g.put("UserIds", new ArrayList<Object>(users));
		g.put("HeaderUserIds", new ArrayList<Object>(headers));
	}

	Object addGroup(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		fillGroup(r, g);
		Map<String, Object> rec = CrmEndpoints.add(r, "CrmGroup", "CreatedTime", Table.now());
		rec.putAll(g);
		return CrmEndpoints.idOf(rec);
	}

	Object editGroup(Req r) {
		CrmEndpoints.needAdmin(r);
		Map<String, Object> g = group(r, r.p("ID.Id"));
		fillGroup(r, g);
		CrmEndpoints.bump(g);
		return CrmEndpoints.idOf(g);
	}

	Object groups(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : CrmEndpoints.all(r, "CrmGroup")) {
			List<Object> heads = new ArrayList<Object>();
			for (Object id : CrmEndpoints.list(g.get("HeaderUserIds"))) {
				heads.add(CrmEndpoints.uname(r, id));
			}
			out.add(map("HeaderList", heads, "ID", CrmEndpoints.idOf(g), "Name", g.get("Name"), "UserCount",
					CrmEndpoints.list(g.get("UserIds")).size()));
		}
		return map("CrmGroupForListModelList", out, "SupportOps", CrmEndpoints.isCrmAdmin(r) ? 3 : 0);
	}

	Object groupDetail(Req r) {
		Map<String, Object> g = group(r, r.p("groupId"));
		List<Object> others = new ArrayList<Object>();
		for (Object id : CrmEndpoints.list(g.get("UserIds"))) {
			if (!CrmEndpoints.list(g.get("HeaderUserIds")).contains(id)) {
				others.add(id);
			}
		}
		return map("ID", CrmEndpoints.idOf(g), "Name", g.get("Name"), "HeaderUserList", CrmEndpoints.users(r, g.get("HeaderUserIds")),
				"UserList", CrmEndpoints.users(r, others), "SupportOps", CrmEndpoints.isCrmAdmin(r) ? 3 : 0);
	}

	Object deleteGroup(Req r) {
		CrmEndpoints.needAdmin(r);
		r.store.all("CrmGroup").remove(group(r, r.p("groupId")));
		return "";
	}

	// ================================================================== batch changes

	/** Clients matching the batch filter */
	static List<Map<String, Object>> batchFilter(Req r) {
		List<String> owners = r.list("inChargeManUserIds");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : CrmEndpoints.activeClients(r)) {
			if (!owners.isEmpty() && !owners.contains(s(c.get("InChargeManUserId")))) {
				continue;
			}
			if (CrmEndpoints.matchesArea(r, c) && CrmEndpoints.matchesTagSearch(r, c)) {
				out.add(c);
			}
		}
		return out;
	}

	Object batchClients(Req r) {
		List<Map<String, Object>> list = batchFilter(r);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.page(list)) {
			out.add(map("ClientID", CrmEndpoints.idOf(c), "ShortName", c.get("Name"), "ClientTagStatusName",
					CrmEndpoints.tagValueName(r, c, CrmEndpoints.TYPE_CLIENT_STATUS)));
		}
		return map("CrmClientForBatchOpListModelList", out, "ClientCount", list.size());
	}

	Object batchUsers(Req r, String field, String listName) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> c : batchFilter(r)) {
			String id = s(c.get(field));
			if (!id.isEmpty()) {
				counts.put(id, (counts.containsKey(id) ? counts.get(id) : 0) + 1);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			Map<String, Object> u = CrmEndpoints.user(r, e.getKey());
			if (u != null) {
				out.add(map("User", u, "ClientCount", e.getValue()));
			}
		}
		return map(listName, out);
	}

	/** All members with the role (every member when nobody has it yet) */
	Object staff(Req r, String role) {
		List<Object> out = roleUsers(r, role);
		if (out.isEmpty()) {
			for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
				out.add(ShellEndpoints.userModel(m));
			}
		}
		return out;
	}

	/** Sets field of the filtered clients (only those where it equals onlyFrom, when given) to value */
	Object batchSet(Req r, String field, String onlyFrom, String value) {
		CrmEndpoints.needAdmin(r);
		if (onlyFrom == null && value.isEmpty()) {
			throw Req.fail("请选择人员");
		}
		int n = 0;
		for (Map<String, Object> c : batchFilter(r)) {
			if (onlyFrom != null && !onlyFrom.equals(s(c.get(field)))) {
				continue;
			}
			c.put(field, value);
			CrmEndpoints.bump(c);
			n++;
		}
		return n;
	}

	Object batchCCS(Req r) {
		CrmEndpoints.needAdmin(r);
		int n = 0;
		for (Map<String, Object> c : batchFilter(r)) {
			c.put("IsCCSClient", true);
			CrmEndpoints.bump(c);
			n++;
		}
		return n;
	}

	// ================================================================== WeChat official account settings

	Object receivers(Req r, String kind) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("WxReceiver", "EntId", r.ent(), "Kind", kind)) {
			ids.add(m.get("EntUserId"));
		}
		return map("SupportOps", CrmEndpoints.isCrmAdmin(r) ? 3 : 0, "UserModelList", CrmEndpoints.users(r, ids));
	}

	Object addReceivers(Req r, String kind, String listName) {
		CrmEndpoints.needAdmin(r);
		for (String id : r.list(listName)) {
			if (CrmEndpoints.user(r, id) != null && r.store.first("WxReceiver", "EntId", r.ent(), "Kind", kind, "EntUserId", id) == null) {
				r.store.add("WxReceiver", null, "EntId", r.ent(), "Kind", kind, "EntUserId", id);
			}
		}
		return receivers(r, kind);
	}

	/** 删除消息接收人时同时从接单人中删除 */
	Object removeReceiver(Req r, String kind) {
		CrmEndpoints.needAdmin(r);
		r.store.remove("WxReceiver", "EntId", r.ent(), "Kind", kind, "EntUserId", r.p("entUserId"));
		if ("msg".equals(kind)) {
			r.store.remove("WxReceiver", "EntId", r.ent(), "Kind", "deal", "EntUserId", r.p("entUserId"));
		}
		return "";
	}

	// ================================================================== WeChat groups and followers

	static Map<String, Object> wxGroup(Req r, String id) {
		return CrmEndpoints.get(r, "WxGroup", id, "群不存在或已解散");
	}

	Object myWxGroups(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : CrmEndpoints.all(r, "WxGroup")) {
			if (CrmEndpoints.list(g.get("MemberIds")).contains(s(r.user()))) {
				out.add(map("Id", num(g.get("Id")), "IsWxGroupExpired", CrmEndpoints.flag(g.get("IsWxGroupExpired")), "LogoUrl",
						s(g.get("LogoUrl")), "MemberCount", CrmEndpoints.list(g.get("MemberIds")).size() + 1, "Name", g.get("Name")));
			}
		}
		return out;
	}

	Object wxGroupSimple(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("detailSimpleGroupId"));
		Object clientId = g.get("ClientId");
		List<Object> deals = new ArrayList<Object>();
		List<Object> cash = new ArrayList<Object>();
		List<Object> sales = new ArrayList<Object>();
		for (Map<String, Object> d : r.store.find("CrmDeal", "EntId", r.ent(), "ClientId", clientId)) {
			StringBuilder products = new StringBuilder();
			double count = 0;
			for (Map<String, Object> p : CrmEndpoints.maps(d.get("DealProductList"))) {
				products.append(products.length() == 0 ? "" : "、").append(s(p.get("Name")));
				count += num(p.get("Num"));
			}
			deals.add(map("BelongToUserName", CrmEndpoints.uname(r, d.get("BelongToUserId")), "DealDate", d.get("DealDate"), "DealMoney",
					num(d.get("DealMoney")), "ID", CrmEndpoints.idOf(d), "Num", count, "Products", products.toString(), "Status", d.get("Status")));
		}
		for (Map<String, Object> cc : r.store.find("CrmCashCollection", "EntId", r.ent(), "ClientId", clientId)) {
			cash.add(map("BelongToUserName", CrmEndpoints.uname(r, cc.get("BelongToUserId")), "CollectionDate", cc.get("CollectionDate"),
					"CollectionMoney", num(cc.get("CollectionMoney")), "ID", CrmEndpoints.idOf(cc), "Status", cc.get("Status")));
		}
		for (Map<String, Object> sa : r.store.find("CrmSaleActivity", "EntId", r.ent(), "ClientId", clientId)) {
			sales.add(map("CreatedTime", sa.get("CreatedTime"), "CreatorUserName", CrmEndpoints.uname(r, sa.get("UserId")), "Detail",
					sa.get("Detail"), "ID", CrmEndpoints.idOf(sa)));
		}
		return map("ClientId", s(clientId), "ClientName", CrmEndpoints.clientName(r, clientId), "HasRedDot", false, "Id",
				CrmEndpoints.idOf(g), "IsShowNickName", true, "IsWxGroupExpired", CrmEndpoints.flag(g.get("IsWxGroupExpired")),
				"MemberCount", CrmEndpoints.list(g.get("MemberIds")).size() + 1, "Name", g.get("Name"), "WxCashCollectionList", cash,
				"WxDealList", deals, "WxSaleActivityList", sales, "WxTaskList", new ArrayList<Object>());
	}

	static List<Object> groupUsers(Req r, Object ids, int role) {
		List<Object> out = new ArrayList<Object>();
		for (Object id : CrmEndpoints.list(ids)) {
			Map<String, Object> u = CrmEndpoints.user(r, id);
			if (u != null) {
				u.put("EntId", r.ent());
				u.put("Role", role);
				out.add(u);
			}
		}
		return out;
	}

	Object wxGroupDetail(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("detailGroupId"));
		Map<String, Object> wx = r.store.first("WxUser", "EntId", r.ent(), "Id", g.get("WxUserId"));
		List<Object> others = new ArrayList<Object>();
		for (Object id : CrmEndpoints.list(g.get("MemberIds"))) {
			if (!CrmEndpoints.list(g.get("ClientManIds")).contains(id) && !CrmEndpoints.list(g.get("MsgReceiverIds")).contains(id)) {
				others.add(id);
			}
		}
		Map<String, Object> wxUser = wx == null ? null : map("Id", num(wx.get("Id")), "Name", wx.get("NickName"), "LogoUrl", wx.get("LogoUrl"),
				"EntId", r.ent(), "Role", 0);
		return map("ClientId", s(g.get("ClientId")), "ClientName", CrmEndpoints.clientName(r, g.get("ClientId")), "GroupUserClientManList",
				groupUsers(r, g.get("ClientManIds"), 2), "GroupUserMsgReceiverList", groupUsers(r, g.get("MsgReceiverIds"), 3),
				"GroupUserOtherList", groupUsers(r, others, 1), "GroupUserWx", wxUser, "Id", CrmEndpoints.idOf(g), "IsShowNickName", true,
				"IsSilence", CrmEndpoints.list(g.get("SilenceIds")).contains(s(r.user())), "IsWxGroupExpired",
				CrmEndpoints.flag(g.get("IsWxGroupExpired")), "MemberCount", CrmEndpoints.list(g.get("MemberIds")).size() + 1, "Name",
				g.get("Name"), "SupportOps", CrmEndpoints.isCrmAdmin(r) ? 7 : 1, "WxUserMobilePhone", wx == null ? "" : s(wx.get("MobilePhone")));
	}

	Object wxGroupSilence(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("groupId"));
		List<Object> ids = new ArrayList<Object>(CrmEndpoints.list(g.get("SilenceIds")));
		ids.remove(s(r.user()));
		if (CrmEndpoints.flag(r.p("isSilence"))) {
			ids.add(s(r.user()));
		}
		g.put("SilenceIds", ids);
		return "";
	}

	Object wxGroupQuit(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("groupId"));
		List<Object> ids = new ArrayList<Object>(CrmEndpoints.list(g.get("MemberIds")));
		if (!ids.remove(s(r.user()))) {
			throw Req.fail("您不在该群中");
		}
		g.put("MemberIds", ids);
		return "";
	}

	/** 消息接收人按公众号设置重新加入群 */
	Object wxGroupReceivers(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("groupId"));
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("WxReceiver", "EntId", r.ent(), "Kind", "msg")) {
			ids.add(s(m.get("EntUserId")));
		}
		g.put("MsgReceiverIds", ids);
		addMembers(g, ids);
		return "";
	}

	/** 客户的负责人、协助人、客服重新加入群 */
	Object wxGroupClientMen(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("groupId"));
		Map<String, Object> c = s(g.get("ClientId")).isEmpty() ? null : r.store.first("CrmClient", "EntId", r.ent(), "Id", g.get("ClientId"));
		if (c == null) {
			throw Req.fail("该群没有关联客户");
		}
		List<Object> ids = new ArrayList<Object>();
		for (Object u : CrmEndpoints.clientUserList(r, c)) {
			ids.add(s(((Map<?, ?>) u).get("Id")));
		}
		g.put("ClientManIds", ids);
		addMembers(g, ids);
		return "";
	}

	static void addMembers(Map<String, Object> g, List<Object> ids) {
		Set<Object> members = new LinkedHashSet<Object>(CrmEndpoints.list(g.get("MemberIds")));
		members.addAll(ids);
		g.put("MemberIds", new ArrayList<Object>(members));
	}

	Object wxGroupBindPhone(Req r) {
		Map<String, Object> g = wxGroup(r, r.p("groupId"));
		Map<String, Object> wx = r.store.first("WxUser", "EntId", r.ent(), "Id", g.get("WxUserId"));
		if (wx == null) {
			throw Req.fail("该群没有微信用户");
		}
		if (!s(wx.get("MobilePhone")).isEmpty()) {
			throw Req.fail("该用户已绑定手机号");
		}
		wx.put("BindPhoneRequested", true);
		return "";
	}

	/** 撤回自己发到微信群的消息 */
	Object recall(Req r) {
		wxGroup(r, r.p("groupId"));
		Map<String, Object> msg = r.store.first("WxGroupMsg", "EntId", r.ent(), "MsgId", r.p("msgId"));
		if (msg == null) {
			throw Req.fail("消息不存在");
		}
		if (!Store.same(msg.get("FromUserId"), r.user())) {
			throw Req.fail("只能撤回自己发的消息");
		}
		msg.put("IsRecalled", true);
		return "";
	}

	Object wxUserGroupId(Req r) {
		Map<String, Object> g = r.store.first("WxGroup", "EntId", r.ent(), "WxUserId", r.p("wxUserId"));
		if (g == null) {
			throw Req.fail("该用户还没有微信群");
		}
		return num(g.get("Id"));
	}

	static Map<String, Object> bindModel(Req r, Map<String, Object> wx) {
		Map<String, Object> ct = r.store.first("CrmContact", "EntId", r.ent(), "Id", wx.get("ContactId"));
		Map<String, Object> c = ct == null ? null : r.store.first("CrmClient", "EntId", r.ent(), "Id", ct.get("ClientId"));
		Map<String, Object> g = r.store.first("WxGroup", "EntId", r.ent(), "WxUserId", wx.get("Id"));
		return map("LogoUrl", s(wx.get("LogoUrl")), "NickName", wx.get("NickName"), "ClientInChargeMan",
				c == null ? "" : CrmEndpoints.uname(r, c.get("InChargeManUserId")), "ClientName", c == null ? "" : c.get("Name"), "ContactName",
				ct == null ? "" : ct.get("Name"), "MobilePhone", s(wx.get("MobilePhone")), "GroupId", g == null ? "" : s(g.get("Id")),
				"FirstSubscribeTime", wx.get("SubscribeTime"), "SubscribeTime", wx.get("SubscribeTime"), "UnsubscribeTime",
				s(wx.get("UnsubscribeTime")), "LastDealTime", "", "LastChatMessageTime", s(wx.get("LastChatMessageTime")),
				"LastChatMessageDetail", s(wx.get("LastChatMessageDetail")), "WxUserId", num(wx.get("Id")));
	}

	/** 粉丝统计：总数，今天、昨天关注的粉丝 */
	Object bindList(Req r) {
		String today = Table.now().substring(0, 10);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.add(java.util.Calendar.DATE, -1);
		String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(cal.getTime());
		List<Object> t = new ArrayList<Object>();
		List<Object> y = new ArrayList<Object>();
		List<Map<String, Object>> all = CrmEndpoints.all(r, "WxUser");
		for (Map<String, Object> wx : all) {
			if (s(wx.get("SubscribeTime")).startsWith(today)) {
				t.add(bindModel(r, wx));
			} else if (s(wx.get("SubscribeTime")).startsWith(yesterday)) {
				y.add(bindModel(r, wx));
			}
		}
		return map("TotalWxUserCount", all.size(), "TodayWxUserList", t, "YesterdayWxUserList", y);
	}

	Object bindDetailList(Req r) {
		String start = r.p("startDate", "");
		String end = r.p("endDate", "");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> wx : CrmEndpoints.newestFirst(CrmEndpoints.all(r, "WxUser"), "SubscribeTime")) {
			String date = s(wx.get("SubscribeTime"));
			if ((!start.isEmpty() && date.compareTo(start) < 0) || (!end.isEmpty() && date.substring(0, Math.min(10, date.length())).compareTo(end) > 0)) {
				continue;
			}
			if (CrmEndpoints.contains(wx.get("NickName"), r.p("nickName")) && CrmEndpoints.contains(wx.get("MobilePhone"), r.p("mobilePh"))) {
				list.add(wx);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> wx : r.page(list)) {
			out.add(bindModel(r, wx));
		}
		return map("TotalCount", list.size(), "WxUserBindForDetailListModelList", out);
	}

	Object bindDetail(Req r) {
		return bindModel(r, CrmEndpoints.get(r, "WxUser", r.p("wxUserId"), "该用户不存在"));
	}

	/** 粉丝动态：全部或某客户（其联系人绑定的粉丝）的 */
	Object wxDynamics(Req r) {
		String clientId = r.p("clientId", "");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : CrmEndpoints.newestFirst(CrmEndpoints.all(r, "WxUserDynamic"), "CreatedTime")) {
			Map<String, Object> wx = r.store.first("WxUser", "EntId", r.ent(), "Id", d.get("WxUserId"));
			if (wx == null) {
				continue;
			}
			if (r.has("getUserDynamicByClientId")) {
				Map<String, Object> ct = r.store.first("CrmContact", "EntId", r.ent(), "Id", wx.get("ContactId"));
				if (ct == null || !Store.same(ct.get("ClientId"), clientId)) {
					continue;
				}
			}
			list.add(d);
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> d : r.page(list)) {
			Map<String, Object> wx = r.store.first("WxUser", "EntId", r.ent(), "Id", d.get("WxUserId"));
			Map<String, Object> g = r.store.first("WxGroup", "EntId", r.ent(), "WxUserId", d.get("WxUserId"));
			out.add(map("CreatedTime", d.get("CreatedTime"), "Detail", d.get("Detail"), "DynamicId", num(d.get("Id")), "DynamicTypeName",
					d.get("DynamicTypeName"), "GroupId", g == null ? "" : s(g.get("Id")), "LogoUrl", s(wx.get("LogoUrl")), "Name",
					wx.get("NickName"), "SupportOps", 1, "WxUserId", num(wx.get("Id"))));
		}
		return map("WxUserDynamicForListModelList", out);
	}
}
