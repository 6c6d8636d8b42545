/*
 * Binds Raspberry records to rows of the hnt_adapter_qiugouxinxi layout, showing name, view count,
 * price, unit and approval status. The row's five TextViews are found once and cached in a
 * ViewHolder tag, and later calls with a recycled row read them back from that tag.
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

public class QiuGouXinXiAdapter extends ArrayAdapter<Raspberry>{
	private Context mContext;
	private List<Raspberry> mData;
	private CatchException ce=new CatchException();
	/**
	 * Item being bound, replaced on every getView call.
	 */
	private Raspberry mRasp;
	private int str;

	public QiuGouXinXiAdapter(Context context, List<Raspberry> app) {
		super(context, 0, 0, app);
		mContext = context;
		mData = app;
	}

	class ViewHolder {
		private TextView mingcheng,danjia,danwei,chakancishu,zhuangtai;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hnt_adapter_qiugouxinxi, null);
				vh.mingcheng=(TextView) convertView.findViewById(R.id.hnt_adapter_qiugouxinxi_r1_textView1);
				vh.zhuangtai=(TextView) convertView.findViewById(R.id.hnt_adapter_qiugouxinxi_r1_textView5);
				vh.danjia=(TextView) convertView.findViewById(R.id.hnt_adapter_qiugouxinxi_r1_textView2);
				vh.danwei=(TextView) convertView.findViewById(R.id.hnt_adapter_qiugouxinxi_r1_textView3);
				vh.chakancishu=(TextView) convertView.findViewById(R.id.hnt_adapter_qiugouxinxi_r1_textView4);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			mRasp = mData.get(position);

			// Each field is written only when its value is non-empty and cleared otherwise, so a
			// recycled row keeps no text of an earlier item.
			if (!UtilString.isNullOrEmpty(mRasp.QiuGouLBMingCheng)) {
				vh.mingcheng.setText(mRasp.QiuGouLBMingCheng);
			} else {
				vh.mingcheng.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.QiuGouLBChaKanCiShu)) {
				// The count is shown with a fixed label in front of the number.
				vh.chakancishu.setText("查看次数：" + mRasp.QiuGouLBChaKanCiShu);
			} else {
				vh.chakancishu.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.QiuGouLBDanJia)) {
				// Price and unit go to separate views, so price "30" with unit "kg" shows "￥30"
				// and "/kg".
				vh.danjia.setText("￥" + mRasp.QiuGouLBDanJia);
			} else {
				vh.danjia.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.QiuGouLBDanWei)) {
				vh.danwei.setText("/" + mRasp.QiuGouLBDanWei);
			} else {
				vh.danwei.setText("");
			}
			if (!UtilString.isNullOrEmpty(mRasp.QiuGouLBShenPiZhuangTai)) {
				vh.zhuangtai.setText(mRasp.QiuGouLBShenPiZhuangTai);
			} else {
				vh.zhuangtai.setText("");
			}
		} catch (Exception e) {
			// Any exception while binding is passed to ce with this label, and the row is returned
			// as far as it was filled.
			ce.catchException(e, "集采信息列表适配器", "getView");
		}
		return convertView;
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the ID, so an item's ID changes when earlier items are added or removed.
		return position;
	}

	@Override
	public int getCount() {
		// Reads the size of the list given to the constructor each time it is called.
		return mData.size();
	}

}
