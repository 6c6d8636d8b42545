/*
 * Shows the signed-in user's orders with status 1 (ZhuangTai 1) in a pull-to-refresh grid, fetched
 * from DataFromServer ten at a time. Pulling down or resuming the activity clears mData and
 * reloads from page 0. Pulling up requests the page held in mPagerIndex and appends it.
 * DaiFaHuoAdapter shares the mData list and receives this activity as its ListItemClickHelp. Those
 * callbacks either open another activity with the order's fields as extras, or show a confirm
 * dialog, post a receive, return-confirm or delete request, and then reload from page 0.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.bralato.adapter.DaiFaHuoAdapter;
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
 * 待发货交易
 * 
 */

public class DaiFaHuoActivity extends Activity implements View.OnClickListener,ListItemClickHelp {
	/**
	 * Set to this activity in onCreate; dialogs, toasts and launched intents use it as their
	 * context.
	 */
	private Context mContext;
	/**
	 * Stays null until a successful load creates a DaiFaHuoAdapter. mData only gains rows in
	 * callbacks that also make sure the adapter exists, so a non-empty mData implies a non-null
	 * mAdapter, which the pull-down clear relies on.
	 */
	private BaseAdapter mAdapter;
	/**
	 * The one list behind the adapter. It is cleared and refilled in place rather than replaced,
	 * so the adapter always sees the current rows.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private GridView mList;
	private Bundle mBundle;
	private PullToRefreshGridView mPullToRefreshGridView;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	/**
	 * Zero-based page to request next. A successful pull-down sets it to 1, so the next pull-up
	 * asks for page 1 (rows 11 to 20 at page size 10).
	 */
	private int mPagerIndex = 0;
	float listViewY2 = 0;
	float listViewY1;
	/**
	 * Exceptions from onCreate and initData are handed to ce with the screen title and method name
	 * instead of propagating.
	 */
	private CatchException ce = new CatchException();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_daifahuo);
			mContext = this;
			ExitApplication.getInstance().addActivity(DaiFaHuoActivity.this);
			mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_daifahuo_viewPager);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_daifahuo_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_daifahuo_update_text);
			mList = mPullToRefreshGridView.getRefreshableView();
			// mAdapter is still null at this point; the grid gets its real adapter in the first
			// successful load callback.
			mList.setAdapter(mAdapter);
			// BOTH enables pull-down, which reloads from the start, and pull-up, which loads the
			// next page.
			mPullToRefreshGridView.setMode((PullToRefreshBase.Mode.BOTH));
			findViewById(R.id.hnt_activity_daifahuo_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("上拉");
					new GetDataTask().execute(); 
				}
			});
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Depends on the adapter returning Raspberry objects from getItem.
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					Intent in = new Intent(mContext,DingDanXiangQingActivity.class);
					mBundle = new Bundle();
					// The order detail screen receives the order id, name, order number and
					// product id as extras.
					mBundle.putString("id", rasp.AllDingDanID);
					mBundle.putString("MingCheng", rasp.AllDingDanMingCheng);
					mBundle.putString("dingdanhao",rasp.AllDingDanDingDanHao);
					mBundle.putString("chanpinid",rasp.AllDingDanChanPinID);
					in.putExtras(mBundle);
					startActivity(in);
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "待发货订单", "onCreate");
		}
	}

	public void initData(String zhi) {
		try {
			// The == checks compare references, so they match only because every caller passes the
			// same string literals, which Java interns; any other string leaves initData doing
			// nothing.
			if(zhi=="上拉"){
				showProcess(true, null);
				// The request body is a one-element JSON array whose values are all quoted
				// strings; pageSize is fixed at 10 and ZhuangTai 1 selects the order status.
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(1).append("\"");
				// Check.user must already be set; a null user throws here, and the catch block
				// passes the exception to ce.
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),"订单列表", "会员中心",new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						mPagerIndex++;
						// The new page is appended to mData and shown through the adapter, which is
						// created here as the pull-down does when no load has created it yet.
						mData.addAll(list);
						if (mAdapter == null) {
							mAdapter = new DaiFaHuoAdapter(DaiFaHuoActivity.this,
									mData, DaiFaHuoActivity.this);
							mList.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						// onRefreshComplete ends the pull indicator on both the success and
						// failure paths; without it the header or footer would stay in its
						// refreshing state.
						mPullToRefreshGridView.onRefreshComplete();
					}
					@Override
					public void failure(String msg) {
						// mPagerIndex is not advanced on failure, so the next pull-up retries the
						// same page.
						showProcess(false, null);
						mPullToRefreshGridView.onRefreshComplete();
						Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
					}
				});
			}else if(zhi=="下拉"){
				showProcess(true, null);
				// Clearing first keeps a reload from appending to stale rows, and the notify keeps
				// the grid in step with the emptied list while the request runs.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				mPagerIndex=0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(1).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),"订单列表", "会员中心",new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						// If the first page comes back empty, the list stays cleared and
						// mPagerIndex stays at 0.
						if(list.size()>0){
							showProcess(false, null);
							mPagerIndex++;
							mData.addAll(list);
							// Every successful reload builds a new adapter over the same mData
							// list.
							mAdapter = new DaiFaHuoAdapter(DaiFaHuoActivity.this,
									mData, DaiFaHuoActivity.this);
							mList.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete();
						}else{
							showProcess(false, null);
							mPullToRefreshGridView.onRefreshComplete();
						}
					}

					@Override
					public void failure(String msg) {
						showProcess(false, null);
						mPullToRefreshGridView.onRefreshComplete();
						Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			ce.catchException(e,"待发货订单" ,"initData:"+zhi);
		}
		
	}

	/**
	 * 收货点击事件
	 */
	private void shouhuo(String id){
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		// On success, the toast shows miaoshu from the first returned row, and initData then
		// reloads page 0 so the list reflects the changed order.
		DataFromServer.getInstance().updWCFData("Upd",sbs.toString(),"订单收货","会员中心",new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
			    showProcess(false, null);
				// A null or empty result only hides the overlay, with no message and no reload.
				if(list!=null&&list.size()>0){
					Raspberry rasp=list.get(0);
					Toast.makeText(mContext, rasp.miaoshu , Toast.LENGTH_SHORT).show();
					initData("下拉");
				}
			}
			@Override
			public void failure(String msg) {
				showProcess(false, null);
			}
		});
	}
	/** 退货确定点击事件*/
	private void suretuihuo(String id){
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		// Follows the same request, toast and reload pattern as shouhuo, but sends the
		// return-confirm operation.
		DataFromServer.getInstance().updWCFData("Upd",sbs.toString(),"订单退货确认","会员中心",new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
			    showProcess(false, null);
				if(list!=null&&list.size()>0){
					Raspberry rasp=list.get(0);
					Toast.makeText(mContext, rasp.miaoshu , Toast.LENGTH_SHORT).show();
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
	 * 删除订单
	 */
	private void delete(String id){
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		// Uses delWCFData instead of updWCFData; success handling matches the other two actions.
		DataFromServer.getInstance().delWCFData("Del",sbs.toString(),"订单删除","会员中心",new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
			    showProcess(false, null);
				if(list!=null&&list.size()>0){
					Raspberry rasp=list.get(0);
					Toast.makeText(mContext, rasp.miaoshu , Toast.LENGTH_SHORT).show();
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
	 * With flag true the overlay is shown, and a null or empty text keeps the label's current
	 * wording; every call in this class passes null.
	 */
	private void showProcess(boolean flag, String text) {
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (UtilString.isNullOrEmpty(text)) {

			} else {
				mLoadingText.setText(text);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void ShanChuonClick(final String ID) {
		// Only the positive button calls delete; the negative button has a null listener and just
		// dismisses the dialog.
		new AlertDialog.Builder(mContext)
		.setTitle("删除订单")
		.setMessage("确定删除订单信息")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						delete(ID);
					}
				}).setNegativeButton("取消", null).create()
				.show();
	}

	@Override
	public void CheDanonClick(final String ID) {
		
	}

	@Override
	public void FuKuanonClick(String BianHao, String JinE, String MingCheng, String ShuLiang) {
		// The payment screen receives number, name, amount and quantity under the keys id,
		// mingcheng, jinE and ShuLiang.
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
		// The shipping screen receives only the order id.
		Intent in = new Intent(mContext, FaHuoAnNiuAShiJingActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void WuLiuonClick(String ID, String Img, String MingCheng, String JinE) {
		// The logistics screen receives id, image, name and amount.
		Intent in = new Intent(mContext,WuLuMessagectivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void SureShouHuoonClick(final String ID) {
		// shouhuo runs only after the positive button; cancelling sends no request.
		new AlertDialog.Builder(mContext)
		.setTitle("删除此行")
		.setMessage("确定删除此行信息")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						shouhuo(ID);
					}
				}).setNegativeButton("取消", null).create()
				.show();
	}

	@Override
	public void PingJiaonClick(final String ID, String Img, String MingCheng, String JinE) {
		// The review screen receives the same four extras as the logistics screen.
		Intent in = new Intent(mContext,PingJiaActivity.class);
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
		// Opens a separate return screen with just the id, whereas SureTuiHuooClick confirms a
		// return directly through suretuihuo.
		Intent in = new Intent(mContext,TuiHuoActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void SureTuiHuooClick(final String ID) {
		// suretuihuo runs only after the user confirms.
		new AlertDialog.Builder(mContext)
		.setTitle("确认退货")
		.setMessage("订单确定退货吗？")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						suretuihuo(ID);
					}
				}).setNegativeButton("取消", null).create()
				.show();
	}

	@Override
	public void WanChengonClick(String ID) {
		
	}

	@Override
	public void onResume() {
		// Reloads page 0 on every resume, including the first one after onCreate, so changes made
		// in launched screens appear on return; this runs before super.onResume.
		initData("下拉");
		super.onResume();
	}
	/**
	 * 上拉下拉
	 * 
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
}
