package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): the organization's paid modules. Nothing is ever
 * bought here (payment stays unpaid): an organization has the SaModule records a test seeds,
 * {Id, EntId, Name, Description, Status (2 expiring, 3 expired), BuyNum, ValidDate, Functions[],
 * AuthUserIds[]}, and none by default.
 *
 * 1100 GET api/SaModule getModuleList -> [SaModuleListModel]; 1101 moduleId -> SaModuleDetailModel;
 * 1102 moduleUsersId -> SaModuleUserModel {BuyNum, AuthUsers[UserModel], CanAuthUser}.
 */
public class ModulePayEndpoints implements Area {

	public void register(Table t) {
		t.get("api/SaModule", Table.list("SaModule", "EntId=@ent"), "getModuleList");
		t.get("api/SaModule", this::detail, "moduleId");
		t.get("api/SaModule", this::users, "moduleUsersId");
	}

	private Map<String, Object> module(Req r, String id) {
		Map<String, Object> m = r.store.first("SaModule", "EntId", r.ent(), "Id", id);
		if (m == null) {
			throw Req.fail("该服务不存在");
		}
		return m;
	}

	Object detail(Req r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(module(r, r.p("moduleId")));
		m.put("CanShowModuleUser", true);
		return m;
	}

	Object users(Req r) {
		Map<String, Object> m = module(r, r.p("moduleUsersId"));
		List<Object> users = new ArrayList<Object>();
		if (m.get("AuthUserIds") instanceof List) {
			for (Object id : (List<?>) m.get("AuthUserIds")) {
				Map<String, Object> member = r.store.first("EntUser", "EntId", r.ent(), "Id", id);
				if (member != null) {
					users.add(ShellEndpoints.userModel(member));
				}
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("BuyNum", m.get("BuyNum") == null ? 0 : m.get("BuyNum"));
		out.put("AuthUsers", users);
		out.put("CanAuthUser", false);
		return out;
	}
}
