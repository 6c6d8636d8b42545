/*
 * An Android screen for adding or editing a member's delivery address. It collects contact name,
 * phone, a province/city/district choice and a street address, then posts them as a hand-built
 * one-element JSON array through DataFromServer. The region picker runs as a cascade: initP loads
 * provinces, a province click loads its cities through initC, and a city click loads its districts
 * through initA. mFuLei carries the selected parent ID from each step to the next, so the lists
 * must be chosen in order. When started with extras, the screen switches to update mode, may
 * prefill the fields from the server through initData, and submits the stored ID with the "Upd"
 * method.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.adapter.AreaAdapter;
import com.bralato.adapter.CityAdapter;
import com.bralato.adapter.ProvinceAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;

import java.util.List;

public class AddSongHuoDiZhiActivity extends Activity {

	private TextView mBack;   //返回
	private CheckBox moRen;    //默认地址
	private Button mBtn;    //确定
	private Button fanhui;     //关闭地址选择
	private RelativeLayout mLoading;//加载
	private TextView mLoadingText;
	private EditText lianXiRen;//联系人
	private EditText lianXiDianHua; //联系电话
	private EditText diZhi;    //地址详细信息
	private TextView chengShi;    //地址全名
	private Button xuanZeChengShi;   //所在城市选择
	private LinearLayout mHiden;//选择城市信息
	private ListView mProvinceList;//选择省
	private ListView mCityList;  //选择市
	private ListView mAreaList;  //选择区
	/**
	 * Parent region ID sent as FuLei in the region queries; it starts empty for the first province
	 * load and each province or city click overwrites it.
	 */
	private String mFuLei="";
	/**
	 * mProvinceTxt, mCityTxt and mAreaText are the values actually submitted as Sheng, Shi and
	 * Xian; the text shown in chengShi is only checked for being non-empty.
	 */
	private String mProvinceTxt; //所选省
	private String mCityTxt; // 所选市
	private String mAreaText=""; // 所选区
	private String mChengShi; // 城市全名
	private String mlianXiRen; // 联系人
	private String mlianXiDianHua; // 联系电话
	private String mdiZhi; // 地址详细信息
	
	/**
	 * Address record ID from the incoming extras; it is sent in initData and, in update mode, in
	 * xiuGaiDiZhi.
	 */
	private String id="";
	/**
	 * Province, city and district from the loaded record, joined with no separator for display,
	 * e.g. "A"+"B"+"C" gives "ABC".
	 */
	private String dizhi="";
	/**
	 * Only the value "0" makes onCreate load the existing record into the form.
	 */
	private String index;
	/**
	 * Default-address state as "0" or "1"; it is read from the extras and then reset from the
	 * checkbox just before submitting.
	 */
	private String zhuangtai="";
	
	private Bundle mBundle; // 用于接收传值
	public Raspberry mRasp;
	
	/** 数据源 */
	private List<Raspberry> mProData;
	private List<Raspberry> mCityData;
	private List<Raspberry> mAreaData;
	/** adapter */
	private ProvinceAdapter mPAdapter;
	private CityAdapter mCityAdapter;
	private AreaAdapter mAreaAdapter;

	/**
	 * Passed as the method name to submitWCFData. It also decides whether the ID field goes into
	 * the request body.
	 */
	private String flag="Post";//用于区分接口方法名
	
	/** 异常信息 */
	private CatchException ce;
	/** 运行环境 */
	private Context mContext;	
	private SinglePublicMethod sb=new SinglePublicMethod();
	private SinglePublicMethod spm=new SinglePublicMethod();
	
	/**
	 * Created with the activity, so it posts to the thread that built the activity; the region
	 * callbacks use it to touch the lists.
	 */
	Handler handler = new Handler();

	/**
	 * 重写onCreate方法和监听
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_addsonghuodizhi);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		try {
			// 获取控件
			mBack = (TextView) findViewById(R.id.hnt_activity_addsonghuodizhi_r1_back);
			moRen = (CheckBox) findViewById(R.id.hnt_activity_addsonghuodizhi_r6_checkBox1);
			mBtn = (Button) findViewById(R.id.hnt_activity_addsonghuodizhi_r7_button1);
			fanhui = (Button) findViewById(R.id.hnt_activity_configuration_linearLayout3_rollback);
			lianXiRen = (EditText) findViewById(R.id.hnt_activity_addsonghuodizhi_r2_editView1);
			lianXiDianHua = (EditText) findViewById(R.id.hnt_activity_addsonghuodizhi_r3_editView1);
			chengShi=(TextView) findViewById(R.id.hnt_activity_addsonghuodizhi_r4_textview2);
			diZhi = (EditText) findViewById(R.id.hnt_activity_addsonghuodizhi_r5_editView1);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_addsonghuodizhi_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_addsonghuodizhi_update_text);
			xuanZeChengShi = (Button) findViewById(R.id.hnt_activity_addsonghuodizhi_r4_b1);
			mHiden = (LinearLayout) findViewById(R.id.hnt_activity_configuration_linearLayout3);
			mProvinceList = (ListView) findViewById(R.id.hnt_activity_configuration_linearLayout3_p);
			mCityList = (ListView) findViewById(R.id.hnt_activity_configuration_linearLayout3_c);
			mAreaList = (ListView) findViewById(R.id.hnt_activity_configuration_linearLayout3_a);

			// Each list gets a title row as a header, which shifts item positions by one;
			// getItemAtPosition in the click handlers takes that offset into account.
			View headpro = View.inflate(mContext,R.layout.hnt_pca_title_province, null);
			View headcity = View.inflate(mContext, R.layout.hnt_pca_title_city, null);
			View headarea = View.inflate(mContext, R.layout.hnt_pca_title_area, null);
			// Passing null still marks the header clickable, so taps on a title row are used by
			// the header itself and are not reported as list item clicks.
			headpro.setOnClickListener(null);
			headcity.setOnClickListener(null);
			headarea.setOnClickListener(null);
			mProvinceList.addHeaderView(headpro);
			mCityList.addHeaderView(headcity);
			mAreaList.addHeaderView(headarea);
			
			//设置编辑框只能输入数字
			lianXiDianHua.setInputType(InputType.TYPE_CLASS_NUMBER);
			System.out.println("只能输入数字（包含小数点）1");
			//获取传递过来的Bundle
			mBundle=this.getIntent().getExtras();
			if(mBundle!=null){
				System.out.println("只能输入数字（包含小数点）2");
				id=mBundle.getString("id");
				index=mBundle.getString("index");
				zhuangtai=mBundle.getString("zhuangtai");
				// A missing or non-numeric "zhuangtai" extra throws NumberFormatException here,
				// which skips the rest of the setup in this try block.
				int zhuangtaiValue=Integer.valueOf(zhuangtai);
				if (zhuangtaiValue==0) {
					moRen.setChecked(false);
				}else {
					moRen.setChecked(true);
				}
				
				// Prefills only for index "0"; with any other value the form starts empty but
				// still submits as an update.
				if (index=="0"||index.equals("0")) {
					initData();
				}
				// Update mode: xiuGaiDiZhi then calls the "Upd" method and includes the ID field.
				flag="Upd";
			}
			
			System.out.println("只能输入数字（包含小数点）3");
			// 标题
			mBack.findViewById(R.id.hnt_activity_addsonghuodizhi_r1_back).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish(); // 返回活动
						}
					});
			//城市选择 - 加载省
			initP();
			//选择省
			mProvinceList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Raspberry raspberry = (Raspberry) parent.getItemAtPosition(position);
					// 把获得的值传给后面的集合
					mProvinceTxt=raspberry.ChengShiText;

					// Saves the province ID as the parent for initC; choosing a new province
					// reloads the cities, but the district list keeps its old entries until a city
					// is picked.
					mFuLei=raspberry.ChengShiID;
					mCityList.setVisibility(View.VISIBLE);
					initC();
				}
			});
			//选择市
			mCityList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Raspberry raspberry = (Raspberry) parent.getItemAtPosition(position);
					// 把获得的值传给后面的集合
					mCityTxt=raspberry.ChengShiText;
					// Saves the city ID as the parent for initA.
					mFuLei=raspberry.ChengShiID;
					mAreaList.setVisibility(View.VISIBLE);
					initA();
					
				}

			});
			//选择区
			mAreaList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Raspberry raspberry = (Raspberry) parent.getItemAtPosition(position);
					mAreaText=raspberry.ChengShiText;
					// Once a district is chosen, the full path is shown as
					// "province-city-district" and the picker closes.
					chengShi.setText(mProvinceTxt+"-"+mCityTxt+"-"+mAreaText);
					//显示隐藏
					mCityList.setVisibility(View.GONE);
					mAreaList.setVisibility(View.GONE);
					mHiden.setVisibility(View.GONE);
				}
			});
			//所在城市
			xuanZeChengShi.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					//显示隐藏
					mHiden.setVisibility(View.VISIBLE);	
				}
			});
			//确定
			mBtn.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// 获取所有文本信息
					mChengShi = chengShi.getText().toString();
					mlianXiRen = lianXiRen.getText().toString();
					mlianXiDianHua = lianXiDianHua.getText().toString();
					mdiZhi = diZhi.getText().toString();
					//对信息进行有效性判断
					if (mlianXiRen==null||mlianXiRen.trim().equals("")) {
						Toast.makeText(mContext, "联系人不能为空！", Toast.LENGTH_SHORT).show();
					}else if (mlianXiDianHua==null||mlianXiDianHua.trim().equals("")) {
						Toast.makeText(mContext, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
					}else if(!SinglePublicMethod.isMobile(mlianXiDianHua)){   
						Toast.makeText(mContext,"电话号码格式不正确！",Toast.LENGTH_SHORT).show();
					}else if (mChengShi==null||mChengShi.trim().equals("")) {
						Toast.makeText(mContext, "城市不能为空！", Toast.LENGTH_SHORT).show();
					}else if (mdiZhi==null||mdiZhi.trim().equals("")) {
						Toast.makeText(mContext, "地址不能为空！", Toast.LENGTH_SHORT).show();
					}else {
						if (!spm.isdizhi(mdiZhi)) {
							Toast.makeText(mContext, "地址内容只能为中文、英文、数字和字符", Toast.LENGTH_SHORT).show();
						} else {
							// Turns the checkbox into the "1"/"0" string that is sent as
							// ZhuangTai.
							if (moRen.isChecked()) {
								zhuangtai="1";
							}else {
								zhuangtai="0";
							}
							xiuGaiDiZhi();
						}
					}	
				}
			});
			//关闭地址选择
			fanhui.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					mHiden.setVisibility(View.GONE);
				}
			});
			
			System.out.println("只能输入数字（包含小数点）10");
		} catch (Exception e) {
			ce.catchException(e, "增加/修改送货地址界面", "onCreate");
		}
	}
	/**
	 * 加载数据
	 */
	private void initData() {
		// 显示加载进度
		showProcess(true,null);

		StringBuilder sbs = new StringBuilder();
		sbs.append("[{");
		sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append(",\"ID\":\"").append(id).append("\"");
		sbs.append("}]");
		DataFromServer df = DataFromServer.getInstance();
		df.allmethod("Get",
				sbs.toString(), "配送地址", "会员中心",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> datas) {
								showProcess(false,null);
								
								if (datas != null && datas.size() > 0) {
									mRasp=new Raspberry();
									// Only the first returned record is used.
									mRasp = datas.get(0);
									if (!UtilString.isNullOrEmpty(mRasp.SongHuoDiZhiXGSheng)) {
										dizhi=mRasp.SongHuoDiZhiXGSheng;
										mProvinceTxt=mRasp.SongHuoDiZhiXGSheng;
									}
									if (!UtilString.isNullOrEmpty(mRasp.SongHuoDiZhiXGShi)) {
										mCityTxt=mRasp.SongHuoDiZhiXGShi;
										dizhi+=mRasp.SongHuoDiZhiXGShi;
									}
									if (!UtilString.isNullOrEmpty(mRasp.SongHuoDiZhiXGXian)) {
										mAreaText=mRasp.SongHuoDiZhiXGXian;
										dizhi+=mRasp.SongHuoDiZhiXGXian;
									}
									chengShi.setText(dizhi);
									if (!UtilString.isNullOrEmpty(mRasp.SongHuoDiZhiXGDiZhi)) {
										diZhi.setText(mRasp.SongHuoDiZhiXGDiZhi);
									}
									if (!UtilString.isNullOrEmpty(mRasp.SongHuoDiZhiXGShouHuoRen)) {
										lianXiRen.setText(mRasp.SongHuoDiZhiXGShouHuoRen);
									}
									if (!UtilString.isNullOrEmpty(mRasp.SongHuoDiZhiXGLianXiDianHua)) {
										lianXiDianHua.setText(mRasp.SongHuoDiZhiXGLianXiDianHua);
									}
									// Moves each cursor to the end of the prefilled text.
									lianXiRen.setSelection(lianXiRen.getText().length());
									lianXiDianHua.setSelection(lianXiDianHua.getText().length());
									diZhi.setSelection(diZhi.getText().length());
									
								}
							}

							@Override
							public void failure(String error) {

								showProcess(false,null);
							}
						});
	}
	/**
	 * 增加修改地址
	 */
	
	private void xiuGaiDiZhi() {
		// 显示加载进度
		showProcess(true,null);

		StringBuilder sbs = new StringBuilder();
		sbs.append("[{");
		sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
		if (flag=="Upd") {
			sbs.append(",\"ID\":\"").append(id).append("\"");
		}
		sbs.append(",\"Sheng\":\"").append(mProvinceTxt).append("\"");
		sbs.append(",\"Shi\":\"").append(mCityTxt).append("\"");
		sbs.append(",\"Xian\":\"").append(mAreaText).append("\"");
		// Backslashes are escaped before quotes so that the quote escapes are not doubled: a"b
		// becomes a\"b, while the reverse order would give a\\"b. Only DiZhi and ShouHuoRen are
		// escaped like this.
		sbs.append(",\"DiZhi\":\"").append(mdiZhi.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		sbs.append(",\"ShouHuoRen\":\"").append(mlianXiRen.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		sbs.append(",\"ZhuangTai\":\"").append(zhuangtai).append("\"");
		sbs.append(",\"LianXiDianHua\":\"").append(mlianXiDianHua).append("\"");
		sbs.append("}]");
		DataFromServer df = DataFromServer.getInstance();
		df.submitWCFData(flag,
				sbs.toString(), "配送地址", "会员中心",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> datas) {
								showProcess(false,null);
								
								if (datas != null && datas.size() > 0) {
									Raspberry ras=new Raspberry();
									ras=datas.get(0);
									Toast.makeText(mContext, ras.miaoshu, Toast.LENGTH_LONG).show();
									AddSongHuoDiZhiActivity.this.finish();
								}
							}

							@Override
							public void failure(String error) {

								showProcess(false,null);
							}
						});
	}
	/**
	 * 加载省
	 */
	private void initP() {
		StringBuilder sbs = new StringBuilder();
		sbs.append("[{");
		sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append(",\"FuLei\":\"").append(mFuLei).append("\"");
		sbs.append("}]");
		DataFromServer df = DataFromServer.getInstance();
		df.allmethod("Get",
				sbs.toString(), "城市类型", "基础数据",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> datas) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Each load makes a new adapter over the returned list
										// instead of changing the old one.
										mProData = datas;
										mPAdapter = new ProvinceAdapter(mContext,mProData);
										mProvinceList.setAdapter(mPAdapter);
										mPAdapter.notifyDataSetChanged();
									}
								});	
							}
							@Override
							public void failure(String error) {
							}
						});
	}
	
	/**
	 * 加载市
	 */
	private void initC() {
		StringBuilder sbs = new StringBuilder();
		sbs.append("[{");
		sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append(",\"FuLei\":\"").append(mFuLei).append("\"");
		sbs.append("}]");
		DataFromServer df = DataFromServer.getInstance();
		df.allmethod("Get",
				sbs.toString(), "城市类型", "基础数据",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> datas) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										mCityData = datas;
										mCityAdapter = new CityAdapter(mContext,mCityData);
										mCityList.setAdapter(mCityAdapter);
										mCityAdapter.notifyDataSetChanged();
									}
								});								
							}
							@Override
							public void failure(String error) {
								//恢复正常，清空city以下信息
								mCityTxt="";
								mAreaText="";
								chengShi.setText(mProvinceTxt);
								mCityList.setVisibility(View.GONE);
								mAreaList.setVisibility(View.GONE);
								mHiden.setVisibility(View.GONE);
							}
						});
	}
	/**
	 * 加载区
	 */
	private void initA() {
		StringBuilder sbs = new StringBuilder();
		sbs.append("[{");
		sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append(",\"FuLei\":\"").append(mFuLei).append("\"");
		sbs.append("}]");
		DataFromServer df = DataFromServer.getInstance();
		df.allmethod("Get",
				sbs.toString(), "城市类型", "基础数据",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> datas) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										mAreaData = datas;
										mAreaAdapter = new AreaAdapter(mContext,mAreaData);
										mAreaList.setAdapter(mAreaAdapter);
										mAreaAdapter.notifyDataSetChanged();
									}
								});	
							}
							@Override
							public void failure(String error) {
								//加载失败，清空area
								mAreaText="";
								chengShi.setText(mProvinceTxt+"-"+mCityTxt);
								mCityList.setVisibility(View.GONE);
								mAreaList.setVisibility(View.GONE);
								mHiden.setVisibility(View.GONE);
							}
						});
	}
	
	/**
	 * 显示加载进度条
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
			ce.catchException(e, "报价单列表页面", "showProcess");
		}
	}
}
