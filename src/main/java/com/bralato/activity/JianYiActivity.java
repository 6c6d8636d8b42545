/*
 * Collects a feedback text and a feedback type and posts them to the server as one JSON object.
 * initAdvType fetches the type labels when the screen opens and stores them in mData, which the
 * type dialog lists; the picked label is kept in mTypeTextString. The submit button checks both
 * inputs in onClick, copies the text into mJianyiText and only then calls submmit, which reads
 * those two fields. A reply with at least one row shows that row's message and closes the screen.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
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

public class JianYiActivity extends Activity implements OnClickListener {
	/**
	 * Type labels for the picker dialog; null until initAdvType's reply is copied in on the main
	 * thread.
	 */
	private String[] mData;
	/**
	 * Holds the chosen label text itself, not an index, and is sent as LeiXingID.
	 */
	private String mTypeTextString;				//保存类型字符
	private Button mSubmit,mType;				//提交按钮，类型按钮
	private EditText mJianyi;					//建议内容
	/**
	 * Set in onClick just before submmit, which reads it.
	 */
	private String mJianyiText;					//建议内容字符
	private TextView mTypeText;					//类型内容字符
	private Context mContext;
	private RelativeLayout mLoading;
    private TextView mLoadingText;
    private List<Raspberry> mAdviseData;
    /**
     * Created with the activity on the main thread, so Runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

	private CatchException ce = new CatchException();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.hnt_activity_jianyi);			//加载布局文件
		mContext = this;  

		ExitApplication.getInstance().addActivity(this); // 加入退出管理列表
		
		// Views are found before any listener is attached, since the setOnClickListener calls
		// below dereference them.
		initView();  						//初始化控件
		initAdvType();						//初始化意见反馈类型
		PushAgent.getInstance(this).onAppStart();
		try{
			//返回按钮
			findViewById(R.id.hnt_activity_jianyi_lin1_back)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							JianYiActivity.this.finish();
						}
					});
			//弹出对话框选择意见反馈类型
			findViewById(R.id.hnt_activity_jianyi_linearLayout2_type)
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog lists whatever mData holds when it opens; picking item which
					// stores that label and shows it in mTypeText.
					new AlertDialog
					.Builder(mContext)
					.setTitle("请选择意见反馈类型")
					.setItems(mData, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {																
						    mTypeTextString = mData[which];   
							mTypeText.setText(mTypeTextString);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", null)
					.show();
				}
			});
		}catch(Exception e){
			ce.catchException(e, "意见反馈", "onCreate");
		}
	    
		//点击事件
        mSubmit.setOnClickListener(this);
	};
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		try{
			mSubmit = (Button)findViewById(R.id.hnt_activity_jianyi_submmit);	
			mJianyi = (EditText)findViewById(R.id.hnt_activity_jianyi_linearLayout2_input);
			mType = (Button)findViewById(R.id.hnt_activity_jianyi_linearLayout2_type);
			mTypeText = (TextView)findViewById(R.id.hnt_activity_jianyi_linearLayout2_yijiantype);
			mLoading = (RelativeLayout)findViewById(R.id.hnt_activity_jianyi_update);
			mLoadingText = (TextView) findViewById(R.id.hnt_activity_jianyi_update_loading);
		}catch(Exception e){
			ce.catchException(e, "意见反馈页面", "initView");
		}
	}
	

	/**
	 * 提交意见反馈
	 */
	private void submmit(){
		try{
			showProcess(true, null);	
			final StringBuilder sbs =new StringBuilder();
			sbs.append("[{");
			// The chosen label text goes in as LeiXingID.
			sbs.append("\"LeiXingID\":\"").append(mTypeTextString).append("\"");	
            // Backslashes are escaped before quotes so the backslashes added for quotes are not
            // doubled. For example, a"b\ becomes a\"b\\. Line breaks and tabs are escaped too.
            sbs.append(",\"NeiRong\":\"").append(mJianyiText.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")).append("\"");
            sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			//远程服务调用								
			DataFromServer.getInstance().submitWCFData("Post", sbs.toString(), "意见反馈", "会员中心", new LoadingDataCallback<Raspberry>() {    								
					@Override
					public void succeed(List<Raspberry> list) {
						 showProcess(false, null);
						 // Only a reply with at least one row shows its miaoshu and closes the
						 // screen; an empty reply or a failure just hides the loading view and
						 // keeps the input for another try.
						 if(list != null && list.size() > 0){
							  Raspberry rasp = list.get(0);
  							  Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT).show();
  							  finish();
						 }
					}
								
					@Override
					public void failure(String msg) {
						showProcess(false, null);
					}								
			});							
		}catch(Exception e){
			ce.catchException(e, "意见反馈页面", "submmit");
		}
	}
	
	/**
	 * 显示或隐藏加载视图
	 * @param flag
	 * @param text
	 */
	private void showProcess(boolean flag,String text){			
		try{
			if(flag){
				mLoading.setVisibility(View.VISIBLE);
				if(!UtilString.isNullOrEmpty(text)){
					mLoadingText.setText(text);
				}
			}else{
				mLoading.setVisibility(View.GONE);
			}
		}catch(Exception e){
			ce.catchException(e, "意见反馈页面", "showProcess");
		}
	}
	
	@Override
	public void onClick(View v) {  
		try{
			switch (v.getId()) {
				case R.id.hnt_activity_jianyi_submmit:
					mJianyiText = mJianyi.getText().toString();
					// Blank means empty or whitespace only; the text is checked first, so with
					// both inputs missing only the text prompt shows.
					if((mJianyiText == null || mJianyiText.trim().equals(""))){
						Toast.makeText(mContext, "请输入建议", Toast.LENGTH_SHORT).show();
					}else if((mTypeTextString == null || mTypeTextString.trim().equals(""))){
						Toast.makeText(mContext, "请选择意见反馈类型", Toast.LENGTH_SHORT).show();
					}else{
						System.out.println(mTypeTextString + "mTypeTextString");
				        submmit();	
					}
					break;
			}
		}catch(Exception e){
			ce.catchException(e, "意见反馈页面", "onClick");
		}
	}
	
	public void initAdvType() {
        try {
           mAdviseData = new ArrayList<Raspberry>();
           //远程服务调用
           final StringBuilder sbs =new StringBuilder();
           sbs.append("[{");
           sbs.append("\"UserID\":\"").append(Check.user.UserID).append("\"");
           sbs.append("}]");
           DataFromServer.getInstance().allmethod("Get", sbs.toString(), "意见类型", "基础数据", new LoadingDataCallback<Raspberry>() {
                @Override
                public void succeed(final List<Raspberry> list) { 
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty list leaves mData unchanged.
                            if (null != list && list.size() > 0) {
                               mData = new String[list.size()];
                               mAdviseData = list;
                                // Copies each row's yijianText in order, so dialog position which
                                // matches the reply's row order.
                                for (int i = 0; i < mAdviseData.size()  ; i++) {
                                    mData[i]=mAdviseData.get(i).yijianText;
                                }
                            }
                        }
                    }); 
                }
                @Override
                public void failure(String msg) {
                }
            });
        } catch (Exception e) {
            ce.catchException(e, "意见反馈页面", "initAdvType");
        }
    }
}
