/*
 * Enumerates data-kind tags named in Chinese.
 */
package com.bralato.data;

public enum Data {
	用户信息, 用户登录,收藏列表,城市类型,配送地址,配送地址列表,订单列表,询价单列表,询价单物流,询价单详情,意见类型, 报价单列表,问题列表,问题详情,问题回答,
	回答列表,订单详情,物流单位,产品展位,产品列表,产品详情,求购展位,求购列表,求购详情,展位订单列表,产品价格,集采价格,广告订单列表,订单分类条数,
	线上订单,线下订单,线下物流,新闻列表,新闻类型,农产品类型,集采列表,网站直销,直销详情,用户验证,物流信息,密码验证;

	/**
	 * Lowercases the input, then needs an exact constant name; an unknown name throws
	 * IllegalArgumentException.
	 */
	public static Data getData(String data) {
		return Enum.valueOf(Data.class, data.toLowerCase());
	}
}
