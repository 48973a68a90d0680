/*
 * Writes messages to the Android log, tagged CONSOLE, at debug or error level.
 */
package com.obdetix.basketball.Core.Components;

import android.util.Log;

public class Console {

    public void Log(String message) {
        Log.d("CONSOLE", message);
    }

    public void LogError(String message) {
        Log.e("CONSOLE", message);
    }
}
