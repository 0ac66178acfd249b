/*
 * Serializable base record for an ad, holding public name, type, page and id fields plus
 * millisecond timestamps for load start, load success and load failure.
 */
package com.miredor.girl.redfish.ads.model;

import java.io.Serializable;

/**
 * 广告的基类，其他广告（AD）都继承此类
 */
public class AdBase implements Serializable {
    public String type;
    public String name;
    public String page = "";
    public String adId = "";
    /**
     * 广告开始startLoding的时间戳 毫秒
     */
    public long adStartLoadTime = 0;//广告开始startLoding的时间
    /**
     * 广告成功isLoaded的时间戳 毫秒
     */
    public long adLoadedTime = 0;//广告成功isLoaded的时间
    /**
     * 广告加载失败的时间戳 毫秒
     */
    public long lastLoadFailedTime = 0;//L加载广告失败的时间

    public AdBase(String name, String type, String page, String adId) {
        this.type = type;
        this.name = name;
        this.page = page;
        this.adId = adId;
    }

    /**
     * Leaves page and adId at their empty-string defaults, whereas the four-argument constructor
     * stores whatever it is given, including null.
     */
    public AdBase(String name, String type) {
        this.type = type;
        this.name = name;
    }

}
