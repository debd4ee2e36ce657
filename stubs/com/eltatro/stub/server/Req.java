package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): one request as an endpoint's code sees it: the
 * parameters (query, form or multipart fields), uploaded files, the session of the cookie, and the
 * store. Also the paging every list answer goes through.
 */
public class Req {

	/** An uploaded file part of a multipart request. */
	public static class Upload {
		public String fileName;
		public byte[] bytes;
	}

	/** A signed-in session: who (PersonId of the Account) and in which organization (EntId). */
	public static class Session {
		public String sid;
		public Object personId;
		public String entId;
	}

	/** Thrown by endpoint code: the request is refused and answered {"error":message}. */
	public static class Fail extends RuntimeException {
		public Fail(String message) {
			super(message);
		}
	}

	public final String method;
	/** Path as keyed in the table: no leading slash, single slashes, e.g. "api/User". */
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	public final StubServer server;
	public final Store store;
	/** The session of the request's cookie, or null. */
	public Session session;
	/** The session id the request's cookie names (known to the server or not), or null. */
	String cookieSid;
	/** A session id to send back in Set-Cookie. */
	String newSid;

	Req(StubServer server, String method, String path) {
		this.server = server;
		this.store = server.store();
		this.method = method;
		this.path = path;
	}

	/** The parameter's value, or null when it was not sent. */
	public String p(String name) {
		return params.get(name);
	}

	/** The parameter's value, or def when it was not sent or is empty. */
	public String p(String name, String def) {
		String v = params.get(name);
		return v == null || v.length() == 0 ? def : v;
	}

	/** The parameter's value; refuses the request with message when it is missing or empty. */
	public String need(String name, String message) {
		String v = params.get(name);
		if (v == null || v.trim().length() == 0) {
			throw new Fail(message);
		}
		return v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Values of indexed parameters name[0], name[1], ... in index order. */
	public List<String> list(String name) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; params.containsKey(name + "[" + i + "]"); i++) {
			out.add(params.get(name + "[" + i + "]"));
		}
		return out;
	}

	/** PersonId of the signed-in account (the session is checked before endpoint code runs). */
	public Object person() {
		return session == null ? null : session.personId;
	}

	/** EntId of the session's organization ("9999" while the account belongs to none). */
	public String ent() {
		return session == null ? null : session.entId;
	}

	/** The signed-in account's record in "Account". */
	public Map<String, Object> account() {
		return store.first("Account", "PersonId", person());
	}

	/** The signed-in user's member record in "EntUser" for the session's organization, or null. */
	public Map<String, Object> member() {
		return store.first("EntUser", "EntId", ent(), "PersonId", person());
	}

	/** Id of the signed-in member (EntUser.Id, the app's EntUserId), or null. */
	public Object user() {
		Map<String, Object> m = member();
		return m == null ? null : m.get("Id");
	}

	public static Fail fail(String message) {
		return new Fail(message);
	}

	/**
	 * One page of a list, by the request's page parameters: pageIdx or pageIndex (0-based) and
	 * pageSize. Without pageSize the whole list is answered.
	 */
	public <T> List<T> page(List<T> all) {
		int size = i("pageSize", 0);
		if (size <= 0) {
			return all;
		}
		int idx = has("pageIdx") ? i("pageIdx", 0) : i("pageIndex", 0);
		int from = Math.max(0, idx) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
