package com.obdetix.basketball.Engines.Engine.VOS.Profiller.Extends;

import android.content.Context;

import com.obdetix.basketball.Engines.Utils.Mathematicals.Mathf;

public class Memory {
    // Bytes of Java heap in use at the last Update.
    public long VMHeap;

    public void Update(Context context) {
        Runtime runtime = Runtime.getRuntime();
        VMHeap = runtime.totalMemory() - runtime.freeMemory();
    }

    /**
     * Bytes in the largest unit that keeps the value at 1 or more: 1536 gives "1.5 KB".
     */
    public String formatToText(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return Mathf.floatToString((float) value, unit == 0 ? 0 : 1) + " " + units[unit];
    }
}
