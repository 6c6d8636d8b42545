/*
 * Binds the user's questions into rows with content cut to 15 characters, a status label and two
 * buttons. Status 0 shows "未结束" with the end button visible, and status 1 shows "已结束" with it
 * hidden. The delete button calls dianHuaClick and the end button calls JieShuonClick on the
 * JiCaiInteface callback. Both pass the question id of the item at that index when clicked.
 * Exceptions while binding are handed to CatchException.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.activity.WoDeWenTiActivity;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.JiCaiInteface;
import com.bralato.publicmethod.CatchException;

import java.util.List;

public class WoDeWenTiAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry mRasp;
	private CatchException ce = new CatchException();
	/**
	 * Scratch value for the parsed status, overwritten on each bind.
	 */
	private int zhuangTai;
	private JiCaiInteface callback;//回调
	private String ID;
	
	WoDeWenTiActivity wdwt = new WoDeWenTiActivity();
	public WoDeWenTiAdapter(Context context,
			List<Raspberry> app,JiCaiInteface callback) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
		this.callback = callback;
	}
	
	class ViewHolder {
		private TextView neirong;//内容
		private TextView zhuangtai;//状态
		private Button shanchu;//删除按钮
		private Button jieshu;//结束按钮
		private TextView shuliang;//回答数量
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder vh = null;
		try {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_wodewenti, null);
				vh.neirong = (TextView) convertView.findViewById(R.id.hnt_adapter_wodewenti_r1_textView2);
				vh.zhuangtai = (TextView) convertView.findViewById(R.id.hnt_adapter_wodewenti_r2_textView1);
				vh.shanchu = (Button) convertView.findViewById(R.id.hnt_adapter_wodewenti_shanchuButton);//删除按钮
				vh.jieshu = (Button) convertView.findViewById(R.id.hnt_adapter_wodewenti_jieshuButton);//结束按钮
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			mRasp = mData.get(position);
			
			if(!UtilString.isNullOrEmpty(mRasp.WenTiLBNeiRong)){
				if(mRasp.WenTiLBNeiRong.length()>15){
					// For example, a 30-character question becomes its first 15 characters
					// followed by "...".
					vh.neirong.setText(mRasp.WenTiLBNeiRong.substring(0, 15)+"...");//显示问题内容
				}else{
					vh.neirong.setText(mRasp.WenTiLBNeiRong);//显示问题内容
				}
			}
			
			// An empty flag, or a value other than 0 or 1, leaves both the label and the end
			// button's visibility as the recycled view had them. A non-numeric flag throws into
			// the catch before the listeners are set.
			if(!UtilString.isNullOrEmpty(mRasp.WenTiLBZhuangTai)){
			    zhuangTai = Integer.valueOf(mRasp.WenTiLBZhuangTai);
			    if(zhuangTai == 0){
				  vh.zhuangtai.setText("未结束");
				  vh.jieshu.setVisibility(View.VISIBLE);//未结束 按钮显示
                }else
                if(zhuangTai == 1){
                	vh.zhuangtai.setText("已结束");
                	vh.jieshu.setVisibility(View.GONE);//已结束 按钮隐藏
                }
			}
			
			// The delete button is routed to dianHuaClick.
			vh.shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.dianHuaClick(mData.get(position).WenTiLBID);//接口方法回调 把问题Id传过去
				}
		    });
			
			// Set even when the button is hidden, so it fires only if this row's status leaves the
			// button visible.
			vh.jieshu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.JieShuonClick(mData.get(position).WenTiLBID);//接口方法回调 把问题Id传过去
				}
			});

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
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
