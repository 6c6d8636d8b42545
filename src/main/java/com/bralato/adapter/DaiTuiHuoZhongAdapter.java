/*
 * Binds each Raspberry order in the list to a row showing amount, image, name, quantity and
 * status, and hands eight action buttons to a ListItemClickHelp callback. getView reuses rows
 * through a ViewHolder kept as the view's tag and refills every field on each call.
 * SinglePublicMethod.anNiuShow decides which buttons appear, based on the order's AllDingDanAnNiu
 * text. Each click reads its order back from mData by the position captured when the row was
 * bound, so that index must still exist when a button is pressed. getCount, getItem and getItemId
 * all index the same list, and the position also serves as the id.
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

public class DaiTuiHuoZhongAdapter extends BaseAdapter{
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
	 * Keeps the caller's list by reference rather than copying it, so changing that list and then
	 * calling notifyDataSetChanged is what refreshes the rows. One FinalBitmap loader is created
	 * per adapter and shared by all rows.
	 */
	public DaiTuiHuoZhongAdapter(Context context, List<Raspberry> objects,ListItemClickHelp callback) {
		mContext = context;
		mData = objects;
		this.callback = callback; 
		mFinalBitmap = FinalBitmap.create(mContext);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception thrown while binding goes to CatchException, tagged with the adapter and
		// method names, and convertView is returned as it stands.
		try{
			System.out.println("退货中的适配器");
			final ViewHolder vh;
			// Inflation and the findViewById lookups run only for a new row. A recycled row gets
			// its holder back from the tag, so each lookup happens once per row view.
			if(convertView==null){
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_daituihuozhong, null);
				vh.JinE = (TextView)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_chanpinJineE);
				vh.MingCheng = (TextView)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_chanpinName);
				vh.ShuLiang = (TextView)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_chanpinNum);
				vh.ZhuangTai = (TextView)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_zhuangtai);
				vh.shanchu = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_shanchuButton);
				vh.fukuan = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_fukuanButton);
				vh.fahuo = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_fahuoButton);
				vh.wuliu = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_wuliuButton);
				vh.sureshouhuo = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_sureShouhuoButton);
				vh.pingjia = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_pingjiaButton);
				vh.tuihuo = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_tuihuoButton);
				vh.suretuihuo = (Button)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_sureTuihuoButton);
				vh.img = (ImageView)convertView.findViewById(R.id.hnt_adapter_daituihuozhong_image);
				// This array goes to anNiuShow as is, so the order of the buttons here is part of
				// that call. Keep it in step if buttons are added or moved.
				vh.anniuState = new Button[]{vh.shanchu,vh.fukuan,vh.fahuo,vh.wuliu,vh.sureshouhuo,vh.pingjia,vh.tuihuo,vh.suretuihuo};
				convertView.setTag(vh);
				
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			final int pos = position;
			// rasp is a field overwritten on every call, so it only holds the row bound most
			// recently. The click listeners do not use it and look up mData.get(pos) instead.
			rasp = mData.get(position);
			System.out.println("MingCheng="+rasp.AllDingDanMingCheng);
			if(!UtilString.isNullOrEmpty(rasp.AllDingDanJinE)){
				// For example, an AllDingDanJinE of "12.5" is shown as ￥12.5.
				vh.JinE.setText("￥"+rasp.AllDingDanJinE);
			}else{
				// Each text field is cleared in its else branch because a recycled row still holds
				// the previous order's text.
				vh.JinE.setText("");
			}
			if(!UtilString.isNullOrEmpty(rasp.AllDingDanImg)){
				mFinalBitmap.display(vh.img, rasp.AllDingDanImg);
			}else{
				// Removing the drawable first stops a recycled row from showing the previous
				// order's picture on top of the placeholder background.
				vh.img.setImageDrawable(null);
				vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
			}
			if(!UtilString.isNullOrEmpty(rasp.AllDingDanMingCheng)){
				deleteID = rasp.AllDingDanID;
				vh.MingCheng.setText(rasp.AllDingDanMingCheng);
			}else{
				vh.MingCheng.setText("");
			}
			if(!UtilString.isNullOrEmpty(rasp.AllDingDanShuLiang)){
				vh.ShuLiang.setText(rasp.AllDingDanShuLiang);
			}else{
				vh.ShuLiang.setText("");
			}
			if(!UtilString.isNullOrEmpty(rasp.AllDingDanZhuangTai)){
				vh.ZhuangTai.setText(rasp.AllDingDanZhuangTai);
			}else{
				vh.ZhuangTai.setText("");
			}
			// Button visibility follows AllDingDanAnNiu; an empty one names no action, so every
			// button is hidden. The extra argument is always null here.
			if(!UtilString.isNullOrEmpty(rasp.AllDingDanAnNiu)){
				String anNiuText = rasp.AllDingDanAnNiu.toString();
				singlepm.anNiuShow(anNiuText, null, vh.anniuState);
			}else{
				for (Button b : vh.anniuState) {
					b.setVisibility(View.GONE);
				}
			}
			// Listeners are attached again on every bind, so a recycled button always targets the
			// current position. pos is the final copy that the anonymous classes capture.
			vh.shanchu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					callback.ShanChuonClick(mData.get(pos).AllDingDanID);
				}
			});
			vh.fukuan.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// Passes id, amount, name and quantity in that order, all read from the list
					// at click time rather than at bind time.
					callback.FuKuanonClick(mData.get(pos).AllDingDanID,mData.get(pos).AllDingDanJinE,mData.get(pos).AllDingDanMingCheng,mData.get(pos).AllDingDanShuLiang);
				}

			});
			vh.fahuo.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					callback.FaHuoonClick(mData.get(pos).AllDingDanID);
				}
			});
			vh.wuliu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// WuLiuonClick and PingJiaonClick both take id, image, name and amount in this
					// order.
					callback.WuLiuonClick(mData.get(pos).AllDingDanID,mData.get(pos).AllDingDanImg,mData.get(pos).AllDingDanMingCheng,mData.get(pos).AllDingDanJinE);
				}
			});
			vh.sureshouhuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.SureShouHuoonClick(mData.get(pos).AllDingDanID);
				}
			});
			vh.pingjia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.PingJiaonClick(mData.get(pos).AllDingDanID,mData.get(pos).AllDingDanImg,mData.get(pos).AllDingDanMingCheng,mData.get(pos).AllDingDanJinE);
				}
			});
			vh.tuihuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.TuiHuooClick(mData.get(pos).AllDingDanID);
				}
			});
			vh.suretuihuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.SureTuiHuooClick(mData.get(pos).AllDingDanID);
				}
			});
			
        }catch(Exception e){
            ce.catchException(e, "退货中适配器", "getView");
        }
		return convertView;
	}
	/**
	 * Caches a row's views so that rebinding skips the lookups. anniuState holds the same eight
	 * Button objects as the single fields.
	 */
	class ViewHolder {
		private TextView JinE,MingCheng,ShuLiang,ZhuangTai;
		private Button shanchu,fukuan,fahuo,wuliu,pingjia,tuihuo,sureshouhuo,suretuihuo;
		private Button[] anniuState;
		private ImageView img;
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
		// The id is just the position, so an id does not stay with its order when the list is
		// reordered or shrunk.
		return position;
	}

}
