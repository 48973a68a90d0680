/*
 * Binds a VBO's id to GL_ARRAY_BUFFER, or binds 0 to clear that target; destroy only clears it.
 */
package com.obdetix.basketball.Engines.Graphics.VOS;

import android.opengl.GLES20;

import com.obdetix.basketball.Engines.Graphics.VAOS.VBO;


/**
 * Binds array buffers.
 */
public class VBOController {

    public void bindVBO(VBO vbo) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo.ID);
    }

    /**
     * With 0 bound, attribute pointers read from client-side arrays again.
     */
    public void unbindVAO() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public void destroy() {
        unbindVAO();
    }
}
