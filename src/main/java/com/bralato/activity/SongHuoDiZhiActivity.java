/*
 * Lists the user's delivery addresses in a pull-to-refresh list, fetched page by page from the
 * server with JSON-array query strings built by hand. Pulling down (and every onResume) resets to
 * page 0 and rebuilds the adapter; pulling up appends the next page to mData. Deleting goes
 * through ShanChuonClick, which is the callback the adapter receives as this activity, then a
 * confirmation dialog, then delete, which reloads from page 0 once the server reports a result.
 * The count from the first page sets tiaoshu, which caps the add button at 20 addresses. Tapping a
 * row opens the edit screen with that address's id and status.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralato.adapter.SongHuoDiZhiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ChaKanShanChu;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/***
 * 配送地址列表
 */
public class SongHuoDiZhiActivity extends Activity implements ChaKanShanChu {
	private PullToRefreshListView mPullToRefreshListView;// 刷新控件
	private ListView mList;
	private Context mContext;
	private SongHuoDiZhiAdapter mAdapter;
	private Bundle mBundle;
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	/**
	 * Index of the next page to request: 0 after a reset, and raised by one only after a
	 * successful fetch.
	 */
	private int mPagerIndex = 0;// 当前页码
	// 好看的UI处理，加载页面
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	// 进行拆分的数据，
	private Raspberry rasp;
	// 访问到的数据
	private String mID;
	private String mLianXiRen;
	private String mLianXiDianHua;
	private String mDiZhi;
	private String mZhuangTai;
	private String index;
	// 异常处理
	private CatchException ce = new CatchException();
	// 删除访问的话
	private String deleteID;
	// 地址条数
	private int tiaoshu;
	private TextView mtiaoShu;
	private Button mBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_songhuodizhi);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);

		mBtn = (Button) findViewById(R.id.hnt_activity_songhuodizhi_add);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hnt_activity_songhuodizhi_listView);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_songhuodizhi_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_songhuodizhi_update_text);

		mtiaoShu = (TextView) findViewById(R.id.hnt_activity_songhuodizhi_tiaoshu2);

		mList = mPullToRefreshListView.getRefreshableView();
		// mAdapter is still null here. The list gets a real adapter in the first success
		// callback.
		mList.setAdapter(mAdapter);
		// BOTH enables pull-down and pull-up; onRefresh tells them apart by whether the header is
		// showing.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		try {
			// 返回按钮
			findViewById(R.id.hnt_activity_songhuodizhi_linearLayout1_back)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

			// 下拉刷新加载
			mPullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (refreshView.isHeaderShown()) {
								initData("下拉");
							} else {
								initData("上拉");
							}
						}
					});

			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row is read back from the list's own adapter, so the position maps onto
					// mData as currently shown.
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					mID = rasp.SongHuoDiZhiID;
					mZhuangTai = rasp.SongHuoDiZhiZhuangTai;
					// "0" marks an edit, per the code comment on the add button; the id and status
					// are all the edit screen gets.
					index = "0";
					// 点击之后，将数据带到另外一个页面
					System.out.println("传递的数据为：" + mID + mLianXiRen
							+ mLianXiDianHua + mDiZhi + mZhuangTai);
					Intent in = new Intent(mContext,
							AddSongHuoDiZhiActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", mID);
					mBundle.putString("index", index);
					mBundle.putString("zhuangtai", mZhuangTai);
					in.putExtras(mBundle);
					startActivity(in);

				}
			});

			mBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 最多只能添加20条地址
					if (tiaoshu >= 20) {
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage(
										"送货地址最多只能创建20条，目前您已经满20条送回地址，不能再创建新的地址了，请先删除一些不需要的地址")
								.setPositiveButton("确定", null).create()
								.show();
					} else {

						index = "1";
						Intent in = new Intent(mContext,
								AddSongHuoDiZhiActivity.class);
						// 0代表修改，1代表新添
						startActivity(in);
					}
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "送货地址列表页面", "onCreate");
		}
	}

	/***
	 * 初始化页面
	 */
	public void initData(String zhi) {
		try {
			// These are identity comparisons, so only the literal strings the callers in this
			// class pass match; any other string makes initData do nothing.
			if (zhi == "上拉") {
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// Example payload: [{"pageIndex":"2","pageSize":"20","UserID":"<id>"}] when two
				// pages have already loaded.
				sbs.append("\"pageIndex\":\"").append(
						String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("20").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				// 调用请求服务器端，得到数据
				DataFromServer.getInstance().allmethod("Get",
						sbs.toString(), "配送地址列表", "会员中心",
						new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// Advancing only on success means a failed pull-up asks for the
								// same page again next time.
								mPagerIndex++;
								mData.addAll(list);
								// The shown adapter wraps mData; a failed first load built none.
								if (mAdapter == null) {
									mAdapter = new SongHuoDiZhiAdapter(
											SongHuoDiZhiActivity.this, mData,
											SongHuoDiZhiActivity.this);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								mPullToRefreshListView.onRefreshComplete();
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshListView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (zhi == "下拉") {
				showProcess(true, null);
				// mData becomes non-empty only in a success callback, and that callback always
				// leaves an adapter. This guard therefore keeps clear() off a null adapter.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.clear();
				}
				// Resetting to 0 makes this branch fetch the first page; its success moves the
				// index to 1 for the next pull-up.
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(
						String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("20").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				// 调用请求服务器端，得到数据
				DataFromServer.getInstance().allmethod("Get",
						sbs.toString(), "配送地址列表", "会员中心",
						new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// 得到条数
								tiaoshu = list.size();
								mtiaoShu.setText("" + tiaoshu);
								mPagerIndex++;
								mData.addAll(list);
								// A fresh adapter is built over mData on every reset, replacing
								// the previous one on the list.
								mAdapter = new SongHuoDiZhiAdapter(
										SongHuoDiZhiActivity.this, mData,
										SongHuoDiZhiActivity.this);
								mList = mPullToRefreshListView
										.getRefreshableView();
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mPullToRefreshListView.onRefreshComplete();
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshListView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			ce.catchException(e, "送货地址列表页面", "initData");
		}
	}

	private void delete(String id) {
		try {
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			// The delete request carries the row's ID and the current user ID, for example
			// [{"ID":"<row>","UserID":"<id>"}].
			sbs.append("\"ID\":\"").append(id).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			// 调用请求服务器端，删除数据
			DataFromServer.getInstance().delWCFData("Del",
					sbs.toString(), "配送地址", "会员中心",
					new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false, null);
							// A success with an empty or null list only hides the loader; the list
							// is reloaded only when the server returns at least one result row,
							// whose miaoshu text is shown.
							if (list != null && list.size() > 0) {
								Raspberry rasp = list.get(0);
								Toast.makeText(mContext, rasp.miaoshu,
										Toast.LENGTH_SHORT).show();
								// 删除成功后刷新列表
								initData("下拉");
							}
						}

						@Override
						public void failure(String msg) {
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "送货地址列表页面", "delete");
		}
	}

	// 加载数据等待页面显示
	private void showProcess(boolean flag, String text) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				// A null or empty text keeps the previous loading message; every caller in this
				// class passes null.
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			ce.catchException(e, "送货地址列表页面", "showProcess");
		}
	}

	@Override
	public void ShanChuonClick(final String id, final int index) {
		// The row is deleted only after the user confirms; "取消" passes a null listener and just
		// closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("删除此行")
				.setMessage("确定删除此行信息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定删除那项
						delete(id);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void onResume() {
		// onResume also runs after onCreate, so this is the first load as well as the refresh
		// after returning from the add or edit screen.
		initData("下拉");
		super.onResume();
	}
}
