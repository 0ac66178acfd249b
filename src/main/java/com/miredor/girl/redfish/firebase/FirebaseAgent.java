package com.miredor.girl.redfish.firebase;

import android.app.Activity;
import android.content.Intent;

import com.zenratra.analytics.firebase.FirebaseSdkAgent;
import com.zenratra.analytics.modle.CurrentUser;

import java.util.Map;

/**
 * firebase SDK中相关功能的代理类，主要用于登录注册等
 */
public class FirebaseAgent {

    /**
     * 自定义FireUser对象，复制当前用户的信息
     * @return FireUser对象，没有当前用户时为null
     */
    public static FireUser getCurrentUser() {
        // Returns a new FireUser on each call, so edits to it do not touch the SDK's user object.
        // Returns null when nobody is signed in.
        CurrentUser currentUser = FirebaseSdkAgent.getCurrentUser();
        if(currentUser == null) {
            return null;
        }
        // Only these four fields are copied. Any other CurrentUser field keeps its default in the
        // copy.
        FireUser fireUser = new FireUser();
        fireUser.uid = currentUser.uid;
        fireUser.displayName = currentUser.displayName;
        fireUser.email = currentUser.email;
        fireUser.phoneNumber = currentUser.phoneNumber;
        return fireUser;
    }

    /**
     * 登出
     */
    public static void signOut() {
        FirebaseSdkAgent.signOut();
    }

    public static void createUserWithEmailAndPassword(String email, String password, SignListener signCallBack) {
        // The outcome arrives through signCallBack, not a return value. SignListener extends
        // SignCallBack, so it is passed straight through.
        FirebaseSdkAgent.createUserWithEmailAndPassword(email, password, signCallBack);
    }

    public static void signInWithEmailAndPassword(String email, String password, SignListener signCallBack) {
        FirebaseSdkAgent.signInWithEmailAndPassword(email, password, signCallBack);
    }

    /**
     * 将当前用户相关的数据写入Firebase RealTimeDatabase中
     * @param savedata 将要保存的数据
     * @param RDBSaveCallBack    写入的回调监听器
     * @return  SDK返回的结果
     */
    public static boolean writeCurrentUserConfigs(Object savedata, RDBSaveListener RDBSaveCallBack) {
        // The returned boolean is the SDK's immediate result. The write's completion is reported
        // separately through RDBSaveCallBack.
        return FirebaseSdkAgent.writeCurrentUserConfigs(savedata, RDBSaveCallBack);
    }

    /**
     * 往某个node，某个key写入数据
     * @param nodePath 需要写入的node
     * @param key      key的名字
     * @param savedata 将要保存的数据
     * @param RDBSaveCallBack    写入的回调监听器
     * @return  SDK返回的结果
     */
    public static boolean writeDBConfigs(String nodePath, String key, Object savedata, RDBSaveListener RDBSaveCallBack) {
        // Same contract as writeCurrentUserConfigs, but addressed by nodePath and key instead of
        // the current user.
        return FirebaseSdkAgent.writeConfigs(nodePath, key, savedata, RDBSaveCallBack);
    }
    /**
     * 读取Realtime数据库中当前用户相关的数据,对应写入的方法writeCurrentUserConfigs
     * @param tClass             字符数据最终可以转化的类
     * @param RDBQueryCallBack   读取的回调监听器实例
     */
    public static <T> void getCurrentUserConfigs(Class<T> tClass, RDBQueryListener RDBQueryCallBack) {
        // tClass is the type the SDK converts the stored data into before handing it to
        // RDBQueryCallBack.
        FirebaseSdkAgent.getCurrentUserConfigs(tClass, RDBQueryCallBack);
    }
    /**
     * 读取Realtime数据库中当前用户相关的数据,对应写入的方法writeCurrentUserConfigs
     * @param RDBQueryCallBack   读取的回调监听器实例
     */
    public static void getCurrentUserConfigs(RDBQueryListener RDBQueryCallBack) {
        FirebaseSdkAgent.getCurrentUserConfigs(RDBQueryCallBack);
    }

    /**
     * 从Realtime数据库中的某个node中，取出某个key所对应的数据
     * @param nodePath 需要读取的nodePath
     * @param key      key的名字
     * @param tClass   字符数据最终可以转化的类
     * @param <T>      泛型
     * @param RDBQueryCallBack   读取的回调监听
     */
    public static <T> void getDBConfigs(String nodePath, String key, Class<T> tClass, RDBQueryListener RDBQueryCallBack) {
        // The data reaches RDBQueryCallBack; nothing is returned here.
        FirebaseSdkAgent.getConfigs(nodePath, key, tClass, RDBQueryCallBack);
    }

    /**
     * 从Realtime数据库中的某个node中，取出某个key所对应的数据
     * @param nodePath 需要读取的node
     * @param key      key的名字
     * @param RDBQueryCallBack   读取的回调监听器实例
     */
    public static void getDBConfigs(final String nodePath, String key, RDBQueryListener RDBQueryCallBack) {
        FirebaseSdkAgent.getConfigs(nodePath, key, RDBQueryCallBack);
    }

    /**
     * 谷歌登录操作
     * @param activity 调用此方法的Activity
     * @param fireBaseSignCallBack 登录的回调函数
     */
    public static void signInWithGoogle(Activity activity, SignListener fireBaseSignCallBack) {
        // The calling Activity must forward its onActivityResult arguments to
        // signInWithGoogleOnActivityResult for this sign-in to report back.
        FirebaseSdkAgent.signInWithGoogle(activity, fireBaseSignCallBack);
    }
    /**
     * Activity的onActivityResult回调中应该调用此方法
     * @param requestCode Activity回调中的requestCode
     * @param resultCode  Activity回调中的resultCode
     * @param data        Activity回调中的Intent
     */
    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass requestCode, resultCode and data unchanged from the Activity callback.
        FirebaseSdkAgent.signInWithGoogleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * FB登录操作
     * @param activity 调用此方法的Activity
     * @param fireBaseSignCallBack 登录的回调函数
     */
    public static void signInWithFacebook(final Activity activity, SignListener fireBaseSignCallBack) {
        // Like Google sign-in, this needs signInWithFacebookOnActivityResult called from the
        // Activity's onActivityResult.
        FirebaseSdkAgent.signInWithFacebook(activity, fireBaseSignCallBack);
    }

    /**
     * Activity的onActivityResult回调中应该调用此方法
     * @param requestCode Activity回调中的requestCode
     * @param resultCode  Activity回调中的resultCode
     * @param data        Activity回调中的Intent
     */
    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        FirebaseSdkAgent.signInWithFacebookOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化远程配置数据
     * @param defaultMap 缺省配置
     * @return 是否初始化远程配置数据成功
     */
    public static boolean initRemoteCofigs(Map<String, Object> defaultMap) {
        // defaultMap supplies the fallback values. The boolean is passed straight from the SDK.
        return FirebaseSdkAgent.initRemoteCofigs(defaultMap);
    }

    /**
     * 获取远程参数配置
     * @param callBack  获取到配置之后回调的监听
     */
    public static void getRemoteCofigs(final RemoteConfigCallBack callBack) {
        // Fetched values arrive through callBack rather than a return value.
        FirebaseSdkAgent.getRemoteCofigs(callBack);
    }
}
