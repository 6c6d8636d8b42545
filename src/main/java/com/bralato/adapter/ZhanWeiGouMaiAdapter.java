/*
 * Binds each Raspberry to a booth-purchase order row showing order number, amount, type, quantity
 * and status, with delete and pay buttons. It extends BaseAdapter directly, so getCount, getItem
 * and getItemId are supplied here from the list passed to the constructor. Button visibility comes
 * from SinglePublicMethod.anNiuShow. Clicks go to a ListItemClickHelp callback, keyed by the order
 * number rather than a separate id.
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

// 展位购买的适配器！
public class ZhanWeiGouMaiAdapter extends BaseAdapter {

	private Context mContext;
	private List<Raspberry> mData;
	private Raspberry rasp;
	private ListItemClickHelp callback;
	private CatchException ce = new CatchException();
	private FinalBitmap mFinalBitmap;
	SinglePublicMethod singlepm=new SinglePublicMethod();
	AllDingDanActivity alldingdan=new AllDingDanActivity();
	private String id;
	private String deleteID;
	private String jinE;
	private String mingcheng;
	private Bundle mBundle;
	private int b;
	private int c;
	private int c1;

	/**
	 * Stores the context, list and callback. BaseAdapter needs no super arguments, and the list is
	 * read directly on every call.
	 */
	public ZhanWeiGouMaiAdapter(Context context, List<Raspberry> objects,
			ListItemClickHelp callback) {
		this.mContext = context;
		this.mData = objects;
		this.callback = callback;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		try {
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = View.inflate(mContext,
						R.layout.hnt_adapter_zhanweigoumai, null);
				vh.bianhao = (TextView) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_bianhao);
				vh.JinE = (TextView) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_jineE);
				vh.leixing = (TextView) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_leibie);
				vh.ShuLiang = (TextView) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_num);
				vh.ZhuangTai = (TextView) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_dingdanzhuangtai);
				vh.shanchu = (Button) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_shanchuButton);
				vh.fukuan = (Button) view
						.findViewById(R.id.hnt_adapter_zhanweigoumai_fukuanButton);
				// The delete and pay buttons sit in a fixed order and are passed as one array to
				// anNiuShow.
				vh.anniuState = new Button[] { vh.shanchu, vh.fukuan };
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			final int p = position;
			rasp = mData.get(position);
			// The amount gets a "￥" prefix, so "120" displays as "￥120". Empty values clear the
			// field so that recycled rows are reset.
			if (!UtilString.isNullOrEmpty(rasp.ZhanWeiGMJinE)) {
				vh.JinE.setText("￥" + rasp.ZhanWeiGMJinE);
			} else {
				vh.JinE.setText("");
			}
			if (!UtilString.isNullOrEmpty(rasp.ZhanWeiGMLeiXing)) {
				vh.leixing.setText(rasp.ZhanWeiGMLeiXing);
			} else {
				vh.leixing.setText("");
			}
			// The order number and the quantity are shown with the labels "订单号：" and "购买数量：". An
			// empty value blanks the row's text instead.
			if (!UtilString.isNullOrEmpty(rasp.ZhanWeiGMDingDanHao)) {
				vh.bianhao.setText("订单号：" + rasp.ZhanWeiGMDingDanHao);
			} else {
				vh.bianhao.setText("");
			}
			if (!UtilString.isNullOrEmpty(rasp.ZhanWeiGMShuLiang)) {
				vh.ShuLiang.setText("购买数量：" + rasp.ZhanWeiGMShuLiang);
			} else {
				vh.ShuLiang.setText("");
			}
			if (!UtilString.isNullOrEmpty(rasp.ZhanWeiGMZhuangTai)) {
				vh.ZhuangTai.setText(rasp.ZhanWeiGMZhuangTai);
			} else {
				vh.ZhuangTai.setText("");
			}
			// Without a ZhanWeiGMAnNiu value every button is hidden, since no state offers no
			// action. The second argument is always null.
			if (!UtilString.isNullOrEmpty(rasp.ZhanWeiGMAnNiu)) {
				String anNiuText = rasp.ZhanWeiGMAnNiu.toString();
				singlepm.anNiuShow(anNiuText, null, vh.anniuState);
			} else {
				for (int i = 0; i < vh.anniuState.length; i++) {
					vh.anniuState[i].setVisibility(View.GONE);
				}
			}
			vh.shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete passes the order number ZhanWeiGMDingDanHao, read at click time from
					// the item at the captured position.
					callback.ShanChuonClick(mData.get(p).ZhanWeiGMDingDanHao);
				}
			});
			vh.fukuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pay passes four values in a fixed order: the order number, the amount, the
					// constant type label "展位购买" and the quantity. The amount and quantity are raw
					// strings without the display prefixes.
					callback.FuKuanonClick(mData.get(p).ZhanWeiGMDingDanHao,
							mData.get(p).ZhanWeiGMJinE, "展位购买",
							mData.get(p).ZhanWeiGMShuLiang);
				}
			});
		} catch (Exception ex) {
			// Errors are logged with this adapter's label and the row view is still returned.
			ce.catchException(ex, "展位购买适配器", "getView");
		}
		return view;
	}

	class ViewHolder {
		private TextView bianhao;
		private TextView JinE;
		private TextView leixing;
		private TextView ShuLiang;
		private TextView ZhuangTai;
		private Button shanchu;
		private Button fukuan;
		/**
		 * Holds the shanchu and fukuan buttons in that order for anNiuShow and for hiding them
		 * both together.
		 */
		private Button[] anniuState;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the order number.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Raspberry getItem(int position) {
		return mData.get(position);
	}
}
