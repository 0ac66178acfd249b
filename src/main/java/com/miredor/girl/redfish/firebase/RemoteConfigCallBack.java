package com.miredor.girl.redfish.firebase;

import com.zenratra.analytics.firebase.RemoteConfigs;

/**
 * Firebase远程参数配置,获取参数之后回调的监听
 */
public interface RemoteConfigCallBack extends RemoteConfigs.FetchConfigBack {
}
