/*
 * Renders supply product listings as rows showing an image, a shortened name and type, a unit
 * price, the origin, a freight text and a user-type icon. It extends ArrayAdapter but overrides
 * getView, getCount and getItem to work directly on its own reference to the same list. getView
 * reuses rows through a ViewHolder tag and loads remote images through a FinalBitmap created once
 * in the constructor. Any binding error goes to CatchException, and the row view is returned
 * anyway. The constructor also reads the screen width and height from the WindowManager into
 * wwidth and hheight.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GongYingAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private FinalBitmap mFinalBitmap;
	private CatchException ce = new CatchException();
	SinglePublicMethod spm = new SinglePublicMethod();
	private String danwei;
	private Raspberry mRasp;
	int wwidth,hheight;
	public GongYingAdapter(Context context, List<Raspberry> app) {
		// The layout and text ids passed to ArrayAdapter are 0. Because getView is overridden,
		// ArrayAdapter's default inflation that would use them never runs.
		super(context, 0, 0, app);
		mContext = context;
		mData = app;
		mFinalBitmap = FinalBitmap.create(mContext);
		// The display size is read once here, at construction.
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wwidth = wm.getDefaultDisplay().getWidth();
        hheight = wm.getDefaultDisplay().getHeight(); 
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder vh;
			if(convertView==null){
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_gongying, null);
				vh.chanpinimg = (ImageView)convertView.findViewById(R.id.hnt_adapter_gongying_image);
				vh.zhifuimg= (ImageView)convertView.findViewById(R.id.hnt_adapter_gongying_zhifuimage);
				vh.leixing = (TextView)convertView.findViewById(R.id.hnt_adapter_gongying_chanpinleixing);
				vh.danjia = (TextView)convertView.findViewById(R.id.hnt_adapter_gongying_danjia);
				vh.mingcheng = (TextView)convertView.findViewById(R.id.hnt_adapter_gongying_mingcheng);
				vh.yunfei = (TextView)convertView.findViewById(R.id.hnt_adapter_gongying_yunfei);
				vh.chandi = (TextView)convertView.findViewById(R.id.hnt_adapter_gongying_chandi);
				vh.yonghuleixingimg = (ImageView)convertView.findViewById(R.id.hnt_adapter_gongying_yonghuleixing);
				convertView.setTag(vh);
				
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			
				mRasp  = mData.get(position);	
				if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBImg)){
					mFinalBitmap.display(vh.chanpinimg, mRasp.ChanPinLBImg);
				}else{
					vh.chanpinimg.setImageDrawable(null);
					vh.chanpinimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
				}
				// FIT_XY stretches the loaded image to the view's bounds without keeping its
				// aspect ratio. It is set again on every bind.
				vh.chanpinimg.setScaleType(ImageView.ScaleType.FIT_XY);
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBMingCheng)) {
	            	// Names longer than nine characters are cut to their first nine plus "..". A
	            	// 12-character name therefore shows as 11 characters, while a name of exactly
	            	// nine is shown whole.
	            	if(mRasp.ChanPinLBMingCheng.length() > 9)
	            	{
	            		System.out.println(mRasp.ChanPinLBMingCheng.length());
	            		vh.mingcheng.setText(mRasp.ChanPinLBMingCheng.substring(0,9)+"..");
	            	}
	            	else
	            	{
	            		 vh.mingcheng.setText(mRasp.ChanPinLBMingCheng);
	            	}
	            }
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBLeiXing)) {
	            	// Same rule with a limit of twelve: a 15-character type becomes its first 12
	            	// characters plus "..".
	            	if(mRasp.ChanPinLBLeiXing.length() > 12)
	            	{
	            		vh.leixing.setText(mRasp.ChanPinLBLeiXing.substring(0,12)+"..");
	            	}
	            	else
	            	{
	            		 vh.leixing.setText(mRasp.ChanPinLBLeiXing);
	            	}             
	            }
	            // danwei is a field shared across calls, so it is reset to "" when the unit is
	            // missing. Without the reset, the previous row's unit would be appended to this
	            // row's price.
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBDanWei)) {
	                danwei = mRasp.ChanPinLBDanWei;
	            }else{
	                danwei = "";
	            }
	            // For example, a DanJia of "8.5" with a DanWei of "kg" shows "8.5/kg", and with no
	            // unit it shows "8.5/".
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBDanJia)) {            
	                vh.danjia.setText(mRasp.ChanPinLBDanJia+"/"+danwei);
	            }
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBSheng)) {            
	            	vh.chandi.setText(mRasp.ChanPinLBSheng);
	            }
	            // "0" shows the payment icon and a freight text, and "1" hides the icon and clears
	            // the freight text. Any other value leaves both as they were.
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBJiaoYiLeiXing)) {
	            	String jiaoYiLeiXing  = mRasp.ChanPinLBJiaoYiLeiXing;
	            	if(jiaoYiLeiXing.equals("0")){
	            		vh.zhifuimg.setVisibility(View.VISIBLE);
	            		vh.yunfei.setText("运费：" + mRasp.ChanPinLBWuLiuJinE);
	            	}else if(jiaoYiLeiXing.equals("1")){
	            		vh.zhifuimg.setVisibility(View.GONE);
	            		vh.yunfei.setText("");
	            	}
	            }
	            // This block runs second and overwrites yunfei: "0" gives "运费:" plus the amount,
	            // "1" gives "包邮", and an empty value clears it. The freight text set in the block
	            // above survives only when WuLiuLeiXing holds some other non-empty value.
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBWuLiuLeiXing)) {
	            	String wuLiuLeiXing = mRasp.ChanPinLBWuLiuLeiXing;
	            	if(wuLiuLeiXing.equals("0")){
	            		vh.yunfei.setText("运费:"+mRasp.ChanPinLBWuLiuJinE);
	            	}else if(wuLiuLeiXing.equals("1")){
	            		vh.yunfei.setText("包邮");
	            	}
	            }else{
	            	vh.yunfei.setText("");
	            }
	            // "个人" and "企业" each set their own icon as the background. Other non-empty values
	            // leave the icon unchanged, and an empty value hides it.
	            if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBYongHuLeiXing)) {
	            	String yongHuLeiXing = mRasp.ChanPinLBYongHuLeiXing;
	            	if(yongHuLeiXing.equals("个人")){
	            		vh.yonghuleixingimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ico_geren));
	            	}else if(yongHuLeiXing.equals("企业")){
	            		vh.yonghuleixingimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ico_qiye));
	            	}
	            }else{
	            	vh.yonghuleixingimg.setVisibility(View.GONE);
	            }        
				
			}catch(Exception e){
				ce.catchException(e, "首页供应列表适配器", "getView");
        }
		return convertView;
	}
	class ViewHolder {
		private TextView mingcheng,danjia,looknum;
		private ImageView chanpinimg,zhifuimg,yonghuleixingimg;
		private TextView leixing,yunfei,chandi;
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
		// The position doubles as the row id.
		return position;
	}

}
