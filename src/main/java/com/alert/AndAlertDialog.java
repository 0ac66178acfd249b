/*
 * Shows an AlertDialog with a title, a message and two buttons, and reports the pressed button to
 * an IAndAlert: true for the positive button, false for the negative. Instances come only from
 * build, which keeps the context and listener for every later show call.
 */
package com.alert;

import android.app.AlertDialog;
import android.content.Context;

import com.interfaces.IAndAlert;

/**
 * A two-button confirm dialog that reports which button was clicked.
 */
public class AndAlertDialog {
    private final Context context;
    private final IAndAlert listener;

    private AndAlertDialog(Context context, IAndAlert listener) {
        this.context = context;
        this.listener = listener;
    }

    public static AndAlertDialog build(Context context, IAndAlert listener) {
        return new AndAlertDialog(context, listener);
    }

    /**
     * Each call builds and shows a new dialog. If the dialog is cancelled without a button press,
     * the listener is not called.
     */
    public void show(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> listener.onCall4ClickBtn(true))
                .setNegativeButton("取消", (dialog, which) -> listener.onCall4ClickBtn(false))
                .show();
    }
}
