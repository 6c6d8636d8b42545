/*
 * Shows a paged grid of the current user's orders fetched from the server. Pulling down reloads
 * from the first page and pulling up appends the next page. initData builds a one-object JSON
 * request and hands it to DataFromServer with a LoadingDataCallback, whose succeed fills mData,
 * creates or refreshes the adapter and ends the pull animation. Each server call shows the
 * mLoading overlay through showProcess first and hides it in both callbacks. onResume reloads the
 * list on every return to the foreground, and delete, receipt and return confirmations reload it
 * the same way after a non-empty reply.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.DaiFuKuanAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ListItemClickHelp;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.pay.PayDemoActivity;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ListItemClickHelp because the adapter is built with this activity as its helper, so
 * each button inside a grid cell calls back into the methods below.
 */
public class DaiFuKuanActivity extends Activity implements View.OnClickListener, ListItemClickHelp {

	private Context mContext;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mList;
	private BaseAdapter mAdapter;
	/**
	 * Backing list handed to every adapter instance; pull-up appends to it and pull-down clears
	 * it, and the field is never reassigned, so the adapter and this activity share one list.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private Bundle mBundle;
	private List<Fragment> mFragments;
	private Fragment mF1;
	/**
	 * Next page to request: reset to 0 by a pull-down and incremented only after a successful
	 * load, so once the first page arrives it is 1 and the next pull-up asks for page 1, then 2.
	 */
	private int mPagerIndex = 0; //分页索引

	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE); 	// 去标题栏
			setContentView(R.layout.hnt_activity_daifukuan);
			mContext = this;
			ExitApplication.getInstance().addActivity(this);
			mPullToRefreshGridView = (PullToRefreshGridView) 
					findViewById(R.id.hnt_activity_daifukuan_viewPager);
			mLoading = (RelativeLayout)findViewById(R.id.hnt_activity_daifukuan_update);
			mLoadingText = (TextView)findViewById(R.id.hnt_activity_daifukuan_update_text);
			
			// mAdapter is still null here, so the grid has no adapter until the first successful
			// load in initData creates one.
			mList = mPullToRefreshGridView.getRefreshableView();
			mList.setAdapter(mAdapter);
			// BOTH enables pull-down and pull-up, which map to the two initData modes.
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			findViewById(R.id.hnt_activity_daifukuan_back).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
			
			mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					initData("上拉");
					new GetDataTask().execute();
				}

			});
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked cell's Raspberry supplies four fields, passed as string extras
					// to the detail screen.
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					Intent in = new Intent(mContext, DingDanXiangQingActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", rasp.AllDingDanID);
					mBundle.putString("MingCheng", rasp.AllDingDanMingCheng);
					mBundle.putString("dingdanhao", rasp.AllDingDanDingDanHao);
					mBundle.putString("chanpinid", rasp.AllDingDanChanPinID);
					in.putExtras(mBundle);
					startActivity(in);
				}
			});
		} catch (Exception e) {
			// Any exception during setup is passed to CatchException with this screen's label and
			// method name instead of propagating out of onCreate.
			ce.catchException(e, "待付款订单", "onCreate");
		}
		
	}
	float listViewY1;
	float listViewY2 = 0;
	/**
	 * Background task that only sleeps two seconds and does nothing on completion; the real
	 * pull-up load is the initData call before it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	@Override
	public void onClick(View arg0) {

	}
	
	/**
	 * 数据加载
	 * @param zhi 值
	 */
	@SuppressWarnings("unchecked")
	public void initData(String zhi) {
		try {
			// Pull-up requests the page at mPagerIndex without clearing, so results accumulate
			// across pulls.
			if (zhi == "上拉") {
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				// The body is a one-element JSON array whose values are all quoted strings, e.g.
				// for the first page
				// [{"pageIndex":"0","pageSize":"10","ZhuangTai":"0","UserID":"…"}] with the user's
				// id in the last field.
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(0).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						// Advancing only here means a failed pull-up retries the same page on the
						// next pull.
						mPagerIndex++;
						mData.addAll(list);
						// The adapter is created by whichever load succeeds first; later pull-ups
						// only notify it about the appended rows.
						if (mAdapter == null) {
							mAdapter = new DaiFuKuanAdapter(DaiFuKuanActivity.this, mData, DaiFuKuanActivity.this);
							mList.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						// 停止拉动滚动
						mPullToRefreshGridView.onRefreshComplete();
					}
					
					@Override
					public void failure(String msg) {
						showProcess(false, null);
						// 停止拉动滚动
						mPullToRefreshGridView.onRefreshComplete();
						Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
					}
				});
			}else if (zhi == "下拉") {
				showProcess(true, null);
				// Clearing first empties the grid at once; mAdapter is non-null whenever mData has
				// rows, because rows are only added where an adapter is created or already exists.
				if(mData.size() > 0){
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				// Reset so this request fetches the first page, pageIndex 0.
				mPagerIndex = 0 ;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(0).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						// An empty reply leaves mPagerIndex at 0 and the cleared list in place, so
						// the grid stays empty and the next pull-up asks for page 0 again.
						if (list.size() > 0) {
							showProcess(false, null);
							mPagerIndex++;
							mData.addAll(list);
							// A pull-up creates the adapter the same way when no load has yet.
							mAdapter = new DaiFuKuanAdapter(DaiFuKuanActivity.this, mData, DaiFuKuanActivity.this);
							mList.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							
							// 停止拉动滚动
							mPullToRefreshGridView.onRefreshComplete();
							
						}else {
							showProcess(false, null);
							// 停止拉动滚动
							mPullToRefreshGridView.onRefreshComplete();
						}
					}
					
					@Override
					public void failure(String msg) {
						showProcess(false, null);
						// 停止拉动滚动
						mPullToRefreshGridView.onRefreshComplete();
						Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			// The mode string is appended to the method name in the error report, so pull-up and
			// pull-down failures can be told apart.
			ce.catchException(e, "待付款订单", "initData:"+zhi);
		}
	}
	
		 /**
		 * 确定收货  
		 */
		private void shouhuo(String id){
			// Sends the order ID and user ID to the receipt-confirmation update, then shows the
			// server's message and reloads from page 0.
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(id).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "订单收货", "会员中心", new LoadingDataCallback<Raspberry>() {

				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false, null);
					// A null or empty reply only hides the overlay; no message is shown and the
					// list is not reloaded.
					if (list != null && list.size() > 0) {
						Raspberry rasp = list.get(0);
						Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						initData("下拉");
					}
				}
				
				@Override
				public void failure(String msg) {
					showProcess(false, null);
				}
			});
		}
		
		/**
		 * 确定退货  
		 */
		private void suretuihuo(String id){
			// Same flow as shouhuo, but against the return-confirmation operation.
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(id).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "订单退货确认", "会员中心", new LoadingDataCallback<Raspberry>() {

				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false, null);
					if (list != null && list.size() > 0) {
						Raspberry rasp = list.get(0);
						Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						initData("下拉");
					}
				}
				
				@Override
				public void failure(String msg) {
					showProcess(false, null);
				}
			});
		}
	
	/**
	 * 删除
	 */
	private void delete(String id){
		// Uses delWCFData rather than updWCFData; as with the other actions, a non-empty reply's
		// first miaoshu is shown and the list reloaded from page 0.
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "订单删除", "会员中心", new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false, null);
				if (list != null && list.size() > 0) {
					Raspberry rasp = list.get(0);
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
					initData("下拉");
				}
			}
			
			@Override
			public void failure(String msg) {
				showProcess(false, null);
			}
		});
	}

	/**
	 * 加载进度条控制
	 * @param flag 是否显示
	 * @param text 可设置显示文字
	 */
	private void showProcess(boolean flag, String text) {
		// The text is set only when non-empty, so a null argument, which every caller here passes,
		// keeps whatever text the layout already shows.
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text)) {
				mLoadingText.setText(text);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void ShanChuonClick(final String ID) {
		// The order is deleted only through the positive button; the negative button has no
		// listener and just dismisses the dialog.
		new AlertDialog.Builder(mContext).setTitle("删除订单").setMessage("确定删除订单信息")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delete(ID);
			}
		}).setNegativeButton("取消", null).create().show();	
	}

	@Override
	public void FuKuanonClick(String BianHao, String JinE, String MingCheng, String ShuLiang) {
		// Forwards the number, amount, name and quantity strings from the cell to the payment
		// screen under these four keys.
		Intent in = new Intent(mContext, PayDemoActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", BianHao);
		mBundle.putString("mingcheng", MingCheng);
		mBundle.putString("jinE", JinE);
		mBundle.putString("ShuLiang", ShuLiang);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void FaHuoonClick(String ID) {
		Intent in = new Intent(mContext, FaHuoAnNiuAShiJingActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void CheDanonClick(String ID) {

		
	}

	@Override
	public void WuLiuonClick(String ID, String Img, String MingCheng, String JinE) {
		// Passes the order ID, image, name and amount to the logistics screen.
		Intent in = new Intent(mContext, WuLuMessagectivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}
	@Override
	public void onResume() {
		// Runs on every resume, including the first one after onCreate, so the grid is first
		// filled here and is refreshed after returning from payment or any other screen.
		initData("下拉");
		super.onResume();
	}

	@Override
	public void SureShouHuoonClick(final String ID) {
		// Confirming calls shouhuo, the receipt confirmation, which reloads the list on a
		// non-empty reply.
		new AlertDialog.Builder(mContext).setTitle("删除此行").setMessage("确定删除此行信息")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				shouhuo(ID);
			}
		}).setNegativeButton("取消", null).create().show();	
	}

	@Override
	public void WanChengonClick(String ID) {
		
	}

	@Override
	public void PingJiaonClick(String ID, String Img, String MingCheng, String JinE) {
		// Same four extras as WuLiuonClick, sent to the review screen instead.
		Intent in = new Intent(mContext, PingJiaActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void TuiHuooClick(String ID) {
		// Opens the return screen with only the order ID; confirming a return goes through
		// SureTuiHuooClick instead.
		Intent in = new Intent(mContext, TuiHuoActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void SureTuiHuooClick(final String ID) {
		// Confirming runs suretuihuo; cancelling does nothing beyond closing the dialog.
		new AlertDialog.Builder(mContext).setTitle("确认退货").setMessage("订单确定退货吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				suretuihuo(ID);
			}
		}).setNegativeButton("取消", null).create().show();	
		
	}
	
}
