/*
 * Lists the signed-in user's answers in a pull-to-refresh grid, loaded from the server ten rows
 * per page. Pulling down clears the shared row list and reloads page 0. Pulling up appends the
 * page held in mPagerIndex, and each successful load moves that counter on. Tapping a row opens
 * its question detail unless the row marks the question as deleted. Deletion comes through the
 * ChaKanShanChu callback, is confirmed in a dialog, and on success reloads the list from page 0.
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
import com.bralato.adapter.WoDeHuiDaAdapter;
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

public class WoDeHuiDaActivity extends Activity implements ChaKanShanChu{
	private GridView mList;
	/**
	 * Rows shown in the grid; both pull directions fill this one list, and the adapter is built
	 * over it.
	 */
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private ArrayAdapter<Raspberry> mAdapter; 
	/**
	 * Next page to request: reset to zero when a pull-down starts, and one higher after each load
	 * that adds rows.
	 */
	private int mPagerIndex = 0;
	private Context mContext;
	private CatchException ce = new CatchException();
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * Sent unchanged as the "index" extra to the detail screen.
	 */
	private String index="1";
	private Raspberry rasp;
	private Bundle mBundle;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	private String ID;
	private int zuijia;
	private String shanchu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_wodehuida);
		mContext=this;
		// 添加Activity到堆栈
		ExitApplication.getInstance().addActivity(this);
		mPullToRefreshGridView=(PullToRefreshGridView) findViewById(R.id.hnt_activity_wodehuida_listView);
		mLoading=(RelativeLayout) findViewById(R.id.hnt_activity_wodehuida_update);
		mLoadingText=(TextView) findViewById(R.id.hnt_activity_wodehuida_update_text);
		mList = mPullToRefreshGridView.getRefreshableView();
		// The adapter is created by the first pull-down that returns rows or by the first pull-up
		// reply; until then the grid has none.
		mList.setAdapter(mAdapter);
		// BOTH turns on both the pull-down and the pull-up gesture.
		mPullToRefreshGridView.setMode(Mode.BOTH);
		// The first load uses the pull-down path, so page 0 fills the grid.
		initData("下拉");
		 try {
			 findViewById(R.id.hnt_activity_wodehuida_r1_back).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			mPullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
							//下拉
							initData("下拉");
						}
						@Override
						public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
							//上拉
							initData("上拉");
							// GetDataTask only sleeps for two seconds off the UI thread and its
							// onPostExecute is empty, so only initData's callback updates the
							// grid.
							new GetDataTask().execute();
						}
			});
			mList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Raspberry rasp= (Raspberry) parent.getItemAtPosition(position);
					ID=rasp.HuiDaLBWenTiID;
					shanchu=rasp.HuiDaLBWTShanChu;
							// "1" shows a toast saying the question was deleted, and "0" opens the
							// detail screen with the question id; any other value does nothing.
							if(shanchu.equals("1")){
								Toast.makeText(mContext, "该问题已被删除", Toast.LENGTH_SHORT).show();
							}else if(shanchu.equals("0")){
								Intent in=new Intent(mContext, WoDeWenTiXQActivity.class);
								mBundle=new Bundle();
								mBundle.putString("id", ID);
								mBundle.putString("index", index);
								in.putExtras(mBundle);
								startActivity(in);
							}
				}
			});
		} catch (Exception e) {
			// An exception while wiring the views goes to CatchException with the screen and
			// method names.
			ce.catchException(e, "我的回答列表页面", "onCreate");
		}
	}
	/**
	 * Loads one page for the given direction. The string is compared with ==, so callers must pass
	 * the literals "上拉" or "下拉", which Java interns as shared objects; any other value sends no
	 * request.
	 */
	public void initData(String zhi) {
		try {
			if(zhi=="上拉"){
				showProcess(true,null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				// Pull-up sends the current counter. For example, after one pull-down that
				// returned rows it is 1, so page 1 is requested and success raises it to 2.
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get",sbs.toString(),"回答列表",
						"会员中心",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
								showProcess(false,null);
								mPagerIndex++;
								mData.addAll(list);
								// The first pull-up reply creates the adapter if no pull-down has
								// returned rows yet.
								if (mAdapter == null) {
									mAdapter = new WoDeHuiDaAdapter(WoDeHuiDaActivity.this, mData, WoDeHuiDaActivity.this);
									mList.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								mPullToRefreshGridView.onRefreshComplete();
							}

							@Override
							public void failure(String msg) {
								// A failure leaves mPagerIndex unchanged, so the next pull-up asks
								// for the same page again.
								showProcess(false,null);
								mPullToRefreshGridView.onRefreshComplete();
								Toast.makeText(mContext, "未有新数据加载", Toast.LENGTH_SHORT).show();
							}
				});
			}else if(zhi=="下拉"){
			showProcess(true,null);
				// mAdapter is non-null here, because rows only enter mData in callbacks that also
				// create the adapter.
				if (mData.size() > 0) {
					mData.clear();
					mAdapter.clear();
				}
				// The counter is reset before the request, so page 0 is asked for.
				mPagerIndex=0;
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");
				sbs.append(",\"pageSize\":\"").append("10").append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().allmethod("Get",sbs.toString(),"回答列表",
						"会员中心",new LoadingDataCallback<Raspberry>() {
							@Override
							public void succeed(List<Raspberry> list) {
									// An empty reply leaves the list cleared and the counter at 0,
									// so a later pull-up also asks for page 0.
									if(list.size()>0){
										showProcess(false,null);
										mPagerIndex++;
										mData.addAll(list);
										// Each non-empty pull-down replaces the adapter with a new
										// one over the same mData.
										mAdapter = new WoDeHuiDaAdapter(WoDeHuiDaActivity.this, mData, WoDeHuiDaActivity.this);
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
		} catch (Exception e) {
			ce.catchException(e, "我的回答列表页面", "initData");
		}
	}
	/**
	 * A delay task that sleeps 2000 ms in the background and ignores interruption.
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
	 * Asks the server to delete answer id for the current user. A non-empty reply shows the first
	 * row's miaoshu in a toast and reloads from page 0. A null or empty reply, or a failure, only
	 * hides the loading view.
	 */
	private void delete(String id){
		try {
			showProcess(true,null);
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"ID\":\"").append(id).append("\"");
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				DataFromServer.getInstance().delWCFData("Del",sbs.toString(), "回答删除","会员中心",
						new LoadingDataCallback<Raspberry>() {
				@Override
				public void succeed(List<Raspberry> list) {
						showProcess(false,null);
					if(list!=null&&list.size()>0){
						Raspberry rasp=new Raspberry();
						rasp=list.get(0);
						Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
						initData("下拉");
					}
				}
				@Override
				public void failure(String msg) {
					showProcess(false,null);
				}
	})  ;	
		} catch (Exception e) {
			ce.catchException(e, "我的问题列表页面", "delete");
		}
	}
	/**
	 * Shows or hides the loading overlay. The label text changes only when
	 * UtilString.isNullOrEmpty(text) is false, and every call in this class passes null.
	 */
	private void showProcess( boolean flag,String text) {
		try {
			if (flag) {
				mLoading.setVisibility(View.VISIBLE);
				if (!UtilString.isNullOrEmpty(text)) {
					mLoadingText.setText(text);
				}
			} else {
				mLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ce.catchException(e, "询价单列表界面", "showProcess");
		}
	}
	/**
	 * Called with a row id and its zuijia flag. Confirming the dialog checks the flag: 1 blocks
	 * deletion with a best-answer toast, and any other value calls delete. Cancel just closes the
	 * dialog.
	 */
	@Override
	public void ShanChuonClick(final String id,final int zuijia) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);  
		dialog.setTitle("删除此行");
		dialog.setMessage("确定删除此行信息");
		dialog.setPositiveButton("确定",  
				new DialogInterface.OnClickListener() {  									
					@Override  
					public void onClick(DialogInterface arg0, int arg1) { 
						if(zuijia==1){
							Toast.makeText(mContext, "本回答为最佳答案不能删除", Toast.LENGTH_SHORT).show();
						}else{
							delete(id);
						}
					}
				}).setNegativeButton("取消", null).create().show();
		
	}
}
