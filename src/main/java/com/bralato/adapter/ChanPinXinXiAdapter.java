/*
 * Binds a list of Raspberry entries to rows that show an image, a name, a price, a unit, a count
 * and a state text. Rows are inflated once and their views cached in a ViewHolder on the tag. Each
 * getView call then refills every field from mData. Images load through a FinalBitmap created in
 * the constructor.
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

public class ChanPinXinXiAdapter extends ArrayAdapter<Raspberry> {

	private List<Raspberry> mData;
	private Context mContext;
	private CatchException ce = new CatchException();
	private int str;
	private Raspberry mRasp;
	/**
	 * Created once per adapter and shared by all rows.
	 */
	private FinalBitmap mFinalBitmap;

	public ChanPinXinXiAdapter(Context context, List<Raspberry> objects) {
		super(context, 0, 0, objects);
		mContext = context;
		mData = objects;
    	mFinalBitmap = FinalBitmap.create(mContext);
	}

	/**
	 * Holds the six views found when the row is inflated.
	 */
	class ViewHolder {

		private ImageView img;
		private TextView mingcheng;
		private TextView zhuangtai;
		private TextView danjia;
		private TextView danwei;
		private TextView chakancishu;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			ViewHolder vh;
			// A new row is inflated only when no recycled one is offered. Otherwise its holder
			// comes back from the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hnt_adapter_chanpinxinxi, null);
				vh.mingcheng = (TextView) convertView
						.findViewById(R.id.hnt_adapter_chanpinxinxi_r1_textView1);
				vh.zhuangtai = (TextView) convertView
						.findViewById(R.id.hnt_adapter_chanpinxinxi_r1_textView5);
				vh.danjia = (TextView) convertView
						.findViewById(R.id.hnt_adapter_chanpinxinxi_r1_textView2);
				
				vh.danwei = (TextView) convertView
						.findViewById(R.id.hnt_adapter_chanpinxinxi_r1_textView3);
				vh.chakancishu = (TextView) convertView
						.findViewById(R.id.hnt_adapter_chanpinxinxi_r1_textView4);
				vh.img = (ImageView) convertView.findViewById(R.id.hnt_adapter_chanpinxinxi_r1_i1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 根据position获取分类的实体
			mRasp = mData.get(position);
			// With no image URL, the no_img drawable is set as the background, nothing is loaded
			// and a reused row's earlier picture is cleared.
			if(!UtilString.isNullOrEmpty(mRasp.ChanPinLBImg))
			{
    			// FinalBitmap loads the URL into the row's image view.
    			mFinalBitmap.display(vh.img, mRasp.ChanPinLBImg);
			}
			else
			{
			     vh.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_img));
			     vh.img.setImageDrawable(null);
			}
			// Each text is set only when its value is non-empty; otherwise it is cleared, so a
			// reused row shows nothing of the previous item.
			if (!UtilString.isNullOrEmpty(mRasp.ChanPinLBMingCheng))
				vh.mingcheng.setText(mRasp.ChanPinLBMingCheng);
			else
				vh.mingcheng.setText("");
			// The count carries a fixed label prefix, for example "5" shows as "查看次数：5".
			if (!UtilString.isNullOrEmpty(mRasp.ChanPinLBChaKanCiShu))
				vh.chakancishu.setText("查看次数："+mRasp.ChanPinLBChaKanCiShu);
			else
				vh.chakancishu.setText("");
			// Price and unit render as separate texts with their own prefixes, for example "12"
			// and "kg" show as "￥12" and "/kg".
			if (!UtilString.isNullOrEmpty(mRasp.ChanPinLBDanJia))
				vh.danjia.setText("￥" + mRasp.ChanPinLBDanJia);
			else
				vh.danjia.setText("");
			if (!UtilString.isNullOrEmpty(mRasp.ChanPinLBDanWei))
				vh.danwei.setText("/" + mRasp.ChanPinLBDanWei);
			else
				vh.danwei.setText("");
			if (!UtilString.isNullOrEmpty(mRasp.ChanPinLBShenPiZhuangTai))
				vh.zhuangtai.setText(mRasp.ChanPinLBShenPiZhuangTai);
			else
				vh.zhuangtai.setText("");
			
		} catch (Exception e) {
			// The exception is logged with this adapter's tag, and the row is returned as far as
			// it was bound.
			ce.catchException(e, "产品信息列表适配器", "getView");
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, and then getView is never called.
		return mData.size();
	}

}
