package com.zenratra.core.plugin;

/** One store or social app from the config's "markets": its package, app link and web link. */
public class MarketInfo {
    public String pkgname;
    public String uri;
    public String weburl;
}
