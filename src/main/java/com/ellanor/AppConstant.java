/*
 * Fixed build settings read through static getters: the channel is Google, the test-server and
 * new-package switches are off, the environment is RELEASE and the version string is constant.
 * downNewPackage opens the store page for a new package.
 */
package com.ellanor;

import android.content.Intent;
import android.net.Uri;

import com.ellanor.util.SunnyLog;
import com.unity3d.player.UnityPlayer;

/**
 * App全局配置
 */
public class AppConstant {
    //-----------------------------------------------------------------------------------
    // 总控开关

    /** 游戏包类型 */
    private static ChannelType getChannelType() {
        // GetChIDHong returns this constant's name, so returning TapTap_Global would make it
        // return "TapTap_Global".
        return ChannelType.Google;
    }

    /*打包平台 */
    public static String GetChIDHong() {
        return getChannelType().getName();
    }

    /** 是否强制走测试服 */
    public static boolean forceUseTestServer() {
        return false;
    }

    /** 是否显示下载新包按钮 */
    public static boolean forceShowNewPackageBtn() {
        return false;
    }

    //游戏版本号
    public static String getBundleVersionName() {
        return "8.6.000000";
    }

    //调用google下载页面
    public static void downNewPackage() {
        try{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // First tries the market URI in the Play Store app; if that start throws, the catch
            // opens the https page with no package set, so any app that handles the link can show
            // it.
            intent.setData(Uri.parse("market://details?id=" + "com.miredor.girl.redfish"));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
        }catch (Exception ex){
            SunnyLog.e("AppConstant","downNewPackage error",ex);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + "com.miredor.girl.redfish");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            UnityPlayer.currentActivity.startActivity(intent);
        }
    }

    /** 乐次元日志开关 */
    public static final boolean openLCLogger = false;

    //-----------------------------------------------------------------------------------

    /**
     * 环境类型<p/>
     * * 0: 测试服 <p/>
     * * 1: 正式服
     */
    public enum Evn {
        /**
         * The numbers are what getEvnType hands out: 0 for test, 1 for release.
         */
        TEST(0),
        RELEASE(1);
        final int value;
        public int getValue(){
            return value;
        }
        Evn(int value){
            this.value = value;
        }
    }

    /**
     * 渠道配置<p/>
     * 用来区分平台打包来源。<p/>
     */
    public enum ChannelType {
        /**TapTap自己商店包*/
        TapTap("TapTap"),
        /**Google后台和IOS后台上传包*/
        Google("Google"),
        TapTap_Global("TapTap_Global"), //海外TapTap后台的包
        Mooncake_Android_Global("Mooncake_Android_Global"), //陌度的包
        Mooncake_Android_Qoo("Mooncake_Android_Qoo");   //陌度的qoonome包

        /**
         * In every constant the name matches the constant's own identifier.
         */
        final String name;
        ChannelType(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }
    }

    /** 环境类型: 0: 测试服; 1: 正式服 */
    public static int getEvnType() {
        // Always 1, the RELEASE value.
        return AppConstant.Evn.RELEASE.getValue();
    }
}
