/*
 * Lists the signed-in user's ad orders in a pull-to-refresh grid, ten rows per page from
 * DataFromServer, and handles the row actions the adapter reports through ListItemClickHelp.
 * initData takes a mode tag. The initial load and a pull-up append the page at mPagerIndex. A
 * pull-down clears the rows and restarts from page 0. Each page that arrives with rows advances
 * mPagerIndex. mData is the one list the adapter renders, and every reply merges into it. A delete
 * runs only after a confirmation dialog and then reloads through the pull-down path, while the pay
 * and renew actions open PayDemoActivity or GuangGaoXuYueActivity with the row's fields in a
 * Bundle.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.GuangGaoGouMaiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ListItemClickHelp;
import com.bralato.interfaces.ListItemClickHelpImpl;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.pay.PayDemoActivity;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class GuangGaoGouMaiActivity extends Activity implements
		View.OnClickListener, ListItemClickHelp {

	/**
	 * Rows shown by the grid; each adapter is built over this same list, so rows appended to it
	 * appear after notifyDataSetChanged without building a new adapter.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mList;
	private TextView goumaiBtn;
	private Bundle mBundle;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private Context mContext;
	private android.widget.BaseAdapter mAdapter;
	/**
	 * Page the next request asks for; it is reset to 0 by the initial load and by a pull-down.
	 * Example: once page 0 loads it becomes 1, so the first pull-up asks for page 1.
	 */
	private int mPagerIndex = 0;
	float listViewY1;
	float listViewY2 = 0;
	private StringBuffer sbs;

	private String Id;

	private String chanpinName;

	private String deleteID;

	private ListItemClickHelpImpl listItemImpl;

	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hnt_activity_guanggaogoumai);
			mContext = GuangGaoGouMaiActivity.this;
			ExitApplication.getInstance().addActivity(this);

			mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_guanggaogoumai_viewPager);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_guanggaogoumai_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_guanggaogoumai_update_text);

			mList = mPullToRefreshGridView.getRefreshableView();
			mList.setAdapter(mAdapter);
			// BOTH enables pulling down and pulling up, which reach onPullDownToRefresh and
			// onPullUpToRefresh below.
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			initData("初始加载");

			listItemImpl = new ListItemClickHelpImpl(mBundle, mContext);

			findViewById(R.id.hnt_activity_guanggaogoumai_back)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
			mPullToRefreshGridView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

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
		} catch (Exception e) {
			ce.catchException(e, "广告订单", "onCreate");
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * The tag picks the request; a tag matching none of the three sends nothing. All three send
	 * the same one-object JSON array and differ only in whether the page index resets and how the
	 * reply is merged into mData.
	 */
	public void initData(String zhi) {
		try {
			if (zhi == "初始加载") {
				showProcess(true, null);
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				// For page 0 and user U the body is
				// [{"pageIndex":"0","pageSize":"10","UserID":"U"}], with the numbers sent as
				// quoted strings.
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"广告订单列表", "会员中心",
						new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								mPagerIndex += 1;
								mData.addAll(list);
								// The initial load installs a fresh adapter over mData and stores
								// it in mAdapter, which the pull-up branch then only notifies.
								mAdapter = new GuangGaoGouMaiAdapter(
										GuangGaoGouMaiActivity.this, mData,
										GuangGaoGouMaiActivity.this);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								// On failure the list is emptied and an adapter is still
								// installed, so the grid shows as empty.
								mData.clear();
								mAdapter = new GuangGaoGouMaiAdapter(
										GuangGaoGouMaiActivity.this, mData,
										GuangGaoGouMaiActivity.this);
								mList.setAdapter(mAdapter);
							}
						});
			} else if (zhi == "上拉") {
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"广告订单列表", "会员中心",
						new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								mPagerIndex += 1;
								mData.addAll(list);
								// Pull-up keeps the current adapter, which already holds mData, so
								// a notify is enough; onRefreshComplete releases the pull
								// indicator.
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView.onRefreshComplete();
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								// mPagerIndex is not advanced on failure, so the next pull-up asks
								// for the same page again.
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (zhi == "下拉") {
				showProcess(true, null);
				// The old rows are dropped before the request, so a pull-down always restarts at
				// page 0. The grid is told at once, so an empty or failed reply leaves it empty.
				mData.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"广告订单列表", "会员中心",
						new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								// An empty reply leaves the list that was already cleared empty
								// and the page index at 0, and only closes the indicators.
								if (list.size() > 0) {
									showProcess(false, null);
									mPagerIndex += 1;
									mData.addAll(list);

									mAdapter = new GuangGaoGouMaiAdapter(
											GuangGaoGouMaiActivity.this, mData,
											GuangGaoGouMaiActivity.this);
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
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			ce.catchException(e, "广告订单", "initData:" + zhi);
		}
	}

	/**
	 * Waits two seconds off the main thread and does nothing when done; the pull-up callbacks
	 * close the refresh indicator themselves.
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
	 * Sends the order ID with the UserID. On a non-empty reply it shows the first row's miaoshu
	 * and reloads from page 0 through the pull-down path; an empty or failed reply only hides the
	 * loader.
	 */
	private void delete(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(),
				"广告订单删除", "会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							Toast.makeText(mContext, rasp.miaoshu,
									Toast.LENGTH_SHORT).show();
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
	 * Shows or hides the loading overlay; the label changes only for non-empty text, and every
	 * call here passes null, so the layout's label stays.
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

	@Override
	public void ShanChuonClick(String ID) {
		// The order is deleted only from the positive button; the negative button just dismisses
		// the dialog.
		new AlertDialog.Builder(mContext).setTitle("删除订单")
				.setMessage("确定删除订单信息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						delete(ID);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void FuKuanonClick(String BianHao, String JinE, String MingCheng,
			String ShuLiang) {
		// The row's number, name, amount and quantity travel under id, mingcheng, jinE and
		// ShuLiang, the same keys the renewal screen uses when it opens payment.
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
		// Renewal: GuangGaoXuYueActivity reads the order number under "id", and the row's amount
		// and days, from which it prices the renewal, under "jinE" and "TianShu".
		Intent in = new Intent(mContext, GuangGaoXuYueActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		// When several rows share the order number, the last match's amount and days win; with no
		// match only "id" is sent, and the renewal screen cannot price the order.
		for (Raspberry rasp : mData) {
			if (ID.equals(rasp.GuangGaoDingDanHao)) {
				mBundle.putString("jinE", rasp.GuangGaoJinE);
				mBundle.putString("TianShu", rasp.GuangGaoTianShu);
			}
		}
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	/**
	 * These remaining row actions have empty bodies, so tapping them does nothing on this screen.
	 */
	@Override
	public void WuLiuonClick(String ID, String Img, String MingCheng,
			String JinE) {
	}

	@Override
	public void SureShouHuoonClick(String ID) {

	}

	@Override
	public void PingJiaonClick(String ID, String Img, String MingCheng,
			String JinE) {
	}

	@Override
	public void TuiHuooClick(String ID) {

	}

	@Override
	public void SureTuiHuooClick(String ID) {

	}

	@Override
	public void CheDanonClick(String ID) {

	}

	@Override
	public void WanChengonClick(String ID) {

	}
}
