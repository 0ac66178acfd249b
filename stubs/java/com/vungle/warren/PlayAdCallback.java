// Stand-in for the Vungle SDK's play callback (com.vungle.warren, 6.7 era).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String id);

    void onAdEnd(String id, boolean completed, boolean isCTAClicked);

    void onError(String id, VungleException exception);
}
