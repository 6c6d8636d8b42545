/*
 * Result callback: succeed receives the parsed list, failure a message string.
 */
package com.bralato.interfaces;

import java.util.List;

public interface LoadingDataCallback<T> {

	void succeed(List<T> list);

	void failure(String msg);
}
