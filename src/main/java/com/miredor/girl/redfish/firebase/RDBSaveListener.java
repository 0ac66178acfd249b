package com.miredor.girl.redfish.firebase;

import com.zenratra.analytics.firebase.RealtimeDBSaveListener;

/**
 * Realtime数据库信息写入的监听方法
 */
public interface RDBSaveListener extends RealtimeDBSaveListener {
}
