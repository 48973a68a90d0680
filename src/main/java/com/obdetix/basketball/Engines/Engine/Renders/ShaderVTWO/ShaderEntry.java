package com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO;

import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;

/**
 * A parameter a shader declares: the uniform it feeds (codeName), its display name and its
 * default. Only the default matching the type is read.
 */
public class ShaderEntry {
    public enum Type { Color, Texture, Vector2, Float, Notetext }

    public String codeName;
    public String name;
    public Type type;
    public ColorINT defaultColor;
    public String defaultTexture;
    public Vector2 defaultVector2;
    public float defaultFloat;
}
