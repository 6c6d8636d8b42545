/*
 * Shows the logged-in user's products in a pull-to-refresh grid, ten per page from the server,
 * with two booth values in a header. onCreate shows a notice dialog, requests the booth data and
 * the first page, then sets pull-down to reload from page 0 and pull-up to append the next page.
 * Both loads share mData, mPagerIndex and mAdapter: the success callbacks append to mData, advance
 * the page index and create or refresh the adapter. Tapping a product opens ChanPinXinXiXQActivity
 * with that product's ChanPinLBID.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.ChanPinXinXiAdapter;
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
* 产品信息列表界面
*/
public class ChanPinXinXiActivity extends Activity{

	private PullToRefreshGridView mPullToRefreshGridView;
	
	private GridView mList;
	
	private ArrayAdapter<Raspberry> mAdapter;
	
	/**
	 * Backing list handed to ChanPinXinXiAdapter, so the adapter shows this list and changes here
	 * appear after notifyDataSetChanged.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	
	/**
	 * 数据加载数
	 */
	private int mPagerIndex = 0;
	
	private CatchException ce = new CatchException();
	
	private Context mContext;
	
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	
	private Bundle mBundle;
	
	private String ID;
	
	private TextView YongJiu,LinShi;
	
	private Raspberry mRasp;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hnt_activity_chanpinxinxi);
		
		mContext = this;
		// Registers the activity with ExitApplication, which keeps a list of open activities.
		ExitApplication.getInstance().addActivity(this);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_chanpinxinxi_listView);
		
		mLoading = (RelativeLayout)findViewById(R.id.hnt_activity_chanpinxinxi_update);
		mLoadingText = (TextView)findViewById(R.id.hnt_activity_chanpinxinxi_update_text);
		
		YongJiu=(TextView)findViewById(R.id.hnt_activity_chanpinxinxi_r2_textView3);
		LinShi=(TextView)findViewById(R.id.hnt_activity_chanpinxinxi_r2_textView4);
						
		mList = mPullToRefreshGridView.getRefreshableView();
		// mAdapter is still null here; the first successful initData callback creates it and
		// attaches it to mList.
		mList.setAdapter(mAdapter);
		
		/**
		 * 设置上拉加载和下拉刷新
		 */
		mPullToRefreshGridView.setMode(Mode.BOTH);
		
		//弹出提示框
		new AlertDialog.Builder(mContext)  
		.setTitle("提示").setMessage("产品信息的相关操作请到慧农通网站上进行")  
		.setPositiveButton("确定", null)  
		.create().show(); 
			
		// Both requests start back to back, and the order in which their callbacks arrive is not
		// fixed; each callback hides the shared loading overlay.
		initZhanWei();	
		
		initData("下拉");
	
		try{
			// 返回
			findViewById(R.id.hnt_activity_chanpinxinxi_r1_back).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) 
				{
					finish();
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
					// GetDataTask only sleeps on a background thread and does nothing when it
					// finishes, so the real page load is the initData call above.
					new GetDataTask().execute();
				}
			});
		
			/**
			 * 项选择监听事件
			 */
			mList.setOnItemClickListener(new OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Raspberry rasp = (Raspberry) parent.getItemAtPosition(position);
					// The detail screen receives the category id under "id" and the fixed origin
					// label "会员中心" under "jiemian".
					ID = rasp.ChanPinLBID;
					Intent in=new Intent(mContext,ChanPinXinXiXQActivity.class);
					mBundle=new Bundle();
					mBundle.putString("id", ID);
					mBundle.putString("jiemian", "会员中心");
					in.putExtras(mBundle);
					startActivity(in);			
				}
			});
		
		}
		catch(Exception e)
		{
			ce.catchException(e, "产品列表界面","onCreate");
		}
	}
	
	/**
	 * 初始化信息栏数据
	 */
	private void initZhanWei()
	{
		try{				
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			// The request body is a JSON array holding one object, built by concatenation, so
			// UserID goes into the string unescaped.
			sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品展位", "会员中心", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false, null);
					// An empty or null result leaves the header texts unchanged, and each field is
					// applied only when non-empty.
					if(list!=null&&list.size()>0){
						mRasp=new Raspberry();
						mRasp=list.get(0);
						if(!UtilString.isNullOrEmpty(mRasp.ChanPinZWCYongJiuZhanWei)){
							YongJiu.setText(mRasp.ChanPinZWCYongJiuZhanWei);
						}
						if(!UtilString.isNullOrEmpty(mRasp.ChanPinZWCLinShiZhanWei)){
							LinShi.setText(mRasp.ChanPinZWCLinShiZhanWei);					
						}
					}
				}
					
				@Override
				public void failure(String msg) {
					showProcess(false, null);
				}
			});		
		}
		catch(Exception e)
		{
			ce.catchException(e, "产品列表界面","delete");
		}				
	}
	
			
	/**
	 * 初始化产品列表数据
	 */
	private void initData(String zhi)
	{
		try{
						
			// The mode strings are compared by reference, which matches because every caller
			// passes these same literals.
			if(zhi=="上拉")
			{
				showProcess(true, null);
			
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// Asks for the page at mPagerIndex; after a pull-down that loaded page 0 the index
				// is 1, so this requests page 1 with 10 items.
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品列表", "会员中心", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					showProcess(false, null);
					// The index moves forward only on success, so a failed pull-up retries the
					// same page next time.
					mPagerIndex += 1;
					mData.addAll(list);
					// This branch creates the adapter only when no pull-down has succeeded yet, so
					// paging can start from an empty grid.
					if (mAdapter == null) {
						mAdapter = new ChanPinXinXiAdapter(mContext,mData);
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
		}
		else if(zhi=="下拉")
		{											
			showProcess(true, null);							
			// A non-empty mData means a success callback has already built mAdapter around it, so
			// the clear call has an adapter to act on.
			if(mData.size() > 0) {
				mData.clear();	
				mAdapter.clear();
			}
			// Resets paging so the reload starts again from page 0.
			mPagerIndex = 0;
		
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
			sbs.append(",\"pageSize\":\"").append("10").append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "产品列表", "会员中心", new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					if(list.size()>0){
					showProcess(false, null);
					mPagerIndex += 1;
					mData.addAll(list);				
					// A fresh adapter is built on every pull-down over the same mData list.
					mAdapter = new ChanPinXinXiAdapter(mContext,mData);
					mList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					mPullToRefreshGridView.onRefreshComplete();	
					}
					else
					{
						// With an empty page the grid stays cleared and only the pull gesture is
						// ended.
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
	}
	catch(Exception e)
	{
		ce.catchException(e, "产品列表界面","initData");
	}				
}
	
	/**
	 * 是否显示进度条
	 */
	private void showProcess(boolean flag, String text) {
		// Shows or hides the overlay; text replaces the caption only when non-empty, and every
		// caller here passes null, so the layout's caption stays.
		try{
			if(flag) {
				mLoading.setVisibility(View.VISIBLE);
				if(!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			ce.catchException(e, "产品列表界面","showProcess");
		}				
	}
	
	/**
	 * Sleeps two seconds in the background and does nothing on completion.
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
		protected void onPostExecute(Void result)
		{
		}
	}
}
