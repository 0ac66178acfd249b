/*
 * One image entry of an ad. SelfAdData matches entries on imgtype (cacheImage uses "l" and "p")
 * and builds cache keys from imgurl. width and height are private and appear only in toString.
 */
package com.miredor.girl.redfish.adboost.model;

import java.io.Serializable;

/**
 * 图片对象
 */
public class SelfImageInfo implements Serializable {

    public String imgurl;// 图片URL地址
    public String imgtype;// 图片类型
    private int width;// 图片宽度
    private int height;// 图片高度
    public String language;//语言

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[type]=" + imgtype);
        builder.append(" [width]=" + width);
        builder.append(" [height]=" + height);
        return builder.toString();
    }
}
