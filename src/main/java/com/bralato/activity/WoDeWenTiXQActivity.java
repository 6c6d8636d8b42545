/*
 * Shows one question's text and its list of answers, and lets the asker pick a best answer.
 * onCreate reads the "id", "index" and "isJiesu" extras, sets which controls are visible, and
 * requests the question details once through initData1. onResume then loads the answers with
 * initData("下拉"), so the list reloads each time the screen comes back to the front, for example
 * after returning from HuiDaWenTiActivity. When index is "0", a long press stores the answer id in
 * huidaid and, after the user confirms, shezhi sends it to the server and reloads the answers on a
 * non-empty reply.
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.adapter.WoDeWenTiXQAdapter;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class WoDeWenTiXQActivity extends Activity 
{
	/**
	 * Replaced, not appended to, by each non-empty answer reply.
	 */
	private List<Raspberry> mData;// 数据源
	private WoDeWenTiXQAdapter mAdapter;// ListView适配器
	private Context mContext;
	private ListView mList;
	private RelativeLayout mLoading;// 提示信息，指示
	private RelativeLayout shanChuLayout;
	private TextView mLoadingText;// 提示信息文本
	private CatchException ce = new CatchException();
	private int height;
	private String jiemian = "";
	private FrameLayout framely;
	private Raspberry mRasp;
	private String ID = "";
	/**
	 * Id of the answer that was long-pressed most recently; the confirm handler and shezhi both
	 * read this field.
	 */
	private String huidaid = "";
	private String neirong = "";
	private String index = "";
	private String isJiesu;
	private TextView huida;
	
	private EditText mNeiRong;
	private Bundle mBundle;
	/**
	 * Stays 0 in this class, so every answer request asks for page 0 with up to 100 rows.
	 */
	private int mPagerIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hnt_activity_wodewentixiangqing);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		mList = (ListView) findViewById(R.id.hnt_activity_wodewentixiangqing_listview);
		mLoading = (RelativeLayout) findViewById(R.id.hnt_activity_wodewentixiangqing_update);
		mLoadingText = (TextView) findViewById(R.id.hnt_activity_wodewentixiangqing_update_text);
		mNeiRong = (EditText) findViewById(R.id.hnt_activity_wodewentixiangqing_r3_textView2);
		shanChuLayout=(RelativeLayout) findViewById(R.id.hnt_list_delete_include);
		huida=(TextView) findViewById(R.id.hnt_activity_wodewentixiangqing_r1_textview1);

		// Expects extras holding "id" and "index". isJiesu is compared with equals only when index
		// is "2" or "3", so it must be non-null in those cases.
		mBundle = this.getIntent().getExtras();
		ID=mBundle.getString("id");
		index=mBundle.getString("index");
		isJiesu=mBundle.getString("isJiesu");
		System.out.println(ID+"ID序号为:  ");

		// Index "1" hides the delete bar. Index "2" and "3" also hide it and show the answer button
		// only while isJiesu is not "1". Any other index, including "0", keeps the layout's visibility.
		if (index.equals("1") || index == "1")
		{
			shanChuLayout.setVisibility(View.GONE);
		}
		else if (index.equals("2") || index == "2")
		{
			shanChuLayout.setVisibility(View.GONE);
			if (isJiesu.equals("1"))
			{
				huida.setVisibility(View.GONE);
			}
			else
			{
				huida.setVisibility(View.VISIBLE);
			}
		}
		else if (index.equals("3") || index == "3")
		{
			if (isJiesu.equals("1"))
			{
				huida.setVisibility(View.GONE);
			}
			else
			{
				huida.setVisibility(View.VISIBLE);
			}
			shanChuLayout.setVisibility(View.GONE);
		}

		// Stays empty until the first answer reply, which arrives after onResume starts the load.
		mData = new ArrayList<Raspberry>();
		// Runs only here, so the question text is loaded once per activity instance and not again
		// on resume.
		initData1();
		
		try
		{
			// 响应事件，返回上级页面
			findViewById(R.id.hnt_activity_wodewentixiangqing_r1_back)
					.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							WoDeWenTiXQActivity.this.finish();
						}
					});
			// The long-press handler is registered only for index "0"; the check inside the
			// handler repeats the same test.
			if(index.equals("0"))
			{
				//长按设为最佳答案
				mList.setOnItemLongClickListener(new OnItemLongClickListener()
				{
		
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id)
					{
						if(index=="0" || index.equals("0"))
						{
							Raspberry rasp = (Raspberry) parent
									.getItemAtPosition(position);
							// Kept in a field so the dialog's positive button can read it later,
							// after this handler has returned.
							huidaid=rasp.WenTiHDID;
							new AlertDialog.Builder(mContext)
							.setTitle("设为最佳答案")
							.setMessage("确定设置此答案为最佳？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									shezhi(huidaid);							
								}
							})
							.setNegativeButton("取消", null)
							.create()
							.show();
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}
		
				});
			}
			huida.setOnClickListener(new OnClickListener()  
			{
			
				@Override
				public void onClick(View view) { 
					// mRasp is filled only by the details reply in initData1 and stays null until
					// that reply arrives, so a tap before it (or after it failed) does nothing.
					if (mRasp == null) {
						return;
					}
					Intent in  = new Intent(mContext,HuiDaWenTiActivity.class);
					neirong = mRasp.WenTiXQNeiRong ;
					// A fresh bundle is used, so only id and neirong are passed on, not the extras
					// this screen received.
					mBundle= new Bundle();
					mBundle.putString("id", ID);
					mBundle.putString("neirong", neirong);
					in.putExtras(mBundle);
					startActivity(in);
				}
			});
			
		} catch (Exception e)
		{
			ce.catchException(e, "问题详情列表页面", "onCreate");

		}
	}
	
	/**
	 * Sends a request only when zhi is "下拉". The == check compares references, and it matches the
	 * literal passed from onResume and shezhi because identical string literals are interned. Any
	 * other value does nothing.
	 */
	public void initData(String zhi)
	{
		try
		{
			// 下拉刷新
			if (zhi=="下拉")
			{
				// The body is a one-element JSON array holding page, page size, question ID and
				// the current user's id.
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"pageIndex\":\"").append(String.valueOf(mPagerIndex)).append("\"");// 页
				sbs.append(",\"pageSize\":\"").append("100").append("\"");// 每页总数
				sbs.append(",\"ID\":\"").append(ID).append("\"");// 问题ID
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				
		
				DataFromServer.getInstance().allmethod("Get",sbs.toString(), "问题回答","会员中心", new LoadingDataCallback<Raspberry>()
						{
							@Override
							public void succeed(List<Raspberry> list)
							{

								// A null or empty reply keeps the current list and adapter. A
								// non-empty reply swaps in the new list with a new adapter.
								if (list != null && list.size() > 0)
								{
									mData = list;
									mAdapter = new WoDeWenTiXQAdapter(mContext, mData);
									mList.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									
								}
							}

							@Override
							public void failure(String msg)
							{
								
							}
						});
				
			}
		} catch (Exception e)
		{
			ce.catchException(e, "问题详情列表页面", "initData");

		}

	}
	
public void initData1()
	{

		try
		{
				StringBuffer sbs = new StringBuffer();
				sbs.append("[{");
				sbs.append("\"ID\":\"").append(ID).append("\"");//详情ID
				sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
				sbs.append("}]");
				
		
				DataFromServer.getInstance().allmethod("Get", sbs.toString(),
						"问题详情","会员中心", new LoadingDataCallback<Raspberry>()
						{
							@Override
							public void succeed(List<Raspberry> list)
							{
								if (list != null && list.size() > 0)
								{
									// Only the first row of the reply is used as the question
									// details.
									mRasp = list.get(0);
									// An empty text leaves the field as the layout set it.
									if (!UtilString.isNullOrEmpty(mRasp.WenTiXQNeiRong))
									{
										mNeiRong.setText(mRasp.WenTiXQNeiRong);
									}

								}
							}

							@Override
							public void failure(String msg)
							{

							}
						});
		} catch (Exception e)
		{
			ce.catchException(e, "问题详情列表页面", "delete");
		}
	}
	/**
	 * Called only with huidaid, and the body also takes the id from that field.
	 */
	private void shezhi(String id )
	{
		try
		{
			
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(huidaid).append("\"");// id
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			

				DataFromServer.getInstance().updWCFData("Upd", sbs.toString(),
						 "最佳回答","会员中心",  new LoadingDataCallback<Raspberry>()
						{
							@Override
							public void succeed(List<Raspberry> list)
							{
								// On a non-empty reply, the first row's miaoshu is shown as a
								// toast and the answers are reloaded, so the new best answer is
								// reflected in the list.
								if (list != null && list.size() > 0)
								{
									Raspberry rasp = list.get(0);
								 	Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
								 	initData("下拉");
								}
							}

							@Override
							public void failure(String msg)
							{

							}
						});
		}
		catch (Exception e)
		{	
	    ce.catchException(e, "问题详情列表页面","delete");
		}	
}
	
	
	/**
	 * Sleeps two seconds on a background thread, then notifies mAdapter on the UI thread, so
	 * mAdapter must be non-null by then.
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

			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * true shows the loading overlay and replaces its text only when text is non-empty, so null
	 * keeps the previous text. false hides the overlay.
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

	@Override
	public void onResume()
	{
		// onResume also follows onCreate, so this call makes the first answer load as well as each
		// reload on return.
		initData("下拉");
		super.onResume();
	}
}
