/*
 * Signs in, opens the Discover tab and drives PhonegapWebViewActivity through Robolectric. The
 * tab's web app list is built from the server's FoundFunc records. A tapped app loads the Cordova
 * start page with the app URL and a sign-in token, and plugin calls go straight through the page's
 * _cordovaNative bridge. Every plugin answer is read back as the last javascript: URL the WebView
 * loaded. The QR tests queue a result on MipcaActivityCapture, build the scanner by hand and feed
 * its result to the main screen. reset clears the queued result so it never carries into another
 * test.
 */
package com.eltatro.oa.ui.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltatro.oa.AppTestSupport;
import com.eltatro.oa.R;
import com.eltatro.oa.phonegap.PhonegapWebViewActivity;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.stub.server.StubServer;
import com.example.qr_codescan.MipcaActivityCapture;

import org.apache.cordova.api.PluginManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

/**
 * The Discover tab lists the stand-in's web apps; one opens in PhonegapWebViewActivity, whose
 * page runs the app's Cordova plugins (Window, Global, FileTransfer) and gets their results; a scanned
 * QR code opens its page too.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	private static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.resetSettings();
		MipcaActivityCapture.setNextResult(null);
	}

	private static MainActivity discoverTab() throws Exception {
		MainActivity main = AppTestSupport.signIn();
		main.findViewById(R.id.rb_main_find).performClick();
		return main;
	}

	/** What the page's cordova.exec does: _cordovaNative.exec(service, action, callbackId, args). */
	private static PluginManager bridge(PhonegapWebViewActivity page) {
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Returns the object the activity registered with the WebView under that name; calling
		// exec on it stands for the page's own call.
		return (PluginManager) shadowOf(web).getJavascriptInterface("_cordovaNative");
	}

	private static String lastJs(PhonegapWebViewActivity page) {
		// Page loads and evaluated callbacks both show up as the last loaded URL, so this returns
		// whichever the page received most recently.
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void webAppOpensAndItsPageRunsThePlugins() throws Exception {
		MainActivity main = discoverTab();
		final ViewGroup apps = (ViewGroup) main.findViewById(R.id.lly_holder);
		// Expects one child view per FoundFunc record; waiting for the counts to match covers the
		// asynchronous load.
		AppTestSupport.waitUntil(() -> apps.getChildCount() == server.store().all("FoundFunc").size());
		assertEquals("便签", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		apps.getChildAt(0).performClick();
		final PhonegapWebViewActivity page = AppTestSupport.next(PhonegapWebViewActivity.class);
		// the Cordova page opens the web app with a sign-in token, at the stand-in (the one setting)
		String loaded = lastJs(page);
		assertTrue(loaded, loaded.startsWith("file:///android_asset/www/index.html?url="));
		// The url parameter is URL-encoded. Decoding it gives the server address, the app path and
		// the tokenId, which must match a Token the server issued.
		String app = URLDecoder.decode(loaded.substring(loaded.indexOf("url=") + 4), "UTF-8");
		assertTrue(app, app.startsWith(server.url() + "/apps/notes.html?app=notes&tokenId="));
		assertNotNull(server.store().first("Token", "TokenId", app.substring(app.indexOf("tokenId=") + 8)));

		PluginManager plugins = bridge(page);
		plugins.exec("Window", "setTitle", "Window1", "[\"便签\"]");
		assertEquals("便签", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		// Cordova callback arguments are the callback id, a success flag, then a status, where 1
		// means OK.
		assertTrue(lastJs(page), lastJs(page).startsWith("javascript:cordova.callbackFromNative('Window1',true,1,"));

		plugins.exec("Global", "getSession", "Global2", "[]");
		assertTrue(lastJs(page), lastJs(page).contains("'Global2',true") && lastJs(page).contains("张三"));

		plugins.exec("Global", "setData", "Global3", "[\"note\",\"买牛奶\"]");
		plugins.exec("Global", "getData", "Global4", "[\"note\"]");
		// setData followed by getData on the same key must return the value as a JSON string.
		assertTrue(lastJs(page), lastJs(page).contains("'Global4',true,1,\"买牛奶\""));

		// setHeader takes its header as a JSON string inside the args array, hence the double
		// escaping. Each icon becomes a text view in layout_head_icons.
		plugins.exec("Window", "setHeader", "Window5",
				"[\"{\\\"Title\\\":\\\"我的便签\\\",\\\"Icons\\\":[{\\\"Name\\\":\\\"add\\\",\\\"Text\\\":\\\"新建\\\",\\\"Event\\\":\\\"onAdd\\\"}]}\"]");
		ViewGroup icons = (ViewGroup) page.findViewById(R.id.layout_head_icons);
		assertEquals("我的便签", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		assertEquals("新建", ((TextView) icons.getChildAt(0)).getText().toString());
		icons.getChildAt(0).performClick();
		// An icon click fires the icon's Event name and its Name back into the page.
		assertEquals("javascript:cordova.fireHeadEvent('onAdd','add')", lastJs(page));

		// FileTransfer.upload sends a picture to the file store, then tells the page
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		// The sign-1 record is added so the sign passed in the upload params has a match in the
		// store.
		server.store().add("UploadSign", null, "Sign", "sign-1", "FileMd5", "", "FileName", "note.jpg");
		JSONArray args = new JSONArray().put("file://" + pic.getAbsolutePath()).put("upload").put("file1").put("note.jpg")
				.put("image/jpeg").put(new JSONObject().put("sign", "sign-1")).put(false).put(true).put(JSONObject.NULL)
				.put("note").put("POST");
		plugins.exec("FileTransfer", "upload", "FileTransfer6", args.toString());
		// The upload is asynchronous, so the test waits for the page to receive an uploadcomplete
		// callback; one File record named note.jpg must then exist.
		AppTestSupport.waitUntil(() -> lastJs(page).contains("uploadcomplete"));
		assertEquals(1, server.store().find("File", "Name", "note.jpg").size());

		// an unknown plugin answers CLASS_NOT_FOUND_EXCEPTION (status 2)
		plugins.exec("Camera", "take", "Camera7", "[]");
		assertTrue(lastJs(page), lastJs(page).startsWith("javascript:cordova.callbackFromNative('Camera7',false,2,"));
	}

	@Test
	public void scannedCodeOpensItsPage() throws Exception {
		MainActivity main = discoverTab();
		MipcaActivityCapture.setNextResult("http://www.example.com/card?id=7");
		main.findViewById(R.id.lly_shaomiao).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		// Robolectric does not run the scanner the main screen started, so it is built from the
		// captured intent and its queued result is handed back with receiveResult.
		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

		PhonegapWebViewActivity page = AppTestSupport.next(PhonegapWebViewActivity.class);
		String app = URLDecoder.decode(lastJs(page).substring(lastJs(page).indexOf("url=") + 4), "UTF-8");
		// The page opens the scanned path and query at the server's address, while
		// getCurrAcitivityName keeps the scanned link itself.
		assertEquals(server.url() + "/card?id=7", app);
		assertEquals("http://www.example.com/card?id=7", page.getCurrAcitivityName());
	}

	@Test
	public void aCodeThatIsNoLinkOpensNothing() throws Exception {
		MainActivity main = discoverTab();
		MipcaActivityCapture.setNextResult("不是链接");
		main.findViewById(R.id.lly_shaomiao).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// The always-true wait gives the app's pending work a turn before the toast is read.
		AppTestSupport.waitUntil(() -> true);
		assertEquals("哎，我居然不认识这是啥", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Null here shows the unrecognised code started no page.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
