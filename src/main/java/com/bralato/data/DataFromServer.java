/*
 * Runs web-service calls on a background pool and hands each result back to the calling thread
 * through a LoadingDataCallback. One lazily created instance owns a single thread pool; allmethod,
 * submitWCFData, updWCFData and delWCFData each build a Handler on the caller's thread and queue a
 * runnable that performs the call. The fetch runnable passes the request to caseData, which picks
 * a parsing branch from the url label and turns the JSON reply into a list of Raspberry rows; the
 * submit, update and delete runnables keep only the raw reply text. Each runnable then posts what
 * 0 with the list when it holds at least one row, otherwise what 1 with a text, and the Handler
 * turns these into succeed or failure.
 */
package com.bralato.data;

import android.os.Handler;
import android.os.Message;

import com.bralato.check.Check;
import com.bralato.check.meta.UtilString;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.ISoapService;
import com.bralato.interfaces.ISoapServiceImpl;
import com.bralato.interfaces.LoadingDataCallback;
import com.bralato.interfaces.UpdateISoapServiceImpl;
import com.bralato.publicmethod.CatchException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * @see 获取数据
 * */
public class DataFromServer {

	/**
	 * Written by the 用户登录 and 配送地址列表 branches of caseData with the ID from the reply. Because the
	 * instance is shared, the value outlives the call and is overwritten by the next such reply.
	 */
	private String id;// 获取的用户ID

	/**
	 * Set by the first getInstance call and returned by later ones, so callers share the same pool
	 * and the same id field.
	 */
	private static DataFromServer instance = null;

	/**
	 * Receives every request runnable; assigned once in the constructor.
	 */
	private ThreadPoolExecutor threadPool = null;

	/**
	 * Static so that it already exists when the constructor and getInstance report an exception
	 * through it.
	 */
	private static CatchException ce = new CatchException();

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private DataFromServer() {
		try {
			// Core size 1, maximum 10, idle timeout 3 seconds, unbounded LinkedBlockingQueue.
			// ThreadPoolExecutor starts threads beyond the core size only when the queue refuses a
			// task, and an unbounded queue accepts every task, so requests run one at a time, in
			// submission order, on one worker. The idle timeout applies only to threads above the
			// core size. The discard policy acts only when a task is rejected; once the pool has
			// been shut down, it drops the new task without running it.
			threadPool = new ThreadPoolExecutor(1, 10, 3, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(),
					new ThreadPoolExecutor.DiscardOldestPolicy());
		} catch (Exception e) {
			// The exception is reported and not rethrown, so the instance is still created, with
			// threadPool left null.
			ce.catchException(e, "WCF接口异常", " DataFromServer");
		}
	}

	/**
	 * Returns the shared instance, creating it when the static field is still null.
	 */
	public static DataFromServer getInstance() {

		try {
			// Later calls find the field set and skip construction, so they reuse the existing
			// pool.
			if (instance == null) {
				instance = new DataFromServer();
			}
		} catch (Exception e) {
			ce.catchException(e, "WCF接口异常", " getInstance");
		}
		return instance;
	}

	/**
	 * Starts a read request and returns at once. url is the label that selects the caseData
	 * branch, uiid selects extra fields in some branches, and type and input go unchanged into the
	 * SOAP call. The callback runs later on the calling thread.
	 */
	public void allmethod(String type, String input, String url, String uiid,
			final LoadingDataCallback callback) {

		// A Handler built with no arguments binds to the Looper of the thread calling allmethod.
		// This method must therefore run on a thread that has a Looper, such as the main thread;
		// otherwise Android throws RuntimeException here. Messages sent from the worker are
		// handled on that thread.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// what 0 carries the non-empty row list and any other value carries a String. The
				// casts depend on AllMethodThread sending exactly these two pairs.
				if (msg.what == 0) {
					callback.succeed((List) msg.obj);
				} else {
					callback.failure((String) msg.obj);
				}
			}
		};
		// The SOAP action is the namespace text joined with Check.METHOD_METHOD, and the same
		// constant is passed as the method name. Every read request therefore calls one service
		// method and differs only in type, input, url and uiid.
		threadPool.execute(new AllMethodThread("http://tempuri.org/MainClass/"
				+ Check.METHOD_METHOD, Check.METHOD_METHOD, type, input, url,
				uiid, handler));
	}

	/**
	 * Pool task for allmethod: runs caseData off the calling thread and reports the outcome to the
	 * Handler.
	 */
	class AllMethodThread implements Runnable {

		private String action;// WCF webservice WSDL命名空间
		private String method;// WCF webservice提供的方法名
		private String type;// 调用类型
		private String input;// 调用JSON数据
		private String url;// 调用接口名字
		private String uiid;// 调用界面名字
		/**
		 * Created by allmethod on the caller's thread; sending to it moves the result back to that
		 * thread.
		 */
		private Handler handler;

		public AllMethodThread(String action, String method, String type,
				String input, String url, String uiid, Handler handler) {
			this.action = action;
			this.method = method;
			this.type = type;
			this.input = input;
			this.url = url;
			this.uiid = uiid;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Filled in place by caseData. Rows added before an exception stay in the list and are
			// still reported.
			List<Raspberry> list = new ArrayList<Raspberry>();

			try {
				// The inner catch logs any Exception, such as a NullPointerException from a
				// missing reply. The outer catch also swallows Errors, so the reporting step below
				// still runs.
				try {
					caseData(this.url, this.action, this.method, this.type,
							this.input, this.uiid, list);
				} catch (Exception e) {
					ce.catchException(e, "get线程帮助类", " AllMethodThread");
				}
			} catch (Throwable e) {
				// 其他错误同样不中断回调
			}

			// Example: a 城市类型 reply with two elements gives two rows and succeed. An empty array,
			// a label that reaches default, or an exception before the first add gives failure
			// with the url followed by the fixed text.
			if (list != null && list.size() > 0) {
				handler.sendMessage(handler.obtainMessage(0, list));
			} else {
				handler.sendMessage(handler.obtainMessage(1, this.url
						+ "数据获取成功"));
			}
			// Only sets the interrupt status of the pool's worker thread; the task has already
			// finished its work and returns right after.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Issues the request named by url and appends one Raspberry per result row to list. JSON
	 * errors are logged and only cut the list short; other runtime exceptions propagate to run.
	 */
	public void caseData(String url, String action, String method,
			String type, String input, String uiid, List<Raspberry> list) {

		// Request values are printed to standard output, which Android sends to logcat.
		System.out.println("get的type：" + type);
		System.out.println("get的Dara：" + input);
		System.out.println("get的url：" + url);
		System.out.println("get的Models：" + uiid);

		Raspberry raspberry = new Raspberry();

		// 获取数据

		ISoapService iSoapService = new ISoapServiceImpl(action, method, type, input, url, uiid);
		// loadResult makes the network call on the pool thread. If it returns null, the next
		// property read throws NullPointerException, which leaves caseData and is caught in run.
		SoapObject soapObject = iSoapService.loadResult();
		System.out.println("response的数据：" + soapObject);

		// 处理数据
		String reply = soapObject.getProperty(0).toString();

		System.out.println("get的返回数据：" + soapObject.getProperty(0).toString());

		// Replaced by the result of js for every label except the two verification labels. js
		// returns null when reply cannot be read as a non-empty array of objects, so obj can be
		// null below.
		JSONObject obj = new JSONObject();// 默认为空对象

		try {
			// The two verification replies are plain text, so they are not parsed. Every other
			// label parses reply once here for the single-object branches. The non-short-circuit |
			// evaluates both equals calls, with the same result as ||. A null url throws here and
			// the method returns with no rows.
			if (url.equals("用户验证") | url.equals("密码验证")) {
				raspberry.yicang = reply;
			} else {
				obj = js(reply);
			}
		} catch (Exception e) {
			ce.catchException(e, "get线程帮助类", " JSON对象转换错误");
			// Returning leaves list empty, so run reports failure.
			return;
		}

		// Data.getData turns the url label into the constant switched on. A label that matches
		// none of the listed cases reaches default and adds nothing.
		switch (Data.getData(url)) {

		// List branches like this one parse reply again as a JSONArray and add one row per
		// element. Single-object branches read obj instead, which is the first element already
		// taken by js.
		case 农产品类型:
			// 将获取的数据加载到Rasp中
			JSONArray array1;

			try {

				array1 = new JSONArray(reply);

				for (int i = 0; i < array1.length(); i++) {

					Raspberry rasp = new Raspberry();

					// getString throws JSONException when an element lacks the key, which ends the
					// loop; rows added before that stay in the list. Example: three elements where
					// the second lacks Text give one row, and run still reports succeed.
					rasp.NongCPleiXingID = array1.getJSONObject(i).getString(
							"ID");
					rasp.NongCPleiXingText = array1.getJSONObject(i).getString(
							"Text");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 农产品类型");
			}

			break;
		// Same ID and Text pattern as the branch above, stored in the city fields.
		case 城市类型:
			// 将获取的数据加载到Rasp中
			JSONArray array2;

			try {
				array2 = new JSONArray(reply);

				for (int i = 0; i < array2.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.ChengShiID = array2.getJSONObject(i).getString("ID");
					rasp.ChengShiText = array2.getJSONObject(i).getString(
							"Text");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 城市类型");
			}
			break;
		// Same ID and Text pattern, stored in the news-type fields.
		case 新闻类型:

			// 将获取的数据加载到Rasp中
			JSONArray array3;

			try {
				array3 = new JSONArray(reply);

				for (int i = 0; i < array3.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.XinWenLXID = array3.getJSONObject(i).getString("ID");
					rasp.XinWenLXText = array3.getJSONObject(i).getString(
							"Text");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 新闻类型");
			}
			break;

		// Same ID and Text pattern, stored in the yijian fields.
		case 意见类型:
			// 将获取的数据加载到Rasp中
			JSONArray array4;

			try {
				array4 = new JSONArray(reply);

				for (int i = 0; i < array4.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.yijianId = array4.getJSONObject(i).getString("ID");
					rasp.yijianText = array4.getJSONObject(i).getString("Text");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 意见类型");
			}
			break;
		// Same ID and Text pattern, stored in the WuLiuDanWei fields.
		case 物流单位:
			// 将获取的数据加载到Rasp中
			JSONArray array5;

			try {
				array5 = new JSONArray(reply);

				for (int i = 0; i < array5.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.WuLiuDanWeiID = array5.getJSONObject(i).getString("ID");
					rasp.WuLiuDanWeiText = array5.getJSONObject(i).getString(
							"Text");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 物流单位");
			}

			break;
		// Twelve keys per element. A missing key stops the loop at that element, and earlier
		// elements keep their rows.
		case 集采列表:
			// 将获取的数据加载到Rasp中
			JSONArray array6;

			try {
				array6 = new JSONArray(reply);

				for (int i = 0; i < array6.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.JiCaiLBID = array6.getJSONObject(i).getString("ID");
					rasp.JiCaiLBMingCheng = array6.getJSONObject(i).getString(
							"MingCheng");
					rasp.JiCaiLBDanJia = array6.getJSONObject(i).getString(
							"DanJia");
					rasp.JiCaiLBDanWei = array6.getJSONObject(i).getString(
							"DanWei");
					rasp.JiCaiLBSheng = array6.getJSONObject(i)
							.getString("Sheng");
					rasp.JiCaiLBLeiXing = array6.getJSONObject(i).getString(
							"LeiXing");
					rasp.JiCaiLBChaKanCiShu = array6.getJSONObject(i)
							.getString("ChaKanCiShu");
					rasp.JiCaiLBLianXiRen = array6.getJSONObject(i).getString(
							"LianXiRen");
					rasp.JiCaiLBLianXiDianHua = array6.getJSONObject(i)
							.getString("LianXiDianHua");
					rasp.JiCaiLBDiZhi = array6.getJSONObject(i).getString(
							"DiZhi");
					rasp.JiCaiLBHTMLUrl = array6.getJSONObject(i).getString(
							"HTMLUrl");
					rasp.JiCaiLBAnNiu = array6.getJSONObject(i).getString(
							"AnNiu");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 集采列表");
			}

			break;
		// One row per element with nine keys, including Img and the ZhuangTai status text.
		case 询价单列表:
			// 将获取的数据加载到Rasp中
			JSONArray array7;

			try {
				array7 = new JSONArray(reply);

				for (int i = 0; i < array7.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.XunJiaDanID = array7.getJSONObject(i).getString("ID");
					rasp.XunJiaDanImg = array7.getJSONObject(i).getString("Img");
					rasp.XunJiaDanMingCheng = array7.getJSONObject(i)
							.getString("MingCheng");
					rasp.XunJiaDanLianXiRen = array7.getJSONObject(i)
							.getString("LianXiRen");
					rasp.XunJiaDanLianXiDianHua = array7.getJSONObject(i)
							.getString("LianXiDianHua");
					rasp.XunJiaDanShuLiang = array7.getJSONObject(i).getString(
							"ShuLiang");
					rasp.XunJiaDanDiZhi = array7.getJSONObject(i).getString(
							"DiZhi");
					rasp.XunJiaDanZhuangTai = array7.getJSONObject(i).getString(
							"ZhuangTai");
					rasp.XunJiaDanAnNiu = array7.getJSONObject(i).getString(
							"AnNiu");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 询价单列表");
			}
			break;
		// Single-object branch: only the first array element, held in obj, is read, so at most one
		// row is added. If js failed, obj is null and getString throws NullPointerException, which
		// this catch does not take; the exception reaches run.
		case 询价单物流:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.XunJiaDanWLWuLiuLeiXing = obj.getString("WuLiuLeiXing");
				rasp.XunJiaDanWLChePai = obj.getString("ChePai");
				rasp.XunJiaDanWLSiJiMingCheng = obj.getString("SiJiMingCheng");
				rasp.XunJiaDanWLDianHua = obj.getString("DianHua");
				rasp.XunJiaDanWLKuaiDiDanWei = obj.getString("KuaiDiDanWei");
				rasp.XunJiaDanWLKuaiDiDanHao = obj.getString("KuaiDiDanHao");
				rasp.XunJiaDanWLBeiZhu = obj.getString("BeiZhu");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 询价单物流");
			}

			break;
		// A missing key throws before list.add, so this branch adds either one complete row or
		// none.
		case 询价单详情:

			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.XunJiaDanXQID = obj.getString("ID");
				rasp.XunJiaDanXQChanPinID = obj.getString("ChanPinID");
				rasp.XunJiaDanXQImg = obj.getString("Img");
				rasp.XunJiaDanXQMingCheng = obj.getString("MingCheng");
				rasp.XunJiaDanXQLianXiRen = obj.getString("LianXiRen");
				rasp.XunJiaDanXQLianXiDianHua = obj.getString("LianXiDianHua");
				rasp.XunJiaDanXQShuLiang = obj.getString("ShuLiang");
				rasp.XunJiaDanXQDiZhi = obj.getString("DiZhi");
				rasp.XunJiaDanXQWuLiuLeiXing = obj.getString("WuLiuLeiXing");
				rasp.XunJiaDanXQChePai = obj.getString("ChePai");
				rasp.XunJiaDanXQSiJiMingCheng = obj.getString("SiJiMingCheng");
				rasp.XunJiaDanXQDianHua = obj.getString("DianHua");
				rasp.XunJiaDanXQKuaiDiDanWei = obj.getString("KuaiDiDanWei");
				rasp.XunJiaDanXQKuaiDiDanHao = obj.getString("KuaiDiDanHao");
				rasp.XunJiaDanXQBeiZhu = obj.getString("BeiZhu");
				rasp.XunJiaDanXQZhuangTai = obj.getString("ZhuangTai");
				rasp.XunJiaDanXQAnNiu = obj.getString("AnNiu");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 询价单详情");
			}

			break;
		// Array branch with eleven keys per element, including both the LianXiRen and the
		// QLianXiRen contact pairs.
		case 报价单列表:
			// 将获取的数据加载到Rasp中
			JSONArray array8;

			try {
				array8 = new JSONArray(reply);

				for (int i = 0; i < array8.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.BaoJiaDanID = array8.getJSONObject(i).getString("ID");
					rasp.BaoJiaDanMingCheng = array8.getJSONObject(i)
							.getString("MingCheng");
					rasp.BaoJiaDanLianXiRen = array8.getJSONObject(i)
							.getString("LianXiRen");
					rasp.BaoJiaDanLianXiDianHua = array8.getJSONObject(i)
							.getString("LianXiDianHua");
					rasp.BaoJiaDanQLianXiRen = array8.getJSONObject(i)
							.getString("QLianXiRen");
					rasp.BaoJiaDanQLianXiDianHua = array8.getJSONObject(i)
							.getString("QLianXiDianHua");
					rasp.BaoJiaDanDiZhi = array8.getJSONObject(i).getString(
							"DiZhi");
					rasp.BaoJiaDanShuLiang = array8.getJSONObject(i).getString(
							"ShuLiang");
					rasp.BaoJiaDanZhuangTai = array8.getJSONObject(i).getString(
							"ZhuangTai");
					rasp.BaoJiaDanAnNiu = array8.getJSONObject(i).getString(
							"AnNiu");
					rasp.BaoJiaDanAnNiuDianHua = array8.getJSONObject(i)
							.getString("AnNiuDianHua");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 报价单列表");

			}

			break;
		// Array branch for the WoDeGuanZhu fields; ShiFouGuoQi is kept as text, as every value
		// here is.
		case 收藏列表:
			// 将获取的数据加载到Rasp中
			JSONArray array9;

			try {
				array9 = new JSONArray(reply);

				for (int i = 0; i < array9.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.WoDeGuanZhuID = array9.getJSONObject(i).getString("ID");
					rasp.WoDeGuanZhuChanPinID = array9.getJSONObject(i)
							.getString("ChanPinID");
					rasp.WoDeGuanZhuLeiXing = array9.getJSONObject(i)
							.getString("LeiXing");
					rasp.WoDeGuanZhuImg = array9.getJSONObject(i).getString(
							"Img");
					rasp.WoDeGuanZhuMingCheng = array9.getJSONObject(i)
							.getString("MingCheng");
					rasp.WoDeGuanZhuDanJia = array9.getJSONObject(i).getString(
							"DanJia");
					rasp.WoDeGuanZhuFaBuRen = array9.getJSONObject(i)
							.getString("FaBuRen");
					rasp.WoDeGuanZhuShiFouGuoQi = array9.getJSONObject(i)
							.getString("ShiFouGuoQi");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 收藏列表");
			}

			break;
		// Array branch; each element gives one row with the order number, amount, quantity and the
		// product ID.
		case 订单列表:
			// 将获取的数据加载到Rasp中
			JSONArray array10;

			try {
				array10 = new JSONArray(reply);

				for (int i = 0; i < array10.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.AllDingDanID = array10.getJSONObject(i).getString("ID");
					rasp.AllDingDanJinE = array10.getJSONObject(i).getString(
							"JinE");
					rasp.AllDingDanShuLiang = array10.getJSONObject(i)
							.getString("ShuLiang");
					rasp.AllDingDanImg = array10.getJSONObject(i).getString(
							"Img");
					rasp.AllDingDanMingCheng = array10.getJSONObject(i)
							.getString("MingCheng");
					rasp.AllDingDanZhuangTai = array10.getJSONObject(i)
							.getString("ZhuangTai");
					rasp.AllDingDanAnNiu = array10.getJSONObject(i).getString(
							"AnNiu");
					rasp.AllDingDanDingDanHao = array10.getJSONObject(i)
							.getString("DingDanHao");
					rasp.AllDingDanChanPinID = array10.getJSONObject(i)
							.getString("ChanPinID");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 订单列表");
			}

			break;
		// Each element contributes only its ChanPinZhanWei value, one row per element.
		case 产品价格:
			// 将获取的数据加载到Rasp中
			JSONArray array11;

			try {
				array11 = new JSONArray(reply);

				for (int i = 0; i < array11.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.GouChanPinZhanWei = array11.getJSONObject(i).getString(
							"ChanPinZhanWei");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 产品价格");
			}

			break;
		// Each element contributes only its QiuGouZhanWei value, one row per element.
		case 集采价格:
			// 将获取的数据加载到Rasp中
			JSONArray array12;

			try {
				array12 = new JSONArray(reply);

				for (int i = 0; i < array12.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.GouQiuGouZhanWei = array12.getJSONObject(i).getString(
							"QiuGouZhanWei");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 集采价格");
			}

			break;
		// Array branch with six keys per element, ending with the approval status.
		case 求购列表:
			// 将获取的数据加载到Rasp中
			JSONArray array13;

			try {
				array13 = new JSONArray(reply);

				for (int i = 0; i < array13.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.QiuGouLBID = array13.getJSONObject(i).getString("ID");
					rasp.QiuGouLBMingCheng = array13.getJSONObject(i).getString(
							"MingCheng");
					rasp.QiuGouLBDanJia = array13.getJSONObject(i).getString(
							"DanJia");
					rasp.QiuGouLBDanWei = array13.getJSONObject(i).getString(
							"DanWei");
					rasp.QiuGouLBChaKanCiShu = array13.getJSONObject(i)
							.getString("ChaKanCiShu");
					rasp.QiuGouLBShenPiZhuangTai = array13.getJSONObject(i)
							.getString("ShenPiZhuangTai");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 求购列表");
			}
			break;
		// Single-object branch reading ten keys from the first element.
		case 求购详情:

			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.QiuGouXQID = obj.getString("ID");
				rasp.QiuGouXQMingCheng = obj.getString("MingCheng");
				rasp.QiuGouXQDanJia = obj.getString("DanJia");
				rasp.QiuGouXQDanWei = obj.getString("DanWei");
				rasp.QiuGouXQSheng = obj.getString("Sheng");
				rasp.QiuGouXQLeiXing = obj.getString("LeiXing");
				rasp.QiuGouXQCaiGouLiang = obj.getString("CaiGouLiang");
				rasp.QiuGouXQHTMLUrl = obj.getString("HTMLUrl");
				rasp.QiuGouXQChaKanCiShu = obj.getString("ChaKanCiShu");
				rasp.QiuGouXQAnNiu = obj.getString("AnNiu");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 求购详情");
			}

			break;
		// Reads the two QiuGou booth counts from the first element into a single row.
		case 求购展位:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.QiuGouQYongJiuZhanWei = obj.getString("QYongJiuZhanWei");
				rasp.QiuGouQLinShiZhanWei = obj.getString("QLinShiZhanWei");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 求购展位");
			}

			break;
		// Array branch whose extra keys depend on uiid.
		case 产品列表:
			// 将获取的数据加载到Rasp中
			JSONArray array14;

			try {
				array14 = new JSONArray(reply);

				for (int i = 0; i < array14.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.ChanPinLBID = array14.getJSONObject(i).getString("ID");
					rasp.ChanPinLBImg = array14.getJSONObject(i)
							.getString("Img");
					rasp.ChanPinLBMingCheng = array14.getJSONObject(i)
							.getString("MingCheng");
					rasp.ChanPinLBDanJia = array14.getJSONObject(i).getString(
							"DanJia");
					rasp.ChanPinLBDanWei = array14.getJSONObject(i).getString(
							"DanWei");
					// After this sixth common key, uiid decides what else is read: 会员中心 adds
					// ShenPiZhuangTai, 交易大厅 adds seven more keys, and any other screen gets only
					// the six common fields. A null uiid throws NullPointerException at that check
					// and ends the method.
					rasp.ChanPinLBChaKanCiShu = array14.getJSONObject(i)
							.getString("ChaKanCiShu");

					/**
					 * 区分Activity
					 * **/

					if (uiid.equals("会员中心")) {
						rasp.ChanPinLBShenPiZhuangTai = array14.getJSONObject(i)
								.getString("ShenPiZhuangTai");
					} else if (uiid.equals("交易大厅")) {
						rasp.ChanPinLBSheng = array14.getJSONObject(i)
								.getString("Sheng");
						rasp.ChanPinLBLeiXing = array14.getJSONObject(i)
								.getString("LeiXing");
						rasp.ChanPinLBJiaoYiLeiXing = array14.getJSONObject(i)
								.getString("JiaoYiLeiXing");
						rasp.ChanPinLBWuLiuLeiXing = array14.getJSONObject(i)
								.getString("WuLiuLeiXing");
						rasp.ChanPinLBWuLiuJinE = array14.getJSONObject(i)
								.getString("WuLiuJinE");
						rasp.ChanPinLBYongHuLeiXing = array14.getJSONObject(i)
								.getString("YongHuLeiXing");
						rasp.ChanPinLBFaBuRen = array14.getJSONObject(i)
								.getString("FaBuRen");
					}

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 产品列表");
			}

			break;
		// Single-object branch; the common keys are read first, then screen-specific ones.
		case 产品详情:

			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.ChanPinXQID = obj.getString("ID");
				rasp.ChanPinXQMingCheng = obj.getString("MingCheng");
				rasp.ChanPinXQDanJia = obj.getString("DanJia");
				rasp.ChanPinXQDanWei = obj.getString("DanWei");
				rasp.ChanPinXQSheng = obj.getString("Sheng");
				rasp.ChanPinXQLeiXing = obj.getString("LeiXing");
				rasp.ChanPinXQJiaoYiLeiXing = obj.getString("JiaoYiLeiXing");
				rasp.ChanPinXQWuLiuLeiXing = obj.getString("WuLiuLeiXing");
				rasp.ChanPinXQWuLiuJinE = obj.getString("WuLiuJinE");
				rasp.ChanPinXQHTMLUrl = obj.getString("HTMLUrl");
				rasp.ChanPinXQGongYingLiang = obj.getString("GongYingLiang");
				rasp.ChanPinXQChaKanCiShu = obj.getString("ChaKanCiShu");
				rasp.ChanPinXQAnNiu = obj.getString("AnNiu");

				/**
				 * 区分Activity
				 * **/

				if (uiid.equals("会员中心")) {
					// The 会员中心 reply spells the image keys in lower case (img1 to img3), while the
					// 交易大厅 reply uses Img1 to Img3; both fill the same three fields. Other uiid
					// values leave them unassigned.
					rasp.ChanPinXQimg1 = obj.getString("img1");
					rasp.ChanPinXQimg2 = obj.getString("img2");
					rasp.ChanPinXQimg3 = obj.getString("img3");
				} else if (uiid.equals("交易大厅")) {
					rasp.ChanPinXQimg1 = obj.getString("Img1");
					rasp.ChanPinXQimg2 = obj.getString("Img2");
					rasp.ChanPinXQimg3 = obj.getString("Img3");
					rasp.ChanPinXQFaBuRen = obj.getString("FaBuRen");
					rasp.ChanPinXQDianHua = obj.getString("DianHua");
					rasp.ChanPinXQXinYongJiFen = obj.getString("XinYong");
					rasp.ChanPinXQXiaoShouLiang = obj.getString("XiaoShouLiang");
					rasp.ChanPinXQYongHuLeiXing = obj.getString("YongHuLeiXing");
					rasp.ChanPinXQQQHaoMa = obj.getString("QQHaoMa");
					rasp.ChanPinXQShanChu = obj.getString("ShanChu");
					rasp.ChanPinXQShenPiZhuangTai = obj
							.getString("ShenPiZhuangTai");
					rasp.ChanPinXQWangZhan = obj.getString("WangZhan");
				}

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 产品详情");
			}

			break;
		// Reads the two ChanPin booth counts from the first element into a single row.
		case 产品展位:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.ChanPinZWCYongJiuZhanWei = obj.getString("CYongJiuZhanWei");
				rasp.ChanPinZWCLinShiZhanWei = obj.getString("CLinShiZhanWei");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 产品展位");
			}
			break;

		// Array branch; each element gives one news row with summary, type ID, page address and
		// image.
		case 新闻列表:
			// 将获取的数据加载到Rasp中
			JSONArray array16;
			try {
				array16 = new JSONArray(reply);

				for (int i = 0; i < array16.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.XinWenLBID = array16.getJSONObject(i).getString("ID");
					rasp.XinWenLBMingCheng = array16.getJSONObject(i).getString(
							"MingCheng");
					rasp.XinWenLBZhaiYao = array16.getJSONObject(i).getString(
							"ZhaiYao");
					rasp.XinWenLBLeiXingID = array16.getJSONObject(i).getString(
							"LeiXingID");
					rasp.XinWenLBHTMLUrl = array16.getJSONObject(i).getString(
							"HTMLUrl");
					rasp.XinWenLBImg = array16.getJSONObject(i).getString("Img");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 新闻列表");
			}

			break;
		// Array branch with eight keys per element for the direct-sale list.
		case 网站直销:
			// 将获取的数据加载到Rasp中
			JSONArray array17;
			try {
				array17 = new JSONArray(reply);

				for (int i = 0; i < array17.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.ZhiXiaoLBID = array17.getJSONObject(i).getString("ID");
					rasp.ZhiXiaoLBImg = array17.getJSONObject(i).getString(
							"Img");
					rasp.ZhiXiaoLBMingCheng = array17.getJSONObject(i)
							.getString("MingCheng");
					rasp.ZhiXiaoLBDanJia = array17.getJSONObject(i).getString(
							"DanJia");
					rasp.ZhiXiaoLBDanWei = array17.getJSONObject(i).getString(
							"DanWei");
					rasp.ZhiXiaoLBSheng = array17.getJSONObject(i).getString(
							"Sheng");
					rasp.ZhiXiaoLBLeiXing = array17.getJSONObject(i).getString(
							"LeiXing");
					rasp.ZhiXiaoLBChaKanCiShu = array17.getJSONObject(i)
							.getString("ChaKanCiShu");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 网站直销");
			}

			break;
		// Single-object branch; the image keys are lower case here (img1 to img3).
		case 直销详情:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.ZhiXiaoXQID = obj.getString("ID");
				rasp.ZhiXiaoXQimg1 = obj.getString("img1");
				rasp.ZhiXiaoXQimg2 = obj.getString("img2");
				rasp.ZhiXiaoXQimg3 = obj.getString("img3");
				rasp.ZhiXiaoXQMingCheng = obj.getString("MingCheng");
				rasp.ZhiXiaoXQDanJia = obj.getString("DanJia");
				rasp.ZhiXiaoXQDanWei = obj.getString("DanWei");
				rasp.ZhiXiaoXQSheng = obj.getString("Sheng");
				rasp.ZhiXiaoXQLeiXing = obj.getString("LeiXing");
				rasp.ZhiXiaoXQChaKanCiShu = obj.getString("ChaKanCiShu");
				rasp.ZhiXiaoXQHTMLUrl = obj.getString("HTMLUrl");
				rasp.ZhiXiaoXQGongYingLiang = obj.getString("GongYingLiang");
				rasp.ZhiXiaoXQDianHua = obj.getString("DianHua");
				rasp.ZhiXiaoXQXiaoShouLiang = obj.getString("XiaoShouLiang");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", "直销详情");
			}
			break;
		// The MingCheng key fills userName; all other keys fill fields named after them.
		case 用户信息:

			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.userName = obj.getString("MingCheng");
				rasp.ZhengJianHaoMa = obj.getString("ZhengJianHaoMa");
				rasp.QQHaoMa = obj.getString("QQHaoMa");
				rasp.YouXiang = obj.getString("YouXiang");
				rasp.DianHua = obj.getString("DianHua");
				rasp.QYongJiuZhanWei = obj.getString("QYongJiuZhanWei");
				rasp.QLinShiZhanWei = obj.getString("QLinShiZhanWei");
				rasp.CYongJiuZhanWei = obj.getString("CYongJiuZhanWei");
				rasp.CLinShiZhanWei = obj.getString("CLinShiZhanWei");

				rasp.ZhiFuBao = obj.getString("ZhiFuBao");
				rasp.Img = obj.getString("Img");

				list.add(rasp);

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 用户信息");
			}
			break;
		case 用户登录:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				// Stored in the shared id field before the check, so it keeps this value after the
				// call returns.
				this.id = obj.getString("ID");

				// When UtilString.isNullOrEmpty(id) is true, no row is added and run reports
				// failure. A reply without an ID key throws at the line above and ends the same
				// way.
				if (!UtilString.isNullOrEmpty(id)) {

					rasp.UserID = obj.getString("ID");

					rasp.userName = obj.getString("MingCheng");

					rasp.ShenPiZhuangTai = obj.getString("ShenPiZhuangTai");

					list.add(rasp);
				}

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 用户登录");

			}
			break;
		// Single-object branch for one delivery address, read from the first element.
		case 配送地址:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.SongHuoDiZhiXGID = obj.getString("ID");
				rasp.SongHuoDiZhiXGSheng = obj.getString("Sheng");
				rasp.SongHuoDiZhiXGShi = obj.getString("Shi");
				rasp.SongHuoDiZhiXGXian = obj.getString("Xian");
				rasp.SongHuoDiZhiXGDiZhi = obj.getString("DiZhi");
				rasp.SongHuoDiZhiXGShouHuoRen = obj.getString("ShouHuoRen");
				rasp.SongHuoDiZhiXGLianXiDianHua = obj
						.getString("LianXiDianHua");

				list.add(rasp);

			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 配送地址");
			}
			break;
		case 配送地址列表:

			// 将获取的数据加载到Rasp中
			try {

				// The first element's ID gates the whole list. Only when it passes the check is
				// reply parsed again and every element, the first included, turned into a row.
				this.id = obj.getString("ID");

				if (!UtilString.isNullOrEmpty(id)) {

					JSONArray array19 = new JSONArray(reply);

					for (int i = 0; i < array19.length(); i++) {

						Raspberry rasp = new Raspberry();

						// 循环不清空，会接着往后插值
						rasp.SongHuoDiZhiID = array19.getJSONObject(i)
								.getString("ID");
						rasp.SongHuoDiZhiDiZhi = array19.getJSONObject(i)
								.getString("DiZhi");
						rasp.SongHuoDiZhiShouHuoRen = array19.getJSONObject(i)
								.getString("ShouHuoRen");
						rasp.SongHuoDiZhiLianXiDianHua = array19
								.getJSONObject(i).getString("LianXiDianHua");
						rasp.SongHuoDiZhiZhuangTai = array19.getJSONObject(i)
								.getString("ZhuangTai");

						list.add(rasp);

					}
				}

			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 配送地址列表");

			}
			break;
		// Array branch; each element gives one booth-order row.
		case 展位订单列表:

			// 将获取的数据加载到Rasp中
			JSONArray array20;
			try {
				array20 = new JSONArray(reply);

				for (int i = 0; i < array20.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.ZhanWeiGMDingDanHao = array20.getJSONObject(i)
							.getString("DingDanHao");
					rasp.ZhanWeiGMLeiXing = array20.getJSONObject(i).getString(
							"LeiXing");
					rasp.ZhanWeiGMShuLiang = array20.getJSONObject(i)
							.getString("ShuLiang");
					rasp.ZhanWeiGMJinE = array20.getJSONObject(i).getString(
							"JinE");
					rasp.ZhanWeiGMZhuangTai = array20.getJSONObject(i)
							.getString("ZhuangTai");
					rasp.ZhanWeiGMAnNiu = array20.getJSONObject(i).getString(
							"AnNiu");

					list.add(rasp);

				}
			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 展位订单列表");
			}

			break;
		// Array branch; each element gives one advertising-order row with days, amount and status.
		case 广告订单列表:

			// 将获取的数据加载到Rasp中
			JSONArray array27;
			try {
				array27 = new JSONArray(reply);

				for (int i = 0; i < array27.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.GuangGaoDingDanHao = array27.getJSONObject(i)
							.getString("DingDanHao");
					rasp.GuangGaoTianShu = array27.getJSONObject(i).getString(
							"TianShu");
					rasp.GuangGaoJinE = array27.getJSONObject(i).getString(
							"JinE");
					rasp.GuangGaoZhuangTai = array27.getJSONObject(i)
							.getString("ZhuangTai");
					rasp.GuangGaoAnNiu = array27.getJSONObject(i).getString(
							"AnNiu");

					list.add(rasp);

				}
			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 广告订单列表");
			}

			break;
		// obj is a header object whose data entry holds the detail entries. The text of that entry
		// is parsed as a JSONArray.
		case 物流信息:
			// 将获取的数据加载到Rasp中
			try {

				// 先获取有多少条数列
				JSONArray array21 = new JSONArray(obj.getString("data"));

				System.out.println(array21.length() + "array.length()");

				// 没有明细时只返回一条状态信息
				if (array21.length() == 0) {
					Raspberry rasp = new Raspberry();

					// A missing header key throws before the add, so a reply with an empty data
					// list can still end with no rows.
					rasp.WUliuMessageid = obj.getString("id");
					rasp.WUliuMessagename = obj.getString("name");
					rasp.WUliuMessageorder = obj.getString("order");
					rasp.WUliuMessagenum = obj.getString("num");
					rasp.WUliuMessageupdateTime = obj.getString("updateTime");
					rasp.WUliuMessageerrCode = obj.getString("errCode");
					rasp.WUliuMessagestatus = obj.getString("status");
					rasp.WUliuMessagemessage = obj.getString("message");

					// Zero in this branch; time and content are not assigned.
					rasp.WUliuMessagedata = array21.length();

					list.add(rasp);
				}else{
					// Each detail entry gets its own row that repeats every header field and adds
					// its time and content. Example: data with 3 entries gives 3 rows, each with
					// WUliuMessagedata 3.
					for (int i = 0; i < array21.length(); i++) {

						Raspberry rasp = new Raspberry();

						rasp.WUliuMessageid = obj.getString("id");
						rasp.WUliuMessagename = obj.getString("name");
						rasp.WUliuMessageorder = obj.getString("order");
						rasp.WUliuMessagenum = obj.getString("num");
						rasp.WUliuMessageupdateTime = obj.getString("updateTime");
						rasp.WUliuMessageerrCode = obj.getString("errCode");
						rasp.WUliuMessagestatus = obj.getString("status");
						rasp.WUliuMessagemessage = obj.getString("message");

						rasp.WUliuMessagedata = array21.length();

						rasp.WUliuMessagetime = array21.getJSONObject(i).getString(
								"time");
						rasp.WUliuMessagecontent = array21.getJSONObject(i).getString(
								"content");

						list.add(rasp);

					}
				}

			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", "物流信息");
			}
			break;
		// Array branch; every element must carry all eighteen keys, or the loop stops at it.
		case 订单详情:
			// 将获取的数据加载到Rasp中
			JSONArray array22;
			try {
				array22 = new JSONArray(reply);

				for (int i = 0; i < array22.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.DingDanXQID = array22.getJSONObject(i).getString("ID");
					rasp.DingDanXQChanPinID = array22.getJSONObject(i)
							.getString("ChanPinID");
					rasp.DingDanXQImg = array22.getJSONObject(i)
							.getString("Img");
					rasp.DingDanXQJinE = array22.getJSONObject(i).getString(
							"JinE");
					rasp.DingDanXQShuLiang = array22.getJSONObject(i)
							.getString("ShuLiang");
					rasp.DingDanXQZhuangTai = array22.getJSONObject(i)
							.getString("ZhuangTai");
					rasp.DingDanXQFaBuRen = array22.getJSONObject(i).getString(
							"FaBuRen");
					rasp.DingDanXQLianXiRen = array22.getJSONObject(i)
							.getString("LianXiRen");
					rasp.DingDanXQLianXiDianHua = array22.getJSONObject(i)
							.getString("LianXiDianHua");
					rasp.DingDanXQWuLiuDanWei = array22.getJSONObject(i)
							.getString("WuLiuDanWei");
					rasp.DingDanXQWuLiuDanHao = array22.getJSONObject(i)
							.getString("WuLiuDanHao");

					rasp.DingDanXQLeiXing1 = array22.getJSONObject(i)
							.getString("LeiXing1");
					rasp.DingDanXQLeiXing2 = array22.getJSONObject(i)
							.getString("LeiXing2");
					rasp.DingDanXQLeiXing3 = array22.getJSONObject(i)
							.getString("LeiXing3");
					rasp.DingDanXQAnNiu = array22.getJSONObject(i).getString(
							"AnNiu");

					rasp.DingDanXQMingCheng = array22.getJSONObject(i)
							.getString("MingCheng");
					rasp.DingDanXQDianHua = array22.getJSONObject(i).getString(
							"DianHua");
					rasp.DingDanXQDiZhi = array22.getJSONObject(i).getString(
							"DiZhi");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 订单详情");

			}
			break;
		// Each element yields one row of five order-status counts; the key DaiFaHuuo is read
		// exactly as spelled.
		case 订单分类条数:
			// 将获取的数据加载到Rasp中
			JSONArray array23;
			try {
				array23 = new JSONArray(reply);

				for (int i = 0; i < array23.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.numDaiFuKuan = array23.getJSONObject(i).getString(
							"DaiFuKuan");
					rasp.numDaiFaHuuo = array23.getJSONObject(i).getString(
							"DaiFaHuuo");
					rasp.numDaiShouHuo = array23.getJSONObject(i).getString(
							"DaiShouHuo");
					rasp.numDaiPingJia = array23.getJSONObject(i).getString(
							"DaiPingJia");
					rasp.numTuiDanZhong = array23.getJSONObject(i).getString(
							"TuiDanZhong");

					list.add(rasp);

				}
			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 订单分类条数");
			}
			break;
		// Array branch; each element gives one online-order row with five keys.
		case 线上订单:
			// 将获取的数据加载到Rasp中
			JSONArray array24;
			try {
				array24 = new JSONArray(reply);

				for (int i = 0; i < array24.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.XianShangWLID = array24.getJSONObject(i)
							.getString("ID");
					rasp.XianShangWLImg = array24.getJSONObject(i).getString(
							"Img");
					rasp.XianShangWLMingCheng = array24.getJSONObject(i)
							.getString("MingCheng");
					rasp.XianShangWLJinE = array24.getJSONObject(i).getString(
							"JinE");
					rasp.XianShangWLShuLiang = array24.getJSONObject(i)
							.getString("ShuLiang");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 线上订单");

			}
			break;
		// Array branch; each element gives one offline-order row with contact, quantity and
		// address.
		case 线下订单:
			// 将获取的数据加载到Rasp中
			JSONArray array25;
			try {
				array25 = new JSONArray(reply);

				for (int i = 0; i < array25.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.XianXiaWLID = array25.getJSONObject(i).getString("ID");
					rasp.XianXiaWLImg = array25.getJSONObject(i).getString(
							"Img");
					rasp.XianXiaWLMingCheng = array25.getJSONObject(i)
							.getString("MingCheng");
					rasp.XianXiaWLLianXiRen = array25.getJSONObject(i)
							.getString("LianXiRen");
					rasp.XianXiaWLLianXiDianHua = array25.getJSONObject(i)
							.getString("LianXiDianHua");
					rasp.XianXiaWLShuLiang = array25.getJSONObject(i)
							.getString("ShuLiang");
					rasp.XianXiaWLDiZhi = array25.getJSONObject(i).getString(
							"DiZhi");

					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 线下订单");

			}
			break;
		// Same keys as the 询价单物流 branch, but read from every array element rather than only the
		// first.
		case 线下物流:
			// 将获取的数据加载到Rasp中

			JSONArray array26;
			try {
				array26 = new JSONArray(reply);
				
				for (int i = 0; i < array26.length(); i++) {

					Raspberry rasp = new Raspberry();

					// 循环不清空，会接着往后插值
					rasp.XianXiaWLMWuLiuLeiXing = array26.getJSONObject(i)
							.getString("WuLiuLeiXing");
					rasp.XianXiaWLMChePai = array26.getJSONObject(i).getString(
							"ChePai");
					rasp.XianXiaWLMSiJiMingCheng = array26.getJSONObject(i)
							.getString("SiJiMingCheng");
					rasp.XianXiaWLMDianHua = array26.getJSONObject(i).getString(
							"DianHua");
					rasp.XianXiaWLMKuaiDiDanWei = array26.getJSONObject(i)
							.getString("KuaiDiDanWei");
					rasp.XianXiaWLMKuaiDiDanHao = array26.getJSONObject(i)
							.getString("KuaiDiDanHao");
					rasp.XianXiaWLMBeiZhu = array26.getJSONObject(i).getString(
							"BeiZhu");

					list.add(rasp);

				}
			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 线下物流");
			}

			break;

		// Array branch; each element gives one question row with its content, status and answer
		// count.
		case 问题列表:

			// 将获取的数据加载到Rasp中
			JSONArray array3132;
			try {
				array3132 = new JSONArray(reply);

				for (int i = 0; i < array3132.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.WenTiLBID = array3132.getJSONObject(i).getString(
							"ID");
					rasp.WenTiLBNeiRong = array3132.getJSONObject(i).getString(
							"NeiRong");
					rasp.WenTiLBZhuangTai = array3132.getJSONObject(i).getString(
							"ZhuangTai");
					rasp.WenTiLBHuiDaShu = array3132.getJSONObject(i)
							.getString("HuiDaShu");
					list.add(rasp);

				}
			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 问题列表");
			}

			break;

		// Reads only ID and NeiRong from the first element.
		case 问题详情:
			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				rasp.WenTiXQID = obj.getString("ID");
				rasp.WenTiXQNeiRong = obj.getString("NeiRong");

				list.add(rasp);

			} catch (JSONException e) {
				ce.catchException(e, "get线程帮助类caseData", " 问题详情");
			}

			break;

		// Array branch; each element gives one answer row, with ZuiJia kept as text.
		case 问题回答:
			// 将获取的数据加载到Rasp中
			JSONArray array3334;
			try {
				array3334 = new JSONArray(reply);

				for (int i = 0; i < array3334.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.WenTiHDID = array3334.getJSONObject(i).getString(
							"ID");
					rasp.WenTiHDNeiRong = array3334.getJSONObject(i).getString(
							"NeiRong");
					rasp.WenTiHDZuiJia = array3334.getJSONObject(i).getString(
							"ZuiJia");

					list.add(rasp);

				}
			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 问题回答");
			}

			break;

		// Array branch; each element gives one answer row together with its question ID, question
		// text and WTShanChu value.
		case 回答列表:

			// 将获取的数据加载到Rasp中
			JSONArray array3536;
			try {
				array3536 = new JSONArray(reply);

				for (int i = 0; i < array3536.length(); i++) {

					Raspberry rasp = new Raspberry();

					rasp.HuiDaLBID = array3536.getJSONObject(i).getString("ID");
					rasp.HuiDaLBWenTiID = array3536.getJSONObject(i).getString(
							"WenTiID");
					rasp.HuiDaLBWenTiNeiRong = array3536.getJSONObject(i)
							.getString("WenTiNeiRong");
					rasp.HuiDaLBZhuangTai = array3536.getJSONObject(i).getString(
							"ZhuangTai");
					rasp.HuiDaLBNeiRong = array3536.getJSONObject(i).getString(
							"NeiRong");
					rasp.HuiDaLBZuiJia = array3536.getJSONObject(i).getString(
							"ZuiJia");
					rasp.HuiDaLBWTShanChu = array3536.getJSONObject(i)
							.getString("WTShanChu");

					list.add(rasp);

				}
			} catch (JSONException e) {

				ce.catchException(e, "get线程帮助类caseData", " 回答列表");

			}

			break;

		case 用户验证:

			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				// reply is stored unparsed. Since js was skipped for this label, obj is still the
				// empty object and is not used.
				rasp.yanzhengma = reply;
				list.add(rasp);

			} catch (Exception e) {

				ce.catchException(e, "get线程帮助类caseData", "用户验证");
			}

			break;

		case 密码验证:

			// 将获取的数据加载到Rasp中
			try {

				Raspberry rasp = new Raspberry();

				// Same handling as 用户验证: the raw reply goes into the same yanzhengma field.
				rasp.yanzhengma = reply;
				list.add(rasp);

			} catch (Exception e) {

				ce.catchException(e, "get线程帮助类caseData", "密码验证");
			}

			break;

		// Adds no rows, so run reports failure.
		default:
			break;
		}

	}

	/**
	 * Parses reply as a JSON array and returns its first element. If reply is not an array, the
	 * array is empty (getJSONObject(0) throws), or element 0 is not an object, the error is logged
	 * and null is returned. Example: "[]" gives null, while "[{\"ID\":\"5\"}]" gives the object
	 * holding ID 5.
	 */
	public JSONObject js(String reply) {

		JSONArray array18 = null;
		JSONObject obj = null;
		try {
			array18 = new JSONArray(reply);

			obj = new JSONObject();

			obj = array18.getJSONObject(0);
		} catch (JSONException e) {

			ce.catchException(e, "get线程帮助类JSONObject js", " js(String cvn)");

		}
		return obj;
	}

	/**
	 * Starts a write request. It has the same threading rules as allmethod: call it on a thread
	 * with a Looper, and the callback runs on that thread.
	 */
	public void submitWCFData(String type, String input, String url,
			String uiid, final LoadingDataCallback callback) {

		System.out.println("sbs.toString()提交数据方法input" + input);

		// Same message handling as in allmethod: what 0 carries a one-row list and what 1 carries
		// the fixed text.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					callback.succeed((List) msg.obj);
				} else {
					callback.failure((String) msg.obj);
				}
			}
		};
		// Uses the same action and method as the read requests; the difference lies in the
		// runnable, which calls UpdateISoapServiceImpl.
		threadPool.execute(new SubmitWCFDataThread(
				"http://tempuri.org/MainClass/" + Check.METHOD_METHOD,
				Check.METHOD_METHOD, type, input, url, uiid, handler));
	}

	/**
	 * Runnable for a submit call. Apart from the fixed text in message, it matches the update and
	 * delete runnables.
	 */
	class SubmitWCFDataThread implements Runnable {

		private String action;// WCF webservice WSDL命名空间
		private String method;// WCF webservice提供的方法名
		private String type;// 调用类型
		private String input;// 调用JSON数据
		private String url;// 调用接口名字
		private String uiid;// 调用界面名字
		private Handler handler;

		public SubmitWCFDataThread(String action, String method, String type,
				String input, String url, String uiid, Handler handler) {
			this.action = action;
			this.method = method;
			this.type = type;
			this.input = input;
			this.url = url;
			this.uiid = uiid;
			this.handler = handler;
		}

		@Override
		public void run() {

			// Holds at most one row, whose miaoshu field holds the reply text.
			List<Raspberry> list = new ArrayList<Raspberry>();
			String message;
			// Sent only through failure, when no row was added.
			message = "NAVI NAVI NAVI，数据提交成功!";

			// Built outside the try, so an exception from this constructor is not caught in run.
			ISoapService iSoapService2 = new UpdateISoapServiceImpl(action,
					method, type, input, url, uiid);
			// A failed call (no reply, so loadResult gives null) adds no row, and failure is sent.
			try {
				SoapObject soapObject2 = iSoapService2.loadResult();

				Raspberry r = new Raspberry();

				// Only property 0 of the reply is kept, as text.
				r.miaoshu = soapObject2.getProperty(0).toString();

				list.add(r);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Example: a reply whose property 0 is the text ok gives succeed with one row whose
			// miaoshu is ok. No reply gives failure with message.
			if (list != null && list.size() > 0) {

				handler.sendMessage(handler.obtainMessage(0, list));

			} else {
				handler.sendMessage(handler.obtainMessage(1, message));
			}
			// Only sets the worker thread's interrupt status; run returns next.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Same flow as submitWCFData, but runs UpdWCFDataThread.
	 */
	public void updWCFData(String type, String input, String url,
			String uiid, final LoadingDataCallback callback) {

		// Input is echoed to standard output before the request is queued.
		System.out.println("sbs.toString()修改数据方法input" + input);

		// Bound to the calling thread's Looper, just as in submitWCFData.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					callback.succeed((List) msg.obj);
				} else {
					callback.failure((String) msg.obj);
				}
			}
		};
		// Queued on the same single-worker pool, so this update waits behind any earlier read or
		// write.
		threadPool.execute(new UpdWCFDataThread(
				"http://tempuri.org/MainClass/" + Check.METHOD_METHOD,
				Check.METHOD_METHOD, type, input, url, uiid, handler));
	}

	/**
	 * Runnable for an update call; it matches SubmitWCFDataThread apart from the fixed text in
	 * message.
	 */
	class UpdWCFDataThread implements Runnable {

		private String action;// WCF webservice WSDL命名空间
		private String method;// WCF webservice提供的方法名
		private String type;// 调用类型
		private String input;// 调用JSON数据
		private String url;// 调用接口名字
		private String uiid;// 调用界面名字
		private Handler handler;

		public UpdWCFDataThread(String action, String method, String type,
				String input, String url, String uiid, Handler handler) {
			this.action = action;
			this.method = method;
			this.type = type;
			this.input = input;
			this.url = url;
			this.uiid = uiid;
			this.handler = handler;
		}

		@Override
		public void run() {

			List<Raspberry> list = new ArrayList<Raspberry>();
			String message;
			// Text handed to callback.failure when the call yields no row.
			message = "NAVI NAVI NAVI，数据修改成功!";

			ISoapService iSoapService2 = new UpdateISoapServiceImpl(action,
					method, type, input, url, uiid);
			// A failed call (no reply, so loadResult gives null) adds no row, and failure is sent.
			try {
				SoapObject soapObject2 = iSoapService2.loadResult();

				Raspberry r = new Raspberry();

				// The reply's first property, as text, is the only data kept.
				r.miaoshu = soapObject2.getProperty(0).toString();

				list.add(r);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// One row means succeed; an empty list means failure with the text above.
			if (list != null && list.size() > 0) {

				handler.sendMessage(handler.obtainMessage(0, list));

			} else {
				handler.sendMessage(handler.obtainMessage(1, message));
			}
			// Only sets the interrupt status; the task ends right after.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Same flow as submitWCFData, but runs DelWCFDataThread.
	 */
	public void delWCFData(String type, String input, String url,
			String uiid, final LoadingDataCallback callback) {

		// Input is echoed to standard output before the request is queued.
		System.out.println("sbs.toString()删除数据方法input" + input);

		// Bound to the calling thread's Looper, so the callback runs on that thread.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					callback.succeed((List) msg.obj);
				} else {
					callback.failure((String) msg.obj);
				}
			}
		};
		// Queued behind earlier tasks on the one worker thread.
		threadPool.execute(new DelWCFDataThread(
				"http://tempuri.org/MainClass/" + Check.METHOD_METHOD,
				Check.METHOD_METHOD, type, input, url, uiid, handler));
	}

	/**
	 * Runnable for a delete call; it matches SubmitWCFDataThread apart from the fixed text in
	 * message.
	 */
	class DelWCFDataThread implements Runnable {

		private String action;// WCF webservice WSDL命名空间
		private String method;// WCF webservice提供的方法名
		private String type;// 调用类型
		private String input;// 调用JSON数据
		private String url;// 调用接口名字
		private String uiid;// 调用界面名字
		private Handler handler;

		public DelWCFDataThread(String action, String method, String type,
				String input, String url, String uiid, Handler handler) {
			this.action = action;
			this.method = method;
			this.type = type;
			this.input = input;
			this.url = url;
			this.uiid = uiid;
			this.handler = handler;
		}

		@Override
		public void run() {

			List<Raspberry> list = new ArrayList<Raspberry>();
			String message;
			// Text handed to callback.failure when the call yields no row.
			message = "NAVI NAVI NAVI，数据删除成功!";

			// Any exception from this constructor escapes run, because it is outside the try.
			ISoapService iSoapService2 = new UpdateISoapServiceImpl(action,
					method, type, input, url, uiid);
			// A failed call (no reply, so loadResult gives null) adds no row, and failure is sent.
			try {
				SoapObject soapObject2 = iSoapService2.loadResult();

				Raspberry r = new Raspberry();

				// The reply's first property, as text, becomes miaoshu of the single row.
				r.miaoshu = soapObject2.getProperty(0).toString();

				list.add(r);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// One row means succeed; otherwise failure with the text above.
			if (list != null && list.size() > 0) {

				handler.sendMessage(handler.obtainMessage(0, list));

			} else {
				handler.sendMessage(handler.obtainMessage(1, message));
			}
			// Only sets the interrupt status of the pool thread before run returns.
			Thread.currentThread().interrupt();
		}
	}
}
