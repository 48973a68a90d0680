package com.obdetix.basketball.Engines.Sound;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.Engine;

// Minimal stand-in for the audio subsystem: sound playback is not part of this engine core.
public class SoundEngine {

    public SoundEngine(Context context) {
    }

    public void calculateFrame(Engine engine) {
    }

    public void freeMemory() {
    }

    public void destroy() {
    }
}
