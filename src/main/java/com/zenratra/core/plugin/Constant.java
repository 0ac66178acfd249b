package com.zenratra.core.plugin;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Shared state of the zenratra core. The config fields are filled from the server config
 * (BaseAgent.loadConfig); the others are set by the agents and the game.
 */
public class Constant {
    /** Base URL of the server's resources (config "domain", resolved against the server). */
    public static String currentDomain = "";
    /** Publisher id for self events (config "pubid"). */
    public static String pubid = "";
    /** Seconds between config refreshes (config "push_update_time"). */
    public static long pushUpdateTime = 3600;
    /** Set once a config has been fetched in this run. */
    public static boolean isLoadComplete = false;
    /** Stores and social apps by name (config "markets"). */
    public static Map<String, MarketInfo> marketInfos = new HashMap<>();
    /** Packages installed while the app runs. */
    public static Collection<String> INSTALL_PACKAGE_NAMES = new HashSet<>();
    /** Where downloaded images are kept; ends with a separator. */
    public static String publicResourceDir;
    public static boolean isShowAgePolicy = true;
    /** The user's age (BaseAgent.setAge). */
    public static int agreeChildren;
    public static boolean agreePolicy;
    public static boolean confirm_gdpr;
    public static int gameLevel;

    /** The URL of a resource: path resolved against domain (a full URL in path stays as it is). */
    public static String getUrlResource(String domain, String path) {
        try {
            return new URL(new URL(domain), path).toString();
        } catch (Exception e) {
            return path;
        }
    }
}
