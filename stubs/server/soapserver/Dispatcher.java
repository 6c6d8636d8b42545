// Replacement for the app's SOAP service (HNTWCF): its calls and in-memory store; test and start use only.
package soapserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Answers HNTWCF by (type, url). Tables are lists of JSONObjects whose values are strings; reads
 * answer a JSON array text ("[]" for no rows), writes a non-empty message. All public entry
 * points are synchronized on this object.
 */
final class Dispatcher {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/M/d");

	/** Order codes as the app sends them in ZhuangTai filters, and the labels it shows. */
	private static final Map<String, String> ORDER_LABEL = new LinkedHashMap<String, String>();
	static {
		ORDER_LABEL.put("0", "待付款");
		ORDER_LABEL.put("1", "待发货");
		ORDER_LABEL.put("2", "待收货");
		ORDER_LABEL.put("3", "待评价");
		ORDER_LABEL.put("4", "已完成");
		ORDER_LABEL.put("-1", "退货中");
		ORDER_LABEL.put("-2", "已退货");
	}

	private final Map<String, List<JSONObject>> db = new HashMap<String, List<JSONObject>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final String base;
	private final Consumer<String> log;
	private long seq = 10000;

	Dispatcher(JSONObject seed, String base, Consumer<String> log) {
		this.base = base;
		this.log = log;
		try {
			seed(seed);
		} catch (JSONException e) {
			throw new IllegalStateException("base-data.json: " + e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------- entry points

	synchronized String handle(String type, String url, String uiid, String input) {
		type = type == null ? "" : type.trim();
		url = url == null ? "" : url.trim();
		uiid = uiid == null ? "" : uiid.trim();
		boolean code = url.equals("用户验证") || url.equals("密码验证");
		boolean read = type.equals("Get") && !code;
		JSONObject in;
		try {
			in = parseInput(input);
		} catch (Exception e) {
			if (url.equals("日志信息")) {
				return riZhi(null, input);
			}
			log.accept("错误 无法解析的输入 " + type + " " + url + ": " + e.getMessage());
			return code ? "请求数据格式错误" : read ? "[]" : "提交失败：数据格式错误";
		}
		try {
			String reply = call(type, url, uiid, in, input);
			if (reply == null) {
				log.accept("错误 未知调用 " + type + " " + url);
				return read ? "[]" : "未知的操作：" + type + " " + url;
			}
			return reply;
		} catch (Exception e) {
			log.accept("错误 " + type + " " + url + ": " + e);
			return read ? "[]" : "服务器处理失败：" + e.getMessage();
		}
	}

	synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	synchronized void markPaid(String number) {
		JSONObject o = find("orders", "ID", number);
		if (o != null && s(o, "ZhuangTai").equals("0")) {
			set(o, "ZhuangTai", "1");
			set(o, "FuKuanShiJian", now());
			JSONObject p = find("products", "ID", s(o, "ChanPinID"));
			if (p != null) {
				set(p, "XiaoShouLiang", fmt(num(s(p, "XiaoShouLiang")) + num(s(o, "ShuLiang"))));
			}
			log.accept("支付 订单 " + number + " 已付款");
			return;
		}
		JSONObject z = find("boothOrders", "DingDanHao", number);
		if (z != null && s(z, "ZhuangTai").equals("待付款")) {
			set(z, "ZhuangTai", "已付款");
			JSONObject u = find("users", "ID", s(z, "UserID"));
			if (u != null) {
				String counter = s(z, "LeiXing").equals("1") ? "QYongJiuZhanWei" : "CYongJiuZhanWei";
				set(u, counter, fmt(num(s(u, counter)) + num(s(z, "ShuLiang"))));
			}
			log.accept("支付 展位订单 " + number + " 已付款");
			return;
		}
		JSONObject g = find("adOrders", "DingDanHao", number);
		if (g != null && s(g, "ZhuangTai").startsWith("待付款")) {
			if (renewing(g)) {
				set(g, "TianShu", fmt(num(s(g, "TianShu")) + num(s(g, "XuDanTianShu"))));
				set(g, "JinE", money(num(s(g, "JinE")) + num(s(g, "XuDanJinE"))));
				g.remove("XuDanTianShu");
				g.remove("XuDanJinE");
			}
			set(g, "ZhuangTai", "已付款");
			log.accept("支付 广告订单 " + number + " 已付款");
			return;
		}
		log.accept("支付 " + number + " 没有待付款的订单");
		throw new IllegalArgumentException("no unpaid order, booth order or ad order numbered " + number);
	}

	synchronized String newsPage(String id) {
		JSONObject n = find("news", "ID", id);
		if (n == null) {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ReplacementServer.escape(s(n, "MingCheng"))
				+ "</title></head><body><h1>" + ReplacementServer.escape(s(n, "MingCheng")) + "</h1><p>"
				+ ReplacementServer.escape(s(n, "CJShiJian")) + "</p><p>" + ReplacementServer.escape(s(n, "NeiRong"))
				+ "</p></body></html>";
	}

	private String call(String type, String url, String uiid, JSONObject in, String raw) throws Exception {
		switch (type + " " + url) {
		// users
		case "Get 用户验证": return yanZheng(in, false);
		case "Get 密码验证": return yanZheng(in, true);
		case "Post 用户注册": return zhuCe(in);
		case "Get 用户登录": return dengLu(in);
		case "Get 用户信息": return yongHuXinXi(in);
		case "Post 用户信息": return yongHuXinXiBaoCun(in, true);
		case "Upd 用户信息": return yongHuXinXiBaoCun(in, false);
		case "Upd 密码修改": return miMaXiuGai(in);
		case "Upd 忘记密码": return wangJiMiMa(in);
		// addresses
		case "Get 配送地址列表": return diZhiLieBiao(in);
		case "Get 配送地址": return diZhi(in);
		case "Post 配送地址": return diZhiBaoCun(in, false);
		case "Upd 配送地址": return diZhiBaoCun(in, true);
		case "Del 配送地址": return diZhiShanChu(in);
		// products and booths
		case "Get 产品列表": return chanPinLieBiao(in, uiid);
		case "Get 产品详情": return chanPinXiangQing(in);
		case "Get 产品展位": return zhanWeiShu(in, "CYongJiuZhanWei", "CLinShiZhanWei");
		case "Get 求购展位": return zhanWeiShu(in, "QYongJiuZhanWei", "QLinShiZhanWei");
		case "Get 产品价格": return zhanWeiJiaGe("ChanPinZhanWei");
		case "Get 集采价格": return zhanWeiJiaGe("QiuGouZhanWei");
		case "Post 展位订单": return zhanWeiXiaDan(in);
		case "Get 展位订单列表": return zhanWeiLieBiao(in);
		case "Del 展位删除": return zhanWeiShanChu(in);
		// orders
		case "Post 我要下单": return xiaDan(in);
		case "Get 订单列表": return dingDanLieBiao(in);
		case "Get 订单分类条数": return dingDanTiaoShu(in);
		case "Get 订单详情": return dingDanXiangQing(in);
		case "Upd 订单发货": return dingDanFaHuo(in);
		case "Upd 订单收货": return dingDanBian(in, "buyer", "2", "3", "确认收货成功");
		case "Post 订单评价": return dingDanPingJia(in);
		case "Upd 订单退货": return dingDanTuiHuo(in);
		case "Upd 订单退货确认": return dingDanBian(in, "seller", "-1", "-2", "已确认退货");
		case "Del 订单删除": return dingDanShanChu(in);
		case "Get 物流信息": return wuLiuXinXi(in);
		// inquiries
		case "Post 询价单": return xunJia(in);
		case "Get 询价单列表": return xunJiaLieBiao(in);
		case "Get 询价单详情": return xunJiaXiangQing(in);
		case "Get 询价单物流": return xunJiaWuLiu(in);
		case "Upd 询价单发货": return xunJiaFaHuo(in);
		case "Upd 询价单收货": return xunJiaBian(in, "buyer", "已发货", "已收货", "确认收货成功");
		case "Upd 询价单作废": return xunJiaBian(in, "either", "待发货", "已作废", "询价单已作废");
		case "Del 询价单删除": return xunJiaShanChu(in);
		// bulk purchases, wanted, quotes
		case "Get 集采列表": return jiCaiLieBiao(in);
		case "Get 求购列表": return qiuGouLieBiao(in);
		case "Get 求购详情": return qiuGouXiangQing(in);
		case "Post 报价单": return baoJia(in);
		case "Get 报价单列表": return baoJiaLieBiao(in);
		case "Upd 报价单确认": return baoJiaBian(in, "owner", "待确认", "已确认", "报价单已确认");
		case "Upd 报价单撤单": return baoJiaBian(in, "quoter", "待确认", "已撤单", "报价单已撤单");
		case "Upd 报价单完成": return baoJiaBian(in, "owner", "已确认", "已完成", "报价单已完成");
		case "Del 报价单删除": return baoJiaShanChu(in);
		// ads
		case "Get 广告订单列表": return guangGaoLieBiao(in);
		case "Post 广告续单": return guangGaoXuDan(in);
		case "Del 广告订单删除": return guangGaoShanChu(in);
		// questions and answers
		case "Post 问题信息": return wenTi(in);
		case "Get 问题列表": return wenTiLieBiao(in);
		case "Get 问题详情": return wenTiXiangQing(in);
		case "Get 问题回答": return wenTiHuiDa(in);
		case "Post 回答信息": return huiDa(in);
		case "Upd 最佳回答": return zuiJia(in);
		case "Upd 问题结束": return wenTiJieShu(in);
		case "Del 问题删除": return wenTiShanChu(in);
		case "Get 回答列表": return huiDaLieBiao(in);
		case "Del 回答删除": return huiDaShanChu(in);
		// news, favourites, base data, sinks
		case "Get 新闻类型": return idText("newsTypes", null);
		case "Get 新闻列表": return xinWenLieBiao(in);
		case "Get 收藏列表": return shouCangLieBiao(in);
		case "Del 收藏信息": return shouCangShanChu(in);
		case "Get 农产品类型": return idText("categories", v(in, "FuLei"));
		case "Get 城市类型": return idText("cities", v(in, "FuLei"));
		case "Get 意见类型": return idText("feedbackTypes", null);
		case "Get 物流单位": return idText("couriers", null);
		case "Post 意见反馈": return yiJian(in);
		case "Post 日志信息": return riZhi(in, raw);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- users

	private String yanZheng(JSONObject in, boolean reset) {
		String phone = v(in, "DianHua");
		if (!phone.matches("1\\d{10}")) {
			return "手机号码格式不正确";
		}
		boolean known = find("users", "DianHua", phone) != null;
		if (!reset && known) {
			return "该手机号已注册";
		}
		if (reset && !known) {
			return "该手机号尚未注册";
		}
		String c = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, c);
		// The code is not delivered to the phone here: it only goes to the log and into codes,
		// where lastCode can read it, while the real registration and reset flow sends it to the
		// phone by text message.
		log.accept("短信 " + phone + " 验证码 " + c);
		return "验证码已发送";
	}

	private String zhuCe(JSONObject in) {
		String phone = v(in, "DianHua");
		String mima = v(in, "MiMa");
		if (!phone.matches("1\\d{10}")) {
			return "手机号码格式不正确";
		}
		if (mima.length() < 6) {
			return "密码至少6位";
		}
		if (find("users", "DianHua", phone) != null) {
			return "注册的账号已存在！";
		}
		if (!v(in, "YanZhengMa").equals(codes.remove(phone))) {
			return "输入验证码不正确";
		}
		String id = UUID.randomUUID().toString();
		t("users").add(row("ID", id, "DianHua", phone, "MiMa", mima, "MingCheng", "", "YongHuLeiXing",
				v(in, "YongHuLeiXing"), "ZhuTiLeiXing", "个人", "ShenPiZhuangTai", "0", "ZhengJianHaoMa", "",
				"QQHaoMa", "", "YouXiang", "", "ZhiFuBao", "", "Img", "", "XinYong", "60", "CYongJiuZhanWei",
				"0", "CLinShiZhanWei", "0", "QYongJiuZhanWei", "0", "QLinShiZhanWei", "0", "CJShiJian", now()));
		log.accept("注册 " + phone + " " + id);
		return id;
	}

	private String dengLu(JSONObject in) {
		JSONObject u = find("users", "DianHua", v(in, "DianHua"));
		if (u == null || v(in, "MiMa").isEmpty() || !s(u, "MiMa").equals(v(in, "MiMa"))) {
			return "[]";
		}
		return arr(row("ID", s(u, "ID"), "MingCheng", s(u, "MingCheng"), "ShenPiZhuangTai", s(u, "ShenPiZhuangTai"),
				"DianHua", s(u, "DianHua"), "YongHuLeiXing", s(u, "YongHuLeiXing")));
	}

	private String yongHuXinXi(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "[]";
		}
		return arr(row("ID", s(u, "ID"), "MingCheng", s(u, "MingCheng"), "ZhengJianHaoMa", s(u, "ZhengJianHaoMa"),
				"QQHaoMa", s(u, "QQHaoMa"), "YouXiang", s(u, "YouXiang"), "DianHua", s(u, "DianHua"),
				"QYongJiuZhanWei", s(u, "QYongJiuZhanWei"), "QLinShiZhanWei", s(u, "QLinShiZhanWei"),
				"CYongJiuZhanWei", s(u, "CYongJiuZhanWei"), "CLinShiZhanWei", s(u, "CLinShiZhanWei"),
				"ZhiFuBao", s(u, "ZhiFuBao"), "Img", url(s(u, "Img")), "ShenPiZhuangTai", s(u, "ShenPiZhuangTai"),
				"YongHuLeiXing", s(u, "YongHuLeiXing")));
	}

	/** First save (Post) submits the identity and approves a new user; Upd edits the profile. */
	private String yongHuXinXiBaoCun(JSONObject in, boolean first) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		if (in.has("ZhengJianHaoMa") && v(in, "ZhengJianHaoMa").isEmpty()) {
			return "证件号码不能为空";
		}
		if (in.has("DianHua")) {
			String phone = v(in, "DianHua");
			JSONObject other = find("users", "DianHua", phone);
			if (!phone.matches("1\\d{10}")) {
				return "手机号码格式不正确";
			}
			if (other != null && other != u) {
				return "该手机号已被其他账号使用";
			}
		}
		for (String k : new String[] { "MingCheng", "YouXiang", "QQHaoMa", "DianHua", "ZhengJianHaoMa", "ZhiFuBao" }) {
			if (in.has(k)) {
				set(u, k, v(in, k));
			}
		}
		if (first && s(u, "ShenPiZhuangTai").equals("0") && !s(u, "ZhengJianHaoMa").isEmpty()) {
			set(u, "ShenPiZhuangTai", "1");
		}
		return first ? "认证信息提交成功" : "个人信息修改成功";
	}

	private String miMaXiuGai(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		if (v(in, "MiMa").length() < 6) {
			return "密码至少6位";
		}
		set(u, "MiMa", v(in, "MiMa"));
		return "密码修改成功";
	}

	private String wangJiMiMa(JSONObject in) {
		JSONObject u = find("users", "DianHua", v(in, "DianHua"));
		if (u == null) {
			return "该手机号尚未注册";
		}
		if (v(in, "MiMa").length() < 6) {
			return "密码至少6位";
		}
		if (!v(in, "YanZhengMa").equals(codes.remove(v(in, "DianHua")))) {
			return "输入验证码不正确";
		}
		set(u, "MiMa", v(in, "MiMa"));
		return "密码重置成功，请重新登录";
	}

	// ---------------------------------------------------------------- addresses

	private List<JSONObject> addressesOf(String uid) {
		List<JSONObject> list = where("addresses", a -> s(a, "UserID").equals(uid));
		list.sort(Comparator.comparing((JSONObject a) -> s(a, "ZhuangTai").equals("1") ? 0 : 1));
		return list;
	}

	private String diZhiLieBiao(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "[]";
		}
		return page(addressesOf(s(u, "ID")), in, a -> row("ID", s(a, "ID"),
				"DiZhi", s(a, "Sheng") + s(a, "Shi") + s(a, "Xian") + s(a, "DiZhi"), "ShouHuoRen", s(a, "ShouHuoRen"),
				"LianXiDianHua", s(a, "LianXiDianHua"), "ZhuangTai", s(a, "ZhuangTai"), "Sheng", s(a, "Sheng"),
				"Shi", s(a, "Shi"), "Xian", s(a, "Xian")));
	}

	private String diZhi(JSONObject in) {
		JSONObject a = owned("addresses", in);
		if (a == null) {
			return "[]";
		}
		return arr(row("ID", s(a, "ID"), "Sheng", s(a, "Sheng"), "Shi", s(a, "Shi"), "Xian", s(a, "Xian"),
				"DiZhi", s(a, "DiZhi"), "ShouHuoRen", s(a, "ShouHuoRen"), "LianXiDianHua", s(a, "LianXiDianHua"),
				"ZhuangTai", s(a, "ZhuangTai")));
	}

	private String diZhiBaoCun(JSONObject in, boolean edit) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		String uid = s(u, "ID");
		if (v(in, "ShouHuoRen").isEmpty() || v(in, "LianXiDianHua").isEmpty() || v(in, "DiZhi").isEmpty()) {
			return "收货人、联系电话和详细地址不能为空";
		}
		JSONObject a;
		if (edit) {
			a = owned("addresses", in);
			if (a == null) {
				return "收货地址不存在";
			}
		} else {
			if (addressesOf(uid).size() >= 20) {
				return "最多只能保存20个收货地址";
			}
			a = row("ID", nextId(), "UserID", uid, "CJShiJian", now());
			t("addresses").add(a);
		}
		for (String k : new String[] { "Sheng", "Shi", "Xian", "DiZhi", "ShouHuoRen", "LianXiDianHua" }) {
			set(a, k, v(in, k));
		}
		set(a, "ZhuangTai", v(in, "ZhuangTai").equals("1") ? "1" : "0");
		if (s(a, "ZhuangTai").equals("1")) {
			for (JSONObject o : addressesOf(uid)) {
				if (o != a) {
					set(o, "ZhuangTai", "0");
				}
			}
		}
		keepDefault(uid);
		return edit ? "收货地址修改成功" : "收货地址添加成功";
	}

	private String diZhiShanChu(JSONObject in) {
		JSONObject a = owned("addresses", in);
		if (a == null) {
			return "收货地址不存在";
		}
		t("addresses").remove(a);
		keepDefault(s(a, "UserID"));
		return "删除成功";
	}

	/** One default address per user: when none is left, the oldest becomes the default. */
	private void keepDefault(String uid) {
		List<JSONObject> list = where("addresses", a -> s(a, "UserID").equals(uid));
		if (!list.isEmpty() && list.stream().noneMatch(a -> s(a, "ZhuangTai").equals("1"))) {
			set(list.get(0), "ZhuangTai", "1");
		}
	}

	// ---------------------------------------------------------------- products

	private static boolean isPublic(JSONObject p) {
		return s(p, "ShenPiZhuangTai").equals("已审核") && !s(p, "ShanChu").equals("1");
	}

	private String chanPinLieBiao(JSONObject in, String uiid) {
		List<JSONObject> rows;
		if (uiid.equals("会员中心")) {
			JSONObject u = user(in);
			if (u == null) {
				return "[]";
			}
			rows = where("products", p -> s(p, "UserID").equals(s(u, "ID")) && !s(p, "ShanChu").equals("1"));
			rows.sort(order("CJShiJian", "DESC"));
			return page(rows, in, this::productRow);
		}
		String name = v(in, "MingCheng");
		String[] path = v(in, "LeiXing").split("[,，\\-]");
		String sheng = v(in, "Sheng");
		String jiaoYi = v(in, "JiaoYiLeiXing");
		boolean wangZhan = v(in, "WangZhan").equals("1");
		double[] price = range(v(in, "DanJia"));
		String since = since(v(in, "ShiJian"));
		rows = where("products", p -> isPublic(p)
				&& (name.isEmpty() || s(p, "MingCheng").toLowerCase().contains(name.toLowerCase()))
				&& inPath(s(p, "LeiXingID"), path)
				&& (sheng.isEmpty() || s(p, "Sheng").equals(sheng))
				&& (jiaoYi.isEmpty() || s(p, "JiaoYiLeiXing").equals(jiaoYi))
				&& (!wangZhan || s(p, "WangZhan").equals("1"))
				&& num(s(p, "DanJia")) >= price[0] && num(s(p, "DanJia")) <= price[1]
				&& (since.isEmpty() || s(p, "CJShiJian").compareTo(since) >= 0));
		rows.sort(order(v(in, "sortField"), v(in, "sortOrder")));
		return page(rows, in, this::productRow);
	}

	private JSONObject productRow(JSONObject p) {
		JSONObject seller = find("users", "ID", s(p, "UserID"));
		return row("ID", s(p, "ID"), "Img", url(s(p, "Img1")), "MingCheng", s(p, "MingCheng"), "DanJia", s(p, "DanJia"),
				"DanWei", s(p, "DanWei"), "ChaKanCiShu", s(p, "ChaKanCiShu"), "ShenPiZhuangTai", s(p, "ShenPiZhuangTai"),
				"Sheng", s(p, "Sheng"), "LeiXing", String.join("-", categoryPath(s(p, "LeiXingID"))),
				"JiaoYiLeiXing", s(p, "JiaoYiLeiXing"), "WuLiuLeiXing", s(p, "WuLiuLeiXing"),
				"WuLiuJinE", s(p, "WuLiuJinE"), "YongHuLeiXing", s(seller, "ZhuTiLeiXing"),
				"FaBuRen", s(seller, "MingCheng"), "WangZhan", s(p, "WangZhan"), "GongYingLiang", s(p, "GongYingLiang"),
				"CJShiJian", s(p, "CJShiJian"));
	}

	/**
	 * Product detail for the product-detail screen, with the keys of both ui-names (img1..3 for
	 * 会员中心, Img1..3 and the seller's for 交易大厅). AnNiu is one flag, the buy / inquire button:
	 * off for the owner or a product that is not on sale.
	 */
	private String chanPinXiangQing(JSONObject in) {
		JSONObject p = find("products", "ID", v(in, "ID"));
		if (p == null) {
			return "[]";
		}
		String uid = v(in, "UserID");
		boolean own = s(p, "UserID").equals(uid);
		if (!own) {
			set(p, "ChaKanCiShu", fmt(num(s(p, "ChaKanCiShu")) + 1));
		}
		JSONObject seller = find("users", "ID", s(p, "UserID"));
		List<String> path = categoryPath(s(p, "LeiXingID"));
		JSONObject r = productRow(p);
		put(r, "HTMLUrl", s(p, "HTMLUrl"), "XiaoShouLiang", s(p, "XiaoShouLiang"),
				"AnNiu", own || !isPublic(p) ? "0" : "1", "ShanChu", s(p, "ShanChu"),
				"img1", url(s(p, "Img1")), "img2", url(s(p, "Img2")), "img3", url(s(p, "Img3")),
				"Img1", url(s(p, "Img1")), "Img2", url(s(p, "Img2")), "Img3", url(s(p, "Img3")),
				"DianHua", s(seller, "DianHua"), "XinYong", s(seller, "XinYong"), "QQHaoMa", s(seller, "QQHaoMa"),
				"LeiXing1", path.size() > 0 ? path.get(0) : "", "LeiXing2", path.size() > 1 ? path.get(1) : "",
				"LeiXing3", path.size() > 2 ? path.get(2) : "");
		return arr(r);
	}

	/** Category names from level 1 down to the given category. */
	private List<String> categoryPath(String id) {
		List<String> names = new ArrayList<String>();
		for (JSONObject c = find("categories", "ID", id); c != null && names.size() < 5; c = find("categories", "ID", s(c, "FuLei"))) {
			names.add(0, s(c, "Text"));
		}
		return names;
	}

	/** Whether the category's name path starts with the given names (empty parts are skipped). */
	private boolean inPath(String categoryId, String[] wanted) {
		List<String> path = categoryPath(categoryId);
		int level = 0;
		for (String w : wanted) {
			w = w.trim();
			if (w.isEmpty() || w.equals("null")) {
				continue;
			}
			if (level >= path.size() || !path.get(level).equals(w)) {
				return false;
			}
			level++;
		}
		return true;
	}

	private String zhanWeiShu(JSONObject in, String yongJiu, String linShi) {
		JSONObject u = user(in);
		return u == null ? "[]" : arr(row(yongJiu, s(u, yongJiu), linShi, s(u, linShi)));
	}

	private String zhanWeiJiaGe(String key) {
		return arr(row(key, s(t("boothPrices").get(0), key)));
	}

	// ---------------------------------------------------------------- booth orders

	private String zhanWeiXiaDan(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		String leiXing = v(in, "LeiXing");
		if (!leiXing.equals("0") && !leiXing.equals("1")) {
			return "展位类型不正确";
		}
		double n = num(v(in, "ShuLiang"));
		if (n < 1 || n != Math.floor(n)) {
			return "购买数量不正确";
		}
		String jinE = v(in, "JinE");
		if (num(jinE) <= 0) {
			jinE = money(n * num(s(t("boothPrices").get(0), leiXing.equals("0") ? "ChanPinZhanWei" : "QiuGouZhanWei")));
		}
		String no = number("ZW");
		t("boothOrders").add(row("DingDanHao", no, "UserID", s(u, "ID"), "LeiXing", leiXing, "ShuLiang", fmt(n),
				"JinE", jinE, "ZhuangTai", "待付款", "CJShiJian", now()));
		return no;
	}

	private String zhanWeiLieBiao(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "[]";
		}
		List<JSONObject> rows = where("boothOrders", z -> s(z, "UserID").equals(s(u, "ID")));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, z -> row("DingDanHao", s(z, "DingDanHao"), "ID", s(z, "DingDanHao"),
				"LeiXing", s(z, "LeiXing").equals("1") ? "集采展位" : "产品展位", "LeiXingMa", s(z, "LeiXing"),
				"ShuLiang", s(z, "ShuLiang"), "JinE", s(z, "JinE"), "ZhuangTai", s(z, "ZhuangTai"),
				"AnNiu", s(z, "ZhuangTai").equals("待付款") ? "11" : "00", "CJShiJian", s(z, "CJShiJian")));
	}

	private String zhanWeiShanChu(JSONObject in) {
		JSONObject u = user(in);
		JSONObject z = find("boothOrders", "DingDanHao", v(in, "ID"));
		if (u == null || z == null || !s(z, "UserID").equals(s(u, "ID"))) {
			return "展位订单不存在";
		}
		if (!s(z, "ZhuangTai").equals("待付款")) {
			return "已付款的展位订单不能删除";
		}
		t("boothOrders").remove(z);
		return "删除成功";
	}

	// ---------------------------------------------------------------- ads

	private String guangGaoLieBiao(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "[]";
		}
		List<JSONObject> rows = where("adOrders", g -> s(g, "UserID").equals(s(u, "ID")));
		rows.sort(order("CJShiJian", "DESC"));
		// while a renewal is due the row is that renewal: its days and amount, 付款 alone
		return page(rows, in, g -> row("DingDanHao", s(g, "DingDanHao"), "ID", s(g, "DingDanHao"),
				"TianShu", s(g, renewing(g) ? "XuDanTianShu" : "TianShu"),
				"JinE", s(g, renewing(g) ? "XuDanJinE" : "JinE"), "ZhuangTai", s(g, "ZhuangTai"),
				"AnNiu", renewing(g) ? "010" : s(g, "ZhuangTai").startsWith("待付款") ? "110"
						: s(g, "ZhuangTai").equals("已付款") ? "001" : "101",
				"CJShiJian", s(g, "CJShiJian")));
	}

	private static boolean renewing(JSONObject g) {
		return !s(g, "XuDanTianShu").isEmpty();
	}

	/** Renewal: records the extra days, leaves the ad order unpaid, answers the literal DingDanHao. */
	private String guangGaoXuDan(JSONObject in) {
		JSONObject u = user(in);
		JSONObject g = find("adOrders", "DingDanHao", v(in, "XBianHao"));
		if (u == null || g == null || !s(g, "UserID").equals(s(u, "ID"))) {
			return "广告订单不存在";
		}
		double days = num(v(in, "TianShu"));
		if (days < 1 || days != Math.floor(days)) {
			return "续约天数不正确";
		}
		double perDay = num(s(g, "TianShu")) > 0 ? num(s(g, "JinE")) / num(s(g, "TianShu")) : 10;
		set(g, "XuDanTianShu", fmt(days));
		set(g, "XuDanJinE", money(days * perDay));
		set(g, "ZhuangTai", "待付款（续约）");
		return "DingDanHao";
	}

	private String guangGaoShanChu(JSONObject in) {
		JSONObject u = user(in);
		JSONObject g = find("adOrders", "DingDanHao", v(in, "ID"));
		if (u == null || g == null || !s(g, "UserID").equals(s(u, "ID"))) {
			return "广告订单不存在";
		}
		if (s(g, "ZhuangTai").equals("已付款") || renewing(g)) {
			return "投放中的广告订单不能删除";
		}
		t("adOrders").remove(g);
		return "删除成功";
	}

	// ---------------------------------------------------------------- orders

	private String xiaDan(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		JSONObject p = find("products", "ID", v(in, "ChanPinID"));
		if (p == null || !isPublic(p) || !s(p, "JiaoYiLeiXing").equals("0")) {
			return "该产品不存在或不能在线购买";
		}
		if (s(p, "UserID").equals(s(u, "ID"))) {
			return "不能购买自己发布的产品";
		}
		double n = num(v(in, "ShuLiang"));
		if (n <= 0) {
			return "购买数量不正确";
		}
		if (n > num(s(p, "GongYingLiang"))) {
			return "库存不足";
		}
		if (v(in, "DiZhi").isEmpty() || v(in, "LianXiRen").isEmpty() || v(in, "LianXiDianHua").isEmpty()) {
			return "收货信息不完整";
		}
		set(p, "GongYingLiang", fmt(num(s(p, "GongYingLiang")) - n));
		String no = number("DD");
		String jinE = v(in, "JinE");
		t("orders").add(row("ID", no, "ChanPinID", s(p, "ID"), "UserID", s(u, "ID"), "MaiJiaID", s(p, "UserID"),
				"MingCheng", s(p, "MingCheng"), "Img", s(p, "Img1"), "ShuLiang", v(in, "ShuLiang"),
				"JinE", num(jinE) > 0 ? jinE : money(n * num(s(p, "DanJia"))),
				"JiLiangDanWei", v(in, "JiLiangDanWei").isEmpty() ? s(p, "DanWei") : v(in, "JiLiangDanWei"),
				"DiZhi", v(in, "DiZhi"), "LianXiRen", v(in, "LianXiRen"), "LianXiDianHua", v(in, "LianXiDianHua"),
				"ZhuangTai", "0", "WuLiuDanWei", "", "WuLiuDanHao", "", "CJShiJian", now()));
		log.accept("下单 " + no + " " + s(p, "MingCheng") + " × " + v(in, "ShuLiang"));
		return no;
	}

	private boolean isBuyer(JSONObject o, String uid) {
		return !uid.isEmpty() && s(o, "UserID").equals(uid);
	}

	private boolean isSeller(JSONObject o, String uid) {
		return !uid.isEmpty() && s(o, "MaiJiaID").equals(uid);
	}

	private List<JSONObject> ordersOf(String uid) {
		List<JSONObject> rows = where("orders", o -> isBuyer(o, uid) || isSeller(o, uid));
		rows.sort(order("CJShiJian", "DESC"));
		return rows;
	}

	/** Buttons 删除 付款 发货 物流 确认收货 评价 退货 确认退货, by role and status. */
	private String orderButtons(JSONObject o, String uid) {
		char[] b = "00000000".toCharArray();
		String z = s(o, "ZhuangTai");
		if (isBuyer(o, uid)) {
			switch (z) {
			case "0": b[0] = '1'; b[1] = '1'; break;
			case "1": b[6] = '1'; break;
			case "2": b[4] = '1'; b[6] = '1'; break;
			case "3": b[5] = '1'; b[6] = '1'; break;
			case "4": case "-2": b[0] = '1'; break;
			default: break;
			}
		}
		if (isSeller(o, uid)) {
			if (z.equals("1")) {
				b[2] = '1';
			} else if (z.equals("-1")) {
				b[7] = '1';
			}
		}
		if (!s(o, "WuLiuDanHao").isEmpty()) {
			b[3] = '1';
		}
		return new String(b);
	}

	private String dingDanLieBiao(JSONObject in) {
		String uid = s(user(in), "ID");
		if (uid.isEmpty()) {
			return "[]";
		}
		String z = v(in, "ZhuangTai");
		List<JSONObject> rows = ordersOf(uid);
		rows.removeIf(o -> !z.isEmpty() && !s(o, "ZhuangTai").equals(z));
		return page(rows, in, o -> row("ID", s(o, "ID"), "DingDanHao", s(o, "ID"), "JinE", s(o, "JinE"),
				"ShuLiang", s(o, "ShuLiang"), "Img", url(s(o, "Img")), "MingCheng", s(o, "MingCheng"),
				"ZhuangTai", ORDER_LABEL.getOrDefault(s(o, "ZhuangTai"), s(o, "ZhuangTai")),
				"AnNiu", orderButtons(o, uid), "ChanPinID", s(o, "ChanPinID")));
	}

	private String dingDanTiaoShu(JSONObject in) {
		String uid = s(user(in), "ID"); // nobody logged in: all counts 0, which clears the badges
		int[] n = new int[5];
		List<String> codesInOrder = List.of("0", "1", "2", "3", "-1");
		for (JSONObject o : ordersOf(uid)) {
			int i = codesInOrder.indexOf(s(o, "ZhuangTai"));
			if (i >= 0) {
				n[i]++;
			}
		}
		return arr(row("DaiFuKuan", n[0], "DaiFaHuuo", n[1], "DaiShouHuo", n[2], "DaiPingJia", n[3],
				"TuiDanZhong", n[4]));
	}

	/** The order with in.ID when the caller is its buyer or seller. */
	private JSONObject myOrder(JSONObject in) {
		String uid = v(in, "UserID");
		JSONObject o = find("orders", "ID", v(in, "ID"));
		return o != null && (isBuyer(o, uid) || isSeller(o, uid)) ? o : null;
	}

	private String dingDanXiangQing(JSONObject in) {
		JSONObject o = myOrder(in);
		if (o == null) {
			return "[]";
		}
		JSONObject p = find("products", "ID", s(o, "ChanPinID"));
		JSONObject seller = find("users", "ID", s(o, "MaiJiaID"));
		List<String> path = categoryPath(s(p, "LeiXingID"));
		return arr(row("ID", s(o, "ID"), "ChanPinID", s(o, "ChanPinID"), "Img", url(s(o, "Img")),
				"JinE", s(o, "JinE"), "ShuLiang", s(o, "ShuLiang"),
				"ZhuangTai", ORDER_LABEL.getOrDefault(s(o, "ZhuangTai"), s(o, "ZhuangTai")),
				"FaBuRen", s(seller, "MingCheng"), "LianXiRen", s(o, "LianXiRen"), "LianXiDianHua", s(o, "LianXiDianHua"),
				"WuLiuDanWei", s(o, "WuLiuDanWei"), "WuLiuDanHao", s(o, "WuLiuDanHao"),
				"LeiXing1", path.size() > 0 ? path.get(0) : "", "LeiXing2", path.size() > 1 ? path.get(1) : "",
				"LeiXing3", path.size() > 2 ? path.get(2) : "", "AnNiu", orderButtons(o, v(in, "UserID")),
				"MingCheng", s(o, "MingCheng"), "DianHua", s(seller, "DianHua"), "DiZhi", s(o, "DiZhi")));
	}

	private String dingDanFaHuo(JSONObject in) {
		JSONObject o = myOrder(in);
		if (o == null || !isSeller(o, v(in, "UserID"))) {
			return "订单不存在";
		}
		if (!s(o, "ZhuangTai").equals("1")) {
			return "只有待发货的订单才能发货";
		}
		if (v(in, "WuLiuDanWei").isEmpty() || v(in, "WuLiuDanHao").isEmpty()) {
			return "请填写物流单位和运单号";
		}
		set(o, "WuLiuDanWei", v(in, "WuLiuDanWei"));
		set(o, "WuLiuDanHao", v(in, "WuLiuDanHao"));
		set(o, "ZhuangTai", "2");
		track(o, "卖家已发货，" + v(in, "WuLiuDanWei") + " " + v(in, "WuLiuDanHao"));
		return "发货成功";
	}

	/** A status step taken by one party: from → to. */
	private String dingDanBian(JSONObject in, String who, String from, String to, String ok) {
		JSONObject o = myOrder(in);
		String uid = v(in, "UserID");
		if (o == null || (who.equals("buyer") ? !isBuyer(o, uid) : !isSeller(o, uid))) {
			return "订单不存在";
		}
		if (!s(o, "ZhuangTai").equals(from)) {
			return "订单当前状态为" + ORDER_LABEL.get(s(o, "ZhuangTai")) + "，不能进行此操作";
		}
		set(o, "ZhuangTai", to);
		if (to.equals("3")) {
			track(o, "买家已确认收货");
		} else if (to.equals("-2")) {
			JSONObject p = find("products", "ID", s(o, "ChanPinID"));
			if (p != null) {
				set(p, "GongYingLiang", fmt(num(s(p, "GongYingLiang")) + num(s(o, "ShuLiang"))));
			}
		}
		return ok;
	}

	private String dingDanPingJia(JSONObject in) {
		JSONObject o = myOrder(in);
		if (o == null || !isBuyer(o, v(in, "UserID"))) {
			return "订单不存在";
		}
		if (!s(o, "ZhuangTai").equals("3")) {
			return "只有待评价的订单才能评价";
		}
		String fen = v(in, "PingFen");
		set(o, "PingFen", fen.equals("1") || fen.equals("-1") ? fen : "0");
		set(o, "PingJia", v(in, "NeiRong"));
		set(o, "ZhuangTai", "4");
		return "评价成功";
	}

	private String dingDanTuiHuo(JSONObject in) {
		JSONObject o = myOrder(in);
		if (o == null || !isBuyer(o, v(in, "UserID"))) {
			return "订单不存在";
		}
		if (!List.of("1", "2", "3").contains(s(o, "ZhuangTai"))) {
			return "订单当前状态为" + ORDER_LABEL.get(s(o, "ZhuangTai")) + "，不能退货";
		}
		if (v(in, "TuiDingYuanYin").isEmpty()) {
			return "请填写退货原因";
		}
		set(o, "TuiDingYuanYin", v(in, "TuiDingYuanYin"));
		set(o, "ZhuangTai", "-1");
		return "退货申请已提交";
	}

	private String dingDanShanChu(JSONObject in) {
		JSONObject o = myOrder(in);
		if (o == null || !isBuyer(o, v(in, "UserID"))) {
			return "订单不存在";
		}
		String z = s(o, "ZhuangTai");
		if (!List.of("0", "4", "-2").contains(z)) {
			return "订单当前状态为" + ORDER_LABEL.get(z) + "，不能删除";
		}
		if (z.equals("0")) {
			JSONObject p = find("products", "ID", s(o, "ChanPinID"));
			if (p != null) {
				set(p, "GongYingLiang", fmt(num(s(p, "GongYingLiang")) + num(s(o, "ShuLiang"))));
			}
		}
		t("orders").remove(o);
		return "订单删除成功";
	}

	private void track(JSONObject o, String content) {
		JSONArray list = o.optJSONArray("WuLiuJiLu");
		JSONArray updated = new JSONArray();
		updated.put(row("time", now(), "content", content));
		for (int i = 0; list != null && i < list.length(); i++) {
			updated.put(list.opt(i));
		}
		set(o, "WuLiuJiLu", updated);
	}

	private String wuLiuXinXi(JSONObject in) {
		JSONObject o = myOrder(in);
		if (o == null) {
			return "[]";
		}
		JSONArray data = o.optJSONArray("WuLiuJiLu");
		boolean shipped = !s(o, "WuLiuDanHao").isEmpty();
		if (data == null || !shipped) {
			data = new JSONArray();
		}
		JSONObject r = row("id", s(o, "ID"), "name", s(o, "WuLiuDanWei"), "order", s(o, "WuLiuDanHao"),
				"num", data.length(), "updateTime", data.length() > 0 ? s(data.optJSONObject(0), "time") : "",
				"errCode", "0", "status", shipped ? ORDER_LABEL.getOrDefault(s(o, "ZhuangTai"), "") : "未发货",
				"message", shipped ? "ok" : "暂无物流信息");
		set(r, "data", data);
		return arr(r);
	}

	// ---------------------------------------------------------------- inquiries

	private String xunJia(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		JSONObject p = find("products", "ID", v(in, "ChanPinID"));
		if (p == null || !isPublic(p)) {
			return "该产品不存在或已下架";
		}
		if (s(p, "UserID").equals(s(u, "ID"))) {
			return "不能对自己发布的产品询价";
		}
		if (num(v(in, "ShuLiang")) <= 0) {
			return "询价数量不正确";
		}
		if (v(in, "DiZhi").isEmpty() || v(in, "LianXiRen").isEmpty() || v(in, "LianXiDianHua").isEmpty()) {
			return "联系信息不完整";
		}
		String no = number("XJ");
		t("inquiries").add(row("ID", no, "ChanPinID", s(p, "ID"), "UserID", s(u, "ID"), "MaiJiaID", s(p, "UserID"),
				"MingCheng", s(p, "MingCheng"), "Img", s(p, "Img1"), "ShuLiang", v(in, "ShuLiang"),
				"JiLiangDanWei", v(in, "JiLiangDanWei").isEmpty() ? s(p, "DanWei") : v(in, "JiLiangDanWei"),
				"DiZhi", v(in, "DiZhi"), "LianXiRen", v(in, "LianXiRen"), "LianXiDianHua", v(in, "LianXiDianHua"),
				"ZhuangTai", "待发货", "WuLiuLeiXing", "", "ChePai", "", "SiJiMingCheng", "", "DianHua", "",
				"KuaiDiDanWei", "", "KuaiDiDanHao", "", "BeiZhu", "", "CJShiJian", now()));
		return "询价单提交成功";
	}

	private JSONObject myInquiry(JSONObject in) {
		String uid = v(in, "UserID");
		JSONObject x = find("inquiries", "ID", v(in, "ID"));
		return x != null && (isBuyer(x, uid) || isSeller(x, uid)) ? x : null;
	}

	/** Buttons 删除 作废 发货 物流 收货, by role and status. */
	private String inquiryButtons(JSONObject x, String uid) {
		switch (s(x, "ZhuangTai")) {
		case "待发货": return isSeller(x, uid) ? "01100" : "01000";
		case "已发货": return isBuyer(x, uid) ? "00011" : "00010";
		case "已收货": return "10010";
		case "已作废": return "10000";
		default: return "00000";
		}
	}

	private JSONObject inquiryRow(JSONObject x, String uid) {
		return row("ID", s(x, "ID"), "ChanPinID", s(x, "ChanPinID"), "Img", url(s(x, "Img")), "MingCheng", s(x, "MingCheng"),
				"LianXiRen", s(x, "LianXiRen"), "LianXiDianHua", s(x, "LianXiDianHua"), "ShuLiang", s(x, "ShuLiang"),
				"JiLiangDanWei", s(x, "JiLiangDanWei"), "DiZhi", s(x, "DiZhi"), "WuLiuLeiXing", s(x, "WuLiuLeiXing"),
				"ChePai", s(x, "ChePai"), "SiJiMingCheng", s(x, "SiJiMingCheng"), "DianHua", s(x, "DianHua"),
				"KuaiDiDanWei", s(x, "KuaiDiDanWei"), "KuaiDiDanHao", s(x, "KuaiDiDanHao"), "BeiZhu", s(x, "BeiZhu"),
				"ZhuangTai", s(x, "ZhuangTai"), "AnNiu", inquiryButtons(x, uid), "CJShiJian", s(x, "CJShiJian"));
	}

	private String xunJiaLieBiao(JSONObject in) {
		String uid = s(user(in), "ID");
		if (uid.isEmpty()) {
			return "[]";
		}
		List<JSONObject> rows = where("inquiries", x -> isBuyer(x, uid) || isSeller(x, uid));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, x -> inquiryRow(x, uid));
	}

	private String xunJiaXiangQing(JSONObject in) {
		JSONObject x = myInquiry(in);
		return x == null ? "[]" : arr(inquiryRow(x, v(in, "UserID")));
	}

	private String xunJiaWuLiu(JSONObject in) {
		JSONObject x = myInquiry(in);
		if (x == null) {
			return "[]";
		}
		return arr(row("ID", s(x, "ID"), "WuLiuLeiXing", s(x, "WuLiuLeiXing"), "ChePai", s(x, "ChePai"),
				"SiJiMingCheng", s(x, "SiJiMingCheng"), "DianHua", s(x, "DianHua"), "KuaiDiDanWei", s(x, "KuaiDiDanWei"),
				"KuaiDiDanHao", s(x, "KuaiDiDanHao"), "BeiZhu", s(x, "BeiZhu")));
	}

	private String xunJiaFaHuo(JSONObject in) {
		JSONObject x = myInquiry(in);
		if (x == null || !isSeller(x, v(in, "UserID"))) {
			return "询价单不存在";
		}
		if (!s(x, "ZhuangTai").equals("待发货")) {
			return "只有待发货的询价单才能发货";
		}
		String type = v(in, "WuLiuLeiXing");
		if (type.equals("0") ? v(in, "ChePai").isEmpty() || v(in, "DianHua").isEmpty()
				: !type.equals("1") || v(in, "KuaiDiDanWei").isEmpty() || v(in, "KuaiDiDanHao").isEmpty()) {
			return "请填写完整的物流信息";
		}
		for (String k : new String[] { "WuLiuLeiXing", "ChePai", "SiJiMingCheng", "DianHua", "KuaiDiDanWei", "KuaiDiDanHao", "BeiZhu" }) {
			set(x, k, v(in, k));
		}
		set(x, "ZhuangTai", "已发货");
		return "发货成功";
	}

	private String xunJiaBian(JSONObject in, String who, String from, String to, String ok) {
		JSONObject x = myInquiry(in);
		if (x == null || (who.equals("buyer") && !isBuyer(x, v(in, "UserID")))) {
			return "询价单不存在";
		}
		if (!s(x, "ZhuangTai").equals(from)) {
			return "询价单当前状态为" + s(x, "ZhuangTai") + "，不能进行此操作";
		}
		set(x, "ZhuangTai", to);
		return ok;
	}

	private String xunJiaShanChu(JSONObject in) {
		JSONObject x = myInquiry(in);
		if (x == null) {
			return "询价单不存在";
		}
		if (!s(x, "ZhuangTai").equals("已作废") && !s(x, "ZhuangTai").equals("已收货")) {
			return "询价单当前状态为" + s(x, "ZhuangTai") + "，不能删除";
		}
		t("inquiries").remove(x);
		return "询价单删除成功";
	}

	// ---------------------------------------------------------------- bulk purchases (集采 = 求购) and quotes

	private String jiCaiLieBiao(JSONObject in) {
		String uid = v(in, "UserID");
		String name = v(in, "MingCheng");
		List<JSONObject> rows = where("jicai", j -> isPublic(j)
				&& (name.isEmpty() || s(j, "MingCheng").toLowerCase().contains(name.toLowerCase())));
		rows.sort(order(v(in, "sortField"), v(in, "sortOrder")));
		return page(rows, in, j -> row("ID", s(j, "ID"), "MingCheng", s(j, "MingCheng"), "DanJia", s(j, "DanJia"),
				"DanWei", s(j, "DanWei"), "Sheng", s(j, "Sheng"), "LeiXing", String.join("-", categoryPath(s(j, "LeiXingID"))),
				"ChaKanCiShu", s(j, "ChaKanCiShu"), "LianXiRen", s(j, "LianXiRen"), "LianXiDianHua", s(j, "LianXiDianHua"),
				"DiZhi", s(j, "DiZhi"), "HTMLUrl", s(j, "HTMLUrl"), "AnNiu", s(j, "UserID").equals(uid) ? "0" : "1",
				"CaiGouLiang", s(j, "CaiGouLiang"), "CJShiJian", s(j, "CJShiJian")));
	}

	private String qiuGouLieBiao(JSONObject in) {
		String uid = s(user(in), "ID");
		if (uid.isEmpty()) {
			return "[]";
		}
		List<JSONObject> rows = where("jicai", j -> s(j, "UserID").equals(uid) && !s(j, "ShanChu").equals("1"));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, j -> row("ID", s(j, "ID"), "MingCheng", s(j, "MingCheng"), "DanJia", s(j, "DanJia"),
				"DanWei", s(j, "DanWei"), "ChaKanCiShu", s(j, "ChaKanCiShu"), "ShenPiZhuangTai", s(j, "ShenPiZhuangTai"),
				"CJShiJian", s(j, "CJShiJian")));
	}

	/** AnNiu: 报价单, 收藏; both off for the owner. */
	private String qiuGouXiangQing(JSONObject in) {
		JSONObject j = find("jicai", "ID", v(in, "ID"));
		String uid = v(in, "UserID");
		boolean own = j != null && s(j, "UserID").equals(uid);
		if (j == null || (!own && !isPublic(j))) {
			return "[]";
		}
		if (!own) {
			set(j, "ChaKanCiShu", fmt(num(s(j, "ChaKanCiShu")) + 1));
		}
		return arr(row("ID", s(j, "ID"), "MingCheng", s(j, "MingCheng"), "DanJia", s(j, "DanJia"), "DanWei", s(j, "DanWei"),
				"Sheng", s(j, "Sheng"), "LeiXing", String.join("-", categoryPath(s(j, "LeiXingID"))),
				"CaiGouLiang", s(j, "CaiGouLiang"), "HTMLUrl", s(j, "HTMLUrl"), "ChaKanCiShu", s(j, "ChaKanCiShu"),
				"AnNiu", own ? "00" : "11", "ShenPiZhuangTai", s(j, "ShenPiZhuangTai")));
	}

	private String baoJia(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		JSONObject j = find("jicai", "ID", v(in, "ChanPinID"));
		if (j == null || !isPublic(j)) {
			return "该集采信息不存在";
		}
		if (s(j, "UserID").equals(s(u, "ID"))) {
			return "不能对自己发布的集采报价";
		}
		if (num(v(in, "ShuLiang")) <= 0) {
			return "报价数量不正确";
		}
		if (v(in, "LianXiRen").isEmpty() || v(in, "LianXiDianHua").isEmpty()) {
			return "联系人和联系电话不能为空";
		}
		t("quotes").add(row("ID", nextId(), "JiCaiID", s(j, "ID"), "UserID", s(u, "ID"), "ShuLiang", v(in, "ShuLiang"),
				"LianXiRen", v(in, "LianXiRen"), "LianXiDianHua", v(in, "LianXiDianHua"),
				"JiLiangDanWei", v(in, "JiLiangDanWei"), "JinE", v(in, "JinE"), "ZhuangTai", "待确认", "CJShiJian", now()));
		return "报价成功，请等待采购方确认";
	}

	private boolean isQuoter(JSONObject q, String uid) {
		return !uid.isEmpty() && s(q, "UserID").equals(uid);
	}

	private boolean isJiCaiOwner(JSONObject q, String uid) {
		return !uid.isEmpty() && s(find("jicai", "ID", s(q, "JiCaiID")), "UserID").equals(uid);
	}

	/** Buttons 删除 确认 撤单 完成 电话: the 集采 owner confirms and completes, the quoter withdraws. */
	private String quoteButtons(JSONObject q, String uid) {
		boolean owner = isJiCaiOwner(q, uid);
		switch (s(q, "ZhuangTai")) {
		case "待确认": return owner ? "01001" : "00101";
		case "已确认": return owner ? "00011" : "00001";
		default: return "10001";
		}
	}

	private String baoJiaLieBiao(JSONObject in) {
		String uid = s(user(in), "ID");
		if (uid.isEmpty()) {
			return "[]";
		}
		List<JSONObject> rows = where("quotes", q -> isQuoter(q, uid) || isJiCaiOwner(q, uid));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, q -> {
			JSONObject j = find("jicai", "ID", s(q, "JiCaiID"));
			return row("ID", s(q, "ID"), "ChanPinID", s(q, "JiCaiID"), "MingCheng", s(j, "MingCheng"),
					"LianXiRen", s(q, "LianXiRen"), "LianXiDianHua", s(q, "LianXiDianHua"),
					"QLianXiRen", s(j, "LianXiRen"), "QLianXiDianHua", s(j, "LianXiDianHua"), "DiZhi", s(j, "DiZhi"),
					"ShuLiang", s(q, "ShuLiang"), "JiLiangDanWei", s(q, "JiLiangDanWei"), "JinE", s(q, "JinE"),
					"ZhuangTai", s(q, "ZhuangTai"), "AnNiu", quoteButtons(q, uid),
					"AnNiuDianHua", isQuoter(q, uid) ? s(j, "LianXiDianHua") : s(q, "LianXiDianHua"),
					"CJShiJian", s(q, "CJShiJian"));
		});
	}

	private String baoJiaBian(JSONObject in, String who, String from, String to, String ok) {
		String uid = v(in, "UserID");
		JSONObject q = find("quotes", "ID", v(in, "ID"));
		if (q == null || (who.equals("owner") ? !isJiCaiOwner(q, uid) : !isQuoter(q, uid))) {
			return "报价单不存在或无权操作";
		}
		if (!s(q, "ZhuangTai").equals(from)) {
			return "报价单当前状态为" + s(q, "ZhuangTai") + "，不能进行此操作";
		}
		set(q, "ZhuangTai", to);
		return ok;
	}

	private String baoJiaShanChu(JSONObject in) {
		String uid = v(in, "UserID");
		JSONObject q = find("quotes", "ID", v(in, "ID"));
		if (q == null || !(isQuoter(q, uid) || isJiCaiOwner(q, uid))) {
			return "报价单不存在";
		}
		if (!s(q, "ZhuangTai").equals("已完成") && !s(q, "ZhuangTai").equals("已撤单")) {
			return "报价单当前状态为" + s(q, "ZhuangTai") + "，不能删除";
		}
		t("quotes").remove(q);
		return "报价单删除成功";
	}

	// ---------------------------------------------------------------- questions and answers

	private String wenTi(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		if (v(in, "NeiRong").isEmpty()) {
			return "问题内容不能为空";
		}
		t("questions").add(row("ID", nextId(), "UserID", s(u, "ID"), "NeiRong", v(in, "NeiRong"),
				"JieShuShiJian", v(in, "JieShuShiJian"), "ZhuangTai", "0", "ShanChu", "0", "CJShiJian", now()));
		return "问题发布成功";
	}

	/** Questions whose end date (yyyy/M/d) has passed are ended. */
	private void endExpiredQuestions() {
		LocalDate today = LocalDate.now();
		for (JSONObject q : t("questions")) {
			try {
				if (s(q, "ZhuangTai").equals("0") && LocalDate.parse(s(q, "JieShuShiJian"), DAY).isBefore(today)) {
					set(q, "ZhuangTai", "1");
				}
			} catch (Exception e) {
				// no or unreadable end date: stays open until ended by its owner
			}
		}
	}

	private int answerCount(JSONObject q) {
		return where("answers", a -> s(a, "WenTiID").equals(s(q, "ID"))).size();
	}

	/** Three variants: ZhuangTai given = open questions of others to answer; MingCheng given = the public board; else the caller's own. */
	private String wenTiLieBiao(JSONObject in) {
		endExpiredQuestions();
		String uid = v(in, "UserID");
		String text = v(in, "MingCheng");
		Predicate<JSONObject> p;
		if (in.has("ZhuangTai")) {
			String z = v(in, "ZhuangTai");
			p = q -> (z.isEmpty() || s(q, "ZhuangTai").equals(z)) && !s(q, "UserID").equals(uid) && s(q, "NeiRong").contains(text);
		} else if (in.has("MingCheng")) {
			p = q -> s(q, "NeiRong").contains(text);
		} else {
			if (user(in) == null) {
				return "[]";
			}
			p = q -> s(q, "UserID").equals(uid);
		}
		List<JSONObject> rows = where("questions", q -> !s(q, "ShanChu").equals("1") && p.test(q));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, q -> row("ID", s(q, "ID"), "NeiRong", s(q, "NeiRong"), "ZhuangTai", s(q, "ZhuangTai"),
				"HuiDaShu", answerCount(q), "JieShuShiJian", s(q, "JieShuShiJian"), "CJShiJian", s(q, "CJShiJian"),
				"TiWenRen", s(find("users", "ID", s(q, "UserID")), "MingCheng")));
	}

	private String wenTiXiangQing(JSONObject in) {
		endExpiredQuestions();
		JSONObject q = find("questions", "ID", v(in, "ID"));
		if (q == null || s(q, "ShanChu").equals("1")) {
			return "[]";
		}
		return arr(row("ID", s(q, "ID"), "NeiRong", s(q, "NeiRong"), "ZhuangTai", s(q, "ZhuangTai"),
				"HuiDaShu", answerCount(q), "JieShuShiJian", s(q, "JieShuShiJian"), "CJShiJian", s(q, "CJShiJian")));
	}

	private String wenTiHuiDa(JSONObject in) {
		JSONObject q = find("questions", "ID", v(in, "ID"));
		if (q == null || s(q, "ShanChu").equals("1")) {
			return "[]";
		}
		List<JSONObject> rows = where("answers", a -> s(a, "WenTiID").equals(s(q, "ID")));
		rows.sort(Comparator.comparing((JSONObject a) -> s(a, "ZuiJia").equals("1") ? 0 : 1).thenComparing(a -> s(a, "CJShiJian")));
		return page(rows, in, a -> row("ID", s(a, "ID"), "NeiRong", s(a, "NeiRong"), "ZuiJia", s(a, "ZuiJia"),
				"HuiDaRen", s(find("users", "ID", s(a, "UserID")), "MingCheng"), "CJShiJian", s(a, "CJShiJian")));
	}

	private String huiDa(JSONObject in) {
		JSONObject u = user(in);
		if (u == null) {
			return "请先登录";
		}
		endExpiredQuestions();
		JSONObject q = find("questions", "ID", v(in, "WenTiID"));
		if (q == null || s(q, "ShanChu").equals("1")) {
			return "该问题不存在或已被删除";
		}
		if (!s(q, "ZhuangTai").equals("0")) {
			return "该问题已结束，不能再回答";
		}
		if (s(q, "UserID").equals(s(u, "ID"))) {
			return "不能回答自己的问题";
		}
		if (v(in, "NeiRong").isEmpty()) {
			return "回答内容不能为空";
		}
		t("answers").add(row("ID", nextId(), "WenTiID", s(q, "ID"), "UserID", s(u, "ID"), "NeiRong", v(in, "NeiRong"),
				"ZuiJia", "0", "CJShiJian", now()));
		return "回答成功";
	}

	private String zuiJia(JSONObject in) {
		JSONObject a = find("answers", "ID", v(in, "ID"));
		JSONObject q = a == null ? null : find("questions", "ID", s(a, "WenTiID"));
		if (q == null || v(in, "UserID").isEmpty() || !s(q, "UserID").equals(v(in, "UserID"))) {
			return "只有提问者才能选择最佳答案";
		}
		for (JSONObject o : where("answers", x -> s(x, "WenTiID").equals(s(q, "ID")))) {
			set(o, "ZuiJia", o == a ? "1" : "0");
		}
		return "已设为最佳答案";
	}

	private String wenTiJieShu(JSONObject in) {
		JSONObject q = owned("questions", in);
		if (q == null || s(q, "ShanChu").equals("1")) {
			return "问题不存在";
		}
		if (!s(q, "ZhuangTai").equals("0")) {
			return "该问题已结束";
		}
		set(q, "ZhuangTai", "1");
		return "问题已结束";
	}

	private String wenTiShanChu(JSONObject in) {
		JSONObject q = owned("questions", in);
		if (q == null || s(q, "ShanChu").equals("1")) {
			return "问题不存在";
		}
		set(q, "ShanChu", "1");
		return "问题删除成功";
	}

	private String huiDaLieBiao(JSONObject in) {
		endExpiredQuestions();
		String uid = s(user(in), "ID");
		if (uid.isEmpty()) {
			return "[]";
		}
		List<JSONObject> rows = where("answers", a -> s(a, "UserID").equals(uid));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, a -> {
			JSONObject q = find("questions", "ID", s(a, "WenTiID"));
			return row("ID", s(a, "ID"), "WenTiID", s(a, "WenTiID"), "WenTiNeiRong", s(q, "NeiRong"),
					"ZhuangTai", s(q, "ZhuangTai").equals("1") ? "已解决" : "未解决", "NeiRong", s(a, "NeiRong"),
					"ZuiJia", s(a, "ZuiJia"), "WTShanChu", q == null || s(q, "ShanChu").equals("1") ? "1" : "0",
					"CJShiJian", s(a, "CJShiJian"));
		});
	}

	private String huiDaShanChu(JSONObject in) {
		JSONObject a = owned("answers", in);
		if (a == null) {
			return "回答不存在";
		}
		if (s(a, "ZuiJia").equals("1")) {
			return "最佳答案不能删除";
		}
		t("answers").remove(a);
		return "回答删除成功";
	}

	// ---------------------------------------------------------------- news, favourites, base data, sinks

	private String xinWenLieBiao(JSONObject in) {
		String type = v(in, "LeiXingID");
		String name = v(in, "MingCheng");
		List<JSONObject> rows = where("news", n -> {
			JSONObject lx = find("newsTypes", "ID", s(n, "LeiXingID"));
			return (type.isEmpty() || s(lx, "Text").equals(type) || s(n, "LeiXingID").equals(type))
					&& (name.isEmpty() || s(n, "MingCheng").contains(name));
		});
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, n -> row("ID", s(n, "ID"), "MingCheng", s(n, "MingCheng"), "ZhaiYao", s(n, "ZhaiYao"),
				"LeiXingID", s(n, "LeiXingID"), "LeiXing", s(find("newsTypes", "ID", s(n, "LeiXingID")), "Text"),
				"HTMLUrl", base + "/news/" + s(n, "ID") + ".html", "Img", url(s(n, "Img")), "CJShiJian", s(n, "CJShiJian")));
	}

	private String shouCangLieBiao(JSONObject in) {
		String uid = s(user(in), "ID");
		if (uid.isEmpty()) {
			return "[]";
		}
		List<JSONObject> rows = where("favourites", f -> s(f, "UserID").equals(uid));
		rows.sort(order("CJShiJian", "DESC"));
		return page(rows, in, f -> {
			boolean jiCai = s(f, "LeiXing").equals("1");
			JSONObject p = find(jiCai ? "jicai" : "products", "ID", s(f, "ChanPinID"));
			return row("ID", s(f, "ID"), "ChanPinID", s(f, "ChanPinID"), "LeiXing", s(f, "LeiXing"),
					"Img", url(s(p, "Img1")), "MingCheng", s(p, "MingCheng"), "DanJia", s(p, "DanJia"),
					"DanWei", s(p, "DanWei"), "FaBuRen", s(find("users", "ID", s(p, "UserID")), "MingCheng"),
					"ShiFouGuoQi", p != null && isPublic(p) ? "0" : "1", "CJShiJian", s(f, "CJShiJian"));
		});
	}

	private String shouCangShanChu(JSONObject in) {
		JSONObject f = owned("favourites", in);
		if (f == null) {
			return "收藏不存在";
		}
		t("favourites").remove(f);
		return "取消收藏成功";
	}

	/** ID/Text rows of a lookup table; for the trees only the children of fuLei ("" = top level). */
	private String idText(String table, String fuLei) {
		JSONArray a = new JSONArray();
		for (JSONObject o : t(table)) {
			if (fuLei == null || s(o, "FuLei").equals(fuLei)) {
				a.put(row("ID", s(o, "ID"), "Text", s(o, "Text")));
			}
		}
		return a.toString();
	}

	private String yiJian(JSONObject in) {
		if (v(in, "NeiRong").isEmpty()) {
			return "反馈内容不能为空";
		}
		t("feedback").add(row("ID", nextId(), "UserID", v(in, "UserID"), "LeiXingID", v(in, "LeiXingID"),
				"NeiRong", v(in, "NeiRong"), "CJShiJian", now()));
		log.accept("意见反馈 " + v(in, "LeiXingID") + " " + v(in, "NeiRong"));
		return "感谢您的反馈，我们会尽快处理";
	}

	/** The app's crash log: kept whatever it holds, even when it is no valid JSON. */
	private String riZhi(JSONObject in, String raw) {
		JSONObject r = in == null ? row("NeiRong", raw == null ? "" : raw, "JieMianID", "", "UserID", "")
				: row("NeiRong", v(in, "NeiRong"), "JieMianID", v(in, "JieMianID"), "UserID", v(in, "UserID"));
		set(r, "CJShiJian", now());
		t("logs").add(r);
		log.accept("日志 " + s(r, "JieMianID") + " " + s(r, "NeiRong"));
		return "OK";
	}

	// ---------------------------------------------------------------- store helpers

	private void seed(JSONObject data) throws JSONException {
		LocalDateTime start = LocalDateTime.now();
		for (String table : data.keySet()) {
			JSONArray rows = data.optJSONArray(table);
			if (table.startsWith("_") || rows == null) {
				continue;
			}
			List<JSONObject> list = t(table);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject o = new JSONObject(rows.getJSONObject(i).toString());
				if (o.has("TianQian")) {
					o.put("CJShiJian", ago(start, num(s(o, "TianQian"))));
					o.remove("TianQian");
				}
				if (o.has("JieShuTianShu")) {
					o.put("JieShuShiJian", start.plusDays((long) num(s(o, "JieShuTianShu"))).format(DAY));
					o.remove("JieShuTianShu");
				}
				JSONArray track = o.optJSONArray("WuLiuJiLu");
				for (int k = 0; track != null && k < track.length(); k++) {
					JSONObject e = track.getJSONObject(k);
					e.put("time", ago(start, num(s(e, "TianQian"))));
					e.remove("TianQian");
				}
				list.add(o);
			}
		}
		// orders and inquiries carry their seller and a snapshot of the product
		for (String table : new String[] { "orders", "inquiries" }) {
			for (JSONObject o : t(table)) {
				JSONObject p = find("products", "ID", s(o, "ChanPinID"));
				if (p != null) {
					for (String[] k : new String[][] { { "MaiJiaID", "UserID" }, { "MingCheng", "MingCheng" }, { "Img", "Img1" } }) {
						if (s(o, k[0]).isEmpty()) {
							o.put(k[0], s(p, k[1]));
						}
					}
				}
			}
		}
	}

	private static String ago(LocalDateTime start, double days) {
		return start.minusMinutes(Math.round(days * 24 * 60)).format(TIME);
	}

	private List<JSONObject> t(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
	}

	private List<JSONObject> where(String table, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : t(table)) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	private JSONObject find(String table, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JSONObject o : t(table)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The logged-in caller, or null for UserID "", "null" or unknown. */
	private JSONObject user(JSONObject in) {
		return find("users", "ID", v(in, "UserID"));
	}

	/** The row of table with in.ID when it belongs to in.UserID. */
	private JSONObject owned(String table, JSONObject in) {
		JSONObject o = find(table, "ID", v(in, "ID"));
		return o != null && !v(in, "UserID").isEmpty() && s(o, "UserID").equals(v(in, "UserID")) ? o : null;
	}

	/** Sorts by sortField (CJShiJian by default; DanJia and ChaKanCiShu as numbers), ASC or DESC, then by ID. */
	private static Comparator<JSONObject> order(String field, String direction) {
		String f = field.isEmpty() ? "CJShiJian" : field;
		boolean numeric = f.equals("DanJia") || f.equals("ChaKanCiShu");
		Comparator<JSONObject> c = numeric ? Comparator.comparingDouble((JSONObject o) -> num(s(o, f)))
				: Comparator.comparing((JSONObject o) -> s(o, f));
		c = c.thenComparing(o -> s(o, "ID"));
		return direction.equalsIgnoreCase("ASC") ? c : c.reversed();
	}

	/** One page: pageIndex is 0-based ("" = 0), pageSize defaults to 10. */
	private static String page(List<JSONObject> rows, JSONObject in, Function<JSONObject, JSONObject> view) {
		int index = (int) Math.max(0, num(v(in, "pageIndex")));
		int size = (int) num(v(in, "pageSize"));
		if (size <= 0) {
			size = 10;
		}
		JSONArray a = new JSONArray();
		for (int i = index * size; i < rows.size() && i < (index + 1) * size; i++) {
			a.put(view.apply(rows.get(i)));
		}
		return a.toString();
	}

	/** "min,max" with either side optional; no filter when empty or unreadable. */
	private static double[] range(String text) {
		double[] r = { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };
		String[] parts = text.split("[,，]", -1);
		try {
			if (!parts[0].trim().isEmpty()) {
				r[0] = Double.parseDouble(parts[0].trim());
			}
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				r[1] = Double.parseDouble(parts[1].trim());
			}
		} catch (NumberFormatException e) {
			return new double[] { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };
		}
		return r;
	}

	/** The earliest CJShiJian of a publish window "D,n" / "M,n", or "" for none. */
	private static String since(String window) {
		String[] p = window.split("[,，]");
		if (p.length != 2 || num(p[1]) <= 0) {
			return "";
		}
		long n = (long) num(p[1]);
		LocalDateTime now = LocalDateTime.now();
		switch (p[0].trim().toUpperCase()) {
		case "D": return now.minusDays(n).format(TIME);
		case "M": return now.minusMonths(n).format(TIME);
		default: return "";
		}
	}

	private static JSONObject parseInput(String input) throws JSONException {
		String x = input == null ? "" : input.trim();
		Object value = new JSONTokener(x).nextValue();
		JSONObject o;
		if (value instanceof JSONArray) {
			JSONArray a = (JSONArray) value;
			o = a.length() == 0 ? new JSONObject() : a.getJSONObject(0);
		} else if (value instanceof JSONObject) {
			o = (JSONObject) value;
		} else {
			throw new JSONException("input is no JSON array or object");
		}
		return o;
	}

	private String now() {
		return LocalDateTime.now().format(TIME);
	}

	private String nextId() {
		return String.valueOf(++seq);
	}

	/** A new order number such as DD20240301123045017, unique in this store. */
	private String number(String prefix) {
		return prefix + LocalDateTime.now().format(STAMP) + String.format("%03d", ++seq % 1000);
	}

	private String url(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	/** A value as text: "" for missing or JSON null. */
	private static String s(JSONObject o, String k) {
		Object v = o == null ? null : o.opt(k);
		return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
	}

	/** An input value: trimmed, "" for missing or "null" (nobody logged in). */
	private static String v(JSONObject in, String k) {
		String x = s(in, k).trim();
		return x.equals("null") ? "" : x;
	}

	private static double num(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	private static String arr(JSONObject o) {
		return new JSONArray().put(o).toString();
	}

	/** A row of key/value pairs; every value is stored as text. */
	private static JSONObject row(Object... kv) {
		return put(new JSONObject(), kv);
	}

	private static JSONObject put(JSONObject o, Object... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2) {
			set(o, (String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		}
		return o;
	}

	private static void set(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
