/*
 * Shows the signed-in user's profile and lets them edit and resubmit it. On start it requests the
 * user's record from the server by Check.user.UserID, stores the first result in the shared
 * Check.yonghu and copies its non-empty values into the edit fields and counters. On save it
 * snapshots the field text into string fields, refuses a blank ID number, and sends either a
 * "Post" or an "Upd" request depending on whether an ID number was loaded earlier. A loading
 * overlay covers the screen while a request runs and is hidden again in each request callback.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.fragment.HomeFragment;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * One onClick handler serves every view registered in onCreate, telling them apart by view id.
 */
public class XinXiRenZhengActivity extends Activity implements OnClickListener{

	private Context mContext;
	private FinalBitmap mFinal;
	private SinglePublicMethod singlepublicMethod = new SinglePublicMethod();
	private CatchException ce = new CatchException();
	private Button mSubmit;// 提交信息
	private ImageView mUserNameClear;// 清空用户名
	private ImageView mTelClear;// 清空手机号码
	private ImageView mQQClear;// 清空qq
	private ImageView mZhenJianClear;// 清空证件
	private ImageView mEmailClear;// 清空邮箱
	private ImageView mZhiFuBaoClear;// 清空支付宝

	private TextView mChangePass;// 密码修改
	private EditText mUserName;// 用户名
	private EditText mTel;// 手机号码
	private EditText mQQ;// qq号码
	private EditText mZhenJian;// 证件号码
	private EditText mEmail;// 邮箱
	private EditText mZhiFuBao;// 支付宝
	/**
	 * The text fields below are a snapshot taken by zhuanhuanString just before a save; the
	 * request builders read these strings, not the EditTexts.
	 */
	private String mUserNametext;// 用户名
	private String mTeltext;
	private String mQQtext;
	private String mZhenJiantext;
	/**
	 * Stays null when the initial load fails or returns no rows, so a save in that case always
	 * goes through baocun.
	 */
	private String szhengjian;
	private String mEmailtext;
	private String mZhiFuBaotext;// 支付宝

	private RelativeLayout mLoading;
	private TextView mLoadingText;

	private ImageView mimg;   //头像
	private TextView mfanhui; // 返回

	private TextView mQiuGouZW;// 求购永久占位
	private TextView mQiuGouYG;// 求购临时占位
	private TextView mChanPinZW;// 产品永久占位
	private TextView mChanPinYG;// 产品临时占位
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_xinxirenzheng);
		mContext = this;
		mFinal = FinalBitmap.create(mContext);
		PushAgent.getInstance(this).onAppStart();
		ExitApplication.getInstance().addActivity(this);
		// initView must run first, since initUserInfo's callback and the listener calls below use
		// the view fields it assigns. initUserInfo only starts the request; the fields are filled
		// later, when the server answers.
		initView();
		initUserInfo();
		mUserNameClear.setOnClickListener(this);
		mTelClear.setOnClickListener(this);
		mQQClear.setOnClickListener(this);
		mZhenJianClear.setOnClickListener(this);
		mEmailClear.setOnClickListener(this);
		mZhiFuBaoClear.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mChangePass.setOnClickListener(this);
		mfanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hnt_activity_xinxirenzhneg_lin1_back:
			XinXiRenZhengActivity.this.finish();
			break;
		case R.id.hnt_activity_xinxirenzhneg_lin1_changemima:
			XinXiRenZhengActivity.this.startActivity(new Intent(mContext,
					ChangeMiMaActivity.class));
			break;
		case R.id.hnt_activity_xinxirenzhneg_nameClear:
			mUserName.setText("");
			break;
		case R.id.hnt_activity_xinxirenzhneg_phoneclean:
			mTel.setText("");
			break;
		case R.id.hnt_activity_xinxirenzhneg_zhenjianclean:
			mZhenJian.setText("");
			break;
		case R.id.hnt_activity_xinxirenzhneg_emailclean:
			mEmail.setText("");
			break;
		case R.id.hnt_activity_xinxirenzhneg_qqclean:
			mQQ.setText("");
			break;
		case R.id.hnt_activity_xinxirenzhneg_zhifubaoclean:
			mZhiFuBao.setText("");
			break;
		// Saving starts here: zhuanhuanString validates the fields and picks the request.
		case R.id.hnt_activity_xinxirenzhneg_sureSave:
			zhuanhuanString();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a one-element JSON array with only email, QQ, ID number and UserID, as a "Post"
	 * request. For example, QQ "123" and ID "X1" give
	 * [{"YouXiang":"…","QQHaoMa":"123","ZhengJianHaoMa":"X1","UserID":"…"}]. Name, phone and
	 * Alipay are not included.
	 */
	public void baocun() {
		showProcess(true, null);
		/* 生成用户信息字符串 */
		StringBuilder rec = new StringBuilder();
		rec.append("[{");
		rec.append("\"YouXiang\":\"").append(mEmailtext).append("\"");
		rec.append(",\"QQHaoMa\":\"").append(mQQtext).append("\"");
		rec.append(",\"ZhengJianHaoMa\":\"").append(mZhenJiantext).append("\"");
		rec.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		rec.append("}]");
		// On success the overlay is hidden and the first returned row's miaoshu is shown as a
		// toast before the screen closes. An empty or null list only hides the overlay, and the
		// screen stays open.
		DataFromServer.getInstance().updWCFData("Post", rec.toString(),
				"用户信息", "登录注册", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						if (list != null && list.size() > 0) {
							Raspberry data = list.get(0);
							Toast.makeText(mContext, data.miaoshu,
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent(mContext,HomeFragment.class);
							XinXiRenZhengActivity.this.finish();
						}
					}

					@Override
					public void failure(String strError) {
						showProcess(false, null);
						Toast.makeText(mContext, "信息保存失败", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Same request shape as baocun, but it sends all six fields plus UserID, with the "Upd"
	 * operation. It is chosen once an ID number has been loaded from the server.
	 */
	public void tijiazhengjian() {
		showProcess(true, null);
		/* 生成用户信息字符串 */
		StringBuilder rec = new StringBuilder();
		rec.append("[{");
		rec.append("\"MingCheng\":\"").append(mUserNametext).append("\"");
		rec.append(",\"YouXiang\":\"").append(mEmailtext).append("\"");
		rec.append(",\"QQHaoMa\":\"").append(mQQtext).append("\"");
		rec.append(",\"DianHua\":\"").append(mTeltext).append("\"");
		rec.append(",\"ZhengJianHaoMa\":\"").append(mZhenJiantext).append("\"");
		rec.append(",\"ZhiFuBao\":\"").append(mZhiFuBaotext).append("\"");
		rec.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		rec.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", rec.toString(), "用户信息",
				"登录注册", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						if (list != null && list.size() > 0) {
							Raspberry data = list.get(0);
							Toast.makeText(mContext, data.miaoshu,
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent(mContext,
									HomeFragment.class);
							XinXiRenZhengActivity.this.finish();
						}
					}

					@Override
					public void failure(String strError) {
						showProcess(false, null);
						Toast.makeText(mContext, "信息保存失败", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 学习心得：新建一个方法，专门给用户信息配置页面做数据赋值。
	 * 
	 */
	public void initUser() {
		// Copies each non-empty value from Check.yonghu into its view; an empty value leaves that
		// view's current text unchanged rather than clearing it.
		try {
			showProcess(true, null);
			if (UtilString.isNullOrEmpty(Check.yonghu.userName)) {
			} else {
				mUserName.setText(Check.yonghu.userName);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.DianHua)) {
			} else {
				mTel.setText(Check.yonghu.DianHua);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.ZhengJianHaoMa)) {
			} else {
				mZhenJian.setText(Check.yonghu.ZhengJianHaoMa);
				// szhengjian is set only here, and only for a non-empty value, which later selects
				// "Upd" over "Post" on save.
				szhengjian = Check.yonghu.ZhengJianHaoMa;
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.YouXiang)) {
			} else {
				mEmail.setText(Check.yonghu.YouXiang);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.QQHaoMa)) {
			} else {
				mQQ.setText(Check.yonghu.QQHaoMa);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.ZhiFuBao)) {
			} else {
				mZhiFuBao.setText(Check.yonghu.ZhiFuBao);
			}
			// The four counters are only written when the server value is non-empty, so otherwise
			// they keep their layout text.
			if (UtilString.isNullOrEmpty(Check.yonghu.QYongJiuZhanWei)) {
			} else {
				isTextnull(Check.yonghu.QYongJiuZhanWei, mQiuGouZW);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.QLinShiZhanWei)) {
			} else {
				isTextnull(Check.yonghu.QLinShiZhanWei, mQiuGouYG);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.CYongJiuZhanWei)) {
			} else {
				isTextnull(Check.yonghu.CYongJiuZhanWei, mChanPinZW);
			}
			if (UtilString.isNullOrEmpty(Check.yonghu.CLinShiZhanWei)) {
			} else {
				isTextnull(Check.yonghu.CLinShiZhanWei, mChanPinYG);
			}
			// Without an image URL a bundled placeholder is set as the background; otherwise
			// FinalBitmap loads the URL into the view.
			if (UtilString.isNullOrEmpty(Check.yonghu.Img)) {
				mimg.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.no_img));
			} else {
				System.out.println(Check.yonghu.Img+"Check.yonghu.Img");
				mFinal.display(mimg, Check.yonghu.Img);
			}
			// Places each cursor after the loaded text, so typing appends to the existing value.
			mUserName.setSelection(mUserName.getText().length());
			mTel.setSelection(mTel.getText().length());
			mQQ.setSelection(mQQ.getText().length());
			mZhenJian.setSelection(mZhenJian.getText().length());
			mEmail.setSelection(mEmail.getText().length());
			mZhiFuBao.setSelection(mZhiFuBao.getText().length());
			showProcess(false, null);
		} catch (Exception e) {
			ce.catchException(e, "用户信息配置页面", "initUser");
		}
	}

	/**
	 * Writes s followed by "条" into t when singlepublicMethod.isNumNull accepts s, and "0条"
	 * otherwise. For example, "5" gives "5条" in the first case.
	 */
	public void isTextnull(String s, TextView t) {
		if (singlepublicMethod.isNumNull(s)) {
			t.setText(s + "条");
		} else {
			t.setText("0条");
		}
	}

	/**
	 * 学习心得：初始化信息，通过该方法，从服务器获取用户信息
	 * 
	 */
	private void initUserInfo() {
		// Builds [{"UserID":"…"}] and calls allmethod with "Get". On success the first row
		// replaces the shared Check.yonghu and initUser refreshes the views. On failure nothing
		// happens: the fields stay empty and szhengjian stays null.
		try {
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"用户信息", "登录注册", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							if (list != null && list.size() > 0) {
								Raspberry data = list.get(0);
								Check.yonghu = data;
								initUser();
							}
						}

						@Override
						public void failure(String strError) {
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "用户信息配置页面", "initUserInfo");
		}
	}

	/**
	 * Binds every view field from the layout. Any exception is swallowed, so a view that fails to
	 * bind leaves its field null until it is first used.
	 */
	private void initView() {
		try {
			mChangePass = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_lin1_changemima);
			mSubmit = (Button) findViewById(R.id.hnt_activity_xinxirenzhneg_sureSave);
			mUserName = (EditText) findViewById(R.id.hnt_activity_xinxirenzhneg_nameEditText);
			mUserNameClear = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_nameClear);
			mTel = (EditText) findViewById(R.id.hnt_activity_xinxirenzhneg_phoneEditText);
			mTelClear = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_phoneclean);
			mQQ = (EditText) findViewById(R.id.hnt_activity_xinxirenzhneg_qqEditText);
			mQQClear = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_qqclean);
			mZhenJian = (EditText) findViewById(R.id.hnt_activity_xinxirenzhneg_zhenjianEditText);
			mZhenJianClear = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_zhenjianclean);
			mEmail = (EditText) findViewById(R.id.hnt_activity_xinxirenzhneg_emailEditText);
			mEmailClear = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_emailclean);
			mZhiFuBao = (EditText) findViewById(R.id.hnt_activity_xinxirenzhneg_zhifubaoEditText);
			mZhiFuBaoClear = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_zhifubaoclean);

			mQiuGouZW = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_qiugouzwTextget);
			mQiuGouYG = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_qiugougmTextget);
			mChanPinZW = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_chanpinzwTextget);
			mChanPinYG = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_chanpinygTextget);

			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_xinxirenzhneg_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_update_text);
			mfanhui = (TextView) findViewById(R.id.hnt_activity_xinxirenzhneg_lin1_back);
			mimg = (ImageView) findViewById(R.id.hnt_activity_xinxirenzhneg_xinxitouxiang);
		} catch (Exception e) {
		}
	}

	/**
	 * 学习心得：将输入框的中获取到的内容转换成字符串
	 * 
	 */
	private void zhuanhuanString() {
		// Reads every field before any check, so the request builders always see the text as it
		// was at the moment Save was pressed.
		mUserNametext = mUserName.getText().toString();
		mTeltext = mTel.getText().toString();
		mQQtext = mQQ.getText().toString();
		mZhenJiantext = mZhenJian.getText().toString();
		mEmailtext = mEmail.getText().toString();
		mZhiFuBaotext = mZhiFuBao.getText().toString();
		singlepublicMethod.isNum(mQQtext);
		SinglePublicMethod.isMobile(mTeltext);
		SinglePublicMethod.isEmail(mEmailtext);
		// Of all the checks, only a blank ID number stops the save here. trim() makes input of
		// only spaces count as blank.
		if (mZhenJiantext == null || mZhenJiantext.trim().equals("")) {
			Toast.makeText(mContext, "证件号码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// 尚无已保存的证件号码时新增，否则更新
			if (szhengjian == null || szhengjian.equals("")) {
				baocun();
			} else {
				tijiazhengjian();
			}
			// Updates the locally cached name as soon as the request is sent, without waiting for
			// the server's reply.
			Check.user.userName = mUserNametext;
		}
	}

	/**
	 * true shows the overlay and false hides it. The label is replaced with a fixed waiting text
	 * only when strText is non-empty. Every call in this class passes null, so the label keeps its
	 * layout text.
	 */
	private void showProcess(boolean flag, String strText) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(strText)) {
					mLoadingText.setText("请等待！");
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "用户信息配置页面", "showProcess");
		}
	}

}
