/*
 * Two row callbacks: dianHuaClick gets the dianhua string, JieShuonClick an id.
 */
package com.bralato.interfaces;

public interface JiCaiInteface {

	void dianHuaClick(String dianhua);

	void JieShuonClick(String id);
}
