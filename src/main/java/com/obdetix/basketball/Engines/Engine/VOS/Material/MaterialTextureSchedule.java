package com.obdetix.basketball.Engines.Engine.VOS.Material;

/**
 * Pairs a texture name with an index.
 */
public class MaterialTextureSchedule
{
    public String textureName;
    public int index;

    public MaterialTextureSchedule(String textureName, int index)
    {
        this.textureName = textureName;
        this.index = index;
    }
}
