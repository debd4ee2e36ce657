/*
 * Routes the shell's sign-in, registration, organization and workbench requests to handlers that
 * read and write plain map records in a shared Store. Registration, password sign-in and password
 * reset each return a new Token with the account's organizations; calling api/Login with that
 * tokenId binds the session to the token's organization, or to defaultEnt's pick when the token
 * has none. Organization handlers act on the session's organization and check membership,
 * ownership (AdminPersonId) or the member's IsAdmin flag before changing records; createEnt and
 * addMember are public static so other areas can reuse them. Workbench tab and module choices are
 * kept per organization and person, and until a choice is saved every tab, and every module of a
 * tab, counts as added. defaults adds the tab and module catalogue and an app version only to
 * collections that are still empty.
 */
package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Backend stand-in (not the app's backend): the shell's endpoints: sign-in and tokens, registration
 * with SMS codes (stored here, never sent; the new account becomes a member of each organization
 * that invited its number, in the invitation's department), forgotten password, organizations
 * (create, search, apply to join, switch, quit, dissolve, settings), the "+" menu rights, the
 * workbench modules the update check and the crash handler's error report.
 *
 * 330 (GET api/Login without parameters) answers a token of the session.
 * Collections (other areas read them too):
 * Account {PersonId, MobilePh, Email, Pwd, Name, UserImg, DefaultEntId};
 * Ent {EntId, EntName, EntSName, AdminPersonId, MemberType, DeadlineTime, Money, EntLogoUrl,
 * CreatedTime, Config{name:bool}, UnAuthModules[names]};
 * EntUser (a member of an organization) {Id (the app's EntUserId), EntId, PersonId, Name, MobilePh,
 * LogoUrl, DeptId, IsAdmin, Permiss (optional "+" menu mask)};
 * Dept {Id, EntId, Name, ParentId}; EntApply {Id, EntId, PersonId, Name, MobilePh, State 0 pending /
 * 1 accepted / 2 refused, CreatedTime}; InviteUser {MobilePh, EntId, DeptId}; SmsCode {MobilePh, Code};
 * Token {TokenId, PersonId, EntId}; UserRight {RightId, EntUserId}; AppVersion {Version, MinVersion,
 * Updates}; WtWorkTab {Id, Name, DisplayName}; WtWorkTabModule {Id, WorkTabId, Name, DisplayName};
 * WtUserTab {EntId, PersonId, WorkTabIds[]}; WtUserModule {EntId, PersonId, WorkTabId, ModuleIds[]}.
 */
public class ShellEndpoints implements Area {

	/** EntId of a user who belongs to no organization yet. */
	public static final String NO_ENT = "9999";

	private static final Random RANDOM = new Random();

	public void register(Table t) {
		// ---- 账号平台：注册、登录、找回密码（无需会话）
		t.get("api/Register4Other", this::sendCode, "mobilePhCode").open();
		t.get("api/Register4Other", this::checkCode, "mobilePh", "code").open();
		t.get("api/Register4Other", this::isInvited, "invitedMobilePh").open();
		t.get("api/Register4Other", this::mobileExists, "mobilePh").open();
		t.post("api/Register4Other2", this::registerAccount, "mobilePh").open();
		t.get("api/Login4Other", this::login4Other, "accountId").open();
		t.get("api/Login4Other", this::tokenForEnt, "tokenId", "entId").open();
		t.get("api/Ent4Other", this::createEntByToken, "tokenId").open();
		t.post("api/GetPwd4Other", this::resetPassword, "MobilePh").open();
		t.get("api/Login", this::loginByToken, "tokenId").open();
		t.get("u/android", this::version).open();
		t.post("api/report", this::errorReport).open();

		// ---- 会话内
		t.get("api/Login", this::logout, "loginOut");
		t.get("api/Login", this::tokenOfSession);
		t.get("api/User", this::myEntsWithApply, "myEntWithApply");
		t.get("api/User", this::switchEnt, "entId");
		t.get("api/User", this::quitEnt, "quitEnt");
		t.get("api/Ent", this::createEnt, "newEntName");
		t.get("api/Ent", this::searchEnts, "aEntName");
		t.get("api/Ent", this::dissolveEnt, "disSolution");
		t.get("api/Ent", this::memberInfo2, "memberInfo2");
		t.get("api/Ent", this::entConfig, "entConfigInfo");
		t.post("api/Ent", this::setEntConfig, "configName");
		t.get("api/EntJoin", this::applyJoin, "applyJoinEntId");
		t.post("api/Right", this::deleteUserRight, "deleteUserRight");
		t.get("api/BigAdd", this::addMenuRights);
		t.get("api/BigAdd", this::noRightRemark, "funcId");

		// ---- 工作台模块
		t.get("api/WorkTab", this::workTabList, "getWorkTabList");
		t.post("api/WorkTab", this::saveWorkTabs);
		t.get("api/WorkTab", this::workTabModuleList, "getWorkTabModuleList");
		t.post("api/WorkTab", this::saveWorkTabModules, "WorkTabId");
		t.post("api/WorkTab", this::addWorkTabModule, "addWorkTabModule");
		t.get("api/WorkTab", this::workTabsForUse, "getWorkTabListForUse");
	}

	// ================================================================== accounts and sign-in

	Object sendCode(Req r) {
		String mobile = r.need("mobilePhCode", "请填写手机号码");
		r.store.remove("SmsCode", "MobilePh", mobile);
		r.store.add("SmsCode", null, "MobilePh", mobile, "Code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)),
				"CreatedTime", Table.now());
		return "";
	}

	Object checkCode(Req r) {
		return codeMatches(r.store, r.p("mobilePh"), r.p("code"));
	}

	Object isInvited(Req r) {
		return r.store.first("InviteUser", "MobilePh", r.p("invitedMobilePh")) != null;
	}

	Object mobileExists(Req r) {
		return accountOf(r.store, r.p("mobilePh")) != null;
	}

	Object registerAccount(Req r) {
		String mobile = r.need("mobilePh", "请填写手机号码");
		String name = r.need("name", "请填写姓名");
		String pwd = r.need("pwd", "请填写密码");
		if (accountOf(r.store, mobile) != null) {
			throw Req.fail("该手机号码已注册，请直接登录");
		}
		if (!codeMatches(r.store, mobile, r.p("phoneCode"))) {
			throw Req.fail("验证码不正确，请重新输入");
		}
		r.store.remove("SmsCode", "MobilePh", mobile);
		Map<String, Object> acc = r.store.add("Account", "PersonId", "MobilePh", mobile, "Pwd", pwd, "Name", name,
				"Email", "", "UserImg", "");
		for (Map<String, Object> inv : r.store.find("InviteUser", "MobilePh", mobile)) {
			Object dept = Store.str(inv.get("DeptId")).length() == 0 ? 0 : inv.get("DeptId");
			addMember(r.store, Store.str(inv.get("EntId")), acc, dept, false);
		}
		return login4OtherModel(r.store, acc);
	}

	Object login4Other(Req r) {
		Map<String, Object> acc = accountOf(r.store, r.p("accountId"));
		if (acc == null || !Store.same(acc.get("Pwd"), r.p("pwd"))) {
			throw Req.fail("用户名或密码错误");
		}
		return login4OtherModel(r.store, acc);
	}

	Object tokenForEnt(Req r) {
		Map<String, Object> token = token(r);
		String entId = r.p("entId");
		if (r.store.first("EntUser", "EntId", entId, "PersonId", token.get("PersonId")) == null) {
			throw Req.fail("您不是该组织的成员");
		}
		return newToken(r.store, token.get("PersonId"), entId);
	}

	Object createEntByToken(Req r) {
		Map<String, Object> token = token(r);
		String name = r.need("name", "请填写组织名称");
		Map<String, Object> ent = createEnt(r.store, token.get("PersonId"), name);
		return newToken(r.store, token.get("PersonId"), Store.str(ent.get("EntId")));
	}

	Object resetPassword(Req r) {
		String mobile = r.p("MobilePh");
		Map<String, Object> acc = accountOf(r.store, mobile);
		if (acc == null) {
			throw Req.fail("该手机号码不存在");
		}
		if (!codeMatches(r.store, mobile, r.p("AuthCode"))) {
			throw Req.fail("验证码不正确，请重新输入");
		}
		acc.put("Pwd", r.need("NewPwd", "请填写新密码"));
		r.store.remove("SmsCode", "MobilePh", mobile);
		return login4OtherModel(r.store, acc);
	}

	/** Sign-in of the app with a token: the session is bound to the token's account and organization. */
	Object loginByToken(Req r) {
		Map<String, Object> token = token(r);
		Object person = token.get("PersonId");
		String entId = Store.str(token.get("EntId"));
		if (entId.length() == 0) {
			entId = defaultEnt(r.store, person);
		}
		r.server.signIn(r, person, entId);
		return userInfo(r);
	}

	Object logout(Req r) {
		r.server.signOut(r);
		return "";
	}

	/** A token of the signed-in user (the app hands it to web pages it opens). */
	Object tokenOfSession(Req r) {
		return newToken(r.store, r.person(), r.ent());
	}

	/** The crash handler's error report (BaseErrorUpload): kept in ErrorReport. */
	Object errorReport(Req r) {
		r.store.add("ErrorReport", "Id").putAll(r.params);
		return "";
	}

	Object version(Req r) {
		List<Map<String, Object>> all = r.store.all("AppVersion");
		return all.isEmpty() ? new LinkedHashMap<String, Object>() : all.get(all.size() - 1);
	}

	// ================================================================== organizations

	Object myEntsWithApply(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r.store.find("EntUser", "PersonId", r.person())) {
			Map<String, Object> ent = r.store.first("Ent", "EntId", m.get("EntId"));
			if (ent != null) {
				Map<String, Object> e = entCmn(r.store, ent);
				e.put("IsApply", false);
				out.add(e);
			}
		}
		for (Map<String, Object> a : r.store.find("EntApply", "PersonId", r.person(), "State", 0)) {
			Map<String, Object> ent = r.store.first("Ent", "EntId", a.get("EntId"));
			if (ent != null) {
				Map<String, Object> e = entCmn(r.store, ent);
				e.put("IsApply", true);
				out.add(e);
			}
		}
		return r.page(out);
	}

	Object switchEnt(Req r) {
		String entId = r.p("entId");
		if (r.store.first("EntUser", "EntId", entId, "PersonId", r.person()) == null) {
			throw Req.fail("您不是该组织的成员");
		}
		r.server.signIn(r, r.person(), entId);
		return userInfo(r);
	}

	Object createEnt(Req r) {
		String name = r.need("newEntName", "请填写组织名称");
		Map<String, Object> ent = createEnt(r.store, r.person(), name);
		return Store.str(ent.get("EntId"));
	}

	Object searchEnts(Req r) {
		String text = r.p("aEntName", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ent : r.store.all("Ent")) {
			if (Store.str(ent.get("EntName")).contains(text) || Store.same(ent.get("EntId"), text)) {
				Map<String, Object> e = entCmn(r.store, ent);
				// EntCmnModel.JoinStatus: 0 not joined, 1 application pending, 2 member
				e.put("JoinStatus", r.store.first("EntUser", "EntId", ent.get("EntId"), "PersonId", r.person()) != null ? 2
						: r.store.first("EntApply", "EntId", ent.get("EntId"), "PersonId", r.person(), "State", 0) != null ? 1 : 0);
				out.add(e);
			}
		}
		return r.page(out);
	}

	Object applyJoin(Req r) {
		String entId = r.p("applyJoinEntId");
		if (r.store.first("Ent", "EntId", entId) == null) {
			throw Req.fail("该组织不存在");
		}
		if (r.store.first("EntUser", "EntId", entId, "PersonId", r.person()) != null) {
			throw Req.fail("您已是该组织的成员");
		}
		if (r.store.first("EntApply", "EntId", entId, "PersonId", r.person(), "State", 0) != null) {
			throw Req.fail("您已申请加入该组织，请等待审核");
		}
		Map<String, Object> acc = r.account();
		r.store.add("EntApply", "Id", "EntId", entId, "PersonId", r.person(), "Name", acc.get("Name"),
				"MobilePh", acc.get("MobilePh"), "State", 0, "CreatedTime", Table.now());
		return "";
	}

	Object quitEnt(Req r) {
		checkPassword(r);
		Map<String, Object> ent = currentEnt(r);
		if (Store.same(ent.get("AdminPersonId"), r.person())) {
			throw Req.fail("组织负责人不能离职，请先转让负责人或解散组织");
		}
		r.store.remove("EntUser", "EntId", r.ent(), "PersonId", r.person());
		return "";
	}

	Object dissolveEnt(Req r) {
		checkPassword(r);
		Map<String, Object> ent = currentEnt(r);
		if (!Store.same(ent.get("AdminPersonId"), r.person())) {
			throw Req.fail("只有组织负责人可以解散组织");
		}
		String entId = r.ent();
		for (String coll : new String[] { "EntUser", "EntApply", "Dept", "InviteUser" }) {
			r.store.remove(coll, "EntId", entId);
		}
		r.store.remove("Ent", "EntId", entId);
		return "";
	}

	Object memberInfo2(Req r) {
		Map<String, Object> ent = currentEnt(r);
		Map<String, Object> me = r.member();
		boolean owner = Store.same(ent.get("AdminPersonId"), r.person());
		boolean admin = me != null && Boolean.TRUE.equals(me.get("IsAdmin"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("EntName", ent.get("EntName"));
		out.put("EntSName", ent.get("EntSName"));
		out.put("MemberType", ent.get("MemberType"));
		out.put("DeadlineTime", ent.get("DeadlineTime"));
		out.put("Money", ent.get("Money"));
		out.put("EntLogoUrl", ent.get("EntLogoUrl"));
		Map<String, Object> ownerMember = r.store.first("EntUser", "EntId", r.ent(), "PersonId", ent.get("AdminPersonId"));
		if (ownerMember != null) {
			out.put("AdminUserInfo", userModel(ownerMember));
		}
		List<Object> admins = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent(), "IsAdmin", true)) {
			admins.add(userModel(m));
		}
		out.put("AdminUserInfoList", admins);
		// 操作：1 离职，2 管理系统管理员，3 解散组织
		List<String> ops = new ArrayList<String>();
		if (owner) {
			ops.add("2");
			ops.add("3");
		} else {
			ops.add("1");
		}
		out.put("Ops", ops);
		out.put("HasEditEnt", admin);
		out.put("HasEditEntConfig", admin);
		out.put("HasEditWorkTab", admin);
		return out;
	}

	Object entConfig(Req r) {
		return config(currentEnt(r));
	}

	Object setEntConfig(Req r) {
		requireAdmin(r);
		config(currentEnt(r)).put(r.p("configName"), "true".equalsIgnoreCase(r.p("configValue")));
		return "";
	}

	Object deleteUserRight(Req r) {
		requireAdmin(r);
		int n = r.store.remove("UserRight", "RightId", r.p("rightId"), "EntUserId", r.p("entUserId"));
		if ("1".equals(r.p("rightId"))) {
			Map<String, Object> m = r.store.first("EntUser", "EntId", r.ent(), "Id", r.p("entUserId"));
			if (m != null && m.remove("IsAdmin") != null) {
				n = Math.max(n, 1);
			}
		}
		return n;
	}

	/** Bits of the "+" menu the member may use: 1 task, 2 approval, 4 notice, 8 friendly ent, 16 dept, 32 approval template. */
	Object addMenuRights(Req r) {
		Map<String, Object> me = r.member();
		if (me == null) {
			return 0;
		}
		if (me.get("Permiss") != null) {
			return Integer.parseInt(Store.str(me.get("Permiss")));
		}
		return Boolean.TRUE.equals(me.get("IsAdmin")) ? 63 : 3;
	}

	Object noRightRemark(Req r) {
		String what;
		switch (r.p("funcId", "")) {
		case "1":
			what = "新建任务";
			break;
		case "2":
			what = "提交审批";
			break;
		case "4":
			what = "发布公告";
			break;
		case "8":
			what = "添加友好企业";
			break;
		case "16":
			what = "添加部门";
			break;
		default:
			what = "建审批模板";
			break;
		}
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		Map<String, Object> owner = ent == null ? null
				: r.store.first("EntUser", "EntId", r.ent(), "PersonId", ent.get("AdminPersonId"));
		return "您没有" + what + "的权限，请联系管理员" + (owner == null ? "" : Store.str(owner.get("Name")));
	}

	// ================================================================== workbench modules

	Object workTabList(Req r) {
		List<Object> added = new ArrayList<Object>();
		List<Object> notAdded = new ArrayList<Object>();
		List<String> mine = userTabs(r);
		for (String id : mine) {
			Map<String, Object> tab = r.store.first("WtWorkTab", "Id", id);
			if (tab != null) {
				added.add(tab);
			}
		}
		for (Map<String, Object> tab : r.store.all("WtWorkTab")) {
			if (!mine.contains(Store.str(tab.get("Id")))) {
				notAdded.add(tab);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("AddedWorkTabModelList", added);
		out.put("NotAddedWorkTabModelList", notAdded);
		return out;
	}

	Object saveWorkTabs(Req r) {
		userTabRecord(r).put("WorkTabIds", r.list("WorkTabIdList"));
		return "";
	}

	Object workTabModuleList(Req r) {
		String tabId = r.p("workTabId");
		List<String> mine = userModules(r, tabId);
		List<Object> added = new ArrayList<Object>();
		List<Object> notAdded = new ArrayList<Object>();
		for (String id : mine) {
			Map<String, Object> m = r.store.first("WtWorkTabModule", "Id", id);
			if (m != null) {
				added.add(m);
			}
		}
		for (Map<String, Object> m : r.store.find("WtWorkTabModule", "WorkTabId", tabId)) {
			if (!mine.contains(Store.str(m.get("Id")))) {
				notAdded.add(m);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("AddedWorkTabModuleModelList", added);
		out.put("NotAddedWorkTabModuleModelList", notAdded);
		out.put("IsEnabled", userTabs(r).contains(tabId));
		return out;
	}

	Object saveWorkTabModules(Req r) {
		userModuleRecord(r, r.p("WorkTabId")).put("ModuleIds", r.list("WorkTabModuleIdList"));
		return "";
	}

	Object addWorkTabModule(Req r) {
		String tabId = r.p("workTabId");
		String moduleId = r.p("workTabModuleId");
		if (r.store.first("WtWorkTabModule", "Id", moduleId, "WorkTabId", tabId) == null) {
			throw Req.fail("模块不存在");
		}
		List<String> ids = userModules(r, tabId);
		if (!ids.contains(moduleId)) {
			ids.add(moduleId);
		}
		userModuleRecord(r, tabId).put("ModuleIds", ids);
		return "";
	}

	/** The user's workbench: each added tab with its added modules (and the others), and whether each is open to the organization. */
	Object workTabsForUse(Req r) {
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		List<?> unAuth = ent != null && ent.get("UnAuthModules") instanceof List ? (List<?>) ent.get("UnAuthModules")
				: new ArrayList<Object>();
		List<Object> tabs = new ArrayList<Object>();
		for (String tabId : userTabs(r)) {
			Map<String, Object> tab = r.store.first("WtWorkTab", "Id", tabId);
			if (tab == null) {
				continue;
			}
			List<String> mine = userModules(r, tabId);
			List<Object> added = new ArrayList<Object>();
			List<Object> notAdded = new ArrayList<Object>();
			for (String id : mine) {
				Map<String, Object> m = r.store.first("WtWorkTabModule", "Id", id);
				if (m != null) {
					added.add(forUse(m, unAuth));
				}
			}
			for (Map<String, Object> m : r.store.find("WtWorkTabModule", "WorkTabId", tabId)) {
				if (!mine.contains(Store.str(m.get("Id")))) {
					notAdded.add(forUse(m, unAuth));
				}
			}
			Map<String, Object> t = new LinkedHashMap<String, Object>(tab);
			t.put("WtWorkTabForUseTabModuleModelList", added);
			t.put("NotAddedWtWorkTabForUseTabModuleModelList", notAdded);
			tabs.add(t);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("WtWorkTabForUseTabModelList", tabs);
		return out;
	}

	private static Map<String, Object> forUse(Map<String, Object> module, List<?> unAuth) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", module.get("Id"));
		m.put("Name", module.get("Name"));
		m.put("DisplayName", module.get("DisplayName"));
		boolean ok = !unAuth.contains(module.get("Name"));
		m.put("IsAvailableForMe", ok);
		m.put("NotAvailableMsg", ok ? "" : "您所在的组织尚未开通" + module.get("DisplayName"));
		m.put("NotAvailableCode", ok ? "" : "SA_Module_You_UnAuth_Mobile");
		return m;
	}

	/** Ids of the user's added tabs in order; all tabs until the user saves a choice. */
	private static List<String> userTabs(Req r) {
		Map<String, Object> rec = r.store.first("WtUserTab", "EntId", r.ent(), "PersonId", r.person());
		List<String> out = new ArrayList<String>();
		if (rec != null) {
			for (Object id : (List<?>) rec.get("WorkTabIds")) {
				out.add(Store.str(id));
			}
		} else {
			for (Map<String, Object> tab : r.store.all("WtWorkTab")) {
				out.add(Store.str(tab.get("Id")));
			}
		}
		return out;
	}

	/** Ids of the user's added modules of a tab in order; all its modules until the user saves a choice. */
	private static List<String> userModules(Req r, String tabId) {
		Map<String, Object> rec = r.store.first("WtUserModule", "EntId", r.ent(), "PersonId", r.person(), "WorkTabId", tabId);
		List<String> out = new ArrayList<String>();
		if (rec != null) {
			for (Object id : (List<?>) rec.get("ModuleIds")) {
				out.add(Store.str(id));
			}
		} else {
			for (Map<String, Object> m : r.store.find("WtWorkTabModule", "WorkTabId", tabId)) {
				out.add(Store.str(m.get("Id")));
			}
		}
		return out;
	}

	private static Map<String, Object> userTabRecord(Req r) {
		Map<String, Object> rec = r.store.first("WtUserTab", "EntId", r.ent(), "PersonId", r.person());
		return rec != null ? rec : r.store.add("WtUserTab", null, "EntId", r.ent(), "PersonId", r.person(), "WorkTabIds", userTabs(r));
	}

	private static Map<String, Object> userModuleRecord(Req r, String tabId) {
		Map<String, Object> rec = r.store.first("WtUserModule", "EntId", r.ent(), "PersonId", r.person(), "WorkTabId", tabId);
		return rec != null ? rec
				: r.store.add("WtUserModule", null, "EntId", r.ent(), "PersonId", r.person(), "WorkTabId", tabId, "ModuleIds",
						userModules(r, tabId));
	}

	// ================================================================== helpers (public for other areas)

	/** The account whose mobile number or e-mail is the given text, or null. */
	public static Map<String, Object> accountOf(Store store, String accountId) {
		if (accountId == null || accountId.length() == 0) {
			return null;
		}
		Map<String, Object> acc = store.first("Account", "MobilePh", accountId);
		return acc != null ? acc : store.first("Account", "Email", accountId);
	}

	/** Creates an organization with its root department, the creator as its admin member. */
	public static Map<String, Object> createEnt(Store store, Object personId, String name) {
		Map<String, Object> acc = store.first("Account", "PersonId", personId);
		Map<String, Object> ent = store.add("Ent", null, "EntId", Store.str(store.nextId("Ent", "EntId")), "EntName", name,
				"EntSName", name, "AdminPersonId", personId, "MemberType", 0, "DeadlineTime", "", "Money", 0, "EntLogoUrl", "",
				"CreatedTime", Table.now());
		Map<String, Object> dept = store.add("Dept", "Id", "EntId", ent.get("EntId"), "Name", name, "ParentId", 0);
		addMember(store, Store.str(ent.get("EntId")), acc, dept.get("Id"), true);
		return ent;
	}

	/** Adds an account to an organization as a member (EntUser). */
	public static Map<String, Object> addMember(Store store, String entId, Map<String, Object> acc, Object deptId, boolean admin) {
		Map<String, Object> m = store.add("EntUser", "Id", "EntId", entId, "PersonId", acc.get("PersonId"), "Name",
				acc.get("Name"), "MobilePh", acc.get("MobilePh"), "LogoUrl", acc.get("UserImg") == null ? "" : acc.get("UserImg"),
				"DeptId", deptId);
		if (admin) {
			m.put("IsAdmin", true);
		}
		return m;
	}

	/** The app's userInfo (LoginComModel) for the request's session. */
	public static Map<String, Object> userInfo(Req r) {
		Map<String, Object> acc = r.account();
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		Map<String, Object> me = r.member();
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("EntId", r.ent());
		out.put("EntUserId", me == null ? "" : Store.str(me.get("Id")));
		out.put("PersonId", acc.get("PersonId"));
		out.put("UserName", me != null ? me.get("Name") : acc.get("Name"));
		out.put("UserImg", acc.get("UserImg"));
		out.put("EntName", ent == null ? "" : ent.get("EntName"));
		out.put("MemberCount", ent == null ? 0 : r.store.find("EntUser", "EntId", r.ent()).size());
		out.put("EntApplyCount", r.store.find("EntApply", "PersonId", r.person(), "State", 0).size());
		out.put("OfficalSite", "");
		out.put("AboutSite", "");
		out.put("HotLine", "");
		out.put("FeeSite", "");
		out.put("WebSite", "");
		return out;
	}

	/** The first organization of an account: the last one it used, else its only/first one, else NO_ENT. */
	static String defaultEnt(Store store, Object personId) {
		Map<String, Object> acc = store.first("Account", "PersonId", personId);
		Object last = acc == null ? null : acc.get("DefaultEntId");
		if (last != null && store.first("EntUser", "EntId", last, "PersonId", personId) != null) {
			return Store.str(last);
		}
		List<Map<String, Object>> mine = store.find("EntUser", "PersonId", personId);
		return mine.isEmpty() ? NO_ENT : Store.str(mine.get(0).get("EntId"));
	}

	/** Login4OtherModel: a token of the account and its organizations (a user without any gets NO_ENT). */
	static Map<String, Object> login4OtherModel(Store store, Map<String, Object> acc) {
		List<Object> ents = new ArrayList<Object>();
		for (Map<String, Object> m : store.find("EntUser", "PersonId", acc.get("PersonId"))) {
			Map<String, Object> ent = store.first("Ent", "EntId", m.get("EntId"));
			if (ent != null) {
				ents.add(entCmn(store, ent));
			}
		}
		if (ents.isEmpty()) {
			Map<String, Object> none = new LinkedHashMap<String, Object>();
			none.put("EntId", NO_ENT);
			none.put("EntName", "");
			ents.add(none);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("TokenId", newToken(store, acc.get("PersonId"), null));
		out.put("MyEnts", ents);
		return out;
	}

	/** EntCmnModel / Ent4ThirdModel of an organization. */
	static Map<String, Object> entCmn(Store store, Map<String, Object> ent) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("EntId", Store.str(ent.get("EntId")));
		e.put("EntName", ent.get("EntName"));
		Map<String, Object> owner = store.first("EntUser", "EntId", ent.get("EntId"), "PersonId", ent.get("AdminPersonId"));
		e.put("EntAdminName", owner == null ? "" : owner.get("Name"));
		e.put("TotalCount", String.valueOf(store.find("EntUser", "EntId", ent.get("EntId")).size()));
		return e;
	}

	/** UserModel of a member. */
	static Map<String, Object> userModel(Map<String, Object> member) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("Id", member.get("Id"));
		u.put("Name", member.get("Name"));
		u.put("LogoUrl", member.get("LogoUrl"));
		u.put("EntId", member.get("EntId"));
		return u;
	}

	static String newToken(Store store, Object personId, String entId) {
		String id = UUID.randomUUID().toString().replace("-", "");
		store.add("Token", null, "TokenId", id, "PersonId", personId, "EntId", entId == null ? "" : entId);
		return id;
	}

	private static Map<String, Object> token(Req r) {
		Map<String, Object> token = r.store.first("Token", "TokenId", r.p("tokenId", "-"));
		if (token == null) {
			throw Req.fail("登录已失效，请重新登录");
		}
		return token;
	}

	private static boolean codeMatches(Store store, String mobile, String code) {
		Map<String, Object> sms = store.first("SmsCode", "MobilePh", mobile);
		return sms != null && code != null && Store.same(sms.get("Code"), code.trim());
	}

	private static void checkPassword(Req r) {
		if (!Store.same(r.account().get("Pwd"), r.p("password"))) {
			throw Req.fail("密码错误");
		}
	}

	private static Map<String, Object> currentEnt(Req r) {
		Map<String, Object> ent = r.store.first("Ent", "EntId", r.ent());
		if (ent == null || r.member() == null) {
			throw Req.fail("您还未加入组织");
		}
		return ent;
	}

	private static void requireAdmin(Req r) {
		Map<String, Object> me = r.member();
		if (me == null || !Boolean.TRUE.equals(me.get("IsAdmin"))) {
			throw Req.fail("您没有权限进行此操作");
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> config(Map<String, Object> ent) {
		Object c = ent.get("Config");
		if (!(c instanceof Map)) {
			c = new LinkedHashMap<String, Object>();
			ent.put("Config", c);
		}
		return (Map<String, Object>) c;
	}

	// ================================================================== defaults

	private static final String[][] TABS = { { "1", "OA", "OA办公" }, { "2", "CRM", "客户管理" }, { "3", "CCS", "售后服务" } };

	private static final String[][] MODULES = {
			{ "1", "OaTask", "任务" }, { "1", "OaApproval", "审批" }, { "1", "OaReport", "工作汇报" }, { "1", "OaUAttendance", "考勤打卡" },
			{ "1", "OaCalendar", "日历" }, { "1", "OaCheckIn", "外勤签到" }, { "1", "OaDocument", "文档" }, { "1", "OaProject", "项目" },
			{ "1", "OaNotice", "公告" }, { "1", "OaVote", "投票" }, { "1", "OaAnonymousLetter", "匿名信" }, { "1", "OaExecution", "执行力" },
			{ "1", "OaDraft", "草稿箱" },
			{ "2", "CrmBoard", "看板" }, { "2", "CrmClient", "客户" }, { "2", "CrmContact", "联系人" }, { "2", "CrmSaleActivity", "销售动态" },
			{ "2", "CrmSaleBoard", "销售榜" }, { "2", "CrmOpportunity", "销售机会" }, { "2", "CrmDeal", "成交" },
			{ "2", "CrmCashCollection", "回款" }, { "2", "CrmProduct", "产品" }, { "2", "CrmTarget", "目标分配" }, { "2", "CrmAdmin", "管理员" },
			{ "2", "CrmPublicSea", "公海" }, { "2", "CrmClientRepeat", "客户查重" }, { "2", "CrmClientNearby", "附近客户" },
			{ "2", "CrmClientBatchOp", "批量操作" }, { "2", "CrmTag", "标签设置" }, { "2", "CrmClientStop", "停用客户" },
			{ "3", "CcsFastSearch", "快速搜索" }, { "3", "CcsTask", "工单" }, { "3", "CcsClient", "售后客户" }, { "3", "CcsContact", "售后联系人" },
			{ "3", "WxSetting", "公众号设置" }, { "3", "WxUserStat", "粉丝统计" }, { "3", "WxChat", "微信会话" }, { "3", "WxUserDynamic", "粉丝动态" } };

	/** The module catalogue (names of HomePageModelType) and the current app version. */
	public void defaults(Store store) {
		if (store.all("WtWorkTab").isEmpty()) {
			for (String[] t : TABS) {
				store.add("WtWorkTab", null, "Id", Long.parseLong(t[0]), "Name", t[1], "DisplayName", t[2]);
			}
		}
		if (store.all("WtWorkTabModule").isEmpty()) {
			for (String[] m : MODULES) {
				store.add("WtWorkTabModule", "Id", "WorkTabId", Long.parseLong(m[0]), "Name", m[1], "DisplayName", m[2]);
			}
		}
		if (store.all("AppVersion").isEmpty()) {
			store.add("AppVersion", null, "Version", "1.0", "MinVersion", "1.0", "Updates", "");
		}
	}
}
