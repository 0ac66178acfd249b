// Stand-in for the Vungle SDK's ad settings (com.vungle.warren, 6.7 era): only the sizes of the
// views Banners hands out, in dp.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER(320, 50), VUNGLE_MREC(300, 250);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
