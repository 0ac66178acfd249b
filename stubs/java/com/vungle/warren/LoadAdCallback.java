// Stand-in for the Vungle SDK's load callback (com.vungle.warren, 6.7 era).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String id);

    void onError(String id, VungleException exception);
}
