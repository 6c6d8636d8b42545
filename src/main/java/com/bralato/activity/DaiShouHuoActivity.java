/*
 * Shows the current user's orders with status 2 in a pull-to-refresh grid, fetched from the server
 * ten at a time. initData drives the paging: a pull-down clears mData, resets mPagerIndex to 0 and
 * fetches the first page, while a pull-up fetches the page at mPagerIndex and appends it. Each
 * successful load advances mPagerIndex by one. Row buttons call back through ListItemClickHelp.
 * Receive, return-confirm and delete ask for confirmation, post the order ID and user ID, toast
 * the server's message and reload from page 0. The other callbacks open another screen with the
 * row's values in a Bundle.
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
import com.bralato.adapter.DaiShouHuoAdapter;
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

public class DaiShouHuoActivity extends Activity implements View.OnClickListener, ListItemClickHelp {

	/**
	 * Wraps mList. onRefreshComplete is called on it in every load callback, so the pull indicator
	 * stops on success and on failure.
	 */
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mList;
	private BaseAdapter mAdapter;
	private Context mContext;
	/**
	 * The list handed to DaiShouHuoAdapter. Pages are appended here and the adapter is notified,
	 * so it and the grid share one list.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private RelativeLayout mLoading;
	/**
	 * Zero-based index of the next page to request. For example, after a pull-down loads page 0 it
	 * becomes 1, so the next pull-up sends pageIndex 1.
	 */
	private int mPagerIndex = 0;
	/**
	 * Reused for every outgoing Intent; each handler replaces it with a new Bundle before filling
	 * it.
	 */
	private Bundle mBundle;
	private TextView mLoadingText;

	/**
	 * Receives exceptions caught in onCreate and initData, tagged with the screen name and the
	 * method.
	 */
	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any setup failure is passed to ce rather than thrown out of onCreate.
		try {
			// requestWindowFeature has to run before setContentView, or the window rejects it.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_daishouhuo);

			mContext = this;
			ExitApplication.getInstance().addActivity(this);
			mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_daishouhuo_viewPager);

			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_daishouhuo_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_daishouhuo_update_text);
			mList = mPullToRefreshGridView.getRefreshableView();
			// mAdapter is still null here. The first successful load in initData builds it and
			// calls setAdapter again.
			mList.setAdapter(mAdapter);
			// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
			// onPullUpToRefresh below.
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

			findViewById(R.id.hnt_activity_daishouhuo_back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// 设置下拉事件
			mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("上拉");

					// GetDataTask only sleeps two seconds off the UI thread and has an empty
					// onPostExecute, so the data comes from initData alone.
					new GetDataTask().execute();
				}

			});

			// 事件
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's item for the tapped cell, cast to Raspberry. Its order fields
					// go to the detail screen.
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
			ce.catchException(e, "待收货订单", "onCreate");
		}
	}

	/*
	 * 加载订单列表
	 */
	public void initData(String zhi) {
		try {
			// The mode string picks the branch; a value matching neither branch does nothing.
			if (zhi == "上拉") {
				showProcess(true, null);

				// The body is a one-element JSON array of string fields. With mPagerIndex 2 and
				// UserID 7 it reads
				// [{"pageIndex":"2","pageSize":"10","ZhuangTai":"2","UserID":"7"}]. Check.user
				// must be set, or the exception lands in the catch below.
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(2).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						mPagerIndex++;
						mData.addAll(list);
						// Covers a pull-up that succeeds before any pull-down has built the
						// adapter.
						if (mAdapter == null) {
							mAdapter = new DaiShouHuoAdapter(DaiShouHuoActivity.this, mData, DaiShouHuoActivity.this);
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

			} else if (zhi == "下拉") {
				showProcess(true, null);
				// mData can only be non-empty after a load that also built mAdapter, so this check
				// keeps notifyDataSetChanged off a null adapter. Clearing first blanks the grid
				// while the first page loads.
				if (mData.size() > 0) {
					mData.clear();

					mAdapter.notifyDataSetChanged();
				}
				System.out.println(mData.size() + "mData.size()");
				// Pages are counted again from the first, so the refreshed list starts at the
				// server's page 0.
				mPagerIndex = 0;

				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(2).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						// An empty first page leaves mPagerIndex at 0 and the already-cleared grid
						// empty. No toast is shown.
						if (list.size() > 0) {
							showProcess(false, null);
							mPagerIndex++;
							mData.addAll(list);

							// A new adapter is built on each non-empty first-page load. mAdapter
							// stays null until this or a successful pull-up builds it.
							mAdapter = new DaiShouHuoAdapter(DaiShouHuoActivity.this, mData, DaiShouHuoActivity.this);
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

		} catch (Exception e) {
			// The mode string is added to the tag so the two branches can be told apart.
			ce.catchException(e, "待收货订单", "initData:" + zhi);
		}
	}

	// 确认收货
	private void shouhuo(String id) {
		// Sends ID and UserID to the 订单收货 service. A non-empty reply shows its first item's
		// miaoshu and reloads from page 0. A null or empty reply, or a failure, only hides the
		// overlay.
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

	// 确认退货
	private void suretuihuo(String id) {
		// Follows the same flow as shouhuo, but against the 订单退货确认 service.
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

	// 删除订单
	private void delete(String id) {
		// Uses delWCFData with "Del" instead of updWCFData; the reply handling matches shouhuo.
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
	 * With a null or empty text, the label keeps whatever it last showed. Every caller here passes
	 * null, so the overlay shows the layout's text.
	 */
	private void showProcess(boolean flag, String text) {
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text))
				mLoadingText.setText(text);
		} else
			mLoading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void ShanChuonClick(final String ID) {
		// delete runs only on the positive button; the negative button has a null listener, so it
		// just closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("删除订单").setMessage("确定删除订单信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delete(ID);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void FuKuanonClick(String BianHao, String JinE, String MingCheng, String ShuLiang) {
		// Passes the row's number, amount, name and quantity to the payment screen, started
		// through mContext, which is this activity.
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
	public void WuLiuonClick(String ID, String Img, String MingCheng, String JinE) {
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
	public void CheDanonClick(String iD) {

	}

	@Override
	public void SureShouHuoonClick(final String ID) {
		// shouhuo runs only after the user confirms, and the reload happens inside its callback.
		new AlertDialog.Builder(mContext).setTitle("确认收货").setMessage("确认收货吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				shouhuo(ID);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void WanChengonClick(String ID) {
	}

	@Override
	public void PingJiaonClick(String ID, String Img, String MingCheng, String JinE) {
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
		// suretuihuo runs only after the user confirms; cancelling only closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("确认退货").setMessage("订单确定退货吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				suretuihuo(ID);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Sleeps on a background thread and returns nothing, so no state is changed when it finishes.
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

	float listViewY1;
	float listViewY2 = 0f;

	@Override
	public void onResume() {
		// Reloads the first page every time the screen comes to the front, including right after
		// onCreate. Returning from the detail, payment or return screens therefore shows fresh
		// server data.
		initData("下拉");
		super.onResume();
	}

}
