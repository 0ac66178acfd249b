package com.miredor.girl.redfish.nads.listener;

/**
 * Answer of NGAdsAgent.getTime: the current time in milliseconds, given on the main thread.
 */
public interface TimeCallBack {
    void onTime(long time);
}
