/*
 * Runs the quote form for a group-purchase product. Product name, price, unit and description come
 * from intent extras and are shown. The user enters quantity, contact, price range and phone.
 * onClick checks these in order and calls submmit, which builds a JSON array, shows the loading
 * overlay and posts it through DataFromServer.submitWCFData. On a non-empty result the activity
 * closes and shows the server's miaoshu text. When the "anniu" extra is "0", the input rows and
 * submit button are hidden and the screen only displays.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 集采大厅报价
 */
public class JCBaoJiaActivity extends Activity implements OnClickListener {
	private Context mContext;
	/**
	 * Created in onCreate on the UI thread; the succeed callback posts to it before touching
	 * views.
	 */
	private Handler handler; // 用Handler来更新UI
	SinglePublicMethod singlepm = new SinglePublicMethod();
	private CatchException ce = new CatchException();
	private TextView mjiCaiName; // 名称
	private TextView mjiCaiDanJia; // 价格
	private TextView mjiCaiHtml; // 产品描述
	private TextView mjiCaiBack; // 返回
	private EditText mUser, mUserPhone, mNum, mJiaGe;
	private Button mSure;
	private Bundle mBundle;

	private String mProductID, mingcheng;
	private String mNumText;
	private String lianxiren, lianxidianhua, danwei,danjia;
	private String htmlMiaosu, mJiaGeText,anniu;
	/**
	 * mrl1 to mrl4 are the input rows hidden together with the submit button when anniu is "0".
	 */
	private RelativeLayout mLoading, mrl1, mrl2, mrl3, mrl4;
	private TextView mLoadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_jcbaojiadan);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initView();
		PushAgent.getInstance(this).onAppStart();
		handler = new Handler();
		try {
			mBundle = getIntent().getExtras();
			mProductID = mBundle.getString("id");
			mingcheng = mBundle.getString("mingcheng");
			danwei = mBundle.getString("danwei");
			danjia = mBundle.getString("danjia");
			htmlMiaosu = mBundle.getString("htmlMiaosu");
			anniu=mBundle.getString("anniu");
			// If the "anniu" extra is missing, this throws; the catch below logs it and the texts
			// and listeners that follow are never set.
			if(anniu.equals("0")){
				mrl1.setVisibility(View.GONE);
				mrl2.setVisibility(View.GONE);
				mrl3.setVisibility(View.GONE);
				mrl4.setVisibility(View.GONE);
				mSure.setVisibility(View.GONE);
			}
			mjiCaiName.setText(mingcheng);
			// Example: danjia "12.5" and danwei "kg" display as ￥12.5/kg.
			mjiCaiDanJia.setText("￥" + danjia + "/" + danwei);
			mjiCaiHtml.setText("产品描述：" + htmlMiaosu);
			mjiCaiBack.setOnClickListener(this);
			mSure.setOnClickListener(this);

			// Replaces the listener set two lines up, so the back text finishes directly instead
			// of going through onClick.
			mjiCaiBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "集采报价", "onCreate");
		}
	}

	private void initView() {
		try {
			mUser = (EditText) findViewById(R.id.hnt_activity_jcbaojiadan_lianxirenEditText);
			mUserPhone = (EditText) findViewById(R.id.hnt_activity_jcbaojiadan_lianxidianhuaEditText);
			mNum = (EditText) findViewById(R.id.hnt_activity_jcbaojiadan_shuliangEditText);
			mJiaGe = (EditText) findViewById(R.id.hnt_activity_jcbaojiadan_jiageEditText);
			mSure = (Button) findViewById(R.id.hnt_activity_jcbaojiadan_l2_sureSave);
			mjiCaiHtml = (TextView) findViewById(R.id.hnt_activity_jcbaojiadan_miaoshu);
			mjiCaiName = (TextView) findViewById(R.id.hnt_activity_jcbaojiadan_mingcheng);
			mjiCaiDanJia = (TextView) findViewById(R.id.hnt_activity_jcbaojiadan_danjiadanwei);
			mjiCaiBack = (TextView) findViewById(R.id.hnt_activity_jcbaojiadan_lin1_back);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_jcbaojiadan_lineaeLayout_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_jcbaojiadan_lineaeLayout_update_text);
			
			mrl1=(RelativeLayout)findViewById(R.id.hnt_activity_jcbaojiadan_shuliang_rl1);
			mrl2=(RelativeLayout)findViewById(R.id.hnt_activity_jcbaojiadan_shuliang_rl2);
			mrl3=(RelativeLayout)findViewById(R.id.hnt_activity_jcbaojiadan_shuliang_rl3);
			mrl4=(RelativeLayout)findViewById(R.id.hnt_activity_jcbaojiadan_shuliang_rl4);
		} catch (Exception e) {
			ce.catchException(e, "集采报价", "initView");
		}
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.hnt_activity_jcbaojiadan_l2_sureSave:
				mNumText = mNum.getText().toString();
				if (mNumText == null || mNumText.trim().equals("")) {
					Toast.makeText(mContext, "购买数量不能为空!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Only the literal text "0" is rejected; "0.0" or "00" pass because this compares
				// strings.
				if (mNumText.trim().equals("0")) {
					Toast.makeText(mContext, "购买数量不能为0!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				try {
					// The parse only tests that the text is numeric, and the value is discarded;
					// Double.valueOf also accepts forms like "1e3", and the raw text is what gets
					// sent.
					double nums = Double.valueOf(mNumText);
				} catch (NumberFormatException e) {
					Toast.makeText(mContext, "购买数量类型错误", Toast.LENGTH_SHORT)
							.show();
					mNum.setText("");
					return;
				}
				// The length is always above 0 here because empty input returned earlier, so only
				// the 16-character cap applies: 17 digits clear the field and show the range
				// toast.
				if (mNumText.length() > 0 && mNumText.length() <= 16) {
					lianxiren = mUser.getText().toString();
					lianxidianhua = mUserPhone.getText().toString();
					mJiaGeText = mJiaGe.getText().toString();
					// The checks run in order: contact, price range and phone must be non-empty,
					// then the phone must pass SinglePublicMethod.isMobile. The first failure
					// shows a toast and stops.
					if (UtilString.isNullOrEmpty(mUser.getText().toString())) {
						Toast.makeText(mContext, "联系人不能为空", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (UtilString.isNullOrEmpty(mJiaGe.getText().toString())) {
						Toast.makeText(mContext, "价格区间不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (UtilString.isNullOrEmpty(mUserPhone.getText()
							.toString())) {
						Toast.makeText(mContext, "联系电话不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (!SinglePublicMethod.isMobile(mUserPhone.getText().toString())) {
						Toast.makeText(mContext, "联系电话格式不对",
								Toast.LENGTH_SHORT).show();
						return;
					}

					submmit();
				} else {
					Toast.makeText(mContext, "购买数量超过范围，请重新输入！",
							Toast.LENGTH_SHORT).show();
					mNum.setText("");
					return;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ce.catchException(e, "集采报价", "onClick");
		}
	}

	public void submmit() {
		try {
			// The overlay is shown before the request is built; both callbacks hide it again.
			showProcess(true, null); // 显示正在加载图片
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"ChanPinID\":\"").append(mProductID)
					.append("\"");
			// Only LianXiRen and JinE are escaped; ID, quantity, phone and unit go in verbatim.
			// The quantity has passed the numeric parse and the phone the isMobile check.
			sbs.append(",\"ShuLiang\":\"").append(mNumText).append("\"");
			// 自由输入的字段转义反斜杠和引号，保持JSON有效
			sbs.append(",\"LianXiRen\":\"")
					.append(lianxiren.replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\"");
			sbs.append(",\"LianXiDianHua\":\"").append(lianxidianhua)
					.append("\"");
			sbs.append(",\"JiLiangDanWei\":\"").append(danwei)
					.append("\"");
			sbs.append(",\"JinE\":\"")
					.append(mJiaGeText.replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			System.out.println("sbs.toString()sbs.toString():" + sbs.toString());
			DataFromServer.getInstance().submitWCFData("Post",
					sbs.toString(), "报价单", "交易大厅",
					new LoadingDataCallback<Raspberry>() {

				@Override
				public void succeed(final List<Raspberry> list) {
					handler.post(new Runnable() { 
						@Override
						public void run() {
							showProcess(false, null);
							// An empty or null result only hides the overlay; the form stays open
							// with no message.
							if (list != null && list.size() > 0) {
								Raspberry rasp = list.get(0);
								finish(); 
								Toast.makeText(mContext,
										rasp.miaoshu, Toast.LENGTH_SHORT)
										.show();
							} 
						} 
					}); 
				}

				@Override
				public void failure(final String msg) {
					// msg is not shown; the form keeps its input so the user can submit again.
					showProcess(false, null);
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "集采报价", "submmit");
		}

	}

	/**
	 * A non-empty text replaces the loading label. Both calls in this class pass null,
	 * so the layout's default text stays.
	 */
	private void showProcess(boolean show, String text) {
		try {
			if (show) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				// GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "集采报价", "showProcess");
		}
	}
}
