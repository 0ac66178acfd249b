package com.zenratra.utils;

import java.util.Random;

public class LocalUtils {
    private static final Random RANDOM = new Random();

    /** A random number from 0 to bound - 1. */
    public static int getRandomNumber(int bound) {
        return RANDOM.nextInt(bound);
    }
}
