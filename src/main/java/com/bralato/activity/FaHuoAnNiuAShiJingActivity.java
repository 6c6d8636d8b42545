/*
 * Lets a member mark an order as shipped by picking a carrier and entering or scanning a tracking
 * number. onCreate starts the carrier-list load and wires the buttons. The scan button opens
 * CaptureActivity, and onResume copies any code left in Check.user.tiaoxingma into the tracking
 * field. Confirming runs submitFahuo, which validates both fields before fahuo posts the shipment.
 * Both server calls show the mLoading overlay until their callback hides it.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class FaHuoAnNiuAShiJingActivity extends Activity {
	private Context mContext;
	private CatchException ce = new CatchException();

	/**
	 * Filled only by the wuliMessage callback, index for index with mAdviseData, and used as the
	 * items of the carrier dialog.
	 */
	private String[] mData;// 物流单位名称
	private List<Raspberry> mAdviseData;// 物流单位数据
	private String wuLiuGongSi;// 物流公司
	private String wuLiuDanHao;// 物流单号
	/**
	 * Order id taken from the launching intent's "id" extra and sent as the ID field of the
	 * shipment record.
	 */
	private String fahuoid;
	private String tiaoxingma = "";//扫码返回的条形码字符串
	
	LinearLayout layout;
	private Bundle mBundle;
	private Button mErWeiMa,mFaHuoSure;
	private Button mWuliuChoose;
	private TextView mWuLiuGongSi;
	private EditText mWuLiuDanHao;
	RelativeLayout mLoading;
	TextView mLoadingText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_user_fahuoanniu);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		layout=(LinearLayout)findViewById(R.id.hnt_activity_user_fahuoanniu_LinearLayout);
		mWuLiuGongSi = (TextView)findViewById(R.id.hnt_activity_user_fahuoanniu_wuliugongsi);
		mWuLiuDanHao = (EditText)findViewById(R.id.hnt_activity_user_fahuoanniu_wuliudanhao);
		mErWeiMa = (Button)findViewById(R.id.hnt_activity_user_fahuoanniu_erweima);
		mWuliuChoose = (Button)findViewById(R.id.hnt_activity_user_fahuoanniu_wuliuChoose);
		mFaHuoSure = (Button)findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure);
		//初始化滚动条部分
	    mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_user_fahuoanniu_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_user_fahuoanniu_update_text);	
		// Clears any code left from an earlier scan, so onResume only picks up one scanned while
		// this screen is open.
		Check.user.tiaoxingma = "";//初始化条形码
		mBundle = this.getIntent().getExtras();
		// With no extras, fahuoid stays null and fahuo appends the text "null" as the ID.
		if (mBundle != null) {
			fahuoid=mBundle.getString("id");
		}
		//初始化物流单位
		wuliMessage();
		//返回
		findViewById(R.id.hnt_activity_user_fahuoanniu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		//物流单位
		findViewById(R.id.hnt_activity_user_fahuoanniu_wuliuChoose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle("请选择发货的物流单位")
				.setItems(mData,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// which is the tapped row, so with mData of {"A","B"} a tap on the second
						// row selects "B".
						wuLiuGongSi = mData[which];
						mWuLiuGongSi.setText(wuLiuGongSi);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		//扫描二维码
		mErWeiMa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,CaptureActivity.class));
			}
		});
		//确定发货
		findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFahuo();//数据校验
			}
		});
		
		}catch(Exception e){
			ce.catchException(e, "订单发货", "onCreate");
		}
		
	}
	
	/**数据校验，调用发货数据提交**/
	private void submitFahuo() {
		try {
		    // The carrier is read back from the label rather than taken from the last dialog
		    // choice, so the label's starting text must be rejected as well.
		    wuLiuGongSi = mWuLiuGongSi.getText().toString();
		    wuLiuDanHao = mWuLiuDanHao.getText().toString();
		    
			// An empty label or the placeholder text "点击选择意见反馈类型" counts as no carrier chosen.
			if (wuLiuGongSi==null | wuLiuGongSi.trim().equals("") |wuLiuGongSi.trim().equals("点击选择意见反馈类型")) {
				Toast.makeText(mContext, "请填写物流单位", Toast.LENGTH_SHORT).show();
			} else if (wuLiuDanHao==null || wuLiuDanHao.trim().equals("")) {
					Toast.makeText(mContext, "请填写物流单号", Toast.LENGTH_SHORT).show();
				} else{
					fahuo();//调用发货数据提交
				}
		} catch (Exception e) {
			ce.catchException(e, "订单发货", "subimtFahuo");
		}

	}
	/*发货数据提交*/
	private void fahuo() {
		try {
			showProcess(true, null);
			// Builds a one-element JSON array by hand:
			// [{"ID":..,"UserID":..,"WuLiuDanWei":..,"WuLiuDanHao":..}].
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(fahuoid).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append(",\"WuLiuDanWei\":\"").append(wuLiuGongSi).append("\"");
			// Backslashes are escaped before quotes so the added escape characters are not
			// doubled: a typed number ab"1 is sent as ab\"1.
			sbs.append(",\"WuLiuDanHao\":\"").append(wuLiuDanHao.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "订单发货", "会员中心",
					new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {

							// 发货完成
							if (null != list && list.size() > 0) {
								showProcess(false, null);
								Raspberry rasp = list.get(0);
								Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
								finish();
							}

						}
						@Override
						public void failure(String msg) {
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "订单发货", "fahuo");
		}

	
	}
	
	/**加载物流单位 **/
	private Handler handler = new Handler();
	/**
	 * Requests the carrier list for the current user; the success callback is posted through
	 * handler, which was created with the activity on the main thread, so the arrays and overlay
	 * are changed on that thread.
	 */
	public void wuliMessage() {
		try{
		// Reset here so the list is empty until a reply arrives.
		mAdviseData = new ArrayList<Raspberry>();
		showProcess(true, null);
		StringBuilder sbs = new StringBuilder();
		sbs.append("[{");
		sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().allmethod("Get", sbs.toString(), "物流单位", "基础数据",
				new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(final List<Raspberry> list) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (null != list && list.size() > 0) {
									showProcess(false, null);
									// Sized to the reply, so three carriers give a three-item
									// dialog whose names come from WuLiuDanWeiText.
									mData = new String[list.size()];
									mAdviseData = list;
									for (int i = 0; i < mAdviseData.size(); i++) {
										mData[i] = mAdviseData.get(i).WuLiuDanWeiText;
									}
								}
							}

						});
					}

					@Override
					public void failure(String msg) {
						showProcess(false, null);
					}

				});
		}catch (Exception e) {
			ce.catchException(e, "订单发货", "wuliMessage");
		}
	}

	/**
	 * Shows or hides the loading overlay; a null or empty msg keeps the current overlay text, and
	 * every shown call passes null.
	 */
	private void showProcess(boolean isShow, String msg) {
		if (isShow) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(msg)) {
				mLoadingText.setText(msg);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {
		// A barcode scanned since the last resume fills the tracking-number field once and is then
		// cleared, so a number typed by hand stays when the screen returns without a new scan.
		if (!UtilString.isNullOrEmpty(Check.user.tiaoxingma)) {
			wuLiuDanHao= Check.user.tiaoxingma;//提取条形码
			Check.user.tiaoxingma = "";
			mWuLiuDanHao.setText(wuLiuDanHao);
			mWuLiuDanHao.setSelection(mWuLiuDanHao.getText().length());
		}
		super.onResume();
	}
	





}
