/*
 * Lets the user order a product passed in through intent extras. It shows the product's name, unit
 * price and delivery fee, and recomputes the total as the quantity is typed. It loads the user's
 * delivery addresses from the server to fill the contact fields, or lets the user pick one from a
 * list panel. On confirm it checks the quantity against stock and checks the contact details, then
 * builds a one-element JSON array by hand and posts it. A non-empty reply description is treated
 * as the order number and passed, with the name, total and quantity, to PayDemoActivity. Price
 * strings, the chosen address and the total are shared by the text watcher, the click handler and
 * the server callbacks, so all of them rely on onCreate having read the extras first.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.adapter.SongHuoDiZhiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ChaKanShanChu;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.pay.PayDemoActivity;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/**
 * 下单Activity
 */

public class OrderActivity extends Activity implements OnClickListener, ChaKanShanChu {
	private EditText mNumber, mAddressUse, mUser, mUserPhone;
	private Button mSubmit, mChooseAdd, mAddAddress, mMoveBack;
	private TextView mAddress, mPriceText, mStanda, mchanPinName,
			mchanPinDanJia, morderBack;
	/**
	 * Holds the intent extras (price, stock, unit, delivery fee) and values produced while
	 * ordering. The numeric ones are parsed with Double.valueOf at each use, so each must hold
	 * number text or that step throws.
	 */
	private String mNumberText, mKucun,mingcheng, mPrice, mProductID, mProductName, mUserAddressText,
			mTotalCurrency, zongjine, danwei, shuliang,lianxidianhua,lianxiren;
			
	private double kuaidifei;
	private RelativeLayout mAddressHiden, mLoading;
	private TextView mLoadingText;
	private Bundle mBundle;
	private CheckBox mCheck;
	private Context mContext;
	/**
	 * Last quantity, unit price and total computed by either the text watcher or the confirm
	 * click; each calculation overwrites them.
	 */
	private double number, price, total;
	private int buynumber = 0;
	private List<Raspberry> mData;
	private SongHuoDiZhiAdapter mAddAdapter;
	private ListView mAddList;
	/**
	 * Created with the activity, so it posts to the thread that built it; the success callback in
	 * submmit uses it to update views.
	 */
	private Handler handler = new Handler();
	private int mState = 0;
	private int mPSLeiXing = 0;
	private String mAddressID;
	private String mOrderType;
	/**
	 * Every try block here hands its exception to ce with this screen's label and the method name,
	 * and nothing is rethrown.
	 */
	private CatchException ce = new CatchException();
	private String kuaidijine;
	private String mStandaText;
	SinglePublicMethod singlepm = new SinglePublicMethod();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_order);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initView();
		PushAgent.getInstance(this).onAppStart();
		// If the intent has no extras, the first getString throws and ce receives it. The rest of
		// this block is then skipped: button listeners, the address load and the list click.
		try {
			// 获取intent携带的参数
			mBundle = this.getIntent().getExtras();
			mProductID = mBundle.getString("id");
			mingcheng =mBundle.getString("mingcheng");
			mPrice = mBundle.getString("jiage");
			mKucun = mBundle.getString("kucun");
			danwei = mBundle.getString("danwei");
			kuaidijine = mBundle.getString("kuaidijine");
			mStanda.setText(danwei);
			mchanPinName.setText(mingcheng);
			mchanPinDanJia.setText("￥" + mPrice + "/" + danwei+"  快递：￥"+kuaidijine);
			mChooseAdd.setOnClickListener(this);
			mSubmit.setOnClickListener(this);
			morderBack.setOnClickListener(this);
			mAddAddress.setOnClickListener(this);
			mMoveBack.setOnClickListener(this);
			// A numeric keyboard only shapes input, so the watcher and onClick still check that
			// the text parses.
			mNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			mUserPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Loads addresses at once, so the contact fields start filled with the first saved
			// address.
			getUserAddress();
			// Replaces the listener set a few lines above, so tapping back only finishes the
			// activity.
			morderBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Copies the chosen row's address, receiver and phone into the fields and views that
			// submmit later reads, then hides the list panel.
			mAddList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					mAddressID = rasp.SongHuoDiZhiID;
					mUserAddressText = rasp.SongHuoDiZhiDiZhi;
					lianxiren = rasp.SongHuoDiZhiShouHuoRen;
					lianxidianhua = rasp.SongHuoDiZhiLianXiDianHua;
					mUser.setText(lianxiren);
					mAddress.setText(mUserAddressText);
					mUserPhone.setText(lianxidianhua);
					mAddressHiden.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "onCreate");

		}
		/** 下单订单.EditText 输入 */
		try {
			mNumber.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				// Recomputes the shown total on each edit. Text that Double.valueOf rejects keeps
				// the old total. The exception is an empty field, which also fails parsing and
				// clears the total.
				public void afterTextChanged(Editable s) {
					mNumberText = mNumber.getText().toString();
					try {// 判断是否是数字
						Double.valueOf(mNumberText);
					} catch (NumberFormatException e) {
						if(UtilString.isNullOrEmpty(mNumberText)){
							mPriceText.setText("");
						}
						return;
					}
					
					
					kuaidifei = Double.valueOf(kuaidijine);
					number = Double.valueOf(mNumberText);
					price = Double.valueOf(mPrice);
					// The total is unit price times quantity plus one delivery fee; for example,
					// price 12.5, quantity 3 and fee 8 gives 45.5.
					total = Double.valueOf(price * number + kuaidifei);
					String totalText = Double.toString(total);
					// Built from the Double.toString text rather than the double itself, so the
					// BigDecimal holds the short decimal (45.5), not the double's full binary
					// expansion.
					BigDecimal totalDecimal = new BigDecimal(totalText);
					// Formatted in the device locale's currency, so symbol, grouping and decimals
					// follow that locale; submmit later reads this text back.
					NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
					String totalCurrency = currencyFormat.format(totalDecimal);
					mPriceText.setText(totalCurrency);
					if(UtilString.isNullOrEmpty(mNumber.getText().toString())){
						mPriceText.setText("");
					}
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "onCreate1");
		}
	}

	private void initView() {
		/** 获取控件 */
		try {
			mAddress = (TextView) findViewById(R.id.hnt_activity_order_r1_editText3);
			mSubmit = (Button) findViewById(R.id.hnt_activity_order_online_sure);
			mPriceText = (TextView) findViewById(R.id.hnt_activity_order_pricesize);
			mNumber = (EditText) findViewById(R.id.hnt_activity_order_editText2);
			 mChooseAdd = (Button) findViewById(R.id.hnt_activity_order_button3);
			mAddressHiden = (RelativeLayout) findViewById(R.id.hnt_activity_order_address);
			mAddList = (ListView) findViewById(R.id.hnt_activity_order_address_list);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_order_lineaeLayout_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_order_lineaeLayout_update_text);
			mAddAddress = (Button) findViewById(R.id.hnt_activity_order_address_add);
			mMoveBack = (Button) findViewById(R.id.hnt_activity_order_address_moveback);
			mUser = (EditText) findViewById(R.id.hnt_activity_order_user);
			mUserPhone = (EditText) findViewById(R.id.hnt_activity_order_phone);
			mStanda = (TextView) findViewById(R.id.hnt_activity_order_editText151);
			mchanPinName = (TextView) findViewById(R.id.hnt_activity_order_chanpingname);
			mchanPinDanJia = (TextView) findViewById(R.id.hnt_activity_order_chanpingdanjia);
			morderBack = (TextView) findViewById(R.id.hnt_activity_order_linearLayout1_back);

		} catch (Exception e) {
			ce.catchException(e, "产品下单", "initView");
		}
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			// 获取输入购买数
			case R.id.hnt_activity_order_online_sure:
				// Checks run in order: non-empty, not exactly "0", parseable, at most 16
				// characters, within stock, then contact name, phone and address. Each failure
				// shows a toast and stops before anything is sent.
				mNumberText = mNumber.getText().toString();
				if (mNumberText != null && !mNumberText.trim().equals("")) {
					// Only the literal "0" is caught here; "00" or "0.0" go on to the later
					// checks.
					if (mNumberText.trim().equals("0")) {
						Toast.makeText(mContext, "购买数量不能为0!", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					try {// 判断是否是数字
						Double.valueOf(mNumberText);
					} catch (NumberFormatException e) {
						Toast.makeText(mContext, "购买数量类型错误", Toast.LENGTH_SHORT)
								.show();
						mNumber.setText("");
						mPriceText.setText("");
						return;
					}
					// Quantities longer than 16 characters are rejected before the stock
					// comparison. A quantity above stock, such as 12 against kucun 10, clears both
					// the field and the total.
					if (mNumberText.length() > 0 && mNumberText.length() <= 16) {
						// 判断购买数是否超过库存
						if (Double.valueOf(mNumberText) -Double.valueOf(mKucun) > 0) {
							Toast.makeText(mContext, "购买数量不能超过库存数量!",
									Toast.LENGTH_SHORT).show();
							mNumber.setText("");
							mPriceText.setText("");
						} else {
							// Recomputes instead of reading mPriceText, and keeps the formatted
							// text in mTotalCurrency.
							number = Double.valueOf(mNumberText);
							price = Double.valueOf(mPrice);
							total = Double.valueOf(price * number + Double.valueOf(kuaidijine));
							String totalText = Double.toString(total);
							BigDecimal totalDecimal = new BigDecimal(totalText);
							NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
							mTotalCurrency = currencyFormat.format(totalDecimal);
							mPriceText.setText(mTotalCurrency);
							// Two decimals, rounded as the currency text above, so the payment gets the amount shown and sent.
							zongjine = totalDecimal.setScale(2, RoundingMode.HALF_EVEN).toPlainString();
							// 用户选择地址内容
							mUserAddressText = mAddress.getText().toString();
							lianxiren = mUser.getText().toString();
							lianxidianhua = mUserPhone.getText().toString();
							if(UtilString.isNullOrEmpty(mPriceText.getText().toString())){
								Toast.makeText(mContext, "购买数量不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
							if(UtilString.isNullOrEmpty(mUser.getText().toString())){
								Toast.makeText(mContext, "联系人不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
							if(UtilString.isNullOrEmpty(mUserPhone.getText().toString())){
								Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
							// Presence is checked before format, so an empty phone gets its own
							// message.
							if(!SinglePublicMethod.isMobile(mUserPhone.getText().toString())){
								Toast.makeText(mContext, "联系电话格式不对", Toast.LENGTH_SHORT).show();
								return;
							}
							// Reads the address view, not mUserAddressText. Passing this check
							// hides the list panel before submitting.
							if (mAddress.getText().toString() != null
									&& !mAddress.getText().toString().trim().equals("")) {
								mAddressHiden.setVisibility(View.GONE);
							} else {
								Toast.makeText(mContext, "送货地址不能为空!", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							// submmit only starts the request. The address list is then reloaded
							// and its panel shown while the reply is pending.
							submmit(); // 提交服务器
							getUserAddress();
							mAddressHiden.setVisibility(View.VISIBLE);

						}
					} else {
						Toast.makeText(mContext, "购买数量超过范围，请重新输入！",
								Toast.LENGTH_SHORT).show();
						mNumber.setText("");
						mPriceText.setText("");
						return;
					}
				} else {
					Toast.makeText(mContext, "购买数量不能为空!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				break;
			// Reloads the addresses each time the chooser opens, so newly added ones appear.
			case R.id.hnt_activity_order_button3:// 选择
				getUserAddress();
				mAddressHiden.setVisibility(View.VISIBLE);
				break;
			case R.id.hnt_activity_order_address_moveback:
				mAddressHiden.setVisibility(View.GONE);
				break;
			// The new address comes back through onRestart, which reloads the list.
			case R.id.hnt_activity_order_address_add:
				startActivity(new Intent(mContext, AddSongHuoDiZhiActivity.class));
				break;
			}
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "onClick");
		}
	}

	/**
	 * 提交服务器内容
	 */
	public void submmit() {
		// The amount sent comes from the shown currency text, with its first character dropped and
		// grouping commas removed. For example, a formatted 1,045.50 becomes 1045.50, so the text
		// must start with a one-character symbol.
		try {
			String jinE = "";
			jinE = mPriceText.getText().toString()
					.substring(1);
			jinE = jinE.replace(",", "");
			
			// Shows the loading overlay; both callbacks hide it again.
			showProcess(true, null);
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"ChanPinID\":\"").append(mProductID).append("\"");
			// Backslashes are escaped before quotes, so the backslashes added for quotes are not
			// doubled. Only the address and contact name are escaped; the other values go in as
			// typed or received.
			sbs.append(",\"DiZhi\":\"").append(mUserAddressText.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
			sbs.append(",\"ShuLiang\":\"").append(mNumberText).append("\"");
			sbs.append(",\"JinE\":\"").append(jinE).append("\"");
			sbs.append(",\"LianXiRen\":\"").append(lianxiren.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
			sbs.append(",\"LianXiDianHua\":\"").append(lianxidianhua).append("\"");
			sbs.append(",\"JiLiangDanWei\":\"").append(danwei).append("\"");
			// Check.user must be set before this runs, or the access throws and ce receives it.
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			System.out.println("sbs.toString()sbs.toString():"+sbs.toString());

			DataFromServer.getInstance().submitWCFData("Post",
					sbs.toString(), "我要下单", "交易大厅",
					new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(final List<Raspberry> list) {
							// Posts to the handler so the overlay and the navigation run on the
							// activity's thread.
							handler.post(new Runnable() {

								@Override
								public void run() {
									showProcess(false, null);
									// A null or empty reply list only hides the overlay.
									if (list != null
											&& list.size() > 0) {
										Raspberry rasp = list.get(0);
										mAddressHiden.setVisibility(View.GONE);

										String dingdanhao = "";
										dingdanhao = rasp.miaoshu;
										// An empty description is shown as a toast with that empty
										// text, and the user stays on this screen. Otherwise the
										// description is taken as the order number.
										if (rasp.miaoshu == null
												|| rasp.miaoshu
														.equals("")) {
											Toast.makeText(
													mContext,
													rasp.miaoshu,
													Toast.LENGTH_LONG)
													.show();

										} else {
											System.out
													.println(rasp.miaoshu);
											Intent in = new Intent(
													mContext,
													PayDemoActivity.class);
											// Replaces the extras bundle read in onCreate. The
											// payment screen gets the order number, the product
											// name, the two-decimal total and the quantity text,
											// and this activity finishes.
											mBundle = new Bundle();
											mBundle.putString("id",
													dingdanhao);
											mBundle.putString("mingcheng",mingcheng);
											mBundle.putString("jinE",
													zongjine);
											mBundle.putString("ShuLiang",
													mNumberText);
											in.putExtras(mBundle);
											mContext.startActivity(in);
											finish();
										}
									}
								}
							});
						}

						@Override
						public void failure(String msg) {
							// Failure only hides the overlay: no message is shown and the entered
							// data stays.
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "submmit");
		}
	}

	/**
	 * When flag is true, shows the overlay and sets its text only if text is non-empty, so null
	 * keeps the previous text. When flag is false, hides the overlay.
	 */
	private void showProcess(boolean flag, String text) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "showProcess");
		}

	}

	/**
	 * 获取用户地址
	 */
	private void getUserAddress() {
		try {
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			// Requests page 0 with 1000 entries, which in effect fetches the current user's whole
			// address list.
			sbs.append("\"pageIndex\":\"").append("0").append("\"");
			sbs.append(",\"pageSize\":\"").append("1000").append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get",sbs.toString(), "配送地址列表", "会员中心",
					new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// The first address becomes the current choice. This replaces one
								// picked earlier from the list, because this also runs on
								// onRestart and after each submit.
								if (list != null && list.size() > 0) {
									mUserAddressText = list.get(0).SongHuoDiZhiDiZhi;
									lianxidianhua = list.get(0).SongHuoDiZhiLianXiDianHua;
									lianxiren = list.get(0).SongHuoDiZhiShouHuoRen;
									mData = list;
									// Passes this activity both as the context and as the
									// ChaKanShanChu listener.
									mAddAdapter = new SongHuoDiZhiAdapter(
											OrderActivity.this, mData,
											OrderActivity.this);
									mAddList.setAdapter(mAddAdapter);
									mAddAdapter.notifyDataSetChanged();
									mAddress.setText(mUserAddressText);
									mUser.setText(lianxiren);
									mUserPhone.setText(lianxidianhua);

								}

							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
							}
						});
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "getUserAddress");
		}
	}

	@Override
	protected void onRestart() {
		// Runs when the activity comes back after being stopped, for example after
		// AddSongHuoDiZhiActivity, so a newly saved address shows up.
		try {
			super.onRestart();
			getUserAddress();
		} catch (Exception e) {
			ce.catchException(e, "产品下单", "onRestart");
		}
	}

	@Override
	public void ShanChuonClick(String DiZhiID, int ZuiJia) {
		
	}

}
