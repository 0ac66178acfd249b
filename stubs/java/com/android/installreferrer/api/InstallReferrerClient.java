// Stand-in for the Play Install Referrer library's client (an AAR): the store's answer is the
// install's referrer the host set (system property "install.referrer", given by a test or the
// driver); without one the service answers FEATURE_NOT_SUPPORTED. Callbacks come on the main thread.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public abstract void endConnection();

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                private String referrer;

                @Override
                public void startConnection(final InstallReferrerStateListener listener) {
                    referrer = System.getProperty("install.referrer");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInstallReferrerSetupFinished(referrer == null
                                    ? InstallReferrerResponse.FEATURE_NOT_SUPPORTED : InstallReferrerResponse.OK);
                        }
                    });
                }

                @Override
                public ReferrerDetails getInstallReferrer() {
                    if (referrer == null) throw new IllegalStateException("not connected");
                    return new ReferrerDetails(referrer);
                }

                @Override
                public void endConnection() {
                    referrer = null;
                }
            };
        }
    }
}
