// Stand-in for the Vungle SDK's init callback (com.vungle.warren, 6.7 era).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);
}
