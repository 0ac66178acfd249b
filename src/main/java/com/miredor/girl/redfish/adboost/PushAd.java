/*
 * Decides which push notifications to show and when to refresh their data. When online, showPush
 * first shows a regular push if Push has one, then may show an option push depending on
 * OptionPush's mutex flag. It then asks BaseAgent to refresh the remote config if the data is
 * stale or not fully loaded, and reloads Campaign and Push from the cached config. When offline,
 * only the regular push path runs.
 */
package com.miredor.girl.redfish.adboost;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;
import com.zenratra.core.plugin.InfoUpdateCallback;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.miredor.girl.redfish.adboost.model.Campaign;
import com.miredor.girl.redfish.adboost.model.OptionPush;
import com.miredor.girl.redfish.adboost.model.Push;

import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
public class PushAd {
    private static class SingletonHolder {
        private static final PushAd instance = new PushAd();
    }

    public static PushAd getInstance() {
        return SingletonHolder.instance;
    }

    private PushAd() {
    }

    public void showOptPush(Context context) {
        OptionPush.getInstance().show(context);
    }

    public void showPush(Context context) {
        if (DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            // Seconds since the last data update, taken as current time in seconds minus the
            // stored "update_data_time". For example, 1000500 minus 1000000 gives 500.
            long updateTime = System.currentTimeMillis() / 1000 - AppStart.cache.getLong("update_data_time");
            DLog.d("update time diff = " + updateTime);
            DLog.d("update push time = " + Constant.pushUpdateTime);
            boolean hasShow = pushAction(context);
            // The option push is blocked only when OptionPush has a mutex and a regular push was
            // just shown. With no mutex, both can appear. With a mutex but no regular push, the
            // option push fills in.
            if (!OptionPush.getInstance().hasMutex() || !hasShow) {
                if (OptionPush.getInstance().hasOptPush()) {
                    OptionPush.getInstance().show(context);
                }
            }
            // A refresh is asked for when the elapsed seconds reach Constant.pushUpdateTime, or
            // whenever the config has not finished loading, whatever the elapsed time.
            if (updateTime >= Constant.pushUpdateTime || !Constant.isLoadComplete) {
                BaseAgent.updateInfo(new InfoUpdateCallback() {
                    @Override
                    public void onCall() {
                        try {
                            // The callback reads the config that the update left in the cache, not
                            // data passed to it. An empty or missing config ends the callback with
                            // nothing reloaded.
                            String cfg = AppStart.cache.getString("last_app_cfg");
                            if (TextUtils.isEmpty(cfg)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(cfg);
                            // Runs only after the JSON parses, so a malformed config throws first
                            // and Campaign is not reinitialized.
                            Campaign.initFromJson();
                            JSONObject jcfg = jsonObject.optJSONObject("cfg");
                            if (jcfg != null) {
                                // optString yields an empty string when "push" is missing, and
                                // that empty string is what loadPush then receives.
                                Push.getInstance().loadPush(jcfg.optString("push"));
                            }
                        } catch (Exception e) {
                            DLog.e(e);
                        }
                    }
                });
            }
        } else {
            // Offline path: only a regular push is tried. There is no option push and no config
            // refresh.
            pushAction(context);
        }
    }

    private boolean pushAction(Context context) {
        // The result tells showPush whether a regular push was shown, which drives the option-push
        // mutex check.
        boolean hasShow = Push.getInstance().hasPush();
        if (hasShow) {
            Push.showPush(context);
        }
        return hasShow;
    }
}
