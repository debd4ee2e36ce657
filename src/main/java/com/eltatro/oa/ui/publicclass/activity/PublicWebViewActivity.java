/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and DOM storage enabled.
 * Both the first load and every link the page follows go through Constants.server. The back key
 * steps back through WebView history before it closes the page.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;

/**
 * 通用网页：显示 extra "url" 的网页，标题为 extra "title"（使用帮助、活动、价格详情等）
 */
public class PublicWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_webview);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		webView = (WebView) findViewById(R.id.webview);
		progress = (ProgressBar) findViewById(R.id.progress);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		title_name.setText(title == null ? "" : title.trim());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Set before the empty-url check, so it applies to every load, including links clicked
		// inside the page.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				// Returning true keeps navigation inside this WebView, and the rewritten address
				// is loaded in place of the original.
				view.loadUrl(Constants.server(newUrl));
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String finishedUrl) {
				// Hides the progress bar after the first finished page; later loads do not show it
				// again.
				progress.setVisibility(View.GONE);
			}
		});
		if (TextUtils.isEmpty(url)) {
			showShortMessage("页面地址为空");
			finish();
			return;
		}
		// 一律经设置 oa.server 打开（本机后台替身），不直接访问写定的主机
		webView.loadUrl(Constants.server(url));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when there is no history left does the key reach the default handling, which
		// finishes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
