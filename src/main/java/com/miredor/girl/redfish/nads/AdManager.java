package com.miredor.girl.redfish.nads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miredor.girl.redfish.BuildConfig;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.ads.AdBoostModule;
import com.miredor.girl.redfish.ads.AdListener;
import com.miredor.girl.redfish.ads.common.AdSize;
import com.miredor.girl.redfish.ads.common.AdType;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.AdAdapterFactory;
import com.miredor.girl.redfish.nads.ad.BiddingAdapter;
import com.miredor.girl.redfish.nads.ad.self.SelfBanner;
import com.miredor.girl.redfish.nads.ad.self.SelfInterstitial;
import com.miredor.girl.redfish.nads.ad.self.SelfNative;
import com.miredor.girl.redfish.nads.listener.AdsListener;
import com.miredor.girl.redfish.nads.listener.TimeCallBack;
import com.miredor.girl.redfish.nads.manager.BannerManager;
import com.miredor.girl.redfish.nads.manager.NativeManager;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.model.BidResponseAdBean;
import com.miredor.girl.redfish.nads.service.AdCacheManager;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.service.AdCtrlManager;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.smaato.sdk.core.SmaatoSdk;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ads mediation: the adapters of the configured ad units, the waterfall that loads them, the
 * shows (posted on the main thread), the developer's listener, Facebook bidding, the age-policy
 * dialog and the SDK version checks. NGAdsAgent is its face to the game.
 */
public class AdManager {
    private static AdManager instance;
    /** Per type: whether the bidding network may still bid (false after a show off "home"). */
    static Map<String, Boolean> canbidValueMap = new HashMap<>();

    /** The ad on show of each type (key type.hashCode()). */
    public SparseArray<AdAdapter> onShowMap = new SparseArray<>();
    /** The adapters of each type (key type.hashCode()), by getAdapterSparseArrayKey. */
    SparseArray<SparseArray<AdAdapter>> allAdApters = new SparseArray<>();
    /** The units of each type whose last load failed; skipped until resetFail. */
    public SparseArray<CopyOnWriteArrayList<AdBase>> failMap = new SparseArray<>();
    /** The self-promotion ads (network "fineadboost"). */
    public AdBoostModule sAdBoostModule = AdBoostModule.getInstance();
    AdListener adListener;
    public AdsListener adsListener = new AdManagerAdsListener(this);

    TextView birthDateView;
    int age;
    List<String> years;
    List<String> months;
    private Button policyConfirmButton;
    boolean nativeIsShow;
    private boolean bannerHidden;
    private boolean nativeHidden;
    private int videoLoadDelayTime;
    private final FBiddingCheckHandler checkHandler = new FBiddingCheckHandler(this, Looper.getMainLooper());
    private final FBiddingLoadHandler loadHandler = new FBiddingLoadHandler(this, Looper.getMainLooper());
    private final Random random = new Random();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Reads the ads config (fetching the app config first when none is cached) and starts loading. */
    public void initData() {
        AdSize.init(AppStart.mApp);
        if (allAdApters.size() > 0) {
            return;
        }
        if (AdConfigService.getInstance().initData()) {
            createAdapters();
        } else {
            BaseAgent.updateInfo(() -> {
                if (allAdApters.size() == 0 && AdConfigService.getInstance().initData()) {
                    createAdapters();
                }
            });
        }
    }

    private void createAdapters() {
        for (String type : AdConfigService.TYPES) {
            SparseArray<AdAdapter> adapters = new SparseArray<>();
            for (AdsData ad : AdConfigService.getInstance().allAdDatas.get(type.hashCode())) {
                AdAdapter adapter = "fineadboost".equals(ad.name) ? selfAdapter(type) : AdAdapterFactory.createAdAdapter(ad);
                if (adapter == null) {
                    DLog.d("AdManager", type, ad.name, "no adapter for this network");
                    continue;
                }
                adapter.setAdsListener(adsListener);
                adapter.setAdData(ad);
                adapters.put(getAdapterSparseArrayKey(ad), adapter);
            }
            allAdApters.put(type.hashCode(), adapters);
        }
        cache("banner", "");
        cache("interstitial", "");
        cache("native", "");
        if (videoLoadDelayTime > 0) {
            BaseAgent.HANDLER.postDelayed(() -> cache("video", ""), videoLoadDelayTime * 1000L);
        } else {
            cache("video", "");
        }
        isConfigurationBidding("interstitial");
        isConfigurationBidding("video");
    }

    /** The self ads are the app's own, not the factory's: one adapter per type. */
    private static AdAdapter selfAdapter(String type) {
        switch (type) {
            case "banner":
                return SelfBanner.getInstance();
            case "interstitial":
                return SelfInterstitial.getInstance();
            case "native":
                return SelfNative.getInstance();
            default:
                return null;
        }
    }

    int getAdapterSparseArrayKey(AdBase ad) {
        return (ad.name + ad.adId).hashCode();
    }

    /** The adapter made for a configured unit, or null. */
    public AdAdapter getCreatedAdAdapter(AdBase ad) {
        SparseArray<AdAdapter> adapters = ad == null ? null : allAdApters.get(ad.type.hashCode());
        return adapters == null ? null : adapters.get(getAdapterSparseArrayKey(ad));
    }

    /**
     * Loads the best unit of the type that may load, unless a better one is loading or ready; a unit
     * whose adapter does not start loading (an empty adId) is passed over.
     */
    public void cache(String type, String page) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseAgent.HANDLER.post(() -> cache(type, page));
            return;
        }
        ArrayList<AdBase> loading = new ArrayList<>(), cached = new ArrayList<>(), next = new ArrayList<>();
        ArrayList<AdsData> all = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        AdCacheManager.getInstance().chooseAds(type, all, loading, cached, next);
        for (int i = 0; all != null && i < all.size(); i++) {
            AdsData ad = all.get(i);
            if (loading.contains(ad) || cached.contains(ad)) {
                return;
            }
            if (next.contains(ad)) {
                AdAdapter adapter = getCreatedAdAdapter(ad);
                adapter.loadAd(ad);
                if (adapter.loading || adapter.isReady(ad.page)) {
                    return;
                }
            }
        }
    }

    public void resetFail(String type) {
        failMap.remove(type.hashCode());
    }

    void handleLoadSucceeded(AdBase ad) {
        CopyOnWriteArrayList<AdBase> failed = failMap.get(ad.type.hashCode());
        if (failed != null) {
            failed.remove(ad);
        }
    }

    /** The unit is skipped until its type is reset, and the next one loads. */
    public void handleLoadFailed(AdBase ad) {
        if (ad.type == null || allAdApters.get(ad.type.hashCode()) == null) {
            return;
        }
        CopyOnWriteArrayList<AdBase> failed = failMap.get(ad.type.hashCode());
        if (failed == null) {
            failed = new CopyOnWriteArrayList<>();
            failMap.put(ad.type.hashCode(), failed);
        }
        if (!failed.contains(ad)) {
            failed.add(ad);
        }
        cache(ad.type, ad.page);
    }

    void handleAdClosed(AdBase ad) {
        onShowMap.remove(ad.type.hashCode());
        if (bannerHidden) {
            bannerHidden = false;
            BaseAgent.HANDLER.post(new ShowBannerTask(this));
        }
        if (nativeHidden) {
            nativeHidden = false;
            BaseAgent.HANDLER.post(new ShowNativeTask(this));
        }
        cache(ad.type, ad.page);
    }

    /** While a full-screen ad shows, the banner and the native are off the screen; they come back on its close. */
    void mutexHide(AdBase ad) {
        bannerHidden = BannerManager.getInstance().isShown();
        nativeHidden = nativeIsShow;
        BannerManager.getInstance().hideBanner();
        NativeManager.getInstance().removeNative();
    }

    public void resetAd() {
        failMap.clear();
        for (String type : AdConfigService.TYPES) {
            cache(type, "");
        }
    }

    public void setDevAdListener(AdListener listener) {
        adListener = listener;
    }

    // ---- lifecycle

    public void onCreate(Activity activity) {
        AdSize.init(activity);
    }

    public void onResume(Activity activity) {
        for (AdAdapter adapter : adapters()) {
            adapter.onResume();
        }
    }

    public void onPause(Activity activity) {
        for (AdAdapter adapter : adapters()) {
            adapter.onPause();
        }
    }

    public void onDestroy(Activity activity) {
        for (AdAdapter adapter : adapters()) {
            adapter.onDestroy();
        }
    }

    private List<AdAdapter> adapters() {
        List<AdAdapter> list = new ArrayList<>();
        for (int i = 0; i < allAdApters.size(); i++) {
            for (int j = 0; j < allAdApters.valueAt(i).size(); j++) {
                list.add(allAdApters.valueAt(i).valueAt(j));
            }
        }
        return list;
    }

    /** False while an interstitial or a video is on show: the back key belongs to the ad. */
    public boolean canBackPressed() {
        return onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0 && onShowMap.indexOfKey(AdType.TYPE_VIDEO_HASH) < 0;
    }

    /** A new activity of the game gets the banner and the native that were on show. */
    public void onCreateViewAd(Activity activity) {
        if (BannerManager.getInstance().isShown()) {
            showBanner(activity);
        }
        if (nativeIsShow) {
            BaseAgent.HANDLER.post(new ShowNativeTask(this));
        }
    }

    // ---- banner

    public void showBanner(Activity activity) {
        BannerManager.getInstance().setBanner(activity, 0);
        BaseAgent.HANDLER.post(new ShowBannerTask(this));
    }

    public void showBanner(Activity activity, int height) {
        BannerManager.getInstance().setBanner(activity, height);
        BaseAgent.HANDLER.post(new ShowBannerTask(this));
    }

    public void showBanner(Activity activity, int height, float radius) {
        BannerManager.getInstance().setBanner(activity, height);
        BaseAgent.HANDLER.post(new ShowBannerTask(this));
    }

    public void hideBanner() {
        BaseAgent.HANDLER.post(() -> BannerManager.getInstance().hideBanner());
    }

    // ---- interstitial and video

    public boolean hasInterstitial(String page) {
        return AdCtrlManager.getInstance().getAdAdapter("interstitial", page) != null;
    }

    public void showInterstitial(String page) {
        AdAdapter adapter = readyToShow("interstitial", page);
        if (adapter != null) {
            BaseAgent.HANDLER.post(new ShowInterstitialTask(this, adapter, page, Constant.fullscreenCtrl, adapter.getAdData()));
        }
    }

    /** The interstitial on show is no longer counted as on show. */
    public void hideInterstitial() {
        onShowMap.remove(AdType.TYPE_INTERSTITIAL_HASH);
    }

    public boolean hasVideo(String page) {
        return AdCtrlManager.getInstance().getAdAdapter("video", page) != null;
    }

    public void showVideo(String page, boolean rewarded) {
        AdAdapter adapter = readyToShow("video", page);
        if (adapter != null) {
            if (Constant.fullscreenCtrl) {
                BaseAgent.HANDLER.post(() -> mutexHide(adapter.getAdData()));
            }
            BaseAgent.HANDLER.post(new ShowVideoTask(this, adapter, rewarded, page));
        }
    }

    /** The ready adapter when the show rules let it show; with none ready, failed units load again. */
    private AdAdapter readyToShow(String type, String page) {
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter(type, page);
        if (adapter == null) {
            resetFail(type);
            cache(type, page);
            return null;
        }
        return AdCtrlManager.getInstance().canShow(type, page) ? adapter : null;
    }

    public void setDelayLoadVideoTime(int seconds) {
        videoLoadDelayTime = seconds;
    }

    // ---- native

    public boolean hasNative(String page) {
        return AdCtrlManager.getInstance().getAdAdapter("native", page) != null;
    }

    public void showNative(Activity activity, int width, int height, int x, int y, String page) {
        nativeIsShow = true;
        BaseAgent.HANDLER.post(new ShowNativeAtPositionTask(this, activity, width, height, x, y, page));
    }

    public void showNative(ViewGroup container, int index, String page) {
        nativeIsShow = true;
        BaseAgent.HANDLER.post(new ShowNativeInContainerTask(this, container, index, page));
    }

    public void hideNative() {
        BaseAgent.HANDLER.post(new HideNativeTask(this));
    }

    // ---- Facebook bidding ("fbidding" units; message 1 is interstitial, 2 video)

    private static int what(String type) {
        return "interstitial".equals(type) ? 1 : "video".equals(type) ? 2 : 0;
    }

    /** The adapter of the type's bidding unit, or null. */
    AdAdapter getBiddingAdapter(String type) {
        ArrayList<AdsData> ads = type == null ? null : AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        for (int i = 0; ads != null && i < ads.size(); i++) {
            AdAdapter adapter = getCreatedAdAdapter(ads.get(i));
            if ("fbidding".equals(ads.get(i).name) && adapter instanceof BiddingAdapter) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Compares the bidding unit's bid with the best price among the other ready units: above it
     * (or with none ready), the bid wins and the unit takes it as its score; else it loses and
     * bids again later.
     */
    void checkFBidding(String type) {
        AdAdapter adapter = getBiddingAdapter(type);
        if (adapter == null || Boolean.FALSE.equals(canbidValueMap.get(type))
                || !((BiddingAdapter) adapter).isFbidPriceSuccess()) {
            return;
        }
        BiddingAdapter bidding = (BiddingAdapter) adapter;
        BidResponseAdBean bid = bidding.getMaxBidResponseAdBean();
        ArrayList<AdBase> loading = new ArrayList<>(), cached = new ArrayList<>(), next = new ArrayList<>();
        ArrayList<AdsData> ads = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        AdCacheManager.getInstance().chooseAds(type, ads, loading, cached, next);
        double best = -1;
        for (AdBase ad : cached) {
            if (!"fbidding".equals(ad.name)) {
                best = Math.max(best, ((AdsData) ad).score);
            }
        }
        DLog.d("AdManager", type, "fbidding", "bid " + bid.price + " against " + best);
        if (bid.price > best) {
            ((AdsData) adapter.getAdData()).score = bid.price;
            AdConfigService.sort(ads);
            BaseAgent.HANDLER.post(new WinBidTask(this, bidding, bid));
        } else {
            BaseAgent.HANDLER.post(new LossBidTask(this, bidding, bid));
            startRandomBidding(type);
        }
    }

    /** The bidding unit bids again after 5 to 15 s. */
    void startRandomBidding(String type) {
        loadHandler.removeMessages(what(type));
        loadHandler.sendEmptyMessageDelayed(what(type), 5000 + random.nextInt(10000));
    }

    void stopRadomBidding(String type) {
        loadHandler.removeMessages(what(type));
    }

    void stopCheckBidding(String type) {
        checkHandler.removeMessages(what(type));
    }

    /**
     * At the start and after a close the type is bid on again: the bidding unit bids at a random
     * time, and its standing bid is checked a second later. True when the type has a bidding unit.
     */
    boolean isConfigurationBidding(String type) {
        if (getBiddingAdapter(type) == null) {
            return false;
        }
        canbidValueMap.put(type, true);
        startRandomBidding(type);
        checkHandler.sendEmptyMessageDelayed(what(type), 1000);
        return true;
    }

    /** Smaato is told the age the user gave in the age policy (none before). */
    public void smaatoSetAge() {
        int age = com.zenratra.core.plugin.Constant.agreeChildren;
        SmaatoSdk.setAge(age > 0 ? age : null);
    }

    // ---- age policy

    public boolean isNewUserHowPolicy() {
        return AppStart.cache.getBoolean("age_policy", true);
    }

    /** The dialog that asks for the birth month and year; confirming stores the age and inits. */
    public void showAgePolicy(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * AdSize.density);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(activity);
        String text = activity.getString(R.string.slashgirl_age_policy);
        String link = activity.getString(R.string.slashgirl_privacy_policy);
        SpannableString spannable = new SpannableString(text + " " + link);
        spannable.setSpan(new LinkClickableSpan(this, activity.getString(R.string.slashgirl_privacy_url), activity),
                text.length() + 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(spannable);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(message);

        birthDateView = new TextView(activity);
        birthDateView.setText("MM/YYYY ");
        birthDateView.setTextSize(20);
        birthDateView.setPadding(0, pad, 0, pad);
        birthDateView.setOnClickListener(new DateDialogClickListener(this, activity));
        root.addView(birthDateView);

        Button reset = new Button(activity);
        reset.setText(R.string.slashgirl_reset);
        reset.setOnClickListener(new DateResetClickListener(this));
        root.addView(reset);

        policyConfirmButton = new Button(activity);
        policyConfirmButton.setText(android.R.string.ok);
        policyConfirmButton.setEnabled(false);
        policyConfirmButton.setOnClickListener(new AgePolicyConfirmListener(this, dialog));
        root.addView(policyConfirmButton);

        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * The month and year pickers. Years run from 94 years ago to this year, then "YYYY" (value
     * 96); months 1 to 5, "MM" (value 6), 6 to 12. Both start on the empty entry.
     */
    void showDateDialog(Activity activity) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new ArrayList<>();
        for (int y = thisYear - 94; y <= thisYear; y++) {
            years.add(String.valueOf(y));
        }
        years.add("YYYY");
        months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            if (m == 6) {
                months.add("MM");
            }
            months.add(String.valueOf(m));
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(activity);
        NumberPicker month = picker(activity, months, 6);
        month.setOnValueChangedListener(new PickerValueListener(this));
        NumberPicker year = picker(activity, years, 96);
        year.setOnValueChangedListener(new PickerValueListener(this));
        pickers.addView(month);
        pickers.addView(year);
        root.addView(pickers);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new DateConfirmClickListener(this, year, month, activity, policyConfirmButton, dialog));
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }

    private static NumberPicker picker(Context context, List<String> values, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(values.size());
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(value);
        return picker;
    }

    /** "MM/YYYY", e.g. 03/2010. */
    static String getTimeOfYMD(int year, int month) {
        return String.format(Locale.US, "%02d/%d", month, year);
    }

    /** A "year-month-day" date. */
    static Date converToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }

    /** Full years from the birth date to today. */
    static int getAgeFromBirthTime(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    // ---- versions and misc

    /** Reads an SDK's version from a static field (absent SDK: nothing to check). */
    public static void checkVersion(String className, String fieldName, String expected, String platform) {
        try {
            Object version = Class.forName(className).getField(fieldName).get(null);
            checkVersion(String.valueOf(version), expected, platform);
        } catch (Exception e) {
            DLog.e("version of " + platform + " not readable", e);
        }
    }

    /** A version other than the expected one is told in a toast. */
    public static void checkVersion(String version, String expected, String platform) {
        DLog.d("AdManager", platform, version, "expected " + expected);
        if (!expected.equals(version)) {
            BaseAgent.HANDLER.post(new AdVersionErrorToast(platform, expected));
        }
    }

    public static String getAppMetaData(Context context, String key) {
        return AppUtils.getMetaDataInApp(context, key);
    }

    public void getTime(final TimeCallBack callBack) {
        BaseAgent.HANDLER.post(() -> callBack.onTime(System.currentTimeMillis()));
    }

    public String getSDKVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
