/*
 * Ten button callbacks for an order row; most take only an ID, while FuKuanonClick, WuLiuonClick
 * and PingJiaonClick also carry fields that ListItemClickHelpImpl forwards to the next screen.
 */
package com.bralato.interfaces;

public interface ListItemClickHelp {

	void ShanChuonClick(String ID);

	void FuKuanonClick(String BianHao, String JinE, String MingCheng, String ShuLiang);

	void FaHuoonClick(String ID);

	void WuLiuonClick(String ID, String Img, String MingCheng, String JinE);

	void SureShouHuoonClick(String ID);

	void PingJiaonClick(String ID, String Img, String MingCheng, String JinE);

	void TuiHuooClick(String ID);

	void SureTuiHuooClick(String ID);

	void CheDanonClick(String ID);

	void WanChengonClick(String ID);
}
