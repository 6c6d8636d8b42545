/*
 * Shows the shipping details already recorded for one inquiry order, read-only. onCreate takes
 * "leixing" and "id" from the intent extras: "0" shows the freight section, any other value shows
 * the courier section. initData then requests the record by id and user id and copies each
 * non-empty field into its TextView. A null or empty reply shows a failure toast.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.useful.ExitApplication;

import java.util.List;

public class XunJiaDanWuLiuActivity extends Activity {
	private Context mContext;
	private TextView mBack;

	private Bundle mBundle;
	private String leixing;
	private String id;
	private TextView chePai;
	private TextView siJiXingMing;
	private TextView siJiDianHua;
	private TextView kuaiDiDanWei;
	private TextView kuaiDiDanHao;
	private TextView beiZhu;
	/**
	 * The first item of the reply, kept after it arrives; null before that.
	 */
	private Raspberry mRasp;

	private RelativeLayout huoYun;
	private RelativeLayout kuaiDi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除当前activity顶部功能栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_xunjiadanwuliu);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		// 获取控件
		initView();

		mBundle = this.getIntent().getExtras();
		leixing = mBundle.getString("leixing");
		id = mBundle.getString("id");
		// Only the section matching the type is made visible; the other keeps the visibility set
		// in the layout.
		if (leixing.equals("0") || leixing == "0") {
			huoYun.setVisibility(View.VISIBLE);
		} else {
			kuaiDi.setVisibility(View.VISIBLE);
		}

		// Runs after initView, because the reply handler writes straight into the views it looks
		// up.
		initData();

		mBack.findViewById(R.id.hnt_activity_xunjiadanwuliu_r1_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		chePai = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r3_editView1);
		siJiXingMing = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r4_editView1);
		siJiDianHua = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r5_editView1);
		kuaiDiDanWei = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r6_editView1);
		kuaiDiDanHao = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r7_editView1);
		beiZhu = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r11_editView1);

		mBack = (TextView) findViewById(R.id.hnt_activity_xunjiadanwuliu_r1_back);

		huoYun = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanwuliu_r9);
		kuaiDi = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanwuliu_r10);
	}

	/**
	 * Sends a one-element array such as [{"ID":"5","UserID":"..."}] and fills the views from the
	 * first item returned.
	 */
	private void initData() {
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().allmethod("Get", sbs.toString(), "询价单物流", "会员中心", new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				if (list != null && list.size() > 0) {
					mRasp = list.get(0);

					// A null or empty field leaves that view's text as it is; the remark is the
					// only one cleared to "" instead.
					if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLChePai)) {
						chePai.setText(mRasp.XunJiaDanWLChePai);
					}
					if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLSiJiMingCheng)) {
						siJiXingMing.setText(mRasp.XunJiaDanWLSiJiMingCheng);
					}
					if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLDianHua)) {
						siJiDianHua.setText(mRasp.XunJiaDanWLDianHua);
					}
					if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLKuaiDiDanWei)) {
						kuaiDiDanWei.setText(mRasp.XunJiaDanWLKuaiDiDanWei);
					}
					if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLKuaiDiDanHao)) {
						kuaiDiDanHao.setText(mRasp.XunJiaDanWLKuaiDiDanHao);
					}
					if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLBeiZhu)) {
						beiZhu.setText(mRasp.XunJiaDanWLBeiZhu);
					} else {
						beiZhu.setText("");
					}

				} else {
					Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(String msg) {

			}
		});

	}
}
