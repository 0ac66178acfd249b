/*
 * show loads the next "interstitial" record, builds the dialog on BaseAgent.currentActivity, and
 * sets ExitAd.hasShowExit to true just after showing it. When the dialog is dismissed, the flag
 * becomes whether "Exit" was pressed. The listener hears the load result from loadExitAd first,
 * then onExitClicked, onNoClicked or onAdClicked, depending on the button.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.adboost.AdError;
import com.miredor.girl.redfish.adboost.ExitAd;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;
import com.zenratra.core.plugin.BaseAgent;

/**
 * The exit dialog on the current activity: "Exit" or "No", and, when there is an "interstitial"
 * record, that game with a button that runs its action. While it is up, and after "Exit",
 * ExitAd.hasShowExit is set.
 */
public class ExitAdapter implements AdAdapter {
    private ExitAdapterListener listener;
    private SelfAdData adData;

    public void setExitAdapterListener(ExitAdapterListener listener) {
        this.listener = listener;
    }

    public void loadExitAd(Context context) {
        // Each load advances the interstitial rotation in DataAdapter.
        adData = DataAdapter.getNextSelfAdData("interstitial");
        if (listener == null) return;
        if (adData == null) {
            listener.onAdError(this, AdError.NO_FILL);
        } else {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        // With no current activity, nothing is loaded or shown.
        final Activity activity = BaseAgent.currentActivity;
        if (activity == null) return;
        // Loading here means the listener gets onAdLoaded or NO_FILL before the dialog appears.
        loadExitAd(activity);
        final SelfAdData ad = adData;
        // A one-element array lets the click listener set a flag that the dismiss listener reads.
        // It stays false for "No", for "play now" and for a cancel by back.
        final boolean[] exit = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.slashgirl_exit_title)
                .setPositiveButton(R.string.slashgirl_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit[0] = true;
                        if (listener != null) listener.onExitClicked(ExitAdapter.this);
                    }
                })
                .setNegativeButton(R.string.slashgirl_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onNoClicked(ExitAdapter.this);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismiss follows every button press and every cancel, so the final flag
                        // is true only after "Exit".
                        ExitAd.getInstance().hasShowExit = exit[0];
                    }
                });
        if (ad != null) {
            // Only with a record does the dialog get the message (title, a newline, then sdesc)
            // and the neutral "play now" button; otherwise it has just the title and two buttons.
            builder.setMessage(ad.title + "\n" + ad.sdesc).setNeutralButton(R.string.slashgirl_play_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActionUtils.gotoAction(activity, ad, "exit");
                    if (listener != null) listener.onAdClicked(ExitAdapter.this);
                    if (SelfConstant.hasDataAgent) EventUtils.event("exit", null, "click", ad);
                }
            });
            // The show event is recorded when the dialog is built, not when the player clicks.
            if (SelfConstant.hasDataAgent) EventUtils.event("exit", null, "show", ad);
        }
        builder.show();
        // Set after builder.show(), so the flag is true while the dialog is up until onDismiss
        // overwrites it.
        ExitAd.getInstance().hasShowExit = true;
    }

    @Override
    public void onDestroy() {
    }
}
