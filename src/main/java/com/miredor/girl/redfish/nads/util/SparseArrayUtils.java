/*
 * A null array counts as lacking every key, rather than throwing.
 */
package com.miredor.girl.redfish.nads.util;

import android.util.SparseArray;

public class SparseArrayUtils {
    public static boolean containsKey(SparseArray<?> array, int key) {
        return array != null && array.indexOfKey(key) >= 0;
    }
}
