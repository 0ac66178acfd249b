/*
 * Describes one ad slot, with a weight, a list of AdId entries and a layer name that defaults to
 * "default". Because AdData declares its own adId and page, it holds two copies of each, and
 * toString reads only the AdData copies.
 */
package com.miredor.girl.redfish.ads.model;

import java.util.List;

/**
 * 单个广告位对象封装
 * weight 是广告权重
 * adIds(Json array) 广告id数组
 * layerName(String) 层级名
 */
public class AdData extends AdBase {
    /**
     * These hide AdBase's adId and page: code that holds the object as AdData reads these, which
     * start null, while code that holds it as AdBase sees the inherited fields, which start empty.
     */
    public String adId;
    public String page;
    public Integer weight;
    public List<AdId> adIds;
    public String layerName = "default";

    public AdData(String name, String type) {
        super(name, type);
    }

    /**
     * Passes null name and type, so both stay null until a caller assigns them.
     */
    public AdData() {
        super(null, null);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("type : ");
        stringBuilder.append(type);
        stringBuilder.append(", ");

        stringBuilder.append("name : ");
        stringBuilder.append(name);
        stringBuilder.append(", ");

        stringBuilder.append("adId : ");
        stringBuilder.append(adId);
        stringBuilder.append(", ");

        stringBuilder.append("page : ");
        stringBuilder.append(page);
        stringBuilder.append(", ");

        stringBuilder.append("weight : ");
        stringBuilder.append(weight);
        stringBuilder.append(", ");

        // A non-empty adIds list appends layerName and then each entry, as in "AdId0 = adId : a,
        // name : b, price : c ; ". A null or empty list appends only layerName, ending with a
        // plain semicolon.
        if (adIds != null && adIds.size() > 0) {
            stringBuilder.append("layerName : ");
            stringBuilder.append(layerName);
            stringBuilder.append(", ");

            stringBuilder.append("AdIds : ");
            for (int i = 0; i < adIds.size(); i++) {
                stringBuilder.append("AdId");
                stringBuilder.append(i);

                stringBuilder.append(" = ");
                stringBuilder.append("adId : ");
                stringBuilder.append(adIds.get(i).adId);
                stringBuilder.append(", ");
                stringBuilder.append("name : ");
                stringBuilder.append(adIds.get(i).name);
                stringBuilder.append(", ");
                stringBuilder.append("price : ");
                stringBuilder.append(adIds.get(i).adPrice);
                stringBuilder.append(" ; ");
            }
        } else {
            stringBuilder.append("layerName : ");
            stringBuilder.append(layerName);
            stringBuilder.append(";");
        }

        return stringBuilder.toString();
    }
}
