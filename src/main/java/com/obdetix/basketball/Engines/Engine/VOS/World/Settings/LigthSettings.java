/*
 * Gson-exposed defaults for the clear, ambient and fog colours, the fog range and type and the
 * skybox file; the getters hand back the fields themselves, so changing a returned colour changes
 * these settings.
 */
package com.obdetix.basketball.Engines.Engine.VOS.World.Settings;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;

import java.io.Serializable;

/**
 * Scene-wide light and background settings read by the renderer.
 */
public class LigthSettings implements Serializable {

    /**
     * The two fog models a scene can pick from; fogType starts as LinearSimple.
     */
    public enum FogType {
        LinearSimple, Exponential
    }

    @Expose
    public ColorINT clearColor = new ColorINT(0, 0, 0);
    @Expose
    public ColorINT ambientColor = new ColorINT(50, 50, 50);
    @Expose
    public ColorINT fogColor = new ColorINT(255, 255, 255);
    @Expose
    public float fogStart = 0;
    @Expose
    public float fogEnd = 1000;
    @Expose
    public FogType fogType = FogType.LinearSimple;
    /**
     * Texture file of the skybox; "" for none.
     */
    @Expose
    public String skyboxTexture = "";

    public ColorINT getClearColor() {
        return clearColor;
    }

    public float getFogStart() {
        return fogStart;
    }

    public float getFogEnd() {
        return fogEnd;
    }

    public FogType getFogType() {
        return fogType;
    }
}
