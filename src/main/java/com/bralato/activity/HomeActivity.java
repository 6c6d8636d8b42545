/*
 * Runs the main screen: a bottom radio group of four buttons and a pager that holds exactly one
 * fragment at a time. Tapping the first, third or fourth button rebuilds the pager with a fresh
 * fragment through initData. The second button opens GongYingActivity instead of switching pages.
 * The ind field remembers the last in-page tab so onResume can check that button again. Exiting
 * takes two back presses within two seconds.
 */
package com.bralato.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.adapter.AccountViewPagerAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.fragment.FuWuFragment;
import com.bralato.fragment.HomeFragment;
import com.bralato.fragment.IndexViewPager;
import com.bralato.fragment.WoFragment;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 主界面
 */
public class HomeActivity extends FragmentActivity implements OnClickListener {
	private Context mContext;
	/**
	 * Stays true for 2000 ms after a first back press; a second press in that window ends the
	 * process.
	 */
	private boolean mExit = false;
	private FinalBitmap mBitmap = null;
	/**
	 * Only "1", "3" and "4" are ever stored, one per in-page tab; the second button never sets it
	 * because it leaves this screen.
	 */
	private String ind = "1";
	private RadioGroup mGroup;
	private Bundle mBundle;
	private RadioButton mR1;
	private RadioButton mR2;
	private RadioButton mR3;
	private RadioButton mR4;
	private int jiemianid;
	private IndexViewPager mViewPager;
	private AccountViewPagerAdapter mAdapter;
	private List<Fragment> mFragments; // Fragment对象
	/**
	 * Each holds the latest fragment of its kind; every initData call replaces it with a new
	 * instance.
	 */
	private Fragment mF0, mF1, mF2;

	private SharedPreferences pre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_home);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		ExitApplication.getInstance().addActivity(this);
		initView();
		mR1.setOnClickListener(this);
		mR2.setOnClickListener(this);
		mR3.setOnClickListener(this);
		mR4.setOnClickListener(this);
		// initData(0) already sets an adapter holding the home fragment; the next lines build a
		// second adapter over the same list and set it again.
		initData(0);
		mAdapter = new AccountViewPagerAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(mAdapter);
	}

	public void initView() {
		mViewPager = (IndexViewPager) findViewById(R.id.hnt_activity_home_pager);
		mGroup = (RadioGroup) findViewById(R.id.hnt_activity_home_radioGroup1);
		mR1 = (RadioButton) findViewById(R.id.hnt_activity_home_radioGroup1_b1); // 首页
		mR2 = (RadioButton) findViewById(R.id.hnt_activity_home_radioGroup1_b2); // 供求
		mR3 = (RadioButton) findViewById(R.id.hnt_activity_home_radioGroup1_b4); // 交易大厅
		mR4 = (RadioButton) findViewById(R.id.hnt_activity_home_radioGroup1_b5); // 我的

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hnt_activity_home_radioGroup1_b1: // 首页
			ind = "1";
			mR1.setChecked(true);
			initData(0);
			break;
		case R.id.hnt_activity_home_radioGroup1_b2: // 供求
			// Clears this button's check because the page does not change; onResume then checks
			// the button recorded in ind.
			mR2.setChecked(false);
			Intent intent = new Intent(mContext, GongYingActivity.class);
			mBundle = new Bundle();
			mBundle.putString("gongzhi", "0");
			mBundle.putString("sousuo", "");
			mBundle.putString("leixing", "");
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		case R.id.hnt_activity_home_radioGroup1_b4: // 交易大厅
			mR3.setChecked(true);
			ind = "3";
			// Button-to-type mapping is not positional: the third button passes 2 (FuWuFragment)
			// and the fourth passes 1 (WoFragment).
			initData(2);

			break;
		case R.id.hnt_activity_home_radioGroup1_b5: // 我的

			mR4.setChecked(true);
			ind = "4";
			initData(1);
			// The WoFragment page is shown first, then the login screen opens on top when no user
			// ID is set; ind stays "4", so coming back checks this tab again.
			if (UtilString.isNullOrEmpty(Check.user.UserID)) {
				Toast.makeText(mContext, "你尚未登录，请先登录!", Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(HomeActivity.this, LoginActivity.class));
			}
			break;
		}
	}

	/**
	 * Type 0, 1 or 2 picks one fragment; any other value leaves the list empty and the pager
	 * blank. Each call creates a new fragment and a new adapter, so nothing from the previous page
	 * is reused here.
	 */
	private void initData(int type) {
		mFragments = new ArrayList<Fragment>();
		if (type == 0) {
			mF0 = new HomeFragment();
			mFragments.add(mF0);
		} else if (type == 1) {
			mF1 = new WoFragment();
			mFragments.add(mF1);
		} else if (type == 2) {
			mF2 = new FuWuFragment();
			mFragments.add(mF2);
		}

		mAdapter = new AccountViewPagerAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onBackPressed() {
		if (mExit) {
			System.exit(0);
		} else {
			mExit = true;
			// Handler made on the UI thread. Example: presses at 0 s and 1.5 s exit; presses at 0
			// s and 2.5 s just show the toast again.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mExit = false;
				}
			}, 2000);
			Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onResume() {

		// Any other ind value leaves the current check as it is.
		if (ind.equals("1")) {
			mR1.setChecked(true);

		} else if (ind.equals("3")) { // 交易大厅
			mR3.setChecked(true);
		} else if (ind.equals("4")) { // 我的
			mR4.setChecked(true);
		}
		super.onResume();
	}

}
