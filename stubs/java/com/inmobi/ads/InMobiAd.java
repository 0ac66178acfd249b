// Part of the InMobi SDK stand-in (com.inmobi.ads, 9.x): how every InMobi ad answers a load, on
// the main looper: a fill for a placement id above 0, a failure otherwise.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

abstract class InMobiAd {
    final long placementId;
    boolean ready;

    InMobiAd(long placementId) {
        this.placementId = placementId;
    }

    static void answer(long placementId, Runnable fill, Consumer<InMobiAdRequestStatus> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId > 0) {
                fill.run();
            } else {
                fail.accept(new InMobiAdRequestStatus("Invalid placement id " + placementId));
            }
        });
    }

    void request(Runnable loaded, Consumer<InMobiAdRequestStatus> failed) {
        answer(placementId, () -> {
            ready = true;
            loaded.run();
        }, failed);
    }

    public boolean isReady() {
        return ready;
    }
}
