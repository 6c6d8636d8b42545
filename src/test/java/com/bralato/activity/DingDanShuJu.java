/*
 * Helpers for the order tests. They create orders through the app's own data singleton, so the
 * server sees the same requests the screens send. They also find an order's row in a
 * pull-to-refresh grid. dingDan builds on xiaDan by marking the order paid on the test server,
 * then sends the shipping, receiving or return updates a status needs. Every request settles
 * before its reply is read.
 */
package com.bralato.activity;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.bralato.TestApp;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

/** For the order tests: orders of their own, placed and moved on through the app's own data calls. */
final class DingDanShuJu {

	/** 李明农场, seller of product 1011 东北黄豆. */
	static final String LIMING = "9b1e7d24-0c3f-4a58-b6e2-71c5d8f3a940", LIMING_PHONE = "13900000002";
	/** 王芳, the buyer of the tests' own orders. */
	static final String WANGFANG = "c4d85a19-2e6b-47f0-9a3d-8e1f5b2c6d77", WANGFANG_PHONE = "13700000003";

	private DingDanShuJu() {
	}

	/** Places an order for one 斤 of 东北黄豆 as 王芳, as the order screen does; answers its number. */
	static String xiaDan() {
		// The row is built as a JSON object by string concatenation. send wraps it in brackets, so
		// the server receives a one-element array.
		return send("Post", "我要下单", "交易大厅", "{\"ChanPinID\":\"1011\",\"DiZhi\":\"海南省三亚市海棠区海棠北路8号\",\"ShuLiang\":\"1\","
				+ "\"JinE\":\"3.60\",\"LianXiRen\":\"王芳\",\"LianXiDianHua\":\"13700000003\",\"JiLiangDanWei\":\"斤\",\"UserID\":\"" + WANGFANG + "\"}");
	}

	/** An order of 王芳's, moved on to status 1 (paid), 2 (shipped), 3 (received) or -1 (return asked). */
	static String dingDan(int zhuangTai) {
		String no = xiaDan();
		// Every status, including -1, first goes through paid. Shipping is sent as the seller's
		// user id, and receiving or returning as the buyer's.
		TestApp.server.markPaid(no);
		if (zhuangTai == 2 || zhuangTai == 3) {
			send("Upd", "订单发货", "会员中心", "{\"ID\":\"" + no + "\",\"UserID\":\"" + LIMING + "\",\"WuLiuDanWei\":\"中通快递\",\"WuLiuDanHao\":\"ZT" + no + "\"}");
		}
		if (zhuangTai == 3) {
			send("Upd", "订单收货", "会员中心", "{\"ID\":\"" + no + "\",\"UserID\":\"" + WANGFANG + "\"}");
		}
		if (zhuangTai == -1) {
			send("Upd", "订单退货", "会员中心", "{\"ID\":\"" + no + "\",\"UserID\":\"" + WANGFANG + "\",\"TuiDingYuanYin\":\"发错货\"}");
		}
		return no;
	}

	/**
	 * Sends one row through submitWCFData for "Post" and through updWCFData for any other type. It
	 * answers the miaoshu field of the first item the callback returns. A failure leaves the reply
	 * null, so the caller gets null.
	 */
	private static String send(String type, String url, String uiid, String row) {
		final String[] reply = new String[1];
		LoadingDataCallback<Raspberry> cb = new LoadingDataCallback<Raspberry>() {
			public void succeed(List<Raspberry> list) {
				reply[0] = list.get(0).miaoshu;
			}

			public void failure(String msg) {
			}
		};
		if (type.equals("Post")) {
			DataFromServer.getInstance().submitWCFData(type, "[" + row + "]", url, uiid, cb);
		} else {
			DataFromServer.getInstance().updWCFData(type, "[" + row + "]", url, uiid, cb);
		}
		// The callback runs asynchronously, so the reply is only filled in after settling.
		TestApp.settle();
		return reply[0];
	}

	static GridView grid(Activity a, int id) {
		return ((PullToRefreshGridView) a.findViewById(id)).getRefreshableView();
	}

	/** The row of order no in a list, or -1. */
	static int row(GridView g, String no) {
		// A list whose adapter is not yet set counts as empty, and the method answers -1.
		for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
			if (no.equals(((Raspberry) g.getAdapter().getItem(i)).AllDingDanDingDanHao)) {
				return i;
			}
		}
		return -1;
	}

	/** The view of order no's row, as the list shows it. */
	static View rowView(GridView g, String no) {
		int i = row(g, no);
		if (i < 0) {
			throw new AssertionError("order " + no + " is not in the list");
		}
		// A null convertView makes the adapter build a fresh row view. Clicks on its buttons go to
		// the adapter's own handlers.
		return g.getAdapter().getView(i, null, g);
	}
}
