/*
 * The Unity host activity: it starts the SDK plugins, requests permissions, follows phone state
 * across pause and resume, listens for screenshots, runs the back-key exit flow and handles
 * photo-album picks. onCreate stores this activity in a static field and creates a static
 * main-looper Handler, so static entry points such as sendMsg and OpenXiangChe can reach it from
 * other threads. The photo flow goes OpenXiangChe, then onActivityResult with
 * FROM_OPEN_PHOTO_ALBUM, then GetPath, and the result is sent to the Unity object "PhotoManager".
 * Results with any other request code go to the login SDK agents.
 */
package com.cysaren.jinx.qx;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alert.AndAlertDialog;
import com.ellanor.manager.ManagerFactory;
import com.interfaces.IAndAlert;
import com.sdkplugin.extend.PluginBasic;
import com.ellanor.launch.LaunchChange;
import com.ellanor.manager.ScreenshotManager;
import com.ellanor.util.SunnyLog;
import com.miredor.girl.redfish.firebase.FirebaseAgent;
import com.unity3d.player.UnityPlayer;
import com.zenratra.auth.YFAuthAgent;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = MainActivity.class.getName();
    /**
     * Request code that marks photo-album results; any other code in onActivityResult is passed to
     * the Facebook manager, the account agent and the Firebase sign-ins instead.
     */
    private static final int FROM_OPEN_PHOTO_ALBUM = 123456;
    /**
     * Set only in onCreate, so it stays null if READ_PHONE_STATE is not granted at that moment;
     * onPause and onResume pass it as it is to SDKPlgQX.reListenerState.
     */
    TelephonyManager m_mgrTM = null;

    /**
     * Static and built once, on the main looper, so messages from any thread are handled on the UI
     * thread and the handler outlives each activity instance.
     */
    private static Handler mHandler = null;
    /**
     * Set in onCreate; getInstance may also fill it when no activity has been created.
     */
    private static MainActivity _instance;

    boolean isHasScreenShotListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        // 持有Activity对象
        LaunchChange.getInstance().setLaunchActivity(this);

        // 日志开关
        SunnyLog.setLogStatus(false, true, false);

        // 初始化接收主线程的消息
        initMHandler();

        // 初始化sdk
        PluginBasic.premissionInstance().init(SDKPlgQX.getInstance());

        // 请求系统权限
        SDKPlgPermission.reqPermission(this);
        // Checked right after the permission request; a grant that only arrives later through
        // onRequestPermissionsResult never fills m_mgrTM for this instance.
        if (SDKPlgQX.isGrant(this, Manifest.permission.READ_PHONE_STATE)) {
            m_mgrTM = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        }
        if (!isHasScreenShotListener) {
            startScreenshotListener(this);
            isHasScreenShotListener = true;
        }
    }

    // 启动截屏监听
    private void startScreenshotListener(Context context) {
        ScreenshotManager.getInstance().startListen(context);
    }

    // 停止截屏监听
    private void stopScreenshotListener() {
        ScreenshotManager.getInstance().stopListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScreenshotListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The second argument is true on pause and false on resume, so listening is switched as
        // the activity leaves and returns to the foreground.
        SDKPlgQX.reListenerState(m_mgrTM, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKPlgQX.reListenerState(m_mgrTM, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKPlgQX.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 退出应用
     */
    boolean _KeyCodeEvent(int keyCode, KeyEvent event) {
        // Tests the event's own key code instead of the keyCode argument, and consumes only the
        // ACTION_DOWN of BACK; other keys fall through to the Unity activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_KeyCodeEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with the SDK's exit handling.
        SDKPlgQX.getInstance().showExit(this);
    }

    void showTip4Exit() {
        // Only a positive click calls callExitGame(true); a negative click does nothing here.
        AndAlertDialog.build(this, new IAndAlert() {
            @Override
            public void onCall4ClickBtn(boolean isPositive) {
                if (isPositive) {
                    SDKPlgQX.getInstance().callExitGame(true);
                }
            }
        }).show("退出游戏", "您确定要退出游戏么?");
    }

    /**
     * Finishes the activity first, then ends the process with killProcess and System.exit.
     */
    void exitGame() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 初始化消息接收
     */
    void initMHandler() {
        // Because the handler is static and created once, its anonymous class keeps the activity
        // that first ran this, so exitGame and showTip4Exit always act on that first instance.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Code 0 exits at once and code 1 asks for confirmation first; any other code
                    // is ignored.
                    switch (msg.what) {
                        case 0:
                            exitGame();
                            break;
                        case 1:
                            showTip4Exit();
                            break;
                    }
                }
            };
        }
    }

    /**
     * 在确保mHandler不为空的情况下调用，否则会造成空指针等情况
     *
     * @param index 消息类型
     */
    public static void sendMsg(int index) {
        // A call made before the first onCreate finds no handler, and the message is dropped.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = index;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-album result goes to all four handlers in this order, and each one decides
        // whether the request code is its own.
        if (requestCode != FROM_OPEN_PHOTO_ALBUM){
            ManagerFactory.getInstance().getFbsdkManager().onActivityResult(requestCode, resultCode, data);
            YFAuthAgent.onActivityResult(requestCode, resultCode, data);
            FirebaseAgent.signInWithGoogleOnActivityResult(requestCode, resultCode, data);
            FirebaseAgent.signInWithFacebookOnActivityResult(requestCode, resultCode, data);
        }else
        {
            // On success the resolved path goes to PhotoManager.GetImgData; any exception from
            // GetPath, such as null data, goes to FinishChoosePhotoError with its message, and a
            // cancel sends an empty message.
            if (resultCode == RESULT_OK) {
                Log.d("Unity", "相册选中照片返回");
                try {
                    String imgPath = GetPath(data);
                    UnityPlayer.UnitySendMessage("PhotoManager", "GetImgData", imgPath);
                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage("PhotoManager", "FinishChoosePhotoError", e.getMessage());
                }
            } else {
                Log.d("Unity", "相册取消返回");
                UnityPlayer.UnitySendMessage("PhotoManager", "FinishChoosePhotoError", "");
            }
        }
    }

    public static MainActivity getInstance() {
        // When no activity exists yet, this returns an object made with new that has not gone
        // through onCreate.
        if (_instance == null) {
            _instance = new MainActivity();
        }
        return _instance;
    }

    /**
     * 获取全面屏尺寸
     */
    public Point getRealScreenSize() {
        // Any exception is logged, and the Point is still returned, at 0,0, since set is the last
        // step.
        Point point = null;
        try {
            point = new Point();
            int widthPixels = 0;
            int heightPixels = 0;
            // On API 30 and up the size comes from the current window bounds; older versions read
            // the default display's real metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager windowManager =
                        (WindowManager) getSystemService(WINDOW_SERVICE);
                Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                widthPixels = bounds.width();
                heightPixels = bounds.height();
                SunnyLog.d(TAG, "displayMetrics.getBounds().width(): " + widthPixels);
                SunnyLog.d(TAG, "displayMetrics.getBounds().height(): " + heightPixels);
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                widthPixels = metrics.widthPixels;
                heightPixels = metrics.heightPixels;
                SunnyLog.d(TAG, "metrics.widthPixels: " + widthPixels);
                SunnyLog.d(TAG, "metrics.heightPixels: " + heightPixels);
            }
            point.set(widthPixels, heightPixels);
        } catch (Exception exception) {
            SunnyLog.e(TAG, "getRealScreenSize: ", exception);
        }
        return point;
    }

    public static void OpenXiangChe() {
        // Reads the field directly rather than calling getInstance, so with no activity Unity gets
        // an error instead of a pick screen.
        if (null != _instance) {
            Log.d("unity", "打开相册");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The request code routes the result to the photo branch of onActivityResult.
            _instance.startActivityForResult(intent, MainActivity.FROM_OPEN_PHOTO_ALBUM);
        } else {
            UnityPlayer.UnitySendMessage("PhotoManager", "FinishChoosePhotoError", "打开相册失败");
        }
    }

    public String GetPath(Intent data) {
        // Asks the content resolver for the MediaStore DATA column of the picked URI; exceptions
        // are left to the caller.
        String path = "";
        Uri imgUri = data.getData();
        ContentResolver resolver = this.getContentResolver();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(imgUri, proj, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(proj[0]);
                path = cursor.getString(index);
            } finally {
                cursor.close();
            }
        } else {
            // With no cursor, the URI's own path component is used instead.
            path = imgUri.getPath();
        }
        return path;
    }
}
