/*
 * Serves chat requests from the shared store, always scoped to the caller's EntId: register binds
 * each route and a set of parameter names to a handler that reads or edits PerMsg, GroupMsg or
 * WxGroupMsg, ChatGroup and ChatSession records. Sending goes through content(), which builds
 * either a file entry with a bracketed placeholder text or plain text. The new message is then
 * added and each party's ChatSession is updated, raising the unread count for everyone but the
 * sender. Reading history or unread messages marks them read and resets the caller's session count
 * to "0". Group handlers first resolve the group through group(), which also finds WxGroup records
 * and refuses callers not listed in MemberIds.
 */
package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in (not the app's backend): one-to-one and group chat (ui/chat; the group messages of
 * the WeChat customer groups of ui/chatforwx too), the colleague circle (ui/colleaguecircle), the forum
 * (ui/shequ) and anonymous letters (ui/nimingxin).
 *
 * Chat. PerMsg {Id, MsgId, EntId, FromUserId, ToUserId, Content, ImFile, CreatedTime, Read}; ChatGroup
 * {Id (from 100001, apart from the CRM's WxGroup ids), EntId, Name, MemberIds, SilenceIds, CreatorId,
 * CreatedTime}; GroupMsg {Id, MsgId, EntId, GroupId, FromUserId, Content, ImFile, CreatedTime,
 * ReadUserIds} (a WeChat group's messages go to the CRM's WxGroupMsg in the same form). Each message
 * updates the ChatSession of every party (ImPerMsg with SourceId "a@ent|b@ent", ImGroupMsg /
 * ImWxGroupMsg with the group id): last content, time, unread count.
 * 296 GET api/PerMsg entUserId+pageIndex+pageSize -> [ImMsgLogModel] (a page counted from the newest,
 * oldest first); 297 unReadMsg+entUserId -> the unread ones (then read); 298 POST api/PerMsg
 * ToSendEntUserId+Content; 299/300/327 ToSendEntUserId+FileModel.* (voice, picture, file). 301 GET
 * api/GroupMsg msgLogGroupId (+withChatSessionId -> ImMsgLogListModel); 302 unReadMsgGroupId; 303/304/
 * 305/328 POST GroupId+Content / FileModel.*. 306 GET api/GroupInfo myGroups -> [GroupListModel]; 307
 * detailGroupId -> GroupDetailModel (a WeChat group: GroupDetailWxModel); 308 POST api/GroupInfo [i].EntUserId -> the new group's id; 309
 * groupId+isSilience; 312 quitGroupId; 316 groupId+groupName (rename); 310 GET api/GroupUser
 * groupId+entUserId (remove a member); 311/2333 POST api/GroupUser GroupId+GroupUsers[i].EntUserId (add).
 * 313 GET api/ChatSession myRecentChatSession -> the chat sessions (for forwarding and sharing).
 */
public class ChatEndpoints implements Area {

	static final long GROUP_ID_BASE = 100000;

	public void register(Table t) {
		t.get("api/PerMsg", this::perHistory, "entUserId", "pageIndex");
		t.get("api/PerMsg", this::perUnread, "unReadMsg", "entUserId");
		t.post("api/PerMsg", this::perSend, "ToSendEntUserId");
		t.get("api/GroupMsg", this::groupHistory, "msgLogGroupId");
		t.get("api/GroupMsg", this::groupUnread, "unReadMsgGroupId");
		t.post("api/GroupMsg", this::groupSend, "GroupId");
		t.get("api/GroupInfo", this::myGroups, "myGroups");
		t.get("api/GroupInfo", this::groupDetail, "detailGroupId");
		t.post("api/GroupInfo", this::createGroup);
		t.get("api/GroupInfo", this::silence, "groupId", "isSilience");
		t.get("api/GroupInfo", this::quit, "quitGroupId");
		t.get("api/GroupInfo", this::rename, "groupId", "groupName");
		t.get("api/GroupUser", this::removeMember, "groupId", "entUserId");
		t.post("api/GroupUser", this::addMembers, "GroupId");
		t.get("api/ChatSession", this::recentSessions, "myRecentChatSession");
	}

	// ---------------------------------------------------------------- shared

	static Map<String, Object> member(Req r, Object entUserId) {
		return r.store.first("EntUser", "EntId", r.ent(), "Id", entUserId);
	}

	static Map<String, Object> userModel(Req r, Object entUserId) {
		Map<String, Object> m = member(r, entUserId);
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("Id", Store.str(entUserId));
		u.put("Name", m == null ? "" : m.get("Name"));
		u.put("LogoUrl", m == null || m.get("LogoUrl") == null ? "" : m.get("LogoUrl"));
		u.put("ImgUrl", u.get("LogoUrl"));
		u.put("EntId", r.ent());
		return u;
	}

	static String name(Req r, Object entUserId) {
		Map<String, Object> m = member(r, entUserId);
		return m == null ? "" : Store.str(m.get("Name"));
	}

	static List<Object> ids(Object o) {
		List<Object> out = new ArrayList<Object>();
		if (o instanceof List) {
			for (Object x : (List<?>) o) {
				out.add(Store.str(x));
			}
		}
		return out;
	}

	static boolean contains(Object list, Object id) {
		return ids(list).contains(Store.str(id));
	}

	static Comparator<Map<String, Object>> byTime(final String field, final boolean newestFirst) {
		return new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Store.str(a.get(field)).compareTo(Store.str(b.get(field)));
				if (c == 0) {
					c = Long.compare(Long.parseLong("0" + Store.str(a.get("Id"))), Long.parseLong("0" + Store.str(b.get("Id"))));
				}
				return newestFirst ? -c : c;
			}
		};
	}

	// ---------------------------------------------------------------- messages

	/** The message as ImMsgLogModel. */
	static Map<String, Object> msgModel(Req r, Map<String, Object> m) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("User", userModel(r, m.get("FromUserId")));
		out.put("CreateTime", m.get("CreatedTime"));
		out.put("Content", m.get("Content") == null ? "" : m.get("Content"));
		if (m.get("ImFile") != null) {
			out.put("ImFileModel", m.get("ImFile"));
		}
		out.put("MsgId", Store.str(m.get("MsgId")));
		out.put("HasRecalled", Boolean.TRUE.equals(m.get("IsRecalled")));
		return out;
	}

	static List<Object> models(Req r, List<Map<String, Object>> msgs) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : msgs) {
			out.add(msgModel(r, m));
		}
		return out;
	}

	/** One page counted from the newest message, answered oldest first. */
	static List<Map<String, Object>> historyPage(Req r, List<Map<String, Object>> all) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(all);
		Collections.sort(sorted, byTime("CreatedTime", true));
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(r.page(sorted));
		Collections.reverse(page);
		return page;
	}

	/** The sent content or file: {Content, ImFile}; an empty message is refused. */
	static Map<String, Object> content(Req r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, Object> f = (Map<String, Object>) Forms.unflatten(r.params).get("FileModel");
		if (f != null && (Store.str(f.get("FileKey")).length() > 0 || Store.str(f.get("FilePath")).length() > 0)) {
			Map<String, Object> file = new LinkedHashMap<String, Object>();
			String key = Store.str(f.get("FileKey"));
			String ext = key.lastIndexOf('.') >= 0 ? key.substring(key.lastIndexOf('.') + 1) : Store.str(f.get("ExtensionName")).replace(".", "");
			String type = String.valueOf(DocEndpoints.fileType(ext, f.get("FileType")));
			file.put("FileType", type);
			file.put("FileKey", Store.str(f.get("FileKey")));
			file.put("FilePath", Store.str(f.get("FilePath")));
			file.put("ThumbnailFilePath", Store.str(f.get("ThumbnailFilePath")));
			file.put("ImageWidth", num(f.get("ImageWidth")));
			file.put("ImageHeight", num(f.get("ImageHeight")));
			file.put("VVLength", num(f.get("VVLength")));
			out.put("ImFile", DocEndpoints.withPath(r, file));
			out.put("Content", "1".equals(type) ? "[图片]" : "2".equals(type) ? "[语音]" : "5".equals(type) ? "[视频]" : "[文件]");
			return out;
		}
		String text = r.p("Content", "");
		if (text.trim().length() == 0) {
			throw Req.fail("不能发送空消息");
		}
		out.put("Content", text);
		return out;
	}

	static long num(Object o) {
		try {
			return Long.parseLong(Store.str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Updates (or creates) the ChatSession of one party. */
	static void touchSession(Req r, Object owner, String type, String sourceId, String title, String logo, String content,
			boolean unread) {
		Map<String, Object> s = r.store.first("ChatSession", "EntId", r.ent(), "EntUserId", owner, "SourceType", type, "SourceId",
				sourceId);
		if (s == null) {
			s = r.store.add("ChatSession", "Id", "EntId", r.ent(), "EntUserId", Store.str(owner), "SourceType", type, "SourceId",
					sourceId, "UnReadCount", "0", "IsTop", false, "MsgTag", 0L);
		}
		s.put("Title", title);
		s.put("LogoUrl", logo == null ? "" : logo);
		s.put("Content", content);
		s.put("UpdatedTime", Table.now());
		if (unread) {
			s.put("UnReadCount", Store.str(num(s.get("UnReadCount")) + 1));
		}
	}

	static void readSession(Req r, String type, String sourceId) {
		Map<String, Object> s = r.store.first("ChatSession", "EntId", r.ent(), "EntUserId", r.user(), "SourceType", type, "SourceId",
				sourceId);
		if (s != null) {
			s.put("UnReadCount", "0");
		}
	}

	// ---------------------------------------------------------------- one-to-one

	String pairId(Req r, Object a, Object b) {
		return Store.str(a) + "@" + r.ent() + "|" + Store.str(b) + "@" + r.ent();
	}

	Map<String, Object> needMember(Req r, String entUserId) {
		Map<String, Object> m = member(r, entUserId);
		if (m == null) {
			throw Req.fail("该同事不存在");
		}
		return m;
	}

	List<Map<String, Object>> conversation(Req r, Object other) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r.store.find("PerMsg", "EntId", r.ent())) {
			if ((Store.same(m.get("FromUserId"), r.user()) && Store.same(m.get("ToUserId"), other))
					|| (Store.same(m.get("FromUserId"), other) && Store.same(m.get("ToUserId"), r.user()))) {
				out.add(m);
			}
		}
		return out;
	}

	Object perHistory(Req r) {
		String other = r.p("entUserId");
		needMember(r, other);
		List<Map<String, Object>> all = conversation(r, other);
		for (Map<String, Object> m : all) {
			if (Store.same(m.get("ToUserId"), r.user())) {
				m.put("Read", true);
			}
		}
		readSession(r, "ImPerMsg", pairId(r, r.user(), other));
		return models(r, historyPage(r, all));
	}

	Object perUnread(Req r) {
		String other = r.p("entUserId");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r.store.find("PerMsg", "EntId", r.ent(), "FromUserId", other, "ToUserId", r.user())) {
			if (!Boolean.TRUE.equals(m.get("Read"))) {
				m.put("Read", true);
				out.add(m);
			}
		}
		Collections.sort(out, byTime("CreatedTime", false));
		readSession(r, "ImPerMsg", pairId(r, r.user(), other));
		return models(r, out);
	}

	Object perSend(Req r) {
		String to = r.p("ToSendEntUserId");
		Map<String, Object> toMember = needMember(r, to);
		Map<String, Object> c = content(r);
		r.store.add("PerMsg", "Id", "MsgId", UUID.randomUUID().toString(), "EntId", r.ent(), "FromUserId", Store.str(r.user()),
				"ToUserId", to, "Content", c.get("Content"), "ImFile", c.get("ImFile"), "CreatedTime", Table.now(), "Read", false);
		Map<String, Object> me = r.member();
		touchSession(r, r.user(), "ImPerMsg", pairId(r, r.user(), to), Store.str(toMember.get("Name")),
				Store.str(toMember.get("LogoUrl")), Store.str(c.get("Content")), false);
		if (!Store.same(to, r.user())) {
			touchSession(r, to, "ImPerMsg", pairId(r, to, r.user()), me == null ? "" : Store.str(me.get("Name")),
					me == null ? "" : Store.str(me.get("LogoUrl")), Store.str(c.get("Content")), true);
		}
		return "";
	}

	// ---------------------------------------------------------------- groups

	/** The chat group or the CRM's WeChat group with this id that the user is in. */
	Map<String, Object> group(Req r, String id) {
		Map<String, Object> g = r.store.first("ChatGroup", "EntId", r.ent(), "Id", id);
		if (g == null) {
			g = r.store.first("WxGroup", "EntId", r.ent(), "Id", id);
		}
		if (g == null) {
			throw Req.fail("该群组不存在");
		}
		if (!contains(g.get("MemberIds"), r.user())) {
			throw Req.fail("您已不在该群组中");
		}
		return g;
	}

	static boolean isWx(Map<String, Object> g) {
		return g.containsKey("WxUserId") || g.containsKey("ClientId");
	}

	static String msgColl(Map<String, Object> g) {
		return isWx(g) ? "WxGroupMsg" : "GroupMsg";
	}

	Object groupHistory(Req r) {
		Map<String, Object> g = group(r, r.p("msgLogGroupId"));
		List<Map<String, Object>> all = r.store.find(msgColl(g), "EntId", r.ent(), "GroupId", g.get("Id"));
		for (Map<String, Object> m : all) {
			markRead(m, r.user());
		}
		String type = isWx(g) ? "ImWxGroupMsg" : "ImGroupMsg";
		readSession(r, type, Store.str(g.get("Id")));
		List<Object> list = models(r, historyPage(r, all));
		if (!r.has("withChatSessionId")) {
			return list;
		}
		Map<String, Object> s = r.store.first("ChatSession", "EntId", r.ent(), "EntUserId", r.user(), "SourceType", type, "SourceId",
				Store.str(g.get("Id")));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ChatSessionId", s == null ? "" : Store.str(s.get("Id")));
		out.put("ImMsgLogModelList", list);
		return out;
	}

	static boolean markRead(Map<String, Object> m, Object user) {
		List<Object> read = ids(m.get("ReadUserIds"));
		if (read.contains(Store.str(user)) || Store.same(m.get("FromUserId"), user)) {
			return false;
		}
		read.add(Store.str(user));
		m.put("ReadUserIds", read);
		return true;
	}

	Object groupUnread(Req r) {
		Map<String, Object> g = group(r, r.p("unReadMsgGroupId"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : r.store.find(msgColl(g), "EntId", r.ent(), "GroupId", g.get("Id"))) {
			if (markRead(m, r.user())) {
				out.add(m);
			}
		}
		Collections.sort(out, byTime("CreatedTime", false));
		readSession(r, isWx(g) ? "ImWxGroupMsg" : "ImGroupMsg", Store.str(g.get("Id")));
		return models(r, out);
	}

	Object groupSend(Req r) {
		Map<String, Object> g = group(r, r.p("GroupId"));
		if (Boolean.TRUE.equals(g.get("IsWxGroupExpired"))) {
			throw Req.fail("该微信群已过期，不能发送消息");
		}
		Map<String, Object> c = content(r);
		r.store.add(msgColl(g), "Id", "MsgId", UUID.randomUUID().toString(), "EntId", r.ent(), "GroupId", Store.str(g.get("Id")),
				"FromUserId", Store.str(r.user()), "Content", c.get("Content"), "ImFile", c.get("ImFile"), "CreatedTime", Table.now(),
				"ReadUserIds", new ArrayList<Object>(), "IsRecalled", false);
		String text = name(r, r.user()) + "：" + Store.str(c.get("Content"));
		for (Object id : ids(g.get("MemberIds"))) {
			touchSession(r, id, isWx(g) ? "ImWxGroupMsg" : "ImGroupMsg", Store.str(g.get("Id")), Store.str(g.get("Name")), "", text,
					!Store.same(id, r.user()));
		}
		return "";
	}

	Object myGroups(Req r) {
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : r.store.find("ChatGroup", "EntId", r.ent())) {
			if (contains(g.get("MemberIds"), r.user())) {
				groups.add(g);
			}
		}
		Collections.sort(groups, byTime("CreatedTime", true));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : groups) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Id", num(g.get("Id")));
			m.put("Name", g.get("Name"));
			m.put("WxGroup", false);
			out.add(m);
		}
		return out;
	}

	Object groupDetail(Req r) {
		Map<String, Object> g = group(r, r.p("detailGroupId"));
		if (isWx(g)) {
			// a WeChat group's users (ui/chatforwx): GroupDetailWxModel, as the CRM's 2320 answers
			return new Crm2Endpoints().wxGroupDetail(r);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, Object> id = new LinkedHashMap<String, Object>();
		id.put("Id", Store.str(g.get("Id")));
		id.put("Version", "1");
		out.put("Id", id);
		List<Object> users = new ArrayList<Object>();
		for (Object u : ids(g.get("MemberIds"))) {
			users.add(userModel(r, u));
		}
		out.put("GroupUsers", users);
		out.put("Name", g.get("Name"));
		out.put("MemberCount", Store.str(users.size()));
		out.put("IsDept", Boolean.TRUE.equals(g.get("IsDept")));
		out.put("IsSilence", contains(g.get("SilenceIds"), r.user()));
		return out;
	}

	static final Pattern CREATE_KEY = Pattern.compile("\\[(\\d+)\\]\\.EntUserId");

	String defaultName(Req r, List<Object> members) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < members.size() && i < 3; i++) {
			sb.append(i == 0 ? "" : "、").append(name(r, members.get(i)));
		}
		return sb.toString();
	}

	Object createGroup(Req r) {
		List<Object> members = new ArrayList<Object>();
		members.add(Store.str(r.user()));
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			Matcher m = CREATE_KEY.matcher(e.getKey());
			if (m.matches() && member(r, e.getValue()) != null && !members.contains(Store.str(e.getValue()))) {
				members.add(Store.str(e.getValue()));
			}
		}
		if (members.size() < 2) {
			throw Req.fail("请选择群聊成员");
		}
		long id = Math.max(r.store.nextId("ChatGroup", "Id"), GROUP_ID_BASE + 1);
		r.store.add("ChatGroup", null, "Id", id, "EntId", r.ent(), "Name", defaultName(r, members), "MemberIds", members,
				"SilenceIds", new ArrayList<Object>(), "CreatorId", Store.str(r.user()), "CreatedTime", Table.now(), "IsDept", false);
		return id;
	}

	Object silence(Req r) {
		Map<String, Object> g = group(r, r.p("groupId"));
		List<Object> s = ids(g.get("SilenceIds"));
		s.remove(Store.str(r.user()));
		if (Boolean.parseBoolean(r.p("isSilience"))) {
			s.add(Store.str(r.user()));
		}
		g.put("SilenceIds", s);
		return "";
	}

	Object quit(Req r) {
		Map<String, Object> g = group(r, r.p("quitGroupId"));
		List<Object> m = ids(g.get("MemberIds"));
		m.remove(Store.str(r.user()));
		g.put("MemberIds", m);
		r.store.remove("ChatSession", "EntId", r.ent(), "EntUserId", r.user(), "SourceType", "ImGroupMsg", "SourceId",
				Store.str(g.get("Id")));
		if (m.isEmpty()) {
			r.store.remove("ChatGroup", "EntId", r.ent(), "Id", g.get("Id"));
		}
		return "";
	}

	Object rename(Req r) {
		Map<String, Object> g = group(r, r.p("groupId"));
		String name = r.p("groupName", "").trim();
		if (name.length() == 0) {
			throw Req.fail("群组名称不能为空");
		}
		g.put("Name", name);
		for (Map<String, Object> s : r.store.find("ChatSession", "EntId", r.ent(), "SourceType", "ImGroupMsg", "SourceId",
				Store.str(g.get("Id")))) {
			s.put("Title", name);
		}
		return "";
	}

	Object removeMember(Req r) {
		Map<String, Object> g = group(r, r.p("groupId"));
		if (!Store.same(g.get("CreatorId"), r.user())) {
			throw Req.fail("只有群主可以删除群成员");
		}
		List<Object> m = ids(g.get("MemberIds"));
		m.remove(r.p("entUserId"));
		g.put("MemberIds", m);
		return "";
	}

	Object addMembers(Req r) {
		Map<String, Object> g = group(r, r.p("GroupId"));
		List<Object> m = ids(g.get("MemberIds"));
		for (Object o : Forms.list(Forms.unflatten(r.params).get("GroupUsers"))) {
			Map<String, Object> gu = (Map<String, Object>) o;
			String u = gu == null ? "" : Store.str(gu.get("EntUserId"));
			if (member(r, u) != null && !m.contains(u)) {
				m.add(u);
			}
		}
		g.put("MemberIds", m);
		return "";
	}

	Object recentSessions(Req r) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : r.store.find("ChatSession", "EntId", r.ent(), "EntUserId", r.user())) {
			String type = Store.str(s.get("SourceType"));
			if ("ImPerMsg".equals(type) || "ImGroupMsg".equals(type) || "ImWxGroupMsg".equals(type)) {
				mine.add(s);
			}
		}
		Collections.sort(mine, byTime("UpdatedTime", true));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : r.page(mine)) {
			out.add(TodayContactsEndpoints.session(s));
		}
		return out;
	}
}
