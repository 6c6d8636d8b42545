/*
 * Lists advertising purchase orders, showing order number, amount, day count and status, with
 * three buttons (shanchu, fukuan and xuyue) routed to a ListItemClickHelp callback. getView reuses
 * rows through a ViewHolder tag, fills only the fields that have values, and lets
 * SinglePublicMethod.anNiuShow set which buttons are shown from GuangGaoAnNiu. Each callback
 * identifies its order by GuangGaoDingDanHao, read from mData at click time through the position
 * captured at bind time.
 */
package com.bralato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class GuangGaoGouMaiAdapter extends BaseAdapter{
	private Context mContext;
	private List<Raspberry> mData;
	private String deleteID,jinE,mingcheng,id;
	private int count,position,position1;
	private Bundle mBundle;
	private FinalBitmap mFinalBitmap;
	private CatchException ce = new CatchException();
	SinglePublicMethod singlepm = new SinglePublicMethod();
	private Raspberry rasp;
	AllDingDanActivity alldingdan = new AllDingDanActivity();
	private ListItemClickHelp callback; 
	/**
	 * Keeps the caller's list by reference, so the rows reflect that list whenever the ListView
	 * asks for views again.
	 */
	public GuangGaoGouMaiAdapter(Context context, List<Raspberry> objects,ListItemClickHelp callback) {
		mContext = context;
		mData = objects;
		this.callback = callback; 
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			final ViewHolder vh;
			// New rows are inflated and their views looked up once. Recycled rows reuse the holder
			// stored in the tag.
			if(convertView==null){
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_guanggaogoumai, null);
				vh.bianhao = (TextView)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_bianhao);
				vh.JinE = (TextView)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_jineE);
				vh.TianShu = (TextView)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_num);
				vh.ZhuangTai = (TextView)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_dingdanzhuangtai);
				vh.shanchu = (Button)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_shanchuButton);
				vh.fukuan = (Button)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_fukuanButton);
				vh.xuyue = (Button)convertView.findViewById(R.id.hnt_adapter_guanggaogoumai_xuyueButton);
				// Three buttons only. Their order here is the order anNiuShow receives them in.
				vh.anniuState = new Button[]{vh.shanchu,vh.fukuan,vh.xuyue};
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			final int pos = position;
			rasp = mData.get(position);
			if(!UtilString.isNullOrEmpty(rasp.GuangGaoJinE)){
				// The amount gets a ￥ prefix, and the order number gets the "订单编号：" prefix. For
				// example, the number "A100" shows as 订单编号：A100.
				vh.JinE.setText("￥"+rasp.GuangGaoJinE);
			}
			if(!UtilString.isNullOrEmpty(rasp.GuangGaoDingDanHao)){
				vh.bianhao.setText("订单编号："+rasp.GuangGaoDingDanHao);
			}
			if(!UtilString.isNullOrEmpty(rasp.GuangGaoTianShu)){
				vh.TianShu.setText(rasp.GuangGaoTianShu );
			}
			if(!UtilString.isNullOrEmpty(rasp.GuangGaoZhuangTai)){
				vh.ZhuangTai.setText(rasp.GuangGaoZhuangTai );
			}
			// Button states come from GuangGaoAnNiu, as filled by 广告订单列表.
			if(!UtilString.isNullOrEmpty(rasp.GuangGaoAnNiu)){
				String anNiuText = rasp.GuangGaoAnNiu.toString();
				singlepm.anNiuShow(anNiuText, null, vh.anniuState);
			}
		
			// All three listeners are replaced on every bind, so a recycled row's buttons act on
			// the order now at pos.
			vh.shanchu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					callback.ShanChuonClick(mData.get(pos).GuangGaoDingDanHao);
				}
			});
			vh.fukuan.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// Reuses the four-argument payment callback: the name slot gets the fixed text
					// "广告购买", and the quantity slot gets the day count.
					callback.FuKuanonClick(mData.get(pos).GuangGaoDingDanHao,mData.get(pos).GuangGaoJinE,"广告购买",mData.get(pos).GuangGaoTianShu);
				}

			});
			vh.xuyue.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// xuyue is wired to FaHuoonClick and passes only the order number.
					callback.FaHuoonClick(mData.get(pos).GuangGaoDingDanHao);
				}
			});
			
        }catch(Exception e){
            // Errors are reported with this adapter's label, and the row view is still returned.
            ce.catchException(e, "广告订单适配器", "getView");
        }
		return convertView;
	}
	class ViewHolder {
		private TextView JinE,bianhao,TianShu,ZhuangTai;
		private Button shanchu,fukuan,xuyue;
		private Button[] anniuState;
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
		// The id is the list position, not the order number.
		return position;
	}

}
