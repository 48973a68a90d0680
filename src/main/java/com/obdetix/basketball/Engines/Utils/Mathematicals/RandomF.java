package com.obdetix.basketball.Engines.Utils.Mathematicals;

import java.util.Random;

public class RandomF {
    private static final Random random = new Random();

    /**
     * From min included to max excluded; min when the range is empty.
     */
    public static int Range(int min, int max) {
        if (max <= min)
            return min;
        return min + random.nextInt(max - min);
    }
}
