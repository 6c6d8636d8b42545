// Stand-in for Umeng's update-check SDK listener (an update service, not rebuilt here).
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
