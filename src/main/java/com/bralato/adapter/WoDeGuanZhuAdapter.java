/*
 * Binds the user's followed items into rows with price, name, image, an expiry label and a delete
 * button. getView reuses views through a ViewHolder tag and fills text only for non-empty values.
 * It maps the expiry flag 0 to "未过期" and 1 to "已过期", and wires the delete button to the
 * ChaKanShanChu callback. Exceptions while binding, including a non-numeric flag, are handed to
 * CatchException.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ChaKanShanChu;
import com.bralato.publicmethod.CatchException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WoDeGuanZhuAdapter extends ArrayAdapter<Raspberry>{

	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry mRasp;
	private FinalBitmap mFinalBitmap;
	private CatchException ce = new CatchException();
	/**
	 * Scratch value for the parsed expiry flag, overwritten on each bind.
	 */
	private int guoQi;
	/**
	 * Receives delete clicks from every row of this list.
	 */
	private ChaKanShanChu cksc;//删除接口

	public WoDeGuanZhuAdapter(Context context,
			List<Raspberry> app, ChaKanShanChu cksc) {
		super(context, 0, 0, app);
		this.mContext = context;
		this.mData = app;
		this.mFinalBitmap=FinalBitmap.create(mContext);
	    this.cksc = cksc;
	}
	
	class ViewHolder {
		private TextView price;
		private TextView name;//名称
		private TextView sfguoqi;//是否过期
		private ImageView img;//图片
		private Button shanchu;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder vh = null;
		try {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_wodeguanzhu, null);
				vh.price = (TextView) convertView.findViewById(R.id.hnt_adapter_wodeguanzhu_r1_textView2);
				vh.name = (TextView) convertView.findViewById(R.id.hnt_adapter_wodeguanzhu_r1_textView1);
				vh.sfguoqi = (TextView) convertView.findViewById(R.id.hnt_adapter_wodeguanzhu_r1_textView3);
				vh.img = (ImageView) convertView.findViewById(R.id.hnt_adapter_wodeguanzhu_l1_i1);
				vh.shanchu = (Button) convertView.findViewById(R.id.hnt_adapter_wodeguanzhu_shanchuButton);//删除按钮
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			mRasp = mData.get(position);
			
			if(!UtilString.isNullOrEmpty(mRasp.WoDeGuanZhuDanJia)){
				vh.price.setText(mRasp.WoDeGuanZhuDanJia);//显示价格
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.WoDeGuanZhuMingCheng)){
				vh.name.setText(mRasp.WoDeGuanZhuMingCheng);//显示名称
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.WoDeGuanZhuImg)){
				mFinalBitmap.display(vh.img, mRasp.WoDeGuanZhuImg);//显示图片
			}else{
				vh.img.setImageDrawable(null);
				vh.img.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.no_img)));
			}
			
			if(!UtilString.isNullOrEmpty(mRasp.WoDeGuanZhuShiFouGuoQi)){
			    // Integer.valueOf throws on a non-numeric flag. Control then jumps to the catch,
			    // and the delete listener below is not set for this bind. A flag other than 0 or 1
			    // leaves the label unchanged.
			    guoQi = Integer.valueOf(mRasp.WoDeGuanZhuShiFouGuoQi);
			    if(guoQi == 0){
				  vh.sfguoqi.setText("未过期");
                }else
                if(guoQi == 1){
				  vh.sfguoqi.setText("已过期");
                }
			}
			
			// Each bind sets a new listener, replacing the one the recycled view carried for its
			// earlier position.
			vh.shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up at click time, so the id comes from whatever item sits
					// at this index then. The second argument here is always 0.
					cksc.ShanChuonClick(mData.get(position).WoDeGuanZhuID,0);//把关注Id传过去
				}
		    });
			
		} catch (Exception e) {
			ce.catchException(e,"我的关注适配器","getView");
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
