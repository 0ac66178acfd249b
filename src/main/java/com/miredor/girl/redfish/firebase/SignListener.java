package com.miredor.girl.redfish.firebase;

import com.zenratra.analytics.firebase.SignCallBack;

/**
 * 登录部分的回调监听
 */
public interface SignListener extends SignCallBack {
}
