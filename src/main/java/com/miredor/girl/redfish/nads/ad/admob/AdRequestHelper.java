/*
 * Builds the single AdRequest that every AdMob adapter in this package uses, applying test-device,
 * child-directed and network-extras settings taken from configuration constants. getAdRequest
 * creates it lazily on the first call with double-checked locking and returns that same object
 * afterwards, so settings changed after the first call do not reach later requests.
 * createAdRequest builds a new request on each call.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestHelper {
    private static AdRequest adRequest ;

    public static AdRequest  getAdRequest(){
        if (adRequest == null) {
            synchronized (AdRequestHelper.class) {
                if (adRequest == null) {
                    adRequest = createAdRequest();
                }
            }
        }

        return adRequest;
    }

    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (!TextUtils.isEmpty(com.miredor.girl.redfish.ads.common.Constant.admobTestId)) {
            builder.addTestDevice(com.miredor.girl.redfish.ads.common.Constant.admobTestId);
        }

        if (DLog.isDebug())
            DLog.d("admob_childDirected: " + com.miredor.girl.redfish.ads.common.Constant.childDirected);
        if (com.miredor.girl.redfish.ads.common.Constant.childDirected) {
            builder.tagForChildDirectedTreatment(true);
        }

        // The bundle is created only when at least one extra applies; if it stays null, no extras
        // bundle is attached.
        Bundle bundle = null;


        // When ConditionUtils.adAddfamily() holds, the request is marked as designed for families.
        if (ConditionUtils.adAddfamily()) {
            bundle = new Bundle();
            bundle.putBoolean("is_designed_for_families", true);
        }

        // Until agreePolicy is true, npa set to "1" asks AdMob for non-personalized ads.
        if (!com.zenratra.core.plugin.Constant.agreePolicy) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("npa", "1");
        }


        if (DLog.isDebug())
            DLog.d("admob_max_rating: " + com.miredor.girl.redfish.ads.common.Constant.admobMaxRating);
        // Any non-empty rating also sets tag_for_under_age_of_consent, and the rating is
        // upper-cased before sending, so a configured "g" goes out as "G".
        if (!TextUtils.isEmpty(com.miredor.girl.redfish.ads.common.Constant.admobMaxRating)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("tag_for_under_age_of_consent", true);
            bundle.putString("max_ad_content_rating", com.miredor.girl.redfish.ads.common.Constant.admobMaxRating.toUpperCase());
        }

        AdRequest adRequest;
        if (null != bundle) {
            // The extras are attached for AdMobAdapter, so they apply to AdMob's own network.
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        } else {
            adRequest = builder.build();
        }


        return adRequest;
    }
}
