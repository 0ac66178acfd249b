/*
 * Market targets for an ad: a main entry plus an array of alternates.
 */
package com.miredor.girl.redfish.adboost.model;

import java.io.Serializable;

/**
 * 市场信息
 */
public class SelfMarketInfo implements Serializable {
    public String main;//主应用市场
    public String[] other;//备用市场
}
