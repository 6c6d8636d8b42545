/*
 * Lists the products the current user follows in a pull-to-refresh grid, ten per page, and lets
 * the user open or delete one. initData pages through the shared fields mData, mAdapter and
 * mPagerIndex: pulling down, as on first load, clears the list and fetches page 0, while pulling
 * up fetches the next page and appends it. The adapter calls ShanChuonClick, which confirms,
 * deletes on the server and reloads from page 0. Each server call shows the loading panel, and
 * both callbacks hide it.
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.WoDeGuanZhuAdapter;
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

/**
 *我的关注界面
 */
public class WoDeGuanZhuActivity extends Activity implements ChaKanShanChu {

	private PullToRefreshGridView mPullToRefreshGridView;
	private GridView mList;
	private ArrayAdapter<Raspberry> mAdapter;
	private Context mContext;
	/**
	 * Backing list for the adapter; it grows by whole pages and is emptied by each pull-down
	 * reload.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	/**
	 * Index of the next page to request; reset to 0 on pull-down and raised by one after each
	 * successful reply.
	 */
	private int mPagerIndex = 0;
	private Bundle mBundle;
	private String chanpinid;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private CatchException ce = new CatchException();
	float listViewY1;
	float listViewY2 = 0.0F;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		this.setContentView(R.layout.hnt_activity_wodeguanzhu);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);  
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_wodeguanzhu_listView);
		mLoading = (RelativeLayout) this.findViewById(R.id.hnt_activity_wodeguanzhu_update);
		mLoadingText = (TextView) this.findViewById(R.id.hnt_activity_wodeguanzhu_update_text);
		mList = mPullToRefreshGridView.getRefreshableView();
		// mAdapter has not been built yet here, so the grid has no data until the first reply
		// arrives.
		mList.setAdapter(mAdapter);
		// BOTH enables pulling down at the top and up at the bottom, which reach the two
		// OnRefreshListener2 methods below.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		initData("下拉");
		try{
			findViewById(R.id.hnt_activity_wodeguanzhu_l1_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
			
			//下拉刷新上拉加载
			mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					initData("下拉");
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					initData("上拉");
					// The task only sleeps two seconds in the background and does nothing when it
					// ends, so the new page comes solely from initData.
					new GetDataTask().execute();
				}
			});
			
			//产品详情
			  mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				    @Override
				    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				    	// The item is the Raspberry the adapter holds at that position; its
				    	// WoDeGuanZhuChanPinID, not the row id, is what the detail screen
				    	// receives.
				    	Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
				    	//关注产品的id
						chanpinid = rasp.WoDeGuanZhuChanPinID;
						Intent in = new Intent(mContext,ChanPinXinXiXQActivity.class);/*要跳转的界面*/
						mBundle = new Bundle();
						mBundle.putString("id", chanpinid);
						mBundle.putString("jiemian", "交易大厅");
						in.putExtras(mBundle);
			    	    startActivity(in);
				    }
			    });
		}catch (Exception e) {
			ce.catchException(e, "我的关注列表界面", "onCreate");
		}
	}
	
	// 加载数据
		public void initData(String pull) {
		try{
				// Paging example: after a pull-down loads page 0 the index is 1, so the next pull
				// up requests pageIndex 1 and, on success, moves it to 2.
				if (pull == "上拉") {
					showProcess(true,null);
					StringBuffer sbs = new StringBuffer();
					sbs.append("[{");
					sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex))
							.append("\"");
					sbs.append(",\"pageSize\":\"").append("10").append("\"");
					sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
					sbs.append("}]");
					DataFromServer.getInstance().allmethod("Get", sbs.toString(),"收藏列表","会员中心",new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							showProcess(false,null);
							// The index advances on any successful reply, whatever its size.
							mPagerIndex++;
							mData.addAll(list);
							// An empty or failed first load built no adapter yet.
							if (mAdapter == null) {
								mAdapter = new WoDeGuanZhuAdapter(WoDeGuanZhuActivity.this,mData,WoDeGuanZhuActivity.this);
								mList.setAdapter(mAdapter);
							}
							mAdapter.notifyDataSetChanged();
							// Every callback calls onRefreshComplete so the pull indicator stops
							// and the grid can be pulled again.
							mPullToRefreshGridView.onRefreshComplete();
						}

						@Override
						public void failure(String msg) {
							showProcess(false,null);
							mPullToRefreshGridView.onRefreshComplete();				
							Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}
					});
				} else if (pull == "下拉") {
					showProcess(true,null);
					// mData is non-empty only after a successful reply, which also built mAdapter,
					// so the adapter exists when it is cleared here.
					if(mData.size() > 0){
						mData.clear();
						mAdapter.clear();
					}
					// Restarting at 0 makes the reload fetch the first page again.
					mPagerIndex = 0;
					StringBuffer sbs = new StringBuffer();
					sbs.append("[{");
					sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex))
							.append("\"");
					sbs.append(",\"pageSize\":\"").append("10").append("\"");
					sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
					sbs.append("}]");
					DataFromServer.getInstance().allmethod("Get", sbs.toString(),"收藏列表","会员中心",new LoadingDataCallback<Raspberry>() {

						@Override
						public void succeed(List<Raspberry> list) {
							System.out.println("list.size"+list.size());
							// An empty first page builds no new adapter, so the grid stays empty
							// after the clearing above.
							if(list.size() > 0){
								  showProcess(false,null);
								mPagerIndex++;
								mData.addAll(list);
								// Each non-empty reload sets a fresh adapter over mData instead of
								// refreshing the old one.
								mAdapter = new WoDeGuanZhuAdapter(WoDeGuanZhuActivity.this,mData,WoDeGuanZhuActivity.this);
								mList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView.onRefreshComplete();
							}else{
								showProcess(false,null);
								mPullToRefreshGridView.onRefreshComplete();
							}
						}

						@Override
						public void failure(String msg) {
							showProcess(false,null);
							mPullToRefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}
					});
				} 
		}catch (Exception e) {
			ce.catchException(e, "我的关注列表界面", "initData");
		}
	}
	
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
	
	//删除该行
		private void delete(String id) {
			try{
				showProcess(true,null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// The row is named by the id the adapter passed to ShanChuonClick, together with
				// the current user's ID.
				sbs.append("\"ID\":\"").append(id).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				System.out.println(sbs.toString()+" sbs.toString()删除");
				DataFromServer.getInstance().delWCFData("Del", sbs.toString(),"收藏信息","会员中心",new LoadingDataCallback<Raspberry>() {

					@Override
					public void succeed(List<Raspberry> list) {
						showProcess(false,null);
						Raspberry rasp;
						// Only a reply with at least one record counts as done; its message is
						// shown before the list is fetched again from page 0, so the deleted row
						// drops out.
						if(list != null && list.size() > 0){
							rasp = list.get(0);
							Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						    //删除成功，则刷新数据
							initData("下拉");
						}
						
					}
					@Override
					public void failure(String msg) {
						showProcess(false,null);
					}
				});
			}catch (Exception e) {
				ce.catchException(e, "我的关注列表界面", "delete");
			}
		}
		
		/**
		 * Every call in this class passes null for text, so only the panel's visibility changes.
		 */
		private void showProcess(boolean isshow,String text){
			try{
				if(isshow){
					mLoading.setVisibility(View.VISIBLE);
					if(!UtilString.isNullOrEmpty(text)){
						mLoadingText.setText(text);
					}
				}else{
					mLoading.setVisibility(View.GONE);
				}
			}catch (Exception e) {
				ce.catchException(e, "我的关注列表界面", "delete");
			}
		}
		
	@Override
	public void ShanChuonClick(final String id,final int zuijia) {
		// The row is removed only after the user confirms; the cancel button has no listener, so
		// it just closes the dialog.
		new AlertDialog.Builder(mContext)
		.setTitle("删除此行")
		.setMessage("确定删除此行信息")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(id);
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
	}
}
