/*
 * Lists purchase-request records in a pull-to-refresh grid, ten per page, and opens a detail
 * screen when an entry is tapped. onCreate shows a notice dialog and then starts two requests
 * keyed by the current user's ID. initZhanWei fetches two booth figures for the header, and
 * initData with the pull-down label loads page 0. Pulling down clears the list and reloads from
 * page 0, while pulling up appends the next page. mData is the shared backing list, mPagerIndex is
 * the next page to request, and each reply's callback hides the loading overlay and ends the
 * refresh gesture.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.QiuGouXinXiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购信息
 */
public class QiuGouXinXiActivity extends Activity {
	private Context mContext;
	private CatchException ce = new CatchException();
	private TextView YongJiu;
	private TextView LinShi;

	/**
	 * Accumulates every page received since the last pull-down; each adapter is built over this
	 * same list.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	/**
	 * Index of the next page to request. It is reset to 0 on pull-down and incremented after each
	 * successful reply.
	 */
	private int mPagerIndex = 0;

	// 控件声明
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * Stays null until the first successful list reply creates a QiuGouXinXiAdapter.
	 */
	private ArrayAdapter<Raspberry> mAdapter;
	private GridView mList;
	private RelativeLayout mLoading;
	private TextView mLoadingText;

	/**
	 * First record of the booth reply, holding the two booth labels.
	 */
	private Raspberry mRasp;

	private Bundle mBundle;
	private String ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_qiugouxinxi);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_qiugouxinxi_listView);

		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_qiugouxinxi_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_qiugouxinxi_update_text);

		YongJiu = (TextView) findViewById(R.id.hnt_activity_qiugouxinxi_r2_textView3);
		LinShi = (TextView) findViewById(R.id.hnt_activity_qiugouxinxi_r2_textView4);

		mList = mPullToRefreshGridView.getRefreshableView();
		mList.setAdapter(mAdapter);
		// BOTH enables pull-down and pull-up, so both callbacks of the listener below can fire.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

		// 提示文字
		new AlertDialog.Builder(mContext).setTitle("提示")
		.setMessage("集采信息的相关操作请到慧农通网站上进行").setPositiveButton("确定", null).create().show();

		// 加载初始化实时数据
		initZhanWei();
		// 加载求购列表
		initData("下拉");

		try {
			findViewById(R.id.hnt_activity_qiugouxinxi_r1_back)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});

			// 下拉/上拉刷新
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

							// Also starts GetDataTask, which only sleeps for two seconds on a
							// background thread and does nothing when it finishes.
							new GetDataTask().execute();
						}
					});

			// 查看求购详情
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped record's QiuGouLBID is passed to QiuGouXinXiXQActivity under the
					// key "id".
					Raspberry rasp = (Raspberry) parent
							.getItemAtPosition(position);
					ID = rasp.QiuGouLBID;
					Intent intent = new Intent(mContext,
							QiuGouXinXiXQActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", ID);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "产品列表界面", "onCreate");
		}
	}

	/**
	 * 
	 * 求购展位信息
	 * 
	 */
	private void initZhanWei() {
		try {

			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			// The request carries only UserID. Its reply fills the two header TextViews, and both
			// callbacks hide the overlay even though this method never shows it.
			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"求购展位", "会员中心", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							// 隐藏加载提示
							showProcess(false, null);

							if (list != null && list.size() > 0) {
								mRasp = list.get(0);

								// Only non-empty values replace the text, so the layout's default
								// text remains when a field is missing.
								if (UtilString
										.isNullOrEmpty(mRasp.QiuGouQYongJiuZhanWei) == false) {
									YongJiu.setText(mRasp.QiuGouQYongJiuZhanWei);
								}
								if (UtilString
										.isNullOrEmpty(mRasp.QiuGouQLinShiZhanWei) == false) {
									LinShi.setText(mRasp.QiuGouQLinShiZhanWei);
								}
							}
						}

						@Override
						public void failure(String result) {
							// 隐藏加载提示
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			// This catch passes the label "delete" to CatchException, not this method's name.
			ce.catchException(e, "产品列表界面", "delete");
		}
	}

	/**
	 * 后台延时任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Interruption is ignored, and the task returns null either way.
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
	 * 
	 * 初始化数据
	 */
	private void initData(String zhi) {
		try {
			// Only the pull-up and pull-down labels are handled; any other value does nothing.
			if (zhi == "上拉") {

				// 实时显示正在加载的内容
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// Example: the first pull-down succeeds with page 0 and moves mPagerIndex to 1, so
				// the next pull-up sends pageIndex "1" and pageSize "10", and a success there
				// moves the index to 2.
				sbs.append("\"pageIndex\":\"")
						.append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"求购列表", "会员中心", new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								// 隐藏加载提示
								showProcess(false, null);
								// The index advances on every successful reply, even an empty one,
								// so the following pull-up asks for the next page again.
								mPagerIndex++;
								mData.addAll(list);
								// An adapter is created here only when no pull-down has created
								// one yet; otherwise the existing adapter is notified.
								if (mAdapter == null) {
									mAdapter = new QiuGouXinXiAdapter(mContext,
											mData);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								// onRefreshComplete is called on every callback path so the pull
								// gesture's indicator always stops.
								mPullToRefreshGridView.onRefreshComplete();
							}

							@Override
							public void failure(String result) {
								// 隐藏加载提示
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (zhi == "下拉") {

				// 实时显示正在加载的内容
				showProcess(true, null);
				// Clears the backing list and the adapter before restarting at page 0, so the
				// reloaded page does not append to stale rows.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.clear();
				}
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"")
						.append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"求购列表", "会员中心", new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								// An empty first page leaves the grid empty and does not advance
								// the page index.
								if (list.size() > 0) {
									// 隐藏加载提示
									showProcess(false, null);
									mPagerIndex++;
									mData.addAll(list);
									// Each non-empty pull-down builds a new adapter over mData and
									// attaches it to the grid.
									mAdapter = new QiuGouXinXiAdapter(mContext,
											mData);
									mList.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									mPullToRefreshGridView.onRefreshComplete();
								} else {
									showProcess(false, null);
									mPullToRefreshGridView.onRefreshComplete();
								}

							}

							@Override
							public void failure(String result) {
								// 隐藏加载提示
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			ce.catchException(e, "产品列表界面", "initData");
		}

	}

	/**
	 * 
	 * 更新
	 * 
	 * @param visible
	 * @param text
	 */
	private void showProcess(boolean visible, String text) {
		// Failures while toggling the overlay are passed to CatchException instead of interrupting
		// the calling callback.
		try {
			if (visible) {
				mLoading.setVisibility(View.VISIBLE);
				if (UtilString.isNullOrEmpty(text) == false) {
					mLoadingText.setText(text);
				}

			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "产品列表界面", "showProcess");
		}
	}
}
