/*
 * Shows the detail of one purchase request. onCreate reads the "id" extra and sends it, together
 * with the logged-in user's Check.user.UserID, to DataFromServer while a loading overlay is
 * visible. The callback hides the overlay and copies each non-empty field of the first returned
 * Raspberry into its TextView; empty fields keep the layout's default text. The button-visibility
 * string goes to SinglePublicMethod.anNiuShow together with anniuState. For that reason initView
 * has to run before the request, so that the views and the array already exist when the callback
 * fires.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;

import java.util.List;

public class QiuGouXinXiXQActivity extends Activity {
	private TextView QGMingCheng,QGDanJia,QGDanWei,ChuChanDi,QGLeiXing,CaiGouLiang
					,QGUrl,ChaKanCiShu;
	private Button BaoJiaDan,ShouCang;
	/**
	 * The order is fixed in initView: the quote-sheet button comes first and the favourite button
	 * second, and anNiuShow receives the array in that order.
	 */
	private Button[] anniuState;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private Bundle mBundle;
	private String ID;
	/**
	 * Holds the first record of the latest successful response and stays null until one arrives.
	 */
	public Raspberry mRasp;
	/**
	 * Assigned only when the response carries a non-empty URL. Otherwise it stays null.
	 */
	private String mUrl;
	private Context mContext;
	private WebView mWeb;
	SinglePublicMethod singlepm = new SinglePublicMethod();
	private CatchException ce = new CatchException();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_qiugouxinxixiangqing);
		// Must come before the request and before showProcess, because both use the views that
		// initView looks up.
		initView();
		ExitApplication.getInstance().addActivity(this);
		mBundle = this.getIntent().getExtras();
		mContext=this;
		ID=mBundle.getString("id");
		try {
			findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r1_back).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					QiuGouXinXiXQActivity.this.finish();
				}
			});
			// The overlay goes up before the request, and both callback paths take it down again.
			showProcess(true, null);
			// The request body is a one-element JSON array. For example, ID "123" and user "u1"
			// give [{"ID":"123","UserID":"u1"}].
			final StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(ID).append("\"");//产品编号
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "求购详情", "会员中心", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false, null);
					// A null or empty list leaves every view unchanged, and only the first element
					// is used.
					if(list!=null&&list.size()>0){
						mRasp=list.get(0);
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQMingCheng)) {//求购名称
							QGMingCheng.setText(mRasp.QiuGouXQMingCheng);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQDanJia)) {//求购价格
							QGDanJia.setText(mRasp.QiuGouXQDanJia);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQDanWei)) {//求购单位
							QGDanWei.setText(mRasp.QiuGouXQDanWei);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQSheng)) {//省州
							ChuChanDi.setText(mRasp.QiuGouXQSheng);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQLeiXing)) {//类型
							QGLeiXing.setText(mRasp.QiuGouXQLeiXing);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQCaiGouLiang)) {//采购量
							CaiGouLiang.setText(mRasp.QiuGouXQCaiGouLiang);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQChaKanCiShu)) {//查看次数
							ChaKanCiShu.setText(mRasp.QiuGouXQChaKanCiShu);
						}else{
							ChaKanCiShu.setText("0");
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQHTMLUrl)) {//href
							mUrl=mRasp.QiuGouXQHTMLUrl;
							QGUrl.setText(mUrl);
						}
						if (!UtilString.isNullOrEmpty(mRasp.QiuGouXQAnNiu)) {//报价单、收藏
							String shouw=mRasp.QiuGouXQAnNiu.toString();
							// The second argument is passed as null, and the result is applied to
							// the two buttons in anniuState.
							singlepm.anNiuShow(shouw, null, anniuState);
						}
					}
				}

				@Override
				public void failure(String info) {
					// On failure the overlay is only hidden. The info string is discarded and no
					// message is shown.
					showProcess(false, null);
				}
			});
			
		} catch (Exception e) {
			// This only covers exceptions raised while wiring the back button and issuing the
			// request. The callbacks run later, outside this try.
			ce.catchException(e, "集采信息详情界面", "onCreate");
		}
	}
	
	private void initView() {
		QGMingCheng = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r2_textView2);
		QGDanJia = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r3_textView2);
		QGDanWei = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r4_textView2);
		ChuChanDi = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r5_textView2);
		QGLeiXing = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r6_textView2);
		CaiGouLiang = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r8_textView2);
		QGUrl = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r11_textView1);
		ChaKanCiShu = (TextView)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_r12_textView2);
		BaoJiaDan = (Button)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_l2_button1);
		ShouCang = (Button)this.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_l2_button3);
		mLoading =(RelativeLayout)this.findViewById(R.id.hnt_activity_chanpinxinxixiangqing_update);
		mLoadingText=(TextView)this.findViewById(R.id.hnt_activity_chanpinxinxixiangqing_update_text);
		
		anniuState = new Button[]{BaoJiaDan,ShouCang};
	}
	
	/**
	 * With flag true, a null or empty text keeps the overlay's current label. With flag false the
	 * overlay is hidden and text is ignored.
	 */
	private void showProcess(boolean flag,String text){
		try {
			if(flag){
				mLoading.setVisibility(View.VISIBLE);
				if(!UtilString.isNullOrEmpty(text)){
					mLoadingText.setText(text);
				}
			}
			else{
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "集采信息详情界面", "showProcess");
		}
	}
}
