package com.cysaren.jinx.qx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ellanor.bean.PermissionErrorResult;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.NGAdsAgent;
import com.sdkplugin.extend.PluginBasic;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's SDK plugin: permissions, call state, the exit flow and ad results. Everything the
 * game hears goes to the Unity object UNITY_OBJECT, under the name of the method that reports it.
 */
public class SDKPlgQX extends PluginBasic {
    public static final String UNITY_OBJECT = "SDKPlgQX";
    private static final SDKPlgQX instance = new SDKPlgQX();
    private static final PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            send("onCallStateChanged", String.valueOf(state));
        }
    };

    /** When true, a reward is earned only at the end of the ad, not when it shows. */
    public boolean isMustSeeEnd = false;

    /** The game hears every ad event: QXEnListener is the ads agent's listener from the start. */
    private SDKPlgQX() {
        NGAdsAgent.setAdListener(QXEnListener.getInstance());
    }

    public static SDKPlgQX getInstance() {
        return instance;
    }

    private static void send(String method, String arg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, arg);
    }

    public static boolean isGrant(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Listens to the call state while the activity is resumed and stops while it is paused.
     */
    public static void reListenerState(TelephonyManager tm, boolean isPause) {
        if (tm == null) {
            return;
        }
        tm.listen(callStateListener, isPause ? PhoneStateListener.LISTEN_NONE : PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Reports each denied permission to the game as a PermissionErrorResult in JSON.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            PermissionErrorResult result = new PermissionErrorResult();
            result.setRequestCode(requestCode);
            result.setPermissions(permissions[i]);
            result.setPermissionsState(grantResults[i]);
            Bundle bundle = new Bundle();
            result.toBundle(bundle);
            JSONObject json = new JSONObject();
            try {
                for (String key : bundle.keySet()) {
                    json.put(key, bundle.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            send("onRequestPermissionsResult", json.toString());
        }
    }

    public void showExit(Activity activity) {
        MainActivity.sendMsg(1);
    }

    public void callExitGame(boolean isExit) {
        if (isExit) {
            MainActivity.sendMsg(0);
        }
    }

    public void onCallLoad(boolean isLoaded) {
        send("onCallLoad", String.valueOf(isLoaded));
    }

    public void IsCanRwd(boolean isCan) {
        send("IsCanRwd", String.valueOf(isCan));
    }

    public void onCallAds() {
        send("onCallAds", "");
    }

    public void onCallAds(boolean isOk) {
        send("onCallAds", String.valueOf(isOk));
    }

    public void onCallIntl() {
        send("onCallIntl", "");
    }

    public void onCloseAds() {
        send("onCloseAds", "");
    }

    public void onCallOnShowAds(AdBase adData) {
        send("onCallOnShowAds", adData.type);
    }

    public void onCallOnClickedAds(AdBase adData) {
        send("onCallOnClickedAds", adData.type);
    }
}
