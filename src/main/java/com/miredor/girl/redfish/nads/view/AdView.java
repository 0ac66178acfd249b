/*
 * Shows one banner ad and swaps it on a timer while the view is attached and visible. startRefresh
 * creates a Handler and posts refreshTask, which runs checkBanner. If no adapter is ready,
 * checkBanner clears the layout, asks for loading and polls again in 5 seconds. Otherwise it puts
 * the adapter's view in as the only child, reports a show, requests the next banner and
 * reschedules after refreshInterval (60000 ms). stopRefresh cancels the pending task and drops the
 * handler. Attach, detach and visibility changes call start and stop, and bannerAdapter is
 * reassigned by both hasBanner and checkBanner.
 */
package com.miredor.girl.redfish.nads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.zenratra.utils.ViewUtils;
import com.miredor.girl.redfish.ads.common.AdSize;
import com.miredor.girl.redfish.ads.common.AdType;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.service.AdCacheManager;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.service.AdCtrlManager;

import java.util.ArrayList;

public class AdView extends RelativeLayout {
    private BannerAdAdapter bannerAdapter;
    private int bannerHeight;
    private int bannerGravity;
    private int refreshInterval = 60000;
    private Handler handler;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            checkBanner();
        }
    };

    public void checkBanner(){
        // hasBanner also reassigns bannerAdapter. This branch polls on the short 5 second delay
        // rather than the full interval, so a banner shows soon after it finishes loading.
        if (!hasBanner()){ // banner数据还没加载完成
            removeAllViews();
            loadAds();
            handler.postDelayed(refreshTask, 5000);
        } else{
            try {
                // Looks the adapter up again rather than trusting the one hasBanner just stored.
                bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
                if (bannerAdapter != null && bannerAdapter.isReady()) {
                    View view = bannerAdapter.getBannerView();
                    // A ready adapter with no view skips the swap and onAdShow, but still requests
                    // a cache and keeps the normal interval.
                    if(null == view){
                        if (DLog.isDebug()){
                            DLog.d("NGAds_banner view is null");
                        }
                        cacheNextBanner();
                        handler.postDelayed(refreshTask, refreshInterval);
                        return;
                    }

                    // The swap happens only when the ready view is not already the first child, so
                    // an unchanged banner is not removed and re-added on each tick.
                    if (getChildCount() == 0 || getChildAt(0) != view) {
                        // The posted task reads this field when it runs, not when it is posted, so
                        // a later assignment before it runs changes which view gets added.
                        bannerView = view;
                        BaseAgent.HANDLER.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                removeAllViews();
                                try
                                {
                                    // addView throws if the view still has another parent. Such
                                    // errors are logged and the layout is left empty until a later
                                    // tick.
                                    addView(bannerView);
                                    applyLayoutParams(bannerView);
                                }
                                catch (Exception e)
                                {
                                    DLog.e(e);
                                }
                            }
                        });
                    }
                    // Runs on every tick where the adapter is ready and has a view, even when that
                    // view was already on screen.
                    bannerAdapter.adsListener.onAdShow(bannerAdapter.getAdData());
                }

                if (DLog.isDebug()) {
                    DLog.d("NGAds_checkBanner1_start cache ad");
                }
                cacheNextBanner();
            } catch (Exception e) {
                DLog.e("AdView loadNextAd e",e);
            }
            // The next tick is scheduled even after a caught exception, so one failure does not
            // stop the refresh loop.
            handler.postDelayed(refreshTask, refreshInterval);
        }
    }

    View bannerView;

    final void applyLayoutParams(View view) {
        LayoutParams layoutParams;
        // Style 0 is a fixed 320x50 dp. Other styles use full width with a height of 90, 60
        // or 50 dp by ad size, so at density 2.0 the 728 size is 180 px tall.
        if (AdConfigService.banner_style == 0) { //小的
            layoutParams = new LayoutParams((int)(320*AdSize.density), (int)(50 * AdSize.density) );
        } else {
            switch (AdSize.adSize) {
                case ADSIZE_UNIT_728:
                    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(90 * AdSize.density));
                    break;
                case ADSIZE_UNIT_468:
                    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(60 * AdSize.density));
                    break;
                default:
                    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(50 * AdSize.density));
                    break;
            }
        }

        view.setLayoutParams(layoutParams);
    }

    private void loadAds() {
        ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
        ArrayList<AdBase> loading = new ArrayList<>(4), cached=new ArrayList<>(4), next=new ArrayList<>(4);
        // chooseAds sorts the configured banner entries into the three lists. Only loading is read
        // afterwards.
        AdCacheManager.getInstance().chooseAds("banner", adDatas, loading, cached, next);
        if(adDatas!=null && adDatas.size()>0){
            // A cache request is made only when banners are configured and none is loading.
            if(loading.isEmpty()){
                cacheNextBanner();
            }
        }
    }

    /**
     * Both calls target the banner slot. They run on each ready tick, after a null view, and from
     * loadAds when nothing is loading.
     */
    public void cacheNextBanner(){
        AdManager.getInstance().resetFail("banner");
        AdManager.getInstance().cache("banner", "banner");
    }

    /**
     * Besides answering, this stores the looked-up adapter in bannerAdapter, which getBanner then
     * returns.
     */
    public boolean hasBanner(){
        bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
        return bannerAdapter != null && bannerAdapter.isReady();
    }

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context,attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Measures with an unspecified spec to get the layout's natural height. Style 0 skips
        // this, so its height always comes from the fallback below.
        if(AdConfigService.banner_style != 0) {
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(w, w);
            bannerHeight = this.getMeasuredHeight();
        }
        // A zero measured height, such as when there are no children yet, falls back to 50 dp: 150
        // px at density 3.0.
        if (bannerHeight <= 0) {
            bannerHeight = (int) (50 * AdSize.density);
        }
    }

    public void setBannerGravity(int gravity) {
        this.bannerGravity = gravity;
    }
    public int getBannerHeight() {

        return bannerHeight;
    }

    /**
     * Scales the view to fit inside the new box with its aspect ratio kept, then centers it,
     * assuming the default center pivot. For example, params of 320x50 resized to 640x200 give
     * ratio 6.4 against 3.2, so the scale is 640/320 = 2. The result is 640x100, shifted right by
     * 160 and down by 75. This needs layout params with positive pixel width and height.
     */
    public void reSize(int newWidth, int newHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        int oldHeight = layoutParams.height;

        int oldWidth = layoutParams.width;

        float oldRatio = (oldWidth * 1.0f) / (oldHeight * 1.0f);

        float newRatio = (newWidth * 1.0f) / (newHeight * 1.0f);

        float scale;

        if (oldRatio < newRatio) {

            scale = (newHeight * 1.0f) / (oldHeight * 1.0f);
        } else {

            scale = (newWidth * 1.0f) / (oldWidth * 1.0f);
        }

        float offsetX = (oldWidth - newWidth) / 2.0f;

        float offsetY = (oldHeight - newHeight) / 2.0f;

        ViewUtils.setTranslationX(this, -offsetX);

        ViewUtils.setTranslationY(this, -offsetY);

        ViewUtils.setScaleX(this, scale);

        ViewUtils.setScaleY(this, scale);

        ViewUtils.setRotation(this, 0);
    }

    public BannerAdAdapter getBanner() {
        return bannerAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRefresh();
    }

    /**
     * Only VISIBLE and INVISIBLE are acted on, so GONE leaves the refresh as it was. changedView
     * may be an ancestor rather than this view.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startRefresh();
        } else if (visibility == INVISIBLE) {
            stopRefresh();
        }
    }

    private void stopRefresh() {
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            // Nulling the handler lets a later startRefresh create a fresh one.
            handler = null;
        }
    }

    private void startRefresh() {
        // The null check keeps attach and a visibility change from starting two loops. new
        // Handler() binds to the calling thread's Looper.
        if(handler == null) {
            this.handler = new Handler();
            handler.post(refreshTask);
        }
    }
}
