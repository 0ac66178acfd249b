/*
 * Native adapter base. It keeps its ad in a RelativeLayout sized to a 320x250 dp design box and
 * places it by scaling, translating and rotating that box rather than resizing it. loadAd(AdBase)
 * starts the base load, computes the shared design size once and creates adLayout. show calls the
 * subclass's bindView, then fits the box into the requested area for the current
 * Constant.screenDirection. showInLayout swaps a view into adLayout and fires onAdShow.
 */
package com.miredor.girl.redfish.nads.ad;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.ViewUtils;
import com.miredor.girl.redfish.ads.common.AdSize;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.ads.model.AdBase;

public abstract class NativeAdAdapter extends AdAdapter {
    /**
     * These are static, so every native adapter shares one design size, computed by whichever
     * loadAd runs first; 0 and 0 mean it has not been computed yet.
     */
    protected static int designWidth = 0;
    protected static int designHeight = 0;

    public RelativeLayout adLayout;

    @Override
    public void loadAd(AdBase adBase) {
        super.loadAd(adBase);

        // This runs even when super.loadAd returned early for a busy or invalid record.
        if (designWidth == 0 && designHeight == 0) {
            WindowManager wm = (WindowManager) AppStart.mApp.getSystemService(Context.WINDOW_SERVICE);
            // Returning here leaves adLayout null, and show would then fail on it.
            if (wm == null) {
                return;
            }
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(displayMetrics);
            } else {
                display.getMetrics(displayMetrics);
            }

            // Example: a density of 3.0 gives a 960x750 px box.
            designWidth = (int) (320 * displayMetrics.density);
            designHeight = (int) (250 * displayMetrics.density);
        }

        if (adLayout == null) {
            adLayout = new RelativeLayout(AppStart.mApp);
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(designWidth, designHeight));
            adLayout.setBackgroundColor(Constant.nativeBackgroundColor);
        }
    }

    public abstract void bindView(String showPage);

    /**
     * A width or height of -1 means the full screen along the current orientation, and a margin of
     * -1 centres the box on that axis. adLayout must exist, so loadAd must have run first.
     */
    public void show(int width, int height, int marginx, int marginy, String showPage) {

        bindView(showPage);

        if (width == -1) {
            width = (Constant.screenDirection == 0) ? AdSize.getWidthPixels() : AdSize.getHeightPixels();
        }
        if (height == -1) {
            height = (Constant.screenDirection == 0) ? AdSize.getHeightPixels() : AdSize.getWidthPixels();
        }

        ViewGroup.LayoutParams adLayoutParams = adLayout.getLayoutParams();
        adLayoutParams.width = designWidth;
        adLayoutParams.height = designHeight;

        // 面板宽高比
        float adLayoutRatio = designWidth * 1f / (designHeight * 1f);
        // 窗口宽高比
        float placementRatio = (width * 1f) / (height * 1f);

        float scale;
        // Example: a 960x750 box (ratio 1.28) placed into a 1080x1920 area (ratio 0.5625) takes
        // the else branch. The scale is 1080/960 = 1.125, so the scaled box is 1080x843.75.
        if (adLayoutRatio < placementRatio) {
            scale = (height * 1f) / (designHeight * 1f);
        } else {
            scale = (width * 1f) / (designWidth * 1f);
        }

        ViewUtils.setScaleX(adLayout, scale);
        ViewUtils.setScaleY(adLayout, scale);

        // scale后的宽高
        float viewWidth = designWidth * scale;
        float viewHeight = designHeight * scale;

        // 放大后的中点
        float moveAxisX = (width * 1f - viewWidth) / 2;
        // In the example, moveAxisX is 0 and moveAxisY is (1920-843.75)/2 = 538.125.
        float moveAxisY = (height * 1f - viewHeight) / 2;

        // 放大后误差
        float deviationx = (viewWidth - designWidth) / 2;
        // In the example, deviationx is 60 and deviationy is 46.875.
        float deviationy = (viewHeight - designHeight) / 2;

        // Values 3 and 5 rotate the box by +90 and -90 degrees, so the screen sides and the
        // margins swap roles. Any other value leaves the scale set but applies no translation. Y
        // translation is negated in every branch.
        switch (Constant.screenDirection) {
            case 0:
                if (marginx == -1) {
                    marginx = (AdSize.getWidthPixels() - width) / 2;
                }

                if (marginy == -1) {
                    marginy = (AdSize.getHeightPixels() - height) / 2;
                }

                ViewUtils.setTranslationX(adLayout, marginx + moveAxisX + deviationx);
                ViewUtils.setTranslationY(adLayout, -(marginy + moveAxisY + deviationy));
                break;
            case 3: {
                // 旋转后的偏移
                float rotateOffset = (designWidth - designHeight) / 2f;
                if (marginx == -1) {
                    marginx = (AdSize.getHeightPixels() - width) / 2;
                } else {
                    // A given marginx is mirrored to measure from the opposite side, to match the
                    // +90 rotation.
                    marginx = AdSize.getHeightPixels() - width - marginx;
                }

                if (marginy == -1) {
                    marginy = (AdSize.getWidthPixels() - height) / 2;
                }

                // After rotation, the X translation is built from the Y terms, and the Y
                // translation from the X terms.
                ViewUtils.setTranslationX(adLayout, marginy + moveAxisY + deviationy - rotateOffset);
                ViewUtils.setTranslationY(adLayout, -(marginx + moveAxisX + deviationx + rotateOffset));
                ViewUtils.setRotation(adLayout, 90f);
                break;
            }
            case 5: {
                // 旋转后的偏移
                float rotateOffset = (designWidth - designHeight) / 2f;
                if (marginx == -1) {
                    marginx = (AdSize.getHeightPixels() - width) / 2;
                }
                if (marginy == -1) {
                    marginy = (AdSize.getWidthPixels() - height) / 2;
                } else {
                    // Here it is marginy that is mirrored, which matches the -90 rotation.
                    marginy = AdSize.getWidthPixels() - height - marginy;
                }

                ViewUtils.setTranslationX(adLayout, marginy + moveAxisY + deviationy - rotateOffset);
                ViewUtils.setTranslationY(adLayout, -(marginx + moveAxisX + deviationx + rotateOffset));
                ViewUtils.setRotation(adLayout, -90f);
                break;
            }
        }
    }

    public View getNativeView() {
        return adLayout;
    }

    /**
     * Puts a loaded ad's view alone in adLayout, centred, and reports its show on the page; the
     * load is used up.
     */
    protected void showInLayout(View view, String page) {
        // The view must already carry layout params; their width and height are kept, and only the
        // centring rule is added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLayout.removeAllViews();
        adLayout.addView(view, params);
        ready = false;
        adData.page = page;
        adsListener.onAdShow(adData);
    }
}
