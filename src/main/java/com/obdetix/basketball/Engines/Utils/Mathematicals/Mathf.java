package com.obdetix.basketball.Engines.Utils.Mathematicals;

import java.util.Locale;

public class Mathf {

    /**
     * Rounded to the given decimals with a dot separator: (4.0, 0) gives "4", (2.345, 2) "2.35".
     */
    public static String floatToString(float v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    public static float floatDecimals(float v, int decimals) {
        double factor = Math.pow(10, decimals);
        return (float) (Math.round(v * factor) / factor);
    }

    public static float clamp(float min, float v, float max) {
        return Math.max(min, Math.min(v, max));
    }

    public static float clampMin(float min, float v) {
        return Math.max(min, v);
    }

    public static float toRadians(float deg) {
        return (float) Math.toRadians(deg);
    }

    /**
     * Maps v linearly from [inMin, inMax] to [outMin, outMax], without clamping.
     */
    public static float rangeConverter(float v, float inMin, float inMax, float outMin, float outMax) {
        return outMin + (v - inMin) * (outMax - outMin) / (inMax - inMin);
    }
}
