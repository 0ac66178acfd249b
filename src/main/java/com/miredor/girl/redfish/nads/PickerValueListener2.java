package com.miredor.girl.redfish.nads;

import android.widget.NumberPicker;

class PickerValueListener2 implements NumberPicker.OnValueChangeListener {
    final AdManager adManager;

    PickerValueListener2(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onValueChange(NumberPicker picker, int i, int i2) {
    }
}
