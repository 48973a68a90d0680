package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light;

import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

/**
 * The light values last sent to one material's program, so unchanged uniforms are not re-sent.
 */
public class LightGECache {
    public Vector3 lastSentPosition, lastSentDirection, lastSentTypeAngle;
    public int lastSentColor;
    public boolean sentAnyColor;
    public float lastSentDiameter;
    public boolean sentAnyDiameter;
    public float lastSentIntensity;
    public boolean sentAnyIntensity;
}
