/*
 * Shows the about page without a title bar, registers it with ExitApplication, and reports an app
 * start to the Umeng push agent. Its only control is a back view that finishes the activity.
 */
package com.bralato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.nhnt.R;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

/*
 *********************************************************************
 * @描述：关于我们
 *********************************************************************
 */
public class GuanYuWoMenActivity extends Activity {

	private CatchException			ce	= new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hnt_activity_guanyuwomen);
		PushAgent.getInstance(this).onAppStart();
		ExitApplication.getInstance().addActivity(this);
		// Only the back-listener wiring is guarded; a failure in setContentView or the push call
		// above is thrown out of onCreate.
		try {
			// 返回上一页面
			findViewById(R.id.hnt_activity_guanyuwomen_lin1_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "关于慧农通页面", "onCreate");
		}
	}
}
