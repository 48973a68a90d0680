/*
 * Holds the current scene; Core.start puts an empty Scene here.
 */
package com.obdetix.basketball.Core.Components;

import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

public class WorldController {
    public Scene loadedScene;
}
