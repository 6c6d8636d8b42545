/*
 * Shows a web page whose address and heading come from the "Url" and "title" extras of the
 * launching Intent, in a WebView with JavaScript and zoom turned on; the back control just
 * finishes the activity.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

public class WangYeActivity extends Activity {

	private Context mContext;
	private WebView mWeb;
	private String webUrl;
	private Bundle mBundle;
	private TextView wangtitle;
	private String title;
	private CatchException ce = new CatchException();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		this.setContentView(R.layout.hnt_activity_wangye);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		wangtitle = (TextView) findViewById(R.id.hnt_activity_wangye_title);
		mBundle = this.getIntent().getExtras();/* 页面跳转过来的网址 */
		webUrl = mBundle.getString("Url");
		title = mBundle.getString("title");
		System.out.println("webUrl" + webUrl);
		wangtitle.setText(title);
		mWeb = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWeb.getSettings(); 
		mWeb.getSettings().setJavaScriptEnabled(true);
		// GBK is used only for pages that declare no character set of their own.
		mWeb.getSettings().setDefaultTextEncodingName("GBK");
		// setBuiltInZoomControls gives the pinch and button controls, while setSupportZoom lets
		// the page be zoomed at all.
		webSettings.setBuiltInZoomControls(true); // 设置支持缩放
		webSettings.setSupportZoom(true);
		mWeb.loadUrl(webUrl);
		
		//后退
		try{
			findViewById(R.id.hnt_activity_wangye_lin1_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
			});
		}catch (Exception e) {
			ce.catchException(e, "网页", "onCreate");
		}
	}
}
