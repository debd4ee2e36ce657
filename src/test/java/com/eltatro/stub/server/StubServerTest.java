package com.eltatro.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The stand-in's rules that the sign-in and organization jobs rest on: a wrong password is
 * refused, requests need the session of the sign-in cookie, and lists are paged.
 */
public class StubServerTest {

	private static StubServer server;
	private String cookie;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start(0, "stubs/seed.json");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void signInRefusesAWrongPassword() throws Exception {
		assertEquals("{\"error\":\"用户名或密码错误\"}", get("api/Login4Other?softId=1035&accountId=13800000001&pwd=654321"));
		assertTrue(get("api/Login4Other?softId=1035&accountId=13800000001&pwd=123456").contains("\"EntId\":\"10001\""));
	}

	@Test
	public void requestsNeedTheSessionAndListsArePaged() throws Exception {
		assertEquals("{\"error\":\"用户未登录\"}", get("api/User?myEntWithApply="));
		String login = get("api/Login4Other?softId=1035&accountId=13800000001&pwd=123456");
		Map<?, ?> model = StubServer.GSON.fromJson(login, Map.class);
		assertTrue(get("api/Login?tokenId=" + model.get("TokenId")).contains("\"EntName\":\"示例科技\""));
		get("api/Ent?newEntName=" + java.net.URLEncoder.encode("第二组织", "UTF-8"));
		assertEquals(2, StubServer.GSON.fromJson(get("api/User?myEntWithApply="), java.util.List.class).size());
		String second = get("api/User?myEntWithApply=&pageSize=1&pageIdx=1");
		assertTrue(second, second.contains("第二组织") && !second.contains("示例科技"));
	}

	private String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		String set = c.getHeaderField("Set-Cookie");
		if (set != null && cookie == null) {
			cookie = set;
		}
		InputStream in = c.getResponseCode() == 204 ? null : c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(out);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
