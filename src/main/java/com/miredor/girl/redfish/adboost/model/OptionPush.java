/*
 * Shows one in-game push as a dialog built from the next "push" record that DataAdapter hands out.
 * A tap on the positive button runs the record's action through ActionUtils. When a data agent is
 * present, a "show" event is logged after the dialog appears and a "click" event after the tap. A
 * single shared instance serves every caller.
 */
package com.miredor.girl.redfish.adboost.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.utils.ConditionUtils;

/**
 * The in-game push: a dialog with the next "push" record (title, short description) whose button
 * runs the record's action.
 */
public class OptionPush {
    private static final OptionPush INSTANCE = new OptionPush();

    public static OptionPush getInstance() {
        return INSTANCE;
    }

    /** Whether the dialog stays away when a push notification was shown (ctrl "push_mutex"). */
    public boolean hasMutex() {
        return ConditionUtils.checkCtrl("push_mutex");
    }

    /**
     * Both must hold: the push switch in SelfConstant, and at least one "push" record in
     * DataAdapter.
     */
    public boolean hasOptPush() {
        return SelfConstant.pushEnable && DataAdapter.hasAdDataByType("push");
    }

    public void show(Context context) {
        // A non-Activity context, such as the application, falls back to whatever BaseAgent holds
        // as the current activity.
        final Activity activity = context instanceof Activity ? (Activity) context : BaseAgent.currentActivity;
        // Nothing is shown, and no record is taken, when pushes are off, there is no record or
        // there is no activity to host the dialog.
        if (!hasOptPush() || activity == null) return;
        // The record is fetched on the calling thread before posting, so the dialog and both
        // events use this same record.
        final SelfAdData ad = DataAdapter.getNextSelfAdData("push");
        // AlertDialog must be built and shown on the main thread, so the whole build runs there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(ad.title).setMessage(ad.sdesc)
                        .setPositiveButton(R.string.slashgirl_play_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The placement "push" is passed on so the action and its event
                                // are filed under the push.
                                ActionUtils.gotoAction(activity, ad, "push");
                                if (SelfConstant.hasDataAgent) EventUtils.event("push", null, "click", ad);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
                // The cancel button has no listener, so it only dismisses the dialog and logs
                // nothing.
                if (SelfConstant.hasDataAgent) EventUtils.event("push", null, "show", ad);
            }
        });
    }
}
