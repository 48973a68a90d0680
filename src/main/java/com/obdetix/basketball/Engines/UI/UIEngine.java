package com.obdetix.basketball.Engines.UI;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.Engine;

// Minimal stand-in for the UI widget subsystem: widgets are not part of this engine core (UIImage is drawn by GraphicsEngine).
public class UIEngine {

    public void onSurfaceCreated(Context context) {
    }

    public void renderScene(Engine engine) {
    }

    public void reset() {
    }
}
