/*
 * Submits a return request for one order. The order id comes from the launching Intent's extras
 * and the user types a reason; tapping submit sends both, with the current user's ID, to the
 * server through DataFromServer. A loading panel shows while the request runs, and either callback
 * hides it. A reply with at least one record shows that record's message and closes the screen.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 *订单退货界面
 */
public class TuiHuoActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	private Button mSubmit;
	private Bundle mBundle;
	private EditText mTuiYuanYin;
	private String mYuanYinText;
	private String tuihuoid;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private Handler handler = new Handler();
	private CatchException ce = new CatchException();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		this.setContentView(R.layout.hnt_activity_tuihuo);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);  
		mBundle = this.getIntent().getExtras();/* 选项信息 */
		if(mBundle != null){
			// Without extras tuihuoid stays null, and StringBuffer.append then writes the text
			// null into the request's ID field.
			tuihuoid = mBundle.getString("id");//退货ID
		}
		
		// initView must run before the next line, since it is where mSubmit gets assigned.
		initView();
		mSubmit.setOnClickListener(this);
		PushAgent.getInstance(this).onAppStart();
		try{
			findViewById(R.id.hnt_activity_tuohuo_lin1_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		}catch (Exception e) {
			ce.catchException(e, "订单退货", "onCreate");
		}
	}

	//view---初始化控件
	private void initView(){
		try{
			mSubmit = (Button) this.findViewById(R.id.hnt_activity_tuohuo_submmit);
			mTuiYuanYin = (EditText) this.findViewById(R.id.hnt_activity_tuohuo_yuanyin);
			mLoading = (RelativeLayout) this.findViewById(R.id.hnt_activity_tuohuo_update);
			mLoadingText = (TextView) this.findViewById(R.id.hnt_activity_tuohuo_update_loading);
		}catch (Exception e) {
			ce.catchException(e, "订单退货", "initView");
		}
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.hnt_activity_tuohuo_submmit:
				mYuanYinText = mTuiYuanYin.getText().toString();
				// trim makes a reason of only spaces count as empty, so nothing is sent for it.
				if(mYuanYinText == null || mYuanYinText.trim().equals("")){
					Toast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
				}else {
					tuihuo();
				}
				break;
			}
		}catch (Exception e) {
			ce.catchException(e, "订单退货", "onClick");
		}
	}
	
	//退货
	private void tuihuo(){
		try{
			showProcess(true,null);
			StringBuffer sbs = new StringBuffer();
			// Builds a one-element JSON array of string fields; with id 12, user u1 and reason 破损
			// the text is [{"ID":"12","UserID":"u1","TuiDingYuanYin":"破损"}].
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(tuihuoid).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append(",\"TuiDingYuanYin\":\"").append(mYuanYinText).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().updWCFData("Upd", sbs.toString(),"订单退货","会员中心",new LoadingDataCallback<Raspberry>() {

				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false,null);
					Raspberry rasp;
					// An empty or null reply only hides the loading panel and leaves the screen
					// open.
					if(list != null && list.size() > 0){
						rasp = list.get(0);
						Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						TuiHuoActivity.this.finish();
					}
				}

				@Override
				public void failure(String msg) {
					// On failure the screen stays open with the typed reason still in place, so
					// the user can submit again.
					showProcess(false,null);
				}
			});
		}catch (Exception e) {
			ce.catchException(e, "订单退货", "submmit");
		}
	}
	
	/**
	 * Every call in this class passes null for text, so only the panel's visibility changes.
	 */
	private void showProcess(boolean isshow,String text){
		try{
			if(isshow){
				mLoading.setVisibility(View.VISIBLE);
				if(!UtilString.isNullOrEmpty(text)){
					mLoadingText.setText(text);
				}
			}else{
				mLoading.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			ce.catchException(e, "订单退货", "showProcess");
		}
	}
}
