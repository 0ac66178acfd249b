// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdSdk (an AAR, version 3.1.0.1): a load
// answers on the main looper with an ad for the slot's code id (a banner view showing it), or an
// error for an empty code id. A shown full-screen video reports show, video complete, close; a
// reward video also the verified reward (no amount or name is asked for) before close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class TTAdSdk {
    /** The stand-in's one error: the slot has no code id. */
    public static final int ERROR_NO_CODE_ID = 1;

    private static final TTAdManager manager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        @Override
        public String getSDKVersion() {
            return "3.1.0.1";
        }
    };

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        /** Answers on the main looper: the loaded ad, or the error for an empty code id. */
        private void load(AdSlot slot, BiConsumer<Integer, String> error,
                          Consumer<Loaded> loaded) {
            post(() -> {
                if (TextUtils.isEmpty(slot.codeId)) {
                    error.accept(ERROR_NO_CODE_ID, "The ad slot has no code id");
                } else {
                    loaded.accept(new Loaded(context, slot.codeId));
                }
            });
        }

        @Override
        public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
            load(slot, listener::onError, listener::onBannerAdLoad);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            load(slot, listener::onError, ad -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            load(slot, listener::onError, ad -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            });
        }
    }

    private static final class Loaded implements TTBannerAd, TTFullScreenVideoAd, TTRewardVideoAd {
        private final Context context;
        private final String codeId;
        private TextView bannerView;
        private FullScreenVideoAdInteractionListener fullScreenListener;
        private RewardAdInteractionListener rewardListener;

        Loaded(Context context, String codeId) {
            this.context = context;
            this.codeId = codeId;
        }

        @Override
        public View getBannerView() {
            if (bannerView == null) {
                bannerView = new TextView(context);
                bannerView.setText("Pangle " + codeId);
            }
            return bannerView;
        }

        /**
         * The listener is ignored here, so onAdShow and onAdClicked never fire, unlike Pangle,
         * which reports them as the banner is shown and tapped.
         */
        @Override
        public void setBannerInteractionListener(AdInteractionListener listener) {
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullScreenListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            // The activity is ignored and nothing is shown: show, video complete and close follow
            // at once, where Pangle plays the video and closes only when the user does.
            post(() -> {
                if (fullScreenListener == null) return;
                fullScreenListener.onAdShow();
                fullScreenListener.onVideoComplete();
                fullScreenListener.onAdClose();
            });
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
            post(() -> {
                if (rewardListener == null) return;
                rewardListener.onAdShow();
                rewardListener.onVideoComplete();
                // The reward is always an amount of 0 with no name, where Pangle passes the reward
                // set for the slot.
                rewardListener.onRewardVerify(true, 0, null);
                rewardListener.onAdClose();
            });
        }
    }
}
