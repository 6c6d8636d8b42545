/*
 * Screen for submitting a purchase inquiry for one product. onCreate reads the product id, name,
 * unit, price and stock from the launching intent's extras, shows the name and unit price, and
 * loads the user's delivery addresses from the server; the first address pre-fills the contact
 * fields. Picking a row in the address list copies that entry into the form and hides the picker.
 * Submit checks the quantity, contact, phone and address, then posts a one-element JSON array and
 * closes the screen on a non-empty reply. onRestart reloads the addresses, and every method sends
 * exceptions to ce.catchException.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 询价详情编辑
 */
public class GYXunJiaActivity extends Activity implements OnClickListener,ChaKanShanChu{
	private Context mContext;
	private int buynumber = 0;
	private String lianxiren,lianxidianhua;
	private TextView morderBack;
	private double total;
	private double price;
	private double number;
	private Button mSubmit;
	private String mProductName,mStandaText;
	private TextView mStanda;
	private String mPrice,mProductID;
	private ListView mAddList;
	private Button mAddAddress;
	private Button mMoveBack;
	/**
	 * Created when the activity is constructed, on the main thread, so work posted to it from
	 * server callbacks runs where views may be touched.
	 */
	private Handler handler=new Handler();
	private CheckBox mCheck;
	private Button mChooseAdd;
	private RelativeLayout mAddressHiden;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private TextView mchanPinName,mchanPinDanJia;
	private EditText mAddressUse, mNumber;
	private String shuliang;
	private int mState = 0;
	private int mPSLeiXing = 0;// 配送类型
	private SongHuoDiZhiAdapter mAddAdapter;
	/**
	 * Address list from the most recent successful fetch; the picker's adapter is built on this
	 * same list.
	 */
	private List<Raspberry>mData;
	private EditText mUser, mUserPhone;// 收货人，收货人电话
	/**
	 * Stock, unit and name as strings from the extras; mKucun is parsed as a double only at submit
	 * time.
	 */
	private String mKucun,danwei,mingcheng;
	private TextView mAddress;// 送货地址
	/**
	 * mUserAddressText is set by the first fetched address, a list tap, or the widget text at
	 * submit; submmit sends the value from the last of these.
	 */
	private String mNumberText,mUserAddressText,mAddressID;
	private Bundle mBundle;
	private String mOrderType;// 订单类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_gyxunjiadan);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		// Must run before the extras are applied below, because it binds the view fields those
		// lines write to.
		initView();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		try {
			mBundle = getIntent().getExtras();
			mProductID = mBundle.getString("id");
			mingcheng=mBundle.getString("mingcheng");
			danwei=mBundle.getString("danwei");
			mPrice=mBundle.getString("jiage");
			mKucun=mBundle.getString("kucun");
			mchanPinName.setText(mingcheng);
			mchanPinDanJia.setText("￥"+mPrice+"/"+danwei);
			mChooseAdd.setOnClickListener(this);
			mSubmit.setOnClickListener(this);
			morderBack.setOnClickListener(this);
			mAddAddress.setOnClickListener(this);
			mMoveBack.setOnClickListener(this);
			mNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			mUserPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
			getUserAddress();
			// Replaces the activity-level listener set a few lines above, so a tap on this view
			// only finishes the screen.
			morderBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Copies the tapped address and its contact person and phone into both the fields and
			// the widgets, then hides the picker.
			mAddList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					mAddressID=rasp.SongHuoDiZhiID;
					mUserAddressText = rasp.SongHuoDiZhiDiZhi;
					lianxiren=rasp.SongHuoDiZhiShouHuoRen;
					lianxidianhua=rasp.SongHuoDiZhiLianXiDianHua;
					mUser.setText(lianxiren);
					mAddress.setText(mUserAddressText);
					mUserPhone.setText(lianxidianhua);
					mAddressHiden.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "产品询价", "onCreate");
		}
	}
	
	private void initView(){
		try{
			mAddress = (TextView) findViewById(R.id.hnt_activity_gyxunjiadan_r1_editText3);
			mSubmit=(Button)findViewById(R.id.hnt_activity_gyxunjiadan_online_sure);
			mNumber=(EditText)findViewById(R.id.hnt_activity_gyxunjiadan_editText2);
			mChooseAdd = (Button) findViewById(R.id.hnt_activity_gyxunjiadan_button3);
			mAddressHiden = (RelativeLayout) findViewById(R.id.hnt_activity_gyxunjiadan_address);
			mAddList = (ListView) findViewById(R.id.hnt_activity_gyxunjiadan_address_list);
			mLoading=(RelativeLayout)findViewById(R.id.hnt_activity_gyxunjiadan_lineaeLayout_update);
			mLoadingText=(TextView)findViewById(R.id.hnt_activity_gyxunjiadan_lineaeLayout_update_text);
			mAddAddress = (Button) findViewById(R.id.hnt_activity_gyxunjiadan_address_add);
			mMoveBack = (Button) findViewById(R.id.hnt_activity_gyxunjiadan_address_moveback);
			mUser = (EditText) findViewById(R.id.hnt_activity_gyxunjiadan_user);
			mUserPhone = (EditText) findViewById(R.id.hnt_activity_gyxunjiadan_phone);
			mchanPinName=(TextView)findViewById(R.id.hnt_activity_gyxunjiadan_chanpingname);
			mchanPinDanJia=(TextView)findViewById(R.id.hnt_activity_gyxunjiadan_chanpingdanjia);
			morderBack=(TextView)findViewById(R.id.hnt_activity_gyxunjiadan_linearLayout1_back);
		}catch(Exception e){
			ce.catchException(e, "产品询价", "initView");
		}
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Refreshes the address list before showing the picker, so entries added elsewhere
			// appear.
			case R.id.hnt_activity_gyxunjiadan_button3:
				getUserAddress();
				mAddressHiden.setVisibility(View.VISIBLE);
				break;
			// After the add-address screen returns, onRestart reloads the list.
			case R.id.hnt_activity_gyxunjiadan_address_add:
				Intent intent = new Intent(mContext,
						AddSongHuoDiZhiActivity.class);
				startActivity(intent);
				break;
			case R.id.hnt_activity_gyxunjiadan_address_moveback:
				mAddressHiden.setVisibility(View.GONE);
				break;
			case R.id.hnt_activity_gyxunjiadan_online_sure:
				// Checks run in order and stop at the first failure; a toast explains it, and the
				// quantity field is cleared on parse, length and stock errors.
				mNumberText = mNumber.getText().toString();
				if(mNumberText==null||mNumberText.trim().equals("")){
					Toast.makeText(mContext, "购买数量不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the exact text "0" is rejected here; "00" or "0.0" pass this check.
				if(mNumberText.trim().equals("0")){
					Toast.makeText(mContext, "购买数量不能为0!", Toast.LENGTH_SHORT).show();
					return;
				}
				try{
					// Used only as a format check; a value such as "abc" throws and is rejected,
					// while "12.5" passes.
					Double.valueOf(mNumberText);
				}catch(NumberFormatException e){
					Toast.makeText(mContext, "购买数量类型错误", Toast.LENGTH_SHORT).show();
					mNumber.setText("");
					return;
				}
				if(mNumberText.length() <= 0||mNumberText.length() > 16){
					Toast.makeText(mContext, "购买数量超过范围，请重新输入！", Toast.LENGTH_SHORT).show();
					mNumber.setText("");
					return;
				}
				// Example: with stock "100", an input of "120" gives 20 > 0 and is rejected, while
				// "100" gives 0 and is allowed.
				if (Double.valueOf(mNumberText)- Double.valueOf(mKucun) > 0) {
					Toast.makeText(mContext, "购买数量不能超过库存数量!", Toast.LENGTH_SHORT).show();
					mNumber.setText("");
					return;
				}
				// Reads from the widgets, so edits made by hand override what a list tap filled
				// in.
				mUserAddressText = mAddress.getText().toString();
				lianxiren=mUser.getText().toString();
				lianxidianhua=mUserPhone.getText().toString();
				if(UtilString.isNullOrEmpty(mUser.getText().toString())){
					Toast.makeText(mContext, "联系人不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if(UtilString.isNullOrEmpty(mUserPhone.getText().toString())){
					Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!SinglePublicMethod.isMobile(mUserPhone.getText().toString())) {
					Toast.makeText(mContext,"联系电话格式不对",Toast.LENGTH_SHORT).show();
					return;
				}
				if(mAddress.getText().toString()==null||mAddress.getText().toString().trim().equals("")){
					Toast.makeText(mContext, "送货地址不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The picker is hidden whether or not the request later succeeds.
				submmit();
				mAddressHiden.setVisibility(View.GONE);
				break;
			}
		} catch (Exception e) {
			ce.catchException(e, "产品询价", "onClick");
		}
	}

	public void submmit() {
		try {
			// Passing null keeps whatever text the loading label already shows.
			showProcess(true,null);
			// The payload is built by hand as a one-element array. Only the four free-text fields
			// go through escapeJson; product id, unit and user id are inserted unchanged. A null
			// value is appended as the text null between the quotes.
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"ChanPinID\":\"").append(mProductID).append("\"");
			sbs.append(",\"DiZhi\":\"").append(escapeJson(mUserAddressText)).append("\"");
			sbs.append(",\"ShuLiang\":\"").append(escapeJson(mNumberText)).append("\"");
			sbs.append(",\"LianXiRen\":\"").append(escapeJson(lianxiren)).append("\"");
			sbs.append(",\"LianXiDianHua\":\"").append(escapeJson(lianxidianhua)).append("\"");
			sbs.append(",\"JiLiangDanWei\":\"").append(danwei).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			System.out.println("sbs.toString()sbs.toString():"+sbs.toString());
			DataFromServer.getInstance().submitWCFData("Post",
					sbs.toString(),"询价单", "交易大厅",
					new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(final List<Raspberry> list) {
							// The callback's view work is posted through the handler, so it runs
							// on the thread that created the activity.
							handler.post(new Runnable() {
								@Override
								public void run() {
									showProcess(false,null);
									// On a null or empty reply the overlay is hidden and the
									// screen stays open; otherwise the screen closes and the first
									// item's miaoshu text is shown as a toast.
									if (list != null && list.size() > 0) {
										Raspberry rasp = list.get(0);
										finish();
										Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
						@Override
						public void failure(String msg) {
							showProcess(false,null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "产品询价", "submmit");
		}
	}

	// 转义用户输入中的 JSON 特殊字符
	private static String escapeJson(String value){
		// Returns null for null input, so the caller writes the literal text null.
		if(value==null){
			return null;
		}
		StringBuilder out = new StringBuilder();
		for(char c : value.toCharArray()){
			// Example: a"b becomes a\"b, and a backslash is doubled.
			if(c=='"'||c=='\\'){
				out.append('\\').append(c);
			}else if(c<0x20){
				out.append(String.format("\\u%04x", (int) c));
			}else{
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * true shows the overlay and sets its label only for non-empty text; false hides it and leaves
	 * the label alone.
	 */
	private void showProcess(boolean ispro,String text){
		try{
			if(ispro){
				mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			}else{
				mLoading.setVisibility(View.GONE);
			}
		}catch(Exception e){
			ce.catchException(e, "产品询价", "showProcess");
		}
	}
	private void getUserAddress() {
		try {
			// Requests page 0 with a page size of 1000 for the current user, so the whole address
			// book is expected in one reply.
			showProcess(true,null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"pageIndex\":\"").append("0").append("\"");
			sbs.append(",\"pageSize\":\"").append("1000").append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get",sbs.toString(),
					"配送地址列表", "会员中心", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							// The first entry overwrites the address, contact and phone fields,
							// including anything typed by hand; a null or empty result leaves the
							// previous list and fields in place.
							showProcess(false, null);
							if (list != null && list.size() > 0) {
								mUserAddressText = list.get(0).SongHuoDiZhiDiZhi;
								lianxidianhua=list.get(0).SongHuoDiZhiLianXiDianHua;
								lianxiren=list.get(0).SongHuoDiZhiShouHuoRen;
								mData=list;
								// The activity is passed as the adapter's ChaKanShanChu callback,
								// whose only method is empty here.
								mAddAdapter = new SongHuoDiZhiAdapter(GYXunJiaActivity.this,mData,GYXunJiaActivity.this);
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
			ce.catchException(e, "产品询价", "getUserAddress");
		}
	}
	/**
	 * 重新获取地址列表
	 */
	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			// Because this runs on every return to the screen, the contact fields are reset to the
			// first fetched address each time.
			getUserAddress();
		} catch (Exception e) {
			ce.catchException(e, "产品询价", "onRestart");
		}
	}
	/**
	 * Field initializers run at construction, so ce is ready before onCreate even though it is
	 * declared below the methods that use it.
	 */
	CatchException ce=new CatchException();
	
	/**
	 * Empty body: delete clicks reported by the address adapter change nothing on this screen.
	 */
	@Override
	public void ShanChuonClick(String id, int zuijia) {
		
	}
	
	SinglePublicMethod singlepm=new SinglePublicMethod();
}
