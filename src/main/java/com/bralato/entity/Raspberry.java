/*
 * Flat, mutable record whose public fields carry values for many groups at once, each group marked
 * by a shared name prefix and a Chinese heading comment. Check keeps two shared static instances,
 * user and yonghu, so any code can fill or read these fields directly, with no copying or checks
 * in between. Nearly every value is a String, so callers convert text themselves. No field is
 * transient, so Java serialization writes every one of them.
 */
package com.bralato.entity;

import java.io.Serializable;

public class Raspberry implements Serializable {
	/**
	 * Fixed so that bytes written by serialization stay readable while the class changes
	 * compatibly; altering the value makes earlier serialized instances fail with
	 * InvalidClassException when read.
	 */
	public static final long serialVersionUID = 5376130764721683068L;
	/**
	 * Like every String field here except tiaoxingma, this starts as null on a new instance, so
	 * readers must handle null rather than an empty string.
	 */
	public String Img;
	public String ShenPiZhuangTai;
	public String GuangGaoAnNiu;
	public String GuangGaoZhuangTai;
	public String GuangGaoJinE;
	public String GuangGaoDingDanHao;
	public String GuangGaoTianShu;
	public String QiuGouLBShenPiZhuangTai;
	/**
	 * Read and written both directly and through getUserID and setUserID, which add no logic, so
	 * both paths see the same value.
	 */
	public String UserID;
	public String YongHuLeiXing;
	public String Url;
	public String miaoshu;
	/**
	 * These num-prefixed values are text; arithmetic on them needs parsing, and Integer.parseInt
	 * throws NumberFormatException on null or non-numeric content.
	 */
	public String numDaiFuKuan;
	public String numDaiFaHuuo;
	public String numDaiShouHuo;
	public String numDaiPingJia;
	public String numTuiDanZhong;
	public String yanzhengma;
	public String yicang;
	public String userName;
	public String MiMa;
	public String yijianId;
	public String yijianText;
	public String WenTiLBID;
	public String WenTiLBNeiRong;
	public String WenTiLBZhuangTai;
	public String WenTiLBHuiDaShu;
	public String WenTiXQID;
	public String WenTiXQNeiRong;
	public String SongHuoDiZhiID;
	public String SongHuoDiZhiZhuangTai;
	public String SongHuoDiZhiDiZhi;
	public String SongHuoDiZhiLianXiDianHua;
	public String SongHuoDiZhiShouHuoRen;
	// 集采列表
	public String JiCaiLBID;
	/**
	 * A Raspberry holds one value per field, so several entries of any group need several
	 * instances.
	 */
	public String JiCaiLBSheng;
	public String JiCaiLBLianXiRen;
	public String JiCaiLBLianXiDianHua;
	public String JiCaiLBHTMLUrl;
	public String JiCaiLBMingCheng;
	public String JiCaiLBLeiXing;
	public String JiCaiLBDiZhi;
	public String JiCaiLBChaKanCiShu;
	public String JiCaiLBAnNiu;
	public String JiCaiLBDanJia;
	public String JiCaiLBDanWei;
	// 求购详情
	public String QiuGouXQID;
	/**
	 * The QiuGouXQ and QiuGouLB prefixes name separate fields; writing one never updates the
	 * other.
	 */
	public String QiuGouXQHTMLUrl;
	public String QiuGouXQMingCheng;
	public String QiuGouXQLeiXing;
	public String QiuGouXQSheng;
	public String QiuGouXQCaiGouLiang;
	public String QiuGouXQChaKanCiShu;
	public String QiuGouXQDanJia;
	public String QiuGouXQDanWei;
	public String QiuGouXQAnNiu;
	public String QiuGouLBID;
	public String QiuGouLBMingCheng;
	public String QiuGouLBChaKanCiShu;
	public String QiuGouLBDanJia;
	public String QiuGouLBDanWei;
	public String HuiDaLBWTShanChu;
	public String HuiDaLBID;
	public String HuiDaLBNeiRong;
	public String HuiDaLBWenTiNeiRong;
	public String HuiDaLBZuiJia;
	public String HuiDaLBWenTiID;
	public String HuiDaLBZhuangTai;
	public String QiuGouQYongJiuZhanWei;
	public String QiuGouQLinShiZhanWei;
	// 询价单列表
	public String ChengShiID;
	public String ChengShiText;
	public String XunJiaDanID;
	public String XunJiaDanImg;
	public String XunJiaDanMingCheng;
	public String XunJiaDanDiZhi;
	public String XunJiaDanShuLiang;
	public String XunJiaDanLianXiRen;
	public String XunJiaDanLianXiDianHua;
	public String XunJiaDanAnNiu;
	public String ZhiXiaoLBID;
	public String ZhiXiaoLBImg;
	public String ZhiXiaoLBMingCheng;
	public String ZhiXiaoLBDanJia;
	public String ZhiXiaoLBDanWei;
	public String ZhiXiaoLBLeiXing;
	public String ZhiXiaoLBSheng;
	public String ZhiXiaoLBChaKanCiShu;
	// 直销详情
	public String ZhiXiaoXQID;
	public String ZhiXiaoXQHTMLUrl;
	public String ZhiXiaoXQMingCheng;
	public String ZhiXiaoXQDianHua;
	public String ZhiXiaoXQXiaoShouLiang;
	/**
	 * Exactly three image slots exist for this group; a fourth value has no field to go in.
	 */
	public String ZhiXiaoXQimg1;
	public String ZhiXiaoXQimg2;
	public String ZhiXiaoXQimg3;
	public String ZhiXiaoXQLeiXing;
	public String ZhiXiaoXQSheng;
	public String ZhiXiaoXQGongYingLiang;
	public String ZhiXiaoXQChaKanCiShu;
	public String ZhiXiaoXQDanWei;
	public String ZhiXiaoXQDanJia;
	// 农产品类型
	public String NongCPleiXingID;
	public String NongCPleiXingText;
	// 线上订单
	public String XianShangWLID;
	/**
	 * XianShangWL and XianXiaWL fields are distinct even where suffixes match, such as Img and
	 * MingCheng in both groups.
	 */
	public String XianShangWLMingCheng;
	public String XianShangWLShuLiang;
	public String XianShangWLJinE;
	public String XianShangWLImg;
	// 线下订单
	public String XianXiaWLID;
	public String XianXiaWLImg;
	public String XianXiaWLMingCheng;
	public String XianXiaWLShuLiang;
	public String XianXiaWLMDianHua;
	public String XianXiaWLMSiJiMingCheng;
	public String XianXiaWLMKuaiDiDanHao;
	public String XianXiaWLMBeiZhu;
	public String XianXiaWLMChePai;
	public String XianXiaWLMWuLiuLeiXing;
	public String XianXiaWLMKuaiDiDanWei;
	// 下面是线上线下的地址联系方式合并
	public String XianXiaWLDiZhi;
	public String XianXiaWLLianXiRen;
	public String XianXiaWLLianXiDianHua;
	// 订单详情
	public String DingDanXQID;
	/**
	 * The DingDanXQ prefix continues further down with another ten fields under a second heading;
	 * all of them belong to the same object.
	 */
	public String DingDanXQChanPinID;
	public String DingDanXQImg;
	public String DingDanXQMingCheng;
	public String DingDanXQShuLiang;
	public String DingDanXQJinE;
	public String DingDanXQZhuangTai;
	public String DingDanXQAnNiu;
	// 物流单位
	public String WuLiuDanWeiID;
	public String WuLiuDanWeiText;
	// 物流信息
	public String WUliuMessageid;
	/**
	 * Every WUliuMessage field is a String except WUliuMessagedata, an int that starts at 0, so an
	 * instance never given that value reads the same as one set to 0.
	 */
	public String WUliuMessageorder;
	public String WUliuMessageerrCode;
	public String WUliuMessagecontent;
	public String WUliuMessagetime;
	public String WUliuMessagestatus;
	public String WUliuMessagemessage;
	public String WUliuMessageupdateTime;
	public String WUliuMessagename;
	public String WUliuMessagenum;
	// 个人信息
	public String YouXiang;
	public String DianHua;
	public String ZhengJianHaoMa;
	public String ZhiFuBao;
	public String QQHaoMa;
	// 展位订单列表
	public String ZhanWeiGMAnNiu;
	public String ZhanWeiGMDingDanHao;
	public String ZhanWeiGMJinE;
	public String ZhanWeiGMShuLiang;
	public String ZhanWeiGMZhuangTai;
	public String ZhanWeiGMLeiXing;
	public String GouChanPinZhanWei;
	public String GouQiuGouZhanWei;
	// 产品展位、求购展位
	public String CYongJiuZhanWei;
	/**
	 * Near-identical names exist, such as CYongJiuZhanWei, ChanPinZWCYongJiuZhanWei and
	 * QiuGouQYongJiuZhanWei; each is its own field, so setting one leaves the others null.
	 */
	public String QYongJiuZhanWei;
	public String CLinShiZhanWei;
	public String QLinShiZhanWei;
	public String ChanPinZWCYongJiuZhanWei;
	public String ChanPinZWCLinShiZhanWei;

	// 产品列表
	public String ChanPinLBID;
	public String ChanPinLBMingCheng;
	public String ChanPinLBChaKanCiShu;
	public String ChanPinLBYongHuLeiXing;
	public String ChanPinLBFaBuRen;
	public String ChanPinLBSheng;
	public String ChanPinLBDanWei;
	public String ChanPinLBImg;
	public String ChanPinLBLeiXing;
	public String ChanPinLBShenPiZhuangTai;
	public String ChanPinLBDanJia;
	public String ChanPinLBJiaoYiLeiXing;
	public String ChanPinLBWuLiuJinE;
	public String ChanPinLBWuLiuLeiXing;

	// 订单列表
	public String AllDingDanAnNiu;
	public String AllDingDanMingCheng;
	public String AllDingDanDingDanHao;
	public String AllDingDanID;
	public String AllDingDanChanPinID;
	public String AllDingDanShuLiang;
	public String AllDingDanJinE;
	public String AllDingDanZhuangTai;
	public String AllDingDanImg;
	// 订单详情
	public String DingDanXQLeiXing1;
	public String DingDanXQLeiXing2;
	public String DingDanXQLeiXing3;
	public String DingDanXQFaBuRen;
	public String DingDanXQLianXiRen;
	public String DingDanXQLianXiDianHua;
	public String DingDanXQDianHua;
	public String DingDanXQDiZhi;
	public String DingDanXQWuLiuDanWei;
	public String DingDanXQWuLiuDanHao;
	// 地址管理
	public String SongHuoDiZhiXGID;
	/**
	 * SongHuoDiZhiXG fields are separate from the SongHuoDiZhi fields near the top, which have no
	 * Sheng, Shi or Xian parts.
	 */
	public String SongHuoDiZhiXGShouHuoRen;
	public String SongHuoDiZhiXGLianXiDianHua;
	public String SongHuoDiZhiXGSheng;
	public String SongHuoDiZhiXGShi;
	public String SongHuoDiZhiXGXian;
	public String SongHuoDiZhiXGDiZhi;

	// 收藏列表
	public String WoDeGuanZhuID;
	public String WoDeGuanZhuImg;
	public String WoDeGuanZhuMingCheng;
	public String WoDeGuanZhuDanJia;
	public String WoDeGuanZhuChanPinID;
	public String WoDeGuanZhuFaBuRen;
	public String WoDeGuanZhuLeiXing;
	public String WoDeGuanZhuShiFouGuoQi;
	// 询价单详情
	public String XunJiaDanXQID;
	public String XunJiaDanXQChanPinID;
	public String XunJiaDanXQImg;
	public String XunJiaDanXQMingCheng;
	public String XunJiaDanXQShuLiang;
	public String XunJiaDanXQZhuangTai;
	public String XunJiaDanXQKuaiDiDanWei;
	public String XunJiaDanXQKuaiDiDanHao;
	public String XunJiaDanXQDianHua;
	public String XunJiaDanXQLianXiDianHua;
	public String XunJiaDanXQAnNiu;
	public String XunJiaDanXQBeiZhu;
	public String XunJiaDanXQChePai;
	public String XunJiaDanXQDiZhi;
	public String XunJiaDanXQLianXiRen;
	public String XunJiaDanXQSiJiMingCheng;
	public String XunJiaDanXQWuLiuLeiXing;
	// 报价单列表
	public String BaoJiaDanMingCheng;
	public String BaoJiaDanShuLiang;
	public String BaoJiaDanDiZhi;
	public String BaoJiaDanLianXiRen;
	public String BaoJiaDanLianXiDianHua;
	/**
	 * BaoJiaDanQLianXiDianHua and BaoJiaDanLianXiDianHua differ by one letter and hold separate
	 * values.
	 */
	public String BaoJiaDanQLianXiDianHua;
	public String BaoJiaDanQLianXiRen;
	public String BaoJiaDanID;
	public String BaoJiaDanZhuangTai;
	public String BaoJiaDanAnNiu;
	public String BaoJiaDanAnNiuDianHua;
	// 物流信息
	public int WUliuMessagedata;
	// 产品详情
	public String ChanPinXQID;
	public String ChanPinXQHTMLUrl;
	public String ChanPinXQMingCheng;
	public String ChanPinXQLeiXing;
	public String ChanPinXQSheng;
	public String ChanPinXQDianHua;
	public String ChanPinXQQQHaoMa;
	public String ChanPinXQWangZhan;
	public String ChanPinXQFaBuRen;
	public String ChanPinXQYongHuLeiXing;
	public String ChanPinXQXinYongJiFen;
	public String ChanPinXQJiaoYiLeiXing;
	public String ChanPinXQWuLiuLeiXing;
	public String ChanPinXQWuLiuJinE;
	public String ChanPinXQGongYingLiang;
	public String ChanPinXQXiaoShouLiang;
	public String ChanPinXQChaKanCiShu;
	public String ChanPinXQDanJia;
	public String ChanPinXQDanWei;
	public String ChanPinXQShenPiZhuangTai;
	public String ChanPinXQAnNiu;
	public String ChanPinXQShanChu;
	/**
	 * Same three-slot limit as ZhiXiaoXQimg1 to img3.
	 */
	public String ChanPinXQimg1;
	public String ChanPinXQimg2;
	public String ChanPinXQimg3;
	// 询价单物流
	public String XunJiaDanWLKuaiDiDanHao;
	public String XunJiaDanWLKuaiDiDanWei;
	// 问题回答
	public String WenTiHDID;
	public String WenTiHDNeiRong;
	public String WenTiHDZuiJia;
	// 线下物流
	public String XunJiaDanWLSiJiMingCheng;
	public String XunJiaDanZhuangTai;
	/**
	 * XinWenLX fields sit under the same heading as the XunJiaDanWL fields but are independent of
	 * them.
	 */
	public String XinWenLXID;
	public String XinWenLXText;
	// 线下物流单位
	public String XunJiaDanWLChePai;
	public String XunJiaDanWLWuLiuLeiXing;
	public String XunJiaDanWLDianHua;
	public String XunJiaDanWLBeiZhu;
	// 新闻列表
	public String XinWenLBID;
	public String XinWenLBLeiXingID;
	public String XinWenLBMingCheng;
	public String XinWenLBZhaiYao;
	public String XinWenLBImg;
	public String XinWenLBHTMLUrl;
	/**
	 * Only UserID has an accessor pair; every other field is reached by direct field access.
	 */
	public String getUserID() {
		return UserID;
	}

	/**
	 * Stores whatever reference is passed, null included, with no validation.
	 */
	public void setUserID(String userID) {
		this.UserID = userID;
	}

	/**
	 * The only instance field with an initializer, so each new instance starts with an empty
	 * string here while all other String fields start null; it runs during construction even
	 * though it is declared after the methods.
	 */
	public String tiaoxingma = "";
}
