/*
 * Builds the account page: onCreateView inflates the layout, finds its rows and text views, wires
 * click handlers, and shows either the user name or the login and register links depending on
 * Check.user.UserID. Most row clicks go through onClick, which sends logged-out users to
 * LoginActivity and otherwise opens the screen matched to the clicked view's id. Each onResume
 * asks the server for per-state order counts through dingDanNum and redraws the header, so
 * onCreateView must have run first, because both steps write to views assigned there.
 */
package com.bralato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.activity.AllDingDanActivity;
import com.bralato.activity.BaoJiaDanActivity;
import com.bralato.activity.ChanPinXinXiActivity;
import com.bralato.activity.DaiFaHuoActivity;
import com.bralato.activity.DaiFuKuanActivity;
import com.bralato.activity.DaiPingJiaActivity;
import com.bralato.activity.DaiShouHuoActivity;
import com.bralato.activity.DaiTuiHuoZhongActivity;
import com.bralato.activity.GuangGaoGouMaiActivity;
import com.bralato.activity.LoginActivity;
import com.bralato.activity.QiuGouXinXiActivity;
import com.bralato.activity.RegisterActivity;
import com.bralato.activity.SheZhiActivity;
import com.bralato.activity.SongHuoDiZhiActivity;
import com.bralato.activity.WoDeGuanZhuActivity;
import com.bralato.activity.WoDeHuiDaActivity;
import com.bralato.activity.WoDeWenTiActivity;
import com.bralato.activity.WoYaoHuiDaActivity;
import com.bralato.activity.XinXiRenZhengActivity;
import com.bralato.activity.XunJiaDanActivity;
import com.bralato.activity.ZhanWeiGouMaiActivity;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WoFragment extends Fragment implements OnClickListener{
	private RelativeLayout xiaoXi,daiFuKuan,daiFaHuo,daiShouHuo,daiPingJia,tuiDanZhong,xinXiRenZheng,woDeGuanZhu,
	songHuoDiZhi,allDingDan,baoJiaDan,xunJiaDan,woDeWenTi,woDeHuiDa,woYaoHuiDa,chanPinXinXi,jiCaiXinXi,
	zhanWeiGouMai,zhuxiao,tuichu,guangGaoDingDan;
	private LinearLayout chanpinzhuangtaiLy;	
	private TextView username;
	
	
	/**
	 * Count badges for the five order-state rows; dingDanNum writes the server counts into them
	 * and isShowBg sets their background.
	 */
	private TextView daifukuanNum,daifahuoNum,daishouhuoNum,daipingjiaNum,tuihuoNum;
	private TextView woshezhi,denglu,zhuce;  //添加 设置 登录  注册
	private Context mContext;
	private FinalBitmap mBitmap1=null;
	/**
	 * Receives exceptions thrown while dingDanNum builds and sends its request.
	 */
	private CatchException exceptionCatcher = new CatchException();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Intents are built on the application context; Fragment.startActivity launches
		// through the host activity.
		mContext = getActivity().getApplicationContext();
		
		// Inflated with a null parent, so layout params from container are not applied here; the
		// fragment manager attaches the returned view.
		View view=View.inflate(mContext, R.layout.hnt_fragment_wo, null);
		xiaoXi=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_r_l1_r1);
		 
		daiFuKuan=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_r_l2_r1);
		daiFaHuo=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_r_l2_r2);
		daiShouHuo=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_r_l2_r3);
		daiPingJia=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_r_l2_r4);
		tuiDanZhong=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_r_l2_r5);
		xinXiRenZheng=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l1_r1);
		woDeGuanZhu=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l1_r2);
		songHuoDiZhi=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l1_r3);
		allDingDan=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l2_r1);
		baoJiaDan=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l2_r2);
		xunJiaDan=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l2_r3);
		woDeWenTi=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l3_r1);
		woDeHuiDa=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l3_r2);
		woYaoHuiDa=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l3_r3);
		chanPinXinXi=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l4_r1);
		jiCaiXinXi=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l4_r2);
		zhanWeiGouMai=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l4_r3);
		guangGaoDingDan=(RelativeLayout) view.findViewById(R.id.hnt_fragment_wo_l5_r1);
		username=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_r1_t1);
		chanpinzhuangtaiLy=(LinearLayout) view.findViewById(R.id.hnt_fragment_wo_r_l2);
		
		daifukuanNum=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_l2_r1_t2);
		daifahuoNum=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_l2_r2_t2);
		daishouhuoNum=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_l2_r3_t2);
		daipingjiaNum=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_l2_r4_t2);
		tuihuoNum=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_l2_r5_t2);
		woshezhi=(TextView) view.findViewById(R.id.hnt_activity_wo_r1_set);
		denglu=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_r1_t2);
		zhuce=(TextView) view.findViewById(R.id.hnt_fragment_wo_r_r1_t3);
		
		// The fragment itself is the shared listener, and onClick tells rows apart by view id.
		xinXiRenZheng.setOnClickListener(this);
		woDeGuanZhu.setOnClickListener(this);
		songHuoDiZhi.setOnClickListener(this);
		allDingDan.setOnClickListener(this);
		woDeWenTi.setOnClickListener(this);
		woDeHuiDa.setOnClickListener(this);
		woYaoHuiDa.setOnClickListener(this);
		zhanWeiGouMai.setOnClickListener(this);
		guangGaoDingDan.setOnClickListener(this);
		baoJiaDan.setOnClickListener(this);
		xunJiaDan.setOnClickListener(this);
		jiCaiXinXi.setOnClickListener(this);
		chanPinXinXi.setOnClickListener(this);
		daiFuKuan.setOnClickListener(this);
		daiFaHuo.setOnClickListener(this);
		daiShouHuo.setOnClickListener(this);
		daiPingJia.setOnClickListener(this);
		tuiDanZhong.setOnClickListener(this);
		woshezhi.setOnClickListener(this);
		
		denglu.setOnClickListener(this);
		zhuce.setOnClickListener(this);
		
		// An empty UserID means logged out: the name is hidden and the login and register links
		// shown; onResume repeats this so the header changes after a login made on another screen.
		if(UtilString.isNullOrEmpty(Check.user.UserID)){
			username.setVisibility(View.GONE);
			denglu.setVisibility(View.VISIBLE);
			zhuce.setVisibility(View.VISIBLE);
		}else{
			username.setText(Check.user.userName);
			denglu.setVisibility(View.GONE);
			zhuce.setVisibility(View.GONE);
			username.setVisibility(View.VISIBLE);
		}
		// A view keeps one OnClickListener, so this replaces the fragment listener set above and
		// register opens without passing the login check in onClick.
		zhuce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,RegisterActivity.class));				
			}
		});
		// Likewise replaces the fragment listener, so settings opens even while logged out.
		woshezhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,SheZhiActivity.class));				
			}
		});
		
		
		// Alpha runs from 0 to 255, so 80 leaves the background about 31 percent opaque; the
		// layout must give this view a background or getBackground returns null here.
		chanpinzhuangtaiLy.getBackground().setAlpha(80);
		
		mBitmap1=FinalBitmap.create(mContext);
		
		return view;
	}

	//所有条目的单击监听事件（放在swithch内执行）
	@Override
	public void onClick( View v) {
		// While logged out, every click routed here opens LoginActivity, whichever row was tapped;
		// only a logged-in user reaches the switch.
		if(UtilString.isNullOrEmpty(Check.user.UserID)){
			startActivity(new Intent(mContext,LoginActivity.class));
		}else {
			switch (v.getId()) {
			// Reached only with a non-empty UserID, while the header has set this login link to
			// GONE at that point.
			case R.id.hnt_fragment_wo_r_r1_t2:
				startActivity(new Intent(mContext,LoginActivity.class));
				break;	
			case R.id.hnt_fragment_wo_r_l2_r1:
				startActivity(new Intent(mContext,DaiFuKuanActivity.class));
				break;
			case R.id.hnt_fragment_wo_r_l2_r2:
				startActivity(new Intent(mContext,DaiFaHuoActivity.class));
				break;
			case R.id.hnt_fragment_wo_r_l2_r3:
				startActivity(new Intent(mContext,DaiShouHuoActivity.class));
				break;
			case R.id.hnt_fragment_wo_r_l2_r4:
				startActivity(new Intent(mContext,DaiPingJiaActivity.class));
				break;
			case R.id.hnt_fragment_wo_r_l2_r5:
				startActivity(new Intent(mContext,DaiTuiHuoZhongActivity.class));
				break;
			case R.id.hnt_fragment_wo_l1_r1:
				startActivity(new Intent(mContext,XinXiRenZhengActivity.class));
				break;
			case R.id.hnt_fragment_wo_l1_r2:
				startActivity(new Intent(mContext,WoDeGuanZhuActivity.class));
				break;
			case R.id.hnt_fragment_wo_l1_r3:
				startActivity(new Intent(mContext,SongHuoDiZhiActivity.class));
				break;
			case R.id.hnt_fragment_wo_l2_r1:
				startActivity(new Intent(mContext,AllDingDanActivity.class));
				break;
			case R.id.hnt_fragment_wo_l2_r2:
				startActivity(new Intent(mContext,BaoJiaDanActivity.class));
				break;
			case R.id.hnt_fragment_wo_l2_r3:
				startActivity(new Intent(mContext,XunJiaDanActivity.class));
				break;
			case R.id.hnt_fragment_wo_l3_r1:
				startActivity(new Intent(mContext,WoDeWenTiActivity.class));
				break;
			case R.id.hnt_fragment_wo_l3_r2:
				startActivity(new Intent(mContext,WoDeHuiDaActivity.class));
				break;
			case R.id.hnt_fragment_wo_l3_r3:
				startActivity(new Intent(mContext,WoYaoHuiDaActivity.class));
				break;
			case R.id.hnt_fragment_wo_l4_r1:
				startActivity(new Intent(mContext,ChanPinXinXiActivity.class));
				break;
			// The jiCaiXinXi row opens QiuGouXinXiActivity.
			case R.id.hnt_fragment_wo_l4_r2:
				startActivity(new Intent(mContext,QiuGouXinXiActivity.class));
				break;	
			case R.id.hnt_fragment_wo_l4_r3:
				startActivity(new Intent(mContext,ZhanWeiGouMaiActivity.class));
				break;
			case R.id.hnt_fragment_wo_l5_r1:
				startActivity(new Intent(mContext,GuangGaoGouMaiActivity.class));
				break;
			// Ids with no case, such as a view registered later without a matching entry, are
			// ignored.
			default:
				break;
			}
		}
	
	}
	/**
	 *	设置数字的背景
	 * @param numst
	 */
	private void isShowBg(TextView numst){
		// The badge text is compared exactly with "0": "0" clears the background, while any other
		// text, including "00" or " 0", gets the badge drawable.
		String numString=numst.getText().toString();
		if (numString.equals("0")) {
			numst.setBackgroundDrawable(null);
		}else {
			numst.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ico_showshuzhibg));
		}
	}
	/**
	 * 订单个个状态条目数量信息
	 */
	public void dingDanNum(){
		try {
			// Builds a one-element JSON array; for UserID 123 the payload is [{"UserID":"123"}],
			// and a null UserID is appended as the text null.
			StringBuffer sbs=new StringBuffer();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
	    	// The server reply arrives through the callback as a list of Raspberry, and only
	    	// succeed touches the badges.
	    	DataFromServer.getInstance().allmethod("Get",sbs.toString(), "订单分类条数", "会员中心",new LoadingDataCallback<Raspberry>(){
				@Override
				public void succeed(List<Raspberry> list) {
					// Only the first element is read; a null or empty list leaves every badge as
					// it was.
					if(list!=null&&list.size()>0){
						Raspberry rasp=new Raspberry();
						rasp=list.get(0);
						// Each count is written only when present, so a missing field keeps the
						// value from an earlier refresh rather than resetting to zero.
						if (!UtilString.isNullOrEmpty(rasp.numDaiFuKuan)) {
							daifukuanNum.setText(rasp.numDaiFuKuan);
							isShowBg(daifukuanNum);
						}
						if (!UtilString.isNullOrEmpty(rasp.numDaiFaHuuo)) {
							daifahuoNum.setText(rasp.numDaiFaHuuo);
							isShowBg(daifahuoNum);
						}	
						if (!UtilString.isNullOrEmpty(rasp.numDaiShouHuo)) {
							daishouhuoNum.setText(rasp.numDaiShouHuo);
							isShowBg(daishouhuoNum);
						}
						if (!UtilString.isNullOrEmpty(rasp.numDaiPingJia)) {
							daipingjiaNum.setText(rasp.numDaiPingJia);
							isShowBg(daipingjiaNum);
						}
						if (!UtilString.isNullOrEmpty(rasp.numTuiDanZhong)) {
							tuihuoNum.setText(rasp.numTuiDanZhong);
							isShowBg(tuihuoNum);
						}
					}					
				}
				// Failures are ignored, so the badges keep their last values.
				@Override
				public void failure(String strErrorMessage) {			
				}});
		} catch (Exception e) {
			// Only exceptions thrown while building or sending the request land here; anything
			// thrown later inside the callback is not caught by this block.
			exceptionCatcher.catchException(e, "wo页面", "dingDanNum");
		}
	
	}
	@Override
	public void onResume() {
		// Called on every resume, so the counts are fetched again after returning from any order
		// screen, even when logged out.
		dingDanNum();
		if(UtilString.isNullOrEmpty(Check.user.UserID)){
			username.setVisibility(View.GONE);
			denglu.setVisibility(View.VISIBLE);
			zhuce.setVisibility(View.VISIBLE);
		}else{
			username.setText(Check.user.userName);
			denglu.setVisibility(View.GONE);
			zhuce.setVisibility(View.GONE);
			username.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
}
