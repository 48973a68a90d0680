package com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO;

import android.content.Context;
import android.opengl.GLES20;

/**
 * The blending a shader switches on while its materials are drawn. The frame buffer's
 * setNormalBlend switches it off again.
 */
public class BlendMode {
    public enum Factor {
        ZERO(GLES20.GL_ZERO),
        ONE(GLES20.GL_ONE),
        SRC_ALPHA(GLES20.GL_SRC_ALPHA),
        ONE_MINUS_SRC_ALPHA(GLES20.GL_ONE_MINUS_SRC_ALPHA);

        public final int gl;

        Factor(int gl) {
            this.gl = gl;
        }
    }

    public Factor source = Factor.SRC_ALPHA;
    public Factor destination = Factor.ONE_MINUS_SRC_ALPHA;

    public void SetBlendMode(Context context) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(source.gl, destination.gl);
    }
}
