/*
 * Shows the page at the URL passed in the launching intent's extras under "url", inside a WebView
 * built in code rather than from a layout. JavaScript is turned on and GBK is the default text
 * encoding; any exception during setup goes to CatchException.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

public class XinWenXQActivity extends Activity {

	private Context mContext;
	private Bundle mBundle;
	private WebView mWeb;
	private String mUrl;
	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Must precede setContentView below, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
			mContext=this;
			ExitApplication.getInstance().addActivity(this);
			
			mBundle = this.getIntent().getExtras();
			mUrl = mBundle.getString("url");
			System.out.println("网页路径:"+mUrl);
			mWeb=new WebView(this);
			mWeb.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
			// GBK is used only for pages that do not declare their own charset.
			mWeb.getSettings().setDefaultTextEncodingName("GBK");
	        mWeb.loadUrl(mUrl);
	        setContentView(mWeb);
		} catch (Exception e) {
			ce.catchException(e, "新闻界面", "onCreate");
		}
	}
}
