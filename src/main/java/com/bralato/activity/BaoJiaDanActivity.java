/*
 * Shows the current user's server records in a pull-to-refresh grid, ten per page. A pull-down,
 * and every onResume, empties mData, sets mPagerIndex back to 0 and loads the first page. A
 * pull-up requests page mPagerIndex and appends it. Each successful page raises mPagerIndex by
 * one, so it always names the next page to fetch. Row actions come back through the four *onClick
 * methods, which ask for confirmation, send the row ID and UserID to the server, and on a
 * non-empty reply reload from page 0 and toast the reply's miaoshu text.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.BaoJiaDanAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.BaoJiaDanInterface;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to each BaoJiaDanAdapter as the BaoJiaDanInterface, so buttons on a
 * row call the dialog methods further down.
 */
public class BaoJiaDanActivity extends Activity implements BaoJiaDanInterface{
	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mList;

	// 加载控件
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	
	/**
	 * Rows shown in the grid; this list is handed to every adapter built in initData and is filled
	 * by addAll from each page reply.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private ArrayAdapter<Raspberry> mAdapter;

	private Context mContext;
	/**
	 * Zero-based index of the next page to request, for example 2 after pages 0 and 1 have loaded.
	 */
	private int mPagerIndex = 0;
	
	private CatchException ce = new CatchException();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_baojiadan);
		
		mContext = this;
		
		ExitApplication.getInstance().addActivity(this);

		// 初始化控件
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_baojiadan_listView);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_baojiadan_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_baojiadan_update_text);
		
		// 初始化列表
		mList = mPullToRefreshGridView.getRefreshableView();
		// The grid's working adapter is created in initData once a load returns rows.
		mList.setAdapter(mAdapter);

		// 设置上拉和下拉监听
		mPullToRefreshGridView.setMode(Mode.BOTH);
		
		try {
			//返回
			findViewById(R.id.hnt_activity_baojiadan_r1_back).setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					
					BaoJiaDanActivity.this.finish();
				}
			});
			
			mPullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
	
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}
	
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("上拉");
					// Also starts GetDataTask, although the grid update itself comes from the
					// initData callback and not from this task.
					new GetDataTask().execute();
				}
			});
		
		} catch (Exception e) {
			ce.catchException(e,"报价单列表页面","onCreate");
		}
	}

	/**
	 * 网络请求数据
	 * 上拉："上拉" 加载下一页；下拉："下拉" 从第一页重新加载
	 */
	public void initData(String zhi) {
		try {
			// Builds a one-element JSON array of string fields, for example
			// [{"pageIndex":"2","pageSize":"10","UserID":"U"}] for page 2 of user U.
			if(zhi == "上拉") {// 上拉
				showProcess(true, null);
				
				StringBuffer sbs = new StringBuffer();	    	  
				sbs.append("[{");	    	     
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");	    	  
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");		
									
					DataFromServer.getInstance().allmethod("Get", sbs.toString(), "报价单列表", "会员中心",new LoadingDataCallback<Raspberry>() {
	
					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false, null);
						// The index is raised only on success, so a page that fails is requested
						// again by the next pull-up.
						mPagerIndex++;
						// Appends and never replaces, so earlier pages stay in the grid below the
						// new rows.
						mData.addAll(list);
						// After an empty or failed first load there is no adapter yet; it is made
						// here as the pull-down makes it.
						if (mAdapter == null) {
							mAdapter = new BaoJiaDanAdapter(BaoJiaDanActivity.this,mData,BaoJiaDanActivity.this);
							mList.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						mPullToRefreshGridView.onRefreshComplete();
					}
					
					@Override
					public void failure(String error) {
						showProcess(false, null);
						// onRefreshComplete runs on success and on failure alike; without it the
						// pull-to-refresh header would stay in its refreshing state.
						mPullToRefreshGridView.onRefreshComplete();
						Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
					}
				});			
			}else if(zhi == "下拉") {// 下拉
				showProcess(true, null);

						// Empties the rows before the reload, so the page 0 reply replaces the
						// grid instead of adding to it.
						if (mData.size() > 0) {
							mData.clear();
							mAdapter.clear();
						}
						// The reset comes before the body is built, so this request always asks
						// for page 0.
						mPagerIndex = 0;
				
				StringBuffer sbs = new StringBuffer();	    	  
				sbs.append("[{");	    	     
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");	    	  
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");		
				
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "报价单列表", "会员中心",new LoadingDataCallback<Raspberry>() {
	
					@Override
					public void succeed(List<Raspberry> list) {
						// An empty first page leaves the adapter as it was and mPagerIndex at 0;
						// the overlay is hidden and the refresh ended in both branches.
						if (list.size() > 0) {
							showProcess(false, null);
							mPagerIndex++;
							mData.addAll(list);
	
							// Every non-empty reload builds a fresh adapter over mData and sets it
							// on the grid.
							mAdapter = new BaoJiaDanAdapter(BaoJiaDanActivity.this,mData,BaoJiaDanActivity.this);
							mList.setAdapter(mAdapter);
		
							mAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete();
						} else {
							showProcess(false, null);
							mPullToRefreshGridView.onRefreshComplete();
							}
					}
					
					@Override
					public void failure(String error) {
						showProcess(false, null);
						
						mPullToRefreshGridView.onRefreshComplete();
						Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
					}
				});			
			}
		} catch (Exception e) {
			ce.catchException(e,"报价单列表页面","initData");
		}
	}
	
	/**
	 * 加载进度条控制
	 * 
	 * @param flag
	 *            true:显示 false:取消
	 */
	private void showProcess(boolean flag, String str) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(str)) {
					mLoadingText.setText(str);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e,"报价单列表页面","showProcess");
		}
	}
	
	@Override
	public void ShanChuonClick(final String ID) {
		// The negative button has no listener, so it only closes the dialog; only the positive
		// button sends the request.
		new AlertDialog.Builder(mContext).setTitle("删除此报价单").setMessage("确定删除此信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				shanchu(ID);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void QueRenonClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("确认此报价单").setMessage("确定确认此信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
					queren(ID);
			}
		}).setNegativeButton("取消", null).create().show();	
	}

	@Override
	public void CheDanonClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("撤销此报价单").setMessage("确定撤销此信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
					chedan(ID);
			}
		}).setNegativeButton("取消", null).create().show();	
		
	}

	@Override
	public void WanChengonClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("完成此报价单").setMessage("确定完成此信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
					wancheng(ID);
			}
		}).setNegativeButton("取消", null).create().show();	
	}
	
	/**
	 * 删除
	 */
	private void shanchu(String id) {		
		// Request body is [{"ID":"<id>","UserID":"<user>"}]; the four row actions use this same
		// shape and differ only in server method and operation label.
		StringBuffer sbs = new StringBuffer();	    	  
		sbs.append("[{");	    	     
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");		
		
		// Delete goes through delWCFData with "Del", while confirm, revoke and complete go through
		// updWCFData with "Upd".
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "报价单删除", "会员中心",new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				// Only a reply with at least one element refreshes the grid; the first element's
				// miaoshu is shown as the message.
				if(list != null && list.size()>0){
					
					Raspberry rasp = list.get(0);
					
					// Reloading from page 0 makes the grid reflect the server's state after the
					// change.
					initData("下拉");
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(String error) {
				
			}
		});
	}
	
	/**
	 * 确认
	 */
	private void queren(String id) {
		StringBuffer sbs = new StringBuffer();	    	  
		sbs.append("[{");	    	     
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");		
		
		// Same flow as delete, but sent as an update with its own operation label.
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "报价单确认", "会员中心",new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				if(list != null && list.size()>0){
					
					Raspberry rasp = list.get(0);
					
					initData("下拉");
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(String error) {
				
			}
		});
	}
	
	/**
	 * 撤单
	 */
	private void chedan(String id) {
		StringBuffer sbs = new StringBuffer();	    	  
		sbs.append("[{");	    	     
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");		
		
		// Same update flow as confirm, with a different operation label.
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "报价单撤单", "会员中心",new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				if(list != null && list.size()>0){
					
					Raspberry rasp = list.get(0);
					
					initData("下拉");
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(String error) {
				
			}
		});
	}
	
	/**
	 * 完成
	 */
	private void wancheng(String id) {
		StringBuffer sbs = new StringBuffer();	    	  
		sbs.append("[{");	    	     
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");		
		
		// Same update flow as confirm, with a different operation label.
		DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "报价单完成", "会员中心",new LoadingDataCallback<Raspberry>() {

			@Override
			public void succeed(List<Raspberry> list) {
				if(list != null && list.size()>0){
					
					Raspberry rasp = list.get(0);
					
					initData("下拉");
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(String error) {
				
			}
		});
	}
	
	
	float listViewY1,listViewY2 = 0;
	
	@Override
	public void onResume() {
		
		// Reloads page 0 each time the activity comes to the foreground, including right after
		// onCreate, so the list is fresh when the user returns from another screen.
		initData("下拉");
		super.onResume();
	}

	/**
	 * 上拉时在后台等待两秒的任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		
		/**
		 * Sleeps 2000 ms off the main thread; an InterruptedException ends the wait early and is
		 * ignored.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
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
