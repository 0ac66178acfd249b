/*
 * Two argument-free callbacks, onStart and onEnd, with no default behavior, so implementers must
 * supply both.
 */
package com.miredor.girl.redfish;

public interface InitCallback {
    void onEnd();

    void onStart();
}
