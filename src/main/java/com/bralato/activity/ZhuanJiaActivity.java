/*
 * Shows the expert screen without a title bar and registers it with ExitApplication. It reports
 * the app start to the Umeng PushAgent, and its back button finishes the activity.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.nhnt.R;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

public class ZhuanJiaActivity extends Activity {
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
		setContentView(R.layout.hnt_activity_zhuanjia);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		findViewById(R.id.hnt_activity_zhuanjia_lin1_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				ZhuanJiaActivity.this.finish();
			}	
		});
		

	}

}
