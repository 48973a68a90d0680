/*
 * Declares one callback, loadWord, which receives a Scene.
 */
package com.obdetix.basketball.Engines.Engine;

import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

public interface EngineCallbacks {
    public void loadWord(Scene world);
}
