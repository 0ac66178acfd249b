/*
 * Extends the plugin consent listener, re-declaring its agree and disagree callbacks unchanged.
 */
package com.miredor.girl.redfish;

public interface GDPRListener extends com.zenratra.core.plugin.GDPRListener {
    @Override
    void agree();

    @Override
    void disagree();
}
