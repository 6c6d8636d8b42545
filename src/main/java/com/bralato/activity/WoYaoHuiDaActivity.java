/*
 * Pages through the server's question list in a pull-to-refresh grid, filtered by ZhuangTai "0"
 * and an optional name search, and opens the detail screen for a tapped question. initData("下拉")
 * clears mData, resets mPagerIndex and loads page 0. initData("上拉") appends the next page. Both
 * paths share mData, mAdapter and mPagerIndex, and both end the pull gesture with
 * onRefreshComplete on every reply. The search text is copied into sousuo only when the confirm
 * button is tapped. Every request then sends it as MingCheng with page size 10. A tap on a row
 * passes its id, index "2" and its state to WoDeWenTiXQActivity.
 */
package com.bralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.bralato.adapter.WoYaoHuiDaAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class WoYaoHuiDaActivity extends Activity
{
	/**
	 * Shared by both load paths: a reload clears it and a pull-up appends to it.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();// 数据源
	private ArrayAdapter<Raspberry> mAdapter;// ListView适配器
	private Context mContext;
	private GridView mList;
	private RelativeLayout mLoading;// 提示信息，指示
	private TextView mLoadingText;// 提示信息文本
	private CatchException ce = new CatchException();
	/**
	 * Passed on as the "index" extra. In the detail screen, "2" hides the delete bar and shows the
	 * answer button unless the question's state is "1".
	 */
	private String index = "2";
	private PullToRefreshGridView mPullToRefreshGridView;
	private Button queRen;
	private EditText souSuo;
	private String ID;
	private Bundle mBundle;
	/**
	 * Sent as MingCheng in every request; empty until the search button is tapped.
	 */
	private String sousuo = "";
	/**
	 * Next page to request. Example: a reload asks for page 0 and, with rows returned, sets this
	 * to 1; a pull-up then asks for page 1 and sets it to 2.
	 */
	private int mPagerIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_woyaohuida);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		mPullToRefreshGridView =(PullToRefreshGridView) findViewById(R.id.hnt_activity_woyaohuida_listView);		
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_woyaohuida_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_woyaohuida_update_text);
		souSuo = (EditText) findViewById(R.id.hnt_activity_woyaohuida_r2_editText1);
		queRen = (Button) findViewById(R.id.hnt_activity_woyaohuida_r2_search);
		mList = mPullToRefreshGridView.getRefreshableView();
		// mAdapter is still null here. The first reload that returns rows, or the first pull-up
		// reply, creates it.
		mList.setAdapter(mAdapter);
		// Enables both pull directions, which the listener below routes to the two load paths.
		mPullToRefreshGridView.setMode(Mode.BOTH);
		
		initData("下拉");
		
		try
		{
			// 响应事件，返回上级页面
			findViewById(R.id.hnt_activity_woyaohuida_r1_back).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					WoYaoHuiDaActivity.this.finish();
				}
			});
			
			mPullToRefreshGridView
					.setOnRefreshListener(new OnRefreshListener2<GridView>()
					{
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView)
						{
							initData("下拉");
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView)
						{
							initData("上拉");
							// Runs alongside the request. Its onPostExecute is empty, so it only
							// waits two seconds in the background.
							new GetDataTask().execute();

						}
					});
			
			mList.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					Raspberry rasp = (Raspberry) parent
							.getItemAtPosition(position);
					// WenTiLBID is used as the question id expected by the detail screen.
					ID=rasp.WenTiLBID;//传递ID，去问题详情列表
					Intent in = new Intent(mContext,WoDeWenTiXQActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", ID);
					System.out.println("传输ID的值为 ："+ID);
					mBundle.putString("index", index);
					// Passed as isJiesu; there, "1" hides the answer button.
					mBundle.putString("isJiesu", rasp.WenTiLBZhuangTai);
					in.putExtras(mBundle);
					startActivity(in);
				}
			});
			
			queRen.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View view)
				{
					// The search term is read only here, then the list reloads from page 0 with
					// it.
					sousuo=souSuo.getText().toString();
					initData("下拉");
				}
			});
			
		} catch (Exception e)
		{
			ce.catchException(e, "我的问题列表页面", "onCreate");

		}
	}

	/**
	 * "上拉" appends the next page and "下拉" reloads from page 0. Like the detail screen, it compares
	 * by reference, matching the literals passed in this class; other values do nothing.
	 */
	private void initData(String zhi)
	{
		try
		{
			// 上拉加载更多
			if (zhi=="上拉")
			{
				
				// null keeps whatever text the overlay last showed.
				showProcess(true,null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");// 页
				sbs.append(",\"pageSize\":\"").append("10").append("\"");// 每页总数
				sbs.append(",\"ZhuangTai\":\"").append("0").append("\"");
				sbs.append(",\"MingCheng\":\"").append(sousuo).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				

					DataFromServer.getInstance().allmethod("Get",
							sbs.toString(), "问题列表", "会员中心",
							new LoadingDataCallback<Raspberry>()
							{
								@Override
								public void succeed(List<Raspberry> list)
								{
									showProcess(false, null);
									// Advanced on every successful pull-up reply, so an empty page
									// still moves the index on.
									mPagerIndex++;
									mData.addAll(list);
									// The adapter is created here when a pull-up reply arrives
									// before any reload has returned rows.
									if (mAdapter == null)
									{
										mAdapter = new WoYaoHuiDaAdapter(mContext,mData);
										mList.setAdapter(mAdapter);
									}
									mAdapter.notifyDataSetChanged();
									mPullToRefreshGridView.onRefreshComplete();
								}

								@Override
								public void failure(String msg)
								{
									showProcess(false, null);
									mPullToRefreshGridView.onRefreshComplete();
									Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
								}
							});
					
				
				
			}
			
			else if (zhi == "下拉")
			{
					showProcess(true,null);
					// mAdapter is non-null whenever mData has rows, because both reply handlers
					// create the adapter before or when rows are added.
					if (mData.size() > 0)
					{
						mData.clear();
						mAdapter.clear();
					}
					// Reset before the body is built, so the reload asks for page 0.
					mPagerIndex = 0;
					StringBuffer sbs = new StringBuffer();
					sbs.append("[{");
					sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");// 页
					sbs.append(",\"pageSize\":\"").append("10").append("\"");// 每页总数
					sbs.append(",\"ZhuangTai\":\"").append("0").append("\"");
					sbs.append(",\"MingCheng\":\"").append(sousuo).append("\"");
					sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
					sbs.append("}]");
					
					DataFromServer.getInstance().allmethod("Get",sbs.toString(), "问题列表","会员中心", new LoadingDataCallback<Raspberry>()
							{
								@Override
								public void succeed(List<Raspberry> list)
								{
									// An empty reply leaves the cleared grid showing and
									// mPagerIndex at 0.
									if (list.size() > 0)
									{
										showProcess(false,null);
										mPagerIndex++;
										mData.addAll(list);
										// Each reload that returns rows installs a new adapter
										// over mData.
										mAdapter = new WoYaoHuiDaAdapter(mContext,mData);
										mList.setAdapter(mAdapter);
										mAdapter.notifyDataSetChanged();
										mPullToRefreshGridView.onRefreshComplete();
									}
									else
									{
										showProcess(false,null);
										mPullToRefreshGridView.onRefreshComplete();
									}
								}

								@Override
								public void failure(String msg)
								{
									showProcess(false, null);
									mPullToRefreshGridView.onRefreshComplete();
									Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
								}
							});
				
			}
		} catch (Exception e)
		{
			ce.catchException(e, "问题详情列表页面", "initData");

		}
	}
	
	/**
	 * Sleeps two seconds on a background thread and does nothing afterwards.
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
	
	/**
	 * true shows the loading overlay and sets its text only when non-empty. false hides the
	 * overlay.
	 */
	private void showProcess(boolean flag, String text)
	{
		try
		{
			if (flag)
			{
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text))
				{
					mLoadingText.setText(text);
				}
			} else
			{
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e)
		{
			ce.catchException(e, "询价单列表界面", "showProcess");
		}
	}

}
