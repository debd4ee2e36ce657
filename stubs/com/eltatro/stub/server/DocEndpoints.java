package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): the organization's document library (ui/doc).
 *
 * Collections: DocClass {Id, Version, EntId, Name, ParentId ("0" = the library root), IsDept, IsPublic,
 * CreatorId, UpdatedTime}; Doc {Id, Version, EntId, ClsId, FileName, ExtensionName, FileLength, FileKey,
 * FileUrl, ThumbImgUrl, FileType (1 picture 2 voice 3 document 4 other 5 video), CreatorId, CreatedTime,
 * UpdatedTime, IsCheckOut, CheckOutUserId, CheckOutUserName, CheckOutTime, FlowId}; DocRight {DocClassId,
 * EntUserId, Right} (folder rights set by an administrator: 0 none, 1 read, 2 read/write, 4 admin);
 * DocComment {Id, DocId, Version, UserId, Content, CreateTime, Files}; DocFlow {Id, EntId, DocId, UserId,
 * Kind (apply / checkout), State (0 open, 1 closed), StatusDesc, CheckOutTime, CreatedTime};
 * DocFlowComment {Id, FlowId, UserId, Content, CreateTime, Files}; DocRead {DocId, UserId}.
 *
 * A member's right in a folder: the organization's administrator and the folder's creator are admins;
 * else the nearest folder (this one or above) with rights set decides; else a public folder (the
 * default) gives read/write. The library root is read/write for everyone, admin for administrators.
 *
 * 249 GET api/DocInfo clsId -> DocEntWithRightModel {DirList, DocList, RightEnum, AdminNames, IsDept};
 * 269 clsId+keyWords (search below the folder); 257 parentClsId -> [DocClassSimpleModel] the folders a
 * copy/move may go to; 271 parentClsId4Edit -> the sub-folders the user may upload into; 293
 * viewDocId (read mark); 294 byDocIdWithParentCls+docId / 295 byDocClsIdWithParentCls+docClsId ->
 * DocEntWithRightAndParentClsModel (the folder holding it, with the folder path); 322 detailDocId ->
 * DocDetailModel; 260 POST api/DocInfo ClsId + DocNames[i].{IsDoc,Name} -> the names already in the
 * folder. 254 POST api/DocOp ClsId + FileModels[i].* (upload); 256 GET api/DocOp isDoc+id+docName
 * (rename); 261 applyCheckOutDocId; 262 checkOutDocId; 272 docClsName+parentClsId -> DocRtnModel
 * (new folder). 255 POST api/DocDelete Docs[i].{IsDoc,Id.Id}; 258 POST api/DocCopy / 259 api/DocMove
 * ToDocClassId + IsOverWrite + Docs[i]. 264 GET api/DocComment docId -> [DocUserCommentModel]; 265
 * POST Id+Content+AttachFiles[i]. 266 GET api/DocClassRight docClassId -> [UserDocClassRightModel];
 * 267 POST DocClassId+EntUserIds[i]+Right; 286 POST api/DocClassRight2 DocClassId+IsPublic+
 * UserRights[i].{EntUserId,Right}. Check-out workflow: 270 GET api/DocFlow mobileApp ->
 * [DocFlowModel] (my flows; for an admin also the open applications); 318/273 detailFlowId ->
 * DocFlowDetailModel; 319 POST api/DocFlow Id.Id+FlowOp+OpBak (4 cancel my edit, 32 agree, 64 refuse,
 * 128 revoke); 320/274 GET api/DocFlowComment docFlowId -> [DocUserCommentModel]; 321 POST Id+Content.
 */
public class DocEndpoints implements Area {

	static final int NONE = 0, READ = 1, READ_WRITE = 2, ADMIN = 4;
	// DocOp bits (the menu of the document list)
	static final int OP_READ = 1 | 2 | 4 | 8 | 8192;
	static final int OP_WRITE = OP_READ | 16 | 64 | 128 | 256 | 512 | 1024 | 2048 | 4096 | 16384;
	static final int OP_ADMIN = OP_WRITE | 32;

	public void register(Table t) {
		t.get("api/DocInfo", this::list, "clsId");
		t.get("api/DocInfo", this::search, "clsId", "keyWords");
		t.get("api/DocInfo", this::copyTargets, "parentClsId");
		t.get("api/DocInfo", this::uploadTargets, "parentClsId4Edit");
		t.get("api/DocInfo", this::read, "viewDocId");
		t.get("api/DocInfo", this::withParentsOfDoc, "byDocIdWithParentCls", "docId");
		t.get("api/DocInfo", this::withParentsOfClass, "byDocClsIdWithParentCls", "docClsId");
		t.get("api/DocInfo", this::detail, "detailDocId");
		t.post("api/DocInfo", this::repeatNames, "ClsId");
		t.post("api/DocOp", this::upload, "ClsId");
		t.get("api/DocOp", this::rename, "id", "docName");
		t.get("api/DocOp", this::applyCheckOut, "applyCheckOutDocId");
		t.get("api/DocOp", this::checkOut, "checkOutDocId");
		t.get("api/DocOp", this::createClass, "docClsName", "parentClsId");
		t.post("api/DocDelete", this::delete);
		t.post("api/DocCopy", r -> copyOrMove(r, true), "ToDocClassId");
		t.post("api/DocMove", r -> copyOrMove(r, false), "ToDocClassId");
		t.get("api/DocComment", this::comments, "docId");
		t.post("api/DocComment", this::addComment, "Id", "Content");
		t.get("api/DocClassRight", this::rights, "docClassId");
		t.post("api/DocClassRight", this::setRight, "DocClassId", "Right");
		t.post("api/DocClassRight2", this::setRights, "DocClassId");
		t.get("api/DocFlow", this::myFlows, "mobileApp");
		t.get("api/DocFlow", this::flowDetail, "detailFlowId");
		t.post("api/DocFlow", this::flowOp, "Id.Id", "FlowOp");
		t.get("api/DocFlowComment", this::flowComments, "docFlowId");
		t.post("api/DocFlowComment", this::addFlowComment, "Id", "Content");
	}

	// ---------------------------------------------------------------- rights

	static boolean isOrgAdmin(Req r) {
		Map<String, Object> me = r.member();
		return me != null && Boolean.TRUE.equals(me.get("IsAdmin"));
	}

	Map<String, Object> cls(Req r, Object id) {
		if (id == null || "0".equals(Store.str(id))) {
			return null;
		}
		return r.store.first("DocClass", "EntId", r.ent(), "Id", id);
	}

	Map<String, Object> needCls(Req r, String id) {
		Map<String, Object> c = cls(r, id);
		if (c == null && !"0".equals(id)) {
			throw Req.fail("该文件夹不存在");
		}
		return c;
	}

	int right(Req r, Object clsId) {
		if (isOrgAdmin(r)) {
			return ADMIN;
		}
		Map<String, Object> c = cls(r, clsId);
		if (c == null) {
			return READ_WRITE;
		}
		for (Map<String, Object> d = c; d != null; d = cls(r, d.get("ParentId"))) {
			if (Store.same(d.get("CreatorId"), r.user())) {
				return ADMIN;
			}
		}
		for (Map<String, Object> d = c; d != null; d = cls(r, d.get("ParentId"))) {
			if (Boolean.TRUE.equals(d.get("IsSetRight")) || !r.store.find("DocRight", "DocClassId", d.get("Id")).isEmpty()) {
				Map<String, Object> mine = r.store.first("DocRight", "DocClassId", d.get("Id"), "EntUserId", r.user());
				if (mine != null) {
					return (int) Long.parseLong(Store.str(mine.get("Right")));
				}
				return Boolean.FALSE.equals(d.get("IsPublic")) ? NONE : READ;
			}
		}
		return Boolean.FALSE.equals(c.get("IsPublic")) ? NONE : READ_WRITE;
	}

	static int ops(int right) {
		return right >= ADMIN ? OP_ADMIN : right >= READ_WRITE ? OP_WRITE : right >= READ ? OP_READ : 0;
	}

	void needRight(Req r, Object clsId, int need) {
		if (right(r, clsId) < need) {
			throw Req.fail("您没有权限进行此操作");
		}
	}

	// ---------------------------------------------------------------- models

	static Map<String, Object> id(Object id, Object version) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", Store.str(id));
		m.put("Version", version == null ? "1" : Store.str(version));
		return m;
	}

	Map<String, Object> classModel(Req r, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id(c.get("Id"), c.get("Version")));
		m.put("Name", c.get("Name"));
		m.put("IsDept", Boolean.TRUE.equals(c.get("IsDept")));
		m.put("IsPublic", !Boolean.FALSE.equals(c.get("IsPublic")));
		m.put("UpdatedTime", c.get("UpdatedTime"));
		m.put("SupportOp", ops(right(r, c.get("Id"))));
		return m;
	}

	static Map<String, Object> baseDoc(Map<String, Object> d) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id(d.get("Id"), d.get("Version")));
		m.put("FileName", d.get("FileName"));
		m.put("ExtensionName", d.get("ExtensionName"));
		m.put("FileLength", d.get("FileLength"));
		m.put("FileKey", d.get("FileKey"));
		m.put("ThumbImgUrl", d.get("ThumbImgUrl"));
		m.put("FileUrl", d.get("FileUrl"));
		m.put("UpdatedTime", d.get("UpdatedTime"));
		m.put("FileType", d.get("FileType"));
		return m;
	}

	Map<String, Object> docModel(Req r, Map<String, Object> d) {
		Map<String, Object> m = baseDoc(d);
		int op = ops(right(r, d.get("ClsId")));
		boolean out = Boolean.TRUE.equals(d.get("IsCheckOut"));
		if (out) {
			op &= ~(1024 | 8192 | 64 | 256 | 512);
		} else if ((op & 1024) != 0) {
			op &= ~8192;
		}
		m.put("FlowId", out ? d.get("FlowId") : 0);
		m.put("CreatedTime", d.get("CreatedTime"));
		m.put("SupportOp", op);
		m.put("IsCheckOut", out);
		m.put("CheckOutUserName", out ? d.get("CheckOutUserName") : "");
		m.put("CheckOutStatus", out ? "签出" : "");
		m.put("CheckOutTime", out ? d.get("CheckOutTime") : "");
		return m;
	}

	Map<String, Object> folderAnswer(Req r, String clsId, List<Map<String, Object>> dirs, List<Map<String, Object>> docs) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		List<Object> dl = new ArrayList<Object>();
		for (Map<String, Object> c : dirs) {
			if (right(r, c.get("Id")) > NONE) {
				dl.add(classModel(r, c));
			}
		}
		List<Object> fl = new ArrayList<Object>();
		for (Map<String, Object> d : docs) {
			fl.add(docModel(r, d));
		}
		out.put("DirList", dl);
		out.put("DocList", fl);
		out.put("RightEnum", right(r, clsId));
		List<Object> admins = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			if (Boolean.TRUE.equals(m.get("IsAdmin"))) {
				admins.add(m.get("Name"));
			}
		}
		out.put("AdminNames", admins);
		Map<String, Object> c = cls(r, clsId);
		out.put("IsDept", c != null && Boolean.TRUE.equals(c.get("IsDept")));
		return out;
	}

	// ---------------------------------------------------------------- listing

	Object list(Req r) {
		String clsId = r.p("clsId");
		needCls(r, clsId);
		if (right(r, clsId) == NONE) {
			throw Req.fail("您没有权限查看该文件夹");
		}
		return folderAnswer(r, clsId, r.store.find("DocClass", "EntId", r.ent(), "ParentId", clsId),
				r.store.find("Doc", "EntId", r.ent(), "ClsId", clsId));
	}

	Object search(Req r) {
		String clsId = r.p("clsId");
		needCls(r, clsId);
		String key = r.p("keyWords", "").trim();
		List<Map<String, Object>> dirs = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
		collect(r, clsId, key, dirs, docs);
		return folderAnswer(r, clsId, dirs, docs);
	}

	void collect(Req r, Object clsId, String key, List<Map<String, Object>> dirs, List<Map<String, Object>> docs) {
		if (right(r, clsId) == NONE) {
			return;
		}
		for (Map<String, Object> d : r.store.find("Doc", "EntId", r.ent(), "ClsId", clsId)) {
			if (Store.str(d.get("FileName")).contains(key)) {
				docs.add(d);
			}
		}
		for (Map<String, Object> c : r.store.find("DocClass", "EntId", r.ent(), "ParentId", clsId)) {
			if (Store.str(c.get("Name")).contains(key)) {
				dirs.add(c);
			}
			collect(r, c.get("Id"), key, dirs, docs);
		}
	}

	static Map<String, Object> simple(Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id(c.get("Id"), c.get("Version")));
		m.put("Name", c.get("Name"));
		m.put("IsDept", Boolean.TRUE.equals(c.get("IsDept")));
		return m;
	}

	Object copyTargets(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.store.find("DocClass", "EntId", r.ent(), "ParentId", r.p("parentClsId"))) {
			if (right(r, c.get("Id")) >= READ) {
				out.add(simple(c));
			}
		}
		return out;
	}

	Object uploadTargets(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : r.store.find("DocClass", "EntId", r.ent(), "ParentId", r.p("parentClsId4Edit"))) {
			if (right(r, c.get("Id")) >= READ_WRITE) {
				out.add(simple(c));
			}
		}
		return out;
	}

	Object read(Req r) {
		if (r.store.first("DocRead", "DocId", r.p("viewDocId"), "UserId", r.user()) == null) {
			r.store.add("DocRead", null, "DocId", r.p("viewDocId"), "UserId", r.user(), "ReadTime", Table.now());
		}
		return "";
	}

	Object withParents(Req r, Map<String, Object> folder) {
		List<Map<String, Object>> chain = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d = folder; d != null; d = cls(r, d.get("ParentId"))) {
			chain.add(0, d);
		}
		List<Object> parents = new ArrayList<Object>();
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("Id", id("0", "1"));
		root.put("Name", "文档库");
		root.put("IsDept", false);
		parents.add(root);
		for (Map<String, Object> d : chain) {
			parents.add(simple(d));
		}
		String clsId = folder == null ? "0" : Store.str(folder.get("Id"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("DocEntModel", folderAnswer(r, clsId, r.store.find("DocClass", "EntId", r.ent(), "ParentId", clsId),
				r.store.find("Doc", "EntId", r.ent(), "ClsId", clsId)));
		out.put("ParentClsModels", parents);
		return out;
	}

	Map<String, Object> needDoc(Req r, String id) {
		Map<String, Object> d = r.store.first("Doc", "EntId", r.ent(), "Id", id);
		if (d == null) {
			throw Req.fail("该文档不存在");
		}
		return d;
	}

	Object withParentsOfDoc(Req r) {
		Map<String, Object> d = needDoc(r, r.p("docId"));
		return withParents(r, cls(r, d.get("ClsId")));
	}

	Object withParentsOfClass(Req r) {
		return withParents(r, needCls(r, r.p("docClsId")));
	}

	Object detail(Req r) {
		Map<String, Object> d = needDoc(r, r.p("detailDocId"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("DocInfo", docModel(r, d));
		out.put("CommentQty", r.store.find("DocComment", "DocId", d.get("Id")).size());
		return out;
	}

	static boolean isDoc(Map<String, Object> item) {
		return Boolean.parseBoolean(Store.str(item.get("IsDoc")));
	}

	Object repeatNames(Req r) {
		String clsId = r.p("ClsId");
		List<Object> out = new ArrayList<Object>();
		for (Object o : Forms.list(Forms.unflatten(r.params).get("DocNames"))) {
			Map<String, Object> item = (Map<String, Object>) o;
			String name = Store.str(item.get("Name"));
			boolean taken = isDoc(item) ? r.store.first("Doc", "EntId", r.ent(), "ClsId", clsId, "FileName", name) != null
					: r.store.first("DocClass", "EntId", r.ent(), "ParentId", clsId, "Name", name) != null;
			if (taken) {
				out.add(name);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- changes

	static int fileType(String ext, Object given) {
		String t = Store.str(given);
		if (t.matches("[1235]")) {
			return Integer.parseInt(t);
		}
		String e = ext.toLowerCase();
		if (e.matches("jpg|jpeg|png|gif|bmp")) {
			return 1;
		}
		if (e.matches("amr|mp3|wav|aac|m4a")) {
			return 2;
		}
		if (e.matches("mp4|3gp|avi|mov|mkv")) {
			return 5;
		}
		if (e.matches("doc|docx|xls|xlsx|ppt|pptx|pdf|txt|wps")) {
			return 3;
		}
		return 4;
	}

	/** The address of the stored File of a FileKey (the file host's address of the key when none is stored). */
	static String fileUrl(Req r, Object fileKey) {
		Map<String, Object> known = r.store.first("File", "FileKey", fileKey);
		return known == null ? FileEndpoints.FILE_HOST + Store.str(fileKey) : Store.str(known.get("FileUrl"));
	}

	/** A sent file (FileModel) whose FilePath is empty gets the address of its FileKey; one with no Id gets one (the app reads each stored file's Id). */
	static Map<String, Object> withPath(Req r, Map<String, Object> f) {
		if (Store.str(f.get("FilePath")).length() == 0 && Store.str(f.get("FileKey")).length() > 0) {
			f.put("FilePath", fileUrl(r, f.get("FileKey")));
		}
		if (!(f.get("Id") instanceof Map) || Store.str(((Map<?, ?>) f.get("Id")).get("Id")).length() == 0) {
			f.put("Id", Forms.id(r.store.nextId("FileId", "Id"), 1));
		}
		return f;
	}

	/** The sent files, each withPath. */
	static List<Object> withPaths(Req r, List<Object> files) {
		for (Object f : files) {
			if (f instanceof Map) {
				withPath(r, (Map<String, Object>) f);
			}
		}
		return files;
	}

	Object upload(Req r) {
		String clsId = r.p("ClsId");
		needCls(r, clsId);
		needRight(r, clsId, READ_WRITE);
		List<Object> files = Forms.list(Forms.unflatten(r.params).get("FileModels"));
		if (files.isEmpty()) {
			throw Req.fail("请先选择文档");
		}
		for (Object o : files) {
			Map<String, Object> f = (Map<String, Object>) o;
			String name = Store.str(f.get("AliasFileName"));
			String ext = Store.str(f.get("ExtensionName")).replace(".", "");
			if (ext.length() == 0 && name.lastIndexOf('.') >= 0) {
				ext = name.substring(name.lastIndexOf('.') + 1);
			}
			if (ext.length() > 0 && !name.toLowerCase().endsWith("." + ext.toLowerCase())) {
				name = name + "." + ext;
			}
			String url = Store.str(withPath(r, f).get("FilePath"));
			String thumb = Store.str(f.get("ThumbnailFilePath"));
			String now = Table.now();
			r.store.add("Doc", "Id", "Version", "1", "EntId", r.ent(), "ClsId", clsId, "FileName", name, "ExtensionName", ext,
					"FileLength", Store.str(f.get("FileLength")).length() == 0 ? 0L : Long.parseLong(Store.str(f.get("FileLength"))),
					"FileKey", f.get("FileKey"), "FileUrl", url, "ThumbImgUrl", thumb.length() == 0 ? url : thumb, "FileType",
					(long) fileType(ext, f.get("FileType")), "CreatorId", r.user(), "CreatedTime", now, "UpdatedTime", now,
					"IsCheckOut", false, "FlowId", 0L);
		}
		return "";
	}

	Object rename(Req r) {
		String name = r.need("docName", "名称不能为空").trim();
		if (name.length() == 0) {
			throw Req.fail("名称不能为空");
		}
		if (Boolean.parseBoolean(r.p("isDoc", "true"))) {
			Map<String, Object> d = needDoc(r, r.p("id"));
			needRight(r, d.get("ClsId"), READ_WRITE);
			if (Boolean.TRUE.equals(d.get("IsCheckOut"))) {
				throw Req.fail("文档已被签出，不能重命名");
			}
			d.put("FileName", name);
			d.put("UpdatedTime", Table.now());
		} else {
			Map<String, Object> c = needCls(r, r.p("id"));
			needRight(r, c.get("Id"), READ_WRITE);
			if (r.store.first("DocClass", "EntId", r.ent(), "ParentId", c.get("ParentId"), "Name", name) != null) {
				throw Req.fail("已存在同名文件夹");
			}
			c.put("Name", name);
			c.put("UpdatedTime", Table.now());
		}
		return "";
	}

	Object createClass(Req r) {
		String parent = r.p("parentClsId");
		needCls(r, parent);
		needRight(r, parent, READ_WRITE);
		String name = r.p("docClsName", "").trim();
		if (name.length() == 0) {
			throw Req.fail("请先填写新文件夹名称");
		}
		if (r.store.first("DocClass", "EntId", r.ent(), "ParentId", parent, "Name", name) != null) {
			throw Req.fail("已存在同名文件夹");
		}
		Map<String, Object> c = r.store.add("DocClass", "Id", "Version", "1", "EntId", r.ent(), "Name", name, "ParentId",
				parent, "IsDept", false, "IsPublic", true, "CreatorId", r.user(), "UpdatedTime", Table.now());
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Id", id(c.get("Id"), "1"));
		out.put("SupportOp", ops(right(r, c.get("Id"))));
		return out;
	}

	Object delete(Req r) {
		List<Object> items = Forms.list(Forms.unflatten(r.params).get("Docs"));
		if (items.isEmpty()) {
			throw Req.fail("请选择要删除的文档");
		}
		for (Object o : items) {
			Map<String, Object> item = (Map<String, Object>) o;
			String id = Store.str(((Map<String, Object>) item.get("Id")).get("Id"));
			if (isDoc(item)) {
				Map<String, Object> d = needDoc(r, id);
				needRight(r, d.get("ClsId"), READ_WRITE);
				if (Boolean.TRUE.equals(d.get("IsCheckOut"))) {
					throw Req.fail("“" + d.get("FileName") + "”已被签出，不能删除");
				}
			} else {
				needRight(r, needCls(r, id).get("Id"), READ_WRITE);
			}
		}
		for (Object o : items) {
			Map<String, Object> item = (Map<String, Object>) o;
			String id = Store.str(((Map<String, Object>) item.get("Id")).get("Id"));
			if (isDoc(item)) {
				r.store.remove("Doc", "EntId", r.ent(), "Id", id);
			} else {
				removeClass(r, id);
			}
		}
		return "";
	}

	void removeClass(Req r, Object id) {
		for (Map<String, Object> c : r.store.find("DocClass", "EntId", r.ent(), "ParentId", id)) {
			removeClass(r, c.get("Id"));
		}
		r.store.remove("Doc", "EntId", r.ent(), "ClsId", id);
		r.store.remove("DocRight", "DocClassId", id);
		r.store.remove("DocClass", "EntId", r.ent(), "Id", id);
	}

	Object copyOrMove(Req r, boolean copy) {
		String to = r.p("ToDocClassId");
		needCls(r, to);
		needRight(r, to, READ_WRITE);
		boolean overwrite = Boolean.parseBoolean(r.p("IsOverWrite", "false"));
		for (Object o : Forms.list(Forms.unflatten(r.params).get("Docs"))) {
			Map<String, Object> item = (Map<String, Object>) o;
			String id = Store.str(((Map<String, Object>) item.get("Id")).get("Id"));
			if (isDoc(item)) {
				Map<String, Object> d = needDoc(r, id);
				if (!copy && Store.same(d.get("ClsId"), to)) {
					continue;
				}
				Map<String, Object> same = r.store.first("Doc", "EntId", r.ent(), "ClsId", to, "FileName", d.get("FileName"));
				if (same != null && same != d) {
					if (!overwrite) {
						throw Req.fail("目标文件夹中已有“" + d.get("FileName") + "”");
					}
					r.store.remove("Doc", "EntId", r.ent(), "Id", same.get("Id"));
				}
				if (copy) {
					Map<String, Object> c = new LinkedHashMap<String, Object>(d);
					c.put("Id", r.store.nextId("Doc", "Id"));
					c.put("ClsId", to);
					c.put("IsCheckOut", false);
					c.put("FlowId", 0L);
					c.put("CreatedTime", Table.now());
					r.store.add("Doc", c);
				} else {
					needRight(r, d.get("ClsId"), READ_WRITE);
					d.put("ClsId", to);
				}
			} else {
				Map<String, Object> c = needCls(r, id);
				for (Map<String, Object> p = cls(r, to); p != null; p = cls(r, p.get("ParentId"))) {
					if (Store.same(p.get("Id"), id)) {
						throw Req.fail("不能复制或移动到自身或其子文件夹中");
					}
				}
				if (copy) {
					copyClass(r, c, to);
				} else {
					needRight(r, c.get("Id"), READ_WRITE);
					c.put("ParentId", to);
				}
			}
		}
		return "";
	}

	void copyClass(Req r, Map<String, Object> c, Object to) {
		Map<String, Object> n = r.store.add("DocClass", "Id", "Version", "1", "EntId", r.ent(), "Name", c.get("Name"),
				"ParentId", Store.str(to), "IsDept", false, "IsPublic", true, "CreatorId", r.user(), "UpdatedTime", Table.now());
		for (Map<String, Object> d : r.store.find("Doc", "EntId", r.ent(), "ClsId", c.get("Id"))) {
			Map<String, Object> x = new LinkedHashMap<String, Object>(d);
			x.put("Id", r.store.nextId("Doc", "Id"));
			x.put("ClsId", Store.str(n.get("Id")));
			x.put("IsCheckOut", false);
			x.put("FlowId", 0L);
			r.store.add("Doc", x);
		}
		for (Map<String, Object> s : r.store.find("DocClass", "EntId", r.ent(), "ParentId", c.get("Id"))) {
			copyClass(r, s, n.get("Id"));
		}
	}

	// ---------------------------------------------------------------- comments

	Map<String, Object> userModel(Req r, Object entUserId) {
		Map<String, Object> m = r.store.first("EntUser", "EntId", r.ent(), "Id", entUserId);
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("Id", Store.str(entUserId));
		u.put("Name", m == null ? "" : m.get("Name"));
		u.put("LogoUrl", m == null || m.get("LogoUrl") == null ? "" : m.get("LogoUrl"));
		u.put("ImgUrl", u.get("LogoUrl"));
		return u;
	}

	static List<Object> files(Req r, String title) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : Forms.list(Forms.unflatten(r.params).get(title))) {
			Map<String, Object> f = (Map<String, Object>) o;
			if (Store.str(f.get("FileKey")).length() > 0 || Store.str(f.get("FilePath")).length() > 0) {
				out.add(withPath(r, f));
			}
		}
		return out;
	}

	Map<String, Object> comment(Req r, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id(c.get("Id"), "1"));
		m.put("User", userModel(r, c.get("UserId")));
		m.put("CreateTime", c.get("CreateTime"));
		m.put("Content", c.get("Content"));
		m.put("AdditionalFiles", c.get("Files") == null ? new ArrayList<Object>() : c.get("Files"));
		return m;
	}

	Object comments(Req r) {
		Map<String, Object> d = needDoc(r, r.p("docId"));
		List<Object> comments = new ArrayList<Object>();
		for (Map<String, Object> c : r.store.find("DocComment", "DocId", d.get("Id"))) {
			comments.add(0, comment(r, c));
		}
		List<Object> out = new ArrayList<Object>();
		if (!comments.isEmpty()) {
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("GroupVersion", Long.parseLong(Store.str(d.get("Version"))));
			g.put("GroupDesc", "当前版本");
			g.put("GroupTime", d.get("UpdatedTime"));
			g.put("FileKey", d.get("FileKey"));
			g.put("FileUrl", d.get("FileUrl"));
			g.put("Comments", comments);
			out.add(g);
		}
		return out;
	}

	Object addComment(Req r) {
		Map<String, Object> d = needDoc(r, r.p("Id"));
		List<Object> files = files(r, "AttachFiles");
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("评论内容不能为空");
		}
		r.store.add("DocComment", "Id", "DocId", d.get("Id"), "Version", d.get("Version"), "UserId", r.user(), "Content",
				r.p("Content"), "CreateTime", Table.now(), "Files", files);
		return "";
	}

	// ---------------------------------------------------------------- rights screens

	Object rights(Req r) {
		Map<String, Object> c = needCls(r, r.p("docClassId"));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : r.store.find("EntUser", "EntId", r.ent())) {
			if (Boolean.TRUE.equals(m.get("Dismissed"))) {
				continue;
			}
			Map<String, Object> u = userModel(r, m.get("Id"));
			Map<String, Object> x = c == null ? null : r.store.first("DocRight", "DocClassId", c.get("Id"), "EntUserId", m.get("Id"));
			int right = Boolean.TRUE.equals(m.get("IsAdmin")) || (c != null && Store.same(c.get("CreatorId"), m.get("Id"))) ? ADMIN
					: x != null ? (int) Long.parseLong(Store.str(x.get("Right"))) : c != null && Boolean.FALSE.equals(c.get("IsPublic")) ? NONE
							: READ_WRITE;
			u.put("Right", right);
			// 管理员、文件夹创建者的权限不能在这里改，其他成员都可以逐个设置
			u.put("IsSetRight", right != ADMIN);
			out.add(u);
		}
		return out;
	}

	Object setRight(Req r) {
		Map<String, Object> c = needCls(r, r.p("DocClassId"));
		needRight(r, c.get("Id"), ADMIN);
		for (String u : r.list("EntUserIds")) {
			r.store.remove("DocRight", "DocClassId", c.get("Id"), "EntUserId", u);
			r.store.add("DocRight", null, "DocClassId", c.get("Id"), "EntUserId", u, "Right", Long.parseLong(r.p("Right")));
		}
		c.put("IsSetRight", true);
		return "";
	}

	Object setRights(Req r) {
		Map<String, Object> c = needCls(r, r.p("DocClassId"));
		needRight(r, c.get("Id"), ADMIN);
		if (r.has("IsPublic")) {
			c.put("IsPublic", Boolean.parseBoolean(r.p("IsPublic")));
		}
		r.store.remove("DocRight", "DocClassId", c.get("Id"));
		for (Object o : Forms.list(Forms.unflatten(r.params).get("UserRights"))) {
			Map<String, Object> x = (Map<String, Object>) o;
			r.store.add("DocRight", null, "DocClassId", c.get("Id"), "EntUserId", Store.str(x.get("EntUserId")), "Right",
					Long.parseLong(Store.str(x.get("Right"))));
		}
		c.put("IsSetRight", true);
		return "";
	}

	// ---------------------------------------------------------------- check-out workflow

	Object applyCheckOut(Req r) {
		Map<String, Object> d = needDoc(r, r.p("applyCheckOutDocId"));
		if (right(r, d.get("ClsId")) < READ) {
			throw Req.fail("您没有权限进行此操作");
		}
		if (Boolean.TRUE.equals(d.get("IsCheckOut"))) {
			throw Req.fail("该文档已被签出");
		}
		if (r.store.first("DocFlow", "DocId", d.get("Id"), "UserId", r.user(), "Kind", "apply", "State", 0L) != null) {
			throw Req.fail("您已申请过签出该文档");
		}
		r.store.add("DocFlow", "Id", "EntId", r.ent(), "DocId", d.get("Id"), "UserId", r.user(), "Kind", "apply", "State", 0L,
				"StatusDesc", "-申请签出", "CheckOutTime", "", "CreatedTime", Table.now());
		return "";
	}

	Object checkOut(Req r) {
		Map<String, Object> d = needDoc(r, r.p("checkOutDocId"));
		needRight(r, d.get("ClsId"), READ_WRITE);
		if (Boolean.TRUE.equals(d.get("IsCheckOut"))) {
			throw Req.fail("该文档已被" + d.get("CheckOutUserName") + "签出");
		}
		startCheckOut(r, d, r.user());
		return "";
	}

	void startCheckOut(Req r, Map<String, Object> d, Object userId) {
		String now = Table.now();
		Map<String, Object> f = r.store.add("DocFlow", "Id", "EntId", r.ent(), "DocId", d.get("Id"), "UserId", userId, "Kind",
				"checkout", "State", 0L, "StatusDesc", "-签出了文档", "CheckOutTime", now, "CreatedTime", now);
		d.put("IsCheckOut", true);
		d.put("CheckOutUserId", userId);
		d.put("CheckOutUserName", userModel(r, userId).get("Name"));
		d.put("CheckOutTime", now);
		d.put("FlowId", f.get("Id"));
	}

	Map<String, Object> needFlow(Req r, String id) {
		Map<String, Object> f = r.store.first("DocFlow", "EntId", r.ent(), "Id", id);
		if (f == null) {
			throw Req.fail("该流程不存在");
		}
		return f;
	}

	int flowOps(Req r, Map<String, Object> f) {
		if (Store.str(f.get("State")).equals("1")) {
			return 0;
		}
		Map<String, Object> d = r.store.first("Doc", "Id", f.get("DocId"));
		boolean admin = d != null && right(r, d.get("ClsId")) >= ADMIN;
		boolean mine = Store.same(f.get("UserId"), r.user());
		if ("apply".equals(f.get("Kind"))) {
			return (admin ? 32 | 64 : 0) | (mine ? 128 : 0);
		}
		return (mine ? 4 : 0) | (admin && !mine ? 128 : 0);
	}

	Map<String, Object> flowModel(Req r, Map<String, Object> f) {
		Map<String, Object> d = r.store.first("Doc", "Id", f.get("DocId"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id(f.get("Id"), "1"));
		m.put("FileType", d == null ? 4 : d.get("FileType"));
		m.put("FileName", d == null ? "" : d.get("FileName"));
		m.put("FileLength", d == null ? 0 : d.get("FileLength"));
		m.put("FileUpdatedTime", d == null ? "" : d.get("UpdatedTime"));
		m.put("StatusUserEntId", r.ent());
		m.put("StatusUserId", Store.str(f.get("UserId")));
		m.put("StatusDesc", f.get("StatusDesc"));
		m.put("StatusUserName", userModel(r, f.get("UserId")).get("Name"));
		m.put("CheckOutTime", f.get("CheckOutTime"));
		m.put("IsNew", Store.same(f.get("UserId"), r.user()));
		m.put("SupportOp", flowOps(r, f));
		return m;
	}

	Object myFlows(Req r) {
		List<Map<String, Object>> flows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : r.store.find("DocFlow", "EntId", r.ent())) {
			if (Store.same(f.get("UserId"), r.user()) || flowOps(r, f) != 0) {
				flows.add(f);
			}
		}
		Collections.sort(flows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Store.str(b.get("CreatedTime")).compareTo(Store.str(a.get("CreatedTime")));
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : r.page(flows)) {
			out.add(flowModel(r, f));
		}
		return out;
	}

	Object flowDetail(Req r) {
		Map<String, Object> f = needFlow(r, r.p("detailFlowId"));
		Map<String, Object> d = r.store.first("Doc", "Id", f.get("DocId"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Id", id(f.get("Id"), "1"));
		m.put("CommentQty", r.store.find("DocFlowComment", "FlowId", f.get("Id")).size());
		m.put("User", userModel(r, f.get("UserId")));
		m.put("IsNew", Store.same(f.get("UserId"), r.user()));
		m.put("StatusDesc", f.get("StatusDesc"));
		m.put("CheckOutTime", f.get("CheckOutTime"));
		m.put("CurrentDoc", d == null ? null : baseDoc(d));
		m.put("FormalDoc", d == null ? null : baseDoc(d));
		m.put("SupportOp", flowOps(r, f));
		return m;
	}

	Object flowOp(Req r) {
		Map<String, Object> f = needFlow(r, r.p("Id.Id"));
		int op = Integer.parseInt(r.p("FlowOp"));
		if ((flowOps(r, f) & op) == 0) {
			throw Req.fail("您不能进行此操作");
		}
		Map<String, Object> d = r.store.first("Doc", "Id", f.get("DocId"));
		switch (op) {
		case 32: // 同意签出申请：文档签出给申请人
			if (d != null && Boolean.TRUE.equals(d.get("IsCheckOut"))) {
				throw Req.fail("该文档已被签出");
			}
			f.put("State", 1L);
			f.put("StatusDesc", "-的签出申请已通过");
			if (d != null) {
				startCheckOut(r, d, f.get("UserId"));
			}
			break;
		case 64: // 驳回申请
			f.put("State", 1L);
			f.put("StatusDesc", "-的签出申请未通过" + (r.p("OpBak", "").length() > 0 ? "：" + r.p("OpBak") : ""));
			break;
		case 4: // 取消修改（签入原版本）
		case 128: // 撤销
			f.put("State", 1L);
			f.put("StatusDesc", "apply".equals(f.get("Kind")) ? "-撤销了签出申请" : "-的修改已取消");
			if (d != null && "checkout".equals(f.get("Kind")) && Store.same(d.get("FlowId"), f.get("Id"))) {
				d.put("IsCheckOut", false);
				d.put("FlowId", 0L);
			}
			break;
		default:
			throw Req.fail("您不能进行此操作");
		}
		return "";
	}

	Object flowComments(Req r) {
		Map<String, Object> f = needFlow(r, r.p("docFlowId"));
		Map<String, Object> d = r.store.first("Doc", "Id", f.get("DocId"));
		List<Object> comments = new ArrayList<Object>();
		for (Map<String, Object> c : r.store.find("DocFlowComment", "FlowId", f.get("Id"))) {
			comments.add(0, comment(r, c));
		}
		List<Object> out = new ArrayList<Object>();
		if (!comments.isEmpty()) {
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("GroupVersion", d == null ? 1 : Long.parseLong(Store.str(d.get("Version"))));
			g.put("GroupDesc", userModel(r, f.get("UserId")).get("Name") + Store.str(f.get("StatusDesc")).replace("-", ""));
			g.put("GroupTime", f.get("CreatedTime"));
			g.put("FileKey", d == null ? "" : d.get("FileKey"));
			g.put("FileUrl", d == null ? "" : d.get("FileUrl"));
			g.put("Comments", comments);
			out.add(g);
		}
		return out;
	}

	Object addFlowComment(Req r) {
		Map<String, Object> f = needFlow(r, r.p("Id"));
		List<Object> files = files(r, "AttachFiles");
		if (r.p("Content", "").trim().length() == 0 && files.isEmpty()) {
			throw Req.fail("评论内容不能为空");
		}
		r.store.add("DocFlowComment", "Id", "FlowId", f.get("Id"), "UserId", r.user(), "Content", r.p("Content"), "CreateTime",
				Table.now(), "Files", files);
		return "";
	}
}
