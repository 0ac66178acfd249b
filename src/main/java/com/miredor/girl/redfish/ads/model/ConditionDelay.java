/*
 * Extends Condition with four public String fields: startpos, delaytime, delaytype and posweight.
 */
package com.miredor.girl.redfish.ads.model;

import com.zenratra.core.plugin.Condition;

public class ConditionDelay extends Condition {
    public String startpos;
    public String delaytime;
    public String delaytype;
    public String posweight;
}
