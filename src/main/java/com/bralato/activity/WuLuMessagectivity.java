/*
 * Shows logistics tracking for one order. onCreate reads id, Img, MingCheng and JinE from the
 * intent extras and fills the product header. initData then requests the tracking records for that
 * id and the current UserID. The callback hides the loading overlay and fills the courier name and
 * waybill number from the first record. It then either binds all records to the grid through
 * WuLiuMessageAdapter or shows a dialog saying there is no information. Exceptions are passed to
 * CatchException with this screen's name and the method name.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.WuLiuMessageAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WuLuMessagectivity extends Activity {
	private CatchException ce = new CatchException();
	private TextView mkuaidi, mDingDanHao, mJine, mName;
	private ImageView mImg;
	private Context mContext;
	private Bundle mBundle;
	private String img, name, jinE;
	String wuliuid;
	private GridView mList;
	private ArrayAdapter<Raspberry> mAdapter;
	/**
	 * Every successful load appends to this list without clearing it first.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private PullToRefreshGridView mPullToRefreshGridView;
	private FinalBitmap mFinalBitmap;
	RelativeLayout mLoading;
	TextView mLoadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_wuliumessage);
			mContext = WuLuMessagectivity.this;
			ExitApplication.getInstance().addActivity(this);
			initView();
			mFinalBitmap = FinalBitmap.create(mContext);

			// If the intent carries no extras, the first getString throws and the catch below logs
			// it, so nothing after this point runs.
			mBundle = getIntent().getExtras();
			wuliuid = mBundle.getString("id");
			System.out.println("onCreate,wuliuid" + wuliuid + "onCreate,Check.user.UserID" + Check.user.UserID);
			img = mBundle.getString("Img");
			name = mBundle.getString("MingCheng");
			jinE = mBundle.getString("JinE");
			// An empty or missing image URL gets the no_img placeholder; otherwise FinalBitmap
			// loads the image into mImg.
			if (!UtilString.isNullOrEmpty(img)) {
				mFinalBitmap.display(mImg, img);// 加载图片
			} else {
				mImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
			}
			if (!UtilString.isNullOrEmpty(name)) {
				mName.setText(name);
			}
			if (!UtilString.isNullOrEmpty(jinE)) {
				// The amount is shown with a yuan sign prefixed, so "12.5" displays as ￥12.5.
				mJine.setText("￥" + jinE);
			}
			// initData needs wuliuid from the extras above and the views found by initView, so it
			// must come after both.
			initData();
			findViewById(R.id.hnt_activity_wuliumessage_back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "物流信息","onCreate");
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		try {
			mkuaidi = (TextView) findViewById(R.id.hnt_activity_wuliumessage_kuaidi);
			mDingDanHao = (TextView) findViewById(R.id.hnt_activity_wuliumessage_dingdanhao);
			mImg = (ImageView) findViewById(R.id.hnt_activity_wuliumessage_image);
			mJine = (TextView) findViewById(R.id.hnt_activity_wuliumessage_chanpinJineE);
			mName = (TextView) findViewById(R.id.hnt_activity_wuliumessage_chanpinName);
			mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_wuliumessage_viewPager);
			mList = mPullToRefreshGridView.getRefreshableView();
			mList.setAdapter(mAdapter);
			// Pulling is enabled at both ends, but no refresh listener is registered here.
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_wuliumessage_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_wuliumessage_update_text);
		} catch (Exception e) {
			ce.catchException(e, "物流信息","initView");
		}

	}

	public void initData() {
		System.out.println("物流信息initData");
		try {
			// The overlay is shown before the request, and both callbacks hide it again.
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			// For id "7" and user 3 the body is [{"ID":"7","UserID":"3"}].
			sbs.append("\"ID\":").append("\"" + wuliuid + "\"");
			sbs.append(",\"UserID\":").append("\"" + Check.user.UserID + "\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(),// 参数
					"物流信息", "会员中心",// 接口+方法
					new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> detail) {
							showProcess(false, null);
							// The default instance is replaced only when data arrived; a null or
							// empty result leaves the labels untouched and shows no dialog.
							Raspberry rasp = new Raspberry();
							if (detail != null && detail.size() > 0) {
								rasp = detail.get(0);
								if (!UtilString.isNullOrEmpty(rasp.WUliuMessagename)) {
									mkuaidi.setText(rasp.WUliuMessagename);
								}
								if (!UtilString.isNullOrEmpty(rasp.WUliuMessageorder)) {
									mDingDanHao.setText("运单编号：" + rasp.WUliuMessageorder);
								}
								mData.addAll(detail);
								// Only the first record's WUliuMessagedata decides the outcome;
								// when it is positive, a new adapter over the whole mData list
								// replaces the one set in initView.
								if (rasp.WUliuMessagedata > 0) {
									mAdapter = new WuLiuMessageAdapter(mContext, mData);
									mList.setAdapter(mAdapter);
								} else {
									AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("暂无物流信息")
											.setPositiveButton("确定", null).create();
									alertDialog.show();
								}

							}
						}

						@Override
						public void failure(String message) {
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "物流信息","initData:");
		}
	}

	/**
	 * 显示或关闭加载框
	 * 
	 * @param flag
	 *            显示或关闭
	 * @param text
	 *            文本
	 */
	private void showProcess(boolean flag, String text) {
		// The text argument only matters when it is non-empty, in which case the label is set to
		// an empty string; every call here passes null.
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text)) {
				mLoadingText.setText("");
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
}
