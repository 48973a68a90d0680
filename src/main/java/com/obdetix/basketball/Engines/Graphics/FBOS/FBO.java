package com.obdetix.basketball.Engines.Graphics.FBOS;

import android.opengl.GLES20;

/**
 * A render target. Shaders may switch blending on for their materials; setNormalBlend switches it
 * off again.
 */
public class FBO {
    public void setNormalBlend() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
