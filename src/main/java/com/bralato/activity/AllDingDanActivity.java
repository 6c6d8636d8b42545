/*
 * Lists the signed-in member's orders in a pull-to-refresh grid and carries out actions on single
 * orders. initData builds a one-element JSON array holding page index, a page size of 10 and the
 * user ID, and sends it through DataFromServer. Pull-down resets to page 0 and replaces the list;
 * pull-up appends the next page. Row buttons reach this activity through the ListItemClickHelp
 * callbacks, which either open another screen with a Bundle of order fields or, after an
 * AlertDialog confirmation, send an update or delete request and then reload from page 0.
 * showProcess shows and hides the loading overlay around each request.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.AllDingDanAdapter;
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
 * 
 * 会员中心--所有订单界面
 */
public class AllDingDanActivity extends Activity implements View.OnClickListener,ListItemClickHelp{
	/**
	 * Passed to AllDingDanAdapter and only changed in place with addAll and clear, never
	 * reassigned.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private BaseAdapter mAdapter;
	private Context mContext;
	private Bundle mBundle;
	private GridView mList;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * Next page to request. Trace: pull-down sets it to 0 and asks for page 0, and success makes
	 * it 1; a pull-up then asks for page 1 and, on success, moves it to 2. Failures and empty
	 * pull-down results leave it unchanged.
	 */
	private int mPagerIndex=0;
	float listViewY2=0;
	float listViewY1;
	/**
	 * Receives the exceptions caught in onCreate and initData, tagged with this screen's name and
	 * the method name.
	 */
	private CatchException ce = new CatchException();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_user_alldingdan);
	
			mContext = this;
			
			// Registers this activity with the shared ExitApplication instance.
			ExitApplication.getInstance().addActivity(this);
			
			mPullToRefreshGridView =(PullToRefreshGridView)findViewById(R.id.hnt_activity_user_alldingdan_viewPager);
			mLoading = (RelativeLayout)findViewById(R.id.hnt_activity_user_alldingdan_update);
			mLoadingText = (TextView)findViewById(R.id.hnt_activity_user_alldingdan_update_text);

			mList = mPullToRefreshGridView.getRefreshableView();
			// mAdapter is still unset here. The adapter is created by the first non-empty
			// pull-down response or the first successful pull-up.
			mList.setAdapter(mAdapter);
			
			// BOTH enables pull-down and pull-up; the listener below routes each gesture to
			// initData.
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

			// The first load takes the pull-down path, which starts at page 0.
			initData("下拉");
			findViewById(R.id.hnt_activity_user_alldingdan_back).setOnClickListener(new View.OnClickListener() {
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
					// The task only sleeps for two seconds and its onPostExecute is empty, so
					// ending the refresh indicator is left to initData's callbacks.
					new GetDataTask().execute();
				}
			});
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The cast relies on the adapter returning a Raspberry for each position.
					Raspberry rasp = (Raspberry)parent.getItemAtPosition(position);
					Intent in = new Intent(mContext, DingDanXiangQingActivity.class);
					// mBundle is replaced on every navigation, so no extras carry over from an
					// earlier screen.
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
			ce.catchException(e, "所有订单", "onCreate");
		}
	}
	/**
	 * Loads one page of orders, with the argument picking the mode: the pull-up literal appends
	 * the page at mPagerIndex, and the pull-down literal clears the list and restarts from page 0.
	 * Any other value sends nothing. Every callback branch hides the overlay and calls
	 * onRefreshComplete, so the grid does not stay in the refreshing state after a reply.
	 */
	public void initData(String zhi){
		try {
			if(zhi=="上拉"){
				showProcess(true,null);
				
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");

				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false,null);
						// Advances only after a successful response, so a failed pull-up asks for
						// the same page again next time.
						mPagerIndex++;
						mData.addAll(list);
						// Created here only when no pull-down has built an adapter yet; otherwise
						// the existing adapter just picks up the appended rows.
						if (mAdapter == null) {
							mAdapter = new AllDingDanAdapter(AllDingDanActivity.this, mData, AllDingDanActivity.this);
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
				
				// When mData is non-empty an adapter always exists, because both success paths
				// create one whenever they add rows, so mAdapter is not null here. The old rows
				// disappear before the response arrives.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				mPagerIndex = 0;
				
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");

				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {
					@Override
					public void succeed(List<Raspberry> list) {
						// An empty page leaves mPagerIndex at 0 and the grid empty, because the
						// old rows were already cleared above.
						if (list.size() > 0) {
							showProcess(false,null);
							mPagerIndex++;
							mData.addAll(list);
							// Unlike the pull-up path, every non-empty pull-down builds a new
							// adapter, replacing any earlier one.
							mAdapter = new AllDingDanAdapter(AllDingDanActivity.this, mData, AllDingDanActivity.this);
							mList.setAdapter(mAdapter);
					        
							mAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete(); 
						} else {
							showProcess(false,null);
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
		} catch (Exception e) {
			ce.catchException(e, "所有订单", "initData:"+zhi);
		}
	}
	/**
	 * Sends the receipt confirmation for order id. On a non-empty reply, the first row's miaoshu
	 * text is shown as a toast and the list reloads from page 0. An empty reply or a failure only
	 * hides the overlay and shows no message.
	 */
	private void shouhuo(String id) {
		showProcess(true,null);
		
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");

		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "订单收货", "会员中心", new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false,null);
				
				if (list != null && list.size() > 0) {
					Raspberry rasp = list.get(0);
					
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
					initData("下拉");
				}
			}
			@Override
			public void failure(String msg) {
				showProcess(false,null);
			}
		});
	}
	/**
	 * Same flow as shouhuo, but sends the return confirmation request.
	 */
	private void suretuihuo(String id) {
		showProcess(true,null);
		
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");

		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "订单退货确认", "会员中心", new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false,null);
				
				if (list != null && list.size() > 0) {
					Raspberry rasp = list.get(0);
					
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
					initData("下拉");
				}
			}
			@Override
			public void failure(String msg) {
				showProcess(false,null);
			}
		});
	}
	/**
	 * AsyncTask whose background step waits two seconds and whose result step does nothing.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Simulates a background job.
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
	/**
	 * Sends the delete request through delWCFData. Success and failure are handled as in shouhuo:
	 * a toast and a reload from page 0 only when the reply has rows.
	 */
	private void delete(String id) {
		showProcess(true,null);
		
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");

		DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "订单删除", "会员中心", new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false,null);
				
				if (list != null && list.size() > 0) {
					Raspberry rasp = list.get(0);
					
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
					initData("下拉");
				}
			}
			@Override
			public void failure(String msg) {
				showProcess(false,null);
			}
		});
	}
	/**
	 * Shows the overlay when flag is true and hides it otherwise. The label changes only for
	 * non-empty text, and every call in this class passes null, so this class never changes the
	 * label.
	 */
	private void showProcess(boolean flag,String text){
		if(flag){
			mLoading.setVisibility(View.VISIBLE);
			if(!UtilString.isNullOrEmpty(text))
				mLoadingText.setText(text);
		}else{
			mLoading.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Asks for confirmation first. Only the positive button sends the delete request; the negative
	 * button just closes the dialog.
	 */
	@Override
	public void ShanChuonClick(final String ID) {
		new AlertDialog.Builder(mContext)
		.setTitle("删除订单")
		.setMessage("确定删除订单信息")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delete(ID);
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
	}
	/**
	 * Opens the payment screen. The receiving screen looks these extras up by these exact key
	 * strings, including the lowercase "mingcheng" and "jinE".
	 */
	@Override
	public void FuKuanonClick(String BianHao, String JinE, String MingCheng,
			String ShuLiang) {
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
	/**
	 * Opens the logistics screen with the order's id, image, name and amount.
	 */
	@Override
	public void WuLiuonClick(String ID, String Img, String MingCheng,
			String JinE) {
		Intent in = new Intent(mContext, WuLuMessagectivity.class);
		mBundle = new Bundle();
		
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}
	/**
	 * The dialog guards shouhuo, so a single tap never confirms receipt.
	 */
	@Override
	public void SureShouHuoonClick(final String ID) {
		new AlertDialog.Builder(mContext)
		.setTitle("确认收货")
		.setMessage("确认收货吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				shouhuo(ID);
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
	}
	/**
	 * Opens the review screen with the same four extras as the logistics screen.
	 */
	@Override
	public void PingJiaonClick(String ID, String Img, String MingCheng,
			String JinE) {
		Intent in = new Intent(mContext, PingJiaActivity.class);
		mBundle = new Bundle();
		
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}
	/**
	 * Opens the return screen directly, without a dialog; only SureTuiHuooClick sends a return
	 * request from here.
	 */
	@Override
	public void TuiHuooClick(String ID) {
		Intent in = new Intent(mContext, TuiHuoActivity.class);
		mBundle = new Bundle();
		
		mBundle.putString("id", ID);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}
	/**
	 * The dialog guards suretuihuo; the list reloads only after a non-empty reply.
	 */
	@Override
	public void SureTuiHuooClick(final String ID) {
		new AlertDialog.Builder(mContext)
		.setTitle("确认退货")
		.setMessage("订单确定退货吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				suretuihuo(ID);
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
	}
	@Override
	public void CheDanonClick(String ID) {
	}
	@Override
	public void WanChengonClick(String ID) {
	}
}
