package com.obdetix.basketball.Engines.Graphics.VOS;

/**
 * A texture known to the engine. ID is valid only while loadedInOpenGL is true.
 */
public class Texture {
    public int ID;
    public boolean loadedInOpenGL;
    public String file;
}
