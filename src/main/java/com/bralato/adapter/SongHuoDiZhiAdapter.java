/*
 * Binds delivery-address Raspberry records to rows showing receiver, phone, address, a status
 * marker and a delete button. getView hides the button when the context's string form contains
 * either of two activity names. Each button click passes the item's SongHuoDiZhiID and 0 to the
 * ChaKanShanChu callback given to the constructor.
 */
package com.bralato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.nhnt.R;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ChaKanShanChu;
import com.bralato.publicmethod.CatchException;

import java.util.List;

public class SongHuoDiZhiAdapter extends ArrayAdapter<Raspberry> {
	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry rasp;
	private CatchException ce=new CatchException();
	/**
	 * Parsed status of the item being bound, rewritten in each getView call.
	 */
	private int zhuangTai;
	/**
	 * Receives the delete clicks from the rows.
	 */
	private ChaKanShanChu cksc;

	public SongHuoDiZhiAdapter(Context context, List<Raspberry> app,ChaKanShanChu cksc) {
		super(context, 0, 0, app);
		mContext = context;
		mData = app;
		this.cksc = cksc;
	}

	class ViewHolder {
		private TextView name;
		private TextView address;
		private TextView zhuangtai;
		private TextView phone;
		private Button shanchu;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder vh;
			if (convertView == null) {
				System.out.println(mContext+"mContext");
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_songhuodizhi, null);
				vh.name=(TextView) convertView.findViewById(R.id.hnt_adapter_songhuodizhi_r1_textView2);
				vh.address=(TextView) convertView.findViewById(R.id.hnt_adapter_songhuodizhi_r2_textView2);
				vh.zhuangtai=(TextView) convertView.findViewById(R.id.hnt_adapter_songhuodizhi_r2_textView3);
				vh.phone=(TextView) convertView.findViewById(R.id.hnt_adapter_songhuodizhi_r1_textView3);
				vh.shanchu=(Button) convertView.findViewById(R.id.hnt_adapter_songhuodizhi_shanchuButton);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			rasp = mData.get(position);
			
			//确认订单和询价不注删除
			if(mContext.toString().contains("OrderActivity")||mContext.toString().contains("GYXunJiaActivity")){
				vh.shanchu.setVisibility(View.GONE);
			}else{
				vh.shanchu.setVisibility(View.VISIBLE);
			}
			
			// Each text is set only when it is non-empty; otherwise the view keeps its current
			// text.
			if(!UtilString.isNullOrEmpty(rasp.SongHuoDiZhiLianXiDianHua)){
				vh.phone.setText(rasp.SongHuoDiZhiLianXiDianHua);
			}
			if (!UtilString.isNullOrEmpty(rasp.SongHuoDiZhiShouHuoRen)) {
				vh.name.setText(rasp.SongHuoDiZhiShouHuoRen);
			}
			if(!UtilString.isNullOrEmpty(rasp.SongHuoDiZhiDiZhi)){
				vh.address.setText(rasp.SongHuoDiZhiDiZhi);
			}
			if (!UtilString.isNullOrEmpty(rasp.SongHuoDiZhiZhuangTai)) {
				// The status must be an integer string, since a non-numeric value throws
				// NumberFormatException, which the catch below takes. Numbers other than 0 and 1
				// leave the marker's visibility unchanged.
				zhuangTai = Integer.valueOf(rasp.SongHuoDiZhiZhuangTai);
				if (zhuangTai == 0) {
					vh.zhuangtai.setVisibility(View.GONE);
				} else if (zhuangTai == 1) {
					vh.zhuangtai.setVisibility(View.VISIBLE);
				}
			}
			// A new listener replaces the one a recycled row had, which ties the button to this
			// position.
			vh.shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ID is read from mData when the click happens, so it comes from whatever
					// item sits at position at that moment.
					cksc.ShanChuonClick(mData.get(position).SongHuoDiZhiID,0);
					
				}
			});
		} catch (Exception e) {
			ce.catchException(e, "送货地址适配器", "getView");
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
