/*
 * Shows the signed-in user's orders for one fixed status in a pull-to-refresh grid, loaded ten
 * rows per page from the server. Pull-down and onResume reload from page 0, and pull-up appends
 * the next page. Both paths share mData, which backs the adapter, and mPagerIndex, the next page
 * to ask for. The activity is also the row-button listener for the adapter. Its handlers open
 * other screens with the row's values, or confirm in a dialog, send an update or delete request,
 * and reload the first page when the server answers with at least one row.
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
import com.bralato.adapter.DaiPingJiaAdapter;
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
 * Implements ListItemClickHelp so that DaiPingJiaAdapter, which gets this activity as its third
 * constructor argument, can report row-button presses back here.
 */
public class DaiPingJiaActivity extends Activity implements View.OnClickListener,
		ListItemClickHelp {
	/**
	 * The one list behind every adapter this screen creates. Loads append to it in place, and a
	 * pull-down clears it first, so the adapter sees changes without being given a new list.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private BaseAdapter mAdapter;
	private Context mContext;
	private GridView mList;
	private Bundle mBundle;
	private RelativeLayout mLoading;// 正在加载
	private TextView mLoadingText;// 正在加载提示文字

	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * Page number sent in the next request. It returns to 0 on pull-down and goes up by one only
	 * after a successful load, so it reads 1 once the first page is shown.
	 */
	private int mPagerIndex = 0;
	float listViewY1;
	float listViewY2 = 0;
	/**
	 * Receives exceptions caught in onCreate and initData, tagged with this screen's label and the
	 * method name.
	 */
	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must run before setContentView, because Android rejects window feature requests once
			// content has been set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
			setContentView(R.layout.hnt_activity_daipingjia);
			mContext = this;
			ExitApplication.getInstance().addActivity(this);// 加入堆栈
			mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_daipingjia_viewPager);
			mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_daipingjia_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_daipingjia_update_text);
			mList = mPullToRefreshGridView.getRefreshableView();
			// mAdapter is still null at this point; it is first created when a pull-down
			// returns at least one row or a pull-up succeeds.
			mList.setAdapter(mAdapter);
			// BOTH enables pulling in both directions, so both callbacks of the listener below can
			// fire.
			mPullToRefreshGridView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			findViewById(R.id.hnt_activity_daipingjia_back).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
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
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row object comes from the adapter's getItem. The cast assumes
					// DaiPingJiaAdapter returns Raspberry rows, and its four fields go into the
					// extras for the detail screen.
					Raspberry rasp = (Raspberry) parent
							.getItemAtPosition(position);
					Intent in = new Intent(mContext,
							DingDanXiangQingActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", rasp.AllDingDanID);
					mBundle.putString("MingCheng", rasp.AllDingDanMingCheng);
					mBundle.putString("dingdanhao", rasp.AllDingDanDingDanHao);
					mBundle.putString("chanpinid", rasp.AllDingDanChanPinID);
					in.putExtras(mBundle);
					startActivity(in);
					// Closing this screen means Back from the detail screen does not return to
					// this list.
					finish();

				}

			});

		} catch (Exception e) {
			ce.catchException(e, "待评价订单", "onCreate");
		}
	}

	/**
	 * zhi picks the mode: the literal 上拉 appends the next page, 下拉 reloads from page 0, and any
	 * other value makes no request. Any exception, including a null Check.user, goes to ce instead
	 * of crashing the screen.
	 */
	public void initData(String zhi) {
		try {
			if (zhi == "上拉") {
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				// The request body is a one-element JSON array with every value quoted. For page 2
				// and user 7 it reads
				// [{"pageIndex":"2","pageSize":"10","ZhuangTai":"3","UserID":"7"}].
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(3).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// The page advances only on success, so a failed pull-up asks for
								// the same page again next time.
								mPagerIndex++;
								mData.addAll(list);
								// The adapter is created here only if no pull-down has created one
								// yet. Later pull-ups reuse it and just notify it.
								if (mAdapter == null) {
									mAdapter = new DaiPingJiaAdapter(
											DaiPingJiaActivity.this, mData,
											DaiPingJiaActivity.this);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								// onRefreshComplete runs on every success and failure path;
								// without it the pull indicator would stay visible.
								mPullToRefreshGridView.onRefreshComplete();

							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT)
										.show();

							}
						});

			} else if (zhi == "下拉") {

				showProcess(true, null);
				// When mData has rows, mAdapter is never null, because rows are only added on
				// paths that create the adapter. An empty list skips the clear and the notify.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				// A pull-down always starts again from the first page, whatever page was loaded
				// before.
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"ZhuangTai\":\"").append(3).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"订单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								// An empty first page leaves the list cleared and keeps the old
								// adapter, if one exists, showing no rows.
								if (list.size() > 0) {

									showProcess(false, null);
									mPagerIndex++;
									mData.addAll(list);
									// Each non-empty pull-down builds a fresh adapter over the
									// same mData and sets it on the grid, replacing the previous
									// one.
									mAdapter = new DaiPingJiaAdapter(
											DaiPingJiaActivity.this, mData,
											DaiPingJiaActivity.this);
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
								Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT)
										.show();

							}
						});

			}
		} catch (Exception e) {
			ce.catchException(e, "待评价订单", "initData:"+zhi);
		}
	}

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

	@Override
	public void CheDanonClick(String ID) {

	}

	/**
	 * Opens the return screen with the row's order ID. This screen stays open, unlike a plain row
	 * tap.
	 */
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
		// Only the positive button sends the return-confirm request. The negative button has a
		// null listener, so it just dismisses the dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("确认退货")
				.setMessage("订单确定退货吗？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								suretuihuo(ID);
							}

						}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Hands the row's number, amount, name and quantity to the payment screen as string extras.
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
	 * Sends an update request with the order ID and user ID. A non-empty reply shows the first
	 * row's miaoshu as a toast and reloads page 0. A null or empty reply, or a failure, only hides
	 * the loading panel and shows no message.
	 */
	private void shouhuo(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "订单收货",
				"会员中心", new LoadingDataCallback<Raspberry>() {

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

	@Override
	public void SureShouHuoonClick(final String ID) {
		// Confirming this dialog runs shouhuo with the row's ID. Cancel does nothing.
		new AlertDialog.Builder(mContext)
				.setTitle("删除此行")
				.setMessage("确定删除此行信息")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								shouhuo(ID);
							}

						}).setNegativeButton("取消", null).create().show();

	}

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
	 * Same request-and-reload flow as shouhuo, sent under the return-confirm operation label.
	 */
	private void suretuihuo(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(),
				"订单退货确认", "会员中心", new LoadingDataCallback<Raspberry>() {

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

	@Override
	public void WanChengonClick(String ID) {

	}

	/**
	 * Reloads page 0 every time the screen comes to the front. This covers the first start after
	 * onCreate and every return from a screen opened here, so changes made there appear in the
	 * list.
	 */
	@Override
	public void onResume() {
		initData("下拉");
		super.onResume();
	}

	/**
	 * Same flow as shouhuo, but it goes through delWCFData with the Del verb, and on a non-empty
	 * reply it reloads the list.
	 */
	private void delete(String id) {
		showProcess(true, null);
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "订单删除",
				"会员中心", new LoadingDataCallback<Raspberry>() {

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
	 * 显示加载效果
	 * 
	 * @param flag
	 * @param text
	 */
	private void showProcess(boolean flag, String text) {
		// When text is null or empty, the loading label keeps its current text. Every caller in
		// this class passes null, so the label keeps its text from the layout.
		if (flag) {
			mLoading.setVisibility(View.VISIBLE);
			if (!UtilString.isNullOrEmpty(text)) {
				mLoadingText.setText(text);
			}
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for confirmation before calling delete with the row's ID. Cancel does nothing.
	 */
	@Override
	public void ShanChuonClick(final String ID) {
		new AlertDialog.Builder(mContext)
				.setTitle("删除订单")
				.setMessage("确定删除订单信息")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delete(ID);
							}

						}).setNegativeButton("取消", null).create().show();

	}
}
