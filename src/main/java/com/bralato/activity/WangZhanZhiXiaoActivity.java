/*
 * Shows a pull-to-refresh grid of listings in one of two modes: a product list filtered by name,
 * area, product type, price range and posting time, or a 集采 list filtered only by name. onCreate
 * looks up the views, fetches the provinces and the top-level product types, loads page 0, and
 * wires every button to handlers. Those handlers change shared query fields (sort field and order,
 * filter strings, search text) and then reload through initDataByIndex. initData and initDatajicai
 * turn those fields into a one-element JSON array string and hand it to DataFromServer, whose
 * callbacks fill the shared mData list and the grid adapter. Pull-down restarts at page 0, and
 * pull-up appends the next page.
 */
package com.bralato.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.GongYingAdapter;
import com.bralato.adapter.JiCaiAdapter;
import com.bralato.adapter.ProvinceAdapter;
import com.bralato.adapter.UserType1Adapter;
import com.bralato.adapter.UserType2Adapter;
import com.bralato.adapter.UserType3Adapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.JiCaiInteface;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements JiCaiInteface so that the 集采 grid adapter, which is handed this activity, can call
 * back into dianHuaClick and JieShuonClick.
 */
public class WangZhanZhiXiaoActivity extends Activity implements OnClickListener,JiCaiInteface {

	private Context mContext;
	private Bundle mBundle;
	/**
	 * This class only ever resets it to an empty string, when either picker overlay is closed.
	 */
	public String mAddID="";
	private ProvinceAdapter mProAdapter;
	private List<Raspberry> mProData;
	private List<Raspberry> mTypeData1;
	private List<Raspberry> mTypeData2;
	private List<Raspberry> mTypeData3;
	//关闭按钮省
	private Button mDiQuBack;
	//关闭按钮类型
	private Button mTypeBack;
	//选择地区
	private TextView mChooseDiQu;
	//地区列表显示
	private ListView mProvinceList;
	//地区组和产品类型组
	private RelativeLayout mDiQuRy;
	private RelativeLayout mTypeRy;
	//地区显示
	private TextView mDiQuHuoQu;
	//产品类型显示
	private TextView mChanPinTypeHuoQu;
	private TextView mChanPinType;
	private CatchException ce=new CatchException();
	//产品列表
	private PullToRefreshGridView mPullToRefreshGridView;
	private ListView mTypeList1;
	private ListView mTypeList2;
	private ListView mTypeList3;
	private UserType1Adapter mTypeAdapter1;
	private UserType2Adapter mTypeAdapter2;
	private UserType3Adapter mTypeAdapter3;
	/**
	 * ID of the last type tapped, sent as FuLei so that initType2 and initType3 fetch the children
	 * of that pick. It is empty at start, so initType1 asks for the top level.
	 */
	private String mTypeID="";
	/**
	 * Display path of the type pick, joined with dashes: A, then A-B, then A-B-C. It is shown in
	 * mChanPinTypeHuoQu once the third level is tapped.
	 */
	private String mTypeTxt3;
	// The level-1 type name, where a level-2 tap starts the path again
	private String mTypeTxt1;
	/**
	 * Province ID from the last area tap. Only initP sends it, and initP runs once in onCreate
	 * while it is still empty.
	 */
	private String mFuLei="";
	/**
	 * Name of the chosen area, sent as Sheng in the product query.
	 */
	private String mAreaText="";
	private GridView mList;
	private ArrayAdapter<Raspberry> mAdapter;
	//加载框
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	/**
	 * Page number the next pull-up requests. It is reset to 0 on pull-down and raised by one after
	 * each successful load, in both modes.
	 */
	private int mPagerIndex=0;
	//请输入查询名称
	private EditText mSearchEdText;
	private Button mSearchButton;
	//我要卖我要买按钮
	private RadioButton mwoyaomai1;
	private RadioButton mwoyaomai2;
	//查看次数
	private RadioButton mChaKanCiShu;
	//筛选
	private RadioButton mShaiXuan;
	//综合
	private RadioButton mZongHe;
	//价格升序
	private RadioButton mjiageShengXu;
	//价格降序
	private RadioButton mjiageJiangXu;
	//选择发布时间
	private RadioGroup mRadioGroupFaBuTime;
	private RadioButton checkRadioButton;
	
	
	private SinglePublicMethod singlepublicm=new SinglePublicMethod();
	//价格区间
	private EditText mZuiDiJiaGe;
	private EditText mZuiGaoJiaGe;
	//筛选面板显示
	private ScrollView msxScrollView;
	//两种筛选菜单的显示
	private LinearLayout mcsandType;
	//筛选按钮
	private Button mShuaiXuanButton;
	//筛选项的清空按钮
	private ImageView mcityClear;
	private ImageView mtypeClear;
    //重置按钮
    private Button mchongzhi;
    /**
     * Price filter in the form min,max, where either side may be empty. The filter panel's confirm
     * button builds it.
     */
    private String jiaGe="";
    private String fabuTime="";
    /**
     * Type filter sent as LeiXing: the picked names joined with commas, e.g. A,B,C.
     */
    private String cpleiXing="";
	private String mSouSuo = "";
	/**
	 * Rows shown in the grid, shared by both modes. Pull-down empties it and every successful load
	 * appends to it.
	 */
	private List<Raspberry> mData=new ArrayList<Raspberry>();
	//int中间变量判断价格升降
    private int jgeIndex=0;
    /**
     * sortOrder sent to the server, either ASC or DESC.
     */
    private String isShengJiang="DESC";
    /**
     * sortField for the product query: CJShiJian, DanJia or ChaKanCiShu. The 集采 query ignores it
     * and always sorts by CJShiJian.
     */
    private String isChaKan="CJShiJian";
    /**
     * Sent as JiaoYiLeiXing in the product query; nothing in this class changes it.
     */
    private String gongzhi="1";
    
    
	//我要卖，集采
	private TextView mjicai1;
	private RelativeLayout mjicai2;
	private TextView mjicai3;
	private RelativeLayout mjicai4;
	/**
	 * Mode switch, 0 or 1. initDataByIndex, showSortAndFilter and the grid item click all branch on
	 * it, and any other value makes them do nothing.
	 */
	private int index = 0;
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置内容显示
		setContentView(R.layout.hnt_activity_wangzhanzhixiao);
		
		//初始化设置
		mContext=this;
		// Extras from the launching intent. The grid item click later replaces this bundle with a
		// fresh one for the screen it opens.
		mBundle=this.getIntent().getExtras();
		ExitApplication.getInstance().addActivity(this);
		initView();
		// Each of these views except mRadioGroupFaBuTime gets its own anonymous listener further
		// down, which replaces this one because a view holds a single click listener. Clicks on
		// mRadioGroupFaBuTime reach the empty onClick of this activity.
		mZongHe.setOnClickListener(this);
		mjiageShengXu.setOnClickListener(this);
		mjiageJiangXu.setOnClickListener(this);
		mChaKanCiShu.setOnClickListener(this);
		mShaiXuan.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
		mChooseDiQu.setOnClickListener(this);
		mChanPinType.setOnClickListener(this);
		
		mRadioGroupFaBuTime.setOnClickListener(this);
		mTypeBack.setOnClickListener(this);
		mDiQuBack.setOnClickListener(this);
		mShuaiXuanButton.setOnClickListener(this);
		mwoyaomai1.setOnClickListener(this);
		mwoyaomai2.setOnClickListener(this);
		mcityClear.setOnClickListener(this);
		mtypeClear.setOnClickListener(this);
		mchongzhi.setOnClickListener(this);
		//设置edittext
		//光标来到文字的最尾
		mSearchEdText.setSelection(mSearchEdText.getText().length());
		//设置价格格式
		mZuiDiJiaGe.setInputType(InputType.TYPE_CLASS_NUMBER);
		mZuiGaoJiaGe.setInputType(InputType.TYPE_CLASS_NUMBER);

		//初始化数据
		mProData=new ArrayList<Raspberry>();
		mTypeData1=new ArrayList<Raspberry>();
		mTypeData2=new ArrayList<Raspberry>();
		mTypeData3=new ArrayList<Raspberry>();

		// Header rows for the area list and the three type lists.
		View provinceHeader=View.inflate(mContext, R.layout.hnt_pca_title_province, null);
		View type1=View.inflate(mContext, R.layout.hnt_type1_include, null);
		View type2=View.inflate(mContext, R.layout.hnt_type2_include, null);
		View type3=View.inflate(mContext, R.layout.hnt_type3_include, null);
		
		//地区
		provinceHeader.setOnClickListener(null);
		mProvinceList.addHeaderView(provinceHeader);
		mDiQuRy.setOnClickListener(null);
		//产品
		type1.setOnClickListener(null);
		type2.setOnClickListener(null);
		type3.setOnClickListener(null);
		mTypeList1.addHeaderView(type1);
		mTypeList2.addHeaderView(type2);
		mTypeList3.addHeaderView(type3);
		mTypeRy.setOnClickListener(null);
		
		//加载省
		initP();
		//加载产品类型第一级
		initType1();
		// Loads page 0 in the starting mode, which is the product list since index starts at 0.
		// The province and top-level type lists are requested just before, with empty parent IDs.
		initDataByIndex("下拉");
		
		/*
		 * 返回按钮
		 */
		findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//关闭筛选
		findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_sxback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing the panel keeps every filter value; they change only through the
				// confirm, reset and clear buttons.
				msxScrollView.setVisibility(View.GONE);
			    // 隐藏软键盘
			    View view = WangZhanZhiXiaoActivity.this.getWindow().peekDecorView();
			    if (view != null) {
			        InputMethodManager inputmanger = (InputMethodManager) WangZhanZhiXiaoActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			    }
			}
		});
		
		//发布时间选择
		mRadioGroupFaBuTime.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	 @Override
	    	 public void onCheckedChanged(RadioGroup group, int checkedId) {
    	    	   // fbhuoqu turns the checked time button into the ShiJian filter value, which
    	    	   // takes effect on the next product load.
    	    	   checkRadioButton=(RadioButton)mRadioGroupFaBuTime.findViewById(checkedId);
	    		   fabuTime=singlepublicm.fbhuoqu(checkRadioButton);
    	 }});
		
		/*
		 * 综合按钮
		 */
		mZongHe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选中状态切换
				buttonCheck(mZongHe,mjiageShengXu,mChaKanCiShu,mShaiXuan);
				jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
				jgeIndex=0;
				isShengJiang="DESC";
				isChaKan="CJShiJian";
				initDataByIndex("下拉");
			}
		});
		
		/*
		 * 价格升序按钮
		 */
		mjiageShengXu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选中状态切换
				buttonCheck(mjiageShengXu,mZongHe,mChaKanCiShu,mShaiXuan);
				// Tap cycle: with jgeIndex 0, the first tap sorts by DanJia ascending and sets
				// jgeIndex to 1. The next tap on this button checks mjiageJiangXu, shows it in
				// place of this button and sorts descending. jgeIndex stays 1 after that.
				switch (jgeIndex) {
				case 0:
					jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
					jgeIndex=1;
					isShengJiang="ASC";
					break;
				case 1:
					//选中状态切换
					buttonCheck(mjiageJiangXu,mZongHe,mChaKanCiShu,mShaiXuan);
					jgbuttonCheck(mjiageShengXu, mjiageJiangXu,1);
					isShengJiang="DESC";
					break;
				}
				isChaKan="DanJia";
				initDataByIndex("下拉");
			}
		});
		
		/*
		 * 价格降序按钮
		 */
		mjiageJiangXu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选中状态切换
				buttonCheck(mjiageJiangXu,mZongHe,mChaKanCiShu,mShaiXuan);
				jgbuttonCheck(mjiageShengXu, mjiageJiangXu,0);
				jgeIndex=1;
				isChaKan="DanJia";
				isShengJiang="ASC";
				initDataByIndex("下拉");
			}
		});
		
		/*
		 * 查看次数按钮
		 */
		mChaKanCiShu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选中状态切换
				buttonCheck(mChaKanCiShu,mZongHe,mjiageShengXu,mShaiXuan);
				jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
				jgeIndex=0;
				isChaKan="ChaKanCiShu";
				isShengJiang="DESC";
				initDataByIndex("下拉");
			}
		});
		
		/*
		 * 筛选按钮
		 */
		mShaiXuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选中状态切换
				buttonCheck(mShaiXuan,mChaKanCiShu,mZongHe,mjiageShengXu);
				msxScrollView.setVisibility(View.VISIBLE);
				mcsandType.setVisibility(View.VISIBLE);
			}
		});
		
		/*
		 * 筛选按钮中的筛选按钮
		 */
		mShuaiXuanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断用户输入的是否为空
				if (mZuiDiJiaGe.getText().toString().equals("")
						&& mZuiGaoJiaGe.getText().toString().equals("")) {
					jiaGe = "";
				} 
				else if (mZuiDiJiaGe.getText().toString().equals("")) {
					jiaGe ="0,"+ mZuiGaoJiaGe.getText().toString();
				} 
				else if (mZuiGaoJiaGe.getText().toString().equals("")) {
					jiaGe = mZuiDiJiaGe.getText().toString() + ",";
				} 
				else {
					jiaGe = mZuiDiJiaGe.getText().toString() + ","
							+ mZuiGaoJiaGe.getText().toString();
				}
				//筛选模式下按创建时间降序排列
				isShengJiang="DESC";
				isChaKan="CJShiJian";
				msxScrollView.setVisibility(View.GONE);
				mcsandType.setVisibility(View.GONE);
				// Calls initData directly rather than initDataByIndex, so this always loads page 0
				// of the product list, whatever index holds.
				initData("下拉");

			    // 隐藏软键盘
			    View view = WangZhanZhiXiaoActivity.this.getWindow().peekDecorView();
			    if (view != null) {
			        InputMethodManager inputmanger = (InputMethodManager) WangZhanZhiXiaoActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			    }
			}
		});
		
		/*
		 * 筛选按钮中重置按钮
		 */
		mchongzhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the filter values and labels without reloading; the cleared values apply
				// to the next product load of any kind.
				mDiQuHuoQu.setText("");
				mAreaText="";
				mZuiDiJiaGe.setText("");
				mZuiGaoJiaGe.setText("");
				jiaGe = "";
				mChanPinTypeHuoQu.setText("");
				cpleiXing="";
				// checkRadioButton stays null until a time option is first picked. fabuTime is
				// cleared after the uncheck, so it ends empty even if the uncheck fires the
				// group's change listener.
				if (checkRadioButton != null) {
					checkRadioButton.setChecked(false);
				} 
				fabuTime="";
			}
		});

		/*
		 * 地区选择处的清空按钮
		 */
		mcityClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears only the area name used as Sheng; it takes effect on the next product
				// load.
				mDiQuHuoQu.setText("");
				mAreaText="";
			}
		});
		
		/*
		 * 产品类型处的清空按钮
		 */
		mtypeClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mChanPinTypeHuoQu.setText("");
				cpleiXing="";
			}
		});

		/*
		 * 地区省选择
		 */
		mProvinceList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps both the area name, which is sent as Sheng, and the province ID, then
				// closes the area overlay.
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
				mAreaText = rasp.ChengShiText;
				mFuLei=rasp.ChengShiID;
				mDiQuHuoQu.setText(mAreaText);
				mDiQuRy.setVisibility(View.GONE);
			}
		});
		
		/*
		 * 类型列表
		 */
		mTypeList1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Raspberry rasp = (Raspberry) parent
						.getItemAtPosition(position);
				// A level-1 tap restarts the path from this name, puts it into cpleiXing at once,
				// and loads its children into the level-2 list, using its ID as the parent.
				mTypeTxt3 = rasp.NongCPleiXingText;
				mTypeTxt1 = mTypeTxt3;
				cpleiXing=mTypeTxt3;
				mTypeID = rasp.NongCPleiXingID;
				mTypeList2.setVisibility(View.VISIBLE);
				initType2();
			}
		});
		mTypeList2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Raspberry rasp = (Raspberry) parent
						.getItemAtPosition(position);
				// Starts again from the level-1 pick, so a second level-2 tap replaces the first.
				mTypeTxt3 = mTypeTxt1 + "-" + rasp.NongCPleiXingText;
				// cpleiXing uses commas where the label uses dashes: level-1 A and level-2 B give
				// the label path A-B and the filter A,B.
				cpleiXing = mTypeTxt1 + "," + rasp.NongCPleiXingText;
				mTypeID = rasp.NongCPleiXingID;
				
				// The level-3 list shows the children of this level-2 pick once initType3 returns.
				mTypeList3.setVisibility(View.VISIBLE);
				initType3();
			}
		});
		mTypeList3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Raspberry rasp = (Raspberry) parent
						.getItemAtPosition(position);
				// Appends the level-3 name to both paths, so A-B becomes A-B-C and A,B becomes
				// A,B,C. Picks cannot stack, because the hidden level-2 and level-3 lists return
				// only through new level-1 and level-2 taps, and those rebuild the paths.
				mTypeTxt3 += "-" + rasp.NongCPleiXingText;
				cpleiXing+="," + rasp.NongCPleiXingText;
				mChanPinTypeHuoQu.setText(mTypeTxt3);
				mTypeList2.setVisibility(View.GONE);
				mTypeList3.setVisibility(View.GONE);
				mTypeRy.setVisibility(View.GONE);			
			}
		});
		
		/*
		 * 选择产品类型按钮
		 */
		mChanPinType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reopens the overlay at level 1, because both the close button and a level-3 tap
				// hide the level-2 and level-3 lists.
				mTypeRy.setVisibility(View.VISIBLE);
				// 隐藏软键盘
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		/*
		 * 关闭类型按钮
		 */
		mTypeBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only hides the lists; mTypeTxt3, cpleiXing and mTypeID keep whatever the last
				// taps set.
				mAddID = "";
				mTypeList2.setVisibility(View.GONE);
				mTypeList3.setVisibility(View.GONE);
				mTypeRy.setVisibility(View.GONE);
			}
		});
		
		/*
		 * 选择地区按钮
		 */
		mChooseDiQu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows the area overlay and drops the keyboard so it does not cover the list.
				mDiQuRy.setVisibility(View.VISIBLE);
				// 隐藏软键盘
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		/*
		 * 关闭省按钮
		 */
		mDiQuBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAddID = "";
				// Closing the list unpicks the area, as the placeholder label says.
				mDiQuHuoQu.setText("选择地区");
				mAreaText="";
				mDiQuRy.setVisibility(View.GONE);
			}
		});

		/*
		 * 搜索按钮
		 */
		mSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The search text is read only on this tap, and later edits apply only after
				// another tap. It is sent as MingCheng in both modes.
				mSouSuo=mSearchEdText.getText().toString();
				initDataByIndex("下拉");
			}
		});

		/*
		 * 刷新,拉动监听
		 */
		mPullToRefreshGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down reloads page 0 of the current mode.
						initDataByIndex("下拉");
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-up asks for the next page; GetDataTask only waits in the background
						// and does not touch the grid.
						initDataByIndex("上拉");
						new GetDataTask().execute();									
					}
				});

		//item监听
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Raspberry rasp=(Raspberry) parent.getItemAtPosition(position);
				// Mode 0 opens the product detail screen for the row's ChanPinLBID. Mode 1 opens
				// the 集采 quote screen with the row's fields, but only when Check.user has a
				// UserID; otherwise it shows a toast and opens the login screen.
				switch (index) {
				case 0:
					Intent in=new Intent(mContext,ChanPinXinXiXQActivity.class);
					mBundle=new Bundle();
					mBundle.putString("id", rasp.ChanPinLBID);
					mBundle.putString("jiemian","交易大厅");
					in.putExtras(mBundle);
					startActivity(in);
					break;
				case 1:
					if(UtilString.isNullOrEmpty(Check.user.UserID))
					{
						Toast.makeText(mContext, "你尚未登录，请先登录!",Toast.LENGTH_SHORT ).show();
						startActivity(new Intent(mContext, LoginActivity.class));
					}
					else
					{
						Intent intent=new Intent(mContext,JCBaoJiaActivity.class);
						mBundle=new Bundle();
						mBundle.putString("id", rasp.JiCaiLBID);
						mBundle.putString("mingcheng", rasp.JiCaiLBMingCheng);
						mBundle.putString("danjia",rasp.JiCaiLBDanJia);
						mBundle.putString("danwei", rasp.JiCaiLBDanWei);
						mBundle.putString("htmlMiaosu", rasp.JiCaiLBHTMLUrl);
						mBundle.putString("anniu", rasp.JiCaiLBAnNiu);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
					break;
				}
			}
		});
		
		//我要卖点击事件
		mwoyaomai1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The two mode buttons uncheck each other in code. Switching mode toggles the sort
				// and filter views and reloads page 0 of the new list.
				mwoyaomai2.setChecked(false);
				index = 0;
				showSortAndFilter(index);
				initDataByIndex("下拉");
			}
		});
		//我要买点击事件
		mwoyaomai2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mwoyaomai1.setChecked(false);
				index = 1;
				showSortAndFilter(index);
				initDataByIndex("下拉");
			}
		});
	}

	//我要买我要卖加载
	private void initDataByIndex(String zhi){
		// Sends a load to the loader for the current mode; zhi must be 上拉 or 下拉 for either loader
		// to do anything.
		switch(index){
		case 0:
			initData(zhi);
			break;
		case 1:
			initDatajicai(zhi);
			break;
		}
	}
	
	//我要买我要卖UI显示
	private void showSortAndFilter(int index){
		// Mode 1 hides the four views mjicai1 to mjicai4, and mode 0 shows them again. The
		// parameter shadows the field of the same name.
		switch(index){
		case 0 :
			mjicai1.setVisibility(View.VISIBLE);
			mjicai3.setVisibility(View.VISIBLE);
			mjicai2.setVisibility(View.VISIBLE);
			mjicai4.setVisibility(View.VISIBLE);
			break;
		case 1:
			mjicai1.setVisibility(View.GONE);
			mjicai3.setVisibility(View.GONE);
			mjicai2.setVisibility(View.GONE);
			mjicai4.setVisibility(View.GONE);
			break;
		}
	}
	
	/*
	 * 初始化控件
	 */
	private void initView() {
		mSearchEdText=(EditText) findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_editText1);
		mSearchButton=(Button) findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_search);
		mwoyaomai1=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_woyaomai1);
		mwoyaomai2=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_woyaomai2);
		mZongHe=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_rlay1_zonghebtn);
		mjiageShengXu=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_jiage1);
		mjiageJiangXu=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_jiage2);
		mChaKanCiShu=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_look);
		mShaiXuan=(RadioButton) findViewById(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_shaixuan);
		mcsandType=(LinearLayout) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_csandtype);
		mjicai1=(TextView) findViewById(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_jiagefen);
		mjicai2=(RelativeLayout) findViewById(R.id.hnt_activity_wangzhanzhixiao_rlay2_ck);
		mjicai3=(TextView) findViewById(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_lookfen);
		mjicai4=(RelativeLayout) findViewById(R.id.hnt_activity_wangzhanzhixiao_rlay3_sx);
		msxScrollView=(ScrollView) findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem);
		mcityClear=(ImageView) findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_cityClear);
		mtypeClear=(ImageView) findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_typeClear);
		mChooseDiQu=(TextView)findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_city);
		mDiQuHuoQu=(TextView)findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_city1);
		mZuiDiJiaGe=(EditText) findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem_zuidijiage);
		mZuiGaoJiaGe=(EditText) findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem_zuigaojiage);
		mRadioGroupFaBuTime=(RadioGroup) findViewById(R.id.hnt_activity_wangzhanzhixiao_radiogroup1);
		mChanPinType=(TextView) findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem_cpType_anniu);
		mChanPinTypeHuoQu=(TextView) findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem_cpType_word);
		mchongzhi=(Button) findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_chongzhibtn);
		mShuaiXuanButton=(Button) findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem_sxfinsh);
		mTypeRy=(RelativeLayout) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing);
		mTypeList1=(ListView) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_type1);
		mTypeList2=(ListView) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_type2);
		mTypeList3=(ListView) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_type3);
		mTypeBack=(Button) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_rollback);
		mDiQuRy=(RelativeLayout) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide);
		mProvinceList=(ListView) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_p);
		mDiQuBack=(Button) findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_rollback);
		mPullToRefreshGridView=(PullToRefreshGridView) findViewById(R.id.hnt_activity_wangzhanzhixiao_listView);
		mLoading=(RelativeLayout)findViewById(R.id.hnt_activity_wangzhanzhixiao_update);
		mLoadingText=(TextView) findViewById(R.id.hnt_activity_wangzhanzhixiao_update_text);
		// The refreshable view is the inner GridView that adapters and item clicks attach to.
		// mAdapter is still null here, so the grid starts empty until the first load returns.
		mList=mPullToRefreshGridView.getRefreshableView();
		mList.setAdapter(mAdapter);
		// BOTH enables pull-down and pull-up, which the refresh listener in onCreate maps to 下拉
		// and 上拉.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/*
	 * 交易大厅加载
	 */
	private void initData(String zhi)
	{
		try
		{
			// "上拉" appends the next page to mData using the current adapter (building one if there
			// is none for this mode yet). "下拉" clears mData, resets the page to 0 and builds a
			// fresh adapter.
			if(zhi=="上拉"){
				 showProcess(true,null);
				 StringBuffer sbs=new StringBuffer();
				 sbs.append("[{");
				 // Product query: page number, pageSize 10, sort field and order, then every
				 // filter field, each written as a JSON string value.
				 sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				 sbs.append(",\"pageSize\":\"").append("10").append("\"");
				 sbs.append(",\"sortField\":\"").append(isChaKan).append("\"");
				 sbs.append(",\"sortOrder\":\"").append(isShengJiang).append("\"");
				 sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
				 sbs.append(",\"LeiXing\":\"").append(cpleiXing).append("\"");
				 sbs.append(",\"Sheng\":\"").append(mAreaText).append("\"");
				 sbs.append(",\"DanJia\":\"").append(jiaGe).append("\"");
				 sbs.append(",\"ShiJian\":\"").append(fabuTime).append("\"");
				 sbs.append(",\"JiaoYiLeiXing\":\"").append(gongzhi).append("\"");
				 sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				 sbs.append("}]");
				 
				 DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品列表","交易大厅", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false,null);
							// The page advances only on success, so a failed pull-up asks for the
							// same page next time.
							mPagerIndex++;
							mData.addAll(list);
							// Reuses the adapter built by the last 下拉 load in this mode, which
							// wraps this same mData; a failed first load in this mode left none, or
							// the other mode's one, so it is built here then.
							if (!(mAdapter instanceof GongYingAdapter)) {
								mAdapter=new GongYingAdapter(mContext, mData);
								mList.setAdapter(mAdapter);
							}
							// Redraws the grid with the rows just appended to mData.
							mAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete();
						}

						@Override
						public void failure(String msg) {
							showProcess(false,null);
							mPullToRefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}
					});
			   }else if(zhi=="下拉"){
			    	showProcess(true,null);
					  //清空List中的数据
					  if (mData.size()>0) {
							mData.clear();
							mAdapter.clear();
					   }
					  // Page 0 is requested now, and mPagerIndex becomes 1 on success, so the
					  // first pull-up asks for page 1.
					  mPagerIndex=0;
					  StringBuffer sbs=new StringBuffer();
					  sbs.append("[{");
					  sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
					  sbs.append(",\"pageSize\":\"").append("10").append("\"");
					  sbs.append(",\"sortField\":\"").append(isChaKan).append("\"");
					  sbs.append(",\"sortOrder\":\"").append(isShengJiang).append("\"");
					  sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
					  sbs.append(",\"LeiXing\":\"").append(cpleiXing).append("\"");
					  sbs.append(",\"Sheng\":\"").append(mAreaText).append("\"");
					  sbs.append(",\"DanJia\":\"").append(jiaGe).append("\"");
					  sbs.append(",\"ShiJian\":\"").append(fabuTime).append("\"");
					  sbs.append(",\"JiaoYiLeiXing\":\"").append(gongzhi).append("\"");
					  sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
					  sbs.append("}]");
					
					   DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品列表","交易大厅", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							// An empty first page keeps the current adapter and only ends the
							// refresh.
							if (list.size()>0) {
								showProcess(false,null);
								mPagerIndex++;
								mData.addAll(list);
								// Always builds a GongYingAdapter, so a pull-down after switching
								// from mode 1 replaces the JiCaiAdapter.
								mAdapter=new GongYingAdapter(mContext, mData);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();	
								mPullToRefreshGridView.onRefreshComplete();
							} else {
								mPullToRefreshGridView.onRefreshComplete();
							}
						}
						@Override
						public void failure(String msg) {
							showProcess(false,null);
							mPullToRefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}
					});
			    }
		}
		catch(Exception e)
		{
			ce.catchException(e,"线下交易界面", "initData");
		}
	}	
	
	/*
	 * 我要买集采加载
	 */
	private void initDatajicai(String zhi){
		try{
			// 集采 query: pageSize 12, always sorted by CJShiJian in the isShengJiang order, and
			// filtered only by the search name. The area, type, price and time filters are not
			// sent.
			if(zhi=="上拉"){
				 showProcess(true,null);
				 StringBuffer sbs=new StringBuffer();
				 sbs.append("[{");
				 sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				 sbs.append(",\"pageSize\":\"").append("12").append("\"");
				 sbs.append(",\"sortField\":\"").append("CJShiJian").append("\"");
				 sbs.append(",\"sortOrder\":\"").append(isShengJiang).append("\"");
				 sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
				 sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				 sbs.append("}]");
				 
				 DataFromServer.getInstance().allmethod("Get", sbs.toString(), "集采列表","交易大厅", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false,null);
							mPagerIndex++;
							mData.addAll(list);
							// Builds a JiCaiAdapter when the current adapter is missing or belongs
							// to the product mode, so rows appended after a mode switch use this
							// mode's layout.
							if (!(mAdapter instanceof JiCaiAdapter)) {
								mAdapter=new JiCaiAdapter(WangZhanZhiXiaoActivity.this, mData, WangZhanZhiXiaoActivity.this);
								mList.setAdapter(mAdapter);
							}
							mAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete();
						}

						@Override
						public void failure(String msg) {
							showProcess(false,null);
							mPullToRefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}
					});
			   }else if(zhi=="下拉"){
			    	showProcess(true,null);
					  //清空List中的数据
					  if (mData.size()>0) {
							// mAdapter is set whenever mData has rows, for the same reason as in
							// the product loader.
							mData.clear();
							mAdapter.clear();
					   }
					  mPagerIndex=0;
					  StringBuffer sbs=new StringBuffer();
					  sbs.append("[{");
					  sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
					  sbs.append(",\"pageSize\":\"").append("12").append("\"");
					  sbs.append(",\"sortField\":\"").append("CJShiJian").append("\"");
					  sbs.append(",\"sortOrder\":\"").append(isShengJiang).append("\"");
					  sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
					  sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
					  sbs.append("}]");
					  
					  DataFromServer.getInstance().allmethod("Get", sbs.toString(), "集采列表","交易大厅", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							if (list.size()>0) {
								showProcess(false,null);
								mPagerIndex++;
								mData.addAll(list);
								mAdapter=new JiCaiAdapter(WangZhanZhiXiaoActivity.this, mData, WangZhanZhiXiaoActivity.this);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();	
								mPullToRefreshGridView.onRefreshComplete();
							} else {
								mPullToRefreshGridView.onRefreshComplete();
							}
						}
						@Override
						public void failure(String msg) {
							showProcess(false,null);
							mPullToRefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}
					});
			   }
			}
			catch(Exception e)
			{
				ce.catchException(e,"集采列表界面", "initData");
			}
		
	}	
	
	
	/*
	 * 切换按钮选中状态
	 */
	public void buttonCheck(RadioButton jgbutton1,RadioButton jgbutton2,RadioButton ckbutton,RadioButton sxbutton)
	{
		// Checks the first button and unchecks the other three, so the sort buttons behave as one
		// exclusive set.
		jgbutton1.setChecked(true);
		jgbutton2.setChecked(false);
		ckbutton.setChecked(false);
		sxbutton.setChecked(false);
	}
	
	/*
	 * 切换价格判断升序和降序的切换
	 */
	public void jgbuttonCheck(RadioButton jgbutton1,RadioButton jgbutton2,int index)
	{
		// Index 1 hides the first button and shows the second; any other value shows the first and
		// hides the second, so exactly one of the two is visible.
		switch(index)
		{

		case 1:
			jgbutton1.setVisibility(View.GONE);
			jgbutton2.setVisibility(View.VISIBLE);
			break;
		default:
			jgbutton1.setVisibility(View.VISIBLE);
			jgbutton2.setVisibility(View.GONE);
			break;
		}
		
	}
	
	/*
	 * 加载框显示
	 */
	private void showProcess(boolean flag,String text)
	{
		try
		{
			// A null or empty text keeps the previous loading message; every call in this class
			// passes null.
			if(flag)
			{
				mLoading.setVisibility(View.VISIBLE);
				if(!UtilString.isNullOrEmpty(text))
				{
					mLoadingText.setText(text);
				}
			}
			else
			{
				mLoading.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			ce.catchException(e,"产品供应列表页面", "showProcess");
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
		
	/*
	 * 加载省数据
	 */
	private void initP()
	{
		try
		{
			StringBuilder sbs=new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			// mFuLei is empty on the one call, from onCreate, so this fetches the top-level areas.
			sbs.append(",\"FuLei\":\"").append(mFuLei).append("\"");
			sbs.append("}]");
			
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "城市类型","基础数据", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					// Replaces the list and its adapter wholesale; a failure leaves the area list
					// as it was, which is empty at start.
					mProData=list;
					mProAdapter=new ProvinceAdapter(mContext, mProData);
					mProvinceList.setAdapter(mProAdapter);					
					mProAdapter.notifyDataSetChanged();
				}

				@Override
				public void failure(String msg) {
				}
			});
		}
		catch(Exception e)
		{
			ce.catchException(e,"产品供应", "initP");
		}
	}
	
	/*
	 * 1级农产品类型,获取第一级
	 */
	private void initType1()
	{
		try
		{
			StringBuilder sbs=new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			// mTypeID is still empty when onCreate calls this, which selects the top-level types.
			sbs.append(",\"FuLei\":\"").append(mTypeID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "农产品类型","基础数据", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					mTypeData1=list;
					mTypeAdapter1=new UserType1Adapter(mContext, mTypeData1);
					mTypeList1.setAdapter(mTypeAdapter1);					
					mTypeAdapter1.notifyDataSetChanged();
				}

				@Override
				public void failure(String msg) {

				}
			});
		}
		catch(Exception e)
		{
			ce.catchException(e,"产品供应", "initType1");
		}
	}

	/*
	 * 2级农产品类型
	 */
	private void initType2()
	{
		try
		{
			StringBuilder sbs=new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			// Asks for the children of the level-1 type just tapped, whose ID is now in mTypeID.
			sbs.append(",\"FuLei\":\"").append(mTypeID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "农产品类型","基础数据", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					// Each reply replaces the level-2 adapter, so the list shows only the latest
					// parent's children.
					mTypeData2=list;
					mTypeAdapter2=new UserType2Adapter(mContext, mTypeData2);
					mTypeList2.setAdapter(mTypeAdapter2);					
					mTypeAdapter2.notifyDataSetChanged();
				}

				@Override
				public void failure(String msg) {

				}
			});
		}
		catch(Exception e)
		{
			ce.catchException(e,"产品供应", "initType2");
		}
	}

	/*
	 * 3级农产品类型
	 */
	private void initType3()
	{
		try
		{
			StringBuilder sbs=new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			// mTypeID now holds the level-2 pick, so this fetches its children.
			sbs.append(",\"FuLei\":\"").append(mTypeID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "农产品类型","基础数据", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					mTypeData3=list;
					mTypeAdapter3=new UserType3Adapter(mContext, mTypeData3);
					mTypeList3.setAdapter(mTypeAdapter3);					
					mTypeAdapter3.notifyDataSetChanged();
				}

				@Override
				public void failure(String msg) {

				}
			});
		}
		catch(Exception e)
		{
			ce.catchException(e,"产品供应", "initType3");
		}
	}
	
	/**
	 * 集采点击拨打电话方法,供adapter中调用
	 * @param dianhua
	 */
	@Override
	public void dianHuaClick(final String dianhua) {
		// Asks for confirmation first. 确定 starts ACTION_CALL on a tel: URI, which places the call
		// directly and on Android requires the CALL_PHONE permission.
		new AlertDialog.Builder(mContext)  
		.setTitle("拨打买家电话")
		.setIcon(R.drawable.ic_tel_phone_pressed)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent in=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+dianhua));
				startActivity(in);
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		})
		.create()  
		.show();
	}
	
	/**
	 * 集采询价名字点击方法,供adapter中调用
	 * @param id
	 */
	@Override
	public void JieShuonClick(String id) {
		
	}
	
	/*
	 * 上拉加载的任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps two seconds off the main thread. onPostExecute does nothing, so the task
				// has no effect on the grid.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
	

	
}
