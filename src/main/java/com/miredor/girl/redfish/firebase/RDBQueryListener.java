package com.miredor.girl.redfish.firebase;

import com.zenratra.analytics.firebase.RealtimeDBQueryListener;

/**
 * Realtime数据库信息读取的监听方法
 */
public interface RDBQueryListener extends RealtimeDBQueryListener {
}
