/*
 * Shows a paged, searchable grid of Raspberry rows from the server, and lets a logged-in user open
 * a row for quoting or call its buyer. Every load goes through initData. "下拉" clears mData and
 * requests page 0, while "上拉" appends the next page. Both build a one-object JSON array request
 * and update the grid in the server callback. onResume, the search button and pull-down all take
 * the reset path, so the list reloads from page 0 each time the screen comes back to the
 * foreground.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.bralato.adapter.JiCaiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.JiCaiInteface;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to JiCaiAdapter as its JiCaiInteface, so the adapter can reach dianHuaClick and
 * JieShuonClick on this activity.
 */
public class JiCaiActivity extends Activity implements OnClickListener,JiCaiInteface {
	
	//声明控件属性
	private Button mSearchButton;
	/**
	 * Null when initView binds it to the grid; the load callbacks create the JiCaiAdapter once
	 * rows arrive and bind it then.
	 */
	private ArrayAdapter<Raspberry> mAdapter;
	private PullToRefreshGridView mPullToRefreshGridView;
	private EditText mSearchEdText;
	private GridView mList;
	private Context mContext;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private Bundle mBundle;
	
	//初始化分页开始索引数
	private int mPagerIndex = 0;
	private CatchException ce = new CatchException();	
	/**
	 * Set only when the search button is pressed; later pull-up pages and onResume reloads keep
	 * filtering by this term.
	 */
	private String mSouSuo = "";			//搜索
		
	/**
	 * Backing list for the grid; both load paths change it, and each adapter is built over it.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();		//初始化数组
	private int jgeIndex=0; 		//初始间隔
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_jicai);	
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		
        ExitApplication.getInstance().addActivity(this); // 加入退出管理列表
        
		//找到各个控件的id
		initView();		
		//设置点击事件 搜索
		mSearchButton.setOnClickListener(this);		
		//返回
		findViewById(R.id.hnt_activity_jicai_lin1_back)
        .setOnClickListener(new OnClickListener() {   
             @Override
             public void onClick(View v) {
                 //关闭当前页面
                 JiCaiActivity.this.finish();
             }
         });
		//搜索
		mSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSouSuo = mSearchEdText.getText().toString();
				initData("下拉");
			}			
		});
		//下拉上拉刷新
		mPullToRefreshGridView.setOnRefreshListener(
				new OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
						//添加数据
						initData("下拉");						
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
						// Loads the next page; GetDataTask only sleeps two seconds off the UI
						// thread, and its onPostExecute is empty, so only initData's callbacks
						// close the refresh indicator.
						initData("上拉");
						new GetDataTask().execute();
					}
				});
		//点击事件
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Raspberry rasp = (Raspberry)parent.getItemAtPosition(position);
				// Opening a quote needs a logged-in user; an empty UserID shows a prompt and
				// starts LoginActivity instead.
				if(UtilString.isNullOrEmpty(Check.user.UserID)){
					Toast.makeText(mContext, "你尚未登录，请先登录!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(mContext,LoginActivity.class));
				}else{
					Intent in = new Intent(mContext, JCBaoJiaActivity.class);
					// The tapped row's fields go to JCBaoJiaActivity as string extras under these
					// keys.
					mBundle = new Bundle();
					mBundle.putString("id", rasp.JiCaiLBID);
					mBundle.putString("mingcheng", rasp.JiCaiLBMingCheng);
		            mBundle.putString("danjia", rasp.JiCaiLBDanJia);
		            mBundle.putString("danwei", rasp.JiCaiLBDanWei);
		            mBundle.putString("htmlMiaosu", rasp.JiCaiLBHTMLUrl);
		            mBundle.putString("anniu", rasp.JiCaiLBAnNiu);
					in.putExtras(mBundle);
					startActivity(in); 
				}  
			}
		});		
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		mSearchEdText = (EditText)findViewById(R.id.hnt_activity_jicai_lin1_editText1);
		mSearchButton = (Button) findViewById(R.id.hnt_activity_jicai_lin1_search);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_jicai_listView);
		mLoading = (RelativeLayout)findViewById(R.id.hnt_activity_jicai_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_jicai_update_text);
		mList = mPullToRefreshGridView.getRefreshableView();	
		mList.setAdapter(mAdapter);
		mPullToRefreshGridView.setMode(Mode.BOTH);
	}
	
	/**
	 * 加载数据
	 * @param zhi "上拉" 加载下一页，"下拉" 从第一页重新加载
	 */
	private void initData(String zhi) {
		try
		{
			// Both branches compare by reference with string literals; the callers in this class
			// pass the same literals, which Java interns, so they match, and any other value does
			// nothing.
			if(zhi == "上拉")
			{
				showProcess(true, null);
				final StringBuffer sbs =new StringBuffer();
				sbs.append("[{");
				// Example: after page 0 succeeds, mPagerIndex is 1, so this pull-up asks for
				// pageIndex "1" with pageSize "10", newest CJShiJian first.
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
	            sbs.append(",\"sortField\":\"").append("CJShiJian").append("\"");
	            sbs.append(",\"sortOrder\":\"").append("DESC").append("\"");
	            // Backslashes are escaped before quotes, so a search for a"b is sent as a\"b
	            // inside the JSON string.
	            sbs.append(",\"MingCheng\":\"").append(mSouSuo.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
	            sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				//远程服务调用								
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "集采列表", "交易大厅", new LoadingDataCallback<Raspberry>() {								
						@Override
						public void succeed(List<Raspberry> list) {
							 showProcess(false, null);
							 // The page counts as received only on success, so a failed pull-up
							 // asks for the same page next time.
							 mPagerIndex += 1;
							 mData.addAll(list);
							 // After an empty or failed first load there is no adapter yet; it is
							 // made here as the refresh makes it.
							 if (mAdapter == null) {
								 mAdapter = new JiCaiAdapter(JiCaiActivity.this, mData, JiCaiActivity.this);
								 mList.setAdapter(mAdapter);
							 }
							 mAdapter.notifyDataSetChanged();
							 mPullToRefreshGridView.onRefreshComplete();								
						}								
						@Override
						public void failure(String msg) {
							 showProcess(false, null);
							 mPullToRefreshGridView.onRefreshComplete();
							 // The failure text in msg is dropped; the user always sees the same
							 // no-new-data toast.
							 Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
						}								
				});				
			}else if(zhi == "下拉"){
				showProcess(true, null);
				// The size check keeps this from touching mAdapter while it is still null; rows
				// only exist after a callback has made an adapter.
				if(mData.size() > 0){
					mData.clear();
                    mAdapter.clear();
				}
				// Resets paging so this request always asks for pageIndex 0.
				mPagerIndex = 0;
				final StringBuffer sbs =new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
	            sbs.append(",\"sortField\":\"").append("CJShiJian").append("\"");
	            sbs.append(",\"sortOrder\":\"").append("DESC").append("\"");
	            sbs.append(",\"MingCheng\":\"").append(mSouSuo.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
	            sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				//远程服务调用								
				DataFromServer.getInstance().allmethod("Get", sbs.toString(), "集采列表", "交易大厅", new LoadingDataCallback<Raspberry>() {	
						@Override
						public void succeed(List<Raspberry> list) {
							
							// An empty page 0 leaves mAdapter unchanged and mPagerIndex at 0, so
							// the next pull-up asks for page 0 again.
							if(list.size()>0){	
								 showProcess(false, null);
								 mPagerIndex += 1;
								 mData.addAll(list);
								 // Each non-empty reload makes a new adapter over the same mData
								 // list and rebinds it to the grid.
								 mAdapter = new JiCaiAdapter(JiCaiActivity.this, mData, JiCaiActivity.this);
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
		}
		catch(Exception e)
		{
			ce.catchException(e, "集采列表界面", "initData");
		}
	}
	
	/**
	 * 显示或隐藏加载视图
	 * @param flag
	 * @param text
	 */
	private void showProcess(boolean flag,String text){	
		try
		{
			if(flag){
				mLoading.setVisibility(View.VISIBLE);
				// A null or empty text keeps the label the loading view already shows; every call
				// in this class passes null.
				if(!UtilString.isNullOrEmpty(text)){
					mLoadingText.setText(text);
				}
			}else{
				mLoading.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			ce.catchException(e, "集采列表页面", "showProcess");
		}
	}
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 上拉刷新时的延时任务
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

	@Override
	public void dianHuaClick(final String dianhua) {		
		// Asks for confirmation first. ACTION_CALL then places the call at once instead of opening
		// the dialer, so the platform requires the CALL_PHONE permission.
		new AlertDialog.Builder(mContext)   	 
        .setTitle("拨打买家电话")			//标题   
        .setIcon(R.drawable.ic_tel_phone_pressed)	//图标   
        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {  
                Intent in = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:"+dianhua)); 
                startActivity(in); 
            }   
        })   
        .setNegativeButton("取消",new DialogInterface.OnClickListener() {   
            @Override
            public void onClick(DialogInterface dialog, int which) {   
             //取消不做任何操作   
            }   
        })   
        .create()   			//创建   
        .show();  				//显示   			

	}

	@Override
	public void JieShuonClick(String id) {
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including after LoginActivity or
		// JCBaoJiaActivity closes, so the grid is rebuilt from page 0 with the current search
		// term.
		initData("下拉");
		super.onResume();
	}
		
}
