/*
 * Signs a user in by phone number and password, with an optional auto-login from saved
 * preferences. onCreate restores saved fields from the "longinvalue" preferences and wires the
 * buttons. login() sends the credentials to DataFromServer. Its callback saves the chosen remember
 * or auto-login state, stores the returned Raspberry in Check.user, and closes the screen. The
 * shared flag field and the ProgressDialog tie the auto-login timer thread to that callback. The
 * index extra chooses whether a successful login or the back button also opens HomeActivity.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 用户登录界面
 */
public class LoginActivity extends Activity {
	private EditText mPhone;

	private EditText mPwd;

	/**
	 * Loading overlay, shown and hidden only through showProcess.
	 */
	private RelativeLayout mLoading;

	private TextView mLoadingText;

	private Button mLogin;

	private Button mRegister;

	private Context mContext;

	private Button mRememberPwd;
	/**
	 * Taken from the "index" extra. When it is non-null, a successful login and the back button
	 * both start HomeActivity.
	 */
	private String index;
	private CheckBox autologin;
	private CheckBox isRemember;

	private Bundle mBundle;
	private boolean isHide = true;// 密码是否隐藏
	/**
	 * Only created by createDialog on the auto-login path. It stays null after a manual login.
	 */
	private ProgressDialog mDialog;
	private String mPhoneString;

	private String mPassword;

	private CatchException ce = new CatchException();
	private String dianhao;
	/**
	 * Preference keys used here: name, pass, isrmb (restore the password), islgs (auto-login),
	 * userId and username.
	 */
	private SharedPreferences pre;

	/**
	 * Set true by an accepted login and false by a rejected one. It is read by the auto-login
	 * thread and returned by login.
	 */
	Boolean flag = false;

	
	SinglePublicMethod singlem = new SinglePublicMethod();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_login);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		mBundle = this.getIntent().getExtras();
		// Without extras, index stays null, and only then are saved credentials restored.
		if (mBundle != null) {
			index = mBundle.getString("index");
		}
		initView();
		PushAgent.getInstance(this).onAppStart();
		try {
			pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
			if(mBundle==null){
			if (pre != null) {
				mPhone.setText(pre.getString("name", null));
				// The password is restored only when isrmb was saved as true.
				if(pre.getBoolean("isrmb", false)){
				mPwd.setText(pre.getString("pass", null));
				isRemember.setChecked(true);
				}
				if(pre.getBoolean("islgs", false)){
					String userid=pre.getString("userId", "");
					String username=pre.getString("username", "");
					Check.user.setUserID(userid);
					// biaoji 1 marks an auto-login, so success does not finish the screen directly
					// while the dialog is still showing.
					login(mPhone.getText().toString(),mPwd.getText().toString(),1);
					Check.user.userName=username;
					autologin.setChecked(true);
					// The dialog is created after login has been started, so mDialog is null while
					// login itself runs.
					createDialog();
					// After three seconds this thread dismisses the dialog. Dismissing it lets a
					// later success finish the screen through the !isShowing check in login.
					new Thread(){
						public void run() {
							try{
								sleep(3000);
								if(mDialog.isShowing())
									mDialog.dismiss();
								// Closes only once the stored login has been accepted; a slower reply closes it itself.
								if (flag)
									finish();
							}
							catch (Exception e) {

						}
					   }
					}
					.start();
				}
			}
			}
			// Any change to auto-login, including unchecking it, ticks remember-password. The
			// listener is registered after the restore above, so the setChecked there does not
			// trigger it.
			autologin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isRemember.setChecked(true);
				}
			});

			findViewById(R.id.hnt_login_linearLayout1_back).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// With no index the screen simply closes. Otherwise HomeActivity is
							// opened first.
							if(index==null){
							finish();
							}
							if(index!=null){
								Intent in = new Intent(mContext,HomeActivity.class);
								startActivity(in);
								finish();
								}
						}
					});
			findViewById(R.id.hnt_login_linearLayout3_password_hide)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 更新密码是否显示
							if (isHide) {
								mPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								isHide = false;
							} else {
								mPwd.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_VARIATION_PASSWORD);
								isHide = true;
							}

						}
					});
			mLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					System.out.println("1111");
					mPhoneString = mPhone.getText().toString();
					mPassword = mPwd.getText().toString();

					// Blank or whitespace-only input shows a toast and sends no request.
					if (mPhoneString == null || mPhoneString.trim().equals("")) {
						Toast.makeText(mContext, "用户名不能为空！",
								Toast.LENGTH_SHORT).show();
					} else if (mPassword == null
							|| mPassword.trim().equals("")) {
						Toast.makeText(mContext, "密码不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						login(mPhoneString, mPassword,0);
					}
				}
			});
			mRegister.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(LoginActivity.this,
							RegisterActivity.class);
					startActivity(in);
				}
			});
			mRememberPwd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext,
							ChongZhiMiMaActivity.class);
					startActivity(in);
				}
			});
			// Any edit to the phone field clears the password. The watcher is added after the
			// restore, so restored values are not wiped.
			mPhone.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					mPwd.setText("");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Puts the cursor at the end of any restored text.
			mPhone.setSelection(mPhone.getText().length());
			mPwd.setSelection(mPwd.getText().length());
		} catch (Exception e) {
			ce.catchException(e, "用户登录页面", "onCreate");
		}

	}

	/**
	 * Binds the view fields used by every other method. It must run before pre is read or
	 * listeners are set.
	 */
	public void initView() {
		try {
			mPhone = (EditText) findViewById(R.id.hnt_login_linearLayout3_phone);
			mPwd = (EditText) findViewById(R.id.hnt_login_linearLayout3_userpwd);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_login_lineaeLayout_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_login_lineaeLayout_update_text);
			mLogin = (Button) findViewById(R.id.hnt_login_lineaeLayout_baseline_b1);
			mRegister = (Button) findViewById(R.id.hnt_login_lineaeLayout_baseline_b3);
			mRememberPwd = (Button) findViewById(R.id.hnt_login_lineaeLayout_baseline_b2);
			autologin=(CheckBox) findViewById(R.id.autologin);
			isRemember=(CheckBox) findViewById(R.id.isremenber);
		} catch (Exception e) {
			ce.catchException(e, "用户登录页面", "initView");
		}
	}

	/**
	 * 用户登录访问服务器，并回调
	 * 
	 * @param username
	 *            用户电话
	 * @param userpwd
	 *            用户密码
	 * @return 登录结果标志
	 */
	private boolean login(final String username,final String userpwd,final int biaoji) {
		// Builds a one-element JSON array with DianHua and MiMa by plain string appending. biaoji
		// is 0 for a button login and 1 for an auto-login.
		try {

			showProcess(true, null);
			StringBuilder sb = new StringBuilder();
			sb.append("[{");
			sb.append("\"DianHua\":\"").append(username).append("\"");
			sb.append(",\"MiMa\":\"").append(userpwd).append("\"");
			sb.append("}]");

			DataFromServer.getInstance().allmethod("Get", sb.toString(),
					"用户登录", "登录注册",
					new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false, null);

							// An empty list or a blank UserID leaves flag unchanged and shows no
							// message. Only the overlay is hidden.
							if (list != null && list.size() > 0) {
								Raspberry r = list.get(0);
								if (!UtilString.isNullOrEmpty(r.UserID)) {
									
									if (index == null) {
										// Auto-login saves everything, including userId and
										// username. Remember-only saves the name and password with
										// islgs false. Neither saves just the name with isrmb
										// false.
										if (autologin.isChecked()) {
											pre.edit()
											.putBoolean("isrmb",true)
											.putBoolean("islgs", true)
											.putString("name",mPhone.getText().toString())
											.putString("pass",mPwd.getText().toString())
											.putString("userId", r.UserID)
											.putString("username", r.userName)
											.commit();
										}
									    else if(isRemember.isChecked()){
									    	pre.edit()
											.putBoolean("isrmb",true)
											.putBoolean("islgs", false)
											.putString("name",mPhone.getText().toString())
											.putString("pass",mPwd.getText().toString())
											.commit();
									    }
									    else {
											pre.edit()
											.putBoolean("isrmb",false)
											.putBoolean("islgs", false)
											.putString("name",mPhone.getText().toString())
											.commit();
										    }

										// The server's record replaces the global user, which
										// other screens read through Check.user.
										Check.user = r;
										Check.user.UserID = r.UserID;
										Check.user.userName=r.userName;
										Check.user.ShenPiZhuangTai=r.ShenPiZhuangTai;
										// Example: a reply after 1 s finds the dialog showing and
										// does not finish; the thread finishes at 3 s because flag
										// is then true. A reply after 5 s finds the dialog already
										// dismissed and finishes here.
										if (biaoji == 0 || !mDialog.isShowing()) {
											finish();
										}
										Toast.makeText(mContext,
												"登陆成功，欢迎"+Check.user.userName,
												Toast.LENGTH_SHORT).show();
										flag = true;
									}
									// Auto-login never reaches this branch, because index is only
									// set when extras exist, and extras skip the restore.
									if (index != null) {
										if (autologin.isChecked()) {
											pre.edit()
											.putBoolean("isrmb",true)
											.putBoolean("islgs", true)
											.putString("name",mPhone.getText().toString())
											.putString("pass",mPwd.getText().toString())
											.putString("userId", r.UserID)
											.putString("username", r.userName)
											.commit();
										}
										else if(isRemember.isChecked()){
									    	pre.edit()
											.putBoolean("isrmb",true)
											.putBoolean("islgs", false)
											.putString("name",mPhone.getText().toString())
											.putString("pass",mPwd.getText().toString())
											.commit();
									    }
										else {
											pre.edit()
											.putBoolean("isrmb",false)
											.putBoolean("islgs", false)
											.putString("name",mPhone.getText().toString())
											.commit();
										    }
										Check.user = r;
										Check.user.UserID = r.UserID;
										Check.user.ShenPiZhuangTai=r.ShenPiZhuangTai;
										// A manual login closes this screen, and both paths then
										// open HomeActivity.
										if (biaoji == 0) {
											finish();
										}
										Intent in = new Intent(mContext,
												HomeActivity.class);
										startActivity(in);
										
										Toast.makeText(mContext,
												"登陆成功，欢迎"+Check.user.userName,
												Toast.LENGTH_SHORT).show();
										flag = true;
									}
								}
							}
						}

						@Override
						public void failure(String msg) {
							// Clearing the phone field also clears the password through the
							// watcher, and focus returns to the phone field.
							showProcess(false, null);

							mPhone.setText("");
							mPwd.setText("");
							mPhone.requestFocus();
							Toast.makeText(mContext, "用户名或密码不正确",
									Toast.LENGTH_SHORT).show();
							flag = false;
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "用户登录页面", "login");
		}
		// Returns whatever flag holds when allmethod returns. The callbacks are what set it.
		return flag;
	}

	/**
	 * 用于处理UI，提示操作结果进行中
	 * 
	 * @param flag
	 * @param text
	 */
	private void showProcess(boolean flag, String text) {
		// Every caller passes null text, so in practice only the overlay's visibility changes.
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text))
					mLoadingText.setText(text);
			} else
				mLoading.setVisibility(View.GONE);
		} catch (Exception e) {
			ce.catchException(e, "用户登录页面", "showProcess");
		}
	}
	   private void createDialog(){
         	
           // Cancelable, so the user can dismiss it early with back. A later successful reply then
           // finishes the screen at once.
           mDialog = new ProgressDialog(this);
           mDialog.setTitle("自动登录");
           mDialog.setMessage("请耐心等待正在登录中...");
           mDialog.setIndeterminate(true);
           mDialog.setCancelable(true);
           mDialog.show();
        }
	
	
	
}
