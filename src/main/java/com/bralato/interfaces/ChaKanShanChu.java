/*
 * A single callback taking an item's string id and an int n.
 */
package com.bralato.interfaces;

public interface ChaKanShanChu {

	void ShanChuonClick(String id, int n);
}
