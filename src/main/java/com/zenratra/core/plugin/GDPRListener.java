package com.zenratra.core.plugin;

/** Hears the user's answer to the consent question. */
public interface GDPRListener {
    void agree();

    void disagree();
}
