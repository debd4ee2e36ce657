/*
 * Hosts a WebView page together with the Cordova PluginManager, which exposes the Window, Global
 * and FileTransfer services to page script under the name _cordovaNative. The "url" extra is
 * loaded first, and every later navigation and refresh goes through toLocal, as does the url
 * parameter of the local index.html; toLocal hands web addresses to Constants.server. Pages drive
 * the native title bar through setTitle, setHead and the icon show/hide methods, and
 * callBackJsEvent tells them when an upload has finished. A window opened with a "flagname" is
 * registered in DataManager in init and removed again in onDestroy.
 */
package com.eltatro.oa.phonegap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.phonegap.model.Head;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.PluginManager;

/**
 * 承载Cordova页面（assets/www/index.html，参数url为要打开的网页应用）的窗口。
 * 页面经 _cordovaNative 调用本应用的插件 Window、Global、FileTransfer；
 * 以 flagname 打开的窗口记入 DataManager，供页面 goBack/close/getHistory 使用。
 */
public class PhonegapWebViewActivity extends BaseActivity implements View.OnClickListener, CordovaInterface {

	/**
	 * Prefix that toLocal checks to recognise the local page, whose own url query parameter must
	 * be rewritten too.
	 */
	private static final String INDEX = "file:///android_asset/www/index.html";

	private WebView webView;
	private LinearLayout layout_head_icons;
	private PluginManager pluginManager;
	private ExecutorService threadPool;

	private String url;
	private String flagname;
	/**
	 * Set by setTitle; once true, titles reported by the WebView no longer overwrite the one the
	 * page chose.
	 */
	private boolean titleFromPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonegap_activity_webview);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_head_icons = (LinearLayout) findViewById(R.id.layout_head_icons);
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void init() {
		url = getIntent().getStringExtra("url");
		flagname = getIntent().getStringExtra("flagname");
		// A name that DataManager already holds is not registered a second time.
		if (!TextUtils.isEmpty(flagname) && !DataManager.isContainActivity(flagname)) {
			DataManager.setOpenAdd(true);
			DataManager.addActivity(flagname, this);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// Every link the page follows is reloaded through toLocal, and returning true stops the
		// WebView from loading the unrewritten address itself.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				view.loadUrl(toLocal(newUrl));
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 页面未用Window.setTitle设置标题时，显示网页自己的标题
				if (!titleFromPage && !TextUtils.isEmpty(title)) {
					title_name.setText(title);
				}
			}
		});

		// Pool handed to plugins through getThreadPool; onDestroy shuts it down.
		threadPool = Executors.newCachedThreadPool();
		pluginManager = new PluginManager(webView, this);
		pluginManager.addService("Window", new Window());
		pluginManager.addService("Global", new Global());
		pluginManager.addService("FileTransfer", new FileTransfer());
		// Page script reaches the registered services only through this bridge object.
		webView.addJavascriptInterface(pluginManager, "_cordovaNative");

		// With no address there is nothing to show, so the user gets a short message and the
		// window closes before anything is loaded.
		if (TextUtils.isEmpty(url)) {
			showShortMessage("页面地址为空");
			finish();
			return;
		}
		webView.loadUrl(toLocal(url));
	}

	/**
	 * 网页应用的地址一律经 Constants.server 改到本机后台替身；本地页面 index.html 的 url 参数同样改写
	 */
	static String toLocal(String url) {
		if (url == null) {
			return null;
		}
		// http and https addresses go to Constants.server whole; any other address is returned
		// unchanged unless it starts with the local page prefix.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return Constants.server(url);
		}
		if (url.startsWith(INDEX)) {
			int start = url.indexOf("url=");
			if (start > 0) {
				start += 4;
				int end = url.indexOf('&', start);
				String inner = end < 0 ? url.substring(start) : url.substring(start, end);
				// Decoding before Constants.server and encoding after keeps the embedded address a
				// single valid query value; the text around it is copied unchanged.
				String local = URLEncoder.encode(Constants.server(URLDecoder.decode(inner)));
				return url.substring(0, start) + local + (end < 0 ? "" : url.substring(end));
			}
		}
		return url;
	}

	/** CordovaInterface：插件做耗时工作用的线程池 */
	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	/** 窗口名称（打开时的 flagname） */
	public String getCurrAcitivityName() {
		// Returns an empty string rather than null for a window opened without a name.
		return flagname == null ? "" : flagname;
	}

	/** 页面由接口地址打开（url 带 api=true） */
	public boolean getIsApiTrue() {
		// A plain substring test on the raw address, so the marker may appear anywhere in it.
		return url != null && url.contains("api=true");
	}

	public void setTitle(String title) {
		// Marking the title as page-set stops onReceivedTitle from replacing it later.
		titleFromPage = true;
		title_name.setText(title);
	}

	/** 按页面给出的标题栏设置标题和右侧按钮 */
	public void setHead(Head head) {
		if (head == null) {
			return;
		}
		if (!TextUtils.isEmpty(head.getTitle())) {
			setTitle(head.getTitle());
		}
		// Old buttons are removed first, so each call replaces the whole set, and a head with no
		// icons clears them.
		layout_head_icons.removeAllViews();
		if (head.getIcons() != null) {
			for (final Head.Icon icon : head.getIcons()) {
				TextView item = (TextView) getLayoutInflater().inflate(R.layout.phonegap_layout_head_icon, layout_head_icons, false);
				// The label falls back to the name; the name also becomes the tag that
				// setIconVisibility looks up.
				item.setText(TextUtils.isEmpty(icon.getText()) ? icon.getName() : icon.getText());
				item.setTag(icon.getName());
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(icon.getEvent())) {
							// A click calls cordova.fireHeadEvent in the page with the event and
							// the button name; a button with no event does nothing.
							webView.loadUrl("javascript:cordova.fireHeadEvent('" + icon.getEvent() + "','" + icon.getName() + "')");
						}
					}
				});
				layout_head_icons.addView(item);
			}
		}
	}

	public void hideIcon(String name) {
		setIconVisibility(name, View.GONE);
	}

	public void showIcon(String name) {
		setIconVisibility(name, View.VISIBLE);
	}

	private void setIconVisibility(String name, int visibility) {
		// "back" is reserved for the fixed back button. Any other name is searched among the
		// page-set buttons, only the first match changes, and an unknown name is ignored.
		if ("back".equals(name)) {
			btn_back.setVisibility(visibility);
			return;
		}
		View icon = layout_head_icons.findViewWithTag(name);
		if (icon != null) {
			icon.setVisibility(visibility);
		}
	}

	/** 重新加载：不给地址则刷新当前页 */
	public void refresh(String newUrl) {
		// The literal string "null" counts as no address, so a page that passes a null value
		// reloads the current page.
		if (TextUtils.isEmpty(newUrl) || "null".equals(newUrl)) {
			webView.reload();
		} else {
			webView.loadUrl(toLocal(newUrl));
		}
	}

	/** 文件上传结束（成功或失败）后通知页面：触发页面的 uploadcomplete 事件 */
	public void callBackJsEvent() {
		// The WebView may only be used on the UI thread, so the call is posted there and callers
		// on any thread can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:cordova.fireDocumentEvent('uploadcomplete')");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through the WebView history; only on the first page does
		// it fall through to the inherited handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops the flagname registration and stops the plugin pool before the activity is torn
		// down.
		if (!TextUtils.isEmpty(flagname) && DataManager.isContainActivity(flagname)) {
			DataManager.removeActivity(flagname);
		}
		if (threadPool != null) {
			threadPool.shutdown();
		}
		super.onDestroy();
	}
}
