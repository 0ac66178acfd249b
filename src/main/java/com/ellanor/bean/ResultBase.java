package com.ellanor.bean;

import android.os.Bundle;

/**
 * Base of the results handed to the game through a Bundle: each carries the code of the request it
 * answers.
 */
public class ResultBase {
    private int requestCode;

    public void setRequestCode(int value) {
        this.requestCode = value;
    }

    public void getFromBundle(Bundle bundle) {
        requestCode = bundle.getInt("requestCode");
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("requestCode", requestCode);
    }
}
