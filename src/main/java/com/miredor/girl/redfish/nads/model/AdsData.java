package com.miredor.girl.redfish.nads.model;

import com.miredor.girl.redfish.ads.model.AdBase;


/**
 * One configured ad unit of the mediation (config "cfg.ads.&lt;type&gt;" entry). Units are tried
 * by score (a price; 0 = unpriced) and then by current_priority, both highest first.
 */
public class AdsData extends AdBase {
    public double score = 0;
    public int current_priority = 0;
    public Impressions current_impressions = new Impressions();

    public AdsData(String name, String type) {
        super(name, type);
    }

    /** How often the unit was shown, kept across runs (AdImpressionsUtil). */
    public static class Impressions {
        public int had_impressions = 0;
    }
}
