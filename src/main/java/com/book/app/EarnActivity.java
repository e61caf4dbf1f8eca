/*
 * Shows a loading view while a background task gets the user's ID and asks the server for this
 * user's page address. The ID lookup may register the user first. When an address arrives, the
 * loading view is hidden and the WebView opens that address.
 */
package com.book.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvevo.union.util.HttpFun;
import com.melvevo.union.util.LoadR;

/**
 * 赚积分界面：网页显示服务器给该用户的地址，没有地址时显示加载中
 */
public class EarnActivity extends Activity {
	private WebView mWebView;
	private View mLoadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LoadR.getLayoutID(this, "melvevo_activity_pay_home"));
		mWebView = (WebView) findViewById(LoadR.getResID(this, "melvevo_id_home_webview"));
		mLoadView = findViewById(LoadR.getResID(this, "melvevo_id_home_load_view"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load inside this WebView instead of an
		// outside browser.
		mWebView.setWebViewClient(new WebViewClient());
		new LinkTask().execute();
	}

	private class LinkTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			int uid = AppFunPlay.getInstance(EarnActivity.this).getUserID();
			if (uid < 1)
				return null;
			return new HttpFun(getApplicationContext()).getUserLink(uid + "");
		}

		@Override
		protected void onPostExecute(String link) {
			// A null or empty address, or an activity that is closing, leaves the loading view
			// showing.
			if (link == null || link.length() == 0 || isFinishing())
				return;
			mLoadView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(link);
		}
	}
}
