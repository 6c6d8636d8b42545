/*
 * Lets the logged-in user set a new password by typing it twice, with icons that switch each field
 * between masked and visible text. The submit button checks the two entries in a fixed order and
 * shows a toast for the first rule that fails; only then does it send the new password and the
 * user id to the server. While the request runs a loading overlay is shown, and the server's
 * message is toasted before the screen closes.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
* 修改密码界面
*/
public class ChangeMiMaActivity extends Activity implements OnClickListener{

	private ImageView hide1,hide2;
	
	private Button mchangeMIMA;
	/**
	 * 两次输入的密码框
	 */
	private EditText mPassword1,mPassword2;
	/**
	 * 用来判断密码是否显示的参照量
	 */
	private boolean isHide1 = true;
	private boolean isHide2 = true;
	
	private CatchException ce = new CatchException();
	
	private Context mContext;
	
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	
	private String pwdText1,pwdText2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hnt_activity_changemima);
		// Tells the Umeng push SDK that the app has started, as the push library expects on each
		// screen.
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		initView();
		
		findViewById(R.id.hnt_activity_changepass_r1_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		/**
		 * 注册点击监听事件
		 */
		hide1.setOnClickListener(this);
		hide2.setOnClickListener(this);
		mchangeMIMA.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件实例
	 */
	private void initView(){
		mPassword1 = (EditText)findViewById(R.id.hnt_activity_changepass_r2_editText1);
		mPassword2 = (EditText)findViewById(R.id.hnt_activity_changepass_r3_editText1);
		hide1 = (ImageView)findViewById(R.id.hnt_activity_changepass_r2_hide1);
		hide2  = (ImageView)findViewById(R.id.hnt_activity_changepass_r3_hide1);
		
		mchangeMIMA  = (Button)findViewById(R.id.hnt_activity_changepass_r4_b1);
		
		mLoading = (RelativeLayout)findViewById(R.id.hnt_activity_changepass_update);
		mLoadingText = (TextView)findViewById(R.id.hnt_activity_changepass_update_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 点击显示或隐藏密码
		 */
		case R.id.hnt_activity_changepass_r2_hide1:
			if(isHide1)
			{
				// Switches the field to visible text and records it; the next tap restores the
				// masked class and variation.
				mPassword1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				isHide1 = false;
			}
			else
			{
				mPassword1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				isHide1 = true;
			}
			break;
		case R.id.hnt_activity_changepass_r3_hide1:
			if(isHide2)
			{
				mPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				isHide2 = false;
			}
			else
			{
				mPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				isHide2 = true;
			}
			break;
		case R.id.hnt_activity_changepass_r4_b1:
			//密码和确认密码框的密码信息获取
				pwdText1 = mPassword1.getText().toString();
				pwdText2 = mPassword2.getText().toString();
				//密码信息为空
				if(pwdText1 == null||pwdText1.trim().equals("")){
					Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
				}
				//确认密码信息为空
				else if(pwdText2 == null||pwdText2.trim().equals("")){
					Toast.makeText(mContext, "确认密码不能为空！", Toast.LENGTH_SHORT).show();	
					//两次密码不相同
				}else if(!pwdText1.trim().equals(pwdText2.trim())){
					Toast.makeText(mContext, "两次输入的密码不同，请重新输入！", Toast.LENGTH_SHORT).show();
					//密码长度不合法
				}else if(pwdText1.length()<6||pwdText2.length()<6){
					Toast.makeText(mContext, "密码长度短于6位，请重新输入！", Toast.LENGTH_SHORT).show();
				}else{
					//显示进度条
					showProcess(true, null);
					StringBuffer sbs = new StringBuffer();
					//修改密码
					sbs.append("[{");
					// Sends the untrimmed confirmation entry, which may differ from the first
					// entry by surrounding spaces.
					sbs.append("\"MiMa\":\"").append(pwdText2).append("\"");
					sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
					sbs.append("}]");
					// Uses updWCFData with "Upd" rather than the query method the list screen
					// uses.
					DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "密码修改", "登录注册", 
							new LoadingDataCallback<Raspberry>(){

								@Override
								public void succeed(List<Raspberry> list) {
									showProcess(false, null);
									// The screen closes only when the server returns at least one
									// item; an empty reply just hides the overlay and keeps the
									// form.
									if(list != null && list.size() > 0) {
										Raspberry rasp = list.get(0);
										// The toast shows the server-supplied miaoshu text rather
										// than a fixed message.
										Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
										finish();								
									}
								}

								@Override
								public void failure(String msg) {									
									showProcess(false, null);
									Toast.makeText(mContext, "密码修改失败", Toast.LENGTH_SHORT).show();
								}
								
					});
				}
			break;
		default:
			break;
		} 
		
	}
	
	
	/**
	 * 是否显示进度条
	 */
	private void showProcess(boolean flag, String text) {
		// Only the overlay visibility changes when text is null, which is how every caller here
		// passes it.
		try{
			if(flag) {
				mLoading.setVisibility(View.VISIBLE);
				if(!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		}catch(Exception e) {
			ce.catchException(e, "修改密码","showProcess");
		}
	}
}
