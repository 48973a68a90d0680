package com.obdetix.basketball.Engines.Engine.VOS.Material;

/**
 * Pairs a texture name, ntex, with an index.
 */
public class MaterialTextureSchedule
{
    public String ntex;
    public int index;

    public MaterialTextureSchedule(String ntex, int index)
    {
        this.ntex = ntex;
        this.index = index;
    }
}
