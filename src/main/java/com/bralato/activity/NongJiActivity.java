/*
 * Shows a paged, searchable grid of question records in a pull-to-refresh view. initData("下拉")
 * clears the shared list and reloads from page 0. initData("上拉") appends the next page, sending
 * mPagerIndex, a page size of 10, the search text and the current user's ID to DataFromServer. The
 * first successful load creates the WoYaoHuiDaAdapter over mData. Tapping an item opens
 * WoDeWenTiXQActivity with the item's ID and status.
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
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 农技知识页面
 * 
 */
public class NongJiActivity extends Activity {

	private GridView mList;
	private ArrayAdapter<Raspberry> mAdapter;
	/**
	 * Backing list shared with the adapter. Loads append to it, and pull-down clears it.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private Context mContext;

	/**
	 * Page to request next. It is reset to 0 on pull-down and increased after every successful
	 * load. Example: after a refresh it is 1, so the next pull-up asks for page 1 and then moves
	 * to 2.
	 */
	private int mPagerIndex = 0;

	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private CatchException ce = new CatchException();
    private Bundle mBundle;
    private EditText souSuo;
    private Button queRen;
   
    /**
     * Sent as the "index" extra to the detail screen.
     */
    private String index="3";
    private String ID;
    /**
     * Search filter sent as MingCheng. It is kept after a search, so later pull-ups page through
     * the same filtered results.
     */
    private String sousuo="";
   
    //查询信息的
    private PullToRefreshGridView mPullToRefreshGridView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_nongji);
		mContext = this;
		PushAgent.getInstance(this).onAppStart();
		ExitApplication.getInstance().addActivity(this);
		
		
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_nongji_listView);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_nongji_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_nongji_update_text);
		souSuo=(EditText)findViewById(R.id.hnt_activity_nongji_r3_editText1);
		queRen=(Button)findViewById(R.id.hnt_activity_nongji_r3_search);

		mList = mPullToRefreshGridView.getRefreshableView();
		// mAdapter is still null here. The grid gets its adapter only after the first successful
		// load.
		mList.setAdapter(mAdapter);
		
		// BOTH enables pull-down refresh and pull-up paging.
		mPullToRefreshGridView .setMode(Mode.BOTH);
		
		initData("下拉");
		try {
			findViewById(R.id.hnt_activity_nongji_r1_back).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			mPullToRefreshGridView .setOnRefreshListener(new OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					initData("上拉");
					// GetDataTask only sleeps for two seconds and has an empty onPostExecute, so
					// the grid is updated only by initData.
					new GetDataTask().execute();
				}
				
			} );
			mList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The detail screen receives the record's WenTiLBID as "id" and its
					// WenTiLBZhuangTai as "isJiesu".
					Raspberry rasp=(Raspberry)parent.getItemAtPosition(position);
					ID = rasp.WenTiLBID;
					Intent in = new Intent(mContext, WoDeWenTiXQActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", ID);
					mBundle.putString("index", index);
					mBundle.putString("isJiesu",rasp.WenTiLBZhuangTai);
					in.putExtras(mBundle);
					startActivity(in);
				}
			});
			queRen.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the search box and reloads from the first page with the new filter.
					sousuo = souSuo.getText().toString();
					initData("下拉");
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "农技知道", "onCreate");
		}
	}

	/**
	 * Runs a two-second sleep off the UI thread and does nothing when it completes.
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
	 * zhi is compared by reference. Callers pass only the literals "上拉" and "下拉", which are
	 * interned, so they match. Any other value does nothing.
	 */
	private void initData(String zhi) {
		try {
			if (zhi == "上拉") {
				showProcess(true, null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// The values are written as quoted strings, so pageIndex and pageSize reach the
				// server as text.
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"MingCheng\":\"").append(sousuo).append("\"");

				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get", 
						sbs.toString(),
						"问题列表", "服务",
						new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false, null);
								// The page counter advances only on success, so a failed pull-up
								// retries the same page.
								mPagerIndex++;
								mData.addAll(list);
								// Creates the adapter only when no load has succeeded yet. Later
								// pages reuse it and just notify it.
								if (mAdapter == null) {
									mAdapter = new WoYaoHuiDaAdapter(
											mContext, mData);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView .onRefreshComplete();
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshGridView .onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if (zhi == "下拉") {
				showProcess(true, null);
				// Whenever mData has items, a successful load has already created mAdapter, so it
				// is non-null here.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.clear();
				}
				mPagerIndex = 0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(mPagerIndex).append("\"");
				sbs.append(",\"pageSize\":\"").append(10).append("\"");
				sbs.append(",\"MingCheng\":\"").append(sousuo).append("\"");

				sbs.append(",\"UserID\":\"").append(Check.user.UserID)
						.append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get",
						sbs.toString(),
						"问题列表", "服务",
						new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								// An empty reply leaves the counter at 0 and the grid cleared. A
								// non-empty reply rebuilds the adapter over mData.
								if(list.size()>0){
								showProcess(false, null);
								mPagerIndex++;
								mData.addAll(list);
								mAdapter = new WoYaoHuiDaAdapter(
												mContext, mData);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView .onRefreshComplete();
								}
								else{
									showProcess(false, null);
									mPullToRefreshGridView .onRefreshComplete();
								}
							}

							@Override
							public void failure(String msg) {
								showProcess(false, null);
								mPullToRefreshGridView .onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (Exception e) {
			ce.catchException(e, "农技知道", "initData");
		}
	}

	/**
	 * 用于处理UI，提示操作结果进行中
	 * 
	 * @param flag
	 * @param text
	 */
	private void showProcess(boolean flag, String text) {
		// Called with null text everywhere here, so it only shows or hides the overlay.
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text))
					mLoadingText.setText(text);
			} else
				mLoading.setVisibility(View.GONE);
		} catch (Exception e) {
			ce.catchException(e, "农技知道", "showProcess");
		}
	}
}
