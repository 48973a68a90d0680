package com.obdetix.basketball.Engines.Engine.VOS;

public class Time {
    // Seconds taken by the last frame, set by the renderer before each frame.
    public static float deltaTime;
}
