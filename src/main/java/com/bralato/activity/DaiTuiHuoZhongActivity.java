/*
 * Shows the signed-in user's orders as a paged grid filled from the server: pulling down reloads
 * from page 0 and pulling up appends the next page of 10. mData, mPagerIndex and mAdapter are
 * shared by both load paths and their callbacks. Row buttons come back through the
 * ListItemClickHelp methods, which either open another activity with the row's fields as extras or
 * confirm and send an update or delete request that ends in a full reload. onResume starts that
 * reload each time the screen comes to the front, including its first display.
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
import com.bralato.adapter.DaiTuiHuoZhongAdapter;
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

public class DaiTuiHuoZhongActivity extends Activity implements View.OnClickListener, ListItemClickHelp {
	private PullToRefreshGridView mPullToRefreshGridView;
	private BaseAdapter mAdapter;
	/**
	 * Backing list of every loaded row; reloads clear it and page loads append to it, and each
	 * adapter built here is handed this same list.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	// 当前查询列表的分页页数
	private int mPagerIndex = 0;
	private GridView mList;
	float listViewY1;
	float listViewY2 = 0;
	private Context mContext;
	/**
	 * Rebuilt for each navigation, so extras from an earlier tap never carry over.
	 */
	private Bundle mBundle;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	
	
	// 异常捕获
	private final CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// Must run before setContentView, since Android rejects window features requested
			// after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_daituihuozhong);
			mContext = this;
			ExitApplication.getInstance().addActivity(this);
			mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_daituihuozhong_viewPager);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_daituihuozhong_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_daituihuozhong_update_text);
			// Adapter and item listeners go on the inner GridView, not on the pull-to-refresh
			// wrapper.
			mList = mPullToRefreshGridView.getRefreshableView();
			// No load has run yet, so mAdapter is still null here; the success callbacks in
			// initData create and attach the real adapter.
			mList.setAdapter(mAdapter);
			// BOTH enables pull-down and pull-up, which the listener below maps to a reload and a
			// next-page load.
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			findViewById(R.id.hnt_activity_daituihuozhong_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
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
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The cast requires every adapter row to be a Raspberry, which holds for the
					// adapters built from mData.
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
		}catch(Exception e)
		{
			this.ce.catchException(e, "退货中订单", "onCreate");
		}
	}

	/**
	 * zhi picks the mode, and any other value sends nothing. For example, with mPagerIndex at 1, a
	 * pull-up sends [{"pageIndex":"1","pageSize":"10","ZhuangTai":"-1","UserID":"<id>"}], with
	 * every number written as a quoted string. Exceptions raised while building or sending the
	 * request go to ce, tagged with the mode.
	 */
	public void initData(String zhi) {
		try
		{
			// Compared with ==, which matches only because callers pass the same string literals
			// used here, and equal literals share one instance.
			if(zhi=="上拉"){
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(-1).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// The page index advances only on success, so a failed pull-up
								// asks for the same page again next time.
								mPagerIndex++;
								mData.addAll(list);
								// Appends to the list the adapter holds, so earlier pages stay
								// visible under the new rows; the adapter is created here when no
								// load has created it yet.
								if (mAdapter == null) {
									mAdapter = new DaiTuiHuoZhongAdapter(DaiTuiHuoZhongActivity.this,mData,DaiTuiHuoZhongActivity.this);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView.onRefreshComplete();
							}
			
							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
							}
						});
			}else if(zhi=="下拉"){
				showProcess(true, null);
				// The list is emptied before the request, so the grid clears at once and stays
				// empty if the reload fails.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				// The reset makes this request fetch the first page; its success moves the index
				// to 1 for the next pull-up.
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(-1).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								// An empty first page leaves mData empty, mPagerIndex at 0 and the
								// current adapter in place.
								if (list.size() > 0) {
									showProcess(false, null);
									mPagerIndex++;
									mData.addAll(list);
									// Each reload with rows replaces the adapter with a new one
									// over mData.
									mAdapter = new DaiTuiHuoZhongAdapter(DaiTuiHuoZhongActivity.this,mData,DaiTuiHuoZhongActivity.this);
									mList.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									mPullToRefreshGridView.onRefreshComplete();
								} else {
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
		}catch(Exception e)
		{
			this.ce.catchException(e, "退货中订单", "initData:" + zhi);
		}
	}

	/**
	 * Marks order id as received for the current user. When the reply holds a row, its miaoshu
	 * text is shown and the list reloads from page 0; a null or empty reply, or a failure, only
	 * hides the loading overlay.
	 */
	private void shouhuo(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(),"订单收货", "会员中心", 
				new LoadingDataCallback<Raspberry>()
				{
					@Override
					public void succeed(List<Raspberry> list)
					{
						showProcess(false, null);
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							Toast.makeText(mContext,rasp.miaoshu, Toast.LENGTH_SHORT).show();
							initData("下拉");
						}
					}
					@Override
					public void failure(String msg) 
					{
						showProcess(false, null);
					}
		});
	}
	
	/**
	 * Same request-and-reload flow as shouhuo, sent with the return-confirmation operation name.
	 */
	private void suretuihuo(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(),"订单退货确认", "会员中心", 
				new LoadingDataCallback<Raspberry>()
				{
					@Override
					public void succeed(List<Raspberry> list)
					{
						showProcess(false, null);
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							Toast.makeText(mContext,rasp.miaoshu, Toast.LENGTH_SHORT).show();
							initData("下拉");
						}
					}
					@Override
					public void failure(String msg) 
					{
						showProcess(false, null);
					}
		});
	}
	
	/**
	 * Same flow as shouhuo, but the request goes through delWCFData with the delete verb and
	 * operation name.
	 */
	private void delete(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(),"订单删除", "会员中心", 
				new LoadingDataCallback<Raspberry>()
				{
					@Override
					public void succeed(List<Raspberry> list)
					{
						showProcess(false, null);
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							Toast.makeText(mContext,rasp.miaoshu, Toast.LENGTH_SHORT).show();
							initData("下拉");
						}
					}
					@Override
					public void failure(String msg) 
					{
						showProcess(false, null);
					}
		});
	}
	
	/**
	 * A null or empty text keeps the label's previous wording; every call in this class passes
	 * null.
	 */
	private void showProcess(boolean flag, String text) {
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text)) {
				mLoadingText.setText(text);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
	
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

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Called from the adapter with the row's ID; only the confirm button sends the delete, and
	 * cancel just closes the dialog.
	 */
	@Override
	public void ShanChuonClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("删除订单").setMessage("确定删除订单信息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						delete(ID);
					}}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * The order number, name, amount and quantity go to the payment screen under these
	 * case-sensitive keys.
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

	@Override
	public void WuLiuonClick(String ID,String Img,String MingCheng,String JinE) {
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
	public void SureShouHuoonClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("删除此行").setMessage("确定删除此行信息")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				shouhuo(ID);
			}}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void PingJiaonClick(String ID,String Img,String MingCheng,String JinE) {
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
		Intent in = new Intent(mContext, TuiHuoActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	@Override
	public void SureTuiHuooClick(final String ID) {
		// Confirming sends the return confirmation through suretuihuo, which reloads the list on a
		// reply with rows.
		new AlertDialog.Builder(mContext).setTitle("确认退货").setMessage("订单确定退货吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				suretuihuo(ID);
			}}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void CheDanonClick(String ID) {
		
	}

	@Override
	public void WanChengonClick(String ID) {
		
	}
	
	@Override
	public void onResume() {
		// Reloading on every resume refreshes the list after the detail, payment, shipping, review
		// or return screens close.
		this.initData("下拉");
		super.onResume();
	}
}
