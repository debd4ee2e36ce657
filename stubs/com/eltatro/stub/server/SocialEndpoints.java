package com.eltatro.stub.server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Backend stand-in (not the app's backend), part chat-social: the colleague circle (ui/colleaguecircle),
 * the forum (ui/shequ) and anonymous letters (ui/nimingxin). Chat itself is in ChatEndpoints.
 *
 * Colleague circle. Circle {Id, EntId, UserId, Type, Content, Files, ViewType (1 everyone, 2 the
 * ViewUserIds and the author), ViewUserIds, RemindUserIds, PublishTime, LikeUserIds}; CircleComment {Id,
 * CircleId, UserId, ToUserId, Content, Time}; CircleMessage {Id, EntId, ToUserId, FromUserId, CircleId,
 * Content, FromSourceType (CircleComment / CircleLike / CircleRemind), FromSourceId, SendTime, Read};
 * CircleUser {EntId, EntUserId, BackgroundPicFileKey, LastSeenCircleId}; CircleBgPic {CollectionName,
 * FileKey} (a few plain pictures every organization has). 700 POST api/Circle Content+Files[i]+
 * ViewType+ViewUserIdList[i]+RemindUserIdList[i]; 701 GET api/Circle pageIndex -> CircleForListListModel;
 * 702 + entUserId -> CircleForUserListListModel; 703 circleId -> CircleForListModel; 717 POST
 * deleteCircleId; 704 GET api/CircleUserData entUserId -> CircleUserDataModel; 705 GET api/CircleBgPic
 * -> CircleBgPicShowForListListModel; 706 POST circleBackgroundPicFileKey; 707 GET api/CircleMessage
 * newMessageList / 708 lastMessageId (older, paged) -> CircleMessageForListListModel; 709 POST
 * deleteMessageId; 710 deleteAllMessages; 711 getNewContent -> CircleNewContentModel; 712 getNewMessage
 * -> CircleNewMessageModel; 713 POST api/CircleComment CircleId+Content+CommentToEntUserId -> ID; 714
 * deleteCommentId; 715/716 POST api/CircleLike likeCircleId / unLikeCircleId.
 *
 * Forum. ForumPost {Id, EntId, UserId, Title, Content, Files, PostTime, IsTop, ReadUserIds, ViewCount};
 * ForumComment {Id, PostId, UserId, Content, ReferCommentId, ReferContent, Files, CommentTime,
 * CommentOrder}; ForumMessage {Id, EntId, ToUserId, FromUserId, PostId, Content, SendTime, Read}.
 * 913 GET api/ForumPost pageIndex -> ForumPostForListListModel (pinned first, then newest); 915 type (1
 * mine, 2 those I replied to); 914 postId -> ForumPostDetailModel (SupportOps 1 delete: the author or
 * an administrator; 2 pin: an administrator); 920 POST api/ForumPost Title+Content+Files[i]; 922 POST
 * postId (delete); 924/925 POST api/ForumPostOp PostId+Op (1 pin, 2 unpin); 919 GET api/ForumComment
 * postId+pageIndex -> ForumCommentDetailListModel; 921 POST PostId+Content+ReferCommentId+Files[i] ->
 * ForumCommentDetailModel (tells the post's author and the quoted comment's author); 923 POST
 * commentId; 916 GET api/ForumMessageCount -> ForumMessageCountModel; 917 GET api/ForumMessage
 * getAllNewMessages (then read) / 918 lastMessageId (older, paged) -> ForumMessageForListListModel.
 *
 * Anonymous letters. AnonymousLetter {Id, EntId, FromUserId (never answered), ToUserId, Content, Files,
 * CreatedTime}; 910 POST api/AnonymousLetter SendToUserId+Content+Files[i] (the recipient gets an
 * Al_AnonymousLetter ChatSession); 911 GET letterId -> AnonymousLetterDetailModel (the recipient only).
 */
public class SocialEndpoints implements Area {

	public void register(Table t) {
		t.post("api/Circle", this::circleAdd, "Content");
		t.get("api/Circle", this::circleList, "pageIndex");
		t.get("api/Circle", this::circleUserList, "pageIndex", "entUserId");
		t.get("api/Circle", this::circleDetail, "circleId");
		t.post("api/Circle", this::circleDelete, "deleteCircleId");
		t.get("api/CircleUserData", this::circleUserData, "entUserId");
		t.get("api/CircleBgPic", this::bgPics, "bgPicList");
		t.post("api/CircleBgPic", this::setBg, "circleBackgroundPicFileKey");
		t.get("api/CircleMessage", this::newMessages, "newMessageList");
		t.get("api/CircleMessage", this::oldMessages, "lastMessageId");
		t.post("api/CircleMessage", this::deleteMessage, "deleteMessageId");
		t.post("api/CircleMessage", this::deleteAllMessages, "deleteAllMessages");
		t.get("api/CircleMessage", this::newContent, "getNewContent");
		t.get("api/CircleMessage", this::newMessageCount, "getNewMessage");
		t.post("api/CircleComment", this::comment, "CircleId", "Content");
		t.post("api/CircleComment", this::deleteComment, "deleteCommentId");
		t.post("api/CircleLike", r -> like(r, r.p("likeCircleId"), true), "likeCircleId");
		t.post("api/CircleLike", r -> like(r, r.p("unLikeCircleId"), false), "unLikeCircleId");

		t.get("api/ForumPost", this::posts, "pageIndex");
		t.get("api/ForumPost", this::myPosts, "pageIndex", "type");
		t.get("api/ForumPost", this::post, "postId");
		t.post("api/ForumPost", this::postAdd, "Title");
		t.post("api/ForumPost", this::postDelete, "postId");
		t.post("api/ForumPostOp", this::postTop, "PostId", "Op");
		t.get("api/ForumComment", this::postComments, "postId");
		t.post("api/ForumComment", this::postComment, "PostId", "Content");
		t.post("api/ForumComment", this::postCommentDelete, "commentId");
		t.get("api/ForumMessageCount", this::forumCount);
		t.get("api/ForumMessage", this::forumNewMessages, "getAllNewMessages");
		t.get("api/ForumMessage", this::forumOldMessages, "lastMessageId");

		t.post("api/AnonymousLetter", this::letterAdd, "SendToUserId");
		t.get("api/AnonymousLetter", this::letter, "letterId");
	}

	public void defaults(Store store) {
		if (!store.all("CircleBgPic").isEmpty()) {
			return;
		}
		int[][] colors = { { 0x2A, 0x9C, 0xF0 }, { 0x4C, 0xAF, 0x50 }, { 0xFF, 0x98, 0x00 }, { 0x9C, 0x27, 0xB0 } };
		String[] names = { "蓝天", "草地", "夕阳", "紫色" };
		for (int i = 0; i < colors.length; i++) {
			byte[] png = png(64, 40, colors[i]);
			String key = "circlebg" + (i + 1) + ".png";
			store.putFile(key, png);
			String url = FileEndpoints.FILE_HOST + key;
			if (store.first("File", "FileKey", key) == null) {
				store.add("File", null, "FileKey", key, "Name", names[i] + ".png", "Type", "png", "Size", (long) png.length, "Md5",
						key, "FileUrl", url, "ThumbImgUrl", url, "CreatedTime", Table.now(), "FileExInfo", "");
			}
			store.add("CircleBgPic", null, "CollectionName", i < 2 ? "自然" : "色彩", "FileKey", key, "Name", names[i]);
		}
	}

	/** A plain one-colour PNG. */
	static byte[] png(int w, int h, int[] rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					raw.write(rgb[0]);
					raw.write(rgb[1]);
					raw.write(rgb[2]);
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw.toByteArray());
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!d.finished()) {
				z.write(buf, 0, d.deflate(buf));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			byte[] ihdr = { 0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0 };
			ihdr[2] = (byte) (w >> 8);
			ihdr[3] = (byte) w;
			ihdr[6] = (byte) (h >> 8);
			ihdr[7] = (byte) h;
			chunk(out, "IHDR", ihdr);
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---------------------------------------------------------------- shared

	static Map<String, Object> user(Req r, Object id) {
		return ChatEndpoints.userModel(r, id);
	}

	static Map<String, Object> idModel(Object id) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", Store.str(id));
		m.put("Version", "1");
		return m;
	}

	static boolean isAdmin(Req r) {
		Map<String, Object> me = r.member();
		return me != null && Boolean.TRUE.equals(me.get("IsAdmin"));
	}

	/** The uploaded files of a form list (title[i].*) as FileModel maps. */
	static List<Object> files(Req r, String title) {
		return DocEndpoints.files(r, title);
	}

	static List<Object> list(Object o) {
		return ChatEndpoints.ids(o);
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> in, String timeField) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(in);
		Collections.sort(out, ChatEndpoints.byTime(timeField, true));
		return out;
	}

	// ---------------------------------------------------------------- colleague circle

	boolean canSee(Req r, Map<String, Object> c) {
		return Store.same(c.get("UserId"), r.user()) || !"2".equals(Store.str(c.get("ViewType")))
				|| list(c.get("ViewUserIds")).contains(Store.str(r.user()));
	}

	Map<String, Object> needCircle(Req r, String id) {
		Map<String, Object> c = r.store.first("Circle", "EntId", r.ent(), "Id", id);
		if (c == null || !canSee(r, c)) {
			throw Req.fail("该动态已被删除");
		}
		return c;
	}

	void circleMessage(Req r, Object to, Map<String, Object> c, String type, Object sourceId, String content) {
		if (Store.same(to, r.user())) {
			return;
		}
		r.store.add("CircleMessage", "Id", "EntId", r.ent(), "ToUserId", Store.str(to), "FromUserId", Store.str(r.user()), "CircleId",
				c.get("Id"), "Content", content, "FromSourceType", type, "FromSourceId", Store.str(sourceId), "SendTime", Table.now(),
				"Read", false);
	}

	Object circleAdd(Req r) {
		List<Object> files = files(r, "Files");
		String content = r.p("Content", "").trim();
		if (content.length() == 0 && files.isEmpty()) {
			throw Req.fail("请输入内容或选择图片");
		}
		List<Object> view = new ArrayList<Object>(r.list("ViewUserIdList"));
		List<Object> remind = new ArrayList<Object>(r.list("RemindUserIdList"));
		Map<String, Object> c = r.store.add("Circle", "Id", "EntId", r.ent(), "UserId", Store.str(r.user()), "Type",
				Long.parseLong(r.p("Type", "1")), "Content", content, "Files", files, "ViewType", r.p("ViewType", "1"), "ViewUserIds", view,
				"RemindUserIds", remind, "PublishTime", Table.now(), "LikeUserIds", new ArrayList<Object>());
		for (Object u : remind) {
			circleMessage(r, u, c, "CircleRemind", c.get("Id"), "提到了你");
		}
		return "";
	}

	Map<String, Object> commentModel(Req r, Map<String, Object> cm, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CommentID", idModel(cm.get("Id")));
		m.put("User", user(r, cm.get("UserId")));
		if (Store.str(cm.get("ToUserId")).length() > 0) {
			m.put("ToUser", user(r, cm.get("ToUserId")));
		}
		m.put("Content", cm.get("Content"));
		m.put("CommentTimeString", cm.get("Time"));
		m.put("SupportOps", Store.same(cm.get("UserId"), r.user()) || Store.same(c.get("UserId"), r.user()) ? 1 : 0);
		return m;
	}

	Map<String, Object> circleModel(Req r, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CircleID", idModel(c.get("Id")));
		m.put("User", user(r, c.get("UserId")));
		m.put("Type", c.get("Type"));
		m.put("Content", c.get("Content"));
		m.put("Files", c.get("Files"));
		m.put("PublishTimeString", c.get("PublishTime"));
		m.put("HasLiked", list(c.get("LikeUserIds")).contains(Store.str(r.user())));
		m.put("SupportOps", Store.same(c.get("UserId"), r.user()) ? 1 : 0);
		List<Object> liked = new ArrayList<Object>();
		for (Object u : list(c.get("LikeUserIds"))) {
			liked.add(user(r, u));
		}
		m.put("LikedUserList", liked);
		List<Object> comments = new ArrayList<Object>();
		List<Map<String, Object>> cms = new ArrayList<Map<String, Object>>(r.store.find("CircleComment", "CircleId", c.get("Id")));
		Collections.sort(cms, ChatEndpoints.byTime("Time", false));
		for (Map<String, Object> cm : cms) {
			comments.add(commentModel(r, cm, c));
		}
		m.put("CommentList", comments);
		return m;
	}

	List<Map<String, Object>> visibleCircles(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.store.find("Circle", "EntId", r.ent())) {
			if (canSee(r, c)) {
				out.add(c);
			}
		}
		return newestFirst(out, "PublishTime");
	}

	Map<String, Object> circleUser(Req r, Object entUserId) {
		Map<String, Object> u = r.store.first("CircleUser", "EntId", r.ent(), "EntUserId", entUserId);
		if (u == null) {
			u = r.store.add("CircleUser", null, "EntId", r.ent(), "EntUserId", Store.str(entUserId), "BackgroundPicFileKey", "",
					"LastSeenCircleId", 0L);
		}
		return u;
	}

	Object circleList(Req r) {
		List<Map<String, Object>> all = visibleCircles(r);
		if (r.i("pageIndex", 0) == 0 && !all.isEmpty()) {
			circleUser(r, r.user()).put("LastSeenCircleId", ChatEndpoints.num(all.get(0).get("Id")));
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.page(all)) {
			out.add(circleModel(r, c));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CircleForListModelList", out);
		return m;
	}

	Object circleUserList(Req r) {
		String who = r.p("entUserId");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : visibleCircles(r)) {
			if (Store.same(c.get("UserId"), who)) {
				mine.add(c);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.page(mine)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("CircleID", idModel(c.get("Id")));
			m.put("Type", Store.str(c.get("Type")));
			m.put("ViewType", Store.str(c.get("ViewType")));
			m.put("Content", c.get("Content"));
			m.put("ShareThumbPicFileUrl", "");
			m.put("ShareContent", "");
			m.put("ShareUrl", "");
			m.put("Files", c.get("Files"));
			m.put("PublishTime", c.get("PublishTime"));
			m.put("HasLiked", list(c.get("LikeUserIds")).contains(Store.str(r.user())));
			m.put("LikeCount", list(c.get("LikeUserIds")).size());
			m.put("CommentCount", r.store.find("CircleComment", "CircleId", c.get("Id")).size());
			m.put("SupportOps", Store.same(c.get("UserId"), r.user()) ? 1 : 0);
			out.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CircleForUserListModelList", out);
		return m;
	}

	Object circleDetail(Req r) {
		return circleModel(r, needCircle(r, r.p("circleId")));
	}

	Object circleDelete(Req r) {
		Map<String, Object> c = needCircle(r, r.p("deleteCircleId"));
		if (!Store.same(c.get("UserId"), r.user())) {
			throw Req.fail("只能删除自己的动态");
		}
		r.store.remove("CircleComment", "CircleId", c.get("Id"));
		r.store.remove("Circle", "EntId", r.ent(), "Id", c.get("Id"));
		return "";
	}

	String bgUrl(Req r, Object entUserId) {
		String key = Store.str(circleUser(r, entUserId).get("BackgroundPicFileKey"));
		if (key.length() == 0) {
			return "";
		}
		return DocEndpoints.fileUrl(r, key);
	}

	Object circleUserData(Req r) {
		String who = r.p("entUserId");
		if (ChatEndpoints.member(r, who) == null) {
			throw Req.fail("该同事不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("User", user(r, who));
		m.put("BackgroundPicFileUrl", bgUrl(r, who));
		return m;
	}

	static Map<String, Object> fileModel(Map<String, Object> f) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("FileType", "1");
		m.put("FileKey", f.get("FileKey"));
		m.put("FilePath", f.get("FileUrl"));
		m.put("ThumbnailFilePath", f.get("ThumbImgUrl"));
		m.put("AliasFileName", f.get("Name"));
		m.put("ExtensionName", f.get("Type"));
		m.put("FileLength", Store.str(f.get("Size")));
		return m;
	}

	Object bgPics(Req r) {
		Map<String, List<Object>> byCollection = new LinkedHashMap<String, List<Object>>();
		for (Map<String, Object> p : r.store.all("CircleBgPic")) {
			Map<String, Object> f = r.store.first("File", "FileKey", p.get("FileKey"));
			if (f == null) {
				continue;
			}
			String name = Store.str(p.get("CollectionName"));
			if (!byCollection.containsKey(name)) {
				byCollection.put(name, new ArrayList<Object>());
			}
			byCollection.get(name).add(fileModel(f));
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, List<Object>> e : byCollection.entrySet()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("CollectionName", e.getKey());
			m.put("BgPicList", e.getValue());
			out.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CircleBgPicShowForListModelList", out);
		return m;
	}

	Object setBg(Req r) {
		String key = r.p("circleBackgroundPicFileKey", "");
		if (key.length() == 0 || r.store.first("File", "FileKey", key) == null) {
			throw Req.fail("图片不存在");
		}
		circleUser(r, r.user()).put("BackgroundPicFileKey", key);
		return "";
	}

	Map<String, Object> messageModel(Req r, Map<String, Object> msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("MessageID", idModel(msg.get("Id")));
		m.put("CircleId", ChatEndpoints.num(msg.get("CircleId")));
		m.put("Content", msg.get("Content"));
		m.put("User", user(r, msg.get("FromUserId")));
		m.put("SendTimeString", msg.get("SendTime"));
		m.put("FromSourceType", msg.get("FromSourceType"));
		m.put("FromSourceId", Store.str(msg.get("FromSourceId")));
		Map<String, Object> c = r.store.first("Circle", "EntId", r.ent(), "Id", msg.get("CircleId"));
		m.put("CircleContent", c == null ? "" : c.get("Content"));
		List<Object> files = c == null ? new ArrayList<Object>() : Forms.list(c.get("Files"));
		if (!files.isEmpty()) {
			m.put("FirstCirclePic", files.get(0));
		}
		m.put("HasCommentDeleted", "CircleComment".equals(msg.get("FromSourceType"))
				&& r.store.first("CircleComment", "Id", msg.get("FromSourceId")) == null);
		m.put("HasCircleDeleted", c == null);
		return m;
	}

	Map<String, Object> messages(Req r, List<Map<String, Object>> msgs) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> msg : msgs) {
			out.add(messageModel(r, msg));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CircleMessageForListModelList", out);
		return m;
	}

	List<Map<String, Object>> myMessages(Req r) {
		return newestFirst(r.store.find("CircleMessage", "EntId", r.ent(), "ToUserId", r.user()), "SendTime");
	}

	Object newMessages(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> msg : myMessages(r)) {
			if (!Boolean.TRUE.equals(msg.get("Read"))) {
				msg.put("Read", true);
				out.add(msg);
			}
		}
		return messages(r, out);
	}

	Object oldMessages(Req r) {
		long last = ChatEndpoints.num(r.p("lastMessageId"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> msg : myMessages(r)) {
			if (last <= 0 || ChatEndpoints.num(msg.get("Id")) < last) {
				msg.put("Read", true);
				out.add(msg);
			}
		}
		return messages(r, r.page(out));
	}

	Object deleteMessage(Req r) {
		r.store.remove("CircleMessage", "EntId", r.ent(), "ToUserId", r.user(), "Id", r.p("deleteMessageId"));
		return "";
	}

	Object deleteAllMessages(Req r) {
		r.store.remove("CircleMessage", "EntId", r.ent(), "ToUserId", r.user());
		return "";
	}

	Object newContent(Req r) {
		long seen = ChatEndpoints.num(circleUser(r, r.user()).get("LastSeenCircleId"));
		int n = 0;
		Map<String, Object> last = null;
		for (Map<String, Object> c : visibleCircles(r)) {
			if (ChatEndpoints.num(c.get("Id")) > seen && !Store.same(c.get("UserId"), r.user())) {
				if (last == null) {
					last = c;
				}
				n++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("NewMessageCount", n);
		if (last != null) {
			m.put("LastCirclePublishUser", user(r, last.get("UserId")));
		}
		return m;
	}

	Object newMessageCount(Req r) {
		int n = 0;
		Map<String, Object> last = null;
		for (Map<String, Object> msg : myMessages(r)) {
			if (!Boolean.TRUE.equals(msg.get("Read"))) {
				if (last == null) {
					last = msg;
				}
				n++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("NewMessageCount", n);
		if (last != null) {
			m.put("LastMessageSentUser", user(r, last.get("FromUserId")));
		}
		return m;
	}

	Object comment(Req r) {
		Map<String, Object> c = needCircle(r, r.p("CircleId"));
		String content = r.p("Content", "").trim();
		if (content.length() == 0) {
			throw Req.fail("评论内容不能为空");
		}
		String to = r.p("CommentToEntUserId", "");
		Map<String, Object> cm = r.store.add("CircleComment", "Id", "CircleId", c.get("Id"), "UserId", Store.str(r.user()), "ToUserId",
				to, "Content", content, "Time", Table.now());
		circleMessage(r, c.get("UserId"), c, "CircleComment", cm.get("Id"), content);
		if (to.length() > 0 && !Store.same(to, c.get("UserId"))) {
			circleMessage(r, to, c, "CircleComment", cm.get("Id"), content);
		}
		return idModel(cm.get("Id"));
	}

	Object deleteComment(Req r) {
		Map<String, Object> cm = r.store.first("CircleComment", "Id", r.p("deleteCommentId"));
		if (cm == null) {
			throw Req.fail("该评论已被删除");
		}
		Map<String, Object> c = r.store.first("Circle", "EntId", r.ent(), "Id", cm.get("CircleId"));
		if (!Store.same(cm.get("UserId"), r.user()) && (c == null || !Store.same(c.get("UserId"), r.user()))) {
			throw Req.fail("只能删除自己的评论");
		}
		r.store.remove("CircleComment", "Id", cm.get("Id"));
		return "";
	}

	Object like(Req r, String circleId, boolean like) {
		Map<String, Object> c = needCircle(r, circleId);
		List<Object> likes = list(c.get("LikeUserIds"));
		String me = Store.str(r.user());
		likes.remove(me);
		if (like) {
			likes.add(me);
			circleMessage(r, c.get("UserId"), c, "CircleLike", c.get("Id"), "赞了你的动态");
		}
		c.put("LikeUserIds", likes);
		return "";
	}

	// ---------------------------------------------------------------- forum

	int postOps(Req r, Map<String, Object> p) {
		return (Store.same(p.get("UserId"), r.user()) || isAdmin(r) ? 1 : 0) | (isAdmin(r) ? 2 : 0);
	}

	Map<String, Object> postListModel(Req r, Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", ChatEndpoints.num(p.get("Id")));
		m.put("Title", p.get("Title"));
		m.put("PostTime", p.get("PostTime"));
		m.put("ViewCount", ChatEndpoints.num(p.get("ViewCount")));
		int comments = r.store.find("ForumComment", "PostId", p.get("Id")).size();
		m.put("CommentCount", comments);
		m.put("HasRead", list(p.get("ReadUserIds")).contains(Store.str(r.user())));
		m.put("User", user(r, p.get("UserId")));
		m.put("IsTop", Boolean.TRUE.equals(p.get("IsTop")));
		m.put("IsHot", comments >= 10);
		m.put("IsCream", false);
		return m;
	}

	Map<String, Object> postsAnswer(Req r, List<Map<String, Object>> posts) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : r.page(posts)) {
			out.add(postListModel(r, p));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Posts", out);
		return m;
	}

	Object posts(Req r) {
		List<Map<String, Object>> all = newestFirst(r.store.find("ForumPost", "EntId", r.ent()), "PostTime");
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : all) {
			if (Boolean.TRUE.equals(p.get("IsTop"))) {
				sorted.add(p);
			}
		}
		for (Map<String, Object> p : all) {
			if (!Boolean.TRUE.equals(p.get("IsTop"))) {
				sorted.add(p);
			}
		}
		return postsAnswer(r, sorted);
	}

	Object myPosts(Req r) {
		boolean replied = "2".equals(r.p("type"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : newestFirst(r.store.find("ForumPost", "EntId", r.ent()), "PostTime")) {
			if (replied ? r.store.first("ForumComment", "PostId", p.get("Id"), "UserId", r.user()) != null
					: Store.same(p.get("UserId"), r.user())) {
				out.add(p);
			}
		}
		return postsAnswer(r, out);
	}

	Map<String, Object> needPost(Req r, String id) {
		Map<String, Object> p = r.store.first("ForumPost", "EntId", r.ent(), "Id", id);
		if (p == null) {
			throw Req.fail("该帖子已被删除");
		}
		return p;
	}

	Object post(Req r) {
		Map<String, Object> p = needPost(r, r.p("postId"));
		List<Object> read = list(p.get("ReadUserIds"));
		if (!read.contains(Store.str(r.user()))) {
			read.add(Store.str(r.user()));
			p.put("ReadUserIds", read);
		}
		p.put("ViewCount", ChatEndpoints.num(p.get("ViewCount")) + 1);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("SupportOps", postOps(r, p));
		m.put("User", user(r, p.get("UserId")));
		m.put("Title", p.get("Title"));
		m.put("Content", p.get("Content"));
		m.put("PostTime", p.get("PostTime"));
		m.put("IsTop", Boolean.TRUE.equals(p.get("IsTop")));
		m.put("Files", p.get("Files"));
		return m;
	}

	Object postAdd(Req r) {
		String title = r.p("Title", "").trim();
		String content = r.p("Content", "").trim();
		if (title.length() == 0) {
			throw Req.fail("请先编辑帖子标题");
		}
		if (content.length() == 0) {
			throw Req.fail("请先编辑帖子内容");
		}
		Map<String, Object> p = r.store.add("ForumPost", "Id", "EntId", r.ent(), "UserId", Store.str(r.user()), "Title", title, "Content",
				content, "Files", files(r, "Files"), "PostTime", Table.now(), "IsTop", false, "ReadUserIds", new ArrayList<Object>(),
				"ViewCount", 0L);
		return ChatEndpoints.num(p.get("Id"));
	}

	Object postDelete(Req r) {
		Map<String, Object> p = needPost(r, r.p("postId"));
		if ((postOps(r, p) & 1) == 0) {
			throw Req.fail("您没有权限删除该帖子");
		}
		r.store.remove("ForumComment", "PostId", p.get("Id"));
		r.store.remove("ForumPost", "EntId", r.ent(), "Id", p.get("Id"));
		return "";
	}

	Object postTop(Req r) {
		Map<String, Object> p = needPost(r, r.p("PostId"));
		if ((postOps(r, p) & 2) == 0) {
			throw Req.fail("只有管理员可以置顶帖子");
		}
		p.put("IsTop", "1".equals(r.p("Op")));
		return "";
	}

	Map<String, Object> forumCommentModel(Req r, Map<String, Object> cm, Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("SupportOps", Store.same(cm.get("UserId"), r.user()) || isAdmin(r) ? 1 : 0);
		m.put("Id", ChatEndpoints.num(cm.get("Id")));
		m.put("User", user(r, cm.get("UserId")));
		m.put("CommentTime", cm.get("CommentTime"));
		m.put("CommentOrder", ChatEndpoints.num(cm.get("CommentOrder")));
		m.put("IsBest", false);
		m.put("Content", cm.get("Content"));
		m.put("ReferContent", cm.get("ReferContent") == null ? "" : cm.get("ReferContent"));
		m.put("Files", cm.get("Files"));
		return m;
	}

	Object postComments(Req r) {
		Map<String, Object> p = needPost(r, r.p("postId"));
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.store.find("ForumComment", "PostId", p.get("Id")));
		Collections.sort(all, ChatEndpoints.byTime("CommentTime", false));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> cm : r.page(all)) {
			out.add(forumCommentModel(r, cm, p));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Comments", out);
		return m;
	}

	void forumMessage(Req r, Object to, Map<String, Object> p, String content) {
		if (Store.same(to, r.user())) {
			return;
		}
		r.store.add("ForumMessage", "Id", "EntId", r.ent(), "ToUserId", Store.str(to), "FromUserId", Store.str(r.user()), "PostId",
				p.get("Id"), "Content", content, "SendTime", Table.now(), "Read", false);
	}

	Object postComment(Req r) {
		Map<String, Object> p = needPost(r, r.p("PostId"));
		List<Object> files = files(r, "Files");
		String content = r.p("Content", "").trim();
		if (content.length() == 0 && files.isEmpty()) {
			throw Req.fail("回复内容不能为空");
		}
		Map<String, Object> refer = Store.str(r.p("ReferCommentId", "")).length() == 0 || "0".equals(r.p("ReferCommentId")) ? null
				: r.store.first("ForumComment", "PostId", p.get("Id"), "Id", r.p("ReferCommentId"));
		long order = r.store.find("ForumComment", "PostId", p.get("Id")).size() + 1;
		Map<String, Object> cm = r.store.add("ForumComment", "Id", "PostId", p.get("Id"), "UserId", Store.str(r.user()), "Content",
				content, "ReferCommentId", refer == null ? "" : Store.str(refer.get("Id")), "ReferContent",
				refer == null ? "" : ChatEndpoints.name(r, refer.get("UserId")) + "：" + Store.str(refer.get("Content")), "Files", files,
				"CommentTime", Table.now(), "CommentOrder", order);
		forumMessage(r, p.get("UserId"), p, "回复了你的帖子：" + content);
		if (refer != null && !Store.same(refer.get("UserId"), p.get("UserId"))) {
			forumMessage(r, refer.get("UserId"), p, "回复了你的评论：" + content);
		}
		return forumCommentModel(r, cm, p);
	}

	Object postCommentDelete(Req r) {
		Map<String, Object> cm = r.store.first("ForumComment", "Id", r.p("commentId"));
		if (cm == null) {
			throw Req.fail("该回复已被删除");
		}
		if (!Store.same(cm.get("UserId"), r.user()) && !isAdmin(r)) {
			throw Req.fail("只能删除自己的回复");
		}
		r.store.remove("ForumComment", "Id", cm.get("Id"));
		return "";
	}

	List<Map<String, Object>> myForumMessages(Req r) {
		return newestFirst(r.store.find("ForumMessage", "EntId", r.ent(), "ToUserId", r.user()), "SendTime");
	}

	Map<String, Object> forumMessagesAnswer(Req r, List<Map<String, Object>> msgs) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> msg : msgs) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Id", ChatEndpoints.num(msg.get("Id")));
			m.put("PostId", ChatEndpoints.num(msg.get("PostId")));
			m.put("User", user(r, msg.get("FromUserId")));
			m.put("Content", msg.get("Content"));
			m.put("SendTime", msg.get("SendTime"));
			out.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Messages", out);
		return m;
	}

	Object forumCount(Req r) {
		int n = 0;
		for (Map<String, Object> msg : myForumMessages(r)) {
			if (!Boolean.TRUE.equals(msg.get("Read"))) {
				n++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("RedDotCount", n);
		m.put("NewMessageCount", n);
		return m;
	}

	Object forumNewMessages(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> msg : myForumMessages(r)) {
			if (!Boolean.TRUE.equals(msg.get("Read"))) {
				msg.put("Read", true);
				out.add(msg);
			}
		}
		return forumMessagesAnswer(r, out);
	}

	Object forumOldMessages(Req r) {
		long last = ChatEndpoints.num(r.p("lastMessageId"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> msg : myForumMessages(r)) {
			if (last <= 0 || ChatEndpoints.num(msg.get("Id")) < last) {
				msg.put("Read", true);
				out.add(msg);
			}
		}
		return forumMessagesAnswer(r, r.page(out));
	}

	// ---------------------------------------------------------------- anonymous letters

	Object letterAdd(Req r) {
		String to = r.p("SendToUserId", "");
		if (ChatEndpoints.member(r, to) == null) {
			throw Req.fail("请先选择要发送的人");
		}
		String content = r.p("Content", "").trim();
		if (content.length() == 0) {
			throw Req.fail("请输入匿名信内容");
		}
		Map<String, Object> l = r.store.add("AnonymousLetter", "Id", "EntId", r.ent(), "FromUserId", Store.str(r.user()), "ToUserId",
				to, "Content", content, "Files", files(r, "Files"), "CreatedTime", Table.now());
		Map<String, Object> s = r.store.add("ChatSession", "Id", "EntId", r.ent(), "EntUserId", to, "SourceType", "Al_AnonymousLetter",
				"SourceId", Store.str(l.get("Id")), "Title", "匿名信", "Content", content.length() > 30 ? content.substring(0, 30) : content,
				"LogoUrl", "", "UnReadCount", "1", "IsTop", false, "MsgTag", 0L);
		s.put("UpdatedTime", Table.now());
		return "";
	}

	Object letter(Req r) {
		Map<String, Object> l = r.store.first("AnonymousLetter", "EntId", r.ent(), "Id", r.p("letterId"));
		if (l == null || !Store.same(l.get("ToUserId"), r.user())) {
			throw Req.fail("该匿名信不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("LetterID", idModel(l.get("Id")));
		m.put("Content", l.get("Content"));
		m.put("Files", l.get("Files"));
		return m;
	}
}
