package com.sdkplugin.extend;

/**
 * Base of the game's SDK plugins. The permission instance holds the plugin that was set up with
 * init.
 */
public class PluginBasic {
    private static PluginBasic premission;
    private PluginBasic plugin;

    public static PluginBasic premissionInstance() {
        if (premission == null) {
            premission = new PluginBasic();
        }
        return premission;
    }

    public void init(PluginBasic plugin) {
        this.plugin = plugin;
    }
}
