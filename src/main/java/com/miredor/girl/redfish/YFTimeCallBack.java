/*
 * Empty interface that adds nothing to TimeCallBack and gives it a name in this package.
 */
package com.miredor.girl.redfish;

import com.miredor.girl.redfish.nads.listener.TimeCallBack;

public interface YFTimeCallBack extends TimeCallBack {
}
