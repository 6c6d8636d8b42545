/*
 * Shows a product passed in from the previous screen (id, image URL, name and amount) and lets the
 * user write a review and pick one of the radio buttons, then posts the review to the server.
 * onCreate fills the header from the intent extras and wires up the radio group, the back button
 * and the publish button. Publishing runs submitpingjia, which checks the input and turns the
 * chosen button's label into a score. It then calls pingjia, which builds a one-element JSON array
 * and sends it. The loading overlay is shown before the request and hidden in both callbacks, and
 * the screen closes only after a non-empty success reply.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * 订单评价
 */
public class PingJiaActivity extends Activity {
	private Context mContext;
	private CatchException ce = new CatchException();
	private FinalBitmap mFinalBitmap;

	/**
	 * Raw review text, not trimmed, stored by submitpingjia and read later by pingjia.
	 */
	private String neiRong;

	private String pingjiagroup;
	private Bundle mBundle;
	private RadioGroup haohuaigroup;
	/**
	 * Tracks the currently checked button; set once in onCreate and replaced by the checked-change
	 * listener.
	 */
	private RadioButton gradiobtn;
	private EditText mneirong;
	private Button mFaBu;
	private ImageView mChanPinImg;
	private TextView mchanpinName;
	private TextView mchanpinJineE;
	private String mNeiRong;
	private String huiFuNeiRong;
	private EditText mhuifu;
	// 更新控件声明
	private RelativeLayout mLoading;
	private TextView mLoadingText;

	private String img;
	private String name;
	private String jinE;
	/**
	 * Value of the "id" extra, sent as the "ID" field of the review.
	 */
	private String pingjiaid;
	/**
	 * Score sent as "PingFen": 1, 0 or -1 depending on the chosen label.
	 */
	private int pingfen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_pingjia);
			mContext = this;
			ExitApplication.getInstance().addActivity(this);
			mFinalBitmap = FinalBitmap.create(mContext);
			haohuaigroup = (RadioGroup) findViewById(R.id.hnt_activity_pingjia_haohuai);
			mChanPinImg = (ImageView) findViewById(R.id.hnt_activity_pingjia_image);
			mchanpinName = (TextView) findViewById(R.id.hnt_activity_pingjia_chanpinName);
			mchanpinJineE = (TextView) findViewById(R.id.hnt_activity_pingjia_chanpinJineE);
			mneirong = (EditText) findViewById(R.id.hnt_activity_pingjia_neirong);
			mFaBu = (Button) findViewById(R.id.hnt_activity_pingjia_fabiao);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_pingjia_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_pingjia_update_text);
			// 商品从上个页面获取的传递参数
			mBundle = this.getIntent().getExtras();
			if (mBundle != null) {
				pingjiaid = mBundle.getString("id");
				img = mBundle.getString("Img");
				name = mBundle.getString("MingCheng");
				jinE = mBundle.getString("JinE");
				// An empty or missing image URL falls back to the bundled placeholder drawable
				// instead of loading through FinalBitmap.
				if (UtilString.isNullOrEmpty(this.img) == false) {
					mFinalBitmap.display(mChanPinImg, this.img);
				} else {
					mChanPinImg.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.no_img));
				}
				if (UtilString.isNullOrEmpty(this.name) == false) {
					mchanpinName.setText(this.name);
				}
				if (UtilString.isNullOrEmpty(jinE) == false) {
					// The amount is shown prefixed with the currency sign, for example "12.5"
					// displays as "￥12.5".
					mchanpinJineE.setText("￥" + jinE);
				}
			}
			// Reads whichever button the layout checks initially, so a default choice is available
			// before the user touches the group.
			gradiobtn = (RadioButton) haohuaigroup.findViewById(haohuaigroup
					.getCheckedRadioButtonId());
			// 给RadioGroup中的按钮创建选择侦听事件
			haohuaigroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					// 根据ID获取单击事件中的RadioButton
					gradiobtn = (RadioButton) haohuaigroup
							.findViewById(checkId);
				}
			});

			findViewById(R.id.hnt_activity_pingjia_back).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});

			findViewById(R.id.hnt_activity_pingjia_fabiao).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							submitpingjia();
						}
					});

		} catch (Exception e) {
			// Any exception during setup is handed to CatchException with a screen label and a
			// method label instead of propagating.
			ce.catchException(e, "订单评价", "onCreate");
		}

	}

	/**
	 * 
	 * 评价订单
	 * 
	 */
	private void submitpingjia() {
		try {
			neiRong = mneirong.getText().toString();
			pingjiagroup = gradiobtn.getText().toString();
			// The text is checked before the rating, so only one toast appears at a time;
			// whitespace-only text counts as empty.
			if (neiRong == null | neiRong.trim().equals("")) {
				Toast.makeText(mContext, "请填写评价内容", Toast.LENGTH_SHORT).show();
			} else if (pingjiagroup == null | pingjiagroup.trim().equals("")) {
				Toast.makeText(mContext, "请选择商品好坏", Toast.LENGTH_SHORT).show();
			} else {
				// Labels other than the three known ones leave pingfen at its previous value,
				// which is 0 on first use.
				if (pingjiagroup.equals("好评")) {
					pingfen = 1;
				} else if (pingjiagroup.equals("一般")) {
					pingfen = 0;
				} else if (pingjiagroup.equals("差评")) {
					pingfen = -1;
				}
				pingjia();
			}
		} catch (Exception e) {
			ce.catchException(e, "订单评价", "subimtpingjia");
		}
	}

	/**
	 * 
	 * 评价商品
	 */
	private void pingjia() {
		// 实时显示正在加载的内容
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(this.pingjiaid).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append(",\"PingFen\":\"").append(this.pingfen).append("\"");
		// Backslashes are doubled before quotes are escaped, so the added escape characters are
		// not doubled again; for example, the text a"b is sent as a\"b. The other fields are
		// appended without escaping.
		sbs.append(",\"NeiRong\":\"").append(this.neiRong.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		sbs.append("}]");
		System.out.println(sbs.toString() + "pingjia");
		// The request goes out through submitWCFData with "Post"; the result arrives in one of the
		// two callbacks below.
		DataFromServer.getInstance().submitWCFData("Post", sbs.toString(),
				"订单评价", "会员中心", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {

						// 隐藏加载提示
						showProcess(false, null);
						// An empty or null reply only hides the overlay and keeps the screen open.
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							Toast.makeText(mContext, rasp.miaoshu,
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}

					@Override
					public void failure(String result) {
						// 隐藏加载提示
						showProcess(false, null);
					}
				});

	}

	/**
	 * 
	 * 更新
	 * 
	 * @param visible
	 * @param text
	 */
	private void showProcess(boolean visible, String text) {
		// A null or empty text keeps the label that is already on the overlay.
		if (visible) {
			mLoading.setVisibility(View.VISIBLE);
			if (UtilString.isNullOrEmpty(text) == false) {
				mLoadingText.setText(text);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
}
