package com.miredor.girl.redfish.firebase;

import com.zenratra.analytics.modle.CurrentUser;

/**
 * 用户登录的信息对象
 */
public class FireUser extends CurrentUser {
}
