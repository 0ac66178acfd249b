/*
 * String keys for ad placements, task kinds and the ad network. The ad classes use them as
 * placement ids and as log tags.
 */
package com.miredor.girl.redfish.adboost;

public class AdType {
  public static final String NATIVE = "native";
  public static final String VIDEO = "video";
  public static final String PUSH = "push";
  public static final String ADBOOST = "adboost";
  public static final String FINEADBOOST = "fineadboost";
  public static final String OFFER = "offer";
  public static final String TASK_TYPE_FOLLOW = "follow";
  public static final String TASK_TYPE_INSTALL = "install";
  public static final String MORE = "more";
  public static final String PAGE_EXIT = "exit";
  public static final String BANNER = "banner";
  public static final String ICON = "icon";
  /**
   * ExitAd and InterstitialAd both return this value as their placement id.
   */
  public static final String INTERSTITIAL = "interstitial";
  public static final String SELFNATIVE = "selfnative";
  public static final String INTERSTITIAL_VIDEO = "interstitial_video";
}
