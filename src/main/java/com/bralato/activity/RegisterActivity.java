/*
 * Registers a new user with a phone number, password, user type and SMS code. Tapping the code
 * button checks that the phone number is non-empty, starts a 60-second TimeCount that locks the
 * button, and calls getYanzhengma. That method stores the server's reply message in yzm and
 * enables the code field only when the reply equals "验证码已发送". Tapping register runs a chain of
 * checks and requires that same yzm value before it posts the form. A reply whose miaoshu is
 * exactly 36 characters long becomes Check.user.UserID and opens XinXiRenZhengActivity; any other
 * reply is shown to the user. The listeners share state through mPhoneString, yzm and
 * regCheckRadioButton.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 用户注册
 */
public class RegisterActivity extends Activity {

	private EditText mPhone, mPwd1, mPwd2,yanzhengma;
	private Button mRegister,yanzhengmaBtn;
	/**
	 * mPhoneString is overwritten by both click handlers, and getYanzhengma reads the value the
	 * code button stored. yzm keeps the message from the last code reply.
	 */
	private String mPhoneString, mPassword1, mPassword2,YongHuLeiXing,yanzhengmaSt,yzm;
	private Context mContext;
	private RelativeLayout mLoading ;
	private TextView mLoadingText;
	/**
	 * Always points at the checked radio button. Its label is sent as YongHuLeiXing.
	 */
	private RadioButton regCheckRadioButton;
	private RadioGroup regGroup;
	/**
	 * true means the password is currently masked, so the next tap on the eye toggle reveals it.
	 */
	private boolean isHide = true;
	private boolean isHide2 = true;
	/**
	 * Built with 60000 ms total and 1000 ms ticks, so the code button stays locked for a minute
	 * after each request.
	 */
	private TimeCount time;
	/**
	 * Created as a field on the activity's thread, so runnables posted to it run on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	private CatchException ce = new CatchException();
	private SinglePublicMethod spublicMethod = new SinglePublicMethod();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_register);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initView();
		//设置验证码输入框不能输
		yanzhengma.setEnabled(false);
		// Restricts the code field to the number keyboard. The field stays disabled until a code
		// reply enables it.
		yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The first radio button is checked before the checked id is read, so regCheckRadioButton
		// is never null when register is tapped.
		regGroup.check(R.id.hnt_register_linearLayout2_radiobutton1);
		PushAgent.getInstance(this).onAppStart();
		regCheckRadioButton = (RadioButton) regGroup
				.findViewById(regGroup.getCheckedRadioButtonId());

		/*
		 * 发送验证码每次间隔60秒
		 * 参数 1：总时间60秒；参数 2：间隔时间1秒
		 */
		time = new TimeCount(60000, 1000);
		
		try {
			mPhone.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					// Any edit to the phone number clears both passwords and the code field. The
					// same thing happens when the code below calls mPhone.setText("") after a
					// rejected registration.
					mPwd1.setText("");
					mPwd2.setText("");
					yanzhengma.setText("");
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
					
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					
				}
			});
			
			/** 点击注册 */
			mRegister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mPhoneString = mPhone.getText().toString();
					mPassword1 = mPwd1.getText().toString();
					mPassword2 = mPwd2.getText().toString();
					yanzhengmaSt = yanzhengma.getText().toString();
					YongHuLeiXing = regCheckRadioButton.getText().toString();// 采购商和供应商
					// The checks run in order and only the first failure is reported. For example,
					// phone "13800000000" with password "abc12" stops at the length check, because
					// 5 < 6.
					if (mPhoneString == null || mPhoneString.trim().equals("")) {
						Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT)
								.show();
					} else if (mPassword1 == null
							|| mPassword1.trim().equals("")) {
						Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT)
								.show();
					} else if (mPassword1.length()<6) {
						Toast.makeText(mContext, "密码必须为6位以上", Toast.LENGTH_SHORT)
								.show();
					} else if (mPassword2 == null
							|| mPassword2.trim().equals("")) {
						Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT)
								.show();
					} else if (!mPassword1.trim().toString().equals(mPassword2.trim().toString())) {
						Toast.makeText(mContext, "两次输入的密码不同，请重新输入！",
								Toast.LENGTH_SHORT).show();
					} else {
						
						if (!SinglePublicMethod.isMobile(mPhoneString)) {
							Toast.makeText(mContext, "抱歉输入的电话号码格式不对", Toast.LENGTH_SHORT).show();
						} else {
								if (yanzhengmaSt == null || yanzhengmaSt.trim().equals("")) {
									Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
								} else {
									// When no code reply has been recorded as sent, the click ends
									// here with no message.
									if ("验证码已发送".equals(yzm)) {
										
										// The form is submitted only when isNum accepts the
										// entered code.
										if (!spublicMethod.isNum(yanzhengmaSt)) {
											Toast.makeText(mContext, "输入验证码不正确", Toast.LENGTH_SHORT).show();
										}
										else {
											// For example:
											// [{"DianHua":"13800000000","MiMa":"abcdef","YongHuLeiXing":"采购商","YanZhengMa":"1234"}].
											// The password sent is mPassword2 as typed.
											StringBuilder sb = new StringBuilder();
											sb.append("[{");
											sb.append("\"DianHua\":").append("\"").append(mPhoneString).append("\"");
											sb.append(",\"MiMa\":").append("\"").append(mPassword2).append("\"");
											sb.append(",\"YongHuLeiXing\":").append("\"").append(YongHuLeiXing).append("\"");
											sb.append(",\"YanZhengMa\":").append("\"").append(yanzhengmaSt).append("\"");
									        sb.append("}]");
									        
									        DataFromServer.getInstance().submitWCFData("Post", sb.toString(), "用户注册", "登录注册",
											new LoadingDataCallback<Raspberry>() {
												@Override
												public void succeed(final List<Raspberry> list) {
													// Posting through handler runs the view and toast
													// updates on the main thread.
													handler.post(new Runnable(){
														@Override
														public void run() {
															Raspberry rasp = list.get(0);
															// Only a miaoshu of exactly 36 characters counts as
															// success. Any other text is shown as the error
															// message, and clearing mPhone also clears the code
															// field through the watcher.
															if (rasp.miaoshu.length()!=36) {
																mPhone.setText("");
																mPwd1.setText("");
																mPwd2.setText("");
																mPhone.requestFocus();
																Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
															} else {
																// The new ID is stored globally before this activity
																// finishes and the certification screen opens.
																Check.user.UserID = rasp.miaoshu;
																Toast.makeText(mContext, "注册成功，请认证信息", Toast.LENGTH_SHORT).show();
																
																RegisterActivity.this.finish();
																//跳转个人信息认证界面
																Intent ic = new Intent(mContext,
																		XinXiRenZhengActivity.class);
																startActivity(ic);
															}
														}
													});
												}
												@Override
												public void failure(String info) {
													Toast.makeText(mContext, "注册失效！", Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								}
						}
					}
				}
			});
			
			
			
			/** 点击返回 */
			findViewById(R.id.hnt_register_linearLayout1_back)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					RegisterActivity.this.finish();
				}
			});
			
			/** 隐藏显示密码1 */
			findViewById(R.id.hnt_register_linearLayout2_password_hide1)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isHide) {
								// First tap shows the password. The next tap restores the
								// text-class password input type.
								mPwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								isHide = false;
							} else {
								mPwd1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
								isHide = true;
							}
						}
					});
			
			/** 隐藏显示密码2 */
			findViewById(R.id.hnt_register_linearLayout2_password_hide2)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isHide2) {
								mPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								isHide2 = false;
							} else {
								mPwd2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
								isHide2 = true;
							}
						}
					});
			/** 注册类型监听器 */
			regGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Keeps the reference in step with the selection, so register sends
							// the latest user type.
							regCheckRadioButton = (RadioButton) regGroup
									.findViewById(checkedId);
						}
					});
			
			/** 获取验证码 */
			yanzhengmaBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					mPhoneString = mPhone.getText().toString();
					// Only emptiness is checked here. The isMobile format check runs only when
					// registering.
					if (mPhoneString == null || mPhoneString.trim().equals("")) {
						Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					} else {
						// The timer starts before the request, so the button stays locked for 60
						// seconds even if the request fails.
						time.start();
						getYanzhengma();
					}
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "用户注册页面", "onCreate");
		}
	}

	/**
	 * 初始化UI界面
	 */
	public void initView() {
		try {
			mPhone	= (EditText) findViewById(R.id.hnt_register_linearLayout2_phone);
			mPwd1	= (EditText) findViewById(R.id.hnt_register_linearLayout2_userpwd1);
			mPwd2	= (EditText) findViewById(R.id.hnt_register_linearLayout2_userpwd2);
			mRegister	= (Button) findViewById(R.id.hnt_register_register_btn);
			mLoading = (RelativeLayout)findViewById(R.id.hnt_register_lineaeLayout_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_register_lineaeLayout_update_text);

			regGroup	= (RadioGroup) findViewById(R.id.hnt_register_linearLayout2_radiogroup1);
			
			yanzhengma = (EditText)findViewById(R.id.hnt_register_linearLayout2_yanzhenma);
			yanzhengmaBtn = (Button)findViewById(R.id.hnt_register_linearLayout2_yanzhenmabtn);
		} catch (Exception e) {
			ce.catchException(e, "用户注册页面", "initView");
		}
	}

	
	/**
	 *  获取验证码
	 */
	public void getYanzhengma() {
		try {
			// The overlay is shown here, and both the success and failure paths hide it.
			showProcess(true, null);
			final StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			// For example, phone "13800000000" produces [{"DianHua":"13800000000"}].
			sbs.append("\"DianHua\":").append("\"").append(mPhoneString).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "用户验证","登录注册" , new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(final List<Raspberry> list) {
					
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProcess(false, null);
							Raspberry rasp = new Raspberry();
							// An empty or null list hides the overlay but leaves yzm and the code
							// field's enabled state unchanged.
							if (list!=null&&list.size()>0) {
								rasp = list.get(0);
								yzm = rasp.yanzhengma;
								// Any reply other than the sent message is treated as an error and
								// shown in a toast.
								if (!"验证码已发送".equals(yzm)) {
									Toast.makeText(mContext, yzm, Toast.LENGTH_SHORT).show();
								} else{
									yanzhengma.setEnabled(true);
								}
							}
						}
					});
					
				}
				@Override
				public void failure(String info) {
					// Unlike succeed, this path calls showProcess and Toast directly rather than
					// posting to handler.
					showProcess(false, null);
					Raspberry rasp = new Raspberry();
					Toast.makeText(mContext, "验证码获取失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "用户注册", "getYanzhengma");
		}
	} 
	
	
	/*
	 * 定义一个倒计时的内部类 並且启动每次发送验证码的间隔
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Counting begins only when start() is called, which happens from the code button's click
		 * handler.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full 60 seconds, the label, clickability and background are restored so
			// the user can request another code.
			yanzhengmaBtn.setText("重新获取验证码");
			yanzhengmaBtn.setClickable(true);
			yanzhengmaBtn.setBackgroundResource(R.drawable.btn_2);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick greys the button and shows whole seconds left. For example, 45300 ms
			// divided by 1000 gives "45秒后可重新发送".
			yanzhengmaBtn.setBackgroundColor(Color.parseColor("#B6B6D8"));
			yanzhengmaBtn.setClickable(false);
			yanzhengmaBtn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

	 //显示进度条
    private void showProcess(boolean b,String s)
    {
    	// Same contract as before: a null or empty s keeps the overlay's current label, and b
    	// false only hides the overlay.
    	try {
    		if(b){
    			mLoading.setVisibility(View.VISIBLE);
    			if(!UtilString.isNullOrEmpty(s)){
    				mLoadingText.setText(s);
    			}
    		}
    		else{
    			mLoading.setVisibility(View.GONE);
    		}
		} catch (Exception e) {
			ce.catchException(e, "用户注册页面", "showProcess");
		}
    }
}
