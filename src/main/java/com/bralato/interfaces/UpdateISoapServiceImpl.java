/*
 * Adds nothing to ISoapServiceImpl; requests go out exactly as the parent builds them.
 */
package com.bralato.interfaces;

/**
 * 提交、修改、删除数据时使用，调用方式与读取相同
 */
public class UpdateISoapServiceImpl extends ISoapServiceImpl {

	public UpdateISoapServiceImpl(String action, String method, String type,
			String input, String url, String uiid) {
		super(action, method, type, input, url, uiid);
	}
}
