package com.zenratra.utils;

public class MiscUtils {
    /** Whether the class is in the app. */
    public static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
