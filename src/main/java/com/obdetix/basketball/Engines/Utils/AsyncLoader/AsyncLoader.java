package com.obdetix.basketball.Engines.Utils.AsyncLoader;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.Engine;

// Minimal stand-in for the asynchronous loader: background loads are not part of this engine core.
public class AsyncLoader {

    public static void runSchedules(Engine engine, Context context) {
    }

    public static void reset() {
    }

    public static void destroy() {
    }
}
