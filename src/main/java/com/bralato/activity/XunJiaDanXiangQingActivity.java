/*
 * Detail screen for one record whose id comes from the launching intent. Every server call sends
 * the same one-element JSON array of that id and the logged-in user's id, with an operation label
 * and a section label, and gets its answer in a LoadingDataCallback. initData loads the record
 * into the labels, shows the express or freight rows by logistics type and passes the server's
 * button string to anNiuShow. It runs on every onResume and again after a successful void or
 * receipt, so the screen refreshes itself. Delete closes the screen, ship opens the ship form, and
 * logistics opens the logistics screen.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one record, fetched by id, with delete, void, ship, logistics and receipt
 * actions.
 */
public class XunJiaDanXiangQingActivity extends Activity {
	
	private Context mContext;
	/**
	 * Text views filled by initData; mwuliu is the logistics heading, which is rewritten when the
	 * record has no logistics type.
	 */
	private TextView mBack,chanPinMingCheng,shuLiang,lianXiRen,dianHua,diZhi,chePai,siJiMingCheng,
	siJiDianHua,kuaiDiDanWei,kuaiDiDanHao,beiZhu,zhuangTai,mwuliu;
	/**
	 * Holds the last record returned by either the detail request or the logistics request,
	 * whichever answered most recently.
	 */
	private Raspberry mRasp;
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private Bundle mBundle;
	private Button shanChu,zuoFei,faHuo,wuLiu,shouHuo;
	private Button[] anniuState;
	/**
	 * Copied out of the launch extras once, so later reassignments of mBundle by the ship and
	 * logistics handlers do not change the id sent in requests.
	 */
	private String id;
	/**
	 * Express rows (kuaiDi, kuaiDi1) and freight rows (huoYun, huoYun1, huoYun2); code here only
	 * ever makes them visible, so once shown they stay shown across reloads.
	 */
	private RelativeLayout kuaiDi, kuaiDi1,huoYun,huoYun1,huoYun2;
	private SinglePublicMethod sb = new SinglePublicMethod();
	private CatchException ce;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay above the next one.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_xunjiadanxiangqing);
		mContext = this;
		// 加入list
		ExitApplication.getInstance().addActivity(this);
		mBundle = this.getIntent().getExtras();
		// Reads the id from the launch extras, so the launching intent must carry an "id" extra.
		this.id = this.mBundle.getString("id");
		initView();
		findViewById(R.id.hnt_activity_xunjiadanxiangqing_r1_back)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		shanChu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StringBuffer sbs = new StringBuffer();
				// With id "42" and user id "u7" the payload is [{"ID":"42","UserID":"u7"}]; the
				// same shape is built in every handler and in initData.
				sbs.append("[{");
				sbs.append("\"ID\":\"").append(id).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().delWCFData("Del",sbs.toString(), "询价单删除",
				"会员中心", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						// Only a non-empty reply shows its first item's message and closes the
						// screen; an empty reply leaves the screen open with no message.
						if (list != null && list.size() > 0) {
						Raspberry rasp = list.get(0);
						Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						finish();
						}
						
					}
					@Override
					public void failure(String msg) {
					}
				});
			}
		});
		zuoFei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"ID\":\"").append(id).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "询价单作废",
				"会员中心", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {
						Raspberry rasp = list.get(0);
						Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						// Reloads the detail so the new status and button set from the server
						// replace the old ones.
						initData();
						}
					}
					@Override
					public void failure(String msg) {
					}
				});
			}
		});
		faHuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(mContext, XunJiaDanFaHuoActivity.class);
				// Replaces the field that held the launch extras with a fresh bundle carrying just
				// the id for the ship form.
				mBundle = new Bundle();
				mBundle.putString("id", id);
				in.putExtras(mBundle);
				mContext.startActivity(in);
			}
		});
		wuLiu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"ID\":\"").append(id).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "询价单物流", "会员中心"
						, new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {
							mRasp = list.get(0);
							// The screen opens only when the reply has a logistics type; a reply
							// with an empty type does nothing and shows no message, while an empty
							// reply shows the failure toast.
							if (!UtilString.isNullOrEmpty(mRasp.XunJiaDanWLWuLiuLeiXing)) { 
								String lx = mRasp.XunJiaDanWLWuLiuLeiXing;
								Intent in = new Intent(mContext, XunJiaDanWuLiuActivity.class);
								mBundle = new Bundle();
								mBundle.putString("id", id);
								// The type travels to the logistics screen under the key "leixing"
								// next to the id.
								mBundle.putString("leixing", lx);
								in.putExtras(mBundle);
								mContext.startActivity(in);
							}
						}else{
							Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void failure(String msg) {
					}
				});
			}
		});
		shouHuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"ID\":\"").append(id).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "询价单收货",
				"会员中心", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {
							Toast.makeText(mContext, list.get(0).miaoshu, Toast.LENGTH_SHORT).show();
							// As with void, the detail is reloaded to show the state after
							// receipt.
							initData();
						}
					}
					@Override
					public void failure(String msg) {
					}
				});
			}
		});
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mBack = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r1_back);
		chanPinMingCheng = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r3_textView2);
		shuLiang = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r4_textView2);
		lianXiRen = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r6_textView2);
		dianHua = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r7_textView2);
		diZhi = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r8_textView2);
		chePai = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r15_textView2);
		siJiMingCheng = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r16_textView2);
		siJiDianHua = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r17_textView2);
		kuaiDiDanWei = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r18_textView2);
		kuaiDiDanHao = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r19_textView2);
		beiZhu = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r22_textView2);
		zhuangTai = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r23_textView2);
        //按钮
		shanChu = (Button)findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_shanchuButton);
		zuoFei = (Button)findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_zuofeiButton);
		faHuo = (Button)findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_fahuoButton);
		wuLiu = (Button)findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_wuliuButton);
		shouHuo = (Button)findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_shouhuoButton);
		//无数据不显示
		huoYun = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r15);
		huoYun1 = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r16);
		huoYun2 = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r17);
		kuaiDi = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r18);
		kuaiDi1 = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r19);
		
		mwuliu = (TextView) findViewById(R.id.hnt_activity_xunjiadanxiangqing_r13_textView1);
		
		//按钮控制
		anniuState = new Button[] {shanChu,zuoFei,faHuo,wuLiu,shouHuo};
	}
	/**
	 * Instance used by initData to fill labels and set button visibility.
	 */
	SinglePublicMethod singlepm = new SinglePublicMethod();
	private void initData() {
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(String.valueOf(id)).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().allmethod("Get", sbs.toString(), "询价单详情", "会员中心"
		, new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				// On a null or empty reply only the failure toast appears, and the labels keep
				// whatever they showed before.
				if(list != null && list.size() > 0 ){
				mRasp = list.get(0);
				// Each label gets a fixed prefix joined to the field; Java string concatenation
				// turns a null field into the text "null" after the prefix.
				singlepm.shuJuNull("产品名称："+mRasp.XunJiaDanXQMingCheng, chanPinMingCheng, "");//判断非空
				singlepm.shuJuNull("预计采购数量数量："+mRasp.XunJiaDanXQShuLiang, shuLiang, "");
				singlepm.shuJuNull("联系人："+mRasp.XunJiaDanXQLianXiRen, lianXiRen, "");
				singlepm.shuJuNull("联系电话："+mRasp.XunJiaDanXQLianXiDianHua, dianHua, "");
				singlepm.shuJuNull("送货地址："+mRasp.XunJiaDanXQDiZhi, diZhi, "");
				// With an empty logistics type neither row group is changed and the heading text
				// is replaced instead.
				if(!UtilString.isNullOrEmpty(mRasp.XunJiaDanXQWuLiuLeiXing)){
					// The type must hold a decimal integer. As on the ship form and the logistics
					// screen, 1 reveals the express rows and 0 the freight rows; any other number
					// leaves both groups as the layout set them.
					int leiXing = Integer.valueOf(mRasp.XunJiaDanXQWuLiuLeiXing);
					if(leiXing == 1){//快递
						kuaiDi.setVisibility(RelativeLayout.VISIBLE);
						kuaiDi1.setVisibility(RelativeLayout.VISIBLE);
						singlepm.shuJuNull("快递单位："+mRasp.XunJiaDanXQKuaiDiDanWei, kuaiDiDanWei, "");
						singlepm.shuJuNull("快递单号："+mRasp.XunJiaDanXQKuaiDiDanHao, kuaiDiDanHao, "");
					}else if(leiXing == 0){//货运
						huoYun.setVisibility(RelativeLayout.VISIBLE);
						huoYun1.setVisibility(RelativeLayout.VISIBLE);
						huoYun2.setVisibility(RelativeLayout.VISIBLE);
						singlepm.shuJuNull("车牌："+mRasp.XunJiaDanXQChePai, chePai, "");
						singlepm.shuJuNull("司机姓名："+mRasp.XunJiaDanXQSiJiMingCheng, siJiMingCheng, "");
						singlepm.shuJuNull("司机电话："+mRasp.XunJiaDanXQDianHua, siJiDianHua, "");
					}
				}else {
					mwuliu.setText("物流信息（略）");
				}
				// Remarks and status are filled on both branches, whatever the logistics type.
				singlepm.shuJuNull("备注："+mRasp.XunJiaDanXQBeiZhu, beiZhu, "");
				singlepm.shuJuNull("状态："+mRasp.XunJiaDanXQZhuangTai, zhuangTai, "");//判断非空
				  //按钮控制显示
				if(!UtilString.isNullOrEmpty(mRasp.XunJiaDanXQAnNiu)){
					String s = mRasp.XunJiaDanXQAnNiu.toString();
					// anNiuShow is always called with a null second argument from this screen.
					singlepm.anNiuShow(s, null, anniuState);
				}
				}else{
					Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void failure(String msg) {
			}
		});
	}
	@Override
	public void onResume() {
		// Calling initData here instead of in onCreate loads the record on first display and
		// reloads it each time the user returns, for example after the ship form closes.
		initData();
		super.onResume();
	}
}
