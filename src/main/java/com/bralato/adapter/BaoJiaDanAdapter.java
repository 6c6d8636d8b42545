/*
 * Binds each entry in a list of Raspberry objects to a row of eight texts: name, BJ contact and
 * phone, QG contact, phone and address, quantity and state. Each row also has five action buttons.
 * getView inflates a row once and caches its views in a ViewHolder on the tag. On every call it
 * refills the texts, lets SinglePublicMethod.anNiuShow choose the visible buttons from
 * BaoJiaDanAnNiu, and registers the listeners again. Four buttons pass the row's BaoJiaDanID to
 * the BaoJiaDanInterface callback. The phone button instead asks for confirmation and then starts
 * a call to BaoJiaDanAnNiuDianHua.
 */
package com.bralato.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.BaoJiaDanInterface;
import com.bralato.publicmethod.CatchException;
import com.bralato.publicmethod.SinglePublicMethod;

import java.util.List;

public class BaoJiaDanAdapter extends ArrayAdapter<Raspberry> {

	/**
	 * The caller's list, held by reference and read by binding, clicks, getItem and getCount.
	 */
	private List<Raspberry> mData;
	private Context mContext;
	private CatchException ce = new CatchException();
	private BaoJiaDanInterface callback;
	private Raspberry mRasp;
	/**
	 * One field shared by every row. Each phone click sets it just before its dialog opens, and
	 * the dialog's confirm button reads it later.
	 */
	private String argentTel = "";
	
	SinglePublicMethod  singlepm = new  SinglePublicMethod();

	/**
	 * callback must be non-null, because the four ID buttons call it directly outside getView's
	 * try block.
	 */
	public BaoJiaDanAdapter(Context context, List<Raspberry> app,BaoJiaDanInterface callback) {
		super(context, 0, 0, app);
		mContext = context;
		mData = app;
		this.callback = callback;
	}

	/**
	 * Caches a row's eight texts and five buttons, so recycled rows skip findViewById.
	 */
	class ViewHolder {

		private TextView mingcheng;
		private TextView BJlianxiren;
		private TextView BJdianhua;
		private TextView  QGlianxiren;
		private TextView QGdianhua;
		private TextView QGdizhi;
		private TextView shuliang;
		private TextView zhuangtai;
		private Button shanchu;
		private Button queren;
		private Button chedan;
		private Button wancheng;
		private Button dianhua;
		private Button [] anniuState;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		try {
			ViewHolder vh;
			// The listeners capture p and call mData.get(p) when clicked, so they act on the item
			// at that position at click time.
			final int p = position;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_baojiadan, null);
				vh.mingcheng = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r1_textView2);
				vh.BJlianxiren = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r2_textView2);
				vh.BJdianhua = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r3_textView2);
				
				vh.QGlianxiren = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r4_textView2);
				vh.QGdianhua = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r5_textView2);
				vh.QGdizhi = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r6_textView2);
				vh.shuliang = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r7_textView2);
				vh.zhuangtai = (TextView) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_r8_textView2);
				
				vh.shanchu = (Button) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_shanchuButton);
				vh.queren = (Button) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_querenButton);
				vh.chedan = (Button) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_chedanButton);
				vh.wancheng = (Button) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_wanchengButton);
				vh.dianhua = (Button) convertView
						.findViewById(R.id.hnt_adapter_baojiadan_dianhuaButton);
				
				
				// This is the order in which anNiuShow receives the buttons; check that method
				// before adding or reordering entries.
				vh.anniuState = new Button []
						{
						  vh.shanchu,
						  vh.queren,
						  vh.chedan,
						  vh.wancheng,
						  vh.dianhua
						};
				// A recycled row's holder is recovered from this tag in the else branch.
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 根据position获取分类的实体
			mRasp = mData.get(position);
			// Each field is written only when its value is non-empty and cleared otherwise, so a
			// reused row shows nothing of the previous row.
			if (!UtilString.isNullOrEmpty(mRasp.BaoJiaDanMingCheng))
			{
				vh.mingcheng.setText(mRasp.BaoJiaDanMingCheng);
				System.out.println("mRasp.BaoJiaDanMingCheng : " + mRasp.BaoJiaDanMingCheng);
			}
			else
			{
				vh.mingcheng.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.BaoJiaDanLianXiRen))
			{
				vh.BJlianxiren.setText(mRasp.BaoJiaDanLianXiRen);
			}
			else
			{
				vh.BJlianxiren.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.BaoJiaDanLianXiDianHua))
			{
				vh.BJdianhua.setText(mRasp.BaoJiaDanLianXiDianHua);
			}
			else
			{
				vh.BJdianhua.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.BaoJiaDanQLianXiRen))
			{
				vh.QGlianxiren.setText(mRasp.BaoJiaDanQLianXiRen);
			}
			else
			{
				vh.QGlianxiren.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.BaoJiaDanQLianXiDianHua))
			{
				vh.QGdianhua.setText(mRasp.BaoJiaDanQLianXiDianHua);
			}
			else
			{
				vh.QGdianhua.setText("");
			}
			if(!UtilString.isNullOrEmpty(mRasp.BaoJiaDanDiZhi))
			{
				vh.QGdizhi.setText(mRasp.BaoJiaDanDiZhi);
			}
			else
			{
				vh.QGdizhi.setText("");
			}
			if(!UtilString.isNullOrEmpty(mRasp.BaoJiaDanShuLiang))
			{
				vh.shuliang.setText(mRasp.BaoJiaDanShuLiang);
			}
			else
			{
				vh.shuliang.setText("");
			}
			if(!UtilString.isNullOrEmpty(mRasp.BaoJiaDanZhuangTai))
			{
				vh.zhuangtai.setText(mRasp.BaoJiaDanZhuangTai);
			}
			else
			{
				vh.zhuangtai.setText("");
			}
			
			System.out.println("mRasp.BaoJiaDanAnNiu : " + mRasp.BaoJiaDanAnNiu);
			
			// anNiuShow runs only when BaoJiaDanAnNiu is non-empty; otherwise every button is
			// hidden, since no state offers no action.
			if(!UtilString.isNullOrEmpty(mRasp.BaoJiaDanAnNiu))
			{
				String anNiuXianShiStr = mRasp.BaoJiaDanAnNiu.toString();
				singlepm.anNiuShow(anNiuXianShiStr,null, vh.anniuState);
			}
			else
			{
				// All five buttons are hidden.
				for (int i = 0; i < vh.anniuState.length; i++) {
					vh.anniuState[i].setVisibility(View.GONE);
				}
			}
			
			vh.shanchu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					  // Listeners are replaced on each bind, so a recycled button forwards the ID
					  // of the row it now shows.
					  callback.ShanChuonClick(mData.get(p).BaoJiaDanID);
				}
			});
			
			vh.queren.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Passes only the BaoJiaDanID.
					callback.QueRenonClick(mData.get(p).BaoJiaDanID);
				}
			});
			
			vh.chedan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Passes only the BaoJiaDanID.
					callback.CheDanonClick(mData.get(p).BaoJiaDanID);
				}
			});
			vh.wancheng.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Passes only the BaoJiaDanID.
					callback.WanChengonClick(mData.get(p).BaoJiaDanID);
				}
			});
			vh.dianhua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// The number comes from BaoJiaDanAnNiuDianHua, a different field from the
					// BaoJiaDanLianXiDianHua and BaoJiaDanQLianXiDianHua texts shown in the row.
					argentTel = mData.get(p).BaoJiaDanAnNiuDianHua;
					
					// The dialog is built on mContext, so the adapter needs an Activity context
					// for it to appear.
					new AlertDialog.Builder(mContext)
					.setTitle("拨打电话")
					.setMessage("确定拨打求购人电话？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							// ACTION_CALL places the call directly, which needs the CALL_PHONE
							// permission. For example, argentTel "12345" becomes the URI
							// "tel:12345".
							Intent in = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + argentTel));			
							mContext.startActivity(in);
						}
					}).setNegativeButton("取消", null).create().show();
					
				}
			});
			
		} catch (Exception e) {
			// The exception is logged with this adapter's tag, and the row is returned as far as
			// it was bound.
			ce.catchException(e, "报价单适配器", "getView");
		}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		// Reads straight from mData, so an out-of-range position throws IndexOutOfBoundsException.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows.
		return mData.size();
	}

}
