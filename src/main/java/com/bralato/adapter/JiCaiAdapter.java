/*
 * Binds Raspberry records to rows of the hnt_adapter_jicai layout and caches the row's six
 * TextViews in a ViewHolder tag, so recycled rows skip the lookups. getView fills in the name,
 * type, price with unit, province and description, shortens long text, and sets the quote button
 * from JiCaiLBAnNiu.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.JiCaiInteface;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;

import java.util.List;

public class JiCaiAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private JiCaiInteface callback;
	/**
	 * Holds the item being bound and is rewritten by every getView call, so its value only holds
	 * within one call.
	 */
	private Raspberry mRasp;
	private CatchException ce=new CatchException();
	/**
	 * Unit suffix built during getView: either "/" plus the unit, or empty.
	 */
	private String danwei;
	private SinglePublicMethod singlepm;
	
	public JiCaiAdapter(Context context,List<Raspberry>app,JiCaiInteface callback){
		super(context, 0, 0, app);
		mContext=context;
		mData=app;
		this.callback = callback;
		singlepm=new SinglePublicMethod();
	}

	/**
	 * Stored as the row's tag when the row is inflated, and read back when the row is recycled.
	 */
	class ViewHolder{
		private TextView mingcheng,leixing,danjia,chandi,htmlmiaoshu,btn;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){	
		try{
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(mContext, R.layout.hnt_adapter_jicai, null);
				vh.leixing=(TextView) convertView.findViewById(R.id.hnt_adapter_jicai_chanpinleixing);
				vh.danjia=(TextView) convertView.findViewById(R.id.hnt_adapter_jicai_danjia);
				vh.mingcheng=(TextView) convertView.findViewById(R.id.hnt_adapter_jicai_mingcheng);
				vh.htmlmiaoshu=(TextView) convertView.findViewById(R.id.hnt_adapter_jicai_url);
				vh.chandi=(TextView) convertView.findViewById(R.id.hnt_adapter_jicai_chandi);
				vh.btn=(TextView) convertView.findViewById(R.id.hnt_adapter_jicai_t1);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			
			mRasp=mData.get(position);
			
			if(!UtilString.isNullOrEmpty(mRasp.JiCaiLBMingCheng)){
				String mingc=mRasp.JiCaiLBMingCheng;
				// Names over 9 characters are cut to 9 and get "..." added, so a 12-character name
				// shows its first 9 characters and then "...".
				if(mingc.length()>9){
					mingc=mingc.substring(0, 9);
					vh.mingcheng.setText(mingc+"...");
				}
				else{
					singlepm.shuJuNull(mRasp.JiCaiLBMingCheng,vh.mingcheng,"");
				}
			}else{
				singlepm.shuJuNull(mRasp.JiCaiLBMingCheng,vh.mingcheng,"");
			}
			//产品类型名称
			singlepm.shuJuNull(mRasp.JiCaiLBLeiXing,vh.leixing,"");
			if(!UtilString.isNullOrEmpty(mRasp.JiCaiLBLeiXing)){
				String type=mRasp.JiCaiLBLeiXing;
				// Types may have 12 characters before the same cut, so a 15-character type shows
				// 12 characters plus "...".
				if(type.length()>12){
					type=type.substring(0, 12);
					vh.leixing.setText(type+"...");
				}
				else{
					singlepm.shuJuNull(mRasp.JiCaiLBLeiXing,vh.leixing,"");
				}
			}
			else{
				singlepm.shuJuNull(mRasp.JiCaiLBLeiXing,vh.leixing,"");
			}
			// Price and unit are joined into one string: price "30" with unit "kg" shows "30/kg",
			// and with no unit it shows "30".
			if(!UtilString.isNullOrEmpty(mRasp.JiCaiLBDanWei)){
				danwei="/"+mRasp.JiCaiLBDanWei;
				singlepm.shuJuNull(mRasp.JiCaiLBDanJia+danwei,vh.danjia,"");
			}
			else{
				danwei="";
				singlepm.shuJuNull(mRasp.JiCaiLBDanJia+danwei,vh.danjia,"");
			}	
			singlepm.shuJuNull(mRasp.JiCaiLBSheng,vh.chandi,"");
			if(!UtilString.isNullOrEmpty(mRasp.JiCaiLBHTMLUrl)){
				String miao=mRasp.JiCaiLBHTMLUrl;
				// The description is cut at 9 characters, the same as the name.
				if(miao.length()>9){
					miao=miao.substring(0, 9);
					vh.htmlmiaoshu.setText(miao+"...");
				}
				else{
					singlepm.shuJuNull(mRasp.JiCaiLBHTMLUrl,vh.htmlmiaoshu,"");
				}
			}
			else{
				singlepm.shuJuNull(mRasp.JiCaiLBHTMLUrl,vh.htmlmiaoshu,"");
			}
			
			//JiCaiAnNiu
			if(!UtilString.isNullOrEmpty(mRasp.JiCaiLBAnNiu)){
				// "0" clears the text and background but keeps the visibility a recycled row had.
				// "1" makes the button visible with its text, which a recycled "0" row cleared.
				// Any other non-empty value leaves the button unchanged.
				if(mRasp.JiCaiLBAnNiu.equals("0")){
					vh.btn.setText("");
					vh.btn.setBackgroundDrawable(null);
				}
				else if(mRasp.JiCaiLBAnNiu.equals("1")){
					vh.btn.setVisibility(View.VISIBLE);	
					vh.btn.setText("报价");
				}
			}else{
				vh.btn.setVisibility(View.GONE);	
			}
		}
		catch(Exception e){  
			// Any exception while binding goes to ce with the adapter label, and the row is
			// returned as far as it was filled.
			ce.catchException(e,"首页集采列表适配器","getView"); 
		}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the row position, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
