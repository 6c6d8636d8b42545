/*
 * Five row callbacks, each receiving only the row's id string.
 */
package com.bralato.interfaces;

public interface XunJiaDanInterface {

	void ShanChuonClick(String id);

	void ZuoFeionClick(String id);

	void FaHuoonClick(String id);

	void WuLiuonClick(String id);

	void ShouHuoonClick(String id);
}
