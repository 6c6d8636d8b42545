/*
 * Records how an inquiry order was shipped: by freight (plate, driver name and phone) or by
 * courier (carrier and tracking number), plus a remark. onCreate reads the order id from the
 * intent extras and calls wuliMessage, which loads carrier names into mDatadanwei for the picker
 * dialog. The two radio buttons set index and choose which input section is visible. The submit
 * button reads the chosen mode's fields and sends a one-element JSON array through updWCFData; a
 * non-empty reply shows the first item's miaoshu and closes the screen.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class XunJiaDanFaHuoActivity extends Activity implements OnClickListener {

	private Context mContext;
	private TextView mBack;
	private TextView mdanwei;

	private RadioButton mHuoYunRadio;
	private RadioButton mKuaiDiRadio;

	private EditText chePai;
	private EditText siJiXingMing;
	private EditText siJiDianHua;
	private EditText kuaiDiDanWei;
	private EditText kuaiDiDanHao;
	private EditText beiZhu;

	private RelativeLayout huoYun;
	private RelativeLayout kuaiDi;

	private Button mBtn;
	private CatchException ce = new CatchException();

	private List<Raspberry> mAdviseData;
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	/**
	 * Created with the activity, so posts run on the main thread's looper; wuliMessage uses it to
	 * update the carrier array where the dialog reads it.
	 */
	private Handler handler = new Handler();
	/**
	 * Carrier names in the same order as the server list; stays null until a non-empty reply
	 * arrives.
	 */
	private String[] mDatadanwei;

	private String ID;
	/**
	 * 0 selects freight and 1 selects courier; the int default of 0 means submitting without
	 * touching a radio button sends the freight form.
	 */
	private int index;
	private Bundle mBundle;
	private String huoYunLeiXing;
	private String kuaiDiLeiXing;
	private String chepai;
	private String sijixingming;
	private String sijidianhua;
	private String kuaididanwei;
	private String kuaididanhao;
	private String beizhu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除当前activity顶部功能栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_xunjiadanfahuo);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		// 获取控件
		initView();

		// The launching intent must carry extras with an "id"; this runs before the try block, so
		// a missing bundle is not passed to ce.
		mBundle = this.getIntent().getExtras();
		ID = mBundle.getString("id");

		wuliMessage();

		try {
			findViewById(R.id.hnt_activity_xunjiadanfahuo_r1_back).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Each radio click clears the other button itself, so only one stays checked, then
			// swaps the visible section and index together.
			mHuoYunRadio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mKuaiDiRadio.setChecked(false);
					huoYun.setVisibility(View.VISIBLE);
					kuaiDi.setVisibility(View.GONE);
					index = 0;
				}
			});

			mKuaiDiRadio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHuoYunRadio.setChecked(false);
					kuaiDi.setVisibility(View.VISIBLE);
					huoYun.setVisibility(View.GONE);
					index = 1;
				}
			});

			// Tapping the unit label lists the loaded carrier names; the chosen one is written
			// into the courier-unit field.
			mdanwei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mContext).setTitle("请选择发货的物流单位").setItems(mDatadanwei, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the row position in the same array given to setItems, so
							// tapping the third row writes mDatadanwei[2].
							kuaiDiDanWei.setText(mDatadanwei[which]);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();
				}
			});

			mBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both branches send all nine keys; fields of the mode not chosen go as empty
					// strings, and the type is "0" here and "1" below.
					if (index == 0) {
						huoYunLeiXing = "0";
						chepai = chePai.getText().toString();
						sijixingming = siJiXingMing.getText().toString();
						sijidianhua = siJiDianHua.getText().toString();
						beizhu = beiZhu.getText().toString();
						// For id 5 the payload starts
						// [{"ID":"5","WuLiuLeiXing":"0","ChePai":"..."; typed values pass through
						// escapeJson so a quote in them does not end the JSON string early.
						StringBuilder sb = new StringBuilder();
						sb.append("[{");
						sb.append("\"ID\":\"").append(ID).append("\"");
						sb.append(",\"WuLiuLeiXing\":\"").append(huoYunLeiXing).append("\"");
						sb.append(",\"ChePai\":\"").append(escapeJson(chepai)).append("\"");
						sb.append(",\"SiJiMingCheng\":\"").append(escapeJson(sijixingming)).append("\"");
						sb.append(",\"DianHua\":\"").append(escapeJson(sijidianhua)).append("\"");
						sb.append(",\"KuaiDiDanWei\":\"").append("").append("\"");
						sb.append(",\"KuaiDiDanHao\":\"").append("").append("\"");
						sb.append(",\"BeiZhu\":\"").append(escapeJson(beizhu)).append("\"");
						sb.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
						sb.append("}]");
						// The reply only changes the screen when the list is non-empty: it shows
						// the first item's miaoshu and finishes.
						DataFromServer.getInstance().updWCFData("Upd", sb.toString(), "询价单发货", "会员中心", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								if (list != null && list.size() > 0) {
									Raspberry rasp = list.get(0);
									Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_LONG).show();
									finish();
								}
							}

							@Override
							public void failure(String msg) {

							}
						});
					} else if (index == 1) {
						// The courier branch keeps the freight keys as empty strings and fills the
						// carrier and tracking number instead.
						kuaiDiLeiXing = "1";
						kuaididanwei = kuaiDiDanWei.getText().toString();
						kuaididanhao = kuaiDiDanHao.getText().toString();
						beizhu = beiZhu.getText().toString();
						StringBuilder sb = new StringBuilder();
						sb.append("[{");
						sb.append("\"ID\":\"").append(ID).append("\"");
						sb.append(",\"WuLiuLeiXing\":\"").append(kuaiDiLeiXing).append("\"");
						sb.append(",\"ChePai\":\"").append("").append("\"");
						sb.append(",\"SiJiMingCheng\":\"").append("").append("\"");
						sb.append(",\"DianHua\":\"").append("").append("\"");
						sb.append(",\"KuaiDiDanWei\":\"").append(escapeJson(kuaididanwei)).append("\"");
						sb.append(",\"KuaiDiDanHao\":\"").append(escapeJson(kuaididanhao)).append("\"");
						sb.append(",\"BeiZhu\":\"").append(escapeJson(beizhu)).append("\"");
						sb.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
						sb.append("}]");
						DataFromServer.getInstance().updWCFData("Upd", sb.toString(), "询价单发货", "会员中心", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								if (list != null && list.size() > 0) {
									Raspberry rasp = list.get(0);
									Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_LONG).show();
									finish();
								}
							}

							@Override
							public void failure(String msg) {

							}
						});
					}

				}
			});
		} catch (Exception e) {
			ce.catchException(e, "询价单发货页面", "onCreate");
		}
	}

	// 转义JSON字符串中的引号和反斜杠
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// 初始化控件
	public void initView() {
		mBack = (TextView) findViewById(R.id.hnt_activity_xunjiadanfahuo_r1_back);
		chePai = (EditText) findViewById(R.id.hnt_activity_xunjiadanfahuo_r3_editView1);
		siJiXingMing = (EditText) findViewById(R.id.hnt_activity_xunjiadanfahuo_r4_editView1);
		siJiDianHua = (EditText) findViewById(R.id.hnt_activity_xunjiadanfahuo_r5_editView1);
		kuaiDiDanWei = (EditText) findViewById(R.id.hnt_activity_xunjiadanfahuo_r6_editView1);
		kuaiDiDanHao = (EditText) findViewById(R.id.hnt_activity_xunjiadanfahuo_r7_editView1);
		beiZhu = (EditText) findViewById(R.id.hnt_activity_xunjiadanfahuo_r11_editView1);
		huoYun = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanfahuo_r9);
		kuaiDi = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanfahuo_r10);

		mBtn = (Button) findViewById(R.id.hnt_activity_xunjiadanfahuo_r8_button1);

		mHuoYunRadio = (RadioButton) findViewById(R.id.hnt_activity_xunjiadanfahuo_r2_huoyun);
		mKuaiDiRadio = (RadioButton) findViewById(R.id.hnt_activity_xunjiadanfahuo_r2_kuaidi);
		mdanwei = (TextView) findViewById(R.id.hnt_activity_xunjiadanfahuo_r6_textView1);

	}

	/**
	 * The listeners this screen uses are the anonymous ones set in onCreate.
	 */
	@Override
	public void onClick(View v) {

	}

	// 物流公司
	public void wuliMessage() {

		try {
			mAdviseData = new ArrayList<Raspberry>();
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "物流单位", "基础数据", new LoadingDataCallback<Raspberry>() {

				@Override
				public void succeed(final List<Raspberry> list) {
					// The array is rebuilt inside a posted Runnable so the change happens on the
					// main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {

							if (list != null && list.size() > 0) {
								// The array is sized to the reply, so three carriers fill
								// positions 0 to 2, each from WuLiuDanWeiText.
								mDatadanwei = new String[list.size()];
								mAdviseData = list;
								for (int i = 0; i < mAdviseData.size(); i++) {
									mDatadanwei[i] = mAdviseData.get(i).WuLiuDanWeiText;
								}
							}
						}
					});
				}

				@Override
				public void failure(String msg) {

				}
			});

		} catch (Exception e) {
			// An exception while building or sending the request is passed to ce under the label
			// 订单发货.
			ce.catchException(e, "订单发货", "wuliMessage");
		}
	}
}
