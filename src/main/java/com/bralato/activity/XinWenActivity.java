/*
 * Shows a paged news grid from the server that can be filtered by a search keyword and a news
 * type, and opens a tapped item's page in WangYeActivity. initData builds a one-element JSON array
 * holding the page index, a page size of 10, the keyword, the type text and the user id, then
 * sends it to DataFromServer with a callback. "下拉" restarts at page 0 and replaces the shown
 * items, while "上拉" appends the next page. Both modes share mPagerIndex, mData and mAdapter.
 * initAdvType loads the type names once at start for the type-choice dialog.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.XinWenAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class XinWenActivity extends Activity {

	private Context mContext;
	private GridView mList;
	private PullToRefreshGridView mPullToRefreshGridView;
	private ArrayAdapter<Raspberry> mAdapter;
	private TextView mBack;
	private List<Raspberry> mTypeList;
	private Button mSpinner;
	private String[] mTypeNames;
	private Handler handler = new Handler();
	private TextView mTypeText;
	private String mChooseType = "";
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private Bundle mBundle;
	/**
	 * Backing list handed to every XinWenAdapter, so pages are appended here and the adapter is
	 * only notified.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private Button mBtn;
	private EditText SouSuo;
	/**
	 * Search keyword sent as MingCheng; it changes only when the search button is tapped, so
	 * refresh gestures reuse the last search.
	 */
	private String mSouSuo = "";
	/**
	 * Chosen type text sent as LeiXingID; empty when no type is chosen.
	 */
	private String mTypeTextString = "";
	/**
	 * Index of the next page to request; it is reset to 0 by a pull-down and raised by 1 after
	 * each successful load.
	 */
	private int mPagerIndex = 0;
	private String Url;
	private CatchException ce = new CatchException();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.hnt_activity_xinwen);
		mContext = this;
		//友盟推送计数
		PushAgent.getInstance(this).onAppStart();
		ExitApplication.getInstance().addActivity(this);
		 // 初始化控件
		initView();

		// 初始化新闻类型
		initAdvType();
		/*
		 * 初始化数据
		 */

		initData("下拉");

		// 设置各控件的监听
		try {
			findViewById(R.id.hnt_activity_xinwen_r1_back).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();// 结束当前页面，返回至上一页面
						}

					});
			// initView set Mode.BOTH, so both gestures reach this listener: pulling down reloads
			// from the first page and pulling up appends the next one.
			mPullToRefreshGridView
					.setOnRefreshListener(new OnRefreshListener2<GridView>() {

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
			findViewById(R.id.hnt_activity_xinwen_s1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Items come from mTypeNames, which initAdvType fills asynchronously;
							// its last entry is the clear-choice option.
							new AlertDialog.Builder(mContext)
									.setTitle("请选择新闻类型")
									.setItems(mTypeNames,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// With three types loaded, which is 0..3 and index 3
													// is "取消新闻类型选择", which empties both the field and
													// the label.
													mTypeTextString = mTypeNames[which]
															.toString();
													if (mTypeTextString
															.equals("取消新闻类型选择")) {
														mTypeTextString = "";
													}
													mTypeText
															.setText(mTypeTextString);
													dialog.dismiss();
													// 按所选类型重新查询
													initData("下拉");
												}
											}).setNegativeButton("取消", null)
									.show();
						}

					});
			// Opens WangYeActivity with the item's XinWenLBHTMLUrl under "Url" and a fixed title
			// under "title".
			mList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Raspberry rasp = (Raspberry) parent
							.getItemAtPosition(position);
					Url = rasp.XinWenLBHTMLUrl;
					Intent in = new Intent(mContext, WangYeActivity.class);
					mBundle = new Bundle();
					mBundle.putString("Url", Url);
					mBundle.putString("title", "新闻详情");
					in.putExtras(mBundle);
					startActivity(in);
				}

			});
			mBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The type is read back from the label, which may still show the "点击选择新闻类型"
					// prompt; initData turns that prompt into an empty filter.
					mSouSuo = SouSuo.getText().toString();
					mTypeTextString = mTypeText.getText().toString();
					// 按搜索条件重新查询
					initData("下拉");
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "新闻界面", "onCreate");
		}
	}

	// 控件的初始化
	private void initView() {
		mBtn = (Button) findViewById(R.id.hnt_activity_xinwen_r3_search);
		mBack = (TextView) findViewById(R.id.hnt_activity_xinwen_r1_back);
		mSpinner = (Button) findViewById(R.id.hnt_activity_xinwen_s1);
		SouSuo = (EditText) findViewById(R.id.hnt_activity_xinwen_r3_editText1);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_xinwen_listView);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_xinwen_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_xinwen_update_text);
		mList = mPullToRefreshGridView.getRefreshableView();
		mList.setAdapter(mAdapter);
		mPullToRefreshGridView.setMode(Mode.BOTH);
		mTypeText = (TextView) findViewById(R.id.hnt_activity_xinwen_t1);

	}

	/**
	 * Loads one page of news; zhi selects the mode, and any other value sends no request.
	 */
	private void initData(String zhi) {
		try {
			// The label's prompt text is not a real type, so it is sent as an empty filter.
			if (mTypeTextString.equals("点击选择新闻类型")) {
				mTypeTextString = "";
			}
			// A pull-up keeps the items already shown and asks for page mPagerIndex.
			if (zhi == "上拉") {
				showProcess(true, null);
				// For page 2, an empty keyword and type, and user id 7, this builds
				// [{"pageIndex":"2","pageSize":"10","MingCheng":"","LeiXingID":"","UserID":"7"}].
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"")
						.append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
				sbs.append(",\"LeiXingID\":\"").append(mTypeTextString)
						.append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");

				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"新闻列表", "服务", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// The index moves only on success, so after a failure the next
								// pull-up asks for the same page again.
								mPagerIndex += 1;
								mData.addAll(list);
								// A pull-up before any page has loaded has no adapter yet, so one
								// is created and bound here.
								if (mAdapter == null) {
									mAdapter = new XinWenAdapter(mContext,
											mData);
									mList.setAdapter(mAdapter);
								}
								// onRefreshComplete must be called on every path, including
								// failure, or the grid stays in its refreshing state.
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView.onRefreshComplete();
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (zhi == "下拉") {
				showProcess(true, null);
				// Old items are dropped before the request, so the grid is already empty while
				// page 0 loads.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.clear();
				}
				// Page 0 is requested on every pull-down, after a type choice and after a search.
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"")
						.append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"MingCheng\":\"").append(mSouSuo).append("\"");
				sbs.append(",\"LeiXingID\":\"").append(mTypeTextString)
						.append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"新闻列表", "服务", new LoadingDataCallback<Raspberry>() {

							@Override
							public void succeed(List<Raspberry> list) {
								// An empty first page only hides the spinner, so the grid stays
								// empty and mPagerIndex stays 0.
								if (list.size() > 0) {
									showProcess(false, null);
									mPagerIndex += 1;
									mData.addAll(list);
									// A new adapter is bound to the shared mData list. Later
									// pull-ups add to mData and notify this adapter; a pull-up
									// before any page loaded creates it the same way.
									mAdapter = new XinWenAdapter(mContext,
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
							public void failure(String msg) {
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
	 * Requests the news type list for the current user and builds the dialog entries; on failure
	 * the dialog entries stay as they were.
	 */
	public void initAdvType() {
		try {
			mTypeList = new ArrayList<Raspberry>();
			StringBuilder sbs = new StringBuilder();
			sbs.append("[{");
			sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"新闻类型", "基础数据", new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							// The list is rebuilt on the thread that owns handler. If the list is
							// null or empty, mTypeNames keeps its previous value.
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (list == null || list.size() < 1) { return; }
									// One extra slot holds the clear-choice entry, so 4 types give
									// a 5-entry array with the extra entry at index 4.
									mTypeNames = new String[list.size() + 1];
									mTypeList = list;
									int size = mTypeList.size();
									for (int i = 0; i < size; ++i) {
										mTypeNames[i] = mTypeList.get(i).XinWenLXText;
									}
									mTypeNames[mTypeList.size()] = "取消新闻类型选择";
								}
							});
						}

						@Override
						public void failure(String msg) {

						}
					});
		} catch (Exception e) {
			ce.catchException(e, "意见反馈页面", "initAdvType");
		}
	}

	/**
	 * Shows the loading overlay when flag is true and hides it otherwise; a null or empty text
	 * keeps the overlay's current caption.
	 */
	private void showProcess(boolean flag, String text) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) mLoadingText.setText(text);
			} else mLoading.setVisibility(View.GONE);
		} catch (Exception e) {
			ce.catchException(e, "报价单列表页面", "showProcess");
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
}
