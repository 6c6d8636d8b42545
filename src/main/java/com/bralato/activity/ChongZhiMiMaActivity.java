/*
 * Runs a password-reset screen where the user enters a phone number, requests a verification code,
 * then types and confirms a new password. The code button starts a 60-second TimeCount that locks
 * the button. It also calls getYanzhengma, which stores the server's reply in yzm and enables the
 * code field only when that reply is the "sent" marker. The reset button runs a chain of checks
 * and reaches changeMiMa only once yzm holds that marker, so a successful code request must come
 * first. Both requests build a one-element JSON array by hand and go through the DataFromServer
 * singleton.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

//登录界面的忘记密码-重置密码方法
public class ChongZhiMiMaActivity extends Activity implements OnClickListener {

	private EditText mPhone;// 手机号码
	private EditText mPwd1;// 密码1
	private EditText mPwd2;// 密码2

	private String mPhoneString;// 手机号码
	private String mPassword1;// 密码1
	private String mPassword2;// 密码2

	private Button mChongZhi;// 重置按钮

	// 密码是否显示
	private boolean isHide = true;
	/**
	 * Each flag tracks one password field and starts true because both fields start masked.
	 */
	private boolean isHide2 = true;

	private Context mContext;// 上下文

	// 加载
	private RelativeLayout mLoading;
	private TextView mLoadingText;// 加载文字
	private EditText yanzhengma;
	private String yanzhengmaSt;// 验证码
	
	private Button yanzhengmaBtn;//验证码btn
	/**
	 * One timer is shared by every click on the code button and is started again on each request.
	 */
	private TimeCount time;

	/**
	 * Last reply text from the code request, null until a reply arrives; the reset path is gated
	 * on it.
	 */
	private String yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_login_wangjimima);

		mContext = this;
		ExitApplication.getInstance().addActivity(this);

		// Must run before the listener setup below, since every listener dereferences the views it
		// looks up.
		initView();

		// This registration is replaced by the anonymous listener set later on the same button, so
		// the activity's own empty onClick is not what handles it.
		yanzhengmaBtn.setOnClickListener(this);
		// The code field stays disabled until the server confirms that a code was sent.
		yanzhengma.setEnabled(false);
		
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		//时间对象
		 time = new TimeCount(60000, 1000);
		 
		 //设置mPhone 为数字键盘
		 mPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		 yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
		 
		try {
			
			 //重置
			mChongZhi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//获取输入框数据
					  mPhoneString=mPhone.getText().toString();//手机号码
					  mPassword1=mPwd1.getText().toString();//密码1
					  mPassword2=mPwd2.getText().toString();//密码2
					  yanzhengmaSt=yanzhengma.getText().toString();//验证码
					  // Only the first failing check shows a toast, so an empty phone number stops
					  // everything before the passwords are read. The length check uses the
					  // untrimmed text, so leading or trailing spaces count towards the six
					  // characters.
					  if(mPhoneString==null||mPhoneString.trim().equals("")){
						  Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					  }else{
						  if(mPassword1==null||mPassword1.trim().equals("")){
							  Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
						  }else{
							  if(mPassword1.length()<6){
								  Toast.makeText(mContext, "密码必须为6位以上", Toast.LENGTH_SHORT).show();
							  }else{
								  if(mPassword2==null||mPassword2.trim().equals("")){
									  Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
								  }else{
									 // Comparison is on trimmed values, so "abc123 " matches
									 // "abc123", yet changeMiMa sends mPassword2 untrimmed.
									 if(!mPassword1.trim().toString().equals(mPassword2.trim().toString())){
										 Toast.makeText(mContext, "两次输入的密码不同，请重新输入！", Toast.LENGTH_SHORT).show();
									 }else{
										 if(!SinglePublicMethod.isMobile(mPhoneString)){
											 Toast.makeText(mContext, "抱歉输入的电话号码格式不对", Toast.LENGTH_SHORT).show();
										 }else{
											 if(yanzhengmaSt==null||yanzhengmaSt.trim().equals("")){
												 Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
											 }else{
												 // If no code reply has arrived, or the reply is not
												 // the sent marker, the click does nothing and shows
												 // no message.
												 if("验证码已发送".equals(yzm)){
													 if(!spublicMethod.isNum(yanzhengmaSt)){
														 Toast.makeText(mContext, "输入验证码不正确", Toast.LENGTH_SHORT).show();
													 }else{
														 //修改密码
														 changeMiMa();
													 }
												 }
												
											 }
		
										 }
										
									 }
									  
								  }
								  
							  }
							  
						  }
						  
					  }
					
				}
			});

			// 返回按钮
			findViewById(R.id.hnt_login_wangjimima_linearLayout1_back)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 返回
							finish();
						}
					});

			// 点击密码框旁边的按钮 密码是否显示
			findViewById(R.id.hnt_login_wangjimima_linearLayout2_password_hide1)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Each click flips between the visible-password and masked input
							// types, and the flag records which one is now set.
							if (isHide) {
								mPwd1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
										| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								isHide = false;
							} else {
								mPwd1.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_VARIATION_PASSWORD);
								isHide = true;
							}
						}
					});
			findViewById(R.id.hnt_login_wangjimima_linearLayout2_password_hide2)
			.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isHide2) {
						mPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						isHide2 = false;
					} else {
						mPwd2.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						isHide2 = true;
					}
							
					
				}
			});
			//获取验证码
			yanzhengmaBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPhoneString=mPhone.getText().toString();//手机号码
					// Only emptiness is checked here. The timer starts before the request, so the
					// button locks at once even if the request later fails.
					if(mPhoneString!=null&&!mPhoneString.trim().equals("")){
						//开始倒计时
						time.start();
						//获取验证码
						getYanzhengma();
					}else{
						Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			
			
		} catch (Exception e) {
			ce.catchException(e, "重置密码页面", "onCreate");
		}
	}
	
	
	//初始化View
	public void initView(){
		try {
			
			 mPhone=(EditText) findViewById(R.id.hnt_login_wangjimima_linearLayout2_phone);//手机号码
			 mPwd1=(EditText) findViewById(R.id.hnt_login_wangjimima_linearLayout2_userpwd1);//密码1
			 mPwd2=(EditText) findViewById(R.id.hnt_login_wangjimima_linearLayout2_userpwd2);//密码2
			
			 mChongZhi=(Button) findViewById(R.id.hnt_login_wangjimima_register_btn);//重置按钮
			
			 mLoading = (RelativeLayout) findViewById(R.id.hnt_login_wangjimima_update);// Loading
			 mLoadingText = (TextView) findViewById(R.id.hnt_login_wangjimima_update_text);// 加载文字
			 
			 yanzhengma=(EditText) findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenma);//验证码
			 yanzhengmaBtn=(Button) findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenmabtn);//获取验证码
			 
		} catch (Exception e) {
			ce.catchException(e, "重置密码页面", "initView");
		}
	}
	

	/**
	 * Created with the activity on the main thread, so Runnables posted to it run on the UI thread
	 * where views may be touched.
	 */
	private Handler handler=new Handler();
	private CatchException ce=new CatchException();//异常
	private SinglePublicMethod spublicMethod=new SinglePublicMethod();
	
	
	//获取验证码
	public void getYanzhengma(){
		try {
			
			showProcess(true,null);// 开启加载
			
			//拼装发送到服务器参数，用于向服务器发送数据（转义引号和反斜杠）
		    StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			// String.valueOf turns a null number into the text "null". Backslashes are escaped
			// before quotes so the backslashes added for quotes are not doubled again; for example
			// a"b becomes a\"b.
			sbs.append("\"DianHua\":\"").append(String.valueOf(mPhoneString).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
			sbs.append("}]");
			
			
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "密码验证", "登录注册", new LoadingDataCallback<Raspberry>(){

				//数据获取成功
				@Override
				public void succeed(List<Raspberry> list) {
					// The callback is hopped onto the UI thread through the handler before the
					// loading overlay and field are changed.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							showProcess(false,null);
							Raspberry ras=new Raspberry();
							// An empty or null list leaves yzm as it was, so an earlier successful
							// reply still unlocks the reset path.
							if(list!=null&&list.size()>0){
								ras=list.get(0);
								yzm=ras.yanzhengma;
								// Any other reply, such as a server message, is shown as a toast
								// and keeps the code field disabled.
								if(!"验证码已发送".equals(yzm)){
									Toast.makeText(mContext, yzm, Toast.LENGTH_SHORT).show();
								}else{
									//吐司不在显示
									yanzhengma.setEnabled(true);
								}
								
							}
							
						
						}
					});
					
				}
				
				

				@Override
				public void failure(String msg) {
					showProcess(false,null);// 关闭加载
					Raspberry rasp=new Raspberry();
					
					Toast.makeText(mContext, "验证码获取失败", Toast.LENGTH_SHORT).show();
				
					
				}
			});	
		} catch (Exception e) {
			ce.catchException(e, "重置密码页面", "getYanzhengma");
		}
	}
	
	// 方法: 数据加载动画, 文字可选
	private void showProcess(boolean value, String text) {
		try {
			if (value) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			ce.catchException(e, "重置密码页面", "showProcess");
		}

	}
	
	//修改密码
	private void changeMiMa(){
		
		//拼装发送到服务器参数，用于向服务器发送数据（转义引号和反斜杠）
	    StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		// Only the password is escaped; the phone and code are appended as typed after passing the
		// isMobile and isNum checks in the click handler.
		sbs.append("\"MiMa\":\"").append(mPassword2.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		sbs.append(",\"DianHua\":\"").append(mPhoneString).append("\"");
		sbs.append(",\"YanZhengMa\":\"").append(yanzhengmaSt).append("\"");
		sbs.append("}]");
		
		
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "忘记密码", "登录注册", new LoadingDataCallback<Raspberry>(){

			//修改成功
			@Override
			public void succeed(List<Raspberry> list) {
				// This runs without a handler post, unlike the code request's success callback.
				showProcess(false,null);// 关闭加载
				if(list!=null&&list.size()>0){
					
					Raspberry rasp=list.get(0);
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
					// A wrong code keeps the form, so the code can be typed again.
					if (!rasp.miaoshu.equals("输入验证码不正确")) {
						finish();
					}
					
					
				}
				
			}
			//修改失败
			@Override
			public void failure(String msg) {
				
				
			}
		});		
	}
	
	
	/**
	 * Left empty; every button on the screen is handled by its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {
		
		
	}
	
	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 重新获取验证码
			yanzhengmaBtn.setText("重新获取验证码");
			yanzhengmaBtn.setClickable(true);
			yanzhengmaBtn.setBackgroundResource(R.drawable.shurubg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds, so 42700 ms left displays 42. Each tick also
			// keeps the button grey and unclickable.
			yanzhengmaBtn.setBackgroundColor(Color.parseColor("#B6B6D8"));
			yanzhengmaBtn.setClickable(false);
			yanzhengmaBtn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

	

}
