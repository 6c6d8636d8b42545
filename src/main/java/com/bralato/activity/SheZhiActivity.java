/*
 * Shows the settings screen and routes each row's tap through the single onClick switch: opening
 * the about and feedback screens, a confirm-then-call contact dialog, a manual Umeng update check,
 * a push on/off toggle, app exit and logout. The push state lives in this activity's private
 * preferences as two keys, "push" ("true"/"false") and "index" ("0"/"1"). onCreate reads them to
 * set the toggle icon and the tuis field, and the toggle writes both back together. The push agent
 * must be fetched before onAppStart and before any enable or disable call.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SheZhiActivity extends Activity implements View.OnClickListener {

	// 视图定义
	private TextView mBack;// 返回按钮
	private LinearLayout mGengXin;// 版本升级按钮
	private ImageView mEnable;// 图片按钮
	private LinearLayout mAboutUs;// 关于我们
	private LinearLayout mLianXi;// 联系
	private LinearLayout mFanKui;// 意见反馈页面
	private LinearLayout mTuiSong;// 消息推送
	private LinearLayout mtuichu;
	private LinearLayout mzhuxiao;
	private ImageView mAutoUpdate;// 版本更新

	private Context mContext;
	private Bundle mBundle;

	private CatchException ce = new CatchException();
	/**
	 * Dialed through a tel: URI when the user confirms the contact dialog.
	 */
	private String argentTel = "400-000-0000";
	private SharedPreferences mSharedPreferences;
	private boolean mEnableAutoUpdate;

	private PushAgent mPushAgent;
	private boolean mEnablePush;
	private String tusq;
	/**
	 * Only this field decides which way the toggle flips; it stays 0 (on) when no "index" has been
	 * stored yet, or when the stored value is neither "0" nor "1".
	 */
	private int tuis = 0;// 0开1关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_shezhi);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		mPushAgent = PushAgent.getInstance(this);
		initView();
		// getPreferences is keyed to this activity class, so these reads see the same file the
		// toggle case in onClick writes to.
		SharedPreferences pre = getPreferences(Context.MODE_PRIVATE);
		String ispush = pre.getString("push", "");
		String ind = pre.getString("index", "");

		// 初始化推送状态
		tusq = ispush;
		mEnablePush = true;
		// This runs before the stored choice is applied and whether or not push was switched off.
		mPushAgent.onAppStart();
		// Example: stored index "1" sets tuis to 1, so the next toggle tap turns push back on.
		if (ind.equals("0")) {
			tuis = 0;
		} else if (ind.equals("1")) {
			tuis = 1;
		}
		// The stored "push" value only picks the icon; when it is empty (never toggled), the image
		// keeps whatever background the layout gives it.
		if (tusq.equals("true")) {
			mEnablePush = true;
			mEnable.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.open_button));
		} else if (tusq.equals("false")) {
			mEnablePush = false;
			mEnable.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.close_button));
		}

		try {
			mAboutUs.setOnClickListener(this);// 点击关于我们，跳转至关于我们界面
			mLianXi.setOnClickListener(this);// 点击联系我们，拨打我们客户电话
			mFanKui.setOnClickListener(this);// 点击意见反馈，跳转至留言反馈页面
			mGengXin.setOnClickListener(this);// 点击版本检查，更新
			mEnable.setOnClickListener(this);
			mtuichu.setOnClickListener(this);
			mzhuxiao.setOnClickListener(this);
			// 返回按钮
			mBack.findViewById(R.id.hnt_activity_shezhi_lin1_back)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "意见反馈页面", "onCreate");
		}
	}

	// 初始化控件
	private void initView() {
		mBack = (TextView) findViewById(R.id.hnt_activity_shezhi_lin1_back);
		mAboutUs = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l1);
		mLianXi = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l2);
		mFanKui = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l3);
		mTuiSong = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l4);
		mGengXin = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l5);
		mEnable = (ImageView) findViewById(R.id.image_push_enable);
		mtuichu = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l6);
		mzhuxiao = (LinearLayout) findViewById(R.id.hnt_activity_shezhi_l7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hnt_activity_shezhi_l1:// 点击关于我们，跳转至关于我们界面
			startActivity(new Intent(SheZhiActivity.this,
					GuanYuWoMenActivity.class));
			break;
		case R.id.hnt_activity_shezhi_l2:// 点击联系我们，拨打我们客户电话
			// The positive button starts ACTION_CALL with "tel:" plus argentTel; the negative
			// listener is empty, so cancelling only dismisses the dialog.
			new AlertDialog.Builder(mContext)
					.setTitle("联系我们")
					.setIcon(R.drawable.ic_tel_phone_pressed)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent in = new Intent(Intent.ACTION_CALL,
											Uri.parse("tel:" + argentTel));
									startActivity(in);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;
		case R.id.hnt_activity_shezhi_l3:// 点击意见反馈，跳转至留言反馈页面
			startActivity(new Intent(SheZhiActivity.this, JianYiActivity.class));
			break;
		case R.id.hnt_activity_shezhi_l5:// 点击版本检查，更新
			// With the auto popup off, the listener below alone decides what the user sees for
			// each result.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// Status 0 shows Umeng's update dialog, 1 and 3 show toasts; any other status
					// gives no feedback.
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3: // time out
						Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
						break;
					}
				}

				public void onUpdateReturned1(int updateStatus,
						UpdateResponse updateInfo) {
				}
			});
			// The listener is registered before update is called, so it is in place when the
			// result comes back.
			UmengUpdateAgent.update(SheZhiActivity.this);
			break;
		case R.id.image_push_enable:
			// 切换友盟推送开关
			SharedPreferences pre = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			// Example: tuis 0 (on) becomes 1, stores push="false" and index="1", shows the close
			// icon and disables the agent; tuis 1 does the reverse.
			switch (tuis) {
			case 0:
				tuis = 1;
				edit.putString("push", "false");
				edit.putString("index", "1");
				mEnable.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.close_button));
				Toast.makeText(mContext, "已关闭推送通知", Toast.LENGTH_LONG).show();
				mPushAgent.disable();
				break;
			case 1:
				edit.putString("push", "true");
				edit.putString("index", "0");
				tuis = 0;
				mEnable.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.open_button));
				Toast.makeText(mContext, "已开启推送通知", Toast.LENGTH_LONG).show();
				mPushAgent.enable();
				break;
			}
			// Both keys are committed in one synchronous write, so the next onCreate reads a
			// matching icon state and toggle direction.
			edit.commit();
			break;
		case R.id.hnt_activity_shezhi_l6:
			// 退出
			new AlertDialog.Builder(mContext)
					.setTitle("退出")
					.setMessage("退出慧农通?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Exit goes through the same ExitApplication singleton this
									// activity registered with in onCreate.
									ExitApplication.getInstance().exit(mContext);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;
		case R.id.hnt_activity_shezhi_l7:
			// Logging out blanks the shared user ID and name that other screens read from
			// Check.user, and tells the login screen through "index"="zhuxiao" how it was reached.
			Intent in = new Intent(mContext, LoginActivity.class);
			Check.user.UserID = "";
			Check.user.userName = "";
			mBundle=new Bundle();
			mBundle.putString("index", "zhuxiao");
			in.putExtras(mBundle);
			// CLEAR_TASK together with NEW_TASK drops the current back stack, so Back from the
			// login screen cannot return to these settings.
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
			break;
		}
	}

}
