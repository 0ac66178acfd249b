package com.miredor.girl.redfish.adboost.model;

import android.content.Context;

import com.google.gson.Gson;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The self-promotion settings of the stored app config (README, "Server config"): the online
 * parameters ("params"), the styles ("cfg.styles") and the native button colour.
 */
public class AdConfig {
    private static AdConfig instance = new AdConfig();
    /** Colour of the native ad's button: hex without '#'. */
    public String native_btn_color;
    private JSONObject params = new JSONObject();
    private JSONObject styles = new JSONObject();

    /** Reads the stored config, the campaigns and pushes with it, and puts the page templates in place. */
    public static void initFromJson() {
        SelfConstant.upZipTemplatePath = installTemplates(AppStart.mApp);
        JSONObject json = ConditionUtils.config();
        JSONObject cfg = json.optJSONObject("cfg");
        AdConfig config = new AdConfig();
        if (json.optJSONObject("params") != null) config.params = json.optJSONObject("params");
        if (cfg != null && cfg.optJSONObject("styles") != null) config.styles = cfg.optJSONObject("styles");
        config.native_btn_color = cfg == null ? "" : cfg.optString("native_btn_color");
        instance = config;
        Campaign.initFromJson();
        Push.getInstance().loadPush(cfg == null ? "" : cfg.optString("push"));
    }

    public static AdConfig getInstance() {
        return instance;
    }

    /** An online parameter; "" when the config has none of that name. */
    public String getAppParams(String key) {
        return params.optString(key);
    }

    /** The style of a placement ("native", "more"), or null. */
    public ConditionStyle getConditionStyleByName(String name) {
        JSONObject style = styles.optJSONObject(name);
        return style == null ? null : new Gson().fromJson(style.toString(), ConditionStyle.class);
    }

    /** Copies the HTML templates shipped in the assets' "adboost" folder to the files directory. */
    private static String installTemplates(Context context) {
        File dir = new File(context.getFilesDir(), "adboost_template");
        try {
            dir.mkdirs();
            for (String name : context.getAssets().list("adboost")) {
                try (InputStream in = context.getAssets().open("adboost/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            DLog.e("adboost templates", e);
        }
        return dir.getPath();
    }
}
