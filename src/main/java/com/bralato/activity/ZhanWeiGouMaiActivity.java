/*
 * Shows the user's booth orders in a grid with pull-to-refresh in both directions, fetched from
 * the server ten at a time. initData builds a one-element JSON array holding pageIndex, pageSize
 * and UserID and requests the "展位订单列表" operation. A pull-down, every onResume and each successful
 * delete restart at page 0 and rebuild the adapter; a pull-up appends the next page. The adapter
 * reports row actions back through ListItemClickHelp: delete asks for confirmation, then posts the
 * order ID, and pay opens PayDemoActivity. Both load paths share mData and mPagerIndex, so the
 * pull-down clears both before asking for page 0.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralato.adapter.ZhanWeiGouMaiAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ListItemClickHelp;
import com.bralato.interfaces.ListItemClickHelpImpl;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.pay.PayDemoActivity;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/*
 * 展位列表
 */
public class ZhanWeiGouMaiActivity extends Activity implements View.OnClickListener,ListItemClickHelp{
	private GridView  mList;
	private List<Raspberry> mData=new ArrayList<Raspberry>();
	private BaseAdapter mAdapter;
	private Context mContext;
	private RelativeLayout mLoading;
	private TextView mLoadingText,goumaiBtn;
	// 分页索引
	private int mPagerIndex =0;
	float listViewY2=0;
	float listViewY1;
	// 下拉刷新
	private PullToRefreshGridView mPullToRefreshGridView;
	private ListItemClickHelpImpl listItemImpl;
	private Bundle mBundle;
	private StringBuffer sbs;
	private String deleteID;
	private String Id;
	private String chanpinName;
	private CatchException ce = new CatchException();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    try{
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
		setContentView(R.layout.hnt_activity_zhanweigoumai);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		goumaiBtn=(TextView) findViewById(R.id.hnt_activity_zhanweigoumai_goumai);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.hnt_activity_zhanweigoumai_viewPager);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_zhanweigoumai_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_zhanweigoumai_update_text);
		mList = mPullToRefreshGridView.getRefreshableView(); 
		// mAdapter is still null here, so the grid starts empty until the first successful load
		// creates an adapter.
		mList.setAdapter(mAdapter);
		// BOTH enables the two callbacks of the OnRefreshListener2 below, one for each pull
		// direction.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		listItemImpl = new ListItemClickHelpImpl(mBundle, mContext);
		findViewById(R.id.hnt_activity_zhanweigoumai_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				ZhanWeiGouMaiActivity.this.finish();
			}	
		});
		findViewById(R.id.hnt_activity_zhanweigoumai_goumai).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					Intent in=new Intent(mContext,GouMaiZWActivity.class);
					startActivity(in);
					
			}
		});
		mPullToRefreshGridView .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView){
				initData("下拉");
				 }
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView){
			initData("上拉");
			new GetDataTask().execute();
		}
			});

	    }catch(Exception e){
			ce.catchException(e, "展位购买", "onCreate");
		}
	}
    /**
     * zhi is compared with == against the same literals the callers in this class pass, either
     * pull-down or pull-up; any other value sends no request.
     */
    public void initData(String zhi) {
	try{
		if(zhi=="上拉"){
		showProcess(true, null);
		StringBuffer sbs=new StringBuffer();
		sbs.append("[{");
		// Every value is sent as a quoted string. Example: index 2 gives
		// [{"pageIndex":"2","pageSize":"10","UserID":"…"}].
		sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
		sbs.append(",\"pageSize\":\"").append(10).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		DataFromServer.getInstance().allmethod("Get", sbs.toString(), "展位订单列表", "会员中心",
		new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false, null);
					// Advances on every successful callback, even when the page came back empty.
					mPagerIndex++;
					mData.addAll(list); 
					// After an empty or failed first load there is no adapter yet; it is made
					// here as the pull-down makes it.
					if (mAdapter == null) {
						mAdapter = new ZhanWeiGouMaiAdapter(ZhanWeiGouMaiActivity.this, mData,ZhanWeiGouMaiActivity.this);
						mList.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					// Called on both success and failure so the pull indicator never stays on
					// screen.
					mPullToRefreshGridView.onRefreshComplete();
			}
			@Override
			public void failure(String msg) {
				showProcess(false, null);
				mPullToRefreshGridView.onRefreshComplete();
				Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
			}
		});
		}else{
		if(zhi=="下拉"){
			showProcess(true, null);
			// Old rows are removed before the request is sent. The size check means
			// notifyDataSetChanged is only called when mData holds rows, which only happens after
			// an adapter has been created.
			if(mData.size()>0){
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
			// Resets the index so this request always asks for the first page.
			mPagerIndex =0;
			StringBuffer sbs=new StringBuffer();
			sbs.append("[{");
			sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
			sbs.append(",\"pageSize\":\"").append(10).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get", sbs.toString(), "展位订单列表", "会员中心",
			new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
					
					// An empty first page creates no adapter and only hides the loading views.
					if(list.size()>0){
						showProcess(false, null);
						mPagerIndex++;
						mData.addAll(list); 
						// Each pull-down that returns rows builds a fresh adapter over the shared
						// mData list.
						mAdapter = new ZhanWeiGouMaiAdapter(ZhanWeiGouMaiActivity.this, mData,ZhanWeiGouMaiActivity.this);
						mList.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						mPullToRefreshGridView.onRefreshComplete();
					}
					else{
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
		   }catch(Exception e){
				// The tag includes the direction so logged exceptions show which path failed.
				ce.catchException(e, "展位购买", "initData:"+zhi);
			}
	}
    @Override
    public void onClick(View arg0) {
	
    }
    /**
     * 删除展位订单
     * @param id
     */
    private void delete(String id){
		// Sends the order ID and the current UserID. If the reply list is not empty, the first
		// item's miaoshu is shown and the list reloads from page 0. An empty reply or a failure
		// only hides the loading view.
		showProcess(true, null);
		StringBuffer sbs=new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		System.out.println("sbs.toString()"+sbs.toString());
		DataFromServer.getInstance().delWCFData("Del", sbs.toString(), "展位删除", "会员中心",new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				showProcess(false, null);
				if (list != null && list.size() > 0) {
					Raspberry rasp = new Raspberry();

					rasp = list.get(0);
					Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
					initData("下拉");
				}
			}
			@Override
			public void failure(String msg) {
				showProcess(false, null);
			}
		});
   }

    /**
     * A null or empty text keeps the current label; every caller in this class passes null.
     */
    private void showProcess(boolean flag, String text){
		if(flag){
			mLoading.setVisibility(View.VISIBLE);
			if(!UtilString.isNullOrEmpty(text)){
				mLoadingText.setText(text);
			}
		}else{
			mLoading.setVisibility(View.GONE);
		}
		
	}
	//删除
    @Override
    public void ShanChuonClick(final String ID) {
	// The delete request is sent only after the positive button is pressed; cancel just closes the
	// dialog.
	new AlertDialog.Builder(mContext).setTitle("删除展位订单")
        .setMessage("确定删除展位订单吗？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                delete(ID);	
            }
	 
	})
        .setNegativeButton("取消", null)
        .create().show();
    }
    //付款
    @Override
    public void FuKuanonClick(String BianHao, String JinE, String MingCheng,
    	String ShuLiang) {
    	 
	// Passes the four row values under the keys id, mingcheng, jinE and ShuLiang, which the
	// payment screen reads.
	Intent in=new Intent(mContext, PayDemoActivity.class);
	 
	mBundle=new Bundle();
	mBundle.putString("id", BianHao);
	mBundle.putString("mingcheng", MingCheng);
	mBundle.putString("jinE",JinE);
	mBundle.putString("ShuLiang", ShuLiang);
	in.putExtras(mBundle);
 	mContext.startActivity(in);
    }
    
    @Override
    public void FaHuoonClick(String ID) {
    	
    }
    @Override
    public void WuLiuonClick(String ID, String Img, String MingCheng,
    	String JinE) {
    	
    }
    @Override
    public void SureShouHuoonClick(String ID) {
    	
    }
    @Override
    public void PingJiaonClick(String ID, String Img, String MingCheng,
    	String JinE) {
    	
    }
    @Override
    public void TuiHuooClick(String ID) {
    	
    }
    @Override
    public void SureTuiHuooClick(String ID) {
    	
    }
    @Override
    public void CheDanonClick(String ID) {
    	
    }
    @Override
    public void WanChengonClick(String ID) {
    	
    }
    @Override
    public void onResume() {
	// onResume also follows onCreate, so the first load happens here. Returning from the purchase
	// or payment screens reloads the list from page 0.
	initData("下拉");
	super.onResume();
    }
    /**
     * Waits two seconds off the UI thread; onPostExecute does nothing afterwards.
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
 }
