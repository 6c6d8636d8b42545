/*
 * Binds the answers on a question's detail page, each row holding the answer text and a
 * best-answer marker image. The marker is hidden for flag 0 or an empty flag and shown for flag 1.
 * Rows have no click handling. Views are reused through a ViewHolder tag, and exceptions while
 * binding are handed to CatchException.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.publicmethod.CatchException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WoDeWenTiXQAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry mRasp;
	private FinalBitmap mFinalBitmap;
	private CatchException ce = new CatchException();
	private int zuiJia;
	
	public WoDeWenTiXQAdapter(Context context,
			List<Raspberry> app) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
		this.mFinalBitmap=FinalBitmap.create(mContext);
	}
	
	class ViewHolder {
		private TextView neirong;//内容
		private ImageView zuijia;//最佳回答
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder vh = null;
		try {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_wodewentihuidaxiangqing, null);
				vh.neirong = (TextView) convertView.findViewById(R.id.hnt_adapter_wodewentihuidaxiangqing_r1_textView2);
				vh.zuijia = (ImageView) convertView.findViewById(R.id.hnt_adapter_wodewentihuidaxiangqing_r1_i1);//最佳回答
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			mRasp = mData.get(position);
			
			// An empty answer leaves the TextView holding whatever text it showed before.
			if(!UtilString.isNullOrEmpty(mRasp.WenTiHDNeiRong)){
				vh.neirong.setText(mRasp.WenTiHDNeiRong);//显示问题内容
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.WenTiHDZuiJia)){
			    // A flag other than 0 or 1 leaves the marker as the recycled view had it. A
			    // non-numeric flag throws into the catch.
			    zuiJia = Integer.valueOf(mRasp.WenTiHDZuiJia);
			    if(zuiJia == 0){
				  vh.zuijia.setVisibility(View.GONE);//隐藏最佳
                }else{
                	if(zuiJia == 1){
 					   vh.zuijia.setVisibility(View.VISIBLE);//显示最佳
                    }
                }
			}else{
				vh.zuijia.setVisibility(View.GONE);//隐藏最佳
			}
			
		} catch (Exception e) {
			// WoDeWenTiAdapter and WoYaoHuiDaAdapter use the same page label, so log entries from
			// these adapters carry the same label.
			ce.catchException(e,"我的问题列表适配器","getView");
		}
		return convertView;
	}
	
	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
