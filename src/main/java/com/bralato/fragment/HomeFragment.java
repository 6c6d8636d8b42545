/*
 * Builds the home screen: a banner carousel that advances on a timer, a set of category and
 * shortcut tiles, a search box, and a pull-to-refresh grid of products loaded from the server.
 * onCreateView finds the views, fills the banner pager, makes this fragment the click listener for
 * every tile and starts initData, whose callback fills mData and attaches a GongYingAdapter to the
 * grid. Category tiles and the search button go through tiaozhuang, which packs a category, search
 * text and mode code into a bundle for GongYingActivity; tapping a grid item opens the detail
 * activity with that item's id. The carousel runs only between onStart and onStop: a single-thread
 * scheduler advances currentItem and messages a Handler that moves the pager, while
 * MyPageChangeListener keeps the dots and currentItem in step with manual swipes.
 */
package com.bralato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.activity.ChanPinXinXiXQActivity;
import com.bralato.activity.GongYingActivity;
import com.bralato.activity.NongJiActivity;
import com.bralato.activity.SheZhiActivity;
import com.bralato.activity.WangZhanZhiXiaoActivity;
import com.bralato.activity.XinWenActivity;
import com.bralato.adapter.GongYingAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private Context mContext;
	private RelativeLayout mLayout;
	private RelativeLayout mR1,mR2,mR3,mR4,mR5,mR6,mR7,mR8, mR9,mR10,mR11,mR12,mR13,mR14;
	private RelativeLayout mGongYing;
	private RelativeLayout mXinWen;
	private RelativeLayout mNongJi;
	private RelativeLayout mZhuanJia;
	private EditText mSearchEt;
	private Button mSearchBtn;
	private TextView mSheZhi;
	
	private RelativeLayout mJiCai;
	
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	
	private String mUrl;
	private String type;
	private Bundle mBUndle;
	/**
	 * onClick and the item-tap listener each replace this with a new Bundle before putting extras
	 * in it, so values from an earlier tap never carry over; tiaozhuang writes into whichever
	 * bundle is current.
	 */
	private Bundle mBundle;
	
	/**
	 * The fragment keeps this one list for its whole life: the request callbacks clear and refill
	 * it, and each new GongYingAdapter wraps it.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mList;
	private ArrayAdapter<Raspberry> mAdapter;
	private CatchException ce = new CatchException();
	private final Handler mHandler = new Handler();
	
	private ScrollView mScrollView;

	private LinearLayout mxianxia;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The application context is used for inflation, for the banner ImageViews and for every
		// Intent built later, so it must be set before any of them.
		mContext = getActivity().getApplicationContext();
		View view = View.inflate(mContext, R.layout.hnt_fragment_home, null);
		// The three banners here, the three ImageViews built from them and the three dots below
		// must stay the same length. The pager asks for imageResId.length pages, and the page
		// listener and the scroll task index dots and imageViews by that same position.
		imageResId = new int[] { R.drawable.banner_01, R.drawable.banner_02,
				R.drawable.banner_03, };
		viewPager = (ViewPager) view.findViewById(R.id.hnt_fragment_home_fragment_viewpager);

		mScrollView = (ScrollView) view.findViewById(R.id.hnt_fragment_home_sc);
		mLayout = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_RelativeLayout);
		
		mSearchEt = (EditText) view.findViewById(R.id.hnt_fragment_home_lin1_editText1);
		mSearchBtn = (Button) view.findViewById(R.id.hnt_fragment_home_lin1_search);
		mSheZhi = (TextView) view.findViewById(R.id.hnt_fragment_home_r1_set);
		
		
		mGongYing = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l1_r1);//供应
		mXinWen = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l2_r1);//新闻
		mNongJi = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l2_r2);//农技
		mZhuanJia = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l3_r1);
		mR1 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l5_r1);
		mR2 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l5_r2);
		mR3 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l6_r1);
		mR4 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l6_r2);
		
		mR5 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l7_r1);
		mR6 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l7_r2);
		mR7 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l10_r1);
		mR8 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l10_r2);
		mR9 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l11_r1);
		mR10 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l11_r2);
		mR11 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l12_r1);
		mR12 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l12_r2);
		mR13 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l13_r1);
		mR14 = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_l13_r2);
		
		
		
		mLoading = (RelativeLayout) view.findViewById(R.id.hnt_fragment_home_update);
		mLoadingText = (TextView) view.findViewById(R.id.hnt_fragment_home_update_text);
		
		mxianxia = (LinearLayout) view.findViewById(R.id.hnt_fragment_home_l6_xianxia);
		
		mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.hnt_fragment_home_listView);
		
		mList = mPullToRefreshGridView.getRefreshableView();
		mList.setAdapter(mAdapter);
		
		// Mode.BOTH lets the pull gesture start from either end of the grid.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// 将imageView保存到集合中
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置显示比例类型
			imageViews.add(imageView);
		}
		// Dot i marks page i, so adding a banner needs a matching dot view here.
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.v_dot1));
		dots.add(view.findViewById(R.id.v_dot2));
		dots.add(view.findViewById(R.id.v_dot3));
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		// Every tile, the offline link, the search button and the settings text share this
		// fragment as listener, and onClick tells them apart by view id.
		mGongYing.setOnClickListener(this);
		mXinWen.setOnClickListener(this);
		mNongJi.setOnClickListener(this);
		mZhuanJia.setOnClickListener(this);
		mR1.setOnClickListener(this);
		mR2.setOnClickListener(this);
		mR3.setOnClickListener(this);
		mR4.setOnClickListener(this);
		mR5.setOnClickListener(this);
		mR6.setOnClickListener(this);
		mR7.setOnClickListener(this);
		mR8.setOnClickListener(this);
		mR9.setOnClickListener(this);
		mR10.setOnClickListener(this);
		mR11.setOnClickListener(this);
		mR12.setOnClickListener(this);
		mR13.setOnClickListener(this);
		mR14.setOnClickListener(this);
		
		mxianxia.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mSheZhi.setOnClickListener(this);
		
		// Called only after all views are found, because showProcess touches mLoading at once and
		// the callbacks set the adapter on mList.
		initData();
		// Posting queues the scroll to the top until after the view has been attached and laid
		// out, rather than running it during creation.
		mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        });
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// getItemAtPosition returns the adapter's element, so this cast holds while the
				// grid's adapter is a GongYingAdapter over the Raspberry list mData.
				Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
				
				Intent in = new Intent(mContext,ChanPinXinXiXQActivity.class);
				mBundle = new Bundle();
				// The detail activity gets the item's ChanPinLBID under "id", plus a fixed value
				// under "jiemian".
				mBundle.putString("id", rasp.ChanPinLBID);
				mBundle.putString("jiemian", "交易大厅");
				in.putExtras(mBundle);
				startActivity(in);
			}
		});
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// The Intent to GongYingActivity and a fresh bundle are made on every click, but only the
		// branches that call tiaozhuang use them; the other branches start their own intents.
		Intent in = new Intent(mContext,GongYingActivity.class);
		mBundle = new Bundle();
		switch (v.getId()) {
		case R.id.hnt_fragment_home_lin1_search://搜索按钮
			// Search sends the box's current text with no category and mode "0"; for example, the
			// text "abc" gives gongzhi "0", sousuo "abc" and leixing "".
			tiaozhuang(in,"",mSearchEt.getText().toString(),"0");
			break;
		case R.id.hnt_fragment_home_r1_set:// 进入设置页
			startActivity(new Intent(mContext,SheZhiActivity.class));
			break;
		case R.id.hnt_fragment_home_l1_r1: //供应跳转
			tiaozhuang(in,"","","0");
			break;
		case R.id.hnt_fragment_home_l3_r1: //需求跳转
			// This tile alone asks GongYingActivity for mode "2", with no category or search text.
			tiaozhuang(in,"","","2");
			break;
			
		case R.id.hnt_fragment_home_l2_r2: //农技跳转
			startActivity(new Intent(mContext,NongJiActivity.class));
			break;
			
		case R.id.hnt_fragment_home_l2_r1: //新闻跳转
			startActivity(new Intent(mContext,XinWenActivity.class));
			break;	

		case R.id.hnt_fragment_home_l5_r1:
			// Each category tile stores its category string in the field type and passes it as
			// leixing, always with empty search text and mode "0"; type keeps the last chosen
			// category between clicks.
			type = "粮油作物";
			tiaozhuang(in,type,"","0");
			break;
		case R.id.hnt_fragment_home_l5_r2:
			type = "经济作物";
			tiaozhuang(in,type,"","0");
			break;
		case R.id.hnt_fragment_home_l6_r1: //蔬菜跳转
			type = "蔬菜作物";
			tiaozhuang(in,type,"","0");
			break;
			
		case R.id.hnt_fragment_home_l6_r2: //水果跳转
			type = "水果作物";
			tiaozhuang(in,type,"","0");
			break;
			
		case R.id.hnt_fragment_home_l7_r1:
			type = "鲜活水产";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l7_r2:
			type = "禽畜养殖";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l10_r1: //特种养殖跳转
			type = "特种养殖";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l10_r2:
			type = "农副食品";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l11_r1:
			type = "农副产品";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l11_r2:
			type = "园林苗木";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l12_r1:
			type = "盆景花卉";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l12_r2:
			type = "景观园艺";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l13_r1: //农资跳转
			type = "农资供应";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l13_r2: //农机跳转
			type = "农机供应";
			tiaozhuang(in,type,"","0");
			break;	
			
		case R.id.hnt_fragment_home_l6_xianxia:
			startActivity(new Intent(mContext,WangZhanZhiXiaoActivity.class));//网站供应跳转
			break;	
			
		default:
			break;
		}
	}
	
	/**
	 * leixing is the category type, sousuo the search text, and gongzhi the mode code.
	 * Precondition: mBundle must already be created, as onClick does.
	 */
	public void tiaozhuang(Intent in,String leixing,String sousuo,String gongzhi){
		
		mBundle.putString("gongzhi",gongzhi);//0=供应,1交易中心,2=需求
		mBundle.putString("sousuo",sousuo);//搜索字段
		mBundle.putString("leixing",leixing);//类型
		// putExtras copies the bundle's entries into the intent; since onClick created mBundle
		// just before, only these three keys are present.
		in.putExtras(mBundle);
		startActivity(in);
	}
	
	/**
	 * Shows the loading overlay, sends one request for the first page of products and leaves it to
	 * the callback to hide the overlay and fill or empty the grid. Anything thrown while the
	 * request is built or sent goes to ce rather than propagating.
	 */
	private void initData() {
		try {

			showProcess(true, null);
			
			// The request body is a JSON array holding one object, assembled by hand with every
			// value written as a string: six items per page, sorted by CJShiJian descending,
			// JiaoYiLeiXing "0", WangZhan "1", the current user's id and empty filters.
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			
			sbs.append("\"pageIndex\":\"").append("").append("\"");//当前页
			
			sbs.append(",\"pageSize\":\"").append("6").append("\"");//每页显示的条目数
			sbs.append(",\"sortField\":\"").append("CJShiJian").append("\"");
			sbs.append(",\"sortOrder\":\"").append("DESC").append("\"");
			
			sbs.append(",\"MingCheng\":\"").append("").append("\"");
			sbs.append(",\"LeiXing\":\"").append("").append("\"");
			sbs.append(",\"Sheng\":\"").append("").append("\"");
			sbs.append(",\"DanJia\":\"").append("").append("\"");
			sbs.append(",\"ShiJian\":\"").append("").append("\"");			
			sbs.append(",\"JiaoYiLeiXing\":\"").append("0").append("\"");
			// Check.user must be set before this fragment creates its view; if reading UserID
			// throws, the catch below reports it and the overlay stays visible because no callback
			// runs.
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append(",\"WangZhan\":\"").append("1").append("\"");
			sbs.append("}]");

			// Results come back only through the callback: succeed with the list, or failure with
			// a message, and both hide the overlay first.
			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"产品列表", "交易大厅", new LoadingDataCallback<Raspberry>() {
						public void succeed(List<Raspberry> list) {

							showProcess(false, null);
							// Results replace mData, which the fragment keeps when its view is
							// recreated. The adapter is rebuilt around the same list.
							mData.clear();
							mData.addAll(list);
							mAdapter = new GongYingAdapter(mContext, mData);
							mList.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}

						// The failure message is not shown; the list is emptied and a new adapter
						// over it is set, so the grid shows no items instead of stale ones.
						public void failure(String msg) {
							showProcess(false, null);
							mData.clear();
							mAdapter = new GongYingAdapter(mContext, mData);
							mList.setAdapter(mAdapter);
						}
					});

		} catch (Exception e) {
			ce.catchException(e, "首页界面", "initData");
		}
	}

	/**
	 * With flag true it shows the loading overlay and replaces its text only when str is
	 * non-empty, so the null that each call in this class passes keeps the layout's text; with
	 * flag false it hides the overlay. Exceptions go to ce.
	 */
	private void showProcess(boolean flag, String str) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(str)) {
					mLoadingText.setText(str);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "首页页面", "showProcess");
		}
	}
	
	
	//自动播放图片
	// 使用集合保存要显示的图片资源
	private List<ImageView> imageViews;
	private int[] imageResId;// 图片资源数组
	private List<View> dots; // 圆点
	
	private int currentItem = 0; // 当前图片的索引号

	private ViewPager viewPager;// android-support-v4中的滑动组件

	// 切换当前显示的图片
	private Handler handler = new Handler() {
		// Made with the no-argument constructor, this handler is bound to the looper of the thread
		// that builds the fragment; ScrollTask runs on the executor thread and only sends it a
		// message, so setCurrentItem runs on that looper's thread.
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};
	// 当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers the dot lit last so only that one is reset. With three pages, moving from page
		 * 1 to page 2 sets dot 1 normal, dot 2 focused and currentItem 2, so the timer resumes
		 * from the page the user chose.
		 */
		private int oldPosition = 0;
		public void onPageSelected(int position) {
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
		public void onPageScrollStateChanged(int arg0) {

		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	};

	// 执行图片切换任务
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps back to the first banner: with three images, currentItem 2 becomes (2 + 1)
				// % 3 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {// 显示出来后，每两秒钟切换一次图片显示
		// A shut-down executor cannot schedule new work, so each onStart creates a new one for
		// onStop to shut down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes after one second, then one every two seconds while the fragment
		// is started.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 填充ViewPager的页面适配器
	private class MyAdapter extends PagerAdapter {
		/**
		 * The page count comes from imageResId, so imageViews must hold at least that many views.
		 */
		public int getCount() {
			return imageResId.length;
		}

		/**
		 * Each page is the prebuilt ImageView for its position, added to the pager and returned as
		 * the page key; the same view objects are reused whenever a page is created again.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public void restoreState(Parcelable state, ClassLoader loader) {}

		public void startUpdate(View container) {}

		public void finishUpdate(View container) {}

		public Parcelable saveState() { return null;}

		/**
		 * instantiateItem returns the view itself as the key, so an identity comparison is enough.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}
	@Override
	public void onResume() {
		// Each time the fragment resumes it scrolls back to the top and clears the search box, so
		// text typed before leaving is not searched again.
		mScrollView.smoothScrollTo(0, 0);
		mSearchEt.setText("");
		super.onResume();
		
	}
}
