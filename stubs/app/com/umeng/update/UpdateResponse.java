// Stand-in for Umeng's update-check answer (an update service, not rebuilt here).
package com.umeng.update;

public class UpdateResponse {
}
