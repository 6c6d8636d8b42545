/*
 * Shows a read-only list of questions, each row holding the content cut to 15 characters and a
 * status label. Flag 0 maps to "未结束" and 1 to "已结束". Views are reused through a ViewHolder tag,
 * and the rows have no buttons or callbacks. Exceptions while binding are handed to
 * CatchException.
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
import com.bralato.publicmethod.CatchException;

import java.util.List;

public class WoYaoHuiDaAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry mRasp;
	private CatchException ce = new CatchException();
	/**
	 * Scratch value for the parsed status, overwritten on each bind.
	 */
	private int zhuangTai;

	public WoYaoHuiDaAdapter(Context context,
			List<Raspberry> app) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
	}
	
	class ViewHolder {
		private TextView neirong;//内容
		private TextView zhuangtai;//状态
		private TextView shuliang;//回答数量
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder vh = null;
		try {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_woyaohuida, null);
				vh.neirong = (TextView) convertView.findViewById(R.id.hnt_adapter_woyaohuida_r1_textView2);
				vh.zhuangtai = (TextView) convertView.findViewById(R.id.hnt_adapter_woyaohuida_r2_textView1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			mRasp = mData.get(position);
			
			if(!UtilString.isNullOrEmpty(mRasp.WenTiLBNeiRong)){
				// For example, a 16-character question shows 15 characters plus "...". Exactly 15
				// characters are shown whole.
				if(mRasp.WenTiLBNeiRong.length()>15){
					vh.neirong.setText(mRasp.WenTiLBNeiRong.substring(0, 15)+"...");//显示问题内容
				}else{
					vh.neirong.setText(mRasp.WenTiLBNeiRong);//显示问题内容
				}
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.WenTiLBZhuangTai)){
			    // A non-numeric flag throws into the catch. An empty flag, or one other than 0 or
			    // 1, leaves the label as the recycled view had it.
			    zhuangTai = Integer.valueOf(mRasp.WenTiLBZhuangTai);
			    if(zhuangTai == 0){
				  vh.zhuangtai.setText("未结束");
                }else
                if(zhuangTai == 1){
                	vh.zhuangtai.setText("已结束");
                }
			}
			
		} catch (Exception e) {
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
		// The id is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
