/*
 * Lets a member buy exhibition booths. On creation it loads two unit prices, a product price and a
 * 集采 price, from the server. It recalculates the payable amount whenever the quantity text or the
 * selected type changes, and posts an order when submit is pressed. The price callbacks, the radio
 * listener and changeJinE share jinE, type1 and chanpinType, so whichever writes last decides the
 * price in use. Once the server returns an order number, a confirmation dialog passes the order
 * number, amount, label and quantity to ListItemClickHelpImpl.FuKuanonClick.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bralato.interfaces.ListItemClickHelpImpl;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/*
 *********************************************************************
 * @描述： 购买展位
 *********************************************************************
 */
public class GouMaiZWActivity extends Activity implements View.OnClickListener{

	private CatchException			ce = new CatchException();
	private TextView				mZhiFuJinE;
	private Button					mSubmit;
	private EditText				mNum;
	private ImageView				mNumClear;
	private RadioGroup				mLeixing;
	private RadioButton				danbtn;
	private TextView 				mback;
	private Context					mContext;
	private Bundle					mBundle;
	private ListItemClickHelpImpl	listItemImpl;
	/**
	 * Text of the chosen type button; it becomes the prefix of the payment label passed to
	 * FuKuanonClick.
	 */
	private String					chanpinType;
	/**
	 * Type code sent as LeiXing: "0" for the 产品 button and "1" for any other. It is null until a
	 * price arrives or a button is checked, and null blocks submission.
	 */
	private String					type1;
	private String 					number;
	/**
	 * Total rounded to two decimals, set in isNull and reused by the payment dialog.
	 */
	private String 					allJine;
	private String					jicaiJine;
	private String					chanpinJine;
	/**
	 * Unit price string currently used for totals; it is null until a price callback or a type
	 * change sets it.
	 */
	private String					jinE;
	private String					dingdanhao;
	private Double					quantity;
	private Double					unitPrice;
	/**
	 * Last computed quantity × unit price. It is null until changeJinE succeeds once, and it is
	 * not reset when the field is later emptied.
	 */
	private Double					totalPrice;
	private RelativeLayout			mLoading;
	private TextView				mLoadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			this.setContentView(R.layout.hnt_activity_goumaizwxiadan);
			this.mContext = this;

			ExitApplication.getInstance().addActivity(this);
			initView();
			//获取集采当前价格
			jicaijiage();
			//获取产品当前价格
			chanpinjiage();
			mLeixing.setOnClickListener(this);
			mSubmit.setOnClickListener(this);
			mNumClear.setOnClickListener(this);
			mback.setOnClickListener(this);
			
			listItemImpl = new ListItemClickHelpImpl(mBundle, mContext);

			// Only a numeric keyboard is offered, but changeJinE still guards the parse because
			// the text can be empty.
			mNum.setInputType(InputType.TYPE_CLASS_NUMBER);

			//radiobutton选择该购买何种类型产品
			mLeixing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The checked button's text decides the type. Text equal to "产品" selects code
					// 0 and the product price; anything else selects code 1 and the 集采 price. The
					// total is recomputed at once.
					danbtn = (RadioButton) mLeixing.findViewById(checkedId);
					chanpinType = danbtn.getText().toString();
					if (chanpinType.equals("产品")) {
						type1 = "0";
						jinE = chanpinJine;
						changeJinE();
					} else {
						type1 = "1";
						jinE = jicaiJine;
						changeJinE();
					}
					System.out.println(type1+"type1");
				}
			});

			mNum.addTextChangedListener(new TextWatcher() {
				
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
					// Every edit, including the clear button's setText(""), recomputes the amount.
					// An edit that leaves no parsable number changes nothing.
					changeJinE();
				}
			});

		} catch (Exception e) {
			// Any setup exception goes to CatchException with the page and method names, and the
			// activity stays open with whatever was wired before the failure.
			ce.catchException(e, "购买展位", "onCreate");
		}

	}	

	/**
	 * 
	 * 更改实付
	 */
	public void changeJinE() {
		number = mNum.getText().toString();
		// Until a price has arrived there is nothing to multiply; the price's arrival works the
		// amount out for the quantity already typed.
		if (jinE == null) {
			return;
		}
	    try {
	        // An empty or partial entry fails this parse and returns early, so the label keeps its
	        // previous text.
	        Double.valueOf(number).doubleValue();
	    } catch (NumberFormatException e) {
	        return;
	    }
	    	quantity = Double.valueOf(number);
			unitPrice = Double.valueOf(jinE);
	        // For example, quantity "3" with price "12.5" gives 37.5.
	        totalPrice = Double.valueOf(quantity * unitPrice);
		String totalText = Double.toString(totalPrice);
		// Going through Double.toString keeps the short decimal form, 37.5, rather than the exact
		// binary expansion that new BigDecimal(double) would produce.
		BigDecimal total = new BigDecimal(totalText);
		// The currency symbol and decimals follow the device's default locale.
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		String shiFu = currencyFormat.format(total);
		mZhiFuJinE.setText("实付："+shiFu);
		if(UtilString.isNullOrEmpty(mNum.getText().toString())){
			mZhiFuJinE.setText("");
		}
	}

	/**
	 * 
	 * 初始化界面
	 */
	private void initView() {
		try {
			mZhiFuJinE = (TextView) findViewById(R.id.hnt_activity_goumaizwxiadan_jineText);
			mSubmit = (Button) findViewById(R.id.hnt_activity_goumaizwxiadan_sureSave);
			mNum = (EditText) findViewById(R.id.hnt_activity_goumaizwxiadan_numEditText);
			mNumClear = (ImageView) findViewById(R.id.hnt_activity_goumaizwxiadan_numClear);
			mLeixing = (RadioGroup) findViewById(R.id.hnt_activity_goumaizwxiadan_leixing);
			mback = (TextView) findViewById(R.id.hnt_activity_goumaizwxiadan_lin1_back);
			mLoading=(RelativeLayout) findViewById(R.id.hnt_activity_goumaizwxiadan_update);	
			mLoadingText=(TextView) findViewById(R.id.hnt_activity_goumaizwxiadan_update_progress);
		} catch (Exception e) {
			ce.catchException(e, "购买展位", "initView");
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.hnt_activity_goumaizwxiadan_sureSave:
				isNull();
				break;
			case R.id.hnt_activity_goumaizwxiadan_numClear:
				// This setText triggers changeJinE, which returns early on empty text, so the
				// label has to be cleared here explicitly.
				mNum.setText("");
				mZhiFuJinE.setText("");
				break;
			case R.id.hnt_activity_goumaizwxiadan_lin1_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ce.catchException(e, "购买展位", "onClick");
		}

	}
	/**
	 * 
	 * 判断展位是否可以提交订单
	 */
	private void isNull() {
		try {
			number = mNum.getText().toString();//展位个数
			// totalPrice stays null until changeJinE has computed an amount. In that case toString
			// throws here, and the catch logs it instead of submitting. The amount is sent with two
			// decimals, e.g. 3 × 12.5 as "37.50".
			allJine = new BigDecimal(totalPrice.toString()).setScale(2, RoundingMode.HALF_UP).toString();//所有的金额
			// Quantity is checked before type, and both checks run only after allJine has been
			// computed.
			if (number == null || number.trim().equals("")) {
				Toast.makeText(mContext, "请选择购买数量", Toast.LENGTH_SHORT).show();
			} else if(type1 == null || type1.trim().equals("")){
				Toast.makeText(mContext, "请选择购买的展位产品类型", Toast.LENGTH_SHORT).show();
			}else{
				tijiazhengjian();
			}
		} catch (Exception e) {
			ce.catchException(e, "购买展位", "isNull");
		}
	}
	/**
	 * 
	 * 提交展位订单
	 */
	public void tijiazhengjian(){
		// Either server callback hides the overlay again. An exception while building or sending
		// the request skips both callbacks and leaves the overlay shown.
		showProcess(true, null);
		try {
			StringBuilder sb = new StringBuilder();

			// The payload is a one-element JSON array built by hand, for example
			// [{"ShuLiang":"3","JinE":"37.50","LeiXing":"0","UserID":"…"}]. Values are appended
			// without escaping.
			sb.append("[{");
			sb.append("\"ShuLiang\":\"").append(number).append("\"");
			sb.append(",\"JinE\":\"").append(allJine).append("\"");
			sb.append(",\"LeiXing\":\"").append(type1).append("\"");
			// Check.user must already be set when this screen is used; a null user throws here and
			// the catch logs it.
			sb.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sb.append("}]");
			DataFromServer.getInstance().submitWCFData("Post",
					sb.toString(), "展位订单", "会员中心", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false, null);
							if (list != null && list.size() > 0) {
								Raspberry rasp = list.get(0);
								// The first result's miaoshu is taken as the order number. A null
								// or empty value gets only a toast and no payment dialog.
								dingdanhao = rasp.miaoshu;
								if (rasp.miaoshu == null || rasp.miaoshu.equals("")) {
									Toast.makeText(mContext, rasp.miaoshu,
											Toast.LENGTH_LONG).show();
								} else {
									// Payment starts only after the user confirms; cancel just
									// closes the dialog and leaves dingdanhao stored.
									new AlertDialog.Builder(mContext)
							       	.setTitle("展位购买")
							       	.setMessage("确定购买展位吗？")
							       	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							              public void onClick(DialogInterface dialog, int whichButton) {
							                  // For example, chanpinType "产品" produces the label
							                  // "产品展位购买".
							                  listItemImpl.FuKuanonClick(dingdanhao,allJine,chanpinType+"展位购买",number);
							              }
							          })
							         .setNegativeButton("取消", null)
							       	.create().show();
								}
							}
						}

						@Override
						public void failure(String msg) {
							showProcess(false, null);
						}

					});
		} catch (Exception e) {
			ce.catchException(e, "购买展位", "tijiazhengjian");
		}
	}
	/**
	 * 
	 * 产品价格
	 */
	private void chanpinjiage() {
		try {
			
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(
					Check.user.UserID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"产品价格", "会员中心", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							// The overlay is hidden only for a non-empty list; a null or empty
							// list leaves it visible unless the other price request hides it.
							if (list != null && list.size() > 0) {
								showProcess(false, null);
								Raspberry rasp = list.get(0);
								chanpinJine = rasp.GouChanPinZhanWei;
								// Makes the product price the default selection (type 0, label 产品)
								// and recomputes the amount for any quantity already typed.
								type1 = "0";
								chanpinType = "产品";
								jinE = chanpinJine;
								changeJinE();
								// Both price callbacks store their result object in Check.yonghu,
								// so the one that finishes last decides its value.
								Check.yonghu = rasp;
							}
						}

						@Override
						public void failure(String msg) {
							showProcess(false, null);
						}

					});
		} catch (Exception e) {
			ce.catchException(e, "购买展位", "chanpinjiage");
		}
	}	
	/**
	 * 
	 * 集采价格
	 */
	private void jicaijiage() {
		try {
			
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(
					Check.user.UserID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"集采价格", "会员中心", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							if (list != null && list.size() > 0) {
								showProcess(false, null);
								Raspberry rasp = list.get(0);
								// The price is kept here so that a later switch to the non-产品
								// button can use it.
								jicaiJine = rasp.GouQiuGouZhanWei;
								// The unit price used for totals is the 集采 price until the product
								// price arrives (default type "0") or the user picks a type.
								jinE = jicaiJine;
								Check.yonghu = rasp;
							}
						}

						@Override
						public void failure(String msg) {
							showProcess(false, null);
						}

					});
		} catch (Exception e) {
			ce.catchException(e, "购买展位", "jicaijiage");
		}
	}	
	/**
	 * A null or empty text keeps the loading message from the layout. Both onCreate requests share
	 * this one overlay, so the first success that hides it hides it for both.
	 */
	private void showProcess(boolean flag, String text) {
		if (flag) {
			if (!UtilString.isNullOrEmpty(text)) {
				mLoadingText.setText(text);
			}
			mLoading.setVisibility(View.VISIBLE);
		}else {
			mLoading.setVisibility(View.GONE);
		}
	}

}
