/*
 * Plain mutable record of fog, ambient colour and light-quantity values; Material creates it
 * lazily and discards it in invalidateCache.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Material;

import com.obdetix.basketball.Engines.Engine.VOS.World.Settings.LigthSettings;

public class MatGECache {
    public boolean sentAnyLightQuantity;
    public LigthSettings.FogType lastSentFogType;
    public float lastSentFogEnd;
    public float lastSentFogStart;
    public int lastSentAmbientColor;
    public int lastSentFogColor;
    public int lastSentLightQuantity;
}
