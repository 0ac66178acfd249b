/*
 * Extends an ad entry with the progress of one reward task. hasTaskResult reports completion once
 * per instance, then sets result so that later calls return false. A "follow" task completes once
 * duration seconds have passed since taskStartTime. An "install" task completes when pkgname is
 * installed or listed in Constant.INSTALL_PACKAGE_NAMES, within 30 days of the start. checkEvent
 * sends the same install event without changing result, and the event flag ensures the install
 * event goes out at most once.
 */
package com.miredor.girl.redfish.adboost.model;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.utils.EventUtils;

import java.io.Serializable;

/**
 * 任务奖励数据
 */
public class TaskData extends SelfAdData implements Serializable {

	/**
	 * Set after the first install event so that checkEvent and hasTaskResult never send it twice
	 * for this object.
	 */
	public boolean event = false;
	/**
	 * Hides SelfAdData.adtype; code in this class reads and sends this field, not the parent's.
	 */
	public String adtype;// 奖励程序在app中的位置
	public boolean result;//任务结果

	public void checkEvent() {
		if ("install".equals(tasktype)) {
			// taskStartTime is in seconds; 60*60*24*30 = 2,592,000 seconds, so checks stop 30 days
			// after the start.
			if ((System.currentTimeMillis() / 1000) - taskStartTime > 60 * 60 * 24 * 30) {
				return;
			}
			if (AppUtils.isInstallPackage(AppStart.mApp, pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(pkgname)) {
				try {
					DLog.d("adboost", adtype, page, "install==>" + pkgname);
					if (!event) {
						EventUtils.event(adtype, page, "install", this);
						event = true;
					}
				} catch (Exception e) {
					DLog.e(e);
				}
			}
		}
	}

	/**
	 * 检查任务结果
	 */
    public boolean hasTaskResult() {
    	// Once a result has been reported, later calls return false, so a completion is counted
    	// only once.
    	if (result) {
    		return false;
    	}
		long nowTime = System.currentTimeMillis() / 1000;
		if ("follow".equals(tasktype)) {
			// Example: with taskStartTime 1000 and duration 30, this becomes true from second 1030
			// on.
			if (nowTime - taskStartTime >= duration) {
				result = true;
				return true;
			}
		} else if ("install".equals(tasktype)) {
			if (nowTime - taskStartTime > 60 * 60 * 24 * 30) {
				// result is always false here, because a true result returned above, so an expired
				// install task reports nothing.
				return result;
			}
			if (AppUtils.isInstallPackage(AppStart.mApp, pkgname) || Constant.INSTALL_PACKAGE_NAMES.contains(pkgname)) {
				try {
					DLog.d("adboost", adtype, page, "install==>" + pkgname);
					if (!event) {
						EventUtils.event(adtype, page, "install", this);
						event = true;
					}
					result = true;
					return true;
				} catch (Exception e) {
					DLog.e(e);
				}
			}
		}
		return false;
    }
}
