package com.eltatro.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): the endpoint table.
 * A row is: method + path + the parameters that pick the operation (the op flag the app puts in
 * params, e.g. "myEntWithApply", or "name=value") -> handler. Of the rows whose parameters are
 * all present, the one naming the most parameters answers. Generic handlers for the common shapes
 * (list / one / add / edit / remove over a collection with key fields) are built by the static
 * methods below; anything else is a little code in the area file.
 *
 * Key field specs, "Field=source": the record's Field against a source value, where source is a
 * request parameter name, '@ent' (session EntId), '@person' (session PersonId), '@user' (session
 * EntUser.Id), '@uname' (session user's Name), '@now' (time "yyyy-MM-dd HH:mm:ss"), or 'text'
 * (a literal in single quotes). In matches, a parameter source that was not sent or is empty is
 * skipped (an optional filter); in sets it leaves the field as it is.
 */
public class Table {

	/** An endpoint's code: returns the answer (see StubServer#write for how it is sent). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One row of the table. */
	public static class Row {
		public final String method;
		public final String path;
		public final String[] when;
		public final Handler handler;
		public final String area;
		boolean open;

		Row(String method, String path, String[] when, Handler handler, String area) {
			this.method = method;
			this.path = path;
			this.when = when;
			this.handler = handler;
			this.area = area;
		}

		/** This endpoint answers without a signed-in session (sign-in, registration, update check). */
		public Row open() {
			open = true;
			return this;
		}

		boolean accepts(Req r) {
			if (!"*".equals(method) && !method.equalsIgnoreCase(r.method)) {
				return false;
			}
			for (String w : when) {
				int eq = w.indexOf('=');
				if (eq < 0) {
					if (!r.has(w)) {
						return false;
					}
				} else if (!w.substring(eq + 1).equals(r.p(w.substring(0, eq)))) {
					return false;
				}
			}
			return true;
		}
	}

	final List<Row> rows = new ArrayList<Row>();
	String currentArea = "";

	/** Adds a row; path like "api/User" (case does not matter, repeated slashes are one). */
	public Row on(String method, String path, Handler handler, String... when) {
		Row row = new Row(method, key(path), when, handler, currentArea);
		rows.add(row);
		return row;
	}

	public Row get(String path, Handler handler, String... when) {
		return on("GET", path, handler, when);
	}

	public Row post(String path, Handler handler, String... when) {
		return on("POST", path, handler, when);
	}

	/** Any method (GET, POST or PUT). */
	public Row any(String path, Handler handler, String... when) {
		return on("*", path, handler, when);
	}

	static String key(String path) {
		String p = path.replaceAll("/+", "/");
		if (p.startsWith("/")) {
			p = p.substring(1);
		}
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.toLowerCase(Locale.ROOT);
	}

	/** The row that answers the request, or null. */
	Row pick(Req r) {
		Row best = null;
		for (Row row : rows) {
			if (row.path.equals(r.path) && row.accepts(r) && (best == null || row.when.length > best.when.length)) {
				best = row;
			}
		}
		return best;
	}

	boolean knows(String path) {
		for (Row row : rows) {
			if (row.path.equals(path)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ generic shapes

	/** A page of the records matching the specs, as a bare JSON array. */
	public static Handler list(final String coll, final String... match) {
		return new Handler() {
			public Object handle(Req r) {
				return r.page(select(r, coll, match));
			}
		};
	}

	/** The first record matching the specs, as an object; refused when there is none. */
	public static Handler one(final String coll, final String... match) {
		return new Handler() {
			public Object handle(Req r) {
				List<Map<String, Object>> found = select(r, coll, match);
				if (found.isEmpty()) {
					throw new Req.Fail("记录不存在或已被删除");
				}
				return found.get(0);
			}
		};
	}

	/** Stores a new record (idField gets the next id) with the set specs; answers the new id. */
	public static Handler add(final String coll, final String idField, final String... set) {
		return new Handler() {
			public Object handle(Req r) {
				Map<String, Object> rec = new LinkedHashMap<String, Object>();
				rec.put(idField, r.store.nextId(coll, idField));
				apply(r, rec, set);
				r.store.add(coll, rec);
				return rec.get(idField);
			}
		};
	}

	/**
	 * Changes the records matching the first spec (the key, e.g. "Id=id") with the other specs;
	 * answers "" (no body). Refused when nothing matches.
	 */
	public static Handler edit(final String coll, final String key, final String... set) {
		return new Handler() {
			public Object handle(Req r) {
				List<Map<String, Object>> found = select(r, coll, key);
				if (found.isEmpty()) {
					throw new Req.Fail("记录不存在或已被删除");
				}
				for (Map<String, Object> rec : found) {
					apply(r, rec, set);
				}
				return "";
			}
		};
	}

	/** Removes the records matching the specs; answers "" (no body). */
	public static Handler remove(final String coll, final String... match) {
		return new Handler() {
			public Object handle(Req r) {
				List<Map<String, Object>> found = select(r, coll, match);
				r.store.all(coll).removeAll(found);
				return "";
			}
		};
	}

	/** The records of coll matching the specs (see the class comment). */
	public static List<Map<String, Object>> select(Req r, String coll, String... match) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : r.store.all(coll)) {
			boolean ok = true;
			for (String spec : match) {
				int eq = spec.indexOf('=');
				String src = spec.substring(eq + 1);
				if (isParam(src) && (r.p(src) == null || r.p(src).length() == 0)) {
					continue;
				}
				if (!Store.same(rec.get(spec.substring(0, eq)), value(r, src))) {
					ok = false;
					break;
				}
			}
			if (ok) {
				out.add(rec);
			}
		}
		return out;
	}

	/** Sets the record's fields from the specs (see the class comment). */
	public static void apply(Req r, Map<String, Object> rec, String... set) {
		for (String spec : set) {
			int eq = spec.indexOf('=');
			String src = spec.substring(eq + 1);
			if (isParam(src) && r.p(src) == null) {
				continue;
			}
			rec.put(spec.substring(0, eq), value(r, src));
		}
	}

	static boolean isParam(String src) {
		return !src.startsWith("@") && !src.startsWith("'");
	}

	/** The value of a spec's source. */
	public static Object value(Req r, String src) {
		if (src.startsWith("'")) {
			return src.substring(1, src.length() - 1);
		}
		if ("@ent".equals(src)) {
			return r.ent();
		}
		if ("@person".equals(src)) {
			return r.person();
		}
		if ("@user".equals(src)) {
			return r.user();
		}
		if ("@uname".equals(src)) {
			Map<String, Object> m = r.member();
			return m != null ? m.get("Name") : r.account() != null ? r.account().get("Name") : null;
		}
		if ("@now".equals(src)) {
			return now();
		}
		return r.p(src);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}
}
