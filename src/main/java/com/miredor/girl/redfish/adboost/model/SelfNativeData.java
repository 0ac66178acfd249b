/*
 * Package-private holder pairing an entry string with a list of ad entries.
 */
package com.miredor.girl.redfish.adboost.model;

import java.util.List;

/**
 * Native数据模型
 */
class SelfNativeData {
    public String entry;
    public List<SelfAdData> contents;
}
