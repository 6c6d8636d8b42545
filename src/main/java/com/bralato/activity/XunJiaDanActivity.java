/*
 * Shows the current user's Raspberry records in a pull-to-refresh grid that loads ten per page
 * from the server, and acts on single records through XunJiaDanInterface callbacks from the
 * adapter. initData builds a bracketed JSON-style request string and hands it to DataFromServer;
 * its callbacks append results to mData, advance mPagerIndex and bind a XunJiaDanAdapter to the
 * grid. A pull-down and every onResume restart at page 0, and a pull-up asks for the next page.
 * The delete, void and receipt actions each ask for confirmation, send the record ID with the
 * UserID, and on a non-empty reply reload page 0 and toast the reply's miaoshu text.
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
import com.bralato.adapter.XunJiaDanAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.interfaces.XunJiaDanInterface;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class XunJiaDanActivity extends Activity implements
		XunJiaDanInterface {
	private GridView mList;
	private CatchException exceptionHandler = new CatchException();
	private Context mContext;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	/**
	 * Index of the next page to request. A pull-down resets it to 0 and each successful load adds
	 * one, so after the first page arrives it is 1 and the next pull-up asks for page 1.
	 */
	private int mPagerIndex = 0;
	private BaseAdapter mAdapter;
	/**
	 * One list object shared with every adapter created here: both load paths append to it and a
	 * pull-down clears it in place.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private String ID;
	private Bundle mBundle;
	private Raspberry mRasp;
	private PullToRefreshGridView mPullToRefreshGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_xunjiadan);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);

		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_xunjiadan_listView);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_xunjiadan_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_xunjiadan_update_text);

		// The adapter and item clicks go on the inner GridView, not on the pull-to-refresh
		// wrapper.
		mList = mPullToRefreshGridView.getRefreshableView();
		mList.setAdapter(mAdapter);
		// BOTH enables both gestures: pulling down reloads from page 0 and pulling up loads the
		// next page, through the two listener methods below.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

		try {
			findViewById(R.id.hnt_activity_xunjiadan_r1_back)
					.setOnClickListener(new View.OnClickListener() {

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

			// 点击项进入询价单详情界面
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 传递详情页面的数据
					Raspberry rasp = (Raspberry) parent
							.getItemAtPosition(position);
					// The clicked item is read from the bound adapter, so it is one of the
					// Raspberry records in mData. Its XunJiaDanID goes to the detail screen under
					// the key "id".
					ID = rasp.XunJiaDanID;
					Intent in = new Intent(mContext,
							XunJiaDanXiangQingActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", ID);
					in.putExtras(mBundle);
					startActivity(in);
				}
			});

		} catch (Exception e) {
			exceptionHandler.catchException(e, "询价单列表界面", "onCreate");
		}
	}

	/**
	 * Runs one of two load paths chosen by type. Both send the same request shape and finish the
	 * pull gesture in their callbacks, so this method returns before the data arrives.
	 */
	public void initData(String type) {
		try {
			// type is compared by reference with the two literals that the callers in this class
			// pass. Any other value selects neither branch, and nothing is sent.
			if (type == "上拉") { // 上拉

				// A null text only shows the loading panel and keeps the label's current text.
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"")
						.append(String.valueOf(mPagerIndex)).append("\"");
				// All values go out as quoted strings. For page 2 the payload is
				// [{"pageIndex":"2","pageSize":"10","UserID":"<id>"}].
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");

				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"询价单列表", "会员中心", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {

								showProcess(false, null);

								// 当前页码
								mPagerIndex++;
								// The page is appended below the pages already loaded. An empty
								// reply still advances mPagerIndex, so the next pull-up asks for
								// the following page.
								mData.addAll(list);
								// Pull-up notifies the adapter a successful non-empty pull-down
								// has set over mData; after an empty or failed first load it is
								// made here the same way.
								if (mAdapter == null) {
									mAdapter = new XunJiaDanAdapter(
											XunJiaDanActivity.this, mData,
											XunJiaDanActivity.this);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								// The pull indicator is ended on both success and failure, so the
								// header never stays in its refreshing state after a reply.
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
			} else if (type == "下拉") { // 下拉

				showProcess(true, null);
				// mData only gains items in the callbacks, which create mAdapter when it is null,
				// so a non-empty mData means mAdapter is set here. Clearing and notifying first
				// empties the grid while the reload is in flight.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				// The reset happens before the payload is built, so a pull-down always requests
				// page 0.
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"")
						.append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");

				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"询价单列表", "会员中心", new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {

								// On an empty reply mData stays empty, mPagerIndex stays 0 and the
								// adapter already bound is kept.
								if (list.size() > 0) {
									showProcess(false, null);
									mPagerIndex++;
									mData.addAll(list);
									// Each non-empty pull-down binds a fresh adapter over the same
									// mData, which now holds only page 0.
									mAdapter = new XunJiaDanAdapter(
											XunJiaDanActivity.this, mData,
											XunJiaDanActivity.this);
									mList.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									mPullToRefreshGridView.onRefreshComplete();
								} else {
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
			exceptionHandler.catchException(e, "询价单列表界面", "initData");
		}
	}

	/**
	 * Shows or hides the loading panel. A null or empty text leaves the label unchanged, and any
	 * exception goes to exceptionHandler.
	 */
	private void showProcess(boolean flag, String text) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			exceptionHandler.catchException(e, "询价单列表界面", "showProcess");
		}

	}

	// 删除询价单
	@Override
	public void ShanChuonClick(final String id) {
		// The adapter calls this with a record's ID. delete runs only on the positive button; the
		// negative button has no listener and only dismisses the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("删除此询价单").setMessage("确定删除此信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(id);
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	// 作废询价单
	@Override
	public void ZuoFeionClick(final String id) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("作废此询价单").setMessage("确定作废此信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						zuofei(id);
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	// 发货单
	@Override
	public void FaHuoonClick(String id) {
		// Unlike the other actions, this opens the screen at once, with no confirmation and no
		// server call.
		Intent in = new Intent(mContext, XunJiaDanFaHuoActivity.class);
		mBundle = new Bundle();
		mBundle.putString("id", id);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	// 物流界面
	@Override
	public void WuLiuonClick(final String id) {
		// The payload carries only the record ID and UserID, for example
		// [{"ID":"7","UserID":"<id>"}].
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");

		DataFromServer.getInstance().allmethod("Get", sbs.toString(), "询价单物流",
				"会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {

							mRasp = list.get(0);
							// The screen opens only when the first record has a logistics type,
							// which is passed on as "leixing". If the field is null or empty,
							// nothing happens and no message is shown.
							if (!UtilString
									.isNullOrEmpty(mRasp.XunJiaDanWLWuLiuLeiXing)) {
								String lx = mRasp.XunJiaDanWLWuLiuLeiXing;
								Intent in = new Intent(mContext,
										XunJiaDanWuLiuActivity.class);
								mBundle = new Bundle();
								mBundle.putString("id", id);
								mBundle.putString("leixing", lx);
								in.putExtras(mBundle);
								mContext.startActivity(in);
							}
						} else {
							Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failure(String msg) {
					}
				});

	}

	// 确认收货
	@Override
	public void ShouHuoonClick(final String id) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("确认收货").setMessage("确定收货？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shouhuo(id);
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	/**
	 * Sends the delete through delWCFData with "Del". Only a non-empty reply refreshes the list
	 * and shows its first record's miaoshu message.
	 */
	private void delete(String id) {
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "询价单删除",
				"会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							// initData only starts the reload, so the toast appears before the
							// refreshed list does.
							initData("下拉");
							Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						}
					}

					// Failures leave the list as it is and show nothing.
					@Override
					public void failure(String msg) {
					}
				});

	}

	/**
	 * Same flow as delete, but through updWCFData with "Upd" and a different operation name.
	 */
	private void zuofei(String id) {
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "询价单作废",
				"会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							initData("下拉");
							Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failure(String msg) {
					}
				});

	}

	/**
	 * Same update flow as zuofei, under a different operation name. A non-empty reply reloads page
	 * 0.
	 */
	private void shouhuo(String id) {
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "询价单收货",
				"会员中心", new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						if (list != null && list.size() > 0) {
							Raspberry rasp = list.get(0);
							initData("下拉");
							Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failure(String msg) {
					}
				});

	}

	// 刷新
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
	public void onResume() {
		// Runs on the first start after onCreate and again each time a screen started from here
		// returns, so the list is rebuilt from page 0 every time.
		initData("下拉");
		super.onResume();
	}
}
