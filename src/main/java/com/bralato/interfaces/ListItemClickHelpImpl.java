/*
 * Handles an order row's buttons in one of two ways. The navigation buttons put their arguments
 * into a new Bundle and open a screen with it. Delete, confirm receipt and confirm return first
 * ask in a dialog, then send the order ID and current UserID to DataFromServer and toast the
 * server's reply. mContext has to be able to show dialogs, so in practice it is an Activity.
 */
package com.bralato.interfaces;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bralato.activity.FaHuoAnNiuAShiJingActivity;
import com.bralato.activity.PingJiaActivity;
import com.bralato.activity.TuiHuoActivity;
import com.bralato.activity.WuLuMessagectivity;
import com.bralato.check.Check;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.pay.PayDemoActivity;

import java.util.List;

/**
 * 订单按钮的公共实现，与各订单列表界面的处理相同
 */
public class ListItemClickHelpImpl implements ListItemClickHelp {

	/**
	 * Each navigation handler replaces this with a fresh Bundle before start reads it, so extras
	 * never carry over from one click to the next.
	 */
	private Bundle mBundle;
	private Context mContext;

	public ListItemClickHelpImpl(Bundle bundle, Context context) {
		this.mBundle = bundle;
		this.mContext = context;
	}

	@Override
	public void ShanChuonClick(final String ID) {
		// Nothing is sent unless the positive button is pressed; 取消 only closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("删除订单").setMessage("确定删除订单信息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DataFromServer.getInstance().delWCFData("Del", json(ID), "订单删除", "会员中心", toast());
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void FuKuanonClick(String BianHao, String JinE, String MingCheng, String ShuLiang) {
		mBundle = new Bundle();
		// The target screens read these exact keys: here the order number goes under "id" and the
		// amount under "jinE", unlike the "JinE" key used by the other handlers.
		mBundle.putString("id", BianHao);
		mBundle.putString("mingcheng", MingCheng);
		mBundle.putString("jinE", JinE);
		mBundle.putString("ShuLiang", ShuLiang);
		start(PayDemoActivity.class);
	}

	@Override
	public void FaHuoonClick(String ID) {
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		start(FaHuoAnNiuAShiJingActivity.class);
	}

	@Override
	public void WuLiuonClick(String ID, String Img, String MingCheng, String JinE) {
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		start(WuLuMessagectivity.class);
	}

	@Override
	public void SureShouHuoonClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("确认收货").setMessage("确认收货吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This sends the same JSON shape as the delete above, but through
						// updWCFData with its own request name.
						DataFromServer.getInstance().updWCFData("Upd", json(ID), "订单收货", "会员中心", toast());
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void PingJiaonClick(String ID, String Img, String MingCheng, String JinE) {
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		mBundle.putString("Img", Img);
		mBundle.putString("MingCheng", MingCheng);
		mBundle.putString("JinE", JinE);
		start(PingJiaActivity.class);
	}

	@Override
	public void TuiHuooClick(String ID) {
		mBundle = new Bundle();
		mBundle.putString("id", ID);
		start(TuiHuoActivity.class);
	}

	@Override
	public void SureTuiHuooClick(final String ID) {
		new AlertDialog.Builder(mContext).setTitle("确认退货").setMessage("订单确定退货吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DataFromServer.getInstance().updWCFData("Upd", json(ID), "订单退货确认", "会员中心", toast());
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void CheDanonClick(String ID) {
	}

	@Override
	public void WanChengonClick(String ID) {
	}

	/**
	 * Whatever mBundle holds at this moment becomes the new screen's extras.
	 */
	private void start(Class<?> cls) {
		Intent in = new Intent(mContext, cls);
		in.putExtras(mBundle);
		mContext.startActivity(in);
	}

	/**
	 * For id "A1" and UserID "u7" this returns [{"ID":"A1","UserID":"u7"}].
	 */
	private String json(String id) {
		StringBuffer sbs = new StringBuffer();
		sbs.append("[{");
		sbs.append("\"ID\":\"").append(id).append("\"");
		sbs.append(",\"UserID\":\"").append(Check.user.UserID).append("\"");
		sbs.append("}]");
		return sbs.toString();
	}

	// 提交后提示服务器返回的信息
	private LoadingDataCallback<Raspberry> toast() {
		return new LoadingDataCallback<Raspberry>() {
			@Override
			public void succeed(List<Raspberry> list) {
				if (list != null && list.size() > 0) {
					// Only the first item's miaoshu is shown, and it is taken as the server's
					// reply message.
					Toast.makeText(mContext, list.get(0).miaoshu, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(String msg) {
			}
		};
	}
}
