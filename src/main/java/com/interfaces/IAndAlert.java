package com.interfaces;

/**
 * Answer of a two-button alert: true for the positive button.
 */
public interface IAndAlert {
    void onCall4ClickBtn(boolean isPositive);
}
