/*
 * Shows one order's details for the logged-in user and offers the order actions. onCreate reads
 * the order id, product id and order number from the intent extras, binds the views through
 * initView, shows any product name and order number that were passed in, and wires each button
 * either to a confirmation dialog or to a ListItemClickHelpImpl method. onResume calls initData
 * every time the screen comes to the front; initData fetches the order from DataFromServer and
 * fills the views and the string fields that the click handlers pass on. delete and suretuihuo
 * send their own requests and show the loading overlay through showProcess while each request is
 * pending.
 */
package com.bralato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhnt.R;
import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ListItemClickHelpImpl;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;
import com.bralato.useful.ExitApplication;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DingDanXiangQingActivity extends Activity implements
		View.OnClickListener {
	/**
	 * The action buttons are in the same order as anniuState, which initData hands to anNiuShow
	 * together with the server's button string.
	 */
	private Button mShanChu,mFuKuan,mFaHuo,mWuLiu,mSureShouHuo,mPingJia,mTuiHuo,mSureTuiHuo;
	private TextView mBack,mDingDanHao,mDingDanJinE,mDingDanRenName,mDingDanRenPhone,mChanPinName
						,mChanPinJinE,mChanPinNum,mWuLiuDanWei,mDingDanDiZhi;
	private Button mMaiJiaDianHua;
	private LinearLayout mChanPinXQ;
	private ImageView mChanPinImg;
	private Context mContext;
	private Bundle mBundle;
	private List<Raspberry> mData = new ArrayList<Raspberry>();
	private FinalBitmap mFinalBitmap;
	/**
	 * Holds the first record of the latest successful initData response, and is replaced on each
	 * reload.
	 */
	private Raspberry mRasp;
	private Button[] anniuState;
    private CatchException ce = new CatchException();
    private SinglePublicMethod sb=new SinglePublicMethod();
	/**
	 * dingdanXQid is the order id from the extras and is the key for every server call and for
	 * most ListItemClickHelpImpl calls. chanpinid is only used to open the product page.
	 */
	private String dingdanXQid,chanpinid,jiemian;
	/**
	 * These values start from the extras or stay null, and are filled by initData's callback. A
	 * click before the first response therefore passes null for dingDanJinE and maiJiaDianhua.
	 */
	private String dingdanhao,maiJiaDianhua,dingDanJinE,dingDanRenName,dingDanRenPhone,chanpinName;
	private String chanPinImg,chanPinNum;
	private RelativeLayout mLoading;
	private TextView mLoadingText;
	/**
	 * Performs the pay, ship, logistics, receive, review and return actions for the order shown
	 * here.
	 */
	private ListItemClickHelpImpl listItemImpl;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.hnt_activity_dingdanxiangqing);
		// Any exception from here to the end of onCreate is passed to CatchException, and every
		// step after the failing one is skipped.
		try {
		mContext =this;
		ExitApplication.getInstance().addActivity(this);
		mFinalBitmap = FinalBitmap.create(mContext);
		mBundle = getIntent().getExtras();
		dingdanXQid =mBundle.getString("id");
		chanpinid=mBundle.getString("chanpinid");
		dingdanhao=mBundle.getString("dingdanhao");
		System.out.println(" 订单详情"+dingdanXQid);
		// initView must run before the setText calls and listener wiring below, because until then
		// every view field is null.
		initView();
		if(mBundle!=null  ){
			// The name from the extras is shown at once. initData overwrites it later only when
			// the server sends a non-empty name.
			chanpinName=mBundle.getString("MingCheng");
			if(!UtilString.isNullOrEmpty(chanpinName)){
				mChanPinName.setText(chanpinName);
			}

			if(!UtilString.isNullOrEmpty(dingdanhao)){
				mDingDanHao.setText(dingdanhao);
			}
			
		}
	    // Built once from the original extras bundle. The product click below assigns a new Bundle
	    // to mBundle, but that does not change the object passed here.
	    listItemImpl=new ListItemClickHelpImpl(mBundle,mContext);
		// 添加按键监听器
		mChanPinXQ.setOnClickListener(this);
		mShanChu.setOnClickListener(this);
		mFuKuan.setOnClickListener(this);
		mFaHuo.setOnClickListener(this);
		mWuLiu.setOnClickListener(this);
        mSureShouHuo.setOnClickListener(this);
		mPingJia.setOnClickListener(this);
		mTuiHuo.setOnClickListener(this);
		mSureTuiHuo.setOnClickListener(this);
		mMaiJiaDianHua.setOnClickListener(this);
		//返回键
		mBack.findViewById(R.id.hnt_activity_dingdanxiangqing_r1_back).setOnClickListener(new View.OnClickListener() {
						@Override
					public void onClick(View arg0) {
						DingDanXiangQingActivity .this.finish();
					}
				});
		// This replaces the listener set above, because a View keeps only the last OnClickListener
		// given to it. The same applies to each button below.
		mChanPinXQ.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View arg0) {
				
				Intent in =new Intent(mContext,ChanPinXinXiXQActivity.class);
				  // Reuses the mBundle field for the outgoing extras. After this click, mBundle no
				  // longer refers to the intent's extras.
				  mBundle =new Bundle();
				   mBundle.putString("id", chanpinid);
				   mBundle.putString("jiemian", "交易大厅");
				   in.putExtras(mBundle);
				   startActivity(in);
		 }
		  });
		
     
		
		
		mShanChu.setOnClickListener(new View.OnClickListener() {
			@Override
		        public void onClick(View arg0) {
				
				// Deletion runs only from the positive button. The null negative listener just
				// closes the dialog.
				new AlertDialog.Builder(mContext).setTitle("删除订单")
		        .setMessage("确定删除订单信息")
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								delete(dingdanXQid);
							}
						}).setNegativeButton("取消", null).create().show();

				
			}
		});
		
		mFuKuan.setOnClickListener(new View.OnClickListener() {
			@Override
		        public void onClick(View arg0) {
				
				
				// dingDanJinE and chanPinNum hold the raw values from initData's response, without
				// the ￥ prefix shown in the views.
				listItemImpl.FuKuanonClick(dingdanhao, dingDanJinE, chanpinName, chanPinNum);
		        }
		});
		
        mFaHuo.setOnClickListener(new View.OnClickListener() {
			@Override
		        public void onClick(View arg0) {
				
				listItemImpl.FaHuoonClick(dingdanXQid);
		        }
		});
        
		  mWuLiu.setOnClickListener(new View.OnClickListener() {
				@Override
			        public void onClick(View arg0) {
		
					// chanPinImg is the image URL from the last response, or null when the server
					// sent none.
					listItemImpl.WuLiuonClick(dingdanXQid, chanPinImg, chanpinName, dingDanJinE);
			        }
			});
	    // 确认收货
		mSureShouHuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			  listItemImpl.SureShouHuoonClick(dingdanXQid);
		      
		}
		});
		    
		 mPingJia.setOnClickListener(new View.OnClickListener() {
				@Override
			        public void onClick(View arg0) {
					
				  listItemImpl.PingJiaonClick(dingdanXQid, chanPinImg, chanpinName, dingDanJinE);
					
			        }
			});
		    
		   
		  mTuiHuo.setOnClickListener(new View.OnClickListener() {
			     @Override
			public void onClick(View arg0) {
				
				
                listItemImpl.TuiHuooClick(dingdanXQid);
                   
			}
		});
		   
		mSureTuiHuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
	              
					// The return is confirmed only after the user accepts the dialog. suretuihuo
					// then sends the update and shows the server's message.
					new AlertDialog.Builder(mContext).setTitle("确认退货")
	                  .setMessage("订单确定退货吗？")
	                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
                                suretuihuo(dingdanXQid);
	                   }
	               }).setNegativeButton("取消", null).create().show();
	                   
					
	          }
	       });
		   
		   
		mMaiJiaDianHua.setOnClickListener(new View.OnClickListener() {
			@Override
		        public void onClick(View arg0) {
				
				new AlertDialog.Builder(mContext).setTitle("拨打卖家电话")
		        .setIcon(R.drawable.ic_tel_phone_pressed)
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                 
                    @Override
                    public void onClick(DialogInterface dialog, int which) {  
		        			 // Dials the seller's number directly, which on Android needs the
		        			 // CALL_PHONE permission. maiJiaDianhua is set only once initData's
		        			 // response carries DingDanXQDianHua.
		        			 Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
		     						+ maiJiaDianhua));
		     				startActivity(in);
                            
                    }  
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                     
                    @Override
                    public void onClick(DialogInterface dialog, int which) {  
                          
                    }  
                }).create().show();
		        }
		});
		   
		
		
		} catch (Exception e) {
			ce.catchException(e, "订单详情", "onCreate");
		}
		
	}
	/**
	 * Looks up every view in the layout that setContentView loaded, so it has to run after that
	 * call.
	 */
	private void initView() {
		try {
			mBack=(TextView) this.findViewById(R.id.hnt_activity_dingdanxiangqing_r1_back);
			mDingDanHao=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_dingdanhao_text);
			mDingDanJinE=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_dingdanjine_text);
			mDingDanRenName=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_dingdanren_name);
			mDingDanRenPhone=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_dingdanren_dianhua);
			mChanPinImg=(ImageView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_image);
			mChanPinName=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_chanpinName);
			mChanPinJinE=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_chanpinJineE);
			mChanPinNum=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_chanpinNum);
			mWuLiuDanWei=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_wuliudanwei_text);
			mDingDanDiZhi=(TextView)this.findViewById(R.id.hnt_activity_dingdanxiangqing_dingdanrenDizhi_text);
			mMaiJiaDianHua=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_maijiaDianhua);
			mShanChu=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_shanchuButton);
	    	mFuKuan=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_fukuanButton);
	    	mFaHuo=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_fahuoButton);
	    	mWuLiu=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_wuliuButton);
	    	mSureShouHuo=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_sureShouhuoButton);
	    	mPingJia=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_pingjiaButton);
	    	mTuiHuo=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_tuihuoButton);
	    	mSureTuiHuo=(Button)this.findViewById(R.id.hnt_activity_dingdanxiangqing_sureTuihuoButton);
	    	mChanPinXQ=(LinearLayout)this.findViewById(R.id.hnt_activity_dingdanxiangqing_chanpinxq);
	    	// anniuState is handed to anNiuShow in this order, so reordering it changes which
	    	// button sits at each index of that call.
	    	anniuState=new Button[]{mShanChu,mFuKuan,mFaHuo,mWuLiu,mSureShouHuo,mPingJia,mTuiHuo,mSureTuiHuo};
	    	   // mLoading is the overlay that showProcess shows and hides around delete and
	    	   // suretuihuo.
	    	   mLoading = (RelativeLayout) this.findViewById(R.id.hnt_activity_dingdanxiangqing_update);
	    	   mLoadingText = (TextView) this.findViewById(R.id.hnt_activity_dingdanxiangqing_update_text);
			   System.out.println("订单详情");

		
		   

		
		} catch (Exception e) {
			ce.catchException(e, "订单详情", "initView");
		}
	}
	private void initData() {
		try {
			// Builds a one-element JSON array from the order id and the current user's id. For
			// example, id 42 and UserID 7 give [{"ID":"42","UserID":"7"}].
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(String.valueOf(dingdanXQid)).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().allmethod("Get",
					sbs.toString(), "订单详情", "会员中心",
					new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							// 注意list可能为空
							if (list != null && list.size() > 0) {
								// Only the first record is used. Each field below updates its view
								// only when it is non-empty, so values already on screen stay in
								// place when the server leaves a field out.
								mRasp = list.get(0);
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQMingCheng)){
									mChanPinName.setText(mRasp.DingDanXQMingCheng);
								chanpinName=mRasp.DingDanXQMingCheng;
								}
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQJinE)){
									// The views get a ￥ prefix, while dingDanJinE keeps the bare
									// amount for the pay, logistics and review handlers.
									mDingDanJinE.setText("￥"+mRasp.DingDanXQJinE);
                                   mChanPinJinE.setText("￥"+mRasp.DingDanXQJinE);
                                   dingDanJinE=mRasp.DingDanXQJinE;
								}
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQLianXiRen)){
		                            mDingDanRenName.setText(mRasp.DingDanXQLianXiRen);
								}
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQLianXiDianHua)){
									mDingDanRenPhone.setText(mRasp.DingDanXQLianXiDianHua);
								}
								// With no image URL, the no_img drawable is set as the background
								// and no load is started.
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQImg)){
										chanPinImg=mRasp.DingDanXQImg;
									mFinalBitmap.display(mChanPinImg, chanPinImg);
							        }else{
							        	mChanPinImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
							        }
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQShuLiang)){
									mChanPinNum.setText(mRasp.DingDanXQShuLiang);
									chanPinNum=mRasp.DingDanXQShuLiang;
								}
							    System.out.println("mRasp.DingDanXQFaBuRen"+mRasp.DingDanXQFaBuRen);
								
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQDiZhi)){
									mDingDanDiZhi.setText(mRasp.DingDanXQDiZhi);
								}
								
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQWuLiuDanWei)){
									mWuLiuDanWei.setText(mRasp.DingDanXQWuLiuDanWei);
								}
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQDianHua)){
									 
									maiJiaDianhua=mRasp.DingDanXQDianHua;
								}
								// The server's button string decides which actions appear. The
								// buttons are therefore refreshed on every reload that returns a
								// non-empty string.
								if(!UtilString.isNullOrEmpty(mRasp.DingDanXQAnNiu)){
								String anNiu=mRasp.DingDanXQAnNiu.toString();		
								// The second argument is always null, so only the button string
								// anNiu and the buttons in anniuState vary.
								singlepm.anNiuShow(anNiu, null, anniuState);
								}
							} else {
								// An empty or null result only shows a toast, and the views keep
								// whatever they showed before.
								Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_SHORT)
										.show();
							}
						}

						// A server failure changes nothing on screen, so stale data from an
						// earlier load stays visible.
						@Override
						public void failure(String msg) {
							// 此处服务器异常
						}

					});

			

		} catch (Exception e) {
			ce.catchException(e, "订单详情", "initData");
		}
	}
	//全局变量和函数
SinglePublicMethod singlepm=new SinglePublicMethod();


//点击事件
	public void onClick(View arg0) {

	}


//删除订单
	private void delete(String id) {
		// Shows the overlay, sends a delete request keyed by the order id and user id, and hides
		// the overlay in both callbacks.
		try {
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(id).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().delWCFData("Del",
					sbs.toString(), "订单删除", "会员中心",
					new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							// 注意list可能为空
							    showProcess(false, null);
								// Only a non-empty result shows the server's message and closes
								// the screen. An empty result just hides the overlay and leaves
								// the order on screen.
								if (list != null && list.size() > 0) {
								Raspberry rasp=list.get(0);
								Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT)
										.show();
								DingDanXiangQingActivity.this.finish();
							}
						}
						@Override
						public void failure(String msg) {
							    // 此处服务器异常
							showProcess(false, null);
						}
					});
		} catch (Exception e) {
			ce.catchException(e, "订单详情", "delete");
		}
	}

//退货
	private void suretuihuo(String id) {
		// Sends the return confirmation with the same body format as delete and hides the overlay
		// in both callbacks.
		try {
			showProcess(true, null);
			StringBuffer sbs = new StringBuffer();
			sbs.append("[{");
			sbs.append("\"ID\":\"").append(id).append("\"");
			sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
			sbs.append("}]");
			DataFromServer.getInstance().updWCFData("Upd",
					sbs.toString(), "订单退货确认", "会员中心",
					new LoadingDataCallback<Raspberry>() {
						@Override
						public void succeed(List<Raspberry> list) {
							// 注意list可能为空
							    showProcess(false, null);
								// Unlike delete, the screen stays open and the data is not
								// reloaded here. New button states appear only after the next
								// onResume.
								if (list != null && list.size() > 0) {
								Raspberry rasp=list.get(0);
								Toast.makeText(mContext, rasp.miaoshu, Toast.LENGTH_SHORT)
										.show();
							  }
						}
						@Override
						public void failure(String msg) {
							    // 此处服务器异常
							showProcess(false, null);
						}

					});

		} catch (Exception e) {
			ce.catchException(e, "订单详情", "suretuihuo");
		}
	
	}

	


	
	// 显示loading并提示
		private void showProcess(boolean flag, String text) {
			// With flag true the overlay is shown. The text is replaced only when text is
			// non-empty, so null keeps the current label, as every call here passes.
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
				ce.catchException(e, "订单详情", "showProcess");
			}
	   }
	@Override
	public void onResume() {
		// Runs after onCreate on first display and again each time the user comes back, for
		// example from a screen opened by a ListItemClickHelpImpl action. This keeps the amounts
		// and buttons current.
		initData();
		super.onResume();
	}
}
