/*
 * Confirm handler for the birth-date picker. It maps the year and month picker values through
 * AdManager's years and months lists, and rejects the positions treated as empty. It writes the
 * formatted date into birthDateView and stores the computed age in adManager.age before closing
 * the picker dialog.
 */
package com.miredor.girl.redfish.nads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

class DateConfirmClickListener implements View.OnClickListener {
    final Activity activity;
    final Button confirmButton;
    final Dialog dialog;
    final AdManager adManager;
    final NumberPicker monthPicker;
    final NumberPicker yearPicker;

    DateConfirmClickListener(AdManager adManager, NumberPicker yearPicker, NumberPicker monthPicker, Activity activity, Button confirmButton, Dialog dialog) {
        this.adManager = adManager;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int year = this.yearPicker.getValue();
        int month = this.monthPicker.getValue();
        // Picker values are 1-based while the lists are 0-based: a year value of 5 reads
        // years.get(4).
        String year_str = this.adManager.years.get(year - 1);
        String month_str = this.adManager.months.get(month - 1);
        int birthYear;
        // A year position of 96 or a month position of 6 counts as empty: a toast is shown and the
        // dialog stays open.
        if (year == 96 || month == 6) {
            Toast.makeText(this.activity, " Year or month cannot be empty ！", Toast.LENGTH_SHORT).show();
            return;
        }
        this.confirmButton.setEnabled(true);
        birthYear = Integer.parseInt(year_str);
        month = Integer.parseInt(month_str);
        if (this.adManager.birthDateView != null) {
            this.adManager.birthDateView.setText(AdManager.getTimeOfYMD(birthYear, month) + " ");
            // Age is computed from the 13th of the chosen month, and the year variable is reused
            // to hold it. When birthDateView is null, neither text nor age is updated, yet the
            // dialog is still dismissed.
            year = AdManager.getAgeFromBirthTime(AdManager.converToDate(birthYear + "-" + month + "-13"));
            this.adManager.age = year;
        }
        this.dialog.dismiss();
    }
}
