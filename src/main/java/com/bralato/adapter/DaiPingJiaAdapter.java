/*
 * Binds a list of Raspberry order records to rows inflated from hnt_adapter_daipingjia, showing
 * amount, name, quantity, status and an image loaded through FinalBitmap, and routes eight per-row
 * buttons to a ListItemClickHelp callback. getView reuses recycled rows through a ViewHolder kept
 * in the view tag and fills the row from the record at that position. It then passes the record's
 * button-state string to anNiuShow, which gets the buttons in a fixed order. Each click handler
 * reads mData again when it fires, so it sees the list passed to the constructor as it is at that
 * moment. Any exception while binding goes to CatchException, and getView still returns
 * convertView as it stands.
 */
package com.bralato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.activity.AllDingDanActivity;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ListItemClickHelp;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DaiPingJiaAdapter extends BaseAdapter {
	/**
	 * Receives every exception thrown inside getView, tagged with this adapter's label and the
	 * method name.
	 */
	private CatchException ce=new CatchException();
	SinglePublicMethod singlepm=new SinglePublicMethod();
	AllDingDanActivity alldingdan=new AllDingDanActivity();
	private Context mContext;
	/**
	 * The list handed to the constructor, held by reference; getCount, getItem and every click
	 * handler read it directly.
	 */
	private List<Raspberry> mData;
	private ListItemClickHelp callback;
	/**
	 * Record of the row bound last; each getView call overwrites it, so it matches the current row
	 * only while that call runs.
	 */
	private Raspberry rasp;
	/**
	 * Built once in the constructor, so every row of this adapter loads images through the same
	 * instance.
	 */
	private FinalBitmap mFinalBitmap;				
	private String mingcheng;
	private String jinE;
	private int tempIndex;
	private int tempCount;
	private String id;
	private int tempFlag;	
	/**
	 * Assigned the ID of the most recently bound row that has a non-empty name.
	 */
	private String deleteID;
	private Bundle mBundle;
	

	public DaiPingJiaAdapter(Context context, List<Raspberry> objects, ListItemClickHelp callback) {
		mContext = context;
		mData = objects;
		this.callback = callback;
		mFinalBitmap = FinalBitmap.create(mContext);//初始化FinalBitmap
	}
	
	 /**
	  * Holds a row's child views so that findViewById runs only when the row is first inflated;
	  * anniuState lists the buttons in the order shanchu, fukuan, fahuo, wuliu, sureshouhuo,
	  * pingjia, tuihuo, suretuihuo.
	  */
	 class ViewHolder
	    {
		   private TextView JinE,MingCheng,ShuLiang,ZhuangTai;
		   private Button shanchu,fukuan,fahuo,wuliu,sureshouhuo,pingjia,tuihuo,suretuihuo;
		   private ImageView img;
		   private Button[] anniuState;
	    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			System.out.println("待评价的适配器");
			final ViewHolder vh;
			// A null convertView means there is no recycled row to reuse, so a new row is inflated
			// and its views are looked up once; otherwise the holder saved in the tag is reused.
			if(convertView == null)
	        {
	         	vh = new ViewHolder();
	         	 convertView = View.inflate(mContext,R.layout.hnt_adapter_daipingjia,null);
	         	 vh.JinE = (TextView) convertView.findViewById(R.id.hnt_adapter_daipingjia_chanpinJineE);
	     	     vh.MingCheng = (TextView) convertView.findViewById(R.id.hnt_adapter_daipingjia_chanpinName);
	     	     vh.ShuLiang = (TextView) convertView.findViewById(R.id.hnt_adapter_daipingjia_chanpinNum);
	     	     vh.ZhuangTai = (TextView) convertView.findViewById(R.id.hnt_adapter_daipingjia_zhuangtai);
	     	     vh.shanchu =(Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_shanchuButton);
	     	     vh.fukuan = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_fukuanButton);
	     	     vh.fahuo = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_fahuoButton);
	     	     vh.wuliu = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_wuliuButton);
	     	     vh.sureshouhuo = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_sureShouhuoButton);
	     	     vh.pingjia = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_pingjiaButton);
	     	     vh.tuihuo = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_tuihuoButton);
	     	     vh.suretuihuo = (Button) convertView.findViewById(R.id.hnt_adapter_daipingjia_sureTuihuoButton);
	             vh.img = (ImageView) convertView.findViewById(R.id.hnt_adapter_daipingjia_image);
	             // This array order is the order anNiuShow and the hide-all loop below receive the
	             // buttons in.
	             vh.anniuState=new Button[]{vh.shanchu,vh.fukuan,vh.fahuo,vh.wuliu,vh.sureshouhuo,vh.pingjia,vh.tuihuo,vh.suretuihuo};
	             // Storing the holder as the tag lets the else branch recover all views without
	             // another lookup.
	             convertView.setTag(vh);
	             
	        } else {
	            vh = (ViewHolder) convertView.getTag();
	        }
			// The position is copied into a final local so the anonymous listeners can capture it;
			// a tap on row 3 reads whatever mData holds at index 3 at the moment of the tap.
			final int index = position;
	
					  rasp =mData.get(position);
					 System.out.println("MingCheng=" + rasp.AllDingDanMingCheng);
					 
					// An empty field is cleared, so a reused row keeps nothing of its previous
					// order; the amount gets a yuan sign prefix, so "12.5" shows as "￥12.5".
					if( ! UtilString.isNullOrEmpty(rasp.AllDingDanJinE)){
							vh.JinE.setText("￥"+rasp.AllDingDanJinE);
					}else{
							vh.JinE.setText("");
					}
					if( !UtilString.isNullOrEmpty(rasp.AllDingDanImg)){	
						//将网络图片加载到image上								
						mFinalBitmap.display(vh.img, rasp.AllDingDanImg);						
					}
					else{//如果没有图片，则显示默认图片						
						// Rows with no image URL drop any earlier picture and fall back to the
						// bundled no_img drawable.
						vh.img.setImageDrawable(null);
						vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));				
					} 				
					 if( ! UtilString.isNullOrEmpty(rasp.AllDingDanMingCheng)){
						 deleteID=rasp.AllDingDanID;
						 vh.MingCheng.setText(rasp.AllDingDanMingCheng);
					 }else{
						 vh.MingCheng.setText("");
					 }
					 if( ! UtilString.isNullOrEmpty(rasp.AllDingDanShuLiang)){
						    vh.ShuLiang.setText(rasp.AllDingDanShuLiang); 
					 }else{
						    vh.ShuLiang.setText("");
					 }
					 if( ! UtilString.isNullOrEmpty(rasp.AllDingDanZhuangTai)){
						    vh.ZhuangTai.setText(rasp.AllDingDanZhuangTai);
					 }else{
						    vh.ZhuangTai.setText("");
					 }
					 if( ! UtilString.isNullOrEmpty(rasp.AllDingDanAnNiu)){  				 
						 	String anNiu=rasp.AllDingDanAnNiu.toString();
						 	// The button-state string and the ordered button array go to
						 	// anNiuShow; the second argument is always null here.
						 	singlepm.anNiuShow(anNiu, null,vh.anniuState);
					 }else{
						 	// An empty button-state string names no action, so every button is
						 	// hidden.
						 	for (Button b : vh.anniuState) {
						 		b.setVisibility(View.GONE);
						 	}
					 }
			 				  				  	 
				
					 // Listeners are set again on every bind, replacing those from the row's
					 // previous position, so a recycled row never reports an order it no longer
					 // shows.
					 vh.shanchu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								callback.ShanChuonClick(mData.get(index).AllDingDanID);
								
							}
						});
					 vh.fukuan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The payment callback receives the order ID, amount, name and
								// quantity, in that order.
								callback.FuKuanonClick(mData.get(index).AllDingDanID,mData.get(index).AllDingDanJinE,mData.get(index).AllDingDanMingCheng,mData.get(index).AllDingDanShuLiang);		
								
							}
						});
						vh.fahuo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								callback.FaHuoonClick(mData.get(index).AllDingDanID);
								
							}
						});
						vh.wuliu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The logistics and review callbacks both receive ID, image URL,
								// name and amount, in that order.
								callback.WuLiuonClick(mData.get(index).AllDingDanID,mData.get(index).AllDingDanImg,mData.get(index).AllDingDanMingCheng,mData.get(index).AllDingDanJinE);
						
							}
						});
						vh.sureshouhuo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								callback.SureShouHuoonClick(mData.get(index).AllDingDanID);
								
							}
						});
					 	vh.pingjia.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								callback.PingJiaonClick(mData.get(index).AllDingDanID,mData.get(index).AllDingDanImg,mData.get(index).AllDingDanMingCheng,mData.get(index).AllDingDanJinE);
								
							}
						});
					 	vh.tuihuo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								callback.TuiHuooClick(mData.get(index).AllDingDanID);
								
							}
						});
					 	vh.suretuihuo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								callback.SureTuiHuooClick(mData.get(index).AllDingDanID);
								
							}
						});
		} catch (Exception e) {
			// The exception is logged with this adapter's label and swallowed, so the list still
			// gets a view for this position.
			ce.catchException(e, "待评价适配器", "getView");
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is just the position, so IDs shift when records are inserted or removed.
		return position;
	}
}
