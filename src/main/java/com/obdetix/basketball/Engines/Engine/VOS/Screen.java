package com.obdetix.basketball.Engines.Engine.VOS;

public class Screen {
    // Surface size in pixels, set by the renderer when the surface changes.
    public static int width;
    public static int height;
}
