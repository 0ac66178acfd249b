/*
 * NumberPicker value-change listener whose callback does nothing, so picker changes trigger no
 * side effects through it.
 */
package com.miredor.girl.redfish.nads;

import android.widget.NumberPicker;

class PickerValueListener implements NumberPicker.OnValueChangeListener {
    final AdManager adManager;

    PickerValueListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
