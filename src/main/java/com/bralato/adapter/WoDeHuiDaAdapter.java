/*
 * Binds the user's answers into rows. Question and answer text are cut to 15 characters plus
 * "...", and an empty answer shows "未回答". The status text is copied as given. A best-answer row
 * appears only when the flag is 1. The delete button calls ChaKanShanChu with the answer id and
 * the parsed flag. Exceptions while binding are handed to CatchException.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ChaKanShanChu;
import com.bralato.publicmethod.CatchException;

import java.util.List;

public class WoDeHuiDaAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry mRasp;
	private CatchException ce = new CatchException();
	/**
	 * Shared by getView and every row's click listener, so a click overwrites the value left by
	 * the last bind.
	 */
	private int zuiJia;
	private int zhuangTai;
	private ChaKanShanChu cksc;//删除接口
	
	public WoDeHuiDaAdapter(Context context,
			List<Raspberry> app, ChaKanShanChu cksc) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
	    this.cksc = cksc;
	}
	
	class ViewHolder {
		private TextView neirong;//内容
		private TextView zhuangtai;//状态
		private TextView zuijia;//最佳
		private TextView hdneirong;//回答内容
		private RelativeLayout zuijiaLayout;
		private Button shanchu;//删除按钮
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder vh = null;
		try {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_wodehuida, null);
				vh.neirong = (TextView) convertView.findViewById(R.id.hnt_adapter_wodehuida_r1_textView2);
				vh.zhuangtai = (TextView) convertView.findViewById(R.id.hnt_adapter_wodehuida_r3_textView2);
				vh.hdneirong = (TextView) convertView.findViewById(R.id.hnt_adapter_wodehuida_r2_textView2);
				vh.zuijia = (TextView) convertView.findViewById(R.id.hnt_adapter_wodehuida_r4_textView2);
				vh.zuijiaLayout = (RelativeLayout) convertView.findViewById(R.id.hnt_adapter_wodehuida_r4);
				vh.shanchu = (Button) convertView.findViewById(R.id.hnt_adapter_wodehuida_shanchuButton);//删除按钮
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			mRasp = mData.get(position);
			
			if(!UtilString.isNullOrEmpty(mRasp.HuiDaLBWenTiNeiRong)){
				// For example, a 20-character question shows its first 15 characters plus "...",
				// 18 characters in all. Text of 15 characters or fewer is shown whole.
				if(mRasp.HuiDaLBWenTiNeiRong.length()>15){
					vh.neirong.setText(mRasp.HuiDaLBWenTiNeiRong.substring(0, 15)+"...");//显示问题内容
				}else{
					vh.neirong.setText(mRasp.HuiDaLBWenTiNeiRong);//显示问题内容
				}
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.HuiDaLBNeiRong)){
				if(mRasp.HuiDaLBNeiRong.length()>15){
					vh.hdneirong.setText(mRasp.HuiDaLBNeiRong.substring(0, 15)+"...");//显示问题回答内容
				}else{
					vh.hdneirong.setText(mRasp.HuiDaLBNeiRong);//显示问题回答内容
				}
			}else{
				// Unlike the question text, an empty answer is replaced by a placeholder, so a
				// recycled row never keeps the previous answer.
				vh.hdneirong.setText("未回答");
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.HuiDaLBZhuangTai)){
				vh.zhuangtai.setText(mRasp.HuiDaLBZhuangTai);//是否已解决
			}
			
			// Hidden on every bind so a recycled row that showed the label does not keep it. Only
			// a flag of exactly 1 reveals it. A non-numeric flag throws into the catch with the
			// row still hidden and the listener below not set.
			vh.zuijiaLayout.setVisibility(View.GONE);
			if(!UtilString.isNullOrEmpty(mRasp.HuiDaLBZuiJia)){//最佳回答
			    zuiJia = Integer.valueOf(mRasp.HuiDaLBZuiJia);
			    if(zuiJia == 1){
				  vh.zuijiaLayout.setVisibility(View.VISIBLE);
				  vh.zuijia.setText("最佳答案");//最佳回答内容
                }
			}
			
			// Each bind replaces the listener the recycled view carried for its earlier position.
			vh.shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is parsed again at click time from the item now at this index. Its
					// value becomes the second argument next to the answer id; an empty flag is 0,
					// as it shows no best-answer label above.
					zuiJia = UtilString.isNullOrEmpty(mData.get(position).HuiDaLBZuiJia) ? 0 : Integer.valueOf(mData.get(position).HuiDaLBZuiJia);//是否是最佳回答
					cksc.ShanChuonClick(mData.get(position).HuiDaLBID,zuiJia);//把回答Id传过去
				}
		    });
			
		} catch (Exception e) {
			ce.catchException(e,"我的回答列表适配器","getView");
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
