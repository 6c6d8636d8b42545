/*
 * Renews one ad order. It reads the order number, amount and days from the starting Intent,
 * reprices as the user types a day count, and on confirm posts a renewal request. The price is the
 * order's amount times the typed days, divided by the order's days, at two decimals rounded
 * half-up. That price is kept in jine and sent with the request. If the reply's first row has
 * miaoshu "DingDanHao", a dialog offers to go to PayDemoActivity and then closes this screen; any
 * other message closes it at once.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.bralato.pay.PayDemoActivity;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 
 * 广告续约
 *
 */
public class GuangGaoXuYueActivity extends Activity implements View.OnClickListener {
	private EditText mTianShu;
	private TextView mBianHao;
	private TextView mZhiFuJinE;
	private Context mContext;
	private String bianhao;
	/**
	 * Last price computed by changeJinE, as text; it is null until one computes, and xuyue sends
	 * it and hands it to payment.
	 */
	private String jine;
	private String dingDanJinE, dingDanTianShu;
	private Button mSure;
	RelativeLayout mLoading;
	TextView mLoadingText;
	private Bundle mBundle;
	private CatchException ce = new CatchException();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_guanggaoxuyue);
			mContext = GuangGaoXuYueActivity.this;
			ExitApplication.getInstance().addActivity(this);

			mTianShu = (EditText) findViewById(R.id.hnt_activity_guanggaoxuyue_xuyuetianshu);
			mBianHao = (TextView) findViewById(R.id.hnt_activity_guanggaoxuyue_bainhao);
			mZhiFuJinE = (TextView) findViewById(R.id.hnt_activity_guanggaoxuyue_jine);
			mSure = (Button) findViewById(R.id.hnt_activity_guanggaoxuyue_Sure);

			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_user_alldingdan_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_user_alldingdan_update_text);

			mSure.setOnClickListener(this);

			// Expects the order number under "id", and the order's amount and days under "jinE"
			// and "TianShu". Without extras, bianhao stays null and StringBuffer appends it as the
			// text "null".
			mBundle = getIntent().getExtras();
			if (mBundle != null) {
				bianhao = mBundle.getString("id");
				mBianHao.setText(bianhao);
				dingDanJinE = mBundle.getString("jinE");
				dingDanTianShu = mBundle.getString("TianShu");
			}

			// The price is recomputed after every edit, so jine follows the text in the days
			// field.
			mTianShu.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					changeJinE();
				}
			});

			findViewById(R.id.hnt_activity_guanggaoxuyue_back)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});

		} catch (Exception e) {
			ce.catchException(e, "广告续约", "onCreate");
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.hnt_activity_guanggaoxuyue_Sure:
				// 下单
				submitXuFei();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ce.catchException(e, "广告续约", "onClick");
		}
	}

	/**
	 * Day count as typed when the user confirms, untrimmed; it is sent as TianShu and passed to
	 * payment as ShuLiang.
	 */
	private String dayNum;

	/**
	 * 更改支付金额: the typed days times the ad order's own price per day (its amount over its
	 * days). Text that is not a number clears the amount shown.
	 */
	private void changeJinE() {
		try {
			// Multiplying before dividing rounds only once. Example: amount 100 over 3 days with 2
			// typed gives 200 / 3 = 66.67, where rounding the per-day price first would give
			// 66.66. Empty or non-numeric text, a missing amount or days, or zero order days all
			// throw, and jine then keeps its previous value.
			jine = new BigDecimal(dingDanJinE).multiply(new BigDecimal(mTianShu.getText().toString().trim()))
					.divide(new BigDecimal(dingDanTianShu), 2, RoundingMode.HALF_UP).toString();
			mZhiFuJinE.setText("支付金额：￥" + jine);
		} catch (Exception e) {
			mZhiFuJinE.setText("");
		}
	}

	private void submitXuFei() {
		try {
			dayNum = mTianShu.getText().toString();
			// Only a blank or whitespace-only entry is refused here with a toast; anything else
			// goes on to the request as typed.
			if (dayNum==null | dayNum.trim().equals("")) {
				Toast.makeText(mContext, "请填写广告续单天数", Toast.LENGTH_SHORT).show();
			} else {
				xuyue();
			}
		} catch (Exception e) {
			ce.catchException(e, "广告续约", "subimtXuFei");
		}
	}

	private void xuyue() {
		try {
			showProcess(true, null);

			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			// Example body: [{"XBianHao":"N","UserID":"U","TianShu":"7","JinE":"70.00"}], where N
			// and U are the order number and the user.
			sbs.append("\"XBianHao\":\"").append(bianhao).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID)
					.append("\"");
			sbs.append(",\"TianShu\":\"").append(dayNum).append("\"");
			sbs.append(",\"JinE\":\"").append(jine).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().updWCFData("Post",
					sbs.toString(), "广告续单", "会员中心",
					new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							// Only a non-empty reply is acted on; its first row's miaoshu is shown
							// as a toast and then chooses between the payment dialog and closing.
							if (list != null && list.size() > 0) {
								showProcess(false, null);
								Raspberry rasp = list.get(0);
								Toast.makeText(mContext, rasp.miaoshu,
										Toast.LENGTH_SHORT).show();

								if (rasp.miaoshu.equals("DingDanHao")) {
									// 跳转
									new AlertDialog.Builder(mContext)
											.setTitle("广告续单")
											.setMessage("广告订单确定续单吗？")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															Intent in = new Intent(
																	mContext,
																	PayDemoActivity.class);
															// Payment receives the order number, a fixed renewal
															// label as the name, the price and the day count
															// under the same keys the order list uses.
															mBundle = new Bundle();
															mBundle.putString(
																	"id",
																	bianhao);
															mBundle.putString(
																	"mingcheng",
																	"广告续单");

															mBundle.putString(
																	"jinE",
																	jine);
															mBundle.putString(
																	"ShuLiang",
																	dayNum);
															in.putExtras(mBundle);
															mContext.startActivity(in);
															// Closing after starting payment means returning
															// from payment skips this screen.
															finish();
														}
													})
											.setNegativeButton("取消", null)
											.create().show();
								} else {
									finish();
								}

							}
						}

						@Override
						public void failure(String msg) {
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "广告续约", "xuyue");
		}
	}

	/**
	 * Shows or hides the loading overlay; the label changes only for non-empty text, and every
	 * call here passes null.
	 */
	private void showProcess(boolean flag, String text) {
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text)) {
				mLoadingText.setText(text);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
}
