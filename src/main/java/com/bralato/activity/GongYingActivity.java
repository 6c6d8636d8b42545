/*
 * Shows the product-supply listing as a pull-to-refresh grid whose rows come from the "产品列表"
 * server call, plus a filter panel with area, price range, publish time and a three-level
 * product-type picker. The onCreate method reads the launch extras, binds views, attaches headers,
 * starts the area, type and first-page loads, and wires every listener. Sort buttons, search,
 * filter and pull gestures only change the shared filter fields (mSouSuo, cpleiXing, mAreaText,
 * jiaGe, fabuTime, isChaKan, isShengJiang) and then call initData, which serialises those fields
 * into one JSON request. A "下拉" load resets the page index and replaces the list, and an "上拉" load
 * requests the next page and appends it.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.GongYingAdapter;
import com.bralato.adapter.ProvinceAdapter;
import com.bralato.adapter.UserType1Adapter;
import com.bralato.adapter.UserType2Adapter;
import com.bralato.adapter.UserType3Adapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易大厅--产品供应
 */
public class GongYingActivity extends Activity implements OnClickListener {

	// 标题
	private TextView title;
	// 搜索EditText
	private EditText mSearchEdText;
	// 搜索Button
	private Button mSearchButton;
	// 综合
	private RadioButton mZongHe;
	// 最新（价格）
	private RadioButton mjiageShengXu;
	// 最新（价格）
	private RadioButton mjiageJiangXu;
	// 查看次数
	private RadioButton mChaKanCiShu;
	// 筛选
	private RadioButton mShaiXuan;
	// 隐藏菜单布局
	private LinearLayout mcsandType;
	// 筛选界面滚动
	private ScrollView msxScrollView;
	// 地区
	private TextView mChooseDiQu;
	// 地区获取
	private TextView mDiQuHuoQu;
	// 最低价格
	private EditText mZuiDiJiaGe;
	// 最高价格
	private EditText mZuiGaoJiaGe;
	// 发布时间
	private RadioGroup mRadioGroupFaBuTime;
	// 发布时间中具体选择的RadioButton在代码中赋值比较
	private RadioButton checkRadioButton;
	// 产品类型
	private TextView mChanPinType;
	// 产品类型获取
	private TextView mChanPinTypeHuoQu;
	// 地区清空
	private ImageView mcityClear;
	// 类型清空
	private ImageView mtypeClear;
	// 筛选完成
	private Button mShuaiXuanButton;
	// 重置按钮
	private Button mchongzhi;

	// 产品类型自定义椭圆型（展开）
	private RelativeLayout mTypeRy;
	// 产品类型(1级)
	private ListView mTypeList1;
	// 产品类型(2级)
	private ListView mTypeList2;
	// 产品类型(3级)
	private ListView mTypeList3;
	// 产品类型关闭
	private Button mTypeBack;

	// 地区选择自定义椭圆型（展开）
	private RelativeLayout mDiQuRy;
	// 地区选择(省级)
	private ListView mProvinceList;
	// 地区选择关闭
	private Button mDiQuBack;
	
	// 上拉下拉刷新
	private PullToRefreshGridView mPullToRefreshGridView;
	// list1
	private GridView mList;
	// 加载，返回数据
	private RelativeLayout mLoading;
	/**
	 * Label inside the loading overlay; showProcess changes it only when given non-empty text, and
	 * every call in this class passes null, so the layout's text stays.
	 */
	private TextView mLoadingText;

	//页码
	private int mPagerIndex=0;
	
	// 上下文
	private Context mContext;

	// 异常处理类
	private CatchException ce = new CatchException();
	//产品列表适配器
	private ArrayAdapter<Raspberry> mAdapter;
	// 产品类型(1级)适配器
	private UserType1Adapter mTypeAdapter1;
	// 产品类型(2级)适配器
	private UserType2Adapter mTypeAdapter2;
	// 产品类型(3级)适配器
	private UserType3Adapter mTypeAdapter3;
	// 地区(省级)适配器
	private ProvinceAdapter mProAdapter;
	
	// 产品类型(1级)数据
	private List<Raspberry> mTypeData1;
	// 产品类型(2级)数据
	private List<Raspberry> mTypeData2;
	/**
	 * Built as "A-B-C" for the label, while cpleiXing holds the same path as "A,B,C" for the
	 * request.
	 */
	private String mTypeTxt3;// 第三列显示，亦为筛选需要
	// 产品类型(1级)名称, where a level-2 tap starts the path again
	private String mTypeTxt1;
	// 产品类型(3级)数据
	private List<Raspberry> mTypeData3;

	// 地区(省级)数据
	private List<Raspberry> mProData;

	/**
	 * Set by each level-1 or level-2 tap to the picked item's id, then sent as FuLei by initType2
	 * or initType3 to load that item's children; empty when initType1 runs from onCreate.
	 */
	private String mTypeID = "";// 产品类型ID(主要用于后台)
	// 主页传递过来的数值
	private Bundle mBundle;
	// 搜索关键字
	private String mSouSuo = "";
	/**
	 * Taken from the tapped area's ChengShiID; initP sends it as FuLei, but initP runs only from
	 * onCreate, while this is still empty.
	 */
	private String mFuLei = "";
	/**
	 * Area name sent to the server as "Sheng"; an empty string sends an empty value.
	 */
	private String mAreaText = "";

	/**
	 * Both panel close buttons set this to empty.
	 */
	public String mAddID = "";
	//常用工具类
	private SinglePublicMethod singlepublicm = new SinglePublicMethod();
	//弹出的地区，价格浮层
	private String jiaGe = "";
	/**
	 * Text from the checked publish-time button, via singlepublicm.fbhuoqu, sent as "ShiJian".
	 */
	private String fabuTime = "";
	/**
	 * Product-type path sent as "LeiXing", joined with commas; starts from the launch extra
	 * "leixing" and is then rebuilt by the type-list taps.
	 */
	private String cpleiXing = "";
	//主页传入的参数
	private String gongzhi = "";
	//list数据集合
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	/**
	 * Price-sort state: 0 means the next tap on the ascending button sorts ascending, 1 means that
	 * tap switches to descending.
	 */
	private int jgeIndex = 0;
	/**
	 * Sent as "sortOrder"; only ever "ASC" or "DESC".
	 */
	private String isShengJiang = "DESC";
	/**
	 * Sent as "sortField": "CJShiJian" for the default sort, "DanJia" for price, "ChaKanCiShu" for
	 * view count.
	 */
	private String isChaKan = "CJShiJian";
	/**
	 * Sent as "JiaoYiLeiXing"; this class never assigns it anything but "0".
	 */
	private String isWZhuoSC = "0";

	/**
	 * Builds the whole screen; the first page, the area list and the level-1 types are requested
	 * here, and every later reload goes through the listeners set below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PushAgent.getInstance(this).onAppStart();

		setContentView(R.layout.hnt_activity_gongying);

		// Launch extras carry "sousuo" (search text), "leixing" (initial type filter) and
		// "gongzhi" (listing variant).
		mBundle = getIntent().getExtras();
		// 上下文
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		// 从主页获取传递过来的值
		mSouSuo = mBundle.getString("sousuo");
		// A type passed in by the caller is already in cpleiXing, so the first request is filtered
		// by it even though the type label starts empty.
		cpleiXing = mBundle.getString("leixing");
		gongzhi = mBundle.getString("gongzhi");
		System.out.println("gongzhi" + gongzhi);

		{
			initView();
			// "0" and "2" pick the title; any other value keeps the layout's title. "2" also makes
			// initData add "WangZhan":"1" to each request.
			if (gongzhi.equals("0")) {
				title.setText("网上商城");
			} else if (gongzhi.equals("2")) {
				title.setText("网站直销");
			}
			mSearchEdText.setText(mSouSuo);
			// A view keeps only its last click listener, so the anonymous listeners set further
			// down replace these for every view here except mRadioGroupFaBuTime, which keeps this
			// activity's empty onClick.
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
			mcityClear.setOnClickListener(this);
			mtypeClear.setOnClickListener(this);
			mchongzhi.setOnClickListener(this);

			// Puts the cursor after any search text passed in.
			mSearchEdText.setSelection(mSearchEdText.getText().length());

			// Number-only input, so both price boxes feed digits into jiaGe.
			mZuiDiJiaGe.setInputType(InputType.TYPE_CLASS_NUMBER);
			mZuiGaoJiaGe.setInputType(InputType.TYPE_CLASS_NUMBER);

			// Start with empty lists so the fields are non-null before any server reply fills
			// them.
			mProData = new ArrayList<Raspberry>();
			mTypeData1 = new ArrayList<Raspberry>();
			mTypeData2 = new ArrayList<Raspberry>();
			mTypeData3 = new ArrayList<Raspberry>();

			// 加载列表视图头部布局
			View provinceHeader = View.inflate(mContext,
					R.layout.hnt_pca_title_province, null);
			View type1Header = View
					.inflate(mContext, R.layout.hnt_type1_include, null);
			View type2Header = View
					.inflate(mContext, R.layout.hnt_type2_include, null);
			View type3Header = View
					.inflate(mContext, R.layout.hnt_type3_include, null);
			// header点击无效
			provinceHeader.setOnClickListener(null);
			// Each list gets its header before its adapter is set, which happens later in the load
			// callbacks. Setting even a null click listener makes a view clickable, so the header
			// eats its own taps and does not fire the list's item listener.
			mProvinceList.addHeaderView(provinceHeader);
			// The clickable overlay swallows taps so they don't reach the filter panel behind it.
			mDiQuRy.setOnClickListener(null);

			type1Header.setOnClickListener(null);
			type2Header.setOnClickListener(null);
			type3Header.setOnClickListener(null);
			mTypeList1.addHeaderView(type1Header);
			mTypeList2.addHeaderView(type2Header);
			mTypeList3.addHeaderView(type3Header);
			// Same tap-swallowing for the type-picker overlay.
			mTypeRy.setOnClickListener(null);

			// 初始化地区省
			initP();
			// 初始化产品分类数据1
			initType1();
			// 初始化产品列表
			initData("下拉");
		}

		// 返回装饰按钮
		findViewById(R.id.hnt_activity_gongying_lin1_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back button only closes this activity; nothing is passed back.
						finish();

					}
				});

		// 返回装饰按钮-筛选
		findViewById(R.id.hnt_activity_gongying_lin1_sxback)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 关闭自定义筛选界面
						msxScrollView.setVisibility(View.GONE);
						// The panel is two views, and both must be hidden to close it; the filter
						// values are kept.
						mcsandType.setVisibility(View.GONE);
						// 隐藏键盘
						View view = getWindow().peekDecorView();
						// peekDecorView returns null before the window has a decor view, so the
						// keyboard is hidden only when a window token exists.
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
					}
				});

		// 发布时间事件
		mRadioGroupFaBuTime
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// checkId is the id of the newly checked button; its text, via fbhuoqu,
					// becomes fabuTime, which takes effect only on the next load.
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// 通过radioGroup的findViewById方法，
						// 并传入按钮控件的id（checkId）,获得页面中单选组中对应的radioButton
						checkRadioButton = (RadioButton) mRadioGroupFaBuTime
								.findViewById(checkId);
						// RadioBottom的名词de内容
						fabuTime = singlepublicm
								.fbhuoqu(checkRadioButton);
					}
				});

		// 综合
		mZongHe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Default sort: this button checked, the ascending price arrow shown, price state
				// reset so the next price tap sorts ascending, and the sort set to CJShiJian DESC.
				buttonCheck(mZongHe, mjiageShengXu, mChaKanCiShu, mShaiXuan);
				jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
				jgeIndex = 0;
				isShengJiang = "DESC";
				isChaKan = "CJShiJian";
				// 通过接口等方式获得产品列表
				initData("下拉");
			}
		});

		// 价格
		mjiageShengXu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonCheck(mjiageShengXu, mZongHe, mChaKanCiShu, mShaiXuan);

				// First tap (jgeIndex 0): keeps the ascending arrow, sorts ASC and sets jgeIndex
				// to 1. Next tap (jgeIndex 1): checks and shows the descending button, hides this
				// one and sorts DESC. Tapping the descending button goes back to ascending, so
				// after the first tap the two buttons flip between ASC and DESC.
				switch (jgeIndex) {
				case 0:// 升序
					jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
					jgeIndex = 1;
					isShengJiang = "ASC"; // 升序
					break;
				case 1:// 降序
					buttonCheck(mjiageJiangXu, mZongHe, mChaKanCiShu, mShaiXuan);
					jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 1);
					isShengJiang = "DESC"; // 降序
					break;

				default:
					break;
				}
				// Both price cases sort on DanJia; only the order differs.
				isChaKan = "DanJia";
				// 通过接口等方式获得产品列表
				initData("下拉");
			}
		});
		// 降序按钮
		mjiageJiangXu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown only after a descending switch; tapping it brings back the ascending arrow
				// and sorts ASC, with jgeIndex 1 so the next ascending tap switches to DESC again.
				buttonCheck(mjiageJiangXu, mZongHe, mChaKanCiShu, mShaiXuan);
				jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
				jgeIndex = 1;
				isChaKan = "DanJia";
				isShengJiang = "ASC"; // 升序
				// 通过接口等方式获得产品列表
				initData("下拉");
			}
		});

		// 查看次数
		mChaKanCiShu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// View-count sort, always descending; price state is reset as for the default
				// sort.
				buttonCheck(mChaKanCiShu, mZongHe, mjiageShengXu, mShaiXuan);
				jgbuttonCheck(mjiageShengXu, mjiageJiangXu, 0);
				jgeIndex = 0;
				isChaKan = "ChaKanCiShu";
				isShengJiang = "DESC";
				// 通过接口等方式获得产品列表
				initData("下拉");
			}
		});
		// 筛选
		mShaiXuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the filter panel without reloading; the list changes only when the filter
				// is confirmed.
				buttonCheck(mShaiXuan, mChaKanCiShu, mZongHe, mjiageShengXu);
				// 显示筛选界面
				msxScrollView.setVisibility(View.VISIBLE);
				mcsandType.setVisibility(View.VISIBLE);
			}
		});

		// 筛选完成
		mShuaiXuanButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拼接价格区间"最低,最高"
				if (mZuiDiJiaGe.getText().toString().equals("")
						&& mZuiGaoJiaGe.getText().toString().equals("")) {
					jiaGe = "";
				} else if (mZuiDiJiaGe.getText().toString().equals("")) {
					jiaGe = "0," + mZuiGaoJiaGe.getText().toString();
				} else if (mZuiGaoJiaGe.getText().toString().equals("")) {
					jiaGe = mZuiDiJiaGe.getText().toString() + ",";
				} else {
					jiaGe = mZuiDiJiaGe.getText().toString() + ","
							+ mZuiGaoJiaGe.getText().toString();
				}
				// Confirming a filter puts the sort back to CJShiJian DESC but leaves the sort
				// buttons as they are.
				isShengJiang = "DESC";
				isChaKan = "CJShiJian";
				// The panel is hidden before the reload, so the loading overlay shows over the
				// list.
				msxScrollView.setVisibility(View.GONE);
				mcsandType.setVisibility(View.GONE);
				// 通过接口等方式获得产品列表
				initData("下拉");
				// 隐藏键盘
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});

		// 重置按钮
		mchongzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * 展开筛选项并清空
				 */
				// 地区
				mDiQuHuoQu.setText("");
				// Reset clears the filter fields and labels but does not reload; the cleared
				// values reach the server only on the next initData.
				mAreaText = "";
				// 价格
				mZuiDiJiaGe.setText("");
				mZuiGaoJiaGe.setText("");
				jiaGe = "";
				// 产品类型
				mChanPinTypeHuoQu.setText("");
				cpleiXing = "";
				// 发布时间
				if (checkRadioButton != null) {
					// Null until a publish-time button has been checked.
					checkRadioButton.setChecked(false);
				}
				// Cleared after unchecking, so anything the group's listener stores during the
				// uncheck is overwritten.
				fabuTime = "";
			}
		});

		// 地区清空按钮
		mcityClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the area filter only; mFuLei is left as it was.
				mDiQuHuoQu.setText("");
				mAreaText = "";
			}
		});

		// 产品类型清空按钮
		mtypeClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the type filter that is sent as LeiXing; mTypeID and mTypeTxt3 keep the
				// last pick.
				mChanPinTypeHuoQu.setText("");
				cpleiXing = "";
			}
		});

		mProvinceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition accounts for the header, so position 1 returns the first
				// province, not the header.
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);

				mAreaText = rasp.ChengShiText;
				// The picked area's id is stored in mFuLei, the field initP sends.
				mFuLei = rasp.ChengShiID;
				mDiQuHuoQu.setText(mAreaText);
				// Closing here keeps the pick; the close button below clears it.
				mDiQuRy.setVisibility(View.GONE);
			}
		});
		mTypeList1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A level-1 tap starts a new path: the display text, the saved level-1 name and
				// the filter all become this name, for example "A".
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
				mTypeTxt3 = rasp.NongCPleiXingText;
				mTypeTxt1 = mTypeTxt3;
				cpleiXing = mTypeTxt3;
				mTypeID = rasp.NongCPleiXingID;
				// Level 2 is shown at once and filled when initType2's reply arrives, using the id
				// just stored in mTypeID as parent.
				mTypeList2.setVisibility(View.VISIBLE);
				initType2();
			}
		});
		mTypeList2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
				// Each tap here starts the strings again from the level-1 pick, so a second
				// level-2 tap replaces the first instead of adding to it.
				mTypeTxt3 = mTypeTxt1 + "-" + rasp.NongCPleiXingText;
				// With level-1 "A" and level-2 "B", the label text becomes "A-B" and the filter
				// becomes "A,B".
				cpleiXing = mTypeTxt1 + "," + rasp.NongCPleiXingText;
				// Becomes the parent id that initType3 sends.
				mTypeID = rasp.NongCPleiXingID;
				mTypeList3.setVisibility(View.VISIBLE);
				initType3();
			}
		});
		mTypeList3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);

				// Appends to the level-2 strings: picking "C" makes the label "A-B-C" and the
				// filter "A,B,C"; only this tap writes the label.
				mTypeTxt3 += ("-" + rasp.NongCPleiXingText);
				cpleiXing += ("," + rasp.NongCPleiXingText);
				mChanPinTypeHuoQu.setText(mTypeTxt3);
				// All type levels close, so reopening the picker shows just level 1 and a new path
				// must start there.
				mTypeList2.setVisibility(View.GONE);
				mTypeList3.setVisibility(View.GONE);
				mTypeRy.setVisibility(View.GONE);
			}
		});

		mChanPinType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the type picker over the filter panel; the keyboard is hidden so it
				// doesn't cover the lists.
				mTypeRy.setVisibility(View.VISIBLE);
				// 隐藏键盘
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});

		mTypeBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing mid-path keeps whatever cpleiXing the level-1 or level-2 taps already
				// set, while the label keeps its earlier text.
				mAddID = "";
				mTypeList2.setVisibility(View.GONE);
				mTypeList3.setVisibility(View.GONE);
				mTypeRy.setVisibility(View.GONE);
			}
		});

		mChooseDiQu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the area list over the filter panel.
				mDiQuRy.setVisibility(View.VISIBLE);
				// 隐藏键盘
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});

		mDiQuBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddID = "";
				// Closing the list unpicks the area, as the placeholder label says.
				mDiQuHuoQu.setText("选择地区");
				mAreaText = "";
				mDiQuRy.setVisibility(View.GONE);
			}
		});

		// 搜索
		mSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search text is read only when the button is tapped and is sent as
				// "MingCheng" on this and every later load.
				mSouSuo = mSearchEdText.getText().toString();
				initData("下拉");
			}
		});

		// Pull-down reloads from page 0 and replaces the list; pull-up asks for the next page and
		// appends it.
		mPullToRefreshGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						initData("下拉");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						initData("上拉");
						// Also runs a task that sleeps two seconds on a background thread; its
						// completion step does nothing.
						new GetDataTask().execute();
					}
				});

		
		// Opens the detail screen for the tapped product, passing its ChanPinLBID as "id" and
		// "交易大厅" as "jiemian".
		mList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
				Intent in = new Intent(mContext,ChanPinXinXiXQActivity.class);
				// Replaces the launch extras held in mBundle with the bundle for the detail
				// screen.
				mBundle = new Bundle();
				mBundle.putString("id", rasp.ChanPinLBID);
				mBundle.putString("jiemian", "交易大厅");
				in.putExtras(mBundle);
				startActivity(in);
			}
		});
	}
	/**
	 * 初始化界面
	 */
	private void initView(){
		/**
		 * ===========================================================
		 * includes
		 */
		// 标题
		title = (TextView) findViewById(R.id.hnt_activity_gongying_lin1_title);
		// 搜索EditText
		mSearchEdText = (EditText) findViewById(R.id.hnt_activity_gongying_lin1_editText1);
		// 搜索Button
		mSearchButton = (Button) findViewById(R.id.hnt_activity_gongying_lin1_search);
		// 综合
		mZongHe = (RadioButton) findViewById(R.id.hnt_activity_gongying_rlay1_zonghebtn);
		// 最新（价格）
		mjiageShengXu = (RadioButton) findViewById(R.id.hnt_activity_gongying_radioGroup1_jiage1);
		// 最新（价格）
		mjiageJiangXu = (RadioButton) findViewById(R.id.hnt_activity_gongying_radioGroup1_jiage2);
		// 查看次数
		mChaKanCiShu = (RadioButton) findViewById(R.id.hnt_activity_gongying_radioGroup1_look);
		// 筛选
		mShaiXuan = (RadioButton) findViewById(R.id.hnt_activity_gongying_radioGroup1_shaixuan);
		// 隐藏菜单布局
		mcsandType = (LinearLayout) findViewById(R.id.hnt_activity_gongying_pca_csandtype);
		// 筛选界面滚动
		msxScrollView = (ScrollView) findViewById(R.id.hnt_activity_gongying_sxItem);
		// 地区
		mChooseDiQu = (TextView) findViewById(R.id.hnt_activity_gongying_lin1_city);
		// 地区获取
		mDiQuHuoQu = (TextView) findViewById(R.id.hnt_activity_gongying_lin1_city1);
		// 最低价格
		mZuiDiJiaGe = (EditText) findViewById(R.id.hnt_activity_gongying_sxItem_zuidijiage);
		// 最高价格
		mZuiGaoJiaGe = (EditText) findViewById(R.id.hnt_activity_gongying_sxItem_zuigaojiage);
		// 发布时间
		mRadioGroupFaBuTime = (RadioGroup) findViewById(R.id.radiogroup1_t);
		// 产品类型
		mChanPinType = (TextView) findViewById(R.id.hnt_activity_gongying_sxItem_cpType_anniu);
		// 产品类型获取
		mChanPinTypeHuoQu = (TextView) findViewById(R.id.hnt_activity_gongying_sxItem_cpType_word);
		// 地区清空
		mcityClear = (ImageView) findViewById(R.id.hnt_activity_gongying_lin1_cityClear);
		// 类型清空
		mtypeClear = (ImageView) findViewById(R.id.hnt_activity_gongying_lin1_typeClear);
		// 筛选完成
		mShuaiXuanButton = (Button) findViewById(R.id.hnt_activity_gongying_sxItem_sxfinsh);
		// 重置按钮
		mchongzhi = (Button) findViewById(R.id.hnt_activity_gongying_lin1_chongzhibtn);

		// 产品类型自定义椭圆型（展开）
		mTypeRy = (RelativeLayout) findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing);
		// 产品类型(1级)
		mTypeList1 = (ListView) findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_type1);
		// 产品类型(2级)
		mTypeList2 = (ListView) findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_type2);
		// 产品类型(3级)
		mTypeList3 = (ListView) findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_type3);
		// 产品类型关闭
		mTypeBack = (Button) findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_rollback);

		// 地区选择自定义椭圆型（展开）
		mDiQuRy = (RelativeLayout) findViewById(R.id.hnt_activity_gongying_pca_hide);
		// 地区选择(省级)
		mProvinceList = (ListView) findViewById(R.id.hnt_activity_gongying_pca_hide_p);
		// 地区选择关闭
		mDiQuBack = (Button) findViewById(R.id.hnt_activity_gongying_pca_hide_rollback);

		// 上拉下拉刷新
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_gongying_listView);
		// 加载，返回数据
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_gongying_update);
		// Loading overlay and its label are what showProcess toggles during each load.
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_gongying_update_text);

		// 视图list1
		mList = mPullToRefreshGridView.getRefreshableView();
		//item adapter
		mList.setAdapter(mAdapter);

		// 设置模式可以上拉加载和下拉刷新
		mPullToRefreshGridView.setMode(Mode.BOTH);

	}
	
	/**
	 * 初始化产品供应数据
	 */
	private void initData(final String zhi) {
		// Builds one JSON object wrapped in an array from the current filter fields and calls the
		// "产品列表" service. "上拉" asks for page mPagerIndex and appends it; "下拉" empties the list,
		// sets the index to 0 and rebuilds the adapter. Any other value does nothing.
		try {
			
			// 上拉
			if (zhi == "上拉") {
				// 显示加载
				showProcess(true, null);

				// Same request body as the refresh branch, except that pageIndex is the next page,
				// not 0.
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// After a refresh that returned rows the index is 1, so the first pull-up asks for
				// page 1, then 2, each of 10 rows.
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"sortField\":\"").append(isChaKan).append("\"");
				sbs.append(",\"sortOrder\":\"").append(isShengJiang).append("\"");
				sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
				sbs.append(",\"LeiXing\":\"").append(cpleiXing).append("\"");
				sbs.append(",\"Sheng\":\"").append(mAreaText).append("\"");
				sbs.append(",\"DanJia\":\"").append(jiaGe).append("\"");
				sbs.append(",\"ShiJian\":\"").append(fabuTime).append("\"");
				sbs.append(",\"JiaoYiLeiXing\":\"").append(isWZhuoSC)
						.append("\"");
				// Each request carries the current user's id from Check.user.
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				// Only the "2" variant sends this extra field.
				if(gongzhi.equals("2")){
					sbs.append(",\"WangZhan\":\"").append("1").append("\"");
				}
				sbs.append("}]");
				
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品列表", "交易大厅",
						new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> _list) {
								// A successful pull-up moves the page forward even when the reply
								// is empty, so the next pull-up asks for the page after that.
								showProcess(false, null);
								//页码变化
								mPagerIndex=mPagerIndex+1;
								// New rows are added to the same list the adapter was built on.
								mData.addAll(_list);
								// An empty or failed first load built no adapter yet.
								if (mAdapter == null) {
									mAdapter = new GongYingAdapter(mContext,mData);
									mList.setAdapter(mAdapter);
								}
								// Redraws the grid with the appended rows.
								mAdapter.notifyDataSetChanged();
								// Ends the pull-up indicator; both callbacks call it so the grid
								// can be pulled again.
								mPullToRefreshGridView.onRefreshComplete();
							}

							@Override
							public void failure(String _msg) {
								showProcess(false, null);

								mPullToRefreshGridView.onRefreshComplete();

								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (zhi == "下拉") {
				// 显示加载
				showProcess(true, null);
				// Old rows are dropped before the page index resets, so refreshed results replace
				// the list instead of adding to it.
				if(mData.size()>0){
					mData.clear();
					//终止数据
					mAdapter.clear();
				}
//				初始化页码
				mPagerIndex=0;
				// Same body as the pull-up branch, built after the index reset, so it always asks
				// for page 0.
				StringBuffer sbs = new StringBuffer();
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
				sbs.append(",\"JiaoYiLeiXing\":\"").append(isWZhuoSC)
						.append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				if(gongzhi.equals("2")){
					sbs.append(",\"WangZhan\":\"").append("1").append("\"");
				}
				sbs.append("}]");
				
//				初始化产品列表
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品列表", "交易大厅",
						new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> _list) {
//								判断刷新之后有无数据
								if(_list.size()>0){
									// Only a non-empty reply hides the overlay and advances the
									// page to 1.
									showProcess(false, null);
									
									//页码变化
									mPagerIndex=mPagerIndex+1;
									//数据请求成功
									mData.addAll(_list);
//									 初始化适配器
									mAdapter = new GongYingAdapter(mContext,mData);
									// Each non-empty refresh builds a new adapter over mData and
									// attaches it to the grid.
									mList.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									mPullToRefreshGridView.onRefreshComplete();
								}else{
									// An empty reply ends the pull indicator and leaves the
									// already-cleared list empty.
									mPullToRefreshGridView.onRefreshComplete();
								}
								
							}
							@Override
							public void failure(String _msg) {
								// On failure the list stays as it was after the clear above, and a
								// toast is shown.
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request go to the shared handler,
			// with this page and method named.
			ce.catchException(e, "产品列表界面", "initData");
		}
	}
	
	/*
	 * 改变button图，及第一个button数值改变
	 */
	public void buttonCheck(RadioButton jgbutton1, RadioButton jgbutton2,
			RadioButton ckbutton, RadioButton sxbutton) {
		// Checks the first button and unchecks the other three; callers pass the tapped button
		// first.
		jgbutton1.setChecked(true);
		jgbutton2.setChecked(false);
		ckbutton.setChecked(false);
		sxbutton.setChecked(false);
	}

	/*
	 * 改变Button显示的值，箭头
	 */
	public void jgbuttonCheck(RadioButton jgbutton1, RadioButton jgbutton2,
			int index) {
		// Only one of the two price arrows is visible: index 1 shows the descending button, and
		// any other index shows the ascending one.
		switch (index) {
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

	/**
	 * =====================================================================
	 * 几个使用的
	 */
	/**
	 * 显示等待，或者加载结束
	 * 
	 * @param isShow
	 *            true:显示，false:隐藏
	 * @param text
	 *            显示文字
	 */
	private void showProcess(boolean isShow, String text) {
		try {
			// Hiding ignores text; showing with null or empty text keeps the current label.
			if (isShow) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "产品供应列表页面", "showProcess");
		}
	}

	/**
	 * Runs only a two-second sleep off the main thread, and its post step is empty, so it changes
	 * no UI or data.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * Every click this class handles goes through the per-view listeners set in onCreate; this
	 * override is what the setOnClickListener(this) calls attach.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Loads the province list once, at onCreate, through the "城市类型" call, with mFuLei as the
	 * parent filter.
	 */
	private void initP() {
		try {
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			sbs.append(",\"FuLei\":\"").append(mFuLei).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "城市类型", "基础数据",
					new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> _list) {

							// 更新地区省
							mProData = _list;
							mProAdapter = new ProvinceAdapter(
									mContext, mProData);
							mProvinceList.setAdapter(mProAdapter);
							mProAdapter.notifyDataSetChanged();
						}

						// On failure the area list keeps its previous contents, empty at start.
						@Override
						public void failure(String _msg) {
						}
					});

		} catch (Exception e) {
			ce.catchException(e, "产品供应", "initP");
		}
	}

	/**
	 * Fills the level-1 type list through "农产品类型", sending mTypeID as FuLei; at onCreate that is
	 * still empty.
	 */
	private void initType1() {
		try {
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			sbs.append(",\"FuLei\":\"").append(mTypeID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "农产品类型",
					"基础数据", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> _list) {

							// 更新产品类型(1级)
                            mTypeData1 = _list;
                            mTypeAdapter1 = new UserType1Adapter(
									mContext, mTypeData1);
                            mTypeList1.setAdapter(mTypeAdapter1);
                            mTypeAdapter1.notifyDataSetChanged();
						}

						@Override
						public void failure(String _msg) {
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "产品供应", "initType1");
		}
	}

	/**
	 * Loads the level-2 list for the level-1 id stored by the last level-1 tap; each reply
	 * replaces the list and its adapter.
	 */
	private void initType2() {
		try {
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			sbs.append(",\"FuLei\":\"").append(mTypeID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "农产品类型",
					"基础数据", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> _list) {

							// 更新产品类型(2级)
                            mTypeData2 = _list;
                            mTypeAdapter2 = new UserType2Adapter(
									mContext, mTypeData2);
                            mTypeList2.setAdapter(mTypeAdapter2);
                            mTypeAdapter2.notifyDataSetChanged();
						}

						@Override
						public void failure(String _msg) {
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "产品供应", "initType2");
		}
	}

	/**
	 * Loads the level-3 list for the level-2 id stored by the last level-2 tap; a failure leaves
	 * the previous level-3 items showing.
	 */
	private void initType3() {
		try {
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append("").append("\"");
			sbs.append(",\"FuLei\":\"").append(mTypeID).append("\"");
			sbs.append("}]");

			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "农产品类型",
					"基础数据", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> _list) {

							// 更新产品类型(3级)
                            mTypeData3 = _list;
                            mTypeAdapter3 = new UserType3Adapter(
									mContext, mTypeData3);
                            mTypeList3.setAdapter(mTypeAdapter3);
                            mTypeAdapter3.notifyDataSetChanged();
						}

						@Override
						public void failure(String _msg) {
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "产品供应", "initType3");
		}
	}
}
