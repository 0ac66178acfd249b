/*
 * On each package-added broadcast, adds the package name to Constant.INSTALL_PACKAGE_NAMES and
 * then runs TaskUtils.checkEvent, so install tasks are checked against the updated set. It is
 * registered through AdReceiver's helper and stays registered while the context lives.
 */
package com.miredor.girl.redfish.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miredor.girl.redfish.adboost.utils.TaskUtils;
import com.zenratra.core.plugin.Constant;

/** Notes each app installed while the game runs and checks the install tasks. */
public class PackageReceiver extends BroadcastReceiver {
    private final Context context;

    public PackageReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // The package-added intent carries data such as "package:<name>", so the filter needs this
        // scheme to match.
        filter.addDataScheme("package");
        AdReceiver.register(context, this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) return;
        // The scheme-specific part is the installed package's name.
        Constant.INSTALL_PACKAGE_NAMES.add(intent.getData().getSchemeSpecificPart());
        TaskUtils.checkEvent();
    }
}
