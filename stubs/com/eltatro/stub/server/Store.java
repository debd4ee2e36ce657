package com.eltatro.stub.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's backend): the in-memory store of the stand-in server.
 * A store is a set of named collections; each record is a JSON object (LinkedHashMap) whose keys
 * are the field names of the app model that reads it, so a record can be answered as it is.
 * Values compare as text ("5" equals 5). Ids are counted per collection.
 */
public class Store {

	private final Map<String, List<Map<String, Object>>> colls = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Long> counters = new HashMap<String, Long>();
	/** 上传文件的内容：文件key -> 字节 */
	private final Map<String, byte[]> fileBytes = new HashMap<String, byte[]>();

	/** The records of a collection (the live list; created empty on first use). */
	public synchronized List<Map<String, Object>> all(String coll) {
		List<Map<String, Object>> list = colls.get(coll);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			colls.put(coll, list);
		}
		return list;
	}

	/** Records whose fields equal the given values: find("EntUser", "EntId", 3, "PersonId", 7). */
	public synchronized List<Map<String, Object>> find(String coll, Object... fieldValues) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : all(coll)) {
			if (matches(rec, fieldValues)) {
				out.add(rec);
			}
		}
		return out;
	}

	/** The first record whose fields equal the given values, or null. */
	public synchronized Map<String, Object> first(String coll, Object... fieldValues) {
		for (Map<String, Object> rec : all(coll)) {
			if (matches(rec, fieldValues)) {
				return rec;
			}
		}
		return null;
	}

	/** Adds a record as it is. */
	public synchronized Map<String, Object> add(String coll, Map<String, Object> rec) {
		all(coll).add(rec);
		return rec;
	}

	/**
	 * Adds a record built from field/value pairs; idField (when not null and not given) gets the
	 * collection's next id.
	 */
	public synchronized Map<String, Object> add(String coll, String idField, Object... fieldValues) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		if (idField != null) {
			rec.put(idField, nextId(coll, idField));
		}
		for (int i = 0; i + 1 < fieldValues.length; i += 2) {
			rec.put((String) fieldValues[i], fieldValues[i + 1]);
		}
		return add(coll, rec);
	}

	/** Next id of a collection: above every id counted so far and every number stored in idField. */
	public synchronized long nextId(String coll, String idField) {
		long next = counters.containsKey(coll) ? counters.get(coll) : 0;
		for (Map<String, Object> rec : all(coll)) {
			try {
				next = Math.max(next, Long.parseLong(str(rec.get(idField))));
			} catch (NumberFormatException e) {
				// 非数字id不参与计数
			}
		}
		next++;
		counters.put(coll, next);
		return next;
	}

	/** Removes the records whose fields equal the given values; returns how many. */
	public synchronized int remove(String coll, Object... fieldValues) {
		int n = 0;
		for (Map<String, Object> rec : new ArrayList<Map<String, Object>>(all(coll))) {
			if (matches(rec, fieldValues)) {
				all(coll).remove(rec);
				n++;
			}
		}
		return n;
	}

	public synchronized void putFile(String key, byte[] bytes) {
		fileBytes.put(key, bytes);
	}

	public synchronized byte[] getFile(String key) {
		return fileBytes.get(key);
	}

	/**
	 * Seeds from JSON: an object whose keys are collection names and values arrays of records,
	 * e.g. {"Account":[{"PersonId":1,"MobilePh":"13800000001","Pwd":"123456","Name":"张三"}]}.
	 */
	public synchronized void seed(String json) {
		Map<String, List<Map<String, Object>>> data = new Gson().fromJson(json,
				new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
				}.getType());
		if (data == null) {
			return;
		}
		for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			for (Map<String, Object> rec : e.getValue()) {
				@SuppressWarnings("unchecked")
				Map<String, Object> norm = (Map<String, Object>) norm(rec);
				all(e.getKey()).add(norm);
			}
		}
	}

	/** Gson reads every JSON number as a double; whole numbers become longs so they print as 5, not 5.0. */
	@SuppressWarnings("unchecked")
	static Object norm(Object v) {
		if (v instanceof Double) {
			double d = (Double) v;
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
				return (long) d;
			}
			return v;
		}
		if (v instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				out.put(e.getKey(), norm(e.getValue()));
			}
			return out;
		}
		if (v instanceof List) {
			List<Object> out = new ArrayList<Object>();
			for (Object o : (List<Object>) v) {
				out.add(norm(o));
			}
			return out;
		}
		return v;
	}

	/** Text form used for every comparison: null gives "", 5L and 5.0 give "5". */
	public static String str(Object v) {
		if (v == null) {
			return "";
		}
		return String.valueOf(norm(v));
	}

	public static boolean same(Object a, Object b) {
		return str(a).equals(str(b));
	}

	static boolean matches(Map<String, Object> rec, Object... fieldValues) {
		for (int i = 0; i + 1 < fieldValues.length; i += 2) {
			if (!same(rec.get((String) fieldValues[i]), fieldValues[i + 1])) {
				return false;
			}
		}
		return true;
	}
}
