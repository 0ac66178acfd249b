/*
 * Turns an AdBase record into a fresh concrete adapter. createAdAdapter first checks
 * hasThisPlatform, then branches on adBase.type to one of four per-type methods. Each per-type
 * method matches adBase.name against its own fixed set of network name strings, and a new instance
 * is built on every call. Any type or name that is not matched yields null, so callers must
 * null-check the result.
 */
package com.miredor.girl.redfish.nads.ad;

import android.text.TextUtils;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdPlatform;
import com.miredor.girl.redfish.nads.ad.admob.AdMobBanner;
import com.miredor.girl.redfish.nads.ad.admob.AdMobInterstitial;
import com.miredor.girl.redfish.nads.ad.admob.AdMobNative;
import com.miredor.girl.redfish.nads.ad.admob.AdMobVideo;
import com.miredor.girl.redfish.nads.ad.admob.AdNative;
import com.miredor.girl.redfish.nads.ad.admob.AdNativeBanner;
import com.miredor.girl.redfish.nads.ad.admob.AdNativeInterstitial;
import com.miredor.girl.redfish.nads.ad.applovin.AppLovinBanner;
import com.miredor.girl.redfish.nads.ad.applovin.AppLovinInterstitial;
import com.miredor.girl.redfish.nads.ad.applovin.AppLovinVideo;
import com.miredor.girl.redfish.nads.ad.chartboost.ChartBoostInterstitial;
import com.miredor.girl.redfish.nads.ad.chartboost.ChartBoostVideo;
import com.miredor.girl.redfish.nads.ad.facebook.FacebookBanner;
import com.miredor.girl.redfish.nads.ad.facebook.FacebookInterstitial;
import com.miredor.girl.redfish.nads.ad.facebook.FacebookVideo;
import com.miredor.girl.redfish.nads.ad.fbidding.FbiddingInterstitial;
import com.miredor.girl.redfish.nads.ad.fbidding.FbiddingVideo;
import com.miredor.girl.redfish.nads.ad.zenratra.ZenraTraInterstital;
import com.miredor.girl.redfish.nads.ad.zenratra.ZenraTraVideo;
import com.miredor.girl.redfish.nads.ad.inmobi.InMoBiAdBanner;
import com.miredor.girl.redfish.nads.ad.inmobi.InMoBiAdInterstitial;
import com.miredor.girl.redfish.nads.ad.inmobi.InMoBiAdNative;
import com.miredor.girl.redfish.nads.ad.inmobi.InMoBiAdVideo;
import com.miredor.girl.redfish.nads.ad.ironsource.IronSourceInterstitial;
import com.miredor.girl.redfish.nads.ad.ironsource.IronSourceVideo;
import com.miredor.girl.redfish.nads.ad.smaato.SmaatoBiddingBanner;
import com.miredor.girl.redfish.nads.ad.smaato.SmaatoBiddingInterstital;
import com.miredor.girl.redfish.nads.ad.toutiao.TouTiaoInterstitial;
import com.miredor.girl.redfish.nads.ad.toutiao.TouTiaoVideo;
import com.miredor.girl.redfish.nads.ad.unity.UnityInterstitial;
import com.miredor.girl.redfish.nads.ad.unity.UnityVideo;
import com.miredor.girl.redfish.nads.ad.vungle.VungleBanner;
import com.miredor.girl.redfish.nads.ad.vungle.VungleInterstitial;
import com.miredor.girl.redfish.nads.ad.vungle.VungleNative;
import com.miredor.girl.redfish.nads.ad.vungle.VungleVideo;

public class AdAdapterFactory {

    /**
     * Returns null when the record fails hasThisPlatform, or when its type is none of the four
     * exact strings. The matching is case-sensitive, so "Banner" gives null.
     */
    public static AdAdapter createAdAdapter(AdBase adBase) {
        if (!hasThisPlatform(adBase)) {
            return null;
        }


        // The literal is placed on the left, so a null type could not throw; hasThisPlatform has
        // already rejected an empty type in any case.
        if ("banner".equals(adBase.type)) {
            return createBannerAdAdapter(adBase);
        } else if ("interstitial".equals(adBase.type)) {
            return createInterstitialAdAdapter(adBase);
        } else if ("native".equals(adBase.type)) {
            return createNativeAdAdapter(adBase);
        } else if ("video".equals(adBase.type)) {
            return createVideoAdAdapter(adBase);
        }

        return null;
    }

    /**
     * This is public and can be called directly, which skips the platform check. A null adBase
     * throws here, because adBase.name is read. Seven names are matched; any other name, even one
     * with an installed SDK, returns null.
     */
    public static BannerAdAdapter createBannerAdAdapter(AdBase adBase) {
        if ("admob".equals(adBase.name)) {
            return new AdMobBanner();
        }

        if ("adnative".equals(adBase.name)) {
            return new AdNativeBanner();
        }

        if ("facebook".equals(adBase.name)) {
            return new FacebookBanner();
        }

        if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdBanner();
        }

        if ("smaato".equals(adBase.name)) {
            return new SmaatoBiddingBanner();
        }

        if ("vungle".equals(adBase.name)) {
            return new VungleBanner();
        }

        if ("applovin".equals(adBase.name)) {
            return new AppLovinBanner();
        }

        // Reached for names with no banner class, including names that other types do map.
        return null;
    }


    /**
     * Thirteen names are matched exactly. The names are distinct, so the order of the checks does
     * not change the result. Anything else returns null.
     */
    public static InterstitialAdAdapter createInterstitialAdAdapter(AdBase adBase) {
        if ("admob".equals(adBase.name)) {
            return new AdMobInterstitial();
        }

        if ("adnative".equals(adBase.name)) {
            return new AdNativeInterstitial();
        }

        if ("facebook".equals(adBase.name)) {
            return new FacebookInterstitial();
        }

        if ("ironsrc".equals(adBase.name)) {
            return new IronSourceInterstitial();
        }

        if ("unityads".equals(adBase.name)) {
            return new UnityInterstitial();
        }

        if ("vungle".equals(adBase.name)) {
            return new VungleInterstitial();
        }

        if ("fbidding".equals(adBase.name)) {
            return new FbiddingInterstitial();
        }

        if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdInterstitial();
        }

        if ("chartboost".equals(adBase.name)) {
            return new ChartBoostInterstitial();
        }

        if ("smaato".equals(adBase.name)) {
            return new SmaatoBiddingInterstital();
        }

        if ("zenratra".equals(adBase.name)) {
            return new ZenraTraInterstital();
        }

        if ("applovin".equals(adBase.name)) {
            return new AppLovinInterstitial();
        }

        if ("toutiao".equals(adBase.name)) {
            return new TouTiaoInterstitial();
        }

        return null;
    }

    /**
     * Only four names are mapped for native ads. A name that works for video, for example, still
     * yields null when the type is "native".
     */
    public static NativeAdAdapter createNativeAdAdapter(AdBase adBase) {
        if ("admob".equals(adBase.name)) {
            return new AdMobNative();
        }

        if ("adnative".equals(adBase.name)) {
            return new AdNative();
        }

        if ("vungle".equals(adBase.name)) {
            return new VungleNative();
        }

        if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdNative();
        }

        return null;
    }

    /**
     * Eleven names are mapped. Some names that banner or interstitial accept are absent here, so
     * those records give null for "video".
     */
    public static VideoAdAdapter createVideoAdAdapter(AdBase adBase) {
        if ("admob".equals(adBase.name)) {
            return new AdMobVideo();
        }

        if ("facebook".equals(adBase.name)) {
            return new FacebookVideo();
        }

        if ("ironsrc".equals(adBase.name)) {
            return new IronSourceVideo();
        }

        if ("unityads".equals(adBase.name)) {
            return new UnityVideo();
        }

        if ("vungle".equals(adBase.name)) {
            return new VungleVideo();
        }

        if ("fbidding".equals(adBase.name)) {
            return new FbiddingVideo();
        }

        if ("inmobi".equals(adBase.name)) {
            return new InMoBiAdVideo();
        }

        if ("chartboost".equals(adBase.name)) {
            return new ChartBoostVideo();
        }

        if ("zenratra".equals(adBase.name)) {
            return new ZenraTraVideo();
        }

        if ("applovin".equals(adBase.name)) {
            return new AppLovinVideo();
        }

        if ("toutiao".equals(adBase.name)) {
            return new TouTiaoVideo();
        }

        return null;
    }

    /**
     * True only when the record is non-null, its name and type are non-empty, and
     * AdPlatform.isPlatformSdkIn(name) holds. The ternary simply returns the negated condition.
     * The type itself is not checked against the four supported strings.
     */
    public static boolean hasThisPlatform(AdBase adBase) {
        return (adBase == null || TextUtils.isEmpty(adBase.name) || TextUtils.isEmpty(adBase.type)
                || !AdPlatform.isPlatformSdkIn(adBase.name)) ? false : true;
    }

}
