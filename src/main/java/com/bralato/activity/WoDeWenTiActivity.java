/*
 * Shows the current user's questions in a pull-to-refresh grid, fetched from the server ten at a
 * time. Pulling down resets to the first page and replaces the list, and pulling up asks for the
 * next page and appends it. Both go through initData, which builds a one-element JSON array string
 * and hands it to DataFromServer; the callbacks fill mData, set or refresh the adapter and stop
 * the refresh indicator. The delete and end actions arrive through dianHuaClick and JieShuonClick,
 * ask for confirmation, call the server, and reload from the first page on success. showProcess
 * shows the loading overlay while each request runs and hides it in every callback.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.bralato.adapter.WoDeWenTiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.JiCaiInteface;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:我的问题界面
 * 
 */
public class WoDeWenTiActivity extends Activity implements JiCaiInteface {
	
	/***上下拉列表控件*/
	private PullToRefreshGridView mPullToRefreshGridView;
	private RelativeLayout mLoading;/*界面等待控件*/
	private TextView mLoadingText;/*更新提示*/
	private ArrayAdapter<Raspberry> mAdapter;
	private GridView mList; 
	private Context mContext;
	/**
	 * Backing list given to each WoDeWenTiAdapter; pull-up success appends to it, and pull-down
	 * clears it before the first page is added.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private String ID;
	private Bundle mBundle;
	/**
	 * Never reassigned here, so the detail screen always receives "0" as its "index" extra.
	 */
	private String  index = "0";
	private TextView woYaoTiWen;
	private CatchException ce = new CatchException();
	//分页加载时页码
	private int mPagerIndex = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.hnt_activity_wodewenti);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);//添加到退出类用于直接退出所有Activity
		// 获取页面控件
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_wodewenti_listView);//上下拉列表控件
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_wodewenti_update);////	界面等待控件
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_wodewenti_update_text);///提示信息文本
		woYaoTiWen = (TextView) findViewById(R.id.hnt_activity_wodewenti_r1_woyaotiwen);//我要提问
		//设置上下拉
		mList = mPullToRefreshGridView.getRefreshableView();
		// mAdapter is still null at this point, so the grid starts empty until a load callback
		// creates the adapter and sets it.
		mList.setAdapter(mAdapter);
		// 设置PullToRefreshGridView可上拉可下拉
		mPullToRefreshGridView.setMode(Mode.BOTH);
		//首次进入列表数据
		initData("下拉");
	
		try {
			
		    //返回键
			findViewById(R.id.hnt_activity_wodewenti_r1_back).setOnClickListener(
				new OnClickListener() {
					@Override 
					public void onClick(View v) {
						finish();
					}
				});
		    
			//上下拉方法
		    mPullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}
			    @Override
			    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			    	initData("上拉");
			    	// GetDataTask only sleeps in the background and does nothing when it finishes;
			    	// the refresh indicator is stopped by the initData callbacks.
			    	new GetDataTask().execute();
				    }
		    });
			
		    woYaoTiWen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
						Intent intent = new Intent(mContext, WoYaoTiWenActivity.class);
						startActivity(intent);									
				}
			});
                    
                    /**
		   * 列表点击事件
		   */
		    mList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					// The clicked item's WenTiLBID is passed to the detail screen as the "id"
					// extra.
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					ID = rasp.WenTiLBID;
					Intent in = new Intent(mContext,WoDeWenTiXQActivity.class);
					mBundle = new Bundle();
					mBundle.putString("id", ID);
					mBundle.putString("index", index);
					in.putExtras(mBundle);
					startActivity(in);
			    }
		   }); 
		
		
	} catch (Exception e) {
		ce.catchException(e, "我的问题列表页面", "onCreate");
	}
		}	
		/**
	 * 根据标志执行加载数据
	 */
	public void initData(String zhi){	
		try {
		// zhi is compared with ==, which matches the literal strings every call in this class
		// passes; any other string selects neither branch and sends no request.
		if (zhi == "上拉") {
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			// With mPagerIndex 2 this builds
			// [{"pageIndex":"2","pageSize":"10","UserID":"<user>"}]; all values are sent as quoted
			// strings.
			sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
			sbs.append(",\"pageSize\":\"").append("10").append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"问题列表", "会员中心", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false, null);
							// The page number advances only on success, so a failed pull-up asks
							// for the same page again next time.
							mPagerIndex++;
							mData.addAll(list);
							// The adapter is created here only if no earlier load made one, for
							// example when the first pull-down returned an empty list.
							if (mAdapter == null) {
								mAdapter = new WoDeWenTiAdapter(
										WoDeWenTiActivity.this, mData,WoDeWenTiActivity.this);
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
			
			// mData can only be non-empty after a successful load has created mAdapter, so
			// mAdapter is not null inside this branch.
			if (mData.size() > 0) {
				mData.clear();
				mAdapter.clear();
			}

			// Both the request below and the increment in its callback start from page 0, so after
			// the first success the next pull-up asks for page 1.
			mPagerIndex = 0;// 从第一页开始获取数据加载到页面
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
			sbs.append(",\"pageSize\":\"").append("10").append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(),
					"问题列表", "会员中心", new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							// An empty first page leaves the list cleared and mPagerIndex at 0,
							// with no message shown.
							if (list.size() > 0) {
								showProcess(false, null);
								mPagerIndex++;
								mData.addAll(list);
								// Each successful pull-down builds a new adapter over mData
								// instead of reusing the old one.
								mAdapter = new WoDeWenTiAdapter(
										WoDeWenTiActivity.this, mData,WoDeWenTiActivity.this);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView.onRefreshComplete();
							}else{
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
		ce.catchException(e, "我的问题列表页面", "initData");
	}
	}
	
	/**
	 * 删除方法
	 * @param id要删除的ID
	 */
	private void delete(String id){
		try {
		  showProcess(true, null);
		  StringBuffer sbs = new StringBuffer();
		  sbs.append("[{");
		  sbs.append("\"ID\":\"").append(id).append("\"");
		  sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		  sbs.append("}]");
		  DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "问题删除", "会员中心", new LoadingDataCallback<Raspberry>(){
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false, null);
				// The server reply's first item carries the message shown in the toast; the list
				// is then reloaded from page 0 so the deleted question disappears.
				if (list != null && list.size() > 0) {
					Raspberry rasp = list.get(0);
					 initData("下拉");
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void failure(String msg) {
				// On failure only the overlay is hidden; there is no message and the list stays as
				// it is.
				showProcess(false, null);
			}
	    });
	} catch (Exception e) {
		ce.catchException(e, "我的问题列表页面", "delete");
	}
		
	}
	
	/**
	 * 结束方法
	 * @param id要结束的ID
	 */
	private void jieshu(String id){
		try {
		  showProcess(true, null);
		  StringBuffer sbs = new StringBuffer();
		  sbs.append("[{");
		  sbs.append("\"ID\":\"").append(id).append("\"");
		  sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		  sbs.append("}]");
		  // Same request shape as delete, but sent with updWCFData and "Upd" to mark the question
		  // as ended.
		  DataFromServer.getInstance().updWCFData("Upd", sbs.toString(), "问题结束", "会员中心", new LoadingDataCallback<Raspberry>(){
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false, null);
				// A success with a null or empty list just hides the overlay and does not reload.
				if (list != null && list.size() > 0) {
					Raspberry rasp = list.get(0);
					 initData("下拉");
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void failure(String msg) {
				showProcess(false, null);
			}
	    });
	} catch (Exception e) {
		ce.catchException(e, "我的问题列表页面", "delete");
	}
		
	}
	
	/**
	 * 页面等待
	 * @param flag是否显示
	 * @param text显示文本
	 */
	 private void showProcess(boolean flag, String text){
		try {
			if(flag){
				 mLoading.setVisibility(View.VISIBLE);
				 // When text is null or empty the overlay keeps its current text; every caller in
				 // this class passes null.
				 if(!UtilString.isNullOrEmpty(text)){mLoadingText.setText(text);}
			 }else{
				 mLoading.setVisibility(View.GONE);
			 }
		} catch (Exception e) {
			ce.catchException(e, "询价单列表界面", "showProcess");
		}

		 }
	 
	    @Override
	    public void dianHuaClick(final String id) {
	    	// Only the 确定 button calls delete; 取消 has no listener and just closes the dialog.
	    	new AlertDialog.Builder(mContext).setTitle("删除此条问题").setMessage("确定删除此信息？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete(id);
						}
					}).setNegativeButton("取消", null).create().show();
	    }

		@Override
		public void JieShuonClick(final String id) {
			// Confirmation dialog for ending a question; only 确定 calls jieshu with the same id.
			new AlertDialog.Builder(mContext).setTitle("结束此条问题").setMessage("确定结束此信息？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							jieshu(id);
						}
					}).setNegativeButton("取消", null).create().show();
	    }
	
	/**
	 * 上下拉Task
	 */	
	
private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// Waits two seconds and returns; any interruption is ignored.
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
