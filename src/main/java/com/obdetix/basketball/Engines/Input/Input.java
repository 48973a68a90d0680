package com.obdetix.basketball.Engines.Input;

import android.content.Context;

// Minimal stand-in for the input subsystem: touch and key input are not part of this engine core.
public class Input {

    public void init(Context context) {
    }

    public void startEngine(Context uiContext) {
    }

    public void preFrame() {
    }

    public void posFrame() {
    }

    public void reset() {
    }

    public void destroy() {
    }
}
