/*
 * Process-wide holder that creates each sharing manager on its first request and returns the same
 * instance afterwards.
 */
package com.ellanor.manager;

public class ManagerFactory {
    private FBSDKManager fbsdkManager;
    private InstagramApiManager instagramApiManager;
    private ScreenshotManager screenshotManager;

    private volatile static ManagerFactory instance;

    private ManagerFactory() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null test inside the lock keeps two threads from both creating one.
     */
    public static ManagerFactory getInstance() {
        if (instance == null) {
            synchronized (ManagerFactory.class) {
                if (instance == null) {
                    instance = new ManagerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Runs initFBSDKManager once on creation, so callers receive a manager whose callback manager
     * and share dialog are already built; the getters themselves take no lock.
     */
    public FBSDKManager getFbsdkManager() {
        if (fbsdkManager == null) {
            fbsdkManager = new FBSDKManager();
            fbsdkManager.initFBSDKManager();
        }
        return fbsdkManager;
    }

    public ScreenshotManager getScreenshotManager() {
        if (screenshotManager == null) {
            screenshotManager = new ScreenshotManager();
        }
        return screenshotManager;
    }

    public InstagramApiManager getInstagramApiManager() {
        if (instagramApiManager == null) {
            instagramApiManager = new InstagramApiManager();
            instagramApiManager.initInstagramApiManager();
        }
        return instagramApiManager;
    }
}
