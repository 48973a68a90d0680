package com.obdetix.basketball.Engines.Engine.Renders;

import android.opengl.GLES20;

import com.obdetix.basketball.Core.Core;

public class OGLRenderer {

    /**
     * Compiles one shader stage and returns its id. A failed compile is logged with the driver's
     * message; the id is still returned, so linking reports the failure too.
     */
    public static int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0)
            Core.console.LogError("SHADER COMPILE ERROR " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }
}
