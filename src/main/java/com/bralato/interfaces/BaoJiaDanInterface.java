/*
 * Four button callbacks for a list row, each receiving the row's ID.
 */
package com.bralato.interfaces;

public interface BaoJiaDanInterface {

	void ShanChuonClick(String ID);

	void QueRenonClick(String ID);

	void CheDanonClick(String ID);

	void WanChengonClick(String ID);
}
