package com.obdetix.basketball.Engines.Graphics.VOS;

/**
 * Owns the GL buffer ids of vertex data. Vertex draws from client-side arrays, so it holds none.
 */
public class VBIDController {

    public void destroy() {
    }
}
