/*
 * Loads one product from the server by the "id" extra and shows its pictures, price, details and
 * publisher, then lets the buy button open either an order screen or an inquiry screen. onCreate
 * reads the extras, shows the loading overlay and sends a request holding the product ID and the
 * current UserID. On success the first returned item is kept in mRasp and show() fills the views
 * from it; on failure only a toast appears. gouMai reads mRasp, so the button does nothing until a
 * load has succeeded.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 产品详情：交易大厅与会员中心进入，线上产品下单，线下产品询价
 */
public class ChanPinXinXiXQActivity extends Activity {
	/**
	 * Filled only by show(), from the fields of mRasp.
	 */
	private TextView mMingCheng, mDanJia, mXinXi, mMiaoShu, mFaBuRen;
	/**
	 * Three picture slots; slot i shows ChanPinXQimg(i+1), in the order initView builds them.
	 */
	private ImageView[] mImgs;
	private ImageView mYongHuLeiXing;
	private Button mGouMai;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private Bundle mBundle;
	/**
	 * Both come from the starting intent's extras; jiemian is passed on as an argument of the load
	 * request.
	 */
	private String ID, jiemian;
	/**
	 * Stays null until a successful load returns at least one item.
	 */
	public Raspberry mRasp;
	private Context mContext;
	private FinalBitmap mFinalBitmap;
	SinglePublicMethod singlepm = new SinglePublicMethod();
	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android refuses window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_chanpinxinxixiangqing);
		PushAgent.getInstance(this).onAppStart();
		// Registers this screen so ExitApplication.exit can finish it with the others.
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
		mFinalBitmap = FinalBitmap.create(mContext);
		// This must come before the listeners and showProcess below, which use mGouMai and
		// mLoading assigned here.
		initView();
		// The activity expects to be started with extras carrying "id" and "jiemian".
		mBundle = this.getIntent().getExtras();
		ID = mBundle.getString("id");
		jiemian = mBundle.getString("jiemian");
		try {
			findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r1_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ChanPinXinXiXQActivity.this.finish();
				}
			});
			mGouMai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gouMai();
				}
			});
			// The overlay stays up until one of the two callbacks hides it.
			showProcess(true, null);
			// For ID "12" and UserID "u1" the request text is [{"ID":"12","UserID":"u1"}], a
			// one-element JSON array.
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(ID).append("\"");// 产品编号
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品详情", jiemian, new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false, null);
					// On an empty or null list the overlay is hidden, but no toast appears and
					// mRasp stays null.
					if (list != null && list.size() > 0) {
						mRasp = list.get(0);
						show();
					}
				}

				@Override
				public void failure(String info) {
					showProcess(false, null);
					Toast.makeText(mContext, "未获取到产品信息", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "产品详情界面", "onCreate");
		}
	}

	private void initView() {
		// The array order must match the imgs array in show(), which indexes this one.
		mImgs = new ImageView[] { (ImageView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_img1),
				(ImageView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_img2),
				(ImageView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_img3) };
		mMingCheng = (TextView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r2_textView2);
		mDanJia = (TextView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r3_textView2);
		mXinXi = (TextView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r4_textView2);
		mMiaoShu = (TextView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r11_textView1);
		mFaBuRen = (TextView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r13_textView2);
		mYongHuLeiXing = (ImageView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_r13_img);
		mGouMai = (Button) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_l2_button1);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_chanpinxinxixiangqing_update_text);
	}

	// 显示产品详情
	private void show() {
		String[] imgs = { mRasp.ChanPinXQimg1, mRasp.ChanPinXQimg2, mRasp.ChanPinXQimg3 };
		for (int i = 0; i < imgs.length; i++) {
			// An empty picture URL is skipped, so that slot keeps whatever the layout gives it.
			if (!UtilString.isNullOrEmpty(imgs[i])) {
				mFinalBitmap.display(mImgs[i], imgs[i]);
			}
		}
		mMingCheng.setText(mRasp.ChanPinXQMingCheng);
		// Unit price 3.5 with unit 斤 gives "￥3.5/斤"; a null field is printed as the text null.
		mDanJia.setText("￥" + mRasp.ChanPinXQDanJia + "/" + mRasp.ChanPinXQDanWei);
		StringBuilder xinxi = new StringBuilder();
		xinxi.append("产地：").append(mRasp.ChanPinXQSheng);
		xinxi.append("\n类型：").append(mRasp.ChanPinXQLeiXing);
		xinxi.append("\n供应量：").append(mRasp.ChanPinXQGongYingLiang);
		// Only the sales line is optional; the other lines are appended even when their values are
		// empty.
		if (!UtilString.isNullOrEmpty(mRasp.ChanPinXQXiaoShouLiang)) {
			xinxi.append("\n销售量：").append(mRasp.ChanPinXQXiaoShouLiang);
		}
		xinxi.append("\n查看次数：").append(mRasp.ChanPinXQChaKanCiShu);
		// A logistics type of "0" shows the freight amount and "1" shows free shipping; any other
		// value adds no line.
		if ("0".equals(mRasp.ChanPinXQWuLiuLeiXing)) {
			xinxi.append("\n运费:").append(mRasp.ChanPinXQWuLiuJinE);
		} else if ("1".equals(mRasp.ChanPinXQWuLiuLeiXing)) {
			xinxi.append("\n包邮");
		}
		// Every value other than "0", null included, is labelled offline; gouMai and the button
		// label use the same test.
		xinxi.append("\n").append("0".equals(mRasp.ChanPinXQJiaoYiLeiXing) ? "线上交易" : "线下交易");
		mXinXi.setText(xinxi);
		mMiaoShu.setText("产品描述：" + mRasp.ChanPinXQHTMLUrl);
		// 会员中心进入时没有发布人信息
		if (!UtilString.isNullOrEmpty(mRasp.ChanPinXQFaBuRen)) {
			mFaBuRen.setText("发布人：" + mRasp.ChanPinXQFaBuRen + "\n电话：" + mRasp.ChanPinXQDianHua
					+ "\nQQ：" + mRasp.ChanPinXQQQHaoMa + "\n信用：" + mRasp.ChanPinXQXinYongJiFen);
			// If the user type matches neither value, the icon keeps the layout's image.
			if ("个人".equals(mRasp.ChanPinXQYongHuLeiXing)) {
				mYongHuLeiXing.setImageResource(R.drawable.ico_geren);
			} else if ("企业".equals(mRasp.ChanPinXQYongHuLeiXing)) {
				mYongHuLeiXing.setImageResource(R.drawable.ico_qiye);
			}
		}
		// The label follows the same "0" test as gouMai, so the text always matches the screen the
		// button opens.
		mGouMai.setText("0".equals(mRasp.ChanPinXQJiaoYiLeiXing) ? "立即购买" : "我要询价");
		// Runs only when the server sent a ChanPinXQAnNiu value; it receives the buy button in an
		// array.
		if (!UtilString.isNullOrEmpty(mRasp.ChanPinXQAnNiu)) {
			singlepm.anNiuShow(mRasp.ChanPinXQAnNiu, null, new Button[] { mGouMai });
		}
	}

	// 线上产品下单，线下产品询价
	private void gouMai() {
		// A click made before a load has succeeded does nothing.
		if (mRasp == null) {
			return;
		}
		// A user who is not logged in is sent to LoginActivity and must tap the button again after
		// logging in.
		if (UtilString.isNullOrEmpty(Check.user.UserID)) {
			Toast.makeText(mContext, "你尚未登录，请先登录!", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		// These keys are the ones both target screens receive, whichever of the two is opened.
		Bundle b = new Bundle();
		b.putString("id", mRasp.ChanPinXQID);
		b.putString("mingcheng", mRasp.ChanPinXQMingCheng);
		b.putString("jiage", mRasp.ChanPinXQDanJia);
		b.putString("kucun", mRasp.ChanPinXQGongYingLiang);
		b.putString("danwei", mRasp.ChanPinXQDanWei);
		Intent in;
		// With trade type "0" and logistics type "0" plus amount "8", kuaidijine is "8"; with
		// logistics type "1", or any other value, it is "0".
		if ("0".equals(mRasp.ChanPinXQJiaoYiLeiXing)) {
			// 包邮时快递金额为0
			b.putString("kuaidijine", "0".equals(mRasp.ChanPinXQWuLiuLeiXing) ? mRasp.ChanPinXQWuLiuJinE : "0");
			in = new Intent(mContext, OrderActivity.class);
		} else {
			in = new Intent(mContext, GYXunJiaActivity.class);
		}
		in.putExtras(b);
		startActivity(in);
	}

	/**
	 * A null or empty text keeps the label that is already shown; every call in this screen passes
	 * null.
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
