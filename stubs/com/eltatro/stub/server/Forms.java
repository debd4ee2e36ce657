package com.eltatro.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in (not the app's backend): reads the app's form keys as nested objects, the way
 * its server binds them: "Templ.Fields[0].Items[1]" = v gives {Templ:{Fields:[{Items:[.., v]}]}}.
 */
public class Forms {

	private static final Pattern PART = Pattern.compile("([^.\\[\\]]+)|\\[(\\d+)\\]");

	/** The form as nested maps and lists (lists in index order, gaps dropped). */
	public static Map<String, Object> unflatten(Map<String, String> params) {
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			List<Object> path = new ArrayList<Object>();
			Matcher m = PART.matcher(e.getKey());
			while (m.find()) {
				path.add(m.group(1) != null ? m.group(1) : (Object) Integer.valueOf(m.group(2)));
			}
			if (!path.isEmpty() && path.get(0) instanceof String) {
				put(root, path, 0, e.getValue());
			}
		}
		return (Map<String, Object>) lists(root);
	}

	@SuppressWarnings("unchecked")
	private static void put(Object node, List<Object> path, int i, String value) {
		Object key = path.get(i);
		Map<Object, Object> map = (Map<Object, Object>) node;
		if (i == path.size() - 1) {
			map.put(key, value);
			return;
		}
		Object child = map.get(key);
		if (!(child instanceof Map)) {
			// 下标用有序表暂存，最后转成列表
			child = path.get(i + 1) instanceof Integer ? new TreeMap<Object, Object>() : new LinkedHashMap<Object, Object>();
			map.put(key, child);
		}
		put(child, path, i + 1, value);
	}

	@SuppressWarnings("unchecked")
	private static Object lists(Object node) {
		if (node instanceof TreeMap) {
			List<Object> out = new ArrayList<Object>();
			for (Object v : ((TreeMap<Object, Object>) node).values()) {
				out.add(lists(v));
			}
			return out;
		}
		if (node instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) node).entrySet()) {
				out.put(String.valueOf(e.getKey()), lists(e.getValue()));
			}
			return out;
		}
		return node;
	}

	/** The value as a list (a missing or single value gives an empty or one-item list). */
	@SuppressWarnings("unchecked")
	public static List<Object> list(Object o) {
		if (o instanceof List) {
			return (List<Object>) o;
		}
		List<Object> out = new ArrayList<Object>();
		if (o != null && !"".equals(o)) {
			out.add(o);
		}
		return out;
	}

	/** The app's ID object {Id, Version}. */
	public static Map<String, Object> id(long id, long version) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Id", id);
		out.put("Version", version);
		return out;
	}
}
