package com.zenratra.analytics.utils;

/** An analytics call the agent refuses. */
public class YiException extends Exception {
    public YiException(String message) {
        super(message);
    }
}
