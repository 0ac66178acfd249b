/*
 * One video entry; SelfAdData filters on condition and picks by highest priority, reading a null
 * priority as 0.
 */
package com.miredor.girl.redfish.adboost.model;

import java.io.Serializable;

/**
 * 视频对象
 */
public class SelfVideoInfo implements Serializable {
    public String videourl;
    public String type;
    public Integer priority;
    public String condition;
}
